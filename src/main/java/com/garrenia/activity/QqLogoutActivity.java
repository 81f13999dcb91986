/*
 * Lets the user undo a QQ binding from a single button. A click logs the QQAuth session out on a
 * pooled worker thread and also sends an unbind request. All three of that request's callbacks
 * feed into responseJson. When the reply's ret is 100, the QQ auth flag is zeroed, the cached QQ
 * contacts and groups are deleted, and message 116 is posted to MyHandler, which zeroes the
 * permission flag and finishes with a result. Any other reply, or a network failure, shows a
 * one-button dialog instead.
 */
package com.garrenia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.asynchttp.HttpToolQQBind;
import com.garrenia.conste.ConstPermissSPKey;
import com.garrenia.data.QQContactDBHelper;
import com.garrenia.data.QQGroupDBHelper;
import com.garrenia.dialog.DialogSingleButton;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.tencent.connect.auth.QQAuth;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.lang.ref.SoftReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * QQ解绑
 */
public class QqLogoutActivity extends BaseActivity implements OnClickListener {

	private TextView qq_unbind;
	QQAuth mQQAuth;
	private String mAppid;
	private Handler myHandler;
	private MyHandler myhandler;
	/**
	 * Two worker threads run the QQ logout off the main thread; onDestroy shuts the pool down.
	 */
	ExecutorService pool = Executors.newFixedThreadPool(2);
	Context context;

	/**
	 * Both failure overloads pass null, so responseJson shows the network-error dialog for either,
	 * while success passes the parsed body.
	 */
	public void execUnBind() {
		HttpToolQQBind.UnBindQq(new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				QqLogoutActivity.this.responseJson(null);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				QqLogoutActivity.this.responseJson(null);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				QqLogoutActivity.this.responseJson(response);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qq_bind_unbind:
			pool.execute(new Thread(new Runnable() {
				@Override
				public void run() {
					// The field is read once into a local, so a later change to mQQAuth cannot
					// affect the null check and the logout call.
					QQAuth auth = mQQAuth;
					if (auth != null) {
						auth.logout(QqLogoutActivity.this);
					}
				}
			}));

			// The unbind request goes out without waiting for the logout on the pool to finish.
			execUnBind();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qq_bind_unbind);
		qq_unbind = (TextView) findViewById(R.id.qq_bind_unbind);
		qq_unbind.setOnClickListener(this);
		// The session comes from the login screen's static instance, so that screen must have been
		// created before this one.
		mQQAuth = QqLoginActivity.instant.mQQAuth;
		myhandler = new MyHandler(this);
		context = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		pool.shutdown();
		mQQAuth = null;
	}

	public void responseJson(JSONObject obj) {
		// A body without "ret" is handled like null and shows the network-error dialog.
		if (obj != null && obj.opt("ret") != null) {

			String msg = null;

			int result = obj.optInt("ret");
			msg = obj.optString("msg");
			// Only ret 100 counts as success; for example, ret 0 shows the server's msg text in
			// the dialog and leaves every flag and table as it was.
			if (result == 100) {
				GarreNiaSharedPreferences.setSharedPreferencesValueToInt(
						ConstPermissSPKey.SP_AUTH_QQ(), 0, context);
				myhandler.sendEmptyMessage(116);
				QQContactDBHelper.delete();
				QQGroupDBHelper.delete();
			} else {

				final DialogSingleButton button = new DialogSingleButton(this, "提示",
						msg);
				if (button.btnOk != null) {
					button.btnOk.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							button.dismiss();
						}
					});
				}
			}

		} else {
			final DialogSingleButton button = new DialogSingleButton(this, "提示",
					"网络异常，取消授权失败!");
			if (button.btnOk != null) {
				button.btnOk.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						button.dismiss();
					}
				});
			}
		}
	}

	/**
	 * Clears the QQ permission and closes the activity with the unbind result.
	 */
	public static class MyHandler extends Handler {
		SoftReference reference;

		public MyHandler(QqLogoutActivity activity) {
			reference = new SoftReference(activity);

		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The activity is held through a soft reference and may already be gone; if so, the
			// message is dropped.
			QqLogoutActivity activity = (QqLogoutActivity) reference.get();
			if (activity == null) {
				return;
			}

			switch (msg.what) {

			case 116:
				GarreNiaSharedPreferences.setSharedPreferencesValueToInt(
						ConstPermissSPKey.SP_PERMISSION_QQ(), 0, activity.context);
				Intent intent = new Intent();
				// The caller gets state 100 in the extras together with RESULT_OK.
				intent.putExtra("state", 100);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
				break;
			default:
				break;
			}
		}
	}

}
