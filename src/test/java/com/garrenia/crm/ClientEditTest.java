package com.garrenia.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.garrenia.User;
import com.garrenia.activity.ClientInfoActivityNew;
import com.garrenia.activity.EcMoreInfoActivity;
import com.garrenia.activity.EditContactInfoActivity;
import com.garrenia.activity.R;
import com.garrenia.control.ControlBase;
import com.garrenia.host.HostLoop;
import com.garrenia.model.GarreNiaUserNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A client edited from the details screen's menu is saved on the server and shown. */
@RunWith(RobolectricTestRunner.class)
public class ClientEditTest {

	@Test
	public void clientEditedIsSavedAndShown() throws Exception {
		ClientDetail d = new ClientDetail();
		CrmSession s = d.s;
		ClientInfoActivityNew info = d.info;
		EcMoreInfoActivity menu = d.more();
		User.tap(menu.findViewById(R.id.lay_editInfo));
		EditContactInfoActivity edit = User.await(EditContactInfoActivity.class, 5000);
		assertEquals("李四", ((EditText) edit.findViewById(R.id.et_contact_name)).getText().toString());

		((EditText) edit.findViewById(R.id.et_contact_name)).setText("李四海");
		((EditText) edit.findViewById(R.id.et_job)).setText("经理");
		User.tap(edit.findViewById(R.id.tv_headright));
		assertTrue(s.until(() -> HostLoop.top() == menu));// saved, the editor closes on the menu
		assertEquals("李四海", s.host.db.clients.get(d.crmid).getString("f_name"));
		assertEquals("经理", s.host.db.clients.get(d.crmid).getString("f_title"));
		assertEquals("13912345678", s.host.db.clients.get(d.crmid).getString("f_mobile"));

		// back through the menu to the details screen, which shows the new name
		User.tap(menu.findViewById(R.id.tab_return));
		assertTrue(s.until(() -> menu.isFinishing() && "李四海".equals(((TextView) info.findViewById(R.id.ec_client_name)).getText().toString())));
		assertEquals("李四海", ((GarreNiaUserNode) ControlBase.getViewContacts().contactData.clienLite.get(d.crmid)).getUname());
	}
}
