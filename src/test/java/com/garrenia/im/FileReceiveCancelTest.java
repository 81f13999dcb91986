package com.garrenia.im;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.garrenia.User;
import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.FriendsFileUploadActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.host.HostLoop;
import com.garrenia.model.RecvFileInfo;
import com.garrenia.tool.GarreNiaPath;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;

/** The peer's normal (relay) files: one tapped in the chat arrives whole; another is cancelled mid-way in the received-files list. */
public class FileReceiveCancelTest extends ImBase {

	@Test
	public void fileArrivesAndAnotherIsCancelled() throws Exception {
		onWifi();
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000); // free phone memory
		MainActivity main = login();
		peerLogin();
		ChatActivity chat = chatWithPeer(main, "在吗");
		byte[] a = "合同：第一版".getBytes("UTF-8");
		byte[] b = new byte[4096];
		host.sendFile(peer, me, "合同.txt", a, a.length);
		int seqB = host.sendFile(peer, me, "录像.bin", b, 1024); // the sender has streamed a quarter so far
		assertTrue(HostLoop.until(app, 5000, () -> chat.adapter.getCount() == 3));

		tap(chat, 1);
		File fa = new File(GarreNiaPath.getrecvfilePath("合同.txt"));
		assertTrue(HostLoop.until(app, 8000, () -> fa.exists() && fa.length() == a.length));
		assertArrayEquals(a, Files.readAllBytes(fa.toPath()));

		tap(chat, 2);
		File fb = new File(GarreNiaPath.getrecvfilePath("录像.bin"));
		assertTrue(HostLoop.until(app, 8000, () -> fb.length() == 1024));
		tap(chat, 2); // receiving: opens the received-files list
		FriendsFileUploadActivity list = User.await(FriendsFileUploadActivity.class, 5000);
		assertTrue(HostLoop.until(app, 5000, () -> list.adapter != null));
		int pos = -1;
		for (int i = 0; i < list.adapter.getCount(); i++) {
			if (((RecvFileInfo) list.adapter.getItem(i)).getPath().equals(fb.getPath())) {
				pos = i;
			}
		}
		ListView files = (ListView) list.findViewById(R.id.listview_files);
		HostLoop.until(app, 100, () -> false); // the list lays its rows out
		User.tap(files.getChildAt(pos - files.getFirstVisiblePosition()).findViewById(R.id.file_delete));
		assertTrue(HostLoop.until(app, 5000, () -> (Boolean) host.db.files.get(seqB)[4]));
		HostLoop.until(app, 500, () -> false);
		assertFalse(fb.exists());
		assertEquals(2, chat.adapter.getCount());
	}

	/** taps the file row as the chat's list shows it */
	void tap(ChatActivity chat, int row) throws Exception {
		HostLoop.until(app, 100, () -> false); // the list lays its rows out
		User.tap(chat.listView.getChildAt(row - chat.listView.getFirstVisiblePosition()).findViewById(R.id.lay_chat));
	}
}
