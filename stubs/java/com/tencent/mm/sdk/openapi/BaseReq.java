// Stand-in for the WeChat open SDK's BaseReq, which no registry serves: a request handed to
// IWXAPI.sendReq (see WXAPIFactory).
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
	public String transaction;
}
