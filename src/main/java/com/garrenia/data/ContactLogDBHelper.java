/*
 * Defines the contact-log SQLite table and static helpers that create, read, insert, update and
 * clear it. Each reader runs the caller's raw SQL on a readable database from BaseDBHelper. It
 * turns every cursor row into a ContactLogModel or a GarreNiaUserNode and returns either a list or
 * an insertion-ordered LinkedHashMap with its own key rule: uid, time string or guid. Every method
 * synchronizes on the interned literal "lock", so these methods never run at the same time, and
 * each closes the database before it returns. Readers find columns by name, so the query must
 * select every column a method looks up.
 */
package com.garrenia.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrenia.activity.MainActivity;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.comparator.ContactLogModelComparator;
import com.garrenia.model.ContactLogModel;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.EcUserLiteNode;
import com.garrenia.tool.TimeDateFunction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class ContactLogDBHelper  {

	/**
	 * Table and column names shared by the create statement and by every getColumnIndex lookup
	 * below, so renaming a constant changes both the schema and the reads.
	 */
	public  static final String TABLE_NAME = "tb_contactlog";
	
	/**
	 * Autoincrement primary key, and the only column update() matches on.
	 */
	public static final String CONTACT_ID = "_id";
	
	public static final String CONTACT_UID = "uid";
	
	public static final String CONTACT_UNAME = "uname";
	
	public static final String CONTACT_CONTENT = "content";
	
	public static final String CONTACT_TIME = "_time";
	
	public static final String CONTACT_MSGTYPE = "msgtype";
	
	public static final String CONTACT_CHATSTATE = "chatstate";
	
	public static final String CONTACT_TEL = "tel";
	
	public static final String CONTACT_FID = "fid";
	
	public static final String CONTACT_RES = "res";
	
	public static final String CONTACT_SMS_REPORT_RES = "sms_report_res";
	
	public static final String CONTACT_CONTENT_TYPE = "content_type";
	
	public static final String CONTACT_UTYPE = "utype";
	
	public static final String CONTACT_GUID = "guid";
	
	public static final String CONTACT_UNREAD = "unread";
	
	public static final String CONTACT_GROUP_COUNT = "group_count";
	
	/**
	 * Only builds the create statement; the caller must execute it. Column order here does not
	 * matter to the readers because they locate columns by name, but msgtype is declared text
	 * while every reader fetches it with getInt.
	 */
	public static String strCreateTable(){
		StringBuffer sb = new StringBuffer();
		sb.append("create table ").append(TABLE_NAME)
		.append(" ( ").append(CONTACT_ID)
		.append(" integer primary key autoincrement ,")
		.append(CONTACT_UID).append(" integer, ")
		.append(CONTACT_UNAME).append(" text, ")
		.append(CONTACT_CONTENT).append(" text, ")
		.append(CONTACT_GUID).append(" text, ")
		.append(CONTACT_TIME).append(" integer, ")
		.append(CONTACT_UNREAD).append(" integer, ")
		.append(CONTACT_CHATSTATE).append(" integer, ")
		.append(CONTACT_TEL).append(" text, ")
		.append(CONTACT_RES).append(" integer, ")
		.append(CONTACT_FID).append(" integer, ")
		.append(CONTACT_SMS_REPORT_RES).append(" integer, ")
		.append(CONTACT_CONTENT_TYPE).append(" integer, ")
		.append(CONTACT_UTYPE).append(" integer, ")
		.append(CONTACT_GROUP_COUNT).append(" integer, ")
		.append(CONTACT_MSGTYPE).append(" text )");
		return sb.toString();
	}
	/**
	 * 转换查询语句拿到的结果集为LinkedHashMap，并按群发类型筛选联系人
	 * @param sql 查询的sql语句 
	 * @return LinkedHashMap,其中key为uid，value为对应的联系人
	 */
	public static LinkedHashMap getClientLinkedHashMap(String sql,Context context,int ec_type,HashMap hashmap){
		// String literals are interned, so every method here locks the same monitor, as does any
		// other code that synchronizes on the literal "lock".
		synchronized ("lock") {
			LinkedHashMap map = new LinkedHashMap();
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
			Cursor cursor = db.rawQuery(sql,  null);
			// getColumnIndex returns -1 for a column the query did not select, so the query must
			// include uid, uname and _time.
			int uidIndex = cursor.getColumnIndex(CONTACT_UID);	
			int unameIndex = cursor.getColumnIndex(CONTACT_UNAME);
			int timeIndex = cursor.getColumnIndex(CONTACT_TIME);
			while(cursor.moveToNext()){
				GarreNiaUserNode m = new GarreNiaUserNode();
				int uid = cursor.getInt(uidIndex);
				// Rows with uid 0 or below are skipped. So are rows whose uid has no local
				// GarreNiaUserNode. The stored value is the looked-up model, not m; m only carries
				// the uid for the key.
				if(uid > 0){
					// The row time is converted once to a date-time and set on the looked-up
					// model, which is the object actually stored.
					long time = cursor.getLong(timeIndex);
					m.setF_create_time(TimeDateFunction.toDateTime(time));
					String uname = cursor.getString(unameIndex);
					m.setUid(uid);
					m.setUname(uname);
					GarreNiaUserNode model = GarreNiaUserNode.getUserLiteModelByUid(context,uid);
					if (model != null) {
						model.setF_create_time(TimeDateFunction.toDateTime(time));
						// 按群发类型筛选，utype为5的联系人不参与群发
						if(ec_type == 10){
							// Type 10 also requires an F_qq_id above 0 and the uid to be a key in
							// hashmap; a null hashmap therefore yields an empty result for this
							// type.
							if(model.getF_qq_id() > 0 && model.getuType() != 5){
								if(hashmap!=null && hashmap.containsKey(model.getUid())){
									// Keys come from the row uid. A duplicate uid replaces the
									// stored model but keeps the position of its first insertion.
									map.put(m.getUid(), model);
								}
							}
						}else if(ec_type == 8){
							// Type 8 keeps only contacts with a non-empty mobile number.
							if(model.getMobile()!=null && model.getMobile().length() > 0 && model.getuType() != 5){
								map.put(m.getUid(), model);
							}
						}else if(ec_type == 9){
							if(model.getuType() != 5){
								// Type 9 prefers a mobile number. It falls back to a non-empty tel
								// only when MainActivity.mainActivity.f_is_vplan is 1, so any
								// other value drops contacts that have only a tel.
								if(model.getMobile()!=null && model.getMobile().length() > 0){
									map.put(m.getUid(), model);
								}else if(MainActivity.mainActivity.f_is_vplan==1){
									if(model.getTel()!=null && model.getTel().length() > 0){
										map.put(m.getUid(), model);
									}
								}
							}
						}else{
							// Any ec_type other than 8, 9 or 10 keeps every contact found locally,
							// with no utype check.
							map.put(m.getUid(), model);
						}
					}
				}
			}
			// Cursor and database are closed only after the loop, while the lock is still held.
			cursor.close();
			db.close();
			return map;
		}
	}
	/**
	 * 转换查询语句拿到的结果集为LinkedHashMap
	 * @param sql 查询的sql语句 
	 * @return LinkedHashMap,其中key为uid（内容可替换时）或时间，value对应实体本身
	 */
	public static LinkedHashMap<String,ContactLogModel> getLinkedHashMap(String sql){
		// Reads every column into a ContactLogModel, adds a face for two message kinds, and keys
		// each entry by either uid or time.
		synchronized ("lock") {
			LinkedHashMap<String,ContactLogModel> map = new LinkedHashMap<String,ContactLogModel>();
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
			Cursor cursor = db.rawQuery(sql,  null);
			// All sixteen columns must be present in the query, or the matching getInt/getString
			// call receives index -1.
			int idIndex = cursor.getColumnIndex(CONTACT_ID);
			int uidIndex = cursor.getColumnIndex(CONTACT_UID);
			int unameIndex = cursor.getColumnIndex(CONTACT_UNAME);
			int contentIndex = cursor.getColumnIndex(CONTACT_CONTENT);
			int timeIndex = cursor.getColumnIndex(CONTACT_TIME);
			int unreadIndex = cursor.getColumnIndex(CONTACT_UNREAD);
			int msgtypeIndex = cursor.getColumnIndex(CONTACT_MSGTYPE);
			int chatstateIndex = cursor.getColumnIndex(CONTACT_CHATSTATE);
			int telIndex =cursor.getColumnIndex(CONTACT_TEL);
			int resIndex = cursor.getColumnIndex(CONTACT_RES);
			int fidIndex = cursor.getColumnIndex(CONTACT_FID);
			int smsReportResIndex = cursor.getColumnIndex(CONTACT_SMS_REPORT_RES);
			int contentTypeIndex = cursor.getColumnIndex(CONTACT_CONTENT_TYPE);
			int uTypeIndex = cursor.getColumnIndex(CONTACT_UTYPE);
			int guidIndex = cursor.getColumnIndex(CONTACT_GUID);
			int contactGroupCountIndex = cursor.getColumnIndex(CONTACT_GROUP_COUNT);
			while(cursor.moveToNext()){
				ContactLogModel  m = new ContactLogModel();
				int msgtype = cursor.getInt(msgtypeIndex);
				long time = cursor.getLong(timeIndex);
				m.setId(cursor.getInt(idIndex));
				m.setUid(cursor.getInt(uidIndex));
				m.setContent(cursor.getString(contentIndex));
				m.setMsgType(msgtype);
				m.setTime(time);
				m.setUname(cursor.getString(unameIndex));
				m.setChatState(cursor.getInt(chatstateIndex));
				m.setTel(cursor.getString(telIndex));
				m.setFid(cursor.getInt(fidIndex));
				m.setRes(cursor.getInt(resIndex));
				m.setContentType(cursor.getInt(contentTypeIndex));
				m.setSms_report_res(cursor.getInt(smsReportResIndex));
				m.setuType(cursor.getInt(uTypeIndex));
				m.setGuid(cursor.getString(guidIndex));
				m.setGroup_count(cursor.getInt(contactGroupCountIndex));
				m.setUnread(cursor.getInt(unreadIndex));
				// msgtype 4 takes its face from the row uid. Share messages use fid instead, and
				// their guid is overwritten with the "name" column looked up for that fid, so the
				// stored guid no longer matches the table.
				if(msgtype == 4){
					m.setF_face(EcUserLiteNode.getEcUserPicByUid(m.getUid()));
				}else if(m.isShareMsg()){
					m.setF_face(EcUserLiteNode.getEcUserPicByUid(m.getFid()));
					m.setGuid(EcUserLiteNode.getEcUserLiteColuNameByUidString(GarreNiaApp.instance.getApplicationContext(), m.getFid() ,"name"));
				}
				// Replaceable-content rows collapse to one entry per uid, and all other rows to
				// one per time. Example: rows uid 42 at time 100 and uid 42 at time 200, both
				// replaceable, leave a single key "42" holding the time-200 row. It stays in the
				// slot the first row took.
				if(m.isContentReplace()){
					map.put(String.valueOf(m.getUid()), m);
				}else{	
					map.put(String.valueOf(time), m);
				}
			}
			cursor.close();
			db.close();
			return map;
		}
		
	}
	
	/**
	 * Builds a uid-keyed map of GarreNiaUserNode for the conversations the query returns, using
	 * group placeholders or locally stored contact records.
	 */
	public static LinkedHashMap getLinkedHashMap(String sql,Context context){
		synchronized ("lock") {
			LinkedHashMap map = new LinkedHashMap();
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
			Cursor cursor = db.rawQuery(sql,  null);
			int uidIndex = cursor.getColumnIndex(CONTACT_UID);
			int unameIndex = cursor.getColumnIndex(CONTACT_UNAME);
			int msgtypeIndex = cursor.getColumnIndex(CONTACT_MSGTYPE);
			int timeIndex = cursor.getColumnIndex(CONTACT_TIME);
			int contactGroupCountIndex = cursor.getColumnIndex(CONTACT_GROUP_COUNT);
			while(cursor.moveToNext()){
				GarreNiaUserNode  m = new GarreNiaUserNode();
				int uid = cursor.getInt(uidIndex);
				// Rows with uid 0 or below are dropped without any lookup.
				if(uid > 0){
					long time = cursor.getLong(timeIndex);
					m.setF_create_time(TimeDateFunction.toDateTime(time));
					String uname = cursor.getString(unameIndex);
					int msgtype = cursor.getInt(msgtypeIndex);
					int uGroupCount = cursor.getInt(contactGroupCountIndex);
					m.setUid(uid);
					m.setUname(uname);
					// Friend id and group count are set on m, but they survive only for msgtype 5
					// and 6 rows; the other branch stores a separately looked-up model instead.
					m.setF_friend_id(GarreNiaUserNode.getFriendIdByUid(uid));
					m.setCount(uGroupCount);
					// 多人讨论组
					if(msgtype == 6){
						// Groups get negative uType values, -1 here and -2 for msgtype 5, which
						// keeps them apart from looked-up contacts. An empty uname is replaced by
						// a fixed default name.
						m.setuType(-1);
						StringBuilder sb = new StringBuilder();
						if (uname.equals("")) {
							sb.append("多人讨论组");
						} else {
							sb.append(uname);
						}
						m.setUname(sb.toString());
						map.put(m.getUid(), m);
					// EC群
					}else if(msgtype == 5){
						m.setuType(-2);
						StringBuilder sb = new StringBuilder();
						if (uname.equals("")) {
							sb.append("EC群");
						} else {
							sb.append(uname);
						}
						m.setUname(sb.toString());
						map.put(m.getUid(), m);
					}else{
						// Lookup order is uid first, then uid treated as a friend id, then
						// EcUserLiteNode. A row that matches none of the three is left out of the
						// map.
						GarreNiaUserNode model = GarreNiaUserNode.getUserLiteModelByUid(context,uid);
						if (model != null) {
							model.setF_create_time(TimeDateFunction.toDateTime(time));
							map.put(m.getUid(), model);
						}else{
							model = GarreNiaUserNode.getUserLiteModelByFriendId(context,uid);
							if(model != null){
								model.setF_create_time(TimeDateFunction.toDateTime(time));
								map.put(m.getUid(), model);
							}else{
								model = EcUserLiteNode.getGarreNiaUserNodeByUid(uid);
								if(model != null){
									// Only models from the third source have uType forced to 1;
									// the first two keep whatever uType they were loaded with.
									model.setuType(1);
									model.setF_create_time(TimeDateFunction.toDateTime(time));
									map.put(m.getUid(), model);
								}
							}
						}
					}
				}
			}
			cursor.close();
			db.close();
			return map;
		}
		
	}
	
	/**
	 * Merges an optional in-memory message with the query rows, sorts them all with
	 * ContactLogModelComparator, then keys them like the single-argument version.
	 */
	public static LinkedHashMap<String,ContactLogModel> getLinkedHashMap(String sql,ContactLogModel chatMsg){
		synchronized ("lock") {
			LinkedHashMap<String,ContactLogModel> map = new LinkedHashMap<String,ContactLogModel>();
			ArrayList<ContactLogModel> arrayMap = new ArrayList<ContactLogModel>();
			// A null chatMsg is ignored. Otherwise it joins the sort and can replace, or be
			// replaced by, a row with the same key.
			if(chatMsg != null){
				arrayMap.add(chatMsg);
			}
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
			Cursor cursor = db.rawQuery(sql,  null);
			int idIndex = cursor.getColumnIndex(CONTACT_ID);	
			int uidIndex = cursor.getColumnIndex(CONTACT_UID);	
			int unameIndex = cursor.getColumnIndex(CONTACT_UNAME);
			int contentIndex = cursor.getColumnIndex(CONTACT_CONTENT);
			int timeIndex = cursor.getColumnIndex(CONTACT_TIME);
			int unreadIndex = cursor.getColumnIndex(CONTACT_UNREAD);
			int msgtypeIndex = cursor.getColumnIndex(CONTACT_MSGTYPE);
			int chatstateIndex = cursor.getColumnIndex(CONTACT_CHATSTATE);
			int telIndex =cursor.getColumnIndex(CONTACT_TEL);
			int resIndex = cursor.getColumnIndex(CONTACT_RES);
			int fidIndex = cursor.getColumnIndex(CONTACT_FID);
			int smsReportResIndex = cursor.getColumnIndex(CONTACT_SMS_REPORT_RES);
			int contentTypeIndex = cursor.getColumnIndex(CONTACT_CONTENT_TYPE);
			int uTypeIndex = cursor.getColumnIndex(CONTACT_UTYPE);
			int guidIndex = cursor.getColumnIndex(CONTACT_GUID);
			int contactGroupCountIndex = cursor.getColumnIndex(CONTACT_GROUP_COUNT);
			while(cursor.moveToNext()){
				ContactLogModel  m = new ContactLogModel();
				int msgtype = cursor.getInt(msgtypeIndex);
				long time = cursor.getLong(timeIndex);
				m.setId(cursor.getInt(idIndex));
				m.setUid(cursor.getInt(uidIndex));
				m.setContent(cursor.getString(contentIndex));
				m.setMsgType(msgtype);
				m.setTime(time);
				m.setUname(cursor.getString(unameIndex));
				m.setChatState(cursor.getInt(chatstateIndex));
				m.setTel(cursor.getString(telIndex));
				m.setFid(cursor.getInt(fidIndex));
				m.setRes(cursor.getInt(resIndex));
				m.setContentType(cursor.getInt(contentTypeIndex));
				m.setSms_report_res(cursor.getInt(smsReportResIndex));
				m.setuType(cursor.getInt(uTypeIndex));
				m.setGuid(cursor.getString(guidIndex));
				m.setGroup_count(cursor.getInt(contactGroupCountIndex));
				m.setUnread(cursor.getInt(unreadIndex));
				// Only msgtype 4 gets a face here. Share messages are not given an fid-based face
				// or name, unlike in getLinkedHashMap(String).
				if(msgtype == 4){
					m.setF_face(EcUserLiteNode.getEcUserPicByUid(m.getUid()));
				}
				arrayMap.add(m);
			}
			// Sorting happens before keying, so map order follows the comparator. For a duplicate
			// key, the last entry in sorted order wins the value while the first one fixes the
			// position.
			Collections.sort(arrayMap, new ContactLogModelComparator());
			Iterator<ContactLogModel> it = arrayMap.iterator();
			while(it.hasNext()){
				ContactLogModel cl = it.next();
				// Same rule as above: replaceable-content entries are keyed by uid string, others
				// by time string.
				if(cl.isContentReplace()){
					map.put(String.valueOf(cl.getUid()), cl);
				}else{	
					map.put(String.valueOf(cl.getTime()), cl);
				}
			}
			cursor.close();
			db.close();
			return map;
		}
	}
	/**
	 * 根据guid来获取linkedhashmap
	 * @param sql 查询的sql语句 
	 * @return LinkedHashMap,其中key为guid（guid为空时取uid），value对应实体本身
	 */
	public static LinkedHashMap<String,ContactLogModel> getLinkedHashMapBykeyGUID(String sql){
		synchronized ("lock") {
			LinkedHashMap<String,ContactLogModel> map = new LinkedHashMap<String,ContactLogModel>();
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
			Cursor cursor = db.rawQuery(sql,  null);
			int idIndex = cursor.getColumnIndex(CONTACT_ID);	
			int uidIndex = cursor.getColumnIndex(CONTACT_UID);	
			int unameIndex = cursor.getColumnIndex(CONTACT_UNAME);
			int contentIndex = cursor.getColumnIndex(CONTACT_CONTENT);
			int timeIndex = cursor.getColumnIndex(CONTACT_TIME);
			int unreadIndex = cursor.getColumnIndex(CONTACT_UNREAD);
			int msgtypeIndex = cursor.getColumnIndex(CONTACT_MSGTYPE);
			int chatstateIndex = cursor.getColumnIndex(CONTACT_CHATSTATE);
			int telIndex =cursor.getColumnIndex(CONTACT_TEL);
			int resIndex = cursor.getColumnIndex(CONTACT_RES);
			int fidIndex = cursor.getColumnIndex(CONTACT_FID);
			int smsReportResIndex = cursor.getColumnIndex(CONTACT_SMS_REPORT_RES);
			int contentTypeIndex = cursor.getColumnIndex(CONTACT_CONTENT_TYPE);
			int uTypeIndex = cursor.getColumnIndex(CONTACT_UTYPE);
			int guidIndex = cursor.getColumnIndex(CONTACT_GUID);
			int contactGroupCountIndex = cursor.getColumnIndex(CONTACT_GROUP_COUNT);
			// Fields are copied as stored, with no face lookup or name default.
			while(cursor.moveToNext()){
				ContactLogModel m = new ContactLogModel();
				m.setId(cursor.getInt(idIndex));
				m.setContent(cursor.getString(contentIndex));
				m.setMsgType(cursor.getInt(msgtypeIndex));
				m.setTime(cursor.getLong(timeIndex));
				m.setUid(cursor.getInt(uidIndex));
				m.setUname(cursor.getString(unameIndex));
				m.setUnread(cursor.getInt(unreadIndex));
				m.setChatState(cursor.getInt(chatstateIndex));
				m.setTel(cursor.getString(telIndex));
				m.setFid(cursor.getInt(fidIndex));
				m.setRes(cursor.getInt(resIndex));
				m.setContentType(cursor.getInt(contentTypeIndex));
				m.setSms_report_res(cursor.getInt(smsReportResIndex));
				m.setuType(cursor.getInt(uTypeIndex));
				m.setGuid(cursor.getString(guidIndex));
				m.setGroup_count(cursor.getInt(contactGroupCountIndex));
				// A non-empty guid is the key, and otherwise the uid string is. Example: guid ""
				// with uid 7 gives key "7". A later row with the same key replaces the value but
				// keeps the first position.
				if(!m.getGuid().equals("")){
					map.put(m.getGuid(), m);
				}else{
					map.put(String.valueOf(m.getUid()), m);
				}
			}
			cursor.close();
			db.close();
			return map;
		}
	}
	
	
	/**
	 * 通过传入的SQL获取对应集合
	 * @param sql
	 * @return
	 */
	public static ArrayList<ContactLogModel> getList(String sql){
		// Returns every row in query order with no filtering or de-duplication; an empty result
		// gives an empty list.
		synchronized ("lock") {
			ArrayList<ContactLogModel> list = new ArrayList();
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
			Cursor cursor = db.rawQuery(sql,  null);
			int idIndex = cursor.getColumnIndex(CONTACT_ID);	
			int uidIndex = cursor.getColumnIndex(CONTACT_UID);	
			int unameIndex = cursor.getColumnIndex(CONTACT_UNAME);
			int contentIndex = cursor.getColumnIndex(CONTACT_CONTENT);
			int timeIndex = cursor.getColumnIndex(CONTACT_TIME);
			int unreadIndex = cursor.getColumnIndex(CONTACT_UNREAD);
			int msgtypeIndex = cursor.getColumnIndex(CONTACT_MSGTYPE);
			int chatstateIndex = cursor.getColumnIndex(CONTACT_CHATSTATE);
			int telIndex =cursor.getColumnIndex(CONTACT_TEL);
			int fidIndex = cursor.getColumnIndex(CONTACT_FID);
			int resIndex = cursor.getColumnIndex(CONTACT_RES);
			int smsReportResIndex = cursor.getColumnIndex(CONTACT_SMS_REPORT_RES);
			int contentTypeIndex = cursor.getColumnIndex(CONTACT_CONTENT_TYPE);
			int uTypeIndex = cursor.getColumnIndex(CONTACT_UTYPE);
			int guidIndex = cursor.getColumnIndex(CONTACT_GUID);
			int contactGroupCountIndex = cursor.getColumnIndex(CONTACT_GROUP_COUNT);
			while(cursor.moveToNext()){
				ContactLogModel  m = new ContactLogModel();
				int msgtype = cursor.getInt(msgtypeIndex);
				String uname = cursor.getString(unameIndex);
				m.setId(cursor.getInt(idIndex));
				m.setContent(cursor.getString(contentIndex));
				m.setMsgType(msgtype);
				m.setTime(cursor.getLong(timeIndex));
				m.setUid(cursor.getInt(uidIndex));
				m.setUnread(cursor.getInt(unreadIndex));
				m.setChatState(cursor.getInt(chatstateIndex));
				m.setTel(cursor.getString(telIndex));
				m.setFid(cursor.getInt(fidIndex));
				m.setSms_report_res(cursor.getInt(smsReportResIndex));
				m.setContentType(cursor.getInt(contentTypeIndex));
				m.setRes(cursor.getInt(resIndex));
				m.setuType(cursor.getInt(uTypeIndex));
				m.setGuid(cursor.getString(guidIndex));
				m.setGroup_count(cursor.getInt(contactGroupCountIndex));
				// 多人讨论组未命名时使用默认名称
				if(msgtype == 6 && uname.equals("")){
					m.setUname("多人讨论组");
				}else{
					m.setUname(uname);
				}
				list.add(m);
			}
			cursor.close();
			db.close();
			return list;
		}
	}
	
	public static long insert(ContactLogModel  m){
		synchronized ("lock") {
			// SQLiteDatabase.insert returns the new row id, or -1 on error, and that value is
			// passed straight back to the caller.
			long result = -1;
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
			result = db.insert(TABLE_NAME, null, m.getContentValues());
			db.close();
			return result;
		}
		
	}
	
	
	public static void update(ContactLogModel  m){
		synchronized ("lock") {
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
			// Matches on _id alone, so m must carry the id of an existing row. With an unknown id
			// nothing changes, and the affected-row count is discarded.
			db.update(TABLE_NAME, m.getContentValues(), " _id=? ", new String[]{String.valueOf(m.getId())});
			db.close();
		}
		
	}
	
	/**
	 * Removes every row but keeps the table and its schema.
	 */
	public static void delete(){
		synchronized ("lock") {
			StringBuffer sb = new StringBuffer();
			sb.append("delete from ").append(TABLE_NAME);
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
			db.execSQL(sb.toString());
			db.close();
		}
		
	}
	/**
	 * Returns the first column of the first row as an int, or 0 when the query returns no rows.
	 * Example: a count query over 3 matching rows returns 3. A real value of 0 and an empty result
	 * look the same to the caller.
	 */
	public static int execResultToInt(String sql) {

		synchronized ("lock") {
			int result = 0;
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			// Both branches close the cursor and the database before the single return.
			if(cursor.moveToFirst()){
				cursor.moveToFirst();
				result = cursor.getInt(0);
				cursor.close();
				db.close();
			}else{
				cursor.close();
				db.close();
			}
			return result;
		}
	}
}
