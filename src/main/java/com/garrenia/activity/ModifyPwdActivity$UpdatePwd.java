package com.garrenia.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.JsonAnaly;

/**
 * 修改密码的异步任务
 * 
 */
class ModifyPwdActivity$UpdatePwd extends AsyncTask<Void, Void, Object[]> {
	
	final ModifyPwdActivity activity;
	String str_old_password;// 原密码
	String str_new_password;// 新密码

	public ModifyPwdActivity$UpdatePwd(ModifyPwdActivity activity,String str_old_password, String str_new_password) {
		super();
		this.activity = activity;
		this.str_old_password = str_old_password;
		this.str_new_password = str_new_password;
	}

	@Override
	protected Object[] doInBackground(Void... params) {
		// Runs off the UI thread. A null result means the request failed; otherwise result[0] is
		// an Integer status and result[1] a String message.
		return JsonAnaly.updatePwdAnaly(str_old_password, str_new_password);
	}

	@Override
	protected void onPostExecute(Object[] result) {
		// The loading dialog is closed before any outcome is shown.
		if (activity.dialog != null && activity.dialog.isShowing()) {
			activity.dialog.dismiss();
		}
		if (result != null) {
			int tp = (Integer) result[0];// type
			String desc = (String) result[1];// description
			switch (tp) {
			// Status 100 means success: the stored "loginPwd" becomes the new field's text, then
			// the screen closes.
			case 100:
				GarreNiaSharedPreferences.setSharedPreferencesValueToString("loginPwd", activity.et_new_password.getText()
						.toString(), activity.getApplicationContext());
				Toast.makeText(activity, "密码修改成功",
						Toast.LENGTH_SHORT).show();
				activity.finish();
				BaseActivity.exitAnim(activity);
				break;
			// Any other status clears all three fields, refocuses the old password and shows the
			// server's message.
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
