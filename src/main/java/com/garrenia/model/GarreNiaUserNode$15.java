/*
 * Background query for one page of tb_userlite rows with nodeType 2 or 0 and utype 2, filtered
 * further by a plan-type fragment, newest f_create_time first. Rows go through
 * GarreNiaUserLiteDBHelper.getParDetailHashMap with the crmid map and option type, and the map is
 * posted back to the callback.
 */
package com.garrenia.model;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.data.GarreNiaUserLiteDBHelper;
import com.garrenia.iface.IGarreniaUserData$IOnGetIntegerLinkedHashMap;

import java.util.HashMap;
import java.util.LinkedHashMap;

class GarreNiaUserNode$15 implements Runnable {
	
	private final IGarreniaUserData$IOnGetIntegerLinkedHashMap callback;
	private final HashMap crmidList;
	private final int option_type;
	private final int beginIndex;
	private final int count;
	
	GarreNiaUserNode$15(int option_type, int beginIndex, int count,
			HashMap crmidList, IGarreniaUserData$IOnGetIntegerLinkedHashMap callback) {
		this.option_type = option_type;
		this.beginIndex = beginIndex;
		this.count = count;
		this.crmidList = crmidList;
		this.callback = callback;
	}
	
	public void run() {
		final StringBuilder sql = new StringBuilder();
		sql.append("select * from ");
		sql.append("tb_userlite");
		// The parentheses matter: AND binds tighter than OR, so without them the later filters
		// would apply only to nodeType 0.
		sql.append(" where (nodeType");
		sql.append(" = 2 or ");
		sql.append("nodeType");
		sql.append(" = 0 )");
		// The fragment is spliced between the nodeType group and the utype filter, so whatever it
		// returns must read as valid SQL in that position.
		sql.append(GarreNiaUserNode.getPartSQLByPlanType(option_type));
		sql.append(" and utype");
		sql.append(" = 2");
		sql.append(" order by f_create_time");
		// SQLite's offset,count form: beginIndex 40 and count 20 give limit 40,20, skipping 40
		// rows and returning up to 20.
		sql.append(" desc limit ");
		sql.append(beginIndex).append(",").append(count);
		final 
		LinkedHashMap result = 
					GarreNiaUserLiteDBHelper.getParDetailHashMap(
						sql.toString(), 
						crmidList, 
						option_type
					);
		
		GarreNiaApp.instance.handler.post(new GarreNiaUserNode$15$1(this, callback, result));
	}
}
