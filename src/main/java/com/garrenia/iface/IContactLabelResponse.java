package com.garrenia.iface;

import java.util.List;

/**
 * 标签请求回调：flag 0 成功，1 失败
 */
public interface IContactLabelResponse {

	public void OnResponseGetData(int flag, List data);
}
