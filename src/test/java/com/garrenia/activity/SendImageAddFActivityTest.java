package com.garrenia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.garrenia.tool.GarreNiaPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** A photo taken for a follow-up log is previewed on SendImageAddFActivity and, sent, lands in the log being written. */
@RunWith(RobolectricTestRunner.class)
public class SendImageAddFActivityTest {

	@Test
	public void photoSentFromThePreviewReachesTheFollowUpLog() throws Exception {
		AddFollowLogActivity log = Robolectric.buildActivity(AddFollowLogActivity.class, new Intent().putExtra("uid", 12345678)).setup().get();
		log.tempSendImgTimer = "1700000000000";
		String path = GarreNiaPath.getImagePathPng(log.tempSendImgTimer);
		new File(path).getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(path);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		log.onActivityResult(3, Activity.RESULT_OK, null);// the camera returned
		Intent preview = shadowOf(log).getNextStartedActivity();
		assertEquals(SendImageAddFActivity.class.getName(), preview.getComponent().getClassName());
		SendImageAddFActivity screen = Robolectric.buildActivity(SendImageAddFActivity.class, preview).setup().get();
		screen.findViewById(R.id.send_img_send).performClick();

		assertEquals(path, log.path);
		assertEquals(40, log.type);
		assertEquals(1, log.linerContent.getChildCount());
	}
}
