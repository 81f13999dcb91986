package com.garrenia.im;

import com.garrenia.User;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostStore;
import com.garrenia.model.ChatlogModel;
import com.garrenia.tool.GarreNiaPath;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

/** The peer's voice message is listed in the open chat and its record downloaded; one kept while the user was logged out too, into the voice folder, showing its length. */
public class VoiceMessageTest extends ImBase {

	@Test
	public void peersVoiceIsListedAndDownloaded() throws Exception {
		MainActivity main = login();
		peerLogin();
		ChatActivity chat = chatWithPeer(main, "在吗");
		byte[] amr = "#!AMR\n1234".getBytes("UTF-8");
		JSONObject up = peerLink.call(HostStore.obj("op", "upload", "name", "v.amr", "data", Base64.getEncoder().encodeToString(amr)));
		assertEquals(0, peerLink.call(HostStore.obj("op", "talk", "kind", "voice", "platform", 0, "flag", 1, "type", 6, "recv", me,
				"name", "乙", "seq", up.getInt("seq"), "token", up.getInt("token"), "fileLen", amr.length)).getInt("result"));
		assertTrue(HostLoop.until(app, 5000, () -> chat.adapter.getCount() == 2
				&& ((ChatlogModel) chat.adapter.getItem(1)).getSendState() != 3));
		ChatlogModel row = (ChatlogModel) chat.adapter.getItem(1);
		assertEquals(3, row.getContent_type());
		String path = row.getContent().split(" ")[2].split(";")[0];
		assertArrayEquals(amr, Files.readAllBytes(new File(path).toPath()));
	}

	@Test
	public void voiceKeptWhileLoggedOutLandsInTheVoiceFolderAndShowsItsLength() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0)); // the device's player: a 3 s record
		peerLogin();
		byte[] amr = "#!AMR\n5678".getBytes("UTF-8");
		JSONObject up = peerLink.call(HostStore.obj("op", "upload", "name", "v.amr", "data", Base64.getEncoder().encodeToString(amr)));
		assertEquals(0, peerLink.call(HostStore.obj("op", "talk", "kind", "voice", "platform", 0, "flag", 1, "type", 6, "recv", me, "name", "乙",
				"seq", up.getInt("seq"), "token", up.getInt("token"), "fileLen", amr.length, "key", up.getString("token"))).getInt("result")); // as the app sends one
		MainActivity main = login();
		ChatActivity chat = tapConversation(main, "[语音]");
		View list = chat.findViewById(R.id.list_chat_item);
		assertTrue(User.texts(list), HostLoop.until(app, 5000, () -> User.texts(list).contains("3\"")));
		String path = ((ChatlogModel) chat.adapter.getItem(0)).getContent().split(" ")[2];
		assertTrue(path, path.startsWith(GarreNiaPath.getLocalPath() + "/" + GarreNiaPath.FOLDER_VOICE + "/"));
		assertArrayEquals(amr, Files.readAllBytes(new File(path).toPath()));
	}
}
