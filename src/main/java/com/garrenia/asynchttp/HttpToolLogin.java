/*
 * Logs in by account and password in two forms. toHttpLogin sends an async request and hands the
 * reply to the caller's handler. verifyLogin fetches the reply directly and turns it into a
 * LoginReturnModel. Both derive the login key from account, password and the current time.
 */
package com.garrenia.asynchttp;

import android.content.Context;

import com.garrenia.model.LoginReturnModel;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.HttpCommcation;
import com.garrenia.tool.JsonAnaly;
import com.garrenia.tool.TimeDateFunction;
import com.garrenia.tool.ToolClass;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpToolLogin {
	
	/** 登录*/
	public static void toHttpLogin(String user_account,String pwd,AsyncHttpResponseHandler asyncHttpResponseHandler){
		
          // The same time is sent as timeflag alongside the key built from it.
          long time = TimeDateFunction.getCurrTime();//获取登录时间
		
		  String login_key = ToolClass.getLoginKey(user_account,pwd, time);//获取LoginKey
			
		  RequestParams params = new RequestParams();
		  params.put("account", user_account);
		  params.put("key", login_key);
		  params.put("timeflag", time);
		  // token and channel are sent as the literal text (null).
		  params.put("token",  "(null)");
		  params.put("channel", "(null)");
		  params.put("type", "4");
		  params.put("login_type",  String.valueOf(1));
		  params.put("push_type",  "1");
		  params.put("ls_push",  "1");
		  WebRequestHelper.getNoKeyUID("/login/check", params,asyncHttpResponseHandler);
	}
	
	/**
	 * 登录请求
	 * @param context
	 * @param account
	 * @param pwd
	 * @return
	 */
	public static LoginReturnModel verifyLogin(Context context, String account, String pwd) {

		long time = TimeDateFunction.getCurrTime();// 获取登录时间

		String login_key = ToolClass.getLoginKey(account, pwd, time);// 获取LoginKey

		String resultMsg = HttpCommcation.getHttpJson(HttpCommcation.login(account, login_key, time).toString());

		JSONObject jsonobj;

		try {
			jsonobj = new JSONObject(resultMsg);
		} catch (JSONException e) {
			// An unparseable reply is reported as a network failure with code 1.
			return new LoginReturnModel(1, "网络连接失败！", 1);
		}
		String[] JM = JsonAnaly.loginAnaly(context, jsonobj);
		
		LoginReturnModel login = null;
		// JM[0] equal to "100" is success: the current process id is stored under pid and the
		// model gets 0 with JM[1]. Any other code gives 1 with that code, and a null JM gives the
		// network failure message.
		if (JM != null && JM[0].equals("100")) {
			GarreNiaSharedPreferences.setSharedPreferencesValueToInt("pid", android.os.Process.myPid(), context);
			login = new LoginReturnModel(0, JM[1], Integer.parseInt(JM[0]));
		} else {
			if (JM != null) {
				login = new LoginReturnModel(1, JM[1], Integer.parseInt(JM[0]));
			} else {
				login = new LoginReturnModel(1, "网络连接失败！", 1);
			}
		}
		return login;
	}
}
