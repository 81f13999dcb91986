package com.garrenia.conste;

/**
 * 客户标示
 *
 */
public class ConstCustType {
	/**
	 * Several groups here reuse 0 and 1, so a value means nothing unless you know which field it
	 * came from.
	 */
	public final static int CLIENT_TYPE_MINE = 0;//客户
	public final static int CLIENT_TYPE_SHARE = 1;//分享客户
	/**
	 * These two are short, not int, unlike the other fields here.
	 */
	public final static short USERLITE_NODETYPE_CONTACT = 0;//联系人索引
	public final static short USERLITE_NODETYPE_FOLDER = 1;//文件夹索引
	public final static int CLIENT_FLAG_MODE = 0;//显示同事（客户列表）
	public final static int CLIENT_FLAG_GROUP = 1;//显示群组（客户列表）


	public final static int FRAGMENT_GROUPDISCUSS = 0;//群组 讨论组界面
	public final static int FRAGMENT_GROUPD = 1;//群界面
	
	public static final int CHAT_VISITOR_NUMBER_CARD = -2;//名片
}
