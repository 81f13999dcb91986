package com.garrenia.im;

import com.garrenia.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.control.SmileControl;
import com.garrenia.host.HostLoop;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.TimeUnit;

/** An emoji tapped in the chat's emoji panel goes into the input and reaches the peer as its text code. */
public class EmojiMessageTest extends ImBase {

	@Test
	public void tappedEmojiIsSentAsItsCode() throws Exception {
		MainActivity main = login();
		peerLogin();
		ChatActivity chat = chatWithPeer(main, "在吗");
		User.tap(chat.findViewById(R.id.btn_app_simple));// the faces
		SmileControl emoji = (SmileControl) chat.findViewById(R.id.mEmoView);
		HostLoop.until(app, 100, () -> false); // the page lays its faces out
		View face = emoji.mEmoView.getChildAt(1);// the second face of the first page
		assertTrue("the user can't see the face tapped", face.isShown());
		emoji.mEmoView.performItemClick(face, 1, 1);
		User.tap(chat.findViewById(R.id.btnSend));
		HostLoop.until(app, 5000, () -> !toPeer.isEmpty());
		JSONObject got = toPeer.poll(1, TimeUnit.SECONDS);
		assertEquals("talk", got.getString("ev"));
		assertEquals("[:01)]", got.getJSONArray("parts").getString(0));
	}
}
