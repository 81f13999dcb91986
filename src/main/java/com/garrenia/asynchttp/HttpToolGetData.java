/*
 * Builds the app's data requests: change polling, single contact save, batch contact import, the
 * QQ crm list and the plan signature fetch, all sent through WebRequestHelper.get or post. Most
 * methods only fill RequestParams and pass the caller's handler through. getPlanSign handles its
 * own reply: it saves the SMS and email signatures to shared preferences and calls itself again
 * after a successful re-login. Batch import numbers every contact from 1 and encodes each field as
 * name[n]-style keys, so one POST carries the whole array.
 */
package com.garrenia.asynchttp;

import android.text.TextUtils;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.model.ContactInfo;
import com.garrenia.tool.GarreNiaPath;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.JsonAnaly;
import com.garrenia.tool.ToolClass;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;

	public class HttpToolGetData {
		//增加联系人的几种类型
		/**普通新增联系人*/
		public static final int TAG_NORMAL_ADD_CLIENT = 1;
		
		/** 网站添加联系人*/
		public static final int TAG_WEB_CLIENT = 3;
		
		/**导入联系人*/
		public static final int TAG_IMPORT_CLIENT = 15;
		
		//获取服务器全部数据
		public static void GetDataChanage(long time, AsyncHttpResponseHandler asyncHttpResponseHandler){
			RequestParams reqPara = new RequestParams();
			// time is the point from which changes are wanted; no type is sent, so the request
			// covers every kind.
			reqPara.put("time", time);
			WebRequestHelper.get("/api/change/getchange", reqPara, asyncHttpResponseHandler);
		}
		
		//获取服务器对应的数据
		public static void GetSingleDataChanage(long time, int type, AsyncHttpResponseHandler asyncHttpResponseHandler){
			RequestParams reqPara = new RequestParams();
			reqPara.put("time", time);
			// Same endpoint as GetDataChanage; type narrows the result to one kind.
			reqPara.put("type", type);
			
			WebRequestHelper.get("/api/change/getchange", reqPara, asyncHttpResponseHandler);
		}
		
		//客户添加
		public static void PostClientInfo(int crmid,String face_img,String fName,String fCall,String fMobile,
				String fPhone, String fEmail, String f_company_addr,String fCompany,String fClassID,String fTitle,
				final boolean hasHead,AsyncHttpResponseHandler asyncHttpResponseHandler){
			 RequestParams reqPara = new RequestParams();
			 reqPara.put("crmid",crmid);
			 reqPara.put("f_name", fName);
			 reqPara.put("f_mobile", fMobile);
			 reqPara.put("f_phone", fPhone);
			 reqPara.put("f_email", fEmail);
			 reqPara.put("f_call", fCall);
			 reqPara.put("f_company", fCompany);
			 reqPara.put("f_company_addr", f_company_addr);
			 // fCompany is sent twice, as f_company and company; fClassID goes as classID.
			 reqPara.put("company", fCompany);
			 reqPara.put("classID", fClassID);
			 reqPara.put("f_title", fTitle);
			 
			 // face_type png is sent whenever hasHead is true, even if no file ends up attached. A
			 // null path or a missing file (the FileNotFoundException is swallowed) still posts
			 // the rest.
			 if(hasHead){
				 reqPara.put("face_type", "png");
				 File file = null;
				 try {
					 if(face_img != null)
						 file = new File(face_img);
					 if(file != null)
						 reqPara.put("face_img", file);
				} catch (FileNotFoundException e) {}
				
			 }
			 WebRequestHelper.post("/api/crm/saveinfo", reqPara, asyncHttpResponseHandler);
		}
		
		/**
		 * 批量添加联系人
		 * @param infos 联系人
		 * @param type 添加类型
		 * @param asyncHttpResponseHandler 回调
		 */
		public static void addContacts(ContactInfo[] infos,int type,AsyncHttpResponseHandler asyncHttpResponseHandler){
			RequestParams para = new RequestParams();
			para.put("type", type);
			// Keys are 1-based: two contacts give ids[1]=1 and ids[2]=2, and every other field
			// uses the same index.
			for(int i=0; i<infos.length; ++i){
				ContactInfo info = infos[i];
				para.put("ids["+(i+1)+"]", String.valueOf((i+1)));
				
				// An empty or null name is replaced by 未命名.
				if(TextUtils.isEmpty(infos[i].getUname()))
					para.put("name["+(i+1)+"]", "未命名");
				else
					para.put("name["+(i+1)+"]", infos[i].getUname());
				
				para.put("classID["+(i+1)+"]", String.valueOf(infos[i].getPid()));
				
				// Photo bytes are written to a png named from my uid, the mobile number, an
				// underscore and the index, and that file is attached as face_img_n.
				if(infos[i].getPhoto() != null && infos[i].getPhoto().length > 0){
					StringBuilder buff = new StringBuilder();
					buff.append(GarreNiaApp.getMyUID()).append(infos[i].getMobilePhone()).append("_").append((i+1));
					File file = ToolClass.getFileFromBytes(infos[i].getPhoto(), GarreNiaPath.getImagePathPng(buff.toString()));
					if(file != null){
						
						try {
							para.put("face_img_"+(i+1), file);
							para.put("face_type["+(i+1)+"]", "png");
						} catch (FileNotFoundException e) {
						}
					}
				}
				
				// A non-empty F_face path is put under the same face_img_n key after any photo
				// bytes.
				File face_img = null;
				try {
					if(info.getF_face() != null && !info.getF_face().equals("")){
						face_img = new File(info.getF_face());
					}
					if(face_img != null){
					   para.put("face_img_"+(i+1), face_img);
					   para.put("face_type["+(i+1)+"]", "png");
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				
				// Optional fields are only sent when set: openid when positive, text fields when
				// non-empty, qqid when not -1.
				if(info.getWeixinID() > 0)
					para.put("openid["+(i+1)+"]", infos[i].getWeixinID());
				
				if(info.getGuid() != null && !"".equals(info.getGuid()))
					para.put("guid["+(i+1)+"]", infos[i].getGuid());
				
				if(info.getUcall() != null && !"".equals(info.getUcall()))
					para.put("call["+(i+1)+"]", infos[i].getUcall());
				
				if(info.getTelePhone() != null && !"".equals(info.getTelePhone()))
					para.put("phone["+(i+1)+"]", infos[i].getTelePhone());
				
				if(info.getMobilePhone() != null && !"".equals(info.getMobilePhone()))
					para.put("mobile["+(i+1)+"]", infos[i].getMobilePhone());
				if(info.getUqq() != null && !"".equals(info.getUqq()))
					para.put("qq["+(i+1)+"]", String.valueOf(infos[i].getUqq()));
				if(info.getAddress() != null && !"".equals(info.getAddress()))
					para.put("company_addr["+(i+1)+"]", String.valueOf(infos[i].getAddress()));
				if(info.getEmail() != null && !"".equals(info.getEmail()))
					para.put("email["+(i+1)+"]", String.valueOf(infos[i].getEmail()));
				if(info.getCompany() != null && !"".equals(info.getCompany()))
					para.put("company["+(i+1)+"]", String.valueOf(infos[i].getCompany()));
				if(info.getJob() != null && !"".equals(info.getJob()))
					para.put("job["+(i+1)+"]", String.valueOf(infos[i].getJob()));
				if(info.getQq_id() != -1)
					para.put("qqid["+(i+1)+"]", String.valueOf(info.getQq_id()));
			}
			
			WebRequestHelper.post("/api/newcrm/addcrm", para, asyncHttpResponseHandler);
		}
		
		/**
		 * 获取qqcrmid
		 * @param asyncHttpResponseHandler 回调
		 */
		public static void GetQQCrmidList(AsyncHttpResponseHandler asyncHttpResponseHandler){
			// Sends an empty parameter set; the endpoint alone selects the data.
			RequestParams params = new RequestParams();
			WebRequestHelper.get("/api/qq/getqqcrms", params, asyncHttpResponseHandler);
		}
		
		/**
		 * 获取短信和邮件签名
		 */
		public static void getPlanSign() {
	         RequestParams reqPara = new RequestParams();
	         WebRequestHelper.get("/api/plannew/getplansign",reqPara, new JsonHttpResponseHandler() {
				// Failures are dropped; nothing is saved or retried.
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				}

				@Override
				public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable e, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, e, errorResponse);}
				
				@Override
				public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {
					// Any JSON error, such as a missing data object, is caught and nothing is
					// saved.
					try {
						// ret 100 means success. The tags in data are saved under the preference
						// keys from ConstSharedPrefeKey, and a null key skips that tag.
						int flag = response.optInt("ret");
						if(flag == 100){
							JSONObject data = response.getJSONObject("data");
							String f_sms_tag = data.optString("f_sms_tag");
							String f_email_tag = data.optString("f_email_tag");
							String sms_sign = ConstSharedPrefeKey.getSmsSign();
							String email_sign = ConstSharedPrefeKey.getEmailSign();
							//修改
							if(email_sign != null)
								GarreNiaSharedPreferences.setSharedPreferencesValueToString(email_sign, f_email_tag, GarreNiaApp.instance);
							if(sms_sign != null)
								GarreNiaSharedPreferences.setSharedPreferencesValueToString(sms_sign, f_sms_tag, GarreNiaApp.instance);
							
						}else if (JsonAnaly.isReLogin(flag)) {
							// When ret asks for a re-login, the request is repeated only if
							// ToolClass.reLogin returns true.
							if (ToolClass.reLogin(GarreNiaApp.instance.getApplicationContext())) {
								getPlanSign();
							}
						}
					} catch (Exception e) {
					}
				}});
		}
	}
