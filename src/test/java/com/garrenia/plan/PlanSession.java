package com.garrenia.plan;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.host.HostServer;
import com.garrenia.host.HostStore;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.JsonAnaly;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

/** Web login against the loopback host for the plan tests, and direct reads of what the host stores. */
final class PlanSession {

	/** Logs account in as the login screen does and returns its uid; the app then carries uid and key. */
	static int login(HostServer host, String account, String pwd) throws Exception {
		String time = String.valueOf(System.currentTimeMillis());
		JSONObject reply = get(host, "/login/check", "account", account, "key",
				HostStore.md5(account + HostStore.md5(pwd) + time), "timeflag", time);
		JSONObject data = reply.getJSONObject("data");
		// the app's own parser keeps key, uid and the mailbox (SMTP) settings of the reply
		JsonAnaly.loginAnaly(RuntimeEnvironment.getApplication(), reply);
		GarreNiaSharedPreferences.setSharedPreferencesValueToString("loginName", account, RuntimeEnvironment.getApplication());
		GarreNiaSharedPreferences.setSharedPreferencesValueToString("loginPwd", pwd, RuntimeEnvironment.getApplication());
		GarreNiaApp.myKey = data.getString("key");
		GarreNiaApp.setMyUID(Integer.parseInt(data.getString("uid")));
		return Integer.parseInt(data.getString("uid"));
	}

	static JSONObject get(HostServer host, String path, String... kv) throws Exception {
		StringBuilder url = new StringBuilder(host.webUrl()).append(path).append('?');
		for (int i = 0; i < kv.length; i += 2) {
			url.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8")).append('&');
		}
		InputStream in = new URL(url.toString()).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return new JSONObject(out.toString("UTF-8"));
	}
}
