package com.garrenia.model;

import java.io.Serializable;

public class CommucationModel$XferTalk implements Serializable {

		private static final long serialVersionUID = -754510278695185206L;
		private int result;
		private int platform;
		private int type;
		private int flag;
		private int sendID;
		private String sendName;
		/**
		 * There are no msgID or msgSeq fields here, unlike MyOfflineXferMsgs.
		 */
		private int recvID;
		private int uMsgID;
		/**
		 * A single String, not a list as in Talk, paired with fileLen as an int.
		 */
		private String msgs;
		private int fileLen;
		private long time;
		private int hdSeq;

		/**
		 * Leaves uMsgID and hdSeq at 0. Use the longer constructor when those are known.
		 */
		public CommucationModel$XferTalk(int result, int platform, int type, int flag,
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

		public CommucationModel$XferTalk(int result, int platform, int type, int flag,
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

		/**
		 * Returns the field as it is, possibly null, unlike Talk, which substitutes an empty
		 * string.
		 */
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
