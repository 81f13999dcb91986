package com.garrenia.iface;

import java.util.HashMap;
import java.util.List;

/**
 * 企业同事（tb_ecuserlite）异步查询的回调，结果在主线程交回
 */
public interface IEcUserLiteData {

	public interface IOnGetString {
		public void OnGetString(String str);
	}

	public interface IOnGetList {
		public void OnGetList(List list);
	}

	public interface IOnGetHashMap {
		public void OnGetHashMap(HashMap map);
	}
}
