package com.garrenia.iface;

/**
 * 删除单条计划回调：state 1 成功，2 失败
 */
public interface IDeleteSinglePlanControl {

	public void OnDeleteResult(int state, int position);
}
