package com.garrenia.conste;

import java.util.List;

import android.content.Context;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.tool.GarreNiaSharedPreferences;

/**
 * 客户分组在本地保存的排列顺序，按当前用户保存
 */
public class ConstSharedPrefeGroupIndex {

	static String SP_GROUP_INDEX(int gid) {
		return new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_group_index_").append(gid).toString();
	}

	/**
	 * 保存分组顺序：每个分组节点（GarreNiaUserNode）记下它在 list 中的位置
	 */
	public static void setList(Context context, List list) {
		for (int i = 0; i < list.size(); i++) {
			GarreNiaUserNode node = (GarreNiaUserNode) list.get(i);
			GarreNiaSharedPreferences.setSharedPreferencesValueToInt(SP_GROUP_INDEX(node.getUid()), i, context);
		}
	}

	/**
	 * 分组 gid 保存的位置，没有保存过时为 0
	 */
	public static int getSharePrefeGroupIndex(Context context, int gid) {
		return GarreNiaSharedPreferences.getSharedPreferencesValueToInt(SP_GROUP_INDEX(gid), context, 0);
	}
}
