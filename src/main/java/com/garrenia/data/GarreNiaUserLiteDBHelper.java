/*
 * Stores contact and group rows in the single SQLite table tb_userlite and reads them back as
 * GarreNiaUserNode, ContactInfo or grouping maps. Static builders return SQL strings that callers
 * hand to the generic readers such as execResultToInt, getList, getHashMap and getObjectList,
 * while the write methods insert, update or delete rows directly. Each method here that opens a
 * database does so through GarreniaUserBaseDBHelper while holding the "ecliteuser_lock" monitor,
 * then closes the cursor and the database before returning; the overloads that receive an
 * SQLiteDatabase leave closing it to the caller. Readers resolve column indexes once per query and
 * pass them to getModelByCursor, using -1 for columns they do not want.
 */
package com.garrenia.data;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.comparator.EcClientListSortComparator;
import com.garrenia.comparator.PinyinComparator;
import com.garrenia.conste.ConstSharedPrefeGroupIndex;
import com.garrenia.control.ViewContactData;
import com.garrenia.model.ChoiceContactGroupModel;
import com.garrenia.model.ContactInfo;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.tool.ConfigInfo;
import com.garrenia.tool.HanziToPinyin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Has only static members, so it is never instantiated and keeps no state of its own; everything
 * it knows lives in the database table.
 */
@SuppressLint("UseSparseArrays")
public class GarreNiaUserLiteDBHelper {
	
	/**
	 * Every statement built or executed below targets this one table, whose schema comes from
	 * strCreateTable.
	 */
	public static final String TABLE_NAME = "tb_userlite";

	/**
	 * Autoincrement primary key; readers that pass its index copy it into the node through set_id.
	 */
	public static final String NODE_ID = "_id";

	public static final String NODE_GUID = "guid";

	/**
	 * Queries treat 1 as a group node (getList, strGetDepartmentByPid, getGroupList) and 0 as the
	 * entries selected by the list builders such as str_queryEcUserList.
	 */
	public static final String NODE_TYPE = "nodeType";

	/**
	 * Parent node id; getHashMapData, getObjectList and the getLinkdedHashMap readers turn a
	 * stored 0 into -1, and getObjectList groups rows by this value.
	 */
	public static final String NODE_PID = "pid";
	// 人员ID
	public static final String NODE_UID = "uid";

	/**
	 * Key used by updateFriend and contactToInsertByFriendID; getListSearch and getHashMapData
	 * fall back to it when a row's uid is missing or zero.
	 */
	public static final String NODE_FRIEND_ID = "friend_id";
	public static final String NODE_UTYPE = "utype";// 2:表示客户员工关系，6:表示分享的员工

	public static final String NODE_UNAME = "uname";

	public static final String NODE_COMPANY = "company";

	public static final String NODE_Mobile = "mobile";

	public static final String NODE_TEL = "tel";
	
	/**
	 * getFriendGroupList does not read this column but recomputes it with getDepartCountByPid.
	 */
	public static final String NODE_COUNT = "count";
	
	/**
	 * For group nodes getList replaces the stored value with the index kept in shared preferences.
	 */
	public static final String NODE_SORT = "sort";
	
	public static final String NODE_F_CALL = "f_call";
	
	//电子邮箱
	public static final String NODE_F_EMAIL = "f_email";
	//创建时间
	public static final String NODE_F_Create_Time = "f_create_time";
	//任务标签
	public static final String NODE_F_Tagids = "f_tagids";
	
	//工作职位
	public static final String NODE_JOB = "job";
	
	/**
	 * Filled by contactToInsert and contactToInsertByFriendID from HanziToPinyin before each
	 * write, so it follows the name as stored.
	 */
	public static final String NODE_NAME_PINYIN = "uname_pinyin";
	
	/**
	 * When this is above zero and the face path is empty, getModelByCursor looks the face up in
	 * the QQ friends table.
	 */
	public static final String NODE_F_QQ_ID = "f_qq_id"; 
	
	public static final String NODE_IMG_PATH = "f_face";
	
	/**
	 * Equals the -1 that Cursor.getColumnIndex returns for a missing column, and getModelByCursor
	 * skips any index equal to -1, so passing it means the field stays unset.
	 */
	public static final int colu_null = -1;

	/**
	 * Chooses which ContentValues contactToInsert uses when a row already exists: type_updateList
	 * takes getContentValuesUpdate, anything else the full getContentValues.
	 */
	public static class InserUpdateType {
		
		public static final int type_nor = 0;

		public static final int type_updateList = 1; 
	}

	/**
	 * Builds the CREATE TABLE statement; ids, counts, sort, utype and the QQ id are integers, and
	 * names, phones, emails, times, tags, job, pinyin and face path are text.
	 */
	public static String strCreateTable() {
		StringBuffer sb = new StringBuffer();
		sb.append("create table " + TABLE_NAME);
		sb.append(" ( " + NODE_ID + " integer primary key autoincrement ,");
		sb.append(NODE_UID + " integer, ");
		sb.append(NODE_PID + " integer, ");
		sb.append(NODE_UTYPE + " integer, ");
		sb.append(NODE_TYPE + " integer, ");
		sb.append(NODE_COUNT + " integer, ");
		sb.append(NODE_SORT + " integer, ");
		sb.append(NODE_UNAME + " text, ");
		sb.append(NODE_Mobile + " text, ");
		sb.append(NODE_COMPANY + " text, ");
		sb.append(NODE_FRIEND_ID + " integer, ");
		sb.append(NODE_GUID + " text, ");
		sb.append(NODE_TEL + " text, ");
		sb.append(NODE_F_CALL + " text, ");
		sb.append(NODE_F_EMAIL + " text, ");
		sb.append(NODE_F_Create_Time + " text, ");
		sb.append(NODE_F_Tagids + " text, ");
		sb.append(NODE_JOB + " text, ");
		sb.append(NODE_NAME_PINYIN + " text, ");
		sb.append(NODE_IMG_PATH + " text ,");
		sb.append(NODE_F_QQ_ID + " integer )");
		return sb.toString();
	}

	/**
	 * Inserts one node with its full ContentValues and returns the new row id, or -1 when
	 * SQLiteDatabase.insert fails.
	 */
	public static long insert(GarreNiaUserNode liteNode) {
		// Identical string literals are interned by Java, so every block naming "ecliteuser_lock"
		// locks the same object and all helpers here run one at a time; a nested call back into
		// this class re-enters the monitor.
		synchronized ("ecliteuser_lock") {
			long rowID = -1;
			SQLiteDatabase dbWriter = GarreniaUserBaseDBHelper.getBaseDBHelper()
					.getWritableDatabase();
			rowID = dbWriter.insert(TABLE_NAME, null,
					liteNode.getContentValues());
			// The database is opened and closed on each call, so nothing stays open between helper
			// calls.
			dbWriter.close();
			return rowID;
		}
	}
	
	/**
	 * 按照父id获取该节点下部门的个数的sql
	 * @param pid		部门父id
	 * @param utype		utype=6：分享员工关系，=2：客户管理
	 */
	public static String strGetDepartCount(int pid, int utype) {
		// Counts nodeType 0 rows directly under one parent for one utype; for example pid 3 and
		// utype 6 gives "select count(*) from tb_userlite where pid=3 and nodeType=0 and utype=6".
		StringBuffer sb = new StringBuffer();
		sb.append("select count(*) from " + TABLE_NAME);
		sb.append(" where " + NODE_PID + "=" + pid);
		sb.append(" and " + NODE_TYPE + "=0");
		sb.append(" and " + NODE_UTYPE + "=" + utype);
		return sb.toString();
	}
	
	/**
	 * 修改了友员
	 * @param liteNode
	 * @return
	 */
	public static int updateFriend(GarreNiaUserNode liteNode) {
		// Rewrites every row whose friend_id matches the node, whatever its utype, and returns how
		// many rows changed, 0 when none matched.
		synchronized ("ecliteuser_lock") {
			int rowID = 0;
			SQLiteDatabase dbWriter = GarreniaUserBaseDBHelper.getBaseDBHelper().getWritableDatabase();
			rowID = dbWriter.update(TABLE_NAME, liteNode.getContentValues(), NODE_FRIEND_ID + "=?", new String[] { String.valueOf(liteNode.getF_friend_id()) });
			dbWriter.close();
			return rowID;
		}
	}
	
	/**
	 * Same as updateFriend but matched on uid; the result is the number of rows updated.
	 */
	public static int updateUid(GarreNiaUserNode liteNode) {
		synchronized ("ecliteuser_lock") {
			int rowID = 0;
			SQLiteDatabase dbWriter = GarreniaUserBaseDBHelper.getBaseDBHelper()
					.getWritableDatabase();
			rowID = dbWriter.update(TABLE_NAME, liteNode.getContentValues(),
					NODE_UID + "=?", new String[] { String.valueOf(liteNode.getUid()) });
			dbWriter.close();
			return rowID;
		}
	}
	
	/**
	 * 同步员工列表查询id是否存在
	 * 
	 * @param uid
	 */
	public static String queryCountByCrmid(int uid) {
		// The uid is quoted, but because the column is declared integer SQLite converts '12' to a
		// number before comparing, so it still matches the stored 12.
		StringBuffer sb = new StringBuffer();
		sb.append("select count(*) from " + TABLE_NAME + " where "
				+ NODE_UID + " = " + "'" + uid + "'");
		return sb.toString();
	}

	/**
	 * Removes every row with this uid, including group and member rows that share the value.
	 */
	public static void delete(int crm_id) {
		synchronized ("ecliteuser_lock") {
			StringBuffer sb = new StringBuffer("delete from " + TABLE_NAME
					+ " where " + NODE_UID + " = " + crm_id);
			SQLiteDatabase mDb = GarreniaUserBaseDBHelper.getBaseDBHelper()
					.getWritableDatabase();
			mDb.execSQL(sb.toString());
			mDb.close();
		}
	}

	/**
	 * 查询员工是否存在联系列表中
	 * 
	 * @param number
	 */
	public static String queryCountByNumber(String number) {
		StringBuffer sb = new StringBuffer();
		// sqlEscapeString wraps the value in single quotes and doubles any quote inside it; a null
		// number becomes the text 'null' through String.valueOf.
		String quotedNumber = DatabaseUtils.sqlEscapeString(String.valueOf(number));
		// One count covers both phone columns, so a number stored as a landline still counts as
		// present.
		sb.append("select count(*) from " + TABLE_NAME + " where "
				+ NODE_Mobile + " = " + quotedNumber);
		sb.append(" or " + NODE_TEL + " = " + quotedNumber);
		return sb.toString();
	}

	/**
	 * Runs any query and returns the first column of the first row as an int, or -1 when the query
	 * returns no rows.
	 */
	public static int execResultToInt(String Sql) {
		synchronized ("ecliteuser_lock") {
			int result = -1;
			SQLiteDatabase mDb = GarreniaUserBaseDBHelper.getBaseDBHelper()
					.getReadableDatabase();
			Cursor baseCursor = mDb.rawQuery(Sql, null);
			if (baseCursor.moveToFirst()) {
				baseCursor.moveToFirst();
				result = baseCursor.getInt(0);
				baseCursor.close();
				mDb.close();
			} else {
				baseCursor.close();
				mDb.close();
			}
			return result;
		}
	}

	/**
	 * String counterpart of execResultToInt; with no rows the result is the empty string rather
	 * than null.
	 */
	public static String execResultToString(String Sql) {
		synchronized ("ecliteuser_lock") {
			String result = "";
			SQLiteDatabase mDb = GarreniaUserBaseDBHelper.getBaseDBHelper()
					.getReadableDatabase();
			Cursor baseCursor = mDb.rawQuery(Sql, null);
			if (baseCursor.moveToFirst()) {
				baseCursor.moveToFirst();
				result = baseCursor.getString(0);
				baseCursor.close();
				mDb.close();
			} else {
				baseCursor.close();
				mDb.close();
			}
			return result;
		}
	}

	/**
	 * Uses the caller's database and leaves it open, so the caller must close it; the cursor is
	 * still closed here.
	 */
	public static String execResultToString(String Sql, SQLiteDatabase mDb) {
		synchronized ("ecliteuser_lock") {
			String result = "";
			Cursor baseCursor = mDb.rawQuery(Sql, null);
			if (baseCursor.moveToFirst()) {
				baseCursor.moveToFirst();
				result = baseCursor.getString(0);
				baseCursor.close();
			} else {
				baseCursor.close();
			}
			return result;
		}
	}

	/**
	 * Reads only uid, friend_id and utype from the first row, so the query must select those
	 * columns; with no rows it returns null.
	 */
	public static GarreNiaUserNode execResultToNode(String Sql) {
		synchronized ("ecliteuser_lock") {
			GarreNiaUserNode node = null;
			SQLiteDatabase mDb = GarreniaUserBaseDBHelper.getBaseDBHelper().getReadableDatabase();
			Cursor baseCursor = mDb.rawQuery(Sql, null);
			if (baseCursor != null && baseCursor.moveToFirst()) {
				int nameCloumn = baseCursor.getColumnIndex(NODE_UID);
				int OrderCloumn = baseCursor.getColumnIndex(NODE_FRIEND_ID);
				int OrderCloumn2 = baseCursor.getColumnIndex(NODE_UTYPE);
				node = new GarreNiaUserNode();
				node.setUid(baseCursor.getInt(nameCloumn));
				node.setF_friend_id(baseCursor.getInt(OrderCloumn));
				node.setuType(baseCursor.getInt(OrderCloumn2));
				baseCursor.close();
				mDb.close();
			} else {
				baseCursor.close();				
				mDb.close();
			}
			return node;
		}
	}

	/**
	 * 插入到UserLite表中
	 * 
	 * @param listNode
	 */
	public static ArrayList contactToInsert(List listNode, boolean isInfluec,
			int updaType) {
		// Upserts a batch of nodes by uid inside one transaction: for each node it refreshes the
		// pinyin name, looks up an existing row with the same uid, then updates it or inserts a
		// new one.
		synchronized ("ecliteuser_lock") {
			ArrayList node = new ArrayList();
			try {
					// With the transaction, either every insert and update in the batch is
					// committed or, if something throws before setTransactionSuccessful,
					// endTransaction rolls all of them back.
					SQLiteDatabase dataB = GarreniaUserBaseDBHelper.getBaseDBHelper().getWritableDatabase();
					dataB.beginTransaction();
					Cursor baseCursor = null;
					int iuid = 0;
					ContentValues values = null;
					try {
					for (int i = 0; i < listNode.size(); i++) {
						GarreNiaUserNode userNode = (GarreNiaUserNode) listNode.get(i);
						// Kept outside the loop body's declarations so the uid is available for
						// the lookup query built below.
						iuid = userNode.getUid();
						// 更新拼音
						userNode.setUnamePinYin(HanziToPinyin
								.hanziToPinyin(userNode.getUname()));
						
						String sql = "select " + NODE_UID + " from "
								+ TABLE_NAME + " where " + NODE_UID + "="
								+ iuid;
						
						baseCursor = dataB.rawQuery(sql, null);
						if (baseCursor.moveToFirst()) {
							baseCursor.moveToFirst();
							// The selected value is the uid itself, so a matching row whose uid is
							// zero or negative fails this test and the node is inserted as another
							// row instead of updating it.
							if (baseCursor.getInt(0) > 0) {
								// For type_updateList the narrower getContentValuesUpdate is
								// written, so columns it leaves out keep their stored values.
								if (updaType == InserUpdateType.type_updateList) {
									values = userNode.getContentValuesUpdate();
								} else {
									values = userNode.getContentValues();
								}
								dataB.update(TABLE_NAME, values, NODE_UID
										+ "=?", new String[] { String
										.valueOf(userNode.getUid()) });
								Log.i(ConfigInfo.GARRENIA_LOGTAG,
										"contactToInsert update");
							} else {
								dataB.insert(TABLE_NAME, null,
										userNode.getContentValues());
							}
						}else{
							// No row with this uid exists yet, so the node is added with its full
							// ContentValues.
							dataB.insert(TABLE_NAME, null,
									userNode.getContentValues());
						}
						baseCursor.close();
					}
				dataB.setTransactionSuccessful();
					} finally {
						// Only needed when an exception leaves the current cursor open; in the
						// normal path it is already closed at the end of each iteration.
						if (baseCursor != null && !baseCursor.isClosed()) {
							baseCursor.close();
						}
						dataB.endTransaction();
						dataB.close();
					}
			} catch (Exception e) {
				// Any exception from opening, writing or committing ends here, and the caller
				// still receives a list rather than the exception.
				node = new ArrayList();
			}
			return node;
		}
	}

	/**
	 * Synchronises the shared employees (utype 6) with the given list by friend_id: each node is
	 * updated or inserted, then every utype 6 row whose friend_id is not in the list is deleted,
	 * all in one transaction.
	 */
	public static ArrayList contactToInsertByFriendID(List listNode) {
		synchronized ("ecliteuser_lock") {
			ArrayList alNode = new ArrayList();
			SQLiteDatabase dataB = GarreniaUserBaseDBHelper.getBaseDBHelper()
					.getWritableDatabase();
			dataB.beginTransaction();

			// Starts by matching all shared employees; the loop and the check after it add the
			// friend_id filter.
			String whereClause = " where "
					+ GarreNiaUserLiteDBHelper.NODE_UTYPE + " = 6";
			StringBuilder friendIds = new StringBuilder();
			for (int i = 0; i < listNode.size(); i++) {
				GarreNiaUserNode userNode = (GarreNiaUserNode) listNode.get(i);
				// Each node narrows the delete. For example, friend ids 11 and 12 give " where
				// utype = 6 and friend_id not in (11,12)".
				if (friendIds.length() > 0) {
					friendIds.append(",");
				}
				friendIds.append(userNode.getF_friend_id());
				int friendID = userNode.getF_friend_id();
				Cursor baseCursor = null;
				// 更新拼音
				userNode.setUnamePinYin(HanziToPinyin.hanziToPinyin(userNode
						.getUname()));

				// Counts only utype 6 rows with this friend_id to decide between update and
				// insert.
				String sql = "select count(*) from " + TABLE_NAME
						+ " where " + NODE_UTYPE + " = " + "6"
						+ " and " + NODE_FRIEND_ID + "=" + friendID;

				baseCursor = dataB.rawQuery(sql, null);
				if (baseCursor.moveToFirst()) {
					baseCursor.moveToFirst();
					if (baseCursor.getInt(0) > 0) {
						// The update matches on friend_id and on the node's own utype value taken
						// from the node.
						dataB.update(TABLE_NAME, userNode
								.getContentValues(), NODE_FRIEND_ID
								+ "=?" + " and " + NODE_UTYPE + "=?",
								new String[] {
										String.valueOf(userNode
												.getF_friend_id()),
										String.valueOf(userNode.getuType()) });
						Log.i("info",
								"update contactToInsertByFriendID===="
										+ String.valueOf(userNode
												.getF_friend_id()));
					} else {
						dataB.insert(TABLE_NAME, null, userNode
								.getContentValues());
						Log.i("info",
								"insert contactToInsertByFriendID===="
										+ String.valueOf(userNode
												.getF_friend_id()));
					}
				}
				baseCursor.close();
			}
			// With an empty input list no filter is added, so the delete below removes every utype
			// 6 row.
			if (friendIds.length() > 0) {
				whereClause += " and "
						+ GarreNiaUserLiteDBHelper.NODE_FRIEND_ID + " not in ("
						+ friendIds + ")";
			}
			// 删除列表中已不存在的分享员工
			dataB
					.execSQL("delete from " + GarreNiaUserLiteDBHelper.TABLE_NAME
							+ whereClause);
			// Marks the transaction successful so endTransaction commits the updates, inserts and
			// delete together.
			dataB.setTransactionSuccessful();
			dataB.endTransaction();
			dataB.close();
			return alNode;
		}
	}
	/**
	 * 根据条件查询联系人的个数
	 */
	public static Integer getDepartCountByPid(int pid,int utype){
		// Runs strGetDepartCount and returns the count, or 0 when the cursor has no row.
		synchronized ("ecliteuser_lock") {
			int count = 0;
			SQLiteDatabase mDb = GarreniaUserBaseDBHelper.getBaseDBHelper().getReadableDatabase();
			Cursor cursor = mDb.rawQuery(GarreNiaUserLiteDBHelper.strGetDepartCount(pid, utype), null);
			if (cursor.moveToFirst()) {
				cursor.moveToFirst();
				count = cursor.getInt(0);
				cursor.close();
				mDb.close();
			} else {
				cursor.close();
				mDb.close();
			}
			return count;
		}
	}
	/**
	 * 根据查询条件查询List
	 * 
	 * @param Sql
	 */
	public static List getList(String Sql) {
		// Maps every row of the query to a full node; columns the query does not select get index
		// -1 and are left unset by getModelByCursor.
		synchronized ("ecliteuser_lock") {
			SQLiteDatabase mDb = GarreniaUserBaseDBHelper.getBaseDBHelper().getReadableDatabase();
			Cursor cursor = mDb.rawQuery(Sql, null);
			List list = new ArrayList();
			int index_email = cursor.getColumnIndex(NODE_F_EMAIL); // 邮箱
			int index = cursor.getColumnIndex(NODE_ID);
			int index2 = cursor.getColumnIndex(NODE_UID);
			int index3 = cursor.getColumnIndex(NODE_UNAME);
			int index4 = cursor.getColumnIndex(NODE_Mobile);
			int index5 = cursor.getColumnIndex(NODE_TEL);
			int index6 = cursor.getColumnIndex(NODE_COMPANY);
			int index7 = cursor.getColumnIndex(NODE_PID);
			int index8 = cursor.getColumnIndex(NODE_TYPE);
			int index9 = cursor.getColumnIndex(NODE_COUNT);
			int index10 = cursor.getColumnIndex(NODE_SORT);
			int index11 = cursor.getColumnIndex(NODE_FRIEND_ID);
			int index12 = cursor.getColumnIndex(NODE_GUID);
			int index13 = cursor.getColumnIndex(NODE_UTYPE);
			int index14 = cursor.getColumnIndex(NODE_NAME_PINYIN);
			int index15 = cursor.getColumnIndex(NODE_F_CALL);
			
			int index16 = cursor.getColumnIndex(NODE_F_Create_Time); // 创建时间
			int index17 = cursor.getColumnIndex(NODE_F_Tagids);// 标签
			int index18 = cursor.getColumnIndex(NODE_JOB); // 职位
			
			int index19 = cursor.getColumnIndex(NODE_F_QQ_ID);
			int index20 = cursor.getColumnIndex(NODE_IMG_PATH);
			
	
			while (cursor.moveToNext()) {
				// Arguments follow getModelByCursor's order, not the index numbers: id, uid,
				// friend_id, name, mobile, tel, pid, company, nodeType, count, sort, guid, utype,
				// call, pinyin, email, create time, tags, job, QQ id, face.
				GarreNiaUserNode node = getModelByCursor(cursor, index, index2,
						index11, index3, index4, index5, index7, index6, index8,
						index9, index10, index12, index13, index15, index14,
						index_email, index16, index17, index18, index19, index20);
				node.setState(null);
				// 分组节点使用本地保存的排序
				if(node.getNodeType() == 1){
					// Group nodes take their sort value from shared preferences keyed by the
					// group's uid, overriding the stored sort column.
					node.setSort(ConstSharedPrefeGroupIndex.getSharePrefeGroupIndex(GarreNiaApp.instance.getApplicationContext(), node.getUid()));
				}
				list.add(node);
			}
			// Sorting is decided by the first row only: if it is a group node the whole list is
			// ordered by EcClientListSortComparator, otherwise the cursor order is kept.
			if(list.size()>0){
				GarreNiaUserNode node = (GarreNiaUserNode) list.get(0);
				if(node.getNodeType() == 1){
					Collections.sort(list, new EcClientListSortComparator());
				}
			}			
			cursor.close();
			mDb.close();
			return list;
		}
	}

	/**
	 * Lightweight search reader filling only mobile, uid, name, pid, friend_id, utype and face for
	 * each row, in cursor order.
	 */
	public static ArrayList getListSearch(String Sql) {
		synchronized ("ecliteuser_lock") {
			SQLiteDatabase mDb = GarreniaUserBaseDBHelper.getBaseDBHelper()
					.getReadableDatabase();
			ArrayList list = new ArrayList();
			Cursor cursor = mDb.rawQuery(Sql, null);
			int index2 = cursor.getColumnIndex(NODE_UID);
			int index3 = cursor.getColumnIndex(NODE_UNAME);
			int index4 = cursor.getColumnIndex(NODE_Mobile);
			int index7 = cursor.getColumnIndex(NODE_PID);
			int index11 = cursor.getColumnIndex(NODE_FRIEND_ID);
			int index13 = cursor.getColumnIndex(NODE_UTYPE);
			int index14 = cursor.getColumnIndex(NODE_IMG_PATH);
			while (cursor.moveToNext()) {
				GarreNiaUserNode sNode = new GarreNiaUserNode();
				sNode.setMobile(cursor.getString(index4));
				sNode.setUid(cursor.getInt(index2));
				sNode.setUname(cursor.getString(index3));
				sNode.setPid(cursor.getInt(index7));
				sNode.setF_friend_id(cursor.getInt(index11));
				sNode.setuType(cursor.getInt(index13));
				sNode.setF_face(cursor.getString(index14));
				list.add(sNode);
			}
			cursor.close();
			mDb.close();
			return list;
		}
	}
	
	/**
	 * Same fields as the one-argument getListSearch, with a uid fallback and an optional filter
	 * against a caller's map.
	 */
	public static ArrayList getListSearch(String Sql,int type,HashMap hashSearch) {
		synchronized ("ecliteuser_lock") {
			SQLiteDatabase mDb = GarreniaUserBaseDBHelper.getBaseDBHelper()
					.getReadableDatabase();
			ArrayList list = new ArrayList();
			Cursor cursor = mDb.rawQuery(Sql, null);
			int index2 = cursor.getColumnIndex(NODE_UID);
			int index3 = cursor.getColumnIndex(NODE_UNAME);
			int index4 = cursor.getColumnIndex(NODE_Mobile);
			int index7 = cursor.getColumnIndex(NODE_PID);
			int index11 = cursor.getColumnIndex(NODE_FRIEND_ID);
			int index13 = cursor.getColumnIndex(NODE_UTYPE);
			int index14 = cursor.getColumnIndex(NODE_IMG_PATH);
			while (cursor.moveToNext()) {
				GarreNiaUserNode sNode = new GarreNiaUserNode();
				sNode.setMobile(cursor.getString(index4));
				sNode.setUid(cursor.getInt(index2));
				sNode.setUname(cursor.getString(index3));
				sNode.setPid(cursor.getInt(index7));
				sNode.setF_friend_id(cursor.getInt(index11));
				sNode.setuType(cursor.getInt(index13));
				sNode.setF_face(cursor.getString(index14));
				// A uid of zero or less is replaced by the friend_id, so the filter and the caller
				// can key on one id.
				if(sNode.getUid() <= 0){
					sNode.setUid(sNode.getF_friend_id());
				}
				// With type 10 only nodes whose uid is a key of hashSearch are kept; getUid is
				// boxed to Integer, so the map needs Integer keys, and a null map keeps nothing.
				// Other types keep every row.
				if(type == 10){ // 只保留hashSearch中存在的
					if(hashSearch != null && hashSearch.containsKey(sNode.getUid())){
						list.add(sNode);
					}
				}else{					
					list.add(sNode);
				}
			}
			cursor.close();
			mDb.close();
			return list;
		}
	}

	/**
	 * Reads name, phones, company and email for each row and returns them as ContactInfo objects.
	 */
	public static List getListToContactInfo(Context context, String Sql) {
		synchronized ("ecliteuser_lock") {
			List list = new ArrayList();
			SQLiteDatabase mDb = GarreniaUserBaseDBHelper.getBaseDBHelper()
					.getReadableDatabase();
			Cursor cursor = mDb.rawQuery(Sql, null);
			
			int index3 = cursor.getColumnIndex(NODE_UNAME);
			int index4 = cursor.getColumnIndex(NODE_Mobile);
			int index5 = cursor.getColumnIndex(NODE_TEL);
			int index6 = cursor.getColumnIndex(NODE_COMPANY);
			int index_email = cursor.getColumnIndex(NODE_F_EMAIL); // 邮箱

			while (cursor.moveToNext()) {
				// The node is only a carrier here; the values are copied from it into the
				// ContactInfo that is returned.
				GarreNiaUserNode sNode = new GarreNiaUserNode();
				sNode.setMobile(cursor.getString(index4));
				sNode.setTel(cursor.getString(index5));
				sNode.setUname(cursor.getString(index3));
				sNode.setCompany(cursor.getString(index6));
				sNode.setF_email(cursor.getString(index_email));
				
				ContactInfo cInfo = new ContactInfo();
				
				cInfo.setUname(sNode.getUname());
				cInfo.setMobilePhone(sNode.getMobile());
				cInfo.setTelePhone(sNode.getTel());
				cInfo.setCompany(sNode.getCompany());		
				cInfo.setEmail(sNode.getF_email());
				
				list.add(cInfo);
			}
			cursor.close();
			mDb.close();
			return list;

		}
	}

	/**
	 * Reads group and member rows for the shared list and recomputes each node's count from the
	 * table.
	 */
	public static List getFriendGroupList(String Sql) {
		synchronized ("ecliteuser_lock") {
			List list = new ArrayList();
			SQLiteDatabase mDb = GarreniaUserBaseDBHelper.getBaseDBHelper()
					.getReadableDatabase();
			Cursor cursor = mDb.rawQuery(Sql, null);
			int index = cursor.getColumnIndex(NODE_ID);
			int index2 = cursor.getColumnIndex(NODE_UID);
			int index3 = cursor.getColumnIndex(NODE_UNAME);
			int index4 = cursor.getColumnIndex(NODE_Mobile);
			int index5 = cursor.getColumnIndex(NODE_TEL);
			int index6 = cursor.getColumnIndex(NODE_COMPANY);
			int index7 = cursor.getColumnIndex(NODE_PID);
			int index8 = cursor.getColumnIndex(NODE_TYPE);
			int index10 = cursor.getColumnIndex(NODE_SORT);
			int index11 = cursor.getColumnIndex(NODE_FRIEND_ID);
			int index12 = cursor.getColumnIndex(NODE_GUID);
			int index13 = cursor.getColumnIndex(NODE_UTYPE);
			int index_call = cursor.getColumnIndex(NODE_F_CALL);
			
			while (cursor.moveToNext()) {
				GarreNiaUserNode sNode = new GarreNiaUserNode();
				sNode.set_id(cursor.getInt(index));
				sNode.setMobile(cursor.getString(index4));
				sNode.setTel(cursor.getString(index5));
				sNode.setUid(cursor.getInt(index2));
				sNode.setUname(cursor.getString(index3));
				sNode.setCompany(cursor.getString(index6));
				sNode.setPid(cursor.getInt(index7));
				sNode.setNodeType(cursor.getInt(index8));
				// getDepartCountByPid counts the nodeType 0 rows with utype 6 whose pid equals
				// this node's uid; the call re-enters the same lock while this cursor is still
				// open.
				sNode.setCount(getDepartCountByPid(sNode.getUid(), 6)); // 重新赋值count
				sNode.setSort(cursor.getInt(index10));
				sNode.setF_friend_id(cursor.getInt(index11));
				sNode.setGuid(cursor.getString(index12));
				sNode.setuType(cursor.getInt(index13));
				sNode.setF_call(cursor.getString(index_call));
				
				list.add(sNode);
			}
			cursor.close();
			mDb.close();
			return list;

		}
	}

	/**
	 * Returns a phone lookup map: each row is keyed by its mobile number, or by its landline when
	 * the mobile is null or empty, and only uid, mobile, tel and utype are filled.
	 */
	public static HashMap getHashMap(String Sql) {
		synchronized ("ecliteuser_lock") {
			HashMap hashMap = new LinkedHashMap();
			SQLiteDatabase mDb = GarreniaUserBaseDBHelper.getBaseDBHelper()
					.getReadableDatabase();
			Cursor cursor = mDb.rawQuery(Sql, null);
			int index4 = cursor.getColumnIndex(NODE_Mobile);
			int index5 = cursor.getColumnIndex(NODE_TEL);
			Log.e("model.NODE_TEL", cursor.getColumnIndex(NODE_TEL)+""); 
			int index2 = cursor.getColumnIndex(NODE_UID);
			int index13 = cursor.getColumnIndex(NODE_UTYPE);
			while (cursor.moveToNext()) {
				GarreNiaUserNode model = getModelByCursor(cursor, colu_null,
						index2, colu_null, colu_null, index4, index5,
						colu_null, colu_null, colu_null, colu_null,
						colu_null, colu_null, index13,colu_null,colu_null,colu_null,colu_null,colu_null,colu_null,colu_null,colu_null);
				// Rows with neither number are dropped; when two rows share a number the later one
				// replaces the value, and LinkedHashMap keeps the key at its first position.
				if (model.getMobile() != null && model.getMobile().length() > 0)
					hashMap.put(model.getMobile(), model);
				else if (model.getTel() != null && model.getTel().length() > 0)
					hashMap.put(model.getTel(), model);
			}
			cursor.close();
			mDb.close();
			return hashMap;
		}
	}
	
	/**
	 * Maps each non-empty email to that row's utype; later rows with the same email overwrite the
	 * earlier value.
	 */
	public static HashMap getEmailHashMap(String Sql) {
		synchronized ("ecliteuser_lock") {
			HashMap hashMap = new LinkedHashMap();
			SQLiteDatabase mDb = GarreniaUserBaseDBHelper.getBaseDBHelper()
					.getReadableDatabase();
			Cursor cursor = mDb.rawQuery(Sql, null);
			int index_email = cursor.getColumnIndex(NODE_F_EMAIL);
			int index13 = cursor.getColumnIndex(NODE_UTYPE);
			int index2 = cursor.getColumnIndex(NODE_UID);
			while (cursor.moveToNext()) {
				GarreNiaUserNode model = getModelByCursor(cursor, colu_null,
						index2, colu_null, colu_null, colu_null, colu_null,
						colu_null, colu_null, colu_null, colu_null,
						colu_null, colu_null, index13,colu_null,colu_null,index_email,colu_null,colu_null,colu_null,colu_null,colu_null);
				
				if (model.getF_email() != null && model.getF_email().length() > 0){
					hashMap.put(model.getF_email(), model.getuType());
					Log.e("model.getuType", ""+model.getuType());
					Log.e("model.getF_email", ""+model.getF_email());
				}
				
			}
			cursor.close();
			mDb.close();
			return hashMap;
		}
	}

	/**
	 * Returns nodes keyed by the string form of their uid in cursor order; the type argument does
	 * not change the result.
	 */
	public static LinkedHashMap getHashMapData(String Sql, int type) {
		synchronized ("ecliteuser_lock") {
			LinkedHashMap hashMap = new LinkedHashMap();
			SQLiteDatabase mDb = GarreniaUserBaseDBHelper.getBaseDBHelper()
					.getReadableDatabase();
			Cursor cursor = mDb.rawQuery(Sql, null);

			int index2 = cursor.getColumnIndex(NODE_UID);
			int index = cursor.getColumnIndex(NODE_ID);
			int index3 = cursor.getColumnIndex(NODE_UNAME);
			int index4 = cursor.getColumnIndex(NODE_Mobile);
			int index5 = cursor.getColumnIndex(NODE_TEL);
			int index6 = cursor.getColumnIndex(NODE_COMPANY);
			int index7 = cursor.getColumnIndex(NODE_PID);
			int index8 = cursor.getColumnIndex(NODE_TYPE);
			int index13 = cursor.getColumnIndex(NODE_UTYPE);
			int index11 = cursor.getColumnIndex(NODE_FRIEND_ID);
			int index14 = cursor.getColumnIndex(NODE_NAME_PINYIN);
			int index19 = cursor.getColumnIndex(NODE_F_QQ_ID);
			int index20 = cursor.getColumnIndex(NODE_IMG_PATH);
			
			while (cursor.moveToNext()) {
				GarreNiaUserNode model = getModelByCursor(cursor, index, index2,
						index11, index3, index4, index5, index7, index6, index8,
						colu_null, colu_null, colu_null, index13,colu_null,index14,colu_null,colu_null,
						colu_null,colu_null,index19, index20);
				// Readers here store a top-level parent as -1 instead of 0.
				if (model.getPid() == 0) { // 当pid为0时，设置默认值为-1
					model.setPid(-1);
				}
				// A uid of 0 is resolved from friend_id through GarreNiaUserNode.getUidByFriendId
				// before it becomes the key.
				if( model.getUid() == 0){
					model.setUid(GarreNiaUserNode.getUidByFriendId(GarreNiaApp.instance,model.getF_friend_id()));
				}
				// Keys are strings, so lookups must use String.valueOf(uid); a repeated uid keeps
				// the last row.
				hashMap.put(String.valueOf(model.getUid()), model);
			}
			cursor.close();
			mDb.close();
			return hashMap;
		}
	}

	/**
	 * Opens and closes its own database around the two-argument overload.
	 */
	public static LinkedHashMap getLinkdedHashMapData(String Sql) {
		synchronized ("ecliteuser_lock") {
			SQLiteDatabase mDb = GarreniaUserBaseDBHelper.getBaseDBHelper()
					.getReadableDatabase();
			LinkedHashMap hashMap = getLinkdedHashMapData(Sql, mDb);
			mDb.close();
			return hashMap;
		}
	}

	/**
	 * Caller supplies and closes the database; only the cursor is closed here. Keys are the boxed
	 * Integer uid.
	 */
	public static LinkedHashMap getLinkdedHashMapData(String Sql,
			SQLiteDatabase mDb) {
		synchronized ("ecliteuser_lock") {
			LinkedHashMap hashMap = new LinkedHashMap();  // 以uid为键存放查询数据
			Cursor cursor = mDb.rawQuery(Sql, null);
			
			int index2 = cursor.getColumnIndex(NODE_UID);
			int index = cursor.getColumnIndex(NODE_ID);
			int index3 = cursor.getColumnIndex(NODE_UNAME);
			int index4 = cursor.getColumnIndex(NODE_Mobile);
			int index5 = cursor.getColumnIndex(NODE_TEL);
			int index6 = cursor.getColumnIndex(NODE_COMPANY);
			int index7 = cursor.getColumnIndex(NODE_PID);
			int index8 = cursor.getColumnIndex(NODE_TYPE);
			int index13 = cursor.getColumnIndex(NODE_UTYPE);
			int index11 = cursor.getColumnIndex(NODE_FRIEND_ID);
			
			int index14 = cursor.getColumnIndex(NODE_NAME_PINYIN);
			int index19 = cursor.getColumnIndex(NODE_F_QQ_ID);

			while (cursor.moveToNext()) {
				GarreNiaUserNode model = getModelByCursor(cursor, index, index2,
						index11, index3, index4, index5, index7, index6, index8,
						colu_null, colu_null, colu_null, index13,colu_null,index14,colu_null,colu_null,
						colu_null,colu_null,index19,colu_null);
				if (model.getPid() == 0) { // 当pid为0时，设置默认值为-1
					model.setPid(-1);
				}
				hashMap.put(model.getUid(), model);
			}
			cursor.close();
			return hashMap;
		}
	}
	
	/**
	 * Like getLinkdedHashMapData but keyed by ViewContactData.getChildKey of uid and friend_id,
	 * and the face path is read too.
	 */
	public static LinkedHashMap getLinkdedHashMapString(String Sql) {
		synchronized ("ecliteuser_lock") {
			LinkedHashMap hashMap = new LinkedHashMap();
			SQLiteDatabase mDb = GarreniaUserBaseDBHelper.getBaseDBHelper().getReadableDatabase();
			Cursor cursor = mDb.rawQuery(Sql, null);

			int index2 = cursor.getColumnIndex(NODE_UID);
			int index = cursor.getColumnIndex(NODE_ID);
			int index3 = cursor.getColumnIndex(NODE_UNAME);
			int index4 = cursor.getColumnIndex(NODE_Mobile);
			int index5 = cursor.getColumnIndex(NODE_TEL);
			int index6 = cursor.getColumnIndex(NODE_COMPANY);
			int index7 = cursor.getColumnIndex(NODE_PID);
			int index8 = cursor.getColumnIndex(NODE_TYPE);
			int index13 = cursor.getColumnIndex(NODE_UTYPE);
			int index11 = cursor.getColumnIndex(NODE_FRIEND_ID);
			int index14 = cursor.getColumnIndex(NODE_NAME_PINYIN);
			int index19 = cursor.getColumnIndex(NODE_F_QQ_ID);
			int index20 = cursor.getColumnIndex(NODE_IMG_PATH);
			while (cursor.moveToNext()) {
				GarreNiaUserNode model = getModelByCursor(cursor, index, index2,
						index11, index3, index4, index5, index7, index6, index8,
						colu_null, colu_null, colu_null, index13,colu_null,index14,colu_null,
						colu_null, colu_null, colu_null, index19, index20);
				if (model.getPid() == 0) { // 当pid为0时，设置默认值为-1
					model.setPid(-1);
				}
				hashMap.put(ViewContactData.getChildKey(model.getUid(), model.getF_friend_id()), model);
			}
			cursor.close();
			mDb.close();
			return hashMap;
		}
	}
	
	/**
	 * Reads nodes, optionally records them by uid in hashMapSearch, and returns them keyed by
	 * getChildKey in pinyin order; the caller owns and closes mDb.
	 */
	public static LinkedHashMap getLinkdedHashMapString(String Sql ,SQLiteDatabase mDb ,LinkedHashMap hashMapSearch){
		synchronized ("ecliteuser_lock") {
			LinkedHashMap hashMap = new LinkedHashMap();  //有序存放sql查询的数据
			List listNode = new ArrayList();
			Cursor cursor = mDb.rawQuery(Sql, null);

			int index2 = cursor.getColumnIndex(NODE_UID);
			int index = cursor.getColumnIndex(NODE_ID);
			int index3 = cursor.getColumnIndex(NODE_UNAME);
			int index4 = cursor.getColumnIndex(NODE_Mobile);
			int index5 = cursor.getColumnIndex(NODE_TEL);
			int index6 = cursor.getColumnIndex(NODE_COMPANY);
			int index7 = cursor.getColumnIndex(NODE_PID);
			int index8 = cursor.getColumnIndex(NODE_TYPE);
			int index13 = cursor.getColumnIndex(NODE_UTYPE);
			int index11 = cursor.getColumnIndex(NODE_FRIEND_ID);
			int index14 = cursor.getColumnIndex(NODE_NAME_PINYIN);
			int index19 = cursor.getColumnIndex(NODE_F_QQ_ID);
			int index20 = cursor.getColumnIndex(NODE_IMG_PATH);
			int index_call = cursor.getColumnIndex(NODE_F_CALL);

			while (cursor.moveToNext()) {
				GarreNiaUserNode model = getModelByCursor(cursor, index, index2,
						index11, index3, index4, index5, index7, index6, index8,
						colu_null, colu_null, colu_null, index13,index_call,index14,colu_null,
						colu_null, colu_null, colu_null, index19, index20);
				if (model.getPid() == 0) { // 当pid为0时，设置默认值为-1
					model.setPid(-1);
				}
				// hashMapSearch receives nodes in cursor order under Integer uid keys, before the
				// sort below.
				if(hashMapSearch != null){
					// 以UID为主键存放客户或员工
					hashMapSearch.put(model.getUid(), model);
				}
				listNode.add(model);
			}
			// Nodes are sorted by PinyinComparator first and inserted afterwards, so the
			// LinkedHashMap iterates in pinyin order.
			Collections.sort(listNode, new PinyinComparator());
			GarreNiaUserNode model = null;
			for (Iterator iterator = listNode.iterator(); iterator
					.hasNext();) {
				model = (GarreNiaUserNode) iterator.next();
				hashMap.put(ViewContactData.getChildKey(model.getUid(),
						model.getF_friend_id()), model);
			}
			cursor.close();
			return hashMap;
		}
	}

	/**
	 * Reads uid, friend_id, name, mobile, company, utype, create time and face, keyed by boxed uid
	 * in cursor order.
	 */
	public static LinkedHashMap getParDetailHashMap(String Sql) {
		synchronized ("ecliteuser_lock") {
			LinkedHashMap hashMapObject = new LinkedHashMap();
			SQLiteDatabase mDb = GarreniaUserBaseDBHelper.getBaseDBHelper().getReadableDatabase();
			Cursor cursor = mDb.rawQuery(Sql, null);
			int indexUid = cursor.getColumnIndex(NODE_UID);
			int indexName = cursor.getColumnIndex(NODE_UNAME);
			int indexmobile = cursor.getColumnIndex(NODE_Mobile);
			int indexCompany = cursor.getColumnIndex(NODE_COMPANY);
			int indexFriendID = cursor.getColumnIndex(NODE_FRIEND_ID);
			int indexUtype = cursor.getColumnIndex(NODE_UTYPE);
			int img_url = cursor.getColumnIndex(NODE_IMG_PATH);
			int indexCreateTime = cursor.getColumnIndex(NODE_F_Create_Time);	
			
			while (cursor.moveToNext()) {
				GarreNiaUserNode modelNode = getModelByCursor(cursor, colu_null,
						indexUid, indexFriendID, indexName, indexmobile,
						colu_null, colu_null, indexCompany, colu_null,
						colu_null, colu_null, colu_null, indexUtype,colu_null,
						colu_null,colu_null,indexCreateTime,colu_null,colu_null,colu_null,img_url);

				hashMapObject.put(modelNode.getUid(), modelNode);
			}
			cursor.close();
			mDb.close();
			return hashMapObject;

		}
	}

	/**
	 * Same reader as getParDetailHashMap(String) plus an optional filter by the caller's map.
	 */
	@SuppressWarnings("unchecked")
	public static LinkedHashMap getParDetailHashMap(String Sql, HashMap hashMap, int type) {
		synchronized ("ecliteuser_lock") {
			LinkedHashMap hashMapObject = new LinkedHashMap();
			SQLiteDatabase mDb = GarreniaUserBaseDBHelper.getBaseDBHelper().getReadableDatabase();
			Cursor cursor = mDb.rawQuery(Sql, null);
			int indexUid = cursor.getColumnIndex(NODE_UID);
			int indexName = cursor.getColumnIndex(NODE_UNAME);
			int indexmobile = cursor.getColumnIndex(NODE_Mobile);
			int indexCompany = cursor.getColumnIndex(NODE_COMPANY);
			int indexFriendID = cursor.getColumnIndex(NODE_FRIEND_ID);
			int indexUtype = cursor.getColumnIndex(NODE_UTYPE);
			int img_url = cursor.getColumnIndex(NODE_IMG_PATH);
			int indexCreateTime = cursor.getColumnIndex(NODE_F_Create_Time);	
			
			while (cursor.moveToNext()) {
				GarreNiaUserNode modelNode = getModelByCursor(cursor, colu_null,
						indexUid, indexFriendID, indexName, indexmobile,
						colu_null, colu_null, indexCompany, colu_null,
						colu_null, colu_null, colu_null, indexUtype,colu_null,
						colu_null,colu_null,indexCreateTime,colu_null,colu_null,colu_null,img_url);

				// With type 10 a node is kept only when its Integer uid is a key of hashMap, and a
				// null map keeps nothing; any other type keeps every row.
				if (type == 10) { // 只保留hashMap中存在的
					if (hashMap != null && hashMap.containsKey(modelNode.getUid())) {
						hashMapObject.put(modelNode.getUid(), modelNode);
					}
				} else {
					hashMapObject.put(modelNode.getUid(), modelNode);
				}
			}
			cursor.close();
			mDb.close();
			return hashMapObject;

		}
	}
	
	/**
	 * List form of getParDetailHashMap without the create time; duplicates by uid are all kept
	 * because nothing is keyed.
	 */
	public static List getParDetailList(String Sql){
		synchronized ("ecliteuser_lock") {
			List list = new ArrayList();
			SQLiteDatabase mDb = GarreniaUserBaseDBHelper.getBaseDBHelper().getReadableDatabase();
			Cursor cursor = mDb.rawQuery(Sql, null);
			int indexUid = cursor.getColumnIndex(NODE_UID);
			int indexName = cursor.getColumnIndex(NODE_UNAME);
			int indexmobile = cursor.getColumnIndex(NODE_Mobile);
			int indexCompany = cursor.getColumnIndex(NODE_COMPANY);
			int indexFriendID = cursor.getColumnIndex(NODE_FRIEND_ID);
			int indexUtype = cursor.getColumnIndex(NODE_UTYPE);
			int img_url = cursor.getColumnIndex(NODE_IMG_PATH);			
			
			while (cursor.moveToNext()) {
				GarreNiaUserNode modelNode = getModelByCursor(cursor, colu_null,
						indexUid, indexFriendID, indexName, indexmobile,
						colu_null, colu_null, indexCompany, colu_null,
						colu_null, colu_null, colu_null, indexUtype,colu_null,
						colu_null,colu_null,
						colu_null,colu_null,colu_null,colu_null,img_url);
				
				list.add(modelNode);
			}
			cursor.close();
			mDb.close();
			return list;
		}
	}
	/**
	 * Builds a node from the current cursor row, copying only the fields whose index is not -1;
	 * the third and seventh to eighth parameters are friend_id, pid and company, so callers must
	 * follow this order rather than the index numbers.
	 */
	public static GarreNiaUserNode getModelByCursor(Cursor cursor, int index,
			int index2, int index11, int index3, int index4, int index5,
			int index7, int index6, int index8, int countIndex,int sortIndex,int guidIndex, int index13,int index_call,int namePinYinIndex,
			int index_email, int index_create_time, int index_f_tagids,int index_job,int f_qq_id,int img_url) {

		GarreNiaUserNode sNode = new GarreNiaUserNode();
		if (index != -1)
			sNode.set_id(cursor.getInt(index));
		if (index2 != -1)
			sNode.setUid(cursor.getInt(index2));
		if (index11 != -1)
			sNode.setF_friend_id(cursor.getInt(index11));
		if (index3 != -1)
			sNode.setUname(cursor.getString(index3));

		if (index4 != -1)
			sNode.setMobile(cursor.getString(index4));
		if (index5 != -1)
			sNode.setTel(cursor.getString(index5));
		if (index7 != -1)
			sNode.setPid(cursor.getInt(index7));

		if (index6 != -1)
			sNode.setCompany(cursor.getString(index6));
		if (index8 != -1)
			sNode.setNodeType(cursor.getInt(index8));
		if (countIndex != -1)
			sNode.setCount(cursor.getInt(countIndex));
		if (sortIndex != -1) 
			sNode.setSort(cursor.getInt(sortIndex));
		if (guidIndex != -1)
			sNode.setGuid(cursor.getString(guidIndex));
		if (index13 != -1)
			sNode.setuType(cursor.getInt(index13));
		if (index_call != -1)
			sNode.setF_call(cursor.getString(index_call));
		if (namePinYinIndex != -1)
			sNode.setUnamePinYin(cursor.getString(namePinYinIndex));
		if (index_email != -1)
			sNode.setF_email(cursor.getString(index_email));	
		if (index_create_time != -1)
			sNode.setF_create_time(cursor.getString(index_create_time)); // 创建时间
		if (index_f_tagids != -1)
			sNode.setF_tagids(cursor.getString(index_f_tagids)); // 任务标签
		if (index_job != -1)
			sNode.setTitle(cursor.getString(index_job)); // 工作职位
		if (f_qq_id != -1)
			sNode.setF_qq_id(cursor.getInt(f_qq_id));
		if (img_url != -1)
			sNode.setF_face(cursor.getString(img_url));
		// The fallback runs whenever the QQ id is positive and the face is empty, including
		// callers that passed -1 for the face column, so such nodes always get the face_url from
		// the QQ friends table.
		if(sNode.getF_qq_id() > 0){
			if(sNode.getF_face() == null || sNode.getF_face().equals("")){ // 头像为空时从QQ好友表中获取
				sNode.setF_face(QQContactDBHelper.getQQFriendsModelColuByQQUid("face_url", sNode.getF_qq_id()));
			}
		}
		return sNode;
	}
	
	/**
	 * Selects nodeType 0 rows with utype 6.
	 */
	public static String str_queryEcUserList() {
		StringBuffer sb = new StringBuffer();
		sb.append("select * from " + TABLE_NAME);
		sb.append(" where " + NODE_TYPE + " = 0");
		sb.append(" and " + NODE_UTYPE + "=6");
		return sb.toString();
	}
	
	/**
	 * Selects nodeType 0 rows with utype 5.
	 */
	public static String str_queryShareCustomerList() {
		StringBuffer sb = new StringBuffer();
		sb.append("select * from " + TABLE_NAME);
		sb.append(" where " + NODE_TYPE + " = 0");
		sb.append(" and " + NODE_UTYPE + "=5");
		return sb.toString();
	}

	/**
	 * Builds the same SQL string as str_queryEcUserList.
	 */
	public static String str_queryEcFriendList() {
		StringBuffer sb = new StringBuffer();
		sb.append("select * from " + TABLE_NAME);
		sb.append(" where " + NODE_TYPE + " = 0");
		sb.append(" and " + NODE_UTYPE + "=6");
		return sb.toString();
	}

	/**
	 * Selects every utype 2 row, group nodes included.
	 */
	public static String str_queryClientList() {
		StringBuffer sb = new StringBuffer();
		sb.append("select * from " + TABLE_NAME);
		sb.append(" where " + NODE_UTYPE + "=2");
		return sb.toString();
	}

	/**
	 * Selects only the nodeType 0 utype 2 rows, leaving out group nodes.
	 */
	public static String str_queryAllList() {
		StringBuffer sb = new StringBuffer();
		sb.append("select * from " + TABLE_NAME);
		sb.append(" where " + NODE_TYPE + " = 0");
		sb.append(" and " + NODE_UTYPE + "=2");
		return sb.toString();
	}

	/**
	 * The number is written unquoted, and as an int it cannot carry leading zeros, so 0101 becomes
	 * 101 in the query.
	 */
	public static String str_queryUserLiteByPhone(int phoneNumber) {
		StringBuffer strBuff = new StringBuffer();
		strBuff.append("select * from ");
		strBuff.append(TABLE_NAME + " where " + NODE_Mobile + " = "
				+ phoneNumber);
		strBuff.append(" or " + NODE_TEL + " = " + phoneNumber);
		return strBuff.toString();
	}
	
	/**
	 * Groups nodes by parent and returns a two-element list: element 0 maps each pid string to a
	 * ChoiceContactGroupModel with name and size, element 1 maps the same pid string to a
	 * LinkedHashMap of uid string to node.
	 */
	public static List getObjectList(Context context, String Sql) {
		synchronized ("ecliteuser_lock") {
			List list = new ArrayList();
			LinkedHashMap hashMapParent = new LinkedHashMap();
			LinkedHashMap hashMapModel = new LinkedHashMap();
			SQLiteDatabase mDb = GarreniaUserBaseDBHelper.getBaseDBHelper().getReadableDatabase();
			Cursor cursor = mDb.rawQuery(Sql, null);
			// 父结点,子节点的map封装关系的Map.
			// 父节点

			int index = cursor.getColumnIndex(NODE_ID);
			int index2 = cursor.getColumnIndex(NODE_UID);
			int index3 = cursor.getColumnIndex(NODE_UNAME);
			int index4 = cursor.getColumnIndex(NODE_Mobile);
			int index5 = cursor.getColumnIndex(NODE_TEL);
			int index6 = cursor.getColumnIndex(NODE_COMPANY);
			int index7 = cursor.getColumnIndex(NODE_PID);
			int index8 = cursor.getColumnIndex(NODE_TYPE);
			int index11 = cursor.getColumnIndex(NODE_FRIEND_ID);
			int index13 = cursor.getColumnIndex(NODE_UTYPE);
			
			int index14 = cursor.getColumnIndex(NODE_NAME_PINYIN);
			int index19 = cursor.getColumnIndex(NODE_F_QQ_ID);

			while (cursor.moveToNext()) {
				GarreNiaUserNode model = getModelByCursor(cursor, index, index2,
						index11, index3, index4, index5, index7, index6, index8,
						colu_null, colu_null, colu_null, index13,colu_null,index14,colu_null, 
						colu_null, colu_null,colu_null, index19,colu_null);
				if (model.getPid() == 0) { // 当pid为0时，设置默认值为-1
					model.setPid(-1);
				}

				// Rows with pid 0 and -1 both land under "-1" after the replacement above; for
				// example pids 0, 0 and 7 give groups "-1" with two nodes and "7" with one.
				String strKey = String.valueOf(model.getPid());

				// Within a group a repeated uid replaces the earlier node, so counts reflect
				// distinct uids.
				if (hashMapParent.containsKey(strKey))
					((LinkedHashMap) hashMapParent.get(strKey)).put(String
							.valueOf(model.getUid()), model);
				else {
					LinkedHashMap hashMap = new LinkedHashMap();
					hashMap.put(String.valueOf(model.getUid()), model);
					hashMapParent.put(strKey, hashMap);
				}

			}

			cursor.close();
			// Group models are built in the order parents first appeared, matching the order of
			// hashMapParent.
			Iterator<String> ite = hashMapParent.keySet().iterator();
			int count = 0;
			while (ite.hasNext()) {
				String strKey = ite.next();
				count = ((LinkedHashMap) hashMapParent.get(strKey)).size();
				ChoiceContactGroupModel groupModel = new ChoiceContactGroupModel();
				groupModel.setCount(count);
				// The -1 group is named "其他"; other groups take the name of the row whose uid
				// equals the pid.
				if (Integer.parseInt(strKey) == -1)
					groupModel.setGroupName("其他");
				else
					groupModel.setGroupName(GarreNiaUserNode.getNameByUid(
							context, Integer.parseInt(strKey)));
				hashMapModel.put(strKey, groupModel);
			}

			// The order matters to callers: group models first, then the nested node maps.
			list.add(hashMapModel);
			list.add(hashMapParent);
			mDb.close();
			return list;
		}
	}
	
	/**
	 * Collects the non-null, non-empty text values of one column from every row, in cursor order
	 * and with duplicates kept.
	 */
	public static ArrayList<String> getCustNameDBHelper(Context context,String sql ,String columnName){
		synchronized ("ecliteuser_lock") {
			ArrayList<String> listGroups = new ArrayList<String>();
			SQLiteDatabase mDb = GarreniaUserBaseDBHelper.getBaseDBHelper().getReadableDatabase();
			Cursor cursor = mDb.rawQuery(sql, null);
			
			int index = cursor.getColumnIndex(columnName);
			while (cursor.moveToNext()) {
				String text = cursor.getString(index);
				if (text!= null && !text.equals("")){
					listGroups.add(text);
				}
			}
			cursor.close();
			mDb.close();
			
			return listGroups;
		}
	}
	
	/**查询所有子部门id*/
	public static ArrayList<Integer> getSubDepartmentByPid(int pid) {
		// Returns the uids of the group rows with utype 2 directly under pid; deeper levels are
		// not followed.
		synchronized ("ecliteuser_lock") {
			SQLiteDatabase mDb = GarreniaUserBaseDBHelper.getBaseDBHelper()
					.getReadableDatabase();
			Cursor cursor = mDb.rawQuery(strGetDepartmentByPid(pid), null);
			ArrayList<Integer> departmen = new ArrayList<Integer>();
			int dpIndex = cursor.getColumnIndex(NODE_UID);
						
			while (cursor.moveToNext()) {
				int uid = cursor.getInt(dpIndex);
				// A uid of 0 is skipped, so only rows with a real id are returned.
				if (uid != 0) {
					departmen.add(uid);
				}
			}
			cursor.close();
			mDb.close();
			return departmen;
		}
	}
	
	/**
	 * Selects the nodeType 1 utype 2 rows whose parent is pid.
	 */
	public static String strGetDepartmentByPid(int pid){
		StringBuffer sb = new StringBuffer();
		sb.append("select * from " + TABLE_NAME);
		sb.append(" where " + NODE_PID + "=" + pid);
		sb.append(" and " + NODE_TYPE + "=1");
		sb.append(" and " + NODE_UTYPE + "=2");
		return sb.toString();
	}
	
	/**
	 * 执行一条写语句（delete/update）
	 */
	public static void exec(String Sql) {
		// Runs one statement with no result on a writable database that is closed afterwards.
		synchronized ("ecliteuser_lock") {
			SQLiteDatabase mDb = GarreniaUserBaseDBHelper.getBaseDBHelper()
					.getWritableDatabase();
			mDb.execSQL(Sql);
			mDb.close();
		}
	}

	/**
	 * 查询有无记录，有一行即为 true
	 */
	public static boolean isExist(String Sql) {
		// True when the query returns at least one row; a count(*) query always returns one row,
		// so it is true even when the count is 0.
		synchronized ("ecliteuser_lock") {
			SQLiteDatabase mDb = GarreniaUserBaseDBHelper.getBaseDBHelper()
					.getReadableDatabase();
			Cursor cursor = mDb.rawQuery(Sql, null);
			boolean result = cursor.moveToFirst();
			cursor.close();
			mDb.close();
			return result;
		}
	}

	/**
	 * 客户分组列表（utype=2，nodeType=1）
	 */
	public static List getGroupList() {
		// Builds the group query and relies on getList for locking, database handling and sorting
		// by EcClientListSortComparator.
		StringBuffer sb = new StringBuffer();
		sb.append("select * from " + TABLE_NAME);
		sb.append(" where " + NODE_TYPE + "=1");
		sb.append(" and " + NODE_UTYPE + "=2");
		return getList(sb.toString());
	}

	/**
	 * 查询第一条记录转为 ContactInfo，无记录返回 null
	 */
	public static ContactInfo getContactInfo(String Sql) {
		// Only the first row is read, so the query must select uid, utype, name, mobile, tel,
		// company, email, guid and face; with no rows it returns null.
		synchronized ("ecliteuser_lock") {
			ContactInfo cInfo = null;
			SQLiteDatabase mDb = GarreniaUserBaseDBHelper.getBaseDBHelper()
					.getReadableDatabase();
			Cursor cursor = mDb.rawQuery(Sql, null);
			if (cursor.moveToFirst()) {
				cInfo = new ContactInfo();
				cInfo.setUid(cursor.getInt(cursor.getColumnIndex(NODE_UID)));
				cInfo.setUtype(cursor.getInt(cursor.getColumnIndex(NODE_UTYPE)));
				cInfo.setUname(cursor.getString(cursor.getColumnIndex(NODE_UNAME)));
				cInfo.setMobilePhone(cursor.getString(cursor.getColumnIndex(NODE_Mobile)));
				cInfo.setTelePhone(cursor.getString(cursor.getColumnIndex(NODE_TEL)));
				cInfo.setCompany(cursor.getString(cursor.getColumnIndex(NODE_COMPANY)));
				cInfo.setEmail(cursor.getString(cursor.getColumnIndex(NODE_F_EMAIL)));
				cInfo.setGuid(cursor.getString(cursor.getColumnIndex(NODE_GUID)));
				cInfo.setF_face(cursor.getString(cursor.getColumnIndex(NODE_IMG_PATH)));
			}
			cursor.close();
			mDb.close();
			return cInfo;
		}
	}

}
