package com.garrenia.model;

import java.io.Serializable;

/**
 * 有离线消息的联系人（IM 服务 sOML589 返回的列表项）
 */
public class OffMsgList implements Serializable {

	private static final long serialVersionUID = 1L;

	private int uID;

	public OffMsgList(int uID) {
		this.uID = uID;
	}

	public int getuID() {
		return uID;
	}
}
