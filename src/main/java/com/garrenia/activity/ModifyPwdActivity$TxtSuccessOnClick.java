package com.garrenia.activity;

import android.view.View;
import android.widget.Toast;

import com.garrenia.tool.CommonUtils;

/**
 * 保存按钮的监听函数
 *
 */
class ModifyPwdActivity$TxtSuccessOnClick implements View.OnClickListener {

	final ModifyPwdActivity activity;

	/**
	 * Checks run in order and stop at the first failure: old password present, new password
	 * present, new password 6 to 16 characters, then repeat equal to new. The update starts only
	 * when all of them pass.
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
			// A bad length clears both new fields, so the repeat must be typed again as well.
			Toast.makeText(activity, "请输入6-16位长度的密码",
					Toast.LENGTH_SHORT).show();
			activity.et_new_password.setText("");
			activity.et_new_password.requestFocus();
			activity.et_new_password2.setText("");
		} else if (!str_new_password.equals(str_new2_password)) {// 新密码跟再次输入的新密码是否一致
			Toast.makeText(activity, "请再次输入新密码",
					Toast.LENGTH_SHORT).show();
			activity.et_new_password2.setText("");
			activity.et_new_password2.requestFocus();
		} else {
			// UpdatePwd dismisses this dialog when it finishes.
			activity.dialog.show();
			(new ModifyPwdActivity$UpdatePwd(activity,str_old_password, str_new2_password)).execute(new Void[0]);
		}
	}

	ModifyPwdActivity$TxtSuccessOnClick(ModifyPwdActivity activity) {
		this.activity = activity;
	}
}
