/*
 * Tracks pushed message ids awaiting detail requests in an ORMLite table. Each call gets
 * MessageDataHelper, uses the PushMessageID DAO for one statement and closes the helper in
 * finally; SQL errors are printed, and a failed query yields an empty list. A row inserted without
 * a state takes the column default "0" and is returned by queryUnRequestMessage. It stays there
 * until updateStateById sets another value.
 */
package org.miririo.activity.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.miririo.activity.bean.PushMessageID;
import org.miririo.activity.db.MessageDataHelper;
import org.miririo.activity.util.App;

/**
 * 收到的推送消息ID表, state "0" 待请求, "1" 请求中, "2" 已完成
 */
public class PushMessageIDDao {

	private Context context;

	public PushMessageIDDao() {
		this.context = App.getInstance();
	}

	/**
	 * @return 待请求详情(state "0")的消息; 出错时为空列表
	 */
	public List<PushMessageID> queryUnRequestMessage() {
		MessageDataHelper helper = MessageDataHelper.getHelper(context);
		try {
			Dao<PushMessageID, Integer> dao = helper.getDao(PushMessageID.class);
			// The state is matched as the string "0", because the column holds Strings.
			return dao.queryBuilder().where().eq("state", "0").query();
		} catch (SQLException e) {
			e.printStackTrace();
			return new ArrayList<PushMessageID>();
		} finally {
			helper.close();
		}
	}

	public void insert(PushMessageID message) {
		MessageDataHelper helper = MessageDataHelper.getHelper(context);
		try {
			Dao<PushMessageID, Integer> dao = helper.getDao(PushMessageID.class);
			dao.create(message);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			helper.close();
		}
	}

	public void updateStateById(int _id, String state) {
		MessageDataHelper helper = MessageDataHelper.getHelper(context);
		try {
			Dao<PushMessageID, Integer> dao = helper.getDao(PushMessageID.class);
			UpdateBuilder<PushMessageID, Integer> builder = dao.updateBuilder();
			builder.updateColumnValue("state", state);
			builder.where().eq("_id", _id);
			builder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			helper.close();
		}
	}
}
