/*
 * Shows a screen with two rows. One opens WeiXinSvrInfoActivity with the enter animation, and the
 * other shows a WeiXinStickMenuDialog anchored to the content and title views; both ignore taps
 * that CommonUtils flags as fast double clicks. The static instance points at the live activity
 * from onCreate until finish.
 */
package com.garrenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.garrenia.R;
import com.garrenia.dialog.WeiXinStickMenuDialog;
import com.garrenia.tool.CommonUtils;

public class SellAdviserActivity extends BaseActivity{
	
	/**
	 * Set in onCreate and cleared in finish, so other code sees null once this screen is closing.
	 */
	public static SellAdviserActivity instance;	
	RelativeLayout layWeiXinServerInfo;
	RelativeLayout layWeiXinStick;
	WeiXinStickMenuDialog dialog;
	public void finish() {
		instance=null;
		super.finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sellwagesadviser);
		instance=this;
		// Built once per onCreate and reused for every tap.
		dialog = new WeiXinStickMenuDialog(this,findViewById(R.id.id_content),findViewById(R.id.laymainTitle));
		layWeiXinServerInfo = (RelativeLayout) this.findViewById(R.id.layServerInfo);
		layWeiXinServerInfo.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(!CommonUtils.isFastDoubleClick()){
					Intent i = new Intent();
					i.setClass(SellAdviserActivity.this, WeiXinSvrInfoActivity.class);
					startActivity(i);
					enterAnim(SellAdviserActivity.this);
				}
			}
		});
		layWeiXinStick = (RelativeLayout) this.findViewById(R.id.layServerStick);
		layWeiXinStick.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(!CommonUtils.isFastDoubleClick()){
					dialog.show();
				}
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

}
