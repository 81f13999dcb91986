/*
 * Reads, counts and upserts rows of the tb_weixin_share SQLite table, and carries one row as a
 * WeixinShareModel. Queries are built as SQL strings and handed to WeixinShareDBHelper or
 * BackLogDBHelper. The count runs on the BaseDBHelper pool and reports back through the app
 * handler. insertOrUpdateData asks queryInsertList about each model's f_id to split a batch into
 * inserts and updates. Both methods hold the monitor of the interned "lock" literal, so the nested
 * call re-enters it and concurrent batches run one at a time. getContentValues turns a model into
 * the column map used for writing.
 */
package com.garrenia.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.data.BackLogDBHelper;
import com.garrenia.data.BaseDBHelper;
import com.garrenia.data.WeixinShareDBHelper;
import com.garrenia.iface.IWeixinShare;
import com.garrenia.tool.TimeDateFunction;

import java.util.ArrayList;
import java.util.List;

/**
 * 微信管理
 */
public class WeixinShareModel {
	private int f_id;
	private int f_corp_id;
	private int f_user_id;
	private int f_type;
	private int f_state;
	private String f_title;
	private String f_describe;
	private String f_time;
	private String f_change_time;
	private String f_content;

	public WeixinShareModel() {

	}

	/**
	 * Leaves the int fields at 0 and the other strings null, so f_id stays 0 until it is set.
	 */
	public WeixinShareModel(String f_title, String f_describe, String f_time) {
		this.f_title = f_title;
		this.f_describe = f_describe;
		this.f_time = f_time;
	}

	public WeixinShareModel(int f_id, int f_corp_id, int f_user_id,
			int f_type, int f_state, String f_title, String f_describe,
			String f_time, String f_change_time, String f_content) {
		this.f_id = f_id;
		this.f_corp_id = f_corp_id;
		this.f_user_id = f_user_id;
		this.f_type = f_type;
		this.f_state = f_state;
		this.f_title = f_title;
		this.f_describe = f_describe;
		this.f_time = f_time;
		this.f_change_time = f_change_time;
		this.f_content = f_content;
	}

	/**
	 * Returns every row whose f_state equals state; there is no order by clause, so rows come back
	 * in whatever order SQLite returns them.
	 */
	public static List getAllListByState(Context ctx, int state) {
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("select * from tb_weixin_share");
		sqlBuilder.append(" where f_state = " + state);
		return WeixinShareDBHelper.getList(sqlBuilder.toString());
	}

	/**
	 * Pages through one state's rows ten at a time, highest f_id first. start is a row offset, not
	 * a page number, so start=20 returns the 21st to 30th rows.
	 */
	public static List getPartList(Context ctx, int state, int start) {
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("select * from tb_weixin_share");
		sqlBuilder.append(" where f_state = " + state);
		sqlBuilder.append(" order by f_id DESC");
		sqlBuilder.append(" limit " + start + ",10");
		return WeixinShareDBHelper.getList(sqlBuilder.toString());
	}

	/**
	 * Counts the shares waiting (f_state=1) on a pool thread and reports
	 * the result on the main thread.
	 */
	public static void getWeixinWaitCount(Context ctx,
			final IWeixinShare.IOnGetInteger integer) {
		BaseDBHelper.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				int count = 0;
				StringBuilder sqlBuilder = new StringBuilder();
				sqlBuilder.append("select count(*) from tb_weixin_share");
				sqlBuilder.append(" where f_state=1");
				// count(*) yields a single row, so count is the number of f_state=1 rows, or 0
				// when there are none.
				count = BackLogDBHelper.execResultToInt(sqlBuilder.toString());
				// A final copy is needed because count is assigned twice and so cannot be captured
				// by the anonymous Runnable below.
				final int ncount = count;
				// The callback runs on the thread of GarreNiaApp.instance.handler, not on the pool
				// thread.
				GarreNiaApp.instance.handler.post(new Runnable() {
					@Override
					public void run() {
						integer.OnGetInteger(ncount);
					}
				});
			}
		});

	}

	public static void insertOrUpdateData(Context ctx, List list) {
		synchronized ("lock") {
			List<WeixinShareModel> insertList = new ArrayList<WeixinShareModel>();
			List<WeixinShareModel> updateList = new ArrayList<WeixinShareModel>();
			// The two log lines bracket only the per-row existence checks, not the inserts and
			// updates that follow.
			Log.i("Transaction", "beginTime=="
					+ TimeDateFunction.toTime(TimeDateFunction.getCurrTime()));
			// Each model costs one select through queryInsertList, and a model already in the
			// table goes to updateList. Two models sharing a new f_id both land in insertList,
			// because every lookup runs before anything is written.
			for (int i = 0; i < list.size(); i++) {
				WeixinShareModel model = (WeixinShareModel) list.get(i);
				boolean isInsert = queryInsertList(ctx, model);
				if (isInsert) {
					insertList.add(model);
					continue;
				}
				updateList.add(model);
			}
			Log.i("Transaction", "endTime=="
					+ TimeDateFunction.toTime(TimeDateFunction.getCurrTime()));

			// An empty input list reaches neither helper.
			if (insertList.size() > 0) {
				WeixinShareDBHelper.insertList(insertList);
			}

			if (updateList.size() > 0) {
				WeixinShareDBHelper.updateList(updateList);
			}
		}
	}

	/**
	 * Returns true when no row with the model's f_id exists yet.
	 */
	public static boolean queryInsertList(Context ctx, WeixinShareModel mode) {
		synchronized ("lock") {
			StringBuffer sqlBuilder = new StringBuffer();
			sqlBuilder.append("select f_id from tb_weixin_share");
			sqlBuilder.append(" where f_id='" + mode.getF_id() + "'");
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getReadableDatabase();
			Cursor cursor = db.rawQuery(sqlBuilder.toString(), null);
			int f_id = cursor.getColumnIndex("f_id");
			// For example, a model with f_id 42 returns false if row 42 exists and true otherwise.
			// A stored f_id of 0 or below is not counted, so a model with f_id 0 always reports
			// true.
			while (cursor.moveToNext()) {
				int tempId = cursor.getInt(f_id);
				if (tempId > 0) {
					cursor.close();
					// The cursor and database are closed on both return paths before the lock is
					// released.
					db.close();
					return false;
				}
			}
			cursor.close();
			db.close();
			return true;
		}

	}

	/**
	 * Puts all ten fields under keys named like the fields; null strings go in as null values.
	 */
	public ContentValues getContentValues() {
		ContentValues value = new ContentValues();
		value.put("f_id", this.getF_id());
		value.put("f_corp_id", this.getF_corp_id());
		value.put("f_user_id", this.getF_user_id());
		value.put("f_type", this.getF_type());
		value.put("f_state", this.getF_state());
		value.put("f_title", this.getF_title());
		value.put("f_describe", this.getF_describe());
		value.put("f_time", this.getF_time());
		value.put("f_change_time", this.getF_change_time());
		value.put("f_content", this.getF_content());
		return value;
	}

	public String getF_change_time() {
		return f_change_time;
	}

	public String getF_content() {
		return f_content;
	}

	public int getF_corp_id() {
		return f_corp_id;
	}

	public String getF_describe() {
		return f_describe;
	}

	public int getF_id() {
		return f_id;
	}

	public int getF_state() {
		return f_state;
	}

	public String getF_time() {
		return f_time;
	}

	public String getF_title() {
		return f_title;
	}

	public int getF_type() {
		return f_type;
	}

	public int getF_user_id() {
		return f_user_id;
	}

	public void setF_change_time(String f_change_time) {
		this.f_change_time = f_change_time;
	}

	public void setF_content(String f_content) {
		this.f_content = f_content;
	}

	public void setF_corp_id(int f_corp_id) {
		this.f_corp_id = f_corp_id;
	}

	public void setF_describe(String f_describe) {
		this.f_describe = f_describe;
	}

	public void setF_id(int f_id) {
		this.f_id = f_id;
	}

	public void setF_state(int f_state) {
		this.f_state = f_state;
	}

	public void setF_time(String f_time) {
		this.f_time = f_time;
	}

	public void setF_title(String f_title) {
		this.f_title = f_title;
	}

	public void setF_type(int f_type) {
		this.f_type = f_type;
	}

	public void setF_user_id(int f_user_id) {
		this.f_user_id = f_user_id;
	}
}
