package com.garrenia.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.PopupWindow;

/**
 * 弹出菜单的基类
 */
public class BaseMenu extends PopupWindow {

	public BaseMenu(Context context) {
		super(context);
	}

	public BaseMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
