package com.garrenia.model;

import java.io.Serializable;

/**
 * 文件传送进度
 */
public class CommucationModel$CommuFileProgress implements Serializable {
		/*
		 * //1对文件进行加密时 //2请求上传 //3上传中 //4上传完毕 //5请求下载 //6地址链接时
		 */
		private static final long serialVersionUID = -4828979052638557195L;
		/**
		 * Stage code, one of the values listed in the comment above.
		 */
		private int type;
		/**
		 * This seq is an int, while FileProgress holds seq and token as longs. Nothing converts
		 * between the two types.
		 */
		private int seq;
		private long token;
		private int progress;
		private int upDataLen;

		/**
		 * Stores values unchecked, including progress, which has no enforced range here.
		 */
		public CommucationModel$CommuFileProgress(int type, int seq, long token, int progress,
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
