package com.garrenia.host;

import static com.garrenia.host.HostStore.arr;
import static com.garrenia.host.HostStore.now;
import static com.garrenia.host.HostStore.obj;
import static com.garrenia.host.HostStore.pub;
import static com.garrenia.host.HostStore.put;
import static com.garrenia.host.HostStore.seconds;
import static com.garrenia.host.HostStore.text;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.tauth.Tencent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the product's web API (ConfigInfo.GARRENIA_WEB): the endpoints the app's jobs
 * call, answered from HostStore by the conventions of the app's parsers (JSON, ret 100 = success,
 * msg shown on failure, ret 301 = key expired, so re-login). Test host only, never shipped.
 */
public class WebApi implements HttpHandler {

	final HostStore db;
	final ImRelay relay;
	String base = "";
	/** the device the app runs on (HostServer.pointApp), which the push service reaches */
	Context app;
	final Random random = new Random();

	public WebApi(HostStore db, ImRelay relay) {
		this.db = db;
		this.relay = relay;
	}

	/** One request: its parameters (query, form or multipart fields) and uploaded files. */
	static class Req {
		String path;
		final Map<String, String> p = new HashMap<String, String>();
		final Map<String, byte[]> files = new HashMap<String, byte[]>();
		JSONObject me;

		String s(String k) {
			String v = p.get(k);
			return v == null ? "" : v;
		}

		int i(String k) {
			String v = s(k).replaceAll("[^0-9-]", "");
			try {
				return v.length() == 0 ? 0 : Integer.parseInt(v);
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		int uid() {
			return me.optInt("id");
		}
	}

	@Override
	public void handle(HttpExchange ex) {
		try {
			Req r = read(ex);
			String path = r.path;
			while (path.length() > 1 && path.endsWith("/")) {
				path = path.substring(0, path.length() - 1);
			}
			Object reply;
			synchronized (db) {
				reply = route(path, r);
			}
			byte[] out;
			String type = "application/json; charset=utf-8";
			int code = 200;
			if (reply == null) {
				code = 404;
				out = obj("ret", 404, "msg", "no such path").toString().getBytes("UTF-8");
			} else if (reply instanceof byte[]) {
				out = (byte[]) reply;
				type = "application/octet-stream";
			} else if (reply instanceof String) {
				out = ((String) reply).getBytes("UTF-8");
				type = "text/html; charset=utf-8";
			} else {
				out = reply.toString().getBytes("UTF-8");
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(code, out.length);
			OutputStream os = ex.getResponseBody();
			// a stored file comes as over a network, in 64 KB pieces 100 ms apart: a large one takes a while
			for (int i = 0; i < out.length; i += 65536) {
				if (i > 0 && reply instanceof byte[]) Thread.sleep(100);
				os.write(out, i, Math.min(65536, out.length - i));
				os.flush();
			}
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	Object route(String path, Req r) {
		// calls without key and uid
		if (path.equals("/login/check")) return login(r);
		if (path.equals("/api/register/index")) return register(r);
		if (path.equals("/api/comm/getcode")) return getCode(r);
		if (path.equals("/api/comm/chkcode")) return ok(r.s("code").equals(db.smsCodes.get(r.s("mobile"))), "验证码错误");
		if (path.equals("/api/comm/findpwd")) return findPwd(r);
		if (path.startsWith("/files/")) return file(path);
		if (path.equals("/api/cos_multipart_upload")) return cosUpload(r);
		// every other call carries uid and key (giveup* sends the key as "keyword")
		r.me = db.accounts.get(r.i("uid"));
		String key = r.p.containsKey("key") ? r.s("key") : r.s("keyword");
		if (r.me == null || r.me.optString("_key").length() == 0 || !r.me.optString("_key").equals(key)) {
			return obj("ret", 301, "msg", "身份过期");
		}
		if (path.equals("/login/out")) { put(r.me, "_key", ""); relay.logout(r.uid()); return obj("ret", 100, "msg", ""); }
		if (path.equals("/api/key/index")) return obj("ret", 100, "msg", "");
		if (path.equals("/api/user/getinfo")) return userInfo(r);
		if (path.equals("/api/user/saveinfo")) return saveUserInfo(r);
		if (path.equals("/api/user/savepassword")) return savePassword(r);
		if (path.equals("/api/version")) return obj("ret", 100, "version", db.appVersion, "apath", db.appPath, "msg", "");
		if (path.equals("/api/auth/role")) return obj("ret", 100, "data", r.me.optJSONObject("_role"));
		if (path.equals("/api/auth/setconfig")) { db.configs.put(r.uid() + ":" + r.s("type"), r.s("value")); return obj("ret", 100, "msg", ""); }
		if (path.equals("/api/auth/getconfig")) return obj("ret", 100, "value", db.configs.containsKey(r.uid() + ":" + r.s("type")) ? db.configs.get(r.uid() + ":" + r.s("type")) : "0");
		if (path.equals("/api/corp/info")) return obj("ret", 100, "data", obj("name", db.companyName, "shortname", db.companyName, "totol_user", db.accounts.size()));
		if (path.equals("/api/corp/flag")) return obj("ret", 100, "data", obj("time", db.configs.get("corp")));
		if (path.equals("/api/corp/stru")) return corpStru(r);
		if (path.equals("/api/corp/member")) return corpMember(r);
		if (path.equals("/api/corp/group")) return corpGroup(r);
		if (path.equals("/api/user/getfriendinfo")) return friends(r, r.i("id"));
		if (path.equals("/api/auth/qbind")) return qqBind(r);
		if (path.equals("/api/auth/qunbind")) return qqUnbind(r);
		if (path.equals("/api/qq/groups")) return qqGroups(r);
		if (path.equals("/api/qq/friends")) return qqFriends(r);
		if (path.equals("/api/qq/getqqcrms")) return qqClients(r);
		if (path.equals("/api/user/getfriend")) return friends(r, 0);
		if (path.equals("/api/change/getchange")) return changes(r);
		if (path.equals("/api/crm/getgroup")) return clientGroups(r);
		if (path.equals("/api/group/add")) return groupAdd(r);
		if (path.equals("/api/group/mdf")) return groupMdf(r);
		if (path.equals("/api/group/del")) return groupDel(r);
		if (path.equals("/api/crm/getlistchange")) return clientList(r);
		if (path.equals("/api/crm/crmchange")) return clientChanges(r);
		if (path.equals("/api/crm/getinfo")) return clientInfo(r);
		if (path.equals("/api/crm/saveinfo")) return clientSave(r);
		if (path.equals("/api/newcrm/addcrm")) return clientsAdd(r);
		if (path.equals("/api/crm/giveupcrm") || path.equals("/api/crm/giveupshare")) return giveUp(r, path.endsWith("share"));
		if (path.equals("/api/crm/mobile")) return byMobile(r);
		if (path.equals("/api/crm/getweixin")) return weixinClients(r);
		if (path.equals("/api/crm/weixinmng")) return weixinClaim(r);
		if (path.equals("/api/crm/searchwx")) return weixinSearch(r);
		if (path.equals("/api/crm/telsearch")) return switchboardSearch(r);
		if (path.equals("/api/crm/checkguid")) return obj("ret", 101, "msg", "无此访客");
		if (path.equals("/api/crm/addlog")) return addLog(r);
		if (path.equals("/api/log/list")) return logList(r);
		if (path.equals("/api/change/tag")) return tagList(r);
		if (path.equals("/api/change/settag")) return setTags(r);
		if (path.equals("/api/newcrm/getpublic")) return claim(r);
		if (path.equals("/api/newcrm/sendshare")) return askShare(r);
		if (path.equals("/api/newcrm/checkshare")) return checkShare(r);
		if (path.equals("/api/newcrm/addshare")) return addShare(r);
		if (path.equals("/api/newcrm/doshare")) return doShare(r);
		if (path.equals("/api/newcrm/listshare")) return listShare(r);
		if (path.equals("/api/remind/add")) return planAdd(r, true);
		if (path.equals("/api/plannew/addplan")) return planAdd(r, false);
		if (path.equals("/api/remind/getlist") || path.equals("/api/plannew/getlistweek")) return planList(r, path.startsWith("/api/remind"));
		if (path.equals("/api/plannew/getplansign")) return obj("ret", 100, "data", obj("f_sms_tag", "", "f_email_tag", ""));
		if (path.equals("/api/remind/setstate") || path.equals("/api/plan/setmailstate")) return planRowState(r);
		if (path.equals("/api/remind/setallstate")) return planState(r, r.i("lotid"));
		if (path.equals("/api/plannew/setstate")) return planState(r, r.i("pid"));
		if (path.equals("/api/remind/del") || path.equals("/api/plan/wantdel")) return planRowDelete(r, r.p.containsKey("pid") ? r.i("pid") : r.i("id"));
		if (path.equals("/api/remind/delall")) return planDelete(r, r.i("lotid"));
		if (path.equals("/api/plannew/wantdel")) return planDelete(r, r.i("id"));
		if (path.equals("/api/broadcast/list")) return broadcastList(r);
		if (path.equals("/broadcast")) return broadcast(r);
		if (path.equals("/api/sms/unsend")) return smsUnsend(r);
		if (path.equals("/api/sms/getfile")) return smsNumbers(r);
		if (path.equals("/api/sms/setback")) return smsSetBack(r);
		return null;
	}

	// ---- account ----

	Object login(Req r) {
		JSONObject a = db.accountByName(r.s("account"));
		if (a == null || !HostStore.loginKey(r.s("account"), a.optString("_pwd"), r.s("timeflag")).equalsIgnoreCase(r.s("key"))) {
			return obj("ret", 201, "msg", "账号或密码错误");
		}
		String key = HostStore.md5(a.optString("account") + now() + random.nextInt());
		put(a, "_key", key);
		return obj("ret", 100, "msg", "", "data", obj("key", key, "uid", String.valueOf(a.optInt("id")),
				"username", a.optString("f_name"), "f_account", a.optString("_mail_account"), "f_pwd", a.optString("_mail_pwd"),
				"f_smtp", a.optString("_mail_smtp"), "f_port", a.optString("_mail_port"), "f_ssl", a.optString("_mail_ssl")));
	}

	Object register(Req r) {
		if (r.s("account").length() == 0 || r.s("pwd").length() == 0) {
			return obj("ret", 101, "msg", "信息不完整");
		}
		if (db.accountByName(r.s("account")) != null) {
			return obj("ret", 102, "msg", "该手机号已注册");
		}
		JSONObject a = db.addAccount(r.s("account"), r.s("pwd"), r.s("uname"));
		put(a, "f_title", r.s("title"));
		put(a, "_company", r.s("cname"));
		return obj("ret", 100, "msg", "注册成功");
	}

	Object getCode(Req r) {
		String code = String.valueOf(1000 + random.nextInt(9000));
		db.smsCodes.put(r.s("mobile"), code);
		return obj("ret", 100, "msg", "");
	}

	Object findPwd(Req r) {
		JSONObject a = db.accountByName(r.s("mobile"));
		if (a == null || !r.s("code").equals(db.smsCodes.get(r.s("mobile")))) {
			return obj("ret", 101, "msg", a == null ? "该手机号未注册" : "验证码错误");
		}
		put(a, "_pwd", r.s("pwd"));
		return obj("ret", 100, "msg", "找回密码成功");
	}

	Object userInfo(Req r) {
		JSONObject a = r.me;
		return obj("ret", 100, "data", obj("id", a.optInt("id"), "mobile", a.optString("mobile"), "phone", a.optString("phone"),
				"name", a.optString("f_name"), "remark", a.optString("remark"), "fax", a.optString("fax"),
				"email", a.optString("email"), "f_face", a.optString("f_face")));
	}

	Object saveUserInfo(Req r) {
		String[][] fields = { { "f_name", "f_name" }, { "f_remark", "remark" }, { "f_mobile", "mobile" },
				{ "f_work_fax", "fax" }, { "f_phone", "phone" }, { "f_email", "email" } };
		for (String[] f : fields) {
			if (r.p.containsKey(f[0])) {
				put(r.me, f[1], r.s(f[0]));
			}
		}
		db.configs.put("corp", String.valueOf(now()));
		return obj("ret", "100", "msg", "");
	}

	Object savePassword(Req r) {
		if (!r.me.optString("_pwd").equals(r.s("old_password"))) {
			return obj("ret", 101, "msg", "原密码错误");
		}
		put(r.me, "_pwd", r.s("new_password"));
		return obj("ret", 100, "msg", "");
	}

	Object corpStru(Req r) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject a : db.accounts.values()) {
			list.add(obj("id", a.optInt("id"), "name", a.optString("f_name"), "type", 0, "f_parent_id", 0, "sort", a.optInt("id"),
					"title", a.optString("f_title"), "f_face", a.optString("f_face"), "account", a.optString("account"), "noshow", 0));
		}
		return page(list, r.i("start"), 100);
	}

	Object corpMember(Req r) {
		JSONObject a = db.accounts.get(r.i("userid"));
		if (a == null) return obj("ret", 101, "msg", "无此员工");
		return obj("ret", 100, "data", obj("phone", a.optString("phone"), "mobile", a.optString("mobile"), "name", a.optString("f_name"),
				"email", a.optString("email"), "noshow", 0, "work_fax", a.optString("fax"), "remark ", a.optString("remark"),
				"f_title", a.optString("f_title"), "f_face", a.optString("f_face"), "f_depname", ""));
	}

	/** change poll: 3 = the client groups changed since "time" (type 8, QQ friends: none kept here) */
	Object changes(Req r) {
		long since = r.i("time");
		JSONArray data = new JSONArray();
		String changed = db.configs.get("groups:" + r.uid());
		if (changed != null && Long.parseLong(changed) >= since) data.put(3);
		return obj("ret", 100, "time", now(), "num", 0, "data", r.i("type") == 8 ? new JSONArray() : data);
	}

	/** the members of a department (this company has one level: every account) */
	Object corpGroup(Req r) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		if (r.i("groupid") == 0) {
			for (JSONObject a : db.accounts.values()) {
				list.add(obj("id", a.optInt("id"), "name", a.optString("f_name"), "type", 0, "f_face", a.optString("f_face"),
						"account", a.optString("account"), "count", 0));
			}
		}
		return page(list, r.i("start"), 100);
	}

	/**
	 * binds the QQ account the sign-in gave (openid), named by the nickname the QQ sign-in stand-in
	 * holds for it (what a real server reads with the token); without openid, tells the bound one (103)
	 */
	Object qqBind(Req r) {
		String openid = r.s("openid");
		for (JSONObject a : db.accounts.values()) {
			JSONObject q = a.optJSONObject("_qq");
			if (q != null && (openid.length() == 0 ? a == r.me : q.optString("openid").equals(openid))) {
				if (a == r.me && openid.length() > 0) return obj("ret", 100, "msg", "");
				if (a != r.me) return obj("ret", 102, "msg", "该QQ已被其他账号绑定");
				return obj("ret", 103, "msg", "该QQ已绑定", "data", obj("f_qq_name", q.optString("name"), "f_qq_face", ""));
			}
		}
		if (openid.length() == 0) return obj("ret", 101, "msg", "未绑定QQ");
		put(r.me, "_qq", obj("openid", openid, "name", openid.equals(Tencent.openId) ? Tencent.nickname : ""));
		put(r.me.optJSONObject("_role"), "f_qq_qid", 10000 + (openid.hashCode() & 0x7ffffff) % 90000000);
		put(r.me.optJSONObject("_role"), "f_qq_lost", 0);
		return obj("ret", 100, "msg", "绑定成功");
	}

	Object qqUnbind(Req r) {
		r.me.remove("_qq");
		put(r.me.optJSONObject("_role"), "f_qq_qid", 0);
		return obj("ret", 100, "msg", "");
	}

	/** the groups of the bound QQ's friends (HostServer.addQQFriend), numbered in order of appearance */
	Object qqGroups(Req r) {
		JSONObject q = r.me.optJSONObject("_qq");
		if (q == null) return obj("ret", "101", "data", new JSONArray());
		List<String> names = new ArrayList<String>();
		JSONArray f = q.optJSONArray("friends") == null ? new JSONArray() : q.optJSONArray("friends");
		for (int i = 0; i < f.length(); i++) if (!names.contains(f.optJSONObject(i).optString("group"))) names.add(f.optJSONObject(i).optString("group"));
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < names.size(); i++) list.add(obj("f_group_id", i + 1, "f_group_name", names.get(i)));
		return obj("ret", "100", "data", arr(list));
	}

	/** the bound QQ's friends, all on one page; f_crm_id/f_crm_userid: the client that has this QQ id, if any */
	Object qqFriends(Req r) {
		JSONObject q = r.me.optJSONObject("_qq");
		if (q == null) return obj("ret", "101", "next", 0, "data", new JSONArray());
		List<String> names = new ArrayList<String>();
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray f = q.optJSONArray("friends") == null ? new JSONArray() : q.optJSONArray("friends");
		for (int i = 0; i < f.length(); i++) {
			JSONObject o = f.optJSONObject(i);
			if (!names.contains(o.optString("group"))) names.add(o.optString("group"));
			int crmid = 0, owner = 0;
			for (JSONObject c : db.clients.values()) {
				if (!c.optBoolean("_deleted") && c.optInt("f_qq_id") == o.optInt("qq")) { crmid = c.optInt("f_crm_id"); owner = c.optInt("_owner"); }
			}
			list.add(obj("f_remark", o.optString("remark"), "f_face", "", "f_frd_qq_id", o.optInt("qq"), "f_group_id", names.indexOf(o.optString("group")) + 1,
					"f_nickname", o.optString("nickname"), "f_crm_id", crmid, "f_crm_userid", owner));
		}
		return obj("ret", "100", "next", 0, "data", r.i("page") == 0 ? arr(list) : new JSONArray());
	}

	Object qqClients(Req r) {
		JSONArray ids = new JSONArray();
		for (JSONObject c : db.clients.values()) {
			if (visible(c, r.uid(), false) && c.optInt("f_qq_id") > 0) ids.put(c.optInt("f_crm_id"));
		}
		return obj("ret", 100, "data", ids);
	}

	// ---- client groups ----

	Object clientGroups(Req r) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Map.Entry<Integer, JSONObject> g : db.groups.entrySet()) {
			if (g.getValue().optInt("_owner") == r.uid()) {
				list.add(obj("gid", g.getKey(), "name", g.getValue().optString("name"), "f_sort", g.getValue().optInt("f_sort")));
			}
		}
		return obj("ret", 100, "data", arr(list));
	}

	Object groupAdd(Req r) {
		int gid = db.id();
		db.groups.put(gid, obj("name", r.s("gname"), "f_sort", gid, "_owner", r.uid()));
		db.configs.put("groups:" + r.uid(), String.valueOf(now()));
		return obj("ret", 100, "gname", r.s("gname"), "gid", gid);
	}

	Object groupMdf(Req r) {
		JSONObject g = db.groups.get(r.i("gid"));
		if (g == null || g.optInt("_owner") != r.uid()) return obj("ret", 101, "msg", "分组不存在");
		put(g, "name", r.s("gname"));
		db.configs.put("groups:" + r.uid(), String.valueOf(now()));
		return obj("ret", 100, "gname", r.s("gname"));
	}

	Object groupDel(Req r) {
		JSONObject g = db.groups.get(r.i("gid"));
		if (g == null || g.optInt("_owner") != r.uid()) return obj("ret", 101, "msg", "分组不存在");
		db.groups.remove(r.i("gid"));
		db.configs.put("groups:" + r.uid(), String.valueOf(now()));
		for (JSONObject c : db.clients.values()) {
			if (c.optInt("f_classID") == r.i("gid")) changed(c, 1, "f_classID", 0);
		}
		return obj("ret", 100);
	}

	// ---- clients ----

	/** a client this user owns (share false) or that is shared with this user (share true) */
	boolean visible(JSONObject c, int uid, boolean share) {
		if (c.optBoolean("_deleted")) return false;
		if (!share) return c.optInt("_owner") == uid;
		JSONArray s = c.optJSONArray("_shared");
		for (int i = 0; s != null && i < s.length(); i++) {
			if (s.optInt(i) == uid) return true;
		}
		return false;
	}

	void changed(JSONObject c, int act, String k, Object v) {
		if (k != null) put(c, k, v);
		put(c, "_mtime", now());
		db.changes.add(obj("_crmid", c.optInt("f_crm_id"), "f_act_type", act, "_time", now()));
	}

	Object clientList(Req r) {
		boolean share = r.i("share") == 1;
		long since = seconds(r.s("time"));
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject c : db.clients.values()) {
			if (visible(c, r.uid(), share) && (since == 0 || c.optLong("_mtime") >= since)) list.add(pub(c));
		}
		return page(list, r.i("start"), 50);
	}

	Object clientChanges(Req r) {
		long since = seconds(r.s("time"));
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject ch : db.changes) {
			JSONObject c = db.clients.get(ch.optInt("_crmid"));
			if (ch.optLong("_time") < since || c == null) continue;
			boolean mine = c.optInt("_owner") == r.uid(), shared = visible(c, r.uid(), true);
			boolean was = ch.optInt("_was") == r.uid();
			if (!mine && !shared && !was) continue;
			JSONObject o = pub(c);
			int act = ch.optInt("f_act_type");
			if (!mine && !shared) act = 2;
			put(o, "f_act_type", act);
			put(o, "f_act_detail_type", 0);
			put(o, "f_time", text(ch.optLong("_time")));
			put(o, "duserid", mine || act == 2 ? r.uid() : c.optInt("_owner"));
			list.add(o);
		}
		return page(list, r.i("start"), 50);
	}

	Object clientInfo(Req r) {
		JSONObject c = db.clients.get(r.i("crmid"));
		if (c == null || !(visible(c, r.uid(), false) || visible(c, r.uid(), true))) return obj("ret", 101, "msg", "客户不存在");
		JSONObject o = pub(c);
		List<JSONObject> t = new ArrayList<JSONObject>();
		for (String id : c.optString("f_tagids").split("#")) {
			JSONObject tag = id.length() == 0 ? null : db.tags.get(Integer.parseInt(id));
			if (tag != null) t.add(obj("f_id", Integer.parseInt(id), "f_name", tag.optString("f_name")));
		}
		put(o, "f_tags", arr(t));
		return obj("ret", 100, "data", new JSONArray().put(o));
	}

	Object clientSave(Req r) {
		JSONObject c = db.clients.get(r.i("crmid"));
		if (c == null || !visible(c, r.uid(), false)) return obj("ret", 101, "msg", "客户不存在");
		String[][] fields = { { "f_name", "f_name" }, { "f_mobile", "f_mobile" }, { "f_phone", "f_phone" }, { "f_email", "f_email" },
				{ "f_call", "f_call" }, { "f_company", "f_company" }, { "company", "f_company" },
				{ "f_company_addr", "f_company_addr" }, { "f_title", "f_title" } };
		for (String[] f : fields) {
			if (r.p.containsKey(f[0])) put(c, f[1], r.s(f[0]));
		}
		if (r.p.containsKey("classID")) put(c, "f_classID", r.i("classID"));
		if (r.files.containsKey("face_img")) put(c, "f_face", store("face_" + r.i("crmid") + ".png", r.files.get("face_img")));
		changed(c, 1, null, null);
		return obj("ret", 100, "msg", "");
	}

	Object clientsAdd(Req r) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int n = 1; r.p.containsKey("ids[" + n + "]"); n++) {
			String mobile = r.s("mobile[" + n + "]");
			JSONObject dup = null;
			for (JSONObject c : db.clients.values()) {
				if (!c.optBoolean("_deleted") && mobile.length() > 0 && mobile.equals(c.optString("f_mobile"))) dup = c;
			}
			String name = r.s("name[" + n + "]").length() == 0 ? "未命名" : r.s("name[" + n + "]");
			if (dup != null) {
				out.add(obj("id", n, "crmid", dup.optInt("f_crm_id"), "ret", 103, "msg", "客户已存在", "userid", dup.optInt("_owner"), "name", dup.optString("f_name")));
				continue;
			}
			int crmid = db.nextCrmId++;
			JSONObject c = obj("f_crm_id", crmid, "f_name", name, "f_mobile", mobile, "f_phone", r.s("phone[" + n + "]"),
					"f_call", r.s("call[" + n + "]"), "f_company", r.s("company[" + n + "]"), "f_company_addr", r.s("company_addr[" + n + "]"),
					"f_email", r.s("email[" + n + "]"), "f_title", r.s("job[" + n + "]"), "f_tagids", "", "f_create_time", text(now()),
					"f_cs_guid", r.s("guid[" + n + "]"), "f_friend_id", 0, "f_classID", r.i("classID[" + n + "]"),
					"f_qq_id", r.p.containsKey("qqid[" + n + "]") ? r.i("qqid[" + n + "]") : -1, "f_face", "",
					"fax", "", "f_qq_name", "", "f_qq_remark", "", "_owner", r.uid(), "_shared", new JSONArray());
			if (r.files.containsKey("face_img_" + n)) put(c, "f_face", store("face_" + crmid + ".png", r.files.get("face_img_" + n)));
			db.clients.put(crmid, c);
			changed(c, 1, null, null);
			out.add(obj("id", n, "crmid", crmid, "ret", 100, "msg", "", "userid", r.uid(), "name", name));
		}
		return obj("ret", 100, "msg", "", "data", arr(out));
	}

	Object giveUp(Req r, boolean shared) {
		JSONObject c = db.clients.get(r.i("crmid"));
		if (c == null || !visible(c, r.uid(), shared)) return obj("ret", "101", "msg", "客户不存在");
		if (shared) {
			JSONArray s = c.optJSONArray("_shared"), keep = new JSONArray();
			for (int i = 0; i < s.length(); i++) if (s.optInt(i) != r.uid()) keep.put(s.optInt(i));
			put(c, "_shared", keep);
		} else {
			put(c, "_owner", 0); // given up: back to the public pool, claimable by getpublic
		}
		db.changes.add(obj("_crmid", c.optInt("f_crm_id"), "f_act_type", 2, "_time", now(), "_was", r.uid()));
		return obj("ret", "100", "msg", shared ? "移除成功" : "放弃成功");
	}

	/** my EC friends a page at a time (id 0), or the one friend of that id */
	Object friends(Req r, int id) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray f = r.me.optJSONArray("_friends");
		for (int i = 0; f != null && i < f.length(); i++) if (id == 0 || f.optJSONObject(i).optInt("f_user_id") == id) list.add(f.optJSONObject(i));
		if (id == 0) return page(list, r.i("start"), 20);
		return list.isEmpty() ? obj("ret", 101, "msg", "好友不存在") : obj("ret", 100, "data", arr(list));
	}

	Object byMobile(Req r) {
		for (JSONObject c : db.clients.values()) {
			if (visible(c, r.uid(), false) && r.s("mobile").equals(c.optString("f_mobile")))
				return obj("ret", 100, "data", obj("type", 2, "id", c.optInt("f_crm_id"), "name", c.optString("f_name"), "phone", c.optString("f_mobile")));
		}
		for (JSONObject a : db.accounts.values()) {
			if (r.s("mobile").equals(a.optString("mobile")))
				return obj("ret", 100, "data", obj("type", 1, "id", a.optInt("id"), "name", a.optString("f_name"), "phone", a.optString("mobile")));
		}
		return obj("ret", 101, "msg", "");
	}

	/** clients who came in through WeChat (_weixin) that nobody has claimed yet, 50 a page */
	Object weixinClients(Req r) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject c : db.clients.values()) {
			if (c.optBoolean("_weixin") && c.optInt("_owner") == 0 && (!r.p.containsKey("mobile") || r.s("mobile").equals(c.optString("f_mobile"))))
				list.add(obj("crmid", c.optInt("f_crm_id"), "name", c.optString("f_name"), "mobile", c.optString("f_mobile"),
						"create_time", c.optString("f_create_time"), "phone", c.optString("f_phone")));
		}
		return page(list, r.i("start"), 50);
	}

	/** the WeChat client of a mobile number (keyword), with its owner (f_user_id, 0 for none) */
	Object weixinSearch(Req r) {
		for (JSONObject c : db.clients.values()) {
			if (c.optBoolean("_weixin") && !c.optBoolean("_deleted") && r.s("keyword").equals(c.optString("f_mobile"))) {
				JSONObject o = pub(c);
				put(o, "f_user_id", c.optInt("_owner"));
				return obj("ret", 100, "msg", "", "data", new JSONArray().put(o));
			}
		}
		return obj("ret", 101, "msg", "无此微信客户");
	}

	/**
	 * the switchboard's newest call from callno, with the client of that number (crmid, owner as
	 * userid; 0 for none) and type 9, the create form's caller type that takes the number along
	 */
	Object switchboardSearch(Req r) {
		for (int i = db.calls.size() - 1; i >= 0; i--) {
			if (!db.calls.get(i).optString("callno").equals(r.s("callno"))) continue;
			JSONObject o = pub(db.calls.get(i));
			int crmid = 0, owner = 0;
			for (JSONObject c : db.clients.values()) {
				if (!c.optBoolean("_deleted") && (r.s("callno").equals(c.optString("f_mobile")) || r.s("callno").equals(c.optString("f_phone")))) {
					crmid = c.optInt("f_crm_id");
					owner = c.optInt("_owner");
				}
			}
			put(o, "crmid", crmid);
			put(o, "userid", owner);
			put(o, "type", 9);
			return obj("ret", 100, "msg", "", "data", o);
		}
		return obj("ret", 101, "msg", "无此来电记录");
	}

	/** claims a WeChat client: 100 claimed, 103 someone has it already */
	Object weixinClaim(Req r) {
		JSONObject c = db.clients.get(r.i("crmid"));
		if (c == null || !c.optBoolean("_weixin")) return obj("ret", 101, "msg", "客户不存在");
		if (c.optInt("_owner") != 0) return obj("ret", 103, "msg", "已被领取");
		changed(c, 1, "_owner", r.uid());
		return obj("ret", 100, "msg", "");
	}

	// ---- follow-up logs and tags ----

	Object addLog(Req r) {
		JSONObject c = db.clients.get(r.i("crmid"));
		if (c == null) return obj("ret", 101, "msg", "客户不存在");
		if (c.optBoolean("_logsRefused")) return obj("ret", 102, "msg", "保存失败"); // added for the log replay test (HostServer.refuseLogs)
		int act = r.i("act");
		String content = r.s("content");
		// act 1 SMS, 2 call (type 12 a company call), 3 remark (operate_type 40 image, 41 voice), 4 visit
		int op = act == 1 ? 1 : act == 2 ? (r.i("type") == 12 ? 12 : 2) : 0;
		String label = act == 1 ? "短信" : act == 2 ? "电话" : act == 4 ? "拜访" : "备注";
		if (r.p.containsKey("operate_type")) {
			op = r.i("operate_type");
			label = op == 40 ? "图片" : op == 41 ? "语音" : label;
		}
		if (act == 4 && r.s("longitude").length() > 0) content = content + " (" + r.s("longitude") + ")";
		if (act == 2 && content.length() == 0) content = "通话" + r.s("static_time") + "秒";
		db.logs.add(obj("_crmid", r.i("crmid"), "_time", now(), "f_stype", label, "stype", label,
				"f_creat_time", text(now()), "f_user_id", String.valueOf(r.uid()), "f_name", r.me.optString("f_name"),
				"f_static_time", r.s("static_time"), "f_content", content, "f_style", act == 3 ? "7" : "",
				"f_operate_type", op, "f_contact_num", r.p.containsKey("contact_num") ? r.s("contact_num") : r.s("mobile"),
				"url", r.s("waste_id"), "path", r.s("waste_id")));
		return obj("ret", 100, "msg", "");
	}

	/** newest first, 10 a page; contactime is the cursor the previous page gave (0 = first page) */
	Object logList(Req r) {
		int cursor = r.i("contactime");
		List<JSONObject> list = new ArrayList<JSONObject>();
		int next = 0;
		for (int i = db.logs.size() - 1; i >= 0 && list.size() < 10; i--) {
			JSONObject l = db.logs.get(i);
			if (l.optInt("_crmid") == r.i("crmid") && (cursor == 0 || i + 1 < cursor)) {
				list.add(pub(l));
				next = i + 1;
			}
		}
		return obj("ret", "100", "contactime", next, "data", arr(list));
	}

	Object tagList(Req r) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		long since = r.i("time");
		long newest = 0;
		for (Map.Entry<Integer, JSONObject> t : db.tags.entrySet()) {
			list.add(obj("f_id", t.getKey(), "f_name", t.getValue().optString("f_name")));
			newest = Math.max(newest, t.getValue().optLong("_time"));
		}
		boolean fresh = newest > since;
		return obj("ret", 100, "time", fresh ? newest : since, "num", fresh ? list.size() : 0, "data", fresh ? arr(list) : new JSONArray());
	}

	Object setTags(Req r) {
		JSONObject c = db.clients.get(r.i("crmid"));
		if (c == null) return obj("ret", 101, "msg", "客户不存在");
		changed(c, 1, "f_tagids", r.s("tagids").trim().replace(',', '#'));
		return obj("ret", 100, "msg", "");
	}

	// ---- sharing ----

	Object claim(Req r) {
		JSONObject c = db.clients.get(r.i("crmid"));
		if (c == null || c.optBoolean("_deleted")) return obj("ret", 101, "msg", "客户不存在");
		if (c.optInt("_owner") != 0 && c.optInt("_owner") != r.uid()) return obj("ret", 102, "msg", "该客户已被领取", "userid", c.optInt("_owner"));
		changed(c, 1, "_owner", r.uid());
		return obj("ret", 100, "msg", "领取成功");
	}

	Object askShare(Req r) {
		JSONObject c = db.clients.get(r.i("crmid"));
		if (c == null || c.optInt("_owner") == 0) return obj("ret", 101, "msg", "客户不存在");
		int id = db.id();
		db.shares.put(id, obj("f_req_id", id, "f_req_uid", r.uid(), "_to", c.optInt("_owner"), "_crmid", c.optInt("f_crm_id"),
				"f_create_time", now(), "f_mdf_time", now(), "f_memo", r.s("msg"), "f_msg", r.s("msg"), "f_name", r.me.optString("f_name"),
				"f_status", 0, "f_type", 1));
		push(c.optInt("_owner"), r.me.optString("f_name") + "请求共享你的客户", "109,0," + now() + "," + r.uid() + "," + c.optInt("_owner") + "," + r.uid());
		return obj("ret", 100, "msg", "请求已发送");
	}

	/** The push service's message to uid (flag in Base64, as XgPushMessageReceiver reads it): reaches the device, on its main thread, while its app is logged in as uid. */
	void push(final int uid, final String text, String flag) {
		final Context device = app;
		final String custom = obj("flag", java.util.Base64.getEncoder().encodeToString(flag.getBytes())).toString();
		if (device != null) new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (device.getSharedPreferences("my_uid", 0).getInt("my_uid", 0) == uid) XGPushManager.deliverTextMessage(device, "", text, custom);
			}
		});
	}

	Object checkShare(Req r) {
		JSONObject c = db.clients.get(r.i("crmid"));
		return obj("ret", 100, "userids", c == null ? new JSONArray() : c.optJSONArray("_shared"));
	}

	Object addShare(Req r) {
		JSONObject c = db.clients.get(r.i("crmid"));
		if (c == null || !visible(c, r.uid(), false)) return obj("ret", 101, "msg", "客户不存在");
		JSONArray s = new JSONArray();
		for (String u : r.s("userids").split(",")) {
			if (u.trim().matches("\\d+") && db.accounts.containsKey(Integer.parseInt(u.trim()))) s.put(Integer.parseInt(u.trim()));
		}
		changed(c, 1, "_shared", s);
		return obj("ret", 100, "msg", "共享成功");
	}

	Object doShare(Req r) {
		JSONObject s = db.shares.get(r.i("reqid"));
		if (s == null || s.optInt("_to") != r.uid()) return obj("ret", 101, "msg", "");
		if (s.optInt("f_status") != 0) return obj("ret", 102, "msg", "已处理");
		put(s, "f_status", r.i("act"));
		put(s, "f_mdf_time", now());
		if (r.i("act") != 1) return obj("ret", 103, "msg", "已拒绝");
		JSONObject c = db.clients.get(s.optInt("_crmid"));
		changed(c, 1, "_shared", c.optJSONArray("_shared").put(s.optInt("f_req_uid")));
		return obj("ret", 100, "msg", "");
	}

	Object listShare(Req r) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject s : db.shares.values()) {
			if ((s.optInt("_to") == r.uid() || s.optInt("f_req_uid") == r.uid()) && s.optInt("f_req_id") > r.i("time")) {
				JSONObject o = pub(s);
				JSONObject c = db.clients.get(s.optInt("_crmid"));
				put(o, "f_crm_list", new JSONArray().put(obj("f_crm_id", c.optInt("f_crm_id"), "f_name", c.optString("f_name"), "f_user_id", c.optInt("_owner"))));
				list.add(o);
			}
		}
		return obj("ret", 100, "data", arr(list));
	}

	// ---- plans and reminders ----

	Object planAdd(Req r, boolean vplan) {
		int fid = db.id();
		StringBuilder key = new StringBuilder();
		// the recipients' names, in order (f_plan_list)
		JSONArray names = new JSONArray();
		if (vplan) {
			for (int i = 0; r.p.containsKey("f_ids[" + i + "]"); i++) {
				if (key.length() > 0) key.append(',');
				key.append(r.i("f_ids[" + i + "]")).append('|').append(db.id()).append('|').append(r.s("f_nums[" + i + "]")).append("#0");
				// f_types 2: a colleague (the app's uType 1), else a client
				JSONObject u = r.i("f_types[" + i + "]") == 2 ? db.accounts.get(r.i("f_ids[" + i + "]")) : db.clients.get(r.i("f_ids[" + i + "]"));
				names.put(obj("name", u == null ? "" : u.optString("f_name")));
			}
		} else {
			for (String crmid : r.s("crmid").split(",")) {
				if (crmid.trim().length() == 0) continue;
				JSONObject c = db.clients.get(Integer.parseInt(crmid.trim()));
				if (key.length() > 0) key.append(',');
				// the receiver: the client's mailbox for an e-mail plan, else the mobile
				key.append(crmid.trim()).append('|').append(db.id()).append('|').append(c == null ? "" : c.optString(r.i("f_plan_type") == 1 ? "f_email" : "f_mobile")).append("#0");
				names.put(obj("name", c == null ? "" : c.optString("f_name")));
			}
		}
		String time = r.s("f_plan_time");
		if (time.matches("\\d{9,}")) time = text(seconds(time));
		String first = key.length() == 0 ? "0" : key.toString().split("\\|")[0];
		db.plans.put(fid, obj("f_id", fid, "f_crmid_planid", key.toString(), "f_crm_id", first, "f_plan_type", r.i("f_plan_type"),
				"f_receiver", "", "f_plan_detail", r.s("f_plan_detail"), "f_isexe", 0, "f_exetime", time, "f_plan_time", time,
				"f_call", r.i("f_call"), "f_sign", r.i("f_sign"), "f_pcalert", 0, "f_mbalert", 1, "f_plan_title", r.s("f_plan_title"),
				"f_attach_list", new JSONArray(), "f_email_bg", "", "f_email_paper", "0", "f_dtype", 1, "f_plan_description", "",
				"f_account", account(r.me, r.i("f_plan_type")), "f_plan_list", names, "f_state", 0, "_owner", r.uid(), "_mtime", now()));
		return obj("ret", 100, "msg", "", "crmid", first, "data", obj("f_id", fid));
	}

	/** the owner's account a plan of this type goes out from: the bound QQ (type 2) or the mailbox (type 1) */
	static String account(JSONObject me, int type) {
		if (type == 2) return String.valueOf(me.optJSONObject("_role").optInt("f_qq_qid"));
		if (type == 1) return me.optString("_mail_account");
		return "";
	}

	Object planList(Req r, boolean vplan) {
		String[] range = r.s("time").split("\\|");
		long from = range.length > 0 ? seconds(pad(range[0])) : 0;
		long to = range.length > 1 ? seconds(pad(range[1])) + 86400 : Long.MAX_VALUE;
		long since = r.i("changeutime");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject p : db.plans.values()) {
			long t = seconds(p.optString("f_plan_time"));
			if (p.optInt("_owner") == r.uid() && t >= from && t < to && (since == 0 || p.optLong("_mtime") > since)) list.add(pub(p));
		}
		JSONObject o = page(list, r.i("start"), 50);
		put(o, "time", now());
		return o;
	}

	/** "2026-1-5" -> "2026-01-05" */
	static String pad(String ymd) {
		String[] f = ymd.trim().split("-");
		if (f.length != 3) return ymd;
		return f[0] + "-" + (f[1].length() == 1 ? "0" : "") + f[1] + "-" + (f[2].length() == 1 ? "0" : "") + f[2];
	}

	/** sets recipients (row ids in "pid") to executed (type 1) or failed (other) */
	Object planRowState(Req r) {
		List<String> rows = Arrays.asList(r.s("pid").split(","));
		boolean hit = false;
		for (JSONObject p : db.plans.values()) {
			if (p.optInt("_owner") != r.uid()) continue;
			StringBuilder key = new StringBuilder();
			boolean named = false;
			for (String e : p.optString("f_crmid_planid").split(",")) {
				String[] f = e.split("\\|");
				if (f.length > 1 && rows.contains(f[1])) {
					e = e.substring(0, e.lastIndexOf('#') + 1) + (r.i("type") == 1 ? "1" : "2");
					named = true;
				}
				if (key.length() > 0) key.append(',');
				key.append(e);
			}
			// a plan none of whose rows is named stays as it is
			if (!named) continue;
			hit = true;
			put(p, "f_crmid_planid", key.toString());
			if (!key.toString().contains("#0")) put(p, "f_isexe", key.toString().contains("#1") ? 1 : 2);
			put(p, "_mtime", now());
		}
		return hit ? obj("ret", 100, "msg", "") : obj("ret", 101, "msg", "计划不存在");
	}

	Object planState(Req r, int fid) {
		JSONObject p = db.plans.get(fid);
		if (p == null || p.optInt("_owner") != r.uid()) return obj("ret", 101, "msg", "计划不存在");
		put(p, "f_isexe", r.i("type") == 1 ? 1 : 2);
		put(p, "f_crmid_planid", p.optString("f_crmid_planid").replace("#0", r.i("type") == 1 ? "#1" : "#2"));
		put(p, "_mtime", now());
		return obj("ret", 100, "msg", "");
	}

	Object planRowDelete(Req r, int row) {
		for (JSONObject p : db.plans.values()) {
			if (p.optInt("_owner") != r.uid()) continue;
			List<String> keep = new ArrayList<String>();
			boolean hit = false;
			for (String e : p.optString("f_crmid_planid").split(",")) {
				String[] f = e.split("\\|");
				if (f.length > 1 && f[1].equals(String.valueOf(row))) hit = true;
				else if (e.length() > 0) keep.add(e);
			}
			if (hit) {
				StringBuilder k = new StringBuilder();
				for (String e : keep) k.append(k.length() > 0 ? "," : "").append(e);
				put(p, "f_crmid_planid", k.toString());
				if (keep.isEmpty()) put(p, "f_state", 2);
				put(p, "_mtime", now());
				return obj("ret", 100, "msg", "");
			}
		}
		return obj("ret", 101, "msg", "计划不存在");
	}

	Object planDelete(Req r, int fid) {
		JSONObject p = db.plans.get(fid);
		if (p == null || p.optInt("_owner") != r.uid() || p.optInt("f_state") == 2) return obj("ret", 101, "msg", "计划不存在");
		put(p, "f_state", 2);
		put(p, "_mtime", now());
		return obj("ret", 100, "msg", "删除成功");
	}

	// ---- broadcasts and web SMS tasks ----

	Object broadcastList(Req r) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject b : db.broadcasts.values()) list.add(0, pub(b));
		int per = 20, p = Math.max(r.i("p"), 1);
		return page(list, (p - 1) * per, per);
	}

	Object broadcast(Req r) {
		JSONObject b = db.broadcasts.get(r.i("bid"));
		if (b == null) return obj("ret", 101, "msg", "该广播已被删除");
		return "<html><head><meta charset=\"utf-8\"></head><body><h3>" + b.optString("f_title") + "</h3><p>"
				+ b.optString("f_name") + " " + b.optString("f_createtime") + "</p><div>" + b.optString("_content") + "</div></body></html>";
	}

	Object smsUnsend(Req r) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject s : db.smsTasks.values()) {
			if (s.optInt("_owner") == r.uid() && s.optInt("_state") == 0 && list.size() < Math.max(r.i("per"), 10)) list.add(pub(s));
		}
		return obj("ret", 100, "data", arr(list));
	}

	Object smsNumbers(Req r) {
		JSONObject s = db.smsTasks.get(r.i("id"));
		if (s == null) return obj("ret", 101, "msg", "");
		return obj("ret", 100, "data", s.optString("_numbers"));
	}

	Object smsSetBack(Req r) {
		JSONObject s = db.smsTasks.get(r.i("id"));
		if (s == null || s.optInt("_owner") != r.uid()) return obj("ret", 101, "msg", "");
		put(s, "_state", r.i("type") == 1 ? 1 : 2);
		return obj("ret", 100, "msg", "");
	}

	// ---- files ----

	/** keeps bytes and gives the URL they are downloaded from */
	String store(String name, byte[] data) {
		int seq = db.nextSeq++;
		db.files.put(seq, new Object[] { 0, name, data });
		try {
			return base + "/files/" + seq + "/" + java.net.URLEncoder.encode(name, "UTF-8").replace("+", "%20");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * COS upload through the web API, ?accessId&bucketId&cosFile=/<uid>/<name>&path&secretId&time&sign with the file as
	 * filecontent: the credentials are the ones gCosV847 gives that account (accessId = uid)
	 */
	Object cosUpload(Req r) {
		String id = r.s("accessId");
		String[] f = r.s("cosFile").split("/");
		if (f.length != 3 || !f[1].equals(id) || !r.s("bucketId").equals("b" + id) || !r.s("secretId").equals(HostStore.md5("cos:" + id))
				|| !r.files.containsKey("filecontent")) {
			return obj("code", -1, "message", "上传失败");
		}
		return obj("code", 0, "message", "SUCCESS", "data", obj("access_url", store(f[2], r.files.get("filecontent"))));
	}

	Object file(String path) {
		String[] f = path.split("/");
		Object[] e = f.length > 2 && f[2].matches("\\d+") ? db.files.get(Integer.parseInt(f[2])) : null;
		return e == null ? null : (byte[]) e[2];
	}

	// ---- helpers ----

	/** a page by the app's paging rule: total = rows in this page, per = page size */
	static JSONObject page(List<JSONObject> all, int start, int per) {
		List<JSONObject> part = new ArrayList<JSONObject>();
		for (int i = Math.max(start, 0); i < all.size() && part.size() < per; i++) part.add(all.get(i));
		return obj("ret", 100, "msg", "", "total", part.size(), "per", per, "time", String.valueOf(now()), "data", arr(part));
	}

	static JSONObject ok(boolean ok, String failMsg) {
		return ok ? obj("ret", 100, "msg", "") : obj("ret", 101, "msg", failMsg);
	}

	static Req read(HttpExchange ex) throws Exception {
		Req r = new Req();
		r.path = ex.getRequestURI().getPath();
		parseForm(r, ex.getRequestURI().getRawQuery());
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			parseMultipart(r, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
		} else if (body.length > 0) {
			parseForm(r, new String(body, "UTF-8"));
		}
		return r;
	}

	static void parseForm(Req r, String q) throws Exception {
		if (q == null) return;
		for (String kv : q.split("&")) {
			if (kv.length() == 0) continue;
			int i = kv.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
			String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8");
			r.p.put(k, v);
		}
	}

	static void parseMultipart(Req r, byte[] body, String boundary) throws Exception {
		String all = new String(body, "ISO-8859-1");
		for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0) continue;
			String head = part.substring(0, h);
			String data = part.substring(h + 4);
			if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			if (!m.find()) continue;
			byte[] bytes = data.getBytes("ISO-8859-1");
			if (head.contains("filename=")) r.files.put(m.group(1), bytes);
			else r.p.put(m.group(1), new String(bytes, "UTF-8"));
		}
	}

	static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		int n;
		while ((n = in.read(b)) > 0) out.write(b, 0, n);
		return out.toByteArray();
	}
}
