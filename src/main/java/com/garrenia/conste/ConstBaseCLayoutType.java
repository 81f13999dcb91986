/*
 * Integer codes for layout modes: normal, contact selection and client sharing.
 */
package com.garrenia.conste;

public class ConstBaseCLayoutType {

	public static final int NorType = 0;
	public static final int SelContact = 1;
	//转发
	public static final int SHARE_CLIENT = 2;
}
