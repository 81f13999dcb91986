/*
 * Reads and writes one rule setting. GetWorkPlan sends flag as type to getconfig, and SetWorkPlan
 * sends type and value to setconfig, both as GET requests through WebRequestHelper.
 */
package com.garrenia.asynchttp;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class HttpToolGetWorkPlan {

	/**获取当前规则设置*/
	public static void GetWorkPlan(int flag, AsyncHttpResponseHandler asyncHttpResponseHandler){
		RequestParams params = new RequestParams();
		params.put("type", flag);
		WebRequestHelper.get("/api/auth/getconfig", params, asyncHttpResponseHandler);
	}
	
	/**设置当前规划*/
	public static void SetWorkPlan(int type, int value, AsyncHttpResponseHandler asyncHttpResponseHandler){
		RequestParams params = new RequestParams();
		params.put("type", type);
		params.put("value", value);
		WebRequestHelper.get("/api/auth/setconfig", params, asyncHttpResponseHandler);
	}
}
