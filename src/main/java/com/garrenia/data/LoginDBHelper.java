/*
 * Stores saved login records in one loginInfo table. Instance methods insert records, update them
 * by uid, delete them by login_id, list them and read a single scalar, and two more methods build
 * query strings. Database methods synchronize on the interned literal "lock", the same monitor
 * GroupDBHelper uses.
 */
package com.garrenia.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garrenia.model.LoginInfo;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Login records live in a fixed file, garrenia_login_db, shared by all users, unlike the per-user
 * files named from the uid.
 */
public class LoginDBHelper extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 2;
	private static final String DATABASE_NAME = "garrenia_login_db";
	public static final String TABLE_NAME = "loginInfo";
	public static final String LOGIN_ID = "login_id";
	public static final String LOGIN_UID = "login_uid";
	public static final String LOGIN_NAME = "login_name";
	public static final String LOGIN_PWD = "login_pwd";
	public static final String LOGIN_KEY = "login_key";

	public LoginDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * name, factory and version are ignored. This always opens garrenia_login_db at
	 * DATABASE_VERSION.
	 */
	public LoginDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Produces: create table loginInfo (login_id integer primary key autoincrement,login_uid
	 * integer,login_name text,login_pwd text,login_key text). The template contains no single
	 * quotes, which MessageFormat would treat as escapes.
	 */
	public static String strCreateTable() {
		MessageFormat messageFormat = new MessageFormat(
				"create table {0} ({1} integer primary key autoincrement,{2} integer,{3} text,{4} text,{5} text)");
		return messageFormat.format(new Object[] { TABLE_NAME, LOGIN_ID,
				LOGIN_UID, LOGIN_NAME, LOGIN_PWD, LOGIN_KEY });
	}

	/**
	 * Overwrites every row whose login_uid equals the record's uid and returns how many rows
	 * changed, which is 0 when none match.
	 */
	public int updateUID(LoginInfo loginInfo) {
		synchronized ("lock") {
			SQLiteDatabase db = this.getWritableDatabase();
			String[] args = { String.valueOf(loginInfo.getUid()) };
			int result = db.update(TABLE_NAME, loginInfo.getContentValues(),
					"login_uid=?", args);
			db.close();
			return result;
		}
	}

	public String sql_QueryLoginByName(String loginName) {
		// Only builds a string, so the lock guards no database access here.
		synchronized ("lock") {
			// single quotes are doubled so the name stays inside the literal
			String escapedName = loginName == null ? null : loginName.replace("'", "''");
			return "select * from " + TABLE_NAME + " where login_name='"
					+ escapedName + "'";
		}
	}

	/**
	 * count(*) always yields exactly one row, which suits execResultToInt, since that method reads
	 * the first row without checking that it exists.
	 */
	public String sql_QueryCount() {
		return "select count(*) from " + TABLE_NAME;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		synchronized ("lock") {
			db.execSQL(strCreateTable());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 插入新的登录
	 * 
	 * @param loginInfo
	 */
	public long insertLoginInfo(LoginInfo loginInfo) {
		long tmp = -1;
		synchronized ("lock") {
			SQLiteDatabase db = getWritableDatabase();
			// Returns the new row id, or -1 if the insert fails.
			tmp = db.insert(TABLE_NAME, null, loginInfo.getContentValues());
			return tmp;
		}
	}

	/**
	 * 随ID删除登录
	 * 
	 * @param id
	 */
	public void delete(int id) {
		synchronized ("lock") {
			SQLiteDatabase db = getWritableDatabase();
			// id is an int, so it goes into the statement as digits, giving for example: delete
			// from loginInfo where login_id=3.
			db.execSQL("delete from " + TABLE_NAME + " where " + LOGIN_ID + "=" + id);
		}
	}

	public List queryLoginInfo121(String sql) {
		synchronized ("lock") {
			List list = new ArrayList<LoginInfo>();
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			int loginID = cursor.getColumnIndex(LOGIN_ID);
			int uIDCulum = cursor.getColumnIndex(LOGIN_UID);
			int loginNameCulum = cursor.getColumnIndex(LOGIN_NAME);
			int loginPWDCulum = cursor.getColumnIndex(LOGIN_PWD);
			int loginKEYCulum = cursor.getColumnIndex(LOGIN_KEY);
			while (cursor.moveToNext()) {
				LoginInfo loginInfo = new LoginInfo();
				// id comes from login_id, the autoincrement key that delete expects.
				loginInfo.setId(cursor.getInt(loginID));
				loginInfo.setKey(cursor.getString(loginKEYCulum));
				loginInfo.setLoginName(cursor.getString(loginNameCulum));
				loginInfo.setLoginPwd(cursor.getString(loginPWDCulum));
				loginInfo.setUid(cursor.getInt(uIDCulum));
				list.add(loginInfo);
			}
			cursor.close();
			db.close();
			return list;
		}
	}

	public long execResultToInt(String sql) {
		synchronized ("lock") {
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			// The moveToFirst result is not checked, so the query must return at least one row.
			cursor.moveToFirst();
			long count = cursor.getLong(0);
			cursor.close();
			db.close();
			return count;
		}
	}

	public String execResultToString(String sql) {
		synchronized ("lock") {
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			// Like execResultToInt, this needs the query to return at least one row.
			cursor.moveToFirst();
			String result = cursor.getString(0);
			cursor.close();
			db.close();
			return result;
		}
	}

}
