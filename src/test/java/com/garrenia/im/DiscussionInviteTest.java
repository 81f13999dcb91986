package com.garrenia.im;

import com.garrenia.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.ChoiceContactActivity;
import com.garrenia.activity.R;
import com.garrenia.host.HostLoop;

import org.junit.Test;

/** A colleague invited from a discussion's settings (ChoiceContactActivity, type 4 with the discussion) joins it on the server, and its chat opens again. */
public class DiscussionInviteTest extends DiscussionInfoBase {

	@Test
	public void invitedColleagueJoinsTheDiscussion() throws Exception {
		int third = host.addAccount("13800000023", "pc", "丙");
		openInfo();
		tap(info.findViewById(R.id.layInvite));
		ChoiceContactActivity chooser = User.await(ChoiceContactActivity.class, 3000);
		tap(chooser.findViewById(R.id.lay_company));
		ListView list = chooser.viewEcContact.get_listView();
		assertTrue(HostLoop.until(app, 5000, () -> User.texts(list).contains("丙")));
		for (int i = 0; i < list.getChildCount(); i++) {
			if (User.texts(list.getChildAt(i)).contains("丙")) {
				tap(list.getChildAt(i)); // the row's own click ticks its box
			}
		}
		tap(chooser.select_view.textview);// 确定

		assertTrue(HostLoop.until(app, 8000, () -> HostLoop.top() instanceof ChatActivity && info.isFinishing()));
		assertEquals(did, ((ChatActivity) HostLoop.top()).uInfo.getUid());
		assertEquals("[" + peer + "," + me + "," + third + "]", host.db.imGroups.get(did).getJSONArray("members").toString());
	}
}
