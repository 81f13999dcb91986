package com.garrenia.iface;

/**
 * 主界面的回调
 */
public interface IMainUIResponse {

	/**
	 * 刷新未执行计划数
	 */
	public interface IPlanRefreshCount {
		public void onPlanRefreshResult(Integer count);
	}
}
