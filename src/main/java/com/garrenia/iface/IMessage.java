package com.garrenia.iface;

/**
 * 界面消息接口：服务和控件把结果交给当前界面。
 */
public interface IMessage {

	/**
	 * @param obj 消息内容
	 * @param what 消息编号
	 */
	public void sendMessage(Object obj, int what);

	/**
	 * 退出时关闭界面
	 */
	public void onExists();
}
