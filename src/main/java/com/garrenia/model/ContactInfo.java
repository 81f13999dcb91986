/*
 * Holds one contact record as stored in the tb_contactinfo table, along with static lookups that
 * resolve a uid or phone number against local SQLite tables. The mobile-number lookups try
 * tb_userlite first, then tb_ec_userlite, then tb_contactinfo, and stop at the first hit. Writes
 * go through getContentValues, whose keys map fields to column names. insertOrUpdate uses it to
 * update the row matching uid and utype, or to insert a new row. The phone and QQ accessors turn
 * "0" placeholders into empty strings, and getGarreNiaUserNode turns a record into a user node for
 * code that works with nodes.
 */
package com.garrenia.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.garrenia.data.BaseDBHelper;
import com.garrenia.data.ContactInfoDBHelper;
import com.garrenia.data.GarreNiaUserLiteDBHelper;
import com.garrenia.data.EcUserLiteDBHelper;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class ContactInfo implements Serializable{

	private static final long serialVersionUID = 2802931799294073854L;

	private int id;
	private int uid;
	private String uname;
	private String ucall;
	/**
	 * Raw stored value; getUqq filters it before it is shown or persisted.
	 */
	private String uqq;
	private String mobilePhone;
	private String telePhone;
	private String address;
	private String email;
	private String account;
	private String f_tags;
	/**
	 * Defaults to 2 in the constructor. Together with uid it forms the key that insertOrUpdate
	 * matches on.
	 */
	private int utype;
	private String remark;
	/**
	 * Persisted in the res column. getFailRemarkLog returns the rows where this is anything other
	 * than 1.
	 */
	private int res;

	private String company;
	private int pid; // 所属组
	private String guid;
	private int noshow;
	private String fax;

	private int qqVoiceCall;
     /**
      * The instance getGarreNiaUserNode copies this into the node's pid unconditionally, while the
      * static overload uses it only when pid is 0. It is not written by getContentValues.
      */
     private int classID;
	
	private String qq_nickName;
	private String qq_remarkName;

	private int weixinID;
	private int weixinFriendID;
	
	public int getWeixinID() {
		return weixinID;
	}
	public void setWeixinID(int weixinID) {
		this.weixinID = weixinID;
	}
	public int getWeixinFriendID() {
		return weixinFriendID;
	}
	public void setWeixinFriendID(int weixinFriendID) {
		this.weixinFriendID = weixinFriendID;
	}
	
	
	public String getF_tags() {
		return f_tags;
	}

	public void setF_tags(String f_tags) {
		this.f_tags = f_tags;
	}

	public int getClassID() {
		return classID;
	}

	public void setClassID(int classID) {
		this.classID = classID;
	}

	/**
	 * Persisted under the column name f_qq_id.
	 */
	private int qq_id;
	
	private byte[] photo;
	
	private String f_face;
	private String f_depname;

	public String getF_face() {
		return f_face;
	}

	public void setF_face(String f_face) {
		this.f_face = f_face;
	}

	public String getF_depname() {
		return f_depname;
	}

	public void setF_depname(String f_depname) {
		this.f_depname = f_depname;
	}

	public String getQq_nickName() {
		return qq_nickName;
	}

	public void setQq_nickName(String qq_nickName) {
		this.qq_nickName = qq_nickName;
	}

	public String getQq_remarkName() {
		return qq_remarkName;
	}

	public void setQq_remarkName(String qq_remarkName) {
		this.qq_remarkName = qq_remarkName;
	}

	public int getQq_id() {
		return qq_id;
	}

	public void setQq_id(int qq_id) {
		this.qq_id = qq_id;
	}

	public int getQqVoiceCall() {
		return qqVoiceCall;
	}

	public void setQqVoiceCall(int qqVoiceCall) {
		this.qqVoiceCall = qqVoiceCall;
	}

	private int ret;

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	/**
	 * Persisted under the column name f_title. The constructor leaves it null, unlike most String
	 * fields.
	 */
	private String job;

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public int getNoshow() {
		return noshow;
	}

	public void setNoshow(int noshow) {
		this.noshow = noshow;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	/**
	 * Sets most String fields to "" so getContentValues writes empty strings rather than nulls for
	 * them; f_tags and job stay null. utype starts at 2.
	 */
	public ContactInfo() {
		this.uname = "";
		this.ucall = "";
		this.uqq = "";
		this.mobilePhone = "";
		this.telePhone = "";
		this.address = "";
		this.email = "";
		this.account = "";
		this.utype = 2;
		this.remark = "";
		this.company = "";
		this.res = 0;
		this.pid = 0;
		this.guid = "";
		this.noshow = 0;
		this.fax = "";
		this.classID = 0;
		this.qq_nickName = "";
		this.qq_remarkName = "";
		this.qq_id = 0;
		this.f_face="";
		this.f_depname="";
		this.ret=0;
		this.res=0;
	}

	/**
	 * Runs the no-arg constructor first so every other field keeps its default, then overrides the
	 * three given values.
	 */
	public ContactInfo(int uid, int utype, String uname) {
		this();
		this.uid = uid;
		this.utype = utype;
		this.uname = uname;
	}

	public int getUtype() {
		return utype;
	}

	public void setUtype(int utype) {
		this.utype = utype;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}
	
	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}


	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getUcall() {
		return ucall;
	}

	public void setUcall(String ucall) {
		this.ucall = ucall;
	}

	/**
	 * Treats null, "0" and anything shorter than five characters as no number: "1234" gives ""
	 * while "12345" is returned as is. Because getContentValues reads through this getter, such
	 * values are stored as "".
	 */
	public String getUqq() {
		if (uqq==null) {
			return "";
		}
		if (uqq.equals("0") || uqq.length()<5) {
			return "";
		}
		return uqq;
	}

	public void setUqq(String uqq) {
		this.uqq = uqq;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	/**
	 * Only the exact string "0" becomes ""; any other value, including "", is kept. The argument
	 * must not be null, since equals is called on it.
	 */
	public void setMobilePhone(String mobilePhone) {
		if (mobilePhone.equals("0")) {
			this.mobilePhone = "";
		} else {
			this.mobilePhone = mobilePhone;
		}
	}

	public String getTelePhone() {
		return telePhone;
	}

	/**
	 * Same rule as setMobilePhone: "0" becomes "", and a null argument is not allowed.
	 */
	public void setTelePhone(String telePhone) {
		if (telePhone.equals("0")) {
			this.telePhone = "";
		} else {
			this.telePhone = telePhone;
		}
	}

	public int getRes() {
		return res;
	}

	public void setRes(int res) {
		this.res = res;
	}
	
public byte[] getPhoto() {
	return photo;
}
public void setPhoto(byte[] photo) {
	this.photo = photo;
}
	/**
	 * Reads the uqq field directly, so it shows the raw value rather than the filtered getUqq
	 * result.
	 */
	@Override
	public String toString() {
		return "ContactInfo [id=" + id + ", uid=" + uid + ", uname=" + uname
				+ ", ucall=" + ucall + ", uqq=" + uqq + ", mobilePhone="
				+ mobilePhone + ", telePhone=" + telePhone + ", address="
				+ address + ", email=" + email + ", account=" + account
				+ ", utype=" + utype + ", remark=" + remark + ", company="
				+ company + ", pid=" + pid + ", guid=" + guid + ", noshow="
				+ noshow + ", fax=" + fax + ", classID=" + classID
				+ ", f_tags=" + f_tags+ ", weixinID=" + weixinID+ ", weixinFriendID=" + weixinFriendID  + ", qqVoiceCall=" + qqVoiceCall +
				", job=" + job + 
					", res=" + res + "]";
	}
	
	/**
	 * Resolves a crmid through three sources in order: the default staff lookup, then the
	 * customer-service staff node, then the tb_contactinfo row converted through the instance
	 * getGarreNiaUserNode. A service-staff hit builds a fresh node from the crmid and the node
	 * name, passing 0 for the last two arguments. Returns null when all three miss.
	 */
	public static GarreNiaUserNode getUserInfoByCrmid(Context context, int crmid) {
		GarreNiaUserNode model = GarreNiaUserNode.getUserLiteModelByUid(context, crmid);//查看默认员工表
		if (model == null) {
			EcUserLiteNode liteModel = EcUserLiteNode.getEcUserLiteNodeByID(context, crmid);//查看客服员工表
			if (liteModel == null) {
				ContactInfo contactInfo = getContactInfo(context, crmid);
				if (contactInfo != null) {
					model = contactInfo.getGarreNiaUserNode();
				}
			}else {
				model = new GarreNiaUserNode(crmid, liteModel.getNodeName(), 0, 0);
			}
			
		}
		return model;
	}
	
	/**
	 * crmid is an int, so appending it gives a plain numeric literal. Only the first matching row
	 * is returned, and null when there is none. Being static synchronized, it shares the class
	 * monitor with the other static synchronized lookups here.
	 */
	public static synchronized ContactInfo getContactInfo(Context context,
			int crmid) {
		StringBuilder sql = new StringBuilder();
		sql.append("select * from tb_contactinfo");
		sql.append(" where uid=");
		sql.append(crmid);
		List list = ContactInfoDBHelper.queryUserInfo(sql.toString());
		if (list.size() > 0) {
			return (ContactInfo) list.get(0);
		}
		return null;
	}

	/**
	 * Selects only uname, mobilephone, telphone, address and email, and uses the helper method
	 * meant for that column set. The column is spelled telphone, matching getContentValues.
	 */
	public static synchronized ContactInfo getContactInfoMobile(Context context,
			int crmid) {
		StringBuilder sql = new StringBuilder();
		sql.append("select uname,mobilephone,telphone,address,email from tb_contactinfo");
		sql.append(" where uid=");
		sql.append(crmid);
		List list = ContactInfoDBHelper.queryUserInfoMobile(sql.toString());
		if (list.size() > 0) {
			return (ContactInfo) list.get(0);
		}
		return null;
	}

	public static ContactInfo getContactInfoByMobile(Context context, String mobile) {
		// Wraps the number in single quotes and doubles each embedded quote, so O'1 becomes
		// 'O''1'. String.valueOf turns a null argument into the text null, which is then searched
		// for as a literal.
		String ss = "'" + String.valueOf(mobile).replace("'", "''") + "'";
		// The lookup order is tb_userlite.mobile, then tb_ec_userlite.rightNode, then
		// tb_contactinfo.mobilephone; each later query runs only if the earlier one returned null.
		ContactInfo info = GarreNiaUserLiteDBHelper.getContactInfo(MessageFormat.format(
				"select * from {0} where {1}={2}", "tb_userlite", "mobile", ss));
		if (info == null) {
			info = EcUserLiteDBHelper.getContactInfo(MessageFormat.format(
					"select * from {0} where {1}={2}", "tb_ec_userlite", "rightNode", ss));
			if (info == null) {
				info = ContactInfoDBHelper.getUname_Uid_Utype(MessageFormat.format(
						"select * from {0} where {1}={2}", "tb_contactinfo", "mobilephone", ss));
			}
		}
		return info;
	}

	/**
	 * Same three-table chain as getContactInfoByMobile, but it returns only the name. An empty
	 * string counts as no match and moves on to the next table, and in tb_ec_userlite the column
	 * read is name rather than uname.
	 */
	public static String getUserInfoNameByMobile(Context context, String mobile) {
		String ss = "'" + String.valueOf(mobile).replace("'", "''") + "'";
		String name = GarreNiaUserLiteDBHelper.execResultToString(MessageFormat.format(
				"select {0} from {1} where {2}={3}", "uname", "tb_userlite", "mobile", ss));
		if (name.equals("")) {
			name = EcUserLiteDBHelper.execResultToString(MessageFormat.format(
					"select {0} from {1} where {2}={3}", "name", "tb_ec_userlite", "rightNode", ss));
			if (name.equals("")) {
				name = ContactInfoDBHelper.execResultToString(MessageFormat.format(
						"select {0} from {1} where {2}={3}", "uname", "tb_contactinfo", "mobilephone", ss));
			}
		}
		return name;
	}

	/**
	 * Matches the number against either telphone or mobilephone in tb_contactinfo only, using the
	 * same single-quote escaping.
	 */
	public static synchronized String getContactInfoNameByTel(Context context,
			String num) {
		String ss = "'" + String.valueOf(num).replace("'", "''") + "'";
		StringBuilder sql = new StringBuilder();
		sql.append("select uname from tb_contactinfo");
		sql.append(" where ");
		sql.append("telphone=").append(ss);
		sql.append(" or mobilephone=").append(ss);
		return ContactInfoDBHelper.execResultToString(sql.toString());
	}
	
	/**
	 * Falls back from UtypeModel's own lookup to the customer-service node, and then to a client
	 * found by friend id. In the last case the node's friend id is passed first and its uid
	 * second. Returns null if all three miss.
	 */
	public static UtypeModel getUtype(Context context, int fromUid) {
		UtypeModel model = UtypeModel.getUtypeModel(context, fromUid);
		if (model == null) {
			EcUserLiteNode liteNode = EcUserLiteNode.getEcUserLiteNodeByID(context, fromUid);
			if (liteNode != null) {
				model = new UtypeModel(liteNode.getUid(), liteNode.getCrmid(), liteNode.getUsertype());
			}else {
				GarreNiaUserNode node = GarreNiaUserNode.getClientsByFriendID(context, fromUid);
				if (node != null) {
					model = new UtypeModel(node.getF_friend_id(), node.getUid(), node.getuType());
				}
			}
		}
		return model;
	}

	public static synchronized ContactInfo getContactInfoByTel(Context context,
			String num) {
		// Unlike the other lookups, this one quotes with double quotes and doubles any embedded
		// double quote. SQLite reads a double-quoted token that names no column as a string
		// literal.
		String ss = "\"" + String.valueOf(num).replace("\"", "\"\"") + "\"";
		StringBuilder sql = new StringBuilder();
		sql.append("select * from tb_contactinfo");
		sql.append(" where ");
		sql.append("telphone=").append(ss);
		sql.append(" or mobilephone=").append(ss);

		List list = ContactInfoDBHelper.queryUserInfo(sql.toString());
		if (list.size() > 0) {
			return (ContactInfo) list.get(0);
		}
		return null;
	}

	/**
	 * Synchronized on this instance only, so it does not exclude the static synchronized methods,
	 * which lock the class.
	 */
	public synchronized void update(Context context) {
		ContactInfoDBHelper.update(this);
	}

	/**
	 * Performs an upsert keyed on the uid and utype pair: it counts matching rows, updates all of
	 * them if there is at least one, and otherwise inserts. The lock is the interned literal
	 * "lock", so it is shared with any code in the process that synchronizes on the same literal.
	 * This keeps the count and the write together for callers of this method.
	 */
	public static void insertOrUpdate(Context context, ContactInfo model) {
		synchronized ("lock") {
			String sql = "select count(*) from " + "tb_contactinfo"
					+ " where " + "uid" + " = " + model.getUid() + " and "
					+ "utype" + " = " + model.getUtype();
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getWritableDatabase();
			// If the count query yields no row, moveToFirst returns false and the else branch
			// inserts.
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				cursor.moveToFirst();
				if (cursor.getInt(0) > 0) {
					// uid and utype are bound as whereArgs here, whereas the count query
					// concatenates them into the SQL text.
					db.update("tb_contactinfo", model.getContentValues(), "uid=? and utype=?",
							new String[] { String.valueOf(model.getUid()), String.valueOf(model.getUtype()) });
				} else {
					db.insert("tb_contactinfo", null, model.getContentValues());
				}
			} else {
				db.insert("tb_contactinfo", null, model.getContentValues());
			}
			cursor.close();
			// The database handle is closed after every call, so each call fetches it again.
			db.close();
		}
	}

	/**
	 * Keys are column names, and some differ from field names: telePhone maps to telphone,
	 * qq_nickName to f_qq_name, qq_remarkName to f_qq_remark, and job to f_title. id, guid,
	 * classID, the weixin ids, qqVoiceCall, photo and ret are not included, so insertOrUpdate
	 * never writes them.
	 */
	public ContentValues getContentValues() {
		ContentValues con = new ContentValues();
		con.put("uid", getUid());
		con.put("uname", getUname());
		con.put("mobilephone", getMobilePhone());
		con.put("telphone", getTelePhone());
		con.put("email", getEmail());
		con.put("address", getAddress());
		con.put("account", getAccount());
		con.put("utype", getUtype());
		con.put("remark", getRemark());
		con.put("company", getCompany());
		con.put("res", getRes());
		con.put("pid", getPid());
		con.put("uqq", getUqq());
		con.put("ucall", getUcall());
		con.put("noshow", getNoshow());
		con.put("fax", getFax());
		con.put("f_tags", getF_tags());
		//qq Member
		con.put("f_qq_id", getQq_id());
		con.put("f_qq_name", getQq_nickName());
		con.put("f_qq_remark", getQq_remarkName());
		
		con.put("f_depname", getF_depname());
		con.put("f_face", getF_face());
		con.put("f_title", getJob());
		return con;
	}

	// 获取客户联系方式
	public GarreNiaUserNode getGarreNiaUserNode() {
		// Copies the contact fields into a new node. The node's pid comes from classID here,
		// whereas the static overload prefers pid.
		GarreNiaUserNode node = new GarreNiaUserNode();
		node.setF_email(email);
		node.setUid(uid);
		node.setUname(uname);
		node.setTel(telePhone);
		node.setMobile(mobilePhone);
		node.setGuid(guid);
		node.setCompany(company);
		node.setPid(classID);
		node.setF_qq_id(qq_id);
		node.setF_face(f_face);
		return node;
	}

	// pid falls back to classID, then to -1
	public static GarreNiaUserNode getGarreNiaUserNode(ContactInfo info) {
		GarreNiaUserNode node = new GarreNiaUserNode();
		node.setF_email(info.getEmail());
		node.setUid(info.getUid());
		node.setUname(info.getUname());
		node.setTel(info.getTelePhone());
		node.setMobile(info.getMobilePhone());
		node.setGuid(info.getGuid());
		node.setCompany(info.getCompany());
		// For example, pid 0 with classID 7 gives node pid 7, and both 0 give -1.
		if (info.getPid() != 0) {
			node.setPid(info.getPid());
		} else if (info.getClassID() != 0) {
			node.setPid(info.getClassID());
		} else {
			node.setPid(-1);
		}
		node.setF_qq_id(info.getQq_id());
		node.setF_face(info.getF_face());
		return node;
	}

	/**
	 * Returns the remark column for the row whose uid equals crmid.
	 */
	public static String getSignByCrmid(Context context, int crmid) {
		StringBuilder sql = new StringBuilder();
		sql.append("select remark");
		sql.append(" from tb_contactinfo");
		sql.append(" where ");
		sql.append("uid=").append(crmid);
		return ContactInfoDBHelper.execResultToString(sql.toString());
	}

	/**
	 * Same query as the other overload, but the caller's database handle is passed to the helper.
	 */
	public static String getSignByCrmid(Context context, SQLiteDatabase db,
			int crmid) {
		StringBuilder sql = new StringBuilder();
		sql.append("select remark");
		sql.append(" from tb_contactinfo");
		sql.append(" where ");
		sql.append("uid=").append(crmid);
		return ContactInfoDBHelper.execResultToString(db, sql.toString());
	}

	/**
	 * upload need list
	 */
	public static List getUploadList(Context context) {
		// Merges staff rows from tb_userlite with nodeType 0 and service rows from tb_ec_userlite
		// with nodetype 0 into one raw list, default staff first. Each query selects only a few
		// columns, and tb_contactinfo is not read.
		Log.e("GarreNiaUserLiteDBHelper", "start");

		List userList = new ArrayList();
		StringBuilder sb = new StringBuilder();
		sb.append("select uname,mobile,tel,company,f_email from tb_userlite");//获取默认员工
		sb.append(" where nodeType=0");
		List<ContactInfo> list = GarreNiaUserLiteDBHelper.getListToContactInfo(context, sb.toString());
		userList.addAll(list);
		Log.e("GarreNiaUserLiteDBHelper", "stop");
		StringBuilder ecSb = new StringBuilder();
		ecSb.append("select name,rightNode from tb_ec_userlite");
		ecSb.append(" where nodetype=0");

		List<ContactInfo> ecList = EcUserLiteDBHelper.getListToContactInfo(context, ecSb.toString());// 查找所有客服联系方式
		userList.addAll(ecList);
		Log.e("DBHelper", "stop");
		return userList;
	}

	/**
	 * Returns rows whose res is not 1. Rows with a NULL res are not returned, because NULL != 1 is
	 * not true in SQL.
	 */
	public static List getFailRemarkLog(Context context) {
		StringBuilder contactInfoSb = new StringBuilder();
		contactInfoSb.append("select * from ");
		contactInfoSb.append("tb_contactinfo");
		contactInfoSb.append(" where ");
		contactInfoSb.append("res");
		contactInfoSb.append("!=");
		contactInfoSb.append(1);
		List<ContactInfo> qqList = ContactInfoDBHelper.queryUserInfo(contactInfoSb.toString());
		return qqList;
	}
}
