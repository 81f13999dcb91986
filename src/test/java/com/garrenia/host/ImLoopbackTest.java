package com.garrenia.host;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import com.garrenia.activity.LoginActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.comm.Communication;
import com.garrenia.model.ChatlogModel;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A text message reaches the receiver's chat log: kept while it is not logged in, then live. */
@RunWith(RobolectricTestRunner.class)
public class ImLoopbackTest {

	@Test
	public void textKeptWhileLoggedOutArrivesAtLoginThenLive() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		HostServer host = HostServer.shared();
		host.reset();
		HostLoop.reset();
		host.pointApp(app);
		final int a = host.addAccount("13800000031", "pwd-a", "甲"), b = host.addAccount("13800000032", "pwd-b", "乙");

		ImLink other = HostServerTest.imLoginAt(host, b, null); // 乙 on another device
		other.call(HostStore.obj("op", "talk", "kind", "talk", "flag", 1, "type", 2, "recv", a, "name", "乙",
				"parts", new JSONArray().put("在吗"))); // 甲 is not logged in: kept for 甲
		login(app, "13800000031", "pwd-a"); // the login fetches the messages kept meanwhile
		assertTrue(HostLoop.until(app, 10000, () -> chatlog(app, a).contains("在吗")));

		other.call(HostStore.obj("op", "talk", "kind", "talk", "flag", 1, "type", 2, "recv", a, "name", "乙",
				"parts", new JSONArray().put("你好"))); // 甲 is online: delivered at once
		assertTrue(HostLoop.until(app, 10000, () -> chatlog(app, a).contains("你好")));
	}

	/** types account and password on the login screen and waits for the main screen, IM online */
	static void login(Application app, String account, String pwd) throws Exception {
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.account_input)).setText(account);
		((EditText) screen.findViewById(R.id.password_input)).setText(pwd);
		screen.findViewById(R.id.login).performClick();
		assertTrue(HostLoop.until(app, 15000, () -> MainActivity.mainActivity != null
				&& Communication.instance != null && Communication.instance.IA222() == 4));
	}

	/** the texts of tb_chatlogs, and of the offline batch (MainActivity.chatLogs) the app saves there */
	static String chatlog(Application app, int uid) {
		StringBuilder sb = new StringBuilder();
		for (Object m : MainActivity.mainActivity == null ? new java.util.ArrayList<Object>() : MainActivity.mainActivity.chatLogs) {
			sb.append(((ChatlogModel) m).getContent()).append('\n');
		}
		if (!app.getDatabasePath(uid + "_db").exists()) {
			return sb.toString();
		}
		SQLiteDatabase db = app.openOrCreateDatabase(uid + "_db", 0, null);
		Cursor c = db.rawQuery("select name from sqlite_master where name = 'tb_chatlogs'", null);
		boolean made = c.moveToNext();
		c.close();
		if (!made) {
			return sb.toString();
		}
		c = db.rawQuery("select content from tb_chatlogs", null);
		while (c.moveToNext()) sb.append(c.getString(0)).append('\n');
		c.close();
		return sb.toString();
	}
}
