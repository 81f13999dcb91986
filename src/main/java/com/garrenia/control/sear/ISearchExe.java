/*
 * Callback that receives the user nodes found by ISearView.search(key, exe).
 */
package com.garrenia.control.sear;

import com.garrenia.model.GarreNiaUserNode;

import java.util.List;

public interface ISearchExe {
	void OnResult(List<GarreNiaUserNode> data);
}
