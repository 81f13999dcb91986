package com.garrenia.iface;

import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 自定义布局：把视图加入父布局，处理按键和搜索
 */
public interface IBaseCustLayout {

	public void add(FrameLayout layout);

	public void add(LinearLayout layout);

	public void add(RelativeLayout layout);

	public boolean onKeyDown(int keyCode, KeyEvent event);

	/**
	 * @param keyword 关键字
	 * @param liTag 从第几条开始
	 */
	public void search(String keyword, int liTag);
}
