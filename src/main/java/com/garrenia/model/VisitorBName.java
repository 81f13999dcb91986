/*
 * Serializable holder of a success flag with an optional name and crmid; the one-argument
 * constructor leaves name null and crmid 0, so readers of such a result get only the flag.
 */
package com.garrenia.model;

import java.io.Serializable;

public class VisitorBName implements Serializable {
	private static final long serialVersionUID = -8498962610963611077L;
	private boolean succed;
	private String name;
	private int crmid;
	public VisitorBName(boolean succed) {
		super();
		this.succed = succed;
	}
	public VisitorBName(boolean succed, String name,int _crmid) {
		super();
		this.succed = succed;
		this.name = name;
		this.crmid = _crmid;
	}
	public int getCrmid() {
		return crmid;
	}
	public String getName() {
		return name;
	}
	public boolean isSucced() {
		return succed;
	}
	public void setCrmid(int crmid) {
		this.crmid = crmid;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSucced(boolean succed) {
		this.succed = succed;
	}

}
