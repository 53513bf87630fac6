/*
 * Reply envelope whose SearchDetailParamData payload is reached through getData().
 */
package org.miririo.activity.bean;

/**
 * 文章详情返回
 */
public class SearchDetailParam {

	private SearchDetailParamData data;

	public SearchDetailParamData getData() {
		return data;
	}
}
