/*
 * Requests QQ group and friend lists and turns their JSON replies into model lists. Each decoder
 * reads "ret" as a string. "100" yields one model per entry of the "data" array, "101" throws
 * UnBindException, "200" throws DataInitException, and any other code returns an empty list.
 * cancelLoad works only through the client kept from the last group request.
 */
package com.garrenia.asynchttp;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.exceptions.DataInitException;
import com.garrenia.exceptions.UnBindException;
import com.garrenia.model.QQFriendsModel;
import com.garrenia.model.QQGroupModel;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ 通讯录
 */
public class HttpToolQQContact {
	/**
	 * Set only by getQQGroupData, so it stays null until a group request has been made, and
	 * cancelLoad does nothing before then.
	 */
	private static AsyncHttpClient m_Client;
	
	public static final String RET_TAG="ret";
	public static final String CONTENT_TAG="data";
	public static final String MSG_TAG="msg";
	
	public static void getQQGroupData(AsyncHttpResponseHandler handler)
	{
		RequestParams params = new RequestParams();

		m_Client = WebRequestHelper.get("/api/qq/groups", params,
				handler);
	}
	
	public static void getQQFriendData(int nGroupId,AsyncHttpResponseHandler handler)
	{
		RequestParams params = new RequestParams();
		// The group id is sent under the "page" parameter.
		params.put("page", nGroupId);
		WebRequestHelper.get("/api/qq/friends", params, handler);
	}
	
	public static void cancelLoad()
	{
		if(m_Client != null)
		{
			// Cancels requests registered for the application context on this client, allowing
			// ones already running to be interrupted.
			m_Client.cancelRequests(GarreNiaApp.instance.getApplicationContext(), true);
		}
	}
	
	public static List decodeGroupJson(JSONObject json) throws DataInitException, UnBindException, JSONException
	{
		String retCode = json.getString(RET_TAG);
		List list = new ArrayList();
		if("100".equalsIgnoreCase(retCode))
		{
			JSONArray array = json.getJSONArray(CONTENT_TAG);
			
			// A missing or mistyped required field in any entry throws JSONException, which
			// discards the whole list.
			for(int i=0;i<array.length();i++)
			{
				JSONObject obj = array.getJSONObject(i);
				QQGroupModel model = decodeGroupObject(obj);
				list.add(model);
			}
		}
		else if("101".equalsIgnoreCase(retCode))
		{
			throw new UnBindException();
		}
		else if("200".equalsIgnoreCase(retCode))
		{
			throw new DataInitException();
		}
		return list;
	}
	
	public static List decodeFriendsJson(JSONObject json) throws DataInitException, UnBindException,JSONException
	{
		String retCode = json.getString(RET_TAG);
		
		List list = new ArrayList();
		if("100".equalsIgnoreCase(retCode))
		{
			JSONArray array = json.getJSONArray(CONTENT_TAG);
			
			for(int i=0;i<array.length();i++)
			{
				JSONObject obj = array.getJSONObject(i);
				QQFriendsModel model = decodeFriendsObject(obj);
				list.add(model);
			}
		}
		else if("101".equalsIgnoreCase(retCode))
		{
			throw new UnBindException();
		}
		else if("200".equalsIgnoreCase(retCode))
		{
			throw new DataInitException();
		}
		return list;
	}
	
	private static QQGroupModel decodeGroupObject(JSONObject json) throws JSONException
	{
		QQGroupModel model = new QQGroupModel();
		// f_group_id must be an integer and f_group_name must be present, or getInt or getString
		// throws.
		model.setGroupID(json.getInt("f_group_id"));
		model.setGroupName(json.getString("f_group_name"));
		
		return model;
	}
	
	private static QQFriendsModel decodeFriendsObject(JSONObject json) throws JSONException
	{
		QQFriendsModel friend = new QQFriendsModel();
		friend.setRemarkName(json.getString("f_remark"));
		friend.setFaceUrl(json.getString("f_face"));
		friend.setFriendID(json.getInt("f_frd_qq_id"));
		friend.setGroupID(json.getInt("f_group_id"));
		friend.setNickName(json.getString("f_nickname"));
		
		// The confirm id and uid come from f_crm_id and f_crm_userid; all seven fields read here
		// are required.
		friend.setConfirmID(json.getInt("f_crm_id"));
		friend.setConfirmUid(json.getInt("f_crm_userid"));
		
		return friend;
	}
	
	
	
}
