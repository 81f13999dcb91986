/*
 * Shows the recent-contact layout, finds its content frame and exposes the running activity
 * through a static field.
 */
package com.garrenia.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class EcRecentContactActivity extends BaseActivity{
	public static EcRecentContactActivity instance =null;
	Context context;
	private FrameLayout lay_content;
	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.setContentView(R.layout.activity_ec_recent_contact);
		instance = this;
		context = this;
		lay_content = (FrameLayout) this.findViewById(R.id.lay_label);
	}

	@Override
	protected void onDestroy() {
		// Clears the handle only if it still points here, so a newer instance keeps its reference.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

}
