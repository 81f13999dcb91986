/*
 * Client creation type codes plus account visibility flags; the visibility values 0 and 1 share
 * numbers with creation codes, so compare each only within its own group.
 */
package com.garrenia.conste;

public class ConstClientCreateType {

	 public static final int CREATE_CLIENT_TYPE_NOMAL = 0;
	 
	 public static final int CREATE_CLIENT_TYPE_VISITOR = 3;
	 
	 public static final int ECUSER_ACCOUNT_VISIBLE = 0;
	 
	 public static final int ECUSER_ACCOUNT_INVISIBLE = 1;
	 
	 public static final int CREATE_CLIENT_TYPE_SERVER = 9;
	 
	 public static final int CREATE_CLIENT_TYPE_WEIXIN = 16;//微信商户
	 
	 public static final int MODIFY_CLIENT_TYPE_WEIXIN = 20;//修改微信商户
	 
	 public static final int CREATE_CLIENT_TYPE_OUT_CALL = 17;
}
