/*
 * Holds one visitor's session record and persists it in the tb_visitor table, keyed mostly by
 * guid, with lookups by guid, vid or client_id. The static readers each open the BaseDBHelper
 * database, run one query, copy the first row into a new object and close cursor and database.
 * They do this while holding the interned "lock" string monitor, which serialises them with each
 * other and with UtypeModel's writer. Writes go through getContentValues, synchronously in
 * insertOrUpdate or on the helper's thread pool in update. The visitor count is kept in shared
 * preferences rather than the table.
 */
package com.garrenia.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.data.BaseDBHelper;

import com.garrenia.tool.GarreNiaSharedPreferences;

import java.io.Serializable;

public class VisitorMode implements Serializable {
	/**
	 * 12 hours in milliseconds: 1000 * 60 * 60 * 24 = 86,400,000, halved to 43,200,000, which
	 * still fits an int.
	 */
	public static final int TIMEOUT = 1000 * 60 * 60 * 24 / 2;// 保存12小时

	private static final long serialVersionUID = 2258616621478000432L;

	/**
	 * 会话表相关信息,已加入数据库
	 */
	private int vid;
	/**
	 * Empty-string defaults keep text fields non-null until a setter or cursor value replaces
	 * them; vname is only filled from the table, since no constructor sets it.
	 */
	private String vname = "";
	private int vtime = 0;
	private String vfrom = "";
	private String vpage = "";
	private String vip = "";
	private String address = "";
	private int vcount;
	private String guid;
	/**
	 * Stored in the back_id column, as clientId is in client_id.
	 */
	private int backUpId = 0;
	private int clientId = 0;
	/**
	 * csid and vstate are not written by getContentValues, so visitors read back from the table
	 * have them at 0.
	 */
	private int csid;// 分组的
	private int scheme;// 客服离线方案设置
	private int vstate;
	private String keyword = "";

	// 以下变量不必存入数据库
	private String txtContent = "";
	/**
	 * contentType, like txtContent, lives only in memory.
	 */
	private int contentType;

	public VisitorMode() {
		super();
	}

	/**
	 * 用于新的访客呼入
	 */
	public VisitorMode(int vid, int vstate, int csid, short scheme,
			int clientId, int autoId, int vtime, int vcount, int contentType,
			String guid, String vfrom, String keywrod, String vip,
			String vaddress, String vpage) {
		// vname stays empty and backUpId 0 here; the short scheme widens to int.
		super();
		this.vid = vid;
		this.vstate = vstate;
		this.clientId = clientId;
		this.csid = csid;
		this.scheme = scheme;
		this.vtime = vtime;
		this.vcount = vcount;
		this.vip = vip;
		this.guid = guid;
		this.vfrom = vfrom;
		this.keyword = keywrod;
		this.address = vaddress;
		this.vpage = vpage;
	}

	/**
	 * 用于加载数据库
	 */
	public VisitorMode(int vid, String guid, String vfrom, String keyword,
			String address, String vip, String vpage, int vstate, int csid,
			int scheme, int vcount, int vtime) {
		// Goes through the setters, which store values unchanged; clientId, backUpId and vname
		// keep their defaults.
		super();
		this.setVid(vid);
		this.setGuid(guid);
		this.setVfrom(vfrom);
		this.setKeyword(keyword);
		this.setAddress(address);
		this.setVip(vip);
		this.setVpage(vpage);
		this.setVstate(vstate);
		this.setCsid(csid);
		this.setScheme(scheme);
		this.setVcount(vcount);
		this.setVtime(vtime);
	}

	/**
	 * Minimal form setting only id, state, group and scheme; vpt_id is stored as the scheme.
	 */
	public VisitorMode(int visitorId, int visitorState, int vcsid, int vpt_id) {
		super();
		this.setVid(visitorId);
		this.setVstate(visitorState);
		this.setCsid(vcsid);
		this.setScheme(vpt_id);
	}

	/**
	 * 获取访客Id
	 */
	public static String getGuidByUid(Context context, int uid) {
		synchronized ("lock") {
			// An empty string, not null, is returned when no visitor has this vid.
			String rect_guid = "";
			StringBuilder sql = new StringBuilder();
			sql.append("select guid from tb_visitor");
			sql.append(" where vid=");
			sql.append(String.valueOf(uid));
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql.toString(), null);
			if (cursor.moveToFirst()) {
				cursor.moveToFirst();
				rect_guid = cursor.getString(cursor
						.getColumnIndex("guid"));
			}
			cursor.close();
			db.close();
			return rect_guid;
		}
	}

	/**
	 * 根据guid获得名称
	 */
	public static String getNameByGuid(Context context, String guid) {
		synchronized ("lock") {
			// Returns "" when no row matches; String.valueOf binds a null guid as the text "null".
			String name = "";
			StringBuilder sql = new StringBuilder();
			sql.append("select vname from tb_visitor");
			sql.append(" where guid=?");
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql.toString(),
					new String[] { String.valueOf(guid) });

			if (cursor.moveToFirst()) {
				cursor.moveToFirst();
				name = cursor.getString(cursor
						.getColumnIndex("vname"));
			}
			cursor.close();
			db.close();
			return name;
		}
	}

	/**
	 * 获取访客的未读数
	 */
	public static int getUnreadCount(Context context, String guid) {
		// sum() is an aggregate, so the query yields one row even when no guid matches; count
		// keeps 0 when no row is read.
		StringBuilder sql = new StringBuilder();
		sql.append("select sum(unread) from tb_visitor");
		sql.append(" where guid=?");

		synchronized ("lock") {
			int count = 0;
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql.toString(),
					new String[] { String.valueOf(guid) });
			if (cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
			cursor.close();
			db.close();
			return count;
		}
	}

	/**
	 * 根据clientid获得VisitorMode
	 */
	public static VisitorMode getVisitorByClientID(Context context, int clientid) {

		synchronized ("lock") {
			// Null when no row matches, and only the first row is copied. Columns back_id,
			// vaddress and client_id map to backUpId, address and clientId, while csid, vstate,
			// contentType and txtContent are not read.
			VisitorMode vistormode = null;
			StringBuilder sql = new StringBuilder();
			sql.append("select * from tb_visitor");
			sql.append(" where client_id=");
			sql.append(String.valueOf(clientid));
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql.toString(), null);
			if (cursor.moveToFirst()) {
				cursor.moveToFirst();
				vistormode = new VisitorMode();
				vistormode
						.setVid(cursor.getInt(cursor
								.getColumnIndex("vid")));
				vistormode
						.setGuid(cursor.getString(cursor
								.getColumnIndex("guid")));
				// clientId comes from the argument, since the row was selected by that value.
				vistormode.setClientId(clientid);
				vistormode
						.setBackUpId(cursor.getInt(cursor
								.getColumnIndex("back_id")));
				vistormode
						.setAddress(cursor.getString(cursor
								.getColumnIndex("vaddress")));
				vistormode
						.setKeyword(cursor.getString(cursor
								.getColumnIndex("keyword")));
				vistormode
						.setScheme(cursor.getInt(cursor
								.getColumnIndex("scheme")));
				vistormode
						.setVcount(cursor.getInt(cursor
								.getColumnIndex("vcount")));
				vistormode.setVfrom(cursor.getString(cursor
						.getColumnIndex("vfrom")));
				vistormode.setVname(cursor.getString(cursor
						.getColumnIndex("vname")));
				vistormode.setVip(cursor.getString(cursor
						.getColumnIndex("vip")));
				vistormode.setVpage(cursor.getString(cursor
						.getColumnIndex("vpage")));
				vistormode.setVtime(cursor.getInt(cursor
						.getColumnIndex("vtime")));
			}
			cursor.close();
			db.close();
			return vistormode;
		}
	}

	/**
	 * 根据guid、获得VisitorMode
	 */
	public static VisitorMode getVisitorByGuid(Context context, String guid) {

		synchronized ("lock") {
			// Same column mapping as getVisitorByClientID, but the guid is bound as a query
			// parameter and copied from the argument.
			VisitorMode vistormode = null;
			StringBuilder sql = new StringBuilder();
			sql.append("select * from tb_visitor");
			sql.append(" where guid=?");
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql.toString(),
					new String[] { String.valueOf(guid) });
			if (cursor.moveToFirst()) {
				cursor.moveToFirst();
				vistormode = new VisitorMode();
				vistormode
						.setVid(cursor.getInt(cursor
								.getColumnIndex("vid")));
				vistormode.setGuid(guid);
				vistormode
						.setClientId(cursor.getInt(cursor
								.getColumnIndex("client_id")));
				vistormode
						.setBackUpId(cursor.getInt(cursor
								.getColumnIndex("back_id")));
				vistormode
						.setAddress(cursor.getString(cursor
								.getColumnIndex("vaddress")));
				vistormode
						.setKeyword(cursor.getString(cursor
								.getColumnIndex("keyword")));
				vistormode
						.setScheme(cursor.getInt(cursor
								.getColumnIndex("scheme")));
				vistormode
						.setVcount(cursor.getInt(cursor
								.getColumnIndex("vcount")));
				vistormode.setVfrom(cursor.getString(cursor
						.getColumnIndex("vfrom")));
				vistormode.setVname(cursor.getString(cursor
						.getColumnIndex("vname")));
				vistormode.setVip(cursor.getString(cursor
						.getColumnIndex("vip")));
				vistormode.setVpage(cursor.getString(cursor
						.getColumnIndex("vpage")));
				vistormode.setVtime(cursor.getInt(cursor
						.getColumnIndex("vtime")));
			}
			cursor.close();
			db.close();
			return vistormode;
		}
	}

	/**
	 * 根据vid获得VisitorMode
	 */
	public static VisitorMode getVisitorByUid(Context context, int int_vid) {

		synchronized ("lock") {
			// Same mapping again, with the vid appended to the SQL as a number and copied from the
			// argument.
			VisitorMode vistormode = null;
			StringBuilder sql = new StringBuilder();
			sql.append("select * from tb_visitor");
			sql.append(" where vid=");
			sql.append(String.valueOf(int_vid));
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql.toString(), null);
			if (cursor.moveToFirst()) {
				cursor.moveToFirst();
				vistormode = new VisitorMode();
				vistormode.setVid(int_vid);
				vistormode
						.setGuid(cursor.getString(cursor
								.getColumnIndex("guid")));
				vistormode
						.setClientId(cursor.getInt(cursor
								.getColumnIndex("client_id")));
				vistormode
						.setBackUpId(cursor.getInt(cursor
								.getColumnIndex("back_id")));
				vistormode
						.setAddress(cursor.getString(cursor
								.getColumnIndex("vaddress")));
				vistormode
						.setKeyword(cursor.getString(cursor
								.getColumnIndex("keyword")));
				vistormode
						.setScheme(cursor.getInt(cursor
								.getColumnIndex("scheme")));
				vistormode
						.setVcount(cursor.getInt(cursor
								.getColumnIndex("vcount")));
				vistormode.setVfrom(cursor.getString(cursor
						.getColumnIndex("vfrom")));
				vistormode.setVname(cursor.getString(cursor
						.getColumnIndex("vname")));
				vistormode.setVip(cursor.getString(cursor
						.getColumnIndex("vip")));
				vistormode.setVpage(cursor.getString(cursor
						.getColumnIndex("vpage")));
				vistormode.setVtime(cursor.getInt(cursor
						.getColumnIndex("vtime")));
			}
			cursor.close();
			db.close();
			return vistormode;
		}
	}

	public static Integer getVisitorClientIdByGuid(Context context, String guid) {

		synchronized ("lock") {
			StringBuilder sql = new StringBuilder();
			sql.append("select client_id from tb_visitor");
			sql.append(" where guid=?");
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql.toString(),
					new String[] { String.valueOf(guid) });

			if (cursor.moveToFirst()) {
				cursor.moveToFirst();
				int result = cursor.getInt(cursor
						.getColumnIndex("client_id"));
				// Only positive ids are returned; a stored 0 or negative value, or a missing row,
				// gives 0, e.g. client_id -5 returns 0. Cursor and database are closed on both
				// paths.
				if (result > 0) {
					cursor.close();
					db.close();
					return result;
				}
			}
			cursor.close();
			db.close();
			return 0;
		}
	}

	/**
	 * static synchronized locks VisitorMode.class, a different monitor from "lock"; an unset
	 * preference reads as 0.
	 */
	public static synchronized int getVisitorCount(Context context) {
		return GarreNiaSharedPreferences.getSharedPreferencesValueToInt(
				ConstSharedPrefeKey.SP_VISITOR_COUNT(), context, 0);
	}

	/**
	 * 插入或者更新访客
	 */
	public static void insertOrUpdate(Context context, VisitorMode visitor) {
		synchronized ("lock") {
			// guid is the match key: any existing row with it is overwritten with every column
			// from getContentValues, including vid and client_id; otherwise a row is inserted.
			String guid = visitor.getGuid();
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getWritableDatabase();

			Cursor cursor = db
					.rawQuery("select count(*) from tb_visitor where guid=?",
							new String[] { String.valueOf(guid) });

			if (cursor.moveToFirst()) {
				cursor.moveToFirst();
				int cnt = cursor.getInt(0);
				if (cnt > 0) {
					// 执行更新操作
					db.update("tb_visitor",
							visitor.getContentValues(),
							"guid=?",
							new String[] { String.valueOf(visitor.getGuid()) });
				} else {
					// 执行插入
					db.insert("tb_visitor", null,
							visitor.getContentValues());
				}
			} else {
				db.insert("tb_visitor", null,
						visitor.getContentValues());
			}
			cursor.close();
			db.close();
		}
	}

	/**
	 * Shares the class monitor with getVisitorCount, so a read and a write of the count do not
	 * interleave.
	 */
	public static synchronized void setVisitorCount(int count, Context context) {
		GarreNiaSharedPreferences.setSharedPreferencesValueToInt(
				ConstSharedPrefeKey.SP_VISITOR_COUNT(), count, context);
	}

	/**
	 * 更新之前的对象
	 */
	public static void update(Context context, final VisitorMode visitor) {
		// Runs later on the helper's pool, so the caller returns before the row changes. The
		// visitor's fields are read when the task runs, not when update is called, and nothing is
		// inserted when no row has the guid.
		BaseDBHelper.getThreadPool().execute(new Runnable() {
			public void run() {
				synchronized ("lock") {
					SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
							.getWritableDatabase();
					db.update("tb_visitor",
							visitor.getContentValues(),
							"guid=?",
							new String[] { String.valueOf(visitor.getGuid()) });
					db.close();
				}
			}
		});
	}

	public String getAddress() {
		return address;
	}

	public int getBackUpId() {
		return backUpId;
	}

	public int getClientId() {
		return clientId;
	}

	public int getContentType() {
		return contentType;
	}

	/**
	 * Writes thirteen columns; csid, vstate, txtContent and contentType are left out. getVfrom is
	 * called here, so an empty source is stored as its default label.
	 */
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		values.put("vid", getVid());
		values.put("vtime", getVtime());
		values.put("keyword", getKeyword());
		values.put("vfrom", getVfrom());
		values.put("vpage", getVpage());
		values.put("vcount", getVcount());
		values.put("vname", getVname());
		values.put("vip", getVip());
		values.put("vaddress", getAddress());
		values.put("guid", getGuid());
		values.put("scheme", getScheme());
		values.put("back_id", getBackUpId());
		values.put("client_id", getClientId());
		return values;
	}

	public int getCsid() {
		return csid;
	}

	public String getGuid() {
		return guid;
	}

	public String getKeyword() {
		return keyword;
	}

	public int getScheme() {
		return scheme;
	}

	public String getTxtContent() {
		return txtContent;
	}

	public int getVcount() {
		return vcount;
	}

	public String getVfrom() {
		// Null or empty vfrom is replaced by a fixed label and saved into the field, so this
		// getter changes the object and later writes store the label.
		if (vfrom == null || vfrom.equals("")) {
			vfrom = "直接输入";
		}
		return vfrom;
	}

	public int getVid() {
		return vid;
	}

	public String getVip() {
		return vip;
	}

	public String getVname() {
		return vname;
	}

	public String getVpage() {
		return vpage;
	}

	public int getVstate() {
		return vstate;
	}

	public int getVtime() {
		return vtime;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBackUpId(int backUpId) {
		this.backUpId = backUpId;
	}

	public void setClientId(int clientId) {
		this.clientId = clientId;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public void setCsid(int csid) {
		this.csid = csid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setScheme(int scheme) {
		this.scheme = scheme;
	}

	public void setTxtContent(String txtContent) {
		this.txtContent = txtContent;
	}

	public void setVcount(int vcount) {
		this.vcount = vcount;
	}

	public void setVfrom(String vfrom) {
		this.vfrom = vfrom;
	}

	public void setVid(int vid) {
		this.vid = vid;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public void setVname(String vname) {
		this.vname = vname;
	}

	public void setVpage(String vpage) {
		this.vpage = vpage;
	}

	public void setVstate(int vstate) {
		this.vstate = vstate;
	}

	public void setVtime(int vtime) {
		this.vtime = vtime;
	}
}
