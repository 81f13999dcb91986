package com.garrenia.im;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.ListView;

import com.garrenia.User;
import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.activity.SendImgActivity;
import com.garrenia.crm.CardScanTest;
import com.garrenia.host.HostLoop;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The camera cancelled from the chat panel (拍照, then back) opens no preview and sends nothing. */
public class CameraCancelTest extends ImBase {

	@Test
	public void cancelledCameraSendsNothing() throws Exception {
		Robolectric.setupContentProvider(CardScanTest.Media.class, MediaStore.AUTHORITY);// the phone's media store the camera's output file goes to
		MainActivity main = login();
		peerLogin();
		peerSays(1, me, "拍张照片");
		ListView rows = (ListView) main.viewContactLog.findViewById(R.id.lvContactLog);
		assertTrue(HostLoop.until(app, 8000, () -> rows.isShown() && User.texts(rows).contains("拍张照片")));
		User.tapRow(rows, "拍张照片");
		ChatActivity chat = User.await(ChatActivity.class, 3000);
		User.tap(chat.findViewById(R.id.btn_app_panel));
		User.tap(chat.findViewById(R.id.iv_takePhoto));
		Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertTrue(MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction()));
		HostLoop.back(app, Activity.RESULT_CANCELED, null);// back from the camera
		assertFalse("a preview opened", HostLoop.until(app, 1500, () -> HostLoop.top() instanceof SendImgActivity));
		assertTrue(toPeer.isEmpty());
	}
}
