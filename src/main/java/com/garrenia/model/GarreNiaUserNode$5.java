/*
 * Background task that moves every utype 2 row from one pid to another, under the shared
 * user-table lock.
 */
package com.garrenia.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.garrenia.data.GarreniaUserBaseDBHelper;

class GarreNiaUserNode$5 implements Runnable {
	
    private final int newPid;
    private final int oldPid;

    GarreNiaUserNode$5(int newPid, int oldPid) {
        this.newPid = newPid;
        this.oldPid = oldPid;
    }

	public void run() {
		synchronized("ecliteuser_lock") {
			SQLiteDatabase database = GarreniaUserBaseDBHelper.getBaseDBHelper().getWritableDatabase();
			ContentValues values =  new ContentValues();
			values.put("pid", newPid);
			// Example: oldPid 3 and newPid 7 rewrite each utype 2 row whose pid is 3 to pid 7;
			// rows of other utypes keep pid 3.
			database.update("tb_userlite", values, "pid=? and utype=?", new String[]{String.valueOf(oldPid), String.valueOf(2)});
			database.close();
		}
	}
}
