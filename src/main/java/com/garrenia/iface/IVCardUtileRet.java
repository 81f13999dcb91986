package com.garrenia.iface;

import com.garrenia.model.UserInfo;

/**
 * 名片识别结果回调（在子线程中调用）
 */
public interface IVCardUtileRet {

	/**
	 * @param info 识别出的联系人
	 * @param state 状态
	 * @param msg 提示
	 * @param path 名片图片路径
	 */
	public void onResult(UserInfo info, int state, String msg, String path);
}
