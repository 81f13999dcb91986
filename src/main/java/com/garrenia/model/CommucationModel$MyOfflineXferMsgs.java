package com.garrenia.model;

import java.io.Serializable;

public class CommucationModel$MyOfflineXferMsgs implements Serializable {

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
		/**
		 * Unlike MyOfflineMsgs, msgs here is a single String, paired with fileLen as an int.
		 */
		private String msgs;
		private int fileLen;
		private long time;
		private int hdSeq;

		/**
		 * Leaves uMsgID and hdSeq at 0. Neither constructor sets msgID or msgSeq, so both read 0
		 * until set.
		 */
		public CommucationModel$MyOfflineXferMsgs(int result, int platform, long sentTime,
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
		 * Arguments follow this class's field order, with sendName before recvID. MyOfflineMsgs
		 * takes recvID first.
		 */
		public CommucationModel$MyOfflineXferMsgs(int result, int platform, long sentTime,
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
		 * Takes an int, so only int-range values can be set here. A full long sentTime must come
		 * through a constructor.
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
