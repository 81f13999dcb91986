package com.garrenia.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.garrenia.activity.AddTagActivity;
import com.garrenia.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J19: a company tag chosen on the tag screen is saved on the client by the server. */
@RunWith(RobolectricTestRunner.class)
public class AddTagTest {

	@Test
	public void tagChosenIsSavedOnTheClient() throws Exception {
		CrmSession s = new CrmSession();
		int tag = s.host.addTag("重点跟进");
		int crmid = s.host.addClient(s.uid, "王五", "13933330000", "丙公司");

		AddTagActivity screen = Robolectric.buildActivity(AddTagActivity.class, new Intent().putExtra("crmid", crmid)).setup().get();
		ViewGroup all = (ViewGroup) screen.findViewById(R.id.fceAllTag);
		assertTrue(s.until(() -> all.getChildCount() == 1));
		assertTrue(CrmSession.texts(all).contains("重点跟进"));
		all.getChildAt(0).performClick();
		screen.findViewById(R.id.tvSave).performClick();

		assertTrue(s.until(() -> screen.isFinishing()));
		assertEquals(129, shadowOf(screen).getResultCode());
		assertEquals(String.valueOf(tag), s.host.db.clients.get(crmid).getString("f_tagids"));
	}
}
