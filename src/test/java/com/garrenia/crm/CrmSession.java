package com.garrenia.crm;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrenia.host.HostLoop;
import com.garrenia.activity.ScreenTestSession;
import com.garrenia.host.HostServer;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The CRM tests' session: a fresh loopback host with one account (13800000001 / pw123456), which the test logs in with User.logIn after seeding the host. */
final class CrmSession {

	final HostServer host = HostServer.shared();
	final int uid;

	CrmSession() throws Exception {
		host.reset();
		HostLoop.reset();
		host.pointApp(RuntimeEnvironment.getApplication());
		uid = host.addAccount("13800000001", "pw123456", "张三");
	}

	/** Runs the app's looper and threads until cond holds (10 s at most). */
	boolean until(Callable<Boolean> cond) throws Exception {
		return HostLoop.until(RuntimeEnvironment.getApplication(), 10000, cond);
	}

	/** Lets the main looper and the app's threads run for a moment. */
	void settle() throws Exception {
		HostLoop.until(RuntimeEnvironment.getApplication(), 300, () -> false);
	}

	/** The texts a view shows, as a user reads them. */
	static String texts(View v) {
		StringBuilder b = new StringBuilder();
		if (v instanceof TextView) {
			b.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				b.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return b.toString();
	}

	JSONObject get(String path, String... kv) throws Exception {
		return ScreenTestSession.get(host, path, kv);
	}
}
