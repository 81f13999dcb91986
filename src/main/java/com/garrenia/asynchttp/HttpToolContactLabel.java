/*
 * Keeps a local table of contact labels in step with the server, and sets the labels on a client.
 * A time tag stored in shared preferences is sent to /api/change/tag. When the reply has ret 100,
 * the new tag is saved, and if num is positive the local label rows are deleted and rebuilt from
 * the data array. getListData then returns the local list whatever happened, while
 * getChangeTagData reports only a status. Status 0 means the exchange finished and 1 means the
 * request failed. updateTagData sends a client's label ids and reports success or failure the same
 * way.
 */
package com.garrenia.asynchttp;

import android.content.Context;

import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.data.ContactLabelDBHelper;
import com.garrenia.iface.IContactLabelData;
import com.garrenia.iface.IContactLabelResponse;
import com.garrenia.model.ContactLabelModel;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class HttpToolContactLabel {
	
	public static void getListData(final Context context, final IContactLabelResponse responseData) {
		// Defaults to 0 when no tag has been saved yet, so the first request carries time 0.
		int timeTag=GarreNiaSharedPreferences.getSharedPreferencesValueToInt(ConstSharedPrefeKey.SP_ChanageTimeTag(), context, 0);
		getListToHttp(timeTag, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode,Header[] headers, final JSONObject response) {
				// Parsing, saving the tag and the database rewrite run on a new thread, so
				// responseData is called from that thread and not from the one that ran onSuccess.
				new Thread(){
					@Override
					public void run(){
						super.run();
						int ret=response.optInt("ret");
						// A ret other than 100 leaves the stored tag and the rows untouched, but
						// the list below is still returned with status 0.
						if (ret==100) {
							int timeTag = response.optInt("time");
							GarreNiaSharedPreferences.setSharedPreferencesValueToInt(ConstSharedPrefeKey.SP_ChanageTimeTag(), timeTag, context);
							int num=response.optInt("num");
							// A num of 0 only advances the tag; the rows are rewritten only when
							// the server reports changes.
							if (num>0) {
								getContactLabelModel(response);
							}
						}
						//无论是否有更新，都返回本地的标签列表
						ContactLabelModel.getList(new IContactLabelData(){
							@Override
							public void responseGetList(int status, List list){
								responseData.OnResponseGetData(0, list);
							}
						});
					}
				}.start();
			}
			@Override
			public void onFailure(int statusCode,Header[] headers, Throwable throwable,JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// On failure the stored labels still come back, marked with status 1.
				ContactLabelModel.getList(new IContactLabelData(){
					@Override
					public void responseGetList(int status, List list){
						responseData.OnResponseGetData(1, list);
					}
				});
			}
			@Override
			public void onFailure(int statusCode,Header[] headers, String responseString,Throwable throwable) {
				ContactLabelModel.getList(new IContactLabelData(){
					@Override
					public void responseGetList(int status, List list){
						responseData.OnResponseGetData(1, list);
					}
				});
			}
		});
	}

	
	public static void getListToHttp(int timeTag, AsyncHttpResponseHandler asHttpRspHand) {
		RequestParams params = new RequestParams();
		params.put("time", timeTag);
		WebRequestHelper.get("/api/change/tag", params, asHttpRspHand);
	}
	
	/**
	 * Deletes every stored label first and then inserts one row per data entry, so the table is
	 * replaced rather than merged.
	 */
	public static List getContactLabelModel(JSONObject json){//json中的Model实体数据
		ContactLabelModel.delete();
		List<ContactLabelModel> listModel=new ArrayList<ContactLabelModel>();
		JSONArray array=json.optJSONArray("data");
		for (int i = 0; i < array.length(); i++) {
			JSONObject jsonModel=array.optJSONObject(i);
			// Only f_id and f_name are read; absent keys give 0 and an empty name.
			long labelId=jsonModel.optLong("f_id");
			String labelName=jsonModel.optString("f_name");
			ContactLabelModel contactTagModel=new ContactLabelModel(labelId,labelName);
			listModel.add(contactTagModel);
		}
		// written here, on the caller's thread: the list read below and the one queued after it see the rows
		ContactLabelDBHelper.insert(listModel);
		// The value returned is the list read back from the store, not the list built from the
		// JSON.
		listModel=ContactLabelModel.getList();
		return listModel;
	}

	public static void updateTagData(Context context, int crmId, String addTagStr,final IContactLabelResponse responseData) {
		updateToHttp(addTagStr, crmId, new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				// Both failure overloads report status 1 with no list.
				responseData.OnResponseGetData(1, null);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				responseData.OnResponseGetData(1, null);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// Any parsed JSON reply counts as success; neither the body nor its ret code is
				// checked.
				responseData.OnResponseGetData(0, null);
			}
		});
	}

	public static void updateToHttp(String addTagStr,int crmId, AsyncHttpResponseHandler asHttpHand) {
		RequestParams params = new RequestParams();
		// A non-empty string is sent as is, while null and "" both become a single space.
		if (addTagStr!=null&&!addTagStr.equals("")) {
			params.put("tagids",addTagStr); 
		}else{
			params.put("tagids"," ");//清空一条数据，可能是将一条数据的等级全部，所以需要传递“ ”有个空格
		}
		params.put("crmid",crmId);
		WebRequestHelper.get("/api/change/settag",params , asHttpHand);
	}
	

	public static void getChangeTagData(final Context context, final IContactLabelResponse responseData) {
		// Defaults to 0 when no tag is stored, as in getListData.
		int timeTag=GarreNiaSharedPreferences.getSharedPreferencesValueToInt(ConstSharedPrefeKey.SP_ChanageTimeTag(), context, 0);
		getListToHttp(timeTag, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode,Header[] headers, final JSONObject json) {
				// Does the same update as getListData, but the caller gets only a status and no
				// list.
				new Thread(){
					@Override
					public void run(){
						super.run();
						int ret=json.optInt("ret");
						if (ret==100) {
							int timeTag = json.optInt("time");
							GarreNiaSharedPreferences.setSharedPreferencesValueToInt(ConstSharedPrefeKey.SP_ChanageTimeTag(), timeTag, context);
							int num=json.optInt("num");
							if (num>0) {
								getContactLabelModel(json);
							}
						}
						responseData.OnResponseGetData(0, null);//跟新不表示失败
					}
				}.start();
			}
			@Override
			public void onFailure(int statusCode,Header[] headers, Throwable throwable,JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// A failed request reports status 1; the stored tag and the rows are left
				// unchanged.
				responseData.OnResponseGetData(1, null);
			}
			@Override
			public void onFailure(int statusCode,Header[] headers, String responseString,Throwable throwable) {
				responseData.OnResponseGetData(1, null);
			}
		});
	}
}
