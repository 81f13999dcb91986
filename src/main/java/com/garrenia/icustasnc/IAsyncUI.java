package com.garrenia.icustasnc;

/**
 * 异步刷新未读数
 */
public interface IAsyncUI {

	/**
	 * @param saveURCount 微信公众账号未读数
	 * @param oaURCount 访客未读数
	 * @param backLogURCount 待处理数
	 */
	public void OnSetUnreadCount(int saveURCount, int oaURCount, int backLogURCount);
}
