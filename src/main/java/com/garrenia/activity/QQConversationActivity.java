package com.garrenia.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.control.EcWebView;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.HttpCommcation;
import com.garrenia.tool.JsonAnaly;
import com.garrenia.tool.ToolClass;

/**
 * Opens the page for the "url" extra in the web view, but only after the key check in
 * LoadingUrlAsync succeeds.
 */
public class QQConversationActivity extends BaseActivity {
	EcWebView webView;
	public String url;
	CustLoadDialog dialog;
	public static QQConversationActivity instance;
	LinearLayout layNone;
	TextView tabReturn;// 返回按钮
	
	private void init() {
		tabReturn = (TextView) findViewById(R.id.tab_return);
		webView = (EcWebView) findViewById(R.id.webView);
		layNone = (LinearLayout) findViewById(R.id.layNone);
		instance = this;
		dialog = ToolClass.getDialog(this, "加载中...");
		tabReturn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Rapid double taps are ignored, so one burst can't go back twice or finish twice.
				if (!CommonUtils.isFastDoubleClick()) {
					// Back steps through the web view's history first and closes the screen only
					// when none is left.
					if (webView != null && webView.canGoBack()) {
						webView.goBack();
					}else {
						finish();
						BaseActivity.exitAnim(QQConversationActivity.this);
					}
				}
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qq_conversation);
		init();
		url = getIntent().getStringExtra("url");
		webView.getSettings().setJavaScriptEnabled(true);
		if (url != null && !url.equals("")) {
			webView.setWebViewClient(new WebViewClient() {
				public void onPageFinished(WebView view, String url) {
					// Nulling the dialog after dismissing means onPageFinished and onReceivedError
					// together close it at most once.
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
						dialog = null;
					}
				}

				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
						dialog = null;
					}
				}

				// Returning true after loadUrl keeps every followed link inside this web view.
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
			});
			new LoadingUrlAsync(url).execute();
		}else {
			layNone.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 验证KEY，并获取地址。
	 *
	 */
	class LoadingUrlAsync extends AsyncTask<Void, Void, Boolean>{
		String url;
		public LoadingUrlAsync(String url) {
			this.url = url;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return JsonAnaly.verfiyKey();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// If key verification fails, no page is loaded.
			if (result) {
				if (webView != null) {
					Log.e("HttpCommcation.getQQChatlog(url)", ""+ HttpCommcation.getQQChatlog(url));
				}
				// Loads the address built by getQQChatlog from the extra, not the raw extra.
				webView.loadUrl(HttpCommcation.getQQChatlog(url));
			}
			super.onPostExecute(result);
		}

	} 
}
