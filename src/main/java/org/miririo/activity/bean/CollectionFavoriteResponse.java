/*
 * Envelope for one page of the favorites list: rows of items for display plus the server's
 * realcount.
 */
package org.miririo.activity.bean;

import java.util.List;

/**
 * 收藏列表返回
 */
public class CollectionFavoriteResponse {

	private FavoriteListData data;

	public FavoriteListData getData() {
		return data;
	}

	public static class FavoriteListData {

		/**
		 * Count reported by the server, kept separately from the size of rows.
		 */
		private int realcount;

		private List<ClipClipItemBean> rows;

		public int getRealcount() {
			return realcount;
		}

		public List<ClipClipItemBean> getRows() {
			return rows;
		}
	}
}
