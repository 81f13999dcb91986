/*
 * Shows one broadcast's full content in a WebView. onCreate reads the broadcast id from the
 * launching intent, binds the views and back button, then getData checks the broadcast on a worker
 * thread. If the check returns 101 the screen closes with a toast; otherwise the handler loads the
 * detail URL on the UI thread.
 */
package com.garrenia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;
import com.garrenia.tool.HttpCommcation;
import com.garrenia.tool.JsonAnaly;

/**
 * 广播正文界面
 *
 */
public class BroadcastMessageDetailActivity extends BaseActivity {
	WebView detail;
	private TextView back;
	Handler handler;
	int mid;

	private void addListener() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BroadcastMessageDetailActivity.this.finish();
				exitAnim(BroadcastMessageDetailActivity.this);
			}
		});
	}

	/**
	 * The lookup runs off the main thread, and its results go back through handler because views
	 * may only be touched on the UI thread.
	 */
	private void getData() {
		new Thread() {
			public void run() {
				// 101 表示该广播已被删除
				if (JsonAnaly.getBroadcastDetail(mid) == 101) {
					handler.post(new Runnable() {
						public void run() {
							BroadcastMessageDetailActivity.this.finish();
							exitAnim(BroadcastMessageDetailActivity.this);
							Toast.makeText(getApplicationContext(), "该广播已被删除",
									Toast.LENGTH_SHORT).show();
						}
					});
					// Returning here keeps a deleted broadcast from also loading its URL.
					return;
				}
				handler.post(new Runnable() {
					public void run() {
						detail.loadUrl(HttpCommcation
								.getBroadcastDetail(mid));
					}
				});

			};
		}.start();
	}

	private void initView() {
		detail = (WebView) super.findViewById(R.id.detail);// 消息详细内容界面
		back = (TextView) super.findViewById(R.id.back);// 返回按钮
		detail.setWebViewClient(new WebViewClient() {
			// Loading the URL here and returning true keeps clicked links inside this WebView.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 链接在当前浏览框内打开
				view.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.broadcast_message_detail);
		// If the intent has no "mid" extra, mid is 0 and is passed on unchanged.
		mid = getIntent().getIntExtra("mid", 0);
		// The handler is created on the main thread before getData starts, so the worker's posts
		// run on the UI thread.
		handler = new Handler();
		initView();
		addListener();
		getData();

	}

}
