/*
 * Gives callers one shared, reference-counted helper for the "message.db" SQLite database.
 * getHelper creates the instance on first use and adds one to a counter on every call; close takes
 * one off, and only the call that brings it to zero closes the database and drops the instance.
 * Every getHelper therefore needs exactly one matching close. onCreate builds the three ORMLite
 * tables, and onUpgrade only logs.
 */
package org.miririo.activity.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;

import org.miririo.activity.bean.PushMessageData;
import org.miririo.activity.bean.PushMessageID;
import org.miririo.activity.bean.ReportDateListRows;

public class MessageDataHelper extends BaseDataHelper {

	public static int DATABASE_VERSION = 1;

	private static final String DATABASE_NAME = "message.db";
	private static MessageDataHelper helper;
	/**
	 * Counts getHelper calls not yet matched by a close.
	 */
	private static AtomicInteger usageCounter = new AtomicInteger(0);

	private MessageDataHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static synchronized MessageDataHelper getHelper(Context context) {
		if (helper == null) {
			helper = new MessageDataHelper(context);
		}
		// Reused instances are counted too, so a caller that only reuses the helper still has to
		// close it.
		usageCounter.incrementAndGet();
		return helper;
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource cs) {
		Log.e(MessageDataHelper.class.getName(), "开始创建推送消息数据库");
		// An exception on one table skips the tables after it and is only printed, so onCreate
		// still returns normally.
		try {
			TableUtils.createTable(cs, PushMessageData.class);
			TableUtils.createTable(cs, PushMessageID.class);
			TableUtils.createTable(cs, ReportDateListRows.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		// No schema change happens here, whatever oldVersion and newVersion are.
		try {
			Log.e(MessageDataHelper.class.getName(), "更新推送消息数据库成功");
		} catch (Exception e) {
			Log.e(MessageDataHelper.class.getName(), "更新推送消息数据库异常");
		}
	}

	@Override
	public void close() {
		// Only the last holder's close really closes the database. Clearing helper makes the next
		// getHelper build a fresh instance. It holds getHelper's lock, so a helper being closed is
		// never handed out.
		synchronized (MessageDataHelper.class) {
			if (usageCounter.decrementAndGet() == 0) {
				super.close();
				helper = null;
			}
		}
	}

	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		return super.getReadableDatabase();
	}

	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		return super.getWritableDatabase();
	}
}
