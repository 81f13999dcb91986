package com.garrenia.im;

import com.garrenia.User;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.garrenia.activity.AddFileContactActivity;
import com.garrenia.activity.FileActivity;
import com.garrenia.activity.FriendsFileUploadActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostStore;
import com.garrenia.selimage.PicActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

/** A picture picked from the phone's media store in the album (PicActivity) reaches the ticked contact as a file from the file screen. */
public class PickAlbumFileTest extends ImBase {

	@Test
	public void albumPictureIsSentToTheTickedContactAsAFile() throws Exception {
		onWifi();
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000); // free phone memory
		MainActivity main = login();
		peerLogin();
		User.picture("a.png", "image/png", PickImageTest.png);
		// 设置 tab → 文件 → 我发送的文件 → "+" → the contacts to send to
		User.tap(main.findViewById(R.id.radSet));
		User.tap(main.viewSet.findViewById(R.id.file_lay));
		FileActivity files = User.await(FileActivity.class, 5000);
		ArrayList<View> mine = new ArrayList<View>();
		files.getWindow().getDecorView().findViewsWithText(mine, "我发送的文件", View.FIND_VIEWS_WITH_TEXT);
		User.tap(mine.get(0));
		FriendsFileUploadActivity sent = User.await(FriendsFileUploadActivity.class, 5000);
		User.tap(sent.findViewById(R.id.iv_titilebar_add));
		AddFileContactActivity contacts = User.await(AddFileContactActivity.class, 2000);
		ExpandableListView tree = (ExpandableListView) contacts.findViewById(R.id.texpandable);
		ExpandableListAdapter staff = tree.getExpandableListAdapter();
		assertTrue(HostLoop.until(app, 3000, () -> staff.getGroupCount() == 2 && staff.getChildrenCount(0) == 2));
		if (!User.texts(tree).contains("乙")) {
			User.tapRow(tree, "我的公司");// opens the company's group
		}
		assertTrue(HostLoop.until(app, 2000, () -> User.texts(tree).contains("乙")));
		View peerRow = null;
		for (int i = 0; i < tree.getChildCount(); i++) {
			if (User.texts(tree.getChildAt(i)).contains("乙")) peerRow = tree.getChildAt(i);
		}
		User.tap(peerRow);// the colleague's row ticks its box
		User.tap(contacts.findViewById(R.id.txtAddFileContact));
		HostLoop.until(app, 600, () -> false);
		User.tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.add_file_picture));
		GridView grid = (GridView) User.await(PicActivity.class, 2000).findViewById(R.id.pic_list_grid);
		assertTrue(HostLoop.until(app, 2000, () -> grid.getChildCount() == 1));
		assertTrue("the user can't see the picture tapped", grid.getChildAt(0).isShown());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		HostLoop.until(app, 8000, () -> !toPeer.isEmpty());
		JSONObject got = toPeer.poll(1, TimeUnit.SECONDS);
		assertEquals(9, got.getInt("type"));
		JSONArray parts = got.getJSONArray("parts");
		JSONObject file = peerLink.call(HostStore.obj("op", "download", "seq", parts.getInt(2), "token", parts.getInt(3)));
		assertArrayEquals(PickImageTest.png, Base64.getDecoder().decode(file.getString("data")));
	}
}
