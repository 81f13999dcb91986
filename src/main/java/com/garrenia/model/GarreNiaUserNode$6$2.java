/*
 * Posted by GarreNiaUserNode$6 when its uid list is null or empty, so the callback still fires
 * once.
 */
package com.garrenia.model;

import com.garrenia.iface.IGarreniaUserData$IOnGetObjectList;

class GarreNiaUserNode$6$2 implements Runnable {
	
	final GarreNiaUserNode$6 outer;
	
	private final IGarreniaUserData$IOnGetObjectList callback;
	
	GarreNiaUserNode$6$2(GarreNiaUserNode$6 outer, IGarreniaUserData$IOnGetObjectList callback) {
		this.outer = outer;
		this.callback = callback;
	}
	
	public void run() {
		// Callers must handle a null list, which here means no uids were requested.
		callback.OnGetObjectList(null);
	}
}
