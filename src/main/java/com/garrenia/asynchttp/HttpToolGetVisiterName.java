/*
 * Looks up a website visitor by guid at /api/crm/checkguid and reports the result to the
 * IVisitorBName callback. Each overridden failure and success path calls onResult once. The
 * VisitorBName carries true, the name and crmid only when ret is 100 and data holds a non-empty
 * name; otherwise it carries false.
 */
package com.garrenia.asynchttp;

import com.garrenia.iface.IVisitorBName;
import com.garrenia.model.VisitorBName;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 网站客户
 */
public class HttpToolGetVisiterName {
	
	public static void getWebServName(final String guid,final IVisitorBName callback) {
		RequestParams params = new RequestParams();
		params.put("guid", guid);
		
		WebRequestHelper.get("/api/crm/checkguid", params, new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode,org.apache.http.Header[] headers, Throwable e, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, e, errorResponse);
				VisitorBName v_bName = new VisitorBName(false);
				callback.onResult(v_bName);
			}
			@Override
			public void onFailure(int statusCode,org.apache.http.Header[] headers, String responseString, Throwable throwable) {
				VisitorBName v_bName = new VisitorBName(false);
				callback.onResult(v_bName);
			}
			@Override
			public void onSuccess(int statusCode,org.apache.http.Header[] headers, String responseString) {
				// A plain-text reply is treated as not found.
				VisitorBName v_bName = new VisitorBName(false);
				callback.onResult(v_bName);
			}
			@Override
			public void onSuccess(int statusCode,
					org.apache.http.Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					Object ret = response.opt("ret");
					if (ret!= null) {
						int retval = response.optInt("ret");
						if (retval == 100) {
							// data is read as a string and parsed again; if it is missing, the
							// empty string fails to parse and the catch falls through to the false
							// result.
							JSONObject json = new JSONObject(response.optString("data"));
							String vname = json.optString("name");
							if (!vname.equals("")) {
								int crmid = json.optInt("crmid");
								VisitorBName v_bName = new VisitorBName(true, vname, crmid);
								callback.onResult(v_bName);
								return;
							}
						}
					}
				} catch (Exception e) {}
				
				VisitorBName v_bName = new VisitorBName(false);
				callback.onResult(v_bName);
			}
		});
	}
}
