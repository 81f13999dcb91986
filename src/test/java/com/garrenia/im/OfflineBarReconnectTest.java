package com.garrenia.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.host.HostLoop;

import org.junit.Test;

/** The conversation list's offline bar shows when the network goes and clears once it is back and the app has logged in to the IM relay again. */
public class OfflineBarReconnectTest extends ImBase {

	@Test
	public void networkBackLogsInAgain() throws Exception {
		MainActivity main = login();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		View bar = main.viewContactLog.findViewById(R.id.layNetWorkPrompt);
		assertEquals(View.GONE, bar.getVisibility());
		// the network goes: the relay's connection drops with it
		shadowOf(cm).setActiveNetworkInfo(null);
		host.relay.clear();
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(HostLoop.until(app, 3000, () -> bar.getVisibility() == View.VISIBLE));

		shadowOf(cm).setActiveNetworkInfo(online);// the network is back
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue("IM login again", HostLoop.until(app, 8000, () -> bar.getVisibility() == View.GONE));
		peerLogin();
		peerSays(1, me, "在线吗");
		assertTrue(HostLoop.until(app, 8000, () -> main.viewContactLog.adapter.getItemByUid(peer, 4) != null));
		assertEquals("在线吗", main.viewContactLog.adapter.getItemByUid(peer, 4).getContent());
	}
}
