package com.garrenia.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.garrenia.activity.AppStartActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.host.HostLoop;
import com.garrenia.model.ContactLogModel;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 乙 writes while 甲's app is closed: the chat push posts a notification; tapping it signs in and fetches that chat's offline message. */
public class ChatPushTest extends ImBase {

	@Test
	public void chatPushNotificationFetchesTheOfflineMessage() throws Exception {
		// 甲 signed in on this device before (the stored login AppStartActivity reads)
		synchronized (host.db) {
			host.db.accounts.get(me).put("_key", "k" + me);
		}
		GarreNiaSharedPreferences.setSharedPreferencesValueToString("loginName", "13800000021", app);
		GarreNiaSharedPreferences.setSharedPreferencesValueToString("loginPwd", "pa", app);
		GarreNiaSharedPreferences.setSharedPreferencesValueToInt("my_uid", me, app);
		GarreNiaSharedPreferences.setSharedPreferencesValueToString("my_key", "k" + me, app);
		GarreNiaSharedPreferences.setSharedPreferencesValueToString("my_name", "甲", app);
		MainActivity.mainActivity = null;
		peerLogin();
		peerSays(1, me, "晚上聚餐");

		String flag = "1,2,1765000000," + peer + "," + me + "," + me + ",乙";
		String custom = "{\"flag\":\"" + Base64.encodeToString(flag.getBytes(), Base64.NO_WRAP) + "\"}";
		assertEquals(1, XGPushManager.deliverTextMessage(app, "", "乙：晚上聚餐", custom));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent open = shadowOf(shadowOf(nm).getNotification(2).contentIntent).getSavedIntent();
		assertEquals(AppStartActivity.class.getName(), open.getComponent().getClassName());

		Robolectric.buildActivity(AppStartActivity.class, open).setup();
		assertTrue("signed in", HostLoop.until(app, 8000, () -> MainActivity.mainActivity != null));
		MainActivity main = MainActivity.mainActivity;
		assertTrue(HostLoop.until(app, 8000, () -> main.viewContactLog.adapter.getItemByUid(peer, 4) != null));
		ContactLogModel row = main.viewContactLog.adapter.getItemByUid(peer, 4);
		assertEquals("晚上聚餐", row.getContent());
		assertEquals("", GarreNiaSharedPreferences.getSharedPreferencesValueToString("chat_push_msg", app, "x"));
	}
}
