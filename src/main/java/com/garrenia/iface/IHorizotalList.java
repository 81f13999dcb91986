package com.garrenia.iface;

import java.util.ArrayList;

/**
 * 横向选择列表
 */
public interface IHorizotalList {

	public void setList(ArrayList lists);
}
