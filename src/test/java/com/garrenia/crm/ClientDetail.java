package com.garrenia.crm;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garrenia.activity.ClientInfoActivityNew;
import com.garrenia.activity.EcMoreInfoActivity;
import com.garrenia.User;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.control.ControlBase;
import com.garrenia.control.ViewContactData;
import com.garrenia.control.sear.ViewSearClient;
import com.garrenia.host.HostLoop;
import com.garrenia.model.GarreNiaUserNode;

/** The new client details screen (ClientInfoActivityNew) opened on my client from the contacts page, for the tests of its jobs. */
public final class ClientDetail {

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

	/** Logged in from the start screen, the contacts tab, then a tap on my client's row there; waits for the server's details. */
	ClientDetail(Seed seed) throws Exception {
		s = new CrmSession();
		PhoneBook.install();// the screen looks the client's mobile up in the phone book (WeChat/QQ rows)
		crmid = s.host.addClient(s.uid, "李四", "13912345678", "某某公司");
		colleague = s.host.addAccount("13800000002", "pw123456", "王五");
		if (seed != null) {
			seed.on(s, crmid);
		}
		main = User.logIn("13800000001", "pw123456");
		User.tap(main.findViewById(R.id.radContacts));
		ListView list = (ListView) main.findViewById(R.id.contacts_listview);
		assertTrue(s.until(() -> scrolledTo(list, "1\n其他")));
		User.tapRow(list, "其他");// opens the group my client is in
		assertTrue(s.until(() -> User.texts(list).contains("李四")));
		User.tapRow(list, "李四");
		info = User.await(ClientInfoActivityNew.class, 5000);
		assertTrue(s.until(() -> info.mContactInfo != null
				&& "某某公司".equals(((TextView) info.findViewById(R.id.tv_company_content)).getText().toString())));
	}

	/** My client's details opened as a user does: the 联系人 tab's search, the name typed, the shown result tapped. */
	public static ClientInfoActivityNew openBySearch(MainActivity main, String name) throws Exception {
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

	/** Swipes the list up, a screen's part at a time, until it shows text; false when it doesn't yet. */
	static boolean scrolledTo(ListView list, String text) {
		for (int i = 0; i < 5 && !User.texts(list).contains(text); i++) {
			long t = SystemClock.uptimeMillis();
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 250, 0));
			for (int y = 240; y >= 50; y -= 10) {
				list.dispatchTouchEvent(MotionEvent.obtain(t, t + 250 - y, MotionEvent.ACTION_MOVE, 20, y, 0));
			}
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 20, 50, 0));
			list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		}
		return User.texts(list).contains(text);
	}

	/** The head "more" button of the details screen: the client's menu. */
	EcMoreInfoActivity more() throws Exception {
		User.tap(info.findViewById(R.id.head_view_more));
		return User.await(EcMoreInfoActivity.class, 5000);
	}
}
