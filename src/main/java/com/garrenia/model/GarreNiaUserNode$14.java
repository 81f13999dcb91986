package com.garrenia.model;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.data.GarreNiaUserLiteDBHelper;
import com.garrenia.iface.IGarreniaUserData$IOnGetInteger;

/**
 * Counts rows whose f_tagids text contains the tag id, then posts the count through the handler.
 */
class GarreNiaUserNode$14 implements Runnable {
	
	private final long tagID;
	private final IGarreniaUserData$IOnGetInteger callback;
	
	GarreNiaUserNode$14(long tagID, IGarreniaUserData$IOnGetInteger callback) {
		this.tagID = tagID;
		this.callback = callback;
	}
	
	public void run() {
		final StringBuilder sql = new StringBuilder();
		sql.append("select count(*) from ");
		sql.append("tb_userlite");
		sql.append(" where ");
		sql.append("(',' || f_tagids || ',')");
		// GLOB with non-digit bounds matches the id only as a whole number, so tag 12 does not match
		// text holding 123.
		sql.append(" glob '*[^0-9]");
		sql.append(tagID).append("[^0-9]*'");
		final int result = GarreNiaUserLiteDBHelper.execResultToInt(sql.toString());
		GarreNiaApp.instance.handler.post(new GarreNiaUserNode$14$1(this, callback, result));
	}
}
