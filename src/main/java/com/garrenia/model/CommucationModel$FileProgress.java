package com.garrenia.model;

import java.io.Serializable;

public class CommucationModel$FileProgress implements Serializable {

		private static final long serialVersionUID = 9069438876944814816L;
		private int type;
		/**
		 * seq and token are longs, and the constructor accepts the full long range for both.
		 */
		private long seq;
		private long token;
		private int progress;
		private int upDataLen;

		public CommucationModel$FileProgress(int type, long seq, long token, int progress,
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
		 * Takes an int, so only int-range values can be set here. A larger seq must come through
		 * the constructor.
		 */
		public void setSeq(int seq) {
			this.seq = seq;
		}

		/**
		 * Also takes an int. The constructor is the only way to store a token outside int range.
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
