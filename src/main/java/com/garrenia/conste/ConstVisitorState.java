/*
 * Visitor status codes; offline is 99, set apart from the consecutive values 0 to 2.
 */
package com.garrenia.conste;

public class ConstVisitorState {
	public static final int VISITOR_STATE_FREE = 0;			//空闲
	public static final int VISITOR_STATE_CONVERSATION = 1;	//聊天中
	public static final int VISITOR_STATE_INVENTING = 2;		//邀请中
	public static final int VISITOR_STATE_OFFLINE = 99;		//已离线
}
