/*
 * Event ids paired with display names for analytics tracking of client visits and card scans.
 */
package com.garrenia.conste;

/**
 * 腾讯数据分析
 *
 */
public class ConstMTACustKey {
	/**
	 * 访问客户名
	 */
	public static final String visitID = "visit";
	
	public static final String visitName ="拜访客户"; 
	
	/**
	 * 名片扫描
	 */
	public static final String scanCardID = "scanCard";
	
	public static final String scanCardName = "名片扫描"; 
}
