package com.garrenia.host;

import static com.garrenia.host.HostStore.now;
import static com.garrenia.host.HostStore.obj;
import static com.garrenia.host.HostStore.put;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the product's IM server (and its file server): a ServerSocket on 127.0.0.1 that the
 * native-layer stand-in (ShadowCommunication through ImLink) talks to. Logs users in with the key
 * the web login issued, relays messages to the receiver's connection or keeps them for the
 * receiver's next offline fetch, stores uploads, and keeps IM groups and discussions.
 * Wire codes follow the app: flag 1 single, 2 discussion, 3 group, 4 visitor; type 2 text,
 * 5 image, 6 voice, 9 file. Test host only, never shipped.
 */
public class ImRelay {

	/** platform of the app's own connection; 1 is a PC client */
	public static final int MOBILE = 0, PC = 1;

	final HostStore db;
	final ServerSocket server;
	/** "uid:platform" -> live connection */
	final Map<String, Conn> online = new LinkedHashMap<String, Conn>();
	/** uid -> messages kept for the next offline fetch */
	final Map<Integer, List<JSONObject>> offline = new LinkedHashMap<Integer, List<JSONObject>>();
	final Random random = new Random();
	int msgId = 1;
	int hdSeq = 1;

	class Conn {
		final Socket s;
		final DataOutputStream out;
		int uid;
		int platform;
		/** the app is in the background (eB739): its messages are kept until it wakes */
		boolean asleep;

		Conn(Socket s) throws Exception {
			this.s = s;
			out = new DataOutputStream(s.getOutputStream());
		}

		void send(JSONObject f) {
			try {
				ImLink.writeFrame(out, f);
			} catch (Exception e) {
				drop(this);
			}
		}
	}

	public ImRelay(HostStore db) throws Exception {
		this.db = db;
		server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread("ImRelay") {
			@Override
			public void run() {
				while (!server.isClosed()) {
					try {
						final Conn c = new Conn(server.accept());
						Thread r = new Thread("ImRelay-conn") {
							@Override
							public void run() {
								serve(c);
							}
						};
						r.setDaemon(true);
						r.start();
					} catch (Exception e) {
						// closed
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	public int port() {
		return server.getLocalPort();
	}

	public void close() throws Exception {
		server.close();
		synchronized (db) {
			for (Conn c : new ArrayList<Conn>(online.values())) {
				c.s.close();
			}
			online.clear();
		}
	}

	public void clear() {
		synchronized (db) {
			offline.clear();
			for (Conn c : new ArrayList<Conn>(online.values())) {
				drop(c);
			}
		}
	}

	void serve(Conn c) {
		try {
			DataInputStream in = new DataInputStream(c.s.getInputStream());
			while (true) {
				JSONObject req = ImLink.readFrame(in);
				JSONObject reply;
				synchronized (db) {
					reply = handle(c, req);
				}
				if (reply != null) {
					put(reply, "id", req.optInt("id"));
					c.send(reply);
				}
			}
		} catch (Exception e) {
			// peer gone
		}
		synchronized (db) {
			drop(c);
		}
	}

	void drop(Conn c) {
		if (online.get(c.uid + ":" + c.platform) == c) {
			online.remove(c.uid + ":" + c.platform);
			Conn phone = online.get(c.uid + ":" + MOBILE);
			if (c.platform == PC && phone != null) {
				phone.send(obj("ev", "pcstate", "uid", c.uid, "pc", 0)); // the PC client went offline: told as pcstate tells it
			}
		}
		try {
			c.s.close();
		} catch (Exception e) {
			// closed
		}
	}

	/** Logs a user off by the web logout. */
	public void logout(int uid) {
		synchronized (db) {
			Conn c = online.get(uid + ":" + MOBILE);
			if (c != null) {
				drop(c);
			}
		}
	}

	JSONObject handle(Conn c, JSONObject q) throws Exception {
		String op = q.optString("op");
		if (op.equals("login")) {
			JSONObject a = db.accounts.get(q.optInt("uid"));
			if (a == null || a.optString("_key").length() == 0 || !a.optString("_key").equals(q.optString("key"))) {
				return obj("result", 6, "uid", q.optInt("uid"));
			}
			c.uid = q.optInt("uid");
			c.platform = q.optInt("platform");
			Conn old = online.put(c.uid + ":" + c.platform, c);
			if (old != null && old != c) {
				old.send(obj("ev", "kick", "uid", c.uid));
				old.uid = -1;
				old.s.close();
			}
			Conn phone = online.get(c.uid + ":" + MOBILE);
			if (c.platform == PC && phone != null) {
				phone.send(obj("ev", "pcstate", "uid", c.uid, "pc", 1)); // the PC client logged in: told as its going offline is
			}
			return obj("result", 0, "uid", c.uid);
		}
		if (op.equals("upload")) {
			int seq = db.nextSeq++;
			int token = 1 + random.nextInt(1000000);
			byte[] data = android64(q.optString("data"));
			db.files.put(seq, new Object[] { token, q.optString("name"), data });
			return obj("result", 0, "seq", seq, "token", token, "len", data.length);
		}
		if (op.equals("download")) {
			Object[] f = db.files.get(q.optInt("seq"));
			if (f == null || ((Integer) f[0]).intValue() != q.optInt("token")) {
				return obj("result", 1);
			}
			return obj("result", 0, "name", f[1], "data", java.util.Base64.getEncoder().encodeToString((byte[]) f[2]));
		}
		if (c.uid <= 0 || online.get(c.uid + ":" + c.platform) != c) {
			return obj("result", 1); // not logged in: the caller logs in again
		}
		if (op.equals("filepart") || op.equals("cancelfile")) {
			// added for normal (non-cloud) file transfers: a receiver pulls a file's bytes as far as the
			// sender has streamed them to the relay ([3] of a HostServer.sendFile entry, else all of them),
			// or cancels the transfer, which the relay keeps in [4]
			Object[] f = db.files.get(q.optInt("seq"));
			if (f == null || ((Integer) f[0]).intValue() != q.optInt("token")) {
				return obj("result", 1);
			}
			if (op.equals("cancelfile")) {
				if (f.length > 4) {
					f[4] = Boolean.TRUE;
				}
				return obj("result", 0);
			}
			byte[] data = (byte[]) f[2];
			int to = f.length > 3 ? ((Integer) f[3]).intValue() : data.length;
			int from = Math.min(q.optInt("from"), to);
			return obj("result", 0, "data", java.util.Base64.getEncoder().encodeToString(java.util.Arrays.copyOfRange(data, from, to)));
		}
		if (op.equals("talk") && db.accounts.get(c.uid).optBoolean("_refused")) {
			return obj("result", 3); // added for the resend test: the relay refuses uid's messages (HostServer.refuseTalk)
		}
		if (op.equals("logout")) {
			drop(c);
			return obj("result", 0);
		}
		if (op.equals("talk")) {
			return obj("result", relay(c.uid, q));
		}
		if (op.equals("sleep")) { // to the background (on) and back: what came meanwhile is handed over as offline messages
			c.asleep = q.optBoolean("on");
			if (c.asleep) {
				return obj("result", 0);
			}
			op = "offline";
		}
		if (op.equals("offline")) {
			List<JSONObject> kept = offline.remove(c.uid);
			for (int i = 0; kept != null && i < kept.size(); i++) {
				JSONObject m = kept.get(i);
				int from = q.optInt("from");
				if (from != 0 && m.optInt("send") != from) {
					keep(c.uid, m);
					continue;
				}
				put(m, "ev", "off" + m.optString("ev"));
				c.send(m);
			}
			c.send(obj("ev", "offdone"));
			return obj("result", 0);
		}
		if (op.equals("pcstate")) {
			int uid = q.optInt("uid");
			return obj("result", 0, "uid", uid, "pc", online.containsKey(uid + ":" + PC) ? 1 : 0);
		}
		if (op.equals("kickpc")) {
			Conn pc = online.get(c.uid + ":" + PC);
			if (pc == null) {
				return obj("result", 1);
			}
			pc.send(obj("ev", "kick", "uid", c.uid));
			drop(pc);
			return obj("result", 0);
		}
		if (op.equals("groups")) {
			JSONArray list = new JSONArray();
			for (Map.Entry<Integer, JSONObject> e : db.imGroups.entrySet()) {
				JSONObject g = e.getValue();
				if (g.optInt("type") == q.optInt("kind") && member(g, c.uid) && (q.optInt("gid") == 0 || q.optInt("gid") == e.getKey())) {
					list.put(groupOut(e.getKey(), g, c.uid));
				}
			}
			return obj("result", 0, "list", list);
		}
		if (op.equals("members")) {
			JSONObject g = db.imGroups.get(q.optInt("gid"));
			JSONArray list = new JSONArray();
			for (int i = 0; g != null && i < g.optJSONArray("members").length(); i++) {
				JSONObject a = db.accounts.get(g.optJSONArray("members").optInt(i));
				if (a != null) {
					list.put(obj("memberid", a.optInt("id"), "name", a.optString("f_name"), "account", a.optString("account"),
							"email", a.optString("email"), "type", a.optInt("id") == g.optInt("createID") ? 1 : 0));
				}
			}
			return obj("result", g == null ? 14 : 0, "time", g == null ? 0 : g.optInt("time"), "list", list);
		}
		if (op.equals("create")) {
			JSONArray ids = q.optJSONArray("members");
			JSONObject g;
			int gid = q.optInt("gid");
			if (q.optBoolean("create")) {
				gid = db.nextUid++;
				g = obj("name", q.optString("title"), "type", 1, "createID", c.uid, "members", new JSONArray(), "time", (int) now());
				db.imGroups.put(gid, g);
			} else {
				g = db.imGroups.get(gid);
				if (g == null || !member(g, c.uid)) {
					return obj("result", 1, "gid", gid);
				}
			}
			if (!member(g, c.uid)) {
				g.optJSONArray("members").put(c.uid);
			}
			for (int i = 0; ids != null && i < ids.length(); i++) {
				if (!member(g, ids.optInt(i)) && db.accounts.containsKey(ids.optInt(i))) {
					g.optJSONArray("members").put(ids.optInt(i));
				}
			}
			put(g, "time", (int) now());
			return obj("result", 0, "gid", gid, "type", 1);
		}
		if (op.equals("rename")) {
			JSONObject g = db.imGroups.get(q.optInt("gid"));
			if (g == null || !member(g, c.uid)) {
				return obj("result", 1);
			}
			put(g, "name", q.optString("name"));
			put(g, "time", (int) now());
			return obj("result", 0);
		}
		if (op.equals("quit")) {
			JSONObject g = db.imGroups.get(q.optInt("gid"));
			if (g == null || !member(g, c.uid)) {
				return obj("result", 1);
			}
			if (q.optInt("action") == 3 && g.optInt("createID") == c.uid) {
				db.imGroups.remove(q.optInt("gid"));
			} else {
				JSONArray keep = new JSONArray();
				for (int i = 0; i < g.optJSONArray("members").length(); i++) {
					if (g.optJSONArray("members").optInt(i) != c.uid) {
						keep.put(g.optJSONArray("members").optInt(i));
					}
				}
				put(g, "members", keep);
			}
			return obj("result", 0);
		}
		if (op.equals("push")) {
			JSONObject g = db.imGroups.get(q.optInt("gid"));
			if (g == null || !member(g, c.uid)) {
				return obj("result", 14);
			}
			put(g, "_push" + c.uid, q.optInt("push"));
			return obj("result", 0);
		}
		if (op.equals("exists")) {
			JSONObject g = db.imGroups.get(q.optInt("gid"));
			return obj("result", g != null && member(g, c.uid) ? 0 : 14);
		}
		if (op.equals("contact")) {
			int uid = q.optInt("uid");
			for (JSONObject cl : db.clients.values()) { // type 2: uid is the IM account of a client of the asker's
				if (cl.optInt("f_friend_id") == uid && cl.optInt("_owner") == c.uid) {
					return obj("result", 0, "type", 2, "uid", uid, "crmid", cl.optInt("f_crm_id"));
				}
			}
			return obj("result", 0, "type", db.accounts.containsKey(uid) ? 1 : 0, "uid", uid, "crmid", 0);
		}
		if (op.equals("words")) {
			JSONObject a = db.accounts.get(c.uid);
			return obj("result", 0, "list", a.optJSONArray("_words") == null ? new JSONArray() : a.optJSONArray("_words"));
		}
		if (op.equals("setface")) {
			put(db.accounts.get(c.uid), "_face", obj("seq", q.optInt("seq"), "token", q.optInt("token")));
			return obj("result", 0);
		}
		if (op.equals("getface")) {
			JSONObject a = db.accounts.get(q.optInt("uid"));
			JSONObject f = a == null ? null : a.optJSONObject("_face");
			return f == null ? obj("result", 1) : obj("result", 0, "seq", f.optInt("seq"), "token", f.optInt("token"));
		}
		if (op.equals("ack")) {
			return null;
		}
		if (op.equals("modules")) { // the company's modules (HostStore.put(account, "_wxmod", true): WeChat)
			return obj("result", 0, "weixin", db.accounts.get(c.uid).optBoolean("_wxmod"));
		}
		if (op.equals("wxtips")) { // WeChat visitors who left their data (unclaimed _weixin clients), each told once
			JSONObject a = db.accounts.get(c.uid);
			JSONArray told = a.optJSONArray("_wxtold") == null ? new JSONArray() : a.optJSONArray("_wxtold");
			JSONArray list = new JSONArray();
			for (JSONObject cl : db.clients.values()) {
				if (a.optBoolean("_wxmod") && cl.optBoolean("_weixin") && cl.optInt("_owner") == 0 && !told.toString().contains("\"" + cl.optInt("f_crm_id") + "\"")) {
					list.put(obj("crmid", cl.optInt("f_crm_id"), "name", cl.optString("f_name"), "mobile", cl.optString("f_mobile"), "wx", "wx" + cl.optInt("f_crm_id"), "time", (int) (cl.optLong("_mtime") / 1000)));
					told.put(String.valueOf(cl.optInt("f_crm_id")));
				}
			}
			put(a, "_wxtold", told);
			return obj("result", 0, "list", list);
		}
		if (op.equals("cssets")) {
			JSONArray sets = db.accounts.get(c.uid).optJSONArray("_cs");
			return obj("result", 0, "list", sets == null ? new JSONArray() : sets);
		}
		if (op.equals("visitors")) {
			JSONArray sets = db.accounts.get(c.uid).optJSONArray("_cs");
			JSONArray list = new JSONArray();
			for (JSONObject v : db.visitors.values()) {
				for (int i = 0; sets != null && i < sets.length(); i++) {
					if (sets.optInt(i) == v.optInt("scheme")) {
						list.put(told(v));
					}
				}
			}
			return obj("result", 0, "list", list);
		}
		if (op.equals("visitor")) { // details of a visitor of my schemes
			JSONObject v = db.visitors.get(q.optInt("vid"));
			return v == null || !serves(c.uid, v.optInt("scheme")) ? obj("result", 1) : obj("result", 0, "visitor", told(v));
		}
		if (op.equals("visitortalk")) {
			JSONObject v = db.visitors.get(q.optInt("vid"));
			if (v == null || v.optInt("csid") != c.uid) {
				return obj("result", 2);
			}
			v.optJSONArray("_said").put(q.optString("text"));
			return obj("result", 0);
		}
		if (op.equals("invite")) { // the visitor accepts my invitation: now talking with me
			JSONObject v = db.visitors.get(q.optInt("vid"));
			if (v == null || v.optInt("vstate") != 0) {
				return obj("result", 1);
			}
			put(v, "vstate", 1);
			put(v, "csid", c.uid);
			put(v, "_invite", q.optString("text"));
			return obj("result", 0, "visitor", HostStore.pub(v));
		}
		return obj("result", 1);
	}

	/**
	 * One message from uid: to the receiver (flag 1) or to every other member of the group or
	 * discussion (flags 2, 3); live when connected, else kept for the offline fetch.
	 * q: kind (talk/image/voice), platform, type, flag, recv, name, parts / seq token key fileLen.
	 */
	int relay(int uid, JSONObject q) throws Exception {
		int flag = q.optInt("flag");
		int recv = q.optInt("recv");
		List<Integer> to = new ArrayList<Integer>();
		if (flag == 2 || flag == 3) {
			JSONObject g = db.imGroups.get(recv);
			if (g == null || !member(g, uid)) {
				return 14;
			}
			for (int i = 0; i < g.optJSONArray("members").length(); i++) {
				if (g.optJSONArray("members").optInt(i) != uid) {
					to.add(g.optJSONArray("members").optInt(i));
				}
			}
		} else if (db.accounts.containsKey(recv)) {
			to.add(recv);
		} else {
			return 2; // no such receiver
		}
		JSONObject m = new JSONObject(q.toString());
		m.remove("op");
		m.remove("id");
		put(m, "ev", q.optString("kind", "talk"));
		put(m, "send", uid);
		put(m, "time", (int) now());
		put(m, "msgId", msgId++);
		put(m, "hdSeq", hdSeq++ % 30000);
		for (int r : to) {
			JSONObject copy = new JSONObject(m.toString());
			Conn c = online.get(r + ":" + MOBILE);
			if (r == uid && q.optInt("platform") == MOBILE) {
				// the phone wrote to its own user (发送到电脑): its PC client gets it below, the phone that sent it does not
			} else if (c != null && !c.asleep) {
				c.send(copy);
			} else {
				keep(r, copy);
			}
			Conn pc = online.get(r + ":" + PC);
			if (pc != null) {
				pc.send(new JSONObject(m.toString()));
			}
		}
		return 0;
	}

	/** The visitor as the server tells it: one added as a client (the client keeps its guid, f_cs_guid) goes by the client's name and id. */
	JSONObject told(JSONObject v) {
		JSONObject p = HostStore.pub(v);
		for (JSONObject cl : db.clients.values()) {
			if (!cl.optBoolean("_deleted") && v.optString("guid").equals(cl.optString("f_cs_guid"))) {
				put(p, "vname", cl.optString("f_name"));
				put(p, "clientid", cl.optInt("f_crm_id"));
			}
		}
		return p;
	}

	/** A web visitor of one of the company's service schemes opens a talk with the service user csid. */
	public void addVisitor(int vid, String guid, String name, int scheme, int csid) {
		synchronized (db) {
			db.visitors.put(vid, obj("vid", vid, "guid", guid, "vname", name, "scheme", scheme, "csid", csid, "vstate", 1,
					"vtime", (int) now(), "address", "", "vip", "", "vfrom", "", "vpage", "", "keyword", "", "_said", new JSONArray()));
		}
	}

	/** Whether uid's app is in the background (its messages kept for its return). */
	public boolean asleep(int uid) {
		synchronized (db) {
			Conn c = online.get(uid + ":" + MOBILE);
			return c != null && c.asleep;
		}
	}

	/**
	 * A web visitor opens a page of the company's site served by scheme (browsing, no service user
	 * yet): the online service users of the scheme are told, in the server's "type=40" text (oWM003).
	 */
	public void visitorArrives(int vid, String guid, int scheme, String address, String vip) {
		synchronized (db) {
			addVisitor(vid, guid, "", scheme, 0);
			JSONObject v = db.visitors.get(vid);
			put(v, "vstate", 0);
			put(v, "address", address);
			put(v, "vip", vip);
			put(v, "vcount", 1);
			toServers(scheme, obj("ev", "visitor", "msg", "type=40+ip=" + address + "IP" + vip + "+tmpid=" + vid + "+guid=" + guid
					+ "+scheme=" + scheme + "+count=1+form=" + v.optString("vfrom") + "+keyword=" + v.optString("keyword") + "+url="
					+ v.optString("vpage")));
		}
	}

	/**
	 * The visitor writes in the site's chat window. A visitor not yet talking is put in talk with a
	 * service user of its scheme (one who is online, if any), and the scheme's service users are told
	 * the new state (oVSC288); the text goes to that user as a visitor message (flag 4), kept while
	 * it is away.
	 */
	public void visitorWrites(int vid, String text) {
		synchronized (db) {
			JSONObject v = db.visitors.get(vid);
			if (v.optInt("vstate") != 1) {
				for (int uid : db.accounts.keySet()) {
					if (serves(uid, v.optInt("scheme")) && (v.optInt("csid") == 0 || online.containsKey(uid + ":" + MOBILE))) {
						put(v, "csid", uid);
					}
				}
				put(v, "vstate", 1);
				toServers(v.optInt("scheme"), obj("ev", "vstate", "visitor", HostStore.pub(v)));
			}
			JSONObject m = obj("ev", "talk", "kind", "talk", "platform", 0, "flag", 4, "type", 2, "send", vid, "recv", v.optInt("csid"),
					"name", v.optString("vname"), "parts", new JSONArray().put(text), "time", (int) now(), "msgId", msgId++, "hdSeq",
					hdSeq++ % 30000);
			Conn c = online.get(v.optInt("csid") + ":" + MOBILE);
			if (c != null && !c.asleep) {
				c.send(m);
			} else {
				keep(v.optInt("csid"), m);
			}
		}
	}

	/** The visitor closes the site's chat window: its talk with the service user ends (oJECMTalkExit); it goes on browsing. */
	public void visitorLeaves(int vid) {
		synchronized (db) {
			JSONObject v = db.visitors.get(vid);
			Conn c = online.get(v.optInt("csid") + ":" + MOBILE);
			if (v.optInt("vstate") == 1 && c != null) {
				c.send(obj("ev", "talkexit", "vid", vid, "guid", v.optString("guid")));
			}
			put(v, "vstate", 0);
			put(v, "csid", 0);
		}
	}

	/** does uid serve the site's visitors of scheme */
	boolean serves(int uid, int scheme) {
		JSONArray sets = db.accounts.containsKey(uid) ? db.accounts.get(uid).optJSONArray("_cs") : null;
		for (int i = 0; sets != null && i < sets.length(); i++) {
			if (sets.optInt(i) == scheme) {
				return true;
			}
		}
		return false;
	}

	/** an event to every connection of a service user of scheme that is in the foreground */
	void toServers(int scheme, JSONObject ev) {
		for (Conn c : new ArrayList<Conn>(online.values())) {
			if (!c.asleep && serves(c.uid, scheme)) {
				c.send(ev);
			}
		}
	}

	void keep(int uid, JSONObject m) {
		List<JSONObject> l = offline.get(uid);
		if (l == null) {
			l = new ArrayList<JSONObject>();
			offline.put(uid, l);
		}
		l.add(m);
	}

	static boolean member(JSONObject g, int uid) {
		JSONArray m = g.optJSONArray("members");
		for (int i = 0; m != null && i < m.length(); i++) {
			if (m.optInt(i) == uid) {
				return true;
			}
		}
		return false;
	}

	static JSONObject groupOut(int id, JSONObject g, int uid) {
		return obj("id", id, "name", g.optString("name"), "type", g.optInt("type"), "createID", g.optInt("createID"),
				"counts", g.optJSONArray("members").length(), "time", g.optInt("time"), "push", g.optInt("_push" + uid, 2),
				"memberJson", g.optJSONArray("members").toString());
	}

	static byte[] android64(String s) {
		return java.util.Base64.getDecoder().decode(s);
	}
}
