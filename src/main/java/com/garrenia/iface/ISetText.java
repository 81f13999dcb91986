package com.garrenia.iface;

/**
 * 选择弹窗把选中的文字交回界面
 */
public interface ISetText {

	/**
	 * 省份城市
	 */
	public void setProviceText(String str);

	/**
	 * 行业分类
	 */
	public void setGroupText(String str);
}
