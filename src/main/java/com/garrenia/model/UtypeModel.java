/*
 * Maps rows of the tb_utype table, keyed by uid, to objects carrying uid, crmid and utype, and
 * offers static lookups that read a user's stored type. getUtypeModel is the shared query that
 * getSendIdOrUtype and getUtype build on. insertOrUpdate writes the object back through
 * getContentValues, updating rows with the same uid or inserting a new one. The write holds the
 * interned "lock" string monitor, which it shares with VisitorMode's database methods.
 */
package com.garrenia.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrenia.comm.Communication;
import com.garrenia.data.BaseDBHelper;
import com.garrenia.data.UtypeDBHelper;
import com.garrenia.tool.ConstCommRequest;

import java.util.List;

public class UtypeModel {
	private int id;
	private int uid;
	private int utype;
	private int crmid;

	public UtypeModel() {
		super();
	}

	/**
	 * Puts only uid, crmid and utype; id is never put, so an update leaves the row's _id alone and
	 * an insert writes no id value.
	 */
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		values.put("uid", getUid());
		values.put("crmid", getCrmid());
		values.put("utype", getUtype());
		return values;
	}

	public UtypeModel(int uid, int utype) {
		super();
		this.uid = uid;
		this.utype = utype;
	}

	public UtypeModel(int uid, int crmid, int utype) {
		super();
		this.uid = uid;
		this.crmid = crmid;
		this.utype = utype;
	}

	public UtypeModel(int id, int uid, int crmid, int utype) {
		super();
		this.id = id;
		this.uid = uid;
		this.crmid = crmid;
		this.utype = utype;
	}

	public int getCrmid() {
		return crmid;
	}

	public int getId() {
		return id;
	}

	/**
	 * 获得发送的执行消息的id和用户类型
	 */
	public static UtypeModel getSendIdOrUtype(Context context, int nUserId,
			int nNowType) {
		// Falls back to the caller's nNowType when no row exists. The result carries only uid and
		// utype, so id and crmid are 0; e.g. user 7 stored with utype 3 gives (7, 3) whatever
		// nNowType was.
		int mutype = nNowType;
		UtypeModel utyp = UtypeModel.getUtypeModel(context, nUserId);
		if (utyp != null) {
			mutype = utyp.getUtype();
		}
		return new UtypeModel(nUserId, mutype);
	}

	/**
	 * 获取Utype类型
	 */
	public static int[] getUtype(Context context, int nRecUserID) {
		// -1 marks an unknown type and the pair is {user id, type}; e.g. no row for user 42 yields
		// {42, -1} and also sends REQUEST_IsMyContact for id 42 to the service.
		int mutype = -1;
		UtypeModel utyp = getUtypeModel(context, nRecUserID);
		if (utyp != null) {
			mutype = utyp.getUtype();
		} else {
			Communication.sendService(ConstCommRequest.REQUEST_IsMyContact,
					nRecUserID, context);
		}
		return new int[] { nRecUserID, mutype };
	}

	/**
	 * 通过用户id获取实体类
	 */
	public static UtypeModel getUtypeModel(Context context,
			int chclientid) {
		StringBuilder sql = new StringBuilder();

		sql.append("select * from tb_utype");
		sql.append(" where uid=");
		sql.append(chclientid);

		// Only the first matching row is used; null means the uid has no row.
		List<UtypeModel> userList = UtypeDBHelper.getList(sql.toString());
		UtypeModel userEntity = null;
		if (userList.size() > 0) {
			userEntity = userList.get(0);
		}

		return userEntity;
	}

	/**
	 * 通过id查询数据库
	 */
	public static int getUtypeModelCount(Context context, int id) {
		StringBuilder sql = new StringBuilder();
		sql.append("select count(*) from tb_utype");
		// Counts by the _id key, not by uid as the other lookups do.
		sql.append(" where _id=");
		sql.append(id);

		return UtypeDBHelper.execResultToInt(sql.toString());
	}

	public int getUid() {
		return uid;
	}

	public int getUtype() {
		return utype;
	}

	/**
	 * 插入或者更新数据
	 */
	public void insertOrUpdate(Context context) {
		// String literals are interned, so this block shares one monitor with every block in the
		// process that locks on the literal "lock".
		synchronized ("lock") {

			int uid_ = getUid();
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getWritableDatabase();

			Cursor cursor = db.rawQuery("select count(*) from tb_utype"
					+ " where uid=" + uid_, null);

			if (cursor.moveToFirst()) {
				cursor.moveToFirst();

				int cnt = cursor.getInt(0);
				// The update touches every row with this uid; with no match, or no result row at
				// all, a new row is inserted instead.
				if (cnt > 0) {
					// 执行更新操作
					db.update("tb_utype", getContentValues(),
							"uid=?", new String[] { String.valueOf(getUid()) });
				} else {
					// 执行插入
					db.insert("tb_utype", null,
							getContentValues());
				}

			} else {
				// 执行插入
				db.insert("tb_utype", null,
						getContentValues());
			}

			// Cursor and database are closed after either branch, still inside the lock.
			cursor.close();
			db.close();
		}
	}

	public void setCrmid(int crmid) {
		this.crmid = crmid;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setUtype(int utype) {
		this.utype = utype;
	}
}
