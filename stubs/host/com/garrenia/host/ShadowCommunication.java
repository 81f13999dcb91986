package com.garrenia.host;

import static com.garrenia.host.HostStore.obj;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the native library eclitecomm behind com.garrenia.comm.Communication: a Robolectric
 * shadow (registered with shadows= in robolectric.properties) giving every native the app calls an
 * implementation that talks to the loopback ImRelay (HostServer) through an ImLink socket, and
 * answering through Communication's own callback methods (oL384, oTE444, oCB970, ...) with the
 * argument order those callbacks take, on a native-side thread of its own. Argument names below are
 * Communication's own, which name what its callers pass. Test host only, never shipped.
 */
@Implements(className = "com.garrenia.comm.Communication", isInAndroidSdk = false)
public class ShadowCommunication {

	/** open links of every Communication, closed by reset (HostServer.reset) between tests */
	static final List<ImLink> links = new ArrayList<ImLink>();

	@RealObject
	Object real;

	String ip = "127.0.0.1";
	ImLink link;
	volatile boolean loggedIn;
	/** set while this side closes the link itself (logout), so no loss is reported */
	volatile boolean closing;
	int myUid;
	int platform = ImRelay.MOBILE;
	boolean networkOn = true;
	boolean background;
	/** the "native thread" callbacks run on, one at a time in arrival order */
	final ExecutorService callbacks = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "eclitecomm-callbacks");
			t.setDaemon(true);
			return t;
		}
	});

	/** company call-back (企业回拨), a paid service: refused unless a test opened it (openCompanyCallback) */
	static volatile boolean companyCallback;

	/** Opens company call-back for the accounts of this run (a test's own call; off again at the host's reset, HostServer.reset). */
	public static void openCompanyCallback() {
		companyCallback = true;
	}

	/** cloud-storage upload signatures refused (requestCosSign returns 1) once a test asked so (refuseCosSign) */
	static volatile boolean cosSignRefused;

	/** Makes requestCosSign refuse, as the IM layer does when it cannot send the request (a test's own call; off again at the host's reset, HostServer.reset). */
	public static void refuseCosSign() {
		cosSignRefused = true;
	}

	/** Turns the switches off and closes the links (HostServer.reset: Robolectric runs no @Resetter of a shadow listed in robolectric.properties). */
	public static void reset() {
		companyCallback = false;
		cosSignRefused = false;
		synchronized (links) {
			for (ImLink l : links) {
				l.close();
			}
			links.clear();
		}
	}

	// ---- connection ----

	synchronized ImLink link() {
		if (link != null && link.isOpen()) {
			return link;
		}
		loggedIn = false;
		closing = false;
		try {
			if (!java.net.InetAddress.getByName(ip).isLoopbackAddress()) {
				return null; // only the loopback stand-in server is ever reached
			}
			int port = real.getClass().getField("port").getInt(null);
			link = new ImLink(ip, port, new ImLink.Listener() {
				@Override
				public void onEvent(final JSONObject ev) {
					callbacks.execute(new Runnable() {
						@Override
						public void run() {
							deliver(ev);
						}
					});
				}

				@Override
				public void onClosed() {
					boolean lost = !closing;
					loggedIn = false;
					if (lost) {
						back("oND739", false, 4); // the connection to the server is gone
					}
				}
			});
			synchronized (links) {
				links.add(link);
			}
			return link;
		} catch (Exception e) {
			return null;
		}
	}

	/** a request answered by the relay; null when not connected */
	JSONObject call(Object... kv) {
		ImLink l = link();
		return l == null ? null : l.call(obj(kv));
	}

	/** Invokes Communication's callback of that name (names are unique) on the native thread. */
	void back(final String name, final Object... args) {
		callbacks.execute(new Runnable() {
			@Override
			public void run() {
				invoke(name, args);
			}
		});
	}

	Object invoke(String name, Object... args) {
		try {
			for (Method m : real.getClass().getMethods()) {
				if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
					return m.invoke(real, args);
				}
			}
			throw new NoSuchMethodException(name);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** A server event to the callback that answers it. */
	void deliver(JSONObject ev) {
		String e = ev.optString("ev");
		int type = ev.optInt("type"), flag = ev.optInt("flag"), send = ev.optInt("send"), recv = ev.optInt("recv");
		int time = ev.optInt("time"), msgId = ev.optInt("msgId"), pf = ev.optInt("platform");
		short hd = (short) ev.optInt("hdSeq");
		String name = ev.optString("name");
		if (e.equals("kick")) {
			loggedIn = false;
			invoke("oKF248", 0, ev.optInt("uid"));
		} else if (e.equals("talk")) {
			invoke("oTE444", 0, pf, time, type, flag, send, recv, name, strings(ev.optJSONArray("parts")), msgId, hd);
		} else if (e.equals("offtalk")) {
			invoke("oMOME813", 0, pf, time, type, flag, send, recv, name, strings(ev.optJSONArray("parts")), msgId, hd);
		} else if (e.equals("image")) {
			invoke("oSDE363", pf, time, type, flag, send, name, recv, ev.optString("key"), ev.optString("seq"), ev.optString("token"), msgId, hd);
		} else if (e.equals("voice")) {
			invoke("oXTE444", 0, pf, type, flag, send, name, recv, strings(new JSONArray().put(ev.optString("seq")).put(ev.optString("token"))),
					ev.optInt("fileLen"), msgId, hd);
		} else if (e.equals("offimage") || e.equals("offvoice")) {
			ArrayList<String> data = strings(new JSONArray().put(ev.optString("seq")).put(ev.optString("token")).put(ev.optString("key")));
			if (e.equals("offvoice")) {
				data.remove(2); // a voice comes as "seq token", kept or live (onMyOfflineXferMsgs hands it whole to receiveVoice)
			}
			invoke("oMOXME813", 0, pf, time, type, flag, send, name, recv, data, ev.optInt("fileLen"), msgId, hd);
		} else if (e.equals("offdone")) {
			invoke("oLPOMA234", false);
		} else if (e.equals("pcstate")) {
			invoke("oFSC326", 0, ev.optInt("uid"), ev.optInt("pc"), ImRelay.PC, 0);
		} else if (e.equals("visitor")) {
			invoke("oWM003", 0, ev.optString("msg"));
		} else if (e.equals("vstate")) {
			invoke("oVSC288", 0, visitors(new JSONArray().put(ev.optJSONObject("visitor"))));
		} else if (e.equals("talkexit")) {
			invoke("oJECMTalkExit", 0, ev.optInt("vid"), ev.optString("guid"));
		}
	}

	static ArrayList<String> strings(JSONArray a) {
		ArrayList<String> l = new ArrayList<String>();
		for (int i = 0; a != null && i < a.length(); i++) {
			l.add(a.optString(i));
		}
		return l;
	}

	int result(JSONObject reply, int otherwise) {
		return reply == null ? otherwise : reply.optInt("result", otherwise);
	}

	/** uploads a local file to the relay's file store: {seq, token, len} or null */
	JSONObject upload(String path) {
		try {
			File f = new File(path);
			byte[] data = Files.readAllBytes(f.toPath());
			JSONObject r = call("op", "upload", "name", f.getName(), "data", java.util.Base64.getEncoder().encodeToString(data));
			return r != null && r.optInt("result") == 0 ? r : null;
		} catch (Exception e) {
			return null;
		}
	}

	/** downloads seq/token from the relay into path; the byte count or -1 */
	int download(int seq, int token, String path) {
		try {
			JSONObject r = call("op", "download", "seq", seq, "token", token);
			if (r == null || r.optInt("result") != 0) {
				return -1;
			}
			byte[] data = java.util.Base64.getDecoder().decode(r.optString("data"));
			File f = new File(path);
			if (f.getParentFile() != null) {
				f.getParentFile().mkdirs();
			}
			FileOutputStream out = new FileOutputStream(f);
			out.write(data);
			out.close();
			return data.length;
		} catch (Exception e) {
			return -1;
		}
	}

	// ---- connect, login, state ----

	/** (IM server ip, port 18633, client version 4103): the ip is used with Communication.port */
	@Implementation
	protected int P432(String ip, short port, short version) {
		this.ip = ip;
		return 0;
	}

	/** (file server ip, port): files go over the same relay link */
	@Implementation
	protected int SFA555(String ip, short port) {
		return 0;
	}

	/** (true, 40) connect; blocks until the link closes */
	@Implementation
	protected int L777(boolean connect, short timeout) {
		ImLink l = link();
		if (l == null) {
			back("oND739", false, 3);
			return 1;
		}
		while (l.isOpen()) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				return 0;
			}
		}
		return 0;
	}

	/** (key, uid) login: 0 = request accepted; the result comes through oL384(result, uid) */
	@Implementation
	protected int L231(String key, int uid) {
		return login(key, uid, "oL384");
	}

	/** (key, uid, false) forced relogin, answered by oRL472 */
	@Implementation
	protected int RL634(String key, int uid, boolean isOnline) {
		return login(key, uid, "oRL472");
	}

	int login(String key, int uid, String callback) {
		setLoginState(0);
		JSONObject r = call("op", "login", "key", key, "uid", uid, "platform", platform);
		if (r == null) {
			back("oND739", false, 3);
			return 1;
		}
		loggedIn = r.optInt("result") == 0;
		myUid = uid;
		if (loggedIn) {
			setLoginState(3); // my id, push token and customer data all fetched
		}
		back(callback, r.optInt("result"), uid);
		return 0;
	}

	/**
	 * The native layer's progress flag Communication.isLoginSucc (1 my id, 2 push token,
	 * 3 customer data: fully logged in), which CommunicationService.ThrLoginSucced waits on.
	 */
	void setLoginState(int state) {
		try {
			real.getClass().getField("isLoginSucc").setInt(null, state);
		} catch (NoSuchFieldException e) {
			// not declared yet
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** my customer-service scheme sets (web visitors), as the account has them on the server */
	@Implementation
	protected int[] gCS330() {
		return csSets();
	}

	int[] csSets() {
		JSONObject r = call("op", "cssets");
		JSONArray l = r == null ? null : r.optJSONArray("list");
		int[] sets = new int[l == null ? 0 : l.length()];
		for (int i = 0; i < sets.length; i++) {
			sets[i] = l.optInt(i);
		}
		return sets;
	}

	/** start the completion service after login */
	@Implementation
	protected int cSOS590() {
		return 0;
	}

	/** logout / close */
	@Implementation
	protected int L766() {
		call("op", "logout");
		loggedIn = false;
		setLoginState(0);
		if (link != null) {
			closing = true;
			link.close();
		}
		return 0;
	}

	@Implementation
	protected boolean ExitNdkBack() {
		L766();
		return true;
	}

	/** heartbeat: 4 = online, 0 = not logged in */
	@Implementation
	protected int IA222() {
		return gLKS355();
	}

	/** login state: 4 = logged in */
	@Implementation
	protected int gLKS355() {
		return loggedIn && link != null && link.isOpen() ? 4 : 0;
	}

	/** network available (true) or off (false) */
	@Implementation
	protected boolean sNA422(boolean available) {
		networkOn = available;
		if (available && background) { // back from the background: the server hands over what it kept meanwhile
			background = false;
			call("op", "sleep", "on", false);
		}
		return true;
	}

	/** to background: the server keeps my messages until I am back */
	@Implementation
	protected int eB739() {
		background = true;
		call("op", "sleep", "on", true);
		return 0;
	}

	@Implementation
	protected boolean CBG435() {
		return background;
	}

	/** ack of a live message's hdSeq */
	@Implementation
	protected int AMR5789(int hdSeq) {
		try {
			ImLink l = link;
			if (l != null) {
				l.send(obj("op", "ack", "hdSeq", hdSeq));
			}
		} catch (Exception e) {
			return 1;
		}
		return 0;
	}

	/** report the Android SDK version */
	@Implementation
	protected int sPV648(int sdkVersion) {
		return 0;
	}

	@Implementation
	protected int cV371(short flag) {
		return 0;
	}

	/** (true, XG token, "", 2) register push */
	@Implementation
	protected int rA443(boolean register, String token, String extra, int type) {
		back("oRAD566", 0);
		return 0;
	}

	// ---- messages ----

	/** (platform, serverFlag, serverType, sendUid, sendName, recvUid or group id, text): 0 = sent, 1 = relogin */
	@Implementation
	protected int ST666(int platform, int flag, int type, int sendId, String sendName, int recvId, String msg) {
		if (!loggedIn) {
			return 1;
		}
		return result(call("op", "talk", "kind", "talk", "platform", platform, "flag", flag, "type", type, "recv", recvId,
				"name", sendName, "parts", new JSONArray().put(msg)), 1);
	}

	/** (visitorFlag 1 text, visitorType, sendUid, vid, text, seq, token): to the web visitor */
	@Implementation
	protected int SVT555(int flag, int type, int sendId, int recvId, String msg, String seq, String token) {
		if (!loggedIn) {
			return 1;
		}
		return result(call("op", "visitortalk", "vid", recvId, "text", msg), 1);
	}

	/** ((int) send time, serverType, path) upload an image: {seq, token} */
	@Implementation
	protected int[] sSI633(int sendTime, int type, String path) {
		JSONObject r = upload(path);
		return r == null ? new int[] { -1 } : new int[] { r.optInt("seq"), r.optInt("token") };
	}

	/** (0, myName, recvUid, serverType, serverFlag, fileLen, fileName, info) pre-announce: > 99 = go */
	@Implementation
	protected int pUD885(int platform, String sendName, int recvId, int type, int flag, int fileLen, String fileName, String fileInfo) {
		return loggedIn ? 100 : 1;
	}

	/** (0, myName, recvUid, type, flag, seq, token, fileName) send the image message: 0 = ok */
	@Implementation
	protected int aUD648(int platform, String sendName, int recvId, int type, int flag, int seq, int token, String fileName) {
		return result(call("op", "talk", "kind", "image", "platform", platform, "flag", flag, "type", type, "recv", recvId,
				"name", sendName, "seq", seq, "token", token, "key", fileName), 1);
	}

	/** (voicePath) upload a voice record: {seq, token} */
	@Implementation
	protected int[] sA115(String path) {
		JSONObject r = upload(path);
		return r == null ? new int[] { 0, 0 } : new int[] { r.optInt("seq"), r.optInt("token") };
	}

	/** (0, myName, recvUid, serverFlag, fileLen, seq, token, token text) send the voice message: 0 = ok */
	@Implementation
	protected int aUA734(int platform, String sendName, int recvId, int flag, int fileLen, int seq, int token, String tokenText) {
		return result(call("op", "talk", "kind", "voice", "platform", platform, "flag", flag, "type", 6, "recv", recvId,
				"name", sendName, "seq", seq, "token", token, "fileLen", fileLen, "key", tokenText), 1);
	}

	/** (file record id, 0, path) upload a file: {seq > 100, token, len}, or an error code <= 100 */
	@Implementation
	protected int[] sOF197(int recordId, int zero, String path) {
		JSONObject r = upload(path);
		if (r == null) {
			return new int[] { 1 };
		}
		back("oFP643", 1, recordId, r.optInt("seq"), 100, r.optInt("len"));
		return new int[] { r.optInt("seq"), r.optInt("token"), r.optInt("len") };
	}

	/** (platform, myName, peerUid, serverFlag, fileLen, seq, token, seq, fileName, ext) send the file message */
	@Implementation
	protected int aUOF238(int platform, String sendName, int peerUid, int flag, int fileLen, int fromSeq, int token, int toSeq, String fileName, String fileExt) {
		// a file message (type 9): [0, sender, fromSeq, token, toSeq, size, name, state], as
		// ToolClass.RecvContentConvertObject reads it
		JSONArray parts = new JSONArray().put("0").put(String.valueOf(myUid)).put(String.valueOf(fromSeq)).put(String.valueOf(token))
				.put(String.valueOf(toSeq)).put(String.valueOf(fileLen)).put(fileName).put("0");
		return result(call("op", "talk", "kind", "talk", "platform", platform, "flag", flag, "type", 9, "recv", peerUid, "name", sendName,
				"parts", parts), 1);
	}

	/** {fromSeq, token} of the file gOTF330 is receiving, and whether CFX223 cancelled it */
	volatile int[] receiving;
	volatile boolean cancelled;

	/**
	 * (senderUid, fromSeq, token, toSeq, size, localPath) receive a file as the sender streams it to
	 * the relay, reporting progress through oFP643(0, fromSeq, toSeq, %, len): [0 ok / 6 cancelled / 1 fail]
	 */
	@Implementation
	protected int[] gOTF330(int peerUid, int fromSeq, int token, int toSeq, int size, String path) {
		receiving = new int[] { fromSeq, token };
		cancelled = false;
		try (FileOutputStream out = new FileOutputStream(path)) {
			int got = 0;
			while (got < size) {
				if (cancelled) {
					return new int[] { 6 };
				}
				JSONObject r = call("op", "filepart", "seq", fromSeq, "token", token, "from", got);
				if (r == null || r.optInt("result") != 0) {
					return new int[] { 1 };
				}
				byte[] part = java.util.Base64.getDecoder().decode(r.optString("data"));
				out.write(part);
				out.flush();
				got += part.length;
				if (part.length > 0) {
					invoke("oFP643", 0, fromSeq, toSeq, (int) (got * 100L / size), got);
				} else {
					Thread.sleep(50); // the sender has not streamed more yet
				}
			}
			return new int[] { 0 };
		} catch (Exception e) {
			return new int[] { 1 };
		} finally {
			receiving = null;
		}
	}

	/** cancel the running file transfer: it stops and the relay is told */
	@Implementation
	protected boolean CFX223() {
		int[] r = receiving;
		if (r != null) {
			cancelled = true;
			call("op", "cancelfile", "seq", r[0], "token", r[1]);
		}
		return true;
	}

	/** (1 thumbnail / 0 full, senderUid, seq, token, localPath) download an image: [0 = ok, len] */
	@Implementation
	protected int[] gTS924(short type, int uid, int seq, int token, String path) {
		int n = download(seq, token, path);
		return new int[] { n >= 0 ? 0 : 1, n };
	}

	/** (senderUid, token, seq, localPath) download a voice record: [0 = ok, len] */
	@Implementation
	protected int[] gA707(int uid, int token, int seq, String path) {
		int n = download(seq, token, path);
		return new int[] { n >= 0 ? 0 : 1, n };
	}

	/** (portrait path) upload my portrait: 0 = ok */
	@Implementation
	protected int uA358(String path) {
		JSONObject r = upload(path);
		if (r == null) {
			return loggedIn ? 2 : 1;
		}
		return result(call("op", "setface", "seq", r.optInt("seq"), "token", r.optInt("token")), 1);
	}

	/** (uid, portraitPath, md5 of the file there) fetch a portrait: 0 = written */
	@Implementation
	protected int gUA422(int uid, String path, String md5) {
		JSONObject r = call("op", "getface", "uid", uid);
		if (r == null || r.optInt("result") != 0) {
			return 1;
		}
		return download(r.optInt("seq"), r.optInt("token"), path) >= 0 ? 0 : 1;
	}

	/** (zipped log path) upload: ok if [0] > 100 */
	@Implementation
	protected int[] sL789(String zipPath) {
		JSONObject r = upload(zipPath);
		return r == null ? new int[] { 1 } : new int[] { r.optInt("seq"), r.optInt("token") };
	}

	/** (0, 0) fetch offline messages: each through oMOME813 / oMOXME813, then oLPOMA234(false) */
	@Implementation
	protected int gOM731(int type, int lastTime) {
		return result(call("op", "offline"), 1);
	}

	/** (sendUid, pushType, pushFlag) from a push: fetch that conversation's offline messages */
	@Implementation
	protected int gOM732(int sendUid, int pushType, int pushFlag) {
		return result(call("op", "offline", "from", sendUid), 1);
	}

	// ---- status ----

	/** (myUID) PC online state, answered by oFSC326(method, uid, pcStatus, platform, mStatus) */
	@Implementation
	protected int gPS155(int uid) {
		JSONObject r = call("op", "pcstate", "uid", uid);
		if (r == null) {
			return 1;
		}
		back("oFSC326", 0, uid, r.optInt("pc"), ImRelay.PC, 0);
		return 0;
	}

	/** kick my PC client offline: 0 = done */
	@Implementation
	protected int kPCO153() {
		return result(call("op", "kickpc"), 1);
	}

	/** (uid) is it my contact: oCMC567(result, type, uid, crmId) */
	@Implementation
	protected int IMC753(int uid) {
		JSONObject r = call("op", "contact", "uid", uid);
		if (r == null) {
			return 1;
		}
		back("oCMC567", 0, (short) r.optInt("type"), uid, r.optInt("crmid"));
		return 0;
	}

	// ---- groups and discussions ----

	/** (1 discussion / 0 group, 0, gid or 0 = all, platform): oGL923(res, type, token, nodes) */
	@Implementation
	protected int LG142(int type, int zero, int gid, short platform) {
		JSONObject r = call("op", "groups", "kind", type, "gid", gid);
		if (r == null) {
			return 1;
		}
		ArrayList<Object> nodes = new ArrayList<Object>();
		JSONArray list = r.optJSONArray("list");
		try {
			Class<?> cls = Class.forName("com.garrenia.model.ConcilNode", true, real.getClass().getClassLoader());
			for (int i = 0; i < list.length(); i++) {
				JSONObject g = list.getJSONObject(i);
				Object n = cls.newInstance();
				set(n, "setId", g.optInt("id"));
				set(n, "setName", g.optString("name"));
				set(n, "setType", g.optInt("type"));
				set(n, "setCreateID", g.optInt("createID"));
				set(n, "setCounts", g.optInt("counts"));
				set(n, "setTime", g.optInt("time"));
				set(n, "setPush", g.optInt("push"));
				set(n, "setMemberJson", g.optString("memberJson"));
				nodes.add(n);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		back("oGL923", 0, type, gid, nodes);
		return 0;
	}

	/** (type, gid, stored member time): oGML368(result, type, gid, time, members) */
	@Implementation
	protected int LGM345(int type, int gid, int time) {
		JSONObject r = call("op", "members", "gid", gid);
		if (r == null) {
			return 1;
		}
		ArrayList<Object> members = new ArrayList<Object>();
		JSONArray list = r.optJSONArray("list");
		try {
			Class<?> cls = Class.forName("com.garrenia.model.ConcilMember", true, real.getClass().getClassLoader());
			for (int i = 0; i < list.length(); i++) {
				JSONObject m = list.getJSONObject(i);
				Object n = cls.newInstance();
				set(n, "setConcilid", gid);
				set(n, "setMemberid", m.optInt("memberid"));
				set(n, "setName", m.optString("name"));
				set(n, "setAccount", m.optString("account"));
				set(n, "setEmail", m.optString("email"));
				set(n, "setType", m.optInt("type"));
				members.add(n);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		back("oGML368", r.optInt("result"), type, gid, r.optInt("time"), members);
		return 0;
	}

	static void set(Object o, String setter, Object v) throws Exception {
		for (Method m : o.getClass().getMethods()) {
			if (m.getName().equals(setter) && m.getParameterTypes().length == 1) {
				m.invoke(o, v);
				return;
			}
		}
	}

	/** (isCreate, gid, member ids, title) create or extend a discussion: oCB970(result, type, gid) */
	@Implementation
	protected int CB237(boolean create, int gid, int[] members, String title) {
		JSONArray ids = new JSONArray();
		for (int m : members) {
			ids.put(m);
		}
		JSONObject r = call("op", "create", "create", create, "gid", gid, "members", ids, "title", title);
		if (r == null) {
			return 1;
		}
		back("oCB970", r.optInt("result"), r.optInt("type", 1), r.optInt("gid"));
		return 0;
	}

	/** (type, gid, new name) rename: OSGN852(result, type, gid) */
	@Implementation
	protected int SBGN8749(int type, int gid, String name) {
		JSONObject r = call("op", "rename", "gid", gid, "name", name);
		if (r == null) {
			return 1;
		}
		back("OSGN852", r.optInt("result"), type, gid);
		return 0;
	}

	/** (0 quit group / 1 quit discussion / 3 dissolve, gid, myUID): oQB666(result, type, gid, status) */
	@Implementation
	protected int QB666(byte type, int gid, int uid) {
		JSONObject r = call("op", "quit", "action", (int) type, "gid", gid);
		if (r == null) {
			return 1;
		}
		back("oQB666", r.optInt("result"), (byte) (type == 3 ? 0 : type), gid, 0);
		return 0;
	}

	/** (type, gid, pushType) receive/push mode: oUGPS123(result, type, gid, pushType) */
	@Implementation
	protected int uGPS123(byte type, int gid, byte pushType) {
		JSONObject r = call("op", "push", "gid", gid, "push", (int) pushType);
		if (r == null) {
			return 1;
		}
		back("oUGPS123", r.optInt("result"), type, gid, pushType);
		return 0;
	}

	/** (type, gid) does the group still exist: oUGPS222(0, or 14 when gone) */
	@Implementation
	protected int uGPS223(byte type, int gid) {
		JSONObject r = call("op", "exists", "gid", gid);
		if (r == null) {
			return 1;
		}
		back("oUGPS222", r.optInt("result"), type, gid);
		return 0;
	}

	// ---- account features answered from the account (WeChat when the host turned it on) ----

	/** module permissions: oGMKT255(result, ssoSite, unionType, estate, weixin) */
	@Implementation
	protected int gMKT255() {
		JSONObject r = call("op", "modules");
		back("oGMKT255", 0, (char) 0, (char) 0, false, r != null && r.optBoolean("weixin"));
		return 0;
	}

	/** company-call permission: oJNP225(result), 0 = enabled */
	@Implementation
	protected int gJLP325() {
		back("oJNP225", companyCallback ? 0 : 1);
		return 0;
	}

	/** account roles: oACR523(result, flag, roles) */
	@Implementation
	protected int gAR523() {
		back("oACR523", 0, 0, new short[0]);
		return 0;
	}

	/** WeChat permission: GWXP523(result, permission) */
	@Implementation
	protected int GWP869() {
		back("GWXP523", 0, 0);
		return 0;
	}

	/** cloud-storage credentials of my account (bucket, app id, secret id): oCosV748(result, bucket, accessId, secretId); WebApi's /cos upload takes these */
	@Implementation
	protected int gCosV847() {
		back("oCosV748", 0, "b" + myUid, String.valueOf(myUid), HostStore.md5("cos:" + myUid));
		return 0;
	}

	/** (cos type, file name) cloud-storage signature: oMCSS689(result, ctime, error, sign) */
	@Implementation
	protected int gMCS986(int type, String fileName) {
		long now = System.currentTimeMillis() / 1000;
		back("oMCSS689", 0, String.valueOf(now), "", HostStore.md5(myUid + ":" + fileName + ":" + now));
		return 0;
	}

	/** (bucket, path, name, other) cloud-storage upload signature: oMCSS689(result, ctime, error, sign) */
	@Implementation
	protected int requestCosSign(String bucket, String path, String name, String other) {
		if (cosSignRefused) {
			return 1;
		}
		long now = System.currentTimeMillis() / 1000;
		back("oMCSS689", 0, String.valueOf(now), "", HostStore.md5(myUid + ":" + bucket + path + name + ":" + now));
		return 0;
	}

	/** WeChat warnings: oGWXN888(result, list) */
	@Implementation
	protected int gWXN888() {
		JSONObject r = call("op", "wxtips");
		if (r == null) {
			return 1;
		}
		ArrayList<Object> tips = new ArrayList<Object>();
		JSONArray list = r.optJSONArray("list");
		try {
			Class<?> cls = Class.forName("com.garrenia.model.GarreNiaMessageTip", true, real.getClass().getClassLoader());
			for (int i = 0; i < list.length(); i++) {
				JSONObject t = list.getJSONObject(i);
				// (tipStatus 1: the visitor left data, crmid, time, WeChat account, address, nickname, name, mobile)
				tips.add(cls.getConstructor(byte.class, int.class, int.class, String.class, String.class, String.class, String.class, String.class)
						.newInstance((byte) 1, t.optInt("crmid"), t.optInt("time"), t.optString("wx"), "", t.optString("name"), t.optString("name"), t.optString("mobile")));
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		back("oGWXN888", 0, tips);
		return 0;
	}

	/** my quick-reply words: oMCRW247(result, words) */
	@Implementation
	protected int gMCRW355(short pageid) {
		JSONObject r = call("op", "words");
		if (r == null) {
			return 1;
		}
		back("oMCRW247", 0, strings(r.optJSONArray("list")));
		return 0;
	}

	/** (timeToken, crmid, caller, callee) company-paid call: refused unless opened; when open the server rings both sides: oMCB312(0, time in s, "", callee) */
	@Implementation
	protected int MCB312(int timeToken, int crmid, String caller, String callee) {
		if (!companyCallback) {
			back("oMCB312", 1, 0, "未开通企业回拨", callee);
			return 0;
		}
		back("oMCB312", 0, (int) (System.currentTimeMillis() / 1000), "", callee);
		return 0;
	}

	// ---- web visitors: the relay's visitors of my service schemes ----

	/** my customer-service scheme sets: oMCS327(result, voice, sets) */
	@Implementation
	protected int gMCS762() {
		back("oMCS327", 0, false, csSets());
		return 0;
	}

	/** list company visitors: oLCV311(result, visitors) */
	@Implementation
	protected int LCV537() {
		JSONObject r = call("op", "visitors");
		if (r == null) {
			return 1;
		}
		ArrayList<Object> modes = new ArrayList<Object>();
		JSONArray list = r.optJSONArray("list");
		try {
			Class<?> cls = Class.forName("com.garrenia.model.VisitorMode", true, real.getClass().getClassLoader());
			for (int i = 0; i < list.length(); i++) {
				JSONObject v = list.getJSONObject(i);
				Object m = cls.newInstance();
				set(m, "setVid", v.optInt("vid"));
				set(m, "setGuid", v.optString("guid"));
				set(m, "setVname", v.optString("vname"));
				set(m, "setScheme", v.optInt("scheme"));
				set(m, "setCsid", v.optInt("csid"));
				set(m, "setVstate", v.optInt("vstate"));
				set(m, "setVtime", v.optInt("vtime"));
				set(m, "setAddress", v.optString("address"));
				set(m, "setVip", v.optString("vip"));
				set(m, "setVfrom", v.optString("vfrom"));
				set(m, "setVpage", v.optString("vpage"));
				set(m, "setKeyword", v.optString("keyword"));
				set(m, "setClientId", v.optInt("clientid"));
				modes.add(m);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		back("oLCV311", 0, modes);
		return 0;
	}

	/** (vid, guid) visitor details, as the server has them: GOVI632(result, visitors) */
	@Implementation
	protected int gVI336(int vid, String guid) {
		JSONObject r = call("op", "visitor", "vid", vid);
		if (r == null) {
			return 1;
		}
		back("GOVI632", r.optInt("result"), r.optInt("result") == 0 ? visitors(new JSONArray().put(r.optJSONObject("visitor"))) : new ArrayList<Object>());
		return 0;
	}

	/** the relay's visitors as the app's VisitorMode list */
	ArrayList<Object> visitors(JSONArray list) {
		ArrayList<Object> modes = new ArrayList<Object>();
		try {
			Class<?> cls = Class.forName("com.garrenia.model.VisitorMode", true, real.getClass().getClassLoader());
			for (int i = 0; i < list.length(); i++) {
				JSONObject v = list.getJSONObject(i);
				Object m = cls.newInstance();
				set(m, "setVid", v.optInt("vid"));
				set(m, "setGuid", v.optString("guid"));
				set(m, "setVname", v.optString("vname"));
				set(m, "setScheme", v.optInt("scheme"));
				set(m, "setCsid", v.optInt("csid"));
				set(m, "setVstate", v.optInt("vstate"));
				set(m, "setVtime", v.optInt("vtime"));
				set(m, "setAddress", v.optString("address"));
				set(m, "setVip", v.optString("vip"));
				set(m, "setVfrom", v.optString("vfrom"));
				set(m, "setVpage", v.optString("vpage"));
				set(m, "setKeyword", v.optString("keyword"));
				set(m, "setClientId", v.optInt("clientid"));
				modes.add(m);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return modes;
	}

	/** (vid, guid) visitor follow info */
	@Implementation
	protected int gVD255(int vid, String guid) {
		back("oGVD355", 1, 0, 0, vid, guid, "");
		return 0;
	}

	/**
	 * (vid, guid, invitation text, service scheme, page) invite a visitor: oIV546(result, vid), then
	 * the visitor's new state (talking with me) through oVSC288(result, visitors), as the server
	 * announces a state change
	 */
	@Implementation
	protected int IV774(int vid, String guid, String text, int csid, String page) {
		JSONObject r = call("op", "invite", "vid", vid, "text", text);
		if (r == null) {
			return 1;
		}
		back("oIV546", r.optInt("result"), vid);
		if (r.optInt("result") == 0) {
			try {
				JSONObject v = r.getJSONObject("visitor");
				Object m = Class.forName("com.garrenia.model.VisitorMode", true, real.getClass().getClassLoader()).newInstance();
				set(m, "setVid", v.optInt("vid"));
				set(m, "setGuid", v.optString("guid"));
				set(m, "setScheme", v.optInt("scheme"));
				set(m, "setCsid", v.optInt("csid"));
				set(m, "setVstate", v.optInt("vstate"));
				ArrayList<Object> l = new ArrayList<Object>();
				l.add(m);
				back("oVSC288", 0, l);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return 0;
	}

	/** (0, sid) re-request visitors: none */
	@Implementation
	protected int Req623(int zero, int sid) {
		return 0;
	}

	/** (list type, uid) friend list: this server keeps none */
	@Implementation
	protected int LF675(int type, int uid) {
		back("oFS133", 0, type, new ArrayList<Object>());
		return 0;
	}

	/** (ftype, guid) friend detail */
	@Implementation
	protected int LFD513(int type, int guid) {
		return 0;
	}
}
