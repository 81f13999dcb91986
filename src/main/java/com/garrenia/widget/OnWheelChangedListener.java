package com.garrenia.widget;

/**
 * Wheel changed listener interface. The onChanged() method is called whenever
 * current wheel positions is changed: oldValue and newValue represents old and
 * new wheel values
 */
public interface OnWheelChangedListener {
    /**
     * Both values are positions in the given wheel. The wheel is passed so the listener knows
     * which wheel changed.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
