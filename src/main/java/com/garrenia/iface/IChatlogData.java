package com.garrenia.iface;

import java.util.List;

import com.garrenia.model.ContactLogModel;

/**
 * 聊天记录（tb_chatlogs）异步查询的回调，结果在主线程交回
 */
public interface IChatlogData {

	/**
	 * guid 为空的访客 uid 列表
	 */
	public interface IGetChatlogByGuidNull {
		public void onList(List list);
	}

	/**
	 * 按最新聊天记录更新后的会话
	 */
	public interface ItoContactLog {
		public void onModel(ContactLogModel model);
	}

	/**
	 * 访客未读总数
	 */
	public interface IGetVTotalUrCount {
		public void OnGetVTotalUrCount(int count);
	}
}
