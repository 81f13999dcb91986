package com.garrenia.im;

import com.garrenia.User;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.DisTalkInfoActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.host.HostLoop;
import com.garrenia.model.ConcilNode;

/** A discussion chat whose title bar's info button opened DisTalkInfoActivity (the discussion's settings), for the tests of its jobs. */
public abstract class DiscussionInfoBase extends ImBase {

	int did;
	ChatActivity chat;
	DisTalkInfoActivity info;

	/** the discussion synced after login, its chat (with the peer's message) and the info screen its title bar's button opens */
	void openInfo() throws Exception {
		did = host.addImGroup(1, "项目讨论", peer, peer, me);
		MainActivity main = login();
		peerLogin();
		assertTrue(HostLoop.until(app, 8000, () -> ConcilNode.getModelByID(app, did, 1) != null));
		peerSays(2, did, "大家好");
		chat = tapConversation(main, "项目讨论");
		assertTrue(HostLoop.until(app, 8000, () -> chat.adapter.getCount() == 1));
		tap(chat.findViewById(R.id.txtInfo));
		info = User.await(DisTalkInfoActivity.class, 3000);
	}

	static void tap(View v) throws InterruptedException {
		User.tap(v);
	}
}
