/*
 * Background task that sets the pid column of the single tb_userlite row whose _id matches the
 * given node, under the shared user-table lock.
 */
package com.garrenia.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.garrenia.data.GarreniaUserBaseDBHelper;

class GarreNiaUserNode$4 implements Runnable {
	
    private final int newPid;
    private final GarreNiaUserNode userLite;

    GarreNiaUserNode$4(int newPid, GarreNiaUserNode userLite) {
        this.newPid = newPid;
        this.userLite = userLite;
    }

	@Override
	public void run() {
		synchronized("ecliteuser_lock") {
			SQLiteDatabase database = GarreniaUserBaseDBHelper.getBaseDBHelper().getWritableDatabase();
			ContentValues values =  new ContentValues();
			values.put("pid", newPid);
			// The row is chosen by _id, read from the node when run executes, not when the task is
			// built.
			database.update("tb_userlite", values, "_id=?", new String[]{String.valueOf(userLite.get_id())});
			database.close();
		}
	}
}
