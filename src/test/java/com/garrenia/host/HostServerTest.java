package com.garrenia.host;

import static org.junit.Assert.assertEquals;

import com.garrenia.tool.MD5Util;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The loopback stand-in servers answer from what was stored: web API round trips and the IM relay. */
public class HostServerTest {

	static HostServer host;

	@BeforeClass
	public static void start() throws Exception {
		host = new HostServer();
	}

	@AfterClass
	public static void stop() throws Exception {
		host.stop();
	}

	@Test
	public void registeredAccountLogsInWithTheAppKeyAndItsClientIsListed() throws Exception {
		assertEquals(100, get("/api/register/index", "account", "13800000001", "uname", "张三", "title", "经理",
				"cname", "示例科技有限公司", "csname", "示例", "vocation", "01", "province", "1", "city", "2", "pwd", "secret1").getInt("ret"));
		String time = String.valueOf(System.currentTimeMillis());
		// the rule of ToolClass.getLoginKey, with the app's own MD5
		String key = MD5Util.getStringMD5("13800000001" + MD5Util.getStringMD5("secret1") + time);
		assertEquals(201, get("/login/check", "account", "13800000001", "key", HostStore.md5("wrong"), "timeflag", time).getInt("ret"));
		JSONObject login = get("/login/check", "account", "13800000001", "key", key, "timeflag", time, "type", "4");
		assertEquals(100, login.getInt("ret"));
		String uid = login.getJSONObject("data").getString("uid"), sessionKey = login.getJSONObject("data").getString("key");

		JSONObject added = post("/api/newcrm/addcrm", "uid", uid, "key", sessionKey, "type", "1",
				"ids[1]", "1", "name[1]", "李四", "mobile[1]", "13900000002", "classID[1]", "0");
		assertEquals(100, added.getJSONArray("data").getJSONObject(0).getInt("ret"));
		JSONObject list = get("/api/crm/getlistchange", "uid", uid, "key", sessionKey, "start", "0", "share", "0");
		JSONArray data = list.getJSONArray("data");
		assertEquals(1, list.getInt("total"));
		assertEquals("李四", data.getJSONObject(0).getString("f_name"));
		assertEquals(added.getJSONArray("data").getJSONObject(0).getInt("crmid"), data.getJSONObject(0).getInt("f_crm_id"));
	}

	@Test
	public void textReachesTheLoggedInPeerAndWaitsAsOfflineOtherwise() throws Exception {
		int a = host.addAccount("13800000011", "pa", "甲"), b = host.addAccount("13800000012", "pb", "乙");
		LinkedBlockingQueue<JSONObject> toB = new LinkedBlockingQueue<JSONObject>();
		ImLink la = imLoginAt(host, a, null), lb = imLoginAt(host, b, toB);

		assertEquals(0, la.call(HostStore.obj("op", "talk", "kind", "talk", "flag", 1, "type", 2, "recv", b, "name", "甲",
				"parts", new JSONArray().put("你好"))).getInt("result"));
		JSONObject live = toB.poll(5, TimeUnit.SECONDS);
		assertEquals("talk", live.getString("ev"));
		assertEquals(a, live.getInt("send"));
		assertEquals("你好", live.getJSONArray("parts").getString(0));

		lb.close();
		la.call(HostStore.obj("op", "talk", "kind", "talk", "flag", 1, "type", 2, "recv", b, "name", "甲", "parts", new JSONArray().put("在吗")));
		LinkedBlockingQueue<JSONObject> later = new LinkedBlockingQueue<JSONObject>();
		ImLink again = imLoginAt(host, b, later);
		again.call(HostStore.obj("op", "offline"));
		JSONObject off = later.poll(5, TimeUnit.SECONDS);
		assertEquals("offtalk", off.getString("ev"));
		assertEquals("在吗", off.getJSONArray("parts").getString(0));
		assertEquals("offdone", later.poll(5, TimeUnit.SECONDS).getString("ev"));
	}

	/** web login then IM login with the key the web login gave: a second client, as another device */
	static ImLink imLoginAt(HostServer host, int uid, final LinkedBlockingQueue<JSONObject> events) throws Exception {
		JSONObject acc = host.db.accounts.get(uid);
		String time = "1";
		JSONObject login = get(host, "/login/check", "account", acc.getString("account"), "key",
				HostStore.loginKey(acc.getString("account"), acc.getString("_pwd"), time), "timeflag", time);
		ImLink link = new ImLink("127.0.0.1", host.imPort(), new ImLink.Listener() {
			public void onEvent(JSONObject ev) {
				if (events != null) events.add(ev);
			}

			public void onClosed() {
			}
		});
		assertEquals(0, link.call(HostStore.obj("op", "login", "uid", uid, "key", login.getJSONObject("data").getString("key")))
				.getInt("result"));
		return link;
	}

	static JSONObject get(String path, String... kv) throws Exception {
		return get(host, path, kv);
	}

	static JSONObject get(HostServer host, String path, String... kv) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(host.webUrl() + path + "?" + form(kv)).openConnection();
		return new JSONObject(read(c.getInputStream()));
	}

	static JSONObject post(String path, String... kv) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(host.webUrl() + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = c.getOutputStream();
		out.write(form(kv).getBytes("UTF-8"));
		out.close();
		return new JSONObject(read(c.getInputStream()));
	}

	static String form(String... kv) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			sb.append(i > 0 ? "&" : "").append(URLEncoder.encode(kv[i], "UTF-8")).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		return sb.toString();
	}

	static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;) out.write(b, 0, n);
		return out.toString("UTF-8");
	}
}
