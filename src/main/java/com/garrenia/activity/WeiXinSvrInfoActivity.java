/*
 * Shows a web page, loaded from the address returned by HttpCommcation.getWeiXinInfo, in a
 * JavaScript-enabled WebView, with header buttons that call the page's wantEdit and wantSave
 * functions. The page reports a finished save back through the "systemApp" bridge, which swaps the
 * save button back to the edit button on the UI thread. Page alerts are routed to a
 * DialogSaveMoreInfo holding the JsResult. A loading animation starts after loadUrl is issued and
 * is hidden one second after a page finishes, and back navigation walks the WebView history before
 * closing the activity.
 */
package com.garrenia.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.control.EcWebView;
import com.garrenia.dialog.DialogSaveMoreInfo;
import com.garrenia.iface.IMessage;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.HttpCommcation;
import com.garrenia.tool.Regular;

/**
 * 
 * 微信服务号
 * 
 */
public class WeiXinSvrInfoActivity extends BaseActivity 
implements IMessage{
	TextView txtHeadTitle;
	EcWebView ecWebView;
	/**
	 * Created with the activity on the UI thread; used to delay hiding the loading animation and
	 * to move bridge callbacks onto the UI thread.
	 */
	Handler handler = new Handler();
	public ImageView loadingImageView;//加载图片的动画
	AnimationDrawable animationDrawable;
	/**
	 * Edit and save buttons swap visibility: clicking edit shows save and hides edit, and a
	 * successful save reverses it.
	 */
	TextView ivRefactor, txtSave;

	@SuppressLint("SetJavaScriptEnabled") 
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weixin_svr_info_activity);

		// Static app-wide reference to the page now in front.
		GarreNiaApp.currentPage = this;

		txtHeadTitle = (TextView) findViewById(R.id.txt_title);
		txtHeadTitle.setText("销售顾问资料");
		loadingImageView = (ImageView) findViewById(R.id.chat_msglist_loading);
		ecWebView = (EcWebView)findViewById(R.id.mine_activity_webview);			
		ecWebView.getSettings().setJavaScriptEnabled(true);
		ecWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Page script reaches InJavaScriptLocalObj as window.systemApp and can call its setSucceed
		// method.
		this.ecWebView.addJavascriptInterface(new InJavaScriptLocalObj(this), "systemApp");
		ecWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		ivRefactor = (TextView) findViewById(R.id.txt_refactor);
		ivRefactor.setOnClickListener(new RefactorBtnOnClickListener(this));
		txtSave = (TextView) findViewById(R.id.txt_save);
		txtSave.setOnClickListener(new SaveBtnOnClickListener(this));

		// tab_return comes from BaseActivity and may be absent from this layout, hence the null
		// check.
		if (tab_return != null) {
			tab_return.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!CommonUtils.isFastDoubleClick()) {
						if (ecWebView != null && ecWebView.canGoBack()) {
							ecWebView.goBack();
						} else {
							finish();
							exitAnim(WeiXinSvrInfoActivity.this);
						}
					}
				}
			});
		}

		ecWebView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageFinished(final WebView view, final String url)
			{
				super.onPageFinished(view, url);
				// onPageFinished fires for every finished navigation, so the edit button is shown
				// again after each page load.
				ivRefactor.setVisibility(View.VISIBLE);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						stopPlayLoadDialog();
					}
				}, 1000);
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) 
			{ 
				// Only URLs matching Regular.regURL are loaded in this WebView; returning true for
				// all others means they are dropped, not handed to another app.
				boolean iPhone=Regular.exeRegular(Regular.regURL, url);
				if(iPhone)
				{
					view.loadUrl(url); 							
				} 
				return   true; 				   
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

			}
		});
		ecWebView.setWebChromeClient(new MyWebChromeClient(this));
		ecWebView.loadUrl(HttpCommcation.getWeiXinInfo());
		// loadUrl only starts the load, so this runs before onPageFinished can call
		// stopPlayLoadDialog.
		this.startPlayLoadDialog();    
	}
	
	static class MyWebChromeClient extends WebChromeClient{
		final WeiXinSvrInfoActivity activity;

		MyWebChromeClient(WeiXinSvrInfoActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			new DialogSaveMoreInfo(activity, message, result);
			return true;
		}
	}

	static class RefactorBtnOnClickListener implements OnClickListener {
		final WeiXinSvrInfoActivity activity;

		RefactorBtnOnClickListener(WeiXinSvrInfoActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			if (!CommonUtils.isFastDoubleClick() && activity.ecWebView != null) {
				activity.ecWebView.loadUrl("javascript:wantEdit()");
				// Only the first click swaps buttons; later clicks while save is visible just call
				// wantEdit again.
				if (activity.txtSave.getVisibility() == View.GONE) {
					activity.txtSave.setVisibility(View.VISIBLE);
					activity.ivRefactor.setVisibility(View.GONE);
				}
			}
		}
	}

	static class SaveBtnOnClickListener implements OnClickListener {

		final WeiXinSvrInfoActivity activity;

		SaveBtnOnClickListener(WeiXinSvrInfoActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Buttons are not swapped here; that waits for the page to call setSucceed.
			activity.ecWebView.loadUrl("javascript:wantSave()");
		}
	}

	static final class InJavaScriptLocalObj {

		final WeiXinSvrInfoActivity activity;

		InJavaScriptLocalObj(WeiXinSvrInfoActivity activity) {
			this.activity = activity;
		}

		@JavascriptInterface
		public final void setSucceed() {
			activity.handler.post(new Runnable() {
				@Override
				public void run() {
					if (activity.ivRefactor.getVisibility() == View.GONE) {
						activity.txtSave.setVisibility(View.GONE);
						activity.ivRefactor.setVisibility(View.VISIBLE);
					}
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		switch (keyCode) {
		// Same rule as the header back button, but without the double-click guard.
		case KeyEvent.KEYCODE_BACK:
			if (ecWebView != null && ecWebView.canGoBack()) {
				ecWebView.goBack();
			} else {
				finish();
				exitAnim(this);
			}
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * 显示消息 加载框
	 */
	public void startPlayLoadDialog() {
		// Nothing is done if the animation is already running. The image's drawable must be an
		// AnimationDrawable or the cast fails.
		if (animationDrawable!=null && animationDrawable.isRunning()) {
		}else {
			loadingImageView.setVisibility(View.VISIBLE);// 显示动画
			animationDrawable = (AnimationDrawable) loadingImageView.getDrawable();
			animationDrawable.start();
		}
	}

	/**
	 * 隐藏消息 加载框
	 */
	public void stopPlayLoadDialog() {
		// Clearing animationDrawable makes repeat calls harmless and lets startPlayLoadDialog
		// start a fresh animation.
		if (animationDrawable!=null) {
			loadingImageView.setVisibility(View.GONE);// 隐藏动画
			animationDrawable.stop();
			animationDrawable=null;
		}
	}
}
