package com.garrenia.model;

import java.io.Serializable;

/**
 * 列表分组的表头：编号和显示的文字（如 0 "今天"、1 "以前"）
 */
public class GroupItemModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String value;

	public GroupItemModel(int id, String value) {
		this.id = id;
		this.value = value;
	}

	public int getId() {
		return id;
	}

	public String getValue() {
		return value;
	}
}
