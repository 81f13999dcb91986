/*
 * Two integer codes telling a screen to use its normal or its search layout.
 */
package com.garrenia.conste;

public class ConstUIType {
	public static final int nor = 0;        //普通ui类型
	
	
	public static final int search = 1;     //搜索ui类型
}
