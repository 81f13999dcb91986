/*
 * Hosts a full-size LayViewWorkManage inside a frame layout and exposes the live activity through
 * the static instance, set in onCreate and cleared in finish. The back key is handed to the view's
 * btnBack instead of closing the activity directly.
 */
package com.garrenia.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.garrenia.control.LayViewWorkManage;

public class WorkManageActivity extends BaseActivity {
	public static  WorkManageActivity instance;
	private FrameLayout frameLayout;
	private LayViewWorkManage layViewPlan;
	@Override
	public void finish() {
	
		instance = null;
		super.finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.workmanageactivity);
		
		instance = this;
		
		frameLayout = (FrameLayout) this.findViewById(R.id.workmanage_id);
		layViewPlan = new LayViewWorkManage(WorkManageActivity.this);
		frameLayout.addView(layViewPlan, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean result;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is consumed even when layViewPlan is null, so the key never reaches the default
			// handler.
			if (layViewPlan!=null) {
				layViewPlan.btnBack();
			}	
			
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
