/*
 * Wraps the client-group server calls. Each method packs its arguments into RequestParams under
 * the field names the endpoint reads and posts them through WebRequestHelper.post. The caller's
 * AsyncHttpResponseHandler receives the reply asynchronously, and the methods return nothing.
 */
package com.garrenia.tool;

import com.garrenia.asynchttp.WebRequestHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * @Name :HttpToolGarreNiaNode
 * @Type : class
 * @Description : 客户分组相关接口
 */
public class HttpToolGarreNiaNode {

	public static void addClientGroup(String name, AsyncHttpResponseHandler asyncHttpResponseHandler) {
		RequestParams params = new RequestParams();
		params.put("gname", name);
		WebRequestHelper.post("/api/group/add", params, asyncHttpResponseHandler);
	}

	public static void deleteClientGroup(int gid, AsyncHttpResponseHandler asyncHttpResponseHandler) {
		RequestParams params = new RequestParams();
		params.put("gid", gid);
		WebRequestHelper.post("/api/group/del", params, asyncHttpResponseHandler);
	}

	public static void updateClientGroup(String gname, int gid, AsyncHttpResponseHandler asyncHttpResponseHandler) {
		RequestParams params = new RequestParams();
		params.put("gname", gname);
		params.put("gid", gid);
		WebRequestHelper.post("/api/group/mdf", params, asyncHttpResponseHandler);
	}

	/**
	 * Unlike the other methods, this posts to a crm endpoint and sends a crmid and a classID
	 * instead of gid or gname.
	 */
	public static void updateGroupInfo(int crmid, int classID, AsyncHttpResponseHandler asyncHttpResponseHandler) {
		RequestParams params = new RequestParams();
		params.put("crmid", crmid);
		params.put("classID", classID);
		WebRequestHelper.post("/api/crm/saveinfo", params, asyncHttpResponseHandler);
	}
}
