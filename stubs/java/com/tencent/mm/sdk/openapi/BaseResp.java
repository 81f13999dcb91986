// Stand-in for the WeChat open SDK's BaseResp, which no registry serves: the result WeChat hands
// back through IWXAPI.handleIntent to IWXAPIEventHandler.onResp (see WXAPIFactory).
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;
	public String transaction;
}
