package com.garrenia.crm;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrenia.User;
import com.garrenia.activity.ChoiceContactActivity;
import com.garrenia.activity.ClientInfoActivityNew;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.activity.SendSmsActivity;
import com.garrenia.control.ControlBase;
import com.garrenia.control.sear.ViewSearClient;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Compose SMS to a client, add another from the chooser's 客户 page by its search: 确定 leaves both on the SMS screen. */
@RunWith(RobolectricTestRunner.class)
public class ClientPickerSmsTest {

	@Test
	public void pickedClientJoinsTheRecipients() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		HostServer host = HostServer.shared();
		host.reset();
		host.pointApp(app);
		int uid = host.addAccount("13800000001", "pw123456", "张三");
		host.addClient(uid, "李四", "13912345678", "某某公司");
		host.addClient(uid, "王五", "13900000002", "乙公司");
		PhoneBook.install();// the details screen looks the client's mobile up in the phone book
		MainActivity main = User.logIn("13800000001", "pw123456");

		User.tap(main.findViewById(R.id.radContacts));
		assertTrue(HostLoop.until(app, 10000, () -> ControlBase.getViewContacts().contactData.clienLite.size() == 2));
		ViewSearClient search = ControlBase.getViewContacts().clientSearView;
		User.tap(search.get_laySearchButton());
		search.get_contact_searchEdit().setText("李四");
		final ViewGroup found = (ViewGroup) main.findViewById(R.id.searchListView);
		assertTrue(HostLoop.until(app, 5000, () -> shownRow(found, "李四") != null));
		User.tap(shownRow(found, "李四"));
		ClientInfoActivityNew info = User.await(ClientInfoActivityNew.class, 5000);
		assertTrue(HostLoop.until(app, 10000, () -> "某某公司".equals(((TextView) info.findViewById(R.id.tv_company_content)).getText().toString())));
		User.tap(info.findViewById(R.id.lay_contactSMM));
		SendSmsActivity sms = User.await(SendSmsActivity.class, 5000);

		User.tap(sms.findViewById(R.id.btnAddMore));
		ChoiceContactActivity chooser = User.await(ChoiceContactActivity.class, 5000);
		User.tap(chooser.findViewById(R.id.lay_client));
		// the 客户 page: the client groups, and 李四 counted as picked already
		assertTrue(HostLoop.until(app, 5000, () -> User.texts(chooser.findViewById(R.id.exListView)).contains("其他\n2")
				&& chooser.select_view.textview.getText().toString().startsWith("确定(1/")));
		assertTrue(chooser.findViewById(R.id.group_item_choice_chk).isShown());// 其他's box, to pick the whole group
		User.type(chooser, R.id.upload_searchEdit, "王五");
		assertTrue(HostLoop.until(app, 5000, () -> shownRow((ViewGroup) chooser.findViewById(R.id.upload_schListView), "王五") != null));
		User.tap(shownRow((ViewGroup) chooser.findViewById(R.id.upload_schListView), "王五"));
		User.tap(chooser.select_view.textview);// 确定

		assertTrue(HostLoop.until(app, 5000, () -> User.texts(sms.findViewById(R.id.fixGridLayout)).contains("王五")));
		assertTrue(User.texts(sms.findViewById(R.id.fixGridLayout)).contains("李四"));
	}

	/** the shown row of a list whose texts contain text, or null */
	static View shownRow(ViewGroup list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i).isShown() && User.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
		}
		return null;
	}
}
