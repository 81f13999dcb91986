package com.garrenia.iface;

/**
 * 搜索栏（CViewSearch）回调界面
 */
public interface ICSearUIResponse {

	/**
	 * 搜索
	 * @param key 关键字
	 * @param begin 从第几条开始
	 */
	public void search(String key, int begin);

	/**
	 * 搜索框文字改变
	 */
	public void textChangedListener(String key);

	/**
	 * 点击搜索结果
	 */
	public void OnItemClick(Object item);

	/**
	 * 退出搜索，恢复列表
	 */
	public void initDatalist();

	/**
	 * 列表长按（群发计划界面使用）
	 */
	public default void listViewLongOnClickListener() {
	}
}
