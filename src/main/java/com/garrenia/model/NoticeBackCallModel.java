package com.garrenia.model;

import java.io.Serializable;

/**
 * IM 服务的通知回调（Communication.oBCI569），交给主界面的消息 84
 */
public class NoticeBackCallModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int nResult;
	private int bJPush;
	private int uId;
	private String jsonMsgSet;
	private String pageId;

	public NoticeBackCallModel(int nResult, int bJPush, int uId, String jsonMsgSet, String pageId) {
		this.nResult = nResult;
		this.bJPush = bJPush;
		this.uId = uId;
		this.jsonMsgSet = jsonMsgSet;
		this.pageId = pageId;
	}

	/** 结果，0 成功 */
	public int getnResult() {
		return nResult;
	}

	/** 是否推送 */
	public int getbJPush() {
		return bJPush;
	}

	public int getuId() {
		return uId;
	}

	/** 消息设置（JSON） */
	public String getJsonMsgSet() {
		return jsonMsgSet;
	}

	public String getPageId() {
		return pageId;
	}
}
