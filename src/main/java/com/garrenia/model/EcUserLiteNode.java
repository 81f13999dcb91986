/*
 * Models one row of the tb_ec_userlite contacts table, either a department (nodetype 1) or a user
 * (nodetype 0), where a row's pid holds the uid of its parent department, and gathers that table's
 * queries and updates as static methods. Instances become ContentValues for storage and
 * GarreNiaUserNode objects for display and search. Queries are built as SQL text and mostly passed
 * to EcUserLiteDBHelper, while a few read the cursor here. Many methods lock the interned literal
 * "lock", one monitor shared with any other code locking that literal. Callback variants query on
 * BaseDBHelper's thread pool and post results to GarreNiaApp.instance.handler.
 */
package com.garrenia.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.data.BaseDBHelper;
import com.garrenia.data.EcUserLiteDBHelper;
import com.garrenia.iface.IEcUserLiteData;
import com.garrenia.tool.HanziToPinyin;
import com.garrenia.tool.Regular;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通讯录的实体
 */
public class EcUserLiteNode implements Serializable {

	/**
	 * Kept fixed so that serialized instances stay readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;
	// 类简单名称 缓存时用来标识的数据
	public static final String CacheName = "EcUserLiteNode";
	/**
	 * getContentValues does not write this id, so it is not stored by that path.
	 */
	private int id;
	/** 用户或部门标识 */
	private int uid;
	/**
	 * Stored in the crmid column; no query in this class filters on it.
	 */
	private int crmid;
	/** 用户或部门资料等 */
	private String nodeName = "";// 用户名＜长度取决于UType＞/部门名称
	/**
	 * The tel lookups match this exactly, and the keyword searches match it by prefix, so a key of
	 * 138 finds 13800001111 but a key of 0000 does not find it through this field.
	 */
	private String rightNode = "";// 手机号
	private String signature = "";// 签名
	/**
	 * getContentValues does not read this field and computes name_py from nodeName instead, so
	 * setting it alone changes nothing that is stored.
	 */
	private String unamePinYin = "";// 用户name 拼音
	/**
	 * Holds the uid of the parent department row; getAllDataByPid, getList and getNextChildList
	 * follow this link downward, and getList's note gives 0 as the root.
	 */
	private int pid; // 父ID
	private int nodeType; // 节点类型 1 为部门 0 为用户
	/**
	 * Search and member queries keep only rows with utype 1 and nodetype 0.
	 */
	private int usertype;// 用户性质 0代表非企业好友，1代表企业好友
	/**
	 * Stored in the pcount column and read back per parent by getEcUserCountByPid.
	 */
	private int pcount;// 所有人员数量
	/**
	 * Written to the n_sort column.
	 */
	private int sort = 0;// 排序序号
    public boolean refresh = false;

    
    public int totalCount = -1; //部门中-部门数量
    public int count = -1; //部门中-人员数量
    
    /**
     * Stored in the noshow column and passed on as uDetialType by the search conversions.
     */
    private int noshow = 0;
    /**
     * Starts as empty text; the keyword searches match it by substring, and the paged search
     * copies it into the company field of GarreNiaUserNode.
     */
    private String job = "";
    /**
     * Unlike job it starts as null, and getContentValues does not write it.
     */
    private String department;
    /**用于搜索keyword 的排列顺序*/
    private int rank = 0;
    //头像
    private String f_face;
    /**
     * 构造函数
     * 
     * @param uid
     * @param crmid
     * @param nodeName
     * @param nodeType
     * @param pid
     * @param usertype
     */
    public EcUserLiteNode(int uid, int crmid, String nodeName,
            int nodeType, int pid, String rightNode,
            String signature, int usertype) {
        super();
        // Fields this constructor does not take, such as pcount, sort, noshow, job and f_face,
        // keep their initial values until they are set.
        this.uid = uid;
        this.crmid = crmid;
        this.nodeName = nodeName;
        this.nodeType = nodeType;
        this.pid = pid;
        this.rightNode = rightNode;
        this.signature = signature;
        this.usertype = usertype;
    }
    
    public EcUserLiteNode() {
    }
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public int getCrmid() {
		return crmid;
	}
	public void setCrmid(int crmid) {
		this.crmid = crmid;
	}
	public String getNodeName() {
		return nodeName;
	}
	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}
	public String getRightNode() {
		return rightNode;
	}
	public void setRightNode(String rightNode) {
		this.rightNode = rightNode;
	}
	public String getSignature() {
		return signature;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public String getUnamePinYin() {
		return unamePinYin;
	}
	public void setUnamePinYin(String unamePinYin) {
		this.unamePinYin = unamePinYin;
	}
	public int getPid() {
		return pid;
	}
	public void setPid(int pid) {
		this.pid = pid;
	}
	public int getNodeType() {
		return nodeType;
	}
	public void setNodeType(int nodeType) {
		this.nodeType = nodeType;
	}
	public int getUsertype() {
		return usertype;
	}
	public void setUsertype(int usertype) {
		this.usertype = usertype;
	}
	public int getPcount() {
		return pcount;
	}
	public void setPcount(int pcount) {
		this.pcount = pcount;
	}
	public int getSort() {
		return sort;
	}
	public void setSort(int sort) {
		this.sort = sort;
	}
	
    /**
     * 将EcUserLiteNode转换为EClinteUserNode
     * 
     * @return
     */
    public GarreNiaUserNode getGarreNiaUserNode() {

        // Only uid, phone and name are copied; uType and uDetialType are not set here, unlike
        // getSearchGarreniaNode.
        GarreNiaUserNode node = new GarreNiaUserNode();
        node.setUid(uid);
        node.setMobile(getRightNode());
        node.setUname(getNodeName());
        return node;
    }
    /**
     * 用于通讯录搜索（找人）时，将实体对象转为EcLiteUserNode
     * 
     * @return
     */
    public GarreNiaUserNode getSearchGarreniaNode(){
    		
    		GarreNiaUserNode node = new GarreNiaUserNode();
    		//设为个人
    		node.setuType(1);
    		node.setUid(uid);
    		node.setMobile(getRightNode());
    		node.setUname(getNodeName());
    		//个人资料信息
    		node.setuDetialType(getNoshow());
    		
    		return node;
    }

	public void setNoshow(int noshow) {
		this.noshow = noshow;
	}

	public int getNoshow() {
		return noshow;
	}
	public void setJob(String job) {
		this.job = job;
	}
	public String getJob() {
		return job;
	}
	public String getDepartment() {
		return department;
	}
	public void setDepartment(String department) {
		this.department = department;
	}

	/**用于获取标识首字位置*/
	public void setRank(int rank){
		this.rank = rank;
	}
	
	public int getRank(){
		return rank;
	}
	
	public void setF_face(String face) {
		this.f_face = face;
	}
	
	public String getF_face() {
		return f_face;
	}

	/** 转义SQL字符串中的单引号 */
	private static String escapeSql(String value) {
		// Doubles each single quote so the value can sit inside a quoted SQL literal, e.g. O'Neil
		// becomes O''Neil; null stays null, and appending it to a StringBuilder or string yields
		// the text null.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * 联系人的名称,电话号码,pid,userType(0:代表非企业好友，1:代表企业好友)由获取数据后,插入
	 * 数据库之前转化为ContentValues
	 * 
	 * @return
	 */
	public ContentValues getContentValues() {
        // Column keys must match the tb_ec_userlite names the queries below use. id, department,
        // rank and unamePinYin are not written, and name_py is derived from nodeName again on each
        // call.
        ContentValues values = new ContentValues();
        values.put("uid", getUid());
        values.put("crmid",getCrmid());
        // 名字
        values.put("name", getNodeName());
        // 上一级
        values.put("pid", getPid());
        // 签名
        values.put("signature", getSignature());
        // 号码
        values.put("rightNode", getRightNode());
        // 节点类型
        values.put("nodetype", getNodeType());
        // 用户性质
        values.put("utype", getUsertype());

        values.put("pcount", getPcount());
        // 排序用的
        values.put("n_sort", getSort());
        // 是否显示详细
        values.put("noshow", getNoshow());

        values.put("job", getJob());
        //拼音
        values.put("name_py", HanziToPinyin.hanziToPinyin(getNodeName()));
        //头像
        values.put("f_face", getF_face());
        return values;
	}
	/**
	 * 从获取的数据中先查询一次表,如果有记录的,就更新数据, 否则插入数据
	 * 
	 * @param context
	 * @param obj
	 */
	public static void insertOrUpdate(Context context, EcUserLiteNode obj) {

	    // Holding the shared monitor keeps the count-then-write sequence from interleaving with
	    // other blocks that lock the same literal, so two calls for one uid cannot both see zero
	    // and both insert.
	    synchronized ("lock") {
	        // The uid goes in as a String because MessageFormat formats an int with grouping
	        // separators, e.g. 12345 as 12,345, which would break the where clause.
	        String sql = MessageFormat.format(
	                "select count(*) from {0} where {1}={2}",
	                "tb_ec_userlite",
	                "uid", String.valueOf(obj.getUid()));
	        SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
	        Cursor cor = db.rawQuery(sql, null);

	        // An empty cursor is handled like a zero count and leads to an insert.
	        if (cor.moveToFirst()) {
	            cor.moveToFirst();
	            // The update touches every row with this uid, so any duplicates all get the same
	            // values.
	            if (cor.getInt(0) > 0) {
	                //更新数据
	                db.update("tb_ec_userlite", obj.getContentValues(),
	                        "uid=?", new String[] { String.valueOf(obj.getUid()) });
	            } else {
	                db.insert("tb_ec_userlite", null, obj.getContentValues());
	            }
	        } else {
	            db.insert("tb_ec_userlite", null, obj.getContentValues());
	        }
	        // The cursor and the database are closed inside the lock, after the write.
	        cor.close();
	        db.close();
	    }
	}

	/**
	 * 获取指定用户/部门ID的用户/部门资料
	 * 
	 * @param context
	 * @param uid
	 * @return
	 */
	public static EcUserLiteNode getEcUserLiteNodeByID(Context context, int uid) {
		// As in insertOrUpdate, the uid is passed as a String so that MessageFormat adds no
		// grouping separators.
		String sql = MessageFormat.format(
				"select * from {0} where {1}={2}", "tb_ec_userlite",
				"uid", String.valueOf(uid));
		// getList yields EcUserLiteNode rows; only the first match is returned, and null means no
		// row was found.
		List list = EcUserLiteDBHelper.getList(sql);

		if (list.size() > 0) {
			return (EcUserLiteNode) list.get(0);
		} else {
			return null;
		}

	}

	/**
	 * 获取指定电话号码的用户资料
	 * 
	 * @param context
	 * @param tel
	 * @return
	 */
	public static EcUserLiteNode getEcUserLiteNodeByTel(Context context, String tel) {
		// The phone number is escaped and compared for exact equality, unlike the prefix match the
		// keyword searches use.
		StringBuilder stb = new StringBuilder();
		stb.append("select * from ");
		stb.append("tb_ec_userlite");
		stb.append(" where ");
		stb.append("rightNode");
		stb.append(" = ");
		stb.append("'");
		stb.append(escapeSql(tel));
		stb.append("'");
		List list = EcUserLiteDBHelper.getList(stb.toString());

		if (list.size() > 0) {
			return (EcUserLiteNode) list.get(0);
		} else {
			return null;
		}

	}

	/**
	 * 获取指定用户/部门ID的记录数
	 * 
	 * @param context
	 * @param uid
	 * @return
	 */
	public static int getEcUserLiteCount(Context context, int uid) {
		// Counts rows with this uid whatever their node type; the uid is appended as a plain int.
		StringBuilder stb = new StringBuilder();
		stb.append("select count(*) from ");
		stb.append("tb_ec_userlite");
		stb.append(" where ");
		stb.append("uid");
		stb.append(" = ");
		stb.append(uid);
		return EcUserLiteDBHelper.execResultToInt(stb.toString());
	}


	/**
	 * 获取用户的职位
	 * 
	 * @return
	 */
	public static String getPosition(Context context, int uid) {
        // Reads the job column of the uid's row; execResultToString decides what comes back when
        // no row exists.
        StringBuilder stb = new StringBuilder();
        stb.append("select job from ");
        stb.append("tb_ec_userlite");
        stb.append(" where uid=");
        stb.append(uid);
        return EcUserLiteDBHelper.execResultToString(stb.toString());
    }

    public static int getEcUserLiteNodeCount(Context context) {
        // Counts user rows (nodetype 0) of every utype; count(uid) leaves out rows whose uid is
        // null.
        StringBuilder stb = new StringBuilder();
        stb.append("select count(uid) from ");
        stb.append("tb_ec_userlite");
        stb.append(" where nodetype = 0");
        return EcUserLiteDBHelper.execResultToInt(stb.toString());
    }


	/**
	 * 分页获得与搜索关键字匹配的企业成员
	 * 
	 * @param context
	 * @param key
	 * @param offset
	 * @param limit
	 * @return
	 */
	public static List getSearKeyList(Context context,
			String key, int offset, int limit) {
		// Quotes are doubled with a regex replace, which gives the same result as escapeSql here;
		// key must not be null.
		key = key.replaceAll("'", "''");
		// For key ab, offset 20 and limit 10 the query ends in utype=1 and nodetype=0 and
		// (rightNode like 'ab%' or name like '%ab%' or name_py like '%ab%' or job like '%ab%')
		// limit 10 offset 20, so the phone matches only by prefix and the other fields match
		// anywhere.
		StringBuilder stb = new StringBuilder();
		stb.append("select * from ");
		stb.append("tb_ec_userlite");
		stb.append(" where ");
		stb.append("utype");
		stb.append("=1");
		stb.append(" and nodetype=0 ");
		stb.append(" and (");
		stb.append("rightNode");
		stb.append(" like '");
		stb.append(key);
		stb.append("%'");
		stb.append(" or ");
		stb.append("name");
		stb.append(" like '%");
		stb.append(key);
		stb.append("%'");
		stb.append(" or ");
		// 纯数字拼音处移除
		if (!Regular.exeRegular(Regular.regInt, key)) {
	        stb.append("name_py");
	        stb.append(" like '%");
	        stb.append(key);
	        stb.append("%'");
	        stb.append(" or ");
		}
		
		stb.append("job");
		stb.append(" like '%");
		stb.append(key);
		stb.append("%'");
		stb.append(")");
		// SQLite skips offset matching rows and returns up to limit rows, e.g. offset 20 with
		// limit 10 gives matches 21 to 30.
		stb.append(" limit ");
		stb.append(limit);
		stb.append(" offset ");
		stb.append(offset);
		return EcUserLiteDBHelper.getSearList(stb.toString());
	}
	
	/**
	 * 获得与搜索字符匹配的企业联系人 (用于搜索通讯录搜索我的好友)
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static HashMap getSearKeyToGarreniaUserNodeMap(Context context, String key) {
		// Selects all enterprise users and passes key separately, so matching against key happens
		// inside getSearEclteNodeMap rather than in SQL.
		StringBuilder stb = new StringBuilder();
		stb.append("select * from ");
		stb.append("tb_ec_userlite");
		stb.append(" where ");
		stb.append("utype");
		stb.append("=1");
		stb.append(" and nodetype=0 ");
		return EcUserLiteDBHelper.getSearEclteNodeMap(stb.toString(), key);
	}
	
    /**
     * 获得与搜索字符匹配的企业联系人 (用于搜索通讯录搜索我的好友)
     * 
     * @param context
     * @param key
     * @return
     */

    public static List getSearKeyListToGarreNiaUserNode(Context context, String key) {
        // Same selection as getSearKeyToGarreniaUserNodeMap, but the helper returns a list instead
        // of a map.
        StringBuilder stb = new StringBuilder();
        stb.append("select * from ");
        stb.append("tb_ec_userlite");
        stb.append(" where ");
        stb.append("utype");
        stb.append("=1");
        stb.append(" and nodetype=0 ");
        return EcUserLiteDBHelper.getSearListToGarreniaUserNode(stb.toString(), key);
    }

	/**
	 * 获得拼音、名称或电话号码与关键字匹配的企业成员
	 * 
	 * @param key
	 * @return
	 */
	public static List getSearKeyListWithOutDBClose(String key) {
		// Every enterprise user row is scanned and filtered here in Java, so key never enters the
		// SQL text and needs no escaping.
		synchronized ("lock") {
			StringBuilder stb = new StringBuilder();
			stb.append("select * from ");
			stb.append("tb_ec_userlite");
			stb.append(" where ");
			stb.append("utype");
			stb.append("=1");
			stb.append(" and nodetype=0 ");
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
			List list = new ArrayList();
			String name = null;
			Cursor cur = db.rawQuery(stb.toString(), null);
			// Column indexes are looked up once before the loop rather than for each row.
			int uidIndex = cur.getColumnIndex("uid");
			int nameIndex = cur.getColumnIndex("name");
			int rightNodeIndex = cur.getColumnIndex("rightNode");
			int noshowIndex = cur.getColumnIndex("noshow");
			while (cur.moveToNext()) {
				name = cur.getString(nameIndex);
	            // Spaces are removed before matching, so a key without spaces can match a name
	            // that contains them; the unmodified name is what goes into the result.
	            String name2 = name.replace(" ", "");
	            String rightNode = cur.getString(rightNodeIndex);
	            // A row matches when the pinyin of the space-free name starts with key, the
	            // space-free name contains key anywhere, or the phone starts with key; e.g. phone
	            // 13800001111 matches key 138 but not 0000. Both name and rightNode are
	            // dereferenced, so neither may be null in any row.
	            int rightNodeIndex1 = rightNode.indexOf(key);
	            if (HanziToPinyin.hanziToPinyin(name2).indexOf(key) == 0
	                    || name2.indexOf(key) >= 0 || rightNodeIndex1 == 0) {

					GarreNiaUserNode obj = new GarreNiaUserNode();
					obj.setUid(cur.getInt(uidIndex));
					obj.setUname(name);
					obj.setuType(1);
					obj.setMobile(rightNode);
					obj.setuDetialType(cur.getInt(noshowIndex));
					list.add(obj);
				}
			}
			cur.close();
			db.close();
			return list;

		}
	}

    /**
     * 分页获得与搜索关键字匹配的企业成员
     */
    public static ArrayList getSearKeyListWithOutDBClose_1(String key, int offset, int limit) {
        synchronized ("lock") {
            // Escaped before any SQL is built. The where clause and paging are the same as in
            // getSearKeyList, and getEcUserCountByKey counts the same matches without paging.
            key = escapeSql(key);
            SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
            ArrayList list = new ArrayList();
            StringBuilder stb = new StringBuilder();
            stb.append("select * from ");
            stb.append("tb_ec_userlite");
            stb.append(" where ");
            stb.append("utype");
            stb.append("=1");
            stb.append(" and nodetype=0 ");
            stb.append(" and (");
            stb.append("rightNode");
            stb.append(" like '");
            stb.append(key);
            stb.append("%'");
            stb.append(" or ");
            stb.append("name");
            stb.append(" like '%");
            stb.append(key);
            stb.append("%'");
            stb.append(" or ");
            //纯数字拼音处移除
            if (!Regular.exeRegular(Regular.regInt, key)) {
                stb.append("name_py");
                stb.append(" like '%");
                stb.append(key);
                stb.append("%'");
                stb.append(" or ");
            }
            stb.append("job");
            stb.append(" like '%");
            stb.append(key);
            stb.append("%'");
            stb.append(")");
            stb.append(" limit ");
            stb.append(limit);
            stb.append(" offset ");
            stb.append(offset);
            Cursor cur = db.rawQuery(stb.toString(), null);

            // Column indexes are resolved once before reading rows.
            int uidIndex = cur.getColumnIndex("uid");
            int nameIndex = cur.getColumnIndex("name");
            int rightNodeIndex = cur.getColumnIndex("rightNode");
            int noshowIndex = cur.getColumnIndex("noshow");
            int jobIndex = cur.getColumnIndex("job");
            int faceIndex = cur.getColumnIndex("f_face");
            while (cur.moveToNext()) {

                GarreNiaUserNode obj = new GarreNiaUserNode();
                // 将返回的结果记录到实体中
                obj.setUid(cur.getInt(uidIndex));
                // The job column is placed in the company field of the result.
                obj.setCompany(cur.getString(jobIndex));
                obj.setUname(cur.getString(nameIndex));
                obj.setuType(1);
                obj.setMobile(cur.getString(rightNodeIndex));
                obj.setuDetialType(cur.getInt(noshowIndex));
                obj.setF_face(cur.getString(faceIndex));

                list.add(obj);

            }
            cur.close();
            db.close();
            return list;
        }

    }

    /**
     * Passes the whole table, with every node type, to getHashMapIDS.
     */
    public static HashMap getUserIDS(Context context) {
        return EcUserLiteDBHelper.getHashMapIDS("select * from "
                + "tb_ec_userlite");
    }

    /**
     * 插入联系人data.
     * 
     * @param context 上下文
     * @param list 列表
     */
    public static ArrayList
            insertUserLiteList(Context context, List list) {
        // contactToInsert does the insertion and also supplies the returned list.
        return EcUserLiteDBHelper.contactToInsert(list);
    }

    
    /**
     * 获得与用户或部门ID匹配的企业成员
     * 
     * @param context
     * @param pid 父节点,0为根节点
     * @param nodeType 节点类型 1 为部门 0 为用户
     * @return
     */
    public static List getList(Context context, int pid, int nodeType) {
        // Returns only the direct children of pid that have the given node type, one level deep;
        // getAllDataByPid walks the whole subtree.
        StringBuilder stb = new StringBuilder();
        stb.append("select * from ");
        stb.append("tb_ec_userlite");
        stb.append(" where pid=");
        stb.append(pid);
        stb.append(" and nodetype=");
        stb.append(String.valueOf(nodeType));
        return EcUserLiteDBHelper.getList(stb.toString());
    }

    
    /**
     * 获得与用户ID匹配的记录的指定列的值
     * 
     * @param context
     * @param uid
     * @param coluName
     * @return
     */
    public static String getEcUserLiteColuNameByUidString(Context context,
            int uid, String coluName) {
        // coluName is placed into the SQL as written, so it must name an existing column of
        // tb_ec_userlite.
        StringBuilder stb = new StringBuilder();
        stb.append("select ");
        stb.append(coluName);
        stb.append(" from ");
        stb.append("tb_ec_userlite");
        stb.append(" where ");
        stb.append("uid");
        stb.append(" = ");
        stb.append(uid);
        return EcUserLiteDBHelper.execResultToString(stb.toString());
    }

    /**
     * 获得与电话号码匹配的记录的指定列的值
     * 
     * @param context
     * @param tel
     * @param coluName
     * @param db
     * @return
     */
    public static String getEcUserLiteColuNameByTelString(Context context,
            String tel, String coluName, SQLiteDatabase db) {
        // Runs on the database handle the caller passes, so that handle's lifecycle stays with the
        // caller; the overload below passes no handle.
        StringBuilder stb = new StringBuilder();
        stb.append("select ");
        stb.append(coluName);
        stb.append(" from ");
        stb.append("tb_ec_userlite");
        stb.append(" where ");
        stb.append("rightNode");
        stb.append(" = ");
        stb.append("'");
        stb.append(escapeSql(tel));
        stb.append("'");
        return EcUserLiteDBHelper.execResultToString(stb.toString(), db);
    }
    
    /**
     * 获得与电话号码匹配的记录的指定列的值
     * 
     * @param context
     * @param tel
     * @param coluName
     * @return
     */
    public static String getEcUserLiteColuNameByTelString(Context context,
            String tel, String coluName) {
        StringBuilder stb = new StringBuilder();
        stb.append("select ");
        stb.append(coluName);
        stb.append(" from ");
        stb.append("tb_ec_userlite");
        stb.append(" where ");
        stb.append("rightNode");
        stb.append(" = ");
        stb.append("'");
        stb.append(escapeSql(tel));
        stb.append("'");
        return EcUserLiteDBHelper.execResultToString(stb.toString());
    }


    /**
     * 通过pid获取数据
     * 
     * @param currentPid
     * @param list 用来装用户的list,调用时需要在外部重新生成
     * @param groupList 装组的list,调用时需要在外部重新生成
     */
    public static void getAllDataByPid(int currentPid, SQLiteDatabase sqDb,
            List list, List groupList) {
        // Java monitors are reentrant, so the recursive calls below take the same lock again
        // without blocking.
        synchronized ("lock") {
            StringBuilder stb = new StringBuilder();
            stb.append("select * from ");
            stb.append("tb_ec_userlite");
            stb.append(" where pid=");
            stb.append(currentPid);
            List dataList = EcUserLiteDBHelper.getAllNorByPid(stb.toString(),
                    sqDb);

            // The walk is depth-first: each department goes into groupList, and its own children
            // are fetched with its uid as the new pid before the next sibling. With department 5
            // and then user 7 under pid 0, and user 9 under 5, groupList ends as [5] and list as
            // [9, 7]. The pid links must form a tree, because a department that is its own
            // ancestor would recurse without end.
            for (int i = 0; i < dataList.size(); i++) {
                EcUserLiteNode obj = (EcUserLiteNode) dataList.get(i);

                if (obj.getNodeType() == 1) {
                    groupList.add(obj);
                    getAllDataByPid(obj.getUid(), sqDb, list, groupList);
                } else {
                    // Users are converted to GarreNiaUserNode and carry nodetype, utype and pid
                    // along with uid, name and phone.
                    GarreNiaUserNode original = new GarreNiaUserNode();
                    original.setUid(obj.getUid());
                    original.setNodeType(obj.getNodeType());
                    original.setUname(obj.getNodeName());
                    original.setMobile(obj.getRightNode());
                    original.setuType(obj.getUsertype());
                    original.setPid(obj.getPid());
                    list.add(original);
                }
            }
        }
    }

    /**
     * 通过pid获取数据
     * 
     * @param currentPid
     * @param list 用来装用户的list,调用时需要在外部重新生成
     * @param groupList 装组的list,调用时需要在外部重新生成
     */
    public static void getAllDataByPidFromEcUser(int currentPid,
            SQLiteDatabase sqDb, List list, List groupList) {
        // Same depth-first walk as getAllDataByPid, but users are added as the EcUserLiteNode rows
        // themselves.
        synchronized ("lock") {
            StringBuilder stb = new StringBuilder();
            stb.append("select * from ");
            stb.append("tb_ec_userlite");
            stb.append(" where pid=");
            stb.append(currentPid);
            List dataList = EcUserLiteDBHelper.getAllNorByPid(stb.toString(),
                    sqDb);

            for (int i = 0; i < dataList.size(); i++) {
                EcUserLiteNode obj = (EcUserLiteNode) dataList.get(i);

                if (obj.getNodeType() == 1) {
                    groupList.add(obj);
                    getAllDataByPidFromEcUser(obj.getUid(), sqDb, list,
                            groupList);
                } else {
                    list.add(obj);
                }
            }
        }
    }

    /**
     * 删除联系人data.
     * 
     * @param context 上下文
     */
    public static void delete(Context context) {
        synchronized ("lock") {
            // Removes every row of the table, departments and users alike; the table itself
            // remains.
            String sql1 = MessageFormat.format("delete from {0} ",
                    "tb_ec_userlite");
            SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
            db.execSQL(sql1);
            db.close();
        }
    }

    /**
     * 更新name 和 noshow
     * 
     * @param context 参数
     */
    public static void update(Context context, String name, int noshow, int uid) {
        synchronized ("lock") {
            // Only name and noshow change; name_py keeps its old value, whereas updateDetail
            // recomputes it.
            name = name.replaceAll("'", "''");
            StringBuilder sb = new StringBuilder();
            sb.append("update ");
            sb.append("tb_ec_userlite");
            sb.append(" set name='");
            sb.append(name);
            sb.append("'");
            sb.append(",");
            sb.append("noshow");
            sb.append("=");
            sb.append(noshow);
            sb.append(" where uid=");
            sb.append(uid);

            SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
                    .getWritableDatabase();
            db.execSQL(sb.toString());
            db.close();
        }
    }

    /**
     * 在线程池中更新联系人资料
     * 
     * @param context 参数
     * @param node 联系人
     */
    public static void update(Context context, EcUserLiteNode node) {
        // The task keeps a reference to the same node, not a copy, and this method returns before
        // the write happens.
        final EcUserLiteNode en = node;
        BaseDBHelper.getThreadPool().execute(new Runnable() {

            @Override
            public void run() {
                EcUserLiteDBHelper.update(en);
            }
        });

    }

    /**
     * 获得相应用户uid的企业成员
     * 
     * @param uid
     * @return
     */
    public static GarreNiaUserNode getGarreNiaUserNodeByUid(int uid) {
        // Returns the first converted row, or null when the helper gives null or an empty list.
        StringBuilder stb = new StringBuilder(256);
        stb.append("select * from ");
        stb.append("tb_ec_userlite");
        stb.append(" where ");
        stb.append("uid");
        stb.append("=");
        stb.append(uid);
        List list = EcUserLiteDBHelper.getListToGarreniaUserNode(stb.toString());
        return list != null && list.size() > 0 ? (GarreNiaUserNode) list.get(0) : null;
    }

    /**
     * 获得所有企业成员
     * 
     * @param context
     * @return
     */
    public static List getAllEmpList(Context context) {
        // Same selection as getStaffToGarreniaNode: enterprise users only.
        StringBuilder stb = new StringBuilder(256);
        stb.append("select * from ");
        stb.append("tb_ec_userlite");
        stb.append(" where ");
        stb.append("utype");
        stb.append("=1");
        stb.append(" and nodetype=0 ");
        return EcUserLiteDBHelper.getListToGarreniaUserNode(stb.toString());
    }

    public static HashMap getMobileToGarreniaUserNodeMap(Context context) {
        StringBuilder stb = new StringBuilder(256);
        // Only uid and rightNode are selected, so getMobileToEclteNodeMap has nothing else to
        // build its map from.
        stb.append("select uid,rightNode from ");
        stb.append("tb_ec_userlite");
        stb.append(" where ");
        stb.append("utype");
        stb.append("= 1");
        stb.append(" and nodetype = 0 ");
        return EcUserLiteDBHelper.getMobileToEclteNodeMap(stb.toString());
    }

    public static List getStaffToGarreniaNode(Context context) {
        StringBuilder stb = new StringBuilder(256);
        stb.append("select * from ");
        stb.append("tb_ec_userlite");
        stb.append(" where ");
        stb.append("utype");
        stb.append("=1");
        stb.append(" and nodetype=0 ");
        return EcUserLiteDBHelper.getListToGarreniaUserNode(stb.toString());
    }

    public static int getuTypeByUid(int uid) {
        StringBuilder stb = new StringBuilder(128);
        stb.append("select utype");
        stb.append(" from ");
        stb.append("tb_ec_userlite");
        stb.append(" where ");
        stb.append("uid");
        stb.append("=");
        stb.append(uid);
        return EcUserLiteDBHelper.execResultToInt(stb.toString());
    }

    public static int getEcUserCountByPid(int pid) {
        StringBuilder stb = new StringBuilder(128);
        // Reads pcount from the rows whose parent is pid; several children can match, and
        // execResultToInt decides which value is returned.
        stb.append("select ");
        stb.append("pcount");
        stb.append(" from ");
        stb.append("tb_ec_userlite");
        stb.append(" where ");
        stb.append("pid");
        stb.append("=");
        stb.append(String.valueOf(pid));
        return EcUserLiteDBHelper.execResultToInt(stb.toString());
    }

    public static String getEcUserPicByUid(int uid) {
        StringBuilder stb = new StringBuilder(128);
        stb.append("select ");
        stb.append("f_face");
        stb.append(" from ");
        stb.append("tb_ec_userlite");
        stb.append(" where ");
        stb.append("uid");
        stb.append(" = ");
        stb.append(uid);
        return EcUserLiteDBHelper.execResultToString(stb.toString());
    }

    public static void getEcUserPicByUid(final int uid,
            final IEcUserLiteData.IOnGetString callback) {
        // GarreNiaApp.instance and its handler must exist when the query finishes, and callback
        // must not be null.
        BaseDBHelper.getThreadPool().execute(new Runnable() {

            @Override
            public void run() {
                final String pic = getEcUserPicByUid(uid);
                // The query runs on the pool thread. The callback runs on the thread of
                // GarreNiaApp.instance.handler, not on the pool thread, and it receives whatever
                // execResultToString returned.
                GarreNiaApp.instance.handler.post(new Runnable() {

                    @Override
                    public void run() {
                        callback.OnGetString(pic);
                    }
                });
            }

        });
    }

    public static void getEcUserNameById(final int uid,
            final IEcUserLiteData.IOnGetString callback) {
        BaseDBHelper.getThreadPool().execute(new Runnable() {

            @Override
            public void run() {
                // Same name lookup as getEcUserLiteNodeNameByID, run off the caller's thread.
                StringBuilder stb = new StringBuilder(128);
                stb.append("select ");
                stb.append("name");
                stb.append(" from ");
                stb.append("tb_ec_userlite");
                stb.append(" where ");
                stb.append("uid");
                stb.append(" = ");
                stb.append(uid);
                final String name = EcUserLiteDBHelper.execResultToString(stb
                        .toString());
                // The callback is posted to GarreNiaApp.instance.handler, so it runs on that
                // handler's thread after the lookup.
                GarreNiaApp.instance.handler.post(new Runnable() {

                    @Override
                    public void run() {
                        callback.OnGetString(name);
                    }
                });
            }

        });
    }

    public static void getEnterpriseAllNor(
            final IEcUserLiteData.IOnGetList callback) {
        BaseDBHelper.getThreadPool().execute(new Runnable() {

            @Override
            public void run() {
                // Selects every row, departments and users of every utype, with no where clause.
                StringBuilder stb = new StringBuilder(256);
                stb.append("select * from ");
                stb.append("tb_ec_userlite");
                final List list = EcUserLiteDBHelper.getList(stb.toString());
                // The list is built on the pool thread and handed to the callback through
                // GarreNiaApp.instance.handler.
                GarreNiaApp.instance.handler.post(new Runnable() {

                    @Override
                    public void run() {
                        callback.OnGetList(list);
                    }
                });
            }

        });
    }

    public static void getNextChildList(final int pid,
            final IEcUserLiteData.IOnGetList callback) {
        BaseDBHelper.getThreadPool().execute(new Runnable() {

            @Override
            public void run() {
                // One level only: the direct children of pid, both departments and users.
                StringBuilder stb = new StringBuilder(256);
                stb.append("select * from ");
                stb.append("tb_ec_userlite");
                stb.append(" where ");
                stb.append("pid");
                stb.append("=");
                stb.append(pid);
                final List list = EcUserLiteDBHelper.getList(stb.toString());
                // As in the other callback methods, the list reaches the callback on the handler's
                // thread, not on the pool thread.
                GarreNiaApp.instance.handler.post(new Runnable() {

                    @Override
                    public void run() {
                        callback.OnGetList(list);
                    }
                });
            }

        });
    }

    public static void getPartDataLinkedHashMap(
            final IEcUserLiteData.IOnGetHashMap callback) {
        BaseDBHelper.getThreadPool().execute(new Runnable() {

            @Override
            public void run() {
                // Only uid, f_face and name are selected, so getPartDataHashMap has nothing else
                // to fill the map with.
                StringBuilder stb = new StringBuilder(256);
                stb.append("select ");
                stb.append("uid");
                stb.append(" , ");
                stb.append("f_face");
                stb.append(" , ");
                stb.append("name");
                stb.append(" from ");
                stb.append("tb_ec_userlite");
                final HashMap map = EcUserLiteDBHelper
                        .getPartDataHashMap(stb.toString());
                // The map is built on the pool thread and delivered to the callback through
                // GarreNiaApp.instance.handler.
                GarreNiaApp.instance.handler.post(new Runnable() {

                    @Override
                    public void run() {
                        callback.OnGetHashMap(map);
                    }
                });
            }

        });
    }

    public static int getEnterpriseCount() {
        // Counts user rows of any utype; this uses the same filter as getEcUserLiteNodeCount, but
        // with count(*).
        StringBuilder stb = new StringBuilder();
        stb.append("select count(*) from ");
        stb.append("tb_ec_userlite");
        stb.append(" where nodetype=0");
        return EcUserLiteDBHelper.execResultToInt(stb.toString());
    }

    public static String getEcUserLiteNodeNameByID(Context context, int uid) {
        StringBuilder stb = new StringBuilder();
        stb.append("select ");
        stb.append("name");
        stb.append(" from ");
        stb.append("tb_ec_userlite");
        stb.append(" where ");
        stb.append("uid");
        stb.append(" = ");
        stb.append(uid);
        return EcUserLiteDBHelper.execResultToString(stb.toString());
    }

    /**
     * 获得部门名称
     * 
     * @param context
     * @param uid 部门ID
     * @return
     */
    public static String getEcUserGroupNameByPid(Context context, int uid) {
        // The parameter holds the department's own uid, not a pid; the query is the same as in
        // getEcUserLiteNodeNameByID.
        StringBuilder stb = new StringBuilder();
        stb.append("select name");
        stb.append(" from ");
        stb.append("tb_ec_userlite");
        stb.append(" where uid = ");
        stb.append(uid);
        return EcUserLiteDBHelper.execResultToString(stb.toString());
    }


    public static void updateDetail(final String uname, final String face, final String job, final int uid) {

        // The write happens later on the pool thread; this method returns at once and reports
        // nothing back.
        BaseDBHelper.getThreadPool().execute(new Runnable() {

            @Override
            public void run() {
                synchronized ("lock") {
                    // Pinyin is recomputed from the new name, so name_py stays in step with name
                    // for pinyin searches.
                    String py = HanziToPinyin.hanziToPinyin(uname);
                    StringBuilder stb = new StringBuilder();
                    stb.append(" update ");
                    stb.append("tb_ec_userlite");
                    stb.append(" set ");
                    stb.append("name");
                    stb.append("=");
                    // Each text value is escaped and quoted; a null uname, face or job becomes the
                    // quoted text null rather than SQL NULL.
                    stb.append("'" + escapeSql(uname) + "'");
                    stb.append(" , ");
                    stb.append("name_py");
                    stb.append("=");
                    stb.append("'" + escapeSql(py) + "'");
                    stb.append(" , ");
                    stb.append("f_face");
                    stb.append("=");
                    stb.append("'" + escapeSql(face) + "'");
                    stb.append(" , ");
                    stb.append("job");
                    stb.append("=");
                    stb.append("'" + escapeSql(job) + "'");
                    stb.append(" where ");
                    stb.append("uid");
                    stb.append("=");
                    stb.append(uid);
                    SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
                            .getWritableDatabase();
                    // The statement runs inside the lock, so it cannot interleave with
                    // insertOrUpdate or delete on the same monitor.
                    db.execSQL(stb.toString());
                }
            }
        });
    }

    public static int getCount(Context context) {
        StringBuilder stb = new StringBuilder();
        // MessageFormat puts the table in {0} and uid in {1}, so the query counts rows of any node
        // type whose uid is positive.
        stb.append("select count(*) from {0} where {1}>0");
        String sql = MessageFormat.format(stb.toString(),
                "tb_ec_userlite", "uid");
        return EcUserLiteDBHelper.execResultToInt(sql);
    }

    public static int getEcUserCountByKey(String key) {
        // Counts the same matches as getSearKeyList and getSearKeyListWithOutDBClose_1 without
        // limit or offset, so a caller can work out the number of pages, e.g. 23 matches with
        // limit 10 give 3 pages.
        key = escapeSql(key);
        StringBuilder stb = new StringBuilder(256);
        stb.append("select count(*) from ");
        stb.append("tb_ec_userlite");
        stb.append(" where ");
        stb.append("utype");
        stb.append("=1");
        stb.append(" and nodetype=0 ");
        stb.append(" and (");
        stb.append("rightNode");
        stb.append(" like '");
        stb.append(key);
        stb.append("%'");
        stb.append(" or ");
        stb.append("name");
        stb.append(" like '%");
        stb.append(key);
        stb.append("%'");
        stb.append(" or ");
        // 纯数字拼音处理
        if (!Regular.exeRegular(Regular.regInt, key)) {
            stb.append("name_py");
            stb.append(" like '%");
            stb.append(key);
            stb.append("%'");
            stb.append(" or ");
        }
        stb.append("job");
        stb.append(" like '%");
        stb.append(key);
        stb.append("%'");
        stb.append(")");
        String sql =  stb.toString();
        return EcUserLiteDBHelper.execResultToInt(sql);
    }
    
    /**
     * 获取部门内人数
     * 
     * @param context
     * @param uid
     * @return
     */
    public static Integer getDepartCount(Context context, int uid) {
        // Adds the department's direct head count to the recursive totals of its subdepartments.
        // With 3 direct members and subdepartments holding 2 and 1, where the second has a nested
        // subdepartment of 5, the result is 3 + 2 + (1 + 5) = 11.
        Integer count = EcUserLiteDBHelper.getDepartCountByPid(uid);
        ArrayList<Integer> list = EcUserLiteDBHelper.getSubDepartmentByPid(uid);
        if (list != null && list.size() > 0) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                Integer departUid = list.get(i);
                // Both sides are unboxed for the addition, so each helper count must be non-null
                // once subdepartments exist; with no subdepartments the helper's Integer is
                // returned unchanged.
                count = getDepartCount(context, departUid) + count;
            }
        }
        return count;
    }

    
    /**
     * 获得uid集合对应的企业联系人
     * 
     * @param ids
     * @return
     */
    public static List getGarreNiaUserListByIds(List ids) {
        StringBuilder stb = new StringBuilder(256);
        stb.append("select * from ");
        stb.append("tb_ec_userlite");
        // For ids 3, 8 and 12 the clause reads where uid = 3 or uid = 8 or uid = 12; each id is
        // appended through its toString.
        if (ids != null && ids.size() > 0) {
            stb.append(" where ");
            int size = ids.size();
            for (int i = 0; i < size; i++) {
                stb.append("uid");
                stb.append(" = ");
                stb.append(ids.get(i));
                if (i < size - 1) {
                    stb.append(" or ");
                }
            }
            List list = EcUserLiteDBHelper.getListToGarreniaUserNode(stb
                    .toString());
            return list;
        }
        // A null or empty ids list returns null rather than an empty list, and no query runs.
        return null;
    }
}
