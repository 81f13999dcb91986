package com.garrenia.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.garrenia.activity.R;
import com.garrenia.activity.WorkPlanCallActivity;
import com.garrenia.alarmmanager.ECAlarmManager;
import com.garrenia.model.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/** J15: the daily "plan tomorrow" reminder switch (Settings → 电话 → WorkPlanCallActivity). */
@RunWith(RobolectricTestRunner.class)
public class WorkPlanReminderTest extends PushBase {

	@Test
	public void switchingOnStoresTheSettingAndSchedulesTheDailyAlarm() throws Exception {
		WorkPlanCallActivity a = Robolectric.buildActivity(WorkPlanCallActivity.class).setup().get();
		SwitchButton sb = (SwitchButton) a.findViewById(R.id.sb_md);
		assertFalse(sb.isChecked());
		sb.performClick();
		assertTrue(until(5000, () -> "设置成功".equals(ShadowToast.getTextOfLatestToast())));
		synchronized (host.db) {
			assertEquals("1", host.db.configs.get(uid + ":1"));
		}
		ShadowAlarmManager am = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = am.getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(ECAlarmManager.action, fired.getAction());

		// the alarm goes off: AlarmWorkManage posts the reminder
		app.sendBroadcast(fired);
		assertTrue(until(2000, () -> notifyText(2).contains("工作辛苦了")));
	}

	@Test
	public void serverRefusalFlipsTheSwitchBack() throws Exception {
		WorkPlanCallActivity a = Robolectric.buildActivity(WorkPlanCallActivity.class).setup().get();
		SwitchButton sb = (SwitchButton) a.findViewById(R.id.sb_md);
		synchronized (host.db) {
			host.db.accounts.get(uid).put("_key", "stale");
		}
		sb.performClick();
		assertTrue(until(5000, () -> "设置失败，网络问题".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(sb.isChecked());
	}
}
