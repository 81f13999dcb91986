/*
 * Stores user records in the tb_weixinuser table. getContentValues maps GarreNiaUserNode fields to
 * columns, insert and updateUid write those columns, and getList reads the rows of any caller
 * query back into nodes. The crmid column holds the node's uid and is the key updateUid matches
 * on, while SQLite assigns _id and getList only reads it back. Each database call holds the same
 * interned "lock" monitor as the other helpers here and closes its database before returning.
 */
package com.garrenia.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrenia.model.GarreNiaUserNode;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 文件名称：WeiXinUserDBHelper.java
 */
public class WeiXinUserDBHelper {

	public static final String TABLE_NAME = "tb_weixinuser";
	public static final String NODE_ID = "_id";
	public static final String NODE_CRMID = "crmid";
	public static final String NODE_NAME = "name";
	public static final String NODE_MOBILE = "mobile";
	public static final String NODE_CREATE_TIME = "create_time";
	public static final String NODE_PHONE = "phone";

	/**
	 * _id is left out so SQLite assigns it; crmid is filled from the node's uid, and getList
	 * reads crmid back into uid.
	 */
	public static ContentValues getContentValues(GarreNiaUserNode GarreNiaUserNode) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(NODE_CRMID, GarreNiaUserNode.getUid());
		contentValues.put(NODE_NAME, GarreNiaUserNode.getUname());
		contentValues.put(NODE_MOBILE, GarreNiaUserNode.getMobile());
		contentValues.put(NODE_CREATE_TIME, GarreNiaUserNode.getTime());
		contentValues.put(NODE_PHONE, GarreNiaUserNode.getTel());
		return contentValues;
	}

	// 插入
	public static long insert(GarreNiaUserNode GarreNiaUserNode) {
		// Returns the new _id, or -1 if SQLite reports a failure. No column is unique, so
		// inserting one user twice gives two rows.
		synchronized ("lock") {
			SQLiteDatabase sqLiteDatabase = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
			long res = sqLiteDatabase.insert(TABLE_NAME, null, getContentValues(GarreNiaUserNode));
			sqLiteDatabase.close();
			return res;
		}
	}

	/**
	 * @功能: 返回创建微信用户列表的建表字符串
	 */
	public static String strCreateTable() {
		StringBuilder sb = new StringBuilder();
		sb.append("create table ").append(TABLE_NAME);
		// Only _id is a key, so duplicate crmid values are allowed; create_time is text and
		// getList reads it back with getString.
		sb.append(" ( ").append(NODE_ID + " integer primary key autoincrement ,");
		sb.append(NODE_CRMID + " integer, ");
		sb.append(NODE_NAME + " text, ");
		sb.append(NODE_MOBILE + " text, ");
		sb.append(NODE_CREATE_TIME + " text, ");
		sb.append(NODE_PHONE + " text) ");
		return sb.toString();
	}

	/**
	 * Rewrites every row whose crmid equals the user's uid with all five mapped columns, leaving
	 * crmid itself the same, and returns the number of rows changed. For example, uid 42 with two
	 * stored rows of crmid 42 updates both and returns 2. A result of 0 means no row matched, and
	 * nothing is inserted.
	 */
	public static int updateUid(GarreNiaUserNode user) {
		synchronized ("lock") {
			SQLiteDatabase sqLiteDatabase = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
			int res = sqLiteDatabase.update(TABLE_NAME, getContentValues(user), NODE_CRMID + "=?", new String[] {
				String.valueOf(user.getUid())
			});
			sqLiteDatabase.close();
			return res;
		}
	}

	public List getList(String str) {
		synchronized ("lock") {
			List list = new ArrayList();
			// The query must return all six columns, because every index found below is read on
			// each row. A query with no rows gives an empty list, not null.
			SQLiteDatabase sqLiteDatabase = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
			Cursor cursor = sqLiteDatabase.rawQuery(str, null);
			int _idIndex = cursor.getColumnIndex(NODE_ID);
			int crmidIndex = cursor.getColumnIndex(NODE_CRMID);
			int nameIndex = cursor.getColumnIndex(NODE_NAME);
			int mobileIndex = cursor.getColumnIndex(NODE_MOBILE);
			int timeIndex = cursor.getColumnIndex(NODE_CREATE_TIME);
			int telIndex = cursor.getColumnIndex(NODE_PHONE);
			while (cursor.moveToNext()) {
				GarreNiaUserNode item = new GarreNiaUserNode();
				item.set_id(cursor.getInt(_idIndex));
				item.setMobile(cursor.getString(mobileIndex));
				item.setTel(cursor.getString(telIndex));
				item.setUid(cursor.getInt(crmidIndex));
				item.setUname(cursor.getString(nameIndex));
				item.setTime(cursor.getString(timeIndex));
				list.add(item);
			}
			cursor.close();
			sqLiteDatabase.close();
			return list;
		}
	}
}
