package com.garrenia.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garrenia.User;
import com.garrenia.activity.ClientInfoActivityNew;
import com.garrenia.activity.EcMoreInfoActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.control.ControlBase;
import com.garrenia.control.ViewContactData;
import com.garrenia.control.sear.ViewSearClient;
import com.garrenia.host.HostLoop;
import com.garrenia.model.GarreNiaUserNode;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** The new client details screen (ClientInfoActivityNew) opened on my client from the contacts page, for the tests of its jobs. */
final class ClientDetail {

	final CrmSession s;
	final int crmid;
	/** a colleague in the company directory the contacts page loads */
	final int colleague;
	final MainActivity main;
	final ClientInfoActivityNew info;

	/** What the server holds besides the client before the contacts page loads. */
	interface Seed {
		void on(CrmSession s, int crmid) throws Exception;
	}

	ClientDetail() throws Exception {
		this(null);
	}

	/** The contacts page loaded, then a tap on my client there (ViewContactData.startInfoActivity); waits for the server's details. */
	ClientDetail(Seed seed) throws Exception {
		s = new CrmSession();
		PhoneBook.install();// the screen looks the client's mobile up in the phone book (WeChat/QQ rows)
		crmid = s.host.addClient(s.uid, "李四", "13912345678", "某某公司");
		colleague = s.host.addAccount("13800000002", "pw123456", "王五");
		if (seed != null) {
			seed.on(s, crmid);
		}
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(s.until(() -> ControlBase.getViewContacts().contactData.clienLite.containsKey(crmid)));
		ViewContactData.startInfoActivity((GarreNiaUserNode) ControlBase.getViewContacts().contactData.clienLite.get(crmid), main, 0, 0);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ClientInfoActivityNew.class.getName(), next.getComponent().getClassName());
		info = Robolectric.buildActivity(ClientInfoActivityNew.class, next).setup().get();
		assertTrue(s.until(() -> info.mContactInfo != null
				&& "某某公司".equals(((TextView) info.findViewById(R.id.tv_company_content)).getText().toString())));
	}

	/** My client's details opened as a user does: the 联系人 tab's search, the name typed, the shown result tapped. */
	static ClientInfoActivityNew openBySearch(MainActivity main, String name) throws Exception {
		User.tap(main.findViewById(R.id.radContacts));
		assertTrue(HostLoop.until(main.getApplication(), 20000, () -> ControlBase.getViewContacts().contactData.clienLite.size() > 0));
		ViewSearClient search = ControlBase.getViewContacts().clientSearView;
		User.tap(search.get_laySearchButton());
		search.get_contact_searchEdit().setText(name);
		final ViewGroup list = (ViewGroup) main.findViewById(R.id.searchListView);
		final View[] row = new View[1];
		assertTrue(HostLoop.until(main.getApplication(), 10000, () -> {
			for (int i = 0; i < list.getChildCount(); i++) {
				if (User.texts(list.getChildAt(i)).contains(name) && list.getChildAt(i).isShown()) {
					row[0] = list.getChildAt(i);
				}
			}
			return row[0] != null;
		}));
		User.tap(row[0]);
		return User.await(ClientInfoActivityNew.class, 5000);
	}

	static void tap(View v) throws InterruptedException {
		Thread.sleep(600);// CommonUtils.isFastDoubleClick drops a tap within 0.5 s of the last one
		v.performClick();
	}

	/** The row of list that shows text, as its adapter draws it; null when none does. */
	static View row(ListView list, String text) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (CrmSession.texts(row).contains(text)) {
				return row;
			}
		}
		return null;
	}

	/** The head "more" button of the details screen: the client's menu. */
	ShadowActivity.IntentForResult more() throws Exception {
		tap(info.findViewById(R.id.head_view_more));
		ShadowActivity.IntentForResult next = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(EcMoreInfoActivity.class.getName(), next.intent.getComponent().getClassName());
		return next;
	}
}
