/*
 * Serializable record holding an id, message, memo, two timestamps, status, type, uid, name, face
 * URL and an untyped list; getContentValues maps a subset of these to shreco_-prefixed column
 * names. The eleven-argument constructor sets every field at once, while the no-arg one leaves the
 * defaults below.
 */
package com.garrenia.model;

import android.content.ContentValues;

import java.io.Serializable;
import java.util.List;

public class ShareRecordModel implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Holds the fully qualified class name, computed once at class load.
	 */
	public static final String TAG = ShareRecordModel.class.getName();

	public ShareRecordModel() {
		super();
	}

	/**
	 * Arguments are stored as given; f_crm_list keeps the caller's list reference, so later
	 * changes to that list show through getF_crm_list.
	 */
	public ShareRecordModel(int f_req_id, String f_msg, String f_memo,
			long f_create_time, long f_mdf_time, int f_status, int f_req_uid,
			String f_name, int f_type, String faceUrl, List f_crm_list) {
		super();
		this.f_req_id = f_req_id;
		this.f_msg = f_msg;
		this.f_memo = f_memo;
		this.f_create_time = f_create_time;
		this.f_mdf_time = f_mdf_time;
		this.f_status = f_status;
		this.f_req_uid = f_req_uid;
		this.f_name = f_name;
		this.f_type = f_type;
		this.faceUrl = faceUrl;
		this.f_crm_list = f_crm_list;
	}

	/**
	 * Defaults: f_req_id -1, strings null, and timestamps, status, uid and type zero.
	 */
	private int f_req_id = -1;
	private String f_msg = null;
	private String f_memo = null;
	private long f_create_time = 0;
	private long f_mdf_time = 0;
	private int f_status = 0;
	private int f_req_uid = 0;
	private int f_type = 0;
	private String f_name;
	private String faceUrl;

	/**
	 * Raw List, so the element type is not checked; it is left out of getContentValues.
	 */
	private List f_crm_list;

	public long getF_create_time() {
		return f_create_time;
	}

	public List getF_crm_list() {
		return f_crm_list;
	}

	public long getF_mdf_time() {
		return f_mdf_time;
	}

	public String getF_memo() {
		return f_memo;
	}

	public String getF_msg() {
		return f_msg;
	}

	public String getF_name() {
		return f_name;
	}

	public int getF_req_id() {
		return f_req_id;
	}

	public int getF_req_uid() {
		return f_req_uid;
	}

	public int getF_status() {
		return f_status;
	}

	public int getF_type() {
		return f_type;
	}

	public void setF_create_time(long f_create_time) {
		this.f_create_time = f_create_time;
	}

	public void setF_crm_list(List f_crm_list) {
		this.f_crm_list = f_crm_list;
	}

	public void setF_mdf_time(long f_mdf_time) {
		this.f_mdf_time = f_mdf_time;
	}

	public void setF_memo(String f_memo) {
		this.f_memo = f_memo;
	}

	public void setF_msg(String f_msg) {
		this.f_msg = f_msg;
	}

	public void setF_name(String f_name) {
		this.f_name = f_name;
	}

	public void setF_req_id(int f_req_id) {
		this.f_req_id = f_req_id;
	}

	public void setF_req_uid(int f_req_uid) {
		this.f_req_uid = f_req_uid;
	}

	public void setF_status(int f_status) {
		this.f_status = f_status;
	}

	public void setF_type(int f_type) {
		this.f_type = f_type;
	}

	public String getFaceUrl() {
		return faceUrl;
	}

	public void setFaceUrl(String faceUrl) {
		this.faceUrl = faceUrl;
	}

	/**
	 * Builds new ContentValues from eight scalar fields; f_name, faceUrl and f_crm_list are not
	 * included, and a null f_memo or f_msg is put as a null value.
	 */
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		values.put("shreco_f_create_time", f_create_time);
		values.put("shreco_f_mdf_time", f_mdf_time);
		values.put("shreco_f_memo", f_memo);
		values.put("shreco_f_msg", f_msg);
		values.put("shreco_f_req_id", f_req_id);
		values.put("shreco_f_req_uid", f_req_uid);

		values.put("shreco_f_status", f_status);
		values.put("shreco_f_type", f_type);

		return values;
	}
}
