/*
 * Posted by GarreNiaUserNode$6 to deliver the rows loaded for its uid list to the caller's
 * callback.
 */
package com.garrenia.model;

import com.garrenia.iface.IGarreniaUserData$IOnGetObjectList;

import java.util.List;

class GarreNiaUserNode$6$1 implements Runnable {
	
	final GarreNiaUserNode$6 outer;
	
	private final IGarreniaUserData$IOnGetObjectList callback;
	private final List list;
	
	GarreNiaUserNode$6$1(GarreNiaUserNode$6 outer, IGarreniaUserData$IOnGetObjectList callback, List list) {
		this.outer = outer;
		this.callback = callback;
		this.list = list;
	}
	
	public void run() {
		callback.OnGetObjectList(list);
	}
}
