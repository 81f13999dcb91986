package com.garrenia.crm;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garrenia.User;
import com.garrenia.activity.EcClientActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The contacts tab's menu rows: 客户 opens the client list (EcClientActivity), my client in its group. */
@RunWith(RobolectricTestRunner.class)
public class ContactsMenuTest {

	@Test
	public void clientsRowOpensTheClientList() throws Exception {
		CrmSession s = new CrmSession();
		s.host.addClient(s.uid, "李四", "13912345678", "某某公司");
		MainActivity main = User.logIn("13800000001", "pw123456");
		User.tap(main.findViewById(R.id.radContacts));
		ListView list = (ListView) main.findViewById(R.id.contacts_listview);
		assertTrue(s.until(() -> !User.texts(list).contains("正在刷新...")));// the tab's first load done
		User.tap((View) label(list, "客户").getParent());
		EcClientActivity clients = User.await(EcClientActivity.class, 5000);
		assertTrue(s.until(() -> User.texts(clients.getWindow().getDecorView()).contains("其他\n1\n")));// my client's group, with him
	}

	/** The shown TextView under v whose text is text. */
	static TextView label(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
			return (TextView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView t = label(((ViewGroup) v).getChildAt(i), text);
			if (t != null) {
				return t;
			}
		}
		return null;
	}
}
