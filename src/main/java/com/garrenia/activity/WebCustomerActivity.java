/*
 * Hosts the visitor list screen in a LayViewVisitor that fills the frame layout. On creation it
 * clears unread visitor messages and asks the service whether the PC client is online. The static
 * instance lives from onCreate until finish.
 */
package com.garrenia.activity;

import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.comm.Communication;
import com.garrenia.control.ControlBase;
import com.garrenia.control.LayViewVisitor;
import com.garrenia.model.ChatlogModel;
import com.garrenia.tool.ConstCommRequest;

public class WebCustomerActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_customer_lay);
		instance = this;
		frameLayout = (FrameLayout) findViewById(R.id.qrCode_view);
		layViewPlan = new LayViewVisitor(this);
		frameLayout.addView(layViewPlan, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		ChatlogModel.clearVisitorUnread(getApplicationContext());
		// 发送请求,查询PC是否在线
		Communication.sendService(
				ConstCommRequest.REQUEST_GetPcOnLineState,
				GarreNiaApp.getMyUID(), this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void finish() {
		instance = null;
		// The visitor unread badge and the contact log head count are reset to 0 only when the
		// main activity exists.
		if (MainActivity.mainActivity != null) {
			MainActivity.mainActivity.RefreshUIUnReadCountByVisiter(0);
			ControlBase.getViewContactLog().setHeadCount(0);
		}
		super.finish();
	}

	public static WebCustomerActivity instance;
	public LayViewVisitor layViewPlan;
	private FrameLayout frameLayout;
}
