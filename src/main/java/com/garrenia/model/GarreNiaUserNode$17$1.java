/*
 * Posted by GarreNiaUserNode$17 to deliver its row list to the caller's list callback on the app
 * handler's thread.
 */
package com.garrenia.model;

import com.garrenia.iface.IGarreniaUserData$IOnGetList;

import java.util.List;

class GarreNiaUserNode$17$1 implements Runnable {
	
	final GarreNiaUserNode$17 outer;
	
	private final IGarreniaUserData$IOnGetList callback;
	private final List list;
	
	GarreNiaUserNode$17$1(GarreNiaUserNode$17 outer,
			IGarreniaUserData$IOnGetList callback, List list) {
		this.outer = outer;
		this.callback = callback;
		this.list = list;
	}
	
	public void run() {
		callback.OnGetList(list);
	}
}
