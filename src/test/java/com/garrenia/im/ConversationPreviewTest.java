package com.garrenia.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.garrenia.User;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostStore;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Base64;

/** On the 消息 tab the conversation row of a received image or voice shows its label, not the raw content. */
public class ConversationPreviewTest extends ImBase {

	@Test
	public void imageAndVoiceRowsShowTheirLabels() throws Exception {
		MainActivity main = login();
		peerLogin();
		ListView talks = (ListView) main.findViewById(R.id.lvContactLog);
		JSONObject up = peerLink.call(HostStore.obj("op", "upload", "name", "b.png", "data", Base64.getEncoder().encodeToString(new byte[] { 1, 2 })));
		assertEquals(0, peerLink.call(HostStore.obj("op", "talk", "kind", "image", "platform", 0, "flag", 1, "type", 5, "recv", me,
				"name", "乙", "seq", up.getInt("seq"), "token", up.getInt("token"), "key", "b.png")).getInt("result"));
		assertTrue(HostLoop.until(app, 5000, () -> User.texts(talks).contains("[图片]")));
		assertEquals(0, peerLink.call(HostStore.obj("op", "talk", "kind", "voice", "platform", 0, "flag", 1, "type", 6, "recv", me,
				"name", "乙", "seq", up.getInt("seq"), "token", up.getInt("token"), "fileLen", 2)).getInt("result"));
		assertTrue(HostLoop.until(app, 5000, () -> User.texts(talks).contains("[语音]")));
	}
}
