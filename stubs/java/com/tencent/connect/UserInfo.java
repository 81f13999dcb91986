// Stand-in for the Tencent QQ connect SDK's UserInfo, which no registry serves: answers
// getUserInfo with the profile of the account the QQ sign-in stand-in signed in as ("nickname",
// and "figureurl"/"figureurl_qq_2" when a picture is given): the settings are on
// com.tencent.tauth.Tencent (nickname, figureUrl).
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	/** Answers on the main thread; without a signed-in token, onError. */
	public void getUserInfo(final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (token == null || token.getOpenId() == null) {
					listener.onError(new UiError(-1, "not signed in", null));
					return;
				}
				JSONObject json = new JSONObject();
				try {
					json.put("ret", 0);
					json.put("nickname", Tencent.nickname != null ? Tencent.nickname : "");
					if (Tencent.figureUrl != null && Tencent.figureUrl.length() > 0) {
						json.put("figureurl", Tencent.figureUrl);
						json.put("figureurl_qq_2", Tencent.figureUrl);
					}
				} catch (JSONException e) {
				}
				listener.onComplete(json);
			}
		});
	}
}
