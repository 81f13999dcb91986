/*
 * Stores message-tip records in the SQLite table tb_message_tip and maps them to and from this
 * serializable object. The static methods accept a Context that they never use. The deletes and
 * the insert-or-update open the writable database from BaseDBHelper, run their statement under a
 * monitor on the string literal "lock", and then close the database. Reads, plain insert, list
 * insert and update go through GarreNiaMessageTipDBHelper. getContentValues supplies the
 * column-to-field mapping for writes, key lookups return the first matching row or null, and list
 * queries return null rather than an empty list.
 */
package com.garrenia.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrenia.data.BaseDBHelper;
import com.garrenia.data.GarreNiaMessageTipDBHelper;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息提示
 */
public class GarreNiaMessageTip implements Serializable {

	private static final long serialVersionUID = 7389555479172487927L;

	private int _id = 0;
	private String name = ""; 
	private String nickName = "";
	private String wxAccount = ""; 
	private String mobile = ""; 
	private String tel = ""; 
	private String company = ""; 
	private String office = ""; 
	private String email = ""; 
	private String contentinfo = ""; 
	private int warntype = 0;
	private String address = ""; 
	private int tipStatus = 0; 
	private String img = ""; 
	private int crmid = 0; 
	private long uCreatTime = 0L;

	public GarreNiaMessageTip() {
	}
	
	/**
	 * The byte tipStatus and int uCreatTime widen into the int and long fields; fields not passed
	 * keep their defaults of empty string or 0.
	 */
	public GarreNiaMessageTip(byte tipStatus, int crmid, int uCreatTime, String wxAccount, String address, String nickName,
			String name, String mobile) {
		super();
		this.tipStatus = tipStatus; 

		this.crmid = crmid;
		this.uCreatTime = uCreatTime;
		this.wxAccount = wxAccount;
		this.address = address;
		this.nickName = nickName;
		this.name = name;
		this.mobile = mobile;
	}
 

	public static void delete(Context context) {
		// String literals are interned, so this block and the other synchronized ("lock") blocks
		// in this class share one monitor; reads are not inside it and can run during a write.
		synchronized ("lock") {
			// With no where clause, every row of tb_message_tip is removed.
			String sql = MessageFormat.format("delete from {0} ", "tb_message_tip");
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
			db.execSQL(sql);

			db.close();
		}
	}

	public static void delete(Context context, int id) {
		synchronized ("lock") {
			// String.valueOf keeps MessageFormat from formatting the int itself, which would add
			// grouping, e.g. id 1234 would become 1,234 and break the where clause.
			String sql = MessageFormat.format("delete from {0} where {1}={2}", "tb_message_tip",
					"_id", String.valueOf(id));
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
			db.execSQL(sql);

			db.close();
		}
	}

	public static void deleteByWXAccount(Context context, String wxAccount) {
		synchronized ("lock") {
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
			
			StringBuilder sb = new StringBuilder();
			sb.append("delete from tb_message_tip");
			// escape doubles quotes, so an account such as o'k is written as 'o''k' in the
			// literal.
			sb.append(" where wx_account=").append("'" + escape(wxAccount) + "'"); 
			
			db.execSQL(sb.toString());

			db.close();
		}
	}

	public static void deleteByaCrmid(Context context, int crmid) {
		synchronized ("lock") {
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
			
			StringBuilder sb = new StringBuilder();
			sb.append("delete from tb_message_tip");
			// crmid is written as a quoted literal, e.g. 42 gives where crmid='42'.
			sb.append(" where crmid=").append("'" + crmid + "'"); 
			
			db.execSQL(sb.toString());

			db.close();
		}
	}
 

	public static GarreNiaMessageTip getGarreNiaMessageTipByWXAccount(Context context, String wxAccount) {
		StringBuilder sb = new StringBuilder();
		sb.append("select * from tb_message_tip");
		sb.append(" where wx_account = ").append("'" + escape(wxAccount) + "'");

		// getList returns a raw List whose element is cast here; when several rows share the
		// account only the first is returned.
		List list = GarreNiaMessageTipDBHelper.getList(sb.toString());

		if (list.size() > 0) {
			return (GarreNiaMessageTip) list.get(0);
		}
		return null;
	}

	public static List getGarreNiaMessageTips(Context context) {
		String sql = "select * from tb_message_tip"; 
		List list = GarreNiaMessageTipDBHelper.getList(sql);
		// An empty result yields null, not an empty list, so callers must check for null before
		// iterating.
		if (list.size() <= 0)
			return null;

		return list;
	}

	public static List getGarreNiaMessageTips(Context context, int warntype) {
		// warntype goes into the SQL unquoted, e.g. 3 gives where warntype=3; no match also
		// returns null.
		String sql = "select * from tb_message_tip where warntype=" + String.valueOf(warntype);
		List list = GarreNiaMessageTipDBHelper.getList(sql);
		if (list.size() <= 0)
			return null;
		return list;
	}

	public static GarreNiaMessageTip getUserLiteModelByCrmid(Context context, int crmid) {
		StringBuilder sb = new StringBuilder();
		sb.append("select * from tb_message_tip");
		sb.append(" where crmid = ").append("'" + crmid + "'");

		List list = GarreNiaMessageTipDBHelper.getList(sb.toString());

		if (list.size() > 0) {
			return (GarreNiaMessageTip) list.get(0);
		}
		return null;
	}

	/**
	 * Delegates to the helper and returns its long result; this call does not take the "lock"
	 * monitor.
	 */
	public static long insert(Context context, GarreNiaMessageTip eclitemdog) {
		return GarreNiaMessageTipDBHelper.insert(eclitemdog);
	}

	/**
	 * Counts rows with this account: if any exist, all of them are overwritten with this object's
	 * values, otherwise one row is inserted.
	 */
	public static void insertOrUpdateWeiXin(Context context, GarreNiaMessageTip eclitemdog) {
		synchronized ("lock") {
			String strWXAccount = "'" + escape(eclitemdog.getWxAccount()) + "'";
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getWritableDatabase();

			// The count embeds the escaped account as a literal, while the update below binds the
			// raw account as an argument; both select the same rows.
			Cursor cursor = db.rawQuery("select count(*) from tb_message_tip where wx_account=" + strWXAccount, null);
			
			if(cursor.moveToFirst()) {
				cursor.moveToFirst();
				int rs = cursor.getInt(0);
				if(rs > 0) {
					db.update("tb_message_tip", eclitemdog.getContentValues(),
							 "wx_account=?",
							 new String[] { eclitemdog.getWxAccount() });
				}
				else {
					db.insert("tb_message_tip", null, eclitemdog.getContentValues());
				} 
			}
			else {
				// With no first row in the cursor, the object is inserted as new.
				db.insert("tb_message_tip", null, eclitemdog.getContentValues());
			}
			
			cursor.close();
			db.close();
		}
	}

	// Doubles single quotes so the value can sit inside an SQL string literal
	private static String escape(String value) {
		// String.valueOf turns a null account into the text null, so a null value is matched as
		// the literal 'null'.
		return String.valueOf(value).replace("'", "''");
	}

	public static ArrayList insertWeiXinList(Context context, List list) {
		return GarreNiaMessageTipDBHelper.WeiXinContactToInsert(list);
	}

	public static int update(Context context, GarreNiaMessageTip eclitemdog) {
		return GarreNiaMessageTipDBHelper.update(eclitemdog);
	}
	  
	public String getAddress() {
		return address;
	}

	public String getCompany() {
		return company;
	}

	/**
	 * Keys are the table's column names; _id is not put, so writes built from these values never
	 * set the row id.
	 */
	public ContentValues getContentValues() {

		ContentValues cvalues = new ContentValues();
		cvalues.put("mobile", getMobile());

		cvalues.put("tel", getTel());
		cvalues.put("name", getName());
		cvalues.put("company", getCompany());

		cvalues.put("tip_status", getTipStatus());
		cvalues.put("nick_name", getNickName());

		cvalues.put("address", getAddress());
		cvalues.put("wx_account", getWxAccount());

		cvalues.put("office", getOffice());
		cvalues.put("img", getImg());
		
		cvalues.put("crmid", getCrmid()); 
		cvalues.put("uCreatTime", getuCreatTime()); 
		
		cvalues.put("email", getEmail());
		cvalues.put("contentinfo", getContentinfo());
		cvalues.put("warntype", getWarntype());

		return cvalues;
	}

	public String getContentinfo() {
		return contentinfo;
	}

	public int getCrmid() {
		return crmid;
	}

	public String getEmail() {
		return email;
	}

	public String getImg() {
		return img;
	}

	public String getMobile() {
		return mobile;
	}

	public String getName() {
		return name;
	}

	public String getNickName() {
		return nickName;
	}

	public String getOffice() {
		return office;
	}

	public String getTel() {
		return tel;
	}

	public int getTipStatus() {
		return tipStatus;
	}

	public int getWarntype() {
		return warntype;
	}

	public String getWxAccount() {
		return wxAccount;
	}

	public int get_id() {
		return _id;
	}

	public long getuCreatTime() {
		return uCreatTime;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setContentinfo(String contentinfo) {
		this.contentinfo = contentinfo;
	}

	public void setCrmid(int crmid) {
		this.crmid = crmid;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setMobile(String mobile) {
		// A mobile of "0" is stored as empty; a null argument throws NullPointerException because
		// equals is called on it.
		if (mobile.equals("0")) {
			this.mobile = "";
		} else {
			this.mobile = mobile;
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setOffice(String office) {
		this.office = office;
	}

	public void setTel(String tel) {
		// Same rule as setMobile: "0" becomes empty and null throws.
		if (tel.equals("0")) {
			this.tel = "";
		} else {
			this.tel = tel;
		}
	}

	public void setTipStatus(int tipStatus) {
		this.tipStatus = tipStatus;
	}

	public void setWarntype(int warntype) {
		this.warntype = warntype;
	}

	public void setWxAccount(String wxAccount) {
		this.wxAccount = wxAccount;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public void setuCreatTime(long uCreatTime) {
		this.uCreatTime = uCreatTime;
	} 
}
