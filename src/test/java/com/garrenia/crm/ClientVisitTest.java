package com.garrenia.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.garrenia.User;
import com.garrenia.activity.R;
import com.garrenia.dialog.AddVisitRecordDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** "去拜访" on the details screen locates the device, and the visit confirmed in the overlay is held by the server with the address and position. */
@RunWith(RobolectricTestRunner.class)
public class ClientVisitTest {

	@Test
	public void visitIsRecordedWithPosition() throws Exception {
		ClientDetail d = new ClientDetail();
		CrmSession s = d.s;
		LocationClient.position = new BDLocation(30.5, 114.25, "湖北省武汉市洪山区珞喻路1号");
		User.tap(d.info.findViewById(R.id.contact_info_add_view_visit_msg));
		assertTrue(s.until(() -> AddVisitRecordDialog.view != null));
		assertEquals("湖北省武汉市洪山区珞喻路1号", ((TextView) AddVisitRecordDialog.view.findViewById(R.id.current_address)).getText().toString());
		User.tap(AddVisitRecordDialog.view.findViewById(R.id.before_record));

		assertTrue(s.until(() -> s.host.db.logs.size() == 1));
		JSONObject visit = s.host.db.logs.get(0);
		assertEquals(d.crmid, visit.getInt("_crmid"));
		assertEquals("拜访", visit.getString("f_stype"));
		assertEquals("湖北省武汉市洪山区珞喻路1号 (114.25|30.5)", visit.getString("f_content"));
		assertTrue(s.until(() -> d.info.getString(R.string.contacter_visit).equals(
				((TextView) d.info.findViewById(R.id.contact_info_add_view_visit_msg)).getText().toString())));
	}
}
