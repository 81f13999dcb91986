package com.garrenia.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.garrenia.User;
import com.garrenia.activity.AddFollowLogActivity;
import com.garrenia.activity.R;
import com.garrenia.activity.SendImageAddFActivity;
import com.garrenia.host.HostLoop;
import com.garrenia.host.ShadowCommunication;
import com.garrenia.record.RecorderAddFollow;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;

/** A follow-up log with a photo or a voice, written from the client's 联系记录 page (跟进): uploaded to cloud storage, its URL logged for the client. */
@RunWith(RobolectricTestRunner.class)
public class FollowLogTest {

	/** The follow-up log opened from the client's 联系记录 page: 跟进. */
	static AddFollowLogActivity openLog(ClientDetail d) throws Exception {
		User.tap(d.info.findViewById(R.id.info_track_radio));
		User.tap(d.info.findViewById(R.id.add_follow_btn));
		return User.await(AddFollowLogActivity.class, 5000);
	}

	/** From the client's 联系记录 page: 跟进, then a photo picked from the album (图片 → 相册) and sent from its preview. */
	static AddFollowLogActivity logWithPhoto(ClientDetail d) throws Exception {
		AddFollowLogActivity log = openLog(d);

		User.tap(log.findViewById(R.id.btn_img));
		User.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnLocalPhoto));
		ShadowActivity.IntentForResult album = shadowOf(log).getNextStartedActivityForResult();
		ContentValues v = new ContentValues();// a photo in the phone's album
		v.put(MediaStore.Images.Media.DISPLAY_NAME, "a.png");
		Uri photo = log.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		Cursor c = log.getContentResolver().query(photo, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		c.moveToFirst();
		new File(c.getString(0)).getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(c.getString(0));
		c.close();
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		HostLoop.back(RuntimeEnvironment.getApplication(), Activity.RESULT_OK, new Intent().setData(photo));// picked in the album
		User.tap(User.await(SendImageAddFActivity.class, 5000).findViewById(R.id.send_img_send));
		assertEquals(View.GONE, log.findViewById(R.id.lay_chat_msg).getVisibility());// the photo is in the log
		return log;
	}

	@Test
	public void photoFollowUpReachesTheClientsLogOnTheServer() throws Exception {
		ClientDetail d = new ClientDetail();
		AddFollowLogActivity log = logWithPhoto(d);
		User.tap(log.findViewById(R.id.btn_save));
		assertTrue(d.s.until(() -> d.s.host.db.logs.size() == 1));
		JSONObject sent = d.s.host.db.logs.get(0);
		assertEquals(d.crmid, sent.getInt("_crmid"));
		assertEquals(40, sent.getInt("f_operate_type"));
		byte[] photo = new byte[4];// the log's url serves the photo the app uploaded
		new DataInputStream(new URL(sent.getString("url")).openStream()).readFully(photo);
		assertEquals("PNG", new String(photo, 1, 3, "ISO-8859-1"));
	}

	@Test
	public void photoFollowUpWhoseLogTheServerRefusesSaysSoAndStays() throws Exception {
		ClientDetail d = new ClientDetail();
		d.s.host.refuseLogs(d.crmid, true);
		AddFollowLogActivity log = logWithPhoto(d);
		User.tap(log.findViewById(R.id.btn_save));
		assertTrue(d.s.until(() -> "添加失败".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(log.isFinishing());
	}

	@Test
	public void voiceFollowUpReachesTheClientsLogOnTheServer() throws Exception {
		ClientDetail d = new ClientDetail();
		AddFollowLogActivity log = openLog(d);
		User.tap(log.findViewById(R.id.btn_voice));// to press-to-talk
		View speak = log.findViewById(R.id.btn_send_voice);
		assertTrue(speak.isShown());
		speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// what the device's recorder writes at the path the app records to
		Field rec = AddFollowLogActivity.class.getDeclaredField("ecMediaRecorder");
		rec.setAccessible(true);
		File f = new File(((RecorderAddFollow) rec.get(log)).path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), "录音".getBytes("UTF-8"));
		HostLoop.until(log.getApplication(), 1500, () -> false);// held past the one-second minimum
		speak.dispatchTouchEvent(MotionEvent.obtain(0, 1500, MotionEvent.ACTION_UP, 10, 10, 0));
		assertTrue(d.s.until(() -> !log.findViewById(R.id.lay_chat_msg).isShown()));// the voice is in the log

		User.tap(log.findViewById(R.id.btn_save));
		assertTrue(d.s.until(() -> d.s.host.db.logs.size() == 1));
		assertEquals(41, d.s.host.db.logs.get(0).getInt("f_operate_type"));
		assertTrue(d.s.host.db.logs.get(0).getString("url").endsWith(f.getName()));
	}

	@Test
	public void photoFollowUpWhoseUploadSignIsRefusedSaysSoAndLetsTheUserSaveAgain() throws Exception {
		ClientDetail d = new ClientDetail();
		ShadowCommunication.refuseCosSign();
		AddFollowLogActivity log = logWithPhoto(d);
		User.tap(log.findViewById(R.id.btn_save));
		assertTrue(d.s.until(() -> "上传失败请重新上传".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
