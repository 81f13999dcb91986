package com.garrenia.crm;

import com.garrenia.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.garrenia.activity.AddClientActivity;
import com.garrenia.activity.CreateNewClientActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.control.ControlBase;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.tool.GarreNiaSharedPreferences;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A client typed in by hand from the add-client menu is created on the server, stored and listed. */
@RunWith(RobolectricTestRunner.class)
public class CreateClientTest {

	@Test
	public void clientCreatedByHandIsListed() throws Exception {
		CrmSession s = new CrmSession();
		MainActivity main = s.logIn();// the contacts page the new client joins
		// its first download of the client list done, as a user sees the page loaded: a later finish would redraw it from the older list
		assertTrue(s.until(() -> GarreNiaSharedPreferences.getSharedPreferencesValueToInt(ConstSharedPrefeKey.SP_GETCLIENTS_FINISH(),
				RuntimeEnvironment.getApplication(), 0) == 1));
		s.settle();
		User.tap(CrmSession.openAddClient(main).findViewById(R.id.add_client_by_hand));
		CreateNewClientActivity form = User.await(CreateNewClientActivity.class, 5000);
		User.type(form, R.id.etName, "李四");
		User.type(form, R.id.etPhone, "13912345678");
		User.tap(form.findViewById(R.id.txtSuccess));

		assertTrue(s.until(() -> s.host.db.clients.size() == 1 && GarreNiaUserNode.getCountByUtype(2) == 1));
		// the contacts page lists it
		int crmid = s.host.db.clients.keySet().iterator().next();
		assertTrue(s.until(() -> ControlBase.getViewContacts().contactData.clienLite.containsKey(crmid)));
		assertEquals("李四", ((GarreNiaUserNode) ControlBase.getViewContacts().contactData.clienLite.get(crmid)).getUname());
		JSONArray list = s.get("/api/crm/getlistchange", "key", GarreNiaApp.myKey, "uid", String.valueOf(s.uid), "start", "0",
				"share", "0").getJSONArray("data");
		assertEquals(1, list.length());
		assertEquals("李四", list.getJSONObject(0).getString("f_name"));
		assertEquals("13912345678", list.getJSONObject(0).getString("f_mobile"));
	}

	@Test
	public void clientWithoutNameIsRefused() throws Exception {
		CrmSession s = new CrmSession();
		User.tap(CrmSession.openAddClient(s.logIn()).findViewById(R.id.add_client_by_hand));
		CreateNewClientActivity form = User.await(CreateNewClientActivity.class, 5000);
		User.type(form, R.id.etPhone, "13912345678");
		User.tap(form.findViewById(R.id.txtSuccess));
		s.settle();
		assertEquals(form.getString(R.string.name_is_null), ShadowToast.getTextOfLatestToast());
		assertEquals(0, s.host.db.clients.size());
	}
}
