// Stand-in for the XG push SDK's XGIOperateCallback, which no registry serves: how
// XGPushManager.registerPush answers (see XGPushManager).
package com.tencent.android.tpush;

public interface XGIOperateCallback {
	/** data: the device token. */
	void onSuccess(Object data, int flag);

	void onFail(Object data, int errCode, String msg);
}
