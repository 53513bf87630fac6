/*
 * Abstract ORMLite SQLite open helper that passes the database name, cursor factory and version to
 * its parent. Subclasses supply onCreate and onUpgrade.
 */
package org.miririo.activity.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * 数据库帮助类的基类, 建表与升级由子类实现
 */
public abstract class BaseDataHelper extends OrmLiteSqliteOpenHelper {

	public BaseDataHelper(Context context, String databaseName,
			SQLiteDatabase.CursorFactory factory, int databaseVersion) {
		super(context, databaseName, factory, databaseVersion);
	}
}
