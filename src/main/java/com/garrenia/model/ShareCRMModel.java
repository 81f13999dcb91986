/*
 * Serializable record of two ids, a name and a user id that can be turned into ContentValues keyed
 * by sharecrm_-prefixed column names for storage.
 */
package com.garrenia.model;

import android.content.ContentValues;

import java.io.Serializable;

public class ShareCRMModel implements Serializable {

	private static final long serialVersionUID = 1L;

	public ShareCRMModel() {

	}

	public ShareCRMModel(int f_req_id, int f_crm_id, String f_name,
			int f_user_id) {
		super();
		this.f_req_id = f_req_id;
		this.f_crm_id = f_crm_id;
		this.f_name = f_name;
		this.f_user_id = f_user_id;
	}

	/**
	 * f_req_id starts at -1 when the no-arg constructor is used, while the other ints start at
	 * zero.
	 */
	private int f_req_id = -1;
	private int f_crm_id;
	private String f_name;
	private int f_user_id;

	/**
	 * Builds a fresh ContentValues on each call holding all four fields; a null f_name is put as a
	 * null value.
	 */
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		values.put("sharecrm_f_crm_id", f_crm_id);
		values.put("sharecrm_f_name", f_name);
		values.put("sharecrm_f_req_id", f_req_id);
		values.put("sharecrm_f_user_id", f_user_id);
		return values;
	}

	public int getF_crm_id() {
		return f_crm_id;
	}

	public String getF_name() {
		return f_name;
	}

	public int getF_req_id() {
		return f_req_id;
	}

	public int getF_user_id() {
		return f_user_id;
	}

	public void setF_crm_id(int f_crm_id) {
		this.f_crm_id = f_crm_id;
	}

	public void setF_name(String f_name) {
		this.f_name = f_name;
	}

	public void setF_req_id(int f_req_id) {
		this.f_req_id = f_req_id;
	}

	public void setF_user_id(int f_user_id) {
		this.f_user_id = f_user_id;
	}
}
