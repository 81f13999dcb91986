package com.garrenia.model;

import java.util.List;

/**
 * 待发短信的拉取结果：是否拉取成功和本地的待发短信列表
 */
public class GetUnSendSmsModel {

	private boolean result;
	private List list;

	public GetUnSendSmsModel(boolean result, List list) {
		this.result = result;
		this.list = list;
	}

	public boolean isResult() {
		return result;
	}

	public List getList() {
		return list;
	}
}
