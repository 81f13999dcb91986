/*
 * Serializable record of one phone call: start time as a string, duration as an int, the other
 * party's number, crmid, recording file path and number area. The string fields default to ""
 * except callTime, which stays null until set.
 */
package com.garrenia.model;

import java.io.Serializable;

public class CallInfo implements Serializable {
	/**
	 * Fixed version id, so serialized CallInfo objects stay readable while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -1882797862260235696L;

	private String callTime; // 通话开始时间
	private int costTime; // 通话时长
	private String callNo = ""; // 对方的电话号码
	private int crmid;// crmid
	private String path = ""; // 电话录音绝对路径
	private String area = ""; // 电话号码归属地

	public String getArea() {
		return area;
	}

	public String getCallNo() {
		return callNo;

	}

	public String getCallTime() {
		return callTime;

	}

	public int getCostTime() {
		return costTime;
	}

	public int getCrmid() {
		return crmid;
	}

	public String getPath() {
		return path;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setCallNo(String callNo) {
		this.callNo = callNo;
	}

	public void setCallTime(String callTime) {
		this.callTime = callTime;

	}

	public void setCostTime(int costTime) {
		this.costTime = costTime;

	}

	public void setCrmid(int crmid) {
		this.crmid = crmid;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
