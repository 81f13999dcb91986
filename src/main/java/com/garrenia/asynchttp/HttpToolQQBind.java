/*
 * Sends the QQ binding requests: BindQq passes an openid and token to the bind endpoint,
 * BindQqSuccess calls that same endpoint with no parameters, and UnBindQq calls the unbind
 * endpoint; every response goes to the caller's handler.
 */
package com.garrenia.asynchttp;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * QQ关联登录
 */
public class HttpToolQQBind {

	/** 绑定QQ */
	public static void BindQq(String openid, String token,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("openid", openid);
		params.put("token", token);
		WebRequestHelper.get("/api/auth/qbind", params, handler);
	}

	/** 绑定QQ */
	public static void BindQqSuccess(AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		WebRequestHelper.get("/api/auth/qbind", params, handler);
	}

	/** 解绑 */
	public static void UnBindQq(AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		WebRequestHelper.get("/api/auth/qunbind", params, handler);
	}

}
