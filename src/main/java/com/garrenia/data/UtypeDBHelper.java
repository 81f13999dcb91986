/*
 * Caches each account's business type in tb_utype, one row per uid with its crm id and type.
 * insert and update write models through their content values, and update matches on uid. getList
 * turns any caller-supplied query into UtypeModel objects, and execResultToInt returns a single
 * integer from a query. Every method synchronizes on the interned "lock" literal shared with the
 * other helpers and closes its database before returning.
 */
package com.garrenia.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.garrenia.model.UtypeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号业务类型缓存
 */
public class UtypeDBHelper {
	/** 业务类型表 */
	public static final String TABLE_NAME = "tb_utype";
	/** 主键 */
	public static final String COLU_ID = BaseColumns._ID;
	/** 用户ID */
	public static final String COLU_UID = "uid";
	/** CRM ID */
	public static final String COLU_CRMID = "crmid";
	/** 业务类型 */
	public static final String COLU_UTYPE = "utype";
	
	/** 建表语句 */
	public static String strCreateTable() {
		StringBuilder sb = new StringBuilder();
		sb.append("create table ").append(TABLE_NAME);
		sb.append(" ( ");
		sb.append(COLU_ID).append(" integer primary key autoincrement ,");
		sb.append(COLU_UID).append(" integer, ");
		sb.append(COLU_CRMID).append(" integer, ");
		sb.append(COLU_UTYPE).append(" integer )");
		return sb.toString();
	}

	/**
	 * 插入一条数据
	 */
	public static long insert(UtypeModel model) {
		synchronized ("lock") {
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getWritableDatabase();
			// Returns the new row id, or -1 on failure.
			long insertID = db.insert(TABLE_NAME, null,
					model.getContentValues());
			db.close();
			return insertID;
		}
	}

	/**
	 * 更新
	 */
	public static void update(UtypeModel model) {
		synchronized ("lock") {
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getWritableDatabase();
			// Overwrites every row with the model's uid. A uid that has no row stays unstored,
			// because update never inserts.
			db.update(TABLE_NAME, model.getContentValues(), COLU_UID + "=?",
					new String[] { String.valueOf(model.getUid()) });
			db.close();
		}
	}
	/**
	 * 查询
	 * @param strCmd  sql
	 */
	public static List getList(String strCmd) {
		synchronized ("lock") {
			List list = new ArrayList();
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getReadableDatabase();
			Cursor cur = db.rawQuery(strCmd, null);
			// Column indexes are looked up once, before the loop. The query must select _id, uid,
			// crmid and utype, since any missing column gives an index of -1.
			int iColIndexID = cur.getColumnIndex(COLU_ID);
			int iColIndexUid = cur.getColumnIndex(COLU_UID);
			int iColIndexCrmId = cur.getColumnIndex(COLU_CRMID);
			int iColIndexType = cur.getColumnIndex(COLU_UTYPE);
			// These starting values are overwritten on every row, so they never reach a model.
			int iID = -1;
			int iUid = -1;
			int iCrmId = -1;
			int iType = 0;
			while (cur.moveToNext()) {
				iID = cur.getInt(iColIndexID);
				iUid = cur.getInt(iColIndexUid);
				iCrmId = cur.getInt(iColIndexCrmId);
				iType = cur.getInt(iColIndexType);
				UtypeModel model = new UtypeModel(iID, iUid, iCrmId, iType);
				list.add(model);
			}
			cur.close();
			db.close();
			return list;
		}
	}
	
	/**
	 * 执行查询，返回第一行第一列的整数值，无结果时返回0
	 */
	public static int execResultToInt(String strCmd) {
		synchronized ("lock") {
			int count = 0;
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
			Cursor cur = db.rawQuery(strCmd, null);
			// Only column 0 of the first row is read, so a query such as "select count(*) from
			// tb_utype" yields the row count. The cursor and the database are closed on both
			// paths.
			if(cur.moveToFirst()) {
				cur.moveToFirst();
				count = cur.getInt(0);
				cur.close();
				db.close();
			} else {
				cur.close();
				db.close();
			}
			return count;
		}
	}
}
