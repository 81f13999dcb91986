/*
 * Background task that removes each tb_userlite row with the given uid, whatever its utype, under
 * the shared user-table lock.
 */
package com.garrenia.model;

import android.database.sqlite.SQLiteDatabase;

import com.garrenia.data.GarreniaUserBaseDBHelper;

import java.text.MessageFormat;

//按uid删除记录
class GarreNiaUserNode$9 implements Runnable {
	
	private final int uid;
	
	GarreNiaUserNode$9(int uid) {
		this.uid = uid;
	}
	
	public void run() {
		synchronized ("ecliteuser_lock") {
			// uid goes through String.valueOf so MessageFormat writes plain digits; a grouped
			// number such as 12,345 would break the statement.
			final String sql = MessageFormat.format(
				"delete from {0} where {1}={2}", 
				"tb_userlite", 
				"uid",
				String.valueOf(uid)
			);
			
			final SQLiteDatabase db = GarreniaUserBaseDBHelper.getBaseDBHelper().getWritableDatabase();
			db.execSQL(sql);
			db.close();
		}
	}
}
