package com.garrenia.host;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the product's server-side data: the in-memory store behind the loopback web API
 * (WebApi) and the IM relay (ImRelay). Test host only, never shipped.
 *
 * Rows are JSONObjects holding the field names the app's parsers read; keys that start with "_"
 * are the server's own bookkeeping and are left out of replies (see pub()).
 */
public class HostStore {

	/** accounts by uid: account, _pwd, f_name, _key, _corp, mobile, phone, email, ... */
	public final Map<Integer, JSONObject> accounts = new LinkedHashMap<Integer, JSONObject>();
	/** CRM clients by crmid (E-node fields + _owner, _shared, _deleted, _mtime, _weixin: came in through WeChat) */
	public final Map<Integer, JSONObject> clients = new LinkedHashMap<Integer, JSONObject>();
	/** client groups by gid: name, f_sort, _owner */
	public final Map<Integer, JSONObject> groups = new LinkedHashMap<Integer, JSONObject>();
	/** company tags by f_id: f_name */
	public final Map<Integer, JSONObject> tags = new LinkedHashMap<Integer, JSONObject>();
	/** follow-up logs, newest last: _crmid plus the track fields */
	public final List<JSONObject> logs = new ArrayList<JSONObject>();
	/** share records by f_req_id */
	public final Map<Integer, JSONObject> shares = new LinkedHashMap<Integer, JSONObject>();
	/** client change log for /api/crm/crmchange: _crmid, f_act_type, _time, _user */
	public final List<JSONObject> changes = new ArrayList<JSONObject>();
	/** plans by f_id: plan fields + _owner, _mtime */
	public final Map<Integer, JSONObject> plans = new LinkedHashMap<Integer, JSONObject>();
	/** broadcasts by f_id: f_title, f_createtime, f_name, _content */
	public final Map<Integer, JSONObject> broadcasts = new LinkedHashMap<Integer, JSONObject>();
	/** web SMS tasks by f_id: f_receiver, f_msg, ..., _owner, _state */
	public final Map<Integer, JSONObject> smsTasks = new LinkedHashMap<Integer, JSONObject>();
	/** SMS codes sent by /api/comm/getcode, by mobile */
	public final Map<String, String> smsCodes = new LinkedHashMap<String, String>();
	/** per-user settings of /api/auth/setconfig: "uid:type" -> value */
	public final Map<String, String> configs = new LinkedHashMap<String, String>();
	/** IM groups (type 0) and discussions (type 1) by id: name, type, createID, members[], time, push */
	public final Map<Integer, JSONObject> imGroups = new LinkedHashMap<Integer, JSONObject>();
	/** stored uploads (IM file server and COS): seq -> {token, name, data} */
	public final Map<Integer, Object[]> files = new LinkedHashMap<Integer, Object[]>();
	/** the company switchboard's call records, newest last: callno, time, cost_time (seconds), path (recording), area */
	public final List<JSONObject> calls = new ArrayList<JSONObject>();
	/** web visitors by vid (VisitorMode fields: guid, vname, scheme, csid, vstate, ...; _said: texts the service sent them) */
	public final Map<Integer, JSONObject> visitors = new LinkedHashMap<Integer, JSONObject>();

	public int nextUid = 20001;
	public int nextCrmId = 10000001;
	public int nextId = 1;
	public int nextSeq = 1001;
	public String companyName = "示例科技有限公司";
	/** what /api/version answers: the newest build and the address of its package */
	public int appVersion = 4103;
	public String appPath = "";

	public synchronized int id() {
		return nextId++;
	}

	public synchronized void clear() {
		accounts.clear(); clients.clear(); groups.clear(); tags.clear(); logs.clear(); shares.clear();
		changes.clear(); plans.clear(); broadcasts.clear(); smsTasks.clear(); smsCodes.clear();
		configs.clear(); imGroups.clear(); files.clear(); visitors.clear(); calls.clear();
		nextUid = 20001; nextCrmId = 10000001; nextId = 1; nextSeq = 1001;
		appVersion = 4103; appPath = "";
	}

	public synchronized JSONObject accountByName(String account) {
		for (JSONObject a : accounts.values()) {
			if (a.optString("account").equals(account)) {
				return a;
			}
		}
		return null;
	}

	public synchronized JSONObject addAccount(String account, String pwd, String name) {
		JSONObject a = new JSONObject();
		int uid = nextUid++;
		put(a, "id", uid);
		put(a, "account", account);
		put(a, "_pwd", pwd);
		put(a, "f_name", name);
		put(a, "mobile", account);
		put(a, "phone", "");
		put(a, "email", "");
		put(a, "fax", "");
		put(a, "remark", "");
		put(a, "f_face", "");
		put(a, "f_title", "");
		put(a, "_key", "");
		accounts.put(uid, a);
		configs.put("corp", String.valueOf(now()));
		return a;
	}

	/** The login key rule of ToolClass.getLoginKey: MD5(account + MD5(pwd) + timeflag), hex. */
	public static String loginKey(String account, String pwd, String timeflag) {
		return md5(account + md5(pwd) + timeflag);
	}

	public static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** A copy without the server's "_" keys. */
	public static JSONObject pub(JSONObject o) {
		JSONObject c = new JSONObject();
		Iterator<String> it = o.keys();
		while (it.hasNext()) {
			String k = it.next();
			if (!k.startsWith("_")) {
				put(c, k, o.opt(k));
			}
		}
		return c;
	}

	public static JSONObject put(JSONObject o, String k, Object v) {
		try {
			o.put(k, v);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return o;
	}

	public static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			put(o, (String) kv[i], kv[i + 1]);
		}
		return o;
	}

	public static JSONArray arr(List<?> l) {
		JSONArray a = new JSONArray();
		for (Object o : l) {
			a.put(o);
		}
		return a;
	}

	public static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** "yyyy-MM-dd HH:mm:ss", the text form the app sends and stores */
	public static String text(long sec) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(sec * 1000));
	}

	/** Parses the app's "yyyy-MM-dd HH:mm:ss" (or a bare date) to seconds; 0 when empty. */
	public static long seconds(String text) {
		if (text == null || text.trim().length() == 0) {
			return 0;
		}
		String t = text.trim();
		if (t.matches("\\d{9,}")) {
			long v = Long.parseLong(t);
			return t.length() >= 13 ? v / 1000 : v; // milliseconds or seconds
		}
		String[] fmts = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };
		for (String f : fmts) {
			try {
				return new SimpleDateFormat(f).parse(t).getTime() / 1000;
			} catch (Exception e) {
				// next format
			}
		}
		return 0;
	}
}
