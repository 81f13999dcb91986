package com.garrenia.iface;

import java.util.List;

/**
 * 本地标签查询回调
 */
public interface IContactLabelData {

	public void responseGetList(int status, List list);
}
