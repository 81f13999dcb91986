package com.garrenia.model;

import java.util.List;

/**
 * 服务器分页返回的客户（好友）列表：本页的节点、总数（total）和每页条数（per）
 */
public class JsonGarreNiaUserNodes {

	private List list;
	private int total;
	private int per;

	public List getList() {
		return list;
	}

	public void setList(List list) {
		this.list = list;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getPer() {
		return per;
	}

	public void setPer(int per) {
		this.per = per;
	}
}
