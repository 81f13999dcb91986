/*
 * Search view contract: paged search by key, offset and type, callback search through ISearchExe,
 * input clearing, and adding or removing itself from a FrameLayout.
 */
package com.garrenia.control.sear;

import android.widget.FrameLayout;

public interface ISearView extends IBaseSearView {

	public void goBackListHead();
	
	public void search(String key, int beginIndex, int type);

	public void clearInput();

	public void showDataNoKey();

	public void removeView(FrameLayout lay_content);

	void addView(FrameLayout lay_content);

	void search(String key, ISearchExe exe);

}
