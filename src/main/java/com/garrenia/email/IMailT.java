package com.garrenia.email;

import com.garrenia.model.PlanDetail;

import java.util.HashMap;

/**
 * Both callbacks arrive on the main thread. The group map holds each crm id mapped to a Boolean
 * send result.
 */
public interface IMailT {
	/**
	 * 单个邮件发送的返回
	 * @param detail
	 * @param isSuccess
	 */
	public void SendEmailReturn(PlanDetail detail  , boolean isSuccess);
	
	/**
	 * 群发邮件发送的返回
	 * @param map
	 */
	public void OnGroupEmailReturn(HashMap map);
}
