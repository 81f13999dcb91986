package com.garrenia.crm;

import com.garrenia.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.garrenia.activity.AddClientActivity;
import com.garrenia.activity.ChoiceGroupImportActvity;
import com.garrenia.activity.DuplicateContactListActivity;
import com.garrenia.activity.R;
import com.garrenia.activity.UploadPhoneContactsActivity;
import com.garrenia.dialog.DialogDoubleButton;
import com.garrenia.host.HostLoop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A phone contact that is already a public client shows on the duplicate list; claiming it there makes it mine on the server. */
@RunWith(RobolectricTestRunner.class)
public class DuplicateContactClaimTest {

	@Test
	public void claimedPublicClientBecomesMine() throws Exception {
		CrmSession s = new CrmSession();
		int publicClient = s.host.addClient(0, "Wang Wu", "13855556666", "公海公司");// in the public pool
		PhoneBook.install();
		PhoneContactsImportTest.phone(1, "Wang Wu", "13855556666");
		PhoneContactsImportTest.phone(2, "Zhao Liu", "13877778888");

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

		assertTrue(s.until(() -> DialogDoubleButton.view != null));
		User.tap(DialogDoubleButton.view.findViewById(R.id.btnSubmit));// 查看
		assertTrue(s.until(() -> HostLoop.top() instanceof DuplicateContactListActivity));
		final ListView dups = (ListView) HostLoop.top().findViewById(R.id.uploadListView);
		assertTrue(s.until(() -> dups.getAdapter().getCount() == 1 && dups.getChildCount() == 1));
		User.tapRow(dups, "Wang Wu");
		assertTrue(s.until(() -> s.host.db.clients.get(publicClient).optInt("_owner") == s.uid));
		assertEquals(2, s.host.db.clients.size());// the other one added, the duplicate not added again
	}
}
