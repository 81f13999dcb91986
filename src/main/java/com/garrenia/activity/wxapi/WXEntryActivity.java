/*
 * Receives the results that the SDK returns after a share. onCreate and onNewIntent both pass the
 * incoming intent to MainActivity.api.handleIntent, with this activity as the handler for onReq
 * and onResp. onResp turns the response code into a message string. On success it either has the
 * embedded share view record the share or marks the plan in the open PlanInfoActivity. The static
 * instance field is set in onCreate and cleared in finish, so other classes can reach the live
 * activity. It shares static state with DialogWeixinShare (its progress dialog and state flag) and
 * with MainActivity (the register flag and f_is_vplan).
 */
package com.garrenia.activity.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.garrenia.activity.BaseActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.PlanInfoActivity;
import com.garrenia.activity.R;
import com.garrenia.control.LayViewWeixinShare;
import com.garrenia.dialog.DialogWeixinShare;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler{
	public static WXEntryActivity instance;
	public LayViewWeixinShare weixinShare;
	private FrameLayout frameLayout;
	
	@Override
	public void finish() {
		instance = null;
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weixin_share);
		instance = this;
		
		frameLayout = (FrameLayout) findViewById(R.id.contentWebView);
		weixinShare = new LayViewWeixinShare(this);
		frameLayout.addView(weixinShare,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
		// Called after weixinShare is created, because onResp reads that field.
		MainActivity.api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(DialogWeixinShare.progressDialog != null){
			DialogWeixinShare.progressDialog = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// The share view gets the back key first, and the event is still passed to the base
			// handler afterwards.
			weixinShare.goBack();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Calling setIntent keeps getIntent in step with the newest delivery, since an existing
		// instance receives this intent instead of a new activity being created.
		setIntent(intent);
		MainActivity.api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Holds a string resource id; every branch of the switch assigns one, so the initial 0
		// never reaches a toast.
		int result = 0;
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			// The share view records the share only outside vplan mode, when the view exists and
			// DialogWeixinShare.state is 1. Otherwise an open plan screen, if any, is set to state
			// 1 and its handler is sent message 48 with 1 as its payload.
			if (MainActivity.mainActivity.f_is_vplan != 1 && weixinShare != null && DialogWeixinShare.state == 1) {
				weixinShare.waitExec.changeWeixinShare(true);
			} else {
				if (PlanInfoActivity.instance != null) {
					PlanInfoActivity.instance.setPlanState(1);
					Message msg = new Message();
					msg.what = 48;
					msg.obj = 1;
					PlanInfoActivity.instance.handler.sendMessage(msg);
				}
			}
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}
		// In vplan mode the toast shows on the plan screen and this activity closes, but only
		// while a PlanInfoActivity is open. In any other case the toast uses this activity and it
		// stays open.
		if (MainActivity.mainActivity.f_is_vplan == 1) {
			if (PlanInfoActivity.instance != null) {
				if (!MainActivity.register) {
					MainActivity.mainActivity.registerInWeixin();
				}
				Toast.makeText(PlanInfoActivity.instance, result, Toast.LENGTH_LONG).show();
				finish();
				exitAnim(this);
			}
		} else {
			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Returning here dismisses any share progress dialog still showing, then registers with
		// the SDK if MainActivity has not done so yet.
		if(DialogWeixinShare.progressDialog != null && DialogWeixinShare.progressDialog.isShowing()){
			DialogWeixinShare.progressDialog.dismiss();
		}
		if (!MainActivity.register) {
			MainActivity.mainActivity.registerInWeixin();
		}
	}
}
