package com.garrenia.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.garrenia.User;
import com.garrenia.activity.ChoiceContactActivityNew;
import com.garrenia.activity.EcMoreInfoActivity;
import com.garrenia.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J20: a client shared with a colleague from the details screen's menu is recorded by the server. */
@RunWith(RobolectricTestRunner.class)
public class ClientShareTest {

	@Test
	public void clientSharedWithColleagueIsRecorded() throws Exception {
		ClientDetail d = new ClientDetail();
		CrmSession s = d.s;
		EcMoreInfoActivity menu = Robolectric.buildActivity(EcMoreInfoActivity.class, d.more().intent).setup().get();
		User.tap(menu.findViewById(R.id.lay_share_relation));
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(ChoiceContactActivityNew.class.getName(), next.getComponent().getClassName());
		ChoiceContactActivityNew chooser = Robolectric.buildActivity(ChoiceContactActivityNew.class, next).setup().get();
		ListView list = chooser.viewEcContact.get_listView();
		// the directory rows (the list itself is not laid out here): a tap on the d.colleague's row
		View[] row = new View[1];
		assertTrue(s.until(() -> (row[0] = User.row(list, "王五")) != null));
		row[0].performClick();
		User.tap(chooser.select_view.textview);

		assertTrue(s.until(() -> chooser.isFinishing()));
		assertEquals("[" + d.colleague + "]", s.host.db.clients.get(d.crmid).getJSONArray("_shared").toString());
	}
}
