/*
 * Background lookup that loads tb_userlite rows whose uid is in a given list by building an OR
 * chain, then posts the result, or null when the list is null or empty, through the app handler.
 */
package com.garrenia.model;

import android.content.Context;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.data.GarreNiaUserLiteDBHelper;
import com.garrenia.iface.IGarreniaUserData$IOnGetObjectList;

import java.util.Iterator;
import java.util.List;

class GarreNiaUserNode$6 implements Runnable {
	
	private final Context context;
	private final List crmidList;
	private final IGarreniaUserData$IOnGetObjectList callback;
	
	GarreNiaUserNode$6(List crmidList, Context context,
			IGarreniaUserData$IOnGetObjectList callback) {
		this.crmidList = crmidList;
		this.context = context;
		this.callback = callback;
	}
	
	public void run() {
		final StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("select * from tb_userlite");
		sqlBuilder.append(" where ");
		// Checking for emptiness first avoids querying with a bare where clause.
		if (crmidList != null && crmidList.size() > 0) {
			for ( Iterator iterator = crmidList.iterator(); iterator.hasNext();) {
				// Elements must be Integer; a null element fails when unboxed.
				int uid = (Integer) iterator.next();
				sqlBuilder.append("uid");
				sqlBuilder.append(" = ").append(uid);
				sqlBuilder.append(" or ");
			}
			String sql = sqlBuilder.toString();
			// Example: uids 7 and 9 build where uid = 7 or uid = 9 or , and dropping the last
			// three characters removes the trailing or.
			final List result = 
							GarreNiaUserLiteDBHelper.getObjectList(
								context, 
								sql.substring(0, sql.length() - 3)
							);
			GarreNiaApp.instance.handler.post(new GarreNiaUserNode$6$1(this, callback,result));
		} else {
			GarreNiaApp.instance.handler.post(new GarreNiaUserNode$6$2(this,callback));
		}
	}
}
