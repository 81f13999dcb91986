/*
 * Fetches the signed-in account's feature permissions from the server, caches each flag in shared
 * preferences, and hands a GarreNiaPermission to the caller's callback. getPermission is the only
 * method here that writes these flags. getF_is_vplan and isF_qq_lost read back values it stored,
 * and return 0 until a successful response has written them. On a non-100 "ret", only the per-UID
 * mail and contact-sync values are restored from cache, while a network failure or a JSON error
 * falls back to GarreNiaPermission.getGarreNiaPermission. webSvrPermission reads its own per-UID
 * keys from ConstSharedPrefeKey.
 */
package com.garrenia.asynchttp;

import android.content.Context;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.conste.ConstPermissSPKey;
import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.iface.IGetPermission;
import com.garrenia.model.GarreNiaPermission;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查账户的使用权限
 */
public class HttpToolPermission {

	/** 获取职能权限 （上新版企业通讯录） */
	public static int getF_is_vplan(Context context) {
		int f_is_vplan = 0; // 是否上新版企信
		// Returns the value getPermission stored from "f_is_vplan", or 0 if it was never received.
		f_is_vplan = GarreNiaSharedPreferences.getSharedPreferencesValueToInt(
				ConstPermissSPKey.SP_NEW_ENTERPRISE(), context, 0);
		return f_is_vplan;
	}

	/**
	 * 获取对应账号的职能权限(sp_key)
	 */
	public static void getPermission(final Context context,
			final IGetPermission callback) {
		RequestParams params = new RequestParams();
		// Each branch of this handler ends with one OnResultToUI call, so the caller gets a single
		// result per request, whether it comes from the response, the cache or the default.
		WebRequestHelper.get("/api/auth/role", params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {

						try {
							GarreNiaPermission ecliteper = null;
							// These start at 0 and stay 0 for any field the response omits, and
							// for every field except state and phone when ret is not 100.
							int state = 0;
							int free_state = 0;
							int email = 0;
							int dep = 0;
							int phone = 0;
							int f_is_vplan = 0; // 是否上新版企信

							int f_qq_qid = 0;
							int f_plu_mail = 0;
							int f_plu_uid = 0;
							// A missing or non-numeric "ret" throws JSONException, so the catch
							// below falls back to GarreNiaPermission.getGarreNiaPermission.
							int ret = response.getInt("ret");
							if (ret == 100) { // 正常返回

								JSONObject newObject = response
										.getJSONObject("data");
								if (newObject != null) {
									// 企信端主要功能拆分的权限。用来控制登陆后的权限页与入口的权限。
									int f_cs_my = newObject.optInt("f_cs_my"); // 我的功能
									newObject.optInt("f_cs_func");// 管家功能
									// An f_cs_my of 1 sets the web-service flag to 1; any other
									// value, including a missing key that optInt turns into 0,
									// sets it to 0.
									if (f_cs_my == 1) {
										ConstPermissSPKey.setWebServ(1);
									} else {
										ConstPermissSPKey.setWebServ(0);
									}
									phone = newObject.optInt("f_crm_mobile"); // 同步手机通讯录权限
									email = newObject.optInt("f_biz_mail"); // 商务邮权限
									// Each optional flag is written to preferences only when its
									// key is present, so an omitted key keeps the old cached value
									// in storage even though the callback gets 0. A present but
									// non-integer value, JSON null included, makes getInt throw:
									// flags written before that point stay stored, and the catch
									// sends the default instead.
									if (newObject.opt("f_biz_uid") != null) {
										dep = newObject.getInt("f_biz_uid"); // 商务邮uid权限
										GarreNiaSharedPreferences
												.setSharedPreferencesValueToInt(
														ConstPermissSPKey
																.SP_EMAIL_BINDUID(),
														dep, context);
									}
									if (newObject.opt("f_is_vplan") != null) {
										f_is_vplan = newObject
												.getInt("f_is_vplan"); // 是否为上新版企信
										GarreNiaSharedPreferences
												.setSharedPreferencesValueToInt(
														ConstPermissSPKey
																.SP_NEW_ENTERPRISE(),
														f_is_vplan, context);
									}

									if (newObject.opt("f_qq_qid") != null) {
										f_qq_qid = newObject.getInt("f_qq_qid");
										GarreNiaSharedPreferences
												.setSharedPreferencesValueToInt(
														ConstPermissSPKey
																.SP_AUTH_QQ(),
														f_qq_qid, context); // 写入是否Qq绑定，用于QQ管家
									}

									if (newObject.opt("f_plu_mail") != null) {
										f_plu_mail = newObject
												.getInt("f_plu_mail");
										GarreNiaSharedPreferences
												.setSharedPreferencesValueToInt(
														ConstPermissSPKey
																.SP_f_plu_mail(),
														f_plu_mail, context);
									}

									if (newObject.opt("f_plu_uid") != null) {
										f_plu_uid = newObject
												.getInt("f_plu_uid");
										GarreNiaSharedPreferences
												.setSharedPreferencesValueToInt(
														ConstPermissSPKey
																.SP_f_plu_uid(),
														f_plu_uid, context);
									}

									if (newObject.opt("f_is_free") != null) {
										free_state = newObject
												.getInt("f_is_free");
										GarreNiaSharedPreferences
												.setSharedPreferencesValueToInt(
														ConstPermissSPKey
																.SP_f_account_state(),
														free_state, context);
									}

									if (newObject.opt("f_qq_lost") != null) {
										int f_qq_lost = newObject
												.getInt("f_qq_lost");
										GarreNiaSharedPreferences
												.setSharedPreferencesValueToInt(
														ConstPermissSPKey
																.SP_f_qq_lost(),
														f_qq_lost, context);
									}

								}
								// 开通商务邮记为2，否则记为1，写入sp
								state = (email == 1 ? 2 : 1);
								// Both values are keyed by the current UID, so another account on
								// the same device reads its own copies.
								GarreNiaSharedPreferences
										.setSharedPreferencesValueToInt(
												ConstPermissSPKey
														.SP_Email_Key(GarreNiaApp
																.getMyUID()),
												state, context);
								GarreNiaSharedPreferences
										.setSharedPreferencesValueToInt(
												ConstPermissSPKey
														.SP_SYNCHCONTACT_KEY(GarreNiaApp
																.getMyUID()),
												phone, context);
							} else {
								// With a non-100 "ret", state and phone come from the last values
								// cached for this UID (0 if none), so a state of 2 means mail was
								// enabled on the last successful fetch.
								state = GarreNiaSharedPreferences
										.getSharedPreferencesValueToInt(
												ConstPermissSPKey
														.SP_Email_Key(GarreNiaApp
																.getMyUID()),
												context, 0);
								phone = GarreNiaSharedPreferences
										.getSharedPreferencesValueToInt(
												ConstPermissSPKey
														.SP_SYNCHCONTACT_KEY(GarreNiaApp
																.getMyUID()),
												context, 0);
							}
							ecliteper = new GarreNiaPermission(phone, state,
									dep, f_is_vplan, f_qq_qid, f_plu_mail,
									f_plu_uid, free_state);
							callback.OnResultToUI(ecliteper);

						} catch (JSONException e) {
							// json解析错误，采用默认
							GarreNiaPermission ecliteper = GarreNiaPermission
									.getGarreNiaPermission(context);
							callback.OnResultToUI(ecliteper);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						// 失败时，获取默认地权限状态
						GarreNiaPermission ecliteper = GarreNiaPermission
								.getGarreNiaPermission(context);
						callback.OnResultToUI(ecliteper);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// 失败时，获取默认地权限状态
						GarreNiaPermission ecliteper = GarreNiaPermission
								.getGarreNiaPermission(context);
						callback.OnResultToUI(ecliteper);
					}
				});
	}

	/** 检查qq绑定状态，是否超时 (用于管家问题 返回1则 超时 需要重新绑定) */
	public static int isF_qq_lost(Context context) {
		int f_qq_lost = 0; // qq绑定是否超时
		// Returns the cached f_qq_lost value written by getPermission, or 0 when it was never
		// received.
		f_qq_lost = GarreNiaSharedPreferences.getSharedPreferencesValueToInt(
				ConstPermissSPKey.SP_f_qq_lost(), context, 0);
		return f_qq_lost;
	}

	// 我的功能的权限拆分
	public static boolean webSvrPermission(Context context) {

		// Both values are read through the application context under keys for the current UID.
		int websvr = GarreNiaSharedPreferences.getSharedPreferencesValueToInt(
				ConstSharedPrefeKey
						.SP_WebSvr_Key(GarreNiaApp.getMyUID()),
				context.getApplicationContext(), 0);
		int ec = GarreNiaSharedPreferences.getSharedPreferencesValueToInt(
				ConstSharedPrefeKey.SP_Ec_Key(GarreNiaApp
						.getMyUID()), context.getApplicationContext(), 0);

		// True only when websvr is 2 and ec is neither 2 nor 4. Example: websvr 2 with ec 0 gives
		// true, while websvr 2 with ec 4, or a websvr that was never stored and reads as 0, gives
		// false.
		if (websvr == 2 && ec != 2 && ec != 4)
			return true;
		else
			return false;

	}
}
