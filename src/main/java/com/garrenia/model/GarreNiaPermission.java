/*
 * Holds eight integer permission flags read from shared preferences as a serializable snapshot.
 * getGarreNiaPermission builds each key from ConstPermissSPKey, reads it through
 * GarreNiaSharedPreferences with a default of 0, and passes all eight to the full constructor.
 * Only the first two keys are scoped to the current user through GarreNiaApp.getMyUID(); the rest
 * take no argument. The setters change only this object, not the stored preferences.
 */
package com.garrenia.model;

import android.content.Context;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.conste.ConstPermissSPKey;
import com.garrenia.tool.GarreNiaSharedPreferences;

import java.io.Serializable;

public class GarreNiaPermission implements Serializable {

	private static final long serialVersionUID = -6877779477410510761L;

	/** 存在--> SP_SYNCHCONTACT_KEY */
	private int f_crm_mobile;
	
	/** 存在--> SP_Email_Key */
	private int emailPermission;// 邮箱权限
	
	/** 存在--> SP_EMAIL_BINDUID */
	private int f_biz_uid;
	
	/** 存在--> SP_NEW_ENTERPRISE */
	private int f_is_vplan;
	
	/** 存在--> SP_AUTH_QQ */
	private int f_qq_qid; // qq认证权限

	/** 存在--> SP_f_plu_mail */
	private int f_plu_mail;
	
	/** 存在--> SP_f_plu_uid */
	private int f_plu_uid;
	
	/** 存在--> SP_f_account_state */
	private int f_account_state;

	/**
	 * Leaves every flag 0, the same values getGarreNiaPermission yields when no preference is
	 * stored.
	 */
	public GarreNiaPermission() {
	}

	public GarreNiaPermission(int f_crm_mobile, int emailPermission, int f_biz_uid, int f_is_vplan, int f_qq_qid,
			int f_plu_mail, int f_plu_uid, int f_account_state) {
		this.f_crm_mobile = f_crm_mobile;
		this.emailPermission = emailPermission;
		this.f_biz_uid = f_biz_uid;
		this.f_is_vplan = f_is_vplan;
		this.f_qq_qid = f_qq_qid;

		this.f_plu_mail = f_plu_mail;
		this.f_plu_uid = f_plu_uid;
		this.f_account_state = f_account_state;

	}

	/**
	 * Reads fresh values on each call; nothing is cached, so a later preference change shows up
	 * only in a newly built object.
	 */
	public static GarreNiaPermission getGarreNiaPermission(Context context) {

		int f_crm_mobile = GarreNiaSharedPreferences.getSharedPreferencesValueToInt(
				ConstPermissSPKey.SP_SYNCHCONTACT_KEY(GarreNiaApp.getMyUID()), context, 0); 
		
		int emailPermission = GarreNiaSharedPreferences
				.getSharedPreferencesValueToInt(ConstPermissSPKey.SP_Email_Key(GarreNiaApp.getMyUID()), context, 0); 
		
		
		// From here on the keys take no user id, so these flags are read from the same keys
		// whatever getMyUID returns.
		int f_biz_uid = GarreNiaSharedPreferences.getSharedPreferencesValueToInt(ConstPermissSPKey.SP_EMAIL_BINDUID(),
				context, 0);
		
		int f_is_vplan = GarreNiaSharedPreferences.getSharedPreferencesValueToInt(ConstPermissSPKey.SP_NEW_ENTERPRISE(),
				context, 0);  

		int f_qq_qid = GarreNiaSharedPreferences.getSharedPreferencesValueToInt(ConstPermissSPKey.SP_AUTH_QQ(),
				context, 0);

		// f_plu_uid is read before f_plu_mail but passed after it, matching the constructor's
		// parameter order; both are int, so swapping them would compile and silently mix the
		// values.
		int f_plu_uid = GarreNiaSharedPreferences.getSharedPreferencesValueToInt(
				ConstPermissSPKey.SP_f_plu_uid(), context, 0);
		
		int f_plu_mail = GarreNiaSharedPreferences.getSharedPreferencesValueToInt(
				ConstPermissSPKey.SP_f_plu_mail(), context, 0);
		int f_account_state = GarreNiaSharedPreferences.getSharedPreferencesValueToInt(
				ConstPermissSPKey.SP_f_account_state(), context, 0);
		
		GarreNiaPermission models = new GarreNiaPermission(f_crm_mobile, emailPermission, f_biz_uid, f_is_vplan,
				f_qq_qid, f_plu_mail, f_plu_uid, f_account_state);
		return models;

	}

	/**
	 * Exposes the class's serialization version constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public int getEmailPermission() {
		return emailPermission;
	}

	public int getF_account_state() {
		return f_account_state;
	}

	public int getF_biz_uid() {
		return f_biz_uid;
	}

	public int getF_crm_mobile() {
		return f_crm_mobile;
	}

	public int getF_is_vplan() {
		return f_is_vplan;
	}

	public int getF_plu_mail() {
		return f_plu_mail;
	}

	public int getF_plu_uid() {
		return f_plu_uid;
	}

	public int getF_qq_qid() {
		return f_qq_qid;
	}

	public void setEmailPermission(int emailPermission) {
		this.emailPermission = emailPermission;
	}

	public void setF_account_state(int f_account_state) {
		this.f_account_state = f_account_state;
	}

	public void setF_biz_uid(int f_biz_uid) {
		this.f_biz_uid = f_biz_uid;
	}

	public void setF_crm_mobile(int f_crm_mobile) {
		this.f_crm_mobile = f_crm_mobile;
	}

	public void setF_is_vplan(int f_is_vplan) {
		this.f_is_vplan = f_is_vplan;
	}

	public void setF_plu_mail(int f_plu_mail) {
		this.f_plu_mail = f_plu_mail;
	}

	public void setF_plu_uid(int f_plu_uid) {
		this.f_plu_uid = f_plu_uid;
	}

	public void setF_qq_qid(int f_qq_qid) {
		this.f_qq_qid = f_qq_qid;
	}

}
