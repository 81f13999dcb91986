/*
 * Holds one broadcast message and manages its cached copy in tb_broadcastMessage, where rows are
 * matched by mid. getModelByJson turns a server reply into models and passes them to a callback.
 * Reads can return all rows, one page of 20 by time, or the top row by time, and writes insert a
 * message or update the row with the same mid. The list form of insertOrUpdate does its work on
 * the BaseDBHelper thread pool, while the other writes run on the caller's thread under the shared
 * "lock" monitor.
 */
package com.garrenia.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrenia.asynchttp.HttpToolBroadcasts;
import com.garrenia.data.BaseDBHelper;
import com.garrenia.data.BroadcastMessageDBHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BroadcastMessageModel implements Serializable{
	/**
	 * Page size: getAtPosition uses it as both the LIMIT and the step of its OFFSET.
	 */
	public static final int BROADCAST_SEND_DRFAULT_NUM = 20;

	private static final long serialVersionUID = -2033032675919376118L;

	private int id;

	/**
	 * Key used to match table rows; getModelByJson fills it from the server's f_id, while id is
	 * not written by getContentValues.
	 */
	private int mid;

	private String sender;

	private String time;

	private String title;

	private String content;
	
	/**
	 * Not part of getContentValues, so insert and update never store it.
	 */
	private int unread;

	/**
	 * 构造函数
	 */
	public BroadcastMessageModel() {
	}

	public BroadcastMessageModel(int id, int mid, String sender, String time,
			String title, String content) {
		super();
		this.id = id;
		this.mid = mid;
		this.sender = sender;
		this.time = time;
		this.title = title;
		this.content = content;
	}

	/**
	 * 
	 * 根据信息的mid,删除该条信息
	 * 
	 * @param context
	 * @param mid
	 */
	public static void delete(Context context, int mid) {
		// mid is an int concatenated into the SQL; every row with that mid is removed.
		synchronized ("lock") {
			String sql = "delete from " + "tb_broadcastMessage"
					+ " where " + "mid" + "=" + mid;
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getWritableDatabase();
			db.execSQL(sql);
			db.close();
		}
	}

	/**
	 * 获得所有推送消息
	 * 
	 * @param context
	 * @return
	 */
	public static List getAll(Context context) {
		// Skips rows whose mid is 0 or less; no ORDER BY, so row order is whatever the database
		// returns.
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("select * from ")
				.append("tb_broadcastMessage");
		sqlBuilder.append(" where ").append("mid").append(">").append(0);

		List modelList = BroadcastMessageDBHelper.getList(sqlBuilder
				.toString());
		return modelList;
	}

	/**
	 * 得到某一个量级下的推送消息
	 * 
	 * @param context
	 * @param position
	 *            信息的批量
	 * @return
	 */
	public static List getAtPosition(Context context, int position) {
		// position is 1-based: position 1 gives OFFSET 0 and rows 1 to 20, position 3 gives OFFSET
		// 40 and rows 41 to 60, newest time first, counting only rows with mid above 0.
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("select * from ").append("tb_broadcastMessage")
		.append(" where ").append("mid").append(" >").append(0).append(" " 
				+ " order by ")
				.append("time").append(" desc")
		.append(" limit ").append(BROADCAST_SEND_DRFAULT_NUM).append(" offset ")
		.append((position - 1) * BROADCAST_SEND_DRFAULT_NUM);
		
		List modelList = BroadcastMessageDBHelper.getList(sqlBuilder
				.toString());
		return modelList;
	}

	/**
	 * Only a ret of 100 makes it read the data array. Any other value, or an empty or missing
	 * array, still calls OnResult once, synchronously, with an empty list plus ret, total and per.
	 * Missing numeric keys read as 0 through optInt.
	 */
	public static void getModelByJson(JSONObject jsonObject,
			HttpToolBroadcasts.IGetHttpToolBroadcasts iGetHttpToolBroadcasts) {
		BroadcastMessageModel tempModel;
		List list = new ArrayList();
		int ret = jsonObject.optInt("ret");
		int total = jsonObject.optInt("total");
		int per = jsonObject.optInt("per");
		JSONArray array = null;
		if (ret == 100) {
			array = jsonObject.optJSONArray("data");
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject element = array.optJSONObject(i);
					tempModel = new BroadcastMessageModel();

					// Each element gives mid, title, sender and time; content is never set here,
					// so it stays null.
					int f_id = element.optInt("f_id");
					String f_title = element.optString("f_title");
					String f_createtime = element.optString("f_createtime");
					String f_name = element.optString("f_name");

					tempModel.setMid(f_id);
					tempModel.setTitle(f_title);
					tempModel.setSender(f_name);
					tempModel.setTime(f_createtime);
					list.add(tempModel);
				}
			}
		}
		iGetHttpToolBroadcasts.OnResult(list, ret, total, per);
	}

	/**
	 * 按时间倒序获取第一条信息
	 * 
	 * @param context
	 * @return
	 */
	public static BroadcastMessageModel getOld(Context context) {
		// Takes the row with the greatest time value in descending order; unlike getAll, it has no
		// mid > 0 filter.
		String sql = "select * from " + "tb_broadcastMessage"
				+ " order by " + "time" + " desc" + " limit 1 ";
		return BroadcastMessageDBHelper.getOld(sql);
	}

	/**
	 * 将广播消息插入到表之中
	 * 
	 * @param context
	 * @param model
	 * @return
	 */
	public static long insert(Context context, BroadcastMessageModel model) {
		synchronized ("lock") {
			return BroadcastMessageDBHelper.insert(model);
		}
	}

	/**
	 * 根据模版的mid是否存在进行修改或是插入广播消息
	 * 
	 * @param context
	 * @param model
	 */
	public static void insertOrUpdate(Context context,
			BroadcastMessageModel model) {
		// Upsert by mid: a count above 0 updates every row with that mid, otherwise a new row is
		// inserted; the outer else also inserts if the count query returns no row.
		synchronized ("lock") {
			Cursor cursor = null;
			int f_id = model.getMid();
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getWritableDatabase();
			cursor = db.rawQuery("select count(*) from "
					+ "tb_broadcastMessage" + " where "
					+ "mid" + "=" + f_id, null);
			if (cursor.moveToFirst()) {
				cursor.moveToFirst();
				if (cursor.getInt(0) > 0) {
					db.update("tb_broadcastMessage",
							model.getContentValues(), "mid" + "=?",
							new String[] { String.valueOf(model.getMid()) });
				} else {
					db.insert("tb_broadcastMessage", null,
							model.getContentValues());
				}
			} else {
				db.insert("tb_broadcastMessage", null,
						model.getContentValues());
			}
			cursor.close();
			db.close();
		}
	}
	/**
	 * 不影响UI,在底层执行好insertOrUpdate操作
	 * @param context
	 * @param mlist
	 */
	public static void insertOrUpdate(final Context context, final List mlist) {
		// Returns at once; the work runs later on the shared thread pool, holding the "lock"
		// monitor for the whole batch.
		BaseDBHelper.getThreadPool().execute(new Runnable() {
			
			@Override
			public void run() {
				synchronized ("lock") {
					Cursor cursor = null;
					SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
							.getWritableDatabase();
					// The copy is made inside the task, so it reflects mlist when the task starts,
					// not when this method was called, and the models themselves are shared, not
					// copied.
					List list = new ArrayList(mlist);
					for (Object object : list) {
						BroadcastMessageModel model = (BroadcastMessageModel) object;
						int f_id = model.getMid();
						// Closes the previous iteration's cursor before opening the next, so at
						// most one cursor is open at a time.
						if (cursor != null) {
							cursor.close();
						}
						cursor = db.rawQuery("select count(*) from "
								+ "tb_broadcastMessage" + " where "
								+ "mid" + "=" + f_id, null);
						if (cursor.moveToFirst()) {
							if (cursor.getInt(0) > 0) {
								db.update("tb_broadcastMessage",
										model.getContentValues(), "mid"
												+ "=?",
										new String[] { String.valueOf(model
												.getMid()) });
							} else {
								db.insert("tb_broadcastMessage", null,
										model.getContentValues());
							}
						} else {
							db.insert("tb_broadcastMessage", null,
									model.getContentValues());
						}
					}
				
					// The cursor is still null here when the list was empty.
					if (cursor != null){
						cursor.close();
					}
					if (db != null){
						db.close();
					}
					
				}
			}
		});
	}

	public String getContent() {
		return content;
	}

	/**
	 * 构造ContentValues
	 * 
	 * @return
	 */
	public ContentValues getContentValues() {
		// id and unread are left out, so they are never written by insert or update.
		ContentValues values = new ContentValues();
		values.put("mid", getMid());
		values.put("sender", getSender());
		values.put("time", getTime());
		values.put("title", getTitle());
		values.put("content", getContent());
		return values;
	}

	public int getId() {
		return id;
	}

	public int getMid() {
		return mid;
	}

	public String getSender() {
		return sender;
	}

	public String getTime() {
		return time;
	}

	public String getTitle() {
		// Replaces null with "" and keeps it in the field, so later reads see "". toString reads
		// the field directly and prints null if getTitle was never called.
		if (title == null) {
			title = "";
		}
		return title;
	}
	
	public int getUnread() {
		return unread;
	}
	
	public void setContent(String content) {
		this.content = content;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMid(int mid) {
		this.mid = mid;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setUnread(int unread) {
		this.unread = unread;
	}

	@Override
	public String toString() {
		return "BroadcastMessageModel [id=" + id + ", mid=" + mid + ", sender="
				+ sender + ", time=" + time + ", title=" + title + ", content="
				+ content + "]";
	}

}
