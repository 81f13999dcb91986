package com.garrenia.im;

import com.garrenia.User;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostStore;
import com.garrenia.model.ChatlogModel;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

/** A voice recorded with the chat's voice button (press, hold, release) reaches the peer, who downloads the same record. */
public class VoiceRecordTest extends ImBase {

	@Test
	public void recordedVoiceReachesThePeer() throws Exception {
		MainActivity main = login();
		peerLogin();
		ChatActivity chat = chatWithPeer(main, "在吗");
		User.tap(chat.findViewById(R.id.btnVoiceModel));// the voice mode
		User.tap(chat.findViewById(R.id.btn_app_voice));
		View speak = chat.findViewById(R.id.btn_voice_speak);
		speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// what the device's recorder writes at the path the app records to
		java.lang.reflect.Field rec = ChatActivity.class.getDeclaredField("ecMediaRecorder");
		rec.setAccessible(true);
		File f = new File(((com.garrenia.record.EcMediaRecorder) rec.get(chat)).path);
		f.getParentFile().mkdirs();
		byte[] amr = "#!AMR\n录音".getBytes("UTF-8");
		Files.write(f.toPath(), amr);
		HostLoop.until(app, 1500, () -> false); // held past the one-second minimum
		speak.dispatchTouchEvent(MotionEvent.obtain(0, 1500, MotionEvent.ACTION_UP, 10, 10, 0));

		assertTrue(HostLoop.until(app, 5000, () -> !toPeer.isEmpty()));
		JSONObject got = toPeer.poll(1, TimeUnit.SECONDS);
		assertEquals("voice", got.getString("ev"));
		assertEquals(me, got.getInt("send"));
		JSONObject down = peerLink.call(HostStore.obj("op", "download", "seq", got.getInt("seq"), "token", got.getInt("token")));
		assertArrayEquals(amr, Base64.getDecoder().decode(down.getString("data")));
		assertTrue(HostLoop.until(app, 3000, () -> ((ChatlogModel) chat.adapter.getItem(1)).getSendState() == 0));
		assertEquals(3, ((ChatlogModel) chat.adapter.getItem(1)).getContent_type());
	}
}
