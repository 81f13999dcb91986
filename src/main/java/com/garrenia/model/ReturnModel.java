/*
 * Plain mutable holder pairing two ints with two strings; setters store values unchecked.
 */
package com.garrenia.model;

public class ReturnModel {
	private int pid=0;
	/**
	 * Strings start empty, so getters return null only after a setter stores null.
	 */
	private String name="";
	private String backName="";
	private int pos=0;
	public String getBackName() {
		return backName;
	}
	public String getName() {
		return name;
	}
	public int getPid() {
		return pid;
	}
	public int getPos() {
		return pos;
	}
	public void setBackName(String backName) {
		this.backName = backName;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPid(int pid) {
		this.pid = pid;
	}
	public void setPos(int pos) {
		this.pos = pos;
	}

}
