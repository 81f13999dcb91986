package com.garrenia.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garrenia.activity.R;
import com.garrenia.host.HostLoop;
import com.garrenia.model.ConcilNode;

import org.junit.Test;

/** Quitting a discussion from its settings takes the user out of it on the server, drops it here and closes its chat and settings. */
public class DiscussionQuitTest extends DiscussionInfoBase {

	@Test
	public void quitDiscussionLeavesItOnTheServer() throws Exception {
		openInfo();
		tap(info.findViewById(R.id.btnExit));
		tap(info.dialogExitDiscuss.getContentView().findViewById(R.id.btnExitLog));
		assertTrue(HostLoop.until(app, 8000, () -> chat.isFinishing() && info.isFinishing()));
		assertEquals("[" + peer + "]", host.db.imGroups.get(did).getJSONArray("members").toString());
		assertNull(ConcilNode.getModelByID(app, did, 1));
	}
}
