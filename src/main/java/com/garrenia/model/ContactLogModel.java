/*
 * Holds one row of the tb_contactlog conversation summary table, plus the static queries and
 * writes on that table. Most writers run on BaseDBHelper's thread pool inside synchronized
 * ("lock"). Because string literals are interned, all these blocks share one monitor, which keeps
 * each select-then-insert-or-update step whole. Plain lookups such as getAll and the
 * getContactLogModelBy* methods run on the caller's thread, while the callback variants query on
 * the pool and post the result to GarreNiaApp's handler. reUploadFailLog ties in the nested
 * AsyncTasks, which upload phone, SMS and remark logs and set res to 1 on success.
 */
package com.garrenia.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.conste.ConstGroupType;
import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.data.BaseDBHelper;
import com.garrenia.data.ContactLogDBHelper;
import com.garrenia.iface.IContactlogData;
import com.garrenia.iface.IGarreniaUserData;
import com.garrenia.iface.IPlanDetailData;
import com.garrenia.tool.ConfigInfo;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.JsonAnaly;
import com.garrenia.tool.TimeDateFunction;
import com.garrenia.tool.ToolClass;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 联系人记录
 */
public class ContactLogModel implements Serializable {

	private static final long serialVersionUID = 954389359203922586L;
	/**
	 * Row _id, set by insert and the insertOrUpdate* methods; getContentValues never writes it.
	 */
	private long id;
	/**
	 * Conversation key: the peer's uid for single chats and the group id for msgType 5 and 6 rows.
	 * Built-in entries use negative values: -2 to -7 here, and -999, -1 and -8 for system rows.
	 */
	private int uid;
	private String uname = "";
	private String content = "";
	/**
	 * Stored as _time; the list queries sort on it newest first.
	 */
	private long time;
	/**
	 * Kept at zero or above by setUnread, and summed by the getUnRead* and getSysCount queries.
	 */
	private int unread;
	/**
	 * Entry kind tested by the is* predicates, e.g. 1 phone, 0 and 3 SMS, 4 single chat, 5 group,
	 * 6 discussion.
	 */
	private int msgType;
	/**
	 * Content format read by the isContentType* methods: 1 text, 2 image, 3 voice, 5 file.
	 */
	private int contentType;
	/**
	 * 聊天状态 1:发送 2:接收
	 */
	private int chatState;
	/**
	 * 短信记录来电号码的电话号码
	 */
	private String tel = "";
	/**
	 * 发送结果 1:成功
	 */
	private int res = 0;
	/**
	 * 短信触发请求的状态
	 */
	private int sms_report_res = 0;
	/**
	 * Contact type. Rows with 3 are visitors and are kept out of the unread totals and the main
	 * list; built-in entries use -99.
	 */
	private int uType = 0;
	/**
	 * Visitor conversation key used by the *ByGuid methods; getGuid turns null into an empty
	 * string.
	 */
	private String guid = "";
	private int group_count = 0;// 只针对群，讨论组有效
	/**
	 * In-memory only, like f_face and reSendSms: getContentValues writes none of them.
	 */
	private boolean isRefresh = true;
	private String f_face = "";
	/**
	 * Persisted as fid. It is sent with SMS uploads and is set together with res or sms_report_res
	 * by updateRes and updateSMS_REPORT_RES.
	 */
	private int fid;
	private boolean reSendSms = false; // 是否重发短信

	public ContactLogModel() {
		super();
	}

	public ContactLogModel(int uid, String uname) {
		super();
		this.uid = uid;
		this.uname = uname;
	}

	public ContactLogModel(int uid, int msgType, String uname) {
		super();
		this.msgType = msgType;
		this.uid = uid;
		this.uname = uname;
	}

	/**
	 * Field-by-field constructor used by every factory here; id, res, sms_report_res, guid,
	 * group_count and fid keep their defaults.
	 */
	public ContactLogModel(String content, int contentType, int msgType,
			long time, int uid, String uname, int unread, int chatState,
			String tel, int uType) {
		super();
		this.content = content;
		this.contentType = contentType;
		this.msgType = msgType;
		this.time = time;
		this.uid = uid;
		this.uname = uname;
		this.unread = unread;
		this.chatState = chatState;
		this.tel = tel;
		this.uType = uType;

	}

	/**
	 * Builds a summary row from a chat message and queues its insert-or-update on the pool. The
	 * model is returned at once, so its id is only set later, when the pool task runs. Group and
	 * discussion messages (msgType 5 and 6) are keyed by group id; all others are keyed by the
	 * sender's uid.
	 */
	public static ContactLogModel addContactLogModel(Context context,
			ChatlogModel chatlog, int msgType, int uType) {
		ContactLogModel model = null;

		// For groups, the name and member count come from the stored row if there is one,
		// otherwise from ConcilNode by group id. With neither, uname is empty and group_count is
		// 0.
		if (msgType == 5 || msgType == 6) {// 讨论组或者群消息
			int group_count = 0;
			String uname = "";
			// A message this user sent keeps its plain content and takes the chat log's name; a
			// received one keeps the stored name instead.
			if (chatlog.isChatSendState()) {
				ContactLogModel dbModel = ContactLogModel
						.getContactLogModelByMsgType(GarreNiaApp.instance
								.getApplicationContext(), chatlog.getGroupID(),
								chatlog.getFlag());

				if (dbModel != null) {
					uname = chatlog.getUserName();// 群名称
					group_count = dbModel.getGroup_count();
				} else {
					// msgType 6 looks the node up as a discussion; the other group kind here (5)
					// looks it up as a group.
					ConcilNode node = ConcilNode.getModelByID(
							GarreNiaApp.instance.getApplicationContext(),
							chatlog.getGroupID(), msgType == 6 ? ConstGroupType.T_DICUSS
									: ConstGroupType.T_GROUP);
					if (node != null) {
						uname = node.getName();
						group_count = node.getCounts();
					}
				}
				model = new ContactLogModel(chatlog.getContent(), chatlog
						.getContent_type(), chatlog.getFlag(), chatlog
						.getChatDate(), chatlog.getGroupID(), uname, 0, chatlog
						.getChatState(), "", chatlog.getuType());
			} else {
				ContactLogModel dbModel = ContactLogModel
						.getContactLogModelByMsgType(GarreNiaApp.instance
								.getApplicationContext(), chatlog.getGroupID(),
								chatlog.getFlag());
				if (dbModel != null) {
					uname = dbModel.getUname();// 群名称
					group_count = dbModel.getGroup_count();
				} else {
					ConcilNode node = ConcilNode.getModelByID(
							GarreNiaApp.instance.getApplicationContext(),
							chatlog.getGroupID(), msgType == 6 ? ConstGroupType.T_DICUSS
									: ConstGroupType.T_GROUP);
					if (node != null) {
						uname = node.getName();
						group_count = node.getCounts();
					}

				}
				// Received group text is shown as the sender name, a full-width colon, then the
				// content: user "A" with content "hi" gives "A：hi".
				model = new ContactLogModel(chatlog.getUserName() + "："
						+ chatlog.getContent(), chatlog.getContent_type(),
						chatlog.getFlag(), chatlog.getChatDate(), chatlog
								.getGroupID(), uname, 0,
						chatlog.getChatState(), "", chatlog.getuType());
			}
			model.setGroup_count(group_count);
		} else {// 单聊 微信
			model = new ContactLogModel(chatlog.getContent(), chatlog
					.getContent_type(), chatlog.getFlag(), chatlog
					.getChatDate(), chatlog.getUid(), chatlog.getUserName(), 0,
					chatlog.getChatState(), "", uType);
		}
		// Service messages with uType 3 and a non-empty guid are keyed by guid and msgType. Any
		// other message is keyed by uid and msgType.
		if (ChatlogModel.isServiceToConfigInfo(chatlog.getFlag()) && uType == 3) {
			Log.i(ConfigInfo.GARRENIA_LOGTAG, "更新访客消息：：GUID="
					+ chatlog.getGuid());
			if (!chatlog.getGuid().equals("")) {
				model.setGuid(chatlog.getGuid());
				model.insertOrUpdateChatByGuid(context, msgType);
			} else {
				model.insertOrUpdateChat(context, msgType);
			}
		} else {
			model.insertOrUpdateChat(context, msgType);
		}
		return model;
	}

	public static void addShareMsgCount(Context context) {
		// Increments the SP_SHARE_COUNT preference by one, starting from 0 when the key is unset.
		int count = GarreNiaSharedPreferences.getSharedPreferencesValueToInt(
				ConstSharedPrefeKey.SP_SHARE_COUNT(), context, 0);
		GarreNiaSharedPreferences.setSharedPreferencesValueToInt(
				ConstSharedPrefeKey.SP_SHARE_COUNT(), count + 1, context);
	}

	/***
	 * 删除所有联系人记录
	 * 
	 */
	public static void delete(Context context) {
		// Runs on the pool, so rows may still be present when this method returns.
		BaseDBHelper.getThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				// The interned "lock" literal is the same monitor that every writer in this class
				// takes.
				synchronized ("lock") {
					String sql = MessageFormat.format("delete from {0}",
							"tb_contactlog");
					SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
							.getWritableDatabase();
					db.execSQL(sql);
					db.close();
				}
			}
		});
	}

	/***
	 * 删除指定的联系人记录
	 * 
	 * @param context
	 *            上下文
	 * @param id
	 *            联系人的记录id
	 */
	public static void delete(Context context, final long id) {
		new Runnable() { // 在调用线程上删除：之后的未读数统计读到删除后的表

			@Override
			public void run() {
				synchronized ("lock") {
					// String.valueOf keeps MessageFormat from grouping digits: a Long 1234 passed
					// directly would format as "1,234" in many locales and break the SQL.
					String sql = MessageFormat.format("delete from {0} where {1}={2}",
							"tb_contactlog", "_id",
							String.valueOf(id));
					SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
							.getWritableDatabase();
					db.execSQL(sql);
					db.close();
				}
			}
		}.run();
	}

	/***
	 * 删除指定用户的联系人记录
	 * 
	 * @param uid
	 *            用户id
	 */
	public static void deleteByUid(Context context, final int uid) {
		// Removes every row with this uid, whatever its msgType, on the pool.
		BaseDBHelper.getThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				synchronized ("lock") {
					StringBuilder sb = new StringBuilder();
					sb.append("delete from tb_contactlog where uid = ").append(
							uid);
					SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
							.getWritableDatabase();
					db.execSQL(sb.toString());
					db.close();
				}
			}
		});
	}

	/**
	 * 获取添加客户的联系人记录
	 * 
	 * @return
	 */
	public static ContactLogModel getAddClientModel() {
		// Built-in entry that is never read from the table: uid -4, msgType 17 (isAddClient), one
		// unread, chatState 2, uType -99, timestamped now.
		return new ContactLogModel("马上开始导入客户，给你的客户安个家吧", 1,
				17,
				TimeDateFunction.getCurrTime(),
				-4, "体验-导入客户", 1, 2, "", -99);
	}

	/***
	 * 选择所有联系人记录
	 * 
	 * @param context
	 *            上下文
	 */
	public static List getAll(Context context) {
		// Runs on the caller's thread; the shape of the list is decided by
		// ContactLogDBHelper.getList.
		StringBuilder sb = new StringBuilder();
		sb.append("select * from tb_contactlog");
		List resultlist = ContactLogDBHelper.getList(sb.toString());
		return resultlist;
	}

	/**
	 * 根据guid获取ContactLogModel
	 * 
	 * @param context
	 * @param guid
	 * @return
	 */
	public static ContactLogModel getContactLogModelByGUID(Context context,
			String guid) {
		StringBuilder sb = new StringBuilder();
		sb.append("select * from tb_contactlog");
		// Quotes the guid as an SQL literal by doubling single quotes, so a'b becomes 'a''b'. A
		// null guid becomes the text 'null'.
		sb.append(" where guid=").append(
				"'" + String.valueOf(guid).replace("'", "''") + "'");
		List list = ContactLogDBHelper.getList(sb.toString());
		ContactLogModel model = null;
		// With several matches only the first is returned; with none, the result is null.
		if (list.size() > 0) {
			model = (ContactLogModel) list.get(0);
		}
		return model;
	}

	public static ContactLogModel getContactLogModelByID(Context context, long id) {
		StringBuilder sb = new StringBuilder();
		sb.append("select * from tb_contactlog");
		sb.append(" where _id=").append(id);
		List list = ContactLogDBHelper.getList(sb.toString());
		ContactLogModel model = null;
		if (list.size() > 0) {
			model = (ContactLogModel) list.get(0);
		}
		return model;
	}

	/**
	 * No order by is given, so with several rows of this msgtype the one returned depends on the
	 * table's scan order.
	 */
	public static ContactLogModel getContactLogModelByMsgType(Context context,
			int msgType) {
		StringBuilder sb = new StringBuilder();
		sb.append("select * from tb_contactlog");
		sb.append(" where msgtype = ").append(
				msgType);
		List list = ContactLogDBHelper.getList(sb.toString());
		ContactLogModel model = null;
		if (list.size() > 0) {
			model = (ContactLogModel) list.get(0);
		}
		return model;
	}

	/**
	 * Lookup that addContactLogModel uses to find an existing group row before building the new
	 * one; null when none exists.
	 */
	public static ContactLogModel getContactLogModelByMsgType(Context context,
			int uid, int msgType) {
		StringBuilder sb = new StringBuilder();
		sb.append("select * from tb_contactlog");
		sb.append(" where ").append("uid=").append(
				String.valueOf(uid));
		sb.append(" and ");
		sb.append("msgtype=").append(String.valueOf(msgType));
		List list = ContactLogDBHelper.getList(sb.toString());
		ContactLogModel model = null;
		if (list.size() > 0) {
			model = (ContactLogModel) list.get(0);
		}
		return model;
	}

	/**
	 * First row with this uid, of any msgtype.
	 */
	public static ContactLogModel getContactLogModelByUID(Context context,
			int uid) {
		StringBuilder sb = new StringBuilder();
		sb.append("select * from tb_contactlog");
		sb.append(" where uid=").append(
				String.valueOf(uid));
		List list = ContactLogDBHelper.getList(sb.toString());
		ContactLogModel model = null;
		if (list.size() > 0) {
			model = (ContactLogModel) list.get(0);
		}
		return model;
	}

	/**
	 * The query runs synchronously on the calling thread; only delivery of the list is posted to
	 * GarreNiaApp's handler.
	 */
	public static void getContactLogToIM(final int myuid,
			final IContactlogData.IOnArrayList callback) {
		StringBuilder sb = new StringBuilder();
		sb.append("select * from tb_contactlog");
		sb.append(" where ");
		// When ChatlogModel.isMsgFile(myuid) is true, group (5) and discussion (6) rows are left
		// out, leaving only msgtype 4 or 8.
		if (!ChatlogModel.isMsgFile(myuid)) {
			sb.append("msgtype=5");
			sb.append(" or ");
			sb.append("msgtype=6");
			sb.append(" or ");
		}
		sb.append("msgtype=4");
		sb.append(" or ");
		sb.append("msgtype=8");

		sb.append(" order by _time desc ");
		final ArrayList list = ContactLogDBHelper.getList(sb.toString());
		GarreNiaApp.instance.handler.post(new Runnable() {

			@Override
			public void run() {
				callback.OnArrayList(list);

			}
		});

	}

	/**
	 * 根据guid获取联系人记录的id，没有时返回-1
	 */
	public static int getContactLogUidByGUID(Context context, String guid) {
		// Returns the matching row's _id, not its uid column, and -1 when no row matches. The guid
		// is bound, and String.valueOf makes a null guid match the text "null".
		synchronized ("lock") {
			int uid = -1;
			StringBuilder sb = new StringBuilder();
			sb.append("select _id from tb_contactlog");
			sb.append(" where guid=?");
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getReadableDatabase();
			Cursor cursor = db.rawQuery(sb.toString(),
					new String[] { String.valueOf(guid) });
			if (cursor.moveToFirst()) {
				cursor.moveToFirst();
				uid = cursor.getInt(0);
				cursor.close();
				db.close();
			} else {
				cursor.close();
				db.close();
			}
			return uid;
		}
	}

	/**
	 * 根据msgtype获取计数
	 * 
	 * @param msgType
	 *            类型编号
	 */
	public static void getCountByType(final int msgType,
			final IGarreniaUserData.IOnGetInteger callback) {
		// Counts the rows of one msgtype on the pool, then delivers the number through
		// GarreNiaApp's handler.
		BaseDBHelper.getThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				StringBuilder sb = new StringBuilder();
				sb.append("select count(*) ");
				sb.append(" from tb_contactlog");
				sb.append(" where ");
				sb.append("msgtype").append("=").append(msgType);
				final int typeCount = ContactLogDBHelper.execResultToInt(sb
						.toString());
				GarreNiaApp.instance.handler.post(new Runnable() {

					@Override
					public void run() {
						callback.OnGetInteger(typeCount);
					}
				});

			}
		});
	}

	/**
	 * 查询当前正在访客的联系人 根据最后进入的时间降序
	 * 
	 */
	public static ContactLogModel getCustomerLog(Context context) {
		// Returns the first value in the map built from visitor rows sorted newest first, or null
		// when there are none.
		LinkedHashMap logMaps = null;
		StringBuilder sb = new StringBuilder();
		sb.append("select * from tb_contactlog");
		sb.append(" where ").append("utype=3");
		sb.append(" order by _time desc ");
		logMaps = ContactLogDBHelper.getLinkedHashMap(sb.toString());

		ContactLogModel Model = null;
		if (logMaps != null && logMaps.size() > 0) {
			Model = (ContactLogModel) logMaps.values().toArray()[0];
		}
		return Model;

	}

	/**
	 * 获取失败的轨迹记录
	 */
	public static List getFailTrack(Context context) {
		// Every row whose res is not 1, including never-sent rows with res 0. MessageFormat
		// renders Integer 1 as a plain "1".
		String sql = MessageFormat.format(
				"select * from {0} where {1}!={2}", "tb_contactlog",
				"res", Integer.valueOf(1));
		return ContactLogDBHelper.getList(sql.toString());
	}

	/**
	 * 重新上传失败的电话、短信日志和备注（登录后与备份数据一起补传）
	 */
	public static void reUploadFailLog(Context context) {
		// Phone rows are re-sent as call logs, and SMS rows (msgType 0 or 3) only when they carry
		// a number; other failed kinds are skipped. Each task sets res to 1 only on status 100, so
		// a failed row stays in getFailTrack for the next run.
		for (Object o : getFailTrack(context)) {
			ContactLogModel model = (ContactLogModel) o;
			if (model.isTypePhone()) {
				new AddPhoneLog(model, context).execute();
			} else if (model.isTypeSms() && model.getTel().length() > 0) {
				new AddSMSLogResult(model, context).execute();
			}
		}
		for (Object o : ContactInfo.getFailRemarkLog(context)) {
			// res 5 marks a remark whose upload failed; 0 is a row that never had one to send
			if (((ContactInfo) o).getRes() == 5)
				new AddRemarkLogResult(context, (ContactInfo) o).execute();
		}
	}

	/**
	 * Section header: the key, two spaces, then the count in parentheses, so ("我的群", 3) gives "我的群
	 * (3个)".
	 */
	static String getKeyByCount(String key, int count) {
		StringBuilder sb = new StringBuilder();
		sb.append(key).append("  (");
		sb.append(count).append("个)");

		return sb.toString();
	}

	/**
	 * 获取线性hashmap
	 * 
	 * @param context
	 * @return
	 */
	public static LinkedHashMap getLinkedHashMap(Context context) {
		// All non-visitor rows, newest first. System rows are included, unlike in the paged
		// overload that takes otherItem.
		StringBuilder sb = new StringBuilder();
		sb.append("select * from tb_contactlog");
		sb.append(" where ").append("utype!=3");
		sb.append(" order by _time desc ");
		LinkedHashMap logMaps = ContactLogDBHelper.getLinkedHashMap(sb
				.toString());
		return logMaps;
	}

	/**
	 * 获取线性hashmap
	 * 
	 * @param context
	 * @param offset
	 *            偏移量 从offset开始取
	 * @param limit
	 *            取多少
	 * 
	 * @return
	 */
	public static LinkedHashMap getLinkedHashMap_2(Context context,
			int offset, int limit) {
		// One page of non-visitor rows. SQLite skips offset rows and then returns at most limit
		// rows, so limit 20 and offset 40 give rows 41 to 60.
		StringBuilder sb = new StringBuilder();
		sb.append("select * from tb_contactlog");
		sb.append(" where (").append("utype!=3");
		sb.append(")");
		sb.append(" order by _time desc");
		sb.append(" limit ").append(limit).append(" offset ").append(offset);
		return ContactLogDBHelper.getLinkedHashMap(sb.toString());
	}

	/**
	 * 获取线性hashmap
	 * 
	 * @param context
	 * @param offset
	 *            偏移量 从offset开始取
	 * @param limit
	 *            取多少
	 * @param otherItem
	 *            查询结果追加到此项
	 * @param otherItemLastinfo
	 *            为null时直接查询，否则一并交给查询
	 * @return
	 */
	public static LinkedHashMap getLinkedHashMap_2(Context context,
			int offset, int limit, LinkedHashMap otherItem,
			ContactLogModel otherItemLastinfo) {
		// Same page, but the system uids of getSysLogWhereNO are also excluded. Results are merged
		// into otherItem with putAll, so keys already there are overwritten and otherItem must be
		// non-null; the same map is returned.
		StringBuilder sb = new StringBuilder();
		sb.append("select * from tb_contactlog");
		sb.append(" where (").append("utype!=3");
		sb.append(" and ").append(ContactLogModel.getSysLogWhereNO());
		sb.append(")");
		sb.append(" order by _time desc");
		sb.append(" limit ").append(limit).append(" offset ").append(offset);
		// otherItemLastinfo is passed on to the two-argument helper overload only when it is
		// present.
		if (otherItemLastinfo == null) {
			otherItem.putAll(ContactLogDBHelper.getLinkedHashMap(sb
					.toString()));
		} else {
			otherItem.putAll(ContactLogDBHelper.getLinkedHashMap(sb
					.toString(), otherItemLastinfo));
		}
		return otherItem;
	}

	/**
	 * 获取新手指南
	 */
	public static ContactLogModel getNewGuideModel() {
		// Built-in guide entry: uid -2, msgType 15 (isNewGuide), uType -99, one unread.
		return new ContactLogModel("销售高手教你用EC", 1,
				15,
				TimeDateFunction.getCurrTime(),
				-2, "新手指南", 1, 2, "", -99);
	}

	/**
	 * 获取最近联系用户
	 * 
	 * @param context
	 *            上文
	 * @param rows
	 *            查询条数
	 * @param startIndex
	 *            开始下标
	 */
	public static void getRecentContactUser(final Context context,
			final int rows, final int startIndex, final HashMap crmidList,
			final int ou_leader, final IGarreniaUserData.IOnGetIntegerLinkedHashMap callback) {
		// Queries on the pool and posts the map to GarreNiaApp's handler.
		// ContactLogDBHelper.getClientLinkedHashMap builds the map, using ou_leader and crmidList.
		BaseDBHelper.getThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				StringBuilder sb = new StringBuilder();
				sb.append("select uid,");
				sb.append("msgtype,");
				sb.append("utype,");
				sb.append("group_count,");
				sb.append("_time,");
				sb.append("uname").append(
						",count(distinct uid").append(")");
				sb.append(" from tb_contactlog");
				// group by uid gives one row per uid across all its msgtypes.
				sb.append(" group by uid");
				sb.append(" order by _time desc ");
				// SQLite reads "limit a,b" as offset a, count b, so startIndex 20 and rows 10
				// return the 21st to 30th uid.
				sb.append(" limit ").append(startIndex).append(",").append(rows);
				final LinkedHashMap lm = ContactLogDBHelper.getClientLinkedHashMap(sb
						.toString(), context, ou_leader, crmidList);
				GarreNiaApp.instance.handler.post(new Runnable() {
					
					@Override
					public void run() {
						callback.OnGetIntegerLinkedHashMap(lm);
						
					}
				});
			}
		});
	}

	/**
	 * 最近搜索
	 * 
	 * @param recentSearchUids
	 *            以"|"分隔的"uid,类型"列表
	 */
	public static void getRecentSearch(final String recentSearchUids,
			final IGarreniaUserData.IOnGetLinkedHashMap callback) {
		// Parses a history string such as "12,1|34,2|56,1" into type groups {1:[12,56], 2:[34]}.
		// It then looks up each group and posts a map of headed lists to GarreNiaApp's handler.
		BaseDBHelper.getThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				// A null or empty history returns before anything is posted, so the callback is
				// not called in that case.
				if (recentSearchUids == null || recentSearchUids.equals("")) {
					return;
				}
				final LinkedHashMap recentSearchList = new LinkedHashMap();
				List recentUids = null; // 存放用户uid
				LinkedHashMap recentSearchLinkedMap = new LinkedHashMap(); // 根据类型分组
				// split takes a regex, so the pipe is written as the class [|]; a bare "|" would
				// split between every character.
				String[] uids = recentSearchUids.split("[|]");
				// Only the first 10 entries are read; later ones are ignored.
				int len = uids.length < 10 ? uids.length : 10; // 最多展示历史搜索结果10条
				for (int i = 0; i < len; i++) {
					// Each entry must be "uid,type" with integers. A malformed entry throws
					// NumberFormatException or ArrayIndexOutOfBoundsException on the pool thread,
					// and then nothing is posted.
					int uid = Integer.parseInt(uids[i].split(",")[0]);
					int type = Integer.parseInt(uids[i].split(",")[1]);

					// Keys are autoboxed Integers, so containsKey(1) below finds the entries
					// stored with type 1.
					if (recentSearchLinkedMap.containsKey(type)) {
						((List) recentSearchLinkedMap.get(type)).add(uid);
					} else {
						recentUids = new ArrayList();
						recentUids.add(uid);
						recentSearchLinkedMap.put(type, recentUids);
					}
				}
				// Sections are added in a fixed order: colleagues (1), customers (2), shared
				// customers (5), friends (6), groups (-2), discussions (-1). Other types are
				// dropped, and a lookup that returns nothing adds no section.
				if (recentSearchLinkedMap
						.containsKey(1)) {
					// Colleagues come from EcUserLiteNode, types 2, 5 and 6 from GarreNiaUserNode,
					// and -2 and -1 from ConcilNode.
					List colleagueList = EcUserLiteNode
							.getGarreNiaUserListByIds((List) recentSearchLinkedMap
									.get(1));
					if (colleagueList != null && colleagueList.size() > 0) {
						recentSearchList.put(ContactLogModel.getKeyByCount(
								"我的同事", colleagueList.size()), colleagueList);
					}
				}
				if (recentSearchLinkedMap.containsKey(2)) {
					List crmList = GarreNiaUserNode
							.getGarreNiaUserListByIds((List) recentSearchLinkedMap
									.get(2));
					if (crmList != null && crmList.size() > 0) {
						recentSearchList
								.put(ContactLogModel.getKeyByCount("我的客户",
										crmList.size()), crmList);
					}
				}
				if (recentSearchLinkedMap
						.containsKey(5)) {
					List shareList = GarreNiaUserNode
							.getGarreNiaUserListByIds((List) recentSearchLinkedMap
									.get(5));
					if (shareList != null && shareList.size() > 0) {
						recentSearchList.put(ContactLogModel
								.getKeyByCount("我的共享客户", shareList.size()),
								shareList);
					}
				}
				if (recentSearchLinkedMap
						.containsKey(6)) {
					List friendList = GarreNiaUserNode
							.getGarreNiaUserListByIds((List) recentSearchLinkedMap
									.get(6));
					if (friendList != null && friendList.size() > 0) {
						recentSearchList
								.put(
										ContactLogModel.getKeyByCount("我的好友",
												friendList.size()), friendList);
					}

				}
				if (recentSearchLinkedMap
						.containsKey(-2)) {
					List groupList = ConcilNode
							.getGarreNiaUserListByIds((List) recentSearchLinkedMap
									.get(-2));
					if (groupList != null && groupList.size() > 0) {
						recentSearchList.put(ContactLogModel.getKeyByCount(
								"我的群", groupList.size()), groupList);
					}
				}

				if (recentSearchLinkedMap
						.containsKey(-1)) {
					List discussionList = ConcilNode
							.getGarreNiaUserListByIds((List) recentSearchLinkedMap
									.get(-1));
					if (discussionList != null && discussionList.size() > 0) {
						recentSearchList.put(ContactLogModel
								.getKeyByCount("讨论组", discussionList.size()),
								discussionList);
					}
				}
				GarreNiaApp.instance.handler.post(new Runnable() {

					@Override
					public void run() {
						callback.OnGetLinkedHashMap(recentSearchList);

					}
				});
			}
		});

	}

	/**
	 * 获取发送QQ消息的模型
	 */
	public static ContactLogModel getSendQQMsgModel() {
		// Built-in entry: uid -6, msgType 19 (isSendQQMsg), uType -99, one unread.
		return new ContactLogModel("新增了一些客户，跟他们打个招呼", 1,
				19,
				TimeDateFunction.getCurrTime(),
				-6, "体验-发送QQ消息", 1, 2, "", -99);
	}

	/**
	 * 获取发送短信的模型
	 */
	public static ContactLogModel getSendSMSModel() {
		// Built-in entry: uid -5, msgType 18 (isSendSMS), uType -99, one unread.
		return new ContactLogModel("新增了一些客户，跟他们打个招呼", 1,
				18,
				TimeDateFunction.getCurrTime(),
				-5, "体验-发送短信", 1, 2, "", -99);
	}

	/**
	 * 获取分享的条数
	 * 
	 * @param context
	 * @return
	 */
	public static int getShareMsgCount(Context context) {
		// Returns 0 when the preference has never been set.
		return GarreNiaSharedPreferences.getSharedPreferencesValueToInt(
				ConstSharedPrefeKey.SP_SHARE_COUNT(), context, 0);
	}

	/**
	 * 获取分享的uid
	 * 
	 * @param context
	 * @return
	 */
	public static int getShareMsgUid(Context context) {
		return GarreNiaSharedPreferences.getSharedPreferencesValueToInt(
				ConstSharedPrefeKey.SP_SHARE_UID(), context, 0);
	}

	/**
	 * 获取失败的短信触发请求记录
	 */
	public static List getSmsReportFail(Context context) {
		// Rows whose sms_report_res is 3; "==" is SQLite's alias for equality.
		String sql = MessageFormat.format(
				"select * from {0} where {1}=={2}", "tb_contactlog",
				"sms_report_res", Integer.valueOf(3));
		return ContactLogDBHelper.getList(sql.toString());
	}

	/***
	 * 获取系统消息未读总数
	 * 
	 */
	public static int getSysCount() {
		// Sums unread across the system rows, those with uid -999, -1 or -8.
		StringBuilder sb = new StringBuilder();
		sb.append("select sum( unread) from tb_contactlog");
		sb.append(" where ").append(ContactLogModel.getSysLogWhere());
		int count = ContactLogDBHelper.execResultToInt(sb.toString());

		return count;
	}

	/***
	 * 获取系统消息记录
	 */
	public static ContactLogModel getSysLog() {
		// Takes the newest system row and turns it into one summary entry: msgType 21 so isSysMsg
		// is true, unread set to the getSysCount total, and uid -7. The change is in memory only;
		// the result is null when there are no system rows.
		StringBuilder sb = new StringBuilder();
		sb.append("select * from tb_contactlog");
		sb.append(" where ").append(ContactLogModel.getSysLogWhere());
		sb.append(" order by _time desc ");
		List msgLog = ContactLogDBHelper.getList(sb.toString());
		ContactLogModel model = null;
		if (msgLog.size() > 0) {
			model = (ContactLogModel) msgLog.get(0);
			((ContactLogModel) msgLog.get(0))
					.setMsgType(21);
			((ContactLogModel) msgLog.get(0)).setUnread(getSysCount());
			((ContactLogModel) msgLog.get(0))
					.setUid(-7);
			model = (ContactLogModel) msgLog.get(0);
		}
		return model;
	}

	/**
	 * 系统消息where条件
	 * 
	 */
	public static String getSysLogWhere() {
		// Produces "uid=-999 or uid=-1 or uid=-8". It is used alone after where; combined with
		// and, it would need brackets, because and binds tighter than or.
		StringBuilder sb = new StringBuilder();
		sb.append("uid").append("=-999").append(" or ");
		sb.append("uid").append("=-1").append(" or ");
		sb.append("uid").append("=-8");
		return sb.toString();
	}

	/**
	 * 非系统消息where条件
	 * 
	 */
	public static String getSysLogWhereNO() {
		// Negation of getSysLogWhere, joined with and, so it can follow other and terms without
		// brackets.
		StringBuilder sb = new StringBuilder();
		sb.append("uid").append("!=-999").append(" and ");
		sb.append("uid").append(" != -1").append(" and ");
		sb.append("uid").append(" != -8");
		return sb.toString();
	}

	/***
	 * 查询系统消息列表
	 */
	public static void getSysMsgList(
			final IContactlogData.ILinkHashMap callback) {
		// System rows with no order by, queried on the pool and delivered through GarreNiaApp's
		// handler.
		BaseDBHelper.getThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				StringBuilder sb = new StringBuilder();
				sb.append("select * from tb_contactlog");
				sb.append(" where ").append(ContactLogModel.getSysLogWhere());
				final LinkedHashMap msgLog = ContactLogDBHelper.getLinkedHashMap(sb
						.toString());
				GarreNiaApp.instance.handler.post(new Runnable() {
					
					@Override
					public void run() {
						callback.OnHashMap(msgLog);
						
					}
				});
			}
		});
	}

	/**
	 * 获取未读信息总数
	 * 
	 * @param context
	 *            上下文
	 */
	public static int getUnReadCount(Context context) {
		// Total unread over non-visitor rows. Rows at 0 would add nothing anyway, so unread>0 only
		// narrows the scan.
		StringBuilder sb = new StringBuilder();
		sb.append("select ").append("sum(unread)  from tb_contactlog");
		sb.append(" where ").append("unread>0").append(
				" and utype!=3");
		int res = ContactLogDBHelper.execResultToInt(sb.toString());
		return res;
	}

	/***
	 * 获取指定联系人的未读短信数量
	 * 
	 * @param context
	 *            上下文
	 * 
	 * @param uid
	 * @return 未读短信数量
	 */
	public static int getUnReadCount(Context context, int uid) {
		// Reads unread for rows with this uid; when the uid has rows under several msgtypes, the
		// number comes from whichever row ContactLogDBHelper.execResultToInt takes.
		StringBuilder sb = new StringBuilder();
		sb.append("select unread from tb_contactlog");
		sb.append(" where uid=").append(uid);
		int res = ContactLogDBHelper.execResultToInt(sb.toString());
		return res;
	}

	/**
	 * 获取未读信息总数
	 * 
	 * @param context
	 *            上下文
	 * @param callback
	 *            在主线程收到结果
	 */
	public static void getUnReadCount(Context context, final IContactlogData.IOnInteger callback) {
		// Same sum as getUnReadCount(Context), queried on the pool with the result posted to
		// GarreNiaApp's handler.
		BaseDBHelper.getThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				StringBuilder sb = new StringBuilder();
				sb.append("select ").append("sum(unread)  from tb_contactlog");
				sb.append(" where ").append("unread>0")
						.append(" and utype!=3");
				final int res = ContactLogDBHelper.execResultToInt(sb.toString());
				GarreNiaApp.instance.handler.post(new Runnable() {
					
					@Override
					public void run() {
						callback.OnInteger(res);
						
					}
				});
			}
		});

	}

	/**
	 * 获取指定guid聊天用户的未读短信数量
	 * 
	 * @param context
	 *            上下文
	 * 
	 * @param guid
	 * @return 未读短信数量
	 */
	public static int getUnReadCountByGuid(Context context, String guid) {
		// The guid is quoted the same way as in getContactLogModelByGUID.
		StringBuilder sb = new StringBuilder();
		sb.append("select unread from tb_contactlog");
		sb.append(" where guid=").append(
				"'" + String.valueOf(guid).replace("'", "''") + "'");
		int res = ContactLogDBHelper.execResultToInt(sb.toString());
		return res;
	}

	/**
	 * 获取未读信息总数
	 * 
	 * @param context
	 *            上下文
	 */
	public static int getUnReadSum(Context context) {
		// Same total as getUnReadCount(Context), without the unread>0 filter.
		StringBuilder sb = new StringBuilder();
		sb.append("select sum(unread)");
		sb.append(" from tb_contactlog");
		sb.append(" where ").append("utype!=3");

		int res = ContactLogDBHelper.execResultToInt(sb.toString());
		return res;
	}

	/**
	 * 获取有未读消息的访客数
	 * 
	 * @param context
	 *            上下文
	 */
	public static int getUnReadVisitorCount(Context context) {

		// Counts visitors, not messages: two visitors with 3 and 1 unread give 2.
		StringBuilder sb = new StringBuilder();
		sb.append("select ").append("count(*)  from tb_contactlog");
		sb.append(" where utype=3");
		sb.append(" and unread>0");

		int Sum = ContactLogDBHelper.execResultToInt(sb.toString());
		return Sum;

	}

	/**
	 * 获取当前正在访客的联系人 根据最后进入的时间降序
	 * 
	 * @param context
	 *            上下文
	 */
	public static LinkedHashMap getVisitorLog(Context context) {
		// Visitor rows, newest first, keyed by guid through getLinkedHashMapBykeyGUID.
		LinkedHashMap logMaps = null;
		StringBuilder sb = new StringBuilder();
		sb.append("select * from tb_contactlog");
		sb.append(" where utype=3");
		sb.append(" order by _time desc ");
		logMaps = ContactLogDBHelper.getLinkedHashMapBykeyGUID(sb.toString());

		return logMaps;
	}

	/**
	 * 获取当前正在访客的联系人未读总数
	 * 
	 */
	public static int getVisitorUnReadSum(Context context) {
		// Sum of unread over visitor rows only, the complement of getUnReadSum.
		StringBuilder sb = new StringBuilder();
		sb.append("select sum(unread)");
		sb.append(" from tb_contactlog");
		sb.append(" where ").append("utype=3");
		int Sum = ContactLogDBHelper.execResultToInt(sb.toString());
		return Sum;
	}

	/**
	 * 工作待办
	 */
	public static void getWorkWait(final IContactlogData.IOnModel model) {
		// Builds today's range from the date part of now, from date + " 00:00:00" to date + "
		// 23:59:59", and asks PlanDetail for the executed and unexecuted plan counts.
		String date = TimeDateFunction.toDate(TimeDateFunction.getCurrTime());
		StringBuilder sb = new StringBuilder();
		sb.append(date).append(" 23:59:59");
		PlanDetail.getCurrDayPlanTotal(date + " 00:00:00",
				sb.toString(), new IPlanDetailData.IPlanTotal() {

					@Override
					public void OnResult(int unexeNum, int exeNum) {
						// Builds the work-reminder entry (uid -3, msgType 16, uType -99). For
						// example, 2 done and 3 left give "今天已执行2个计划，还有3个未执行", handed on from
						// within PlanDetail's callback.
						StringBuilder sb = new StringBuilder();
						sb.append("今天已执行").append(exeNum).append("个计划，");
						sb.append("还有").append(unexeNum).append("个未执行");
						ContactLogModel model1 = new ContactLogModel(sb
								.toString(), 1,
								16,
								TimeDateFunction.getCurrTime(),
								-3, "工作提醒", 1, 2, "",
								-99);
						model.OnModel(model1);
					}
				});

	}

	/**
	 * 消息类型是即时通讯的状态
	 * 
	 * @param msgType
	 *            类型
	 * @return
	 */
	public static boolean isImMsg(int msgType) {
		// The IM kinds are msgType 4, 5, 6 and 8, the same set getContactLogToIM queries.
		boolean isImMsg = false;
		if (msgType == 4
				|| msgType == 5
				|| msgType == 6
				|| msgType == 8) {
			isImMsg = true;
		}
		return isImMsg;
	}

	/**
	 * Overwrites the share counter that addShareMsgCount increments.
	 */
	public static void setShareMsgCount(Context context, int count) {
		GarreNiaSharedPreferences.setSharedPreferencesValueToInt(
				ConstSharedPrefeKey.SP_SHARE_COUNT(), count, context);
	}

	public static void setShareMsgUid(Context context, int uid) {
		GarreNiaSharedPreferences.setSharedPreferencesValueToInt(
				ConstSharedPrefeKey.SP_SHARE_UID(), uid, context);
	}

	/**
	 * 将收到的消息转换成聊天汇总模型
	 * 
	 * @param model
	 *            消息模型
	 * @return 聊天汇总模型
	 */
	public static ContactLogModel toContactLogModel(ChatlogModel model,
			ContactLogModel dbModel) {
		// dbModel must be non-null, since every branch reads from it. Nothing is written to the
		// database.
		ContactLogModel logModel = null;
		if (model.getFlag() == 5 || model.getFlag() == 6) {// 讨论组或者群消息
			String uname = "";
			int group_count = 0;
			// As in addContactLogModel, sent group messages keep plain content and the message's
			// name; received ones get the sender prefix and the stored name.
			if (model.isChatSendState()) {
				uname = model.getUserName();// 群名称
				group_count = dbModel.getGroup_count();
				logModel = new ContactLogModel(model.getContent(), model
						.getContent_type(), model.getFlag(),
						model.getChatDate(), model.getGroupID(), uname, 0,
						model.getChatState(), "", model.getuType());
			} else {
				uname = dbModel.getUname();// 群名称
				group_count = dbModel.getGroup_count();
				logModel = new ContactLogModel(model.getUserName() + "："
						+ model.getContent(), model.getContent_type(), model
						.getFlag(), model.getChatDate(), model.getGroupID(),
						uname, 0, model.getChatState(), "", model.getuType());
			}
			logModel.setGroup_count(group_count);
		} else {// 单聊
			// Single chats take uType from dbModel, not from the message.
			logModel = new ContactLogModel(model.getContent(), model
					.getContent_type(), model.getFlag(), model.getChatDate(),
					model.getUid(), model.getUserName(), 0, model
							.getChatState(), "", dbModel.getuType());
		}
		logModel.setTime(model.getChatDate());
		return logModel;

	}

	public static void updateByContactType(Context context,
			final int uid, final int contactType) {
		// Sets utype on every row with this uid, on the pool.
		BaseDBHelper.getThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				synchronized ("lock") {
					StringBuilder sb = new StringBuilder();
					sb.append("update tb_contactlog");
					sb.append(" set ").append("utype=")
							.append(contactType);
					sb.append(" where uid=")
							.append(uid);
					SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
							.getWritableDatabase();
					db.execSQL(sb.toString());
					db.close();
				}
			}
		});

	}

	/**
	 * 修改联系人名称并存储数据库
	 * 
	 * @param byUid
	 * @param content
	 *            新名称
	 */
	public static void updateByContactUserName(Context context, final int byUid,
			final String content) {
		// The name is a bound argument, so quotes in it need no escaping; the uid is an int
		// appended directly.
		BaseDBHelper.getThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				synchronized ("lock") {
					StringBuilder sb = new StringBuilder();
					sb.append("update tb_contactlog");
					sb.append(" set ").append("uname=?");
					sb.append(" where uid=").append(byUid);
					String[] args = { content };
					SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
							.getWritableDatabase();
					db.execSQL(sb.toString(), args);
					db.close();
				}
			}
		});
	}

	/**
	 * 修改联系人名称及群成员数并存储数据库
	 * 
	 * @param byUid
	 * @param content
	 *            新名称
	 * @param userCount
	 *            群成员数
	 */
	public static void updateByContactUserName(Context context, final int byUid,
			final String content, final int userCount) {
		// Also sets group_count on every row with this uid.
		BaseDBHelper.getThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				synchronized ("lock") {
					StringBuilder sb = new StringBuilder();
					sb.append("update tb_contactlog");
					sb.append(" set ").append("uname=?, ").append(
							"group_count=").append(userCount);
					sb.append(" where uid=").append(byUid);
					Object[] args = { content };
					SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
							.getWritableDatabase();
					db.execSQL(sb.toString(), args);
					db.close();
				}
			}
		});
	}

	/**
	 * 查询_id为0的记录，出错时返回0
	 */
	public static int updateDataBaseVersion(Context context) {
		// Any exception from the query is swallowed and leaves the result at 0.
		int version = 0;
		try {
			String sql = MessageFormat.format(
					"select {0} from {1} where {2}={3}", "_id",
					"tb_contactlog", "_id", Integer.valueOf(0));
			version = ContactLogDBHelper.execResultToInt(sql.toString());
		} catch (Exception e) {
		}
		return version;
	}

	/**
	 * 修改res数据
	 * 
	 * @param contactId
	 *            contactid
	 * @param res
	 *            短信发送结果
	 * @param fid
	 */
	public static void updateRes(Context context, final int contactId,
			final int res, final int fid) {
		// Sets res and fid for one row by _id, on the pool. The values go through String.valueOf
		// so that MessageFormat adds no digit grouping.
		BaseDBHelper.getThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				synchronized ("lock") {
					String sql = MessageFormat.format(
							"update {0} set {1}={2},{3}={4} where {5}={6}",
							"tb_contactlog", "res",
							String.valueOf(res), "fid", String
									.valueOf(fid), "_id", String
									.valueOf(contactId));
					SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
							.getWritableDatabase();
					db.execSQL(sql);
					db.close();
				}
			}
		});
	}

	/**
	 * 修改sms_report_res数据
	 * 
	 * @param contactId
	 * @param sms_report_res
	 * @param fid
	 */
	public static void updateSMS_REPORT_RES(Context context,
			final int contactId, final int sms_report_res, final int fid) {
		// Sets sms_report_res and fid for one row by _id, on the pool; getSmsReportFail reads the
		// rows whose value is 3.
		BaseDBHelper.getThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				synchronized ("lock") {
					StringBuilder sb = new StringBuilder();
					sb.append("update tb_contactlog");
					sb.append(" set sms_report_res=").append(sms_report_res);
					sb.append(",").append("fid=").append(
							fid);
					sb.append(" where _id=")
							.append(contactId);
					SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
							.getWritableDatabase();
					db.execSQL(sb.toString());
					db.close();
				}
			}
		});

	}

	/**
	 * 设置未读信息数量
	 * 
	 * @param byUid
	 *            用户id
	 * @param count
	 *            未读数量
	 */
	public static void updateUnReadCount(Context context, final int byUid,
			final int count) {
		// Sets unread on every row with this uid. The count is written as given, without
		// setUnread's clamp to zero.
		BaseDBHelper.getThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				synchronized ("lock") {
					StringBuilder sb = new StringBuilder();
					sb.append("update tb_contactlog");
					sb.append(" set unread=")
							.append(String.valueOf(count));
					sb.append(" where uid=")
							.append(byUid);
					SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
							.getWritableDatabase();
					db.execSQL(sb.toString());
					db.close();
				}
				
			}
		});

	}

	/**
	 * 设置未读信息数量
	 * 
	 * @param guid
	 * @param count
	 *            未读数量
	 * @return 更新的行数
	 */
	public static int updateUnReadCountByGUID(Context context, String guid,
			int count) {
		// Runs on the caller's thread with the guid bound. It returns the number of rows db.update
		// changed, which is 0 when no row has this guid.
		synchronized ("lock") {
			StringBuilder sb = new StringBuilder();
			sb.append("update tb_contactlog");
			sb.append(" set unread=").append(
					String.valueOf(count));
			sb.append(" where guid=").append(
					guid);
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("unread", String.valueOf(count));
			int id = db.update("tb_contactlog", values, "guid= ?", new String[] { guid });
			db.close();
			return id;
		}
	}

	/**
	 * @return chatState
	 * @see ContactLogModel#chatState
	 */
	public int getChatState() {
		return chatState;
	}

	/**
	 * @return content
	 * @see ContactLogModel#content
	 */
	public String getContent() {
		return content;
	}

	/**
	 * @return contentType
	 * @see ContactLogModel#contentType
	 */
	public int getContentType() {
		return contentType;
	}

	/**
	 * @return contentValues
	 */
	public ContentValues getContentValues() {
		// Maps the fields to 15 table columns; id, f_face, isRefresh and reSendSms are not
		// included.
		ContentValues values = new ContentValues();
		values.put("content", getContent());
		values.put("content_type", getContentType());
		values.put("msgtype", getMsgType());
		values.put("_time", getTime());
		values.put("uid", getUid());
		values.put("uname", getUname());
		values.put("unread", getUnread());
		values.put("chatstate", getChatState());
		values.put("tel", getTel());
		values.put("res", getRes());
		values.put("utype", getuType());
		values.put("sms_report_res", getSms_report_res());
		values.put("guid", getGuid());
		values.put("group_count", getGroup_count());
		values.put("fid", getFid());
		return values;
	}

	public String getF_face() {
		return f_face;
	}

	/**
	 * @return fid
	 * @see ContactLogModel#fid
	 */
	public int getFid() {
		return fid;
	}

	public int getGroup_count() {
		return group_count;
	}

	/**
	 * @return guid
	 * @see ContactLogModel#guid
	 */
	public String getGuid() {
		// Null is replaced by "" in the field itself, so the *ByGuid writers never bind null.
		if (guid == null) {
			guid = "";
		}
		return guid;
	}

	/**
	 * @return id
	 * @see ContactLogModel#id
	 */
	public long getId() {
		return id;
	}
	
	public String getModelF_face(Context context){
		String f_face = "";
		// uType 1 reads f_face through EcUserLiteNode; every other uType goes through
		// GarreNiaUserNode. Runs on the caller's thread.
		if(getuType() == 1){
			f_face = EcUserLiteNode.getEcUserLiteColuNameByUidString(context, getUid(), "f_face");
		}else{
			f_face = GarreNiaUserNode.getUserLiteModelColuNameByUID(context, getUid(), getuType(), "f_face");
		}
		return f_face;
	}
	
	public void getModelF_face(final Context context,final IContactlogData.IOnString callback){
		// Looks up the avatar on the pool and posts the value to GarreNiaApp's handler from either
		// branch; this model's own f_face field is not changed.
		BaseDBHelper.getThreadPool().execute(new Runnable() {
			
			@Override
			public void run() {
				String f_face = "";
				if(getuType() == 1){
					f_face = EcUserLiteNode.getEcUserLiteColuNameByUidString(context, getUid(), "f_face");
					final String f_face2 = f_face;
					GarreNiaApp.instance.handler.post(new Runnable() {
						
						@Override
						public void run() {
							callback.OnString(f_face2);
							
						}
					});

				}else{
					f_face = GarreNiaUserNode.getUserLiteModelColuNameByUID(context, getUid(), getuType(), "f_face");
					final String f_face2 = f_face;
					GarreNiaApp.instance.handler.post(new Runnable() {
						
						@Override
						public void run() {
							callback.OnString(f_face2);
							
						}
					});
				}
				
			}
		});
	}

	/**
	 * @return msgType
	 * @see ContactLogModel#msgType
	 */
	public int getMsgType() {
		return msgType;
	}

	/**
	 * @return res
	 * @see ContactLogModel#res
	 */
	public int getRes() {
		return res;
	}

	/**
	 * @return sms_report_res
	 * @see ContactLogModel#sms_report_res
	 */
	public int getSms_report_res() {
		return sms_report_res;
	}

	/**
	 * @return tel
	 * @see ContactLogModel#tel
	 */
	public String getTel() {
		// A null number reads as "", which reUploadFailLog's length check relies on.
		return tel == null ? "" : tel;
	}

	/**
	 * @return time
	 * @see ContactLogModel#time
	 */
	public long getTime() {
		return time;
	}

	/**
	 * @return uid
	 * @see ContactLogModel#uid
	 */
	public int getUid() {
		return uid;
	}

	/**
	 * @return uname
	 * @see ContactLogModel#uname
	 */
	public String getUname() {
		return uname;
	}

	/**
	 * @return unread
	 * @see ContactLogModel#unread
	 */
	public int getUnread() {
		return unread;
	}

	/**
	 * @return uType
	 * @see ContactLogModel#uType
	 */
	public int getuType() {
		return uType;
	}

	/***
	 * 插入联系人记录
	 * 
	 * @param context
	 *            上下文
	 */
	public void insert(Context context) {
		// Inserts on the caller's thread through ContactLogDBHelper and keeps the returned id.
		id = ContactLogDBHelper.insert(this);
	}

	/**
	 * 插入或更新会话记录
	 * 
	 * @param msgType
	 *            消息类型
	 */
	public void insertOrUpdateChat(Context context, final int msgType) {
		// Upsert keyed by uid and msgType on the pool. The select and the write sit in one "lock"
		// block, so two such calls for the same key run one after the other. This model's id is
		// set only when the task runs.
		BaseDBHelper.getThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				synchronized ("lock") {
					long id = -1;
					StringBuilder sb = new StringBuilder();
					sb.append("select _id from tb_contactlog");
					sb.append(" where uid").append("=")
							.append(getUid());
					sb.append(" and ");
					sb.append("msgtype=").append(
							String.valueOf(msgType));

					SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
							.getReadableDatabase();
					Cursor cursor = db.rawQuery(sb.toString(), null);
					// A found row with _id 0 or less is treated as absent, and a new row is
					// inserted instead.
					if (cursor.moveToFirst()) {
						cursor.moveToFirst();
						id = cursor.getInt(0);
						if (id > 0) {
							// The update hits every row that matches uid and msgType; id keeps the
							// first one found.
							db.update("tb_contactlog", getContentValues(),
									"uid=? and msgType=?",
									new String[] { String.valueOf(getUid()),
											String.valueOf(msgType) });
							setId(id);
						} else {
							id = db.insert("tb_contactlog", null,
									getContentValues());
							setId(id);
						}
					} else {
						id = db.insert("tb_contactlog", null,
								getContentValues());
						setId(id);
					}
					cursor.close();
					db.close();
				}
				
			}
		});

	}

	/**
	 * 根据GUID插入或更新会话记录
	 * 
	 * @param context
	 * @param msgType
	 *            消息类型
	 */
	public void insertOrUpdateChatByGuid(Context context, final int msgType) {
		// Same upsert keyed by guid and msgType. The guid is bound, so quotes in it need no
		// escaping.
		BaseDBHelper.getThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				synchronized ("lock") {
					long id = -1;
					StringBuilder sb = new StringBuilder();
					sb.append("select _id from tb_contactlog");
					sb.append(" where guid").append("=?");
					sb.append(" and ");
					sb.append("msgtype=").append(
							String.valueOf(msgType));
					SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
							.getReadableDatabase();
					Cursor cursor = db.rawQuery(sb.toString(),
							new String[] { getGuid() });
					if (cursor.moveToFirst()) {
						cursor.moveToFirst();
						id = cursor.getLong(0);
						if (id > 0) {
							db.update("tb_contactlog",
									getContentValues(), "guid=? and msgType=?",
									new String[] { String.valueOf(getGuid()),
											String.valueOf(msgType) });
							setId(id);
						} else {
							id = db.insert("tb_contactlog", null,
									getContentValues());
							setId(id);
						}
					} else {
						id = db.insert("tb_contactlog", null,
								getContentValues());
						setId(id);
					}
					cursor.close();
					db.close();
				}
				
			}
		});

	}

	/**
	 * 根据msgType插入或更新会话记录
	 * 
	 * @param msgType
	 *            消息类型
	 */
	public void insertOrUpdateChatByMsgType(Context context, final int msgType) {
		// Keyed by msgtype alone: every existing row of that kind is overwritten with this model's
		// values, whatever its uid.
		new Runnable() { // 在调用线程上写入：之后的未读数统计读到这一行

			@Override
			public void run() {
				synchronized ("lock") {
					long id = -1;
					StringBuilder sb = new StringBuilder();
					sb.append("select _id from tb_contactlog");
					sb.append(" where msgtype");
					sb.append(" = ").append(String.valueOf(msgType));
					SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
							.getReadableDatabase();
					Cursor cursor = db.rawQuery(sb.toString(), null);
					if (cursor.moveToFirst()) {
						cursor.moveToFirst();
						id = cursor.getLong(0);
						if (id > 0) {
							db.update("tb_contactlog",
									getContentValues(), " msgType=?", new String[] { String
											.valueOf(msgType) });
							setId(id);
						} else {
							id = db.insert("tb_contactlog", null,
									getContentValues());
							setId(id);
						}
					} else {
						id = db.insert("tb_contactlog", null,
								getContentValues());
						setId(id);
					}
					cursor.close();
					db.close();
				}
				
			}
		}.run();

	}

	/**
	 * 根据Uid插入或更新会话记录
	 * 
	 * @param contactLogModel
	 *            提供uid的记录
	 * @return 是否为更新
	 */
	public boolean insertOrUpdateChatByUid(Context context,
			ContactLogModel contactLogModel) {
		// Runs on the caller's thread. The key uid comes from contactLogModel, but the values
		// written are this model's. It returns true for an update and false for an insert, and the
		// update covers every row with that uid, of any msgtype.
		synchronized ("lock") {
			long id = -1;
			boolean isUpdata = true;
			StringBuilder sb = new StringBuilder();
			sb.append("select _id from tb_contactlog");
			sb.append(" where uid");
			sb.append(" = ").append(contactLogModel.getUid());
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getReadableDatabase();
			Cursor cursor = db.rawQuery(sb.toString(), null);
			if (cursor.moveToFirst()) {
				id = cursor.getLong(0);
				if (id > 0) {
					db.update("tb_contactlog", getContentValues(), " uid=?",
							new String[] { String
							.valueOf(contactLogModel.getUid()) });
					setId(id);
				} else {
					id = db.insert("tb_contactlog", null,
							getContentValues());
					setId(id);
					isUpdata = false;
				}
			} else {
				id = db.insert("tb_contactlog", null, getContentValues());
				setId(id);
				isUpdata = false;
			}
			cursor.close();
			db.close();
			return isUpdata;
		}

	}

	public boolean isAddClient() {
		return msgType == 17;
	}

	/**
	 * 是否要加入条目的系统消息
	 * 
	 * @return 是否为加入条目的系统消息
	 */
	public boolean isAddItemSysMsg() {
		// Broadcast (13), share (20) and msgType 22 entries.
		return msgType == 13
				|| msgType == 22
				|| msgType == 20;
	}

	/**
	 * 聊天汇总内容是否被替换为文字信息 true:是
	 */
	public boolean isContentReplace() {
		// True for every msgType except 0, 1, 3, 10, 12 and 14: 4 gives true, 1 gives false.
		return msgType != 0 && msgType != 1 && msgType != 3
				&& msgType != 12 && msgType != 14 && msgType != 10;
	}

	/**
	 * 聊天内容的格式是否为文件类型
	 */
	public boolean isContentTypeFile() {
		return getContentType() == 5;
	}

	/**
	 * 聊天内容的格式是否为图片类型
	 */
	public boolean isContentTypeImage() {
		return getContentType() == 2;
	}

	/**
	 * 聊天内容的格式是否为文字类型
	 */
	public boolean isContentTypeText() {
		return getContentType() == 1;
	}

	/**
	 * 聊天内容的格式是否为语音类型
	 */
	public boolean isContentTypeVoice() {
		return getContentType() == 3;
	}

	/**
	 * 消息类型是即时通讯的状态
	 * 
	 * @return
	 */
	public boolean isImMsg() {
		// Same set as the static isImMsg.
		boolean isImMsg = false;
		if (msgType == 4
				|| msgType == 5
				|| msgType == 6
				|| msgType == 8) {
			isImMsg = true;
		}
		return isImMsg;
	}

	public boolean isNewGuide() {
		return msgType == 15;
	}

	/**
	 * @return reSendSms
	 * @see ContactLogModel#reSendSms
	 */
	public boolean isReSendSms() {
		return reSendSms;
	}

	/**
	 * 消息是否为接收到的聊天状态
	 * 
	 * @return
	 */
	public boolean isReceiveChatState() {
		return this.chatState == 2;
	}

	/**
	 * @return isRefresh
	 * @see ContactLogModel#isRefresh
	 */
	public boolean isRefresh() {
		return isRefresh;
	}

	/**
	 * 消息是否为发送的聊天状态
	 * 
	 * @return
	 */
	public boolean isSendChatState() {
		return this.chatState == 1;
	}

	public boolean isSendQQMsg() {
		return msgType == 19;
	}

	public boolean isSendSMS() {
		return msgType == 18;
	}

	public boolean isShareMsg() {
		return msgType == 20;
	}

	/**
	 * 是否系统消息
	 */
	public boolean isSysMsg() {
		// 21 is the type getSysLog gives to its summary entry.
		return msgType == 21;
	}

	/**
	 * 消息是否为广播
	 */
	public boolean isTypeBroadCast() {
		return this.msgType == 13;
	}

	public boolean isTypeCompanyCall() {
		return this.msgType == 12;
	}

	/**
	 * 消息是否为讨论组聊天记录
	 */
	public boolean isTypeDiscussChat() {
		return this.msgType == 6;
	}

	/**
	 * 消息是否为群聊聊天记录
	 */
	public boolean isTypeGroupChat() {
		return this.msgType == 5;
	}

	/**
	 * 是否是群短信
	 * 
	 * @return 是否为群短信
	 */
	public boolean isTypeGroupSms() {
		return getMsgType() == 3;
	}

	/**
	 * 是否是电话通话
	 * 
	 * @return 是否为电话通话
	 */
	public boolean isTypePhone() {
		return getMsgType() == 1;
	}

	public boolean isTypeQQ() {
		return this.msgType == 10;
	}

	/**
	 * 是否是单聊消息
	 * 
	 * @return 是否为单聊
	 */
	public boolean isTypeSingleChat() {
		return getMsgType() == 4;
	}

	/**
	 * 是否是短信
	 * 
	 * @return 是否为sms
	 */
	public boolean isTypeSms() {
		// Group SMS (3) also counts as SMS, so isTypeGroupSms implies isTypeSms.
		return getMsgType() == 0
				|| getMsgType() == 3;
	}

	/**
	 * 是否是访客消息
	 * 
	 * @return 是否为访客消息
	 */
	public boolean isTypeVistor() {
		return this.getMsgType() == 7;
	}

	public boolean isVisitRecord() {
		return getMsgType() == 14;
	}

	public boolean isWXTIP() {
		return msgType == 22;
	}

	/**
	 * 是否是工作待办
	 * 
	 * @return 是否为工作待办
	 */
	public boolean isWorkWait() {
		return msgType == 16;
	}

	public void setChatState(int chatState) {
		this.chatState = chatState;
	}

	/**
	 * @param content
	 * @see ContactLogModel#content
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * @param contentType
	 * @see ContactLogModel#contentType
	 */
	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public void setF_face(String f_face) {
		this.f_face = f_face;
	}

	/**
	 * @param fid
	 * @see ContactLogModel#fid
	 */
	public void setFid(int fid) {
		this.fid = fid;
	}

	public void setGroup_count(int group_count) {
		this.group_count = group_count;
	}

	/**
	 * @param guid
	 * @see ContactLogModel#guid
	 */
	public void setGuid(String guid) {
		this.guid = guid;
	}

	/**
	 * @param id
	 * @see ContactLogModel#id
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * @param msgType
	 * @see ContactLogModel#msgType
	 */
	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	/**
	 * @param reSendSms
	 * @see ContactLogModel#reSendSms
	 */
	public void setReSendSms(boolean reSendSms) {
		this.reSendSms = reSendSms;
	}

	/**
	 * @param isRefresh
	 * @see ContactLogModel#isRefresh
	 */
	public void setRefresh(boolean isRefresh) {
		this.isRefresh = isRefresh;
	}

	/**
	 * @param res
	 * @see ContactLogModel#res
	 */
	public void setRes(int res) {
		this.res = res;
	}

	/**
	 * @param sms_report_res
	 * @see ContactLogModel#sms_report_res
	 */
	public void setSms_report_res(int sms_report_res) {
		this.sms_report_res = sms_report_res;
	}

	/**
	 * @param tel
	 * @see ContactLogModel#tel
	 */
	public void setTel(String tel) {
		this.tel = tel;
	}

	/**
	 * @param time
	 * @see ContactLogModel#time
	 */
	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * @param uid
	 * @see ContactLogModel#uid
	 */
	public void setUid(int uid) {
		this.uid = uid;
	}

	/**
	 * @param uname
	 * @see ContactLogModel#uname
	 */
	public void setUname(String uname) {
		this.uname = uname;
	}

	/**
	 * @param unread
	 * @see ContactLogModel#unread
	 */
	public void setUnread(int unread) {
		// Clamps negatives to 0: setUnread(-3) stores 0, setUnread(4) stores 4.
		if (unread <= 0) {
			this.unread = 0;
		} else {
			this.unread = unread;
		}
	}

	/**
	 * @param uType
	 * @see ContactLogModel#uType
	 */
	public void setuType(int uType) {
		this.uType = uType;
	}

	@Override
	public String toString() {
		// Lists only id, uid, uname, content, time, unread and msgType.
		return "ContactLogModel [id=" + id + ", uid=" + uid + ", uname="
				+ uname + ", content=" + content + ", time=" + time
				+ ", unread=" + unread + ", msgType=" + msgType + "]";
	}

	/**
	 * Writes through ContactLogDBHelper.update on a new thread, outside the pool; the caller
	 * returns before the row changes. The nested tasks call it from onPostExecute.
	 */
	public void update(final Context context) {

		new Thread() {
			@Override
			public void run() {
				ContactLogDBHelper.update(ContactLogModel.this);
			}
		}.start();
	}


	/***
	 * 添加电话通话结果的异步请求
	 * 
	 * 
	 */
	static class AddPhoneLog extends AsyncTask<Void, Void, ArrayList> {
		ContactLogModel model;
		Context context;

		public AddPhoneLog(ContactLogModel model, Context context) {
			this.model = model;
			this.context = context;
		}

		/**
		 * Nested task used by reUploadFailLog. It parses the content into a PhoneLogModel and
		 * sends uid, duration, number, the formatted start and end times and the local mobile
		 * number; content that does not parse gives null.
		 */
		@Override
		protected ArrayList doInBackground(Void... params) {
			ArrayList list = null;
			PhoneLogModel phoneModel = null;
			phoneModel = PhoneLogModel.getPhoneLogModel(model.getContent());
			if (phoneModel != null) {
				list = JsonAnaly.getAddPhoneLogResult(model.getUid(), String
						.valueOf(phoneModel.getPhoneTimeLeng()), model.getTel(),
						TimeDateFunction.toDateTime(phoneModel.getStartTime()),
						TimeDateFunction.toDateTime(phoneModel.getEndTime()),
						ToolClass.getLocalMobile(context), 0);

			}
			return list;
		}

		@Override
		protected void onPostExecute(ArrayList result) {
			super.onPostExecute(result);
			// Only status 100 sets res to 1 and saves the row; anything else leaves it for the
			// next getFailTrack.
			if (result != null && result.size() > 1) {
				int res = ((Integer) result.get(0)).intValue();
				if (res == 100) {// 成功
					model.setRes(1);
					model.update(context);
				}
			}
		}
	}

	/***
	 * 添加短信结果的异步请求
	 * 
	 * 
	 */
	static class AddSMSLogResult extends AsyncTask<Void, Void, ArrayList> {
		ContactLogModel model;
		Context context;

		public AddSMSLogResult(ContactLogModel model, Context context) {
			this.model = model;
			this.context = context;
		}

		/**
		 * Sends uid, content, number and fid for an SMS row; reUploadFailLog only queues rows that
		 * have a number.
		 */
		@Override
		protected ArrayList doInBackground(Void... params) {
			ArrayList list = null;
			Log.i(ConfigInfo.GARRENIA_LOGTAG, "content:" + model.getContent()
					+ " fid" + model.getFid());
			list = JsonAnaly.getAddSMSLogResult(model.getUid(), model.getContent(),
					model.getTel(), model.getFid());
			return list;
		}

		@Override
		protected void onPostExecute(ArrayList result) {
			super.onPostExecute(result);
			// size() > 1 must hold before element 0 is cast to Integer.
			if (result != null && result.size() > 1) {
				int res = ((Integer) result.get(0)).intValue();
				if (res == 100) {// 成功
					model.setRes(1);
					model.update(context);
				}
			}
		}
	}

	/**
	 * Uploads a ContactInfo remark. The outcome becomes res 1 on status 100 and 5 otherwise, and
	 * reUploadFailLog retries the res 5 rows on its next run.
	 */
	static class AddRemarkLogResult extends AsyncTask<Void, Void, ArrayList> {
		ContactInfo contactInfo;
		Context context;

		public AddRemarkLogResult(Context context,
				ContactInfo contactInfo) {
			this.contactInfo = contactInfo;
			this.context = context;
		}

		@Override
		protected ArrayList doInBackground(Void... parent) {
			ArrayList list = null;
			list = JsonAnaly.getAddRemarkLogResult(contactInfo.getUid(), contactInfo
					.getRemark(), 0, "");
			return list;
		}

		@Override
		protected void onPostExecute(ArrayList result) {
			// A null or one-element result leaves res unchanged.
			if (result != null && result.size() > 1) {
				int res = ((Integer) result.get(0)).intValue(); // 状态
				if (res == 100) {
					res = 1;
				} else {
					res = 5;
				}
				contactInfo.setRes(res);
				contactInfo.update(context);
			}
		}

	}
}
