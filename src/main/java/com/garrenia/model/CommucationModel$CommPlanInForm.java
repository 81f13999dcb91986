package com.garrenia.model;

/**
 * Not Serializable, unlike most of its sibling types.
 */
public class CommucationModel$CommPlanInForm {
		private int type;
		private int timeToken;
		private int uid;
		private boolean isNewEC = false;

		/**
		 * uid is not set here and reads 0 until setUid runs. isNewEC starts false.
		 */
		public CommucationModel$CommPlanInForm(int type, int timeToken) {
			super();
			this.type = type;
			this.timeToken = timeToken;
		}

		public int getTimeToken() {
			return timeToken;
		}

		public int getType() {
			return type;
		}

		public int getUid() {
			return uid;
		}

		public boolean isNewEC() {
			return isNewEC;
		}

		public void setNewEC(boolean isNewEC) {
			this.isNewEC = isNewEC;
		}

		public void setTimeToken(int timeToken) {
			this.timeToken = timeToken;
		}

		public void setType(int type) {
			this.type = type;
		}

		public void setUid(int uid) {
			this.uid = uid;
		}
	}
