package com.garrenia.model;

import java.io.Serializable;

/**
 * 推送消息：标题、内容和 flag（base64 编码的推送类型，见 ConstPushFlag）
 */
public class BaiduPushMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title = "";
	private String description = "";
	private String flag = "";

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
