package com.garrenia.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CommucationModel$Talk implements Serializable {

		private static final long serialVersionUID = -3795828289854799895L;

		private int result;
		private int platform;
		private int type;
		private int flag;
		private int sendID;
		private int uMsgID;
		/**
		 * Neither constructor sets msgID or msgSeq. Both read 0 until their setters run.
		 */
		private int msgID;
		private int msgSeq;
		private int recvID;
		private String sendName;
		/**
		 * Raw list, so the element type is not checked. It is held by reference and shared with
		 * the caller.
		 */
		private ArrayList msgs;
		private long time;
		private int hdSeq;

		/**
		 * Leaves uMsgID and hdSeq at 0. Use the longer constructor when those are known.
		 */
		public CommucationModel$Talk(int result, int platform, int type, int flag, int sendID,
				int recvID, String sendName, ArrayList msgs, long time) {
			this.result = result;
			this.platform = platform;
			this.type = type;
			this.flag = flag;
			this.sendID = sendID;
			this.recvID = recvID;
			this.sendName = sendName;
			this.msgs = msgs;
			this.time = time;
		}

		public CommucationModel$Talk(int result, int platform, int type, int flag, int sendID,
				int recvID, String sendName, ArrayList msgs, long time,
				int uMsgID, int hdSeq) {
			this.result = result;
			this.platform = platform;
			this.type = type;
			this.flag = flag;
			this.sendID = sendID;
			this.recvID = recvID;
			this.sendName = sendName;
			this.msgs = msgs;
			this.time = time;
			this.uMsgID = uMsgID;
			this.hdSeq = hdSeq;
		}

		public int getFlag() {
			return flag;
		}

		public int getHdSeq() {
			return hdSeq;
		}

		public int getMsgID() {
			return msgID;
		}

		public int getMsgSeq() {
			return msgSeq;
		}

		public ArrayList getMsgs() {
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

		public String getSendName() {
			// Returns an empty string rather than null when no name is set. Sibling types return
			// the field as it is.
			return null == sendName ? "" : sendName;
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

		public void setFlag(int flag) {
			this.flag = flag;
		}

		public void setHdSeq(int hdSeq) {
			this.hdSeq = hdSeq;
		}

		public void setMsgID(int msgID) {
			this.msgID = msgID;
		}

		public void setMsgSeq(int msgSeq) {
			this.msgSeq = msgSeq;
		}

		public void setMsgs(ArrayList msgs) {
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
