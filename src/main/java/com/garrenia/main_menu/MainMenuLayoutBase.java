package com.garrenia.main_menu;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 主界面菜单页的基类：每页把自己的布局加到这个 LinearLayout 中
 */
public class MainMenuLayoutBase extends LinearLayout {

	public MainMenuLayoutBase(Context context) {
		super(context);
	}
}
