package com.garrenia.iface;

import com.garrenia.model.VisitorBName;

/**
 * 访客备注名查询回调
 */
public interface IVisitorBName {

	public void onResult(VisitorBName bName);
}
