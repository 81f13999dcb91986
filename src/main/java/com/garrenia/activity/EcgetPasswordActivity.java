/*
 * Resets a forgotten password on one screen: the user enters an 11-digit phone number, requests a
 * 4-digit SMS code, then submits the code with a new password. Text watchers re-run judge_phone
 * and judge_code on every edit to enable the send-code and next buttons. A 60-second TimeCount
 * keeps the send-code button locked until it finishes or getCodeFinish resets it. Both network
 * calls report to responseJson, which ignores results once the static instant no longer points at
 * this activity and otherwise shows a result dialog; a successful reset leads on to LoginActivity.
 */
package com.garrenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.asynchttp.HttpToolEcRegister;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.dialog.DialogSingleButton;
import com.garrenia.tool.ToolClass;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EcgetPasswordActivity extends BaseLoginActivity implements TextWatcher,
		View.OnClickListener {

	/**
	 * Set in init and cleared in onDestroy; responseJson compares against it to drop replies meant
	 * for a destroyed screen, and the dialogs use it as their context.
	 */
	private static EcgetPasswordActivity instant;
	/**
	 * Passed unchanged as the frm argument of the code request made from this screen.
	 */
	private static int FRM = 4;
	private EditText phone;// 手机号
	private EditText random_num;// 验证码
	private TextView next;// 下一步
	TextView random_get;// 发送验证码
	EditText password;// 密码
	TextView passwordWait;// 密码提示
	TextView count_down;// 计时
	TextView count_down_text;// 再次获取
	/**
	 * Password text captured before each edit, so the Chinese-character filter can roll back to
	 * it.
	 */
	String old;

	/**
	 * Countdown length and tick in milliseconds: 60 ticks of one second each.
	 */
	public static final int TIME_COUNT_FUTURE = 60000;
	public static final int TIME_COUNT_INTERVAL = 1000;

	private CustLoadDialog custLoadDialog;

	TimeCount timeCount;

	/**
	 * Static nested timer that drives the send-code button through the activity reference it
	 * holds; it is started from onClick and cancelled by getCodeFinish or onDestroy.
	 */
	static class TimeCount extends CountDownTimer {
		final EcgetPasswordActivity activity;

		public TimeCount(final EcgetPasswordActivity activity,
				final long millisInFuture, final long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
			this.activity = activity;
		}

		/**
		 * Reaching zero hands control back to getCodeFinish, which re-enables the button.
		 */
		@Override
		public void onFinish() {// 计时完毕时触发
			activity.getCodeFinish();
		}

		/**
		 * Each tick greys out and disables the send button again and shows the whole seconds left,
		 * rounded down: 59,400 ms remaining displays 59.
		 */
		@Override
		public void onTick(final long millisUntilFinished) {// 计时过程显示
			activity.random_get.setClickable(false);
			activity.random_get.setBackgroundResource(R.drawable.ec__get_code_wraw);
			activity.random_get.setTextColor(activity.getResources().getColor(
					R.color.EC_ff909090));
			activity.random_get.setText(R.string.ec_send);
			activity.count_down.setVisibility(View.VISIBLE);
			activity.count_down_text.setVisibility(View.VISIBLE);
			activity.count_down.setClickable(false);
			activity.count_down.setText(String.valueOf(millisUntilFinished / 1000));
		}
	}

	private void init() {

		phone = (EditText) findViewById(R.id.ec_edit_phone);

		random_num = (EditText) findViewById(R.id.ec_edit_code);

		random_get = (TextView) findViewById(R.id.ec_get_code);

		count_down = (TextView) findViewById(R.id.ec_count_down);
		count_down_text = (TextView) findViewById(R.id.ec_again_get);
		random_get.setOnClickListener(this);

		next = (TextView) findViewById(R.id.ec_next);

		passwordWait = (TextView) findViewById(R.id.ec_password_wait);

		password = (EditText) findViewById(R.id.ec_password_edit);

		// The hint under the password is hidden while the field has focus and shown again when
		// focus leaves.
		password.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(final View v, final boolean hasFocus) {

				if (hasFocus) {
					passwordWait.setVisibility(View.GONE);
				} else {
					passwordWait.setVisibility(View.VISIBLE);
				}
			}
		});

		password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(final CharSequence charSequence,
					final int start, final int before, final int count) {

			}

			@Override
			public void beforeTextChanged(final CharSequence s,
					final int start, final int count, final int after) {
				old = String.valueOf(s);
			}

			@Override
			public void afterTextChanged(final Editable s) {

				// 过滤中文
				final String regEx = "[\u4e00-\u9fa5]";
				final Pattern p = Pattern.compile(regEx);
				// Checks each character one at a time; on a match the field is reset to old, which
				// re-runs the watchers on the restored text, and the cursor is moved to the end.
				for (int i = 0; i < password.getText().toString().length(); i++) {

					final Matcher m = p.matcher(String.valueOf(password.getText()
							.toString().charAt(i)));
					if (m.matches()) {
						password.setText(old);
						password.setSelection(password.getText().toString()
								.length());
					}
				}
			}
		});

		next.setOnClickListener(this);

		instant = this;

		phone.addTextChangedListener(this);
		random_num.addTextChangedListener(this);
		// The activity also watches all three fields, so afterTextChanged re-checks both buttons
		// on any edit.
		password.addTextChangedListener(this);

		custLoadDialog = ToolClass.getDialog(this, "正在注册...");

		// Sets the initial button states before the user types anything.
		judge_phone();
		judge_code();

	}

	/**
	 * 获取密码
	 * 
	 * @param phone
	 * @param code
	 * @param password
	 */
	private void getPass(final String phone, final int code,
			final String password) {
		// Success passes the tag "success" so responseJson can tell a finished reset from a code
		// request; every failure variant reports null, which leads to the network-error dialog.
		HttpToolEcRegister.getPassword(phone, code, password,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(final int statusCode, final Header[] headers,
							final String responseString, final Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						responseJson(null, null);
					}

					@Override
					public void onFailure(final int statusCode, final Header[] headers,
							final Throwable throwable, final JSONArray errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						responseJson(null, null);
					}

					@Override
					public void onFailure(final int statusCode, final Header[] headers,
							final Throwable throwable, final JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						responseJson(null, null);
					}

					@Override
					public void onSuccess(final int statusCode, final Header[] headers,
							final JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						responseJson(response, "success");
					}
				});

	}

	/**
	 * 获取验证码
	 */
	private void get_code(final String phone, final int frm) {
		// Success is reported with a null tag, so a ret of 100 here shows no dialog and leaves the
		// countdown running.
		HttpToolEcRegister.GetRamdomNum(phone, frm,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(final int statusCode, final Header[] headers,
							final String responseString, final Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						responseJson(null, null);
					}

					@Override
					public void onFailure(final int statusCode, final Header[] headers,
							final Throwable throwable, final JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						responseJson(null, null);
					}

					@Override
					public void onSuccess(final int statusCode, final Header[] headers,
							final JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						responseJson(response, null);
					}
				});
	}

	/**
	 * 验证手机号
	 * 
	 * @return
	 */
	private boolean isMobileNO(final String mobiles) {

		// Eleven digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more; 13812345678 matches,
		// 12812345678 does not.
		final Pattern p = Pattern
				.compile("[1][34587]\\d{9}");
		final Matcher m = p.matcher(mobiles);

		return m.matches();

	}

	/**
	 * 验证码的判断
	 */
	private void judge_code() {
		// Next becomes clickable only with a 4-character code, an 11-character phone and a
		// non-empty password; the 6-character password minimum is checked later in onClick.
		if (random_num.getText().toString().length() == 4
				&& phone.getText().toString().length() == 11
				&& !password.getText().toString().isEmpty()) {

			next.setTextColor(getResources().getColor(
					R.color.EC_ffffffff));
			next.setClickable(true);
		} else {

			next.setTextColor(getResources().getColor(
					R.color.EC_ff909090));
			next.setClickable(false); // 设置按钮不可点击
		}
	}

	/**
	 * 手机号的判断
	 */
	private void judge_phone() {
		// Comparing the button text keeps it disabled during a countdown, when onTick has replaced
		// the text with ec_send, even if the phone has 11 characters.
		if (phone.getText().toString().length() == 11
				&& random_get.getText().equals("获取验证码")) {
			random_get.setBackgroundResource(R.drawable.ec__get_code);
			random_get.setTextColor(getResources().getColor(
					R.color.EC_ff1cba0b));
			random_get.setClickable(true);

		} else {
			random_get.setBackgroundResource(R.drawable.ec__get_code_wraw);
			random_get.setTextColor(getResources().getColor(
					R.color.EC_ff909090));
			random_get.setClickable(false);
		}
	}

	@Override
	public void afterTextChanged(final Editable s) {
		judge_code();
		judge_phone();
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {

	}

	/**
	 * 计时完毕后
	 */
	public void getCodeFinish() {
		// Also reached from onFinish; cancelling and nulling here stops a running timer when an
		// error dialog is confirmed early.
		if (timeCount != null) {
			timeCount.cancel();
			timeCount = null;
		}
		count_down.setVisibility(View.GONE);
		count_down_text.setVisibility(View.GONE);

		random_get.setBackgroundResource(R.drawable.ec__get_code);
		random_get.setTextColor(getResources().getColor(
				R.color.EC_ff1cba0b));
		random_get.setText(R.string.ec_get_number);
		random_get.setClickable(true);
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {

		case R.id.ec_get_code:

			// The countdown starts before the number is checked; for an invalid number, the
			// dialog's OK button calls getCodeFinish to undo it.
			timeCount = new TimeCount(this, TIME_COUNT_FUTURE, TIME_COUNT_INTERVAL);
			timeCount.start();
			if (isMobileNO(phone.getText().toString())) {
				get_code(phone.getText().toString(), FRM);
			} else {
				hideSoftInputFromWindow();
				final DialogSingleButton button = new DialogSingleButton(
						instant, "提示", "请输入真实的手机号");
				if (button.btnOk != null) {
					button.btnOk
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(final View v) {
									getCodeFinish();
									button.dismiss();
								}
							});
				}

			}

			break;
		case R.id.ec_next:

			// More than 5 means at least 6 characters; the code text is parsed to an int for
			// getPass.
			if (password.getText().toString().length() > 5) {
				// responseJson dismisses this loading dialog on every path except a ret of 100
				// without the success tag.
				custLoadDialog.show();
				hideSoftInputFromWindow();
				getPass(phone.getText().toString(),
						Integer.valueOf(random_num.getText().toString()),
						password.getText().toString());
			} else {
				Toast.makeText(this, "密码少于6位", Toast.LENGTH_SHORT).show();

			}
			break;

		}

	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ec_activity_getpassword);
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops onFinish from touching this activity's views after destruction;
		// clearing instant makes responseJson ignore replies still in flight.
		if (timeCount != null) {
			timeCount.cancel();
			timeCount = null;
		}
		EcgetPasswordActivity.instant = null;
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before,
			final int count) {

	}

	/**
	 * Handles both requests. A ret of 100 with the success tag shows a dialog that opens
	 * LoginActivity and finishes; ret 100 without the tag does nothing; any other ret shows the
	 * server's msg; a null reply or one without ret shows a network-error dialog. The OK button on
	 * each non-success dialog resets the countdown.
	 */
	public void responseJson(final JSONObject json, final String opt) {
		if (EcgetPasswordActivity.instant != this) {
			return;
		}
		if (json != null && json.opt("ret") != null) {
			final int ret = json.optInt("ret");
			final String msg = json.optString("msg");
			if (ret == 100) {
				if (opt != null && opt.equals("success")) {
					if (custLoadDialog.isShowing()) {
						custLoadDialog.dismiss();
					}
					final DialogSingleButton button = new DialogSingleButton(
							EcgetPasswordActivity.instant, "提示", "找回密码成功");
					if (button.btnOk != null) {
						button.btnOk
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(final View v) {
										button.dismiss();
										final Intent a = new Intent(
												EcgetPasswordActivity.this,
												LoginActivity.class);
										startActivity(a);
										BaseActivity.enterAnim(EcgetPasswordActivity.this);
										finish();
									}
								});
					}
				}
			} else {
				if (custLoadDialog.isShowing()) {
					custLoadDialog.dismiss();
				}
				Log.e("ret", ret + "");
				final DialogSingleButton button = new DialogSingleButton(
						EcgetPasswordActivity.instant, "提示", msg);
				if (button.btnOk != null) {
					button.btnOk
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(final View v) {
									getCodeFinish();
									button.dismiss();
								}
							});
				}
			}
		} else {
			if (custLoadDialog.isShowing()) {
				custLoadDialog.dismiss();
			}
			final DialogSingleButton button = new DialogSingleButton(
					EcgetPasswordActivity.instant, "提示", "网络异常，连接失败!");
			if (button.btnOk != null) {
				button.btnOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						getCodeFinish();
						button.dismiss();
					}
				});
			}
		}
	}

}
