/*
 * Reply envelope whose PermissionBeanData payload is reached through getData().
 */
package org.miririo.activity.bean;

/**
 * 权限返回
 */
public class PermissionBean {

	private PermissionBeanData data;

	public PermissionBeanData getData() {
		return data;
	}
}
