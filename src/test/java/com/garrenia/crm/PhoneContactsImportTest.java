package com.garrenia.crm;

import com.garrenia.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ListView;

import com.garrenia.activity.AddClientActivity;
import com.garrenia.activity.ChoiceGroupImportActvity;
import com.garrenia.activity.R;
import com.garrenia.activity.UploadPhoneContactsActivity;
import com.garrenia.host.HostLoop;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Phone contacts picked on the import screen become clients on the server. */
@RunWith(RobolectricTestRunner.class)
public class PhoneContactsImportTest {

	static void phone(int id, String name, String number) {
		ContentValues v = new ContentValues();
		v.put(Phone.CONTACT_ID, id);
		v.put(Phone.DISPLAY_NAME, name);
		v.put(Phone.SORT_KEY_PRIMARY, name);
		v.put(Phone.NUMBER, number);
		v.put(Phone.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		RuntimeEnvironment.getApplication().getContentResolver().insert(Phone.CONTENT_URI, v);// as the phone book stores a number
	}

	@Test
	public void pickedContactsBecomeClients() throws Exception {
		CrmSession s = new CrmSession();
		PhoneBook.install();
		phone(1, "Chen Yi", "13811112222");
		phone(2, "Zhou Er", "13833334444");

		AddClientActivity menu = CrmSession.openAddClient(s.logIn());
		User.tap(menu.findViewById(R.id.add_client_from_phone));
		assertTrue(s.until(() -> HostLoop.top() instanceof UploadPhoneContactsActivity));
		final UploadPhoneContactsActivity picker = (UploadPhoneContactsActivity) HostLoop.top();
		final ListView list = (ListView) picker.findViewById(R.id.upload_listview);
		assertTrue(s.until(() -> list.getAdapter().getCount() == 2 && list.getChildCount() == 2));
		User.tap(list.getChildAt(0));
		User.tap(list.getChildAt(1));
		User.tap(picker.contactChoiceView.textview);// 确定

		assertTrue(s.until(() -> HostLoop.top() instanceof ChoiceGroupImportActvity));
		User.tap(HostLoop.top().findViewById(R.id.group_save));
		assertTrue(s.until(() -> s.host.db.clients.size() == 2));
		List<String> clients = new ArrayList<String>();
		for (JSONObject c : s.host.db.clients.values()) clients.add(c.getString("f_name") + " " + c.getString("f_mobile"));
		assertTrue(clients.toString(), clients.contains("Chen Yi 13811112222") && clients.contains("Zhou Er 13833334444"));
	}
}
