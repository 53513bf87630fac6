/*
 * List of carousel headlines as parsed, one AppHotNewsInfo per slide.
 */
package org.miririo.activity.bean;

import java.util.List;

/**
 * 舆情头条列表
 */
public class HotNewsImgData {

	private List<AppHotNewsInfo> data;

	public List<AppHotNewsInfo> getData() {
		return data;
	}
}
