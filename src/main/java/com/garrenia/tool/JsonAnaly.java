/*
 * Turns server replies into app results: flags, arrays, raw lists and model objects such as
 * ContactInfo, GarreNiaUserNode, BackLogModel and PlanDetail. Most methods build a URL with
 * HttpCommcation, fetch the reply text, parse it as a JSONObject and read its "ret" code, with 100
 * treated as success. When isReLogin matches the code and ToolClass.reLogin returns true, the
 * method calls itself again with the same arguments and returns that result. Login state lives in
 * GarreNiaApp statics and shared preferences: loginAnaly writes it, and many other calls read it
 * to build requests. Most failures are swallowed, so callers get null, empty lists, zero or a
 * false flag rather than exceptions.
 */
package com.garrenia.tool;

import android.content.Context;
import android.util.Log;

import com.garrenia.activity.MainActivity;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.email.MailT;
import com.garrenia.model.AddPlanModel;
import com.garrenia.model.BackLogModel;
import com.garrenia.model.BackupData;
import com.garrenia.model.BaiduPushMessage;
import com.garrenia.model.BroadcastMessageModel;
import com.garrenia.model.CallInfo;
import com.garrenia.model.ContactInfo;
import com.garrenia.model.EcInfoModel;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.EcUserLiteNode;
import com.garrenia.model.JsonGarreNiaUserNodes;
import com.garrenia.model.PlanDetail;
import com.garrenia.model.UserInfo;
import com.garrenia.model.WeixinShareModel;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares only static methods and no fields, so it keeps no state of its own and works through
 * GarreNiaApp statics, shared preferences and BackupData rows.
 */
public class JsonAnaly {

	// 验证服务是否连接为可用
	public static boolean verfiyKey() {
		// rs starts true and survives an exception or a failed re-login, so only a parsed ret that
		// is neither 100 nor a re-login code makes the result false.
		boolean rs = true;
		String url = HttpCommcation.verifyKey();
		String json = HttpCommcation.doGet(url);
		try {
			JSONObject jsonObject = new JSONObject(json);
			// optInt gives 0 when "ret" is absent; 0 counts as a re-login code only while
			// isReLogin's network check fails, otherwise it yields false.
			int ret = jsonObject.optInt("ret");
			if (ret == 100) {
				return true;
			} else if (isReLogin(ret)) {
				if (ToolClass.reLogin(GarreNiaApp.instance
						.getApplicationContext())) {
					rs = verfiyKey();
				}
			} else {
				rs = false;
			}
		} catch (Exception e) {
		}
		return rs;
	}

	/**
	 * 获取邮箱信息
	 */
	public static int[] verifyEmail(Context context) {
		String json = HttpCommcation.getHttpJson(HttpCommcation
				.verifyEmail(context));
		// Returns {uid, status}, each 0 when missing from the reply because optInt defaults to 0,
		// or null when the text does not parse.
		int[] rs = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			rs = new int[] { jsonObject.optInt("uid"),
					jsonObject.optInt("status") };
		} catch (Exception e) {
		}
		return rs;
	}

	/**
	 * 登陆
	 * 
	 * @param ctx
	 * @param jsonObject
	 * @return
	 */
	public static String[] loginAnaly(Context ctx, JSONObject jsonObject) {
		// The result {ret as text, msg} is built only after the ret 100 block, so a success whose
		// data handling throws (for example a missing "data" object) leaves it null.
		String[] ecloginResult = null;
		try {
			int ret = jsonObject.optInt("ret");
			String msg = jsonObject.optString("msg");
			if (ret == 100) {
				JSONObject innerObject = jsonObject.getJSONObject("data");
				String key = innerObject.optString("key");
				String uid = innerObject.optString("uid");
				// 邮箱账户
				String email = innerObject.optString("f_account");
				String emailPwd = innerObject.optString("f_pwd");
				String emailSmpt = innerObject.optString("f_smtp");
				String emailPort = innerObject.optString("f_port");
				String emailSSl = innerObject.optString("f_ssl");
				/**
				 * 判断返回的uid是否为数字
				 */
				if (Regular.exeRegular(Regular.regInt, uid)) {
					GarreNiaApp.setMyUID(Integer.parseInt(uid));
					// The same UID is mirrored to the my_uid preference.
					GarreNiaSharedPreferences.setSharedPreferencesValueToInt(
							"my_uid", Integer.parseInt(uid), ctx);
				}
				// Runs after the UID update so the database name follows the login just parsed;
				// for UID 12345 it becomes "12345_db".
				ConfigInfo.DATABASE_NAME = GarreNiaApp.getMyUID() + "_db";
				String name = innerObject.optString("username");
				GarreNiaApp.myName = name;
				GarreNiaApp.myKey = key;
				// Email settings are written only when both account and password are non-empty;
				// otherwise the previously stored email settings stay as they were.
				if (email != null && !email.equals("") && emailPwd != null
						&& !emailPwd.equals("")) {
					GarreNiaSharedPreferences.setSharedPreferencesValueToString(
							ConstSharedPrefeKey.SP_EMAIL_ACCOUNT(), email, ctx);
					// The password goes through MailT.setEmailPwd rather than a direct preference
					// write like the other email fields.
					MailT.setEmailPwd(ctx, emailPwd);
					GarreNiaSharedPreferences.setSharedPreferencesValueToString(
							ConstSharedPrefeKey.SP_EMAIL_SMPT(), emailSmpt, ctx);
					GarreNiaSharedPreferences.setSharedPreferencesValueToString(
							ConstSharedPrefeKey.SP_EMAIL_PORT(), emailPort, ctx);
					GarreNiaSharedPreferences.setSharedPreferencesValueToString(
							ConstSharedPrefeKey.SP_EMAIL_SSL(), emailSSl, ctx);
				}
				// Key and name are written on every ret 100 reply, even when empty, replacing
				// earlier values.
				GarreNiaSharedPreferences
						.setSharedPreferencesValueToString(
								"my_key", key, ctx);
				GarreNiaSharedPreferences.setSharedPreferencesValueToString(
						"my_name", name, ctx);
			}
			ecloginResult = new String[] { String.valueOf(ret), msg };
		} catch (Exception e) {

		}
		return ecloginResult;
	}

	/**
	 * 注销登陆
	 */
	public static void loginOut() {
		// Uses the current myKey and UID; the reply is read only to decide on a re-login retry,
		// nothing is returned and no local state is cleared here.
		String url = HttpCommcation.logout(GarreNiaApp.myKey,
				GarreNiaApp.getMyUID());
		String json = HttpCommcation.getHttpJson(url);
		try {
			JSONObject jsonObject = new JSONObject(json);
			int update = jsonObject.optInt("ret");
			if (update == 100) {

			} else if (isReLogin(update)) {
				if (ToolClass.reLogin(GarreNiaApp.instance
						.getApplicationContext())) {
					loginOut();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 最新版本更新
	 * 
	 * @return
	 */
	public static ArrayList getVersion() {
		String url = HttpCommcation.getVersion(GarreNiaApp.myKey,
				GarreNiaApp.getMyUID());
		String value = HttpCommcation.getHttpJson(url);
		// Raw list layout: on ret 100 it is [ret, version, apath]; on another code that is not a
		// re-login code it is [ret, msg]; after a successful re-login it is the retry's list;
		// after a failed one just [ret]; on an exception null.
		ArrayList mList = new ArrayList();
		try {
			JSONObject jsonObject = new JSONObject(value);
			int ret = jsonObject.optInt("ret");
			mList.add(ret);
			if (ret == 100) {
				String version = jsonObject.optString("version");
				// A version failing Regular.regInt is stored as 0 instead of throwing from
				// parseInt.
				if (Regular.exeRegular(Regular.regInt, version)) {
					mList.add(Integer.parseInt(version));
				} else {
					mList.add(0);
				}
				mList.add(jsonObject.optString("apath"));
			}

			else {
				if (isReLogin(ret)) {
					if (ToolClass.reLogin(GarreNiaApp.instance
							.getApplicationContext())) {
						mList = getVersion();
					}
				} else {
					mList.add(jsonObject.optString("msg"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			mList = null;
		}
		return mList;
	}

	/**
	 * 更新用户客户信息
	 * 
	 * @param value
	 * @param field
	 * @return
	 */
	public static ArrayList getRetResultToSaveUserInfo(String value, int field) {
		// Result is [success flag, msg], where the flag is ret == 100; an empty list means ret was
		// not numeric.
		ArrayList mList = new ArrayList();
		try {
			String url = "";
			String json = "";
			// field 0 to 5 picks the URL builder in this switch; any other value leaves url as the
			// empty string, which is still passed to getHttpJson.
			switch (field) {
			case 0:
				url = HttpCommcation.getModifyUserNameURL(value);
				break;
			case 1:
				url = HttpCommcation.getModifyUserRemarkURL(value);
				break;
			case 2:
				url = HttpCommcation.getModifyUserMobileURL(value);
				break;
			case 3:
				url = HttpCommcation.getModifyUserFaxURL(value);
				break;
			case 4:
				url = HttpCommcation.getModifyUserTelURL(value);
				break;
			case 5:
				url = HttpCommcation.getModifyUserEmailURL(value);
				break;
			}
			json = HttpCommcation.getHttpJson(url);
			JSONObject jsonobject = new JSONObject(json);
			String ret = jsonobject.optString("ret");
			if (Regular.exeRegular(Regular.regInt, ret)) {
				int intRet = Integer.parseInt(ret);
				// The retry happens only when both isReLogin matches and reLogin succeeds; a
				// matching code with a failed re-login falls into the else and is reported as
				// [false, msg].
				if (isReLogin(intRet)
						&& ToolClass.reLogin(GarreNiaApp.instance
								.getApplicationContext())) {
					mList = getRetResultToSaveUserInfo(value, field);
				} else {
					mList.add(intRet == 100);
					mList.add(jsonobject.optString("msg"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (mList.size() > 0) {
				mList.clear();
			}
			mList.add(false);
			mList.add(e.getMessage());
		}
		return mList;
	}

	/**
	 * 新增客户信息操作返回结果
	 * 
	 * @param mContactInfo
	 * @return
	 */
	public static ArrayList getRetResultToCreateContactInfo(
			ContactInfo mContactInfo, int intType) {
		// Result is [flag, msg, crmid]: [true, msg, crmid] on ret 100, [false, msg, -2] on a
		// refusal, [false, exception message, -1] on any exception, so -1 and -2 tell a local
		// failure from a server refusal. A failed re-login leaves the list empty.
		ArrayList mList = new ArrayList();
		try {
			String result = HttpCommcation
					.getHttpJson(HttpCommcation.createNewClientURL(mContactInfo,
							intType));
			JSONObject jsonobject = new JSONObject(result);
			String ret = jsonobject.optString("ret");
			String msg = jsonobject.optString("msg");
			// Backslash escapes left as literal text in msg are turned into characters, for
			// example a backslash, the letter u and the digits 0041 become A.
			msg = fromEncodedUnicode(msg.toCharArray(), 0, msg.length());
			// A non-numeric ret throws NumberFormatException, which the catch below reports as a
			// parse failure.
			int intRet = Integer.parseInt(ret);
			if (intRet == 100) {
				mList.add(true);
				mList.add(msg);
				mList.add(jsonobject.optInt("crmid"));
			} else {
				if (isReLogin(intRet)) {
					if (ToolClass.reLogin(GarreNiaApp.instance
							.getApplicationContext())) {
						mList = getRetResultToCreateContactInfo(mContactInfo,
								intType);
					}
				} else {
					mList.add(false);
					mList.add(msg);
					mList.add(-2);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (mList.size() > 0) {
				mList.clear();
			}
			mList.add(false);
			mList.add(e.getMessage());
			mList.add(-1);
		}
		return mList;
	}

	/**
	 * Decodes backslash escapes in encodeUnicode from nBufferOffset for nEncodeLen chars. A
	 * backslash and u read exactly four hex digits into one char; t, r, n and f become tab,
	 * carriage return, newline and form feed; any other escaped char is kept as itself, so a
	 * doubled backslash gives one backslash.
	 */
	public static String fromEncodedUnicode(char[] encodeUnicode,
			int nBufferOffset, int nEncodeLen) {
		// The input length bounds the output: plain chars map one to one and each escape consumes
		// two or six input chars for one output char.
		char[] normalChar = new char[nEncodeLen];
		int nNormalCount = 0;

		int nIndex = nBufferOffset;
		while (nIndex < (nBufferOffset + nEncodeLen)) {
			char c = encodeUnicode[nIndex++];
			if (c != '\\') {
				normalChar[nNormalCount++] = c;
				continue;
			}
			// The char after the backslash is read without an end check, so a backslash as the
			// last char of the array throws ArrayIndexOutOfBoundsException.
			c = encodeUnicode[nIndex++];
			if (c == 'u') {
				// Read the xxxx
				int value = 0;
				int i = 0;
				// Always reads four chars after the u, whether or not they lie inside the
				// requested range.
				while (i < 4) {
					c = encodeUnicode[nIndex++];
					switch (c) {
					case '0':
					case '1':
					case '2':
					case '3':
					case '4':
					case '5':
					case '6':
					case '7':
					case '8':
					case '9':
						// Each hex digit shifts the running value four bits left; digits 0, 0, 4,
						// 1 give ((0*16+0)*16+4)*16+1 = 65, the char A.
						value = (value << 4) + c - '0';
						break;
					case 'a':
					case 'b':
					case 'c':
					case 'd':
					case 'e':
					case 'f':
						value = (value << 4) + 10 + c - 'a';
						break;
					case 'A':
					case 'B':
					case 'C':
					case 'D':
					case 'E':
					case 'F':
						value = (value << 4) + 10 + c - 'A';
						break;
					default:
						// A non-hex char anywhere in the four digits aborts the whole decode;
						// getRetResultToCreateContactInfo and addPlan catch it as a general
						// Exception.
						throw new IllegalArgumentException(
								"Malformed \\uxxxx encoding.");
					}
					i++;
				}
				normalChar[nNormalCount++] = (char) value;
			} else if (c == 't') {
				c = '\t';
				normalChar[nNormalCount++] = c;
			} else if (c == 'r') {
				c = '\r';
				normalChar[nNormalCount++] = c;
			} else if (c == 'n') {
				c = '\n';
				normalChar[nNormalCount++] = c;
			} else if (c == 'f') {
				c = '\f';
				normalChar[nNormalCount++] = c;
			} else {
				normalChar[nNormalCount++] = c;
			}
		}

		// Only the filled prefix is returned; 8 input chars holding one six-char escape and 2
		// plain chars give a 3-char string.
		return new String(normalChar, 0, nNormalCount);
	}

	public static ArrayList getRetResultToUploadPhoneContacts(
			UserInfo[] mUserInfo) {
		// Returns null for a null or empty array; otherwise [true, data] on ret 100, [false, msg]
		// on a refusal, [false, exception message] on JSON or IO errors, and an empty list when
		// ret is not numeric or re-login fails.
		ArrayList mList = null;
		if (mUserInfo != null && mUserInfo.length > 0) {
			mList = new ArrayList();
			List<NameValuePair> values = new ArrayList<NameValuePair>();
			try {
				for (int i = 0; i < mUserInfo.length; i++) {
					UserInfo userInfo = mUserInfo[i];
					// Form fields are indexed from 1: the first contact sends id[1]=1 with
					// name[1], mobile[1], phone[1] and classID[1], while the later fields are
					// added only when non-empty.
					values.add(new BasicNameValuePair("id[" + (i + 1) + "]",
							String.valueOf(i + 1)));
					values.add(new BasicNameValuePair("name[" + (i + 1) + "]",
							mUserInfo[i].getUname()));
					values.add(new BasicNameValuePair("mobile[" + (i + 1) + "]",
							mUserInfo[i].getMobilePhone()));
					values.add(new BasicNameValuePair("phone[" + (i + 1) + "]",
							mUserInfo[i].getTelePhone()));
					values.add(new BasicNameValuePair("classID[" + (i + 1)
							+ "]", String.valueOf(mUserInfo[i].getPid())));
					if (userInfo.getQq() != null && !"".equals(userInfo.getQq())) {
						values.add(new BasicNameValuePair("qq[" + (i + 1)
								+ "]", String.valueOf(mUserInfo[i].getQq())));
					}
					if (userInfo.getAddress() != null
							&& !"".equals(userInfo.getAddress())) {
						values.add(new BasicNameValuePair("company_addr["
								+ (i + 1) + "]", String.valueOf(mUserInfo[i]
								.getAddress())));
					}
					if (userInfo.getEmail() != null
							&& !"".equals(userInfo.getEmail())) {
						values.add(new BasicNameValuePair("email[" + (i + 1)
								+ "]", String
								.valueOf(mUserInfo[i].getEmail())));
					}
					if (userInfo.getCompany() != null
							&& !"".equals(userInfo.getCompany())) {
						values.add(new BasicNameValuePair("company[" + (i + 1)
								+ "]", String.valueOf(mUserInfo[i]
								.getCompany())));
					}
					if (userInfo.getJob() != null
							&& !"".equals(userInfo.getJob())) {
						values.add(new BasicNameValuePair("job[" + (i + 1)
								+ "]", String.valueOf(mUserInfo[i].getJob())));
					}
					// qqid is left out only when it is -1.
					if (userInfo.getQqid() != -1)
						values.add(new BasicNameValuePair("qqid[" + (i + 1)
								+ "]", String.valueOf(userInfo.getQqid())));
				}
				String url = HttpCommcation.getUploadPhoneClientURL();
				Log.i("info", "URL==" + url);
				Log.i("info", "values==" + values);
				String json = HttpCommcation.doPost(url, values);
				Log.i("info", "groupActivity-->" + json);
				JSONObject jsonobject = new JSONObject(json);
				String ret = jsonobject.optString("ret");
				if (Regular.exeRegular(Regular.regInt, ret)) {
					int intRet = Integer.parseInt(ret);
					if (intRet == 100) {
						String data = jsonobject.optString("data");
						mList.add(true);
						mList.add(data);
					} else {
						if (isReLogin(intRet)) {
							if (ToolClass.reLogin(GarreNiaApp.instance
									.getApplicationContext())) {
								mList = getRetResultToUploadPhoneContacts(mUserInfo);
							}
						} else {
							String msg = jsonobject.optString("msg");
							mList.add(false);
							mList.add(msg);
						}
					}
				}
			} catch (JSONException e) {
				// JSON and IO failures are reported alike, with the list reset so no partial
				// result remains.
				if (mList.size() > 0) {
					mList.clear();
				}
				mList.add(false);
				mList.add(e.getMessage());
			} catch (IOException e) {
				if (mList.size() > 0) {
					mList.clear();
				}
				mList.add(false);
				mList.add(e.getMessage());
			}
		}
		return mList;
	}

	/**
	 * 获取客户的详细信息
	 * 
	 * @param crmId
	 * @param classid
	 * @return
	 */
	public static List getCrmInfoAnaly(int crmId, int classid) {
		String result = HttpCommcation.getHttpJson(HttpCommcation
				.getCrmInfoURL(GarreNiaApp.myKey, GarreNiaApp.getMyUID(), crmId,
						classid));
		// Returns ContactInfo objects parsed from the data array; empty on a refusal without
		// re-login, and exceptions are only printed.
		List mList = new ArrayList();
		try {
			JSONObject jsonobject = new JSONObject(result);
			int ret = jsonobject.optInt("ret");
			if (ret == 100) {
				JSONArray jsonArray = jsonobject.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					// Each entry is cast to JSONObject; a non-object entry throws into the catch
					// and the list keeps the entries parsed before it.
					JSONObject objectInfo = (JSONObject) jsonArray.opt(i);
					ContactInfo info = new ContactInfo();
					int uid = objectInfo.optInt("f_crm_id");
					String mobile = objectInfo.optString("f_mobile");
					String phone = objectInfo.optString("f_phone");
					String name = objectInfo.optString("f_name");
					String compan = objectInfo.optString("f_company");
					String email = objectInfo.optString("f_email");
					String call = objectInfo.optString("f_call");
					String f_qq = objectInfo.optString("f_qq");
					String company_addr = objectInfo
							.optString("f_company_addr");
					int f_classID = objectInfo.optInt("f_classID");
					String fax = objectInfo.optString("fax");
					String qq_name = objectInfo.optString("f_qq_name");
					String qq_remark = objectInfo.optString("f_qq_remark");
					int f_qq_id = objectInfo.optInt("f_qq_id");
					// opt returns null only for an absent key, so a present f_tags, even a JSON
					// null, is copied and an absent one leaves the ContactInfo default.
					if (objectInfo.opt("f_tags") != null)
						info.setF_tags(objectInfo.optString("f_tags"));
					info.setUid(uid);
					info.setPid(f_classID);
					info.setMobilePhone(mobile);
					info.setTelePhone(phone);
					info.setUname(name);
					info.setCompany(compan);
					info.setAddress(company_addr);
					info.setUcall(call);
					info.setUqq(f_qq);
					info.setEmail(email);
					info.setFax(fax);
					info.setQq_nickName(qq_name);
					info.setQq_remarkName(qq_remark);
					info.setQq_id(f_qq_id);
					mList.add(info);
				}
			} else {
				if (isReLogin(ret)) {
					if (ToolClass.reLogin(GarreNiaApp.instance
							.getApplicationContext())) {
						mList = getCrmInfoAnaly(crmId, classid);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mList;
	}

	/**
	 * 获取客户的详细信息（含职位与头像）
	 * 
	 * @param crmId
	 * @param classid
	 * @param type
	 * @return
	 */
	public static List getCrmInfoAnaly(int crmId, int classid, int type) {
		String url = HttpCommcation.getCrmInfoURL(GarreNiaApp.myKey,
				GarreNiaApp.getMyUID(), crmId, classid, type);
		Log.i("WebRequestHelper", url);
		String result = HttpCommcation.getHttpJson(url);
		// Parses the same fields as the two-argument overload and adds f_title as job, f_face and
		// the ret code on each ContactInfo; type only changes the URL.
		List mList = new ArrayList();
		try {
			JSONObject jsonobject = new JSONObject(result);
			int ret = jsonobject.optInt("ret");
			if (ret == 100) {
				JSONArray jsonArray = jsonobject.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject objectInfo = (JSONObject) jsonArray.opt(i);
					ContactInfo info = new ContactInfo();
					int uid = objectInfo.optInt("f_crm_id");
					String mobile = objectInfo.optString("f_mobile");
					String phone = objectInfo.optString("f_phone");
					String name = objectInfo.optString("f_name");
					String compan = objectInfo.optString("f_company");
					String email = objectInfo.optString("f_email");
					String call = objectInfo.optString("f_call");
					String f_qq = objectInfo.optString("f_qq");
					String company_addr = objectInfo
							.optString("f_company_addr");
					int f_classID = objectInfo.optInt("f_classID");
					String fax = objectInfo.optString("fax");
					String qq_name = objectInfo.optString("f_qq_name");
					String qq_remark = objectInfo.optString("f_qq_remark");
					int f_qq_id = objectInfo.optInt("f_qq_id");
					String f_title = objectInfo.optString("f_title");
					String f_face = objectInfo.optString("f_face");
					if (objectInfo.opt("f_tags") != null)
						info.setF_tags(objectInfo.optString("f_tags"));
					info.setUid(uid);
					info.setPid(f_classID);
					info.setMobilePhone(mobile);
					info.setTelePhone(phone);
					info.setUname(name);
					info.setCompany(compan);
					info.setAddress(company_addr);
					info.setUcall(call);
					info.setUqq(f_qq);
					info.setEmail(email);
					info.setFax(fax);
					info.setQq_nickName(qq_name);
					info.setQq_remarkName(qq_remark);
					info.setQq_id(f_qq_id);
					info.setJob(f_title);
					info.setF_face(f_face);
					info.setRet(ret);
					mList.add(info);
				}
			} else {
				if (isReLogin(ret)) {
					if (ToolClass.reLogin(GarreNiaApp.instance
							.getApplicationContext())) {
						mList = getCrmInfoAnaly(crmId, classid, type);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mList;
	}

	/**
	 * 获取某一用户的信息
	 * 
	 * @param uid
	 * @return
	 */
	public static ContactInfo getUserInfoAnaly(int uid) {
		String url = HttpCommcation.getEcContactInfo(GarreNiaApp.myKey,
				GarreNiaApp.getMyUID(), uid);
		String json = HttpCommcation.getHttpJson(url);
		// Returns a ContactInfo on ret 100, the retry's result after a successful re-login, and
		// null on other codes or when parsing fails before the object is created.
		ContactInfo contactInfo = null;
		try {
			JSONObject jsonobject = new JSONObject(json);
			int ret = jsonobject.optInt("ret");
			if (ret == 100) {
				contactInfo = new ContactInfo();
				JSONObject jsonObject1 = jsonobject.getJSONObject("data");
				String phone = jsonObject1.optString("phone");
				String mobile = jsonObject1.optString("mobile");
				String name = jsonObject1.optString("name");
				String email = jsonObject1.optString("email");
				contactInfo.setUid(uid);
				contactInfo.setTelePhone(phone);
				contactInfo.setMobilePhone(mobile);
				contactInfo.setUname(name);
				contactInfo.setEmail(email);
				// get throws when noshow is absent; the catch then returns the partly filled
				// contactInfo, without fax, remark, job, face, depname or ret. A JSON null noshow
				// skips the setter because JSONObject.NULL equals null.
				if (!jsonObject1.get("noshow").equals(null)) {
					int noshow = jsonObject1.optInt("noshow");
					contactInfo.setNoshow(noshow);
				}
				String work_fax = jsonObject1.optString("work_fax");
				// Reads the key "remark " exactly as written here, trailing space included.
				String remark = jsonObject1.optString("remark ");
				contactInfo.setFax(work_fax);
				contactInfo.setRemark(remark);
				contactInfo.setJob(jsonObject1.optString("f_title"));
				contactInfo.setF_face(jsonObject1.optString("f_face"));
				contactInfo.setF_depname(jsonObject1.optString("f_depname"));
				contactInfo.setRet(ret);
			} else {
				if (isReLogin(ret)) {
					if (ToolClass.reLogin(GarreNiaApp.instance
							.getApplicationContext())) {
						contactInfo = getUserInfoAnaly(uid);
					}
				} else {
					contactInfo = null;
				}
			}
		} catch (Exception e) {

		}
		return contactInfo;
	}

	/**
	 * The ContactInfo carries the mobile passed in, not one from the reply; null covers refusals,
	 * a failed re-login and parse errors.
	 */
	public static ContactInfo getUserInfoByMobile(String mobile) {
		String url = HttpCommcation.getUserInfoByMobile(GarreNiaApp.myKey,
				GarreNiaApp.getMyUID(), mobile);
		String json = HttpCommcation.getHttpJson(url);
		ContactInfo contactInfo = null;
		try {
			JSONObject jsonobject = new JSONObject(json);
			int ret = jsonobject.optInt("ret");
			if (ret == 100) {
				contactInfo = new ContactInfo();
				JSONObject jsonObject1 = jsonobject.getJSONObject("data");
				int type = jsonObject1.optInt("type");
				int uid = jsonObject1.optInt("id");
				String name = jsonObject1.optString("name");
				String phone = jsonObject1.optString("phone");
				contactInfo.setUid(uid);
				contactInfo.setUtype(type);
				contactInfo.setMobilePhone(mobile);
				contactInfo.setTelePhone(phone);
				contactInfo.setUname(name);
			} else {
				if (isReLogin(ret)) {
					if (ToolClass.reLogin(GarreNiaApp.instance
							.getApplicationContext())) {
						contactInfo = getUserInfoByMobile(mobile);
					}
				} else {
					contactInfo = null;
				}
			}
		} catch (Exception e) {

		}
		return contactInfo;
	}

	/**
	 * 获取我的个人信息
	 * 
	 * @return
	 */
	public static ContactInfo getContactInfoAnaly() {
		String url = HttpCommcation.getUserInfoURL(GarreNiaApp.myKey,
				GarreNiaApp.getMyUID());
		String json = HttpCommcation.getHttpJson(url);
		try {
			// Created before ret is checked but returned only on ret 100; every other path,
			// including exceptions, yields null unless the re-login retry succeeds.
			ContactInfo contactInfo = new ContactInfo();
			JSONObject jsonobject = new JSONObject(json);
			int ret = jsonobject.optInt("ret");
			if (ret == 100) {
				JSONObject jsonObject1 = jsonobject.getJSONObject("data");
				int uid = jsonObject1.optInt("id");
				String mobile = jsonObject1.optString("mobile");
				String phone = jsonObject1.optString("phone");
				String name = jsonObject1.optString("name");
				String remark = jsonObject1.optString("remark");
				String fax = jsonObject1.optString("fax");
				String email = jsonObject1.optString("email");
				String f_face = jsonObject1.optString("f_face");
				contactInfo.setUid(uid);
				contactInfo.setMobilePhone(mobile);
				contactInfo.setTelePhone(phone);
				contactInfo.setUname(name);
				contactInfo.setRemark(remark);
				contactInfo.setEmail(email);
				contactInfo.setFax(fax);
				contactInfo.setF_face(f_face);
				return contactInfo;
			}
			if (isReLogin(ret)) {
				if (ToolClass.reLogin(GarreNiaApp.instance
						.getApplicationContext())) {
					return getContactInfoAnaly();
				}
			}
			return null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 获取我的客户列表
	 * 
	 * @param pageSize
	 * @param uType
	 * @return
	 */
	public static JsonGarreNiaUserNodes getClientsListAnaly(int pageSize,
			int uType) {
		// 获取http请求
		int stype = 0;
		// uType becomes the server's stype: 2 gives 0, 5 gives 1, and any other value keeps the
		// default 0.
		if (uType == 2) {
			stype = 0;
		} else if (uType == 5) {
			stype = 1;
		}
		String httpJson = HttpCommcation.getHttpJson(HttpCommcation
				.getClientInfos(GarreNiaApp.myKey,
						String.valueOf(GarreNiaApp.getMyUID()), pageSize, stype));
		List list = new ArrayList();
		try {
			JSONObject jsonobject = new JSONObject(httpJson);
			int ret = jsonobject.optInt("ret");
			if (ret == 100) {
				JsonGarreNiaUserNodes nodes = new JsonGarreNiaUserNodes();
				int total = jsonobject.optInt("total");
				int per = jsonobject.optInt("per");
				String time = jsonobject.optString("time");
				// Change times are stored only when total > 0: uType 2 writes both
				// SP_CRMCHANAGE_TIME and SP_CRMLISTCHANAGE_TIME, any other uType the SP_SHARE_
				// pair. A conversion or storage failure is caught here so parsing continues.
				if (total > 0) {
					String crmChanAgeTime = null;
					try {
						crmChanAgeTime = TimeDateFunction.getStrTime(time);
						if (uType == 2) {
							GarreNiaSharedPreferences
									.setSharedPreferencesValueToString(
											ConstSharedPrefeKey
													.SP_CRMCHANAGE_TIME(),
											crmChanAgeTime, GarreNiaApp.instance
													.getApplicationContext());
							GarreNiaSharedPreferences
									.setSharedPreferencesValueToString(
											ConstSharedPrefeKey
													.SP_CRMLISTCHANAGE_TIME(),
											crmChanAgeTime, GarreNiaApp.instance
													.getApplicationContext());
						} else {
							GarreNiaSharedPreferences
									.setSharedPreferencesValueToString(
											ConstSharedPrefeKey
													.SP_SHARE_CRMCHANAGE_TIME(),
											crmChanAgeTime, GarreNiaApp.instance
													.getApplicationContext());
							GarreNiaSharedPreferences
									.setSharedPreferencesValueToString(
											ConstSharedPrefeKey
													.SP_SHARE_CRMLISTCHANAGE_TIME(),
											crmChanAgeTime, GarreNiaApp.instance
													.getApplicationContext());
						}
					} catch (Exception e) {
						System.out.println("111111111111111111");
					}
				}
				// 通过json对象获取数据转化为json数组
				JSONArray jsonArray = jsonobject.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = (JSONObject) jsonArray.opt(i);
					GarreNiaUserNode cGarreNiaUserNode = new GarreNiaUserNode();
					// uType is set after jsonToModel so every node carries the caller's type.
					cGarreNiaUserNode.jsonToModel(object);
					cGarreNiaUserNode.setuType(uType);
					list.add(cGarreNiaUserNode);
				}
				nodes.setList(list);
				nodes.setTotal(total);
				nodes.setPer(per);
				return nodes;
			} else {

				// A non-100 code that is not a re-login code falls through to null, as does any
				// exception.
				if (isReLogin(ret)) {
					if (ToolClass.reLogin(GarreNiaApp.instance
							.getApplicationContext())) {
						return getClientsListAnaly(pageSize, uType);
					} else {
						return null;
					}
				}
			}
		} catch (Exception e) {
			System.out.println("111111111111111111");
		}
		return null;
	}

	/**
	 * 更新客户和我的客户列表
	 * 
	 * @param pageSize
	 * @param lastUpdateTime
	 * @param uType
	 * @return
	 */
	public static JsonGarreNiaUserNodes getCrmChanageLogAnaly(int pageSize,
			String lastUpdateTime, int uType) {
		// Returns nodes parsed from the change log, or null on a refusal, failed re-login or any
		// exception.
		List list = new ArrayList();
		try {
			String url = HttpCommcation.getCrmChanage(GarreNiaApp.myKey,
					String.valueOf(GarreNiaApp.getMyUID()), pageSize,
					lastUpdateTime, uType);
			String httpJson = HttpCommcation.getHttpJson(url);
			Log.i("WebRequestHelper", url);
			JSONObject jsonobject = new JSONObject(httpJson);
			int ret = jsonobject.optInt("ret");
			if (ret == 100) {
				JsonGarreNiaUserNodes nodes = new JsonGarreNiaUserNodes();
				int total = jsonobject.optInt("total");
				int per = jsonobject.optInt("per");
				// Stores only one change-time key per uType, and a conversion failure is not
				// caught locally, so it aborts the whole call into the outer catch and null.
				if (total > 0) {
					String time = jsonobject.optString("time");
					String crmChanAgeTime = TimeDateFunction.getStrTime(time);
					if (uType == 2) {
						GarreNiaSharedPreferences.setSharedPreferencesValueToString(
								ConstSharedPrefeKey.SP_CRMCHANAGE_TIME(),
								crmChanAgeTime, GarreNiaApp.instance
										.getApplicationContext());
					} else {
						GarreNiaSharedPreferences.setSharedPreferencesValueToString(
								ConstSharedPrefeKey.SP_SHARE_CRMCHANAGE_TIME(),
								crmChanAgeTime, GarreNiaApp.instance
										.getApplicationContext());
					}
				}
				// 通过json对象获取数据转化为json数组
				JSONArray jsonArray = jsonobject.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					GarreNiaUserNode cGarreNiaUserNode = new GarreNiaUserNode();
					JSONObject object = (JSONObject) jsonArray.opt(i);
					cGarreNiaUserNode.jsonToModel(object);
					int f_act_detail_type = object.optInt("f_act_detail_type");
					String f_time = object.optString("f_time");
					cGarreNiaUserNode.setTime(f_time);
					// Detail type 5 takes its create time from f_time; all other types read
					// f_create_time.
					if (f_act_detail_type == 5) {
						cGarreNiaUserNode.setF_create_time(f_time);
					} else
						cGarreNiaUserNode.setF_create_time(object
								.optString("f_create_time"));
					cGarreNiaUserNode.setuType(uType);
					cGarreNiaUserNode.setuDetialType(f_act_detail_type);
					cGarreNiaUserNode.setF_act_type(object.optInt("f_act_type"));
					// get throws for a missing duserid, aborting the whole call into null. A JSON
					// null duserid drops the entry when f_act_type is 1 and otherwise keeps the
					// caller's uType; a present duserid gives uType 2 when it equals the current
					// UID and 5 otherwise.
					if (object.get("duserid") == null
							|| object.get("duserid").equals(null)) {
						if (cGarreNiaUserNode.getF_act_type() == 1) {
							continue;

						}
					} else {
						if (object.optInt("duserid") == GarreNiaApp.getMyUID())
							cGarreNiaUserNode.setuType(2);
						else
							cGarreNiaUserNode.setuType(5);

					}
					list.add(cGarreNiaUserNode);
					// Total, per and list are set inside the loop, so when data is empty or every
					// entry is dropped the returned nodes have none of them set.
					nodes.setTotal(total);
					nodes.setPer(per);
					nodes.setList(list);
				}
				return nodes;
			} else {
				if (isReLogin(ret)) {
					if (ToolClass.reLogin(GarreNiaApp.instance
							.getApplicationContext())) {
						return getCrmChanageLogAnaly(pageSize, lastUpdateTime,
								uType);
					} else {
						return null;
					}
				}
			}
		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * 获取客户列表的变更
	 * 
	 * @param lastUpdateTime
	 * @param pageSize
	 * @param uType
	 * @return
	 */
	public static JsonGarreNiaUserNodes getListUpdateChanage(
			String lastUpdateTime, int pageSize, int uType) {
		try {
			// The URL is built from lastUpdateTime, pageSize and uType alone, without the key and
			// UID arguments most calls here pass.
			String url = HttpCommcation.getlistchange(lastUpdateTime,
					pageSize, uType);
			String httpJson = HttpCommcation.getHttpJson(url);
			Log.i("WebRequestHelper", url);
			JSONObject jsonobject = new JSONObject(httpJson);
			int ret = jsonobject.optInt("ret");
			if (ret == 100) {
				List list = new ArrayList();
				JsonGarreNiaUserNodes nodes = new JsonGarreNiaUserNodes();
				int total = jsonobject.optInt("total");
				int per = jsonobject.optInt("per");
				String time = jsonobject.optString("time");
				// Stores only the list change-time key: SP_CRMLISTCHANAGE_TIME for uType 2,
				// SP_SHARE_CRMLISTCHANAGE_TIME otherwise; failures there are ignored.
				if (total > 0) {
					try {
						String crmChanAgeTime = TimeDateFunction
								.getStrTime(time);
						if (uType == 2) {
							GarreNiaSharedPreferences
									.setSharedPreferencesValueToString(
											ConstSharedPrefeKey
													.SP_CRMLISTCHANAGE_TIME(),
											crmChanAgeTime, GarreNiaApp.instance
													.getApplicationContext());
						} else {
							GarreNiaSharedPreferences
									.setSharedPreferencesValueToString(
											ConstSharedPrefeKey
													.SP_SHARE_CRMLISTCHANAGE_TIME(),
											crmChanAgeTime, GarreNiaApp.instance
													.getApplicationContext());
						}
					} catch (Exception e) {
					}
				}
				JSONArray jsonArray = jsonobject.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					GarreNiaUserNode cGarreNiaUserNode = new GarreNiaUserNode();
					cGarreNiaUserNode.jsonToModel((JSONObject) jsonArray.opt(i));
					// Each node also gets its uname converted by HanziToPinyin.hanziToPinyin.
					cGarreNiaUserNode.setUnamePinYin(HanziToPinyin
							.hanziToPinyin(cGarreNiaUserNode.getUname()));
					cGarreNiaUserNode.setuType(uType);
					list.add(cGarreNiaUserNode);
				}
				nodes.setPer(per);
				nodes.setTotal(total);
				nodes.setList(list);
				return nodes;
			} else {
				if (isReLogin(ret)) {
					if (ToolClass.reLogin(GarreNiaApp.instance
							.getApplicationContext())) {
						return getListUpdateChanage(lastUpdateTime, pageSize,
								uType);
					}
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 获取联系人列表的更新时间
	 * 
	 * @return
	 */
	public static long getEcChanageTime() {
		String result = HttpCommcation.getHttpJson(HttpCommcation
				.getEcContactChanage(GarreNiaApp.myKey, GarreNiaApp.getMyUID()));
		try {
			JSONObject jsonObject = new JSONObject(result);
			int ret = jsonObject.optInt("ret");
			if (ret == 100) {
				JSONObject dataObject = jsonObject.getJSONObject("data");
				String time = dataObject.optString("time");
				// time is returned as a long only when it matches Regular.regInt; otherwise, and
				// on any refusal or error, the result is 0, which cannot be told apart from a real
				// zero time.
				if (Regular.exeRegular(Regular.regInt, time)) {
					return Long.parseLong(time);
				}
				return 0;
			} else {
				if (isReLogin(ret)) {
					if (ToolClass.reLogin(GarreNiaApp.instance
							.getApplicationContext())) {
						return getEcChanageTime();
					}
				}
			}
		} catch (Exception e) {

		}
		return 0;
	}

	/**
	 * Parses a page of entries into EcUserLiteNode objects; every path that returns gives a list,
	 * empty on failure.
	 */
	public static List getEcContactListAnaly(Context context, int pageNo,
			int classId) {
		List list = new ArrayList();
		String result = HttpCommcation.getHttpJson(HttpCommcation
				.getECcontactList(GarreNiaApp.myKey, GarreNiaApp.getMyUID(), pageNo,
						classId));
		// A raw reply of exactly "2" flags getEcContactsError on the live MainActivity; that text
		// then fails to parse and the empty list is returned.
		if (result.equals("2") && MainActivity.mainActivity != null) {
			MainActivity.mainActivity.getEcContactsError = true;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			int ret = jsonObject.optInt("ret");
			if (ret == 100) {
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					JSONObject innerObject = (JSONObject) jsonArray.opt(i);
					EcUserLiteNode myNode = new EcUserLiteNode();
					String title = innerObject.optString("title");
					myNode.setCrmid(0);
					myNode.setNodeName(innerObject.optString("name"));
					myNode.setNodeType(innerObject.optInt("type"));
					// Parent id comes from f_parent_id, and crmid is fixed at 0 for these nodes.
					myNode.setPid(innerObject.optInt("f_parent_id"));
					myNode.setUid(innerObject.optInt("id"));
					int sort = innerObject.optInt("sort");
					myNode.setSort(sort);
					myNode.setJob(title);
					myNode.setUsertype(1);
					myNode.setF_face(innerObject.optString("f_face"));
					// Entries whose type is not 1 also get account as right node and noshow; type
					// 1 entries skip both.
					if (myNode.getNodeType() != 1) {
						myNode.setRightNode(innerObject.optString("account"));
						try {
							int noshow = innerObject.optInt("noshow");
							myNode.setNoshow(noshow);
						} catch (Exception e) {

						}
					}
					list.add(myNode);
				}
				return list;
			} else {
				if (isReLogin(ret)) {
					if (ToolClass.reLogin(GarreNiaApp.instance
							.getApplicationContext())) {
						return getEcContactListAnaly(context, pageNo, classId);
					}
				}
			}
		} catch (Exception e) {

		}
		return list;

	}

	/**
	 * Like getEcContactListAnaly, but pid is the requested pageNo, type 1 entries get count as
	 * pcount, and each node is saved through EcUserLiteNode.insertOrUpdate before being added.
	 */
	public static List getEcUserList(Context context, int pageNo, int classId) {
		List list = new ArrayList();
		String result = HttpCommcation.getHttpJson(HttpCommcation
				.getEcContacts(GarreNiaApp.myKey, GarreNiaApp.getMyUID(), pageNo,
						classId));
		try {
			JSONObject jsonObject = new JSONObject(result);
			int ret = jsonObject.optInt("ret");
			if (ret == 100) {
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject innerObject = (JSONObject) jsonArray.opt(i);
					EcUserLiteNode myNode = new EcUserLiteNode();
					int uid = innerObject.optInt("id");
					// The local named title holds the f_face value, which becomes the node's face.
					String title = innerObject.optString("f_face");
					myNode.setCrmid(0);
					myNode.setNodeName(innerObject.optString("name"));
					myNode.setNodeType(innerObject.optInt("type"));
					myNode.setPid(pageNo);
					myNode.setUid(uid);
					myNode.setUsertype(1);
					myNode.setF_face(title);
					if (myNode.getNodeType() != 1) {
						myNode.setRightNode(innerObject.optString("account"));
					} else {
						myNode.setPcount(innerObject.optInt("count"));
					}
					EcUserLiteNode.insertOrUpdate(context, myNode);
					list.add(myNode);
				}
				return list;
			} else {
				if (isReLogin(ret)) {
					if (ToolClass.reLogin(GarreNiaApp.instance
							.getApplicationContext())) {
						return getEcUserList(context, pageNo, classId);
					}
				}
			}
		} catch (Exception e) {

		}
		return list;
	}

	/**
	 * Returns friend nodes with uType 6, friend id from f_user_id and pid from f_group_id. This
	 * method has no re-login retry, so any code other than 100 gives null.
	 */
	public static JsonGarreNiaUserNodes getEcFriendList(int pageize) {
		String url = HttpCommcation.getEcFirendList(GarreNiaApp.myKey,
				String.valueOf(GarreNiaApp.getMyUID()), pageize);
		String json = HttpCommcation.getHttpJson(url);
		System.out.println("getEcFriendList  json : " + json);
		Log.i("getEcFriendList", url);
		List nodeList = new ArrayList();
		try {
			JSONObject jsonobject = new JSONObject(json);
			int ret = jsonobject.optInt("ret");
			if (ret == 100) {
				JsonGarreNiaUserNodes userNodes = new JsonGarreNiaUserNodes();
				int total = jsonobject.optInt("total");
				int per = jsonobject.optInt("per");
				JSONArray jsonArray = jsonobject.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					GarreNiaUserNode userNode = new GarreNiaUserNode();
					JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
					int f_user_id = jsonObject.optInt("f_user_id");
					String name = jsonObject.optString("f_name");
					int f_group_id = jsonObject.optInt("f_group_id");
					String mobile = jsonObject.optString("f_mobile");
					String f_company = jsonObject.optString("f_company");
					userNode.setCompany(f_company);
					userNode.setuType(6);
					userNode.setF_friend_id(f_user_id);
					userNode.setUname(name);
					userNode.setPid(f_group_id);
					userNode.setMobile(mobile);
					nodeList.add(userNode);
				}
				userNodes.setList(nodeList);
				userNodes.setTotal(total);
				userNodes.setPer(per);
				return userNodes;
			}
		} catch (Exception e) {

		}
		return null;

	}

	public static EcInfoModel getEcInfoModel() {
		String url = HttpCommcation.getEcInfo(GarreNiaApp.myKey,
				GarreNiaApp.getMyUID());
		String json = HttpCommcation.getHttpJson(url);
		EcInfoModel ecInfoModel = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			int ret = jsonObject.optInt("ret");
			if (ret == 100) {
				// Created before data is read, so a ret 100 reply without a data object returns
				// this empty model through the catch and the final return.
				ecInfoModel = new EcInfoModel();
				JSONObject innerObject = jsonObject.getJSONObject("data");
				ecInfoModel.setName(innerObject.optString("name"));
				ecInfoModel.setShortname(innerObject.optString("shortname"));
				ecInfoModel.setTotol_user(innerObject.optInt("totol_user"));
				return ecInfoModel;
			} else {
				if (isReLogin(ret)) {
					if (ToolClass.reLogin(GarreNiaApp.instance
							.getApplicationContext())) {
						return getEcInfoModel();
					} else {
						return null;
					}
				}

			}
		} catch (Exception e) {

		}

		// null on a code other than 100 that is not a re-login code or on a failed re-login.
		return ecInfoModel;
	}

	public static BroadcastMessageModel getNumber(long uid) {
		BroadcastMessageModel mm = null;
		try {
			// uid passes through ToolClass.toUtf8 before going into the URL.
			String url = HttpCommcation.getNumber(ToolClass.toUtf8(String
					.valueOf(uid)));
			Log.i("info", "url--->" + url);
			String json = HttpCommcation.getHttpJson(url);
			Log.i("info", "return----json---" + json);

			JSONObject jsonObject = new JSONObject(json);

			int ret = jsonObject.optInt("ret");
			// num and title are read before ret is checked but used only on ret 100, as the unread
			// count and title.
			int num = jsonObject.optInt("num");
			String title = jsonObject.optString("title");
			if (ret == 100) {
				mm = new BroadcastMessageModel();
				mm.setTitle(title);
				mm.setUnread(num);

			} else {
				if (isReLogin(ret)) {
					if (ToolClass.reLogin(GarreNiaApp.instance
							.getApplicationContext())) {

						mm = getNumber(uid);
					}
				}
			}
		} catch (Exception e) {

		}
		return mm;
	}

	public static int getBroadcastDetail(int mid) {

		// Returns 101 only when ret is 101, -1 when something other than a JSONException is
		// thrown, and 0 otherwise, ret 100 and parse failures included.
		int rs = 0;
		try {
			String url = HttpCommcation.getBroadcastDetail(mid);
			String json = HttpCommcation.getHttpJson(url);

			JSONObject jsonObject = new JSONObject(json);

			int ret = jsonObject.optInt("ret");
			if (ret == 101) {
				rs = ret;
			} else {
				rs = 0;
			}
		} catch (JSONException e) {

		} catch (Exception e) {
			rs = -1;
		}
		return rs;
	}

	public static ArrayList getBroadcasts(long uid, int page) {
		ArrayList array = null;
		try {

			array = new ArrayList();

			String url = HttpCommcation.getBroadcasts(
					ToolClass.toUtf8(String.valueOf(uid)), page);
			String json = HttpCommcation.getHttpJson(url);

			JSONObject jsonObject = new JSONObject(json);
			int ret = jsonObject.optInt("ret");
			long time = jsonObject.optLong("time");
			// Any nonzero time is saved under SP_BROADCAST_TIME before ret is checked, with
			// MainActivity.mainActivity as the Context.
			if (time != 0) {
				GarreNiaSharedPreferences.setSharedPreferencesValueToLong(
						ConstSharedPrefeKey.SP_BROADCAST_TIME(), time,
						MainActivity.mainActivity);
			}
			int total = jsonObject.optInt("total");
			int per = jsonObject.optInt("per");
			if (ret == 100) {
				JSONArray datasArray = jsonObject.optJSONArray("data");
				if (datasArray != null && datasArray.length() > 0) {
					for (int i = 0; i < datasArray.length(); i++) {
						// A non-object entry gives null here, and the following optInt throws, so
						// the whole result becomes null.
						JSONObject object = datasArray.optJSONObject(i);
						BroadcastMessageModel mm = new BroadcastMessageModel();
						int f_id = object.optInt("f_id");
						String f_title = object.optString("f_title");
						String f_createtime = object.optString("f_createtime");
						String f_name = object.optString("f_name");
						mm.setMid(f_id);
						mm.setTitle(f_title);
						mm.setSender(f_name);
						mm.setTime(f_createtime);
						array.add(mm);

					}
				}
			} else {
				if (isReLogin(ret)) {
					if (ToolClass.reLogin(GarreNiaApp.instance
							.getApplicationContext())) {

						// Returns models on ret 100, an empty list on a refusal or failed
						// re-login, and null on any exception.
						array = getBroadcasts(uid, page);
					}
				}
			}
		} catch (Exception e) {
			array = null;
		}
		return array;
	}

	/**
	 * 获取我的客户的分组列表
	 * 
	 * @return
	 */
	public static List getGroupListAnaly() {
		String httpJson = HttpCommcation.getHttpJson(HttpCommcation
				.getClientGroups(GarreNiaApp.myKey,
						String.valueOf(GarreNiaApp.getMyUID())));
		List list = new ArrayList();
		try {
			JSONObject jsonobject = new JSONObject(httpJson);
			int ret = jsonobject.optInt("ret");
			if (ret == 100) {
				JSONArray jsonArray = jsonobject.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					GarreNiaUserNode cGarreNiaUserNode = new GarreNiaUserNode();
					JSONObject object = (JSONObject) jsonArray.opt(i);
					int gid = object.optInt("gid");
					// Entries with gid 0 are dropped; the rest become group nodes (node type 1)
					// with gid as uid and f_sort as sort.
					if (gid != 0) {
						cGarreNiaUserNode.setUid(gid);
						cGarreNiaUserNode.setUname(object.optString("name"));
						cGarreNiaUserNode.setNodeType(1);
						cGarreNiaUserNode.setSort(object.optInt("f_sort"));
						list.add(cGarreNiaUserNode);
					}
				}
				return list;
			} else {
				if (isReLogin(ret)) {
					if (ToolClass.reLogin(GarreNiaApp.instance
							.getApplicationContext())) {
						return getGroupListAnaly();
					} else {
						return null;
					}
				}
			}
		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * 修改密码
	 * 
	 * @param oldPwd
	 * @param newPwd
	 * @return
	 */
	public static Object[] updatePwdAnaly(String oldPwd, String newPwd) {
		String result = HttpCommcation.getHttpJson(HttpCommcation
				.getUpdatePwdURL(GarreNiaApp.myKey, GarreNiaApp.getMyUID(), oldPwd,
						newPwd));
		Object[] rs = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			int ret = jsonObject.optInt("ret");
			// Any parsed ret other than a successful re-login gives {ret, msg}, so callers compare
			// ret with 100 themselves; null means the reply did not parse.
			if (isReLogin(ret)
					&& ToolClass.reLogin(GarreNiaApp.instance
							.getApplicationContext())) {
				rs = updatePwdAnaly(oldPwd, newPwd);
			} else {
				String msg = jsonObject.optString("msg");
				rs = new Object[] { ret, msg };
			}

		} catch (Exception e) {

		}
		return rs;
	}

	/**
	 * 获取好友的详细信息
	 * 
	 * @param f_friend_id
	 * @return
	 */
	public static ContactInfo getFriendInfoAnaly(int f_friend_id) {
		String url = HttpCommcation.getFriendInfo(GarreNiaApp.myKey,
				GarreNiaApp.getMyUID(), f_friend_id);
		String json = HttpCommcation.getHttpJson(url);
		ContactInfo info = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			int ret = jsonObject.optInt("ret");
			if (ret == 100) {
				JSONArray datasArray = jsonObject.getJSONArray("data");
				// Only the first data entry is read; an empty array on ret 100 gives null.
				if (datasArray.length() > 0) {
					JSONObject objectInfo = (JSONObject) datasArray.opt(0);
					info = new ContactInfo();
					info.setUid(f_friend_id);
					info.setUname(objectInfo.optString("f_name"));
					info.setPid(objectInfo.optInt("f_group_id"));
					info.setMobilePhone(objectInfo.optString("f_mobile"));
					info.setTelePhone(objectInfo.optString("f_phone"));
					info.setEmail(objectInfo.optString("f_email"));
					info.setCompany(objectInfo.optString("f_company"));
					info.setAddress(objectInfo.optString("f_addr"));
					info.setFax(objectInfo.optString("f_work_fax"));
					info.setRemark(objectInfo.optString("f_remark"));
					info.setF_face(objectInfo.optString("f_face"));
					info.setRet(ret);
					return info;
				}
			} else {
				if (isReLogin(ret)) {
					if (ToolClass.reLogin(GarreNiaApp.instance
							.getApplicationContext())) {
						return getFriendInfoAnaly(f_friend_id);
					}
				}
			}
		} catch (Exception e) {

		}
		return info;
	}

	/**
	 * 获取群发短信的接收人
	 * 
	 * @param f_id
	 * @param msg
	 * @param sendTime
	 * @param f_corp_id
	 * @param type
	 * @return
	 */
	public static BackLogModel getGroupSms(int f_id, String msg,
			String sendTime, int f_corp_id, int type) {
		// Copies the caller's fields into a BackLogModel and sets the reply's data text as
		// receiver; null on a refusal, failed re-login or error.
		String result = HttpCommcation.getHttpJson(HttpCommcation
				.getGroupSms(GarreNiaApp.myKey, GarreNiaApp.getMyUID(), f_id));
		try {
			JSONObject jsonObject = new JSONObject(result);
			int ret = jsonObject.optInt("ret");
			if (ret == 100) {
				String data = jsonObject.optString("data");
				BackLogModel model = new BackLogModel();
				model.setF_corp_id(f_corp_id);
				model.setF_msg(msg);
				model.setF_receiver(data);
				model.setF_send_time(sendTime);
				model.setF_id(f_id);
				model.setType(type);
				return model;
			} else {
				if (isReLogin(ret)) {
					if (ToolClass.reLogin(GarreNiaApp.instance
							.getApplicationContext())) {
						return getGroupSms(f_id, msg, sendTime, f_corp_id, type);
					}
				}
			}
		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * 获取总机通话的详细信息
	 * 
	 * @param num
	 * @param syncObject
	 * @return
	 */
	public static ArrayList getCallInfoFromServerByNum(String num,
			Object syncObject) {
		// All work, the re-login retry included, runs while holding syncObject's monitor; the
		// recursive call takes the same lock again, which Java allows for the owning thread.
		synchronized (syncObject) {
			// On ret 100 the list is [100, msg, CallInfo, userid when present, type], so type sits
			// at index 3 or 4. Other codes give [ret, msg], JSON errors [-1, message], and a
			// non-numeric ret or failed re-login an empty list.
			ArrayList mList = new ArrayList();
			try {
				String json = HttpCommcation.getHttpJson(HttpCommcation
						.telsearch(GarreNiaApp.myKey, GarreNiaApp.getMyUID(), num));
				Log.i("info", "总机领取" + json.toString());
				JSONObject jsonobject = new JSONObject(json);
				String ret = jsonobject.optString("ret");
				String msg = jsonobject.optString("msg");
				if (Regular.exeRegular(Regular.regInt, ret)) {
					int intRet = Integer.parseInt(ret);
					// Only 301 triggers a re-login here, not the full isReLogin set; 303 or 99
					// fall into the [ret, msg] branch.
					if (intRet == 301) {
						if (ToolClass.reLogin(GarreNiaApp.instance
								.getApplicationContext())) {
							mList = getCallInfoFromServerByNum(num, syncObject);
						}
					} else {
						if (intRet == 100) {
							mList.add(intRet);
							mList.add(msg);
							CallInfo info = new CallInfo();
							JSONObject j = jsonobject.getJSONObject("data");
							String callno = j.optString("callno");
							String crmid = j.optString("crmid");
							info.setCallNo(callno);
							// An empty crmid maps to 0.
							if (crmid == null || crmid.equals("")) {
								info.setCrmid(Integer.parseInt("0"));
							} else {
								info.setCrmid(Integer.parseInt(crmid));
							}
							String time = j.optString("time");
							String cost_time = j.optString("cost_time");
							info.setCallTime(time);
							// An empty cost_time maps to 0. Only JSONException is caught, so another
							// non-numeric cost_time, crmid or userid throws NumberFormatException.
							info.setCostTime(cost_time.equals("") ? 0 : Integer
									.parseInt(cost_time));
							info.setPath(j.optString("path"));
							info.setArea(j.optString("area"));
							mList.add(info);
							String merge_id = j.optString("userid");
							if (merge_id != null && !merge_id.equals("")) {
								mList.add(Integer.parseInt(merge_id));
							}
							// type is read with optInt, so it is 0 when absent.
							mList.add(j.optInt("type"));
						} else {
							mList.add(intRet);
							mList.add(msg);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if (mList.size() > 0) {
					mList.clear();
				}
				mList.add(-1);
				mList.add(e.getMessage());
			}
			return mList;
		}
	}

	/**
	 * 获取微信的详细信息
	 * 
	 * @param num
	 * @param syncObject
	 * @return
	 */
	public static ArrayList getCallInfoFromWeiXinByNum(String num,
			Object syncObject) {
		synchronized (syncObject) {
			// On ret 100 the list starts [100, msg] and, when data has an entry, adds the
			// ContactInfo from the first one and f_user_id as an Integer when present; an empty
			// data array leaves two elements.
			ArrayList mList = new ArrayList();
			try {
				String json = HttpCommcation.getHttpJson(HttpCommcation
						.weiXinSearch(GarreNiaApp.myKey, GarreNiaApp.getMyUID(),
								num));
				Log.i("info", "微信领取" + json.toString());
				JSONObject jsonobject = new JSONObject(json);
				String ret = jsonobject.optString("ret");
				String msg = jsonobject.optString("msg");
				if (Regular.exeRegular(Regular.regInt, ret)) {
					int intRet = Integer.parseInt(ret);
					// Only 301 leads to a re-login here, as in getCallInfoFromServerByNum.
					if (intRet == 301) {
						if (ToolClass.reLogin(GarreNiaApp.instance
								.getApplicationContext())) {
							mList = getCallInfoFromWeiXinByNum(num, syncObject);
						}
					} else {
						if (intRet == 100) {
							mList.add(intRet);
							mList.add(msg);
							ContactInfo contactInfo = new ContactInfo();
							JSONArray datasArray = jsonobject
									.getJSONArray("data");
							if (datasArray.length() > 0) {
								JSONObject objectInfo = datasArray
										.getJSONObject(0);
								int f_crm_id = objectInfo.optInt("f_crm_id");
								String mobile = objectInfo.optString("f_mobile");
								String phone = objectInfo.optString("f_phone");
								String name = objectInfo.optString("f_name");
								String compan = objectInfo
										.optString("f_company");
								String email = objectInfo.optString("f_email");
								String call = objectInfo.optString("f_call");
								String f_qq = objectInfo.optString("f_qq");
								String company_addr = objectInfo
										.optString("f_company_addr");
								int f_classID = objectInfo.optInt("f_classID");
								contactInfo.setUid(f_crm_id);
								contactInfo.setPid(f_classID);
								contactInfo.setMobilePhone(mobile);
								contactInfo.setTelePhone(phone);
								contactInfo.setUname(name);
								contactInfo.setCompany(compan);
								contactInfo.setAddress(company_addr);
								contactInfo.setUcall(call);
								contactInfo.setUqq(f_qq);
								contactInfo.setEmail(email);
								mList.add(contactInfo);
								String merge_id = objectInfo.optString("f_user_id");
								if (merge_id != null && !merge_id.equals("")) {
									// A non-numeric f_user_id throws NumberFormatException, which
									// is not caught here and leaves the method, releasing
									// syncObject.
									mList.add(Integer.parseInt(merge_id));
								}
							}
						} else {
							mList.add(intRet);
							mList.add(msg);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if (mList.size() > 0) {
					mList.clear();
				}
				mList.add(-1);
				mList.add(e.getMessage());
			}
			return mList;
		}
	}

	/**
	 * 判断是否需要重新登录
	 * 
	 * @param code
	 * @return
	 */
	public static boolean isReLogin(int code) {
		// True whenever the network check fails, whatever the code, so while offline every code
		// counts; when online only 301, 303 and 99 do.
		return (!GarreNiaNetwork.isNetworkAvailable(GarreNiaApp.instance
				.getApplicationContext())
				|| 301 == code
				|| 303 == code || code == 99);
	}

	/**
	 * 添加计划任务
	 * 
	 * @param model
	 * @return
	 */
	public static ArrayList addPlan(AddPlanModel model) {
		ArrayList mlist = new ArrayList();
		// msg starts empty so the catch can report whatever was decoded before a failure; refusals
		// and errors both give [false, msg, -2], unlike the -1 getRetResultToCreateContactInfo
		// uses for errors. A failed re-login leaves the list empty.
		String msg = "";
		try {
			String json = HttpCommcation.getHttpJson(HttpCommcation
					.addPlan(model));
			JSONObject jsonobject = new JSONObject(json);
			String ret = jsonobject.optString("ret");
			msg = jsonobject.optString("msg");
			msg = fromEncodedUnicode(msg.toCharArray(), 0, msg.length());
			// A non-numeric ret throws NumberFormatException into the catch below.
			int intRet = Integer.parseInt(ret);
			if (intRet == 100) {
				mlist.add(true);
				mlist.add(msg);
				mlist.add(jsonobject.optInt("crmid"));
			} else {
				if (isReLogin(intRet)) {
					if (ToolClass.reLogin(GarreNiaApp.instance
							.getApplicationContext())) {
						mlist = addPlan(model);
					}
				} else {
					mlist.add(false);
					mlist.add(msg);
					mlist.add(-2);
				}
			}
		} catch (Exception e) {
			mlist.add(false);
			mlist.add(msg);
			mlist.add(-2);
		}
		return mlist;
	}

	/**
	 * 添加日志
	 * 
	 * @param crmid
	 * @param content
	 * @param longitude
	 * @return
	 */
	public static ArrayList addlog(String crmid, String content, String longitude) {
		// Posts crmid, content, longitude and a fixed act of 4; returns [true, msg] on ret 100,
		// [false, msg] on a refusal or failed re-login, and [false, fixed message] on any
		// exception.
		ArrayList mlist = new ArrayList();
		try {
			List<NameValuePair> values = new ArrayList<NameValuePair>();
			values.add(new BasicNameValuePair("crmid", crmid));
			values.add(new BasicNameValuePair("content", content));
			values.add(new BasicNameValuePair("act", "4"));
			values.add(new BasicNameValuePair("longitude", longitude));
			String url = HttpCommcation.addlog();
			String json = HttpCommcation.doPost(url, values);
			JSONObject jsonObject = new JSONObject(json);
			int ret = jsonObject.optInt("ret");
			String msg = jsonObject.optString("msg");
			if (ret == 100) {
				mlist.add(true);
				mlist.add(msg);
			} else {
				if (isReLogin(ret)) {
					if (ToolClass.reLogin(GarreNiaApp.instance
							.getApplicationContext())) {
						mlist = addlog(crmid, content, longitude);
					} else {
						mlist.add(false);
						mlist.add(msg);
					}
				} else {
					mlist.add(false);
					mlist.add(msg);
				}
			}
		} catch (Exception e) {
			mlist.add(false);
			mlist.add("网络异常获取失败");
		}
		return mlist;
	}

	/**
	 * 获取计划任务列表
	 * 
	 * @param pageNo
	 * @param key
	 * @return
	 */
	public static List getNewPlanList(int pageNo, String key) {
		// On ret 100 returns [plans, total, per, time], where plans holds only entries whose
		// f_state is 1; an empty list on a refusal without re-login, null on an exception.
		List mlist = new ArrayList();
		List planList = new ArrayList();
		try {
			String json = HttpCommcation.getHttpJson(HttpCommcation
					.getPlanListURL(key, pageNo));
			JSONObject jsonObject = new JSONObject(json);
			int total = jsonObject.optInt("total");
			int per = jsonObject.optInt("per");
			int ret = jsonObject.optInt("ret");
			long time = jsonObject.optLong("time");
			if (ret == 100) {
				JSONArray datas = jsonObject.optJSONArray("data");
				if (datas != null && datas.length() > 0) {
					for (int i = 0; i < datas.length(); i++) {
						PlanDetail detail = new PlanDetail();
						JSONObject innerObject = (JSONObject) datas.opt(i);
						String crmid_planID = innerObject
								.optString("f_crmid_planid");
						String f_plan_time = innerObject
								.optString("f_plan_time");
						// The plan time string is turned into a long by
						// TimeDateFunction.getTimeToLong before being stored.
						long planTime = TimeDateFunction
								.getTimeToLong(f_plan_time);
						detail.setF_plan_id(innerObject.optInt("f_id"));
						detail.setF_receiver(innerObject.optString("f_receiver"));
						detail.setF_plan_type(innerObject.optInt("f_plan_type"));
						detail.setF_plan_detail(innerObject
								.optString("f_plan_detail"));
						detail.setF_isexe(innerObject.optInt("f_isexe"));
						detail.setF_plan_time(planTime);
						detail.setF_call(innerObject.optInt("f_call"));
						detail.setF_sign(innerObject.optInt("f_sign"));
						detail.setF_pcalert(innerObject.optInt("f_pcalert"));
						detail.setF_mbalert(innerObject.optInt("f_mbalert"));
						detail.setF_crmid_planid(crmid_planID);
						detail.setF_crm_id(innerObject.optInt("f_crm_id"));
						int state = innerObject.optInt("f_state");
						if (state == 1) {
							// More than one comma-separated part marks a group plan: "12,34" gives
							// group 1, while "12" or an empty string gives 0.
							String[] temp = crmid_planID.split(",");
							if (temp.length > 1) {
								detail.setF_group(1);
							} else {
								detail.setF_group(0);
							}
							planList.add(detail);

						}
					}
				}
				mlist.add(planList);
				mlist.add(total);
				mlist.add(per);
				mlist.add(time);
			} else {
				if (isReLogin(ret)) {
					if (ToolClass.reLogin(GarreNiaApp.instance
							.getApplicationContext())) {
						mlist = getNewPlanList(pageNo, key);
					}
				}
			}
		} catch (Exception e) {
			mlist = null;
		}
		return mlist;

	}

	/**
	 * 分析出计划详细信息
	 * 
	 * @param pageNo
	 * @param detail
	 * @return
	 */
	public static List getPlanDetail(int pageNo, PlanDetail detail) {
		try {
			String json = HttpCommcation
					.getHttpJson(HttpCommcation.getPlanDetailUrl(
							GarreNiaApp.myKey,
							String.valueOf(GarreNiaApp.getMyUID()),
							String.valueOf(pageNo)));
			JSONObject jsonObject = new JSONObject(json);
			int ret = jsonObject.optInt("ret");
			if (ret == 100) {
				JSONArray datas = jsonObject.optJSONArray("data");
				if (datas != null && datas.length() > 0) {
					JSONObject dataObject = datas.optJSONObject(0);
					PlanDetail detail2 = PlanDetail
							.JSONToConcilMember(dataObject);
					// Display text is f_call_name and a colon when f_call is 1, then the plan
					// detail, then f_sms_tag in corner brackets when f_sign is 1 and the tag is
					// non-empty; call name A, detail B and tag C give "A:B【C】".
					StringBuilder builder = new StringBuilder();
					// isMessage turns false only for call plans (f_call 1), and is returned beside
					// the detail.
					boolean isMessage = true;
					if (detail2.getF_call() == 1) {
						isMessage = false;
						builder.append(dataObject.optString("f_call_name"));
						builder.append(":");
					}
					builder.append(detail2.getF_plan_detail());
					if (detail2.getF_sign() == 1) {
						if (!dataObject.optString("f_sms_tag").equals("")) {
							builder.append("【");
							builder.append(dataObject.optString("f_sms_tag"));
							builder.append("】");
						}
					}
					// crmid_planid and name come from the caller's detail, not from the reply.
					detail2.setF_crmid_planid(detail.getF_crmid_planid());
					detail2.setF_plan_detail(builder.toString());
					detail2.setF_name(detail.getF_name());
					List mlist = new ArrayList();
					mlist.add(detail2);
					mlist.add(isMessage);
					return mlist;
				} else {
					// An empty data array on ret 100 gives [null, true]; null is returned for
					// refusals and errors.
					List mlist = new ArrayList();
					mlist.add(null);
					mlist.add(true);
					return mlist;
				}
			} else {
				if (isReLogin(ret)) {
					if (ToolClass.reLogin(GarreNiaApp.instance
							.getApplicationContext())) {
						return getPlanDetail(pageNo, detail);
					}
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	// 编辑计划任务中的状态
	public static JSONObject UpdatePlanNewState(String planId, int state) {
		// Returns the parsed reply without checking ret or retrying; null when the text does not
		// parse.
		String url = HttpCommcation.UpdatePlanNewState(planId, state);
		Log.i(ConfigInfo.GARRENIA_LOGTAG, "UpdatePlanNewState   url " + url);
		String json = HttpCommcation.getHttpJson(url);
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(json);
		} catch (Exception e) {
		}
		return jsonObject;
	}

	// 修改计划任务中的状态
	public static JSONObject UpdatePlanState(String planId, int state) {
		// Same pattern as UpdatePlanNewState with a different URL builder.
		String url = HttpCommcation.UpdatePlanState(planId, state);
		Log.i(ConfigInfo.GARRENIA_LOGTAG, "UpdatePlanState  url " + url);
		String json = HttpCommcation.getHttpJson(url);
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(json);
		} catch (Exception e) {
		}
		return jsonObject;
	}

	public static JSONObject getPlanList_New(String myKey, String myUID) {
		// Also returns the raw parsed reply or null, leaving ret handling to the caller.
		String url = HttpCommcation.getPlanList_New(myKey, myUID);
		String json = HttpCommcation.getHttpJson(url);
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(json);
		} catch (Exception e) {
		}
		return jsonObject;
	}

	/**
	 * 解析百度推送绑定返回的参数
	 */
	public static String[] analyBaiDuPushContent(String content) {
		// Returns {appid, channel_id, user_id} from response_params; when content is not JSON or
		// lacks response_params, the raw content goes in the first slot and the others stay empty.
		String appid = "", baiduUserId = "", channelId = "";
		JSONObject response_params = null;
		try {
			JSONObject dataObject = new JSONObject(content);
			response_params = dataObject.getJSONObject("response_params");
			appid = response_params.optString("appid");
			channelId = response_params.optString("channel_id");
			baiduUserId = response_params.optString("user_id");
		} catch (JSONException e) {
			return new String[] { content, channelId, "" };
		}
		return new String[] { appid, channelId, baiduUserId };
	}

	/**
	 * 判断是否为百度推送的返回
	 */
	public static boolean isBaiDuPushResponse(String content) {
		JSONObject dataObject;
		try {
			// Text that is not JSON at all counts as a push response and returns true.
			dataObject = new JSONObject(content);
		} catch (Exception e) {
			return true;
		}
		JSONObject response_params = null;
		try {
			// getJSONObject throws when response_params is absent or not an object, so valid JSON
			// without it returns false through the catch.
			response_params = dataObject.getJSONObject("response_params");
			if (response_params != null)
				return true;
			else
				return false;
		} catch (Exception e) {
			return false;
		}

	}

	/**
	 * 解析推送的消息内容
	 */
	public static BaiduPushMessage getBaiduPushMessageAnaly(String content) {
		BaiduPushMessage message = new BaiduPushMessage();
		try {
			// Strips the first "TPushTextMessage " before parsing; the setters run only after flag
			// is read, so a missing customContent leaves the returned message unset.
			JSONObject dataObject = new JSONObject(content.replaceFirst(
					"TPushTextMessage ", ""));
			String title = dataObject.optString("title");
			String description = dataObject.optString("content");
			String flag = dataObject.getJSONObject("customContent")
					.optString("flag");
			message.setTitle(title);
			message.setDescription(description);
			message.setFlag(flag);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return message;
	}

	/**
	 * 获取客户的数量
	 */
	public static int getClientCount() {
		String result = HttpCommcation.getHttpJson(HttpCommcation
				.getClientCount(GarreNiaApp.myKey, GarreNiaApp.getMyUID()));
		try {
			JSONObject jsonobject = new JSONObject(result);
			int ret = jsonobject.optInt("ret");
			// Returns total on ret 100 and 0 otherwise, so 0 also stands for refusals and errors.
			if (ret == 100) {
				int crmCount = jsonobject.optInt("total");
				return crmCount;
			} else {
				if (isReLogin(ret)) {
					if (ToolClass.reLogin(GarreNiaApp.instance
							.getApplicationContext())) {
						return getClientCount();
					} else {
						return 0;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 添加通话日志，失败时存入数据库待重发
	 * 
	 * @param uid
	 * @param sid
	 * @param phonenum
	 * @param startTime
	 * @param endTime
	 * @param type
	 * @param sign
	 * @return
	 */
	public static ArrayList getAddPhoneLogResult(int uid, String sid,
			String phonenum, String startTime, String endTime, String type,
			int sign) {
		Log.i(ConfigInfo.GARRENIA_LOGTAG, "getAddPhoneLogResultStart uid :" + uid);
		// uid values shorter than eight characters return null without a request: 1234567 is
		// skipped and 12345678 is sent; a minus sign counts toward the length.
		if (String.valueOf(uid).length() < 8)
			return null;
		try {
			String result = HttpCommcation.getHttpJson(HttpCommcation.addPhoneLog(
					GarreNiaApp.myKey, GarreNiaApp.getMyUID(), uid, sid, phonenum,
					startTime, endTime, type, sign));
			ArrayList mlist = new ArrayList();
			JSONObject jsonobject = new JSONObject(result);
			int ret = jsonobject.optInt("ret");
			Log.i(ConfigInfo.GARRENIA_LOGTAG, "getAddPhoneLogResult jsonObject :"
					+ jsonobject);
			// Success gives [100, msg]; a failed re-login returns null without storing a backup.
			if (ret == 100) {
				String msg = jsonobject.optString("msg");
				mlist.add(ret);
				mlist.add(msg);
				return mlist;
			} else if (isReLogin(ret)) {
				if (ToolClass.reLogin(GarreNiaApp.instance
						.getApplicationContext())) {
					return getAddPhoneLogResult(uid, sid, phonenum, startTime,
							endTime, type, sign);
				}
			} else {
				// 请求失败，存入数据库待重发
				JSONObject jsonObject = new JSONObject();
				// The backup maps uid to crmid, sid to content and type to mobile; sign is not
				// kept. BackupData type 0 separates it from the types 1, 2 and 6 used below.
				jsonObject.put("crmid", uid);
				jsonObject.put("content", sid);
				jsonObject.put("contact_num", phonenum);
				jsonObject.put("start_time", startTime);
				jsonObject.put("end_time", endTime);
				jsonObject.put("mobile", type);
				BackupData back = new BackupData();
				back.setValue(jsonObject.toString());
				back.setType(0);
				BackupData.insert(GarreNiaApp.instance.getApplicationContext(),
						back);
			}
		} catch (Exception e) {
			// Any exception, a parse failure included, stores the same type 0 backup; the method
			// then returns null as on a refusal.
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("crmid", uid);
				jsonObject.put("content", sid);
				jsonObject.put("contact_num", phonenum);
				jsonObject.put("start_time", startTime);
				jsonObject.put("end_time", endTime);
				jsonObject.put("mobile", type);
				BackupData back = new BackupData();
				back.setValue(jsonObject.toString());
				back.setType(0);
				BackupData.insert(GarreNiaApp.instance.getApplicationContext(),
						back);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 添加总机备注日志
	 * 
	 * @param f_crm_id
	 * @param f_call_name
	 * @param f_remark_type
	 * @param f_call_remark
	 * @return
	 */
	public static ArrayList getAddRemarkLogResult(int f_crm_id,
			String f_call_name, int f_remark_type, String f_call_remark) {
		String url = HttpCommcation.addRemarkLog(GarreNiaApp.myKey,
				GarreNiaApp.getMyUID(), f_crm_id, f_call_name, f_remark_type,
				f_call_remark);
		// The URL is built before the eight-character check, but no request is sent for a shorter
		// f_crm_id.
		if (String.valueOf(f_crm_id).length() < 8)
			return null;
		String result = HttpCommcation.getHttpJson(url);
		try {
			ArrayList mlist = new ArrayList();
			JSONObject jsonobject = new JSONObject(result);
			int ret = jsonobject.optInt("ret");
			Log.i(ConfigInfo.GARRENIA_LOGTAG, "getAddRemarkLogResult :" + ret);
			// Failures return null and, unlike the phone and SMS logs, store no backup.
			if (ret == 100) {
				String msg = jsonobject.optString("msg");
				mlist.add(ret);
				mlist.add(msg);
				return mlist;
			} else if (isReLogin(ret)) {
				if (ToolClass.reLogin(GarreNiaApp.instance
						.getApplicationContext())) {
					return getAddRemarkLogResult(f_crm_id, f_call_name,
							f_remark_type, f_call_remark);
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 添加短信日志，失败时存入数据库待重发
	 * 
	 * @param uid
	 * @param content
	 * @param phonenum
	 * @param fid
	 * @return
	 */
	public static ArrayList getAddSMSLogResult(int uid, String content,
			String phonenum, int fid) {
		Log.i(ConfigInfo.GARRENIA_LOGTAG, "getAddSMSLogResult start :"
				+ phonenum + " content:" + content + " fid:" + fid + " uid "
				+ uid);
		// A uid shorter than eight characters is not rejected but replaced with 0, and the log is
		// still sent with that 0.
		if (String.valueOf(uid).length() < 8)
			uid = 0;
		String result = HttpCommcation.getHttpJson(HttpCommcation.addSmsLog(
				GarreNiaApp.myKey, GarreNiaApp.getMyUID(), uid, content, phonenum,
				fid));
		try {
			ArrayList mlist = new ArrayList();
			JSONObject jsonobject = new JSONObject(result);
			int ret = jsonobject.optInt("ret");
			Log.i(ConfigInfo.GARRENIA_LOGTAG, "getAddSMSLogResult :"
					+ result.toString() + " content:" + content + " fid:"
					+ fid);
			if (ret == 100) {
				String msg = jsonobject.optString("msg");
				mlist.add(ret);
				mlist.add(msg);
				return mlist;
			} else if (isReLogin(ret)) {
				if (ToolClass.reLogin(GarreNiaApp.instance
						.getApplicationContext())) {
					return getAddSMSLogResult(uid, content, phonenum, fid);
				}
			} else {
				// ret 1 returns null without a backup; other refusals store a type 1 BackupData
				// with crmid, content, contact_num and id.
				if (ret == 1) {
					return null;
				}
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("crmid", uid);
				jsonObject.put("content", content);
				jsonObject.put("contact_num", phonenum);
				jsonObject.put("id", fid);
				BackupData back = new BackupData();
				back.setValue(jsonObject.toString());
				back.setType(1);
				BackupData.insert(GarreNiaApp.instance.getApplicationContext(),
						back);
			}
		} catch (Exception e) {
			// Any exception stores the same type 1 backup before returning null.
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("crmid", uid);
				jsonObject.put("content", content);
				jsonObject.put("contact_num", phonenum);
				jsonObject.put("id", fid);
				BackupData back = new BackupData();
				back.setValue(jsonObject.toString());
				back.setType(1);
				BackupData.insert(GarreNiaApp.instance.getApplicationContext(),
						back);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 验证邮箱账户是否存在
	 * 
	 * @param context
	 */
	public static void verfyMyEmail(Context context) {
		String f_account = GarreNiaSharedPreferences
				.getSharedPreferencesValueToString(
						ConstSharedPrefeKey.SP_EMAIL_ACCOUNT(), context, null);
		// Only a missing account, read with null as the last argument, triggers a re-login; the
		// reLogin result is ignored.
		if (f_account == null) {
			ToolClass.reLogin(context);
		}
	}

	/**
	 * 微信置顶设置
	 * 
	 * @return
	 */
	public static ArrayList WeiXinStickSetTop() {
		// Returns [ret, msg] for any numeric ret other than a successful re-login, [-1, message]
		// on a JSONException, and an empty list when ret is not numeric.
		ArrayList mList = new ArrayList();
		try {
			String url = HttpCommcation.WeiXinSetTop();
			String json = HttpCommcation.getHttpJson(url);
			JSONObject jsonObject = new JSONObject(json);
			String ret = jsonObject.optString("ret");
			if (Regular.exeRegular(Regular.regInt, ret)) {
				int intRet = Integer.parseInt(ret);
				if (isReLogin(intRet)
						&& ToolClass.reLogin(GarreNiaApp.instance
								.getApplicationContext())) {
					mList = WeiXinStickSetTop();
				} else {
					mList.add(intRet);
					mList.add(jsonObject.optString("msg"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (mList.size() > 0) {
				mList.clear();
			}
			mList.add(-1);
			mList.add(e.getMessage());
		}
		return mList;
	}

	public static ArrayList giveUpShare(int f_share_fid) {
		// Same result layout as WeiXinStickSetTop, using the giveUpShare URL for f_share_fid.
		ArrayList mList = new ArrayList();
		try {
			String url = HttpCommcation.giveUpShare(f_share_fid);
			String json = HttpCommcation.getHttpJson(url);
			JSONObject jsonObject = new JSONObject(json);
			String ret = jsonObject.optString("ret");
			if (Regular.exeRegular(Regular.regInt, ret)) {
				int intRet = Integer.parseInt(ret);
				if (isReLogin(intRet)
						&& ToolClass.reLogin(GarreNiaApp.instance
								.getApplicationContext())) {
					mList = giveUpShare(f_share_fid);
				} else {
					mList.add(intRet);
					mList.add(jsonObject.optString("msg"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (mList.size() > 0) {
				mList.clear();
			}
			mList.add(-1);
			mList.add(e.getMessage().toString());
		}
		return mList;
	}

	public static ArrayList giveUpClient(int f_share_fid, int uType) {
		ArrayList mList = new ArrayList();
		try {
			String url = "";
			// uType 5 uses the giveUpShare URL and any other uType the giveUpClient URL; the retry
			// keeps the same uType.
			if (uType == 5) {
				url = HttpCommcation.giveUpShare(f_share_fid);
			} else {
				url = HttpCommcation.giveUpClient(f_share_fid);
			}
			String json = HttpCommcation.getHttpJson(url);
			JSONObject jsonObject = new JSONObject(json);
			String ret = jsonObject.optString("ret");
			if (Regular.exeRegular(Regular.regInt, ret)) {
				int intRet = Integer.parseInt(ret);
				if (isReLogin(intRet)
						&& ToolClass.reLogin(GarreNiaApp.instance
								.getApplicationContext())) {
					mList = giveUpClient(f_share_fid, uType);
				} else {
					mList.add(intRet);
					mList.add(jsonObject.optString("msg"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (mList.size() > 0) {
				mList.clear();
			}
			mList.add(-1);
			mList.add(e.getMessage().toString());
		}
		return mList;
	}

	public static int setBackSms1(String myKey, int uid, int fid, int type) {
		// Returns 100 on success and 0 otherwise; refusals other than re-login codes and any
		// exception store a type 2 BackupData with key, uid, f_id and type, while a failed
		// re-login stores nothing.
		int rs = 0;
		String json = HttpCommcation.getHttpJson(HttpCommcation.setBackSms(
				myKey, uid, fid, type));
		try {
			JSONObject jsonObject = new JSONObject(json);
			int ret = jsonObject.optInt("ret");
			Log.i(ConfigInfo.GARRENIA_LOGTAG, "短信回调：" + ret);
			if (ret == 100) {
				rs = ret;
			} else {
				if (isReLogin(ret)) {
					if (ToolClass.reLogin(GarreNiaApp.instance
							.getApplicationContext())) {
						return setBackSms1(myKey, uid, fid, type);
					}
				} else {
					JSONObject object = new JSONObject();
					object.put("key", myKey);
					object.put("uid", uid);
					object.put("f_id", fid);
					object.put("type", type);
					BackupData back = new BackupData();
					back.setValue(object.toString());
					back.setType(2);
					BackupData.insert(GarreNiaApp.instance
							.getApplicationContext(), back);
				}
			}
		} catch (Exception e) {
			JSONObject object = new JSONObject();
			try {
				object.put("key", myKey);
				object.put("uid", uid);
				object.put("f_id", fid);
				object.put("type", type);
			} catch (JSONException e1) {

			}
			// Stored even when filling the object failed, keeping whichever keys were put before
			// the error.
			BackupData back = new BackupData();
			back.setValue(object.toString());
			back.setType(2);
			BackupData.insert(GarreNiaApp.instance.getApplicationContext(), back);

		}
		return rs;
	}

	public static Object getUnSendSmsList(int uid, int type) {
		String url = HttpCommcation.unSendSmsData(GarreNiaApp.myKey,
				GarreNiaApp.getMyUID(), uid, type);
		Log.i(ConfigInfo.GARRENIA_LOGTAG, "UnSendSmsJson url: " + url);
		String json = HttpCommcation.getHttpJson(url);
		// A raw reply of "2" is returned as the string "2" instead of a list, so callers must
		// check the type of the returned Object.
		if (json.equals("2")) {
			return "2";
		} else {
			List list = new ArrayList();
			try {
				JSONObject jsonObject = new JSONObject(json);
				Log.i(ConfigInfo.GARRENIA_LOGTAG, "UnSendSmsJson: "
						+ jsonObject.toString());
				int ret = jsonObject.optInt("ret");
				if (ret == 100) {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject innerObject = (JSONObject) jsonArray.opt(i);
						int f_id = innerObject.optInt("f_id");
						int f_corp_id = innerObject.optInt("f_corp_id");
						String f_receiver = innerObject.optString("f_receiver");
						String sendTime = innerObject.optString("f_send_time");
						String f_msg = innerObject.optString("f_msg");
						int f_gate_server = innerObject
								.optInt("f_gate_server");
						Log.i(ConfigInfo.GARRENIA_LOGTAG, "f_id:" + f_id
								+ " f_send_time:" + sendTime + " f_msg:" + f_msg
								+ " f_receiver:" + f_receiver);
						BackLogModel backLog = null;
						// f_gate_server 8 entries fetch receivers through getGroupSms, one request
						// each, and take the state of the matching local BackLogModel row if one
						// exists; other entries are built from the item, with semicolons removed
						// from the receiver, so "a;b" becomes "ab".
						if (f_gate_server == 8) {
							backLog = getGroupSms(f_id, f_msg, sendTime,
									f_corp_id, f_gate_server);
							if (backLog != null
									&& GarreNiaApp.instance != null) {
								BackLogModel dbBacklog = BackLogModel
										.getBackLogByFid(GarreNiaApp.instance,
												f_id);
								if (dbBacklog != null) {
									backLog.setState(dbBacklog.getState());
								}
							}
						} else {
							backLog = new BackLogModel();
							backLog.setF_corp_id(f_corp_id);
							backLog.setF_msg(f_msg);
							backLog.setF_receiver(f_receiver
									.replace(";", ""));
							backLog.setF_send_time(sendTime);
							backLog.setF_id(f_id);
							backLog.setType(f_gate_server);
							if (innerObject.opt("f_crm_id") != null) {
								backLog.setF_crmid(innerObject
										.optInt("f_crm_id"));
							}
						}
						// Only entries whose local unsent state from
						// BackLogModel.getUnSendSmsState is 0 are returned; a null from
						// getGroupSms drops the entry.
						if (backLog != null
								&& BackLogModel.getUnSendSmsState(
										GarreNiaApp.instance, backLog.getF_id()) == 0) {
							list.add(backLog);
						}
					}
				} else {
					if (isReLogin(ret)) {
						if (ToolClass.reLogin(GarreNiaApp.instance
								.getApplicationContext())) {
							return getUnSendSmsList(uid, type);
						}
					}
				}
			} catch (Exception e) {
			}
			// Parse errors are ignored, so the list may hold the entries read before the failure.
			return list;
		}
	}

	public static boolean setWXState(int f_id, int f_state) {
		// true only on ret 100; other codes that are not re-login codes and any exception store a
		// type 6 BackupData with w_id and w_state, while a failed re-login returns false with no
		// backup.
		boolean value = false;
		try {
			String url = HttpCommcation.settWXState(f_id, f_state);
			String result = HttpCommcation.getHttpJson(url);
			JSONObject jsonObject = new JSONObject(result);
			int rs = jsonObject.optInt("ret");
			Log.i(ConfigInfo.GARRENIA_LOGTAG, "微信分享状态改变  ret=" + rs);
			if (rs == 100) {
				value = true;
			} else {
				if (isReLogin(rs)) {
					if (ToolClass.reLogin(GarreNiaApp.instance
							.getApplicationContext())) {
						return setWXState(f_id, f_state);
					}
				} else {
					try {
						JSONObject object = new JSONObject();

						object.put("w_id", f_id);
						object.put("w_state", f_state);
						BackupData back = new BackupData();

						back.setValue(object.toString());
						back.setType(6);
						BackupData.insert(GarreNiaApp.instance
								.getApplicationContext(), back);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e1) {
			try {
				JSONObject object = new JSONObject();
				object.put("w_id", f_id);
				object.put("w_state", f_state);
				BackupData back = new BackupData();
				back.setValue(object.toString());
				back.setType(6);
				BackupData.insert(GarreNiaApp.instance.getApplicationContext(),
						back);
			} catch (Exception e) {

			}
		}
		return value;
	}

	public static ArrayList searchWeixinClient(String phone, Object syncObject) {
		// Holds syncObject for the whole call, like getCallInfoFromServerByNum; each node gets the
		// searched phone as mobile and f_phone as tel. The list is empty on a refusal and null on
		// an exception.
		synchronized (syncObject) {
			ArrayList mList = new ArrayList();
			try {
				String json = HttpCommcation.getHttpJson(HttpCommcation
						.weiXinSearch(GarreNiaApp.myKey, GarreNiaApp.getMyUID(),
								phone));
				Log.i("info", "微信领取" + json.toString());
				JSONObject jsonObject = new JSONObject(json);
				int ret = jsonObject.optInt("ret");
				if (ret == 100) {
					JSONArray datas = jsonObject.optJSONArray("data");
					if (datas != null && datas.length() > 0) {
						for (int i = 0; i < datas.length(); i++) {
							JSONObject dataObject = datas.optJSONObject(i);
							GarreNiaUserNode dn = new GarreNiaUserNode();
							int crmId = dataObject.optInt("f_crm_id");
							String name = dataObject.optString("f_name");
							String createTime = dataObject
									.optString("create_time");
							String mp = dataObject.optString("f_phone");
							dn.setUid(crmId);
							dn.setUname(name);
							dn.setMobile(phone);
							dn.setTel(mp);
							dn.setTime(createTime);
							mList.add(dn);
						}
					}
				} else {
					if (isReLogin(ret)) {
						if (ToolClass.reLogin(GarreNiaApp.instance
								.getApplicationContext())) {
							mList = searchWeixinClient(phone, syncObject);
						}
					}
				}
			} catch (Exception e) {
				mList = null;
			}
			return mList;
		}
	}

	public static int getWeixinClient(int f_id) {
		// Maps ret 100 to 1 and ret 103 to 2; every other outcome, errors and a failed re-login
		// included, gives 0.
		int flag = 0;
		try {
			String url = HttpCommcation.getWeixinClient(f_id);
			String json = HttpCommcation.getHttpJson(url);
			int ret = new JSONObject(json).optInt("ret");
			if (ret == 100) {
				flag = 1;
			} else if (ret == 103) {
				flag = 2;
			} else {
				if (isReLogin(ret)
						&& ToolClass.reLogin(GarreNiaApp.instance
								.getApplicationContext())) {
					return getWeixinClient(f_id);
				}
			}
		} catch (Exception e) {

		}
		return flag;
	}

	/**
	 * 获取微信分享列表
	 * 
	 * @param pageNo
	 * @param key
	 * @return
	 */
	public static List getWXList(int pageNo, String key) {
		// On ret 100 with a non-empty data array returns [models, total, per]; an empty array or a
		// refusal gives an empty list and an exception null.
		List mlist = new ArrayList();
		List planList = new ArrayList();
		try {
			String json = HttpCommcation.getHttpJson(HttpCommcation.getWXList(
					pageNo, key));
			JSONObject jsonObject = new JSONObject(json);
			int ret = jsonObject.optInt("ret");
			int total = jsonObject.optInt("total");
			int per = jsonObject.optInt("per");
			Log.i(ConfigInfo.GARRENIA_LOGTAG, "拉取微信分享列表 ret=" + ret);
			if (ret == 100) {
				JSONArray datasArray = jsonObject.optJSONArray("data");
				if (datasArray != null && datasArray.length() > 0) {
					for (int i = 0; i < datasArray.length(); i++) {
						WeixinShareModel model = new WeixinShareModel();
						JSONObject object = datasArray.optJSONObject(i);
						int f_id = object.optInt("f_id");
						String f_change_time = object.optString("f_change_time");
						String f_content = object.optString("f_content");
						int f_corp_id = object.optInt("f_corp_id");
						String f_describe = object.optString("f_describe");
						int f_state = object.optInt("f_state");
						String f_time = object.optString("f_time");
						String f_title = object.optString("f_title");
						int f_type = object.optInt("f_type");
						int f_user_id = object.optInt("f_user_id");
						model.setF_id(f_id);
						model.setF_change_time(f_change_time);
						model.setF_content(f_content);
						model.setF_corp_id(f_corp_id);
						model.setF_describe(f_describe);
						model.setF_state(f_state);
						model.setF_time(f_time);
						model.setF_title(f_title);
						model.setF_type(f_type);
						model.setF_user_id(f_user_id);
						planList.add(model);
					}
					mlist.add(planList);
					mlist.add(total);
					mlist.add(per);
				}
			} else {
				if (isReLogin(ret)) {
					if (ToolClass.reLogin(GarreNiaApp.instance
							.getApplicationContext())) {
						mlist = getWXList(pageNo, key);
					}
				}
			}
		} catch (Exception e) {
			mlist = null;
		}
		return mlist;
	}

	/**
	 * 获取微信客户列表
	 * 
	 * @param pageNo
	 * @param key
	 * @return
	 */
	public static ArrayList getWeiXinUserList(int pageNo, String key) {
		// Returns nodes with crmid as uid, mobile, phone as tel and create_time; an exception is
		// ignored, so the list keeps the nodes parsed before it.
		ArrayList mlist = new ArrayList();
		try {
			String json = HttpCommcation.getHttpJson(HttpCommcation
					.getWeiXinUserList(pageNo, key));
			JSONObject jsonObject = new JSONObject(json);
			int ret = jsonObject.optInt("ret");
			int total = jsonObject.optInt("total");
			Log.i(ConfigInfo.GARRENIA_LOGTAG, "拉取微信客户 ret=" + ret + ";total="
					+ total);
			if (ret == 100) {
				JSONArray datasArray = jsonObject.optJSONArray("data");
				if (datasArray != null && datasArray.length() > 0) {
					for (int i = 0; i < datasArray.length(); i++) {
						JSONObject object = datasArray.optJSONObject(i);
						GarreNiaUserNode dn = new GarreNiaUserNode();
						int crmid = object.optInt("crmid");
						String name = object.optString("name");
						String mobile = object.optString("mobile");
						String create_time = object.optString("create_time");
						String phone = object.optString("phone");
						dn.setUid(crmid);
						dn.setUname(name);
						dn.setMobile(mobile);
						dn.setTel(phone);
						dn.setTime(create_time);
						mlist.add(dn);
					}
				}
			} else {
				if (isReLogin(ret)) {
					if (ToolClass.reLogin(GarreNiaApp.instance
							.getApplicationContext())) {
						mlist = getWeiXinUserList(pageNo, key);
					}
				}
			}
		} catch (Exception e) {
		}
		return mlist;
	}
}
