/*
 * Caches user and department nodes in one SQLite table and reads them back in several shapes. Each
 * query method runs caller-built SQL, looks up the columns it needs by name, and maps each row
 * into an EcUserLiteNode, a GarreNiaUserNode, a ContactInfo, a bare id or a map entry. Methods
 * that take no database argument open one from BaseDBHelper and close it, together with the
 * cursor, before returning. Most methods synchronize on the string literal "lock", and because
 * Java interns literals, those blocks share one monitor and run one at a time. The string builders
 * at the end supply the table DDL and the count and sub-department queries used by the readers
 * above them.
 */
package com.garrenia.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrenia.comparator.PinyinEcUserLiteNodeComparator;
import com.garrenia.model.ContactInfo;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.EcUserLiteNode;
import com.garrenia.tool.HanziToPinyin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * A stateless static helper. Each query's result set must include every column the chosen method
 * reads, because column positions come from getColumnIndex on the names below.
 */
@SuppressLint("UseSparseArrays")
public class EcUserLiteDBHelper {
	/**
	 * Used by the DDL, insert, update, delete and the built count queries. Queries passed in as
	 * SQL name their table themselves.
	 */
	public static final String TABLE_NAME = "tb_ec_userlite";
	
	/**
	 * SQLite autoincrement primary key. Writes never use it: insert lets SQLite assign it, and
	 * update matches on uid instead.
	 */
	public static final String NODE_ID = "_id";//数据库id
	public static final String NODE_UID = "uid"; //用户id
	public static final String NODE_CRMID = "crmid";
	public static final String NODE_UTYPE = "utype"; //用户类型
	public static final String NODE_NAME = "name"; //用户名
	public static final String NODE_NAME_PY = "name_py"; //用户名 的拼音
	public static final String NODE_SIGNATURE = "signature";
	public static final String NODE_JOB = "job";
	public static final String NODE_NOSHOW= "noshow";
	/**
	 * A pid of 0 is treated by getList as a top-level row whose own name becomes its department
	 * name.
	 */
	public static final String NODE_PID = "pid"; //用户父ID(部门)
	public static final String NODE_PCOUNT = "pcount"; //用户部门人数(部门)
	/**
	 * Holds the mobile number: the GarreNiaUserNode readers copy it into setMobile, and
	 * queryCountByMobile filters on it.
	 */
	public static final String NODE_RIGHTNODE = "rightNode"; //用户手机号
	public static final String NODE_SORT = "n_sort"; //部门排序
	public static final String NODE_F_FACE = "f_face"; //用户头像
	/**
	 * The built queries count rows with value 0 as a department's members and select rows with
	 * value 1 as sub-departments. getList puts value-0 rows at the front before sorting.
	 */
	public static final String NODE_TYPE = "nodetype"; //节点类型
	
	/**
	 * Builds full nodes, including avatar, from the shared database and returns them sorted by
	 * PinyinEcUserLiteNodeComparator. An empty result gives an empty list.
	 */
	public static List getList(String sql){
		List list=new ArrayList();
		Cursor cursor;
		// Every literal "lock" is the same interned String, so this block excludes all other
		// "lock" blocks in the process, not only this method.
		synchronized("lock"){
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
			cursor = db.rawQuery(sql, null);

			// Indexes are resolved once per query, not once per row.
			int in_Id = cursor.getColumnIndex(NODE_ID);
			int in_uid = cursor.getColumnIndex(NODE_UID);
			int in_name = cursor.getColumnIndex(NODE_NAME);
			int in_signature = cursor.getColumnIndex(NODE_SIGNATURE);
			int in_pid = cursor.getColumnIndex(NODE_PID);
			int in_crmid = cursor.getColumnIndex(NODE_CRMID);
			int in_utype = cursor.getColumnIndex(NODE_UTYPE);
			int in_rightNode = cursor.getColumnIndex(NODE_RIGHTNODE);
			int in_nodetype = cursor.getColumnIndex(NODE_TYPE);
			int in_pcount = cursor.getColumnIndex(NODE_PCOUNT);
			int in_sort = cursor.getColumnIndex(NODE_SORT);
			int in_noshow = cursor.getColumnIndex(NODE_NOSHOW);
			int in_job = cursor.getColumnIndex(NODE_JOB);
			int in_face = cursor.getColumnIndex(NODE_F_FACE);
			while (cursor.moveToNext()) {
				EcUserLiteNode temp=new EcUserLiteNode();
				temp.setId(cursor.getInt(in_Id));
				temp.setUid(cursor.getInt(in_uid));
				temp.setCrmid(cursor.getInt(in_crmid));
				temp.setNodeName(cursor.getString(in_name));
				temp.setNodeType(cursor.getInt(in_nodetype));
				temp.setPid(cursor.getInt(in_pid));
				temp.setRightNode(cursor.getString(in_rightNode));
				temp.setSignature(cursor.getString(in_signature));
				temp.setUsertype(cursor.getInt(in_utype));
				temp.setPcount(cursor.getInt(in_pcount));
				temp.setSort(cursor.getInt(in_sort));
				temp.setNoshow(cursor.getInt(in_noshow));
				temp.setJob(cursor.getString(in_job));
				temp.setF_face(cursor.getString(in_face));
				// Only top-level rows get a department name; other rows keep whatever
				// EcUserLiteNode defaults to.
				if (temp.getPid()==0) {
					temp.setDepartment(temp.getNodeName());
				}
				
				// Adding at index 0 reverses nodetype-0 rows among themselves. For rows A(0),
				// B(1), C(0) the list is C, A, B. Collections.sort is stable, so this order
				// survives only among rows the comparator ranks equal.
				if(temp.getNodeType()==0){
					list.add(0,temp);
				}else{
					list.add(temp);
				}
			}
			// Sorting runs once, after every row is loaded.
			Collections.sort(list,new PinyinEcUserLiteNodeComparator());
			cursor.close();
			// Closing here means the next call gets the database again from BaseDBHelper.
			db.close();
		}
		return list;
	}
	/**
	 * Maps every row to a full node in cursor order on the caller's connection. It takes no lock
	 * and leaves the database open, so the caller owns both the connection and any locking.
	 */
	public static List getAllNorByPid(String sql,SQLiteDatabase db){
		List list=new ArrayList();
		Cursor cursor;
		cursor = db.rawQuery(sql.toString(), null);

		int in_Id = cursor.getColumnIndex(NODE_ID);
		int in_uid = cursor.getColumnIndex(NODE_UID);
		int in_name = cursor.getColumnIndex(NODE_NAME);
		int in_signature = cursor.getColumnIndex(NODE_SIGNATURE);
		int in_pid = cursor.getColumnIndex(NODE_PID);
		int in_crmid = cursor.getColumnIndex(NODE_CRMID);
		int in_utype = cursor.getColumnIndex(NODE_UTYPE);
		int in_rightNode = cursor.getColumnIndex(NODE_RIGHTNODE);
		int in_nodetype = cursor.getColumnIndex(NODE_TYPE);
		int in_pcount = cursor.getColumnIndex(NODE_PCOUNT);
		int in_sort = cursor.getColumnIndex(NODE_SORT);
		int in_noshow = cursor.getColumnIndex(NODE_NOSHOW);
		int in_job = cursor.getColumnIndex(NODE_JOB);
		int in_face = cursor.getColumnIndex(NODE_F_FACE);
		while (cursor.moveToNext()) {
			EcUserLiteNode temp=new EcUserLiteNode();
			temp.setId(cursor.getInt(in_Id));
			temp.setUid(cursor.getInt(in_uid));
			temp.setCrmid(cursor.getInt(in_crmid));
			temp.setNodeName(cursor.getString(in_name));
			temp.setNodeType(cursor.getInt(in_nodetype));
			temp.setPid(cursor.getInt(in_pid));
			temp.setRightNode(cursor.getString(in_rightNode));
			temp.setSignature(cursor.getString(in_signature));
			temp.setUsertype(cursor.getInt(in_utype));
			temp.setPcount(cursor.getInt(in_pcount));
			temp.setSort(cursor.getInt(in_sort));
			temp.setNoshow(cursor.getInt(in_noshow));
			temp.setJob(cursor.getString(in_job));
			temp.setF_face(cursor.getString(in_face));
			list.add(temp);
		}
		cursor.close();
		return list;
	}
	/**
	 * The same mapping as getList, except _id is not read and rows keep cursor order with no
	 * department name and no sort.
	 */
	public static List getSearList(String sql){
		List list=new ArrayList();
		synchronized("lock"){
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
			
			Cursor cursor = db.rawQuery(sql, null);
	
			int in_uid = cursor.getColumnIndex(NODE_UID);
			int in_name = cursor.getColumnIndex(NODE_NAME);
			int in_signature = cursor.getColumnIndex(NODE_SIGNATURE);
			int in_pid = cursor.getColumnIndex(NODE_PID);
			int in_crmid = cursor.getColumnIndex(NODE_CRMID);
			int in_utype = cursor.getColumnIndex(NODE_UTYPE);
			int in_nodetype = cursor.getColumnIndex(NODE_TYPE);
			int in_pcount = cursor.getColumnIndex(NODE_PCOUNT);
			int in_rightNode = cursor.getColumnIndex(NODE_RIGHTNODE);
			int in_sort = cursor.getColumnIndex(NODE_SORT);
			int in_noshow = cursor.getColumnIndex(NODE_NOSHOW);
			int in_job = cursor.getColumnIndex(NODE_JOB);
			int in_face = cursor.getColumnIndex(NODE_F_FACE);
			while (cursor.moveToNext()) {
				EcUserLiteNode temp=new EcUserLiteNode();
				temp.setUid(cursor.getInt(in_uid));
				temp.setCrmid(cursor.getInt(in_crmid));
				temp.setNodeName(cursor.getString(in_name));
				temp.setNodeType(cursor.getInt(in_nodetype));
				temp.setPid(cursor.getInt(in_pid));
				temp.setSignature(cursor.getString(in_signature));
				temp.setUsertype(cursor.getInt(in_utype));
				temp.setPcount(cursor.getInt(in_pcount));
				temp.setRightNode(cursor.getString(in_rightNode));
				temp.setSort(cursor.getInt(in_sort));
				temp.setNoshow(cursor.getInt(in_noshow));
				temp.setJob(cursor.getString(in_job));
				temp.setF_face(cursor.getString(in_face));
				list.add(temp);
			}
			cursor.close();
			db.close();
		}
		return list;
	}
	/**
	 * Returns one entry per row, in cursor order. A NULL signature becomes a null element.
	 */
	public static List getListSignature(String sql){
		List list=new ArrayList();
		synchronized("lock"){
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
			
			Cursor cursor = db.rawQuery(sql, null);
	
			int in_signature = cursor.getColumnIndex(NODE_SIGNATURE);
			while (cursor.moveToNext()) {
				String temp=cursor.getString(in_signature);
				list.add(temp);
			}
			cursor.close();
			db.close();
		}
		return list;
	}
	/**
	 * Rows whose mobile is null or "" are left out. f_friend_id is set to the uid.
	 */
	public static List getListToGarreniaUserNode(String sql){
		// Only the six columns looked up below are read. Other GarreNiaUserNode fields keep their
		// defaults.
		List list=new ArrayList();
		synchronized("lock"){
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
			
			Cursor cursor = db.rawQuery(sql, null);
	
			int in_uid = cursor.getColumnIndex(NODE_UID);
			int in_name = cursor.getColumnIndex(NODE_NAME);
			int in_rightNode = cursor.getColumnIndex(NODE_RIGHTNODE);
			int in_job = cursor.getColumnIndex(NODE_JOB);
			int in_face = cursor.getColumnIndex(NODE_F_FACE);
			int in_utype = cursor.getColumnIndex(NODE_UTYPE);
			while (cursor.moveToNext()) {
				GarreNiaUserNode temp=new GarreNiaUserNode();
				temp.setUid(cursor.getInt(in_uid));
				temp.setUname(cursor.getString(in_name));
				temp.setMobile(cursor.getString(in_rightNode));
				temp.setTitle(cursor.getString(in_job));
				temp.setF_friend_id(temp.getUid());
				temp.setuType(cursor.getInt(in_utype));
				temp.setF_face(cursor.getString(in_face));
				// Tests for null first so that equals is never called on a null mobile.
				if (temp.getMobile()!=null&&!temp.getMobile().equals("")) {
					list.add(temp);
				}
			}
			cursor.close();
			db.close();
		}
		return list;
	}
	/**
	 * Copies only uid, name and mobile into each node and keeps every row. Unlike
	 * getListToGarreniaUserNode, it does not drop rows with a null or empty mobile.
	 */
	public static List getStaffToGarreniaUserNode(String sql){
		List list=new ArrayList();
		synchronized("lock"){
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
			
			Cursor cursor = db.rawQuery(sql, null);
	
			int in_uid = cursor.getColumnIndex(NODE_UID);
			int in_name = cursor.getColumnIndex(NODE_NAME);
			int in_rightNode = cursor.getColumnIndex(NODE_RIGHTNODE);
			while (cursor.moveToNext()) {
				GarreNiaUserNode temp=new GarreNiaUserNode();
				temp.setUid(cursor.getInt(in_uid));
				temp.setUname(cursor.getString(in_name));
				temp.setMobile(cursor.getString(in_rightNode));
				temp.setF_friend_id(temp.getUid());
				list.add(temp);
			}
			cursor.close();
			db.close();
		}
		return list;
	}
	/**
	 * The same full mapping as getList, with avatar, but with no reordering or sort. The returned
	 * order is exactly what the SQL's ORDER BY produced.
	 */
	public static List getListToAsc(String sql){
		List list=new ArrayList();
		synchronized("lock"){
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
			
			Cursor cursor = db.rawQuery(sql, null);
	
			int in_Id = cursor.getColumnIndex(NODE_ID);
			int in_uid = cursor.getColumnIndex(NODE_UID);
			int in_name = cursor.getColumnIndex(NODE_NAME);
			int in_signature = cursor.getColumnIndex(NODE_SIGNATURE);
			int in_pid = cursor.getColumnIndex(NODE_PID);
			int in_crmid = cursor.getColumnIndex(NODE_CRMID);
			int in_utype = cursor.getColumnIndex(NODE_UTYPE);
			int in_rightNode = cursor.getColumnIndex(NODE_RIGHTNODE);
			int in_nodetype = cursor.getColumnIndex(NODE_TYPE);
			int in_pcount = cursor.getColumnIndex(NODE_PCOUNT);
			int in_sort = cursor.getColumnIndex(NODE_SORT);
			int in_noshow = cursor.getColumnIndex(NODE_NOSHOW);
			int in_job = cursor.getColumnIndex(NODE_JOB);
			int in_face = cursor.getColumnIndex(NODE_F_FACE);
			
			while (cursor.moveToNext()) {
				EcUserLiteNode temp=new EcUserLiteNode();
				temp.setId(cursor.getInt(in_Id));
				temp.setUid(cursor.getInt(in_uid));
				temp.setCrmid(cursor.getInt(in_crmid));
				temp.setNodeName(cursor.getString(in_name));
				temp.setNodeType(cursor.getInt(in_nodetype));
				temp.setPid(cursor.getInt(in_pid));
				temp.setRightNode(cursor.getString(in_rightNode));
				temp.setSignature(cursor.getString(in_signature));
				temp.setUsertype(cursor.getInt(in_utype));
				temp.setPcount(cursor.getInt(in_pcount));
				temp.setSort(cursor.getInt(in_sort));
				temp.setNoshow(cursor.getInt(in_noshow));
				temp.setJob(cursor.getString(in_job));
				temp.setF_face(cursor.getString(in_face));
				list.add(temp);
			}
			cursor.close();
			db.close();
		}
		return list;
	}
	/**
	 * For each row, asks ContactInfo.getContactInfoMobile for a ContactInfo. When that returns
	 * null, it builds one from the row's name and mobile. One entry is added per row.
	 */
	public static List getListToContactInfo(Context cxt,String sql){
		List list=new ArrayList();
		synchronized("lock"){
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
			
			Cursor cursor = db.rawQuery(sql, null);
	
			int in_name = cursor.getColumnIndex(NODE_NAME);
			int in_rightNode = cursor.getColumnIndex(NODE_RIGHTNODE);
			
			while (cursor.moveToNext()) {
				EcUserLiteNode temp=new EcUserLiteNode();
				temp.setNodeName(cursor.getString(in_name));
				temp.setRightNode(cursor.getString(in_rightNode));
				ContactInfo cf=ContactInfo.getContactInfoMobile(cxt,temp.getUid());
				if(cf==null){
					cf=new ContactInfo();
					cf.setUname(temp.getNodeName());
					cf.setMobilePhone(temp.getRightNode());
					cf.setJob(temp.getJob());
				}
				list.add(cf);
			}
			cursor.close();
			db.close();
		}
		return list;
	}
	/**
	 * A light projection that fills only _id, uid, crmid and utype, in cursor order.
	 */
	public static List getCrmIDuTypeList(String sql){
		synchronized("lock"){
			List list=new ArrayList();
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
			
			Cursor cursor = db.rawQuery(sql, null);
	
			int in_Id = cursor.getColumnIndex(NODE_ID);
			int in_uid = cursor.getColumnIndex(NODE_UID);
			int in_crmid = cursor.getColumnIndex(NODE_CRMID);
			int in_utype = cursor.getColumnIndex(NODE_UTYPE);
			
			while (cursor.moveToNext()) {
				EcUserLiteNode temp=new EcUserLiteNode();
				temp.setId(cursor.getInt(in_Id));
				temp.setUid(cursor.getInt(in_uid));
				temp.setCrmid(cursor.getInt(in_crmid));
				temp.setUsertype(cursor.getInt(in_utype));
				list.add(temp);
			}
			cursor.close();
			db.close();
			return list;
		}
	}
	/**
	 * Returns the _id column as a primitive array.
	 */
	public static int[] getArrayID(String sql){
		synchronized("lock"){
			int[] list;
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
			
			Cursor cursor = db.rawQuery(sql, null);
			
			// The array is sized from getCount before iterating, so each row fills exactly one
			// slot. No rows gives a length-0 array.
			list=new int[cursor.getCount()];
			int g=0;
			int in_Id = cursor.getColumnIndex(NODE_ID);
			
			while (cursor.moveToNext()) {
				int temp=cursor.getInt(in_Id);
				list[g]=temp;
				g++;
			}
			cursor.close();
			db.close();
			return list;
		}
	}
	/**
	 * Maps each uid to an Integer[] of {uid, pid, nodetype}. The variable in_Id holds the uid
	 * column, not _id. When uids repeat, the later row replaces the earlier entry.
	 */
	public static HashMap getHashMapIDS(String sql){
		synchronized("lock"){
			HashMap list=new HashMap();
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
			
			Cursor cursor = db.rawQuery(sql, null);
			
			
			int in_Id = cursor.getColumnIndex(NODE_UID);
			int in_pid = cursor.getColumnIndex(NODE_PID);
			int in_nodetype = cursor.getColumnIndex(NODE_TYPE);
			
			while (cursor.moveToNext()) {
				int temp=cursor.getInt(in_Id);
				int temp2=cursor.getInt(in_pid);
				int temp3=cursor.getInt(in_nodetype);
				Integer[] ss={temp,temp2,temp3};
				list.put(temp, ss);
			}
			cursor.close();
			db.close();
			return list;
		}
	}
	/**
	 * Maps each non-empty mobile to a minimal GarreNiaUserNode. uType is fixed at 1 and nodeType
	 * at 0 whatever the row holds. If two rows share a mobile, the later row wins.
	 */
	public static HashMap getMobileToEclteNodeMap(String sql){
		synchronized("lock"){
			HashMap map=new HashMap();
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
			
			Cursor cursor = db.rawQuery(sql, null);
			int in_uid = cursor.getColumnIndex(NODE_UID);
			int in_rightNode = cursor.getColumnIndex(NODE_RIGHTNODE);
			while (cursor.moveToNext()) {
				int uid=cursor.getInt(in_uid);
				String mobile=cursor.getString(in_rightNode);
				if (mobile!=null&&!"".equals(mobile)) {
					GarreNiaUserNode temp=new GarreNiaUserNode();
					temp.setUid(uid);
					temp.setMobile(mobile);
					temp.setuType(1);
					temp.setNodeType(0);
					map.put(mobile, temp);
				}
			}
			cursor.close();
			db.close();
			return map;
		}
	}

	/**
	 * Returns the name from the first row only. It returns "" when the query yields no rows, and
	 * null when that row's name is NULL.
	 */
	public static String getListToName(String sql){
		synchronized("lock"){
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
			
			Cursor cursor = db.rawQuery(sql, null);
			int in_name = cursor.getColumnIndex(NODE_NAME);
			String name="";
			if (cursor.moveToNext()) {
				name=cursor.getString(in_name);
			}
			cursor.close();
			db.close();
			return name;
		}
	}
	/**
	 * Filters rows by the search key in Java after the SQL runs, keyed by mobile. Matching rows
	 * with the same mobile overwrite one another, and a null mobile becomes the HashMap's null
	 * key.
	 */
	public static HashMap getSearEclteNodeMap(String sql,String key){
		synchronized("lock"){
			HashMap map=new HashMap();
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
			
			Cursor cursor = db.rawQuery(sql, null);
			int in_uid = cursor.getColumnIndex(NODE_UID);
			int in_name = cursor.getColumnIndex(NODE_NAME);
			int in_rightNode = cursor.getColumnIndex(NODE_RIGHTNODE);
			while (cursor.moveToNext()) {
				
				String name=cursor.getString(in_name);
				// Every row needs a non-null name, because replace is called on it directly.
				// Spaces are removed before both the name test and the pinyin test.
				String plainName=name.replace(" ", "");
				String mobile=cursor.getString(in_rightNode);
				// The mobile test counts only a match at index 0. For key "138", the mobile
				// "13800001111" gives j=0 and matches, but "0138..." gives j=1 and does not.
				int j=mobile==null?-1:mobile.indexOf(key);
					int i=HanziToPinyin.hanziToPinyin(plainName).indexOf(key);
					// The name test accepts any position. For the name "Ann Lee" and key "nL",
					// plainName is "AnnLee", so y=2 and the row matches.
					int y=plainName.indexOf(key);
					// match on pinyin prefix, name substring or mobile prefix
					if (i==0||y>=0||j==0) {
						
							GarreNiaUserNode temp=new GarreNiaUserNode();
							temp.setUid(cursor.getInt(in_uid));
							temp.setUname(name);
							temp.setMobile(mobile);
							temp.setF_friend_id(temp.getUid());
							map.put(mobile, temp);
					}
					
			}
			cursor.close();
			db.close();
			return map;
		}
	}
	/**
	 * Uses the same three-way match as getSearEclteNodeMap but collects results in a list, so rows
	 * that share a mobile are all kept. The noshow column is copied into uDetialType, and uType is
	 * fixed at 1.
	 */
	public static List getSearListToGarreniaUserNode(String sql,String key){
		synchronized("lock"){
			List list=new ArrayList();
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
			
			Cursor cursor = db.rawQuery(sql, null);
			int in_uid = cursor.getColumnIndex(NODE_UID);
			int in_name = cursor.getColumnIndex(NODE_NAME);
			int in_rightNode = cursor.getColumnIndex(NODE_RIGHTNODE);
			int in_noshow = cursor.getColumnIndex(NODE_NOSHOW);
			while (cursor.moveToNext()) {
				
				String name=cursor.getString(in_name);
				// Calls replace directly, so a NULL name in the result would throw here.
				String plainName=name.replace(" ", "");
				String mobile=cursor.getString(in_rightNode);
				int j=mobile==null?-1:mobile.indexOf(key);
				int i=HanziToPinyin.hanziToPinyin(plainName).indexOf(key);
				int y=plainName.indexOf(key);
				// match on pinyin prefix, name substring or mobile prefix
				if (i==0||y>=0||j==0) {
					GarreNiaUserNode temp=new GarreNiaUserNode();
					temp.setUid(cursor.getInt(in_uid));
					temp.setUname(name);
					temp.setuType(1);
					temp.setMobile(mobile);
					temp.setuDetialType(cursor.getInt(in_noshow));
					list.add(temp);
				}
			}
			cursor.close();
			db.close();
			return list;
		}
	}
	/**
	 * Keys the map by the uid's decimal string. For example, uid 42 is stored under "42", so
	 * callers must look up with String keys, not Integer. A repeated uid keeps the last row.
	 */
	public static HashMap getHashMapForStringKey(String sql){
		synchronized("lock"){
			HashMap map=new HashMap();
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
			
			Cursor cursor = db.rawQuery(sql, null);
			int in_uid = cursor.getColumnIndex(NODE_UID);
			int in_name = cursor.getColumnIndex(NODE_NAME);
			int in_utype = cursor.getColumnIndex(NODE_UTYPE);
			int in_rightNode = cursor.getColumnIndex(NODE_RIGHTNODE);
			int in_nodetype = cursor.getColumnIndex(NODE_TYPE);
			while (cursor.moveToNext()) {
				GarreNiaUserNode temp=new GarreNiaUserNode();
				temp.setUid(cursor.getInt(in_uid));
				temp.setNodeType(cursor.getInt(in_nodetype));
				temp.setUname(cursor.getString(in_name));
				temp.setMobile(cursor.getString(in_rightNode));
				temp.setuType(cursor.getInt(in_utype));
				map.put(String.valueOf(temp.getUid()), temp);
			}
			cursor.close();
			db.close();
			return map;
		}
	}
	/**
	 * Fills only uid, name and avatar. Keys are autoboxed Integer uids, unlike the String keys of
	 * getHashMapForStringKey.
	 */
	public static HashMap getPartDataHashMap(String sql){
		synchronized("lock"){
			HashMap map=new HashMap();
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
			
			Cursor cursor = db.rawQuery(sql, null);
			int in_uid = cursor.getColumnIndex(NODE_UID);
			int in_name = cursor.getColumnIndex(NODE_NAME);
			int in_face = cursor.getColumnIndex(NODE_F_FACE);
			while (cursor.moveToNext()) {
				EcUserLiteNode temp=new EcUserLiteNode();
				temp.setUid(cursor.getInt(in_uid));
				temp.setNodeName(cursor.getString(in_name));
				temp.setF_face(cursor.getString(in_face));
				map.put(temp.getUid(), temp);
			}
			cursor.close();
			db.close();
			return map;
		}
	}
	/**
	 * Runs a fixed query on a different table, tb_userlite, using the caller's connection, and
	 * does not close it. Each _id maps to itself, so the map serves as a set of ids.
	 */
	public static HashMap getHashMapID(SQLiteDatabase db){
		synchronized("lock"){
			HashMap map=new HashMap();
			String sql = "select * from tb_userlite";
			Cursor cursor = db.rawQuery(sql, null);
			
			int in_Id = cursor.getColumnIndex(NODE_ID);
			while (cursor.moveToNext()) {
				int temp=cursor.getInt(in_Id);
				map.put(temp, temp);
			}
			cursor.close();
			return map;
		}
	}
	/**
	 * Builds full nodes without the avatar column, keyed by Integer uid. A later row with the same
	 * uid replaces the earlier one.
	 */
	public static HashMap getHashMap(String sql){
		synchronized("lock"){
			HashMap map=new HashMap();
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
			
			Cursor cursor = db.rawQuery(sql, null);
			int in_Id = cursor.getColumnIndex(NODE_ID);
			int in_uid = cursor.getColumnIndex(NODE_UID);
			int in_name = cursor.getColumnIndex(NODE_NAME);
			int in_signature = cursor.getColumnIndex(NODE_SIGNATURE);
			int in_pid = cursor.getColumnIndex(NODE_PID);
			int in_crmid = cursor.getColumnIndex(NODE_CRMID);
			int in_utype = cursor.getColumnIndex(NODE_UTYPE);
			int in_rightNode = cursor.getColumnIndex(NODE_RIGHTNODE);
			int in_nodetype = cursor.getColumnIndex(NODE_TYPE);
			int in_pcount = cursor.getColumnIndex(NODE_PCOUNT);
			int in_sort = cursor.getColumnIndex(NODE_SORT);
			int in_noshow = cursor.getColumnIndex(NODE_NOSHOW);
			int in_job = cursor.getColumnIndex(NODE_JOB);
			while (cursor.moveToNext()) {
				EcUserLiteNode temp=new EcUserLiteNode();
				temp.setId(cursor.getInt(in_Id));
				temp.setUid(cursor.getInt(in_uid));
				temp.setCrmid(cursor.getInt(in_crmid));
				temp.setNodeName(cursor.getString(in_name));
				temp.setNodeType(cursor.getInt(in_nodetype));
				temp.setPid(cursor.getInt(in_pid));
				temp.setRightNode(cursor.getString(in_rightNode));
				temp.setSignature(cursor.getString(in_signature));
				temp.setUsertype(cursor.getInt(in_utype));
				temp.setSort(cursor.getInt(in_sort));
				temp.setPcount(cursor.getInt(in_pcount));
				temp.setNoshow(cursor.getInt(in_noshow));
				temp.setJob(cursor.getString(in_job));
				map.put(temp.getUid(), temp);
			}
			cursor.close();
			db.close();
			return map;
		}
	}
	/** 
	 * ====================================================================== 
	 * 方法功能说明：获取部门下人员数量 
	 * ======================================================================
	 */
	public static Integer getDepartCountByPid(int pid){
		// Returns the number of member rows (nodetype 0) whose pid equals the given pid.
		Integer count;
		synchronized("lock"){
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
			// A count(*) without GROUP BY yields one row in SQL, so the first branch normally
			// supplies the count. The else branch returns 0.
			Cursor cursor=db.rawQuery(strGetDepartCount(pid),null);
			if(cursor.moveToFirst()){
				cursor.moveToFirst();
				count=cursor.getInt(0);
				cursor.close();
				db.close();
			}else{
				count=0;
				cursor.close();
				db.close();
			}	
		}
		return count;
	}
	/**
	 * Returns the uids of nodetype-1 rows directly under pid, in cursor order, as autoboxed
	 * Integers.
	 */
	public static ArrayList getSubDepartmentByPid(int pid){
		synchronized("lock"){
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
			Cursor cursor=db.rawQuery(strGetDepartmentByPid(pid),null);
			ArrayList results=new ArrayList();
			int idx_uid = cursor.getColumnIndex(NODE_UID);
			while(cursor.moveToNext()){
				int uid=cursor.getInt(idx_uid);
				results.add(uid);
			}
			cursor.close();
			db.close();
			return results;	
		}
	}
	/**
	 * SQLiteDatabase.insert returns the new row id, or -1 on error. No check is made for an
	 * existing uid, so calling this twice with the same uid stores two rows.
	 */
	public static long insert(EcUserLiteNode temp) {
		long line = 0;
		synchronized("lock"){
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
			line =db.insert(TABLE_NAME, null, temp.getContentValues());
			db.close();
			return line;
		}
	}
	/**
	 * Replaces the whole table with the given entities inside one transaction. The delete and all
	 * the writes commit together at endTransaction.
	 */
	public static ArrayList contactToInsert(List<EcUserLiteNode> entities){
		synchronized("lock"){
			ArrayList results=new ArrayList();
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
			db.beginTransaction();
			// Clearing first means the per-entity count below can only find rows written earlier
			// in this same loop.
			db.delete(TABLE_NAME, null, null);
			for (EcUserLiteNode temp : entities) {
				// The uid is concatenated into the SQL as an int, so no quoting is involved.
				String sql="select count(*) from "+TABLE_NAME+" where "+NODE_UID+"="+temp.getUid();
				Cursor cursor=db.rawQuery(sql, null);
				if(cursor.moveToFirst()){
					cursor.moveToFirst();
					// A uid that repeats within entities is updated in place rather than inserted
					// again. For uids 5, 7, 5 this inserts 5, inserts 7, then overwrites row 5
					// with the third entity's values, leaving one row per distinct uid.
					if(cursor.getInt(0)>0){		
						db.update(TABLE_NAME, temp.getContentValues(), NODE_UID + "=?", new String[] {String.valueOf(temp.getUid())});
					}else{
						db.insert(TABLE_NAME, null, temp.getContentValues());
					}
				}else{
					db.insert(TABLE_NAME, null, temp.getContentValues());
				}
				cursor.close();
			}
			// Must be called before endTransaction, or SQLite rolls back the delete and all
			// inserts.
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
			return results;
		}
	}
	/**
	 * Returns the number of rows whose uid matched. The caller's connection stays open, and the
	 * caller keeps ownership of it.
	 */
	public static int update(EcUserLiteNode temp,SQLiteDatabase db) {
		int line = 0;
		synchronized("lock"){
			line = db.update(TABLE_NAME, temp.getContentValues(),NODE_UID + "=?", new String[] {String.valueOf(temp.getUid())});
			return line;
		}
	}
	
	/**
	 * Matches on uid like the overload above, but on the shared database, which it closes
	 * afterwards. The affected-row count is discarded.
	 */
	public static void update(EcUserLiteNode temp) {
		synchronized("lock"){
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
			db.update(TABLE_NAME, temp.getContentValues(),NODE_UID + "=?", new String[] {String.valueOf(temp.getUid())});
			db.close();
		}
	}
	/** 
	 * ====================================================================== 
	 * 方法功能说明：创建表 
	 * ======================================================================
	 */
	public static String strCreateTable() {
		// Builds the DDL for the table. Only _id carries a constraint. uid is a plain integer, so
		// one row per uid holds only through the check in contactToInsert.
		StringBuffer sb=new StringBuffer();
		sb.append("create table ").append(TABLE_NAME);
		sb.append(" ( ").append(NODE_ID).append(" integer primary key autoincrement ,");
		sb.append(NODE_UID).append(" integer, ");
		sb.append(NODE_NAME).append(" text, ");
		sb.append(NODE_SIGNATURE).append(" text, ");
		sb.append(NODE_JOB).append(" text, ");
		sb.append(NODE_PID).append(" integer, ");
		sb.append(NODE_CRMID).append(" integer, ");
		sb.append(NODE_UTYPE).append(" integer, ");
		sb.append(NODE_RIGHTNODE).append(" text, ");
		sb.append(NODE_PCOUNT).append(" integer, ");
		sb.append(NODE_SORT).append(" integer, ");
		sb.append(NODE_NOSHOW).append(" integer, ");
		sb.append(NODE_NAME_PY).append(" text, ");
		sb.append(NODE_F_FACE).append(" text, ");
		sb.append(NODE_TYPE).append(" integer) ");
		return sb.toString();
	}
	/** 
	 * ====================================================================== 
	 * 方法功能说明：查询部门人数语句 
	 * ======================================================================
	 */
	public static String strGetDepartCount(int pid) {
		// For pid 12 this builds "select count(*) from tb_ec_userlite where pid=12 and
		// nodetype=0".
		StringBuilder sb=new StringBuilder();
		sb.append("select count(*) from ").append(TABLE_NAME);
		sb.append(" where ").append(NODE_PID).append("=").append(pid);
		sb.append(" and ").append(NODE_TYPE).append("=0");
		return sb.toString();
	}
	/** 
	 * ====================================================================== 
	 * 方法功能说明：查询子部门语句 
	 * ======================================================================
	 */
	public static String strGetDepartmentByPid(int pid) {
		// For pid 12 this builds "select * from tb_ec_userlite where pid=12 and nodetype=1".
		// getSubDepartmentByPid reads the uid column from it.
		StringBuilder sb=new StringBuilder();
		sb.append("select * from ").append(TABLE_NAME);
		sb.append(" where ").append(NODE_PID).append("=").append(pid);
		sb.append(" and ").append(NODE_TYPE).append("=1");
		return sb.toString();
	}
	/** 
	 * ====================================================================== 
	 * 方法功能说明：查询手机号对应账号存不存在语句 
	 * ======================================================================
	 */
	public static String queryCountByMobile(String content) {
		// Returns a count(*) query for rows whose mobile column equals content exactly.
		StringBuilder sb=new StringBuilder();
		
		// escape quotes so the value stays a single SQL string literal
		String mobileNo = "'"+String.valueOf(content).replace("'", "''")+"'";
		
		sb.append("select count(*) from ").append(TABLE_NAME);
		sb.append(" where ").append(NODE_RIGHTNODE).append(" = ").append(mobileNo);
		return sb.toString();
	}
	/** 
	 * ====================================================================== 
	 * 方法功能说明：返回表数据格式化 string 
	 * ======================================================================
	 */
	public static String execResultToString(String sql){
		// Returns the first column of the first row as text. It returns "" when there are no rows,
		// and null if that cell is NULL.
		synchronized("lock"){
			String result="";
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
			Cursor cursor=db.rawQuery(sql, null);
			if(cursor.moveToFirst()){
				cursor.moveToFirst();
				result=cursor.getString(0);
				cursor.close();
				db.close();
			}else{
				cursor.close();
				db.close();
			}
			return result;
		}
		
	}
	/**
	 * Behaves like execResultToString, except it returns null when the query yields no rows, so
	 * callers can tell no row apart from an empty string.
	 */
	public static String execResultToStringNull(String sql){
		synchronized("lock"){
		String result=null;
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
			Cursor cursor=db.rawQuery(sql, null);
			if(cursor.moveToFirst()){
				cursor.moveToFirst();
				result=cursor.getString(0);
				cursor.close();
				db.close();
			}else{
				cursor.close();
				db.close();
			}
			return result;
		}
	}
	/**
	 * Gives the same result as the one-argument form but runs on the caller's connection and
	 * leaves it open.
	 */
	public static String execResultToString(String sql,SQLiteDatabase db) {
		synchronized("lock"){
			String result="";
			Cursor cursor=db.rawQuery(sql, null);
			if(cursor.moveToFirst()){
				cursor.moveToFirst();
				result=cursor.getString(0);
				cursor.close();
			}else{
				cursor.close();
			}
			return result;
		}
	}
	/** 
	 * ====================================================================== 
	 * 方法功能说明：返回表数据格式化 int 
	 * ======================================================================
	 */
	public static int execResultToInt(String sql) {
		// Returns the first column of the first row as an int, or 0 when the query yields no rows.
		int result;
		synchronized("lock"){
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
			Cursor cursor=db.rawQuery(sql, null);
			if(cursor.moveToFirst()){
				cursor.moveToFirst();
				result=cursor.getInt(0);
				cursor.close();
				db.close();
			}else{
				cursor.close();
				db.close();
				result=0;
			}
			return result;
		}
				
	}

	/**
	 * 查询第一条记录转为 ContactInfo，无记录返回 null
	 */
	public static ContactInfo getContactInfo(String sql) {
		// The query must return uid, utype, name, rightNode, job and f_face, because each is
		// looked up by name on the single row that is read.
		ContactInfo cf = null;
		synchronized("lock"){
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				cf = new ContactInfo();
				cf.setUid(cursor.getInt(cursor.getColumnIndex(NODE_UID)));
				cf.setUtype(cursor.getInt(cursor.getColumnIndex(NODE_UTYPE)));
				cf.setUname(cursor.getString(cursor.getColumnIndex(NODE_NAME)));
				cf.setMobilePhone(cursor.getString(cursor.getColumnIndex(NODE_RIGHTNODE)));
				cf.setJob(cursor.getString(cursor.getColumnIndex(NODE_JOB)));
				cf.setF_face(cursor.getString(cursor.getColumnIndex(NODE_F_FACE)));
			}
			cursor.close();
			db.close();
		}
		return cf;
	}

}
