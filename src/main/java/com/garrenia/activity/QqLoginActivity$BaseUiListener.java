package com.garrenia.activity;

import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.garrenia.tool.ConfigInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

// 登录QQ后返回结果
class QqLoginActivity$BaseUiListener implements IUiListener {
	final QqLoginActivity activity;

	QqLoginActivity$BaseUiListener(QqLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {

		// Cancelling the QQ login only closes the loading dialog.
		if (activity.custLoadDialog.isShowing()) {
			activity.custLoadDialog.dismiss();
		}
	}

	/**
	 * Posts the login reply as 0x75 so the bind request starts on the UI thread; doComplete is an
	 * empty hook for subclasses.
	 */
	@Override
	public void onComplete(Object arg0) {
		Log.i(ConfigInfo.GARRENIA_LOGTAG, "onComplete");
		Log.i(activity.TAG, "登录QQ后返回结果");
		Message message = new Message();
		message.obj = arg0;
		message.what = 0x75;
		activity.handler.sendMessage(message);
		doComplete((JSONObject) arg0);

	}

	protected void doComplete(JSONObject values) {

	}

	@Override
	public void onError(UiError arg0) {
		if (activity.custLoadDialog.isShowing()) {
			activity.custLoadDialog.dismiss();
		}
		Toast.makeText(activity, arg0.errorMessage, Toast.LENGTH_SHORT).show();
	}

}
