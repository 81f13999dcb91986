/*
 * Serializable pair of an sms id and a state, plus a separately set _id, all defaulting to zero.
 */
package com.garrenia.model;

import java.io.Serializable;

public class SmsBackCallModel implements Serializable {
	private static final long serialVersionUID = -7908696226854950108L;
	/**
	 * Instance constant equal to 1; as a non-static field it is serialized with each object.
	 */
	public final int succed = 1;
	private int _id = 0;
	private int smsID = 0;
	private int state = 0;

	public SmsBackCallModel(int smsID, int state) {
		super();
		this.smsID = smsID;
		this.state = state;
	}

	public SmsBackCallModel() {
		super();
	}

	public int getSmsID() {
		return smsID;
	}

	public int getState() {
		return state;
	}

	public int get_id() {
		return _id;
	}

	public void setSmsID(int smsID) {
		this.smsID = smsID;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void set_id(int id) {
		_id = id;
	}

}
