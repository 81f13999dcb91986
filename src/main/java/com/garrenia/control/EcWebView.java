/*
 * A WebView whose two constructors both set LOAD_NO_CACHE for every load and place scrollbars
 * outside the padding area, inset.
 */
package com.garrenia.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 自定义WebView
 */
public class EcWebView extends WebView {

	public EcWebView(Context context) {
		super(context);
		getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
	}

	public EcWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
	}

}
