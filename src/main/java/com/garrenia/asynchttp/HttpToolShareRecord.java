/*
 * Sends the customer-sharing requests and stores share records from list replies in local
 * databases. decodeShareRecord walks the "data" array and saves each record through
 * ShareRecordDBHelper. It then saves each customer in that record's "f_crm_list" through
 * ShareCRMDBHelper, linked by the record's f_req_id. Record and customer fields are read with opt
 * calls, so a missing field becomes 0 or an empty string instead of an error.
 */
package com.garrenia.asynchttp;

import com.garrenia.data.ShareCRMDBHelper;
import com.garrenia.data.ShareRecordDBHelper;
import com.garrenia.model.ShareCRMModel;
import com.garrenia.model.ShareRecordModel;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 共享客户
 */
public class HttpToolShareRecord {
	/**
	 * 共享客户
	 * 
	 * @param crmId
	 *            待共享客户crmid
	 * @param userIds
	 *            目标用户id，多个用’，‘分割。eg:1,2,3,4,5
	 * @param handler
	 *            连接异步回调函数
	 */
	public static void doShareClient(int crmId, String userIds,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("crmid", crmId);
		// userIds is one comma-separated string, such as "1,2,3", sent as is.
		params.put("userids", userIds);
		WebRequestHelper.get("/api/newcrm/addshare", params, handler);
	}

	public static void checkShareRelation(int nCrmId,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("crmid", nCrmId);
		WebRequestHelper.get("/api/newcrm/checkshare", params, handler);

	}

	/**
	 * Uses the same endpoint and parameters as RequestShareCustomer in
	 * HttpToolRequestShareCutestomer.
	 */
	public static void sendShareRequest(int nCrmId, String strMessage,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("crmid", nCrmId);
		params.put("msg", strMessage);
		WebRequestHelper.get("/api/newcrm/sendshare", params, handler);
	}

	public static void operateShare(int id, int act,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("reqid", id);
		params.put("act", act);
		WebRequestHelper.get("/api/newcrm/doshare", params, handler);
	}

	public static void getShareRequestList(int lastId,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		// lastId is sent under the "time" parameter.
		params.put("time", lastId);
		WebRequestHelper.get("/api/newcrm/listshare", params, handler);
	}

	public static void decodeShareCRM(JSONArray json, int reqId)
			throws JSONException {
		// 记录中可能没有客户列表
		if (json == null) {
			// optJSONArray gives null here when a record has no customer list or the value is not
			// an array, so the record is kept with no customers.
			return;
		}
		for (int i = 0; i < json.length(); i++) {
			JSONObject value = json.getJSONObject(i);

			decodeCRMObject(value, reqId);
		}
	}

	public static void decodeShareRecord(JSONObject json) throws JSONException {
		// A reply without a "data" array throws JSONException before anything is stored.
		JSONArray array = json.getJSONArray("data");

		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject value = array.getJSONObject(i);
				
				decodeRecordObject(value);
			}
		}
	}

	private static void decodeCRMObject(JSONObject value, int reqId) {
		ShareCRMModel model = new ShareCRMModel();
		
		model.setF_crm_id(value.optInt("f_crm_id"));
		model.setF_name(value.optString("f_name"));
		// reqId comes from the parent record, not from the customer entry, so every customer in
		// one list shares it.
		model.setF_req_id(reqId);
		model.setF_user_id(value.optInt("f_user_id"));
		
		ShareCRMDBHelper.insertOrUpdate(model);
	}
	
	private static void decodeRecordObject(JSONObject json) throws JSONException
	{
		ShareRecordModel model = new ShareRecordModel();
		model.setF_create_time(json.optLong("f_create_time"));
		model.setF_mdf_time(json.optLong("f_mdf_time"));
		model.setF_memo(json.optString("f_memo"));
		model.setF_msg(json.optString("f_msg"));
		model.setF_name(json.optString("f_name"));
		model.setF_req_id(json.optInt("f_req_id"));
		model.setF_req_uid(json.optInt("f_req_uid"));
		model.setF_status(json.optInt("f_status"));
		model.setF_type(json.optInt("f_type"));
		
		ShareRecordDBHelper.insertOrUpdate(model);
		
		// The record is saved before its customers, and a missing f_req_id links them under 0.
		decodeShareCRM(json.optJSONArray("f_crm_list"), model.getF_req_id());
	}
	
	
}
