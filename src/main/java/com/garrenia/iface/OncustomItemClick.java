package com.garrenia.iface;

/**
 * 选择列表对话框的条目点击
 */
public interface OncustomItemClick {

	public void oncustomListItemClick(int position, long id);
}
