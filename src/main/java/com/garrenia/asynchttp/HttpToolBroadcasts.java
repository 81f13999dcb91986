/*
 * Requests the broadcast notice list from the server through WebRequestHelper. In the main
 * variant, the JSON reply is turned into models that are delivered through IGetHttpToolBroadcasts.
 * When the server's ret code calls for a fresh login, getBroadcasts logs in again and, if that
 * succeeds, repeats itself with the same arguments. A failed request yields a callback with null
 * and zeros. The other two methods send the same kind of request but leave the reply to the base
 * handler or to the caller's own handler.
 */
package com.garrenia.asynchttp;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.model.BroadcastMessageModel;
import com.garrenia.tool.JsonAnaly;
import com.garrenia.tool.ToolClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.List;

public class HttpToolBroadcasts {

	/**
	 * Receives the decoded list and paging numbers; when the request fails, getBroadcasts passes
	 * null and 0 for every number.
	 */
	public interface IGetHttpToolBroadcasts {
		public void OnResult(List list,int page,int new_count,int total);
	}
	
	/**
	 * 使用http 获取通知列表
	 * @param time
	 * @param p
	 * @param per
	 * @param iCallback
	 */
	public static void getBroadcasts(String time,int p,int per,final IGetHttpToolBroadcasts iCallback) {
		RequestParams params = new RequestParams();
		params.put("time",time);
		params.put("p",p);
		params.put("per",per);
		// time, p and per go to the server as query parameters.
		WebRequestHelper.get("/api/broadcast/list", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// ret is read with optInt, so a reply without it counts as 0 before isReLogin
				// judges it.
				if ( JsonAnaly.isReLogin(response.optInt("ret"))) {
					// The request is repeated only if reLogin reports success; otherwise iCallback
					// is not called for this request at all.
					if(ToolClass.reLogin(GarreNiaApp.instance.getApplicationContext())) {
						getBroadcasts(time,p,per,iCallback);
					}
				} else {
					//返回转实体的数据
					BroadcastMessageModel.getModelByJson(response,iCallback);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, e, errorResponse);
				// On failure the callback gets null with page, new_count and total all 0, so
				// callers must check the list for null before using it.
				iCallback.OnResult(null, 0, 0, 0);
			}
		});
		
	}

	/**
	 * 请求通知列表，结果不做处理
	 */
	public static void getBroadcasts1(String time,int p,final IGetHttpToolBroadcasts iCallback) {
		RequestParams params = new RequestParams();
		params.put("time",time);
		params.put("p",p);
		// Only time and p are sent, and both handlers defer to the base class; nothing is parsed
		// or stored.
		WebRequestHelper.get("/api/broadcast/list", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, e, errorResponse);

			}
		});

	}




	public static void test(long uid, AsyncHttpResponseHandler callback){
		RequestParams params = new RequestParams();
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(7000);
		client.setMaxConnections(3);
		// The whole query is fixed in the URL and params is empty, so every call asks for the same
		// page; the caller's handler gets the raw response.
		client.get(GarreNiaApp.instance.getApplicationContext(),"https://api.example/api/broadcast/list/?uid=0&key=YOUR_API_KEY&time=1422426936&p=1&version=3600",params, callback);
	}
	

}
