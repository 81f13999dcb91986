package com.garrenia.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.garrenia.User;
import com.garrenia.activity.R;
import com.garrenia.activity.SetActivity;
import com.garrenia.activity.WorkPlanCallActivity;
import com.garrenia.alarmmanager.ECAlarmManager;
import com.garrenia.model.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/** The daily "plan tomorrow" reminder switch (Settings → 电话 → WorkPlanCallActivity). */
@RunWith(RobolectricTestRunner.class)
public class WorkPlanReminderTest extends PushBase {

	/** 设置 tab → 设置 → 电话: the work-plan reminder screen. */
	WorkPlanCallActivity openCall() throws Exception {
		User.tap(main.findViewById(R.id.radSet));
		User.tap(main.viewSet.findViewById(R.id.laySet));
		User.tap(User.await(SetActivity.class, 5000).findViewById(R.id.lay_call));
		return User.await(WorkPlanCallActivity.class, 5000);
	}

	@Test
	public void theDailyAlarmPostsTheReminder() throws Exception {
		User.tap(openCall().findViewById(R.id.sb_md));
		assertTrue(until(5000, () -> "设置成功".equals(ShadowToast.getTextOfLatestToast())));
		// the daily alarm among those the running app keeps
		Intent fired = null;
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			Intent i = shadowOf(alarm.operation).getSavedIntent();
			if (ECAlarmManager.action.equals(i.getAction())) {
				assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
				fired = i;
			}
		}
		assertNotNull("the daily alarm", fired);

		// the alarm goes off: AlarmWorkManage posts the reminder
		app.sendBroadcast(fired);
		assertTrue(until(2000, () -> notifyText(2).contains("工作辛苦了")));
	}

	@Test
	public void serverRefusalFlipsTheSwitchBack() throws Exception {
		SwitchButton sb = (SwitchButton) openCall().findViewById(R.id.sb_md);
		synchronized (host.db) {
			host.db.accounts.get(uid).put("_key", "stale");// a login elsewhere since
		}
		User.tap(sb);
		assertTrue(until(5000, () -> "设置失败，网络问题".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(sb.isChecked());
	}
}
