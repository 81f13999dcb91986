package com.garrenia.im;

import com.garrenia.User;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.garrenia.activity.AddFileContactActivity;
import com.garrenia.activity.FriendsFileUploadActivity;
import com.garrenia.activity.R;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostStore;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.selimage.PicActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Base64;
import java.util.concurrent.TimeUnit;

/** A picture picked from the phone's media store in the album (PicActivity) reaches the ticked contact as a file from the file screen. */
public class PickAlbumFileTest extends ImBase {

	@Test
	public void albumPictureIsSentToTheTickedContactAsAFile() throws Exception {
		onWifi();
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000); // free phone memory
		login();
		peerLogin();
		User.picture("a.png", "image/png", PickImageTest.png);
		// 文件传输 (LayViewFile) → the files I sent → "+" → the contacts to send to
		FriendsFileUploadActivity sent = Robolectric.buildActivity(FriendsFileUploadActivity.class,
				new Intent(app, FriendsFileUploadActivity.class).putExtra("filetype", 1)).setup().get();
		sent.findViewById(R.id.iv_titilebar_add).performClick();
		Intent toContacts = shadowOf(sent).getNextStartedActivityForResult().intent;
		assertTrue(HostLoop.until(app, 2000, () -> HostLoop.top() instanceof AddFileContactActivity));
		AddFileContactActivity contacts = (AddFileContactActivity) HostLoop.top();
		ExpandableListView tree = (ExpandableListView) contacts.findViewById(R.id.texpandable);
		ExpandableListAdapter staff = tree.getExpandableListAdapter();
		assertTrue(HostLoop.until(app, 3000, () -> staff.getGroupCount() == 2 && staff.getChildrenCount(0) == 2));
		int row = ((GarreNiaUserNode) staff.getChild(0, 0)).getUid() == peer ? 0 : 1;
		((CheckBox) staff.getChildView(0, row, false, null, tree).findViewById(R.id.cboxUpLoad)).setChecked(true);
		HostLoop.until(app, 600, () -> false); // past the double-click guard
		contacts.findViewById(R.id.txtAddFileContact).performClick();
		HostLoop.until(app, 600, () -> false);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.add_file_picture).performClick();
		Intent toAlbum = shadowOf(contacts).getNextStartedActivityForResult().intent;
		assertTrue(HostLoop.until(app, 2000, () -> HostLoop.top() instanceof PicActivity));
		PicActivity album = (PicActivity) HostLoop.top();
		GridView grid = (GridView) album.findViewById(R.id.pic_list_grid);
		assertTrue(HostLoop.until(app, 2000, () -> grid.getAdapter().getCount() == 1));
		grid.performItemClick(null, 0, 0);
		shadowOf(contacts).receiveResult(toAlbum, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
		shadowOf(sent).receiveResult(toContacts, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
		HostLoop.until(app, 8000, () -> !toPeer.isEmpty());
		JSONObject got = toPeer.poll(1, TimeUnit.SECONDS);
		assertEquals(9, got.getInt("type"));
		JSONArray parts = got.getJSONArray("parts");
		JSONObject file = peerLink.call(HostStore.obj("op", "download", "seq", parts.getInt(2), "token", parts.getInt(3)));
		assertArrayEquals(PickImageTest.png, Base64.getDecoder().decode(file.getString("data")));
	}
}
