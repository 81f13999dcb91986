/*
 * Shows a record page for the crmid passed in the intent inside a web view. A nonzero id shows a
 * loading dialog and starts LoadingUrlAsync, which verifies the key and then loads the page. The
 * dialog is dismissed when the page finishes or fails, while an id of 0 shows the empty layout
 * instead. Links marked playAudio[...] go through the handler to the system audio player, and back
 * navigation steps through web history before the screen closes.
 */
package com.garrenia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.control.EcWebView;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.iface.IMessage;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.ToolClass;

import java.io.IOException;

@SuppressLint({ "SetJavaScriptEnabled", "HandlerLeak" })
public class RecordActivity extends BaseActivity implements IMessage {
	TextView tabReturn;
	EcWebView webView;
	CustLoadDialog dialog;
	// Static reference to the live screen, set in onCreate and cleared in onDestroy.
	public static RecordActivity instance;
	LinearLayout layNone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record);
		GarreNiaApp.currentPage=RecordActivity.this;
		instance=this;
		// 0 is both the default when the extra is missing and the signal to show the empty layout
		// below.
		int crmid=getIntent().getIntExtra("crmid", 0);
		webView=(EcWebView)findViewById(R.id.gzt_pub_webview);
		dialog=ToolClass.getDialog(RecordActivity.this, "加载中...");
		layNone=(LinearLayout)findViewById(R.id.layNone);
    	
		tabReturn=(TextView)findViewById(R.id.headButton);
		tabReturn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tap that CommonUtils reports as too soon after the last one is ignored, so one
				// quick double tap steps back only once.
				if (!CommonUtils.isFastDoubleClick()) {
					if(webView!=null&&webView.canGoBack())
						webView.goBack();
					else
					{
						finish();
						BaseActivity.exitAnim(RecordActivity.this);	
					}		
				}
				
			}
		});
		// Stores false under this crmid's prompt key every time the screen opens, even when crmid
		// is 0.
		GarreNiaSharedPreferences.setSharedPreferencesValueToBoolean(ConstSharedPrefeKey.SHOW_RED_PROMPT_VISIT_RECORD(crmid), false, RecordActivity.this);
		WebSettings websettings=webView.getSettings();
		websettings.setJavaScriptEnabled(true);
		if(crmid!=0)
		{
			webView.setWebViewClient(new WebViewClient(){
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					if(url.contains("playAudio[")){
						// The name runs from just after the marker to two characters before the
						// end, e.g. "app:playAudio[song.mp3]/" gives "song.mp3".
						int start=url.indexOf("playAudio[")+"playAudio[".length();
						int end=url.length()-2;
						String name=url.substring(start, end);
						// 18: play the audio URL taken from the page
						handler.sendMessage(handler.obtainMessage(18, name));
					}else{
						// URLs starting with tel: are neither loaded nor passed on, and returning
						// true below means WebView does not handle them either.
						if(url.indexOf("tel:")!=0){
						view.loadUrl(url);
						}
					}
					return true;
				}
				@Override
				public void onPageFinished(WebView view, String url) {
					if (dialog!=null&&dialog.isShowing()) {
						dialog.dismiss();
						// Setting the field to null makes a later finish or error callback skip
						// the dialog.
						dialog=null;
					}
				}
				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					if (dialog!=null&&dialog.isShowing()) {
						dialog.dismiss();
						dialog=null;
					}
				}
				
			});
			// The dialog is shown before the async check starts, so it covers key verification as
			// well as page loading.
			dialog.show();
			new LoadingUrlAsync(RecordActivity.this, crmid).execute();
		}else{
			layNone.setVisibility(View.VISIBLE);
		}
	}
	@Override
	protected void onDestroy() {
		// The web view is stopped and destroyed before the base onDestroy runs; the player is
		// stopped only if it is still playing, then released.
		webView.stopLoading();
		webView.destroy();
		instance=null;
		if (mediaPlayer!=null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
		}
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isDeal=true;
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			// Back walks web history first, like the head button, but without the double-tap
			// guard.
			if (webView.canGoBack()) {
				webView.goBack();
			}else {
				finish();
				BaseActivity.exitAnim(this);	
			}
			
		}else if(keyCode==KeyEvent.KEYCODE_HOME){           
	        // Home opens the launcher through an explicit home intent and reports the key as
	        // handled.
	        Intent i= new Intent(Intent.ACTION_MAIN);               
	        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        i.addCategory(Intent.CATEGORY_HOME);
	        startActivity(i);
		}else {
			isDeal=super.onKeyDown(keyCode, event);
		}
		return isDeal;
	}
	@Override
	public void finish() {
		super.finish();
	}
	@Override
	public void sendMessage(Object obj, int id) {
		
	}
	// Receives message 18 from the WebViewClient; payloads that are null or not a String are
	// ignored.
	Handler handler=new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what==18) {
				if (msg.obj!=null&&msg.obj instanceof String) {
					String url=msg.obj.toString();
					playNetAudio(url);
				}
			}
		}
	};
	/**
	 * 调系统的播放器来播放音频
	 * @param url
	 */
	public void playNetAudio(String url){
		Intent intent=new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(url), "audio/*");
		startActivity(intent);
	}
	// Shared by playNetAudio2, which replaces it, and onDestroy, which releases it.
	private MediaPlayer mediaPlayer;
	/**
	 * 播放网络URl的音频
	 */
	@SuppressWarnings("static-access")
	public void playNetAudio2(String url)
	{
		if (mediaPlayer!=null&&mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		// An empty url does nothing. Otherwise uid and key parameters are appended, with a leading
		// & only when the URL does not already end with one: "a?x=1&" gets "uid=…" and "a?x=1"
		// gets "&uid=…".
		if (!url.equals("")) {
			StringBuilder strUrl=new StringBuilder(url);
			if(url.endsWith("&")){
				strUrl.append("uid=").append(GarreNiaApp.getMyUID()).append("&key=").append(GarreNiaApp.myKey);
			}else{
				strUrl.append("&uid=").append(GarreNiaApp.getMyUID()).append("&key=").append(GarreNiaApp.myKey);
			}
			try {
			Uri uri=Uri.parse(strUrl.toString());
			// create is a static factory reached through the field, so it works even when
			// mediaPlayer is null; it returns null when no player can be made.
			mediaPlayer=mediaPlayer.create(getApplicationContext(), uri);
			if(mediaPlayer!=null)
			{
				if (mediaPlayer!=null) {
					mediaPlayer.stop();
				}
				mediaPlayer.prepare();// 准备
				mediaPlayer.start();
			}
			} catch (IOException ex) {
				// Load failures reach the user as a short toast with the exception message.
				Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
