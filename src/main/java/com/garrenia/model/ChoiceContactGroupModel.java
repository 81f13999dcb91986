/*
 * Holds one group entry: its name, a boolean state, a count, numeric pid, nodeType and utype
 * fields, and a flag separating two kinds of group, all read and written through plain accessors.
 */
package com.garrenia.model;

public class ChoiceContactGroupModel {
	String groupName;
	boolean isGroupOrDiscuss;
	boolean state;
	int count;
	int pid;
	int nodeType;
	int utype;
	
	public ChoiceContactGroupModel(){}
	
	/**
	 * Sets only name and state; count, pid, nodeType and utype stay 0 and isGroupOrDiscuss stays
	 * false.
	 */
	public ChoiceContactGroupModel(String groupName, boolean state) {
		super();
		this.groupName = groupName;
		this.state = state;
	}

	public int getCount() {
		return count;
	}

	public String getGroupName() {
		return groupName;
	}

	public int getNodeType() {
		return nodeType;
	}

	public int getPid() {
		return pid;
	}

	public boolean getState() {
		return state;
	}

	public int getUtype() {
		return utype;
	}

	public boolean isGroupOrDiscuss() {
		return isGroupOrDiscuss;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setGroupOrDiscuss(boolean isGroupOrDiscuss) {
		this.isGroupOrDiscuss = isGroupOrDiscuss;
	}

	public void setNodeType(int nodeType) {
		this.nodeType = nodeType;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public void setState(boolean state) {
		this.state = state;
	}

	public void setUtype(int utype) {
		this.utype = utype;
	}

	@Override
	public String toString() {
		// Only groupName and state appear in the text, so entries that differ in other fields
		// print the same.
		return "Group [groupName=" + groupName + ", state=" + state + "]";
	}
	
}
