/*
 * Hosts the registration site in a web view. It loads the register URL, adding the device's line
 * number when the telephony service gives one, and exposes an InJavaScriptLocalObj bridge named
 * systemApp so page scripts can close the screen or open dialogs. Links to the same host load in
 * place and post a handler message that switches the head title between registration and the user
 * agreement. Links to other hosts go to an outside app. The head button, the back key and the
 * bridge all close through finish, which clears the static instance.
 */
package com.garrenia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.control.EcWebView;
import com.garrenia.iface.IMessage;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.ConfigInfo;

@SuppressLint("HandlerLeak")
public class RegisterActivity extends Activity implements IMessage{

	/**
	 * Used by InJavaScriptLocalObj as the host for its dialogs; cleared in finish rather than in
	 * onDestroy.
	 */
	public static RegisterActivity instance;
	EcWebView ecWebView;
	TextView headTitle;
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register_web);
		GarreNiaApp.currentPage=RegisterActivity.this;
		findViewById(R.id.headButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick()) {
					finish();
					BaseActivity.exitAnimFromBottom(RegisterActivity.this);
				}
			}
		});
		instance=this;
		headTitle=(TextView)findViewById(R.id.headTitle);
		headTitle.setText(getResources().getString(R.string.register));
		findViewById(R.id.HurryFeedBack).setVisibility(View.GONE);
		ecWebView=(EcWebView)findViewById(R.id.registerWeb);
		ecWebView.setScrollBarStyle(EcWebView.SCROLLBARS_INSIDE_OVERLAY);
		// Page scripts reach the bridge under this name, e.g. systemApp.webMsg(1, "") closes the
		// screen.
		ecWebView.addJavascriptInterface(new InJavaScriptLocalObj(RegisterActivity.this), "systemApp");
		WebSettings websettings=ecWebView.getSettings();
		websettings.setJavaScriptEnabled(true);
		websettings.setJavaScriptCanOpenWindowsAutomatically(true);
		websettings.setLoadsImagesAutomatically(true);
		websettings.setAllowFileAccess(true);
		websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		ecWebView.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// a page off the registration server opens in the browser, without the systemApp bridge
				if (!Uri.parse(USERAGREEMENT).getHost().equals(Uri.parse(url).getHost())) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
					}
					// True is returned even when no app can open the link, so the web view never
					// loads the outside page itself.
					return true;
				}
				// 52: update the head title for the page being loaded
				if (url.equals(USERAGREEMENT)) {
					handler.sendMessage(handler.obtainMessage(52, TYPE_Agreement));
				}else{
					handler.sendMessage(handler.obtainMessage(52, TYPE_Register));
				}
				// Both branches post the title message before loading starts, and returning true
				// keeps WebView from loading the URL a second time.
				view.loadUrl(url);
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
			}
		});
		ecWebView.setWebChromeClient(new MyWebChromeClient(this));
		ecWebView.loadUrl(getInfo());
	}
	/**
	 * Field initialisers run before onCreate, so USERAGREEMENT is already set when the
	 * WebViewClient reads it.
	 */
	final String USERAGREEMENT=ConfigInfo.GARRENIA_WEB + "/mobile/user/agreement";
	private final int TYPE_Register=1;
	private final int TYPE_Agreement=2;
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what==52) {
				// Only Integer payloads change the title; any value other than TYPE_Agreement
				// shows the register title.
				if (msg.obj instanceof Integer) {
					int temp=(Integer)msg.obj;
					if (temp==TYPE_Agreement) {
						headTitle.setText("用户协议");
					}else {
						headTitle.setText("账号注册");
					}
				}
			}
		}
	};
	private String getInfo(){
		// With line number 12345 the result is GARRENIA_WEB +
		// "/mobile/user/register/?mobile=12345"; with a null or empty number it stays the bare
		// register path.
		StringBuilder stringBuilder=new StringBuilder(ConfigInfo.GARRENIA_WEB+ "/mobile/user/register");
		TelephonyManager tm=(TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		String tel=tm.getLine1Number();
		if (tel!=null&&!tel.equals("")) {
			stringBuilder.append("/?mobile=").append(tel);	
		}
		return stringBuilder.toString();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isDeal=false;
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			// Back sets result code 35 before closing, while the head button closes without
			// setting a result.
			setResult(35);
			finish();
			BaseActivity.exitAnimFromBottom(this);
			isDeal=true;
		}else {
			isDeal=super.onKeyDown(keyCode, event);
		}
		return isDeal;
	}
	@Override
	public void sendMessage(Object obj, int id) {
		
	}
	@Override
	public void finish() {
		// Cleared as soon as the screen starts closing, before onDestroy runs.
		instance=null;
		super.finish();
	}
	@Override
	public void onExists() {
			
	}
}
