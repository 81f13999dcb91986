package com.garrenia.iface;

import com.garrenia.model.GarreNiaPermission;

/**
 * 获取权限回调
 */
public interface IGetPermission {

	public void OnResultToUI(GarreNiaPermission permission);
}
