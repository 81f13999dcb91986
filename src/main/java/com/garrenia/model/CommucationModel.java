/*
 * Defines plain message objects that carry chat text, images, voice, file transfers, presence,
 * call plans and group settings as flat fields with getters and setters. Each nested class is
 * static, so it can be built without an outer instance. Every nested class except CommPlanInForm
 * implements Serializable with a fixed serialVersionUID. No class checks, copies or derives
 * values, with two exceptions: CommuFriendStatus.isPcOnLine compares fields, and Talk.getSendName
 * swaps null for an empty string. Fields a constructor does not take keep Java defaults (0, false
 * or null) until a setter runs, so a getter can return a value nobody set.
 */
package com.garrenia.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds no state of its own. The message types passed between the service and the screens are its
 * nested classes.
 */
public class CommucationModel {


	/**
	 * The constructor requires all four ints, so a fully built instance has no field left
	 * unassigned; a value of 0 here comes from the caller, not from a default.
	 */
	public static class CheckMyContacts implements Serializable {

			/**
			 * A fixed serialVersionUID keeps Java serialization accepting streams written before
			 * fields were added or removed. Changing this number makes instances written earlier
			 * fail to deserialize with InvalidClassException.
			 */
			private static final long serialVersionUID = 7398977504465100382L;
			private int result;
			private int type;
			private int contactID;
			private int crmID;

			public CheckMyContacts(int result, int type, int contactID, int crmID) {
				this.result = result;
				this.type = type;
				this.contactID = contactID;
				this.crmID = crmID;
			}

			public int getContactID() {
				return contactID;
			}

			public int getCrmID() {
				return crmID;
			}

			public int getResult() {
				return result;
			}

			public int getType() {
				return type;
			}

			public void setContactID(int contactID) {
				this.contactID = contactID;
			}

			public void setCrmID(int crmID) {
				this.crmID = crmID;
			}

			public void setResult(int result) {
				this.result = result;
			}

			public void setType(int type) {
				this.type = type;
			}
		}

	/**
	 * This is the only nested class here that does not implement Serializable, so writing it with
	 * ObjectOutputStream throws NotSerializableException.
	 */
	public static class CommPlanInForm {
			private int type;
			private int timeToken;
			/**
			 * The constructor does not take uid, so it reads 0 until setUid is called.
			 */
			private int uid;
			/**
			 * Starts false for every new instance; only setNewEC changes it.
			 */
			private boolean isNewEC = false;

			public CommPlanInForm(int type, int timeToken) {
				super();
				this.type = type;
				this.timeToken = timeToken;
			}

			public int getTimeToken() {
				return timeToken;
			}

			public int getType() {
				return type;
			}

			public int getUid() {
				return uid;
			}

			public boolean isNewEC() {
				return isNewEC;
			}

			public void setNewEC(boolean isNewEC) {
				this.isNewEC = isNewEC;
			}

			public void setTimeToken(int timeToken) {
				this.timeToken = timeToken;
			}

			public void setType(int type) {
				this.type = type;
			}

			public void setUid(int uid) {
				this.uid = uid;
			}
		}

	/**
	 * Both party strings and both ints come from the constructor. The class holds no call logic,
	 * only the values handed to it.
	 */
	public static class CommuCompanyCall implements Serializable {
			private static final long serialVersionUID = -5179757499238424240L;
			/**
			 * Field initializers run before the constructor body, which then overwrites caller and
			 * callee with its arguments. A null argument therefore leaves the field null, not
			 * empty.
			 */
			private String caller = "";
			private String callee = "";
			private int timeToken;
			private int crmid;

			public CommuCompanyCall(String caller, String callee, int timeToken,
					int crmid) {
				this.caller = caller;
				this.callee = callee;
				this.timeToken = timeToken;
				this.crmid = crmid;
			}

			public String getCallee() {
				return callee;
			}

			public String getCaller() {
				return caller;
			}

			public int getCrmid() {
				return crmid;
			}

			public int getTimeToken() {
				return timeToken;
			}

			public void setCallee(String callee) {
				this.callee = callee;
			}

			public void setCaller(String caller) {
				this.caller = caller;
			}

			public void setCrmid(int crmid) {
				this.crmid = crmid;
			}

			public void setTimeToken(int timeToken) {
				this.timeToken = timeToken;
			}
		}

	/**
	 * 文件传送进度
	 */
	public static class CommuFileProgress implements Serializable {
			/*
			 * //1对文件进行加密时 //2请求上传 //3上传中 //4上传完毕 //5请求下载 //6地址链接时
			 */
			private static final long serialVersionUID = -4828979052638557195L;
			private int type;
			private int seq;
			/**
			 * token is a long but seq is an int in this class. FileProgress keeps the same five
			 * fields with seq widened to long.
			 */
			private long token;
			/**
			 * progress and upDataLen are stored exactly as given with no range check, so the
			 * sender alone decides their scale.
			 */
			private int progress;
			private int upDataLen;

			public CommuFileProgress(int type, int seq, long token, int progress,
					int upDataLen) {
				this.type = type;
				this.seq = seq;
				this.token = token;
				this.progress = progress;
				this.upDataLen = upDataLen;
			}

			public int getProgress() {
				return progress;
			}

			public int getSeq() {
				return seq;
			}

			public long getToken() {
				return token;
			}

			public int getType() {
				return type;
			}

			public int getUpDataLen() {
				return upDataLen;
			}

			public void setProgress(int progress) {
				this.progress = progress;
			}

			public void setSeq(int seq) {
				this.seq = seq;
			}

			public void setToken(long token) {
				this.token = token;
			}

			public void setType(int type) {
				this.type = type;
			}

			public void setUpDataLen(int upDataLen) {
				this.upDataLen = upDataLen;
			}
		}

	/**
	 * All five ints come from the constructor. Only isPcOnLine reads them together, and it never
	 * reads platform or mstatus.
	 */
	public static class CommuFriendStatus implements Serializable {

			private static final long serialVersionUID = -6050945680857726310L;
			private int result;
			private int friendID;
			private int pcstatus;
			private int platform;
			private int mstatus;

			public CommuFriendStatus(int result, int friendID, int pcstatus,
					int platform, int mstatus) {
				this.result = result;
				this.friendID = friendID;
				this.pcstatus = pcstatus;
				this.platform = platform;
				this.mstatus = mstatus;
			}

			public int getFriendID() {
				return friendID;
			}

			public int getMstatus() {
				return mstatus;
			}

			public int getPcstatus() {
				return pcstatus;
			}

			public int getPlatform() {
				return platform;
			}

			public int getResult() {
				return result;
			}

			/**
			 * Returns true only when the argument equals the stored friendID and pcstatus is
			 * positive. For example, with friendID 12 and pcstatus 1, isPcOnLine(12) is true and
			 * isPcOnLine(13) is false. With pcstatus 0 or below it is false for any id.
			 */
			public boolean isPcOnLine(int friendId) {
				if (friendId == friendID && pcstatus > 0) {
					return true;
				} else {
					return false;
				}
			}

			public void setFriendID(int friendID) {
				this.friendID = friendID;
			}

			public void setMstatus(int mstatus) {
				this.mstatus = mstatus;
			}

			public void setPcstatus(int pcstatus) {
				this.pcstatus = pcstatus;
			}

			public void setPlatform(int platform) {
				this.platform = platform;
			}

			public void setResult(int result) {
				this.result = result;
			}
		}

	/**
		 * 通话计划
		 */
		public static class CommuPlanChange implements Serializable {

			/**
			 * The class declares no constructor, so Java's default one leaves type 0, the three
			 * strings null and both ints 0. Every field must be filled through setters before a
			 * reader can use it.
			 */
			private static final long serialVersionUID = -7991843086522184579L;

			private byte type;
			private String callName;
			private String mobile;
			private String tagName;
			private int crmid;
			private int planID;

			public String getCallName() {
				return callName;
			}

			public int getCrmid() {
				return crmid;
			}

			public String getMobile() {
				return mobile;
			}

			public int getPlanID() {
				return planID;
			}

			public String getTagName() {
				return tagName;
			}

			public byte getType() {
				return type;
			}

			public void setCallName(String callName) {
				this.callName = callName;
			}

			public void setCrmid(int crmid) {
				this.crmid = crmid;
			}

			public void setMobile(String mobile) {
				this.mobile = mobile;
			}

			public void setPlanID(int planID) {
				this.planID = planID;
			}

			public void setTagName(String tagName) {
				this.tagName = tagName;
			}

			/**
			 * The parameter is a byte, so an int expression needs an explicit cast at the call
			 * site, such as (byte) 2. Values outside -128 to 127 wrap when cast.
			 */
			public void setType(byte type) {
				this.type = type;
			}
		}

	/**
		 * 是否关闭接收某个群组的即时通讯信息
		 */
		public static class CommuShieldGrpDcsMsg implements Serializable {

			private static final long serialVersionUID = 2428990728832853820L;
			private byte type;
			private int groupId;
			private byte pushType;

			/**
			 * type and pushType are bytes, so passing int literals or variables needs a (byte)
			 * cast. Java does not narrow method arguments on its own, even for small constants.
			 */
			public CommuShieldGrpDcsMsg(byte type, int groupId, byte pushType) {
				this.type = type;
				this.groupId = groupId;
				this.pushType = pushType;
			}

			public int getGroupId() {
				return groupId;
			}

			public byte getPushType() {
				return pushType;
			}

			public byte getType() {
				return type;
			}

			public void setGroupId(int groupId) {
				this.groupId = groupId;
			}

			public void setPushType(byte pushType) {
				this.pushType = pushType;
			}

			public void setType(byte type) {
				this.type = type;
			}

		}

	/**
		 * 文件传送请求
		 */
		public static class CommuTransferFile implements Serializable {

			private static final long serialVersionUID = -9041046501655221425L;
			private int flag;
			private int type;
			private int platform;
			/**
			 * The info object is kept by reference and may be null. If RecvFileInfo is not
			 * Serializable, writing an instance whose info is non-null throws
			 * NotSerializableException.
			 */
			private RecvFileInfo info;

			public CommuTransferFile(int flag, int type, int platform,
					RecvFileInfo info) {
				this.flag = flag;
				this.type = type;
				this.platform = platform;
				this.info = info;
			}

			public int getFlag() {
				return flag;
			}

			public RecvFileInfo getInfo() {
				return info;
			}

			public int getPlatform() {
				return platform;
			}

			public int getType() {
				return type;
			}

			public void setFlag(int flag) {
				this.flag = flag;
			}

			public void setInfo(RecvFileInfo info) {
				this.info = info;
			}

			public void setPlatform(int platform) {
				this.platform = platform;
			}

			public void setType(int type) {
				this.type = type;
			}
		}

	/**
	 * Has the same five fields as DownLoadVoice but is a separate type. The two are not
	 * interchangeable, and neither is an instance of the other.
	 */
	public static class DownLoadImage implements Serializable {

			private static final long serialVersionUID = -1899263541782227157L;
			private int uid;
			/**
			 * seq and token are Strings here, unlike the numeric seq and token of the progress
			 * classes, so values move between them only through explicit conversion.
			 */
			private String seq;
			private String token;
			/**
			 * path is stored as given, with no check that it exists or is non-null.
			 */
			private String path;
			private int chatID;

			public DownLoadImage(int uid, String seq, String token, String path,
					int chatID) {
				this.uid = uid;
				this.seq = seq;
				this.token = token;
				this.path = path;
				this.chatID = chatID;
			}

			public int getChatID() {
				return chatID;
			}

			public String getPath() {
				return path;
			}

			public String getSeq() {
				return seq;
			}

			public String getToken() {
				return token;
			}

			public int getUid() {
				return uid;
			}

			public void setChatID(int chatID) {
				this.chatID = chatID;
			}

			public void setPath(String path) {
				this.path = path;
			}

			public void setSeq(String seq) {
				this.seq = seq;
			}

			public void setToken(String token) {
				this.token = token;
			}

			public void setUid(int uid) {
				this.uid = uid;
			}
		}

	/**
	 * Mirrors DownLoadImage field for field. Keep the two in step when one of them gains a field.
	 */
	public static class DownLoadVoice implements Serializable {
			private static final long serialVersionUID = 6945990886744602554L;
			private int uid;
			private String seq;
			private String token;
			private String path;
			private int chatID;

			public DownLoadVoice(int uid, String seq, String token, String path,
					int chatID) {
				this.uid = uid;
				this.seq = seq;
				this.token = token;
				this.path = path;
				this.chatID = chatID;
			}

			public int getChatID() {
				return chatID;
			}

			public String getPath() {
				return path;
			}

			public String getSeq() {
				return seq;
			}

			public String getToken() {
				return token;
			}

			public int getUid() {
				return uid;
			}

			public void setChatID(int chatID) {
				this.chatID = chatID;
			}

			public void setPath(String path) {
				this.path = path;
			}

			public void setSeq(String seq) {
				this.seq = seq;
			}

			public void setToken(String token) {
				this.token = token;
			}

			public void setUid(int uid) {
				this.uid = uid;
			}

		}

	/**
	 * Has the same shape as CommuFileProgress except that seq is a long. The constructor accepts
	 * full long values for both seq and token.
	 */
	public static class FileProgress implements Serializable {

			private static final long serialVersionUID = 9069438876944814816L;
			private int type;
			private long seq;
			private long token;
			private int progress;
			private int upDataLen;

			public FileProgress(int type, long seq, long token, int progress,
					int upDataLen) {
				this.type = type;
				this.seq = seq;
				this.token = token;
				this.progress = progress;
				this.upDataLen = upDataLen;
			}

			public int getProgress() {
				return progress;
			}

			public long getSeq() {
				return seq;
			}

			public long getToken() {
				return token;
			}

			public int getType() {
				return type;
			}

			public int getUpDataLen() {
				return upDataLen;
			}

			public void setProgress(int progress) {
				this.progress = progress;
			}

			/**
			 * Takes an int that is widened to the long field, so a seq above Integer.MAX_VALUE can
			 * be stored only through the constructor.
			 */
			public void setSeq(int seq) {
				this.seq = seq;
			}

			/**
			 * Like setSeq, this widens an int. A token outside int range must come from the
			 * constructor.
			 */
			public void setToken(int token) {
				this.token = token;
			}

			public void setType(int type) {
				this.type = type;
			}

			public void setUpDataLen(int upDataLen) {
				this.upDataLen = upDataLen;
			}
		}

	public static class MyOfflineMsgs implements Serializable {

			private static final long serialVersionUID = 4070095268151883572L;

			private int result;
			private int platform;
			private long sentTime;
			private int type;
			private int flag;
			private int sendID;
			private int recvID;
			/**
			 * Neither constructor sets msgID or msgSeq, so both stay 0 unless setMsgID or
			 * setMsgSeq is called.
			 */
			private int uMsgID;
			private int msgID;
			private int msgSeq;
			private String sendName;
			/**
			 * This is a raw ArrayList, so the compiler does not check element types and readers
			 * must cast each element. The list is stored by reference, not copied, and Java
			 * serialization succeeds only if every element is serializable.
			 */
			private ArrayList msgs;
			private long time;
			private int hdSeq;

			/**
			 * This shorter form leaves uMsgID and hdSeq at 0. The second form takes both as its
			 * last two arguments.
			 */
			public MyOfflineMsgs(int result, int platform, long sentTime,
					int type, int flag, int sendID, int recvID, String sendName,
					ArrayList msgs, long time) {
				this.result = result;
				this.platform = platform;
				this.sentTime = sentTime;
				this.type = type;
				this.flag = flag;
				this.sendID = sendID;
				this.recvID = recvID;
				this.sendName = sendName;
				this.msgs = msgs;
				this.time = time;

			}

			/**
			 * The argument order is recvID then sendName, which is the reverse of
			 * MyOfflineXferMsgs. The types differ, so the compiler rejects a swap.
			 */
			public MyOfflineMsgs(int result, int platform, long sentTime,
					int type, int flag, int sendID, int recvID, String sendName,
					ArrayList msgs, long time, int uMsgID, int hdSeq) {
				super();
				this.result = result;
				this.platform = platform;
				this.sentTime = sentTime;
				this.type = type;
				this.flag = flag;
				this.sendID = sendID;
				this.recvID = recvID;
				this.sendName = sendName;
				this.msgs = msgs;
				this.time = time;
				this.uMsgID = uMsgID;
				this.hdSeq = hdSeq;
			}

			public int getFlag() {
				return flag;
			}

			public int getHdSeq() {
				return hdSeq;
			}

			public int getMsgID() {
				return msgID;
			}

			public int getMsgSeq() {
				return msgSeq;
			}

			public ArrayList getMsgs() {
				return msgs;
			}

			public int getPlatform() {
				return platform;
			}

			public int getRecvID() {
				return recvID;
			}

			public int getResult() {
				return result;
			}

			public int getSendID() {
				return sendID;
			}

			public String getSendName() {
				return sendName;
			}

			public long getSentTime() {
				return sentTime;
			}

			public long getTime() {
				return time;
			}

			public int getType() {
				return type;
			}

			public int getuMsgID() {
				return uMsgID;
			}

			public void setFlag(int flag) {
				this.flag = flag;
			}

			public void setHdSeq(int hdSeq) {
				this.hdSeq = hdSeq;
			}

			public void setMsgID(int msgID) {
				this.msgID = msgID;
			}

			public void setMsgSeq(int msgSeq) {
				this.msgSeq = msgSeq;
			}

			public void setMsgs(ArrayList msgs) {
				this.msgs = msgs;
			}

			public void setPlatform(int platform) {
				this.platform = platform;
			}

			public void setRecvID(int recvID) {
				this.recvID = recvID;
			}

			public void setResult(int result) {
				this.result = result;
			}

			public void setSendID(int sendID) {
				this.sendID = sendID;
			}

			public void setSendName(String sendName) {
				this.sendName = sendName;
			}

			/**
			 * Takes an int that is widened to the long sentTime, so only the constructor can store
			 * a time beyond int range.
			 */
			public void setSentTime(int sentTime) {
				this.sentTime = sentTime;
			}

			public void setTime(long time) {
				this.time = time;
			}

			public void setType(int type) {
				this.type = type;
			}

			public void setuMsgID(int uMsgID) {
				this.uMsgID = uMsgID;
			}

		}

	/**
	 * Carries a file transfer as text in msgs plus an int fileLen instead of the list
	 * MyOfflineMsgs uses. The sender and receiver fields are the same.
	 */
	public static class MyOfflineXferMsgs implements Serializable {

			private static final long serialVersionUID = 4287656243189402661L;
			private int result;
			private int platform;
			private long sentTime;
			private int type;
			private int flag;
			private int sendID;
			private String sendName;
			private int recvID;
			private int uMsgID;
			private int msgID;
			private int msgSeq;
			private String msgs;
			/**
			 * fileLen is an int, so any length it reports is capped at Integer.MAX_VALUE.
			 */
			private int fileLen;
			private long time;
			private int hdSeq;

			/**
			 * Leaves uMsgID, hdSeq, msgID and msgSeq at 0. Only the longer constructor fills
			 * uMsgID and hdSeq.
			 */
			public MyOfflineXferMsgs(int result, int platform, long sentTime,
					int type, int flag, int sendID, String sendName, int recvID,
					String msgs, int fileLen, long time) {
				super();
				this.result = result;
				this.platform = platform;
				this.sentTime = sentTime;
				this.type = type;
				this.flag = flag;
				this.sendID = sendID;
				this.sendName = sendName;
				this.recvID = recvID;
				this.msgs = msgs;
				this.fileLen = fileLen;
				this.time = time;
			}

			/**
			 * Adds uMsgID and hdSeq as the last two arguments. msgID and msgSeq still need their
			 * setters.
			 */
			public MyOfflineXferMsgs(int result, int platform, long sentTime,
					int type, int flag, int sendID, String sendName, int recvID,
					String msgs, int fileLen, long time, int uMsgID, int hdSeq) {
				super();
				this.result = result;
				this.platform = platform;
				this.sentTime = sentTime;
				this.type = type;
				this.flag = flag;
				this.sendID = sendID;
				this.sendName = sendName;
				this.recvID = recvID;
				this.msgs = msgs;
				this.fileLen = fileLen;
				this.time = time;
				this.uMsgID = uMsgID;
				this.hdSeq = hdSeq;
			}

			public int getFileLen() {
				return fileLen;
			}

			public int getFlag() {
				return flag;
			}

			public int getHdSeq() {
				return hdSeq;
			}

			public int getMsgID() {
				return msgID;
			}

			public int getMsgSeq() {
				return msgSeq;
			}

			public String getMsgs() {
				return msgs;
			}

			public int getPlatform() {
				return platform;
			}

			public int getRecvID() {
				return recvID;
			}

			public int getResult() {
				return result;
			}

			public int getSendID() {
				return sendID;
			}

			public String getSendName() {
				return sendName;
			}

			public long getSentTime() {
				return sentTime;
			}

			public long getTime() {
				return time;
			}

			public int getType() {
				return type;
			}

			public int getuMsgID() {
				return uMsgID;
			}

			public void setFileLen(int fileLen) {
				this.fileLen = fileLen;
			}

			public void setFlag(int flag) {
				this.flag = flag;
			}

			public void setHdSeq(int hdSeq) {
				this.hdSeq = hdSeq;
			}

			public void setMsgID(int msgID) {
				this.msgID = msgID;
			}

			public void setMsgSeq(int msgSeq) {
				this.msgSeq = msgSeq;
			}

			public void setMsgs(String msgs) {
				this.msgs = msgs;
			}

			public void setPlatform(int platform) {
				this.platform = platform;
			}

			public void setRecvID(int recvID) {
				this.recvID = recvID;
			}

			public void setResult(int result) {
				this.result = result;
			}

			public void setSendID(int sendID) {
				this.sendID = sendID;
			}

			public void setSendName(String sendName) {
				this.sendName = sendName;
			}

			/**
			 * The int parameter widens into the long field, so large sentTime values can be set
			 * only at construction.
			 */
			public void setSentTime(int sentTime) {
				this.sentTime = sentTime;
			}

			public void setTime(long time) {
				this.time = time;
			}

			public void setType(int type) {
				this.type = type;
			}

			public void setuMsgID(int uMsgID) {
				this.uMsgID = uMsgID;
			}
		}

	/**
	 * Unlike the other talk messages it has no result field. It carries key, seq and token strings
	 * alongside the sender and receiver data.
	 */
	public static class ScreenshotDone implements Serializable {

			private static final long serialVersionUID = -4527276565042099658L;

			private int platform;
			private long sentTime;
			private int type;
			private int flag;
			private int sendID;
			private String sendName;
			private int recvID;
			private int uMsgID;
			private int msgID;
			private int msgSeq;
			private String key;
			private String seq;
			private String token;
			private long time;
			private int hdSeq;

			/**
			 * Takes sentTime as an int that is widened into the long field, and leaves msgSeq,
			 * hdSeq, uMsgID and msgID at 0. The two constructors differ in argument count (11
			 * versus 13), so arity alone picks one.
			 */
			public ScreenshotDone(int platform, int sentTime, int type, int flag,
					int sendID, String sendName, int recvID, String key,
					String seq, String token, long time) {
				super();
				this.platform = platform;
				this.sentTime = sentTime;
				this.type = type;
				this.flag = flag;
				this.sendID = sendID;
				this.sendName = sendName;
				this.recvID = recvID;
				this.key = key;
				this.seq = seq;
				this.token = token;
				this.time = time;
			}

			/**
			 * Sets msgSeq and hdSeq but not uMsgID, unlike the longer constructors of Talk and the
			 * offline classes. After new ScreenshotDone(..., time, 5, 9), getMsgSeq() returns 5
			 * and getuMsgID() returns 0.
			 */
			public ScreenshotDone(int platform, long sentTime, int type, int flag,
					int sendID, String sendName, int recvID, String key,
					String seq, String token, long time, int msgSeq, int hdSeq) {
				super();
				this.platform = platform;
				this.sentTime = sentTime;
				this.type = type;
				this.flag = flag;
				this.sendID = sendID;
				this.sendName = sendName;
				this.recvID = recvID;
				this.key = key;
				this.seq = seq;
				this.token = token;
				this.time = time;
				this.msgSeq = msgSeq;
				this.hdSeq = hdSeq;
			}

			public int getFlag() {
				return flag;
			}

			public int getHdSeq() {
				return hdSeq;
			}

			public String getKey() {
				return key;
			}

			public int getMsgID() {
				return msgID;
			}

			public int getMsgSeq() {
				return msgSeq;
			}

			public int getPlatform() {
				return platform;
			}

			public int getRecvID() {
				return recvID;
			}

			public int getSendID() {
				return sendID;
			}

			public String getSendName() {
				return sendName;
			}

			public long getSentTime() {
				return sentTime;
			}

			public String getSeq() {
				return seq;
			}

			public long getTime() {
				return time;
			}

			public String getToken() {
				return token;
			}

			public int getType() {
				return type;
			}

			public int getuMsgID() {
				return uMsgID;
			}

			public void setFlag(int flag) {
				this.flag = flag;
			}

			public void setHdSeq(int hdSeq) {
				this.hdSeq = hdSeq;
			}

			public void setKey(String key) {
				this.key = key;
			}

			public void setMsgID(int msgID) {
				this.msgID = msgID;
			}

			public void setMsgSeq(int msgSeq) {
				this.msgSeq = msgSeq;
			}

			public void setPlatform(int platform) {
				this.platform = platform;
			}

			public void setRecvID(int recvID) {
				this.recvID = recvID;
			}

			public void setSendID(int sendID) {
				this.sendID = sendID;
			}

			public void setSendName(String sendName) {
				this.sendName = sendName;
			}

			/**
			 * Takes an int widened into the long sentTime, so it cannot restore a value above int
			 * range.
			 */
			public void setSentTime(int sentTime) {
				this.sentTime = sentTime;
			}

			public void setSeq(String seq) {
				this.seq = seq;
			}

			public void setTime(long time) {
				this.time = time;
			}

			public void setToken(String token) {
				this.token = token;
			}

			public void setType(int type) {
				this.type = type;
			}

			public void setuMsgID(int uMsgID) {
				this.uMsgID = uMsgID;
			}
		}

	/**
	 * Only this send type carries a long sendTime and a msg alongside the path. SendTalkVoice has
	 * neither.
	 */
	public static class SendTalkImage implements Serializable {

			private static final long serialVersionUID = -5225993520330300392L;
			private int uid;
			private int flag;
			private int type;
			private String msg;
			private String path;
			private int chatID;
			/**
			 * sendTime is stored as received, and the class does not relate it to any clock.
			 */
			private long sendTime;

			public SendTalkImage(int uid, int flag, int type, String msg,
					String path, int chatID, long sendTime) {
				this.uid = uid;
				this.flag = flag;
				this.type = type;
				this.msg = msg;
				this.path = path;
				this.chatID = chatID;
				this.sendTime = sendTime;

			}

			public int getChatID() {
				return chatID;
			}

			public int getFlag() {
				return flag;
			}

			public String getMsg() {
				return msg;
			}

			public String getPath() {
				return path;
			}

			public long getSendTime() {
				return sendTime;
			}

			public int getType() {
				return type;
			}

			public int getUid() {
				return uid;
			}

			public void setChatID(int chatID) {
				this.chatID = chatID;
			}

			public void setFlag(int flag) {
				this.flag = flag;
			}

			public void setMsg(String msg) {
				this.msg = msg;
			}

			public void setPath(String path) {
				this.path = path;
			}

			public void setSendTime(long sendTime) {
				this.sendTime = sendTime;
			}

			public void setType(int type) {
				this.type = type;
			}

			public void setUid(int uid) {
				this.uid = uid;
			}
		}

	/**
	 * Holds sender and receiver ids and a name as well as the text. The constructor order differs
	 * from the field order, so follow the constructor's parameter list.
	 */
	public static class SendTalkText implements Serializable {

			private static final long serialVersionUID = 3351695756820242710L;
			private int platform;
			private int flag;
			private int type;
			private int sender;
			private String senderName;
			/**
			 * The field name starts with a capital M, which the getter and setter map to getMsg
			 * and setMsg.
			 */
			private String Msg;
			private int receiver;
			private int chatID;

			/**
			 * The arguments run receiver then msg, the reverse of the field declarations. Swapping
			 * two int arguments here would still compile.
			 */
			public SendTalkText(int platform, int flag, int type, int sender,
					String senderName, int receiver, String msg, int chatID) {
				this.platform = platform;
				this.flag = flag;
				this.type = type;
				this.sender = sender;
				this.senderName = senderName;
				this.receiver = receiver;
				this.Msg = msg;
				this.chatID = chatID;
			}

			public int getChatID() {
				return chatID;
			}

			public int getFlag() {
				return flag;
			}

			public String getMsg() {
				return Msg;
			}

			public int getPlatform() {
				return platform;
			}

			public int getReceiver() {
				return receiver;
			}

			public int getSender() {
				return sender;
			}

			public String getSenderName() {
				return senderName;
			}

			public int getType() {
				return type;
			}

			public void setChatID(int chatID) {
				this.chatID = chatID;
			}

			public void setFlag(int flag) {
				this.flag = flag;
			}

			public void setMsg(String msg) {
				// The parameter is lowercase msg and the field is Msg, so the plain assignment
				// reaches the field without this.
				Msg = msg;
			}

			public void setPlatform(int platform) {
				this.platform = platform;
			}

			public void setReceiver(int receiver) {
				this.receiver = receiver;
			}

			public void setSender(int sender) {
				this.sender = sender;
			}

			public void setSenderName(String senderName) {
				this.senderName = senderName;
			}

			public void setType(int type) {
				this.type = type;
			}
		}

	/**
	 * Carries only the ids, flag, type and path. There is no message text or send time, unlike
	 * SendTalkImage.
	 */
	public static class SendTalkVoice implements Serializable {
			private static final long serialVersionUID = -2527993209925106388L;
			private int uid;
			private int flag;
			private int type;
			/**
			 * path is stored as given, and nothing here reads or checks the file.
			 */
			private String path;
			private int chatID;

			public SendTalkVoice(int uid, int flag, int type, String path, int chatID) {
				this.uid = uid;
				this.flag = flag;
				this.type = type;
				this.path = path;
				this.chatID = chatID;

			}

			public int getChatID() {
				return chatID;
			}

			public int getFlag() {
				return flag;
			}

			public String getPath() {
				return path;
			}

			public int getType() {
				return type;
			}

			public int getUid() {
				return uid;
			}

			public void setChatID(int chatID) {
				this.chatID = chatID;
			}

			public void setFlag(int flag) {
				this.flag = flag;
			}

			public void setPath(String path) {
				this.path = path;
			}

			public void setType(int type) {
				this.type = type;
			}

			public void setUid(int uid) {
				this.uid = uid;
			}
		}

	/**
	 * Has the same fields as MyOfflineMsgs except sentTime. msgs is again a raw ArrayList kept by
	 * reference, so the caller's later edits to the list show here.
	 */
	public static class Talk implements Serializable {

			private static final long serialVersionUID = -3795828289854799895L;

			private int result;
			private int platform;
			private int type;
			private int flag;
			private int sendID;
			private int uMsgID;
			/**
			 * Neither constructor sets msgID or msgSeq, so both stay 0 unless their setters run.
			 */
			private int msgID;
			private int msgSeq;
			private int recvID;
			private String sendName;
			private ArrayList msgs;
			private long time;
			private int hdSeq;

			/**
			 * The shorter form leaves uMsgID and hdSeq at 0.
			 */
			public Talk(int result, int platform, int type, int flag, int sendID,
					int recvID, String sendName, ArrayList msgs, long time) {
				this.result = result;
				this.platform = platform;
				this.type = type;
				this.flag = flag;
				this.sendID = sendID;
				this.recvID = recvID;
				this.sendName = sendName;
				this.msgs = msgs;
				this.time = time;
			}

			/**
			 * Sets every field the shorter form sets plus uMsgID and hdSeq. msgID and msgSeq
			 * remain 0.
			 */
			public Talk(int result, int platform, int type, int flag, int sendID,
					int recvID, String sendName, ArrayList msgs, long time,
					int uMsgID, int hdSeq) {
				this.result = result;
				this.platform = platform;
				this.type = type;
				this.flag = flag;
				this.sendID = sendID;
				this.recvID = recvID;
				this.sendName = sendName;
				this.msgs = msgs;
				this.time = time;
				this.uMsgID = uMsgID;
				this.hdSeq = hdSeq;
			}

			public int getFlag() {
				return flag;
			}

			public int getHdSeq() {
				return hdSeq;
			}

			public int getMsgID() {
				return msgID;
			}

			public int getMsgSeq() {
				return msgSeq;
			}

			public ArrayList getMsgs() {
				return msgs;
			}

			public int getPlatform() {
				return platform;
			}

			public int getRecvID() {
				return recvID;
			}

			public int getResult() {
				return result;
			}

			public int getSendID() {
				return sendID;
			}

			public String getSendName() {
				// This is the only getter in these classes that replaces null. After
				// setSendName(null) it returns an empty string, while the same getter in the other
				// classes returns null.
				return null == sendName ? "" : sendName;
			}

			public long getTime() {
				return time;
			}

			public int getType() {
				return type;
			}

			public int getuMsgID() {
				return uMsgID;
			}

			public void setFlag(int flag) {
				this.flag = flag;
			}

			public void setHdSeq(int hdSeq) {
				this.hdSeq = hdSeq;
			}

			public void setMsgID(int msgID) {
				this.msgID = msgID;
			}

			public void setMsgSeq(int msgSeq) {
				this.msgSeq = msgSeq;
			}

			public void setMsgs(ArrayList msgs) {
				this.msgs = msgs;
			}

			public void setPlatform(int platform) {
				this.platform = platform;
			}

			public void setRecvID(int recvID) {
				this.recvID = recvID;
			}

			public void setResult(int result) {
				this.result = result;
			}

			public void setSendID(int sendID) {
				this.sendID = sendID;
			}

			public void setSendName(String sendName) {
				this.sendName = sendName;
			}

			public void setTime(long time) {
				this.time = time;
			}

			public void setType(int type) {
				this.type = type;
			}

			public void setuMsgID(int uMsgID) {
				this.uMsgID = uMsgID;
			}
		}

	/**
	 * Matches MyOfflineXferMsgs without sentTime, msgID or msgSeq. The file data travels as the
	 * msgs string with an int fileLen.
	 */
	public static class XferTalk implements Serializable {

			private static final long serialVersionUID = -754510278695185206L;
			private int result;
			private int platform;
			private int type;
			private int flag;
			private int sendID;
			private String sendName;
			private int recvID;
			private int uMsgID;
			private String msgs;
			private int fileLen;
			private long time;
			private int hdSeq;

			/**
			 * The shorter form leaves uMsgID and hdSeq at 0. The argument order places sendName
			 * before recvID, as in MyOfflineXferMsgs.
			 */
			public XferTalk(int result, int platform, int type, int flag,
					int sendID, String sendName, int recvID, String msgs,
					int fileLen, long time) {
				this.result = result;
				this.platform = platform;
				this.type = type;
				this.flag = flag;
				this.sendID = sendID;
				this.sendName = sendName;
				this.recvID = recvID;
				this.msgs = msgs;
				this.fileLen = fileLen;
				this.time = time;
			}

			/**
			 * The longer form adds uMsgID and hdSeq, and there are no other fields left for it to
			 * set.
			 */
			public XferTalk(int result, int platform, int type, int flag,
					int sendID, String sendName, int recvID, String msgs,
					int fileLen, long time, int uMsgID, int hdSeq) {
				super();
				this.result = result;
				this.platform = platform;
				this.type = type;
				this.flag = flag;
				this.sendID = sendID;
				this.sendName = sendName;
				this.recvID = recvID;
				this.msgs = msgs;
				this.fileLen = fileLen;
				this.time = time;
				this.uMsgID = uMsgID;
				this.hdSeq = hdSeq;
			}

			/**
			 * Returns the int given at construction or by setFileLen, with no check against the
			 * length of msgs.
			 */
			public int getFileLen() {
				return fileLen;
			}

			public int getFlag() {
				return flag;
			}

			public int getHdSeq() {
				return hdSeq;
			}

			public String getMsgs() {
				return msgs;
			}

			public int getPlatform() {
				return platform;
			}

			public int getRecvID() {
				return recvID;
			}

			public int getResult() {
				return result;
			}

			public int getSendID() {
				return sendID;
			}

			public String getSendName() {
				return sendName;
			}

			public long getTime() {
				return time;
			}

			public int getType() {
				return type;
			}

			public int getuMsgID() {
				return uMsgID;
			}

			public void setFileLen(int fileLen) {
				this.fileLen = fileLen;
			}

			public void setFlag(int flag) {
				this.flag = flag;
			}

			public void setHdSeq(int hdSeq) {
				this.hdSeq = hdSeq;
			}

			public void setMsgs(String msgs) {
				this.msgs = msgs;
			}

			public void setPlatform(int platform) {
				this.platform = platform;
			}

			public void setRecvID(int recvID) {
				this.recvID = recvID;
			}

			public void setResult(int result) {
				this.result = result;
			}

			public void setSendID(int sendID) {
				this.sendID = sendID;
			}

			public void setSendName(String sendName) {
				this.sendName = sendName;
			}

			public void setTime(long time) {
				this.time = time;
			}

			public void setType(int type) {
				this.type = type;
			}

			public void setuMsgID(int uMsgID) {
				this.uMsgID = uMsgID;
			}
		}
}
