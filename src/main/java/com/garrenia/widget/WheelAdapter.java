package com.garrenia.widget;

/**
 * Wheel adapter interface
 */
public interface WheelAdapter {
	
	/**
	 * Gets items count
	 * @return the count of wheel items
	 */
    int getItemsCount();
    /**
     * 获取最长item的长度
     * @return
     */
    int getMaximumLength();
    /**
     * Gets a wheel item by index
     * @param index the item index
     * @return the item or null
     */
    String getItem(int index);
}
