/*
 * Represents one queued outgoing message (SMS, phone, email, plain message, WeChat or QQ, chosen
 * by flag) and manages the tb_unsend_sms table that stores such rows, keyed by the fid column.
 * Rows move through states 0 waiting, 3 sending, 1 sent and 2 failed, using the update methods.
 * Some static methods open the database through BaseDBHelper and close it after one statement;
 * others go through BackLogDBHelper. A running count of unsent messages is kept in shared
 * preferences, not in the table, and getUnSendSmsData both pages messages in through JsonAnaly and
 * adds to that count.
 */
package com.garrenia.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.data.BackLogDBHelper;
import com.garrenia.data.BaseDBHelper;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.JsonAnaly;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class BackLogModel {

	/**
	 * Not written by getContentValues or read by the static queries; rows are looked up by f_id
	 * through the fid column.
	 */
	private int id = 0;
	private int f_crmid = 0; // 客户id
	private int f_corp_id = 0; // 公司id
	private String f_receiver = ""; // 接收人
	private String f_send_time = ""; // 发送时间
	private String f_msg = ""; // 发送内容
	private String f_name = ""; // 发送人名字
	private int f_id = 0; // 发送id
	private int flag = 0; // 发送类型 0 短信 1 电话 2 邮件 3 普通消息 4 微信 5 QQ
	/**
	 * State 3 rows are what updateSendStateFial turns into 2, and getExecTrue returns both 1 and
	 * 3.
	 */
	private int state = 0; // 发送状态 0 待发送 1 发送成功 2 发送失败 3 发送中 
	private int type = 0;

	
	/**
	 * Removes every row of tb_unsend_sms in one statement; the cached unsent count in shared
	 * preferences is left unchanged.
	 */
	public static void delete(Context context) {
		// String literals are interned, so every synchronized ("lock") block in these model
		// classes locks the same object, and these open-execute-close sequences run one at a time.
		synchronized ("lock") {
			String delTableSQL = MessageFormat.format("delete from {0}",
					"tb_unsend_sms");
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getWritableDatabase();
			db.execSQL(delTableSQL);
			db.close();
		}
	}

	/**
	 * f_id goes through String.valueOf because MessageFormat formats a Number argument with locale
	 * grouping, so 12345 passed as an int could become "12,345" and break the SQL.
	 */
	public static void deleteByID(Context context, int f_id) {
		synchronized ("lock") {
			String sql = MessageFormat.format("delete from {0} where {1}={2}",
					"tb_unsend_sms", "fid", String.valueOf(f_id));
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getWritableDatabase();
			db.execSQL(sql);
			db.close();
		}
	}

	/**
	 * Always returns a model: if no row has this fid, every field keeps its default (0 or ""), so
	 * callers cannot tell "missing" from an empty row by the null check that getUnSendSmsByF_id
	 * allows.
	 */
	public static BackLogModel getBackLogByFid(Context context, int fid) {
		synchronized ("lock") {
			String sql = MessageFormat.format("select * from {0} where {1}={2}",
					"tb_unsend_sms", "fid", String.valueOf(fid));
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getReadableDatabase();

			Cursor cursor = db.rawQuery(sql, null);

			BackLogModel model = new BackLogModel();

			// Only the first matching row is read; further rows with the same fid are ignored.
			if (cursor.moveToNext()) {
				model.setF_id(fid);
				model.setF_corp_id(cursor.getInt(cursor
						.getColumnIndex("corp_id")));
				model.setF_name(cursor.getString(cursor
						.getColumnIndex("name")));
				model.setF_receiver(cursor.getString(cursor
						.getColumnIndex("receiver")));
				model.setF_send_time(cursor.getString(cursor
						.getColumnIndex("send_time")));
				model.setF_msg(cursor.getString(cursor
						.getColumnIndex("msg")));
				model.setState(cursor.getInt(cursor.getColumnIndex("state")));
				model.setType(cursor.getInt(cursor.getColumnIndex("type")));
				model.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
			}

			cursor.close();
			db.close();
			return model;
		}
	}

	/**
	 * 获得可执行短信的条数
	 * 
	 * @param context
	 * @return
	 */
	public static int getExcWaitCount(Context context) {
		// Counts rows in state 0, the ones still waiting to be sent.
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("select count(*)");
		sqlBuilder.append(" from ").append("tb_unsend_sms");
		sqlBuilder.append(" where ").append("state").append("=0");
		int waitCount = BackLogDBHelper.execResultToInt(sqlBuilder.toString());
		return waitCount;
	}

	public static List getExecFalse(Context context) {
		// State 2 is passed as a number here; a single digit needs no String.valueOf because
		// grouping cannot change it.
		String sql = MessageFormat.format("select * from {0} where {1}={2}",
				"tb_unsend_sms", "state",
				2);
		List models = BackLogDBHelper.getListNode(sql);
		return models;
	}

	/**
	 * Returns rows that are sent (1) or still sending (3), combined with OR in one query.
	 */
	public static List getExecTrue(Context context) {
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("select * from ").append("tb_unsend_sms");
		sqlBuilder.append(" where ").append("state").append("=")
				.append(1);

		sqlBuilder.append(" or ").append("state").append("=")
				.append(3);

		List msgs = BackLogDBHelper.getListNode(sqlBuilder.toString());
		return msgs;
	}

	/**
	 * Returns only rows in state 3.
	 */
	public static List getExecing(Context context) {
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("select * from ").append("tb_unsend_sms");
		sqlBuilder.append(" where ").append("state").append("=")
				.append(3);

		List msgs = BackLogDBHelper.getListNode(sqlBuilder.toString());
		return msgs;

	}

	/**
	 * Returns rows in state 0, the same set getExcWaitCount counts.
	 */
	public static List getExecutory(Context context) {
		String sql = MessageFormat.format("select * from {0} where {1}={2}",
				"tb_unsend_sms", "state",
				0);
		List models = BackLogDBHelper.getListNode(sql);
		return models;
	}

	/**
	 * Unlike getBackLogByFid, returns null when no row has this fid, and otherwise the first row
	 * the helper builds.
	 */
	public static BackLogModel getUnSendSmsByF_id(Context context, int f_id) {
		String sql = MessageFormat.format("select * from {0} where {1}={2}",
				"tb_unsend_sms", "fid", String.valueOf(f_id));
		List models = BackLogDBHelper.getListNode(sql);
		if (models.size() > 0) {
			return (BackLogModel) models.get(0);
		}
		return null;

	}

	/**
	 * 通过f_id判断该条信息是否存在
	 * 
	 * @param context
	 * @param f_id
	 * @return 该条信息数量
	 */
	public static int getUnSendSmsCount(Context context, int f_id) {
		// A result above 0 means a row with this fid already exists.
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("select count(*)");
		sqlBuilder.append(" from ").append("tb_unsend_sms");
		sqlBuilder.append(" where ").append("fid").append("=")
				.append(f_id);
		int unSendSmsCount = BackLogDBHelper.execResultToInt(sqlBuilder
				.toString());
		return unSendSmsCount;
	}

	/**
	 * 获得所有的待发送短信
	 * 
	 * @param context
	 * @return true 获得所有短信 false 获得的短信不全
	 */
	public static boolean getUnSendSmsData(Context context, List models,
			int start, int count) {
		// Pages through the server list: start is models.size(), so it counts anything the caller
		// already put in models. With count 20, a first page of 20 leads to a call with start 20;
		// if that returns 7, 7 < 20 ends the paging and 27 is added to the cached unsent count. A
		// String result means the request failed: everything gathered so far goes into the table
		// and the number of state-0 rows is added to the count instead. Any other result adds
		// models.size() and returns true.
		Object result = JsonAnaly.getUnSendSmsList(start, count);
		if (result instanceof ArrayList) {
			ArrayList<BackLogModel> list = (ArrayList<BackLogModel>) result;
			models.addAll(list);
			// A page of exactly count items triggers one more request; if that one comes back
			// empty, 0 < count ends the loop.
			if (list.size() >= count) {// 获取的数量>=了指定的数量,还需要获取后面的数据
				return getUnSendSmsData(context, models, models.size(), count);
			} else {// 获得的数量不够指定的数量了,不需要再获取后面的数据
				// Adds to the stored count instead of replacing it, so each completed run raises
				// the cached value again.
				BackLogModel.setUnSmsCount(context, BackLogModel.getUnSmsCount(context) + models.size());
				return true;
			}

		} else if (result instanceof String) {
			// 如果返回的结果是字符串证明访问错误，将原有的数据进行本地缓存
			BackLogDBHelper.insert(models);

			List<BackLogModel> executory = BackLogModel.getExecutory(context);
			BackLogModel.setUnSmsCount(context, BackLogModel.getUnSmsCount(context) + executory.size());
			return false;
		}
		BackLogModel.setUnSmsCount(context, BackLogModel.getUnSmsCount(context) + models.size());
		return true;
	}

	/**
	 * 通过f_id来获取发送状态
	 * 
	 * @param context
	 * @param f_id
	 * @return 返回发送状态的字段
	 */
	public static int getUnSendSmsState(Context context, int f_id) {
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("select ").append("state");
		sqlBuilder.append(" from ").append("tb_unsend_sms");
		sqlBuilder.append(" where ");
		sqlBuilder.append("fid").append("=").append(f_id);

		// Reads the state column of the row whose fid matches, as a single int through the helper.
		int state = BackLogDBHelper.execResultToInt(sqlBuilder.toString());
		return state;
	}

	/**
	 * Reads the cached unsent count, 0 when nothing has been stored; synchronized on the class,
	 * like setUnSmsCount.
	 */
	public static synchronized int getUnSmsCount(Context context) {
		return GarreNiaSharedPreferences.getSharedPreferencesValueToInt(
				ConstSharedPrefeKey.SP_UNSMS_SEND(), context, 0);
	}

	/**
	 * 将获取的数据插入表之中
	 * 
	 * @param context
	 * @param list
	 *            需要插入的list型的数据
	 */
	public static void insert(Context context, List list) {
		BackLogDBHelper.insert(list);
	}

	/**
	 * 对未发送信息数量进行缓存
	 * 
	 * @param context
	 * @param count
	 */
	public static synchronized void setUnSmsCount(Context context, int count) {
		// Overwrites the stored value; callers that want to add must read with getUnSmsCount
		// first.
		GarreNiaSharedPreferences.setSharedPreferencesValueToInt(
				ConstSharedPrefeKey.SP_UNSMS_SEND(), count, context);
	}

	/**
	 * 根据信息内容的唯一标识来修改该暂存信息
	 * 
	 * @param context
	 * @param entity
	 *            信息实体
	 */
	public static void updateByF_Id(Context context, BackLogModel entity) {
		BackLogDBHelper.updateByFid(entity);
	}

	/**
	 * The name is passed as a bound ? argument, so quotes in it need no escaping; fid is an int
	 * appended directly.
	 */
	public static void updateNameByF_Id(Context context, BackLogModel model) {
		synchronized ("lock") {
			StringBuilder sqlBuilder = new StringBuilder();
			sqlBuilder.append("update ").append("tb_unsend_sms");
			sqlBuilder.append(" set ").append("name")
					.append("=?");
			sqlBuilder.append(" where ").append("fid").append("=")
					.append(model.getF_id());

			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getWritableDatabase();
			db.execSQL(sqlBuilder.toString(), new Object[] { model.getF_name() });
			db.close();
		}
	}

	/**
	 * Marks every row still in sending state (3) as failed (2); the same as
	 * updateStateByState(context, 3, 2).
	 */
	public static void updateSendStateFial(Context context) {
		synchronized ("lock") {
			StringBuilder sqlBuilder = new StringBuilder();
			sqlBuilder.append("update ").append("tb_unsend_sms");
			sqlBuilder.append(" set ").append("state")
					.append("=" + 2);
			sqlBuilder.append(" where ").append("state").append("=")
					.append(3);

			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getWritableDatabase();
			db.execSQL(sqlBuilder.toString());
			db.close();
		}
	}

	/**
	 * Sets the state of the rows with this fid; the new state is not checked against the 0 to 3
	 * range.
	 */
	public static void updateStateByF_Id(Context context, int f_id, int state) {
		synchronized ("lock") {
			StringBuilder sqlBuilder = new StringBuilder();
			sqlBuilder.append("update ").append("tb_unsend_sms");
			sqlBuilder.append(" set ").append("state").append("=")
					.append(state);
			sqlBuilder.append(" where ").append("fid").append("=")
					.append(f_id);

			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getWritableDatabase();
			db.execSQL(sqlBuilder.toString());
			db.close();
		}
	}

	/**
	 * Moves every row in oldState to newState in one UPDATE; if the two are equal it changes
	 * nothing.
	 */
	public static void updateStateByState(Context context, int oldState,
			int newState) {
		synchronized ("lock") {
			StringBuilder sqlBuilder = new StringBuilder();
			sqlBuilder.append("update ").append("tb_unsend_sms");
			sqlBuilder.append(" set ").append("state").append("=")
					.append(newState);
			sqlBuilder.append(" where ").append("state").append("=")
					.append(oldState);

			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getWritableDatabase();
			db.execSQL(sqlBuilder.toString());
			db.close();
		}
	}

	public BackLogModel() {
		super();
	}

	/**
	 * Maps the fields to tb_unsend_sms columns, with f_id stored as fid; id is not included. The
	 * keys match the column names getBackLogByFid reads back.
	 */
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		values.put("corp_id", getF_corp_id());
		values.put("msg", getF_msg());
		values.put("receiver", getF_receiver());
		values.put("send_time", getF_send_time());
		values.put("name", getF_name());
		values.put("fid", getF_id());
		values.put("type", getType());
		values.put("state", getState());
		values.put("flag", getFlag());
		values.put("f_crmid", getF_crmid());
		return values;
	}

	public int getF_corp_id() {
		return f_corp_id;
	}

	public int getF_crmid() {
		return f_crmid;
	}

	public int getF_id() {
		return f_id;
	}

	public String getF_msg() {
		return f_msg;
	}

	public String getF_name() {
		return f_name;
	}

	public String getF_receiver() {
		return f_receiver;
	}

	public String getF_send_time() {
		return f_send_time;
	}

	public int getFlag() {
		return flag;
	}

	public int getId() {
		return id;
	}

	public int getState() {
		return state;
	}

	public int getType() {
		return type;
	}

	/**
	 * 是否是邮件消息
	 * 
	 * @return
	 */
	public boolean isEmail() {
		return flag == 2;
	}

	/**
	 * 此类型的发送信息是否是普通消息
	 * 
	 * @return
	 */
	public boolean isNorMsg() {
		return flag == 3;
	}

	/**
	 * 是否是电话消息
	 * 
	 * @return
	 */
	public boolean isPhone() {
		return flag == 1;
	}

	/**
	 * 是否是QQ消息
	 * 
	 * @return
	 */
	public boolean isQQ() {
		return flag == 5;
	}

	/**
	 * 是否是短信消息
	 * 
	 * @return
	 */
	public boolean isSms() {
		return flag == 0;
	}

	/**
	 * 是否是微信消息
	 * 
	 * @return
	 */
	public boolean isWeiXin() {
		return flag == 4;
	}

	public void setF_corp_id(int f_corp_id) {
		this.f_corp_id = f_corp_id;
	}

	public void setF_crmid(int f_crmid) {
		this.f_crmid = f_crmid;
	}

	public void setF_id(int f_id) {
		this.f_id = f_id;
	}

	public void setF_msg(String f_msg) {
		this.f_msg = f_msg;
	}

	public void setF_name(String f_name) {
		this.f_name = f_name;
	}

	public void setF_receiver(String f_receiver) {
		this.f_receiver = f_receiver;
	}

	public void setF_send_time(String f_send_time) {
		this.f_send_time = f_send_time;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setType(int type) {
		this.type = type;
	}

}
