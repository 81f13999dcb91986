package com.garrenia.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.widget.TextView;

import com.garrenia.User;
import com.garrenia.activity.AlarmAlertFullScreen;
import com.garrenia.activity.AppStartActivity;
import com.garrenia.activity.LoginActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.activity.SetActivity;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A pushed plan reminder reaches the user as a notification or a full-screen alert. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest extends PushBase {

	static final String REMIND_FLAG = "104,7,1765000000";

	void push(String text) {
		String custom = "{\"flag\":\"" + Base64.encodeToString(REMIND_FLAG.getBytes(), Base64.NO_WRAP) + "\"}";
		assertEquals(1, XGPushManager.deliverTextMessage(app, "", text, custom));
	}

	@Test
	public void remindPlanPushPostsANotificationThatOpensTheApp() throws Exception {
		User.pressHome(main);// the user left the app
		push("下午三点回访李四");
		String shown = notifyText(2);
		assertTrue(shown, shown.contains("计划消息") && shown.contains("下午三点回访李四"));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent open = shadowOf(shadowOf(nm).getNotification(2).contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());// the app still runs
		assertEquals(1, open.getIntExtra("push_look_up", 0));
		assertEquals(7, GarreNiaSharedPreferences.getSharedPreferencesValueToInt("plan_push_msg_type", app, 0));
		assertEquals(REMIND_FLAG, GarreNiaSharedPreferences.getSharedPreferencesValueToString("push_msg", app, ""));
	}

	@Test
	public void pushOnALockedScreenOpensTheFullScreenAlert() throws Exception {
		User.pressHome(main);// the user left the app and locked the phone
		shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
		push("下午三点回访李四");
		AlarmAlertFullScreen a = User.await(AlarmAlertFullScreen.class, 5000);
		assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2));
		assertEquals("计划消息", ((TextView) a.findViewById(R.id.alarm_alert_title)).getText().toString());
		assertEquals("下午三点回访李四", ((TextView) a.findViewById(R.id.alarm_alert_content)).getText().toString());

		User.tap(a.findViewById(R.id.alarm_alert_look));
		MainActivity open = User.await(MainActivity.class, 5000);// the app still runs
		assertEquals(1, open.getIntent().getIntExtra("push_look_up", 0));
		assertTrue(a.isFinishing());
	}

	@Test
	public void pushAfterLogoutIsIgnored() throws Exception {
		// 设置 tab → 设置 → 退出登录
		User.tap(main.findViewById(R.id.radSet));
		User.tap(main.viewSet.findViewById(R.id.laySet));
		SetActivity set = User.await(SetActivity.class, 5000);
		User.tap(set.findViewById(R.id.btn_exit));
		User.tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnExitLog));
		User.await(LoginActivity.class, 5000);
		push("下午三点回访李四");
		assertEquals("", notifyText(2));
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
