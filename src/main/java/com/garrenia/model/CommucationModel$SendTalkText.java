package com.garrenia.model;

import java.io.Serializable;

public class CommucationModel$SendTalkText implements Serializable {

		private static final long serialVersionUID = 3351695756820242710L;
		private int platform;
		private int flag;
		private int type;
		private int sender;
		private String senderName;
		/**
		 * The field name is capitalized. getMsg and setMsg are its accessors.
		 */
		private String Msg;
		private int receiver;
		private int chatID;

		/**
		 * Argument order puts receiver before msg, unlike the field order. sender and receiver are
		 * both ints, so swapping them still compiles.
		 */
		public CommucationModel$SendTalkText(int platform, int flag, int type, int sender,
				String senderName, int receiver, String msg, int chatID) {
			this.platform = platform;
			this.flag = flag;
			this.type = type;
			this.sender = sender;
			this.senderName = senderName;
			this.receiver = receiver;
			this.Msg = msg;
			this.chatID = chatID;
		}

		public int getChatID() {
			return chatID;
		}

		public int getFlag() {
			return flag;
		}

		public String getMsg() {
			return Msg;
		}

		public int getPlatform() {
			return platform;
		}

		public int getReceiver() {
			return receiver;
		}

		public int getSender() {
			return sender;
		}

		public String getSenderName() {
			return senderName;
		}

		public int getType() {
			return type;
		}

		public void setChatID(int chatID) {
			this.chatID = chatID;
		}

		public void setFlag(int flag) {
			this.flag = flag;
		}

		public void setMsg(String msg) {
			Msg = msg;
		}

		public void setPlatform(int platform) {
			this.platform = platform;
		}

		public void setReceiver(int receiver) {
			this.receiver = receiver;
		}

		public void setSender(int sender) {
			this.sender = sender;
		}

		public void setSenderName(String senderName) {
			this.senderName = senderName;
		}

		public void setType(int type) {
			this.type = type;
		}
	}
