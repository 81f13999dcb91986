package com.garrenia.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.garrenia.model.BaiduPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/** The full-screen reminder shows the pushed plan and takes the next one the receiver broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class AlarmAlertFullScreenTest {

	@Test
	public void showsThePushedReminderAndTheNextOne() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, AlarmAlertFullScreen.class).putExtra("pushMessage", message("电话计划", "给李四拨打电话"));
		AlarmAlertFullScreen screen = Robolectric.buildActivity(AlarmAlertFullScreen.class, intent).setup().get();
		assertEquals("给李四拨打电话", ((TextView) screen.findViewById(R.id.alarm_alert_content)).getText().toString());

		Intent next = new Intent("push_broadcast_alarm_dialog").putExtra("pushMessage", message("短信计划", "给王五发送短信"));
		next.setPackage(app.getPackageName());
		app.sendBroadcast(next);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("短信计划", ((TextView) screen.findViewById(R.id.alarm_alert_title)).getText().toString());
		assertEquals("给王五发送短信", ((TextView) screen.findViewById(R.id.alarm_alert_content)).getText().toString());
	}

	static BaiduPushMessage message(String title, String description) {
		BaiduPushMessage m = new BaiduPushMessage();
		m.setTitle(title);
		m.setDescription(description);
		return m;
	}
}
