package com.garrenia.model;

import java.io.Serializable;

public class CommucationModel$SendTalkVoice implements Serializable {
		private static final long serialVersionUID = -2527993209925106388L;
		private int uid;
		private int flag;
		private int type;
		private String path;
		private int chatID;

		/**
		 * Unlike SendTalkImage, there is no msg or sendTime. Values are stored unchecked.
		 */
		public CommucationModel$SendTalkVoice(int uid, int flag, int type, String path, int chatID) {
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
