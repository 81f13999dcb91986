/*
 * Backs a wheel picker with a fixed array. getItem returns the element's toString for an index in
 * range and null otherwise. getMaximumLength returns the length passed at construction, or
 * DEFAULT_LENGTH (-1) when none is given.
 */
package com.garrenia.adapter;

public class ArrayWheelAdapter implements WheelAdapter {

	public static final int DEFAULT_LENGTH = -1;
	
	private Object[] items;
	
	private int length;
	
	public ArrayWheelAdapter(Object[] items) {
		this(items, DEFAULT_LENGTH);
	}
	
	/**
	 * Constructor
	 * @param items the items
	 * @param length the max items length
	 */
	public ArrayWheelAdapter(Object[] items, int length) {
		this.items = items;
		this.length = length;
	}

	public String getItem(int index) {
		if (index >= 0 && index < items.length) {
			return items[index].toString();
		}
		return null;
	}

	public int getItemsCount() {
		return items.length;
	}
	
	public int getMaximumLength() {
		return length;
	}

}
