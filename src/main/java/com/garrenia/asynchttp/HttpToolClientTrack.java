/*
 * Fetches a client's contact log from the server and turns the JSON reply into ClientTrackModel
 * objects. getClienTrakData sends the request and keeps the returned client in a static field.
 * cancelLoad later uses that field to cancel pending requests. decodeClientTrack parses a response
 * body that the caller passes in, turning the ret code into either a list or an exception.
 */
package com.garrenia.asynchttp;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.exceptions.DataInitException;
import com.garrenia.exceptions.UnBindException;
import com.garrenia.model.ClientTrackModel;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpToolClientTrack {

	public static final String RET_TAG = "ret";
	public static final String MSG_TAG = "msg";
	public static final String CONTENT_TAG = "data";
	/**
	 * Holds the client from the latest getClienTrakData call; each call replaces it, and it stays
	 * null until the first one.
	 */
	private static AsyncHttpClient m_Client;

	public static void getClienTrakData(int crmId,int contactTime,AsyncHttpResponseHandler asHttpRspHad) {
		RequestParams params=new RequestParams();
		params.put("crmid", crmId);
		params.put("contactime", contactTime);
		// The returned client is kept so that cancelLoad can reach this request later.
		m_Client=WebRequestHelper.get("/api/log/list", params, asHttpRspHad);
    }
	
	/**
	 * Does nothing before the first request; the true flag allows in-flight requests to be
	 * interrupted, and cancelling is keyed on the application context.
	 */
	public static void cancelLoad(){
		if (m_Client!=null) {
			m_Client.cancelRequests(GarreNiaApp.instance.getApplicationContext(), true);
		}
	}

	public static List decodeClientTrack(JSONObject json) throws DataInitException,UnBindException,JSONException {
		// getString throws JSONException when ret is absent, so a body without a code never yields
		// a list.
		String ret = json.getString(RET_TAG);
		List listTrack = new ArrayList();
		// 100 parses the data array, 101 throws UnBindException, and 102 throws DataInitException;
		// any other code returns an empty list.
		if ("100".equalsIgnoreCase(ret)) {
			// /http请求成功
			JSONArray jsonArrayXAxis = json.getJSONArray(CONTENT_TAG);
			// Each entry becomes one model, in array order; an entry that is not an object makes
			// getJSONObject throw JSONException and stops the whole decode.
			for (int i = 0; i < jsonArrayXAxis.length(); i++) {
				ClientTrackModel clientTrackModel = decodeTrackObject(jsonArrayXAxis.getJSONObject(i));
				listTrack.add(clientTrackModel);
			}
		} else if ("101".equalsIgnoreCase(ret)) {
			throw new UnBindException();
		} else if ("102".equalsIgnoreCase(ret)) {
			throw new DataInitException();
		}

		return listTrack;
	}

	/**
	 * Every field uses an opt accessor, so missing keys give empty strings, or 0 for
	 * f_operate_type, instead of throwing.
	 */
	private static ClientTrackModel decodeTrackObject(JSONObject obj) {
		ClientTrackModel clientTrackModel = new ClientTrackModel();
		clientTrackModel.setF_stype(obj.optString("f_stype"));
		clientTrackModel.setF_creat_time(obj.optString("f_creat_time"));
		clientTrackModel.setF_user_id(obj.optString("f_user_id"));
		clientTrackModel.setF_name(obj.optString("f_name"));
		clientTrackModel.setF_static_time(obj.optString("f_static_time"));
		clientTrackModel.setF_content(obj.optString("f_content"));
		// Replaces the f_stype set above: a stype key wins when present, and otherwise f_stype is
		// read again.
		clientTrackModel.setF_stype(obj.optString("stype", obj.optString("f_stype")));
		clientTrackModel.setF_style(obj.optString("f_style"));
		clientTrackModel.setF_operate_type(obj.optInt("f_operate_type"));
		clientTrackModel.setF_contact_num(obj.optString("f_contact_num"));
		clientTrackModel.setUrl(obj.optString("url"));
		clientTrackModel.setPath(obj.optString("path"));
		return clientTrackModel;
	}

}
