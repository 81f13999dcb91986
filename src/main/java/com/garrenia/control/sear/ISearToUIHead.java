/*
 * Callbacks that hide or show a search view's header.
 */
package com.garrenia.control.sear;

public interface ISearToUIHead {
	public void headGone();
	public void headVisible();
}
