// Stand-in for the Tencent QQ connect SDK's Tencent (QQ sign-in), which no registry serves. No QQ
// program or Tencent server is reached: loginWithOEM signs in as the account a run gives and
// answers the listener on the main thread with the JSON the callers read ("openid",
// "access_token").
//
// Settings (plain static fields a run or test sets; each starts from the System property named):
//   openId       stubs.qq.openid    the QQ account's openid. None given: the sign-in is left
//                                   without signing in, and the listener gets onCancel.
//   accessToken  stubs.qq.token     its access token (none given: "token-" + openid).
//   nickname     stubs.qq.nickname  what connect.UserInfo reports as "nickname".
//   figureUrl    stubs.qq.figureurl what it reports as "figureurl" and "figureurl_qq_2"; none
//                                   given, both are left out.
//   outcome      stubs.qq.outcome   "cancel" or "error" makes the sign-in end that way even with
//                                   an account given.
// The sign-in carries no paid, VIP or licensed state.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	public static String openId = System.getProperty("stubs.qq.openid");
	public static String accessToken = System.getProperty("stubs.qq.token");
	public static String nickname = System.getProperty("stubs.qq.nickname");
	public static String figureUrl = System.getProperty("stubs.qq.figureurl");
	public static String outcome = System.getProperty("stubs.qq.outcome");

	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/**
	 * Starts the sign-in and returns 0 at once; the listener is answered on the main thread. On
	 * success the session is recorded, so QQAuth.isSessionValid() is true until logout.
	 */
	public int loginWithOEM(Activity activity, String scope, final IUiListener listener, String registerChannel,
			String installChannel, String businessId) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if ("error".equals(outcome)) {
					listener.onError(new UiError(-1, "login failed", null));
				} else if ("cancel".equals(outcome) || openId == null || openId.length() == 0) {
					listener.onCancel();
				} else {
					String token = accessToken != null ? accessToken : "token-" + openId;
					QQAuth.setSession(new QQToken(appId, openId, token));
					JSONObject json = new JSONObject();
					try {
						json.put("ret", 0);
						json.put("openid", openId);
						json.put("access_token", token);
					} catch (JSONException e) {
					}
					listener.onComplete(json);
				}
			}
		});
		return 0;
	}

	/** The stand-in answers without a sign-in screen, so there is no result to take here. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
