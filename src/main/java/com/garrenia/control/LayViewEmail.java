/*
 * Shows mail pages in a web view with refresh, back and forward buttons, and an error layout that
 * covers load failures. loadEmail starts a worker thread running LoadEmail, which shows a loading
 * dialog as it is built, verifies a key off the main thread, then posts the result through the
 * handler to onPostExecute. On success onPostExecute hides the error layout and loads the address
 * built by getUrl. The lockLoad flag lets only one load run at a time. The WebViewClient closes
 * the dialog when a page finishes, restarts loadEmail when a page URL starts with the login-page
 * prefix, and enables the back and forward buttons from the page history.
 */
package com.garrenia.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import com.garrenia.activity.R;

import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.tool.ConfigInfo;
import com.garrenia.tool.GarreNiaNetwork;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.JsonAnaly;
import com.garrenia.tool.ToolClass;

import java.security.NoSuchAlgorithmException;

/**
 * 邮箱layout
 */
public class LayViewEmail extends LinearLayout{

	public EcWebView emailWebView;//邮箱web
	LinearLayout layNone;//无错误时不显示的布局
	CustLoadDialog custLoadDialog;
	Button btnRefresh;//刷新按钮
	Button btnPre;//上一页
	Button btnNext;//下一页
	/**
	 * noCallBack and reForword work together: the first page that has back history is only
	 * recorded in reForword, and later pages with a different URL enable the back button.
	 */
	boolean noCallBack = false;
	String reForword = "";
	Context context;
	View view;
	public LayViewEmail instance;
	/**
	 * True means no load is running; loadEmail clears it and onPostExecute sets it again, so
	 * refresh or login redirects during a verification are ignored.
	 */
	boolean lockLoad = true;
	/**
	 * Created on the constructing UI thread, so runnables posted from the worker thread run there
	 * and can touch views.
	 */
	Handler handler = new Handler();
	
	public LayViewEmail(Context context) {
		super(context);
		this.context = context;
		instance = this;
		// The context must be an Activity, or this cast throws ClassCastException.
		view = ((Activity)context).getLayoutInflater().inflate(R.layout.lay_view_email, null);
		addView(view, new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		initView(view);
	}
	
	/**
	 * 初始化控件
	 * @param view
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initView(View view){
		layNone = (LinearLayout) view.findViewById(R.id.lay_error);
		btnRefresh = (Button)view.findViewById(R.id.btn_refresh);
		btnRefresh.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Refresh only acts when the network is up; a login-page URL is treated as an
				// expired session and goes through loadEmail to verify again instead of being
				// reloaded.
				if(emailWebView != null && GarreNiaNetwork.isNetworkAvailable(context)){//如果有网络则刷新页面
					String url = emailWebView.getUrl();
					if(url != null){
						// indexOf returning 0 means the trimmed URL starts with the prefix.
						if (url.trim().indexOf("http://m.exmail.qq.com/cgi-bin/loginpage") == 0) {
							loadEmail();
						}else{
							emailWebView.loadUrl(url.toString());//刷新页面
						}
					}
				}
			}
		});
		
		btnPre = (Button)view.findViewById(R.id.btn_pre);
		btnPre.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(emailWebView != null && emailWebView.canGoBack()){
					emailWebView.goBack();
				}
			}
		});
		
		btnNext = (Button)view.findViewById(R.id.btn_next);
		btnNext.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(emailWebView != null && emailWebView.canGoForward()){
					emailWebView.goForward();
				}
			}
		});
		
		layNone = (LinearLayout)view.findViewById(R.id.lay_error);
		emailWebView = (EcWebView)view.findViewById(R.id.ec_view_email);//获取控件
		emailWebView.setVerticalScrollbarOverlay(true);//有滚动条
		//添加状态监听
		emailWebView.getSettings().setJavaScriptEnabled(true);
		emailWebView.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onPageFinished(WebView view, String url) {
				// Set to null after dismissing, so a later page finish or onPostExecute's failure
				// branch does not dismiss it again.
				if(custLoadDialog != null){
					custLoadDialog.dismiss();
					custLoadDialog = null;
				}
			    
				if (url.trim().indexOf("http://m.exmail.qq.com/cgi-bin/loginpage") == 0) {//如果session过期,则重新获取session
					loadEmail();
				}
				// Example: the first finished page U with history is stored and the back button is
				// left as it is; a later page V other than U enables it; returning to U disables
				// it.
				if (view.canGoBack() && !reForword.equals(url)) {//页面控制,如果能后退,且不是相同请求
					if (!noCallBack) {//如果初次加载
						Log.i(ConfigInfo.GARRENIA_LOGTAG,"加载页面完成"
								+ url.toString());
						noCallBack = true;
						reForword = url;
					}else{//如果不是初次加载,则上一页按钮可用
						btnPre.setEnabled(true);
					}
				}else{
					btnPre.setEnabled(false);//上一页按钮不可以用
				}
				if (view.canGoForward()) {
					btnNext.setEnabled(true);
				}else{
					btnNext.setEnabled(false);
				}
			}
			
			@SuppressWarnings("deprecation")
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// The error layout stays visible until a successful onPostExecute hides it.
				view.stopLoading(); 
				view.clearView();
				layNone.setVisibility(View.VISIBLE);//显示错误页面
			}
			
			// Returning true stops the web view from loading by itself; this method loads the URL,
			// possibly changed, or restarts the login.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
					 String url) {
				// For example "...&from=ec" becomes "...&from=ec#today".
				if (url.endsWith("from=ec")) {//以from=ec结尾时追加#today
					url += "#today";
				}
				if (url.trim().indexOf("http://m.exmail.qq.com/cgi-bin/loginpage") == 0) {//如果session过期,则重新获取session
					loadEmail();
				}else{
					view.loadUrl(url.toString());
				}
				return true;
			}
		});
		loadEmail();//加载邮件
	}
	
	/**
	 * 获取E办公邮件地址
	 * @return
	 */
	public String getUrl(){
		// The key stays empty if MD5 is not available.
		String key = "";
		try {
			key = ToolClass.getMD5(GarreNiaSharedPreferences.getSharedPreferencesValueToString("loginPwd", context, ""));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Account comes from the stored loginName and key is the MD5 of the stored loginPwd; both
		// stored values default to empty.
		StringBuilder sb = new StringBuilder("http://im.service.example/service/im?");
		//往sb中添加字符串
		sb.append("account=").append(GarreNiaSharedPreferences.getSharedPreferencesValueToString("loginName", context, ""));
		sb.append("&key=").append(key);
		sb.append("&handle=bizmaillogin&f=xhtml");
		return sb.toString();
	}
	
	/**
	 * 加载邮件
	 */
	protected void loadEmail() {
		if (lockLoad){
			lockLoad = false;
			LoadEmail loadEmail = new LoadEmail();
			new Thread(loadEmail).start();
		}
	}
	
	/**
	 * 异步加载邮件
	 *
	 */
	 class LoadEmail implements Runnable{
		
		/**
		 * Runs on the caller's thread before the worker starts; the dialog closes in
		 * onPageFinished, or in onPostExecute when verification fails.
		 */
		public LoadEmail() {
			custLoadDialog = ToolClass.getDialog(context, "加载中");
			custLoadDialog.show();
		}
		
		/**
		 * Runs on the UI thread through the handler; on success the dialog stays open until the
		 * page finishes.
		 */
		protected void onPostExecute(final Boolean result) {
			if (result) {
				if (layNone.getVisibility() == VISIBLE) {//有错误则隐藏
					layNone.setVisibility(View.GONE);
				}
				String url = getUrl();
				emailWebView.loadUrl(url);//刷新页面
			}else if(custLoadDialog != null){
				custLoadDialog.dismiss();
				custLoadDialog = null;
			}
			// Unlocks whatever the result was, so the next loadEmail call can start.
			lockLoad = true;
		}

		@Override
		public void run() {
			// verfiyKey runs on the worker thread; only its result crosses back to the UI thread.
			final Boolean result = JsonAnaly.verfiyKey();//验证key
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					onPostExecute(result);
				}
			});
		}

	}

}
