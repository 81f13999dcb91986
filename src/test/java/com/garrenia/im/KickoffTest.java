package com.garrenia.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.User;
import com.garrenia.activity.LoginActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.dialog.DialogOnKickoff;
import com.garrenia.host.HostLoop;
import com.garrenia.host.ImLink;
import com.garrenia.model.ContactLogModel;
import com.garrenia.tool.GarreNiaSharedPreferences;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Kick-off, and offline delivery: the user is put offline by a login elsewhere, a text
 * sent meanwhile arrives when it logs in again from the kick-off notice, listed with its unread count.
 */
public class KickoffTest extends ImBase {

	@Test
	public void kickedUserLogsBackInAndGetsTheTextSentMeanwhileAsUnread() throws Exception {
		DialogOnKickoff.view = null;
		MainActivity main = login();
		ImLink elsewhere = client(me, new LinkedBlockingQueue<JSONObject>());
		assertTrue(HostLoop.until(app, 5000, () -> DialogOnKickoff.view != null));
		assertEquals("您的账号已在别处登录，被迫下线", ((TextView) DialogOnKickoff.view.findViewById(R.id.txtTitle_def)).getText().toString());
		elsewhere.close();

		peerLogin();
		peerSays(1, me, "在吗");
		User.tap(DialogOnKickoff.view.findViewById(R.id.btnLogin));
		assertTrue(HostLoop.until(app, 8000, () -> main.viewContactLog.adapter.getItemByUid(peer, 4) != null));
		ContactLogModel row = main.viewContactLog.adapter.getItemByUid(peer, 4);
		int pos = 0;
		while (main.viewContactLog.adapter.getItem(pos) != row) {
			pos++;
		}
		ListView list = (ListView) main.viewContactLog.findViewById(R.id.lvContactLog);
		HostLoop.until(app, 100, () -> false); // the list lays its rows out
		View v = list.getChildAt(pos - list.getFirstVisiblePosition());
		assertTrue(v.isShown());
		assertEquals("在吗", ((TextView) v.findViewById(R.id.contact_log_item_content)).getText().toString());
		assertEquals("1", ((TextView) v.findViewById(R.id.contact_log_item_unread)).getText().toString());
	}

	@Test
	public void kickedUserWhoExitsGetsTheLoginScreenWithoutThePassword() throws Exception {
		DialogOnKickoff.view = null;
		login();
		ImLink elsewhere = client(me, new LinkedBlockingQueue<JSONObject>());
		assertTrue(HostLoop.until(app, 5000, () -> DialogOnKickoff.view != null));
		elsewhere.close();
		User.tap(DialogOnKickoff.view.findViewById(R.id.btnExit));
		LoginActivity login = User.await(LoginActivity.class, 5000);
		assertEquals("13800000021", ((EditText) login.findViewById(R.id.account_input)).getText().toString());
		assertEquals("", ((EditText) login.findViewById(R.id.password_input)).getText().toString());
		assertEquals("", GarreNiaSharedPreferences.getSharedPreferencesValueToString("loginPwd", app, ""));
	}
}
