/*
 * Shows a fixed object array in the wheel, turning each element into text by index.
 */
package com.garrenia.widget;

import android.content.Context;

/**
 * The simple Array loopView Adapter
 */
public class ArrayWheelAdapter extends AbstractWheelTextAdapter {

    // items
    private Object items[];

    public ArrayWheelAdapter(Context context, Object items[]) {
        super(context);

        // Keeps the caller's own array, so later edits to its elements show in the wheel.
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Out-of-range indexes return null; with three items, index 3 or -1 gives null.
        if (index >= 0 && index < items.length) {
            Object item = items[index];
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
