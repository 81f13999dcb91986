package com.garrenia.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按企业 pid 分组的客服人员（每人一个字段表），供客户详情页选择 IM 会话对象
 */
public class SegmentModel {

	private static Map<String, List<Map<String, String>>> segmentPidList = new HashMap<String, List<Map<String, String>>>();

	/**
	 * @return pid（字符串）到该企业人员列表
	 */
	public static Map<String, List<Map<String, String>>> getSegmentPidList() {
		return segmentPidList;
	}
}
