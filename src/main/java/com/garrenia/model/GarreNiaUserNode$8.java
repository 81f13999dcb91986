/*
 * Background task that takes the shared user-table lock, runs the delete and closes the writable
 * database.
 */
package com.garrenia.model;

import android.database.sqlite.SQLiteDatabase;

import com.garrenia.data.GarreniaUserBaseDBHelper;

//删除utype为6的所有记录
class GarreNiaUserNode$8 implements Runnable {
	
	GarreNiaUserNode$8() {
	}
	
	public void run() {
		// Same interned literal as the other writers, so this delete never overlaps their locked
		// writes.
		synchronized ("ecliteuser_lock") {
			final SQLiteDatabase sd = GarreniaUserBaseDBHelper.getBaseDBHelper().getWritableDatabase();
			final StringBuilder sql = new StringBuilder();
			sql.append("delete from tb_userlite");
			sql.append(" where utype=6");
			sd.execSQL(sql.toString());
			sd.close();
		}
	}
}
