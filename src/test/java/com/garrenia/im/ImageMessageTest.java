package com.garrenia.im;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.garrenia.activity.ChatActivity;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostStore;
import com.garrenia.model.ChatlogModel;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

/** An image sent from the chat is uploaded and reaches the peer; the peer's image is listed and downloaded. */
public class ImageMessageTest extends ImBase {

	@Test
	public void imageGoesToThePeerAndThePeersImageIsDownloaded() throws Exception {
		login();
		peerLogin();
		byte[] png = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
		File f = new File(app.getFilesDir(), "photo.png");
		Files.write(f.toPath(), png);
		ChatActivity chat = openChat(new Intent().putExtra("sendImage", true).putExtra("path", f.getPath()));
		HostLoop.until(app, 5000, () -> !toPeer.isEmpty());
		JSONObject got = toPeer.poll(1, TimeUnit.SECONDS);
		assertEquals("image", got.getString("ev"));
		assertEquals(5, got.getInt("type"));
		JSONObject file = peerLink.call(HostStore.obj("op", "download", "seq", got.getInt("seq"), "token", got.getInt("token")));
		assertArrayEquals(png, Base64.getDecoder().decode(file.getString("data")));
		assertTrue(HostLoop.until(app, 3000, () -> ((ChatlogModel) chat.adapter.getItem(0)).getSendState() == 0));

		byte[] back = { 'J', 'P', 'G', 9 };
		JSONObject up = peerLink.call(HostStore.obj("op", "upload", "name", "b.jpg", "data", Base64.getEncoder().encodeToString(back)));
		assertEquals(0, peerLink.call(HostStore.obj("op", "talk", "kind", "image", "platform", 0, "flag", 1, "type", 5, "recv", me,
				"name", "乙", "seq", up.getInt("seq"), "token", up.getInt("token"), "key", "b.jpg")).getInt("result"));
		assertTrue(HostLoop.until(app, 5000, () -> chat.adapter.getCount() == 2
				&& ((ChatlogModel) chat.adapter.getItem(1)).getSendState() == 0));
		ChatlogModel row = (ChatlogModel) chat.adapter.getItem(1);
		assertEquals(2, row.getContent_type());
		String[] parts = row.getContent().split(" ");
		assertArrayEquals(back, Files.readAllBytes(new File(parts[parts.length - 1]).toPath()));
	}
}
