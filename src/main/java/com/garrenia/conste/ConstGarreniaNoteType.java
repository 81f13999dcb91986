package com.garrenia.conste;

/**
 * garrenia 说明 类型
 */
public class ConstGarreniaNoteType {
	/**
	 * 普通
	 */
	public final static int nor = 0;
	/**
	 * 文件夹
	 */
	public final static int folder = 1;
	
	
	/**
	 * 某一类
	 */
	public final static int type = -1;
	/**
	 * 功能
	 */
	public final static int funct = -2;
}
