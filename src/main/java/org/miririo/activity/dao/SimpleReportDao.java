/*
 * Records briefings that have been opened, keyed by the server's briefing id, and answers whether
 * one has been seen. Unlike the other DAOs, insert lets SQLException reach the caller; the helper
 * is still closed in finally.
 */
package org.miririo.activity.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import org.miririo.activity.bean.ReportDateListRows;
import org.miririo.activity.db.MessageDataHelper;
import org.miririo.activity.util.App;

/**
 * 已打开过的简报, 用于隐藏当天简报的新标记
 */
public class SimpleReportDao {

	private Context context;

	public SimpleReportDao() {
		this.context = App.getInstance();
	}

	/**
	 * 记录打开过的简报, 同一简报重复记录时覆盖
	 */
	public void insert(ReportDateListRows rows) throws SQLException {
		MessageDataHelper helper = MessageDataHelper.getHelper(context);
		try {
			Dao<ReportDateListRows, Integer> dao = helper.getDao(ReportDateListRows.class);
			// createOrUpdate replaces any row with the same id, so opening a briefing twice leaves
			// a single row.
			dao.createOrUpdate(rows);
		} finally {
			helper.close();
		}
	}

	/**
	 * @return true 表示该简报已打开过
	 */
	public boolean queryReportDateList(int id) {
		MessageDataHelper helper = MessageDataHelper.getHelper(context);
		try {
			Dao<ReportDateListRows, Integer> dao = helper.getDao(ReportDateListRows.class);
			// Counts matching rows instead of loading them. Any count above zero means opened, and
			// a query error reads as not opened.
			return dao.queryBuilder().where().eq("id", id).countOf() > 0;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			helper.close();
		}
	}
}
