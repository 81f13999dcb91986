package com.garrenia.conste;

/**
 * 群组 索引值
 */
public class ConstGroupType {
	/**
	 * Group is 0 and discuss is 1. This is the reverse of ConstID.fragmentdiscuss and
	 * fragmentgroup.
	 */
	public static final int T_GROUP = 0;// 群组
	public static final int T_DICUSS = 1;// 讨论组
}
