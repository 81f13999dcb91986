/*
 * Bridge the registration page's scripts call with a numeric code: 1 closes the host screen with
 * its bottom exit animation, while 2 and 3 open a dialog with the page's text.
 */
package com.garrenia.activity;

import android.webkit.JavascriptInterface;

import com.garrenia.dialog.RegisterAndForgetPassWordDialog;

final class InJavaScriptLocalObj{
	final RegisterActivity activity;
	InJavaScriptLocalObj(RegisterActivity activity) {
		this.activity=activity;
	}
	@JavascriptInterface
	public final void webMsg(int msgID,String msg){
		if (msgID==1) {
			activity.finish();
			BaseActivity.exitAnimFromBottom(activity);
		}else if(msgID==2){
			// Codes 2 and 3 differ only in the boolean given to the dialog, which is built on the
			// static RegisterActivity instance rather than the stored activity field; other codes
			// are ignored.
			new RegisterAndForgetPassWordDialog(RegisterActivity.instance, msg, true);
		}else if(msgID==3){
			new RegisterAndForgetPassWordDialog(RegisterActivity.instance, msg, false);
		}
	
	}
}
