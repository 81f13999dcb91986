package com.garrenia.icustasnc;

/**
 * 访客未读消息数
 */
public interface IAsyncVisitorData {

	public void OnGetUnRead(int count);
}
