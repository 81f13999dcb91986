/*
 * Hosts the work-management web page inside a LinearLayout, and its context must be an Activity.
 * The constructor shows a loading dialog, and initView verifies a key on a background thread
 * before loading the page address. WebViewClient callbacks post message 1 or message 2 to the
 * handler, which shows or dismisses the dialog. A load error sets the error flag and shows a retry
 * label, and clicking that label reloads the last address. A finished page whose address contains
 * "/mobile/job/back" closes the hosting Activity.
 */
package com.garrenia.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.garrenia.R;
import com.garrenia.activity.BaseActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.ConstMenuIndex;
import com.garrenia.tool.HttpCommcation;
import com.garrenia.tool.JsonAnaly;
import com.garrenia.tool.ToolClass;

public class LayViewWorkManage extends LinearLayout{
	/**加载采集的访问地址**/
	String url = "";
	/**
	 * Read only by btnBack, and this class never assigns it, so it stays 0 and back takes the
	 * branch that can finish the Activity.
	 */
	int urlType = 0;//0 -- 工单管理
	/**是否加载出错*/
	boolean error = false;
	Context context;//上下文对象
	View view;//本页面所对应的view
	View lay_head;//加载失败标签父布局
	EcWebView webView;//用来显示页面的视图
	LinearLayout layNone;//加载失败的标签
	public CustLoadDialog loadProgressDialog;
	
	public LayViewWorkManage(Context context) {
		super(context);
		this.context = context;
		// Casting the context to Activity means a non-Activity context throws ClassCastException
		// here.
		view = ((Activity)context).getLayoutInflater().inflate(R.layout.lay_view_work_manage, null);
		lay_head = view.findViewById(R.id.lay_head);
		addView(view, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		// initView assigns layNone, so it must run before the click listener is attached below.
		initView(view);
		layNone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(!CommonUtils.isFastDoubleClick()){
					error = false;
					// Reloads the address saved by onPageFinished or by onPostExecute.
					webView.loadUrl(url);
				}
			}});
		loadProgressDialog = ToolClass.getDialog(context, "数据加载...");
		loadProgressDialog.show();
	}
	/** 初始化 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initView(View view) {
		layNone = (LinearLayout) view.findViewById(R.id.layNone);
		webView = (EcWebView) view.findViewById(R.id.webView);
		webView.setVerticalScrollbarOverlay(true);//滚动条
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			/**页面加载完成*/
			public void onPageFinished(WebView view, String url) {
				// indexOf must be greater than 0, so the marker counts only after the first
				// character, as in any full URL with a scheme.
				if(url.indexOf("/mobile/job/back")>0){
					((Activity)context).finish();
					BaseActivity.exitAnim(context);
				}else{
					handler.sendEmptyMessage(2);
					// The finished address is remembered so the retry label reloads the current
					// page and not the start page.
					LayViewWorkManage.this.url = url;
					if (!error) {
						layNone.setVisibility(View.GONE);
						lay_head.setVisibility(View.GONE);
					}
					if(loadProgressDialog!=null){
						loadProgressDialog.dismiss();
						loadProgressDialog = null;
					}
				}
				
			}
			/**页面开始加载*/
			@Override
			public void onPageStarted(WebView arg0, String arg1, Bitmap arg2) {
				handler.sendEmptyMessage(1);
			}
			/**页面加载出错*/
			@Override
			public void onReceivedError(WebView view, int erroCode, String description, String failingUrl) {
				error = true;
				// Stopping and clearing the page leaves only the retry label visible.
				view.stopLoading();
				view.clearView();
				layNone.setVisibility(View.VISIBLE);
			}});
		//加载第一个页面
		new LoadingUrlAsync().execute();
	}
	
	/**加载页面*/
	final void loadUrl(){
		if(layNone.getVisibility() == View.VISIBLE)
			layNone.setVisibility(View.GONE);
		url = getUrl();
		webView.loadUrl(url);
	}
	
	/**加载程序的访问地址*/
	class LoadingUrlAsync extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			return JsonAnaly.verfiyKey();
		}
		@Override
		protected void onPostExecute(Boolean result) {
			// If verification fails, the retry label is shown with the work page address and no
			// page is requested.
			if (!result) {
				url = getUrl();
				layNone.setVisibility(View.VISIBLE);
				handler.sendEmptyMessage(2);
			} else
				loadUrl();
			super.onPostExecute(result);
		}
	}
	
	/**页面跟换通知**/
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==1){//开始加载
				// The loading dialog is shown only while the work-manage menu is selected. Other page
				// starts load without a dialog.
				if (MainActivity.selectMenuID == ConstMenuIndex.MAIN_MENU_ID_WORKMANAGE) {
					if (loadProgressDialog != null)
						loadProgressDialog.dismiss();
					loadProgressDialog = ToolClass.getDialog(context, "载入中");
					loadProgressDialog.show();
				}
			}else if(msg.what == 2){//加载结束
				if(loadProgressDialog!=null){
					loadProgressDialog.dismiss();
					loadProgressDialog = null;
				}
			}
		}
	};
	
	/**监听返回按钮*/
	class BtnBack implements OnClickListener{
		@Override
		public void onClick(View v) {
			if(!CommonUtils.isFastDoubleClick())
				btnBack();
		}
	}
	
	/**返回操作*/
	public void btnBack(){
		// For types 1 to 4, back only walks the page history and never closes the Activity.
		if(urlType== 4 || urlType== 1 || urlType== 2 || urlType== 3){
			if(webView != null && webView.canGoBack()){
				webView.goBack();
  	  		}
		}else{
			if(webView != null && webView.canGoBack()){
				webView.goBack();
  	  		}else {
  	  			((Activity)context).finish();
  	  			BaseActivity.exitAnim(context);
  	  		}
		}
	}
	/**
	 * 获取加载的url地址
	 **/
	public String getUrl(){
		return  HttpCommcation.getWorkManageURL();
	}
}
