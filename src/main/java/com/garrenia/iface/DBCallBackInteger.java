package com.garrenia.iface;

/**
 * 数据库查询回调：返回一个整数
 */
public interface DBCallBackInteger {

	public void getValue(int value);
}
