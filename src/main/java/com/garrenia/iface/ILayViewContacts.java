package com.garrenia.iface;

import java.util.List;

/**
 * 客户页（LayViewContacts）的回调
 */
public interface ILayViewContacts {

	/**
	 * 删除客户完成
	 */
	public interface IDeleteClient {
		public void OnResult(List list);
	}

	/**
	 * 进入、退出搜索状态
	 */
	public interface ISearchState {
		public void OnEnterSearch();

		public void OnExitSearch();
	}
}
