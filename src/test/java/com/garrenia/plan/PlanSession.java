package com.garrenia.plan;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.activity.ScreenTestSession;
import com.garrenia.host.HostServer;
import com.garrenia.host.HostStore;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.JsonAnaly;

import static org.junit.Assert.assertTrue;

import com.garrenia.activity.MainActivity;
import com.garrenia.control.ViewContactData;
import com.garrenia.host.HostLoop;
import com.garrenia.model.PlanDetail;
import com.garrenia.tool.TimeDateFunction;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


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

	/** Opens the main screen as after login and waits until it has loaded the given clients. */
	static void openMain(final int... crmids) throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(HostLoop.until(RuntimeEnvironment.getApplication(), 40000, () -> {
			for (int c : crmids) {
				if (ViewContactData.getGarreniaUserNode(c) == null) return false;
			}
			return true;
		}));
	}

	/** A plan of today for the clients, saved through the server's add endpoint; returns the server's row as the app parses it. */
	static PlanDetail addPlan(HostServer host, int type, String detail, String crmids) throws Exception {
		get(host, "/api/plannew/addplan", "uid", String.valueOf(GarreNiaApp.getMyUID()), "key", GarreNiaApp.myKey, "f_plan_type", String.valueOf(type),
				"f_plan_detail", detail, "f_plan_time", TimeDateFunction.toDateTime(System.currentTimeMillis()), "crmid", crmids, "f_call", "0", "f_sign", "0");
		PlanDetail plan = PlanDetail.JSONToConcilMember(plans(host).getJSONObject(0));
		plan.setF_group(crmids.contains(",") ? 1 : 0);
		return plan;
	}

	/** The server's plans of today for the logged-in account. */
	static JSONArray plans(HostServer host) throws Exception {
		String today = TimeDateFunction.toDate(System.currentTimeMillis());
		return get(host, "/api/plannew/getlistweek", "uid", String.valueOf(GarreNiaApp.getMyUID()), "key", GarreNiaApp.myKey,
				"time", today + "|" + today, "start", "0").getJSONArray("data");
	}

	static JSONObject get(HostServer host, String path, String... kv) throws Exception {
		return ScreenTestSession.get(host, path, kv);
	}
}
