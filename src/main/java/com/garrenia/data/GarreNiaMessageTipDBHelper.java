/*
 * Persists GarreNiaMessageTip reminder records in tb_message_tip. Writes go in through each
 * object's getContentValues, with wx_account as the key for update, batch upsert and delete. Reads
 * come back through caller-built SQL, mapped by column name into a HashMap, a LinkedHashMap or a
 * List. Every method runs inside the same "lock" monitor as ContactUploadDBOpenhelper, opens the
 * database from BaseDBHelper and closes it before returning, so calls from both classes never
 * interleave. wx_account has no UNIQUE constraint, so insert can add a second row for an account,
 * and update and delete then act on every such row.
 */
package com.garrenia.data;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrenia.model.GarreNiaMessageTip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * @Description: 持久化消息提醒的对象
 */
@SuppressLint("UseSparseArrays")
public class GarreNiaMessageTipDBHelper {
	/**
	 * These constants are the column names used by strCreateTable and by every getColumnIndex
	 * lookup below. crmid, uCreatTime, tip_status and warntype are INTEGER columns and the rest
	 * are TEXT.
	 */
	public static final String TABLE_NAME = "tb_message_tip";
	public static final String MESSAGE_ID = "_id";
	public static final String MESSAGE_CRMID = "crmid";
	public static final String MESSAGE_NICKNAME = "nick_name";
	public static final String MESSAGE_NAME = "name";
	public static final String MESSAGE_MOBILE = "mobile";
	public static final String MESSAGE_TEL = "tel";
	public static final String MESSAGE_EMAIL = "email";
	public static final String MESSAGE_COMPANY = "company";
	public static final String MESSAGE_CREATETIME = "uCreatTime";
	public static final String MESSAGE_CONTENT = "contentinfo";
	public static final String MESSAGE_TIP_STATUS = "tip_status";	//提醒状态
	public static final String MESSAGE_ADDRESS = "address";			//详细地址
	public static final String MESSAGE_WARNTYPE = "warntype";		//提醒类型
	public static final String MESSAGE_WXACCOUNT = "wx_account";	//微信账号
	public static final String MESSAGE_OFFICE = "office";			//职务
	public static final String MESSAGE_IMG = "img";					//图片
	
	public static String strCreateTable() {
		// Readers look columns up by name, so the column order in this statement does not affect
		// them; only _id carries a key.
		String sql = "create table " + TABLE_NAME
				+ " ( " 
				+ MESSAGE_ID 			+ " integer primary key autoincrement ,"
				+ MESSAGE_TIP_STATUS 	+ " integer, "
				+ MESSAGE_CRMID 		+ " integer, "
				+ MESSAGE_CREATETIME	+ " integer, "
				+ MESSAGE_WARNTYPE 		+ " integer, "
				+ MESSAGE_NAME 			+ " text, "
				+ MESSAGE_NICKNAME 		+ " text, "
				+ MESSAGE_EMAIL 		+ " text, "
				+ MESSAGE_CONTENT 		+ " text, "
				+ MESSAGE_WXACCOUNT		+ " text, "
				+ MESSAGE_TEL 			+ " text, "
				+ MESSAGE_MOBILE 		+ " text, "
				+ MESSAGE_COMPANY 		+ " text, "
				+ MESSAGE_OFFICE		+ " text, "
				+ MESSAGE_IMG			+ " text, "
				+ MESSAGE_ADDRESS 		+ " text ) ";	
		return sql;
	}

	/**
	 * 插入数据库
	 * 插入成功返回 行号，失败返回-1
	 */
	public static long insert(GarreNiaMessageTip info) {
		synchronized ("lock") {
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
			// Because _id is an INTEGER PRIMARY KEY, the returned rowid is the new row's _id. No
			// check is made for an existing wx_account.
			long rowid = db.insert(TABLE_NAME, null, info.getContentValues());
			db.close();
			return rowid;
		}
	}
	/**
	 * 更新
	 */
	public static int update(GarreNiaMessageTip info){
		synchronized ("lock") {
			int num = -1;
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
			// The account is passed as a bound argument, so quotes in it need no escaping here.
			// The result counts the rows rewritten, 0 when the account is absent, and no row is
			// added in that case.
			num = db.update(TABLE_NAME, info.getContentValues(), MESSAGE_WXACCOUNT + "=?",new String[] { info.getWxAccount() });
			db.close();
			return num;
		}
	}
	/**
	 * 批量插入，并且判断是否存在
	 */
	public static ArrayList WeiXinContactToInsert(List<GarreNiaMessageTip> list) { 
		// The whole batch runs in one transaction on one connection, so each element's count query
		// sees the writes of earlier elements. Two entries with the same wx_account therefore give
		// one insert followed by an update, not two rows.
		synchronized ("lock") {
			ArrayList modified = new ArrayList<>();
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
			db.beginTransaction();
			for (GarreNiaMessageTip messageTip : list) {
				// 单引号转义后再拼入sql
				String wxAccount = "'"+String.valueOf(messageTip.getWxAccount()).replace("'", "''")+"'";
				String selectSql = "select count(*) from " + GarreNiaMessageTipDBHelper.TABLE_NAME
						+ " where " + GarreNiaMessageTipDBHelper.MESSAGE_WXACCOUNT + "=" + wxAccount;
				Cursor c = db.rawQuery(selectSql, null);
				if (c.moveToFirst()) {
					c.moveToFirst();
					// A count above zero rewrites every row holding the account with this
					// element's values; zero inserts a new row.
					if (c.getInt(0) > 0) {
						db.update(TABLE_NAME, messageTip.getContentValues(),
								GarreNiaMessageTipDBHelper.MESSAGE_WXACCOUNT + "=?", new String[] {
										messageTip.getWxAccount() });
					} else {
						db.insert(GarreNiaMessageTipDBHelper.TABLE_NAME, null, messageTip.getContentValues());
					}
				} else {
					db.insert(GarreNiaMessageTipDBHelper.TABLE_NAME, null, messageTip.getContentValues());
				}
				c.close();
			}
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
			return modified;
		}
	}

	public static String execResultToString(String sql) {
		synchronized ("lock") {
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
			// Returns column 0 of the first row as text; a query with no rows gives the empty
			// string.
			String result = "";
			Cursor c = db.rawQuery(sql, null);
			if (c.moveToFirst()) {
				c.moveToFirst();
				result = c.getString(0);
				c.close();
				db.close();
				return result;
			} else {
				c.close();
				db.close();
				return result;
			}
		}
	}

	@SuppressLint("UseSparseArrays")
	public static HashMap getMaps(String sql) {
		synchronized ("lock") {
			// Rows are keyed by _id, so the sql must select _id. A HashMap keeps no order, so any
			// ORDER BY in the sql is lost; getLinkedHashMap keeps it.
			HashMap<Integer, GarreNiaMessageTip> maps = new HashMap<Integer, GarreNiaMessageTip>();
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();

			Cursor c = db.rawQuery(sql, null);
			// Each index is looked up by name once before the loop. The sql must return all
			// sixteen columns under these names, as "select * from tb_message_tip ..." does.
			int id = c.getColumnIndex(GarreNiaMessageTipDBHelper.MESSAGE_ID);
			int crmId = c.getColumnIndex(GarreNiaMessageTipDBHelper.MESSAGE_CRMID);
			int createTime = c.getColumnIndex(GarreNiaMessageTipDBHelper.MESSAGE_CREATETIME);
			int email = c.getColumnIndex(GarreNiaMessageTipDBHelper.MESSAGE_EMAIL);
			int content = c.getColumnIndex(GarreNiaMessageTipDBHelper.MESSAGE_CONTENT);
			int warnTip = c.getColumnIndex(GarreNiaMessageTipDBHelper.MESSAGE_WARNTYPE);
			int name = c.getColumnIndex(GarreNiaMessageTipDBHelper.MESSAGE_NAME);
			int nick = c.getColumnIndex(GarreNiaMessageTipDBHelper.MESSAGE_NICKNAME);
			int mobile = c.getColumnIndex(GarreNiaMessageTipDBHelper.MESSAGE_MOBILE);
			int tel = c.getColumnIndex(GarreNiaMessageTipDBHelper.MESSAGE_TEL);
			int company = c.getColumnIndex(GarreNiaMessageTipDBHelper.MESSAGE_COMPANY);
			int tipStatus = c.getColumnIndex(GarreNiaMessageTipDBHelper.MESSAGE_TIP_STATUS);
			int address = c.getColumnIndex(GarreNiaMessageTipDBHelper.MESSAGE_ADDRESS);
			int officeIndex = c.getColumnIndex(GarreNiaMessageTipDBHelper.MESSAGE_OFFICE);
			int wxAccountIndex = c.getColumnIndex(GarreNiaMessageTipDBHelper.MESSAGE_WXACCOUNT);
			int imgIndex = c.getColumnIndex(GarreNiaMessageTipDBHelper.MESSAGE_IMG);

			while (c.moveToNext()) {
				GarreNiaMessageTip info = new GarreNiaMessageTip();
				info.set_id(c.getInt(id));
				info.setCrmid(c.getInt(crmId));
				info.setuCreatTime(c.getInt(createTime));
				info.setWarntype(c.getInt(warnTip));
				info.setEmail(c.getString(email));
				info.setContentinfo(c.getString(content));
				info.setMobile(c.getString(mobile));
				info.setTel(c.getString(tel));
				info.setNickName(c.getString(nick));
				info.setName(c.getString(name));
				info.setCompany(c.getString(company));
				info.setTipStatus(c.getInt(tipStatus));
				info.setWxAccount(c.getString(wxAccountIndex));
				info.setAddress(c.getString(address));
				info.setOffice(c.getString(officeIndex));
				info.setImg(c.getString(imgIndex));
				maps.put(info.get_id(), info);
			}
			c.close();
			db.close();
			return maps;
		}
	}

	public static LinkedHashMap getLinkedHashMap(String sql) {
		synchronized ("lock") {
			// Same mapping as getMaps, but the LinkedHashMap keeps insertion order, so entries
			// come out in the order the sql's ORDER BY produced.
			LinkedHashMap<Integer, GarreNiaMessageTip> linkedHashMap = new LinkedHashMap<Integer, GarreNiaMessageTip>();
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();

			Cursor c = db.rawQuery(sql, null);
			int id = c.getColumnIndex(GarreNiaMessageTipDBHelper.MESSAGE_ID);
			int crmId = c.getColumnIndex(GarreNiaMessageTipDBHelper.MESSAGE_CRMID);
			int createTime = c.getColumnIndex(GarreNiaMessageTipDBHelper.MESSAGE_CREATETIME);
			int email = c.getColumnIndex(GarreNiaMessageTipDBHelper.MESSAGE_EMAIL);
			int content = c.getColumnIndex(GarreNiaMessageTipDBHelper.MESSAGE_CONTENT);
			int warnTip = c.getColumnIndex(GarreNiaMessageTipDBHelper.MESSAGE_WARNTYPE);
			int name = c.getColumnIndex(GarreNiaMessageTipDBHelper.MESSAGE_NAME);
			int nick = c.getColumnIndex(GarreNiaMessageTipDBHelper.MESSAGE_NICKNAME);
			int mobile = c.getColumnIndex(GarreNiaMessageTipDBHelper.MESSAGE_MOBILE);
			int tel = c.getColumnIndex(GarreNiaMessageTipDBHelper.MESSAGE_TEL);
			int company = c.getColumnIndex(GarreNiaMessageTipDBHelper.MESSAGE_COMPANY);
			int tipStatus = c.getColumnIndex(GarreNiaMessageTipDBHelper.MESSAGE_TIP_STATUS);
			int address = c.getColumnIndex(GarreNiaMessageTipDBHelper.MESSAGE_ADDRESS);
			int officeIndex = c.getColumnIndex(GarreNiaMessageTipDBHelper.MESSAGE_OFFICE);
			int wxAccountIndex = c.getColumnIndex(GarreNiaMessageTipDBHelper.MESSAGE_WXACCOUNT);
			int imgIndex = c.getColumnIndex(GarreNiaMessageTipDBHelper.MESSAGE_IMG);

			while (c.moveToNext()) {
				GarreNiaMessageTip info = new GarreNiaMessageTip();
				info.set_id(c.getInt(id));
				info.setCrmid(c.getInt(crmId));
				info.setuCreatTime(c.getInt(createTime));
				info.setWarntype(c.getInt(warnTip));
				info.setEmail(c.getString(email));
				info.setContentinfo(c.getString(content));
				info.setMobile(c.getString(mobile));
				info.setTel(c.getString(tel));
				info.setNickName(c.getString(nick));
				info.setName(c.getString(name));
				info.setCompany(c.getString(company));
				info.setTipStatus(c.getInt(tipStatus));
				info.setWxAccount(c.getString(wxAccountIndex));
				info.setAddress(c.getString(address));
				info.setOffice(c.getString(officeIndex));
				info.setImg(c.getString(imgIndex));
				linkedHashMap.put(info.get_id(), info);
			}
			c.close();
			db.close();
			return linkedHashMap;
		}
	}

	/**
	 * 通过sql来查询实体滴集合
	 */
	public static List getList(String sql) {
		synchronized ("lock") {
			// Unlike the two map readers, the list is not keyed by _id and keeps every row in
			// cursor order.
			List<GarreNiaMessageTip> infos = new ArrayList<GarreNiaMessageTip>();
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();

			Cursor c = db.rawQuery(sql, null);
			int id = c.getColumnIndex(GarreNiaMessageTipDBHelper.MESSAGE_ID);
			int crmId = c.getColumnIndex(GarreNiaMessageTipDBHelper.MESSAGE_CRMID);
			int createTime = c.getColumnIndex(GarreNiaMessageTipDBHelper.MESSAGE_CREATETIME);
			int email = c.getColumnIndex(GarreNiaMessageTipDBHelper.MESSAGE_EMAIL);
			int content = c.getColumnIndex(GarreNiaMessageTipDBHelper.MESSAGE_CONTENT);
			int warnTip = c.getColumnIndex(GarreNiaMessageTipDBHelper.MESSAGE_WARNTYPE);
			int name = c.getColumnIndex(GarreNiaMessageTipDBHelper.MESSAGE_NAME);
			int nick = c.getColumnIndex(GarreNiaMessageTipDBHelper.MESSAGE_NICKNAME);
			int mobile = c.getColumnIndex(GarreNiaMessageTipDBHelper.MESSAGE_MOBILE);
			int tel = c.getColumnIndex(GarreNiaMessageTipDBHelper.MESSAGE_TEL);
			int company = c.getColumnIndex(GarreNiaMessageTipDBHelper.MESSAGE_COMPANY);
			int tipStatus = c.getColumnIndex(GarreNiaMessageTipDBHelper.MESSAGE_TIP_STATUS);
			int address = c.getColumnIndex(GarreNiaMessageTipDBHelper.MESSAGE_ADDRESS);
			int officeIndex = c.getColumnIndex(GarreNiaMessageTipDBHelper.MESSAGE_OFFICE);
			int imgIndex = c.getColumnIndex(GarreNiaMessageTipDBHelper.MESSAGE_IMG);
			int wxAccount = c.getColumnIndex(GarreNiaMessageTipDBHelper.MESSAGE_WXACCOUNT);

			while (c.moveToNext()) {
				GarreNiaMessageTip info = new GarreNiaMessageTip();
				info.set_id(c.getInt(id));
				info.setCrmid(c.getInt(crmId));
				info.setuCreatTime(c.getInt(createTime));
				info.setWarntype(c.getInt(warnTip));
				info.setEmail(c.getString(email));
				info.setContentinfo(c.getString(content));
				info.setMobile(c.getString(mobile));
				info.setTel(c.getString(tel));
				info.setNickName(c.getString(nick));
				info.setName(c.getString(name));
				info.setCompany(c.getString(company));
				info.setTipStatus(c.getInt(tipStatus));
				info.setWxAccount(c.getString(wxAccount));
				info.setAddress(c.getString(address));
				info.setOffice(c.getString(officeIndex));
				info.setImg(c.getString(imgIndex));
				infos.add(info);
			}
			c.close();
			db.close();
			return infos;
		}
	}

	/**
	 * 通过wx_account在数据库中删除对应数据
	 */
	public static void deleteByWeiXinAccount(String wxAccount) {
		synchronized ("lock") {
			// Example: account a'b produces "delete from tb_message_tip where wx_account ='a''b'".
			// Every row with that account is removed, and an unknown account leaves the table
			// unchanged.
			StringBuilder sql = new StringBuilder();
			sql.append("delete from ");
			sql.append(TABLE_NAME);
			sql.append(" where ");
			sql.append(MESSAGE_WXACCOUNT);
			sql.append(" ='");
			// 单引号转义后再拼入sql
			sql.append(String.valueOf(wxAccount).replace("'", "''"));
			sql.append("'");
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
			db.execSQL(sql.toString());
			db.close();
		}
	}

	public static int execResultToInt(String sql) {
		synchronized ("lock") {
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
			int count = -1;
			// Gives column 0 of the first row, or -1 only when the query yields no rows. A
			// count(*) query always yields a row, so it never gives -1 and returns 0 for no
			// matches.
			Cursor c = db.rawQuery(sql, null);
			if (c.moveToFirst()) {
				c.moveToFirst();
				count = c.getInt(0);
				c.close();
				db.close();
				return count;
			} else {
				c.close();
				db.close();
				return count;
			}
		}
	}
}
