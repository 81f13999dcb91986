package com.garrenia.model;

import java.io.Serializable;

/**
 * 一条已发短信：号码和内容
 */
public class SmsInfoModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String number;
	private String body;

	public SmsInfoModel(String number, String body) {
		this.number = number;
		this.body = body;
	}

	public String getNumber() {
		return number;
	}

	public String getBody() {
		return body;
	}
}
