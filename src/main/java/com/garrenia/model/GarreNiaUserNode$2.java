/*
 * Runnable that, when run, passes the held node to GarreNiaUserLiteDBHelper.updateUid; it takes no
 * lock itself.
 */
package com.garrenia.model;

import com.garrenia.data.GarreNiaUserLiteDBHelper;

class GarreNiaUserNode$2 implements Runnable {
	
    private final GarreNiaUserNode model;

    GarreNiaUserNode$2(GarreNiaUserNode node) {
        this.model = node;
    }

	@Override
	public void run() {
		GarreNiaUserLiteDBHelper.updateUid(
				model
			);
	}
}
