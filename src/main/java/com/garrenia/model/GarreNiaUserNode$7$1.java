/*
 * Posted by GarreNiaUserNode$7 to hand its row list to the group callback on the app handler's
 * thread.
 */
package com.garrenia.model;

import com.garrenia.iface.IGarreniaUserData$IGetAllClientGroup;

import java.util.List;

class GarreNiaUserNode$7$1 implements Runnable {
	
	final GarreNiaUserNode$7 outer;
	
	private final IGarreniaUserData$IGetAllClientGroup group;
	private final List list;
	
	GarreNiaUserNode$7$1(GarreNiaUserNode$7 outer, IGarreniaUserData$IGetAllClientGroup group, List list) {
		this.outer = outer;
		this.group = group;
		this.list = list;
	}
	
	public void run() {
		group.onResult(list);
	}
}
