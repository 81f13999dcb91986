/*
 * Serializable value holder for one schedule plan tied to a customer record: plan type, the
 * call-record and sign-in choices stored as ints, detail text, plan time as a string, crmid and a
 * call-record serial. It has no logic of its own; callers fill it through the constructor or the
 * setters and read it back through the getters.
 */
package com.garrenia.model;

import java.io.Serializable;

public class AddPlanModel implements Serializable{

	/**
	 * Fixed version id, so a serialized instance stays readable while the field set stays
	 * compatible; changing it makes objects serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 2388980897445914099L;
	/**客户名称*/
	private String name;
	/**跟进人*/
	private String f_receiver;
	/** 计划类型 */
	private int f_plan_type;
	/** 是否需要创建通话记录 */
	private int f_call;
	/** 是否需要签到 */
	private int f_sign;
	/** 内容与进行详情 */
	private String f_plan_detail;
	/** 日程创建时间 */
	private String f_plan_time;
	/** f_crmid */
	private String crmid;
	/** 通话记录序列码 */
	private String serial;

	public AddPlanModel() {
		super();
	}

	/**
	 * Sets every field except name and f_receiver, which stay null until setName and setF_receiver
	 * are called.
	 */
	public AddPlanModel(int f_plan_type, int f_call, int f_sign,
			String f_plan_detail, String f_plan_time, String crmid,
			String serial) {
		super();
		this.f_plan_type = f_plan_type;
		this.f_call = f_call;
		this.f_sign = f_sign;
		this.f_plan_detail = f_plan_detail;
		this.f_plan_time = f_plan_time;
		this.crmid = crmid;
		this.serial = serial;
	}

	public String getCrmid() {
		return crmid;
	}

	public int getF_call() {
		return f_call;
	}

	public String getF_plan_detail() {
		return f_plan_detail;
	}

	public String getF_plan_time() {
		return f_plan_time;
	}

	public int getF_plan_type() {
		return f_plan_type;
	}

	public int getF_sign() {
		return f_sign;
	}

	public String getSerial() {
		return serial;
	}

	public void setCrmid(String crmid) {
		this.crmid = crmid;
	}

	public void setF_call(int f_call) {
		this.f_call = f_call;
	}

	public void setF_plan_detail(String f_plan_detail) {
		this.f_plan_detail = f_plan_detail;
	}

	public void setF_plan_time(String f_plan_time) {
		this.f_plan_time = f_plan_time;
	}

	public void setF_plan_type(int f_plan_type) {
		this.f_plan_type = f_plan_type;
	}

	public void setF_sign(int f_sign) {
		this.f_sign = f_sign;
	}
	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getName() {
		return name;
	}

	public String getF_receiver() {
		return f_receiver;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setF_receiver(String f_receiver) {
		this.f_receiver = f_receiver;
	}
}
