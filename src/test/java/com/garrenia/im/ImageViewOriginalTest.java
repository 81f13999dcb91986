package com.garrenia.im;

import com.garrenia.User;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.activity.ViewPagerActivity;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostStore;
import com.garrenia.model.ChatlogModel;
import com.garrenia.tool.GarreNiaPath;

import org.json.JSONObject;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

/** Tapping an image 乙 sent opens the viewer, which fetches and shows the original. */
public class ImageViewOriginalTest extends ImBase {

	@Test
	public void tappedImageOpensTheViewerWithTheOriginal() throws Exception {
		MainActivity main = login();
		peerLogin();
		ChatActivity chat = chatWithPeer(main, "在吗");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		JSONObject up = peerLink.call(HostStore.obj("op", "upload", "name", "b.png", "data", Base64.getEncoder().encodeToString(png.toByteArray())));
		assertEquals(0, peerLink.call(HostStore.obj("op", "talk", "kind", "image", "platform", 0, "flag", 1, "type", 5, "recv", me,
				"name", "乙", "seq", up.getInt("seq"), "token", up.getInt("token"), "key", "b.png")).getInt("result"));
		assertTrue(HostLoop.until(app, 5000, () -> chat.adapter.getCount() == 2
				&& ((ChatlogModel) chat.adapter.getItem(1)).getSendState() == 0));
		ChatlogModel row = (ChatlogModel) chat.adapter.getItem(1);

		// the image row as the chat's list shows it
		assertTrue(HostLoop.until(app, 3000, () -> chat.listView.getChildCount() >= 2));
		User.tap(chat.listView.getChildAt(chat.listView.getChildCount() - 1).findViewById(R.id.lay_chat));
		User.await(ViewPagerActivity.class, 3000);
		File original = new File(GarreNiaPath.getSourceImagePath(String.valueOf(row.getChatDate())));
		assertTrue("original fetched", HostLoop.until(app, 5000, () -> original.length() > 0));
		assertArrayEquals(png.toByteArray(), Files.readAllBytes(original.toPath()));
	}
}
