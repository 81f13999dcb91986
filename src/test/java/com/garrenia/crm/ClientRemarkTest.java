package com.garrenia.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.garrenia.User;
import com.garrenia.activity.EditRemarkActivity;
import com.garrenia.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** J10: a note added from the details screen's bottom bar is held by the server and shown in the client's track. */
@RunWith(RobolectricTestRunner.class)
public class ClientRemarkTest {

	@Test
	public void remarkIsSavedAndTracked() throws Exception {
		ClientDetail d = new ClientDetail();
		CrmSession s = d.s;
		User.tap(d.info.findViewById(R.id.contact_info_add_view_note));
		ShadowActivity.IntentForResult toRemark = shadowOf(d.info).getNextStartedActivityForResult();
		assertEquals(EditRemarkActivity.class.getName(), toRemark.intent.getComponent().getClassName());
		EditRemarkActivity edit = Robolectric.buildActivity(EditRemarkActivity.class, toRemark.intent).setup().get();
		((EditText) edit.findViewById(R.id.et_remark)).setText("客户要求下周报价");
		User.tap(edit.findViewById(R.id.txtfinish));

		assertTrue(s.until(() -> edit.isFinishing()));
		assertEquals(1, s.host.db.logs.size());
		assertEquals(d.crmid, s.host.db.logs.get(0).getInt("_crmid"));
		assertEquals("客户要求下周报价", s.host.db.logs.get(0).getString("f_content"));
		shadowOf(d.info).receiveResult(toRemark.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		ListView track = (ListView) d.info.findViewById(R.id.trackListView);
		assertTrue(s.until(() -> User.row(track, "客户要求下周报价") != null));
	}
}
