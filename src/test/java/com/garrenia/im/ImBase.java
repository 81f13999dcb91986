package com.garrenia.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import com.garrenia.User;
import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.LoginActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.activity.WebCustomerActivity;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostServer;
import com.garrenia.host.HostStore;
import com.garrenia.host.ImLink;
import com.garrenia.host.ImRelay;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Queue;
import java.util.Scanner;
import java.util.concurrent.LinkedBlockingQueue;

/** The app's user (甲) logs in from the start screen; the peer (乙) is a second client of the stand-in relay. */
@RunWith(RobolectricTestRunner.class)
public abstract class ImBase {

	static int runs;
	HostServer host;
	Application app;
	int me, peer;
	ImLink peerLink;
	final LinkedBlockingQueue<JSONObject> toPeer = new LinkedBlockingQueue<JSONObject>();

	@Before
	public void setUpIm() throws Exception {
		app = RuntimeEnvironment.getApplication();
		host = HostServer.shared();
		host.reset();
		HostLoop.reset();
		host.pointApp(app);
		// the app keeps its chat database between tests of one JVM (static state): new uids per test
		// a fresh device: no login in flight, not kicked off (the service's statics outlive a test)
		com.garrenia.service.CommunicationService.lock_Login = false;
		com.garrenia.service.CommunicationService.isOnKickoff = false;
		host.db.nextUid = 30001 + 10 * runs++;
		me = host.addAccount("13800000021", "pa", "甲");
		peer = host.addAccount("13800000022", "pb", "乙");
	}

	@After
	public void tearDownIm() {
		if (peerLink != null) {
			peerLink.close();
		}
	}

	/** logs 甲 in from the start screen (User.logIn) and returns the main screen it opens after the IM login */
	MainActivity login() throws Exception {
		MainActivity main = User.logIn("13800000021", "pa");
		assertEquals(me, GarreNiaApp.getMyUID());
		return main;
	}

	/** the peer's web login and IM login on its own connection */
	void peerLogin() throws Exception {
		peerLink = client(peer, toPeer);
	}

	/** another device of uid: web login, then IM login with the key it gave */
	ImLink client(int uid, final LinkedBlockingQueue<JSONObject> events) throws Exception {
		return device(host, uid, ImRelay.MOBILE, events);
	}

	/** a device of uid on the relay's platform (ImRelay.MOBILE, PC): web login, then IM login with the key it gave; events null keeps none */
	public static ImLink device(HostServer host, int uid, int platform, final Queue<JSONObject> events) throws Exception {
		JSONObject acc = host.db.accounts.get(uid);
		String time = "1";
		String q = "/login/check?account=" + acc.getString("account") + "&key="
				+ HostStore.loginKey(acc.getString("account"), acc.getString("_pwd"), time) + "&timeflag=" + time;
		HttpURLConnection c = (HttpURLConnection) new URL(host.webUrl() + q).openConnection();
		String key = new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getJSONObject("data").getString("key");
		ImLink link = new ImLink("127.0.0.1", host.imPort(), new ImLink.Listener() {
			public void onEvent(JSONObject ev) {
				if (events != null) {
					events.add(ev);
				}
			}

			public void onClosed() {
			}
		});
		assertEquals(0, link.call(HostStore.obj("op", "login", "uid", uid, "key", key, "platform", platform)).getInt("result"));
		return link;
	}

	/** the phone is on wifi: no 2G/3G prompt before a file goes or comes */
	void onWifi() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** the peer sends a text (server flag 1 single / 2 discussion / 3 group, type 2) */
	void peerSays(int flag, int recv, String text) throws Exception {
		assertEquals(0, peerLink.call(HostStore.obj("op", "talk", "kind", "talk", "platform", 0, "flag", flag, "type", 2, "recv", recv,
				"name", "乙", "parts", new JSONArray().put(text))).getInt("result"));
	}

	/** 乙 (logged in by peerLogin) writes first; 甲 taps the conversation row on the 消息 tab: the chat it opens, 乙's text its first row */
	ChatActivity chatWithPeer(MainActivity main, String first) throws Exception {
		peerSays(1, me, first);
		ChatActivity chat = tapConversation(main, first);
		assertTrue(HostLoop.until(app, 5000, () -> chat.adapter.getCount() == 1));
		return chat;
	}

	/** 甲 taps the conversation row that shows text on the 消息 tab (once it is listed): the chat it opens */
	ChatActivity tapConversation(MainActivity main, String text) throws Exception {
		final ListView list = (ListView) main.viewContactLog.findViewById(R.id.lvContactLog);
		assertTrue("the conversation row", HostLoop.until(app, 8000, () -> User.texts(list).contains(text)));
		User.tapRow(list, text);
		return User.await(ChatActivity.class, 5000);
	}

	/** 甲 taps 我 → 网站客服 (shown once the server reported the user's scheme sets): the visitor lists' screen */
	WebCustomerActivity openWebCustomer(MainActivity main) throws Exception {
		User.tap(main.findViewById(R.id.radSet));
		View row = main.viewSet.findViewById(R.id.web_customer_lay);
		assertTrue(HostLoop.until(app, 5000, row::isShown));
		User.tap(row);
		return User.await(WebCustomerActivity.class, 8000);
	}
}
