package com.garrenia.model;

import java.io.Serializable;

/**
 * 企业信息（/api/corp/info 的 data）
 */
public class EcInfoModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name = "";
	private String shortname = "";
	private int totol_user;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShortname() {
		return shortname;
	}

	public void setShortname(String shortname) {
		this.shortname = shortname;
	}

	public int getTotol_user() {
		return totol_user;
	}

	public void setTotol_user(int totol_user) {
		this.totol_user = totol_user;
	}
}
