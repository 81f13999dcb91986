/*
 * Holds one row of the tb_userlite table and gathers the static SQL helpers that read and write
 * that table. Rows are told apart by utype (2 clients, 5 shared clients, 6 friends, as the Javadoc
 * below names them) and by nodeType: rows with nodeType 1 are groups, and their uid is the pid
 * that member rows point to. Most queries are built here as SQL text and handed to
 * GarreNiaUserLiteDBHelper, while others open the database from GarreniaUserBaseDBHelper inside a
 * block synchronized on the literal "ecliteuser_lock". Equal string literals are one interned
 * object, so all those blocks share one monitor. The asynchronous variants run on BaseDBHelper's
 * thread pool and post their result to GarreNiaApp.instance.handler, so callers get the callback
 * on that handler's thread. getContentValues and getContentValuesUpdate map the fields to columns
 * for every insert, update and replace.
 */
package com.garrenia.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrenia.activity.ChoiceContactActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.conste.ConstPermissSPKey;
import com.garrenia.control.ViewContactData;
import com.garrenia.data.BaseDBHelper;
import com.garrenia.data.GarreNiaUserLiteDBHelper;
import com.garrenia.data.GarreniaUserBaseDBHelper;
import com.garrenia.iface.IGarreniaUserData.IGetAllClientGroup;
import com.garrenia.iface.IGarreniaUserData.IOnGetInteger;
import com.garrenia.iface.IGarreniaUserData.IOnGetIntegerLinkedHashMap;
import com.garrenia.iface.IGarreniaUserData.IOnGetList;
import com.garrenia.iface.IGarreniaUserData.IOnGetObjectList;
import com.garrenia.tool.HanziToPinyin;
import com.garrenia.tool.Regular;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map.Entry;

import org.json.JSONObject;

/**
 * GarreNiaUser:GarreNiaClient用户表，客户交流与朋友表
 */
public class GarreNiaUserNode implements Serializable {

	public static final String CacheName = "GarreNiaUserNode";

	private static final long serialVersionUID = 3845521851822710522L;
	/**
	 * Row id. Neither getContentValues nor getContentValuesUpdate writes it; only the copy
	 * constructor and set_id fill it.
	 */
	private int _id;
	/**
	 * Key for insertOrUpdate, updateUid and most lookups. A group row (nodeType 1) uses its uid as
	 * the pid of its members, and the group builders give -1 and -3 special handling.
	 */
	private int uid;
	/**
	 * Stored in column friend_id. updateFriendID matches rows by it, and jsonToModel sets it to 0
	 * when the JSON has no f_friend_id.
	 */
	private int f_friend_id;
	private String uname = "";
	/**
	 * setMobile maps null and "0" to "", and getMobile also guards null, so readers see "" rather
	 * than null. copy and the plan filters treat "" as having no mobile.
	 */
	private String mobile = "";
	private String tel = "";
	private int f_act_type = 0;
	private String time = "";
	private String company = "";
	/**
	 * Stored in column count. The group builders such as getClientAndShare, getFriend and
	 * getMapClientAndShare overwrite it on group nodes with the size of the member list or map
	 * they load.
	 */
	private int count = 0;
	/**
	 * uid of the parent group row. getNameByPid answers "其他" for 0 without a query, and
	 * jsonToModel sets 0 when f_classID is missing.
	 */
	private int pid = 0;
	/**
	 * 1 marks group rows (getAllClientGroup, getNameByPid only accept 1). Member queries use 0,
	 * and the client listings and searches also accept 2.
	 */
	private int nodeType = 0;
	private int sort = 0;
	private String guid = "";
	/**
	 * Defaults to 2, so a node saved without a call to setuType is written as a client row (utype
	 * 2) by getContentValues.
	 */
	private int uType = 2;
	private int uDetialType = 0;
	private boolean isShowImage = false;
	/**
	 * Filled from uname by insertOrUpdate just before saving. The searches match it through column
	 * uname_pinyin.
	 */
	private String unamePinYin = "";
	/**
	 * -1 when there is no QQ id, and jsonToModel restores -1 when f_qq_id is missing. Every QQ
	 * filter here tests f_qq_id > 0, so the default never passes.
	 */
	private int f_qq_id = -1;
	/**
	 * getF_call returns "" in place of null, but getContentValues reads it through that getter, so
	 * a null here is stored as "".
	 */
	private String f_call;
	private String pName;// 父节点

	private String f_email;
	private String f_create_time;
	/**
	 * Comma-separated tag ids. The queries wrap the column as ',' || f_tagids || ',' before the
	 * glob, so the first and the last id also have a non-digit on each side.
	 */
	private String f_tagids;

	public static final int UTYPE_DISCUSS = -1;
	public static final int UTYPE_GROUP = -2;

	private Boolean state = true;

	/**
	 * Saved in column job by both ContentValues builders.
	 */
	private String title;

	private int groupPosition;
	private int childPosition;
	private boolean groupState;
	private String f_face;
	private int tempPid;

	public GarreNiaUserNode() {
	}

	/**
	 * Sets only these four fields. The rest keep their defaults, so uType is 2, f_qq_id is -1 and
	 * mobile and tel are "".
	 */
	public GarreNiaUserNode(int uid, String unaem, int nodeType, int sort) {
		this.uid = uid;
		this.uname = unaem;
		this.nodeType = nodeType;
		this.sort = sort;
	}

	/**
	 * Copies field by field through the setters, so mobile and tel pass through the "0"-to-empty
	 * rule again. The String fields are shared references, which is harmless because String is
	 * immutable. tempPid is not among the copied fields, so it is 0 in the copy.
	 */
	public GarreNiaUserNode(GarreNiaUserNode node) {
		set_id(node.get_id());
		setChildPosition(node.getChildPosition());
		setCompany(node.getCompany());
		setCount(node.getCount());
		setF_act_type(node.getF_act_type());
		setF_call(node.getF_call());
		setF_create_time(node.getF_create_time());
		setF_email(node.getF_email());
		setF_friend_id(node.getF_friend_id());
		setF_tagids(node.getF_tagids());
		setGroupPosition(node.getGroupPosition());
		setGroupState(node.isGroupState());
		setGuid(node.getGuid());
		setMobile(node.getMobile());
		setNodeType(node.getNodeType());
		setPid(node.getPid());
		setpName(node.getpName());
		setShowImage(node.isShowImage());
		setSort(node.getSort());
		setState(node.getState());
		setTel(node.getTel());
		setTime(node.getTime());
		setTitle(node.getTitle());
		setuDetialType(node.getuDetialType());
		setUid(node.getUid());
		setUname(node.getUname());
		setUnamePinYin(node.getUnamePinYin());
		setuType(node.getuType());
		setF_qq_id(node.getF_qq_id());
		setF_face(node.getF_face());
	}

	/**
	 * 复制
	 * 
	 * @param list
	 * @param planType
	 *            8 只复制有手机号的，9 只复制有手机号（新版EC下手机号或座机）的，10
	 *            只复制有QQ且在qqIds中的，其他全部复制
	 * @return
	 */
	public static LinkedHashMap copy(LinkedHashMap list, int planType,
			LinkedHashMap qqIds) {
		// Returns a new two-level map with the same outer keys. Outer keys must be Strings and
		// inner values GarreNiaUserNode. Every kept node is a fresh copy, so changes to the result
		// do not reach the source nodes. A group whose nodes are all filtered out still appears,
		// as an empty map.
		LinkedHashMap mapBig = new LinkedHashMap();
		// Outer entries are visited in the source map's insertion order, and the result is a
		// LinkedHashMap, so group order is kept.
		Iterator bigIt = list.entrySet().iterator();
		while (bigIt.hasNext()) {
			Entry pe = (Entry) bigIt.next();
			LinkedHashMap maplittle = new LinkedHashMap();
			Iterator littleIt = ((LinkedHashMap) pe.getValue()).entrySet()
					.iterator();
			while (littleIt.hasNext()) {
				Entry le = (Entry) littleIt.next();
				String lkey = (String) le.getKey();
				GarreNiaUserNode node = (GarreNiaUserNode) le.getValue();
				// planType 8 keeps a node only when its mobile is non-empty. A node with only a
				// landline is dropped.
				if (planType == 8) {
					if (node.getMobile() != null
							&& !node.getMobile().equals("")) {
						maplittle.put(lkey, new GarreNiaUserNode(node));
					}
				} else if (planType == 9) {
					// Under the new EC flag a node passes with either a mobile or a landline.
					// Without it, only a mobile counts, exactly as for planType 8.
					if (ConstPermissSPKey.isNewEc()) {
						if ((node.getMobile() != null && !node.getMobile()
								.equals(""))
								|| (node.getTel() != null && !node.getTel()
										.equals(""))) {
							maplittle.put(lkey, new GarreNiaUserNode(node));
						}
					} else {
						if (node.getMobile() != null
								&& !node.getMobile().equals("")) {
							maplittle.put(lkey, new GarreNiaUserNode(node));
						}
					}
				} else if (planType == 10) {
					// getUid returns an int, so containsKey is called with an Integer. A qqIds map
					// keyed by Long or String matches nothing. qqIds is read only in this branch,
					// so other plan types may pass null.
					if (node.getF_qq_id() > 0
							&& qqIds.containsKey(node.getUid())) {
						maplittle.put(lkey, new GarreNiaUserNode(node));
					}
				} else {
					maplittle.put(lkey, new GarreNiaUserNode(node));
				}
			}
			// The outer key is cast to String, so a map with a key of another type throws
			// ClassCastException here.
			mapBig.put((String) pe.getKey(), maplittle);
		}
		return mapBig;
	}

	/**
	 * 删除指定uid的记录
	 * 
	 * @param context
	 *            上下文
	 * @param uid
	 *            用户id
	 */
	public static void delete(Context context, final int uid) {
		// Returns at once. The delete runs later on the pool, so a read right after this call may
		// still see the row. Every row with this uid goes, whatever its utype or nodeType.
		BaseDBHelper.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				// Same monitor as every other "ecliteuser_lock" block in this class, so this open,
				// execute and close sequence never runs alongside them.
				synchronized ("ecliteuser_lock") {
					SQLiteDatabase sdb = GarreniaUserBaseDBHelper
							.getBaseDBHelper().getReadableDatabase();
					StringBuilder sql = new StringBuilder();
					sql.append("delete from tb_userlite");
					sql.append(" where uid=").append(uid);
					sdb.execSQL(sql.toString());
					sdb.close();
				}
			}
		});
	}

	/**
	 * 删除指定uid和用户类型的记录
	 * 
	 * @param context
	 *            上下文
	 * @param uid
	 *            用户id
	 * @param utype
	 *            用户类型(2客户, 5共享客户)
	 */
	public static void delete(Context context, final int uid, final int utype) {
		// Adds the utype test, so a uid present both as a client (2) and as a shared client (5)
		// loses only the row of the given type.
		BaseDBHelper.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				synchronized ("ecliteuser_lock") {
					SQLiteDatabase sdb = GarreniaUserBaseDBHelper
							.getBaseDBHelper().getReadableDatabase();
					StringBuilder sql = new StringBuilder();
					sql.append("delete from tb_userlite");
					sql.append(" where uid=").append(uid);
					sql.append(" and utype");
					sql.append("=").append(utype);
					sdb.execSQL(sql.toString());
					sdb.close();
				}

			}
		});
	}

	// 删除所有联系人
	public static void deleteAllContacts(Context context) {
		// Removes every utype 2 row, groups included, because nodeType is not tested. This method
		// takes no "ecliteuser_lock" block of its own.
		BaseDBHelper.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				String sql1 = "delete from tb_userlite where utype=2";
				GarreNiaUserLiteDBHelper.exec(sql1);
			}
		});

	}

	// 删除所有共享客户
	public static void deleteAllShareCustomers(Context context) {
		// Removes every utype 5 row of any nodeType through exec, with no "ecliteuser_lock" block
		// of its own.
		BaseDBHelper.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				String sql1 = "delete from tb_userlite where utype=5";
				GarreNiaUserLiteDBHelper.exec(sql1);
			}
		});
	}

	/**
	 * 删除好友(utype为6)的记录
	 */
	public static void deleteByFriend(final Context context) {
		// Removes every friend row (utype 6), whatever its nodeType, under the class lock.
		BaseDBHelper.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				synchronized ("ecliteuser_lock") {
					SQLiteDatabase sdb = GarreniaUserBaseDBHelper
							.getBaseDBHelper().getReadableDatabase();
					StringBuilder sql = new StringBuilder();
					sql.append("delete from tb_userlite");
					sql.append(" where utype=6");
					sdb.execSQL(sql.toString());
					sdb.close();
				}

			}
		});
	}

	/**
	 * 获取所有客户分组
	 */
	public static List getAllClientGroup(final Context context) {
		// Runs on the calling thread. uid>0 leaves out rows with zero or negative ids, and
		// nodeType 1 keeps only group rows of the clients.
		StringBuilder sql = new StringBuilder();
		sql.append("select * from tb_userlite");
		sql.append(" where uid>0");
		sql.append(" and utype=2");
		sql.append(" and nodeType= 1");

		List listModels = GarreNiaUserLiteDBHelper.getList(sql.toString());

		return listModels;
	}

	/**
	 * 获取所有客户分组，通过回调返回
	 */
	public static void getAllClientGroup(final Context context,
			final IGetAllClientGroup iGetAllClientGroup) {
		// The same query as the synchronous overload, run on the pool. The list reaches
		// iGetAllClientGroup on the handler's thread.
		BaseDBHelper.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				StringBuilder sql = new StringBuilder();
				sql.append("select * from tb_userlite");
				sql.append(" where uid>0");
				sql.append(" and utype=2");
				sql.append(" and nodeType= 1");

				final List listModels = GarreNiaUserLiteDBHelper.getList(sql.toString());
				GarreNiaApp.instance.handler.post(new Runnable() {
					@Override
					public void run() {
						iGetAllClientGroup.onResult(listModels);
					}
				});
			}
		});
	}

	/**
	 * 执行查询获取联系人
	 * 
	 * @param context
	 * 
	 * @param strMobile
	 *            查询SQL
	 * @return 联系人列表
	 */
	public static List getAllContacts(Context context, String strMobile) {
		// strMobile is a complete SQL statement, not a phone number. It goes to getList unchanged.
		List listModels = GarreNiaUserLiteDBHelper.getList(strMobile);

		return listModels;
	}

	/**
	 * 获取指定用户的称呼
	 * 
	 * @param context
	 *            上下文
	 * @param uid
	 *            用户id
	 * @return 指定用户的称呼
	 */
	public static String getCall(Context context, int uid) {

		String strCall = "";
		StringBuilder sql = new StringBuilder();
		sql.append("select f_call");
		sql.append(" from tb_userlite");
		sql.append(" where uid=").append(uid);

		// There is no utype filter. When one uid exists in several utypes, the value comes from
		// whichever row the helper reads.
		strCall = GarreNiaUserLiteDBHelper.execResultToString(sql.toString());

		return strCall;
	}

	/**
	 * 获取客户和共享分布图
	 * 
	 * @param list
	 *            分组集合
	 * @return 各分组下的客户列表
	 */
	public static List getClientAndShare(Context context,
			List<GarreNiaUserNode> list, GarreNiaUserNode childNode) {
		// Base query for client members: nodeType 0 and utype 2, across every pid.
		StringBuilder sqlbuSb = new StringBuilder();
		sqlbuSb.append("select ");
		sqlbuSb.append("*");
		sqlbuSb.append(" from tb_userlite");
		sqlbuSb.append(" where ");
		sqlbuSb.append("nodeType=0");
		sqlbuSb.append(" and ");
		sqlbuSb.append("utype=2");

		List<List<GarreNiaUserNode>> allLists = new ArrayList<List<GarreNiaUserNode>>();

		// Builds the lists in the order of list and skips entries with uid -1. The entry with uid
		// -3 adds two lists: the client members, whose size goes to childNode, and the
		// shared-customer list, whose size goes to that entry. Any other entry adds its own
		// members from getGroupList.
		for (GarreNiaUserNode node : list) { // 遍历组
			if (node.getUid() != -1) {
				if (node.getUid() == -3) {
					List<GarreNiaUserNode> clientLists = GarreNiaUserLiteDBHelper
							.getList(sqlbuSb.toString());
					childNode.setCount(clientLists.size());
					allLists.add(clientLists);

					List<GarreNiaUserNode> shareClientLists = getAllContacts(
							context,
							GarreNiaUserLiteDBHelper.str_queryShareCustomerList());
					node.setCount(shareClientLists.size());
					allLists.add(shareClientLists);
				} else {
					// Each ordinary group appends a pid exclusion to the shared base query. The
					// client list of a later -3 entry therefore leaves out members of the groups
					// before it: with list [group 7, -3], that list holds clients whose pid is not
					// 7.
					sqlbuSb.append(" and ")
							.append("pid")
							.append("!=")
							.append(node.getUid());
					List<GarreNiaUserNode> lists = getGroupList(context,
							node.getUid(), 0);
					node.setCount(lists.size());
					allLists.add(lists);
				}
			}
		}
		return allLists;
	}

	/**
	 * 获取指定CREATE_TIME的客户
	 * 
	 * @param createTime
	 *            创建时间
	 * @param planType
	 *            方案类型
	 * @param pageSize
	 *            数量
	 * @param offset
	 *            偏移
	 * @return LinkedHashMap数据
	 */
	public static LinkedHashMap getClientByCreateTime(String createTime,
			int planType, int pageSize, int offset) {

		// Runs the SQL from getClientByCreateTimeSQL and turns the rows into a map with
		// getLinkdedHashMapData. getClientByCreateTimeString runs the same SQL through
		// getLinkdedHashMapString.
		LinkedHashMap listModels = GarreNiaUserLiteDBHelper
				.getLinkdedHashMapData(getClientByCreateTimeSQL(createTime,
						planType, pageSize, offset));

		return listModels;
	}

	/**
	 * createTime is matched as a substring of f_create_time after its quotes are doubled, so a
	 * short fragment matches many rows. This query has no utype or nodeType filter.
	 */
	public static String getClientByCreateTimeSQL(String createTime,
			int planType, int pageSize, int offset) {
		StringBuilder sql = new StringBuilder();
		sql.append("select * from tb_userlite");
		sql.append(" where f_create_time")
				.append(" like '%").append(escapeSqlText(createTime)).append("%' ");
		// planType 2 keeps rows with a QQ id above 0, planType 3 keeps rows whose mobile is
		// exactly 11 characters long, and any other value adds no condition.
		if (planType == 2) {
			sql.append("and f_qq_id > 0");
		} else if (planType == 3) {
			sql.append("and length(mobile)= 11");
		}
		sql.append(" order by f_create_time");
		sql.append(" desc ");

		// limit offset,pageSize
		sql.append(" limit ");
		// The offset comes first in this form: offset 20 with pageSize 10 returns rows 21 to 30 of
		// the newest-first order.
		sql.append(offset).append(",").append(pageSize);
		return sql.toString();
	}

	/**
	 * 获取指定CREATE_TIME的客户
	 * 
	 * @param createTime
	 *            创建时间
	 * @param planType
	 *            方案类型
	 * @param pageSize
	 *            数量
	 * @param offset
	 *            偏移
	 * @return HashMap数据
	 */
	public static LinkedHashMap getClientByCreateTimeString(String createTime,
			int planType, int pageSize, int offset) {

		LinkedHashMap listModels = GarreNiaUserLiteDBHelper
				.getLinkdedHashMapString(getClientByCreateTimeSQL(createTime,
						planType, pageSize, offset));

		return listModels;
	}

	/**
	 * 获取客户总数
	 * 
	 * @param context
	 *            上下文
	 * @return GarreNiaUser表客户总数
	 */
	public static int getClientCount(Context context) {
		// Counts only nodeType 0 rows. getGarreniaUserCount uses nodeType != 1 and so also counts
		// nodeType 2 rows.
		String sql = MessageFormat.format(
				"select count(uid) from {0} where {1}>0 and {2}=0 and {3}=2",
				"tb_userlite", "uid", "nodeType", "utype");
		return GarreNiaUserLiteDBHelper.execResultToInt(sql);
	}

	/**
	 * 通过好友ID获取客户
	 */
	public static GarreNiaUserNode getClientsByFriendID(Context context,
			int friendId) {
		// Returns the first client (utype 2) with this friend_id, or null when none matches.
		StringBuilder sb = new StringBuilder();
		sb.append("select * from ");
		sb.append("tb_userlite");

		sb.append(" where ");
		sb.append("friend_id = ").append(friendId);

		sb.append(" and ");
		sb.append("utype=2");

		List<GarreNiaUserNode> modelLists = GarreNiaUserLiteDBHelper
				.getList(sb.toString());

		GarreNiaUserNode model = null;
		if (modelLists.size() > 0) {
			model = modelLists.get(0);
		}
		return model;
	}

	/**
	 * 按CreateTime降序分页获取客户(utype为2，nodeType为2或0，按计划类型过滤)
	 * 
	 * @param count
	 *            每页数量
	 * @param beginIndex
	 *            偏移(已加载的条数)
	 * @param crmidList
	 *            计划类型10时只保留其中的crmid
	 * @param option_type
	 *            计划类型
	 * @param callback
	 *            callback
	 */
	public static void getContactByCreateTime(final int count, final int beginIndex,
			final HashMap crmidList, final int option_type,
			final IOnGetIntegerLinkedHashMap callback) {
		BaseDBHelper.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				final StringBuilder sql = new StringBuilder();
				sql.append("select * from ");
				sql.append("tb_userlite");
				// nodeType 2 and 0 are both paged here; group rows (nodeType 1) are left out.
				sql.append(" where (nodeType");
				sql.append(" = 2 or ");
				sql.append("nodeType");
				sql.append(" = 0 )");
				// Each fragment from getPartSQLByPlanType either is empty or starts with " and ",
				// so it slots between the nodeType test and the utype test.
				sql.append(getPartSQLByPlanType(option_type));
				sql.append(" and utype");
				sql.append(" = 2");
				sql.append(" order by f_create_time");
				sql.append(" desc limit ");
				// beginIndex counts the rows already loaded: with 40 loaded and count 20, the next
				// page is rows 41 to 60 of the newest-first order.
				sql.append(beginIndex).append(",").append(count);
				final LinkedHashMap result = GarreNiaUserLiteDBHelper
						.getParDetailHashMap(sql.toString(), crmidList, option_type);

				GarreNiaApp.instance.handler.post(new Runnable() {
					@Override
					public void run() {
						callback.OnGetIntegerLinkedHashMap(result);
					}
				});
			}
		});
	}

	/**
	 * 获取最近创建列表(getContactByCreateTime)所分页的客户数量
	 * 
	 * @param listener
	 *            callback
	 */
	public static void getCountByCreateTime(final IOnGetInteger listener) {
		BaseDBHelper.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				StringBuilder sb = new StringBuilder();
				sb.append("select count(*) from tb_userlite");
				// The rows getContactByCreateTime pages: nodeType 2 or 0, clients (utype 2) only.
				sb.append(" where (nodeType");
				sb.append(" = 2 or ");
				sb.append("nodeType");
				sb.append(" = 0 ) and ");
				sb.append("utype");
				sb.append(" = ");
				sb.append(2);

				// No plan fragment is added, so for plans 8, 9 and 10 this count can exceed the
				// number of rows getContactByCreateTime will page through.
				final int count = GarreNiaUserLiteDBHelper.execResultToInt(sb.toString());
				GarreNiaApp.instance.handler.post(new Runnable() {
					@Override
					public void run() {
						listener.OnGetInteger(count);
					}
				});
			}
		});
	}

	/**
	 * 获取ContactInfo表的数据
	 * 
	 * @param node
	 *            实体
	 * @return ContactInfo对象
	 */
	public static ContactInfo getContactInfo(GarreNiaUserNode node) {
		// Returns null for a null node. Otherwise ten fields go into a new ContactInfo, and
		// nodeType, utype and f_call are not carried over.
		ContactInfo info = null;
		if (node != null) {
			info = new ContactInfo();
			info.setEmail(node.getF_email());
			info.setUid(node.getUid());
			info.setUname(node.getUname());
			info.setTelePhone(node.getTel());
			info.setMobilePhone(node.getMobile());
			info.setGuid(node.getGuid());
			info.setCompany(node.getCompany());
			info.setPid(node.getPid());
			info.setQq_id(node.getF_qq_id());
			info.setF_face(node.getF_face());
		}
		return info;
	}

	/**
	 * 根据utype，查询当前utype的客户数量
	 * 
	 * @param utype
	 *            客户类型
	 * @return 指定类型的客户数量
	 */
	public static int getCountByUtype(int utype) {

		// Counts every row of the utype, group rows included, because nodeType is not tested.
		int result = 0;
		StringBuilder sb = new StringBuilder();
		sb.append("select count(*) from ");
		sb.append("tb_userlite");
		sb.append(" where ").append("utype");
		sb.append(" = ").append(utype);

		result = GarreNiaUserLiteDBHelper.execResultToInt(sb.toString());

		return result;
	}

	/**
	 * 获取部门数量
	 * 
	 * @param context
	 *            上下文
	 * @param pid
	 *            父ID
	 * @param nodeType
	 *            节点类型
	 */
	public static Integer getDepartCount(Context context, int pid, int nodeType) {
		// The Integer from the helper is unboxed here, so a null from getDepartCountByPid throws
		// NullPointerException.
		Integer count = GarreNiaUserLiteDBHelper.getDepartCountByPid(pid, nodeType);
		return count.intValue();
	}

	/**
	 * 获取联系人所有部门和分组,返回map
	 */
	public static LinkedHashMap getDepartLikedHashMap(Context context) {
		// Client groups only (nodeType 1, utype 2). getDepartMaps runs the identical query and
		// returns the same map type under HashMap.
		StringBuilder sql = new StringBuilder();
		sql.append("select * from ");
		sql.append("tb_userlite");
		sql.append(" where ").append("nodeType").append("=1");
		sql.append(" and ").append("utype").append("=2");
		LinkedHashMap listModels = GarreNiaUserLiteDBHelper.getLinkdedHashMapData(sql
				.toString());
		return listModels;
	}

	/**
	 * 获取联系人所有部门和分组,返回map
	 */
	public static HashMap getDepartMaps(Context context) {
		StringBuilder sql = new StringBuilder();
		sql.append("select * from ");
		sql.append("tb_userlite");
		sql.append(" where ").append("nodeType").append("=1");
		sql.append(" and ").append("utype").append("=2");
		LinkedHashMap listModels = GarreNiaUserLiteDBHelper.getLinkdedHashMapData(sql
				.toString());
		return listModels;
	}

	/**
	 * 获取好友总量
	 */
	public static int getEcFriendCount(Context context) {
		// Counts friend rows (utype 6) of every nodeType.
		StringBuilder sb = new StringBuilder();
		sb.append("select count(*) from ");
		sb.append("tb_userlite");
		sb.append(" where ").append("utype");
		sb.append(" = ").append(6);

		return GarreNiaUserLiteDBHelper.execResultToInt(sb.toString());
	}

	/**
	 * 通过crmid获取对象集合
	 * 
	 * @param ids
	 *            crmid集合
	 * @return 对象集合，ids为空时返回null
	 */
	public static List getGarreNiaUserListByIds(List ids) {
		// Builds one OR term per id: ids [3, 8] give "where uid = 3 or uid = 8". Each id is
		// appended by its toString, so the list should hold numbers.
		StringBuilder sql = new StringBuilder();
		List<GarreNiaUserNode> modelLists = null;
		sql.append("select * from ").append("tb_userlite");

		if (ids != null && ids.size() > 0) {
			sql.append(" where ");
			for (int i = 0; i < ids.size(); i++) {
				sql.append("uid").append(" = ")
						.append(ids.get(i));
				if (i < ids.size() - 1) {
					sql.append(" or ");
				}
			}
			modelLists = GarreNiaUserLiteDBHelper.getList(sql.toString());
		} else {
			modelLists = null;
		}
		return modelLists;
	}

	/**
	 * 通过关键字搜索获取搜索总数
	 * 
	 * @param search
	 *            查询关键字
	 * @param utype
	 *            用户类型
	 * @return 获取通过关键字搜索获取搜索总数
	 */
	public static int getEcUserCountByKey(String search, int utype, int planType) {
		// Doubling single quotes keeps the key inside the SQL literal: ab'c becomes ab''c. A null
		// search is appended as the text "null".
		if (search != null) {
			search = search.replace("'", "''");
		}
		int count = 0;
		StringBuilder sb = new StringBuilder();
		sb.append("select count(*) from ").append("tb_userlite");
		// Counts client-like rows (nodeType 2 or 0) of the given utype, and the plan fragment
		// joins this clause directly.
		sb.append(" where (").append("nodeType")
				.append(" = 2 or ").append("nodeType")
				.append(" = 0 ) and ").append("utype")
				.append(" = ").append(utype);
		sb.append(getPartSQLByPlanType(planType));

		// mobile and tel match as prefixes, while company, uname and uname_pinyin match anywhere.
		// Key 138 counts a mobile that starts with 138 but not one that only contains it.
		sb.append(" and (");
		sb.append("mobile").append(" like '")
				.append(search).append("%'");

		sb.append(" or ");
		sb.append("company").append(" like '%")
				.append(search).append("%'");

		sb.append(" or ");
		sb.append("uname").append(" like '%")
				.append(search).append("%'");

		sb.append(" or ");
		sb.append("tel").append(" like '")
				.append(search).append("%'");

		sb.append(" or ");
		sb.append("uname_pinyin").append(" like '%")
				.append(search).append("%' )");

		String mSql = sb.toString();

		count = GarreNiaUserLiteDBHelper.execResultToInt(mSql);

		return count;
	}

	/**
	 * 通过标签id获取客户总数
	 * 
	 * @param tagid
	 *            标签ID
	 * @param listener
	 *            callback
	 */
	public static void getEcUserCountByTagID(final long tagid,
			final IOnGetInteger listener) {
		BaseDBHelper.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				int count = 0;
				StringBuilder sb = new StringBuilder();
				sb.append("select count(*) from ").append("tb_userlite");
				// Whole-number match, so tag 12 does not count rows whose f_tagids hold 112 or 123.
				sb.append(" where ").append("(',' || f_tagids || ',')")
						.append(" glob '*[^0-9]").append(tagid).append("[^0-9]*'");

				// The glob is the only condition, so clients, shared clients and friends that
				// carry the tag are all counted.
				String mSql = sb.toString();

				count = GarreNiaUserLiteDBHelper.execResultToInt(mSql);
				final int result = count;
				GarreNiaApp.instance.handler.post(new Runnable() {
					@Override
					public void run() {
						listener.OnGetInteger(Integer.valueOf(result));
					}
				});
			}
		});

	}

	/**
	 * 获取好友对象集合
	 * 
	 * @param context
	 *            上下文
	 * @param key
	 *            搜索关键字
	 * @return 好友对象集合
	 */
	public static List getGarreniaSearchFirendList(Context context, String key) {
		if (key != null) {
			key = key.replace("'", "''");
		}

		List<GarreNiaUserNode> result_list = null;
		StringBuilder sb = new StringBuilder();
		sb.append("select * from ").append("tb_userlite");
		sb.append(" where ").append("utype").append("=6");
		sb.append(" and ");
		// Only friend rows (utype 6) are searched, and the brackets keep that test on every OR
		// term. mobile and tel match as suffixes, so key 5678 finds numbers ending in 5678, and
		// uname and uname_pinyin match anywhere.
		sb.append("(");
		sb.append("mobile").append(" like '%")
				.append(key).append("'");

		sb.append(" or ");
		sb.append("uname").append(" like '%")
				.append(key).append("%'");

		sb.append(" or ");
		sb.append("tel").append(" like '%")
				.append(key).append("'");

		sb.append(" or ");
		sb.append("uname_pinyin");
		sb.append(" like '%").append(key).append("%'");
		sb.append(")");
		result_list = GarreNiaUserLiteDBHelper.getList(sb.toString());

		return result_list;
	}

	/**
	 * 获取搜索数据
	 * 
	 * @param context
	 *            上下文
	 * @param key
	 *            搜索条件
	 */
	public static List getGarreniaSearchList(Context context, String key) {
		if (key != null) {
			key = key.replace("'", "''");
		}

		// No utype or nodeType filter, so group, client, shared-client and friend rows can all
		// come back. mobile and tel match as suffixes, and uname and uname_pinyin match anywhere.
		StringBuilder sb = new StringBuilder();
		sb.append("select * from ").append("tb_userlite");
		sb.append(" where ").append("mobile").append(" like '%")
				.append(key).append("'");

		sb.append(" or ");
		sb.append("uname").append(" like '%")
				.append(key).append("%'");

		sb.append(" or ");
		sb.append("tel").append(" like '%")
				.append(key).append("'");

		sb.append(" or ");
		sb.append("uname_pinyin").append(" like '%")
				.append(key).append("%'");

		List<GarreNiaUserNode> result_list = GarreNiaUserLiteDBHelper.getList(sb
				.toString());
		return result_list;
	}

	/**
	 * 获取搜索数据
	 * 
	 * @param context
	 *            上下文
	 * @param key
	 *            搜索条件
	 * @param utype
	 *            用户类型
	 * @param offset
	 *            偏移
	 * @param limit
	 *            数量
	 * @return
	 */
	public static List getGarreniaSearchList(Context context, String key,
			int utype, int offset, int limit) {
		if (key != null) {
			key = key.replace("'", "''");
		}
		StringBuilder sb = new StringBuilder();
		sb.append("select * from ").append("tb_userlite");
		sb.append(" where ").append("utype").append("=")
				.append(utype);

		// The brackets keep the utype test on every OR term. mobile matches as a prefix, tel as a
		// suffix, and company, uname and uname_pinyin anywhere.
		sb.append(" and (");
		sb.append("mobile").append(" like '")
				.append(key).append("%'");

		sb.append(" or ");
		sb.append("uname").append(" like '%")
				.append(key).append("%'");

		sb.append(" or ");
		sb.append("tel").append(" like '%")
				.append(key).append("'");

		sb.append(" or ");
		sb.append("company").append(" like '%")
				.append(key).append("%'");

		sb.append(" or ");
		sb.append("uname_pinyin").append(" like '%")
				.append(key).append("%'");
		sb.append(")");

		// With limit 20 offset 40 this returns the third page of 20.
		sb.append(" limit ").append(limit).append(" offset ").append(offset);
		List<GarreNiaUserNode> result_list = GarreNiaUserLiteDBHelper.getList(sb
				.toString());

		return result_list;
	}

	/**
	 * 获取搜索数据
	 * 
	 * @param key
	 *            搜索条件
	 * @param types
	 *            类型数组，使用前两个元素
	 * @param offset
	 *            偏移
	 * @param limit
	 *            数量
	 * @return 搜索结果
	 */
	public static List getGarreniaSearchList_1(String key, int[] types,
			int offset, int limit) {
		// types must hold at least two entries, because types[1] is read: an array of length 1
		// throws ArrayIndexOutOfBoundsException. Pass the same value twice to search a single
		// utype.
		if (key != null) {
			key = key.replace("'", "''");
		}

		StringBuilder sb = new StringBuilder();
		// Only six columns are selected, and this partial row set goes to getListSearch.
		sb.append("select uid,friend_id,uname,mobile,pid,utype from tb_userlite");
		sb.append(" where (");

		sb.append("utype").append("=").append(types[0]);
		sb.append(" or ");
		sb.append("utype").append("=").append(types[1]);

		sb.append(")");

		sb.append(" and (");
		sb.append("mobile").append(" like '")
				.append(key).append("%'");

		sb.append(" or ");
		sb.append("uname").append(" like '%")
				.append(key).append("%'");

		// The " or " here is followed either by the pinyin term and another " or ", or directly by
		// the company term, so the OR chain stays complete in both cases.
		sb.append(" or ");
		// 纯数字时不按拼音匹配
		if (!Regular.exeRegular(Regular.regInt, key)) {
			sb.append("uname_pinyin").append(" like '%")
					.append(key).append("%'");
			sb.append(" or ");
		}
		sb.append("company").append(" like '%")
				.append(key).append("%'");
		sb.append(")");

		sb.append(" limit ").append(limit).append(" offset ").append(offset);
		List<GarreNiaUserNode> result_list = GarreNiaUserLiteDBHelper
				.getListSearch(sb.toString());

		return result_list;
	}

	/**
	 * 获取客户总数
	 * 
	 * @param context
	 *            上下文
	 * @return 客户总数
	 */
	public static int getGarreniaUserCount(Context context) {

		int count = 0;

		StringBuilder sb = new StringBuilder();
		sb.append("select count(*) from ").append("tb_userlite");
		// Same conditions as getMaxCrmid: uid above 0, nodeType other than 1, utype 2.
		sb.append(" where ").append("uid").append(" >0 ");
		sb.append(" and ").append("nodeType").append("!=1");
		sb.append(" and ").append("utype").append("=2");

		count = GarreNiaUserLiteDBHelper.execResultToInt(sb.toString());

		return count;
	}

	/**
	 * 获取uid大于0且nodeType为0的记录数
	 * 
	 * @param context
	 *            上下文
	 * @return 记录数
	 */
	public static int getGarreniaUserNodeCount(Context context) {
		// No utype filter: clients, shared clients and friends with nodeType 0 all count, so the
		// result can exceed getClientCount.
		String sql = MessageFormat.format(
				"select count(*) from {0} where {1}>0 and {2}=0 ",
				"tb_userlite", "uid", "nodeType");
		return GarreNiaUserLiteDBHelper.execResultToInt(sql);
	}

	/**
	 * Reads f_email for each uid in crmIdlist through one OR chain: [4, 9] gives "where uid=4 or
	 * uid=9". The column name tells getCustNameDBHelper which value to collect from each row.
	 */
	public static ArrayList getEmailArray(Context context, ArrayList crmIdlist) {

		StringBuilder sbstr = new StringBuilder();
		sbstr.append("select ").append("f_email");
		sbstr.append(" from ").append("tb_userlite");
		sbstr.append(" where ");

		for (int i = 0; i < crmIdlist.size(); i++) {
			sbstr.append("uid").append("=")
					.append(crmIdlist.get(i));
			if (i != crmIdlist.size() - 1) {
				sbstr.append(" or ");
			}
		}

		ArrayList emailList = GarreNiaUserLiteDBHelper.getCustNameDBHelper(
				context, sbstr.toString(), "f_email");

		return emailList;
	}

	/**
	 * 根据逗号分隔的串返回对应的名字列表
	 * 
	 * @param context
	 * @param name
	 * @return
	 */
	public static ArrayList getEmailNames(Context context, String name) {
		// name is split on commas, and each piece becomes a uid through PlanDetail.getCrmID: "a,b"
		// gives two OR terms.
		String nameArray[] = name.split(",");

		StringBuilder sbreName = new StringBuilder();
		sbreName.append("select ").append("uname");
		sbreName.append(" from ").append("tb_userlite");
		sbreName.append(" where ");
		for (int i = 0; i < nameArray.length; i++) {
			sbreName.append("uid").append("=")
					.append(PlanDetail.getCrmID(nameArray[i]));
			if (i != nameArray.length - 1) {
				sbreName.append(" or ");
			}
		}
		ArrayList emailList = GarreNiaUserLiteDBHelper.getCustNameDBHelper(
				context, sbreName.toString(), "uname");
		return emailList;
	}

	/**
	 * 获取好友
	 * 
	 * @param context
	 *            上下文
	 * @return 用户Node对象集合（包括子节点）
	 */
	public static List getFriend(Context context, List<GarreNiaUserNode> groups) {
		// Returns one member list for each friend group except uid -1, in groups order, followed
		// by a final list of friend members whose pid matches none of those groups.
		List<List<GarreNiaUserNode>> allGroups = new ArrayList<List<GarreNiaUserNode>>();

		List<GarreNiaUserNode> lists = null;
		StringBuilder sqlbuSb = new StringBuilder();
		sqlbuSb.append("select ");
		sqlbuSb.append("*");
		sqlbuSb.append(" from ").append("tb_userlite");
		sqlbuSb.append(" where ");
		sqlbuSb.append("nodeType").append("=0");
		sqlbuSb.append(" and ");
		sqlbuSb.append("utype").append("=").append(6);

		// From ChoiceContactActivity, only friends with a non-empty mobile enter the final list.
		// The per-group lists from getGroupList do not get this condition.
		if (context instanceof ChoiceContactActivity) {
			sqlbuSb.append(" and ").append("mobile")
					.append("!=").append("\'\'");
		}

		for (GarreNiaUserNode node : groups) {

			if (node.getUid() != -1) {
				sqlbuSb.append(" and ").append("pid")
						.append("!=").append(node.getUid());
				List childLists = getGroupList(context, node.getUid(), 0, 6);
				node.setCount(childLists.size());
				allGroups.add(childLists);
			}

		}
		lists = GarreNiaUserLiteDBHelper.getList(sqlbuSb.toString());
		// The last entry of groups receives the size of the final list, replacing any count the
		// loop gave it. With an empty groups list nothing is written.
		if (groups.size() > 0) {
			groups.get(groups.size() - 1).setCount(lists.size());
		}
		allGroups.add(lists);
		return allGroups;

	}

	/**
	 * 查好友分组数据
	 * 
	 * @param context
	 * @param pid
	 *            父节点ID
	 * @param nodeType
	 *            节点类型
	 * @return
	 */
	public static List getFriendGroupList(Context context, int pid, int nodeType) {
		// For nodeType 0 this returns friend members (utype 6) of the pid through getList. Any
		// other nodeType is read with getFriendGroupList and has no utype filter.
		List<GarreNiaUserNode> lists = new ArrayList<GarreNiaUserNode>();
		StringBuilder sqlbuSb = new StringBuilder();
		sqlbuSb.append("select ");
		sqlbuSb.append("*");
		sqlbuSb.append(" from ").append("tb_userlite");
		sqlbuSb.append(" where ");
		sqlbuSb.append("pid").append("=").append(pid);
		sqlbuSb.append(" and ");
		sqlbuSb.append("nodeType").append("=")
				.append(String.valueOf(nodeType));

		if (nodeType == 0) {
			sqlbuSb.append(" and ").append("utype")
					.append("=").append(6);
			lists = GarreNiaUserLiteDBHelper.getList(sqlbuSb.toString());
		} else {
			lists = GarreNiaUserLiteDBHelper.getFriendGroupList(sqlbuSb
					.toString());
		}
		return lists;
	}

	/**
	 * 根据帐号ID查找当前的好友ID
	 * 
	 * @param uid
	 *            EC帐号ID
	 * @return 好友ID
	 */
	public static int getFriendIdByUid(int uid) {
		int friendId = 0;
		StringBuilder sb = new StringBuilder();
		sb.append("select ").append("friend_id");
		sb.append(" from ").append("tb_userlite");
		sb.append(" where ").append("uid");
		sb.append(" = ").append(uid);

		// No utype filter, so the friend_id comes from whichever row with this uid the helper
		// reads.
		friendId = GarreNiaUserLiteDBHelper.execResultToInt(sb.toString());
		return friendId;
	}

	// 获取好友其他成员
	public static List getFriendOtherMember(Context context,
			List<GarreNiaUserNode> groups) {
		// Friend members (utype 6, nodeType 0) whose pid is none of the given groups' uids. Each
		// group adds one pid != term, and an empty groups list returns all friend members.
		List<GarreNiaUserNode> lists = new ArrayList<GarreNiaUserNode>();
		StringBuilder sqlbuSb = new StringBuilder();
		sqlbuSb.append("select ").append("*");
		sqlbuSb.append(" from ").append("tb_userlite");
		sqlbuSb.append(" where ");
		sqlbuSb.append("nodeType").append("=0");
		sqlbuSb.append(" and ").append("utype").append("=")
				.append(6);

		for (GarreNiaUserNode node : groups) {
			sqlbuSb.append(" and ").append("pid")
					.append("!=").append(node.getUid());
		}
		lists = GarreNiaUserLiteDBHelper.getList(sqlbuSb.toString());
		return lists;

	}

	/**
	 * 根据父节点ID和分组nodetype查找所有子节点
	 * 
	 * @param context
	 *            上下文
	 * @param pid
	 *            父节点ID
	 * @param nodeType
	 *            分组类型，若子节点不分组，则值为 0
	 * @return 用户对象集合
	 */
	public static List getGroupList(Context context, int pid, int nodeType) {
		// Client members (utype 2) of pid with the given nodeType. getSqlGroupList builds this
		// same SQL without running it.
		List<GarreNiaUserNode> lists = new ArrayList<GarreNiaUserNode>();
		StringBuilder sqlbuSb = new StringBuilder();
		sqlbuSb.append("select ").append("*");
		sqlbuSb.append(" from ").append("tb_userlite");
		sqlbuSb.append(" where ");
		sqlbuSb.append("pid").append("=").append(pid);
		sqlbuSb.append(" and ");
		sqlbuSb.append("nodeType").append("=")
				.append(String.valueOf(nodeType));

		sqlbuSb.append(" and ");

		sqlbuSb.append("utype").append("=2");
		lists = GarreNiaUserLiteDBHelper.getList(sqlbuSb.toString());

		return lists;

	}

	// 查询指定父节点下指定类型的数据
	public static List getGroupList(Context context, int pid, int nodeType,
			int utype) {
		// Same as the overload above with the utype chosen by the caller. getFriend passes 6.
		List<GarreNiaUserNode> lists = new ArrayList<GarreNiaUserNode>();
		StringBuilder sqlbuSb = new StringBuilder();
		sqlbuSb.append("select ").append("*");
		sqlbuSb.append(" from ").append("tb_userlite");
		sqlbuSb.append(" where ");
		sqlbuSb.append("pid").append("=").append(pid);
		sqlbuSb.append(" and ");
		sqlbuSb.append("nodeType").append("=")
				.append(String.valueOf(nodeType));

		sqlbuSb.append(" and ");
		sqlbuSb.append("utype").append("=").append(utype);
		lists = GarreNiaUserLiteDBHelper.getList(sqlbuSb.toString());
		return lists;
	}

	public static void getGroupList(final IOnGetList IGetList) {
		BaseDBHelper.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				// Runs on the pool, and its list is handed to IGetList on the handler's thread.
				final List list = GarreNiaUserLiteDBHelper.getGroupList();
				GarreNiaApp.instance.handler.post(new Runnable() {
					@Override
					public void run() {
						IGetList.OnGetList(list);
					}
				});
			}
		});
	}

	// 查询指定父节点下指定节点类型的数据
	public static List getGroupsByNodeType(Context context, int pid, int nodetype) {
		// Filters by pid and nodeType only, so rows of every utype come back.
		StringBuilder sqlbuSb = new StringBuilder();
		sqlbuSb.append("select ");
		sqlbuSb.append("*");
		sqlbuSb.append(" from ").append("tb_userlite");
		sqlbuSb.append(" where ");
		sqlbuSb.append("pid").append("=").append(pid);
		sqlbuSb.append(" and ");
		sqlbuSb.append("nodeType").append("=")
				.append(String.valueOf(nodetype));

		List lists = GarreNiaUserLiteDBHelper.getList(sqlbuSb.toString());
		return lists;
	}

	/**
	 * 用作全局搜索，查询EC用户和客户,返回HashMap
	 * 
	 * @param context
	 *            上下文
	 * @param search
	 *            搜索条件
	 * @param utype
	 *            用户类型
	 * @param offset
	 *            偏移
	 * @param limit
	 *            数量
	 * @param planType
	 *            方案类型
	 * @return HashMap对象key为游标
	 */
	public static LinkedHashMap getHashMapGarreniaSearchData(Context context,
			String search, int utype, int offset, int limit, int planType) {
		// Escapes in two layers. Quotes are doubled for the SQL literal, then / and % are prefixed
		// with / so that escape '/' makes them literal. / must be handled before %, or the added /
		// would be doubled too. Example: 10%/x becomes 10/%//x. The underscore is not escaped and
		// still matches any single character.
		String key = search.replaceAll("'", "''").replaceAll("/", "//").replaceAll("%", "/%");
		StringBuilder sb = new StringBuilder();
		sb.append("select * from ").append("tb_userlite");
		sb.append(" where ").append("utype").append("=")
				.append(utype);

		sb.append(" and (");
		// mobile matches as a prefix, tel as a suffix, and uname, company and uname_pinyin
		// anywhere.
		sb.append("mobile").append(" like '").append(key)
				.append("%' escape '/'");

		sb.append(" or ");
		sb.append("uname").append(" like '%").append(key)
				.append("%' escape '/'");

		sb.append(" or ");
		sb.append("tel").append(" like '%").append(key)
				.append("' escape '/'");

		sb.append(" or ");
		sb.append("company").append(" like '%").append(key)
				.append("%' escape '/'");

		sb.append(" or ");
		sb.append("uname_pinyin").append(" like '%").append(key)
				.append("%' escape '/'");
		sb.append(")");

		// The plan condition follows the closing bracket, so it holds for every OR term.
		if (planType == 2) {
			sb.append(" and ")
					.append("f_qq_id").append(" > 0 ");
		} else if (planType == 5 || planType == 3) {
			sb.append(" and ")
					.append("mobile").append(" != '' ");
		}

		sb.append(" limit ").append(limit).append(" offset ").append(offset);

		// planType goes to getHashMapData as well as shaping the WHERE clause.
		LinkedHashMap result_list = GarreNiaUserLiteDBHelper.getHashMapData(
				sb.toString(), planType);
		return result_list;
	}

	/**
	 * 查询当前客户数据的分布图
	 * 
	 * @param context
	 *            上下文
	 * @param pid
	 *            所选的客户父节点ID
	 * @param nodeType
	 *            节点类型
	 * @return 客户数据的分布图
	 */
	public static LinkedHashMap getHashMapGroup(Context context, int pid,
			int nodeType, int planType) {

		StringBuilder sb = new StringBuilder();
		sb.append("select * from ").append("tb_userlite");
		sb.append(" where ").append("pid").append("=")
				.append(pid);
		sb.append(" and ").append("nodeType").append("=")
				.append(String.valueOf(nodeType));

		sb.append(" and ").append("utype").append("=2");

		// planType 5 and 3 require a non-empty mobile, and planType 2 requires a QQ id. The same
		// rule appears in getHashMapOtherMember and getHashMapGarreniaSearchData.
		if (planType == 5 || planType == 3) {
			sb.append(" and ")
					.append("mobile").append(" != '' ");
		} else if (planType == 2) {
			sb.append(" and ")
					.append("f_qq_id").append(" > 0");
		}
		LinkedHashMap listModels = GarreNiaUserLiteDBHelper.getHashMapData(sb
				.toString(), planType);

		return listModels;
	}

	/**
	 * 查询当前客户数据的分布图
	 * 
	 * @param context
	 *            上下文
	 * @param pid
	 *            所选的客户父节点ID
	 * @param nodeType
	 *            节点类型
	 * @param utype
	 *            用户类型
	 * @return 客户数据的分布图
	 */
	public static LinkedHashMap getHashMapGroupList(Context context, int pid,
			int nodeType, int utype) {

		// Same pid, nodeType and utype filter as the four-argument getGroupList, but the rows come
		// back as the map from getLinkdedHashMapString. getMapFriend calls it with utype 6.
		StringBuilder sb = new StringBuilder();
		sb.append("select * from ").append("tb_userlite");
		sb.append(" where ").append("pid").append("=")
				.append(pid);
		sb.append(" and ").append("nodeType").append("=")
				.append(String.valueOf(nodeType));

		sb.append(" and ").append("utype").append("=")
				.append(utype);
		LinkedHashMap listModels = GarreNiaUserLiteDBHelper
				.getLinkdedHashMapString(sb.toString());

		return listModels;
	}

	// 获取除去父节点pid的其他集合
	public static LinkedHashMap getHashMapOtherMember(Context context,
			List<GarreNiaUserNode> groups, int planType, int utype) {
		// Members (nodeType 0) of the utype whose pid matches none of the groups: groups [3, 7]
		// give pid != 3 and pid != 7.
		StringBuilder sb = new StringBuilder();
		sb.append("select * from ").append("tb_userlite");
		sb.append(" where ").append("nodeType").append(" = 0");
		sb.append(" and ").append("utype").append(" = ")
				.append(utype);

		for (GarreNiaUserNode node : groups) {
			sb.append(" and ").append("pid").append(" != ")
					.append(node.getUid());
		}

		if (planType == 5 || planType == 3) {
			sb.append(" and ")
					.append("mobile").append(" != '' ");
		} else if (planType == 2) {
			sb.append(" and ")
					.append("f_qq_id").append(" > 0");
		}
		LinkedHashMap listModels = GarreNiaUserLiteDBHelper.getHashMapData(sb.toString(), planType);

		return listModels;
	}

	/**
	 * 通过crmid集合获取客户集合
	 * 
	 * @param context
	 *            上下文
	 * @param ids
	 *            crmid集合
	 * @param listener
	 *            callback
	 */
	public static void getListByCrmidList(final Context context,
			final List ids, final IOnGetObjectList listener) {
		BaseDBHelper.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				StringBuilder sql = new StringBuilder();
				sql.append("select * from ").append("tb_userlite");

				// The listener runs on the main thread; with null or empty ids it gets null.
				if (ids != null && ids.size() > 0) {
					sql.append(" where ");
					// ids [3, 8] give "where uid = 3 or uid = 8".
					for (int i = 0; i < ids.size(); i++) {
						sql.append("uid").append(" = ")
								.append(ids.get(i));
						if (i < ids.size() - 1) {
							sql.append(" or ");
						}
					}
					final List temp = GarreNiaUserLiteDBHelper.getList(sql
							.toString());
					GarreNiaApp.instance.handler.post(new Runnable() {
						@Override
						public void run() {
							listener.OnGetObjectList(temp);
						}
					});
				} else {
					GarreNiaApp.instance.handler.post(new Runnable() {
						@Override
						public void run() {
							listener.OnGetObjectList(null);
						}
					});
				}
			}
		});

	}

	// 按标签分页查询: 结果为[LinkedHashMap, uType(2或5), 补充的公有客户数]
	public static void getListByTagID(final long tagid, final int pageNo,
			final int pageSize, final HashMap moreMap,
			final IOnGetObjectList listener, final int utype, final int planType) {
		BaseDBHelper.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				final List list = new ArrayList();
				int resultType = 2;
				int publicCount = 0;
				LinkedHashMap result = new LinkedHashMap();
				// For any other uType the map stays empty, so the whole page comes from the utype 5
				// query. pageNo is the offset the caller has reached.
				if (utype == 2) {
					// The tag filter matches the id in f_tagids as a whole number. Tag 12 does not
					// match rows tagged 112 or 123.
					String sql = getSQL(2, tagid, pageNo, pageSize, planType);
					// pageNo is used as the row offset of the client query, not as a page number.
					result = GarreNiaUserLiteDBHelper.getParDetailHashMap(
							sql, moreMap, planType);
				}
				// Only a short page is topped up. With pageSize 20 and 12 client rows there is
				// room for 8, so the utype 5 query asks for 8 rows.
				if (result.size() < pageSize) {
					// 这些计划类型不补充公有分组
					if (planType == 10) {

					} else if (planType == 9) {

					} else if (planType == 7) {

					} else if (planType == 8) {

					} else {
						// When utype is 2 the shared query starts at offset 0 on each short page.
						// Otherwise no client rows were read, and pageNo is its offset.
						int start = utype == 2 ? 0 : pageNo;
						// planType 0 is passed, so getPartSQLByPlanType adds no filter to the
						// shared query.
						String sql = getSQL(5, tagid, start, pageSize - result.size(), 0);
						LinkedHashMap publicGroup = GarreNiaUserLiteDBHelper
								.getParDetailHashMap(sql);
						// putAll replaces an entry whose key is already present, so publicCount
						// can be larger than the number of entries result gains.
						result.putAll(publicGroup);
						publicCount = publicGroup.size();
						// resultType becomes 5 whenever this branch runs, even when the shared
						// query returns nothing.
						resultType = 5;
					}
				}

				list.add(result);
				list.add(resultType);
				list.add(publicCount);
				GarreNiaApp.instance.handler.post(new Runnable() {
					@Override
					public void run() {
						listener.OnGetObjectList(list);
					}
				});
			}
		});
	}

	/**
	 * Uses the same whole-number tag match and the offset-first limit as getSQL, but adds no plan
	 * filter and leaves out f_face. The rows are returned as a list from getParDetailList.
	 */
	public static List getListByTagID_1(final long tagid, final int offset,
			final int limit, final int utype) {

		StringBuilder sb = new StringBuilder();
		sb.append("select ");
		sb.append("uid").append(",");
		sb.append("uname").append(",");
		sb.append("utype").append(",");
		sb.append("mobile").append(",");
		sb.append("company").append(",");
		sb.append("nodeType").append(",");
		sb.append("friend_id");
		sb.append(" from ").append("tb_userlite");
		sb.append(" where ");
		sb.append("utype");
		sb.append(" = ").append(utype).append(" and ");
		sb.append("(',' || f_tagids || ',')").append(" glob '*[^0-9]")
				.append(tagid).append("[^0-9]*'");

		sb.append(" limit ");
		sb.append(offset).append(",").append(limit);

		String mSql = sb.toString();
		List listModels = GarreNiaUserLiteDBHelper.getParDetailList(mSql);

		return listModels;

	}

	/**
	 * 获取客户和共享分布图
	 * 
	 * @param list
	 *            分组集合
	 * @return LinkedHashMap数据
	 */
	public static LinkedHashMap getMapClientAndShare(Context context,
			List<GarreNiaUserNode> list, GarreNiaUserNode childNode,
			LinkedHashMap mapBig) {
		// Holds the class lock for the whole loop and uses one database handle for every query,
		// closing it only after the last group.
		synchronized ("ecliteuser_lock") {
			SQLiteDatabase sdb = GarreniaUserBaseDBHelper.getBaseDBHelper()
					.getReadableDatabase();

			StringBuilder sqlbuSb = new StringBuilder();
			sqlbuSb.append("select ");
			sqlbuSb.append("*");
			sqlbuSb.append(" from ").append("tb_userlite");
			sqlbuSb.append(" where ");
			sqlbuSb.append("nodeType").append("=0");
			sqlbuSb.append(" and ");
			sqlbuSb.append("utype").append("=2");


			LinkedHashMap mapGroup = new LinkedHashMap();
			String child = "";
			// Every query here gets the same sdb and mapBig. Unlike getClientAndShare, entries
			// with uid -1 are not skipped; they go to the ordinary-group branch.
			for (GarreNiaUserNode node : list) { // 遍历组
				// The -3 entry stores two maps: client members under getGroupKey(2, -1), whose
				// size goes to childNode, and shared customers under getGroupKey(2, -3), whose
				// size goes to this entry.
				if (node.getUid() == -3) {
					child = sqlbuSb.toString();
					LinkedHashMap mapChild = GarreNiaUserLiteDBHelper
							.getLinkdedHashMapString(child, sdb, mapBig);
					childNode.setCount(mapChild.size());
					mapGroup.put(ViewContactData.getGroupKey(2, -1),
							mapChild);

					child = GarreNiaUserLiteDBHelper.str_queryShareCustomerList();
					mapChild = GarreNiaUserLiteDBHelper.getLinkdedHashMapString(child,
							sdb, mapBig);
					node.setCount(mapChild.size());
					mapGroup.put(ViewContactData.getGroupKey(2, -3),
							mapChild);
				} else {

					// As in getClientAndShare, each ordinary group narrows the base query, so the
					// -3 client map leaves out members of the groups listed before the -3 entry.
					sqlbuSb
							.append(" and ")
							.append("pid")
							.append("!=")
							.append(node.getUid());
					child = getSqlGroupList(node.getUid(), 0);

					LinkedHashMap mapChild = GarreNiaUserLiteDBHelper
							.getLinkdedHashMapString(child, sdb, mapBig);
					node.setCount(mapChild.size());
					mapGroup.put(ViewContactData.getGroupKey(2, node.getUid()),
							mapChild);
				}
				
				// Pauses 20 ms per group while the lock is still held, so the other
				// "ecliteuser_lock" blocks wait through the whole loop: ten groups add about 200
				// ms.
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			sdb.close();
			return mapGroup;
		}
		
	}

	/**
	 * 获取好友
	 * 
	 * @param context
	 *            上下文
	 * @param groups
	 *            集合
	 * @return 好友
	 */
	public static HashMap getMapFriend(Context context,
			List<GarreNiaUserNode> groups) {
		// Keys are ViewContactData.getGroupKey(6, uid) for each friend group except uid -1, plus
		// getGroupKey(6, -7) for friends outside all those groups.
		HashMap mapBig = new HashMap();
		StringBuilder sqlbuSb = new StringBuilder();
		sqlbuSb.append("select ");
		sqlbuSb.append("*");
		sqlbuSb.append(" from ").append("tb_userlite");
		sqlbuSb.append(" where ");
		sqlbuSb.append("nodeType").append("=0");
		sqlbuSb.append(" and ");
		sqlbuSb.append("utype").append("=").append(6);

		for (GarreNiaUserNode node : groups) {

			if (node.getUid() != -1) {
				sqlbuSb.append(" and ").append("pid")
						.append("!=").append(node.getUid());
				LinkedHashMap mapGroup = getHashMapGroupList(context, node.getUid(), 0, 6);
				node.setCount(mapGroup.size());
				mapBig.put(ViewContactData.getGroupKey(6, node.getUid()), mapGroup);
			}

		}
		LinkedHashMap child = GarreNiaUserLiteDBHelper
				.getLinkdedHashMapString(sqlbuSb.toString());
		// As in getFriend, the last entry of groups gets the size of the ungrouped map, replacing
		// the count set in the loop.
		if (groups.size() > 0) {
			groups.get(groups.size() - 1).setCount(child.size());
		}
		mapBig.put(ViewContactData.getGroupKey(6, -7), child);
		return mapBig;
	}

	/**
	 * 获取客户最大id
	 * 
	 * @param context
	 *            上下文
	 * @return GarreNiaUser表中客户的最大id
	 */
	public static int getMaxCrmid(Context context) {

		// SQL max over no matching rows is NULL, so the result for an empty table is whatever
		// execResultToInt returns for NULL.
		StringBuilder sbMaxSql = new StringBuilder();
		sbMaxSql.append("select max(").append("uid");
		sbMaxSql.append(") from ").append("tb_userlite");
		sbMaxSql.append(" where ").append("uid").append(" >0 ");
		sbMaxSql.append(" and ").append("nodeType").append("!=1");
		sbMaxSql.append(" and ").append("utype").append("=2");

		return GarreNiaUserLiteDBHelper.execResultToInt(sbMaxSql.toString());
	}

	/**
	 * 根据uid,查询手机号码
	 * 
	 * @return 手机号码
	 */
	public static String getMobileByUid(Context context, int uid) {
		// uid is an int, so concatenating it needs no quoting.
		String sql = "select mobile from tb_userlite where uid = " + uid;
		return GarreNiaUserLiteDBHelper.execResultToString(sql);
	}

	/**
	 * 根据号码获取对应的EcLiteUserNode
	 */

	public static GarreNiaUserNode getModelByTel(String telNumber) {
		GarreNiaUserNode model = GarreNiaUserNode.getUserLiteModelByTel(
				GarreNiaApp.instance.getApplicationContext(), telNumber);
		// Falls back from this table to the device contacts and then to the colleague table, and
		// returns null when none has the number. Needs GarreNiaApp.instance to be set.
		if (model == null) {// 如果tb_userlite没有该号码，则从联系人搜索
			ContactInfo contactInfo = ContactInfo.getContactInfoByTel(
					GarreNiaApp.instance.getApplicationContext(), telNumber);
			if (contactInfo != null) {
				model = contactInfo.getGarreNiaUserNode();
			} else {// 如果联系人没有该号码，则从同事表搜索
				EcUserLiteNode ecUserLiteNode = EcUserLiteNode
						.getEcUserLiteNodeByTel(
								GarreNiaApp.instance.getApplicationContext(),
								telNumber);
				if (ecUserLiteNode != null) {
					model = ecUserLiteNode.getGarreNiaUserNode();
				}
			}
		}
		return model;
	}

	/**
	 * 根据guid,查询name
	 * 
	 * @param context
	 *            上下文
	 * @param userguid
	 *            用户GUID
	 * @return 指定用户的名字
	 */
	public static String getNameByGuid(Context context, String userguid) {
		// The guid is bound as a ? argument, so quotes in it need no escaping. String.valueOf
		// turns a null guid into the text "null", which is then compared as a value.
		String name = "";
		synchronized ("ecliteuser_lock") {
			StringBuilder sqlbuSb = new StringBuilder();
			sqlbuSb.append("select ").append("uname");
			sqlbuSb.append(" from ").append("tb_userlite");
			sqlbuSb.append(" where ").append("guid").append(" = ?");
			SQLiteDatabase sdb = GarreniaUserBaseDBHelper.getBaseDBHelper()
					.getReadableDatabase();
			Cursor cursor = sdb.rawQuery(sqlbuSb.toString(),
					new String[] { String.valueOf(userguid) });
			// Returns "" when no row matches, and only the first row's uname is read.
			if (cursor.moveToFirst()) {
				cursor.moveToFirst();
				name = cursor.getString(0);
			}
			cursor.close();
			sdb.close();
		}
		return name;
	}

	/**
	 * 根据pid,查询name
	 * 
	 * @param context
	 *            上下文
	 * @param pid
	 *            所选客户的父ID
	 * @return 所选客户的父ID的名字
	 */
	public static String getNameByPid(Context context, int pid) {
		String name = "";
		synchronized ("ecliteuser_lock") {
			// pid 0 returns "其他" without a query. The return inside the synchronized block
			// releases the lock as it leaves.
			if (pid == 0) {
				return "其他";
			}
			StringBuilder sqlbuSb = new StringBuilder();
			sqlbuSb.append("select ").append("uname");
			sqlbuSb.append(" from ").append("tb_userlite");
			// Only group rows (nodeType 1) qualify, so a pid that names a member row gives "".
			sqlbuSb.append(" where ").append("uid").append("=")
					.append(pid).append(" and ")
					.append("nodeType").append("=1");
			SQLiteDatabase sdb = GarreniaUserBaseDBHelper.getBaseDBHelper()
					.getReadableDatabase();
			Cursor cursor = sdb.rawQuery(sqlbuSb.toString(), null);
			if (cursor.moveToFirst()) {
				cursor.moveToFirst();
				name = cursor.getString(0);
			}
			cursor.close();
			sdb.close();
		}
		return name;
	}

	/**
	 * 根据uid查找名字
	 * 
	 * @param context
	 *            上下文
	 * @param uid
	 *            用户标识
	 * @return 客户名字
	 */
	public static String getNameByUid(Context context, int uid) {
		// No utype filter, so when one uid exists in several utypes the first row the cursor
		// returns is used. Returns "" when nothing matches.
		String name = "";
		synchronized ("ecliteuser_lock") {
			StringBuilder sqlbuSb = new StringBuilder();
			sqlbuSb.append("select ").append("uname");
			sqlbuSb.append(" from ").append("tb_userlite");
			sqlbuSb.append(" where ").append("uid").append(" = ")
					.append(uid);
			SQLiteDatabase sdb = GarreniaUserBaseDBHelper.getBaseDBHelper()
					.getReadableDatabase();
			Cursor cursor = sdb.rawQuery(sqlbuSb.toString(), null);
			if (cursor.moveToFirst()) {
				cursor.moveToFirst();
				name = cursor.getString(0);
			}
			cursor.close();
			sdb.close();
		}
		return name;
	}

	// 根据QQ好友Id 获取EcUserNode
	public static GarreNiaUserNode getNodeByQQFriendId(int qq_id) {

		// Matches f_qq_id across every utype. A qq_id of -1 equals the default stored for nodes
		// without a QQ id, so it can match many rows.
		StringBuilder sbreName = new StringBuilder();
		sbreName.append("select ").append("*");
		sbreName.append(" from ").append("tb_userlite");
		sbreName.append(" where ").append("f_qq_id");
		sbreName.append(" = ").append(qq_id);

		GarreNiaUserNode nodeByQQFriendId = GarreNiaUserLiteDBHelper.execResultToNode(sbreName.toString());

		return nodeByQQFriendId;
	}

	// 获取除去父节点pid的其他集合
	public static List getOtherMember(Context context,
			List<GarreNiaUserNode> groups) {
		// Client members (utype 2, nodeType 0) outside every given group. Unlike getFriend,
		// entries with uid -1 are not skipped.
		List<GarreNiaUserNode> lists = new ArrayList<GarreNiaUserNode>();
		StringBuilder sqlbuSb = new StringBuilder();
		sqlbuSb.append("select ").append("*");
		sqlbuSb.append(" from ").append("tb_userlite");
		sqlbuSb.append(" where ");
		sqlbuSb.append("nodeType").append("=0");
		sqlbuSb.append(" and ").append("utype").append("=")
				.append(2);

		for (GarreNiaUserNode node : groups) {

			sqlbuSb.append(" and ").append("pid")
					.append("!=").append(node.getUid());

		}
		lists = GarreNiaUserLiteDBHelper.getList(sqlbuSb.toString());
		return lists;

	}

	// 获取除去父节点pid的其他集合的数量
	public static Integer getOtherMemberCount(Context context,
			List<GarreNiaUserNode> groups, int utype) {

		// For the same groups and utype this counts the rows getHashMapOtherMember returns when
		// planType adds no filter.
		StringBuilder sqlbuSb = new StringBuilder();
		sqlbuSb.append("select count(*)");
		sqlbuSb.append(" from ").append("tb_userlite");
		sqlbuSb.append(" where ");
		sqlbuSb.append("nodeType").append("=0");
		sqlbuSb.append(" and ").append("utype").append("=")
				.append(utype);

		for (GarreNiaUserNode node : groups) {
			sqlbuSb.append(" and ").append("pid")
					.append("!=").append(node.getUid());
		}

		Integer count = GarreNiaUserLiteDBHelper.execResultToInt(sqlbuSb.toString());

		return count;

	}

	/**
	 * 同信方案 按类型筛选的 SQL 片段
	 * 
	 * @param planType
	 * @return
	 */
	public static String getPartSQLByPlanType(int planType) {
		// Every non-empty result starts with " and ". planType 8 needs a mobile, 10 needs a QQ id
		// above 0, and any other value gives "". With planType 9 and f_is_vplan 1 the fragment is
		// " and (mobile != '' or tel != '')". That case reads MainActivity.mainActivity, so that
		// field must be set.
		StringBuilder sb = new StringBuilder();
		if (planType == 8) {
			sb.append(" and ").append("mobile")
					.append(" != '' ");
		} else if (planType == 9) {

			sb.append(" and ");
			sb.append("(");

			sb.append("mobile").append(" != ''");

			if (MainActivity.mainActivity.f_is_vplan == 1) {
				sb.append(" or ").append("tel").append(" != ''");// 固话不为空
			}

			sb.append(")");

		} else if (planType == 10) {
			sb.append(" and ").append("f_qq_id")
					.append(" > 0");
		}
		return sb.toString();
	}

	// 根据uid查找父节点ID
	public static int getPidByUid(Context context, int uid) {
		int pid = 0;
		StringBuilder sbreFatherName = new StringBuilder();
		sbreFatherName.append("select ").append("pid");
		sbreFatherName.append(" from ").append("tb_userlite");
		sbreFatherName.append(" where ").append("uid")
				.append(" = ").append(uid);

		// No utype filter, so the pid comes from whichever row with this uid the helper reads.
		pid = GarreNiaUserLiteDBHelper
				.execResultToInt(sbreFatherName.toString());
		return pid;
	}

	/**
	 * Example: utype 2, tag 12, offset 0, limit 20 and planType 0 give "... where utype = 2 and
	 * (',' || f_tagids || ',') glob '*[^0-9]12[^0-9]*' limit 0,20". ",3,12," matches, while
	 * ",112," does not, because a digit sits before 12.
	 */
	public static String getSQL(int utype, long tagid, int offset, int limit,
			int planType) {
		StringBuilder sb = new StringBuilder();
		sb.append("select ");
		sb.append("uid").append(",");
		sb.append("uname").append(",");
		sb.append("utype").append(",");
		sb.append("mobile").append(",");
		sb.append("company").append(",");
		sb.append("nodeType").append(",");
		sb.append("f_face").append(",");
		sb.append("friend_id");
		sb.append(" from ").append("tb_userlite");
		sb.append(" where ");
		sb.append("utype").append(" = ").append(utype);

		sb.append(getPartSQLByPlanType(planType));

		sb.append(" and ");
		sb.append("(',' || f_tagids || ',')").append(" glob '*[^0-9]")
				.append(tagid).append("[^0-9]*'");
		sb.append(" limit ");
		sb.append(offset).append(",").append(limit);

		return sb.toString();
	}

	/**
	 * 返回查询结果，例如“ where uname like '% %'”
	 * 
	 * @param search
	 *            搜索条件
	 * @param offset
	 *            偏移
	 * @param limit
	 *            数量
	 * @param utype
	 *            user type
	 * @return 客户列表
	 */
	public static ArrayList getSearchListWithOutDBClose(String search,
			int offset, int limit, int utype, int planType, HashMap more) {
		// Quotes are doubled, and a null search is appended as the text "null".
		if (search != null) {
			search = search.replace("'", "''");
		}

		StringBuilder sb = new StringBuilder();
		sb.append("select * from ");
		sb.append("tb_userlite");
		sb.append(" where (");
		sb.append("nodeType").append(" = 2 or ")
				.append("nodeType");
		sb.append(" = 0 ) and ").append("utype");
		sb.append(" = ").append(utype);

		// The plan fragment comes before the bracketed OR group. mobile and tel match as prefixes,
		// the others anywhere.
		sb.append(getPartSQLByPlanType(planType)).append(" and (");

		sb.append("mobile").append(" like '").append(search)
				.append("%'");
		sb.append(" or ");

		sb.append("company").append(" like '%").append(search)
				.append("%'");
		sb.append(" or ");

		sb.append("uname").append(" like '%").append(search)
				.append("%'");
		sb.append(" or ");

		sb.append("tel").append(" like '").append(search)
				.append("%'");
		sb.append(" or ");

		sb.append("uname_pinyin").append(" like '%")
				.append(search).append("%' )");

		// The text before ends in a bracket, so "limit" needs no leading space.
		sb.append("limit ").append(limit).append(" offset ").append(offset);

		// planType and more go to getListSearch together with the SQL.
		ArrayList allClients = GarreNiaUserLiteDBHelper.getListSearch(sb.toString(),
				planType, more);

		return allClients;
	}

	/**
	 * 共享客户数，不包含分组记录
	 * 
	 * @param context
	 *            上下文
	 * @return GarreNiaUser表共享客户数
	 */
	public static int getShareCustomerCount(Context context) {
		// Shared-customer members only: utype 5, nodeType 0, uid above 0.
		String sql = MessageFormat.format(
				"select count(uid) from {0} where {1}>0 and {2}=0 and {3}=5",
				"tb_userlite", "uid", "nodeType", "utype");
		return GarreNiaUserLiteDBHelper.execResultToInt(sql);
	}

	/**
	 * 取得共享客户最大id，不包含分组记录
	 * 
	 * @param context
	 *            上下文
	 * @return 客户最大ID
	 */
	public static int getShareCustomerMaxID(Context context) {
		String sql = MessageFormat.format(
				"select max(uid) from {0} where {1}>0 and {2}=0 and {3}=5",
				"tb_userlite", "uid", "nodeType", "utype");
		return GarreNiaUserLiteDBHelper.execResultToInt(sql);
	}

	/**
	 * Returns the SQL of the three-argument getGroupList without running it, so
	 * getMapClientAndShare can run it on its own open handle.
	 */
	public static String getSqlGroupList(int pid, int nodeType) {
		StringBuilder sqlbuSb = new StringBuilder();
		sqlbuSb.append("select ").append("*");
		sqlbuSb.append(" from ").append("tb_userlite");
		sqlbuSb.append(" where ");
		sqlbuSb.append("pid").append("=").append(pid);
		sqlbuSb.append(" and ");
		sqlbuSb.append("nodeType").append("=")
				.append(String.valueOf(nodeType));

		sqlbuSb.append(" and ");

		sqlbuSb.append("utype").append("=2");
		return sqlbuSb.toString();
	}

	/**
	 * 根据uid查找标签ID
	 * 
	 * @param uid
	 *            用户唯一标识ID
	 * @return 所选用户标签
	 */
	public static String getTagsById(int uid) {
		String su = "";
		StringBuilder sb = new StringBuilder();
		sb.append("select ").append("f_tagids");
		sb.append(" from ").append("tb_userlite");
		sb.append(" where ").append("uid");
		sb.append(" = ").append(uid);

		// Returns the stored comma-separated text as it is, not a parsed list.
		su = GarreNiaUserLiteDBHelper.execResultToString(sb.toString());

		return su;
	}

	/**
	 * 获取所有人员数量
	 * 
	 * @param context
	 *            上下文
	 * @return 所有人员数量
	 */
	public static int getTotalCount(Context context) {
		// Sums four separate queries: EcUserLiteNode's count, clients with nodeType 0, shared
		// clients with nodeType 0, and friend rows of every nodeType.
		return EcUserLiteNode.getEcUserLiteNodeCount(context)
				+ getClientCount(context) + getShareCustomerCount(context)
				+ getEcFriendCount(context);
	}

	/**
	 * 通过好友ID查找UID
	 * 
	 * @param fridentId
	 *            好友ID
	 * @return UID
	 */
	public static Integer getUidByFriendId(Context context, int fridentId) {
		StringBuilder sb = new StringBuilder();
		sb.append("select ").append("uid");
		sb.append(" from ").append("tb_userlite");
		sb.append(" where ").append("friend_id")
				.append(" = ").append(fridentId);

		Integer uid = GarreNiaUserLiteDBHelper.execResultToInt(sb.toString());
		return uid;

	}

	/**
	 * 根据friendId在EcliteLite表中找点
	 */
	public static GarreNiaUserNode getUserLiteModelByFriendId(Context context,
			int friendId) {
		StringBuilder sb = new StringBuilder();
		sb.append("select * from ").append("tb_userlite");
		sb.append(" where ").append("friend_id").append(" = ")
				.append(friendId);

		GarreNiaUserNode model = null;
		List<GarreNiaUserNode> list = GarreNiaUserLiteDBHelper.getList(sb.toString());
		if (list.size() > 0)
			model = list.get(0);
		return model;
	}

	/**
	 * 根据号码在EcliteLite表中找点
	 */
	public static GarreNiaUserNode getUserLiteModelByTel(Context context, String tel) {
		// sqlQuote wraps the number in quotes and doubles inner quotes, so 010'1 becomes '010''1',
		// and a null tel becomes 'null'. The number must equal mobile or tel exactly; there is no
		// partial match.
		tel = sqlQuote(tel);
		StringBuilder sb = new StringBuilder();
		sb.append("select * from ").append("tb_userlite");
		sb.append(" where ").append("mobile").append("=")
				.append(tel);
		sb.append(" or ").append("tel").append("=").append(tel);

		GarreNiaUserNode model = null;
		List<GarreNiaUserNode> list = GarreNiaUserLiteDBHelper.getList(sb.toString());
		if (list.size() > 0)
			model = list.get(0);
		return model;
	}

	/**
	 * 根据uid在EcliteLite表中找点
	 */
	public static GarreNiaUserNode getUserLiteModelByUid(Context context, int uid) {
		StringBuilder sb = new StringBuilder();
		sb.append("select * from ").append("tb_userlite");
		sb.append(" where ").append("uid").append(" = ")
				.append(uid);

		GarreNiaUserNode model = null;
		List<GarreNiaUserNode> list = GarreNiaUserLiteDBHelper.getList(sb.toString());
		if (list.size() > 0)
			model = list.get(0);
		return model;
	}

	/**
	 * 根据uid或friendId在EcliteLite表中找点
	 */
	public static GarreNiaUserNode getUserLiteModelByUidOrFriendid(Context context,
			int id) {
		// One id is tested against both uid and friend_id. When rows match each column, the first
		// row in getList's order is returned.
		StringBuilder sb = new StringBuilder();
		sb.append("select * from ").append("tb_userlite");
		sb.append(" where ").append("uid").append(" = ")
				.append(id);
		sb.append(" or ").append("friend_id").append(" = ")
				.append(id);

		List<GarreNiaUserNode> list = GarreNiaUserLiteDBHelper.getList(sb.toString());

		return list.size() > 0 ? list.get(0) : null;
	}

	/**
	 * 根据手机号码等获取字段所信息
	 * 
	 * @param context
	 *            上下文、
	 * @param tel
	 *            座机或者手机号
	 * @param columuName
	 *            查询字段名字
	 * @return 所选字段信息
	 */
	public static int getUserLiteModelColuNameByTelInt(Context context,
			String tel, String columuName) {
		// columuName goes into the select list as it is, so it must name a column of tb_userlite.
		// The number is matched against mobile or tel exactly.
		tel = sqlQuote(tel);
		StringBuilder sb = new StringBuilder();
		sb.append("select ").append(columuName)
				.append(" from ")
				.append("tb_userlite");
		sb.append(" where ").append("mobile").append("=")
				.append(tel);
		sb.append(" or ").append("tel").append("=").append(tel);

		int number = GarreNiaUserLiteDBHelper.execResultToInt(sb.toString());
		return number;
	}

	/**
	 * 根据手机号码等获取字段所信息
	 * 
	 * @param context
	 *            上下文
	 * @param tel
	 *            座机或者手机号
	 * @param columuName
	 *            查询字段名字
	 * @return 所选字段信息
	 */
	public static String getUserLiteModelColuNameByTelString(Context context,
			String tel, String columuName) {
		// Same lookup as the int version, with the first value read as text.
		tel = sqlQuote(tel);
		StringBuilder sb = new StringBuilder();
		sb.append("select ").append(columuName)
				.append(" from ")
				.append("tb_userlite");
		sb.append(" where ").append("mobile").append("=")
				.append(tel);
		sb.append(" or ").append("tel").append("=").append(tel);

		String number = GarreNiaUserLiteDBHelper.execResultToString(sb.toString());
		return number;
	}

	/**
	 * 根据UID等获取字段所信息
	 * 
	 * @param context
	 *            上下文、
	 * @param columuName
	 *            查询字段名字
	 * @param utype
	 *            用户类型
	 * @return 所选字段信息
	 */
	public static String getUserLiteModelColuNameByUID(Context context, int uid,
			int utype, String columuName) {
		// columuName goes into the select list unchanged, and both uid and utype must match.
		StringBuilder sb = new StringBuilder();
		sb.append("select ").append(columuName)
				.append(" from ")
				.append("tb_userlite");
		sb.append(" where ").append("uid").append("=")
				.append(uid);
		sb.append(" and ").append("utype").append("=")
				.append(utype);

		String number = GarreNiaUserLiteDBHelper.execResultToString(sb.toString());
		return number;
	}

	/**
	 * 根据好友ID获取utype
	 * 
	 * @param fid
	 *            好友ID
	 * @return 指定UType类型
	 */
	public static int getUtypeByFriendId(int fid) {
		int utype;
		StringBuilder sb = new StringBuilder();
		sb.append("select ").append("utype");
		sb.append(" from ").append("tb_userlite");
		sb.append(" where ").append("friend_id");
		sb.append(" = ").append(fid);

		// No utype filter on the lookup: the utype of whichever row has this friend_id is
		// returned.
		utype = GarreNiaUserLiteDBHelper.execResultToInt(sb.toString());
		return utype;
	}

	/**
	 * 根据ID获取utype
	 * 
	 * @param uid
	 *            用户ID
	 * @return 指定UType类型
	 */
	public static int getUtypeByUid(int uid) {
		int utype;
		StringBuilder sb = new StringBuilder();
		sb.append("select ").append("utype");
		sb.append(" from ").append("tb_userlite");
		sb.append(" where ").append("uid");
		sb.append(" = ").append(uid);

		utype = GarreNiaUserLiteDBHelper.execResultToInt(sb.toString());
		return utype;
	}

	/**
	 * 添加或者更新数据，若不存在该uid对应的数据则添加之，否则更新之
	 * 
	 * @param context
	 *            上下文
	 * @param node
	 *            用户节点实例
	 * @return 是否为新插入
	 */
	public static boolean insertOrUpdate(Context context, GarreNiaUserNode node) {
		// Counts the rows with this uid, then updates them or inserts one. The pinyin is computed
		// from uname before either path, so both store a fresh uname_pinyin. Only an insert
		// returns true; a successful update returns false.
		boolean isSuccessful = false;
		synchronized ("ecliteuser_lock") {
			int uid = node.getUid();

			SQLiteDatabase sdb = GarreniaUserBaseDBHelper.getBaseDBHelper()
					.getWritableDatabase();
			StringBuilder sqlbuSb = new StringBuilder();
			sqlbuSb.append("select count(*)").append(" from ").append(
					"tb_userlite");
			sqlbuSb.append(" where ").append("uid").append("=")
					.append(uid);
			Cursor cursor = sdb.rawQuery(sqlbuSb.toString(), null);
			node.setUnamePinYin(HanziToPinyin.hanziToPinyin(node.getUname()));
			if (cursor.moveToFirst()) {
				cursor.moveToFirst();
				int count = cursor.getInt(0);

				if (count > 0) {// 记录存在，则更新
					ContentValues values = node.getContentValues();
					// The update matches by uid alone, so every row with this uid, of any utype,
					// is overwritten with this node's values, utype and f_create_time included.
					sdb.update("tb_userlite", values,
							"uid" + "=?",
							new String[] { String.valueOf(node.getUid()) });
				} else {// 记录不存在，则插入
					sdb.insert("tb_userlite", null, node.getContentValues());
					isSuccessful = true;
				}
			} else {// 记录不存在，则插入
				sdb.insert("tb_userlite", null, node.getContentValues());
				isSuccessful = true;
			}

			cursor.close();
			sdb.close();
		}
		return isSuccessful;
	}

	/**
	 * 将列表插入到tb_userlite表
	 * 
	 * @param context
	 *            上下文
	 * @param l1
	 *            数据列表
	 */
	public static ArrayList insertUserLiteList(Context context, List l1,
			boolean isClear, int userType) {
		// isClear and userType are passed through to contactToInsert unchanged.
		return GarreNiaUserLiteDBHelper.contactToInsert(l1, isClear, userType);
	}

	/**
	 * 按好友ID将列表插入到tb_userlite表
	 * 
	 * @param context
	 *            上下文
	 * @param l1
	 *            数据列表
	 */
	public static ArrayList insertUserLiteListByFriendID(Context context,
			List l1) {
		return GarreNiaUserLiteDBHelper.contactToInsertByFriendID(l1);
	}

	public static boolean isClientType(Context context, int uid) {

		// The value is compared with the friend_id column, not uid, among client rows (utype 2).
		// Any count above 0 gives true.
		StringBuilder sb = new StringBuilder();
		sb.append("select count(*) from ").append("tb_userlite");
		sb.append(" where ");
		sb.append("friend_id=").append(uid);

		sb.append(" and ").append("utype=2");

		int count = GarreNiaUserLiteDBHelper.execResultToInt(sb.toString());
		if (count > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 查询手机号码是否存在,true是存在，false是不存在
	 * 
	 * @param context
	 * @param mobile
	 *            手机号码
	 * @return
	 */
	public static boolean isExist(Context context, String mobile) {
		// A null or empty mobile returns false without a query. MessageFormat inserts the quoted
		// value as plain text, because the pattern itself contains no quotes.
		String sql = "";
		if (mobile != null && !"".equals(mobile)) {
			sql = MessageFormat.format("select _id from {0} where {1} = {2}",
					"tb_userlite", "mobile", sqlQuote(mobile));
			return GarreNiaUserLiteDBHelper.isExist(sql);

		}
		return false;
	}

	/**
	 * 判断EcLiteUser表客户列表是否存在传入的号码
	 * 
	 * @param context
	 * @param number
	 *            号码
	 * @return
	 */
	public static boolean isExistInClientsByNumber(Context context,
			String number) {
		boolean exist = false;
		// The SQL comes from queryCountByNumber. Any count above 0 means the number exists.
		String sql = GarreNiaUserLiteDBHelper.queryCountByNumber(number);

		int result = GarreNiaUserLiteDBHelper.execResultToInt(sql);
		if (result > 0) {
			exist = true;
		}
		return exist;
	}

	/**
	 * 查询客户是否存在
	 * 
	 * @param context
	 *            上下文
	 * @param uid
	 *            客户ID
	 * @return 是否存在
	 */
	public static boolean isExistsByCrmid(Context context, int uid) {
		StringBuilder sb = new StringBuilder();
		sb.append("select ").append("uid");
		sb.append(" from ").append("tb_userlite");
		sb.append(" where ").append("uid");
		sb.append("= '").append(uid).append("'");

		// The value read is the stored uid itself, not a count, so a row whose uid is 0 or less
		// counts as absent.
		int count = GarreNiaUserLiteDBHelper.execResultToInt(sb.toString());

		return count > 0;
	}

	public static void updateFriendID(final Context context, final GarreNiaUserNode model) {
		BaseDBHelper.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				synchronized ("ecliteuser_lock") {
					SQLiteDatabase sdb = GarreniaUserBaseDBHelper
							.getBaseDBHelper().getWritableDatabase();
					// Matches by friend_id, so every row with this friend_id, of any utype, gets
					// all of this node's columns.
					int count = sdb.update("tb_userlite", model.getContentValues(),
							"friend_id" + "=?",
							new String[] { String.valueOf(model.getF_friend_id()) });
					// When no row has this friend_id, replace (insert or replace) writes the whole
					// node, including f_create_time.
					if (count <= 0) {// 更新失败，可能是没有保存到数据库，就重新插入
						sdb.replace("tb_userlite", null,
								model.getContentValues());
					}

					sdb.close();
				}
			}
		});
	}

	/**
	 * poldid holds the node's nodeType, not a pid. For a group node (nodeType 1), every row whose
	 * pid is the group's uid moves to the new pid, and the group row itself stays. For any other
	 * node, only its own row, matched by uid and nodeType, moves. The in-memory pid is set on the
	 * pool thread, so the caller sees it only after the task runs.
	 */
	public static void updateGroupId(Context context, GarreNiaUserNode node, int pid) {
		final int poldid = node.getNodeType();
		final GarreNiaUserNode oldNode = node;
		final int pNewid = pid;
		BaseDBHelper.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {

				synchronized ("ecliteuser_lock") {
					SQLiteDatabase sdb = GarreniaUserBaseDBHelper
							.getBaseDBHelper().getWritableDatabase();

					String sql;
					if (poldid == 1) {
						oldNode.setPid(pNewid);

						sql = "update tb_userlite set "
								+ "pid" + "=\'" + pNewid + "\' where "
								+ "pid" + "=\'" + oldNode.getUid()
								+ "\'";
					} else {
						oldNode.setPid(pNewid);
						sql = "update tb_userlite"
								+ " set "
								+ "pid"
								+ "=\'"
								+ pNewid
								+ "\' where "
								+ "uid"
								+ "=\'"
								+ oldNode.getUid()
								+ "\' and "
								+ "nodeType"
								+ "=\'"
								+ oldNode.getNodeType() + "\'";
					}

					sdb.execSQL(sql);

					sdb.close();
				}

			}
		});
	}

	public static void updateGroupId(Context context, final int oldPid, final int newPid) {
		BaseDBHelper.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				// Moves the clients (utype 2) with the old pid. This runs without the class lock.
				StringBuilder sb = new StringBuilder();
				sb.append("update ").append("tb_userlite");
				sb.append(" SET ");
				sb.append("pid").append(" = ");
				sb.append(newPid);
				sb.append(" WHERE ");
				sb.append("pid").append(" = ");
				sb.append(oldPid);
				sb.append(" and utype = 2");
				GarreNiaUserLiteDBHelper.exec(sb.toString());
			}
		});
	}

	/**
	 * 根据uid更新f_tagids
	 */
	public static void updateTagsByUid(final Context context,
			final int f_user_id, final String tags) {
		BaseDBHelper.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				// Holds the class lock around exec. escapeSqlText doubles quotes in tags and turns
				// a null tags into the text "null".
				synchronized ("ecliteuser_lock") {

					StringBuilder sql = new StringBuilder();
					sql.append("update ");
					sql.append("tb_userlite");
					sql.append(" set ");
					sql.append("f_tagids").append("='");
					sql.append(escapeSqlText(tags)).append("' ");
					sql.append(" where ").append("uid");
					sql.append("=").append(f_user_id);
					GarreNiaUserLiteDBHelper.exec(sql.toString());
				}
			}
		});
	}

	/**
	 * 根据uid更新信息
	 */
	public static void updateUid(final Context context,
								 final GarreNiaUserNode model) {
		BaseDBHelper.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				synchronized ("ecliteuser_lock") {
					SQLiteDatabase sdb = GarreniaUserBaseDBHelper
							.getBaseDBHelper().getWritableDatabase();
					// Matches by uid only, so rows of every utype with this uid are rewritten.
					int count = sdb.update("tb_userlite",
							model.getContentValuesUpdate(),
							"uid" + "=?",
							new String[] { String.valueOf(model.getUid()) });
					// getContentValuesUpdate leaves out f_create_time, so an existing row keeps its
					// stored create time. A row created by the replace has no f_create_time from
					// this node.
					if (count <= 0) {//更新失败，可能是没有保存到数据库，就重新插入
						sdb.replace("tb_userlite", null,
								model.getContentValuesUpdate());
					}
					sdb.close();
				}
			}
		});

	}

	/**
	 * Doubles single quotes for use inside a '...' literal. % and _ are left as they are, so in a
	 * LIKE pattern they keep their wildcard meaning. String.valueOf turns null into "null".
	 */
	private static String escapeSqlText(String value) {
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Example: ab'c becomes 'ab''c'.
	 */
	private static String sqlQuote(String value) {
		return "'" + escapeSqlText(value) + "'";
	}

	public int getChildPosition() {
		return childPosition;
	}

	public String getCompany() {
		return company;
	}

	/**
	 * 获取ContactInfo 数据
	 * 
	 * @return ContactInfo 数据
	 */
	public ContactInfo getContactInfo() {
		// Carries only uid, uType and uname, unlike the static getContactInfo, which copies ten
		// fields.
		return new ContactInfo(getUid(), getuType(), getUname());
	}

	/**
	 * Maps fields to columns: title goes to job, f_friend_id to friend_id, uType to utype and
	 * unamePinYin to uname_pinyin. _id is not written. A null f_email, f_create_time or f_tagids
	 * goes in as a null value.
	 */
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		values.put("mobile", getMobile());
		values.put("tel", getTel());
		values.put("uid", getUid());
		values.put("uname", getUname());
		values.put("company", getCompany());
		values.put("pid", getPid());
		values.put("nodeType", getNodeType());
		values.put("count", getCount());
		values.put("sort", getSort());
		values.put("friend_id", getF_friend_id());
		values.put("guid", getGuid());
		values.put("utype", getuType());
		values.put("uname_pinyin", getUnamePinYin());
		values.put("f_call", getF_call());
		values.put("f_email", getF_email());
		values.put("f_create_time", getF_create_time());
		values.put("f_tagids", getF_tagids());
		values.put("job", getTitle());
		values.put("f_qq_id", getF_qq_id());
		values.put("f_face", getF_face());
		return values;
	}

	// 与getContentValues相同，但不含f_create_time
	public ContentValues getContentValuesUpdate() {
		ContentValues values = new ContentValues();
		values.put("mobile", getMobile());
		values.put("tel", getTel());
		values.put("uid", getUid());
		values.put("uname", getUname());
		values.put("company", getCompany());
		values.put("pid", getPid());
		values.put("nodeType", getNodeType());
		values.put("count", getCount());
		values.put("sort", getSort());
		values.put("friend_id", getF_friend_id());
		values.put("guid", getGuid());
		values.put("utype", getuType());
		values.put("uname_pinyin", getUnamePinYin());
		values.put("f_call", getF_call());
		values.put("f_email", getF_email());
		values.put("f_tagids", getF_tagids());
		values.put("job", getTitle());
		values.put("f_qq_id", getF_qq_id());
		values.put("f_face", getF_face());
		return values;
	}

	public int getCount() {
		return count;
	}

	public int getF_act_type() {
		return f_act_type;
	}

	public String getF_call() {
		return f_call == null ? "" : f_call;
	}

	public String getF_create_time() {
		return f_create_time;
	}

	public String getF_email() {
		return f_email;
	}

	public String getF_face() {
		return f_face;
	}

	public int getF_friend_id() {
		return f_friend_id;
	}

	public int getF_qq_id() {
		return f_qq_id;
	}

	public String getF_tagids() {
		return f_tagids;
	}

	public int getGroupPosition() {
		return groupPosition;
	}

	public String getGuid() {
		return guid;
	}

	public String getMobile() {
		return mobile == null ? "" : mobile;
	}

	public int getNodeType() {
		return nodeType;
	}

	public int getPid() {
		return pid;
	}

	public int getSort() {
		return sort;
	}

	public Boolean getState() {
		return state;
	}

	public String getTel() {
		return tel == null ? "" : tel;
	}

	public int getTempPid() {
		return tempPid;
	}

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public int getUid() {
		return uid;
	}

	public String getUname() {
		return uname;
	}

	public String getUnamePinYin() {
		return unamePinYin;
	}

	public int get_id() {
		return _id;
	}

	public String getpName() {
		return pName;
	}

	public int getuDetialType() {
		return uDetialType;
	}

	public int getuType() {
		return uType;
	}

	public boolean isGroupState() {
		return groupState;
	}

	public boolean isShowImage() {
		return isShowImage;
	}

	/**
	 * json转化对象
	 * 
	 * @param jsonObject
	 *            json对象
	 */
	public void jsonToModel(JSONObject jsonObject) {
		// Reads the server's keys: f_crm_id becomes uid, f_phone becomes tel and f_classID becomes
		// pid. optString gives "" for a missing key, so mobile, tel, name, company, f_call and
		// email are always overwritten. Title, tags, create time, guid and face keep their old
		// values unless present. A missing f_friend_id, f_classID or f_qq_id resets the field to
		// 0, 0 or -1.
		setUid(jsonObject.optInt("f_crm_id"));
		setMobile(jsonObject.optString("f_mobile"));
		setTel(jsonObject.optString("f_phone"));
		setUname(jsonObject.optString("f_name"));
		setCompany(jsonObject.optString("f_company"));
		setF_call(jsonObject.optString("f_call"));

		if (jsonObject.opt("f_title") != null) {
			setTitle(jsonObject.optString("f_title"));
		}

		String email = jsonObject.optString("f_email");
		if (jsonObject.opt("f_tagids") != null) {
			setF_tagids(jsonObject.optString("f_tagids"));
		}

		if (jsonObject.opt("f_create_time") != null) {
			setF_create_time(jsonObject.optString("f_create_time"));
		}

		setF_email(email);
		if (jsonObject.opt("f_cs_guid") != null) {
			setGuid(jsonObject.optString("f_cs_guid"));
		}
		if (jsonObject.opt("f_friend_id") != null) {
			setF_friend_id(jsonObject.optInt("f_friend_id"));
		} else {
			setF_friend_id(0);
		}
		if (jsonObject.opt("f_classID") != null) {
			setPid(jsonObject.optInt("f_classID"));
		} else {
			setPid(0);
		}

		if (jsonObject.opt("f_qq_id") != null) {
			setF_qq_id(jsonObject.optInt("f_qq_id"));
		} else {
			setF_qq_id(-1);
		}

		if (jsonObject.opt("f_face") != null)
			setF_face(jsonObject.optString("f_face"));
	}

	public void setChildPosition(int childPosition) {
		this.childPosition = childPosition;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setF_act_type(int f_act_type) {
		this.f_act_type = f_act_type;
	}

	public void setF_call(String f_call) {
		this.f_call = f_call;
	}

	public void setF_create_time(String f_create_time) {
		this.f_create_time = f_create_time;
	}

	public void setF_email(String f_email) {
		this.f_email = f_email;
	}

	public void setF_face(String f_face) {
		this.f_face = f_face;
	}

	public void setF_friend_id(int f_friend_id) {
		this.f_friend_id = f_friend_id;
	}

	public void setF_qq_id(int f_qq_id) {
		this.f_qq_id = f_qq_id;
	}

	public void setF_tagids(String f_tagids) {
		this.f_tagids = f_tagids;
	}

	public void setGroupPosition(int groupPosition) {
		this.groupPosition = groupPosition;
	}

	public void setGroupState(boolean groupState) {
		this.groupState = groupState;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setMobile(String mobile) {
		// null is stored as "" as well, which is what copy and the plan filters test for.
		if (mobile == null) {
			this.mobile = "";
		} else if (mobile.equals("0")) {// “0”视为空
			this.mobile = "";
		} else {
			this.mobile = mobile;
		}
	}

	public void setNodeType(int nodeType) {
		this.nodeType = nodeType;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public void setShowImage(boolean isShowImage) {
		this.isShowImage = isShowImage;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setState(Boolean state) {
		this.state = state;
	}

	public void setTel(String tel) {
		// Same rule as setMobile, which the new-EC branch of copy relies on when it tests for an
		// empty landline.
		if (tel == null) {
			this.tel = "";
		} else if (tel.equals("0")) {// “0”视为空
			this.tel = "";
		} else {
			this.tel = tel;
		}
	}

	public void setTempPid(int tempPid) {
		this.tempPid = tempPid;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public void setUnamePinYin(String unamePinYin) {
		this.unamePinYin = unamePinYin;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public void setpName(String pName) {
		this.pName = pName;
	}

	public void setuDetialType(int uDetialType) {
		this.uDetialType = uDetialType;
	}

	public void setuType(int uType) {
		this.uType = uType;
	}

	@Override
	public String toString() {
		// f_qq_id, f_face, title and tempPid are not part of this text.
		return "GarreNiaUserNode [_id=" + _id + ", uid=" + uid
				+ ", f_friend_id=" + f_friend_id + ", uname=" + uname
				+ ", mobile=" + mobile + ", tel=" + tel + ", f_act_type="
				+ f_act_type + ", time=" + time + ", company=" + company
				+ ", count=" + count + ", pid=" + pid + ", nodeType="
				+ nodeType + ", sort=" + sort + ", guid=" + guid + ", uType="
				+ uType + ", uDetialType=" + uDetialType + ", isShowImage="
				+ isShowImage + ", unamePinYin=" + unamePinYin + ", f_call="
				+ f_call + ", pName=" + pName + ", f_email=" + f_email
				+ ", f_create_time=" + f_create_time + ", f_tagids="
				+ f_tagids
				+ ", state=" + state + ", groupPosition=" + groupPosition
				+ ", childPosition=" + childPosition + ", groupState="
				+ groupState + "]";
	}
}
