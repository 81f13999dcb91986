package com.garrenia.im;

import com.garrenia.User;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;

import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.host.HostLoop;
import com.garrenia.model.ChatlogModel;
import com.garrenia.tool.GarreNiaPath;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;

/** A file the peer sends over cloud storage is listed in the chat and downloaded when its row is tapped. */
public class FileMessageTest extends ImBase {

	@Test
	public void peersFileIsListedAndDownloadedOnTap() throws Exception {
		onWifi();
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000); // free phone memory
		MainActivity main = login();
		peerLogin();
		ChatActivity chat = chatWithPeer(main, "在吗");
		byte[] data = "报价：100元".getBytes("UTF-8");
		host.sendCosFile(peer, me, "报价单.txt", data);
		assertTrue(HostLoop.until(app, 5000, () -> chat.adapter.getCount() == 2));
		ChatlogModel row = (ChatlogModel) chat.adapter.getItem(1);
		assertEquals(5, row.getContent_type());
		// the file's row as the chat's list shows it
		assertTrue(HostLoop.until(app, 3000, () -> chat.listView.getChildCount() >= 2));
		User.tap(chat.listView.getChildAt(chat.listView.getChildCount() - 1).findViewById(R.id.lay_chat));
		File f = new File(GarreNiaPath.getrecvfilePath("报价单.txt"));
		assertTrue(HostLoop.until(app, 8000, () -> f.exists() && f.length() == data.length));
		assertArrayEquals(data, Files.readAllBytes(f.toPath()));
	}
}
