/*
 * Hot words as parsed. Each entry carries only its display text.
 */
package org.miririo.activity.bean;

import java.util.List;

/**
 * 热词
 */
public class HotWordBean {

	private List<HotWordDesc> data;

	public List<HotWordDesc> getData() {
		return data;
	}

	public static class HotWordDesc {

		private String displayName;

		public String getDisplayName() {
			return displayName;
		}
	}
}
