/*
 * Counts tb_userlite rows through GarreniaUserBaseDBHelper.execResultToInt, then posts the number
 * through the app handler.
 */
package com.garrenia.model;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.data.GarreniaUserBaseDBHelper;
import com.garrenia.iface.IGarreniaUserData$IOnGetInteger;

// 统计utype不为6的节点总数，并在主线程回调结果
class GarreNiaUserNode$16 implements Runnable {
	
	private final IGarreniaUserData$IOnGetInteger callback;
	
	GarreNiaUserNode$16(IGarreniaUserData$IOnGetInteger callback) {
		this.callback = callback;
	}
	
	public void run() {
		final StringBuilder sql = new StringBuilder();
		sql.append("select count(*) from ");
		sql.append("tb_userlite");
		// The parentheses keep utype != 6 applying to both nodeType values; without them AND would
		// bind only to nodeType 0.
		sql.append(" where (nodeType");
		sql.append(" = 2 or ");
		sql.append("nodeType");
		sql.append(" = 0 ) and ");
		sql.append("utype");
		sql.append(" != ");
		sql.append(6);
		final int result = GarreniaUserBaseDBHelper.execResultToInt(sql.toString());
		GarreNiaApp.instance.handler.post(new GarreNiaUserNode$16$1(this, callback, result));
	}
}
