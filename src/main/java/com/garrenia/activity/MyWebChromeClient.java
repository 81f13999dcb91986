/*
 * Chrome client for the registration web view that answers JavaScript dialogs without showing any
 * UI. Alerts are acknowledged, while confirms and prompts are cancelled, so page scripts never
 * wait on the user. The other callbacks defer to the default WebChromeClient behaviour, some after
 * logging.
 */
package com.garrenia.activity;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class MyWebChromeClient extends WebChromeClient{
	final RegisterActivity activity;
	MyWebChromeClient(RegisterActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onCloseWindow(WebView window) {
		super.onCloseWindow(window);
	}
	@Override
	public boolean onCreateWindow(WebView view, boolean dialog,
			boolean userGesture, Message resultMsg) {
		return super.onCreateWindow(view, dialog, userGesture, resultMsg);
	}
	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		Log.i("info", "onJsAlert");
		// Confirming lets the script carry on as if OK were pressed; returning true stops WebView
		// from showing its own alert.
		result.confirm();
		return true;
	}
	
	@Override
	public boolean onJsBeforeUnload(WebView view, String url, String message,
			JsResult result) {
		return super.onJsBeforeUnload(view, url, message, result);
	}
	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			JsResult result) {
		Log.i("info", "onJsConfirm");
		// A cancelled confirm makes confirm() evaluate to false in the page, and returning true
		// means no dialog is shown.
		result.cancel();
		return true;
	}
	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
		Log.i("info", "JsPromptResult");
		// A cancelled prompt makes prompt() return null in the page, again without any visible
		// dialog.
		result.cancel();
		return true;
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
	}
	
	@Override
	public void onReceivedIcon(WebView view, Bitmap icon) {
		super.onReceivedIcon(view, icon);
		Log.i("info", "onReceivedIcon");
	}
	
	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
	}
	
	@Override
	public void onRequestFocus(WebView view) {
		super.onRequestFocus(view);
	}
}
