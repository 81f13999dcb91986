package com.garrenia.model;

import java.io.Serializable;

public class CommucationModel$CommuCompanyCall implements Serializable {
		/**
		 * Keep this value fixed so previously serialized instances still deserialize.
		 */
		private static final long serialVersionUID = -5179757499238424240L;
		/**
		 * The constructor always overwrites these empty defaults, so a null argument stays null.
		 */
		private String caller = "";
		private String callee = "";
		private int timeToken;
		private int crmid;

		/**
		 * Values are stored as given. Neither string is checked for null or empty.
		 */
		public CommucationModel$CommuCompanyCall(String caller, String callee, int timeToken,
				int crmid) {
			this.caller = caller;
			this.callee = callee;
			this.timeToken = timeToken;
			this.crmid = crmid;
		}

		public String getCallee() {
			return callee;
		}

		public String getCaller() {
			return caller;
		}

		public int getCrmid() {
			return crmid;
		}

		public int getTimeToken() {
			return timeToken;
		}

		public void setCallee(String callee) {
			this.callee = callee;
		}

		public void setCaller(String caller) {
			this.caller = caller;
		}

		public void setCrmid(int crmid) {
			this.crmid = crmid;
		}

		public void setTimeToken(int timeToken) {
			this.timeToken = timeToken;
		}
	}
