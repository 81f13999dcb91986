// Stand-in for the WeChat open SDK's IWXAPI, which no registry serves: the app's handle on the
// WeChat program. The stand-in behind it, its settings and what it does are in WXAPIFactory.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean sendReq(BaseReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
