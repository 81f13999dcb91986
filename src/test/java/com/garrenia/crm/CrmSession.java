package com.garrenia.crm;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.garrenia.User;
import com.garrenia.activity.AddClientActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.host.HostLoop;
import com.garrenia.activity.ScreenTestSession;
import com.garrenia.host.HostServer;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The CRM tests' session: a fresh loopback host with one account (13800000001 / pw123456), which the test logs in with logIn() after seeding the host. */
final class CrmSession {

	final HostServer host = HostServer.shared();
	final int uid;

	CrmSession() throws Exception {
		host.reset();
		HostLoop.reset();
		host.pointApp(RuntimeEnvironment.getApplication());
		uid = host.addAccount("13800000001", "pw123456", "张三");
	}

	/** The user logs in from the start screen (User.logIn) once the host holds what the test needs; the main screen it opens. */
	MainActivity logIn() throws Exception {
		return User.logIn("13800000001", "pw123456");
	}

	/** The 消息 tab's "+", then 添加联系人 in its menu: the add-client screen it opens. */
	static AddClientActivity openAddClient(MainActivity main) throws Exception {
		User.tap(main.viewContactLog.findViewById(R.id.ivAdd));
		User.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layAddContact));
		return User.await(AddClientActivity.class, 5000);
	}

	/** Runs the app's looper and threads until cond holds (10 s at most). */
	boolean until(Callable<Boolean> cond) throws Exception {
		return HostLoop.until(RuntimeEnvironment.getApplication(), 10000, cond);
	}

	/** Lets the main looper and the app's threads run for a moment. */
	void settle() throws Exception {
		HostLoop.until(RuntimeEnvironment.getApplication(), 300, () -> false);
	}

	/** The texts a view shows, as a user reads them (User.texts). */
	static String texts(View v) {
		return User.texts(v);
	}

	JSONObject get(String path, String... kv) throws Exception {
		return ScreenTestSession.get(host, path, kv);
	}
}
