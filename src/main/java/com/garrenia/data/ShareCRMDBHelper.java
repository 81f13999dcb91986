/*
 * Keeps the CRM entries attached to each share record in tb_sharecrm, identified in practice by
 * the pair of crm id and request id. insertOrUpdate checks for that pair with hasItem, then either
 * updates or inserts. queryData lists the entries for one request id, and
 * ShareRecordDBHelper.queryData calls it once for every record it loads. insert, update and
 * queryData synchronize on the interned "lock" literal that the other helpers share.
 */
package com.garrenia.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.garrenia.model.ShareCRMModel;

import java.util.ArrayList;
import java.util.List;

public class ShareCRMDBHelper {

	public static final String TABLE_NAME = "tb_sharecrm";
	public static final String SHARECRM_ID = BaseColumns._ID;
	public static final String SHARECRM_F_REQ_ID = "sharecrm_f_req_id";
	public static final String SHARECRM_F_CRM_ID = "sharecrm_f_crm_id";
	public static final String SHARECRM_F_NAME = "sharecrm_f_name";
	public static final String SHARECRM_F_USER_ID = "sharecrm_f_user_id";

	/**
	 * Every column except _id is declared text, the id columns included.
	 */
	public static String strCreateTable() {
		StringBuilder sb = new StringBuilder();
		sb.append("create table ").append(TABLE_NAME);
		sb.append("(");
		sb.append(SHARECRM_ID).append(" integer primary key autoincrement ,");
		sb.append(SHARECRM_F_REQ_ID).append(" text, ");
		sb.append(SHARECRM_F_CRM_ID).append(" text, ");
		sb.append(SHARECRM_F_NAME).append(" text, ");
		sb.append(SHARECRM_F_USER_ID).append(" text) ");
		return sb.toString();

	}

	/**
	 * Looks up by sharecrm_f_crm_id, even though the parameter is named reqId, within the share
	 * record f_req_id. insertOrUpdate passes the model's crm id and request id here.
	 */
	public static boolean hasItem(int reqId, int f_req_id) {
		// Opens the writable database and does not take the "lock" monitor. It returns true as
		// soon as getCount reports at least one matching row.
		StringBuilder sb = new StringBuilder();
		sb.append("select * from ").append(ShareCRMDBHelper.TABLE_NAME)
				.append(" where ");
		sb.append(SHARECRM_F_CRM_ID).append("=").append(reqId);
		sb.append(" and ").append(SHARECRM_F_REQ_ID).append("=?");
		SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
				.getWritableDatabase();
		Cursor c = db.rawQuery(sb.toString(), new String[] { String.valueOf(f_req_id) });
		if (c != null && c.getCount() > 0) {
			c.close();
			return true;
		}
		if (c != null) {
			c.close();
		}
		return false;
	}

	/**
	 * 插入一条数据
	 */
	public static long insert(ShareCRMModel model) {
		synchronized ("lock") {
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getWritableDatabase();
			// Returns the new row id, or -1 on failure.
			long insertID = db.insert(ShareCRMDBHelper.TABLE_NAME, null,
					model.getContentValues());
			db.close();
			return insertID;
		}
	}

	/**
	 * 更新
	 */
	public static void update(ShareCRMModel model) {
		synchronized ("lock") {
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getWritableDatabase();
			// Matches on crm id within the model's share record, so other records keep their rows.
			db.update(ShareCRMDBHelper.TABLE_NAME, model.getContentValues(),
					SHARECRM_F_CRM_ID + "=? and " + SHARECRM_F_REQ_ID + "=?", new String[] { String
							.valueOf(model.getF_crm_id()), String.valueOf(model.getF_req_id()) });
			db.close();
		}
	}

	/**
	 * 取出分享的CRM
	 */
	public static List queryData(int f_req_id) {
		// When this is called from ShareRecordDBHelper.queryData, the thread already holds the
		// same interned monitor. Java monitors are reentrant, so the nested call enters without
		// blocking.
		synchronized ("lock") {
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getReadableDatabase();
			List list = new ArrayList();
			StringBuilder sb = new StringBuilder();
			sb.append("select * from ").append(ShareCRMDBHelper.TABLE_NAME)
					.append(" where ");
			// The request id goes into the SQL text as a number.
			sb.append(SHARECRM_F_REQ_ID).append("=").append(f_req_id);

			Cursor c = db.rawQuery(sb.toString(), null);
			while (c != null && c.moveToNext()) {
				// The local named reqId holds the crm id column and crmId holds the user id
				// column. The model receives the request id argument, reqId, the name and crmId,
				// in that order.
				int reqId = c.getInt(c.getColumnIndex(SHARECRM_F_CRM_ID));
				int crmId = c.getInt(c.getColumnIndex(SHARECRM_F_USER_ID));
				String name = c.getString(c.getColumnIndex(SHARECRM_F_NAME));
				ShareCRMModel model = new ShareCRMModel(f_req_id, reqId, name,
						crmId);
				list.add(model);
			}
			if (c != null) {
				c.close();
			}
			db.close();
			return list;
		}
	}

	/**
	 * 插入或更新
	 */
	public static void insertOrUpdate(ShareCRMModel model) {
		// An existing row is found by crm id and request id and updated; otherwise a new row is added.
		if (hasItem(model.getF_crm_id(), model.getF_req_id())) {
			update(model);
		} else {
			insert(model);
		}
	}

}
