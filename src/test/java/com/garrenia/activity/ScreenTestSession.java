package com.garrenia.activity;

import com.garrenia.host.HostServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

/** Reads of the loopback host's web API for the tests (the host's side; the app logs in through User.logIn). */
public final class ScreenTestSession {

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
