package com.garrenia.main_menu;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 主界面菜单页的基类：每页把自己的布局加到这个 LinearLayout 中
 */
public class MainMenuLayoutBase extends LinearLayout {

	/** 本页的根视图（页面载入布局后交给 init） */
	protected View pageView;

	public MainMenuLayoutBase(Context context) {
		super(context);
	}

	protected void init(View view) {
		pageView = view;
	}
}
