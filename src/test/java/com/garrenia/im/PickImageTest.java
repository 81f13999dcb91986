package com.garrenia.im;

import com.garrenia.User;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.garrenia.activity.ActivityPicList;
import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.activity.SendImgActivity;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostStore;

import org.json.JSONObject;
import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/** A picture picked from the phone's media store reaches the peer from the chat as an image (PickAlbumFileTest: from the file screen as a file). */
public class PickImageTest extends ImBase {

	static final byte[] png = { (byte) 0x89, 'P', 'N', 'G', 4, 5, 6 };

	/** the image the peer gets is the picture's bytes */
	void peerGetsThePicture() throws Exception {
		HostLoop.until(app, 5000, () -> !toPeer.isEmpty());
		JSONObject got = toPeer.poll(1, TimeUnit.SECONDS);
		assertEquals("image", got.getString("ev"));
		JSONObject file = peerLink.call(HostStore.obj("op", "download", "seq", got.getInt("seq"), "token", got.getInt("token")));
		assertArrayEquals(png, Base64.getDecoder().decode(file.getString("data")));
	}

	@Test
	public void galleryPictureIsPreviewedThenSent() throws Exception {
		MainActivity main = login();
		peerLogin();
		Uri row = User.picture("a.png", "image/png", png);
		ChatActivity chat = chatWithPeer(main, "在吗");
		User.tap(chat.findViewById(R.id.btn_app_simple));// the faces panel, its 图片 tab
		User.tap(chat.findViewById(R.id.radImg));
		Intent gallery = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		HostLoop.back(app, Activity.RESULT_OK, new Intent().setData(row));// back from the gallery with the picture
		User.tap(User.await(SendImgActivity.class, 2000).findViewById(R.id.send_img_send));
		peerGetsThePicture();
	}

	@Test
	public void pictureTickedInThePictureListIsSentCompressed() throws Exception {
		MainActivity main = login();
		peerLogin();
		ByteArrayOutputStream big = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(1600, 960, BufferedImage.TYPE_INT_RGB), "png", big);
		User.picture("a.png", "image/png", big.toByteArray());
		ChatActivity chat = chatWithPeer(main, "在吗");
		User.tap(chat.findViewById(R.id.btn_app_panel));// the panel of functions, its 图片
		User.tap(chat.findViewById(R.id.iv_takeImg));
		ActivityPicList list = User.await(ActivityPicList.class, 2000);
		GridView grid = (GridView) list.findViewById(R.id.pic_list_grid);
		assertTrue(HostLoop.until(app, 2000, () -> grid.getChildCount() == 1 && grid.getChildAt(0).isShown()));
		Thread.sleep(600);
		grid.performItemClick(grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));// the shown picture ticked
		User.tap(list.findViewById(R.id.pic_list_ok));
		// the chat scales a picture ticked there down (within 800x480) before sending it
		HostLoop.until(app, 5000, () -> !toPeer.isEmpty());
		JSONObject got = toPeer.poll(1, TimeUnit.SECONDS);
		assertEquals("image", got.getString("ev"));
		JSONObject file = peerLink.call(HostStore.obj("op", "download", "seq", got.getInt("seq"), "token", got.getInt("token")));
		BufferedImage sent = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(file.getString("data"))));
		assertTrue(sent.getWidth() <= 800 && sent.getHeight() <= 480);
	}
}
