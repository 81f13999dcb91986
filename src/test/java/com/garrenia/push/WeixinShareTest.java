package com.garrenia.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garrenia.activity.MainActivity;
import com.garrenia.activity.PlanInfoActivity;
import com.garrenia.activity.R;
import com.garrenia.activity.wxapi.WXEntryActivity;
import com.garrenia.conste.ConstPermissSPKey;
import com.garrenia.host.HostLoop;
import com.garrenia.model.PlanDetail;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J10: a WeChat-share plan is shared through WeChat (the WeChat stand-in) and marked done on the server; without WeChat the user is told. */
@RunWith(RobolectricTestRunner.class)
public class WeixinShareTest extends PushBase {

	@After
	public void uninstallWeixin() {
		WXAPIFactory.wxAppInstalled = false;
	}

	int fid;

	/** A WeChat-share plan (type 6) on the server, opened on its detail screen, share menu tapped. */
	void openSharePlan() throws Exception {
		host.setRole(uid, "f_is_vplan", 1);
		GarreNiaSharedPreferences.setSharedPreferencesValueToInt(ConstPermissSPKey.SP_NEW_ENTERPRISE(), 1, app);
		int crmid = host.addClient(uid, "李四", "13900000002", "示例科技有限公司");
		synchronized (host.db) {
			fid = host.db.id();
			host.db.plans.put(fid, new JSONObject().put("f_id", fid).put("f_plan_type", 6).put("f_isexe", 0)
					.put("f_crmid_planid", crmid + "|" + host.db.id() + "|13900000002#0").put("_owner", uid));
		}
		Robolectric.buildActivity(MainActivity.class).setup();

		PlanDetail plan = new PlanDetail();
		plan.setF_plan_id(fid);
		plan.setF_plan_type(6);
		plan.setF_crmid_planid(crmid + "|1|13900000002#0");
		plan.setF_plan_title("新品介绍");
		plan.setF_plan_detail("http://127.0.0.1/share/1");
		plan.setF_plan_time(System.currentTimeMillis() / 1000);
		PlanInfoActivity info = Robolectric.buildActivity(PlanInfoActivity.class,
				new Intent(app, PlanInfoActivity.class).putExtra("model", plan)).setup().get();
		info.findViewById(R.id.rl_exePlan).performClick();
		assertTrue("share menu shown", shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
		Thread.sleep(600); // a second tap within 500 ms counts as a double click
	}

	@Test
	public void withoutWeixinTheUserIsToldToInstallIt() throws Exception {
		openSharePlan();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnShareToFriend).performClick();
		assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sharingAPlanToAFriendMarksThePlanDone() throws Exception {
		WXAPIFactory.wxAppInstalled = true;
		openSharePlan();
		WXAPIFactory.lastReq = null;
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnShareToFriend).performClick();
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
		assertEquals("新品介绍", req.message.title);
		assertEquals("http://127.0.0.1/share/1", ((WXWebpageObject) req.message.mediaObject).webpageUrl);

		// WeChat answers by opening WXEntryActivity, which reports the share to the server
		assertTrue(until(5000, () -> HostLoop.top() instanceof WXEntryActivity));
		assertTrue(until(5000, () -> {
			synchronized (host.db) {
				return host.db.plans.get(fid).optInt("f_isexe") == 1;
			}
		}));
	}
}
