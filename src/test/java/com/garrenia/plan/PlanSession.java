package com.garrenia.plan;

import android.app.Activity;

import com.garrenia.User;
import com.garrenia.activity.R;
import com.garrenia.control.LayViewSellPlan;
import com.garrenia.activity.ScreenTestSession;
import com.garrenia.host.HostServer;
import com.garrenia.host.HostStore;

import static org.junit.Assert.assertTrue;

import com.garrenia.activity.MainActivity;
import com.garrenia.control.ViewContactData;
import com.garrenia.host.HostLoop;
import com.garrenia.model.PlanDetail;
import com.garrenia.tool.TimeDateFunction;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;


/** The plan tests' account: the user logs in with it from the start screen (openMain); the host's plans are seeded and read on the web API. */
final class PlanSession {

	static String account, pwd;
	static int uid;
	/** the main screen the login opened */
	static MainActivity main;

	/** The account the test logs in with (openMain); its uid on the host. */
	static int account(HostServer host, String account, String pwd) throws Exception {
		PlanSession.account = account;
		PlanSession.pwd = pwd;
		synchronized (host.db) {
			uid = host.db.accountByName(account).getInt("id");
		}
		return uid;
	}

	/** Logs in from the start screen (User.logIn) and waits until the main screen it opens has loaded the given clients. */
	static MainActivity openMain(final int... crmids) throws Exception {
		main = User.logIn(account, pwd);
		assertTrue(HostLoop.until(RuntimeEnvironment.getApplication(), 40000, () -> {
			for (int c : crmids) {
				if (ViewContactData.getGarreniaUserNode(c) == null) return false;
			}
			return true;
		}));
		return main;
	}

	/** 计划 tab → 回到今天 → the row of the plan showing detail: the screen the row opens. */
	static <T extends Activity> T openPlan(final String detail, Class<T> screen) throws Exception {
		User.tap(main.findViewById(R.id.radPlan));
		User.tap(LayViewSellPlan.instance.findViewById(R.id.show_date));
		assertTrue("the plan's row", HostLoop.until(RuntimeEnvironment.getApplication(), 20000, () -> LayViewSellPlan.instance.getListView() != null
				&& User.texts(LayViewSellPlan.instance.getListView()).contains(detail)));
		User.tapRow(LayViewSellPlan.instance.getListView(), detail);
		return User.await(screen, 5000);
	}

	/** The account's key on the host: the app's session once it logged in, else one of the web front's login. */
	static String key(HostServer host) throws Exception {
		synchronized (host.db) {
			String key = host.db.accounts.get(uid).optString("_key");
			if (key.length() > 0) {
				return key;
			}
		}
		String time = String.valueOf(System.currentTimeMillis());
		return get(host, "/login/check", "account", account, "key", HostStore.md5(account + HostStore.md5(pwd) + time), "timeflag", time)
				.getJSONObject("data").getString("key");
	}

	/** A plan of today for the clients, saved through the server's add endpoint; returns the server's row as the app parses it. */
	static PlanDetail addPlan(HostServer host, int type, String detail, String crmids) throws Exception {
		get(host, "/api/plannew/addplan", "uid", String.valueOf(uid), "key", key(host), "f_plan_type", String.valueOf(type),
				"f_plan_detail", detail, "f_plan_time", TimeDateFunction.toDateTime(System.currentTimeMillis()), "crmid", crmids, "f_call", "0", "f_sign", "0");
		PlanDetail plan = PlanDetail.JSONToConcilMember(plans(host).getJSONObject(0));
		plan.setF_group(crmids.contains(",") ? 1 : 0);
		return plan;
	}

	/** The server's plans of today for the account. */
	static JSONArray plans(HostServer host) throws Exception {
		String today = TimeDateFunction.toDate(System.currentTimeMillis());
		return get(host, "/api/plannew/getlistweek", "uid", String.valueOf(uid), "key", key(host),
				"time", today + "|" + today, "start", "0").getJSONArray("data");
	}

	static JSONObject get(HostServer host, String path, String... kv) throws Exception {
		return ScreenTestSession.get(host, path, kv);
	}
}
