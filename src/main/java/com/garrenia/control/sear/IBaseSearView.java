/*
 * Search view contract: header visibility plus a cancel returning a boolean.
 */
package com.garrenia.control.sear;

public interface IBaseSearView  extends ISearToUIHead{
	public  boolean cancel();
}
