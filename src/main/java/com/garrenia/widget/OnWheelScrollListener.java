package com.garrenia.widget;

/**
 * Wheel scrolled listener interface
 */
public interface OnWheelScrollListener {
	
	/**
	 * Callback method to be invoked when scrolling started
	 * @param wheel the wheel view which state was changed
	 */
    void onScrollingStarted(WheelView wheel);
    
	/**
	 * Callback method to be invoked when scrolling ended
	 * @param wheel the wheel view which state was changed
	 */
    void onScrollingFinished(WheelView wheel);
}
