/*
 * Background task that overwrites the f_tagids column of every tb_userlite row with the given uid,
 * holding the shared user-table lock and closing the writable database afterwards.
 */
package com.garrenia.model;

import android.database.sqlite.SQLiteDatabase;

import com.garrenia.data.GarreniaUserBaseDBHelper;

class GarreNiaUserNode$1 implements Runnable {
	
	private final String tagIds;
	private final int uid;
	
	GarreNiaUserNode$1(String tagIds, int uid) {
		this.tagIds = tagIds;
		this.uid = uid;
	}
	
	public void run() {
		// The lock is an interned string literal, so every block in this package naming the same
		// literal contends for one monitor.
		synchronized ("ecliteuser_lock") {
			if (tagIds != null) {
				SQLiteDatabase db = GarreniaUserBaseDBHelper.getBaseDBHelper().getWritableDatabase();
				StringBuilder sql = new StringBuilder();
				sql.append("update tb_userlite set f_tagids = ?");
				sql.append(" where uid = ");
				sql.append(uid);
				// Tag ids are bound as a parameter, while uid is an int appended directly into the
				// statement text.
				db.execSQL(sql.toString(), new Object[]{tagIds});
				db.close();
			}
		}
	}
}
