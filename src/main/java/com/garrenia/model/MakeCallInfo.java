package com.garrenia.model;

import java.io.Serializable;

/**
 * 拨号方式选择框中的一项：显示的文字、号码和拨号方式
 */
public class MakeCallInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String itemName;
	private String number;
	/** 0 企业付费拨号，1 直接拨号 */
	private int type;

	public MakeCallInfo(String itemName, String number, int type) {
		this.itemName = itemName;
		this.number = number;
		this.type = type;
	}

	public String getItemName() {
		return itemName;
	}

	public String getNumber() {
		return number;
	}

	public int getType() {
		return type;
	}
}
