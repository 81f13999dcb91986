package com.garrenia.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.garrenia.User;
import com.garrenia.activity.ChoiceContactActivityNew;
import com.garrenia.activity.EcMoreInfoActivity;
import com.garrenia.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A client shared with a colleague from the details screen's menu is recorded by the server. */
@RunWith(RobolectricTestRunner.class)
public class ClientShareTest {

	@Test
	public void clientSharedWithColleagueIsRecorded() throws Exception {
		ClientDetail d = new ClientDetail();
		CrmSession s = d.s;
		EcMoreInfoActivity menu = d.more();
		User.tap(menu.findViewById(R.id.lay_share_relation));
		ChoiceContactActivityNew chooser = User.await(ChoiceContactActivityNew.class, 5000);
		ListView list = chooser.viewEcContact.get_listView();
		// the directory's rows: a tap on the colleague's row
		assertTrue(s.until(() -> ClientPickerSmsTest.shownRow(list, "王五") != null));
		User.tap(ClientPickerSmsTest.shownRow(list, "王五"));
		User.tap(chooser.select_view.textview);

		assertTrue(s.until(() -> chooser.isFinishing()));
		assertEquals("[" + d.colleague + "]", s.host.db.clients.get(d.crmid).getJSONArray("_shared").toString());
	}
}
