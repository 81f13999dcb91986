package com.garrenia.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.ListView;

import com.garrenia.User;
import com.garrenia.activity.FileActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.QueryFileActivity;
import com.garrenia.activity.R;
import com.garrenia.activity.UploadFileToPCActivity;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostStore;
import com.garrenia.host.ImLink;
import com.garrenia.host.ImRelay;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;

/** 我 → 文件 → 发送到电脑 → send button → 本地文件: the two files ticked there reach the user's PC client once each, bytes equal. */
public class FileToPcTest extends ImBase {

	@Test
	public void filesTickedOnThePcScreenReachThePcClientOnce() throws Exception {
		onWifi(); // on wifi: no 2G/3G prompt
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000); // free phone memory
		Files.write(new File(Environment.getExternalStorageDirectory(), "合同.txt").toPath(), "合同全文".getBytes("UTF-8"));
		Files.write(new File(Environment.getExternalStorageDirectory(), "报价.txt").toPath(), "报价单".getBytes("UTF-8"));
		LinkedBlockingQueue<JSONObject> toPc = new LinkedBlockingQueue<JSONObject>();
		ImLink pc = device(host, me, ImRelay.PC, toPc); // the user's PC client
		MainActivity main = login();
		User.tap(main.findViewById(R.id.radSet));
		User.tap(main.viewSet.findViewById(R.id.file_lay));
		FileActivity files = User.await(FileActivity.class, 2000);
		User.tap(files.findViewById(R.id.upload_file_to_pc_lay));
		UploadFileToPCActivity toPcScreen = User.await(UploadFileToPCActivity.class, 2000);
		User.tap(toPcScreen.findViewById(R.id.btToSendMsg));
		User.tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.add_file_file));
		QueryFileActivity picker = User.await(QueryFileActivity.class, 2000);
		ListView list = (ListView) picker.findViewById(R.id.query_file_list);
		User.tapRow(list, "合同.txt");
		User.tapRow(list, "报价.txt");
		User.tap(picker.findViewById(R.id.query_file_ok)); // 确定(2)
		List<String> got = new ArrayList<String>();
		Callable<Boolean> both = () -> {
			for (JSONObject ev; (ev = toPc.poll()) != null;) {
				if (ev.optInt("type") == 9) { // a file message: [0, sender, seq, token, toSeq, size, name, state]
					JSONArray parts = ev.getJSONArray("parts");
					JSONObject file = pc.call(HostStore.obj("op", "download", "seq", parts.getInt(2), "token", parts.getInt(3)));
					got.add(parts.getString(6) + "=" + new String(Base64.getDecoder().decode(file.getString("data")), "UTF-8"));
				}
			}
			return got.size() >= 2;
		};
		HostLoop.until(app, 8000, both);
		HostLoop.until(app, 2000, () -> both.call() && false); // and nothing more
		got.sort(null);
		assertEquals("[合同.txt=合同全文, 报价.txt=报价单]", got.toString());
		pc.close();
	}
}
