package com.garrenia.activity;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.host.HostServer;
import com.garrenia.host.HostStore;
import com.garrenia.tool.GarreNiaSharedPreferences;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

/** Web login against the loopback host for the screen tests: the app then carries the session's uid and key, and the login the re-login uses. */
public final class ScreenTestSession {

	static void login(HostServer host, String account, String pwd) throws Exception {
		String time = String.valueOf(System.currentTimeMillis());
		JSONObject data = get(host, "/login/check", "account", account, "key",
				HostStore.md5(account + HostStore.md5(pwd) + time), "timeflag", time).getJSONObject("data");
		// kept as the login screen keeps them, for the app's re-login when a key goes stale
		GarreNiaSharedPreferences.setSharedPreferencesValueToString("loginName", account, RuntimeEnvironment.getApplication());
		GarreNiaSharedPreferences.setSharedPreferencesValueToString("loginPwd", pwd, RuntimeEnvironment.getApplication());
		GarreNiaApp.myKey = data.getString("key");
		GarreNiaApp.setMyUID(Integer.parseInt(data.getString("uid")));
	}

	/** GET path?kv... from the loopback host's web API, its JSON reply. */
	public static JSONObject get(HostServer host, String path, String... kv) throws Exception {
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
