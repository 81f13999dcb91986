/*
 * Posted by GarreNiaUserNode$15 to deliver its page of rows to the caller's map callback on the
 * app handler's thread.
 */
package com.garrenia.model;

import com.garrenia.iface.IGarreniaUserData$IOnGetIntegerLinkedHashMap;

import java.util.LinkedHashMap;

class GarreNiaUserNode$15$1 implements Runnable {
	
	final GarreNiaUserNode$15 outer;
	
	private final LinkedHashMap maps;
	private final IGarreniaUserData$IOnGetIntegerLinkedHashMap callback;
	
	GarreNiaUserNode$15$1(GarreNiaUserNode$15 outer,
			IGarreniaUserData$IOnGetIntegerLinkedHashMap callback, LinkedHashMap maps) {
		this.outer = outer;
		this.callback = callback;
		this.maps = maps;
	}
	
	public void run() {
		callback.OnGetIntegerLinkedHashMap(maps);
	}
}
