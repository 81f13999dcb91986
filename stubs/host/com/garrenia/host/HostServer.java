package com.garrenia.host;

import static com.garrenia.host.HostStore.now;
import static com.garrenia.host.HostStore.obj;
import static com.garrenia.host.HostStore.put;
import static com.garrenia.host.HostStore.text;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the product's servers, started in-process on 127.0.0.1 with ephemeral ports: the
 * web API (WebApi, what ConfigInfo.GARRENIA_WEB names) and the IM relay with its file store
 * (ImRelay, what Communication's natives reach through ShadowCommunication). The start runner and
 * tests call shared(), pointApp(), and the add* methods for a starting account and data.
 * Test host only, never shipped.
 */
public class HostServer {

	static HostServer shared;

	public final HostStore db = new HostStore();
	public final ImRelay relay;
	final HttpServer http;
	final WebApi api;

	public HostServer() throws Exception {
		relay = new ImRelay(db);
		api = new WebApi(db, relay);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		http.createContext("/", api);
		http.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "HostServer-http");
				t.setDaemon(true);
				return t;
			}
		}));
		http.start();
		api.base = webUrl();
	}

	/**
	 * One server per class loader (each Robolectric sandbox has its own). Its ports stay the same
	 * for the sandbox's life, since WebRequestHelper keeps the first GARRENIA_WEB it sees.
	 */
	public static synchronized HostServer shared() {
		if (shared == null) {
			try {
				shared = new HostServer();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return shared;
	}

	public String webUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public int imPort() {
		return relay.port();
	}

	public void stop() throws Exception {
		http.stop(0);
		relay.close();
	}

	/** Forgets every account, row and kept message, turns the shadow's switches off and closes its links; ports stay. */
	public void reset() {
		synchronized (db) {
			db.clear();
		}
		relay.clear();
		ShadowCommunication.reset();
	}

	/**
	 * Points the app at this server: ConfigInfo.GARRENIA_WEB / GARRENIA_WEB_W /
	 * GARRENIA_ADDRESS_IM, Communication.port, and the IpAddress / IpAddressFileSvr preferences
	 * Communication.setServiceIP reads. Call before the app's first web request (WebRequestHelper
	 * copies GARRENIA_WEB once) and before Communication is constructed.
	 */
	public void pointApp(Context context) {
		setStatic("com.garrenia.tool.ConfigInfo", "GARRENIA_WEB", webUrl());
		setStatic("com.garrenia.tool.ConfigInfo", "GARRENIA_WEB_W", webUrl());
		setStatic("com.garrenia.tool.ConfigInfo", "GARRENIA_ADDRESS_IM", "127.0.0.1");
		setStatic("com.garrenia.comm.Communication", "port", imPort());
		for (String key : new String[] { "IpAddress", "IpAddressFileSvr" }) {
			context.getSharedPreferences(key, Context.MODE_PRIVATE).edit().putString(key, "127.0.0.1").commit();
		}
		context.getSharedPreferences("ip_chanage", Context.MODE_PRIVATE).edit().putBoolean("ip_chanage", false).commit();
		api.app = context.getApplicationContext();
	}

	static void setStatic(String cls, String field, Object value) {
		try {
			java.lang.reflect.Field f = Class.forName(cls).getField(field);
			f.set(null, value);
		} catch (ClassNotFoundException e) {
			// that part of the app is not in the build yet
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// ---- starting data (method calls, no files) ----

	/** An account that can log in with account (a mobile number) and pwd; returns its uid. */
	public int addAccount(String account, String pwd, String name) {
		synchronized (db) {
			JSONObject a = db.addAccount(account, pwd, name);
			put(a, "_role", obj("f_cs_my", 0, "f_cs_func", 0, "f_crm_mobile", 1, "f_biz_mail", 0, "f_biz_uid", 0, "f_is_vplan", 0,
					"f_qq_qid", 0, "f_plu_mail", 0, "f_plu_uid", 0, "f_is_free", 0, "f_qq_lost", 0));
			return a.optInt("id");
		}
	}

	/** Sets one field of an account's /api/auth/role reply (e.g. f_is_vplan 1 for the remind API). */
	public void setRole(int uid, String field, int value) {
		synchronized (db) {
			put(db.accounts.get(uid).optJSONObject("_role"), field, value);
		}
	}

	/** The company mailbox of uid that the login reply hands out (f_account, f_pwd, f_smtp, f_port, f_ssl). */
	public void setMail(int uid, String account, String pwd, String smtp, int port) {
		synchronized (db) {
			put(db.accounts.get(uid), "_mail_account", account);
			put(db.accounts.get(uid), "_mail_pwd", pwd);
			put(db.accounts.get(uid), "_mail_smtp", smtp);
			put(db.accounts.get(uid), "_mail_port", String.valueOf(port));
			put(db.accounts.get(uid), "_mail_ssl", "0");
		}
	}

	/** A newer build the version check (/api/version) offers, its package served at the address it answers. */
	public void setAppVersion(int version, byte[] apk) {
		synchronized (db) {
			db.appVersion = version;
			db.appPath = api.store("garrenia" + version + ".apk", apk);
		}
	}

	/** A client owned by uid; returns its crmid. */
	public int addClient(int uid, String name, String mobile, String company) {
		synchronized (db) {
			int crmid = db.nextCrmId++;
			JSONObject c = obj("f_crm_id", crmid, "f_name", name, "f_mobile", mobile, "f_phone", "", "f_call", "", "f_company", company,
					"f_company_addr", "", "f_email", "", "f_title", "", "f_tagids", "", "f_create_time", text(now()), "f_cs_guid", "",
					"f_friend_id", 0, "f_classID", 0, "f_qq_id", -1, "f_face", "", "fax", "", "f_qq_name", "", "f_qq_remark", "",
					"_owner", uid, "_shared", new JSONArray(), "_mtime", now());
			db.clients.put(crmid, c);
			db.changes.add(obj("_crmid", crmid, "f_act_type", 1, "_time", now()));
			return crmid;
		}
	}

	/** An EC friend of uid (an EC user of another company); returns the friend's user id. */
	public int addEcFriend(int uid, String name, String mobile, String company) {
		synchronized (db) {
			JSONObject a = db.accounts.get(uid);
			if (a.optJSONArray("_friends") == null) put(a, "_friends", new JSONArray());
			int id = db.nextUid++;
			a.optJSONArray("_friends").put(obj("f_user_id", id, "f_name", name, "f_group_id", 0, "f_mobile", mobile, "f_company", company));
			return id;
		}
	}

	/** A call the company switchboard took from callno, of seconds, from area. */
	public void addSwitchboardCall(String callno, int seconds, String area) {
		synchronized (db) {
			db.calls.add(obj("callno", callno, "time", text(now()), "cost_time", seconds, "path", "", "area", area));
		}
	}

	/** A friend of uid's QQ (bound here if it is not yet), in the QQ friend group named group. */
	public void addQQFriend(int uid, String group, int qq, String nickname, String remark) {
		synchronized (db) {
			JSONObject a = db.accounts.get(uid);
			if (a.optJSONObject("_qq") == null) {
				put(a, "_qq", obj("openid", "openid" + uid, "name", "", "friends", new JSONArray()));
				put(a.optJSONObject("_role"), "f_qq_qid", 10000 + uid);
			}
			a.optJSONObject("_qq").optJSONArray("friends").put(obj("group", group, "qq", qq, "nickname", nickname, "remark", remark));
		}
	}

	/** A client group of uid; returns its gid. */
	public int addClientGroup(int uid, String name) {
		synchronized (db) {
			int gid = db.id();
			db.groups.put(gid, obj("name", name, "f_sort", gid, "_owner", uid));
			return gid;
		}
	}

	/** A company tag; returns its id. */
	public int addTag(String name) {
		synchronized (db) {
			int id = db.id();
			db.tags.put(id, obj("f_name", name, "_time", now()));
			return id;
		}
	}

	/** A company broadcast; returns its id. */
	public int addBroadcast(String title, String sender, String html) {
		synchronized (db) {
			int id = db.id();
			db.broadcasts.put(id, obj("f_id", id, "f_title", title, "f_createtime", text(now()), "f_name", sender, "_content", html));
			return id;
		}
	}

	/** A web SMS task for uid to send from the phone (receivers ";"-separated); returns its id. */
	public int addSmsTask(int uid, String receivers, String msg) {
		synchronized (db) {
			int id = db.id();
			boolean group = receivers.contains(";");
			db.smsTasks.put(id, obj("f_id", id, "f_corp_id", 1, "f_receiver", group ? "" : receivers, "f_send_time", text(now()),
					"f_msg", msg, "f_gate_server", group ? 8 : 0, "f_crm_id", 0, "_owner", uid, "_state", 0, "_numbers", receivers));
			return id;
		}
	}

	/** An IM group (type 0) or discussion (type 1) of the given members; returns its id. */
	public int addImGroup(int type, String name, int createId, int... members) {
		synchronized (db) {
			JSONArray m = new JSONArray();
			for (int u : members) {
				m.put(u);
			}
			int id = db.nextUid++;
			db.imGroups.put(id, obj("name", name, "type", type, "createID", createId, "members", m, "time", (int) now()));
			return id;
		}
	}

	/** Quick-reply words of uid (gMCRW355). */
	public void setQuickReplies(int uid, String... words) {
		synchronized (db) {
			JSONArray a = new JSONArray();
			for (String w : words) {
				a.put(w);
			}
			put(db.accounts.get(uid), "_words", a);
		}
	}

	/**
	 * A file sent to uid over cloud storage, as a PC client sends it: a file message
	 * [name, size, "26", url] whose URL serves the bytes.
	 */
	public void sendCosFile(int fromUid, int toUid, String name, byte[] data) {
		synchronized (db) {
			String url = api.store(name, data);
			JSONObject a = db.accounts.get(fromUid);
			JSONArray parts = new JSONArray().put(name).put(String.valueOf(data.length)).put("26").put(url);
			try {
				relay.relay(fromUid, obj("kind", "talk", "platform", ImRelay.PC, "type", 3, "flag", 1, "recv", toUid,
						"name", a.optString("f_name"), "parts", parts));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * A normal (non-cloud) file sent to uid as the phone client's aUOF238 sends it (added for the
	 * file receive / cancel test): the bytes go to the relay's file store, of which the sender has
	 * streamed the first sent so far, and the file message [0, sender, fromSeq, token, toSeq, size,
	 * name, state] goes out. Returns fromSeq; db.files.get(fromSeq)[4] turns true when the
	 * receiver cancels.
	 */
	public int sendFile(int fromUid, int toUid, String name, byte[] data, int sent) {
		synchronized (db) {
			int seq = db.nextSeq++;
			int token = 1 + relay.random.nextInt(1000000);
			db.files.put(seq, new Object[] { token, name, data, sent, Boolean.FALSE });
			JSONArray parts = new JSONArray().put("0").put(String.valueOf(fromUid)).put(String.valueOf(seq)).put(String.valueOf(token))
					.put(String.valueOf(seq)).put(String.valueOf(data.length)).put(name).put("0");
			try {
				relay.relay(fromUid, obj("kind", "talk", "platform", ImRelay.MOBILE, "type", 9, "flag", 1, "recv", toUid,
						"name", db.accounts.get(fromUid).optString("f_name"), "parts", parts));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			return seq;
		}
	}

	/** While on, the server refuses the follow-up logs (addlog) of client crmid (added for the log replay test; reset with the host). */
	public void refuseLogs(int crmid, boolean on) {
		synchronized (db) {
			put(db.clients.get(crmid), "_logsRefused", on);
		}
	}

	/** While on, the relay refuses uid's messages (result 3), as a busy server does (added for the resend test). */
	public void refuseTalk(int uid, boolean on) {
		synchronized (db) {
			put(db.accounts.get(uid), "_refused", on);
		}
	}
}
