/*
 * Shows one WeChat visitor's name, phone and visit time from the serializable intent extra and
 * lets the user claim that visitor. A click shows a progress dialog and starts the request
 * runnable on a new thread. The handler then shows the result, and the dismiss runnable later
 * finishes the screen.
 */
package com.garrenia.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.dialog.ShowTheResultDialog;
import com.garrenia.model.GarreNiaUserNode;

/**
 * 说明：领取微信客户
 *
 */
public class GetWeixinClientActivity extends BaseActivity {
	GarreNiaUserNode model;

	private TextView tvName;
	private TextView tvMobile;
	private TextView tvVisteTime;
	private LinearLayout btnGetClient;
	public ShowTheResultDialog dialog;
	/**
	 * Static so the listener and handler can reach it; it is replaced on each click.
	 */
	public static ProgressDialog progressDialog;
	
	Handler handler=new ClientResultHandler(this);
	
	Runnable ThrGetWeixinClient=new ClientRequestRunnable(this);
	
	public static GetWeixinClientActivity instance=null;
	@Override
	public void finish() {
		instance = null;
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra must be present, because its fields fill the three text views below without a
		// null check.
		model = (GarreNiaUserNode) getIntent().getSerializableExtra("weixinModel");
		setContentView(R.layout.get_weixin_client);
		((TextView) findViewById(R.id.tv_ec_title_text)).setText("访客资料");
		tvName = (TextView) findViewById(R.id.wx_client_name);
		tvMobile = (TextView) findViewById(R.id.wx_client_phone);
		tvVisteTime = (TextView) findViewById(R.id.wx_client_time);
		tvName.setText(model.getUname());
		tvMobile.setText(model.getMobile());
		tvVisteTime.setText(model.getTime());
		
		btnGetClient = (LinearLayout) findViewById(R.id.wx_get_client);
		btnGetClient.setOnClickListener(new GetWeixinClientButtonListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
