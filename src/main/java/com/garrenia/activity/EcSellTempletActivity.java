/*
 * Shows a web plan template in a WebView and lets the page's script call back into the app through
 * an object named "systemApp". The page URL is built from the intent's crmid, the app's uid and
 * the app's key, and it is loaded only when the intent's type extra is 0. Calls from the page
 * arrive on a non-UI thread and are posted through the shared handler, where they open dialogs or
 * close the screen. A spinner image animates from page start until a second after page finish. The
 * static instance is non-null only between onCreate and finish.
 */
package com.garrenia.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.garrenia.R;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.control.LayViewSellPlan;
import com.garrenia.dialog.DoneDialog;
import com.garrenia.tool.ConfigInfo;
import com.garrenia.tool.Regular;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class EcSellTempletActivity extends BaseActivity {

	/**
	 * Assigned in onCreate and set back to null in finish.
	 */
	public static EcSellTempletActivity instance;

	/**
	 * Set by onReceivedError and never reset; onKeyDown reads it.
	 */
	boolean erroeFlag = false;
	/**
	 * Without extras, type is 3 and crmid is -1, so no page loads unless type 0 is passed.
	 */
	private int crmid, type;
	WebView createWV;
	private ImageView loadingProgressbar;
	AnimationDrawable animationDrawable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ecsell_templet_layout);
		GarreNiaApp.currentPage = this;
		instance = this;
		initView();
	}

	/**
	 * handleMessage is empty; the handler only runs posted Runnables on the main thread, which the
	 * bridge callbacks and error callback need before touching views.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
		}
	};

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void initView() {
		// The ImageView's drawable must be an AnimationDrawable, or this cast throws.
		loadingProgressbar = (ImageView) findViewById(R.id.loding_progressbar);
		animationDrawable = (AnimationDrawable) loadingProgressbar
				.getDrawable();
		createWV = (WebView) findViewById(R.id.ecsell_templet_web);
		WebSettings websetting = createWV.getSettings();
		// 设置是否支持JavaScript脚本
		websetting.setJavaScriptEnabled(true);
		// 允许JavaScript自动打开窗口
		websetting.setJavaScriptCanOpenWindowsAutomatically(true);
		// 第一个参数为本地方法对象，第二个参数为JavaScript中使用的对象名
		createWV.addJavascriptInterface(new InJavaScriptLocalObj(this),
				"systemApp");
		// 设置是否自适应屏幕，两者合用
		websetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 自适应屏幕
		websetting.setUseWideViewPort(true); // 屏幕模式(适合大屏幕)
		websetting.setLoadWithOverviewMode(true); // 全屏模式(根据网页自体信息自适应)
		// 不使用缓存
		websetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		createWV.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The spinner stays up for 1000 ms after the page finishes.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						stopProgressAnimation();
					}
				}, 1000);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				playProgressAnimation();
				super.onPageStarted(view, url, favicon);
			}

			// A load error sets the flag, but the failure dialog appears only while
			// CreatePlanActivity.instance is non-null; its button closes this screen.
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				erroeFlag = true;
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (CreatePlanActivity.instance != null) {
							new WebDownLoadDialog(EcSellTempletActivity.this)
									.Show(EcSellTempletActivity.this, "",
											"加载失败", "返回");

						}
					}
				});

			}

			@Override
			public void onReceivedHttpAuthRequest(WebView view,
					HttpAuthHandler handler, String host, String realm) {
				super.onReceivedHttpAuthRequest(view, handler, host, realm);
			}

			@Override
			public void onReceivedSslError(WebView view,
					final SslErrorHandler handler, SslError error) {
				// Every SSL error cancels the load instead of proceeding.
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Each navigation is loaded in this same WebView, and returning true stops the
				// default handling.
				view.loadUrl(url);
				return true;
			}

		});
		createWV.setWebChromeClient(new WebChromeClient());
		type = getIntent().getIntExtra("type", 3);
		crmid = getIntent().getIntExtra("crmid", -1);
		if (type == 0) {
			createWV.loadUrl(loadWebTempateView(crmid));
		}
	}

	private String loadWebTempateView(int crmid) {
		// The result looks like GARRENIA_WEB + "/mobile/plan/plantep/?crmid=5&uid=…&key=…&" and
		// always ends with an ampersand. Without the extra, crmid is -1.
		StringBuilder str_center = new StringBuilder(ConfigInfo.GARRENIA_WEB);
		str_center.append("/mobile/plan/plantep/?");
		str_center.append("crmid=").append(crmid).append("&");
		str_center.append("uid=").append(GarreNiaApp.getMyUID()).append("&");
		str_center.append("key=").append(GarreNiaApp.myKey).append("&");
		return str_center.toString();
	}

	/**
	 * 定义JavaScript方法接口（本地对象）
	 * 
	 */
	static class InJavaScriptLocalObj {
		final EcSellTempletActivity activity;

		InJavaScriptLocalObj(EcSellTempletActivity activity) {
			this.activity = activity;
		}

		/**
		 * Expects JSON such as {"ret":2,"msg":"Saved"}. getString turns 2 into "2", which must
		 * pass the Regular.regInt check. A ret of 2 opens SuccessDialog and any other checked
		 * value opens MsgDialog. A missing key throws JSONException, which is only printed, so no
		 * dialog appears.
		 */
		@JavascriptInterface
		// 提示消息方法
		public void setTipsMsg(final String msg) {
			Log.i("info", msg.toString());
			activity.handler.post(new Runnable() {

				@Override
				public void run() {
					if (msg != null) {
						try {
							JSONObject jsonObject = new JSONObject(msg);
							String ret = jsonObject.getString("ret");
							if (Regular.exeRegular(Regular.regInt, ret)) {
								String msgStr = jsonObject.getString("msg");
								if (Integer.parseInt(ret) == 2) {// 成功
									new SuccessDialog(activity).Show(activity,
											"", msgStr, "确定");
								} else {
									new MsgDialog(activity).Show(activity, "",
											msgStr, "确定");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}
			});

		}

		// 返回方法
		@JavascriptInterface
		public void wantBack() {
			// Runs finish and the exit animation on the main thread, since the page calls this off
			// the UI thread.
			activity.handler.post(new Runnable() {

				@Override
				public void run() {
					activity.finish();
					exitAnim(activity);
				}
			});
		}
	}

	/**
	 * Shown when the page reports ret 2; its OK button closes the screen and refreshes
	 * LayViewSellPlan.
	 */
	static class SuccessDialog extends DoneDialog {
		final EcSellTempletActivity activity;

		SuccessDialog(EcSellTempletActivity activity) {
			this.activity = activity;
		}

		@Override
		public void btnOkClick() {
			// The reload is queued on the WebView for 1000 ms later, after finish below has run,
			// and it is skipped if LayViewSellPlan.instance is null by then.
			activity.createWV.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (LayViewSellPlan.instance != null) {
						LayViewSellPlan.instance.L_getChangeDate = false;
						LayViewSellPlan.instance.loadData();
					}
				}
			}, 1000);
			activity.finish();
			exitAnim(activity);
		}

	}

	static class MsgDialog extends DoneDialog {
		final EcSellTempletActivity activity;

		MsgDialog(EcSellTempletActivity activity) {
			this.activity = activity;
		}

		/**
		 * Empty, so OK leaves the activity open on the page.
		 */
		@Override
		public void btnOkClick() {

		}
	}

	/**
	 * Clears the static instance before the normal finish.
	 */
	public void finish() {
		if (instance != null) {
			instance = null;
		}
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed by returning true. In both branches the WebView steps back
		// through its history if it can, otherwise the screen closes with the exit animation. Only
		// when the spinner is hidden and no error has occurred is this wrapped in a try, where an
		// exception finishes without the animation.
		boolean _flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			_flag = true;
			if (loadingProgressbar.getVisibility() != View.VISIBLE
					&& !erroeFlag) {
				try {
					if (createWV != null && createWV.canGoBack()) {
						createWV.goBack(); // goBack()表示返回WebView的上一页面
					} else {
						finish();
						exitAnim(this);
					}
				} catch (Exception e) {
					finish();
				}
			} else {
				if (createWV != null && createWV.canGoBack()) {
					createWV.goBack(); // goBack()表示返回WebView的上一页面
				} else {
					finish();
					exitAnim(this);
				}
			}
			break;
		default:
			// Keys other than back get the default handling.
			_flag = super.onKeyDown(keyCode, event);
			break;
		}
		return _flag;
	}

	/** 开启进度条动画 */
	public void playProgressAnimation() {
		loadingProgressbar.setVisibility(View.VISIBLE);
		// Visibility changes at once, but start is queued on the view's message queue rather than
		// called directly.
		loadingProgressbar.post(new Runnable() {

			@Override
			public void run() {
				animationDrawable.start();
			}
		});
	}

	/** 停止加载进度条动画 */
	public void stopProgressAnimation() {
		loadingProgressbar.setVisibility(View.GONE);
		// The view hides at once, and the animation is stopped through the view's queue.
		loadingProgressbar.post(new Runnable() {

			@Override
			public void run() {
				animationDrawable.stop();
			}
		});
	}

	/**
	 * Failure dialog from onReceivedError; OK closes this screen.
	 */
	static class WebDownLoadDialog extends DoneDialog {
		final EcSellTempletActivity activity;

		WebDownLoadDialog(EcSellTempletActivity activity) {
			this.activity = activity;
		}

		@Override
		public void btnOkClick() {
			activity.finish();
			exitAnim(activity);

		}

	}
}
