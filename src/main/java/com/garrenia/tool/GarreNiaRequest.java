package com.garrenia.tool;

import java.util.List;

import android.content.Context;

import com.garrenia.conste.ConstPermissSPKey;
import com.garrenia.model.ContactInfo;

/**
 * 同步的服务器请求(在后台线程调用)
 */
public class GarreNiaRequest {
	private Context context;

	public GarreNiaRequest(Context context) {
		this.context = context;
	}

	/**
	 * 向服务器请求客户详细信息，utype为5(共享给我的客户)时按共享客户请求。没有结果返回null
	 */
	public ContactInfo getContactInfo(int uid, int utype) {
		int share = utype == 5 ? 1 : 0;
		int authqq = GarreNiaSharedPreferences.getSharedPreferencesValueToInt(
				ConstPermissSPKey.SP_AUTH_QQ(), context, 0);
		List<?> list = JsonAnaly.getCrmInfoAnaly(uid, share, authqq);
		if (list != null && list.size() > 0) {
			return (ContactInfo) list.get(0);
		}
		return null;
	}
}
