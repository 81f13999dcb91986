package com.garrenia.model;

import java.io.Serializable;

public class CommucationModel$ScreenshotDone implements Serializable {

		private static final long serialVersionUID = -4527276565042099658L;

		private int platform;
		private long sentTime;
		private int type;
		private int flag;
		private int sendID;
		private String sendName;
		private int recvID;
		/**
		 * No constructor sets uMsgID or msgID. Both read 0 until their setters run.
		 */
		private int uMsgID;
		private int msgID;
		private int msgSeq;
		private String key;
		private String seq;
		private String token;
		private long time;
		private int hdSeq;

		/**
		 * sentTime arrives as an int and is widened, so only int-range times fit through here.
		 * msgSeq and hdSeq stay 0.
		 */
		public CommucationModel$ScreenshotDone(int platform, int sentTime, int type, int flag,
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
		 * Takes sentTime as a long and also sets msgSeq and hdSeq. Prefer it when the full time
		 * value is known.
		 */
		public CommucationModel$ScreenshotDone(int platform, long sentTime, int type, int flag,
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
		 * Takes an int, so only int-range values can be set here. A full long sentTime must come
		 * through the long constructor.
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
