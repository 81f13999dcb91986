/*
 * Serializable value object carrying one reply callback: the user and customer-service ids, the id
 * of the replied message, an int time value, and two strings for the account name and group title,
 * set by constructor or setters.
 */
package com.garrenia.model;

import java.io.Serializable;

public class WeiXinBackCallModel implements Serializable {
	private static final long serialVersionUID = 1187573585052180649L;

	private int nSenderID;//用户的 id,
	private int nUserID;//客服 id,
	private int nMsgId;//回复消息的 id 即 garrenia_ask_mesages 表的 id（也就是要存的那个 id）
	private int nTime;//系统时间
	private String strName;//微信号
	private String strTitle;//微信群标题

	/**
	 * Arguments follow field order: sender, user, message id, time, name, title; all four leading
	 * values are int, so swapping two of them still compiles.
	 */
	public WeiXinBackCallModel(int nSenderID, int nUserID, int nMsgId,
			int nTime, String strName, String strTitle) {
		super();
		this.nSenderID = nSenderID;
		this.nUserID = nUserID;
		this.nMsgId = nMsgId;
		this.nTime = nTime;
		this.strName = strName;
		this.strTitle = strTitle;
	}

	/**
	 * Leaves the ids and time at 0 and both strings null until the setters run.
	 */
	public WeiXinBackCallModel() {
		super();
	}

	public String getStrName() {
		return strName;
	}

	public String getStrTitle() {
		return strTitle;
	}

	public int getnMsgId() {
		return nMsgId;
	}

	public int getnSenderID() {
		return nSenderID;
	}

	public int getnTime() {
		return nTime;
	}

	public int getnUserID() {
		return nUserID;
	}

	public void setStrName(String strName) {
		this.strName = strName;
	}

	public void setStrTitle(String strTitle) {
		this.strTitle = strTitle;
	}

	public void setnMsgId(int nMsgId) {
		this.nMsgId = nMsgId;
	}

	public void setnSenderID(int nSenderID) {
		this.nSenderID = nSenderID;
	}

	public void setnTime(int nTime) {
		this.nTime = nTime;
	}

	public void setnUserID(int nUserID) {
		this.nUserID = nUserID;
	}
}
