/*
 * Lets a signed-in user change their password through three GarreniaEditeText fields: the old
 * password, the new password and a confirmation. Each field has a TextWatcher that saves the
 * field's text before every edit and puts that text back if a CJK ideograph appears. Tapping
 * txtSuccess runs TxtSuccessOnClick, which checks the inputs in turn and, if they all pass, shows
 * the loading dialog and starts UpdatePwd. That task calls JsonAnaly.updatePwdAnaly off the main
 * thread. Back on the main thread, it either stores the new password and closes the screen, or
 * clears the fields and shows the server's message.
 */
package com.garrenia.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.control.GarreniaEditeText;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.iface.IMessage;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.JsonAnaly;
import com.garrenia.tool.ToolClass;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class ModifyPwdActivity extends BaseActivity implements IMessage {
	GarreniaEditeText et_old_password;// 原始密码
	GarreniaEditeText et_new_password;// 新密码
	GarreniaEditeText et_new_password2;// 再次输入新密码
	View del_old_password;
	View del_new_password;
	View del_new_password2;
	TextView txtSuccess;
	CustLoadDialog dialog;
	/**
	 * Text of each field as it stood just before its latest edit; beforeTextChanged writes it, and
	 * afterTextChanged restores it when a Han character appears.
	 */
	String et_new_password_string;
	String et_old_password_string;
	String et_new_password2_string;
	/**
	 * Shared by onResume, which schedules the keyboard task, and onDestroy, which cancels it; a
	 * cancelled Timer accepts no new tasks.
	 */
	Timer timer = new Timer();

	@Override
	public void finish() {
		// Clears the static handle first so other code stops reaching this screen, then hides the
		// keyboard for all three fields before the activity closes.
		ModifyPwdActivity.instance = null;
		ToolClass.hideInputMethod(ModifyPwdActivity.this, et_old_password);
		ToolClass.hideInputMethod(ModifyPwdActivity.this, et_new_password);
		ToolClass.hideInputMethod(ModifyPwdActivity.this, et_new_password2);
		super.finish();
	}

	/**
	 * Set in onCreate and cleared in finish, so it is null whenever no password screen is open.
	 */
	public static ModifyPwdActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pwd);
		GarreNiaApp.currentPage = this;
		ModifyPwdActivity.instance = this;

		txtSuccess = (TextView) findViewById(R.id.txtSuccess);
		del_old_password = findViewById(R.id.del_old_password);
		et_old_password = (GarreniaEditeText) findViewById(R.id.et_old_password);
		et_old_password.initParameter(del_old_password);
		// Focus starts on the old-password field; onResume then raises the keyboard for it.
		et_old_password.requestFocus();
		et_old_password.setFocusableInTouchMode(true);
		et_new_password = (GarreniaEditeText) findViewById(R.id.et_new_password);
		del_new_password = findViewById(R.id.del_new_password);
		et_new_password.initParameter(del_new_password);
		et_new_password2 = (GarreniaEditeText) findViewById(R.id.et_new_password2);
		del_new_password2 = findViewById(R.id.del_new_password2);
		et_new_password2.initParameter(del_new_password2);
		txtSuccess.setOnClickListener(new TxtSuccessOnClick(this));
		// Created once here; TxtSuccessOnClick shows it just before UpdatePwd starts, and
		// UpdatePwd dismisses it when done.
		dialog = ToolClass.getDialog(this, "修改中...");
		et_old_password.addTextChangedListener(new TextWatcher() {

			// 输入文字后的状态
			@Override
			public void afterTextChanged(Editable arg0) {
				// Checks every character against the CJK Unified Ideographs range U+4E00 to
				// U+9FA5. On a hit, the field is reset to the text saved in beforeTextChanged and
				// the cursor moves to the end, so typing or pasting a Han character is undone. The
				// setText call here fires this watcher again on the restored text.
				Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
				for (int i = 0; i < et_old_password.getText().toString()
						.length(); i++) {
					if (p.matcher(
							String.valueOf(et_old_password.getText().toString()
									.charAt(i))).matches()) {
						et_old_password.setText(et_old_password_string);
						et_old_password.setSelection(et_old_password.getText()
								.toString().length());
					}
				}
			}

			// 输入字符之前的状态
			@Override
			public void beforeTextChanged(CharSequence content, int start,
					int count, int after) {
				/**
				 * content 缓冲子符串，即开始输入字符之前 et 中已经存在的字符串 start 新输入的字符串起始下标，即光标所在位置
				 * count 被改变的字符串长度，修改前后都没有改变：0 after 改变字符串变化后的长度
				 */
				et_old_password_string = String.valueOf(content);
			}

			// 输入字符的过程中
			@Override
			public void onTextChanged(CharSequence content, int start,
					int before, int count) {
			}
		});

		et_new_password.addTextChangedListener(new TextWatcher() {
			// 输入文字后的状态
			@Override
			public void afterTextChanged(Editable arg0) {
				// Same check as for the old password, restoring et_new_password_string.
				Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
				for (int i = 0; i < et_new_password.getText().toString()
						.length(); i++) {
					if (p.matcher(
							String.valueOf(et_new_password.getText().toString()
									.charAt(i))).matches()) {
						et_new_password.setText(et_new_password_string);
						et_new_password.setSelection(et_new_password.getText()
								.toString().length());
					}
				}
			}

			// 输入字符之前的状态
			@Override
			public void beforeTextChanged(CharSequence content, int start,
					int count, int after) {
				/**
				 * content 缓冲子符串，即开始输入字符之前 et 中已经存在的字符串 start 新输入的字符串起始下标，即光标所在位置
				 * count 被改变的字符串长度，修改前后都没有改变：0 after 改变字符串变化后的长度
				 */
				et_new_password_string = String.valueOf(content);
			}

			// 输入字符的过程中
			@Override
			public void onTextChanged(CharSequence content, int start,
					int before, int count) {
			}
		});

		et_new_password2.addTextChangedListener(new TextWatcher() {
			// 输入文字后的状态
			@Override
			public void afterTextChanged(Editable arg0) {
				// Same check again, restoring et_new_password2_string for the confirmation field.
				Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
				for (int i = 0; i < et_new_password2.getText().toString()
						.length(); i++) {
					if (p.matcher(
							String.valueOf(et_new_password2.getText()
									.toString().charAt(i))).matches()) {
						et_new_password2.setText(et_new_password2_string);
						et_new_password2.setSelection(et_new_password2
								.getText().toString().length());
					}
				}
			}

			// 输入字符之前的状态
			@Override
			public void beforeTextChanged(CharSequence content, int start,
					int count, int after) {
				/**
				 * content 缓冲子符串，即开始输入字符之前 et 中已经存在的字符串 start 新输入的字符串起始下标，即光标所在位置
				 * count 被改变的字符串长度，修改前后都没有改变：0 after 改变字符串变化后的长度
				 */
				et_new_password2_string = String.valueOf(content);
			}

			// 输入字符的过程中
			@Override
			public void onTextChanged(CharSequence content, int start,
					int before, int count) {
			}
		});

	}

	protected void onResume() {
		super.onResume();
		// Shows the keyboard for the old-password field 300 ms after the screen resumes; the task
		// runs on the Timer's own thread.
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) et_old_password
						.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(et_old_password, 0);
			}

		}, 300);
	}

	@Override
	protected void onDestroy() {
		// Cancels any pending keyboard task so it cannot run after the views are gone.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public void sendMessage(Object o, int i) {
	}

	/**
	 * 保存按钮的监听函数
	 *
	 */
	static class TxtSuccessOnClick implements View.OnClickListener {

		final ModifyPwdActivity activity;

		/**
		 * Checks run in a fixed order and stop at the first failure: old password empty, new
		 * password empty, new password length outside 6 to 16, confirmation different. Only when
		 * all four pass is the dialog shown and UpdatePwd started. A tap is dropped when
		 * CommonUtils.isFastDoubleClick() returns true.
		 */
		public void onClick(View v) {
			if (CommonUtils.isFastDoubleClick()) {
				return;
			}
			String str_old_password = activity.et_old_password.getText().toString();// 原密码
			String str_new_password = activity.et_new_password.getText().toString();// 新密码
			String str_new2_password = activity.et_new_password2.getText().toString();// 再次输入新密码
			if (str_old_password.equals("")) {// 原密码是否为空
				Toast.makeText(activity, "原始密码不能为空",
						Toast.LENGTH_SHORT).show();
			} else if (str_new_password.equals("")) {// 新密码是否为空
				Toast.makeText(activity, "新密码不能为空",
						Toast.LENGTH_SHORT).show();
			} else if (str_new_password.length() < 6
					|| str_new_password.length() > 16) {
				// Both bounds are inclusive: the 5-character "abc12" lands here, while "abc123" (6
				// characters) passes. Both new-password fields are cleared so the user types them
				// again.
				Toast.makeText(activity, "请输入6-16位长度的密码",
						Toast.LENGTH_SHORT).show();
				activity.et_new_password.setText("");
				activity.et_new_password.requestFocus();
				activity.et_new_password2.setText("");
			} else if (!str_new_password.equals(str_new2_password)) {// 新密码跟再次输入的新密码是否一致
				// Only the confirmation is cleared; the new password is kept.
				Toast.makeText(activity, "请再次输入新密码",
						Toast.LENGTH_SHORT).show();
				activity.et_new_password2.setText("");
				activity.et_new_password2.requestFocus();
			} else {
				// The confirmation is passed as the new password; at this point it equals
				// str_new_password.
				activity.dialog.show();
				(new UpdatePwd(activity,str_old_password, str_new2_password)).execute(new Void[0]);
			}
		}

		TxtSuccessOnClick(ModifyPwdActivity activity) {
			this.activity = activity;
		}
	}

	/**
	 * 修改密码的异步任务
	 * 
	 */
	static class UpdatePwd extends AsyncTask<Void, Void, Object[]> {

		/**
		 * The activity and the two passwords are fixed at construction, so later edits to the
		 * fields do not change what is sent.
		 */
		final ModifyPwdActivity activity;
		String str_old_password;// 原密码
		String str_new_password;// 新密码

		public UpdatePwd(ModifyPwdActivity activity,String str_old_password, String str_new_password) {
			super();
			this.activity = activity;
			this.str_old_password = str_old_password;
			this.str_new_password = str_new_password;
		}

		@Override
		protected Object[] doInBackground(Void... params) {
			// Runs on a worker thread. onPostExecute reads a null result as a network failure;
			// otherwise element 0 is an Integer status and element 1 a message String.
			return JsonAnaly.updatePwdAnaly(str_old_password, str_new_password);
		}

		@Override
		protected void onPostExecute(Object[] result) {
			// Dismissed first so the loading dialog closes on every outcome.
			if (activity.dialog != null && activity.dialog.isShowing()) {
				activity.dialog.dismiss();
			}
			if (result != null) {
				int tp = (Integer) result[0];// type
				String desc = (String) result[1];// description
				switch (tp) {
				// Status 100 means success. The password saved under "loginPwd" is read from the
				// new-password field, then the screen closes and plays the exit animation.
				case 100:
					GarreNiaSharedPreferences.setSharedPreferencesValueToString("loginPwd", activity.et_new_password.getText()
							.toString(), activity.getApplicationContext());
					Toast.makeText(activity, "密码修改成功",
							Toast.LENGTH_SHORT).show();
					activity.finish();
					BaseActivity.exitAnim(activity);
					break;
				// Any other status clears all three fields, returns focus to the old password and
				// shows the server's description.
				default:
					activity.et_old_password.setText("");
					activity.et_new_password.setText("");
					activity.et_new_password2.setText("");
					activity.et_old_password.requestFocus();
					activity.et_old_password.setFocusableInTouchMode(true);
					Toast.makeText(activity, desc,
							Toast.LENGTH_SHORT).show();
					break;
				}
			} else {
				Toast.makeText(activity, "网络异常更新失败",
						Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}
	}
}
