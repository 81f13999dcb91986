/*
 * Stores share records in tb_sharerecorder and loads them together with the sender's display
 * details and their attached CRM entries. insertOrUpdate uses hasItem to choose between update and
 * insert, matching records by shreco_f_req_id rather than by _id. queryData returns the records
 * newest first by creation time. For each one it resolves the requester uid through EcUserLiteNode
 * and pulls the CRM list from ShareCRMDBHelper, all while still inside the shared "lock" monitor.
 */
package com.garrenia.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.EcUserLiteNode;
import com.garrenia.model.ShareRecordModel;

import java.util.ArrayList;
import java.util.List;

public class ShareRecordDBHelper {

	public static final String TABLE_NAME = "tb_sharerecorder";
	public static final String SHRECO_ID = BaseColumns._ID;
	public static final String SHRECO_F_REQ_ID = "shreco_f_req_id";
	public static final String SHRECO_F_MSG = "shreco_f_msg";
	public static final String SHRECO_F_MEMO = "shreco_f_memo";
	public static final String SHRECO_F_CREATE_TIME = "shreco_f_create_time";
	public static final String SHRECO_F_MDF_TIME = "shreco_f_mdf_time";
	public static final String SHRECO_F_STATUS = "shreco_f_status";
	public static final String SHRECO_F_REQ_UID = "shreco_f_req_uid";
	public static final String SHRECO_F_TYPE = "shreco_f_type";

	/**
	 * The two time columns use the type name long, which gets numeric affinity under SQLite's
	 * type-name rules. shreco_f_req_uid is declared text.
	 */
	public static String strCreateTable() {
		StringBuilder sb = new StringBuilder();
		sb.append("create table ").append(TABLE_NAME);
		sb.append("(");
		sb.append(SHRECO_ID).append(" integer primary key autoincrement ,");
		sb.append(SHRECO_F_REQ_ID).append(" integer, ");
		sb.append(SHRECO_F_MSG).append(" text, ");
		sb.append(SHRECO_F_MEMO).append(" text, ");
		sb.append(SHRECO_F_CREATE_TIME).append(" long, ");
		sb.append(SHRECO_F_MDF_TIME).append(" long, ");
		sb.append(SHRECO_F_STATUS).append(" integer, ");
		sb.append(SHRECO_F_REQ_UID).append(" text, ");
		sb.append(SHRECO_F_TYPE).append(" integer) ");
		return sb.toString();

	}

	/**
	 * Returns true when any row has this request id. It uses the writable database and does not
	 * take the "lock" monitor.
	 */
	public static boolean hasItem(int reqId) {
		StringBuilder sb = new StringBuilder();
		sb.append("select * from ").append(ShareRecordDBHelper.TABLE_NAME)
				.append(" where ");
		sb.append(SHRECO_F_REQ_ID).append("=").append(reqId);
		SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
				.getWritableDatabase();
		Cursor c = db.rawQuery(sb.toString(), null);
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
	public static long insert(ShareRecordModel model) {
		synchronized ("lock") {
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getWritableDatabase();
			// Returns the new row id, or -1 on failure.
			long insertID = db.insert(ShareRecordDBHelper.TABLE_NAME, null,
					model.getContentValues());
			db.close();
			return insertID;
		}
	}

	/**
	 * 更新
	 */
	public static void update(ShareRecordModel model) {
		synchronized ("lock") {
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getWritableDatabase();
			// Updates every row that shares the model's request id. When nothing matches, nothing
			// is written.
			db.update(ShareRecordDBHelper.TABLE_NAME, model.getContentValues(),
					SHRECO_F_REQ_ID + "=?",
					new String[] { String.valueOf(model.getF_req_id()) });
			db.close();
		}
	}

	/**
	 * 取出分享记录
	 */
	public static List queryData() {
		synchronized ("lock") {
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getReadableDatabase();
			List list = new ArrayList();
			StringBuilder sb = new StringBuilder();
			sb.append("select * from ").append(ShareRecordDBHelper.TABLE_NAME);
			// Sorting by creation time in descending order puts the newest record first in the
			// returned list.
			sb.append(" order by ").append(SHRECO_F_CREATE_TIME).append(" desc");
			Cursor c = db.rawQuery(sb.toString(), null);
			while (c != null && c.moveToNext()) {
				int reqId = c.getInt(c.getColumnIndex(SHRECO_F_REQ_ID));
				String msg = c.getString(c.getColumnIndex(SHRECO_F_MSG));
				String memo = c.getString(c.getColumnIndex(SHRECO_F_MEMO));
				long createTime = c.getLong(c.getColumnIndex(SHRECO_F_CREATE_TIME));
				long mdfTime = c.getLong(c.getColumnIndex(SHRECO_F_MDF_TIME));

				int status = c.getInt(c.getColumnIndex(SHRECO_F_STATUS));
				// The uid is stored in a text column but read with getInt, and the resulting
				// number is used for the user-node lookup below.
				int uid = c.getInt(c.getColumnIndex(SHRECO_F_REQ_UID));
				int shareType = c.getInt(c.getColumnIndex(SHRECO_F_TYPE));
				GarreNiaUserNode node = EcUserLiteNode.getGarreNiaUserNodeByUid(uid);
				String uName;
				String uImgURL = null;

				// If no user node is found, the name falls back to the fixed placeholder text and
				// the image URL stays null.
				if (node != null) {
					uName = node.getUname();
					uImgURL = node.getF_face();
				} else {
					uName = "某同事";
				}
				ShareRecordModel model = new ShareRecordModel(reqId, msg, memo,
						createTime, mdfTime, status, uid, uName, shareType,
						uImgURL, ShareCRMDBHelper.queryData(reqId));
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
	public static void insertOrUpdate(ShareRecordModel model) {
		// An existing request id is updated in place, and only a request id not yet stored gets a
		// new row.
		if (hasItem(model.getF_req_id())) {
			update(model);
		} else {
			insert(model);
		}
	}

}
