package com.garrenia.model;

import java.io.Serializable;

/**
	 * 是否关闭接收某个群组的即时通讯信息
	 */
	public class CommucationModel$CommuShieldGrpDcsMsg implements Serializable {

		private static final long serialVersionUID = 2428990728832853820L;
		/**
		 * type and pushType are bytes, so their codes must fit in -128 to 127. groupId is a full
		 * int.
		 */
		private byte type;
		private int groupId;
		private byte pushType;

		public CommucationModel$CommuShieldGrpDcsMsg(byte type, int groupId, byte pushType) {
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
