/*
 * Shows the details page of one CRM record, chosen by the "crmid" intent extra, in an EcWebView
 * with JavaScript enabled, so the page and the native buttons can drive each other. The edit
 * button calls the page's wantEdit() and swaps itself for the save button, which calls wantSave().
 * The page answers through the systemApp bridge's setSucceed(), which swaps the buttons back and
 * sets result code 35. JavaScript alerts go to DialogSaveMoreInfo, and a loading animation covers
 * the page from loadUrl until one second after it finishes.
 */
package com.garrenia.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.control.ControlBase;
import com.garrenia.control.EcWebView;
import com.garrenia.control.LayViewContacts;
import com.garrenia.dialog.DialogSaveMoreInfo;
import com.garrenia.iface.IMessage;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.ConfigInfo;
import com.garrenia.tool.Regular;

public class MoreInfoActivity extends BaseActivity implements
IMessage {
	EcWebView ecWebView;
	public ImageView loadingImageView;
	AnimationDrawable animationDrawable;
	TextView ivRefactor;// 编辑
	TextView txtSave;// 保存
	int crmid = 0;
	/**
	 * Built during field setup, so it posts to the main thread; bridge calls and the delayed
	 * animation stop use it to reach that thread.
	 */
	Handler handler = new Handler();

	/**
	 * Builds the details URL. For example, crmid 12 gives GARRENIA_WEB +
	 * "/mobile/crm/info/?crmid=12&uid=<uid>&key=<key>".
	 */
	private String getInfo(int crmId) {
		StringBuilder params = new StringBuilder();
		params.append(ConfigInfo.GARRENIA_WEB+"/mobile/crm/info/?");
		params.append("crmid=" + String.valueOf(crmId));
		params.append("&uid=" + GarreNiaApp.getMyUID());
		params.append("&key=" + GarreNiaApp.myKey);
		// 日志中不输出key
		Log.i(ConfigInfo.GARRENIA_LOGTAG, "更多详情==" + params.substring(0, params.lastIndexOf("&key=")));
		return params.toString();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_info);
		GarreNiaApp.currentPage = this;
		loadingImageView = (ImageView) findViewById(R.id.loadingImageView);
		ecWebView = (EcWebView) findViewById(R.id.ecWebView);
		ecWebView.getSettings().setJavaScriptEnabled(true);// 支持javascript
		ecWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// 把InJavaScriptLocalObj的一个实例添加到js的全局对象window中的属性systemApp中
		ecWebView.addJavascriptInterface(new InJavaScriptLocalObj(this), "systemApp");
		
        // Fits the page to the screen width in a single column.
        WebSettings webSettings = ecWebView.getSettings(); 
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Falls back to 0 when the intent carries no crmid extra.
		crmid = this.getIntent().getIntExtra("crmid", 0);
		ivRefactor = (TextView) findViewById(R.id.ivRefactor);
		ivRefactor.setOnClickListener(new RefactorBtnOnClickListener(this));
		txtSave = (TextView) findViewById(R.id.txtSave);
		txtSave.setOnClickListener(new SaveBtnOnClickListener(this));
		// tab_return comes from BaseActivity and may be null. When it exists, tapping it closes
		// the screen with the exit animation, like the back key.
		if (tab_return != null) {// 返回键
			tab_return.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (CommonUtils.isFastDoubleClick()) {
						return;
					}
					MoreInfoActivity.this.finish();
					exitAnim(MoreInfoActivity.this);
				}
			});
		}
		ecWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The loading animation stops one second after the page reports it has finished,
				// not at once.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						stopPlayLoadDialog();
					}
				}, 1000);
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
					String url) {
				// Every link is taken over here. Addresses that pass Regular.regURL load in this
				// view and all others are dropped, because returning true stops the WebView from
				// loading anything itself.
				if (Regular.exeRegular(Regular.regURL, url)) {// 只加载符合URL规则的链接
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
			}
		});
		ecWebView.setWebChromeClient(new MyWebChromeClient(this));
		ecWebView.loadUrl(getInfo(crmid));
		// Started right after loadUrl, and stopped through the handler once onPageFinished fires.
		startPlayLoadDialog();
	}

	/** 设置返回键功能 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			exitAnim(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void startPlayLoadDialog() {
		// Does nothing while an animation is already running. The drawable is read back from
		// loadingImageView each time, so that view must hold an AnimationDrawable.
		if (animationDrawable == null || !animationDrawable.isRunning()) {
			loadingImageView.setVisibility(View.VISIBLE);
			animationDrawable = (AnimationDrawable) loadingImageView.getDrawable();
			animationDrawable.start();
		}
	}

	public void stopPlayLoadDialog() {
		if (animationDrawable != null) {
			loadingImageView.setVisibility(View.GONE);
			animationDrawable.stop();
			// Nulled so the next startPlayLoadDialog fetches and starts it afresh; a second stop
			// call does nothing.
			animationDrawable = null;
		}
	}

	// 定义JavaScript要调用的方法
	final static class InJavaScriptLocalObj {

		final MoreInfoActivity activity;

		@JavascriptInterface
		public final void setSucceed() {
			// Bridge methods run on a WebView background thread, so the view changes are posted to
			// the handler. They apply only while the edit button is hidden, that is, while the
			// page is in edit mode.
			activity.handler.post(new Runnable() {
				@Override
				public void run() {
					if (activity.ivRefactor.getVisibility() == View.GONE) {
						activity.txtSave.setVisibility(View.GONE);
						activity.ivRefactor.setVisibility(View.VISIBLE);
						activity.setResult(35);// 标记编辑详情成功
					}
				}
			});
		}

	    InJavaScriptLocalObj(MoreInfoActivity activity) {
			this.activity = activity;
		}
	}

	static class MyWebChromeClient extends WebChromeClient {

		final MoreInfoActivity activity;

		@Override
	    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
	    	// The contacts list, when present, is told to refresh for the current user before the
	    	// dialog opens.
	    	LayViewContacts lay = ControlBase.getViewContacts();
	    	if(lay!=null){
	    		lay.testListUpdateChanage(GarreNiaApp.getMyUID());
	    	}
	    	// The JsResult goes to the dialog, and returning true stops the WebView from showing
	    	// its own alert. The page's alert call waits until that result is confirmed or
	    	// cancelled.
	    	new DialogSaveMoreInfo(activity,message,result);
	      return true;
	   }

	    MyWebChromeClient(MoreInfoActivity activity) {
			super();
			this.activity = activity;
		}
	}

	static class RefactorBtnOnClickListener implements View.OnClickListener {

		final MoreInfoActivity activity;

		public void onClick(View view) {
			if (CommonUtils.isFastDoubleClick()) {
				return;
			}
			if (activity.ecWebView != null) {
				// Asks the page to enter edit mode, then shows the save button in place of the
				// edit button unless save is already visible.
				activity.ecWebView.loadUrl("javascript:wantEdit()");
				if (activity.txtSave.getVisibility() == View.GONE) {
					activity.txtSave.setVisibility(View.VISIBLE);
					activity.ivRefactor.setVisibility(View.GONE);
				}
			}
		}

		RefactorBtnOnClickListener(MoreInfoActivity activity) {
			this.activity = activity;
		}
	}

	static class SaveBtnOnClickListener implements View.OnClickListener {

		final MoreInfoActivity activity;

		public void onClick(View view) {
			// Only triggers the page's save; the buttons swap back when the page calls setSucceed.
			activity.ecWebView.loadUrl("javascript:wantSave()");
		}

		SaveBtnOnClickListener(MoreInfoActivity activity) {
			this.activity = activity;
		}
	}
}
