/*
 * Posted by GarreNiaUserNode$14 to deliver its tag match count to the caller's integer callback on
 * the handler's thread.
 */
package com.garrenia.model;

import com.garrenia.iface.IGarreniaUserData$IOnGetInteger;

class GarreNiaUserNode$14$1 implements Runnable {
	
	final GarreNiaUserNode$14 outer;
	
	private final IGarreniaUserData$IOnGetInteger callback;
	private final int count;
	
	GarreNiaUserNode$14$1(GarreNiaUserNode$14 outer, IGarreniaUserData$IOnGetInteger callback, int count) {
		this.outer = outer;
		this.callback = callback;
		this.count = count;
	}
	
	public void run() {
		callback.OnGetInteger(count);
	}
}
