/*
 * Serializable value object for a file upload's outcome, holding a success flag, a server path and
 * a message, which are filled by the three-argument constructor or the setters and read back
 * through the getters.
 */
package com.garrenia.model;

import java.io.Serializable;

public class DoUploadFileModel implements Serializable {

	private static final long serialVersionUID = 4936264419430833107L;

	// 成功标志
	private boolean state;

	// 服务器路径
	private String url;

	// 提交信息
	private String msg;

	/**
	 * Leaves state false and url and msg null until setters run.
	 */
	public DoUploadFileModel() {

	}

	public DoUploadFileModel(boolean state, String url, String msg) {
		this.state = state;
		this.url = url;
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}

	public String getUrl() {
		return url;
	}

	public boolean isState() {
		return state;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setState(boolean state) {
		this.state = state;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
