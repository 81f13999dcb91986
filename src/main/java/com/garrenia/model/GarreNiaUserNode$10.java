/*
 * Background task that deletes the tb_userlite rows matching both a uid and a utype, under the
 * shared user-table lock.
 */
package com.garrenia.model;

import android.database.sqlite.SQLiteDatabase;

import com.garrenia.data.GarreniaUserBaseDBHelper;

import java.text.MessageFormat;

class GarreNiaUserNode$10 implements Runnable {
	
	private final int utype;
	private final int uid;
	
	GarreNiaUserNode$10(int uid, int utype) {
		this.uid = uid;
		this.utype = utype;
	}
	
	public void run() {
		synchronized ("ecliteuser_lock") {
			// uid goes through String.valueOf so MessageFormat emits plain digits rather than a
			// locale-grouped number such as 12,345.
			final String sql = MessageFormat.format(
				"delete from {0} where {1}={2} and {3}={4}", 
				"tb_userlite", 
				"uid",
				String.valueOf(uid), 
				"utype", 
				utype);
			final SQLiteDatabase db = GarreniaUserBaseDBHelper.getBaseDBHelper().getWritableDatabase();
			db.execSQL(sql);
			db.close();
		}
	}
}
