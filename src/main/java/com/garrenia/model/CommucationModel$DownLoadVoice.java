package com.garrenia.model;

import java.io.Serializable;

public class CommucationModel$DownLoadVoice implements Serializable {
		private static final long serialVersionUID = 6945990886744602554L;
		private int uid;
		/**
		 * Same fields as DownLoadImage. seq and token are Strings, not the numeric forms of the
		 * progress types.
		 */
		private String seq;
		private String token;
		private String path;
		private int chatID;

		/**
		 * Values are stored as given. Null strings are kept, and getters return them unchanged.
		 */
		public CommucationModel$DownLoadVoice(int uid, String seq, String token, String path,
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
