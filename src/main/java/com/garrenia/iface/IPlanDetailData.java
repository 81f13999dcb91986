package com.garrenia.iface;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 计划明细（PlanDetail）异步查询的回调，结果在主线程交回
 */
public interface IPlanDetailData {

	/**
	 * 未执行数、已执行数
	 */
	public interface IPlanTotal {
		public void OnResult(int unexe, int exe);
	}

	public interface IGetListByPlanCount {
		public void OnResult(List list);
	}

	/**
	 * 按分组（GroupItemModel）排列的计划
	 */
	public interface IGetListByModel {
		public void OnResult(LinkedHashMap map);
	}
}
