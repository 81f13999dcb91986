package com.garrenia.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.garrenia.User;
import com.garrenia.activity.EditConcilActivity;
import com.garrenia.activity.R;
import com.garrenia.host.HostLoop;

import org.junit.Test;

/** A discussion renamed from its settings (EditConcilActivity) is renamed on the server, and the chat that opened the settings takes the new title (result 7). */
public class DiscussionRenameTest extends DiscussionInfoBase {

	@Test
	public void renamedDiscussionRetitlesTheChat() throws Exception {
		openInfo();
		HostLoop.until(app, 1500, () -> false); // the settings have loaded the discussion (its answer, handled late, would hand the chat the old name as result 7)
		tap(info.findViewById(R.id.layDisName));
		EditConcilActivity edit = User.await(EditConcilActivity.class, 3000);
		User.type(edit, R.id.edit_name, "新项目");
		tap(edit.findViewById(R.id.upload_save));
		assertTrue(HostLoop.until(app, 8000, () -> edit.isFinishing() && HostLoop.top() == info));
		assertEquals("新项目", host.db.imGroups.get(did).getString("name"));

		tap(info.findViewById(R.id.btnBack));
		TextView title = (TextView) chat.findViewById(R.id.head_title);
		assertTrue(HostLoop.until(app, 8000, () -> HostLoop.top() == chat && "新项目".equals(title.getText().toString()))); // the settings' result (7) retitles the chat
	}
}
