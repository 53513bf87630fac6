/*
 * Paged news list reply: getData() yields NewsData, which pairs the int total with the News rows
 * carried in this reply.
 */
package org.miririo.activity.bean;

import java.util.List;

/**
 * 新闻分页列表
 */
public class SearchPagefile {

	private NewsData data;

	public NewsData getData() {
		return data;
	}

	public static class NewsData {

		/**
		 * 服务器端总条数
		 */
		private int total;

		private List<News> rows;

		public int getTotal() {
			return total;
		}

		public List<News> getRows() {
			return rows;
		}
	}
}
