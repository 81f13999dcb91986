package com.garrenia.activity;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.control.ControlBase;
import com.garrenia.control.LayViewContacts;
import com.garrenia.dialog.DialogSaveMoreInfo;

class MoreInfoActivity$MyWebChromeClient extends WebChromeClient {
	
	final MoreInfoActivity activity;

	/**
	 * Each page alert refreshes the contacts list if it exists. Returning true suppresses the
	 * default alert, so DialogSaveMoreInfo must complete the JsResult.
	 */
	@Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
    	LayViewContacts lay = ControlBase.getViewContacts();
    	if(lay!=null){
    		lay.testListUpdateChanage(GarreNiaApp.getMyUID());
    	}
    	new DialogSaveMoreInfo(activity,message,result);
      return true;
   }

    MoreInfoActivity$MyWebChromeClient(MoreInfoActivity activity) {
		super();
		this.activity = activity;
	}
}
