package com.garrenia.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.garrenia.User;
import com.garrenia.activity.EditRemarkActivity;
import com.garrenia.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A note added from the details screen's bottom bar is held by the server and shown in the client's track. */
@RunWith(RobolectricTestRunner.class)
public class ClientRemarkTest {

	@Test
	public void remarkIsSavedAndTracked() throws Exception {
		ClientDetail d = new ClientDetail();
		CrmSession s = d.s;
		User.tap(d.info.findViewById(R.id.contact_info_add_view_note));
		EditRemarkActivity edit = User.await(EditRemarkActivity.class, 5000);
		((EditText) edit.findViewById(R.id.et_remark)).setText("客户要求下周报价");
		User.tap(edit.findViewById(R.id.txtfinish));

		assertTrue(s.until(() -> edit.isFinishing()));
		assertEquals(1, s.host.db.logs.size());
		assertEquals(d.crmid, s.host.db.logs.get(0).getInt("_crmid"));
		assertEquals("客户要求下周报价", s.host.db.logs.get(0).getString("f_content"));
		ListView track = (ListView) d.info.findViewById(R.id.trackListView);
		assertTrue(s.until(() -> User.texts(track).contains("客户要求下周报价")));
	}
}
