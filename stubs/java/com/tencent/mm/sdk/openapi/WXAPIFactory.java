// Stand-in for the WeChat open SDK's WXAPIFactory and the IWXAPI it makes, which no registry
// serves. WeChat is another program; here it is played by this stand-in: it reports WeChat as
// installed or not per a setting, takes a share request, and answers as WeChat does, by starting
// the app's <package>.wxapi.WXEntryActivity with the result, which that screen hands back to
// IWXAPI.handleIntent, and handleIntent passes to its IWXAPIEventHandler.onResp.
//
// Settings (plain static fields a run or test sets; each starts from the System property named):
//   wxAppInstalled  stubs.wx.installed  "true": WeChat is installed. Default: not installed.
//   respErrCode     stubs.wx.errcode    the errCode WeChat answers a share with (BaseResp.ErrCode:
//                                       0 ok, -2 cancelled by the user, -4 denied). Default 0.
// lastReq holds the last request WeChat took, for a run to see what was shared.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class WXAPIFactory {
	public static boolean wxAppInstalled = Boolean.getBoolean("stubs.wx.installed");
	public static int respErrCode = Integer.getInteger("stubs.wx.errcode", BaseResp.ErrCode.ERR_OK);
	public static volatile BaseReq lastReq;

	private static final String EXTRA_ERR_CODE = "stubs.wx.resp.errCode";
	private static final String EXTRA_TRANSACTION = "stubs.wx.resp.transaction";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WXApi(context);
	}

	private static class WXApi implements IWXAPI {
		private final Context context;

		WXApi(Context context) {
			this.context = context;
		}

		/** Registration needs WeChat on the device. */
		@Override
		public boolean registerApp(String appId) {
			return wxAppInstalled;
		}

		@Override
		public boolean isWXAppInstalled() {
			return wxAppInstalled;
		}

		/**
		 * WeChat takes the request and, once the user is done, starts WXEntryActivity with the
		 * result; the answer is posted to the main thread, after the caller's own click handling.
		 */
		@Override
		public boolean sendReq(BaseReq req) {
			if (!wxAppInstalled || req == null) {
				return false;
			}
			lastReq = req;
			final Intent intent = new Intent();
			intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
			intent.putExtra(EXTRA_ERR_CODE, respErrCode);
			intent.putExtra(EXTRA_TRANSACTION, req.transaction);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					context.startActivity(intent);
				}
			});
			return true;
		}

		/** Returns false for an intent that does not come from WeChat. */
		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
				return false;
			}
			SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
			resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
			handler.onResp(resp);
			return true;
		}
	}
}
