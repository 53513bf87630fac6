/*
 * Envelope around one article's detail, which sits under data.
 */
package org.miririo.activity.bean;

/**
 * 收藏详情返回
 */
public class CollectionContentResponse {

	private CollectionContentBean data;

	public CollectionContentBean getData() {
		return data;
	}
}
