package com.garrenia.conste;

/**
 * 上传备份
 */
public class ConstBackType {
	/**
	 * Backup types run from 0 to 9 with no gaps. A new type needs an unused value; the next one is
	 * 10.
	 */
	public final static int BACK_DATA_PHONE = 0;// 客户信息
	public final static int BACK_DATA_SMS = 1;// 发送短信
	public final static int BACK_DATA_SMS_RECEIVE = 2;// 接收短信
	public final static int BACK_DATA_REMARK = 3;// 备注
	public final static int BACK_PLAN_State = 4;// 任务备份 用于计划列表
	public final static int BACK_PLAN_NewState = 5;// 新任务 用于初次添加计划时
	public final static int BACK_WEIXIN_STATE = 6;// 微信信息备份
	public final static int BACK_DELETE_PLANGroup = 7;// 删除计划组备份
	public final static int BACK_PLAN_NEW_SINGLE_STATE = 8;// 新任务单个停止，打开备份
	public final static int BACK_PLAN_NEW_ALL_STATE = 9;// 任务的单提交数据
}
