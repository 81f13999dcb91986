/*
 * Posted back through the app handler by GarreNiaUserNode$13 to hand its three-element result list
 * to the caller's callback.
 */
package com.garrenia.model;

import com.garrenia.iface.IGarreniaUserData$IOnGetObjectList;

import java.util.List;

class GarreNiaUserNode$13$1 implements Runnable {
	
	final GarreNiaUserNode$13 outer;
	
	private final IGarreniaUserData$IOnGetObjectList callback;
	private final List list;
	
	GarreNiaUserNode$13$1(GarreNiaUserNode$13 outer, IGarreniaUserData$IOnGetObjectList callback, List list) {
		this.outer = outer;
		this.callback = callback;
		this.list = list;
	}
	
	/**
	 * Runs on the handler's thread, so the callback never touches the database.
	 */
	public void run() {
		callback.OnGetObjectList(list);
	}
}
