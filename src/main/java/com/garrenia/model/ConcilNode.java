/*
 * Represents one row of the tb_group table, and its static helpers read and write that table, with
 * rows keyed by the pair of gid and type. Some helpers go through GroupDBHelper; others open the
 * SQLiteDatabase from BaseDBHelper directly. The member list lives in memberJson as the text of a
 * JSON array. The member methods parse it, change it, set counts to the new length, sync the
 * matching ContactLogModel entry, and then queue a row update. update, insert and updatePushType
 * hand their write to BaseDBHelper's thread pool and return at once. The list upsert,
 * updateMemebers, the deletes and the direct-cursor searches run inline under synchronized
 * ("lock") and close the database before returning.
 */
package com.garrenia.model;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.conste.ConstGroupType;
import com.garrenia.data.BaseDBHelper;
import com.garrenia.data.GroupDBHelper;
import com.garrenia.tool.HanziToPinyin;
import com.garrenia.tool.Regular;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * <h3>讨论组</h3><br>
 * 这个实体类中用于记录讨论组中的各种信息
 * 
 * @see 功能说明<br>
 *      讨论组
 * 
 *      <p>
 *      1、所有讨论组及群组列表的获取转换获得<br>
 *      2、讨论组中的成员用JSON保存，如需获取成员，调用解析方法<br>
 */
@SuppressLint("UseSparseArrays")
public class ConcilNode implements Serializable ,Cloneable{
	
	private static final long serialVersionUID = 3432151376909542154L;
	private String createName = "";									/* 创建者名称 */
	private int id;													/* 讨论组ID=群组ID */
	private String name = "";										/* 讨论组名称=群名称 */
	private String notice = "";										/* 公告 */
	private int counts;												/* 讨论组人数 */
	private int createID;											/* 创建人ID */
	/**
	 * Text of a JSON array of member objects, empty by default. An empty string does not parse
	 * with org.json, so only the add methods treat it as "[]"; the parse and delete methods fall
	 * into their catch blocks instead.
	 */
	private String memberJson = "";									/* 成员JSON */
	/**
	 * Set only through setName_py. getContentValues recomputes the pinyin from name and never
	 * reads this field.
	 */
	private String name_py;
	/**
	 * Forms the row key together with id. isGroup compares it with ConstGroupType.T_GROUP, and the
	 * search methods map the values 1 and 0 to uType -1 and -2.
	 */
	private int type;
	/**
	 * Sort key for the time-ordered queries, and the value returned by getLatestTimeByType.
	 */
	private int time;
	private int push;
	
	/**
	 * Strings start empty and ints zero, except name_py, which stays null until set.
	 */
	public ConcilNode() {
		
	}
	
	public ConcilNode(int id, String name) {
		super();
		this.id = id;
		this.name = name;
	}
	
	public ConcilNode(int id, String name, int counts) {
		super();
		this.id = id;
		this.counts = counts;
		this.name = name;
	}
	
	/**
	 * The byte push widens to int on assignment, so both this constructor and setPush fill the
	 * same field.
	 */
	public ConcilNode(int id, String name,
			int counts, int type, int time, byte push) {
		super();
		this.id = id;
		this.name = name;
		this.counts = counts;
		setType(type);
		this.time = time;
		this.push = push;
	}

	/**
	 * Fills every field except memberJson and name_py; memberJson keeps its empty default.
	 */
	public ConcilNode(int id, String name, String notice, int type, int time, int createID,
			int counts, String createName, byte push) {
		super();
		this.id = id;
		this.name = name;
		this.notice = notice;
		this.setType(type);
		this.createID = createID;
		this.counts = counts;
		this.createName = createName;
		this.time = time;
		this.push = push;
	}
	
	/**
	 * type, time and push stay 0, so a node built here keys to type 0 when stored.
	 */
	public ConcilNode(int id, int createID, String createName, String name, String notice,int counts) {
		super();
		this.id = id;
		this.createID = createID;
		this.createName = createName;
		this.name = name;
		this.notice = notice;
		this.counts = counts;
	}

	/**
	 * 组装讨论组成员为JSON字符串
	 * 
	 * @param concilMember
	 * @return
	 */
	public static String concilMemberListToJson(ArrayList<ConcilMember> concilMember) {
		// Appends one JSON object per member in list order; an empty list yields "[]".
		JSONArray mJsonArray = new JSONArray();
		for (int i = 0; i < concilMember.size(); i++) {
			mJsonArray.put(ConcilMember
					.ConcilMemberToJson(concilMember.get(i)));
		}
		return mJsonArray.toString();
	}
	
	/**
	 * Returns before the write happens, so a read made right after this call can still see the old
	 * push value.
	 */
	public static void updatePushType(Context context, final int push,final int concilID){
		BaseDBHelper.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				GroupDBHelper.updatePushType(push, concilID);
			}
		});
	}
	
	/***
	 * 方法描述: 插入讨论组消息
	 * 
	 * @param context
	 * @param node
	 */
	public static void insert(final Context context,final ConcilNode node) {
		// The Runnable holds a reference to node rather than a copy, so fields changed before the
		// pool runs the task are what get written.
		BaseDBHelper.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				GroupDBHelper.insertLinkman(node);
			}
		});
	}
	
	/**
	 * 根据来源ID和群组类别从数据库中获取ConcilNode对象，如果数据库中没此数据，则返回NULL
	 * 
	 * @param groupid
	 *            群组ID
	 * @param grouptype
	 *            类型
	 * @return
	 */
	public static ConcilNode getModelByID(Context context, int groupid,int grouptype) {
		// gid and type are appended as integer literals. The first row returned by queryList is
		// cast to ConcilNode, and null is returned when no row matches.
		StringBuilder mStringBuilder = new StringBuilder();
		mStringBuilder.append("select * from ");
		mStringBuilder.append("tb_group");
		mStringBuilder.append(" where ");
		mStringBuilder.append("gid");
		mStringBuilder.append(" = ");
		mStringBuilder.append(groupid);
		mStringBuilder.append(" and ");
		mStringBuilder.append("type");
		mStringBuilder.append(" = ");
		mStringBuilder.append(grouptype);
		List list = GroupDBHelper.queryList(mStringBuilder.toString());
		if(list.size()>0){
			return (ConcilNode) list.get(0);
		}else{
			return null;
		}
	}
	
	/**
	 * 获取群组总数
	 * 
	 * @return
	 */
	public static int getAllCount(Context context) {
		// Counts every row of both types; the query is identical to getAllGroupCount(Context).
		return GroupDBHelper.execResultToInt("select count(*) from " + "tb_group");
	}
	
	/**
	 * 获取群组总数
	 * 
	 * @return
	 */
	public static int getAllGroupCount(Context context) {
		return GroupDBHelper.execResultToInt("select count(*) from " + "tb_group");
	}
	
	/**
	 * 获取某一类型的群组数
	 * 
	 * @param type
	 * @return
	 */
	public static int getAllGroupCount(Context context, int type) {
		// count(gid) counts only rows of the given type whose gid is not null.
		StringBuilder sb = new StringBuilder();
		sb.append("select count(gid) from ");
		sb.append("tb_group");
		sb.append(" where ");
		sb.append("type");
		sb.append("=");
		sb.append(type);
		return GroupDBHelper.execResultToInt(sb.toString());
	}
	
	/*
	 * 根据主键ID修改讨论组实体
	 * @param context
	 * 
	 * */
	public static void update(final Context context, final ConcilNode model) {
		// Queued like insert, so the write uses the model's field values as they are when the pool
		// task runs, not when update was called.
		BaseDBHelper.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				GroupDBHelper.update(model);
			}
		});
	}
	
	/**
	 * 根据主键修改讨论组实体
	 * 
	 *@param context
	 *@param model
	 *@return void
	 */
	public static void insertUpdate(final Context context, final ConcilNode model) {
		// The lookup is synchronous but the chosen write is queued. For example, if id 12 with
		// type 1 already exists, an update is queued; if the same id is stored only with type 0,
		// an insert is queued instead.
		if (ConcilNode.getModelByID(context, model.getId(), model.getType()) != null) {
			ConcilNode.update(context, model);
		}else {
			ConcilNode.insert(context, model);
		}
	}
	
	/**
	 * 插入或者修改群组
	 */
	public static void insertUpdate(final Context context, final List<ConcilNode> list) {
		// String literals are interned, so every synchronized ("lock") block in this class waits
		// on one shared monitor. The pool tasks queued by update and insert do not take it.
		synchronized ("lock") {
			BaseDBHelper baseDBHelper = BaseDBHelper.getBaseDBHelper();
			SQLiteDatabase db = baseDBHelper.getWritableDatabase();
			int counts = 0;
			// Existence is checked by gid and type, as in getModelByID, so a stored row with the
			// same gid but another type is left untouched.
			for (ConcilNode concilNode : list) {
				StringBuilder mStringBuilder = new StringBuilder();
				mStringBuilder.append("select count(*) from ");
				mStringBuilder.append("tb_group");
				mStringBuilder.append(" where ");
				mStringBuilder.append("gid");
				mStringBuilder.append(" = ");
				mStringBuilder.append(concilNode.getId());
				mStringBuilder.append(" and ");
				mStringBuilder.append("type");
				mStringBuilder.append(" = ");
				mStringBuilder.append(concilNode.getType());
				// count(*) always yields one row, so moveToFirst succeeds and counts holds the
				// number of matching rows, which may be 0.
				Cursor cursor = db.rawQuery(mStringBuilder.toString(), null);
				if (cursor.moveToFirst()) {
					cursor.moveToFirst();
					counts = cursor.getInt(0);
				} else {
					counts = 0;
				}
				cursor.close();
				if (counts > 0) {
					// Both the insert and the update write every column from getContentValues, so
					// an update also overwrites member_json, count and push with this node's
					// values.
					db.update("tb_group", concilNode.getContentValues(), "gid=? and type=?", new String[]{String.valueOf(concilNode.getId()), String.valueOf(concilNode.getType())});
				} else {
					db.insert("tb_group", null, concilNode.getContentValues());
				}
				
			}
			// The database stays open for the whole list and is closed once after the last row. No
			// transaction wraps the loop, so each insert or update stands on its own.
			db.close();
		}
	}
	
	/*
	 * 根据主键ID修改讨论组成员
	 * @param gid
	 * @param json
	 * @param type 1讨论组,0群
	 * */
	public static void updateMemebers(final Context context,final int gid, final String json,final int type) {
		
		synchronized ("lock") {
			StringBuilder sb = new StringBuilder();
			// The json text is bound as a parameter, while gid and type go in as integer literals.
			// The count column is not touched here, so it keeps whatever value it had before.
			sb.append("update ").append("tb_group")
					.append(" set ").append("member_json")
					.append(" = ?")
					.append(" where ").append("gid")
					.append(" = ").append(gid)
					.append(" and ").append("type")
					.append(" = ").append(type);

			BaseDBHelper baseDBHelper = BaseDBHelper.getBaseDBHelper();
			SQLiteDatabase db = baseDBHelper.getWritableDatabase();
			db.execSQL(sb.toString(), new Object[]{json});
			db.close();
		}
		
	}
	
	/***
	 * 方法描述:将讨论组中的成员转化为List并添加一个成员
	 * @param context
	 * @param member
	 */
	public void addConcilMember(Context context,ConcilMember member) {
		try {
			// An empty memberJson, the default, counts as an empty array. If memberJson does not
			// parse as an array, the exception is caught and nothing is changed or saved.
			JSONArray array = new JSONArray(this.getMemberJson().length() == 0 ? "[]" : this.getMemberJson());
			// Entries are appended without checking for an existing memberid, so adding a member
			// who is already present leaves two entries.
			array.put(ConcilMember.ConcilMemberToJson(member));
			// counts follows the array length. For example, an array of three entries plus one new
			// member gives counts 4.
			this.setCounts(array.length());
			this.setMemberJson(array.toString());
			// The contact log entry is looked up synchronously by this group's id. Only when one
			// exists are its in-memory group count and its stored name and count updated.
			ContactLogModel clm =ContactLogModel.getContactLogModelByUID(GarreNiaApp.instance.getApplicationContext(), this.getId());
			if(clm!=null){
				clm.setGroup_count(array.length());
				ContactLogModel.updateByContactUserName(GarreNiaApp.instance.getApplicationContext(), this.getId(),this.getName(), array.length());
			}
			// Queued after memberJson and counts are set, so the asynchronous write carries both
			// new values.
			ConcilNode.update(context, this);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/***
	 * 添加一组成员
	 * @param context
	 * @param memberList
	 */
	public void addConcilMemberList(Context context,ArrayList<ConcilMember> memberList){
		try {
			// An empty memberJson counts as an empty array here too; unparsable text skips every
			// change.
			JSONArray array = new JSONArray(this.getMemberJson().length() == 0 ? "[]" : this.getMemberJson());
			for (int i = 0; i < memberList.size(); i++) {
				array.put(ConcilMember.ConcilMemberToJson(memberList.get(i)));
			}
			// counts is set before the contact log sync and memberJson after it, but both are set
			// before the update is queued.
			this.setCounts(array.length());
			ContactLogModel clm=ContactLogModel.getContactLogModelByUID(GarreNiaApp.instance.getApplicationContext(), this.getId());
			if(clm!=null){
				clm.setGroup_count(array.length());
				ContactLogModel.updateByContactUserName(GarreNiaApp.instance.getApplicationContext(), this.getId(),this.getName(), array.length());
			}
			this.setMemberJson(array.toString());
			ConcilNode.update(context, this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 创建成员表
	 * @param context
	 * @param memberList
	 */
	public void createConcilMemberList(Context context,ArrayList<ConcilMember> memberList){
			// Replaces the stored member list outright without reading the old one. An empty
			// memberList gives "[]" and counts 0.
			JSONArray array = new JSONArray();
			for (int i = 0; i < memberList.size(); i++) {
				array.put(ConcilMember.ConcilMemberToJson(memberList.get(i)));
			}
			this.setCounts(array.length());
			this.setMemberJson(array.toString());
			ContactLogModel clm=ContactLogModel.getContactLogModelByUID(GarreNiaApp.instance.getApplicationContext(), this.getId());
			if(clm!=null){
				clm.setGroup_count(array.length());
				ContactLogModel.updateByContactUserName(GarreNiaApp.instance.getApplicationContext(), this.getId(),this.getName(), array.length());
			}
			ConcilNode.update(context, this);
	}
	

	/***
	 * 删除一个成员
	 * @param context
	 * @param member
	 */
	public void deleteConcilMember(Context context,ConcilMember member) {
		try {
			// There is no empty-string fallback here, so an empty or unparsable memberJson throws
			// into the catch and nothing changes.
			JSONArray array = new JSONArray(this.getMemberJson());
			JSONArray result = new JSONArray();
			for (int i = 0; i < array.length(); i++) {
				ConcilMember cmb = ConcilMember.JSONToConcilMember(array.optJSONObject(i));
				// Every entry whose memberid equals the given one is dropped. For example, ids
				// [5,7,5] with member 5 leave [7] and counts 1.
				if(cmb.getMemberid() != member.getMemberid()){
					// Copies the original array element, so the entries that remain keep their
					// JSON unchanged.
					result.put(array.opt(i));
				}
			}
			this.setCounts(result.length());//群组个体数
			String otherName = this.getName();
			if(otherName!=null&&!"".equals(otherName)){
				// Rewrites a member-count prefix that runs up to the first ']'. For example,
				// "[4人]Team" becomes "[3人]Team" after one removal. Names that do not start with
				// '[' or have no ']' keep their text.
				if(otherName.startsWith("[") && otherName.contains("]")){
					Log.i("info", otherName.substring(otherName.indexOf("]") + 1));
					this.setName(String.format("[%s人]%s",result.length(),otherName.substring(otherName.indexOf("]") + 1)));//组名称
				}
			}
			ContactLogModel clm=ContactLogModel.getContactLogModelByUID(GarreNiaApp.instance.getApplicationContext(), this.getId());
			if(clm!=null){
				clm.setGroup_count(array.length());
				// The stored contact log gets the possibly renamed group name and the new member
				// count.
				ContactLogModel.updateByContactUserName(GarreNiaApp.instance.getApplicationContext(), this.getId(),this.getName(), result.length());
			}
			this.setMemberJson(result.toString());
			ConcilNode.update(context, this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/***@return values*/
	public ContentValues getContentValues() {
		// Column names used by the list upsert for both insert and update. name_py is derived from
		// the current name through HanziToPinyin, not taken from the name_py field.
		ContentValues cv = new ContentValues();
		cv.put("gid", getId());
		cv.put("gname", getName());
		cv.put("create_id", getCreateID());
		cv.put("create_name", getCreateName());
		cv.put("notice", getNotice());
		cv.put("time", getTime());
		cv.put("type", getType());
		cv.put("count", getCounts());
		cv.put("member_json", getMemberJson());
		cv.put("push", getPush());
		cv.put("name_py", HanziToPinyin.hanziToPinyin(getName()));
		return cv;
	}
	
	/**
	 * 方法描述: 获取所有的群组对象并放入到List表中
	 * 
	 * @param context
	 */
	public static List getAll(Context context){
		StringBuilder sb = new StringBuilder();
		sb.append("select * from ");
		sb.append("tb_group");
		// Selects every row of both types; the order comes from queryListByGroupOrder.
		List listNodes = GroupDBHelper.queryListByGroupOrder(sb.toString());
		return listNodes;
	}
	
	/**
	 * 返回所有的type类全部群组 无缓存模式
	 * @param context
	 * @return
	 */
	public static List getAll(Context context,int type){
		// Rows of one type, newest time first.
		StringBuilder sb = new StringBuilder();
		sb.append("select * from ");
		sb.append("tb_group");
		sb.append(" where ");
		sb.append("type");
		sb.append(" = ");
		sb.append(type);
		sb.append(" order by ");
		sb.append("time");
		sb.append(" desc");
		List listNodes = GroupDBHelper.queryList(sb.toString());
		return listNodes;
	}
	
	public static HashMap getAllMap(Context context){
		StringBuilder sb = new StringBuilder();
		sb.append("select * from ");
		sb.append("tb_group");
		// The key and value shape of the map comes from GroupDBHelper.queryHashMap.
		HashMap listNodes = GroupDBHelper.queryHashMap(sb.toString());
		return listNodes;
	}
	
	public static LinkedHashMap getAllLinkedHashMap(Context context,int type){
		StringBuilder sb = new StringBuilder();
		sb.append("select * from ");
		sb.append("tb_group");
		sb.append(" where ");
		sb.append("type");
		sb.append(" = ");
		sb.append(type);
		sb.append(" order by ");
		sb.append("time");
		sb.append(" desc");
		// The rows reach queryLinkedHashMap ordered by time descending.
		LinkedHashMap listNodes = GroupDBHelper.queryLinkedHashMap(sb.toString());
		return listNodes;
	}
	
	/**
	 * 删除所有数据
	 * 
	 * @param context
	 */
	public static void delete(Context context) {
		// Removes every row of both types; it runs inline under the shared lock.
		synchronized ("lock") {
			StringBuilder sb = new StringBuilder();
			sb.append("delete from ");
			sb.append("tb_group");
			BaseDBHelper baseDBHelper = BaseDBHelper.getBaseDBHelper();
			SQLiteDatabase db = baseDBHelper.getWritableDatabase();
			db.execSQL(sb.toString());
			db.close();
		}
	}
	
	public static void delete(Context context, long gid, int type) {
		synchronized ("lock") {
			// The ids are passed as strings because MessageFormat formats numbers with the
			// locale's grouping, which would turn a gid of 12345 into "12,345" in the SQL.
			String sql = MessageFormat.format("delete from {0} where {1}={2} and {3}={4}",
							"tb_group",
							"gid", String.valueOf(gid),
							"type", String.valueOf(type));
			BaseDBHelper baseDBHelper = BaseDBHelper.getBaseDBHelper();
			SQLiteDatabase db = baseDBHelper.getWritableDatabase();
			db.execSQL(sql);
			db.close();
		}
	}

	/**
	 * 获取某一类型的最新时间
	 * @param context
	 * @return
	 */
	public static int getLatestTimeByType(Context context,int type) {
		// Reads all rows of the type just to take the first one's time. For example, times 100 and
		// 250 give 250, and a type with no rows gives 0.
		StringBuilder sb = new StringBuilder();
		sb.append("select * from ").append("tb_group")
				.append(" where ").append("type").append(" = ")
				.append(type);
		sb.append(" ORDER BY ").append("time").append(" desc");
		List list = GroupDBHelper.queryList(sb.toString());
		return list.size() > 0 ? ((ConcilNode) list.get(0)).getTime() : 0;
	}
	
	/**
	 * @param id
	 * @param type
	 * @return name
	 */
	public static String getNameByID(Context context, int id , int type) {
		StringBuilder mStringBuilder = new StringBuilder();
		mStringBuilder.append("select * from ");
		mStringBuilder.append("tb_group");
		mStringBuilder.append(" where ");
		mStringBuilder.append("gid");
		mStringBuilder.append(" = ");
		mStringBuilder.append(id);
		mStringBuilder.append(" and ");
		mStringBuilder.append("type");
		mStringBuilder.append(" = ");
		mStringBuilder.append(type);
		// The string returned is whatever GroupDBHelper.queryListToName derives from the matching
		// rows.
		return GroupDBHelper.queryListToName(mStringBuilder.toString());
	}
	
	/***
	 * 获取某一类型的群组数
	 * */
	public  static  int getCountByGtype(int type){
		// The same query as getAllGroupCount(Context, int), except that count(*) also counts rows
		// whose gid is null.
		StringBuilder mStringBuilder = new StringBuilder();
		mStringBuilder.append("select count(*) from ");
		mStringBuilder.append("tb_group");
		mStringBuilder.append(" where ");
		mStringBuilder.append("type");
		mStringBuilder.append(" = ");
		mStringBuilder.append(type);
		return GroupDBHelper.execResultToInt(mStringBuilder.toString());
	}
	
	/***
	 * 该类型存在群组记录时返回true
	 * @param type  0是群，1是讨论组
	 * */
	public static boolean isEmpty(Context context, int type) {
		StringBuilder sb = new StringBuilder();
		sb.append("select count(*) from ").append("tb_group")
				.append(" where ").append("type").append(" = ")
				.append(type);
		return GroupDBHelper.execResultToInt(sb.toString()) > 0 ? true : false;
	}
	
	/***
	 * 获取ID
	 * @param concilNodeList
	 * @param id
	 * @return
	 */
	public static ConcilNode getConcilNode(List concilNodeList,int id){
		// A linear scan that matches on id alone, ignoring type, and returns the first match. It
		// returns null for a null list or when nothing matches. Elements must be ConcilNode or the
		// cast throws.
		if(concilNodeList!=null){
			Iterator it = concilNodeList.iterator();
			while(it.hasNext()){
				ConcilNode node = (ConcilNode)it.next();
				if(node.getId() == id){
					return node;
				}
			}
		}
		return null;
	}
	
	/**
	 * Joins the ids with or, so ids [3,8] give "where gid = 3 or gid = 8". There is no type
	 * filter, so rows of both types match. A null or empty list returns null without running any
	 * query.
	 */
	public static List getGarreNiaUserListByIds(List ids){
		StringBuilder mStringBuilder = new StringBuilder();
		mStringBuilder.append("select * from ").append(
				"tb_group");
		if(ids!=null&&ids.size()>0){

			mStringBuilder.append(" where ");
			for(int i = 0;i < ids.size();i++){
				mStringBuilder.append("gid");
				mStringBuilder.append(" = ");
				mStringBuilder.append(ids.get(i));
				if(i<ids.size()-1){
					mStringBuilder.append(" or ");
				}
			}
			return GroupDBHelper.getListToGarreniaUserNode(mStringBuilder
					.toString());
		}else{
			return null;
		}
	}
	
	public static List getGroupSearchList(Context context,String key,int offset, int limit, int type){
		// Single quotes in key are doubled before the key reaches str_queryAllList; offset, limit
		// and type are passed through unchanged.
		return GroupDBHelper.getGroupSearchList(GroupDBHelper.str_queryAllList(type, offset, limit, key.replaceAll("'", "''")));
	}
	
	/**
	 * The key "ab" with type 0 builds "select count(*) from tb_group where type=0 and (gname like
	 * '%ab%' or name_py like '%ab%')".
	 */
	public static int getGoupOrDiscussCountByKey(String key,int type){
		// 转义单引号，避免破坏SQL语句
		String escapedKey = key.replace("'", "''");
		StringBuilder mStringBuilder = new StringBuilder();
		mStringBuilder.append("select count(*) from ");
		mStringBuilder.append("tb_group");
		mStringBuilder.append(" where ");
		mStringBuilder.append("type");
		mStringBuilder.append("="+type +" and (");
			mStringBuilder.append("gname");
			mStringBuilder.append(" like '%" + escapedKey + "%'");
			// The pinyin clause is added only when the regInt check fails. The check runs on the
			// raw key, not on the escaped one.
			if(!Regular.exeRegular(Regular.regInt, key)){
				mStringBuilder.append(" or ");
				mStringBuilder.append("name_py");
				mStringBuilder.append(" like '%" + escapedKey + "%'");	
			}
		mStringBuilder.append(")");
	    return GroupDBHelper.execResultToInt(mStringBuilder.toString());
	}
	
	/**
	 * The filter matches getGoupOrDiscussCountByKey, so the count and the paged rows agree. Only
	 * four columns are read into GarreNiaUserNode, and the database is closed before returning.
	 */
	public static ArrayList getSearKeyListWithOutDBClose_1(String key,int offset,int limit,int type) {
		synchronized ("lock"){
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
			ArrayList list= new ArrayList<GarreNiaUserNode>();		
			// 转义单引号，避免破坏SQL语句
			String escapedKey = key.replace("'", "''");
			StringBuilder mStringBuilder = new StringBuilder();
			mStringBuilder.append("select ");
			mStringBuilder.append("gid,gname,type,count");
			mStringBuilder.append(" from ");
			mStringBuilder.append("tb_group");
			mStringBuilder.append(" where ");
			mStringBuilder.append("type");
			mStringBuilder.append("="+type +" and (");
				mStringBuilder.append("gname");
				mStringBuilder.append(" like '%" + escapedKey + "%'");
				if(!Regular.exeRegular(Regular.regInt, key)){
					mStringBuilder.append(" or ");
					mStringBuilder.append("name_py");
					mStringBuilder.append(" like '%" + escapedKey + "%'");	
				}
			mStringBuilder.append(")");
			// With limit 20 and offset 40 this returns the third page of 20 rows.
			mStringBuilder.append(" limit " + limit + " offset " + offset);
			Cursor cursor = db.rawQuery(mStringBuilder.toString(), null);
			int uidIndex = cursor.getColumnIndex("gid");
			int unameIndex = cursor.getColumnIndex("gname");
			int typeIndex = cursor.getColumnIndex("type");
			int countIndex=cursor.getColumnIndex("count");
			while (cursor.moveToNext()) {
				GarreNiaUserNode node=new GarreNiaUserNode();
				node.setUid(cursor.getInt(uidIndex));
				node.setUname(cursor.getString(unameIndex));
				int uType=cursor.getInt(typeIndex);
				// Stored types 1 and 0 become uType -1 and -2; any other type leaves uType at the
				// node's default.
				if(uType==1){
					node.setuType(-1);
				}else if(uType==0){
					node.setuType(-2);
				}
				// f_friend_id is filled with the group id.
				node.setF_friend_id(node.getUid());
				node.setCount(cursor.getInt(countIndex));
				list.add(node);
			}
			cursor.close();
			db.close();
			return list;
		}
	}
	
	
	/**
	 * Reads every row and filters in Java rather than in SQL.
	 */
	public static List getSearKeyListWithOutDBClose(String key) {
		synchronized ("lock") {
			BaseDBHelper mDBHelper = BaseDBHelper.getBaseDBHelper();
			SQLiteDatabase db = mDBHelper.getReadableDatabase();
			List list = new ArrayList();
			String sql = "select * from "
					+ "tb_group";
			Cursor cursor = db.rawQuery(sql, null);
			int uidIndex = cursor.getColumnIndex("gid");
			int unameIndex = cursor.getColumnIndex("gname");
			int typeIndex = cursor.getColumnIndex("type");
			int countIndex=cursor.getColumnIndex("count");
			while (cursor.moveToNext()) {
				// Spaces are removed from both the name and the key before comparing, and matching
				// is case-sensitive.
				String name = cursor.getString(unameIndex).replace(" ", "");
				key = key.replace(" ", "");
				String hz = HanziToPinyin.hanziToPinyin(name);
				// A row matches when the pinyin of the name starts with the key, or when the name
				// contains the key anywhere. For example, the key "Team" matches the name "Dev
				// Team" through its compacted form "DevTeam".
				if(hz.indexOf(key)==0||name.indexOf(key)>=0) {
					GarreNiaUserNode node = new GarreNiaUserNode();
					node.setUid(cursor.getInt(uidIndex));
					// The stored name keeps its spaces; only the comparison used the compacted
					// form.
					node.setUname(cursor.getString(unameIndex));
					int uType = cursor.getInt(typeIndex);
					if (uType == 1) {
						node.setuType(-1);
					} else if (uType == 0) {
						node.setuType(-2);
					}
					node.setF_friend_id(node.getUid());
					node.setCount(cursor.getInt(countIndex));
					list.add(node);
				}
			}
			cursor.close();
			db.close();
			return list;
		}
	}
	
	public static List getSearKeyListFromConcilNode(Context context ,String key){
		StringBuilder mStringBuilder = new StringBuilder();
		mStringBuilder.append("select * from ");
		mStringBuilder.append("tb_group");
		// Passes the query for all rows together with the raw key; the matching is done inside
		// GroupDBHelper.
		return GroupDBHelper.getGroupSearchListToGarreniaNode(mStringBuilder.toString(), key);
	}
	
	
	/***
	 * 获取成员的列表
	 * @return
	 */
	public static ArrayList getConcilMemberList(String json){
		// Returns null, not an empty list, both for "[]" and for unparsable text, so callers must
		// check for null.
		ArrayList concilMember = null;
		try {
			JSONArray array = new JSONArray(json);
			if(array.length()>0){
				concilMember = new ArrayList();
				for (int i = 0; i < array.length(); i++) {
					concilMember.add(ConcilMember.JSONToConcilMember(array.optJSONObject(i)));
				}
				return concilMember;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return concilMember;
	}
	
	/**
	 * 讨论组ID
	 * @return {讨论组ID}
	 * @uml.property  name="id"
	 */
	public int getId() {
		return id;
	}
	/**
	 * 设置讨论组ID
	 * @param id设置讨论组ID
	 * @uml.property  name="id"
	 */
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * 讨论组名称
	 * @return {讨论组名称}
	 * @uml.property  name="name"
	 */
	public String getName() {
		return name;
	}
	/**
	 * 设置讨论组名称
	 * @param name 设置讨论组名称
	 * @uml.property  name="name"
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * 讨论组notice
	 * @return {notice}
	 * @uml.property  name="notice"
	 */
	public String getNotice() {
		return notice;
	}
	/**
	 * 设置讨论组notice
	 * @param notice 设置notice
	 * @uml.property  name="notice"
	 */
	public void setNotice(String notice) {
		this.notice = notice;
	}
	
	/**
	 * 讨论组成员counts
	 * @return {counts}
	 * @uml.property  name="counts"
	 */
	public int getCounts() {
		return counts;
	}
	/**
	 * 设置讨论组成员counts
	 * @param counts 设置counts
	 * @uml.property  name="counts"
	 */
	public void setCounts(int counts) {
		this.counts = counts;
	}
	/**
	 * 讨论组CreateID
	 * @return {讨论组CreateID}
	 * @uml.property  name="createID"
	 */
	public int getCreateID() {
		return createID;
	}
	/**
	 * 设置讨论组CreateID
	 * @param createID 设置讨论组CreateID
	 * @uml.property  name="createID"
	 */
	public void setCreateID(int createID) {
		this.createID = createID;
	}
	/**
	 * 讨论组CreateName
	 * @return {讨论组CreateName}
	 * @uml.property  name="createName"
	 */
	public String getCreateName() {
		return createName;
	}
	/**
	 * 设置讨论组CreateName
	 * @param createName 设置讨论组CreateName
	 * @uml.property  name="createName"
	 */
	public void setCreateName(String createName) {
		this.createName = createName;
	}
	/**
	 * 讨论组 getMemberJson
	 * @return {讨论组MEMBER JSON}
	 * @uml.property  name="memberJson"
	 */
	public String getMemberJson() {
		return memberJson;
	}
	/**
	 * 设置讨论组Member
	 * @param memberJson 设置讨论组Member
	 * @uml.property  name="memberJson"
	 */
	public void setMemberJson(String memberJson) {
		this.memberJson = memberJson;
	}
	
	/**
	 * 获取讨论组成员的List<ConcilMember>
	 * 
	 * @return
	 */
	public List parseConcilMeMberList(Context context) {
		// A JSON error on an element stops the loop and returns the members parsed so far;
		// unparsable text returns an empty list.
		List concilMemberList = new ArrayList();
		try {
			JSONArray ja = new JSONArray(getMemberJson());
			for (int i = 0; i <= ja.length() -1; i++) {
				concilMemberList.add(ConcilMember.JSONToConcilMember(ja
						.getJSONObject(i)));
			}
		} catch (JSONException e) {

		}
		return concilMemberList;
	}
	
	/**
	 * Keys are memberid values boxed as returned by getMemberid. When an id appears twice, the
	 * later entry replaces the earlier one.
	 */
	public Map parseConcilMeMberMap(Context context){
		Map concilMemberMap = new HashMap();
		try {
			JSONArray ja = new JSONArray(getMemberJson());
			for (int i = 0; i <= ja.length() -1; i++) {
				ConcilMember member = ConcilMember.JSONToConcilMember(ja.getJSONObject(i));
				concilMemberMap.put(member.getMemberid(), member);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return concilMemberMap;
	}
	
	//以字符串形式的成员ID为键
	public Map parseConcilMeMberMapString(Context context){
		// Keys are the decimal text of memberid, so id 42 is stored under "42".
		Map concilMemberMap = new HashMap();
		try {
			JSONArray ja = new JSONArray(getMemberJson());
			for (int i = 0; i <= ja.length() -1; i++) {
				ConcilMember member = ConcilMember.JSONToConcilMember(ja.getJSONObject(i));
				concilMemberMap.put(String.valueOf(member.getMemberid()), member);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return concilMemberMap;
	}
	
	public boolean isGroup(){
		// True only when type equals ConstGroupType.T_GROUP; every other type value gives false.
		return this.type == ConstGroupType.T_GROUP ? true : false;
	}

	public String getName_py() {
		return name_py;
	}

	public void setName_py(String name_py) {
		this.name_py = name_py;
	}

	public int getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	public int getTime() {
		return time;
	}

	/**
	 * @param time
	 *            the time to set
	 */
	public void setTime(int time) {
		this.time = time;
	}

	public int getPush() {
		return push;
	}

	/**
	 * @param push
	 *            the push to set
	 */
	public void setPush(int push) {
		// Takes an int, while the constructors take a byte; both end up in the same int field.
		this.push = push;
	}
}
