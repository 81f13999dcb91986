package com.garrenia.model;

import java.io.Serializable;

public class CommucationModel$CheckMyContacts implements Serializable {

		/**
		 * Keep this value fixed. Changing it stops previously serialized instances from
		 * deserializing.
		 */
		private static final long serialVersionUID = 7398977504465100382L;
		private int result;
		private int type;
		private int contactID;
		private int crmID;

		/**
		 * All four values are stored as given and none is range-checked.
		 */
		public CommucationModel$CheckMyContacts(int result, int type, int contactID, int crmID) {
			this.result = result;
			this.type = type;
			this.contactID = contactID;
			this.crmID = crmID;
		}

		public int getContactID() {
			return contactID;
		}

		public int getCrmID() {
			return crmID;
		}

		public int getResult() {
			return result;
		}

		public int getType() {
			return type;
		}

		public void setContactID(int contactID) {
			this.contactID = contactID;
		}

		public void setCrmID(int crmID) {
			this.crmID = crmID;
		}

		public void setResult(int result) {
			this.result = result;
		}

		public void setType(int type) {
			this.type = type;
		}
	}
