/*
 * Static helpers for account registration, SMS code request and check, and password reset. Each
 * packs its arguments into form fields and sends them through WebRequestHelper.getNoKeyUID to a
 * fixed path, leaving the response to the caller's handler.
 */
package com.garrenia.asynchttp;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class HttpToolEcRegister {
	    
	//注册
		public static void RegisterEc(String account,String uname,String title,String cname,String csname,
				int clssID,int f_province,int f_city,String pwd,AsyncHttpResponseHandler asyncHttpResponseHandler){
			// clssID goes out as vocation, and f_province and f_city as province and city.
			RequestParams reqPara = new RequestParams();
			reqPara.put("account",account);
			reqPara.put("uname",uname);
			reqPara.put("title", title);
			reqPara.put("cname", cname);
			reqPara.put("csname",csname);
			reqPara.put("vocation", clssID);//行业
			reqPara.put("province", f_province);
			reqPara.put("city", f_city);
			reqPara.put("pwd", pwd);
			WebRequestHelper.getNoKeyUID("/api/register/index", reqPara, asyncHttpResponseHandler);
		}

		// 请求获得随机数
		public static void GetRamdomNum(String account,int type,AsyncHttpResponseHandler asyncHttpResponseHandler) {
			  RequestParams reqPara = new RequestParams();
			  // The account is sent as mobile; type goes in frm.
			  reqPara.put("mobile", account);
			  reqPara.put("frm", type);
			  WebRequestHelper.getNoKeyUID("/api/comm/getcode", reqPara, asyncHttpResponseHandler);
		}
		
		//验证短信
		public static void ComfirmRomdon(String account,int num,AsyncHttpResponseHandler asyncHttpResponseHandler) {
			 RequestParams reqPara = new RequestParams();
			 reqPara.put("mobile", account);
		     // Checking uses the same mobile field as the request, with the code the user entered.
		     reqPara.put("code", num);
			 WebRequestHelper.getNoKeyUID("/api/comm/chkcode", reqPara, asyncHttpResponseHandler);
		}

		//找回密码
		public static void getPassword (String account,int num,String pwd, AsyncHttpResponseHandler asyncHttpResponseHandler){
			// Same mobile and code fields as ComfirmRomdon, plus the new pwd.
			RequestParams reqPara = new RequestParams();
			reqPara.put("mobile", account);
			reqPara.put("code", num);
			reqPara.put("pwd", pwd);
			WebRequestHelper.getNoKeyUID("/api/comm/findpwd", reqPara, asyncHttpResponseHandler);
		}
}
