package com.garrenia.im;

import com.garrenia.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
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
		assertTrue(HostLoop.until(app, 3000, () -> HostLoop.top() instanceof ChoiceContactActivity));
		ChoiceContactActivity chooser = (ChoiceContactActivity) HostLoop.top();
		tap(chooser.findViewById(R.id.lay_company));
		ListView list = chooser.viewEcContact.get_listView();
		View[] row = new View[1];
		assertTrue(HostLoop.until(app, 5000, () -> (row[0] = User.row(list, "丙")) != null));
		row[0].performClick();
		tap(chooser.select_view.textview);// 确定

		assertTrue(HostLoop.until(app, 8000, () -> HostLoop.top() instanceof ChatActivity && info.isFinishing()));
		assertEquals(did, ((ChatActivity) HostLoop.top()).uInfo.getUid());
		assertEquals("[" + peer + "," + me + "," + third + "]", host.db.imGroups.get(did).getJSONArray("members").toString());
	}
}
