package com.garrenia.im;

import static org.junit.Assert.assertEquals;

import com.garrenia.activity.R;
import com.garrenia.model.ChatlogModel;

import org.junit.Test;

/** A discussion's log cleared from its settings (DialogClearChatLog) is gone from the database and from the open chat. */
public class DiscussionClearLogTest extends DiscussionInfoBase {

	@Test
	public void clearedLogEmptiesTheChat() throws Exception {
		openInfo();
		tap(info.findViewById(R.id.layClear));
		tap(info.dialogLoginOff.getContentView().findViewById(R.id.exit_group_out));
		assertEquals(0, chat.adapter.getCount());
		assertEquals(0, ChatlogModel.getDiscussTotalCount(app, did));
	}
}
