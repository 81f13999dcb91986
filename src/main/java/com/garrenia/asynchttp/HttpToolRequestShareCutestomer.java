package com.garrenia.asynchttp;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 申请共享客户
 */
public class HttpToolRequestShareCutestomer {
	/**
	 * 申请共享客户
	 * 
	 * @param CrmId
	 *            待申请共享客户crmid
	 * @param strMsg
	 *            附言
	 * @param handler
	 *            连接异步回调函数
	 */
	public static void RequestShareCustomer(int CrmId, String strMsg,
			AsyncHttpResponseHandler handler) {
		// Same endpoint and parameters as HttpToolShareRecord.sendShareRequest.
		RequestParams params = new RequestParams();
		params.put("crmid", CrmId);
		params.put("msg", strMsg);
		WebRequestHelper.get("/api/newcrm/sendshare", params, handler);
	}

	/**
	 * 查看公客
	 * 
	 * @param CrmId
	 *            待查看公客CrmId
	 * @param handler
	 *            连接异步回调函数
	 */
	public static void getCustomer(int CrmId, AsyncHttpResponseHandler handler) {
		// Fetches a public customer by crmid.
		RequestParams params = new RequestParams();
		params.put("crmid", CrmId);
		WebRequestHelper.get("/api/newcrm/getpublic", params, handler);
	}

}
