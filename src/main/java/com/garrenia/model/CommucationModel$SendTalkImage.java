package com.garrenia.model;

import java.io.Serializable;

public class CommucationModel$SendTalkImage implements Serializable {

		/**
		 * Keep this value fixed so previously serialized instances still deserialize.
		 */
		private static final long serialVersionUID = -5225993520330300392L;
		private int uid;
		private int flag;
		private int type;
		private String msg;
		private String path;
		private int chatID;
		private long sendTime;

		/**
		 * All values are stored unchecked. A null msg or path is kept and returned as null.
		 */
		public CommucationModel$SendTalkImage(int uid, int flag, int type, String msg,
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
