package com.garrenia.model;

import java.io.Serializable;

import android.content.ContentValues;

import com.garrenia.data.LoginDBHelper;

/**
 * 记住的登录账号（LoginDBHelper 的 loginInfo 表）
 */
public class LoginInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int uid;
	private String loginName;
	private String loginPwd;
	private String key;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getLoginPwd() {
		return loginPwd;
	}

	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * 插入、更新时的列值（不含自增的 login_id）
	 */
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		values.put(LoginDBHelper.LOGIN_UID, uid);
		values.put(LoginDBHelper.LOGIN_NAME, loginName);
		values.put(LoginDBHelper.LOGIN_PWD, loginPwd);
		values.put(LoginDBHelper.LOGIN_KEY, key);
		return values;
	}
}
