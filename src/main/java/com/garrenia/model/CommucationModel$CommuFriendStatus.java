package com.garrenia.model;

import java.io.Serializable;

public class CommucationModel$CommuFriendStatus implements Serializable {

		private static final long serialVersionUID = -6050945680857726310L;
		private int result;
		private int friendID;
		private int pcstatus;
		private int platform;
		private int mstatus;

		/**
		 * All five values are stored unchecked.
		 */
		public CommucationModel$CommuFriendStatus(int result, int friendID, int pcstatus,
				int platform, int mstatus) {
			this.result = result;
			this.friendID = friendID;
			this.pcstatus = pcstatus;
			this.platform = platform;
			this.mstatus = mstatus;
		}

		public int getFriendID() {
			return friendID;
		}

		public int getMstatus() {
			return mstatus;
		}

		public int getPcstatus() {
			return pcstatus;
		}

		public int getPlatform() {
			return platform;
		}

		public int getResult() {
			return result;
		}

		/**
		 * True only when friendId matches this record and pcstatus is above zero. A pcstatus of
		 * zero or below, or a different id, gives false. mstatus and platform are not consulted.
		 */
		public boolean isPcOnLine(int friendId) {
			if (friendId == friendID && pcstatus > 0) {
				return true;
			} else {
				return false;
			}
		}

		public void setFriendID(int friendID) {
			this.friendID = friendID;
		}

		public void setMstatus(int mstatus) {
			this.mstatus = mstatus;
		}

		public void setPcstatus(int pcstatus) {
			this.pcstatus = pcstatus;
		}

		public void setPlatform(int platform) {
			this.platform = platform;
		}

		public void setResult(int result) {
			this.result = result;
		}
	}
