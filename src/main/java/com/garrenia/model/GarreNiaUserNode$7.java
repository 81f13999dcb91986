/*
 * Runs the row query on the calling thread via GarreNiaUserLiteDBHelper.getList, then posts the
 * list through the app handler.
 */
package com.garrenia.model;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.data.GarreNiaUserLiteDBHelper;
import com.garrenia.iface.IGarreniaUserData$IGetAllClientGroup;

import java.util.List;

//查询所有客户组
class GarreNiaUserNode$7 implements Runnable {
	
	
	private final IGarreniaUserData$IGetAllClientGroup group;
	
	GarreNiaUserNode$7(IGarreniaUserData$IGetAllClientGroup group) {
		this.group = group;
	}
	
	public void run() {
		final StringBuilder sql = new StringBuilder();
		sql.append("select * from tb_userlite");
		// Rows with uid 0 or below are left out, as are rows of any other utype or nodeType.
		sql.append(" where uid>0");
		sql.append(" and utype=2");
		sql.append(" and nodeType= 1");
		final List list = GarreNiaUserLiteDBHelper.getList(sql.toString());
		GarreNiaApp.instance.handler.post(new GarreNiaUserNode$7$1(this, group, list));
	}
}
