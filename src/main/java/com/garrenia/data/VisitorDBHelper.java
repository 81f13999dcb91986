/*
 * Keeps local visitor records in the tb_visitor table of the SQLite database that BaseDBHelper
 * supplies. It builds the table's create statement, inserts a VisitorMode row, deletes all rows or
 * those of one guid, looks up one visitor by guid, and runs a query that returns a single number.
 * Every data method synchronizes on the string literal "lock". Equal string literals are one
 * interned object, so this is the same monitor the other helpers in this package lock, and their
 * database calls never overlap. Each call gets a database from BaseDBHelper and closes it before
 * returning.
 */
package com.garrenia.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrenia.model.VisitorMode;

/**
 * 支持 本地客服 访问记录表格
 */
public class VisitorDBHelper{

	public static final String TABLE_NAME = "tb_visitor";
	/**
	 * SQLite assigns this key, and getVisitorModeByGuid never reads it back.
	 */
	public static final String VISITOR_ID = "_id";
	public static final String VISITOR_VID = "vid";
	public static final String VISITOR_GUID = "guid";// 访客唯一标识
	public static final String VISITOR_SCHEME = "scheme";
	public static final String VISITOR_BACKID = "back_id";
	public static final String VISITOR_CLIENTID = "client_id";
	public static final String VISITOR_TIME = "vtime";// 访问时间
	public static final String VISITOR_VFROM = "vfrom";// 访客来源
	public static final String VISITOR_KEYWORD = "keyword";// 搜索关键字
	public static final String VISITOR_COUNT = "vcount";// 访问次数
	public static final String VISITOR_NAME = "vname";// 访客名称
	public static final String VISITOR_ADDRESS = "vaddress";// 访客地址
	public static final String VISITOR_IP = "vip";// 访客ip
	public static final String VISITOR_PAGE = "vpage";// 当前页面

	/**
	 * Empties the table in one statement; the table and its schema stay in place.
	 */
	public static void delete() {
		synchronized ("lock") {
			StringBuilder sb = new StringBuilder();
			sb.append("delete from tb_visitor");
			SQLiteDatabase sqLiteDatabase = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
			sqLiteDatabase.execSQL(sb.toString());
			sqLiteDatabase.close();
		}
	}

	/**
	 * Removes every row with this guid, so duplicate rows for one visitor all go at once.
	 */
	public static void delete(String guid) {
		synchronized ("lock") {
			StringBuilder sb = new StringBuilder();
			// guid 以参数绑定，不拼接进 SQL
			sb.append("delete from tb_visitor where guid = ?");
			SQLiteDatabase sqLiteDatabase = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
			sqLiteDatabase.execSQL(sb.toString(), new Object[] { guid });
			sqLiteDatabase.close();
		}
	}

	/**
	 * 执行查询操作
	 * */
	public static int execResultToInt(String sql) {
		// Returns column 0 of the first row of any caller-built query, or -1 when there are no
		// rows. For example, "select count(*) from tb_visitor" on 3 rows returns 3, and because
		// count always yields a row it never gives -1.
		synchronized ("lock") {
			int res;
			SQLiteDatabase sqLiteDatabase = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
			Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				cursor.moveToFirst();
				res = cursor.getInt(0);
			} else {
				res = -1;
			}
			cursor.close();
			sqLiteDatabase.close();
			return res;
		}
	}

	/**
	 * Returns the new row id, or -1 if SQLite reports an insert error; the columns written are
	 * those VisitorMode.getContentValues supplies.
	 */
	public static long insert(VisitorMode visitorMode) {
		synchronized ("lock") {
			SQLiteDatabase sqLiteDatabase = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
			long res = sqLiteDatabase.insert(TABLE_NAME, null, visitorMode.getContentValues());
			sqLiteDatabase.close();
			return res;
		}
	}

	/**
	 * _id is the only key and no other column is unique or not-null, so several rows may share a
	 * guid. Column names here must match the reads in getVisitorModeByGuid.
	 */
	public static String strCreateTable() {
		StringBuilder sb = new StringBuilder();
		sb.append("create table ").append(TABLE_NAME);
		sb.append(" ( ").append(VISITOR_ID + " integer primary key autoincrement ,");
		sb.append(VISITOR_VID + " integer, ");
		sb.append(VISITOR_GUID + " text, ");
		sb.append(VISITOR_SCHEME + " integer, ");
		sb.append(VISITOR_BACKID + " integer, ");
		sb.append(VISITOR_CLIENTID + " integer, ");
		sb.append(VISITOR_TIME + " integer, ");
		sb.append(VISITOR_VFROM + " text, ");
		sb.append(VISITOR_KEYWORD + " text, ");
		sb.append(VISITOR_COUNT + " integer, ");
		sb.append(VISITOR_NAME + " text, ");
		sb.append(VISITOR_ADDRESS + " text, ");
		sb.append(VISITOR_IP + " text, ");
		sb.append(VISITOR_PAGE + " text ");
		sb.append(") ");
		return sb.toString();
	}

	/**
	 * Returns a VisitorMode built from a row matching guid, or null when no row matches.
	 */
	public VisitorMode getVisitorModeByGuid(Context context, String guid) {
		synchronized ("lock") {
			VisitorMode visitorMode = null;
			SQLiteDatabase sqLiteDatabase = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
			// guid 以参数绑定；为 null 时不匹配任何记录
			String sql = "select * from " + TABLE_NAME + " where " + VISITOR_GUID + "=" + (guid == null ? "null" : "?");
			Cursor cursor = sqLiteDatabase.rawQuery(sql, guid == null ? null : new String[] { guid });
			// Only the first matching row is read; when several rows share a guid, the others are
			// ignored.
			if (cursor.moveToFirst()) {
				cursor.moveToFirst();
				visitorMode = new VisitorMode();
				visitorMode.setVid(cursor.getInt(cursor.getColumnIndex(VISITOR_VID)));
				visitorMode.setVname(cursor.getString(cursor.getColumnIndex(VISITOR_NAME)));
				visitorMode.setVtime(cursor.getInt(cursor.getColumnIndex(VISITOR_TIME)));
				visitorMode.setKeyword(cursor.getString(cursor.getColumnIndex(VISITOR_KEYWORD)));
				visitorMode.setVcount(cursor.getInt(cursor.getColumnIndex(VISITOR_COUNT)));
				visitorMode.setVfrom(cursor.getString(cursor.getColumnIndex(VISITOR_VFROM)));
				visitorMode.setVpage(cursor.getString(cursor.getColumnIndex(VISITOR_PAGE)));
				// guid comes from the argument, not the cursor; an '=' match means both hold the
				// same text.
				visitorMode.setGuid(guid);
				visitorMode.setScheme(cursor.getInt(cursor.getColumnIndex(VISITOR_SCHEME)));
				visitorMode.setVip(cursor.getString(cursor.getColumnIndex(VISITOR_IP)));
				visitorMode.setAddress(cursor.getString(cursor.getColumnIndex(VISITOR_ADDRESS)));
				visitorMode.setBackUpId(cursor.getInt(cursor.getColumnIndex(VISITOR_BACKID)));
				visitorMode.setClientId(cursor.getInt(cursor.getColumnIndex(VISITOR_CLIENTID)));
			}
			cursor.close();
			sqLiteDatabase.close();
			return visitorMode;
		}
	}
}
