package com.garrenia.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.garrenia.User;
import com.garrenia.activity.PlanInfoActivity;
import com.garrenia.activity.R;
import com.garrenia.control.LayViewSellPlan;
import com.garrenia.tool.TimeDateFunction;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A WeChat-share plan is shared through WeChat (the WeChat stand-in) and marked done on the server; without WeChat the user is told. */
@RunWith(RobolectricTestRunner.class)
public class WeixinShareTest extends PushBase {

	@After
	public void uninstallWeixin() {
		WXAPIFactory.wxAppInstalled = false;
	}

	int fid;

	/** A new-EC account (f_is_vplan, which the main screen stores from the role) with a WeChat-share plan (type 6) of today on the server. */
	@Override
	protected void seed() throws Exception {
		host.setRole(uid, "f_is_vplan", 1);
		int crmid = host.addClient(uid, "李四", "13900000002", "示例科技有限公司");
		String now = TimeDateFunction.toDateTime(System.currentTimeMillis());
		synchronized (host.db) {
			fid = host.db.id();
			host.db.plans.put(fid, new JSONObject().put("f_id", fid).put("f_plan_type", 6).put("f_isexe", 0).put("f_state", 0).put("f_dtype", 0)
					.put("f_plan_title", "新品介绍").put("f_plan_detail", "http://127.0.0.1/share/1").put("f_plan_time", now).put("f_exetime", now)
					.put("f_crmid_planid", crmid + "|" + host.db.id() + "|13900000002#0").put("f_crm_id", crmid).put("_owner", uid).put("_mtime", System.currentTimeMillis() / 1000));
		}
	}

	/** 计划 tab → 回到今天 → the plan's row, then its share menu. */
	void openSharePlan() throws Exception {
		User.tap(main.findViewById(R.id.radPlan));
		User.tap(LayViewSellPlan.instance.findViewById(R.id.show_date));
		assertTrue("the plan's row", until(20000, () -> LayViewSellPlan.instance.getListView() != null
				&& User.texts(LayViewSellPlan.instance.getListView()).contains("微信分享")));
		User.tapRow(LayViewSellPlan.instance.getListView(), "微信分享");
		PlanInfoActivity info = User.await(PlanInfoActivity.class, 5000);
		User.tap(info.findViewById(R.id.rl_exePlan));
		assertTrue("share menu shown", shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
	}

	@Test
	public void withoutWeixinTheUserIsToldToInstallIt() throws Exception {
		openSharePlan();
		User.tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnShareToFriend));
		assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sharingAPlanToAFriendMarksThePlanDone() throws Exception {
		WXAPIFactory.wxAppInstalled = true;
		openSharePlan();
		WXAPIFactory.lastReq = null;
		User.tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnShareToFriend));
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
		assertEquals("新品介绍", req.message.title);
		assertEquals("http://127.0.0.1/share/1", ((WXWebpageObject) req.message.mediaObject).webpageUrl);

		// WeChat answers by opening WXEntryActivity, which reports the share to the server
		assertTrue(until(5000, () -> {
			synchronized (host.db) {
				return host.db.plans.get(fid).optInt("f_isexe") == 1;
			}
		}));
	}
}
