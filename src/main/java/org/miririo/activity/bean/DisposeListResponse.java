/*
 * Envelope for one page of handling records: rows of HandleInfoBean plus the server's realcount.
 */
package org.miririo.activity.bean;

import java.util.List;

/**
 * 舆情处置列表返回
 */
public class DisposeListResponse {

	private DisposeListData data;

	public DisposeListData getData() {
		return data;
	}

	public static class DisposeListData {

		private int realcount;

		private List<HandleInfoBean> rows;

		public int getRealcount() {
			return realcount;
		}

		public List<HandleInfoBean> getRows() {
			return rows;
		}
	}
}
