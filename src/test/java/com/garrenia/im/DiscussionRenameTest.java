package com.garrenia.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.garrenia.activity.EditConcilActivity;
import com.garrenia.activity.R;
import com.garrenia.host.HostLoop;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** A discussion renamed from its settings (EditConcilActivity) is renamed on the server, and the chat that opened the settings takes the new title (result 7). */
public class DiscussionRenameTest extends DiscussionInfoBase {

	@Test
	public void renamedDiscussionRetitlesTheChat() throws Exception {
		openInfo();
		tap(info.findViewById(R.id.layDisName));
		ShadowActivity.IntentForResult editIntent = shadowOf(info).getNextStartedActivityForResult();
		assertTrue(HostLoop.until(app, 3000, () -> HostLoop.top() instanceof EditConcilActivity));
		EditConcilActivity edit = (EditConcilActivity) HostLoop.top();
		((EditText) edit.findViewById(R.id.edit_name)).setText("新项目");
		tap(edit.findViewById(R.id.upload_save));
		assertTrue(HostLoop.until(app, 8000, () -> edit.isFinishing()));
		assertEquals("新项目", host.db.imGroups.get(did).getString("name"));

		shadowOf(info).receiveResult(editIntent.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		tap(info.findViewById(R.id.btnBack));
		assertEquals(7, shadowOf(info).getResultCode());
		shadowOf(chat).receiveResult(infoIntent.intent, 7, shadowOf(info).getResultIntent());
		assertEquals("新项目", ((TextView) chat.findViewById(R.id.head_title)).getText().toString());
	}
}
