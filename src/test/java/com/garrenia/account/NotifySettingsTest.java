package com.garrenia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.util.Base64;

import com.garrenia.activity.MainActivity;
import com.garrenia.activity.MessageNotiActivity;
import com.garrenia.activity.R;
import com.garrenia.activity.SetActivity;
import com.garrenia.activity.WorkPlanCallActivity;
import com.garrenia.host.HostLoop;
import com.garrenia.model.SwitchButton;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

/** 设置 → 消息通知 and 设置 → 电话: the switches are kept and the code that reads them follows them. */
@RunWith(RobolectricTestRunner.class)
public class NotifySettingsTest extends AccountTestBase {

	/** Opens 设置 from the main screen's settings tab and taps one of its rows. */
	SetActivity openSet(MainActivity main, int row) throws Exception {
		tapSetRow(main, R.id.laySet);
		SetActivity set = await(SetActivity.class, 1000);
		tap(set.findViewById(row));
		return set;
	}

	/** A plan reminder pushed to the phone. */
	void pushPlanReminder() {
		String custom = "{\"flag\":\"" + Base64.encodeToString("104,7,1765000000".getBytes(), Base64.NO_WRAP) + "\"}";
		assertEquals(1, XGPushManager.deliverTextMessage(app, "", "下午三点回访李四", custom));
	}

	@Test
	public void messageAlertSwitchedOffPostsNoNotification() throws Exception {
		host.addAccount("13800000071", "secret1", "冯七");
		MainActivity main = logIn("13800000071", "secret1");
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowNotificationManager nm = shadowOf(manager);
		pushPlanReminder();
		assertNotNull(nm.getNotification(2));
		manager.cancelAll();// the user clears it

		openSet(main, R.id.lay_message_noti);
		MessageNotiActivity noti = await(MessageNotiActivity.class, 1000);
		SwitchButton alert = (SwitchButton) noti.findViewById(R.id.chb_message_alert);
		assertTrue(alert.isChecked());
		tap(alert);
		assertEquals(0, GarreNiaSharedPreferences.getSharedPreferencesValueToInt("Message_Model", app, 1));
		pushPlanReminder();
		assertNull(nm.getNotification(2));
	}

	@Test
	public void planReminderSettingIsShownAgainAndSwitchingOffCancelsTheAlarm() throws Exception {
		int uid = host.addAccount("13800000072", "secret1", "陈八");
		MainActivity main = logIn("13800000072", "secret1");
		SetActivity set = openSet(main, R.id.lay_call);
		tap(await(WorkPlanCallActivity.class, 1000).findViewById(R.id.sb_md));
		assertTrue(HostLoop.until(app, 5000, () -> "设置成功".equals(ShadowToast.getTextOfLatestToast())));

		// back in 设置, the user opens 电话 again: the switch shows what was set
		tap(set.findViewById(R.id.lay_call));
		SwitchButton sb = (SwitchButton) await(WorkPlanCallActivity.class, 1000).findViewById(R.id.sb_md);
		assertTrue(sb.isChecked());
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		assertNotNull(shadowOf(am).getNextScheduledAlarm());
		ShadowToast.reset();
		tap(sb);
		assertTrue(HostLoop.until(app, 5000, () -> "设置成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("0", host.db.configs.get(uid + ":1"));
		assertNull(shadowOf(am).getNextScheduledAlarm());
	}
}
