/*
 * A chat-log row for the tb_chatlogs table, plus static helpers that build SQL for that table, run
 * it through the shared database from BaseDBHelper and map cursor rows back to ChatlogModel
 * objects through ChatLogDBHelper. Most helpers that open the database directly synchronize on the
 * string literal "lock". Because string literals are interned, they all share one monitor, so
 * their reads and writes never overlap; each one closes the database when it finishes. The
 * asynchronous helpers run their query on BaseDBHelper's thread pool and then post the result
 * through GarreNiaApp's handler to an IChatlogData callback. Several paging helpers first count
 * the matching rows and then use that count to select only the newest ones. The rest of the class
 * converts between local and server codes for flags and content types, and parses the file and
 * image details stored in content.
 */
package com.garrenia.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.garrenia.adapter.ChatLogAdapter;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.control.ControlBase;
import com.garrenia.data.BaseDBHelper;
import com.garrenia.data.ChatLogDBHelper;
import com.garrenia.iface.IChatlogData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * chatlog model data 
 */
public class ChatlogModel implements Serializable {
	private static final long serialVersionUID = -270720538698207581L;
	/**
	 * chatState holds 1 for a sent row and 2 for a received row, as the send and receive checks
	 * read it. content_type holds 1, 2, 3 or 5, which the isMsg* checks test for.
	 */
	private int _id, uid, flag, chatState, sendState, content_type, uType;
	private int groupID = 0;
	private String content = "", userName = "";
	private long chatDate;
	private boolean isAnim = false;
	private int fileProgress;
	/**
	 * An empty guid means the row has no guid. The visitor queries filter on guid != '' and the
	 * guid lookups return early when guid is empty.
	 */
	private String guid = "";  //联系人唯一标示
	private int uMsgID = 0;
	/**
	 * View object attached by callers. Nothing in this class reads it, and clone and
	 * getContentValues leave it out.
	 */
	private Object view;
	private int readState = 0;
	private int hdSeq = 0;
	private int seq = 0;
	private int magID = 0;
	public int getMagID() {
		return magID;
	}
	public void setMagID(int magID) {
		this.magID = magID;
	}
	public int getSeq() {
		return seq;
	}
	public void setSeq(int seq) {
		this.seq = seq;
	}
	public int getHdSeq() {
		return hdSeq;
	}
	public void setHdSeq(int hdSeq) {
		this.hdSeq = hdSeq;
	}
	public int getReadState() {
		return readState;
	}
	public void setReadState(int readState) {
		this.readState = readState;
	}
	public int getuMsgID() {
		return uMsgID;
	}
	public void setuMsgID(int uMsgID) {
		this.uMsgID = uMsgID;
	}

	public String getGuid() {
		return guid;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public ChatlogModel() {
	}
	public ChatlogModel(int _id) {
		super();
		this._id = _id;
	}
	/**
	 * Leaves guid, groupID, readState and _id at their defaults. msgID fills uMsgID and hdseq
	 * fills hdSeq.
	 */
	public ChatlogModel(int uid, String content, int flag, int chatState,
			long chatDate, String userName, int sendState, int content_type,
			int uType,int msgID,int hdseq) {
		super();

		this.uid = uid;
		this.flag = flag;
		this.content = content;
		this.chatState = chatState;
		this.chatDate = chatDate;
		this.userName = userName;
		this.sendState = sendState;
		this.content_type = content_type;
		this.uType = uType;
		this.uMsgID=msgID;
		this.hdSeq=hdseq;
	}

	/**
	 * Marks every row that has a non-empty guid as read. Then it resets the head count on the
	 * contact-log view to 0, so the badge matches the table.
	 */
	public static void clearVisitorUnread(Context context) {
		// Uses the same interned literal as the other writers, so this update cannot interleave
		// with an insert, delete or state change made through this class.
		synchronized ("lock") {
			StringBuilder sql = new StringBuilder();
			sql.append("update tb_chatlogs");
			sql.append(" set readstate");
			sql.append(" = ");
			sql.append(1);
			sql.append(" ");
			sql.append(" where ");
			sql.append("guid").append(" != ");
			sql.append("''");
			// The database is taken fresh and closed after the single statement. The next caller
			// opens it again through BaseDBHelper.
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getWritableDatabase();
			db.execSQL(sql.toString());
			db.close();
			ControlBase.getViewContactLog().setHeadCount(0);
		}
	}
	
	/**
	 * Marks as read only the rows for one guid. The value is bound as a parameter, so any quotes
	 * inside it cannot change the statement.
	 */
	public static void clearVisitorUnread(Context context,String euid) {
		synchronized ("lock") {
			// An empty euid skips the update entirely. A null euid or any non-empty value goes on
			// to run the statement.
			if (euid == null || !euid.equals("")) {
				StringBuilder sql = new StringBuilder();
				sql.append("update tb_chatlogs");
				sql.append(" set readstate");
				sql.append(" = ");
				sql.append(1);
				sql.append(" ");
				sql.append(" where ");
				sql.append("guid");
				sql.append(" = ?");
				SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
						.getWritableDatabase();
				db.execSQL(sql.toString(), new Object[] { euid });
				db.close();
			}
		}
	}
	
	/**
	 * 根据群ID删除
	 * @param context
	 * @param groupId
	 */
	public static void deleteByGroupId(Context context, int groupId) {
		synchronized ("lock") {
			StringBuilder sql = new StringBuilder();
			// groupId is an int, so adding it directly to the SQL text yields a plain number, for
			// example "delete from tb_chatlogs where groupid = 42".
			sql.append("delete from tb_chatlogs where ").append(
					"groupid" + " = ").append(groupId);
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getWritableDatabase();
			db.execSQL(sql.toString());
			db.close();
		}
	}
	
	/**
	 * 根据ID删除
	 * @param context
	 * @param id
	 */
	public static void deleteById(Context context, int id) {
		synchronized ("lock") {
			StringBuilder sql = new StringBuilder();
			// Deletes at most the one row whose primary key matches. An id with no row deletes
			// nothing and raises no error.
			sql.append("delete from tb_chatlogs where ").append(
					"_id" + " = ").append(id);
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getWritableDatabase();
			db.execSQL(sql.toString());
			db.close();
		}
	}
	/**
	 * 所有对话组记录集合
	 * @param context
	 * @return
	 */
	public static List getAllList(Context context) {
		// Returns only the rows whose groupid equals the fixed value in the query, oldest chatdate
		// first. context is not used.
		StringBuilder sql = new StringBuilder();
		sql.append("select * from tb_chatlogs");
		sql.append(" where groupid=100094");
		sql.append(" order by chatdate asc ");
		List list = ChatLogDBHelper.getList(sql.toString());
		return list;
	}
	
	/**
	 * No order clause is given, so rows come back in whatever order SQLite returns them for this
	 * uid.
	 */
	public static List getAllList(Context context,int uid) {
		StringBuilder sql = new StringBuilder();
		sql.append("select * from tb_chatlogs");
		sql.append(" where ").append("uid" +" = ").append(uid);
		List list = ChatLogDBHelper.getList(sql.toString());
		return list;
	}
	
	/**
	 * Same filter as getAllList(context, uid), but ChatLogDBHelper collects the rows into a
	 * LinkedHashMap instead of a list.
	 */
	public static LinkedHashMap getAllMap(Context context,int uid) {
		StringBuilder sql = new StringBuilder();
		sql.append("select * from tb_chatlogs");
		sql.append(" where ").append("uid" +" = ").append(uid);
		return ChatLogDBHelper.getLinkedHashMap(sql.toString());
	}

	/**
	 * 根据条件获取图片消息路径
	 * 
	 * @param context
	 * @param time
	 * @param number
	 * @param top
	 * @return
	 */
	public static List getChatImgPath(Context context, int time, int number,
			int top) {
		// Returns a two-element list. Element 0 is the position of the row whose _id equals time,
		// and element 1 is the list of image rows (content_type 2) for the uid given as number.
		// top is not used.
		synchronized ("lock") {
			List list = new ArrayList();
			int timeIndex = 0;
			List imgList = new ArrayList();
			StringBuilder sql = new StringBuilder();
			sql.append("select * ");
			sql.append(" from tb_chatlogs");
			sql.append(" where uid=").append(number);
			sql.append(" and ").append(" content_type=2");
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getReadableDatabase();
			Cursor c = db.rawQuery(sql.toString(), null);
			// Column indexes are looked up once, before the loop. Note that the _id index is
			// stored under the name indexUid and the uid index under indexPID.
			int indexContent = c.getColumnIndex("content");
			int indexChatState = c.getColumnIndex("chatState");
			int indexTime = c.getColumnIndex("chatdate");
			int indexUid = c.getColumnIndex("_id");
			int indexPID = c.getColumnIndex("uid");
			while (c.moveToNext()) {
				String content = c.getString(indexContent);
				int chatState = c.getInt(indexChatState);
				int _id = c.getInt(indexUid);
				int pId = c.getInt(indexPID);
				long chatdate = c.getLong(indexTime);
				ChatlogModel _item = new ChatlogModel();
				_item.setChatDate(chatdate);
				_item.setChatState(chatState);
				_item.setUid(pId);
				_item.setContent(content);
				// time is compared with the row _id, not with a date. With rows whose _id values
				// are 10, 14 and 21 and time=14, timeIndex becomes 1. If no row matches, timeIndex
				// stays 0.
				if (_id == time) {
					timeIndex = imgList.size();
				}
				imgList.add(_item);
			}
			// The index goes in as an Integer and the list follows it. Callers must cast each
			// element by its position.
			list.add(timeIndex); // 0 时间索引
			list.add(imgList); // 1 List<ChatModel>数据源
			c.close();
			db.close();
			return list;
		}
	}

	/**
	 * 通过GUID获取数据
	 * 
	 * @param context
	 * @param guid
	 * @return
	 */
	public static ChatlogModel getChatlogModelByGUID(Context context, String guid) {
		// Returns the first row with this guid and flag 7, or null when there is none. An empty
		// guid returns null without querying, and a null guid throws NullPointerException on the
		// equals call.
		ChatlogModel chatlogModel = null;
		if (!guid.equals("")) {
			StringBuilder sql = new StringBuilder();
			sql.append("select * from tb_chatlogs");
			// sqlEscapeString wraps the guid in single quotes and doubles any quote inside it, so
			// the guid is compared as a literal.
			sql.append(" where ").append("guid" + "=")
					.append(DatabaseUtils.sqlEscapeString(guid));
			sql.append(" and ").append("flag" + "=7");
			List list = ChatLogDBHelper.getList(sql.toString());
			if (list.size() > 0) {
				chatlogModel = (ChatlogModel) list.get(0);
			}
		}
		return chatlogModel;
	}

	/**
	 * 通过_id 获得一个 ChatLogModel select * from tb_chatlogs where _id = ChatLogModel._id;
	 * 
	 * @param _id
	 * @param context
	 * @return
	 */
	public static ChatlogModel getChatlogModelByID(Context context, int _id) {
		// Matches on the primary key, so at most one row is returned; null means no such row.
		StringBuilder sql = new StringBuilder();
		sql.append("select * from tb_chatlogs");
		sql.append(" where ").append("_id" + "=").append(_id);
		List list = ChatLogDBHelper.getList(sql.toString());
		return list.size() > 0 ? (ChatlogModel) list.get(0) : null;
	}

	/**
	 * 通过uid 获得一个 ChatLogModel select * from tb_chatlogs where uid = uid;
	 * 
	 * @param uid
	 * @param context
	 * @return
	 */
	public static ChatlogModel getChatlogModelByUID(Context context, int uid) {
		// Several rows can share a uid. With no order clause, this returns whichever row SQLite
		// yields first.
		StringBuilder sql = new StringBuilder();
		sql.append("select * from tb_chatlogs");
		sql.append(" where ").append("uid" + "=")
				.append(String.valueOf(uid));
		List list = ChatLogDBHelper.getList(sql.toString());
		return list.size() > 0 ? (ChatlogModel) list.get(0) : null;
	}

	/**
	 * 取出指定數量的對話組記錄
	 * @param context
	 * @param number
	 * @return
	 */
	public static List getDiscussListToCount(Context context, int gid, int number) {
		// Returns the newest number rows of the group, oldest first. The offset is computed from a
		// separate count run before the select. For example, 50 rows and number=20 give "limit
		// 30,20", which is rows 31 to 50.
		int totallist = getDiscussTotalCount(context, gid);
		StringBuilder sql = new StringBuilder();
		sql.append("select * from tb_chatlogs");
		sql.append(" where ").append("groupid" + "=")
				.append(String.valueOf(gid));
		sql.append(" order by chatdate asc ");
		// If number is larger than the total, s is negative. SQLite treats a negative offset as
		// zero, so every row is returned.
		int s = totallist - number;
		sql.append(" limit ").append(s).append(",").append(number);
		List list = ChatLogDBHelper.getList(sql.toString());
		return list;
	}

	/**
	 * Counts with the same groupid filter as getDiscussListToCount, so the offset computed there
	 * lines up with the rows it pages over.
	 */
	public static int getDiscussTotalCount(Context context,int gid) {
		StringBuilder sql = new StringBuilder();
		sql.append("select count(*) from ").append("tb_chatlogs");
		sql.append(" where ");
		sql.append("groupid" + "=").append(String.valueOf(gid));
		return ChatLogDBHelper.execResultToInt(sql.toString());
	}
	
	/**
	 * 獲取GUID為空的記錄集合
	 */
	public static void getGuidNull(IChatlogData.IGetChatlogByGuidNull igguidNull) {
		// The query runs on the pool thread and the callback runs through the app handler. The
		// callback must not assume it runs on the caller's thread.
		final IChatlogData.IGetChatlogByGuidNull callback = igguidNull;
		BaseDBHelper.getThreadPool().execute(new Runnable() {
			public void run() {
				StringBuilder sql = new StringBuilder();
				// Selects the distinct uids (grouped by uid) of flag-7 rows whose guid is still
				// empty. getListToUid turns each result row into one list entry.
				sql.append("select uid from ").append("tb_chatlogs");
				sql.append(" where ").append("guid" + "=''");
				sql.append(" and ").append("flag" + "=7");
				sql.append(" group by ").append("uid");
				final List list = ChatLogDBHelper.getListToUid(sql.toString());
				GarreNiaApp.instance.handler.post(new Runnable() {
					public void run() {
						callback.onList(list);
					}
				});
			}
		});
	}
	
	/**
	 * Carries a finished ContactLogModel to its callback. It is posted to the handler so that
	 * onModel runs there and not on the pool thread.
	 */
	static class ThrItoContactLog implements Runnable{
		ContactLogModel contactLogModel;
		IChatlogData.ItoContactLog  itoContactLog;
		public ThrItoContactLog(ContactLogModel contactLogModel,IChatlogData.ItoContactLog itoContactLog){
			this.contactLogModel = contactLogModel;
			this.itoContactLog = itoContactLog;
		}
		public void run() {
			itoContactLog.onModel(contactLogModel);
		}
	}
	/**
	 * 获取ContactLog最新对话记录生成新的model
	 * @param contactLogModel
	 * @param itoContactLog
	 */
	public static void getLastModelToContactLog(final ContactLogModel contactLogModel,final IChatlogData.ItoContactLog itoContactLog) {
		// Looks up the newest chat row for the contact's uid or group. When one exists, it builds
		// an updated ContactLogModel from that row with the sender's picture attached; when none
		// exists, it passes the original model to the callback unchanged.
		final ContactLogModel chatlog = contactLogModel;
		BaseDBHelper.getThreadPool().execute(new Runnable() {
			public void run() {
				ContactLogModel updatamodel = contactLogModel;
				// getMsgType decides whether the id is treated as a groupid (types 5 and 6) or as
				// a uid, as getSqlLastModel shows.
				List list = ChatLogDBHelper.getList(getSqlLastModel(
						contactLogModel.getUid(), contactLogModel.getMsgType())
						.toString());
				if (list.size() > 0) {
					ChatlogModel lastChatLogModel = (ChatlogModel) list.get(0);
					updatamodel = ContactLogModel.toContactLogModel(
							lastChatLogModel,chatlog);
					// The face is looked up by the chat row's uid, after toContactLogModel has
					// copied the other fields.
					updatamodel.setF_face(EcUserLiteNode.getEcUserPicByUid(lastChatLogModel.getUid()));
				}
				GarreNiaApp.instance.handler.post(new ThrItoContactLog(updatamodel,itoContactLog));
			}
		});
	}

	/**
	 * Pages one-to-one chats: the uid must match and groupid must be 0 or less, which keeps group
	 * rows out. getTotalCount uses the same filter, so the offset arithmetic holds, for example 8
	 * rows and number=5 give "limit 3,5".
	 */
	public static List getListToCount(Context context, int uid, int number) {
		int totallist = getTotalCount(context, uid);
		StringBuilder sql = new StringBuilder();
		sql.append("select * from tb_chatlogs");
		sql.append(" where ").append("uid" + "=")
				.append(String.valueOf(uid));
		sql.append(" and ").append("groupid" + "<=")
				.append(String.valueOf(0));
		sql.append(" order by chatdate asc ");
		int s = totallist - number;
		sql.append(" limit ").append(s).append(",").append(number);
		List list = ChatLogDBHelper.getList(sql.toString());
		return list;
	}
	/**
	 * 把服务器的消息标识转换为本地标识
	 * @param imsgFlag
	 * @return
	 */
	public static int getMSGFLAG_ToLocal(int imsgFlag){
		// Maps server flag codes to local ones: 1→4, 2→6, 3→5, 4→7, 5→8. Any other value gives 0.
		int dFlag=0;
		switch (imsgFlag) {
		case 1:
			dFlag=4;
			break;
		case 2:
			dFlag=6;
			break;
		case 3:
			dFlag=5;
			break;
			
		case 4:
			dFlag=7;
			break;
			
		case 5:
			dFlag=8;
			break;

		default:
			break;
		}
		return dFlag;
	}
	/**
	 * MSGFLAG_ToServ
	 * @param iFlag
	 * @return
	 */
	public static int getMSGFLAG_ToServ(int iFlag){
		// Inverse of getMSGFLAG_ToLocal for the five local codes: 4→1, 6→2, 5→3, 7→4, 8→5. Any
		// other value gives 0.
		int dFlag=0;
		switch (iFlag) {
		case 4:
			dFlag=1;
			break;
		case 6:
			dFlag=2;
			break;
		case 5:
			dFlag=3;
			break;
			
		case 7:
			dFlag=4;
			break;
			
		case 8:
			dFlag=5;
			break;

		default:
			break;
		}
		return dFlag;
	}
	
	/**
	 * Maps server content types to local ones: 2→1, 5→2, 6→3, 1→4, 9→5, and anything else to 0.
	 */
	public static int getMSGTYPE_ToLocal(int iType){
		int mType=0;
		switch (iType) {
		case 2:
			mType=1;
			break;

		case 5:
			mType=2;
			break;
		case 6:
			mType=3;
			break;
			
		case 1:
			mType=4;
			break;
			
		case 9:
			mType=5;
			break;
		
		}
		return mType;
	}
	//MSGTYPE_ToLocal -> serv
	public static int getMSGTYPE_ToServ(int itype){
		// Maps local content types to server ones: 1→2, 2→5, 3→6, 5→3, and anything else to 0.
		// Only server types 2, 5 and 6 survive a round trip through getMSGTYPE_ToLocal unchanged.
		int lType=0;
		switch (itype) {
		case 1:
			lType=2;
			break;

		case 2:
			lType=5;
			break;
		case 3:
			lType=6;
			break;
			
		case 5:
			lType=3;
			break;
		
		}
		return lType;
	}
	/**
	 * 返回拼接的图片路径
	 * 
	 * @return
	 */
	public static String getReceiveImgPathNo(String imgStr) {
		// The path is the third space-separated token. For "a b c d" the result is "c", and fewer
		// than three tokens give "". A null argument throws.
		String[] arrays = imgStr.split(" ");
		if (arrays.length > 2) {
			return arrays[2];
		}
		return "";
	}

	/**
	 * 获取接受文件信息的model
	 * 
	 * @param chatModel
	 * @return
	 */
	public static RecvFileInfo getRecvFileInfoByModel(ChatlogModel chatModel) {
		// Reads path, name and length from the JSON stored in content. Missing keys become "" or 0
		// through optString and optInt. Content that does not parse yields null.
		String content = chatModel.getContent();
		RecvFileInfo rFileInfo = null;
		try {
			JSONObject jsonObject = new JSONObject(content);
			String path = jsonObject.optString("path");
			String filename = jsonObject.optString("name");
			int lenght = jsonObject.optInt("length");
			rFileInfo = new RecvFileInfo();
			// Every parsed result starts with fState 0 and fType 1; the JSON's own state field is
			// not read here.
			rFileInfo.setfState(0);
			rFileInfo.setfType(1);
			rFileInfo.setPath(path);
			rFileInfo.setfName(filename);
			rFileInfo.setSize(lenght);
		} catch (JSONException e) {
			rFileInfo = null;
		}
		return rFileInfo;
	}

	public static String getSqlLastModel(int id, int type) {
		// Builds a query for the single newest row. Types 5 and 6 filter on groupid and any other
		// type filters on uid. For example, type 5 and id 100 give "... where groupid=100 order by
		// chatdate desc limit 0,1".
		StringBuilder sql = new StringBuilder();
		sql.append("select * ");
		sql.append(" from ").append("tb_chatlogs");
		sql.append(" where ");
		// 临时方案针对群或讨论组，uid == 0;
		if (type == 5
				|| type == 6) {
			sql.append("groupid");
		} else {
			sql.append("uid");
		}
		sql.append("=").append(id);
		sql.append(" order by chatdate desc ");
		// Offset 0 and count 1 with descending chatdate mean the row with the largest chatdate;
		// ties are broken by SQLite's own ordering.
		sql.append(" limit ").append(0).append(",").append(1);// 取一条对话组的最后一条消息
		return sql.toString();
	}

	public static int getTotalCount(Context context,int number) {
		StringBuilder sql = new StringBuilder();
		sql.append("select count(*) from ").append("tb_chatlogs");
		sql.append(" where ");
		// number is the uid here. Together with groupid<=0, the count matches exactly the rows
		// that getListToCount pages.
		sql.append("uid" + "=").append(String.valueOf(number));
		sql.append(" and ").append("groupid" + "<=")
				.append(String.valueOf(0));
		return ChatLogDBHelper.execResultToInt(sql.toString());
	}
	/**
	 * 获得未读消息总个数
	 * 
	 * @return
	 */
	public static int getUnReadTotal() {
		// Counts unread received rows (chatState 2, readstate 0) across every conversation,
		// visitors included.
		StringBuilder sqlsb = new StringBuilder();
		sqlsb.append("select count(*) from ").append("tb_chatlogs");
		sqlsb.append(" where ").append("chatState" + "=")
				.append(2);
		sqlsb.append(" and  ").append("readstate" + " =")
				.append(0);
		return ChatLogDBHelper.execResultToInt(sqlsb.toString());
	}

	/**
	 * 總訪客未讀消息
	 * 
	 * @param context
	 */
	public static int getVTotalUrCount(Context context) {
		// Counts unread received rows that have a non-empty guid. Rows whose guid is NULL fail the
		// != '' test in SQL and are not counted.
		synchronized ("lock") {
			StringBuilder sql = new StringBuilder();
			sql.append("select count(*) from ").append("tb_chatlogs");
			sql.append(" where ").append("guid" + " != ")
					.append("''");
			sql.append(" and ").append("readstate" + " =")
					.append(0);
			sql.append(" and ").append(
					"chatState" + "=" + 2);
			int count = ChatLogDBHelper.execResultToInt(sql.toString());
			
			// Stores the count in VisitorMode before returning it, so callers of this overload
			// also refresh the stored visitor count.
			VisitorMode.setVisitorCount(count, context);
			return count;
		}
	}
	
	/**
	 * Counts received unread rows for this guid. An empty euid returns 0 and a null euid throws.
	 */
	public static int getVTotalUrCount(Context context,String euid) {
		if (euid.equals("")) {
			return 0;
		} else {
			// The guid is quoted with sqlEscapeString, so it matches as a literal string.
			String sql = "select count(*) from tb_chatlogs where guid = "+ DatabaseUtils.sqlEscapeString(euid)
					+ " and readstate = 0 and chatState = 2";
			return ChatLogDBHelper.execResultToInt(sql);
		}
	}
	public static void getVTotalUrCount(Context context,final IChatlogData.IGetVTotalUrCount vTotalUrCount) {
		final IChatlogData.IGetVTotalUrCount count = vTotalUrCount;
		// The lock is held only while the task is handed to the pool. The query itself runs later,
		// outside the monitor.
		synchronized ("lock") {
			BaseDBHelper.getThreadPool().execute(new Runnable() {
				public void run() {
					StringBuilder sql = new StringBuilder();
					sql.append("select count(*) from ").append(
							"tb_chatlogs");
					sql.append(" where ").append(
							"guid" + " != ").append("''");
					sql.append(" and ").append(
							"readstate" + " =").append(0);
					sql.append(" and ").append(
							"chatState" + "=" + 2);
					// c is final so the posted Runnable can read it once the query completes.
					final int c = ChatLogDBHelper.execResultToInt(sql.toString());
					GarreNiaApp.instance.handler.post(new Runnable() {
						public void run() {
							count.OnGetVTotalUrCount(c);
						}
					});
				}
			});
		}
	}
	/**
	 * 取出指定數量的訪客記錄
	 * @param context
	 * @param euid
	 * @param number
	 * @return
	 */
	public static List getVisitorListToCount(Context context, String euid,int number) {
			// An empty euid returns a new empty list without querying; a null euid throws.
			// Otherwise the newest number rows for the guid come back oldest first, with the
			// offset worked out exactly as in getListToCount.
			if (euid.equals("")) {
				return new ArrayList();
			} else {
				int totallist = getVisitorTotalCount(context,euid);
				StringBuilder sql = new StringBuilder();
				sql.append("select * from tb_chatlogs");
				sql.append(" where ").append("guid" + "=")
						.append(DatabaseUtils.sqlEscapeString(String.valueOf(euid)));
				sql.append(" order by chatdate asc ");
				int s = totallist - number;
				sql.append(" limit ").append(s).append(",").append(number);
				List list = ChatLogDBHelper.getList(sql.toString());
				return list;
			}
	}

	public static int getVisitorTotalCount(Context context,String euid) {
		// Shares its guid filter with getVisitorListToCount, so that method's offset matches the
		// row count.
		if (euid.equals("")) {
			return 0;
		} else {
			StringBuilder sql = new StringBuilder();
			sql.append("select count(*) from ").append("tb_chatlogs");
			sql.append(" where ");
			sql.append("guid" + "=").append(DatabaseUtils.sqlEscapeString(String.valueOf(euid)));
			return ChatLogDBHelper.execResultToInt(sql.toString());
		}
	}

	/**
	 * These predicates name single codes: 6 is the local discussion flag, 2 the server one; 5 is
	 * the local group flag, 3 the server one. They match the mappings in getMSGFLAG_ToLocal.
	 */
	public static boolean isChatDiscussLoc_TALK(int itoLocal) {
		boolean b;
		b = itoLocal == 6;
		return b;
	}
	public static boolean isChatDiscussSer_TALK(int itoServ) {
		boolean b;
		b = itoServ == 2;
		return b;
	}
	/**
	 * 消息发送对象是否为对话组GROUP,DISCUSS
	 * @param iflag
	 * @return
	 */
	public static boolean isChatGroupDiscuss_TALK(int iflag) {
		// True for either local group-style flag, 5 or 6. getSqlLastModel switches on the same
		// pair.
		boolean b;
		b = iflag == 6
				|| iflag == 5;
		return b;
	}

	public static boolean isChatGroupLoc_TALK(int itoLoca) {
		boolean b;
		b = itoLoca == 5;
		return b;
	}
	public static boolean isChatGroupSer_TALK(int itoServ) {
		boolean b;
		b = itoServ == 3;
		return b;
	}

	public static boolean isChatReceiveState(int chatState) {
		boolean b;
		b = chatState == 2;
		return b;
	}
	/**
	 * 是否为单聊的服务器标识
	 * @param flagToServ
	 * @return
	 */
	public static boolean isChatSingleToServ(int flagToServ) {
		boolean b;
		b = flagToServ == 1;
		return b;
	}
	/**
	 * 使用hdSeq和发送时间,查询是否存在
	 * @param ctx
	 * @param hdSeq
	 * @param date
	 * @return
	 */
	public static boolean isExistsMsgs(Context ctx, int hdSeq, long date) {
		boolean b = false;
		synchronized ("lock") {
			// A zero hdSeq or a zero date returns false without touching the database.
			if (hdSeq != 0 && date != 0) {
				StringBuilder sql = new StringBuilder();
				sql.append("select uid").append(" from ")
						.append("tb_chatlogs");
				sql.append(" where ");
				// Matches on the sendTime column, which getContentValues does not write.
				sql.append("hdSeq = ").append(hdSeq);
				sql.append(" and ");
				sql.append("sendTime = ").append(date);
				SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
						.getReadableDatabase();
				Cursor c = db.rawQuery(sql.toString(), null);
				// Any row at all makes the result true; the cursor is closed on both branches
				// before the lock is released.
				if (c.moveToFirst()) {
					c.moveToFirst();
					c.close();
					db.close();
					b = true;
				} else {
					c.close();
					db.close();
				}
			}
		}
		return b;
	}
	
	

	/**
	 * 使用MSGID或hdSeq,时间段，查询是否存在
	 * @param ctx
	 * @param msgId
	 * @param hdSeq
	 * @param uid
	 * @param time
	 * @return
	 */
	public static boolean isExistsOfflineMsgs(Context ctx, int msgId,int hdSeq, int uid ,long time) {
		boolean b = false;
		synchronized ("lock") {
			StringBuilder sql = new StringBuilder();
				sql.append("select uid").append(" from ").append("tb_chatlogs");
				sql.append(" where ");
				// With a positive hdSeq, the match needs the same hdSeq and uid plus a chatdate in
				// the window just before time. Otherwise only uMsgID is compared.
				if(hdSeq>0){
					sql.append("hdSeq = ").append(hdSeq);
					sql.append(" and ");
					sql.append("uid = ").append(uid);
					sql.append(" and ");
					// 3600000 is one hour when chatdate is in milliseconds. For example,
					// time=7200000 matches rows with chatdate above 3600000.
					sql.append("chatdate > ").append(time-3600000L);
				}else{
					// msgId may be 0 here, in which case any row whose uMsgID is 0 counts as a
					// match.
					sql.append("uMsgID = ").append(msgId);
				}
				SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
				Cursor c = db.rawQuery(sql.toString(), null);
				if(c.moveToFirst()){
					c.moveToFirst();
					c.close();
					db.close();
					b = true;
				}else{
					c.close();
					db.close();
				}
		}
		return b;
	}
	/**
	 * 是否为本地发给服务器的标识
	 * @param flagToServ
	 * @return
	 */
	public static boolean isLocalToServ(int flagToServ) {
		boolean b;
		b = flagToServ == 7;
		return b;
	}

	public static boolean isMsgFile(int content_type) {
		boolean b;
		b = content_type == 5;
		return b;
	}

	public static boolean isMsgImage(int content_type) {
		boolean b;
		b = content_type == 2;
		return b;
	}

	public static boolean isMsgText(int content_type) {
		boolean b;
		b = content_type == 1;
		return b;
	}

	public static boolean isMsgVoice(int content_type) {
		boolean b;
		b = content_type == 3;
		return b;
	}
	/**
	 * 是否是平台服务的消息
	 * @param flag
	 * @return
	 */
	public static boolean isServiceToConfigInfo(int flag) {
		boolean b;
		b = flag == 7;
		return b;
	}
	/**
	 * 通信协议message
	 * @param flag
	 * @return
	 */
	public static boolean isServiceToProtocol(int flag) {
		boolean b;
		b = flag == 4;
		return b;
	}
	/**
	 * 不带ID为默认标识的
	 * @param iflag
	 * @return
	 */
	public static boolean isServiceToServ(int iflag) {
		boolean b;
		b = iflag == 4;
		return b;
	}

	/***
	 * 对文件接受或发送 处理content发送过去 chatState: 1 发送 2 接收
	 * 
	 * @param state
	 * @param type
	 */
	public static String parseState(String content, int state, int type) {
		String str = "";
		// Received rows (chatState 2) keep file details as ';'-separated fields and get one field
		// replaced by the new state. Sent rows keep a JSON object and get its "state" key set.
		if (isChatReceiveState(state)) {
			// String.split drops trailing empty fields, so content ending in ";;" is rejoined
			// without them.
			String[] arrays = content.split(";");
			String contentStr = "";
			// cos空间文件接收
			if (ChatLogAdapter.isCosFileType(content)) {
				if (arrays.length > 4) {
					String newstr = String.valueOf(type);
					arrays[4] = newstr;
					for (int i = 0; i <= arrays.length - 1; i++) {
						contentStr = contentStr + arrays[i] + ";";
					}
					// Removes the ';' left after the last field by the join loop.
					str = contentStr.substring(0, contentStr.length() - 1);
				}
			} else {
				// Other received files keep the state at field 7, so at least eight fields are
				// needed; with fewer, "" is returned.
				if (arrays.length >= 8) {
					String newstr = String.valueOf(type);
					arrays[7] = newstr;
					for (int i = 0; i <= arrays.length - 1; i++) {
						contentStr = contentStr + arrays[i] + ";";
					}
					str = contentStr.substring(0, contentStr.length() - 1);
					Log.i("info", "接收文件  content =" + str.toString());
				}
			}
		} else {
			JSONObject jsonObject;
			try {
				// Any other keys in the JSON are kept; only "state" is overwritten or added.
				jsonObject = new JSONObject(content);
				jsonObject.put("state", type);
				str = jsonObject.toString();
				Log.i("info", "发送文件  content =" + str.toString());

			} catch (JSONException e) {
				// When parsing fails, the stack trace is printed and str stays "", so callers
				// receive an empty string.
				e.printStackTrace();
			}
		}
		return str;
	}

	/**
	 * 把发信文件对象转换为存储json字符串
	 * 
	 * @param info
	 * @return
	 */
	public static String setsendFileContent(RecvFileInfo info) {
		// Writes id, state, path, name and length, the same keys that getRecvFileInfoByModel reads
		// back, apart from id and state.
		JSONObject jsonObject = new JSONObject();
		String fileInfo = null;
		try {
			jsonObject.put("id", info.get_id());
			jsonObject.put("state", info.getfState());
			jsonObject.put("path", info.getPath());
			jsonObject.put("name", info.getfName());
			jsonObject.put("length", info.getSize());
			fileInfo = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fileInfo;
	}

	public static void test() {
		// Runs a fixed query, discards the result and prints a marker line.
		ChatLogDBHelper
				.getList("select * from tb_chatlogs where guid = '201502041753568222'");
		System.out.println("1111111111111111111111111111111");
	}

	public static void updateContent(Context context, int _id, String content) {
		synchronized ("lock") {
			StringBuilder sql = new StringBuilder();
			sql.append("update tb_chatlogs");
			// content is bound as a parameter, so quotes or semicolons in a message body cannot
			// break the statement.
			sql.append(" set ").append(
					"content" + "=").append("?");
			sql.append(" where ").append("_id" + "=")
					.append(String.valueOf(_id));
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getWritableDatabase();
			db.execSQL(sql.toString(), new Object[] { content });
			db.close();
		}
	}

	/**
	 * 更新文件接收状态
	 * 
	 * @param id
	 * @param type
	 *            1 初始化状态 2 下载中 3 下载完成
	 */
	public static void updateFileState(Context ctx, int id, int type,
			int chatState) {
		// Reads the row's content, rewrites its state through parseState and saves it back. Both
		// steps run under the lock on one open database, so no other writer from this class can
		// change the row in between.
		synchronized ("lock") {
			StringBuilder sqlBuilder = new StringBuilder();

			sqlBuilder.append("select * from ").append("tb_chatlogs");
			sqlBuilder.append(" where ").append("_id" + "=")
					.append(String.valueOf(id));
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getWritableDatabase();
			Cursor cursor = db.rawQuery(sqlBuilder.toString(), null);
			// An id with no row skips the update, and the cursor and database are still closed
			// below.
			if (cursor.moveToNext()) {
				int indexContent = cursor
						.getColumnIndex("content");
				String content = cursor.getString(indexContent);
				// chatState chooses the ';' format or the JSON format. If parseState cannot apply
				// the change it returns "", and that empty string is what gets stored.
				String _content = ChatlogModel.parseState(content, chatState,
						type);
				sqlBuilder = new StringBuilder();
				sqlBuilder.append("update tb_chatlogs");
				sqlBuilder.append(" set ").append("content" + "=")
						.append("?");
				sqlBuilder.append(" where ").append(
						"_id" + "=").append(String.valueOf(id));
				db.execSQL(sqlBuilder.toString(), new Object[] { _content });
			}
			cursor.close();
			db.close();
		}
	}

	/**
	 * state is written as a number; the isSend* checks read back 0, 1, 2 and 3.
	 */
	public static void updateSendState(Context context, int _id, int state) {
		synchronized ("lock") {
			StringBuilder sql = new StringBuilder();
			sql.append("update tb_chatlogs");
			sql.append(" set ").append(
					"sendState" + "=").append(String.valueOf(state));
			sql.append(" where ").append("_id" + "=")
					.append(String.valueOf(_id));
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getWritableDatabase();
			db.execSQL(sql.toString());
			db.close();
		}
	}

	/**
	 * 修改一個uid 對映的用戶名
	 * 
	 * @param model
	 */
	public static void updateUserName(final Context context,
			final ChatlogModel model) {
		// Starts a new thread on each call and returns at once. The name sync happens after insert
		// has returned, so callers cannot rely on it having finished.
		new Thread() {
			// A synchronized run locks on this new Thread object, so it does not serialize
			// separate calls. The GarreNiaUserNode name is changed only for uid above 0. Otherwise
			// the EcUserLiteNode is updated when one exists.
			public synchronized void run() {
				GarreNiaUserNode userModel = GarreNiaUserNode.getUserLiteModelByUid(
						context, model.getUid());
				if (userModel != null) {
					if (!userModel.getUname().equals(model.getUserName())) {
						if (model.getUid() > 0) {
							userModel.setUname(model.getUserName());
							GarreNiaUserNode.updateUid(context, userModel);
						}
					}
				} else {
					EcUserLiteNode eModel = EcUserLiteNode.getEcUserLiteNodeByID(context, model.getUid());
					if(eModel!=null && model!=null && model.getUserName()!=null){
						if(!eModel.getNodeName().equals(model.getUserName())){
							eModel.setNodeName(model.getUserName());
							EcUserLiteNode.update(context, eModel);
						}
					}
				}
			}
		}.start();
	}

	/**
	 * Changes utype on every row for the uid, not only on one message.
	 */
	public static void updateUtype(Context context, int uid, int utype) {
		synchronized ("lock") {
			StringBuilder sql = new StringBuilder();
			sql.append("update tb_chatlogs");
			sql.append(" set ").append("utype" + "=")
					.append(utype);
			sql.append(" where ").append("uid" + "=")
					.append(uid);
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getWritableDatabase();
			db.execSQL(sql.toString());
			db.close();
		}
	}

	@Override
	public ChatlogModel clone() {
		// Copies the message fields and groupID only. _id, guid, uMsgID, hdSeq, seq, readState,
		// magID, fileProgress, isAnim and view stay at their defaults in the copy.
		ChatlogModel model = new ChatlogModel();
		model.uid = this.uid;
		model.uid = this.uid;
		model.flag = this.flag;
		model.content = this.content;
		model.chatState = this.chatState;
		model.chatDate = this.chatDate;
		model.userName = this.userName;
		model.sendState = this.sendState;
		model.content_type = this.content_type;
		model.uType = this.uType;
		model.groupID = this.groupID;
		return model;
	}

	public long getChatDate() {
		return chatDate;
	}

	/**
	 * @return the chatState
	 */
	public int getChatState() {
		return chatState;
	}

	public String getContent() {
		return content;
	}

	/**
	 * 获取数据库存入对象的ContentValues
	 * 
	 * @return
	 */
	public ContentValues getContentValues() {
		// _id is left out, as are uType, seq and magID. The keys use the lowercase column names
		// that the SQL elsewhere uses, such as chatdate, groupid and readstate.
		ContentValues values = new ContentValues();
		values.put("chatdate", getChatDate());
		values.put("chatState", getChatState());
		values.put("content", getContent());
		values.put("flag", getFlag());
		values.put("sendState", getSendState());
		values.put("uid", getUid());
		values.put("userName", getUserName());
		values.put("content_type", getContent_type());
		values.put("guid", getGuid());
		values.put("groupid", getGroupID());
		values.put("uMsgID", getuMsgID());
		values.put("hdSeq", getHdSeq());
		values.put("readstate", getReadState());
		return values;
	}
	public int getContent_type() {
		return content_type;
	}
	public int getFileProgress() {
		return fileProgress;
	}
	/**
	 * @return the flag
	 */
	public int getFlag() {
		return flag;
	}
	public int getGroupID() {
		return groupID;
	}
	
	public String getImgPath() {
		String imgPath = "";
		// Received rows go through getReceiveImgPath. Sent rows use the whole content string as
		// the path.
		if (isChatReceiveState()) {
			imgPath = getReceiveImgPath(getContent());
		} else {
			imgPath = getSendImgPath(getContent());
		}
		return imgPath;
	}
	/**
	 * 服务器参数标示
	 * @return
	 */
	public int getMSGFLAG_ToServ() {
		// Same mapping as the static getMSGFLAG_ToServ, applied to this row's flag; unknown flags
		// give 0.
		int dFlag = 0;
		switch (this.flag) {
		case 4:
			dFlag = 1;
			break;
		case 6:
			dFlag = 2;
			break;
		case 5:
			dFlag = 3;
			break;

		case 7:
			dFlag = 4;
			break;

		case 8:
			dFlag = 5;
			break;
		default:
			break;
		}
		return dFlag;
	}
	//MSGTYPE_ToLocal -> serv
	public int getMSGTYPE_ToServ() {
		// Same mapping as the static getMSGTYPE_ToServ, applied to this row's content_type.
		int lType=0;
		switch (this.content_type) {
		case 1:
			lType=2;
			break;

		case 2:
			lType=5;
			break;
		case 3:
			lType=6;
			break;
		case 5:
			lType=3;
			break;

		}
		return lType;
	}
	public String getReceiveImgPath(String contentStr) {
		String imgPath = "";
		// Flag-7 rows store the path as the whole content; other rows take the third
		// space-separated token.
		if (isServiceToConfigInfo()) {
			imgPath = contentStr;
		} else {
			imgPath = getReceiveImgPathNo(contentStr);
		}
		return imgPath;
	}

	public String getSendImgPath(String contentStr) {
		return contentStr;
	}

	/**
	 * @return the sendState
	 */
	public int getSendState() {
		return sendState;
	}

	public int getUid() {
		return uid;
	}
	public String getUserName() {
		return userName;
	}
	public Object getView() {
		return view;
	}
	/**
	 * @return the _id
	 */
	public int get_id() {
		return _id;
	}

	public int getuType() {
		return uType;
	}

	/**
	 * 主要业务方法
	 * 
	 * @param context
	 */
	public void insert(Context context) {
		// The value that inser returns is narrowed to int and becomes this row's _id, so later
		// updates by _id target this row.
		this.set_id((int) ChatLogDBHelper.inser(this));
		// Starts the asynchronous name sync for this row's uid, using this row's userName.
		updateUserName(context, this);
	}

	public boolean isAnim() {
		return isAnim;
	}

	public boolean isChatReceiveState() {
		boolean b;
		b = chatState == 2;
		return b;
	}

	/**
	 * 检查发送状态是
	 * 
	 * @return
	 */
	public boolean isChatSendState() {
		boolean b;
		b = chatState == 1;
		return b;
	}
	public boolean isChatSingleToServ() {
		boolean b;
		// True only when flag is 4, since that is the one local flag mapped to server code 1.
		b = getMSGFLAG_ToServ() == 1;
		return b;
	}

	public boolean isMsgFile() {
		boolean b;
		b = getContent_type() == 5;
		return b;
	}

	public boolean isMsgImage() {
		boolean b;
		b = getContent_type() == 2;
		return b;
	}

	public boolean isMsgText() {
		return getContent_type() == 1;
	}

	public boolean isMsgVoice() {
		boolean b;
		b = getContent_type() == 3;
		return b;
	}

	/**
	 * sendState 1 is the one value this check reports.
	 */
	public boolean isSendLose() {
		boolean b;
		b = sendState == 1;
		return b;
	}

	/**
	 * @return the sendState
	 */
	public boolean isSendSucced() {
		// sendState 0 is the only value treated as success.
		boolean b;
		b = sendState == 0;
		return b;
	}

	public boolean isSending() {
		// sendState 2 marks the row as still sending.
		boolean b;
		b = sendState == 2;
		return b;
	}

	public boolean isServiceToConfigInfo() {
		boolean b;
		b = flag == 7;
		return b;
	}

	public boolean isServiceToProtocol() {
		boolean b;
		b = flag == 4;
		return b;
	}

	/**
	 * 发送文件,没有未读
	 * 
	 * @return
	 */
	public boolean isUnLoad() {
		// Checks for sendState 3.
		boolean b;
		b = sendState == 3;
		return b;
	}

	/**
	 * @param isAnim
	 *            the isAnim to set
	 */
	public void setAnim(boolean isAnim) {
		this.isAnim = isAnim;
	}

	public void setChatDate(long chatDate) {
		this.chatDate = chatDate;
	}

	/**
	 * @param chatState
	 *            the chatState to set
	 */
	public void setChatState(int chatState) {
		this.chatState = chatState;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setContent_type(int content_type) {
		this.content_type = content_type;
	}

	public void setFileProgress(int fileProgress) {
		this.fileProgress = fileProgress;
	}
	/**
	 * @param flag
	 *            the flag to set
	 */
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public void setGroupID(int groupID) {
		this.groupID = groupID;
	}

	/**
	 * @param sendState
	 *            the sendState to set
	 */
	public void setSendState(int sendState) {
		this.sendState = sendState;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setView(Object view) {
		this.view = view;
	}

	/**
	 * @param _id
	 *            the _id to set
	 */
	public void set_id(int _id) {
		this._id = _id;
	}
	public void setuType(int uType) {
		this.uType = uType;
	}

	public void update(Context context){
		// Delegates to ChatLogDBHelper, which chooses the columns and the row match.
		ChatLogDBHelper.update(this);
	}
	public void updateGuidByVid(Context context) {
		// Writes this model's guid onto every row with the same uid, not just this one.
		synchronized ("lock") {
			StringBuilder sql = new StringBuilder();
			sql.append("update tb_chatlogs");
			sql.append(" set ").append("guid").append("=?");
			sql.append(" where ").append("uid").append("=")
					.append(getUid());
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getWritableDatabase();
			// The guid is bound as a parameter. An empty guid makes those rows count as guid-less
			// in the visitor queries.
			db.execSQL(sql.toString(), new Object[] { getGuid() });
			db.close();
		}
	}
}
