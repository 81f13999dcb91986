package com.garrenia.iface;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 客户数据（tb_userlite）异步查询的回调，结果在主线程交回
 */
public interface IGarreniaUserData {

	public interface IOnGetObjectList {
		public void OnGetObjectList(List list);
	}

	public interface IOnGetInteger {
		public void OnGetInteger(Integer count);
	}

	public interface IOnGetIntegerLinkedHashMap {
		public void OnGetIntegerLinkedHashMap(LinkedHashMap map);
	}

	public interface IOnGetLinkedHashMap {
		public void OnGetLinkedHashMap(LinkedHashMap map);
	}

	public interface IOnGetList {
		public void OnGetList(List list);
	}

	/**
	 * 全部客户分组
	 */
	public interface IGetAllClientGroup {
		public void onResult(List list);
	}
}
