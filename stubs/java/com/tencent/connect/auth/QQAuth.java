// Stand-in for the Tencent QQ connect SDK's QQAuth, which no registry serves: holds the QQ session
// that the sign-in stand-in (tauth.Tencent.loginWithOEM) records, until logout. One session for
// the process, as one QQ account is signed in on a device.
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {
	private static QQToken session;

	private final String appId;

	private QQAuth(String appId) {
		this.appId = appId;
	}

	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth(appId);
	}

	/** Called by tauth.Tencent when a sign-in completes. */
	public static synchronized void setSession(QQToken token) {
		session = token;
	}

	public void logout(Context context) {
		synchronized (QQAuth.class) {
			session = null;
		}
	}

	public boolean isSessionValid() {
		QQToken token = getQQToken();
		return token.getOpenId() != null && token.getAccessToken() != null;
	}

	/** The session's token; without a session (or for another app id) one with no account. */
	public QQToken getQQToken() {
		synchronized (QQAuth.class) {
			if (session != null && (appId == null || appId.equals(session.getAppId()))) {
				return session;
			}
		}
		return new QQToken(appId, null, null);
	}
}
