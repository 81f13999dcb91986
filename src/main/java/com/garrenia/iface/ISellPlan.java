package com.garrenia.iface;

import java.util.HashMap;

/**
 * 销售计划的回调
 */
public interface ISellPlan {

	public interface IOnGetInteger {
		public void OnGetInteger(Integer count);
	}

	public interface IOnGetMap {
		public void OnGetMap(HashMap map);
	}
}
