package com.garrenia.im;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.garrenia.User;
import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.FriendsFileUploadActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.dialog.DialogOnKickoff;
import com.garrenia.host.HostLoop;
import com.garrenia.host.ImLink;
import com.garrenia.tool.GarreNiaPath;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A large cloud file still coming in when 甲 is put offline by a login elsewhere
 * arrives whole; after 重新登录 its row reads 已下载 and the received-files list 已接收.
 */
public class CosFileKickoffTest extends ImBase {

	@Test
	public void cloudFileStillComingWhenKickedOffEndsAsReceived() throws Exception {
		DialogOnKickoff.view = null;
		onWifi();
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000); // free phone memory
		MainActivity main = login();
		peerLogin();
		ChatActivity chat = chatWithPeer(main, "在吗");
		byte[] data = new byte[6000000]; // about 9 s on the stand-in's network
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (i % 251);
		}
		host.sendCosFile(peer, me, "报价单.txt", data);
		assertTrue(HostLoop.until(app, 5000, () -> OfflineCosFileTest.fileRow(chat.listView) != null));
		User.tap(OfflineCosFileTest.fileRow(chat.listView).findViewById(R.id.lay_chat));
		File f = new File(GarreNiaPath.getrecvfilePath("报价单.txt"));
		assertTrue(HostLoop.until(app, 8000, () -> f.length() > 0));
		ImLink elsewhere = client(me, new LinkedBlockingQueue<JSONObject>()); // 甲 logs in on another device
		assertTrue(HostLoop.until(app, 5000, () -> DialogOnKickoff.view != null));
		elsewhere.close();
		assertTrue("kicked off mid-download", f.length() < data.length);
		assertTrue(HostLoop.until(app, 20000, () -> f.length() == data.length));
		User.tap(DialogOnKickoff.view.findViewById(R.id.btnLogin)); // 重新登录
		assertTrue(User.texts(chat.listView), HostLoop.until(app, 5000,
				() -> User.texts(OfflineCosFileTest.fileRow(chat.listView)).contains("已下载")));
		User.tap(OfflineCosFileTest.fileRow(chat.listView).findViewById(R.id.lay_chat)); // a received file opens the list
		FriendsFileUploadActivity files = User.await(FriendsFileUploadActivity.class, 3000);
		assertTrue(HostLoop.until(app, 3000, () -> User.texts(files.listView).contains("已接收")));
		assertArrayEquals(data, Files.readAllBytes(f.toPath()));
	}
}
