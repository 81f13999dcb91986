/*
 * Background task that deletes every tb_userlite row whose utype is 5, under the shared user-table
 * lock, then closes the database.
 */
package com.garrenia.model;

import android.database.sqlite.SQLiteDatabase;

import com.garrenia.data.GarreniaUserBaseDBHelper;

import java.text.MessageFormat;

class GarreNiaUserNode$12 implements Runnable {
	
	GarreNiaUserNode$12() {
	}
	
	public void run() {
		synchronized ("ecliteuser_lock") {
			final String sql = MessageFormat.format(
				"delete from {0} where {1}={2}", 
				"tb_userlite", 
				"utype", 
				String.valueOf(5));
			final SQLiteDatabase db = GarreniaUserBaseDBHelper.getBaseDBHelper().getWritableDatabase();
			db.execSQL(sql);
			db.close();
		}
	}
}
