package com.garrenia.im;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.garrenia.User;
import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.host.HostLoop;
import com.garrenia.tool.GarreNiaPath;

import org.junit.Test;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;

/** A cloud file 乙 sent while 甲 was logged out is in the chat after login; tapped, it arrives whole and its row reads 已下载. */
public class OfflineCosFileTest extends ImBase {

	@Test
	public void cloudFileSentWhileLoggedOutIsDownloadedFromTheChat() throws Exception {
		onWifi(); // on wifi: no 2G/3G prompt
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000); // free phone memory
		byte[] data = "报价：100元".getBytes("UTF-8");
		host.sendCosFile(peer, me, "报价单.txt", data);
		MainActivity main = login();
		ListView rows = (ListView) main.viewContactLog.findViewById(R.id.lvContactLog);
		assertTrue(HostLoop.until(app, 8000, () -> rows.isShown() && User.texts(rows).contains("乙")));
		User.tapRow(rows, "乙");
		ChatActivity chat = User.await(ChatActivity.class, 3000);
		ListView list = (ListView) chat.findViewById(R.id.list_chat_item);
		assertTrue(User.texts(list), HostLoop.until(app, 3000, () -> fileRow(list) != null));
		User.tap(fileRow(list).findViewById(R.id.lay_chat));
		File f = new File(GarreNiaPath.getrecvfilePath("报价单.txt"));
		assertTrue(HostLoop.until(app, 8000, () -> f.length() == data.length));
		assertTrue(User.texts(list), HostLoop.until(app, 3000, () -> User.texts(fileRow(list)).contains("已下载")));
		assertArrayEquals(data, Files.readAllBytes(f.toPath()));
	}

	/** the chat row that shows the file, or null */
	static View fileRow(ListView list) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (User.texts(list.getChildAt(i)).contains("报价单.txt")) {
				return list.getChildAt(i);
			}
		}
		return null;
	}
}
