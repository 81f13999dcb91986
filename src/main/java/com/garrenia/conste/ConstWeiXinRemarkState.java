/*
 * Flags 0 and 1 recording whether a reply receipt has come back.
 */
package com.garrenia.conste;

public class ConstWeiXinRemarkState {
	public static final int WEIXIN_FLAG_UNBACKED = 0; 	//未回执
	public static final int WEIXIN_FLAG_ISBACKED = 1; 	//已回执
}
