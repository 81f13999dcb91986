package com.garrenia.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.garrenia.User;
import com.garrenia.activity.AddTagActivity;
import com.garrenia.activity.ClientInfoActivityNew;
import com.garrenia.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A company tag chosen from the details screen's tag row is saved on the client by the server and shown. */
@RunWith(RobolectricTestRunner.class)
public class ClientTagTest {

	@Test
	public void tagChosenIsSavedAndShown() throws Exception {
		int[] tag = new int[1];
		// on the server before the main screen's tag sync: a tag added within the second of a sync would wait for the next change
		ClientDetail d = new ClientDetail((s, crmid) -> tag[0] = s.host.addTag("重点跟进"));
		CrmSession s = d.s;
		ClientInfoActivityNew info = d.info;
		User.tap(info.findViewById(R.id.lay_tag));
		AddTagActivity screen = User.await(AddTagActivity.class, 5000);
		ViewGroup all = (ViewGroup) screen.findViewById(R.id.fceAllTag);
		assertTrue(s.until(() -> all.getChildCount() == 1));
		assertTrue(CrmSession.texts(all).contains("重点跟进"));
		User.tap(all.getChildAt(0));
		User.tap(screen.findViewById(R.id.tvSave));

		assertTrue(s.until(() -> screen.isFinishing()));
		assertEquals(String.valueOf(tag[0]), s.host.db.clients.get(d.crmid).getString("f_tagids"));
		assertTrue(s.until(() -> "重点跟进".equals(((TextView) info.findViewById(R.id.tv_tag_content)).getText().toString())));
	}
}
