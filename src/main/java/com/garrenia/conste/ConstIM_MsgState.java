package com.garrenia.conste;

/**
 * @category 描述：聊天记录状态
 * 任务执行状态变量， 修改添加任务状态 修改任务执行客户状态
 */
public class ConstIM_MsgState {
	/**
	 * 任务执行状态 本地数据库任务状态值
	 */
	public final static int PLAN_EXEC_WAIT = 0;// 未执行
	public final static int PLAN_EXEC_SUCCESS = 1;// 执行完毕，消息回执均收到
	public final static int PLAN_EXEC_FAIL = 2;// 执行失败
	public final static int PLAN_EXEC_INVALID = 3;// 失效
	public final static int PLAN_EXEC_PART = 4;// 执行中

	/**
	 * Shares 3 with PLAN_EXEC_INVALID, so the two cannot both be case labels in one switch.
	 */
	public final static int MSGFLAG_STATE_SENDING = 3;// 正在发送
	public final static int PLAN_EXEC_SINGLE_SUCCESS = 6;// 执行完毕，消息回执均收到
	public final static int MSGFLAG_STATE_DELETE = 5;// 正在删除

	public final static int PLAN_EXEC_SINGLE_WAIT = 7;// 面对面拜访失败，用于删除计划时，需修改计划状态

}
