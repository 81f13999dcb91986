/*
 * Share state codes 1 to 3 for waiting, deleted and claimed; none of them uses 0.
 */
package com.garrenia.conste;

public class ConstWeiXinShareState {
	public static final int WEIXIN_SHARE_STATE_WAIT = 1;	//待领取
	public static final int WEIXIN_SHARE_STATE_DELETE = 2; 	//已删除
	public static final int WEIXIN_SHARE_STATE_ALREADY = 3; //已领取
}
