/*
 * Shows the binding state of three contact sources (QQ, email and the phone address book) on one
 * screen, and opens the matching setup screen when a row is tapped. Email state is read once in
 * init from shared preferences. The address-book permission is checked on a background thread, and
 * its result reaches the UI as a message to MyHandler. QQ state is re-read on every onResume; when
 * QQ is bound, a network request starts whose reply goes through responseJson and back to
 * MyHandler. The static instance field lets the failure dialog find the live activity and is
 * cleared in onDestroy, so a late reply shows nothing.
 */
package com.garrenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.asynchttp.HttpToolQQBind;
import com.garrenia.conste.ConstPermissSPKey;
import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.control.ControlBase;
import com.garrenia.dialog.DialogSingleButton;
import com.garrenia.model.UserInfo;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;
import android.os.Handler;
import java.lang.ref.SoftReference;
import org.json.JSONException;

public class CommunicationActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout contact_btn; // 手机通讯录按钮
	private RelativeLayout email_btn; // 邮箱按钮
	private TextView ec_UnRead;
	ImageView qq_icon, contact_icon;
	private ImageView email_icon;
	TextView qq_state, contact_state; // QQ 状态和通讯录状态
	private TextView email_state; // 邮箱状态
	// QQ 登录按钮
	private RelativeLayout qq_btn;
	/**
	 * The message codes MyHandler turns into "未开启" and "已开启".
	 */
	private final static int NO_PERMISSION_PHONE = 0x1;
	/**
	 * PERMISSION_PHONE has the same value 0 as ID_UNQQ, but they are used apart: this one is a
	 * handler message code, the other a stored preference value.
	 */
	private final static int PERMISSION_PHONE = 0x0;
	/**
	 * Set in init and cleared in onDestroy; getNicknameFail reads it to decide whether a dialog
	 * can still be built.
	 */
	private static CommunicationActivity instance;
	/**
	 * Default for the stored QQ id when the key is absent, so a user who never bound reads as
	 * unbound.
	 */
	private static final int ID_UNQQ = 0x00;
	private static final int ID_QQ = 0x01;
	private static final int RES_UNQQ = 0x02;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_communication);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getPermissonByLocal();// 从本地获取权限
	}

	private void init() {
		instance = this;

		qq_state = (TextView) findViewById(R.id.qq_state);
		qq_btn = (RelativeLayout) findViewById(R.id.qq_btn);

		email_state = (TextView) findViewById(R.id.email_state);
		email_btn = (RelativeLayout) findViewById(R.id.email_btn);

		contact_btn = (RelativeLayout) findViewById(R.id.contact_btn);
		ec_UnRead = (TextView) findViewById(R.id.ec_unread);
		contact_state = (TextView) findViewById(R.id.contact_state);

		email_icon = (ImageView) findViewById(R.id.email_icon);
		qq_icon = (ImageView) findViewById(R.id.qq_icon);
		contact_icon = (ImageView) findViewById(R.id.contact_icon);

		// The thread started here sends its result only if myHandler is already set. myHandler is
		// assigned before the thread starts.
		myHandler = new MyHandler(this);
		// Runs on a worker thread, so contact_state is updated later through MyHandler, not before
		// init returns.
		judgePhonePermission(); // 判断手机通讯录权限
		String emailState = GarreNiaSharedPreferences.getSharedPreferencesValueToString(
				ConstSharedPrefeKey.SP_EMAIL_ACCOUNT(), CommunicationActivity.this, "");
		int emailborn = GarreNiaSharedPreferences.getSharedPreferencesValueToInt(
				ConstPermissSPKey.SP_f_plu_uid(), CommunicationActivity.this, 0);
		// The email row shows as bound only when the stored id is positive and the stored account
		// is non-empty. Only then does it get a click listener; otherwise tapping it does nothing.
		if (emailborn > 0) {
			if (!"".equals(emailState)) {
				email_state.setText(emailState);
				email_icon.setImageResource(R.drawable.qinser_mail_icon);
				email_btn.setOnClickListener(this);
			} else {
				email_state.setText("未绑定");
				email_icon.setImageResource(R.drawable.no_qinser_mail_icon);
			}
		} else {
			email_state.setText("未绑定");
			email_icon.setImageResource(R.drawable.no_qinser_mail_icon);
		}

		String EcName = GarreNiaSharedPreferences.getSharedPreferencesValueToString(
				"loginName", CommunicationActivity.this, "");
		// The login name goes into ec_UnRead under a non-empty stored email account alone,
		// whatever emailborn is.
		if (!"".equals(emailState)) {
			ec_UnRead.setText(EcName);
		}

		qq_btn.setOnClickListener(this);
		contact_btn.setOnClickListener(this);
	}

	/**
	 * 判断手机通讯录的权限
	 */
	private void judgePhonePermission() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean havePermission = UserInfo
						.judgePhonePermission(CommunicationActivity.this);
				if (havePermission) {
					// 有权限
					if (myHandler != null) {
						// 发送标志位，权限已打开
						myHandler.sendEmptyMessage(PERMISSION_PHONE);
					}
				} else {
					// 无权限
					if (myHandler != null) {
						// 发送标志位，权限未打开
						myHandler.sendEmptyMessage(NO_PERMISSION_PHONE);
					}
				}
			}
		}).start();
	}

	MyHandler myHandler;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qq_btn:
			startActivity(new Intent(this, QqLoginActivity.class));
			BaseActivity.enterAnim(this);
			break;

		case R.id.contact_btn:
			startActivity(new Intent(this, UploadPhoneContactsActivity.class));
			BaseActivity.enterAnim(this);
			break;
		case R.id.email_btn:
			startActivity(new Intent(this, BindEmailActivity.class));
			BaseActivity.enterAnim(this);
			break;
		}
	}

	private void getPermissonByLocal() {
		// Three outcomes: 0 (also the default when the key is unset) shows the unbound row, a
		// positive id asks the server for the nickname, and a negative id changes nothing on
		// screen.
		int local_qq_id = GarreNiaSharedPreferences.getSharedPreferencesValueToInt(
				ConstPermissSPKey.SP_AUTH_QQ(), CommunicationActivity.this, ID_UNQQ);
		if (local_qq_id == ID_UNQQ) {// 本地未绑定QQ
			qq_state.setText("未绑定");
			qq_icon.setImageResource(R.drawable.no_qinser_qq_icon);
			// getViewSet can return null; the check then skips updating its qq_perssion
			// background.
			if(ControlBase.getViewSet()!=null){
				ControlBase.getViewSet().qq_perssion.setBackgroundResource(R.drawable.set_shape_no_bind);
			}
		} else if (local_qq_id > 0) {// 本地已绑定QQ,获取QQ昵称
			execBindSuccess();
			if(ControlBase.getViewSet()!=null){
				ControlBase.getViewSet().qq_perssion.setBackgroundResource(R.drawable.set_shape_binded);
			}
		}
	}

	/*
	 * 执行绑定成功后获取QQ昵称请求
	 */
	public void execBindSuccess() {
		// Both failure overloads pass null, which responseJson handles like a reply without ret:
		// it shows the nickname failure dialog.
		HttpToolQQBind.BindQqSuccess(new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				responseJson(null);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				responseJson(null);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				responseJson(response);
			}
		});
	}

	/**
	 * Example: a reply with ret 103 and data.f_qq_name set to abc reaches updateUserInfoLocal, and
	 * the handler then sets qq_state to abc. A ret of 100 leaves the screen untouched. Any other
	 * ret, or no ret key, shows the failure dialog.
	 */
	public void responseJson(JSONObject value) {
		int ret = -1;
		String msg = "";
		if (value != null) {
			if (value.opt("ret") != null) {
				ret = value.optInt("ret");
				msg = value.optString("msg");
			} else {
				getNicknameFail();
				return;
			}
		} else {
			getNicknameFail();
			return;
		}

		switch (ret) {
		case 100:
			break;
		case 103:
			updateUserInfoLocal(value);
			break;
		default:
			getNicknameFail();
			break;
		}
	}

	/*
	 * 获取昵称失败
	 */
	private void getNicknameFail() {
		// After onDestroy the static instance is null, so a reply arriving late builds no dialog.
		if (instance == null) {
			return;
		}
		final DialogSingleButton noticeDialog = new DialogSingleButton(instance, "提示", "获取昵称失败");
		// OK only dismisses the dialog; no retry is made.
		if (null != noticeDialog.btnOk) {
			noticeDialog.btnOk.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					noticeDialog.dismiss();
				}
			});
		}
	}

	/*
	 * 把获取到的用户信息交给 Handler 更新UI
	 */
	private void updateUserInfoLocal(Object value) {
		// Code 121 is the value MyHandler.handleMessage matches before reading the reply JSON from
		// msg.obj.
		Message msg = new Message();
		msg.obj = value;
		msg.what = 121;
		myHandler.sendMessage(msg);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing instance stops getNicknameFail from using a finished activity.
		instance = null;
	}

	/**
	 * Static, with only a SoftReference to the activity, so queued messages do not hold it
	 * strongly; once the reference is cleared, messages are dropped.
	 */
	static class MyHandler extends Handler{
		SoftReference reference;
	
		@SuppressWarnings("all")
		public MyHandler(CommunicationActivity communicationActivity) {
			reference = new SoftReference(communicationActivity);
		}
	
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CommunicationActivity activity = (CommunicationActivity) reference.get();
			if (activity == null) {
				return;
			}
			// 121 carries the bind reply JSON. PERMISSION_PHONE and NO_PERMISSION_PHONE are the
			// permission codes. Without "data" or f_qq_name the row stays as it was.
			if (msg.what == 121) {
				JSONObject jsonInfo = (JSONObject) msg.obj;
				if (jsonInfo.opt("data") != null) {
					try {
						JSONObject data = jsonInfo.getJSONObject("data");
						if (!data.isNull("f_qq_name")) {
							activity.qq_state.setText(data.opt("f_qq_name")
									.toString());
							activity.qq_icon
									.setImageResource(R.drawable.qinser_qq_icon);
						}
					} catch (JSONException e) {
					}
				}
			}else if(msg.what == PERMISSION_PHONE){		
				activity.contact_state.setText("已开启");
			}else if(msg.what == NO_PERMISSION_PHONE){
				activity.contact_state.setText("未开启");
				activity.contact_icon.setImageResource(R.drawable.no_qinser_call_icon);
			}
		}

	}
}
