package com.garrenia.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.garrenia.User;
import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.CreateNewClientActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.activity.VisiteInfoActivity;
import com.garrenia.activity.WebCustomerActivity;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostStore;
import com.garrenia.model.VisitorMode;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** The visitor info screen, opened from a web visitor's chat, shows the visitor; the visitor added there as a client is linked to the new client, and the chat title, the visitor's conversation row and the visitor kept on the device take the client's name, also after 网站客服's 刷新; a browsing visitor's row in the browse list takes it too. */
public class VisitorInfoTest extends ImBase {

	@Test
	public void visitorShownAndAddedAsClientIsLinkedInTheChat() throws Exception {
		HostStore.put(host.db.accounts.get(me), "_cs", new JSONArray().put(7)); // the user serves scheme 7 of the company's site
		host.relay.addVisitor(90001, "g-90001", "深圳访客", 7, me);
		HostStore.put(host.db.visitors.get(90001), "address", "广东深圳");
		MainActivity main = login();
		WebCustomerActivity web = openWebCustomer(main);
		ListView list = web.layViewPlan.layConversation.conListView;
		assertTrue(HostLoop.until(app, 8000, () -> User.texts(list).contains("深圳访客")));
		User.tap(list.getChildAt(0));
		ChatActivity chat = User.await(ChatActivity.class, 5000);
		User.tap(chat.findViewById(R.id.txtInfo));
		VisiteInfoActivity info = User.await(VisiteInfoActivity.class, 3000);
		assertEquals("深圳访客", ((TextView) info.findViewById(R.id.visite_info_name)).getText().toString());
		assertEquals("广东深圳", ((TextView) info.findViewById(R.id.visite_info_address)).getText().toString());

		JSONObject client = addAsClient(chat, info);
		assertEquals("g-90001", client.getString("f_cs_guid"));
		assertEquals(client.getInt("f_crm_id"), VisitorMode.getVisitorByUid(app, 90001).getClientId()); // kept on the device
		assertEquals("张先生", ((TextView) chat.findViewById(R.id.head_title)).getText().toString());
		assertEquals("张先生", VisitorMode.getVisitorByUid(app, 90001).getVname());
		assertTrue(HostLoop.until(app, 3000, () -> User.texts(list).contains("张先生")));

		User.tap(chat.findViewById(R.id.chat_return)); // 网站客服's 刷新: the server knows the visitor as the client
		assertTrue(HostLoop.until(app, 5000, () -> HostLoop.top() == web));
		User.tap(web.layViewPlan.ivRefresh);
		assertTrue(HostLoop.until(app, 8000, () -> web.layViewPlan.ivRefresh.isEnabled())); // the list came
		assertEquals("张先生", VisitorMode.getVisitorByUid(app, 90001).getVname());
		assertEquals(client.getInt("f_crm_id"), VisitorMode.getVisitorByUid(app, 90001).getClientId());
		User.tapRow(list, "张先生");
		assertEquals("张先生", ((TextView) User.await(ChatActivity.class, 5000).findViewById(R.id.head_title)).getText().toString());
	}

	/** a browsing visitor added as a client from its chat takes the client's name in the browse list (ChatActivity.ReNewVisitor) */
	@Test
	public void browsingVisitorAddedAsClientIsRenamedInTheBrowseList() throws Exception {
		HostStore.put(host.db.accounts.get(me), "_cs", new JSONArray().put(7));
		host.relay.addVisitor(90002, "g-90002", "杭州访客", 7, 0);
		HostStore.put(host.db.visitors.get(90002), "vstate", 0); // only browsing the site
		MainActivity main = login();
		WebCustomerActivity web = openWebCustomer(main);
		User.tap(web.findViewById(R.id.menuBtnBrowse));
		ListView list = web.layViewPlan.layBrowse.brListView;
		assertTrue(HostLoop.until(app, 8000, () -> User.texts(list).contains("杭州访客")));
		User.tap(list.getChildAt(0));
		ChatActivity chat = User.await(ChatActivity.class, 5000);
		User.tap(chat.findViewById(R.id.txtInfo));
		addAsClient(chat, User.await(VisiteInfoActivity.class, 3000));
		assertTrue(HostLoop.until(app, 3000, () -> User.texts(list).contains("张先生")));
	}

	/** 添加客户 on the visitor screen: 张先生 saved on the server, the form's result goes back to the visitor screen, which closes with it, and the chat gets its result; the client the server made */
	JSONObject addAsClient(ChatActivity chat, VisiteInfoActivity info) throws Exception {
		User.tap(info.findViewById(R.id.visite_info_add_client));
		CreateNewClientActivity form = User.await(CreateNewClientActivity.class, 3000);
		User.type(form, R.id.etName, "张先生");
		User.type(form, R.id.etPhone, "13912345678");
		User.tap(form.findViewById(R.id.txtSuccess));
		assertTrue(HostLoop.until(app, 8000, () -> info.isFinishing() && HostLoop.top() == chat));
		return host.db.clients.values().iterator().next();
	}
}
