// Stand-in for the Tencent QQ connect SDK's IUiListener, which no registry serves: the callback
// through which the QQ sign-in stand-in (Tencent, connect.UserInfo) answers.
package com.tencent.tauth;

public interface IUiListener {
	/** Signed in, or the requested data arrived: a JSONObject. */
	void onComplete(Object response);

	void onError(UiError e);

	/** The user left the sign-in without signing in. */
	void onCancel();
}
