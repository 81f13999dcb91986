package com.garrenia.iface;

/**
 * 退出登录完成回调
 */
public interface ILoginOutResponse {

	public void OnResult();
}
