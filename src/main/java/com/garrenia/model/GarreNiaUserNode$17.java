/*
 * Background query loading every tb_userlite row with nodeType 1 and utype 2 via
 * GarreNiaUserLiteDBHelper.getList, then posting the list to the callback.
 */
package com.garrenia.model;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.data.GarreNiaUserLiteDBHelper;
import com.garrenia.iface.IGarreniaUserData$IOnGetList;

import java.util.List;

class GarreNiaUserNode$17 implements Runnable {
	
	private final IGarreniaUserData$IOnGetList callback;
	
	GarreNiaUserNode$17(IGarreniaUserData$IOnGetList callback) {
		this.callback = callback;
	}
	
	public void run() {
		final StringBuilder s = new StringBuilder();
		s.append("select * from ");
		s.append("tb_userlite");
		// Unlike GarreNiaUserNode$7, no uid>0 condition is applied, so rows with zero or negative
		// uid are included.
		s.append(" where nodeType");
		s.append(" = 1");
		s.append(" and ");
		s.append("utype");
		s.append(" = ");
		s.append(2);
		
		final List list = GarreNiaUserLiteDBHelper.getList(
				s.toString()
			);
		
		GarreNiaApp.instance.handler.post(new GarreNiaUserNode$17$1(this, callback, list));
	}
}
