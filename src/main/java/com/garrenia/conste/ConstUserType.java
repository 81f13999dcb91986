/*
 * Integer codes for user kinds; UTYPE_NOR is -99, outside the range 1 to 7 that the other codes
 * use, so it cannot match any of them.
 */
package com.garrenia.conste;

public class ConstUserType {
	public static final int UTYPE_ENTERPRISE=1;
	public static final int UTYPE_CONTACT=2;
	public static final int UTYPE_VISITOR=3;	//访客
	public static final int UTYPE_Stranger=4;
	public static final int UTYPE_SHARE_CUSTOMER=5;	//协作客户
	public static final int UTYPE_ECFirend=6;	//企业通讯录用户（暂且取这个名字）（使用userType的属性来区分普通企业通讯录和好友列表）
	public static final int UTYPE_PHONE_CONTACTS=7;	//手机通讯录中的userType
	public static final int UTYPE_NOR=-99;
}
