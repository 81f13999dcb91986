/*
 * Index flags for contact sections, numbered 1 to 8 with no zero: company, clients, shared
 * customers, friends, groups, discussions, upload and contacts.
 */
package com.garrenia.conste;

/**
 * 通讯录索引值
 */
public class ConstContactIndex {
	public final static int CONTACT_FLAG_MYCOMPANY = 1; // 我的公司
	public final static int CONTACT_FLAG_CLIENT = 2; // 客户列表
	public final static int CONTACT_FLAG_SHARE_CUSTOMER = 3;// 分享客户
	public final static int CONTACT_FLAG_EcFirend = 4; // 好友列表
	public final static int CONTACT_FLAG_GROUP = 5; // 群组
	public final static int CONTACT_FLAG_DISCUSS = 6;//讨论组
	public final static int CONTACT_FLAG_UPLOAD = 7; // 上传通讯录信息标志
	public final static int CONTACT_FLAG_CONTACT = 8;// 联系人
}
