package com.garrenia.widget;

/**
 * Wheel clicked listener interface.
 * <p>
 * The onItemClicked() method is called whenever a wheel item is clicked
 * New wheel position is set
 */
public interface OnWheelClickedListener {
	/**
	 * itemIndex is the position of the clicked item. The wheel's position has already been set by
	 * this time.
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
