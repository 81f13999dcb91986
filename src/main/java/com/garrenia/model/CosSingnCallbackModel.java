/*
 * Carries a result code, a time string, a file name and a signature together as one serializable
 * value with plain accessors.
 */
package com.garrenia.model;

import java.io.Serializable;

public class CosSingnCallbackModel implements Serializable{
	
	private static final long serialVersionUID = 7161937199771492543L;
	private int res;
	private String nTime;
	private String strSignature;
	private String strFileName;
	
	public CosSingnCallbackModel() {
		// res starts at 0 and the two strings start empty; nTime stays null.
		res = 0;
		strFileName = "";
		strSignature = "";
	}
	

	/**
	 * The parameter order is res, nTime, file name, signature, which differs from the order of the
	 * field declarations.
	 */
	public CosSingnCallbackModel(int res, String nTime, String strFileName, String strSignature) {
		super();
		this.res = res;
		this.nTime = nTime;
		this.strFileName = strFileName;
		this.strSignature = strSignature;
	}
	
	public String getnTime() {
		return nTime;
	}
	public void setnTime(String nTime) {
		this.nTime = nTime;
	}
	public int getRes() {
		return res;
	}
	public void setRes(int res) {
		this.res = res;
	}
	public String getStrSignature() {
		return strSignature;
	}
	public void setStrSignature(String strSignature) {
		this.strSignature = strSignature;
	}
	public String getStrFileName() {
		return strFileName;
	}
	public void setStrFileName(String strFileName) {
		this.strFileName = strFileName;
	}
	
}
