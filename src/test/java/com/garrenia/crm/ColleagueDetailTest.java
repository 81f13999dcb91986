package com.garrenia.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garrenia.User;
import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.EcContactActivity;
import com.garrenia.activity.EnterpriseDetailActivityNew;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.model.ContactInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A colleague picked in the company directory shows his details, and the message button there opens the chat with him. */
@RunWith(RobolectricTestRunner.class)
public class ColleagueDetailTest {

	@Test
	public void colleagueDetailOpensChat() throws Exception {
		CrmSession s = new CrmSession();
		int colleague = s.host.addAccount("13800000002", "pw123456", "李同事");
		MainActivity main = s.logIn();
		User.tap(main.findViewById(R.id.radContacts));
		ListView contacts = (ListView) main.findViewById(R.id.contacts_listview);
		assertTrue(s.until(() -> !User.texts(contacts).contains("正在刷新...")));// the tab's first load done
		User.tap((View) ContactsMenuTest.label(contacts, "同事").getParent());
		EcContactActivity directory = User.await(EcContactActivity.class, 5000);
		ListView list = (ListView) directory.findViewById(R.id.ec_contants_list);
		assertTrue(s.until(() -> ClientDetail.scrolledTo(list, "李同事")));// the directory loaded
		User.tapRow(list, "李同事");

		EnterpriseDetailActivityNew detail = User.await(EnterpriseDetailActivityNew.class, 5000);
		assertTrue(s.until(() -> "李同事".equals(((TextView) detail.findViewById(R.id.colleague_name)).getText().toString())
				&& User.texts(detail.getWindow().getDecorView()).contains("13800000002")));
		User.tap(detail.findViewById(R.id.send_msg));
		ChatActivity chat = User.await(ChatActivity.class, 5000);
		assertEquals(colleague, ((ContactInfo) chat.getIntent().getSerializableExtra("uInfo")).getUid());
	}
}
