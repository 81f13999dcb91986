package com.garrenia.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 放进 Bundle 传递的已选人员：uid（字符串）到 GarreNiaUserNode
 */
public class BundleMapModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private HashMap map;

	public HashMap getMap() {
		return map;
	}

	public void setMap(HashMap map) {
		this.map = map;
	}
}
