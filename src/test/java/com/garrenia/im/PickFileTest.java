package com.garrenia.im;

import com.garrenia.User;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.ListView;

import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.QueryFileActivity;
import com.garrenia.activity.R;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

/** A file picked on the SD card from the chat's file button is sent to the peer. */
public class PickFileTest extends ImBase {

	@Test
	public void fileTickedInTheFileListIsSent() throws Exception {
		onWifi();
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000); // free phone memory
		byte[] data = "合同草案".getBytes("UTF-8");
		File f = new File(Environment.getExternalStorageDirectory(), "合同.txt");
		Files.write(f.toPath(), data);
		MainActivity main = login();
		peerLogin();
		ChatActivity chat = chatWithPeer(main, "在吗");
		User.tap(chat.findViewById(R.id.btn_app_panel));// the panel of functions
		User.tap(chat.findViewById(R.id.iv_file));
		QueryFileActivity files = User.await(QueryFileActivity.class, 2000);
		User.tapRow((ListView) files.findViewById(R.id.query_file_list), "合同.txt");
		User.tap(files.findViewById(R.id.query_file_ok));
		HostLoop.until(app, 8000, () -> !toPeer.isEmpty());
		JSONObject got = toPeer.poll(1, TimeUnit.SECONDS);
		assertEquals(9, got.getInt("type"));
		JSONArray parts = got.getJSONArray("parts");
		assertEquals("合同.txt", new File(parts.getString(6)).getName());
		JSONObject file = peerLink.call(HostStore.obj("op", "download", "seq", parts.getInt(2), "token", parts.getInt(3)));
		assertArrayEquals(data, Base64.getDecoder().decode(file.getString("data")));
	}
}
