package com.garrenia.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.comm.Communication;
import com.garrenia.host.HostLoop;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.ServerSocket;

/** The conversation list's offline bar: once the network is back, a tap on it logs in to the IM relay again. */
public class OfflineBarReconnectTest extends ImBase {

	@Test
	public void tapOnOfflineBarLogsInAgain() throws Exception {
		login();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// the network goes: the relay drops the connection and is out of reach, and the main screen is built again offline
		shadowOf(cm).setActiveNetworkInfo(null);
		ServerSocket gone = new ServerSocket(0);
		gone.close();
		Communication.port = gone.getLocalPort();
		host.relay.clear();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View bar = main.viewContactLog.findViewById(R.id.layNetWorkPrompt);
		assertTrue(HostLoop.until(app, 3000, () -> bar.getVisibility() == View.VISIBLE));

		HostLoop.until(app, 1500, () -> false);// its own login attempt fails
		assertEquals(View.VISIBLE, bar.getVisibility());
		shadowOf(cm).setActiveNetworkInfo(online);// the network is back
		Communication.port = host.imPort();
		peerLogin();
		bar.performClick();
		assertTrue("IM login again", HostLoop.until(app, 8000, () -> bar.getVisibility() == View.GONE));
		peerSays(1, me, "在线吗");
		assertTrue(HostLoop.until(app, 8000, () -> main.viewContactLog.adapter.getItemByUid(peer, 4) != null));
		assertEquals("在线吗", main.viewContactLog.adapter.getItemByUid(peer, 4).getContent());
	}
}
