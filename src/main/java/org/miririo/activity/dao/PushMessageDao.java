/*
 * Reads and writes push message rows through ORMLite. Each method gets MessageDataHelper for the
 * application context, takes the PushMessageData DAO, runs one statement and closes the helper in
 * finally. SQL errors are printed and swallowed: the query then returns an empty list, and the
 * writes do nothing.
 */
package org.miririo.activity.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.miririo.activity.bean.PushMessageData;
import org.miririo.activity.db.MessageDataHelper;
import org.miririo.activity.util.App;

/**
 * 推送消息表, flag "0" 未读, "1" 已读
 */
public class PushMessageDao {

	private Context context;

	public PushMessageDao() {
		this.context = App.getInstance();
	}

	/**
	 * @return 该状态的消息, 新消息在前; 出错时为空列表
	 */
	public List<PushMessageData> queryPushMessageList(String flag) {
		MessageDataHelper helper = MessageDataHelper.getHelper(context);
		try {
			Dao<PushMessageData, Long> dao = helper.getDao(PushMessageData.class);
			return dao.queryBuilder().orderBy("_id", false)
					.where().eq("flag", flag).query();
		} catch (SQLException e) {
			e.printStackTrace();
			return new ArrayList<PushMessageData>();
		} finally {
			// A finally block runs even after the return inside try, so the helper is closed on
			// both the result path and the empty-list path.
			helper.close();
		}
	}

	public void insert(PushMessageData data) {
		MessageDataHelper helper = MessageDataHelper.getHelper(context);
		try {
			Dao<PushMessageData, Long> dao = helper.getDao(PushMessageData.class);
			dao.create(data);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			helper.close();
		}
	}

	public void updateStateById(long _id, String flag) {
		MessageDataHelper helper = MessageDataHelper.getHelper(context);
		try {
			Dao<PushMessageData, Long> dao = helper.getDao(PushMessageData.class);
			UpdateBuilder<PushMessageData, Long> builder = dao.updateBuilder();
			// Only the flag column changes. An _id that matches no row updates nothing and raises
			// no error.
			builder.updateColumnValue("flag", flag);
			builder.where().eq("_id", _id);
			builder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			helper.close();
		}
	}

	public void deleteOne(long _id) {
		MessageDataHelper helper = MessageDataHelper.getHelper(context);
		try {
			Dao<PushMessageData, Long> dao = helper.getDao(PushMessageData.class);
			// deleteById on an _id with no row deletes nothing.
			dao.deleteById(_id);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			helper.close();
		}
	}

	public void deleteAll(String flag) {
		MessageDataHelper helper = MessageDataHelper.getHelper(context);
		try {
			Dao<PushMessageData, Long> dao = helper.getDao(PushMessageData.class);
			DeleteBuilder<PushMessageData, Long> builder = dao.deleteBuilder();
			// Removes every row with this flag in one statement; for example, flag "1" clears all
			// read messages.
			builder.where().eq("flag", flag);
			builder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			helper.close();
		}
	}
}
