package com.garrenia.model;

import java.io.Serializable;

/**
 * 会话页顶部的网络提示：是否显示和提示文字
 */
public class NetWorkPromptModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean promptVisible;
	private String promptMsg;

	public NetWorkPromptModel(boolean promptVisible, String promptMsg) {
		this.promptVisible = promptVisible;
		this.promptMsg = promptMsg;
	}

	public boolean isPromptVisible() {
		return promptVisible;
	}

	public String getPromptMsg() {
		return promptMsg;
	}
}
