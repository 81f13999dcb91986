/*
 * Runnable that, when run, passes the held node to GarreNiaUserLiteDBHelper.updateFriend; it takes
 * no lock itself.
 */
package com.garrenia.model;

import com.garrenia.data.GarreNiaUserLiteDBHelper;

class GarreNiaUserNode$3 implements Runnable {
	
    private final GarreNiaUserNode model;

    GarreNiaUserNode$3(GarreNiaUserNode node) {
        this.model = node;
    }

	@Override
	public void run() {
		GarreNiaUserLiteDBHelper.updateFriend(
				model
			);
	}
}
