/*
 * Lets the user ask to share a customer: the launching intent supplies the customer id, the
 * follow-up person and contact names, and a type, and the user adds a note. The button checks the
 * note's byte length, shows a loading dialog and sends the request through
 * HttpToolRequestShareCutestomer. Every network callback ends in responseJson, which dismisses the
 * dialog and posts SUCCES or FAILD to myHandler on the main thread. The handler shows a toast and,
 * on success, sets a result chosen by type and finishes. finish() itself may first open
 * DuplicateContactListActivity, and it clears the static instance.
 */
package com.garrenia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.R;
import com.garrenia.asynchttp.HttpToolRequestShareCutestomer;
import com.garrenia.conste.ConstOnActivityResultCode;
import com.garrenia.control.EditTextLimit;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.dialog.DialogSingleButton;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.ToolClass;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

import java.lang.ref.SoftReference;

/**
 * 请求共享客户界面
 */
public class ClientRequestShareActivity extends BaseActivity implements
		OnClickListener {
	private TextView tv_name_contact;// 客户联系人
	private TextView tv_name_follow;// 跟进人
	private EditText et_content;// 输入内容
	private LinearLayout btn_request_share;// 请求共享客户按钮
	TextView txtLeng;// 字数
	CustLoadDialog custLoadDialog;
	/**
	 * Message codes that responseJson posts and myHandler switches on.
	 */
	public static final int SUCCES = 0;
	public static final int FAILD = 1;
	/**
	 * Set in onCreate and cleared in finish; responseJson checks it so replies that arrive after
	 * the screen closed are dropped, and getDialogSingleButton uses it as the dialog's context.
	 */
	public static ClientRequestShareActivity instance;
	/**
	 * Read from the "crmid" extra (0 if missing), sent with the request and returned in the
	 * success result.
	 */
	int custormerid;
	/**
	 * Read from the "type" extra with default 0; it selects the result path in myHandler and
	 * whether finish opens the duplicate list.
	 */
	int type;
	private Handler handler;

	/**
	 * Builds a one-button dialog with msg whose OK button only dismisses it; if btnOk is null the
	 * dialog is returned without a listener.
	 */
	private DialogSingleButton getDialogSingleButton(String msg) {
		final DialogSingleButton dialog = new DialogSingleButton(
				instance, "提示", msg);

		if (dialog.btnOk == null) {
			return dialog;
		}

		dialog.btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		return dialog;
	}

	/**
	 * 获取该请求过来的数据
	 */
	private void initUI() {
		txtLeng=(TextView)findViewById(R.id.txt_len);
		// The launching intent must carry extras, since getExtras() is used directly here.
		custormerid = getIntent().getExtras().getInt("crmid");
		String follow_name = getIntent().getExtras().getString("followname");
		String contact_name = getIntent().getExtras().getString("crmname");
		type = getIntent().getIntExtra("type", 0);

		tv_name_contact = (TextView) findViewById(R.id.tv_name_contact);
		tv_name_follow = (TextView) findViewById(R.id.tv_name_follow);
		et_content = (EditText) findViewById(R.id.et_content);
		// Links the counter txtLeng to the input with a limit of 200; onClick separately caps the
		// note at 150 bytes.
		new EditTextLimit(txtLeng, et_content, 200);

		btn_request_share = (LinearLayout) findViewById(R.id.btn_request_share);
		btn_request_share.setOnClickListener(this);

		handler = new ClientRequestShareActivity.myHandler(this);

		tv_name_follow.setText(follow_name);
		tv_name_contact.setText(contact_name);
		custLoadDialog = ToolClass.getDialog(this, "提示");
	}

	/**
	 * 请求共享客户
	 * 
	 * @param uid
	 *            客户ID
	 * @param fcontent
	 *            备注内容
	 */
	private void requestShare(int uid, String fcontent) {
		// Both failure callbacks pass null to responseJson so it reports a network error; success
		// passes the parsed body.
		HttpToolRequestShareCutestomer.RequestShareCustomer(uid, fcontent,
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						responseJson(null);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable e, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, e, errorResponse);
						responseJson(null);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						responseJson(response);
					}

				});
	}

	final void showToast(String msg) {
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		toast.show();
	}

	@Override
	public void finish() {
		Intent intent = new Intent();
		// A type of 149 opens DuplicateContactListActivity before this screen closes; any other
		// value just closes it.
		switch (type) {
		case 149:
			intent.setClass(this, DuplicateContactListActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		// Clearing instance makes responseJson ignore late replies once finish has run.
		instance = null;
		super.finish();
	}

	public void hideSoftInputFromWindow() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_request_share:
			// Length is counted in bytes of the default charset, not characters; with UTF-8 each
			// Chinese character is 3 bytes, so 51 Chinese characters give 153 bytes and are
			// rejected.
			int len=et_content.getText().toString().getBytes().length;
			if(len<=150)
			{
				// The loading dialog is shown before the request; responseJson dismisses it on
				// every outcome.
				custLoadDialog.show();
				requestShare(custormerid, et_content.getText().toString());
			}else
			{
				Toast.makeText(this,
						ClientRequestShareActivity.this.getString(R.string.tip_bytes_er),
						Toast.LENGTH_SHORT).show();
			}
			
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.garrenia_activity_client_request_share);
		// instance is set before initUI so it is non-null while a request can be in flight.
		instance = this;
		initUI();
	}

	/**
	 * 解析数据
	 */
	public void responseJson(JSONObject response) {
		if (custLoadDialog.isShowing()) {
			custLoadDialog.dismiss();
		}
		// A null body or a body without "ret" becomes a generic network error; this path runs even
		// after instance is cleared.
		if (response == null || response.opt("ret") == null) {

			Message message = new Message();
			message.what = FAILD;
			Bundle bundle = new Bundle();
			bundle.putString("msg", "网络异常，连接失败!");
			message.setData(bundle);
			handler.sendMessage(message);
			return;
		}
		if(instance!=null)
		{
			int ret = response.optInt("ret");
			String msg = response.optString("msg");

			Log.e("ret", ret + "");
			// A ret of 100 counts as success; any other value shows the server's msg through
			// FAILD.
			if (ret == 100) {
				// 请求成功
				if (!CommonUtils.isFastDoubleClick()) {
					handler.sendEmptyMessage(SUCCES);

				}
			} else {
				Message message = new Message();
				message.what = FAILD;
				Bundle bundle = new Bundle();
				bundle.putString("msg", msg);
				message.setData(bundle);
				handler.sendMessage(message);

			}
		}

	}

	/**
	 * Static so it has no implicit reference to the activity; it reaches the activity through a
	 * SoftReference instead.
	 */
	static class myHandler extends Handler {
		SoftReference clientRequestShareActivitySoftReference;

		public myHandler(ClientRequestShareActivity clientRequestShareActivity) {
			clientRequestShareActivitySoftReference = new SoftReference(
					clientRequestShareActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ClientRequestShareActivity clientRequestShareActivity = (ClientRequestShareActivity) clientRequestShareActivitySoftReference
					.get();
			switch (msg.what) {
			case SUCCES:
				clientRequestShareActivity.showToast("请求成功，等待跟进人处理");
				Intent i = new Intent();

				// Type 150 returns only the share result code with an exit animation; any other
				// type returns RESULT_OK with state 100 and the crmid.
				if (clientRequestShareActivity.type == 150) {
					clientRequestShareActivity
							.setResult(ConstOnActivityResultCode.RESPONECODE_CODE_SHARE);
					exitAnim(clientRequestShareActivity);
					clientRequestShareActivity.finish();
				} else {
					i.putExtra("state", 100);
					i.putExtra("crmid", clientRequestShareActivity.custormerid);
					clientRequestShareActivity.setResult(RESULT_OK, i);
					clientRequestShareActivity.finish();
				}
				break;
			case FAILD:
				clientRequestShareActivity.showToast(msg.getData().getString(
						"msg"));
				break;
			// This class only sends SUCCES and FAILD; any other code dismisses the dialog, hides
			// the keyboard and closes the screen.
			default:
				if (clientRequestShareActivity.custLoadDialog.isShowing()) {
					clientRequestShareActivity.custLoadDialog.dismiss();
				}
				clientRequestShareActivity.hideSoftInputFromWindow();
				clientRequestShareActivity.finish();
				break;
			}

		}

	}
}
