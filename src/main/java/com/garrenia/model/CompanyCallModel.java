/*
 * Serializable holder for one call's calling number, called number and called name.
 */
package com.garrenia.model;

import java.io.Serializable;

public class CompanyCallModel implements Serializable{
	private static final long serialVersionUID = -7566367462424813498L;
	
	/**
	 * All three fields start as empty strings, so getters return "" rather than null until a
	 * setter stores null.
	 */
	private String callingPartNum = "";//主叫方
	private String calledPartNum = "";//被叫方
	private String calledPartName = "";//被叫方姓名
	
	public String getCalledPartName() {
		return calledPartName;
	}
	public String getCalledPartNum() {
		return calledPartNum;
	}
	public String getCallingPartNum() {
		return callingPartNum;
	}
	public void setCalledPartName(String calledPartName) {
		this.calledPartName = calledPartName;
	}
	public void setCalledPartNum(String calledPartNum) {
		this.calledPartNum = calledPartNum;
	}
	public void setCallingPartNum(String callingPartNum) {
		this.callingPartNum = callingPartNum;
	}
	
}
