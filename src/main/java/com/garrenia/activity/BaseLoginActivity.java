/*
 * Base for login-flow screens that closes them with the shared exit animation, either on the back
 * key or on a tap of the top-left view.
 */
package com.garrenia.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.garrenia.R;

public class BaseLoginActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 隐藏软键盘
	 */
	public void hideSoftInputFromWindow(){
		InputMethodManager imm = (InputMethodManager) this.getSystemService(
				Context.INPUT_METHOD_SERVICE);
		View focus = this.getCurrentFocus();
		// Both are needed, since the window token comes from the focused view.
		if (imm != null && focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes back, so the default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			BaseActivity.exitAnim(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Each subclass layout must contain layLeftImg, or findViewById returns null and setting
		// the listener throws.
		View layLeft = this.findViewById(R.id.layLeftImg);
		layLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				BaseLoginActivity.this.finish();
				hideSoftInputFromWindow();
				BaseActivity.exitAnim(BaseLoginActivity.this);
			}
		});
	}
}
