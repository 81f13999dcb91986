package com.garrenia.iface;

/**
 * 数据库查询回调：返回一个对象
 */
public interface DBCallBackT<T> {

	public void getModel(T model);
}
