package com.garrenia.push;

import android.app.Application;

import com.garrenia.User;
import com.garrenia.activity.MainActivity;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostServer;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** Shared start of the push/reminder tests: the stand-in server and an account the user logged in with from the start screen. */
public abstract class PushBase {

	protected Application app;
	protected HostServer host;
	protected int uid;
	/** the main screen the login opened */
	protected MainActivity main;

	@Before
	public void signIn() throws Exception {
		app = RuntimeEnvironment.getApplication();
		host = HostServer.shared();
		host.reset();
		HostLoop.reset();
		host.pointApp(app);
		uid = host.addAccount("13800000001", "secret1", "张三");
		// screens an earlier test in this sandbox left open
		com.garrenia.activity.AlarmAlertFullScreen.instance = null;
		com.garrenia.dialog.DialogSingleButton.view = null;
		seed();
		main = User.logIn("13800000001", "secret1");
	}

	/** What the host holds for the account before the user logs in; none by default. */
	protected void seed() throws Exception {
	}

	/** The texts of the posted notification with this id (content view or ticker), "" if none. */
	protected String notifyText(int id) {
		android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		android.app.Notification n = org.robolectric.Shadows.shadowOf(nm).getNotification(id);
		if (n == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(String.valueOf(n.tickerText));
		if (n.contentView != null) {
			android.view.View v = n.contentView.apply(app, null);
			collect(v, sb);
		}
		return sb.toString();
	}

	static void collect(android.view.View v, StringBuilder sb) {
		if (v instanceof android.widget.TextView) {
			sb.append('|').append(((android.widget.TextView) v).getText());
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				collect(((android.view.ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	protected boolean until(long ms, java.util.concurrent.Callable<Boolean> cond) throws Exception {
		return HostLoop.until(app, ms, cond);
	}
}
