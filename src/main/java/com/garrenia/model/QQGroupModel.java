/*
 * Holds a QQ group's id and name and maps them to the group_id and group_name columns through
 * getContentValues.
 */
package com.garrenia.model;

import android.content.ContentValues;

import java.io.Serializable;

/**
 * QQ群的model
 * */
public class QQGroupModel implements Serializable {
	private static final long serialVersionUID = 1L;

	public QQGroupModel(){}

	/*
	 * 获取一个ContentValues对象
	 */
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		values.put("group_id", groupID);
		values.put("group_name", groupName);
		return values;
	}

	public QQGroupModel(int groupID, String groupName) {
		this.groupID = groupID;
		this.groupName = groupName;
	}

	public int getGroupID() {
		return groupID;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupID(int groupID) {
		this.groupID = groupID;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	/**
	 * The no-argument constructor leaves groupID at -1 and groupName null, and getContentValues
	 * writes them unchanged.
	 */
	private int groupID = -1;
	private String groupName = null;
}
