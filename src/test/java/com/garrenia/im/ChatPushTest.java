package com.garrenia.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Instrumentation;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.widget.TextView;

import com.garrenia.User;
import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.host.HostLoop;
import com.garrenia.model.ChatlogModel;
import com.tencent.android.tpush.XGPushManager;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;

import java.util.Collections;

/** 甲 leaves the app (Home) and 乙 writes twice: the chat push posts a notification; tapping it opens the chat with 乙, which shows both messages the server kept while the app slept. */
public class ChatPushTest extends ImBase {

	@Test
	public void chatPushWhileInTheBackgroundOpensTheChatWithItsMessages() throws Exception {
		MainActivity main = login();
		peerLogin();
		Instrumentation system = InstrumentationRegistry.getInstrumentation();
		foreground(false); // Home: the app leaves the screen
		system.callActivityOnUserLeaving(main);
		system.callActivityOnPause(main);
		system.callActivityOnStop(main);
		assertTrue(HostLoop.until(app, 5000, () -> host.relay.asleep(me)));
		peerSays(1, me, "晚上聚餐");
		peerSays(1, me, "七点老地方");

		String flag = "1,2,1765000000," + peer + "," + me + "," + me + ",乙";
		String custom = "{\"flag\":\"" + Base64.encodeToString(flag.getBytes(), Base64.NO_WRAP) + "\"}";
		assertEquals(1, XGPushManager.deliverTextMessage(app, "", "乙：七点老地方", custom));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent open = shadowOf(shadowOf(nm).getNotification(2).contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

		foreground(true); // the notification tapped brings the app back
		system.callActivityOnNewIntent(main, open);
		system.callActivityOnRestart(main);
		system.callActivityOnStart(main);
		system.callActivityOnResume(main);
		ChatActivity chat = User.await(ChatActivity.class, 5000);
		assertEquals("乙", ((TextView) chat.findViewById(R.id.head_title)).getText().toString());
		assertTrue(HostLoop.until(app, 8000, () -> chat.adapter.getCount() == 2));
		assertEquals("晚上聚餐", ((ChatlogModel) chat.adapter.getItem(0)).getContent());
		assertEquals("七点老地方", ((ChatlogModel) chat.adapter.getItem(1)).getContent());
	}

	/** the device's process list: the app on the screen or in the background */
	void foreground(boolean on) {
		ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null);
		p.importance = on ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(p));
	}
}
