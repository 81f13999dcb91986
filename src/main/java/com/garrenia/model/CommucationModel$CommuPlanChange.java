package com.garrenia.model;

import java.io.Serializable;

/**
	 * 通话计划
	 */
	public class CommucationModel$CommuPlanChange implements Serializable {

		/**
		 * Keep this value fixed so previously serialized instances still deserialize.
		 */
		private static final long serialVersionUID = -7991843086522184579L;

		/**
		 * There is no constructor, so strings start null and numbers 0 until their setters run.
		 * type is a byte, so its codes must fit in -128 to 127.
		 */
		private byte type;
		private String callName;
		private String mobile;
		private String tagName;
		private int crmid;
		private int planID;

		public String getCallName() {
			return callName;
		}

		public int getCrmid() {
			return crmid;
		}

		public String getMobile() {
			return mobile;
		}

		public int getPlanID() {
			return planID;
		}

		public String getTagName() {
			return tagName;
		}

		public byte getType() {
			return type;
		}

		public void setCallName(String callName) {
			this.callName = callName;
		}

		public void setCrmid(int crmid) {
			this.crmid = crmid;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public void setPlanID(int planID) {
			this.planID = planID;
		}

		public void setTagName(String tagName) {
			this.tagName = tagName;
		}

		public void setType(byte type) {
			this.type = type;
		}
	}
