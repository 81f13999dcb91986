/*
 * Supplies indexed string items, their count and a maximum length.
 */
package com.garrenia.adapter;

public interface WheelAdapter {
	public String getItem(int index);
	public int getItemsCount();
	public int getMaximumLength();
}
