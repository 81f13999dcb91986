package com.garrenia.widget;

import android.content.Context;

/**
 * 按文字显示的滚轮适配器: 子类给出每项的文字和项数
 */
public abstract class AbstractWheelTextAdapter implements WheelAdapter {

	protected Context context;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 某一项的文字, 超出范围时为 null
	 */
	public abstract CharSequence getItemText(int index);

	@Override
	public abstract int getItemsCount();

	@Override
	public String getItem(int index) {
		CharSequence text = getItemText(index);
		return text == null ? null : text.toString();
	}

	/** 最长一项的字数 */
	@Override
	public int getMaximumLength() {
		int max = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			CharSequence text = getItemText(i);
			if (text != null && text.length() > max) {
				max = text.length();
			}
		}
		return max;
	}
}
