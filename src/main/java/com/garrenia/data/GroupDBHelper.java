/*
 * Maps the tb_group table of group records to ConcilNode and GarreNiaUserNode objects, building
 * some SQL strings itself and running ones supplied by callers. Each database method takes a
 * database from BaseDBHelper.getBaseDBHelper, reads or writes, then closes the cursor and the
 * database before returning. All database methods synchronize on the literal "lock", which is
 * interned and so is the same monitor LoginDBHelper uses; group and login operations therefore run
 * one at a time across both classes. The gid column, not _id, becomes each node's id.
 */
package com.garrenia.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrenia.conste.ConstGroupType;
import com.garrenia.model.ConcilNode;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.tool.HanziToPinyin;
import com.garrenia.tool.Regular;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The lint suppression covers the HashMap with Integer keys that queryHashMap builds.
 */
@SuppressLint("UseSparseArrays")
public class GroupDBHelper {
	public static final String TABLE_NAME = "tb_group";
	Context context;
	/**
	 * 主键
	 */
	public static final String GROUP_ID = "_id";
	/**
	 * 群ID
	 */
	public static final String GROUP_GID = "gid";
	/**
	 * 创建群的人的ID
	 */
	public static final String GROUP_CREATE_ID = "create_id";
	/**
	 * 群名
	 */
	public static final String GROUP_NAME = "gname";
	/**
	 * 创建群的人的名字
	 */
	public static final String GROUP_CREATE_NAME = "create_name";
	/**
	 * 群公告
	 */
	public static final String GROUP_NOTICE = "notice";
	/**
	 * 时间
	 */
	public static final String GROUP_TIME = "time";
	/**
	 * 群成员合集
	 */
	public static final String GROUP_JSON = "member_json";
	/**
	 * 群的类型
	 */
	public static final String GROUP_TYPE = "type";
	/**
	 * 消息类型，是否接收群消息
	 */
	public static final String GROUP_PUSH = "push";
	/**
	 * 群名拼音类型
	 */
	public static final String GROUP_NAME_PY = "name_py";
	/**
	 * 群成员数量
	 */
	public static final String GROUP_COUNT = "count";

	/**
	 * Column names are written out literally and must stay in step with the constants above,
	 * because the query methods look columns up by those constants.
	 */
	public static String strCreateTable() {
		StringBuilder result = new StringBuilder();
		result.append("create table ");
		result.append(TABLE_NAME);
		result.append(" ( ");
		// _id autoincrements but is never read back by these methods; the group identity used
		// throughout is gid.
		result.append("_id integer primary key autoincrement ,");
		result.append("gid integer, ");
		result.append("create_id integer, ");
		result.append("gname text, ");
		result.append("create_name text, ");
		result.append("notice text, ");
		result.append("time integer, ");
		result.append("member_json text, ");
		result.append("type integer, ");
		result.append("push integer, ");
		result.append("name_py text, ");
		result.append("count integer ) ");
		return result.toString();
	}

	/**
	 * Writes whatever the node's getContentValues supplies as a new row, and nothing here stops a
	 * second row with the same gid and type.
	 */
	public static long insertLinkman(ConcilNode concilNode) {
		synchronized ("lock") {
			BaseDBHelper b = BaseDBHelper.getBaseDBHelper();
			SQLiteDatabase db = b.getWritableDatabase();
			// insert returns the new row id, or -1 if the row could not be written.
			long id = db.insert(TABLE_NAME, null, concilNode.getContentValues());
			db.close();
			return id;
		}
	}

	/**
	 * 条件查询
	 * 
	 * @param sql
	 * @return
	 */
	public static List queryList(String sql) {
		// Returns one ConcilNode per row in cursor order; an empty result gives an empty list.
		synchronized ("lock") {
			List list = new ArrayList<ConcilNode>();
			BaseDBHelper bs = BaseDBHelper.getBaseDBHelper();
			SQLiteDatabase db = bs.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			// getColumnIndex returns -1 for a column the query did not select, so the query should
			// select all eleven mapped columns, as select * does.
			int columnIndex_gid = cursor.getColumnIndex(GROUP_GID);
			int columnIndex_create_id = cursor.getColumnIndex(GROUP_CREATE_ID);
			int columnIndex_time = cursor.getColumnIndex(GROUP_TIME);
			int columnIndex_gname = cursor.getColumnIndex(GROUP_NAME);
			int columnIndex_create_name = cursor
					.getColumnIndex(GROUP_CREATE_NAME);
			int columnIndex_notice = cursor.getColumnIndex(GROUP_NOTICE);
			int columnIndex_type = cursor.getColumnIndex(GROUP_TYPE);
			int columnIndex_count = cursor.getColumnIndex(GROUP_COUNT);
			int columnIndex_member_json = cursor.getColumnIndex(GROUP_JSON);
			int columnIndex_push = cursor.getColumnIndex(GROUP_PUSH);
			int columnIndex_name_py = cursor.getColumnIndex(GROUP_NAME_PY);
			while (cursor.moveToNext()) {
				ConcilNode concilNode = new ConcilNode();
				concilNode.setId(cursor.getInt(columnIndex_gid));
				concilNode.setCreateID(cursor.getInt(columnIndex_create_id));
				concilNode.setTime(cursor.getInt(columnIndex_time));
				concilNode.setName(cursor.getString(columnIndex_gname));
				concilNode.setCreateName(cursor
						.getString(columnIndex_create_name));
				concilNode.setNotice(cursor.getString(columnIndex_notice));
				concilNode.setType(cursor.getInt(columnIndex_type));
				concilNode.setCounts(cursor.getInt(columnIndex_count));
				concilNode.setMemberJson(cursor
						.getString(columnIndex_member_json));
				concilNode.setPush(cursor.getInt(columnIndex_push));
				concilNode.setName_py(cursor.getString(columnIndex_name_py));
				list.add(concilNode);
			}
			cursor.close();
			db.close();
			return list;
		}
	}

	/**
	 * 查询列表
	 * 
	 * @param sql
	 * @return
	 */
	public static HashMap queryHashMap(String sql) {
		synchronized ("lock") {
			// Rows are keyed by gid, so when two rows share a gid, for example the same gid under
			// two types, the later row replaces the earlier. name_py is not read here, so these
			// nodes carry no pinyin name.
			HashMap map = new HashMap<Integer, ConcilNode>();
			BaseDBHelper bs = BaseDBHelper.getBaseDBHelper();
			SQLiteDatabase db = bs.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			int columnIndex_gid = cursor.getColumnIndex(GROUP_GID);
			int columnIndex_create_id = cursor.getColumnIndex(GROUP_CREATE_ID);
			int columnIndex_time = cursor.getColumnIndex(GROUP_TIME);
			int columnIndex_gname = cursor.getColumnIndex(GROUP_NAME);
			int columnIndex_create_name = cursor
					.getColumnIndex(GROUP_CREATE_NAME);
			int columnIndex_notice = cursor.getColumnIndex(GROUP_NOTICE);
			int columnIndex_type = cursor.getColumnIndex(GROUP_TYPE);
			int columnIndex_count = cursor.getColumnIndex(GROUP_COUNT);
			int columnIndex_member_json = cursor.getColumnIndex(GROUP_JSON);
			int columnIndex_push = cursor.getColumnIndex(GROUP_PUSH);
			while (cursor.moveToNext()) {
				ConcilNode concilNode = new ConcilNode();
				concilNode.setId(cursor.getInt(columnIndex_gid));
				concilNode.setCreateID(cursor.getInt(columnIndex_create_id));
				concilNode.setTime(cursor.getInt(columnIndex_time));
				concilNode.setName(cursor.getString(columnIndex_gname));
				concilNode.setCreateName(cursor
						.getString(columnIndex_create_name));
				concilNode.setNotice(cursor.getString(columnIndex_notice));
				concilNode.setType(cursor.getInt(columnIndex_type));
				concilNode.setCounts(cursor.getInt(columnIndex_count));
				concilNode.setMemberJson(cursor
						.getString(columnIndex_member_json));
				concilNode.setPush(cursor.getInt(columnIndex_push));
				map.put(concilNode.getId(), concilNode);
			}
			cursor.close();
			db.close();
			return map;
		}
	}

	/**
	 * 按gid.查询列表
	 * 
	 * @param sql
	 * @return
	 */
	public static LinkedHashMap queryLinkedHashMap(String sql) {
		synchronized ("lock") {
			// LinkedHashMap keeps cursor order, so an ORDER BY in the query carries through. Keys
			// are the gid as a string, so gid 15 gives key "15". A repeated gid keeps its first
			// position but holds the later row's node.
			LinkedHashMap map = new LinkedHashMap<String, ConcilNode>();
			BaseDBHelper bs = BaseDBHelper.getBaseDBHelper();
			SQLiteDatabase db = bs.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			int columnIndex_gid = cursor.getColumnIndex(GROUP_GID);
			int columnIndex_create_id = cursor.getColumnIndex(GROUP_CREATE_ID);
			int columnIndex_time = cursor.getColumnIndex(GROUP_TIME);
			int columnIndex_gname = cursor.getColumnIndex(GROUP_NAME);
			int columnIndex_create_name = cursor
					.getColumnIndex(GROUP_CREATE_NAME);
			int columnIndex_notice = cursor.getColumnIndex(GROUP_NOTICE);
			int columnIndex_type = cursor.getColumnIndex(GROUP_TYPE);
			int columnIndex_count = cursor.getColumnIndex(GROUP_COUNT);
			int columnIndex_member_json = cursor.getColumnIndex(GROUP_JSON);
			int columnIndex_push = cursor.getColumnIndex(GROUP_PUSH);
			int columnIndex_name_py = cursor.getColumnIndex(GROUP_NAME_PY);
			while (cursor.moveToNext()) {
				ConcilNode concilNode = new ConcilNode();
				concilNode.setId(cursor.getInt(columnIndex_gid));
				concilNode.setCreateID(cursor.getInt(columnIndex_create_id));
				concilNode.setTime(cursor.getInt(columnIndex_time));
				concilNode.setName(cursor.getString(columnIndex_gname));
				concilNode.setCreateName(cursor
						.getString(columnIndex_create_name));
				concilNode.setNotice(cursor.getString(columnIndex_notice));
				concilNode.setType(cursor.getInt(columnIndex_type));
				concilNode.setCounts(cursor.getInt(columnIndex_count));
				concilNode.setMemberJson(cursor
						.getString(columnIndex_member_json));
				concilNode.setPush(cursor.getInt(columnIndex_push));
				concilNode.setName_py(cursor.getString(columnIndex_name_py));
				map.put(String.valueOf(concilNode.getId()), concilNode);
			}
			cursor.close();
			db.close();
			return map;
		}
	}

	public static String queryListToName(String sql) {
		synchronized ("lock") {
			String name = "";
			BaseDBHelper bs = BaseDBHelper.getBaseDBHelper();
			SQLiteDatabase db = bs.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			int columnIndex_gname = cursor.getColumnIndex(GROUP_NAME);
			// Only the first row's gname is returned; with no rows the initial empty string comes
			// back, never null.
			if (cursor.moveToNext()) {
				name = cursor.getString(columnIndex_gname);
				cursor.close();
				db.close();
				return name;
			}
			cursor.close();
			db.close();
			return name;
		}
	}

	public static List queryListByGroupOrder(String sql) {
		synchronized ("lock") {
			List list = new ArrayList<ConcilNode>();
			BaseDBHelper bs = BaseDBHelper.getBaseDBHelper();
			SQLiteDatabase db = bs.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			int columnIndex_gid = cursor.getColumnIndex(GROUP_GID);
			int columnIndex_create_id = cursor.getColumnIndex(GROUP_CREATE_ID);
			int columnIndex_time = cursor.getColumnIndex(GROUP_TIME);
			int columnIndex_gname = cursor.getColumnIndex(GROUP_NAME);
			int columnIndex_create_name = cursor
					.getColumnIndex(GROUP_CREATE_NAME);
			int columnIndex_notice = cursor.getColumnIndex(GROUP_NOTICE);
			int columnIndex_type = cursor.getColumnIndex(GROUP_TYPE);
			int columnIndex_count = cursor.getColumnIndex(GROUP_COUNT);
			int columnIndex_member_json = cursor.getColumnIndex(GROUP_JSON);
			int columnIndex_push = cursor.getColumnIndex(GROUP_PUSH);
			int columnIndex_name_py = cursor.getColumnIndex(GROUP_NAME_PY);
			while (cursor.moveToNext()) {
				ConcilNode concilNode = new ConcilNode();
				concilNode.setId(cursor.getInt(columnIndex_gid));
				concilNode.setCreateID(cursor.getInt(columnIndex_create_id));
				concilNode.setTime(cursor.getInt(columnIndex_time));
				concilNode.setName(cursor.getString(columnIndex_gname));
				concilNode.setCreateName(cursor
						.getString(columnIndex_create_name));
				concilNode.setNotice(cursor.getString(columnIndex_notice));
				concilNode.setType(cursor.getInt(columnIndex_type));
				concilNode.setCounts(cursor.getInt(columnIndex_count));
				concilNode.setMemberJson(cursor
						.getString(columnIndex_member_json));
				concilNode.setPush(cursor.getInt(columnIndex_push));
				concilNode.setName_py(cursor.getString(columnIndex_name_py));
				// Rows of type ConstGroupType.T_GROUP are inserted at the front and all others are
				// appended, so groups come first but in reverse cursor order. For cursor rows G1,
				// D1, G2, where G marks T_GROUP, the list is G2, G1, D1.
				if (concilNode.getType() == ConstGroupType.T_GROUP) {
					list.add(0, concilNode);
				} else {
					list.add(concilNode);
				}
			}
			cursor.close();
			db.close();
			return list;
		}
	}

	/**
	 * 查询单个整数结果
	 * 
	 * @param sql
	 * @return
	 */
	public static int execResultToInt(String sql) {
		// Returns the first column of the first row, or 0 when there is no row.
		synchronized ("lock") {
			BaseDBHelper bs = BaseDBHelper.getBaseDBHelper();
			SQLiteDatabase db = bs.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				cursor.moveToFirst();
				int result = cursor.getInt(0);
				cursor.close();
				db.close();
				return result;
			}
			cursor.close();
			db.close();
			return 0;
		}
	}

	/**
	 * Builds a paged search over one type. For type 0, input ab, limit 10 and offset 20 the text
	 * is: select * from tb_group where type = 0 and (gname like '%ab%' or name_py like '%ab%')
	 * limit 10 offset 20.
	 */
	public static String str_queryAllList(int type, int offset, int limit,
			String input) {
		// single quotes are doubled so the input stays inside the like literal
		String escapedInput = input == null ? null : input.replace("'", "''");
		StringBuilder sql = new StringBuilder();
		sql.append("select *");
		sql.append(" from " + TABLE_NAME);
		// type is inserted as a bare integer, so it needs no quoting.
		sql.append(" where type = " + String.valueOf(type));
		sql.append(" and (");
		sql.append(GROUP_NAME);
		sql.append(" like '%" + escapedInput + "%'");
		// When the raw input matches Regular.regInt, the pinyin clause is left out and only gname
		// is searched.
		if (!Regular.exeRegular(Regular.regInt, input)) {
			sql.append(" or ");
			sql.append(GROUP_NAME_PY);
			sql.append(" like '%" + escapedInput + "%'");
		}
		sql.append(")");
		// SQLite skips offset rows and then returns at most limit rows, so limit 10 offset 20
		// yields rows 21 to 30.
		sql.append(" limit " + limit + " offset " + offset);
		return sql.toString();
	}

	/**
	 * 查找群并返回集合
	 * 
	 * @param sql
	 * @return list
	 */
	public static List getGroupSearchList(String sql) {
		// Uses the same row mapping as queryList, and the result keeps the cursor's order.
		synchronized ("lock") {
			List list = new ArrayList<ConcilNode>();
			BaseDBHelper bs = BaseDBHelper.getBaseDBHelper();
			SQLiteDatabase db = bs.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			int columnIndex_gid = cursor.getColumnIndex(GROUP_GID);
			int columnIndex_create_id = cursor.getColumnIndex(GROUP_CREATE_ID);
			int columnIndex_time = cursor.getColumnIndex(GROUP_TIME);
			int columnIndex_gname = cursor.getColumnIndex(GROUP_NAME);
			int columnIndex_create_name = cursor
					.getColumnIndex(GROUP_CREATE_NAME);
			int columnIndex_notice = cursor.getColumnIndex(GROUP_NOTICE);
			int columnIndex_type = cursor.getColumnIndex(GROUP_TYPE);
			int columnIndex_count = cursor.getColumnIndex(GROUP_COUNT);
			int columnIndex_member_json = cursor.getColumnIndex(GROUP_JSON);
			int columnIndex_push = cursor.getColumnIndex(GROUP_PUSH);
			int columnIndex_name_py = cursor.getColumnIndex(GROUP_NAME_PY);
			while (cursor.moveToNext()) {
				ConcilNode concilNode = new ConcilNode();
				concilNode.setId(cursor.getInt(columnIndex_gid));
				concilNode.setCreateID(cursor.getInt(columnIndex_create_id));
				concilNode.setTime(cursor.getInt(columnIndex_time));
				concilNode.setName(cursor.getString(columnIndex_gname));
				concilNode.setCreateName(cursor
						.getString(columnIndex_create_name));
				concilNode.setNotice(cursor.getString(columnIndex_notice));
				concilNode.setType(cursor.getInt(columnIndex_type));
				concilNode.setCounts(cursor.getInt(columnIndex_count));
				concilNode.setMemberJson(cursor
						.getString(columnIndex_member_json));
				concilNode.setPush(cursor.getInt(columnIndex_push));
				concilNode.setName_py(cursor.getString(columnIndex_name_py));
				list.add(concilNode);
			}
			cursor.close();
			db.close();
			return list;
		}
	}

	/**
	 * 查找群并返回EcliteUserNode集合
	 * 
	 * @param sql
	 * @return list
	 */
	public static List getGroupSearchListToGarreniaNode(String sql, String input) {
		synchronized ("lock") {
			// The list holds GarreNiaUserNode rather than ConcilNode, and only gid, name, type and
			// count are read from each row.
			List list = new ArrayList<GarreNiaUserNode>();
			BaseDBHelper bs = BaseDBHelper.getBaseDBHelper();
			SQLiteDatabase db = bs.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			int columnIndex_gid = cursor.getColumnIndex(GROUP_GID);
			int columnIndex_gname = cursor.getColumnIndex(GROUP_NAME);
			int columnIndex_type = cursor.getColumnIndex(GROUP_TYPE);
			int columnIndex_count = cursor.getColumnIndex(GROUP_COUNT);
			// A row is kept only if the pinyin of its space-stripped name starts with the
			// space-stripped input, or the stripped name contains it. Both tests are case
			// sensitive.
			while (cursor.moveToNext()) {
				String old = cursor.getString(columnIndex_gname);
				old = old.replace(" ", "");
				// Stripping again on later rows leaves the string unchanged: "my te" becomes
				// "myte" once and stays so.
				input = input.replace(" ", "");
				String in = HanziToPinyin.hanziToPinyin(old);
				// Example: the name "Dev Team" becomes "DevTeam" and the input "v T" becomes "vT",
				// which is found at index 2 of the name, so the row is kept whatever the pinyin
				// test gives.
				if (in.indexOf(input) == 0 || old.indexOf(input) >= 0) {
					GarreNiaUserNode garreNiaUserNode = new GarreNiaUserNode();
					// The group's gid serves as uid here and, further down, as f_friend_id.
					garreNiaUserNode.setUid(cursor.getInt(columnIndex_gid));
					garreNiaUserNode.setUname(cursor
							.getString(columnIndex_gname));
					int type = cursor.getInt(columnIndex_type);
					// Type 1 maps to uType -1 and type 0 maps to -2. Any other type leaves uType
					// as GarreNiaUserNode sets it.
					if (type == ConstGroupType.T_DICUSS) {
						garreNiaUserNode.setuType(-1);
					} else if (type == ConstGroupType.T_GROUP) {
						garreNiaUserNode.setuType(-2);
					}
					garreNiaUserNode.setF_friend_id(garreNiaUserNode.getUid());
					garreNiaUserNode.setCount(cursor.getInt(columnIndex_count));

					list.add(garreNiaUserNode);
				}
			}
			cursor.close();
			db.close();
			return list;
		}
	}
	
	/**
	 * 查找群并返回EcliteUserNode集合
	 * 
	 * @param sql
	 * @return list
	 */
	public static List getListToGarreniaUserNode(String sql) {
		// Same mapping as getGroupSearchListToGarreniaNode, but every row is kept with no input
		// filter.
		synchronized ("lock") {
			List list = new ArrayList<GarreNiaUserNode>();
			BaseDBHelper bs = BaseDBHelper.getBaseDBHelper();
			SQLiteDatabase db = bs.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			int columnIndex_gid = cursor.getColumnIndex(GROUP_GID);
			int columnIndex_gname = cursor.getColumnIndex(GROUP_NAME);
			int columnIndex_type = cursor.getColumnIndex(GROUP_TYPE);
			int columnIndex_count = cursor.getColumnIndex(GROUP_COUNT);
			// Every row yields one node, so the list size equals the row count.
			while (cursor.moveToNext()) {
				cursor.getString(columnIndex_gname);
				GarreNiaUserNode garreNiaUserNode = new GarreNiaUserNode();
				garreNiaUserNode.setUid(cursor.getInt(columnIndex_gid));
				garreNiaUserNode.setUname(cursor.getString(columnIndex_gname));
				int type = cursor.getInt(columnIndex_type);
				if (type == ConstGroupType.T_DICUSS) {
					garreNiaUserNode.setuType(-1);
				} else if (type == ConstGroupType.T_GROUP) {
					garreNiaUserNode.setuType(-2);
				}
				garreNiaUserNode.setF_friend_id(garreNiaUserNode.getUid());
				garreNiaUserNode.setCount(cursor.getInt(columnIndex_count));
				list.add(garreNiaUserNode);
			}
			cursor.close();
			db.close();
			return list;
		}
	}

	/**
	 * 更新群信息
	 * 
	 * @param concilNode
	 */
	public static void update(ConcilNode concilNode) {
		synchronized ("lock") {
			BaseDBHelper b = BaseDBHelper.getBaseDBHelper();
			SQLiteDatabase db = b.getWritableDatabase();
			// args fill the two placeholders in order, gid then type, taken from the node's id and
			// type.
			String[] args = { String.valueOf(concilNode.getId()), String.valueOf(concilNode.getType()) };
			// Rows are matched by gid and type, not by _id. If no row has both, nothing is written.
			db.update(TABLE_NAME, concilNode.getContentValues(), "gid=? and type=?", args);
			db.close();
		}

	}

	/**
	 * 更新群消息接收类型
	 * 
	 * @param type
	 * @param gid
	 */
	public static void updatePushType(int type, int gid) {
		// Unlike update, this matches on gid alone, so every row with that gid, of any type, gets
		// the new push value. For type 1 and gid 88 it runs: update tb_group set push=1 where
		// gid=88.
		synchronized ("lock") {
			BaseDBHelper b = BaseDBHelper.getBaseDBHelper();
			SQLiteDatabase db = b.getWritableDatabase();
			StringBuilder sql = new StringBuilder();
			sql.append(" update " + TABLE_NAME);
			sql.append(" set " + GROUP_PUSH + "=" + String.valueOf(type));
			sql.append(" where " + GROUP_GID + "=" + String.valueOf(gid));
			db.execSQL(sql.toString());
			db.close();
		}
	}
}
