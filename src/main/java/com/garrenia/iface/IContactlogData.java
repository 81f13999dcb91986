package com.garrenia.iface;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import com.garrenia.model.ContactLogModel;

/**
 * 会话列表（tb_contactlog）异步查询的回调，结果在主线程交回
 */
public interface IContactlogData {

	public interface IOnArrayList {
		public void OnArrayList(ArrayList<ContactLogModel> contactLogList);
	}

	public interface ILinkHashMap {
		public void OnHashMap(LinkedHashMap hashMap);
	}

	public interface IOnInteger {
		public void OnInteger(int count);
	}

	public interface IOnModel {
		public void OnModel(ContactLogModel model);
	}

	public interface IOnString {
		public void OnString(String str);
	}
}
