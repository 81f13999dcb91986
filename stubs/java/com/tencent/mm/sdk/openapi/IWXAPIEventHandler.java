// Stand-in for the WeChat open SDK's IWXAPIEventHandler, which no registry serves: what
// IWXAPI.handleIntent calls with a request or result from WeChat (see WXAPIFactory).
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
