package com.garrenia.plan;

import com.garrenia.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import com.garrenia.activity.LoginActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.PlanInfoActivity;
import com.garrenia.activity.R;
import com.garrenia.dialog.DialogOnKickoff;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostServer;
import com.garrenia.host.HostStore;
import com.garrenia.host.ImLink;
import com.garrenia.host.ImRelay;
import com.garrenia.im.ImBase;
import com.garrenia.model.BackupData;
import com.garrenia.model.PlanDetail;
import com.garrenia.tool.ConfigInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.Scanner;

/** A plan state that cannot reach the server (server down) is kept, and after the next IM login (back from a kick-off) it reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class PlanBackupReplayTest {

	@Test
	public void failedStateUploadIsReplayedAfterTheNextLogin() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		final HostServer host = HostServer.shared();
		host.pointApp(app);
		int uid = host.addAccount("13700001701", "pw1701", "岑一");
		int crmid = host.addClient(uid, "薛二", "13900001702", "申公司");
		// login screen: web login, IM login, main screen
		PlanSession.account(host, "13700001701", "pw1701");
		PlanDetail plan = PlanSession.addPlan(host, 7, "提交季度报表", String.valueOf(crmid));
		PlanSession.openMain(crmid);

		PlanInfoActivity screen = PlanSession.openPlan("提交季度报表", PlanInfoActivity.class);
		// the web server is down while the user taps "我知道了": both state uploads are kept
		ConfigInfo.GARRENIA_WEB = "http://127.0.0.1:1";
		User.tap(screen.findViewById(R.id.rl_exePlan));
		assertTrue(HostLoop.until(app, 10000, () -> BackupData.getAllCount(app) == 2));
		host.pointApp(app);
		assertEquals(0, PlanSession.plans(host).getJSONObject(0).getInt("f_isexe"));

		// a login elsewhere puts the app offline; "重新登录" logs in again and the kept uploads go out
		DialogOnKickoff.view = null;
		ImLink elsewhere = ImBase.device(host, uid, ImRelay.MOBILE, null);// another phone of the account
		assertTrue(HostLoop.until(app, 5000, () -> DialogOnKickoff.view != null));
		elsewhere.close();
		User.tap(DialogOnKickoff.view.findViewById(R.id.btnLogin));

		// read on the server itself: the login elsewhere gave the account a new key
		final JSONObject onServer = host.db.plans.get(plan.getF_plan_id1());
		assertTrue(HostLoop.until(app, 10000, () -> onServer.getInt("f_isexe") == 1));
		assertTrue(onServer.getString("f_crmid_planid").endsWith("#1"));
		assertTrue(HostLoop.until(app, 5000, () -> BackupData.getAllCount(app) == 0));
	}
}
