package com.garrenia.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.ListView;

import com.garrenia.User;
import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.OtherFileActivity;
import com.garrenia.activity.R;
import com.garrenia.host.HostLoop;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Two files ticked on the chat's 文件 screen reach the peer once each. */
public class SendTwoFilesTest extends ImBase {

	@Test
	public void eachTickedFileReachesThePeerOnce() throws Exception {
		onWifi(); // on wifi: no 2G/3G prompt
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000); // free phone memory
		Files.write(new File(Environment.getExternalStorageDirectory(), "甲方.txt").toPath(), "甲".getBytes("UTF-8"));
		Files.write(new File(Environment.getExternalStorageDirectory(), "乙方.txt").toPath(), "乙".getBytes("UTF-8"));
		MainActivity main = login();
		peerLogin();
		peerSays(1, me, "发合同来");
		ListView talks = (ListView) main.findViewById(R.id.lvContactLog);
		assertTrue(HostLoop.until(app, 5000, () -> User.texts(talks).contains("发合同来")));
		User.tapRow(talks, "发合同来");
		ChatActivity chat = User.await(ChatActivity.class, 3000);
		User.tap(chat.findViewById(R.id.btn_app_panel));
		User.tap(chat.findViewById(R.id.iv_file));
		OtherFileActivity files = User.await(OtherFileActivity.class, 2000);
		ListView list = (ListView) files.findViewById(R.id.query_file_list);
		User.tapRow(list, "甲方.txt");
		User.tapRow(list, "乙方.txt");
		User.tap(files.findViewById(R.id.query_file_ok));
		List<String> got = new ArrayList<String>();
		Callable<Boolean> both = () -> {
			for (JSONObject ev; (ev = toPeer.poll()) != null;) {
				if (ev.optInt("type") == 9) {
					got.add(new File(ev.getJSONArray("parts").getString(6)).getName());
				}
			}
			return got.size() >= 2;
		};
		HostLoop.until(app, 8000, both);
		HostLoop.until(app, 2000, () -> both.call() && false); // and nothing more
		got.sort(null);
		assertEquals("[乙方.txt, 甲方.txt]", got.toString());
	}
}
