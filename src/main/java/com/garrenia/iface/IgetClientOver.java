package com.garrenia.iface;

/**
 * 客户获取完成
 */
public interface IgetClientOver {

	public void iGetClientOver();
}
