/*
 * Sends HTTP requests to paths under a configured base URL through loopj's AsyncHttpClient, first
 * adding the app's key and uid, a version value or both to the caller's params. The caller's
 * RequestParams object is changed in place. get builds a new client per call and returns it, while
 * post and getNoKeyUID share one static client, so Cancle reaches only their requests.
 */
package com.garrenia.asynchttp;

import android.util.Log;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.tool.ConfigInfo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class WebRequestHelper {
	
	private final static String TAG = WebRequestHelper.class.getSimpleName();
	
	public static final String BASE_URL = ConfigInfo.GARRENIA_WEB;
	/**
	 * Shared by post and getNoKeyUID; both reset its timeout to 18 seconds and its limit to eight
	 * connections before each request.
	 */
	private static AsyncHttpClient m_Client = new AsyncHttpClient();
	public static long backTime = 0;
	public static void Cancle() {
		// Cancels only requests made through m_Client under the application context; clients
		// created by get are not reached, and true asks for running requests to be interrupted.
		m_Client.cancelRequests(GarreNiaApp.instance.getApplicationContext(), true);
	}

	public static AsyncHttpClient get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		
		AsyncHttpClient client=new AsyncHttpClient();
		client.setTimeout(20000);
		client.setMaxConnections(3);
		
		params.put("key", GarreNiaApp.myKey);
		params.put("uid", String.valueOf(GarreNiaApp.getMyUID()));
		params.put("version", 4103);
		Log.i(TAG, "WebRequestHelper.get  " + getAbsoluteUrl(url));
		client.get(GarreNiaApp.instance.getApplicationContext(), getAbsoluteUrl(url), params, responseHandler);
		// The client is returned so the caller can cancel or reuse this one request's client.
		return client;
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		try {
			m_Client.setTimeout(18000);
			m_Client.setMaxConnections(8);
			params.put("key", GarreNiaApp.myKey);
			params.put("uid", String.valueOf(GarreNiaApp.getMyUID()));
			Log.i(TAG, "WebRequestHelper.post  " + getAbsoluteUrl(url));
			m_Client.post(GarreNiaApp.instance.getApplicationContext(),getAbsoluteUrl(url), params, responseHandler);
		} catch (Exception e) {
		}
	}
	/**
	 * 没uid,key的参数
	 * 
	 * @param url
	 * @param params
	 * @param responseHandler
	 */
	public static void getNoKeyUID(String url, RequestParams params,AsyncHttpResponseHandler responseHandler) {
		try {
			m_Client.setTimeout(18000);
			m_Client.setMaxConnections(8);
			// Only version is added here; key and uid are left out, as the Javadoc says.
			params.put("version", 4103);
			Log.i(TAG, "WebRequestHelper.get  " + getAbsoluteUrl(url) + "?"+ params.toString());
			m_Client.get(GarreNiaApp.instance.getApplicationContext(),getAbsoluteUrl(url), params, responseHandler);
		} catch (Exception e) {
		}
	}
	

	/**
	 * Plain concatenation with no separator added, so either BASE_URL or relativeUrl must supply
	 * the slash; String.valueOf turns a null base into the text "null".
	 */
	public static String getAbsoluteUrl(String relativeUrl) {
		return new StringBuilder(String.valueOf(BASE_URL)).append(relativeUrl).toString();
	}
}
