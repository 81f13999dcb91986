package com.garrenia.model;

import java.io.Serializable;

/**
	 * 文件传送请求
	 */
	public class CommucationModel$CommuTransferFile implements Serializable {

		private static final long serialVersionUID = -9041046501655221425L;
		private int flag;
		private int type;
		private int platform;
		/**
		 * Held by reference, so later changes to the same RecvFileInfo show through getInfo.
		 * Serializing this object also writes info, so RecvFileInfo must be serializable or
		 * writing fails.
		 */
		private RecvFileInfo info;

		public CommucationModel$CommuTransferFile(int flag, int type, int platform,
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
