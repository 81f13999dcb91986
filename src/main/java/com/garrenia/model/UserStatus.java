/*
 * Holds a contact's online status, the platform number and a few related ids. Either constructor
 * sets id, onlineStatus and platform, and the four-argument one also sets crmid. The static check
 * isMobileOnLine1 treats status 4 or 6 as true, and the platform checks test for 4 and 6 in the
 * same way.
 */
package com.garrenia.model;

import java.io.Serializable;

public class UserStatus  implements Serializable{
	
	public UserStatus(int id, int crmid,int mobile,int platform) {
		this.id=id;
		this.onlineStatus=mobile;
		this.platform=platform;
		this.crmid=crmid;
	}

	/**
	 * crmid keeps its default of 0 here.
	 */
	public UserStatus(int id,int mobile,int platform) {
		this.id=id;
		this.onlineStatus=mobile;
		this.platform=platform;
			}
	
	/**
	 * 联系人id
	 * 存入数据库，做关联
	 */
	public int getContactID() {
		return contactID;
	}
	
	//查看移动端是否在线
	public static boolean isMobileOnLine1(int status) {
		return status == 4 || status == 6;
	}
	public UserStatus(){
		
	}
	public void setContactID(int contactID) {
		this.contactID = contactID;
	}
	/**
	 * 联系人id
	 * 存入数据库，做关联
	 */
	private int contactID;
	/**
	 * uid ：表关键字段
	 */
	private int id;
	/**
	 * crmid crm兼容用
	 */
	private int crmid;
	private int utype;
	
	/**
	 * Written by the constructors' third-to-last argument and by setMobile, and read through
	 * getStatus.
	 */
	private int onlineStatus=0;
	
	/**
	 *  platform 
	 *  4 Android
	 *  6 iphone
	 */	
	private int platform;
	
	/**
	 * CorpIsStaff:员工标志
	 */
	private boolean corpStaff;
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getCrmid() {
		return crmid;
	}
	public void setCrmid(int crmid) {
		this.crmid = crmid;
	}
	public int getUtype() {
		return utype;
	}
	public void setUtype(int utype) {
		this.utype = utype;
	}
	public boolean isCorpStaff() {
		return corpStaff;
	}
	public void setCorpStaff(boolean corpStaff) {
		this.corpStaff = corpStaff;
	}

	private static final long serialVersionUID = 1L;

	public int getStatus() {
		return onlineStatus;
	}
	/**
	 * Despite its name this sets onlineStatus, the value that getStatus returns.
	 */
	public void setMobile(int mobile) {
		this.onlineStatus = mobile;
	}
	public int getPlatform() {
		return platform;
	}
	public void setPlatform(int platform) {
		this.platform = platform;
	}
	public boolean IsIphone(){
		return platform==6;
	}
	public boolean IsAndroid(){
		return platform==4;
	}
}
