package com.garrenia.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.garrenia.User;
import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.PcExitActivity;
import com.garrenia.activity.R;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostStore;
import com.garrenia.host.ImLink;
import com.garrenia.host.ImRelay;

import org.json.JSONObject;
import org.junit.Test;

import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** With the user's PC client online the chat shows the PC prompt; the tap opens PcExitActivity, whose exit button logs the PC client out, and the prompt hides; the 消息 tab's bar shows again when the PC client logs in again. */
public class PcExitTest extends ImBase {

	@Test
	public void pcPromptOpensPcExitAndTheExitLogsThePcOut() throws Exception {
		final LinkedBlockingQueue<JSONObject> toPc = new LinkedBlockingQueue<JSONObject>();
		ImLink pc = device(host, me, ImRelay.PC, toPc);// the user's PC client
		MainActivity main = login();
		peerLogin();
		ChatActivity chat = chatWithPeer(main, "在吗");
		toPc.clear(); // 乙's text reached the PC client too
		View prompt = chat.findViewById(R.id.layPCOnlinePrompt);
		assertTrue(HostLoop.until(app, 5000, () -> chat.isPcOnline && prompt.getVisibility() == View.VISIBLE));

		User.tap(prompt);
		User.tap(User.await(PcExitActivity.class, 3000).findViewById(R.id.btn_exit));
		assertTrue(HostLoop.until(app, 5000, () -> prompt.getVisibility() == View.GONE));
		assertEquals("kick", toPc.poll(5, TimeUnit.SECONDS).getString("ev"));
		assertTrue(HostLoop.until(app, 3000, () -> !pc.isOpen()));
		pc.close();
	}

	@Test
	public void exitFromTheMessagesTabBarHidesTheBar() throws Exception {
		ImLink pc = device(host, me, ImRelay.PC, new LinkedBlockingQueue<JSONObject>());
		MainActivity main = login();
		View bar = main.findViewById(R.id.layPcOnline);
		assertTrue(HostLoop.until(app, 5000, () -> bar.isShown()));
		User.tap(bar);
		User.tap(User.await(PcExitActivity.class, 3000).findViewById(R.id.btn_exit));
		assertTrue(HostLoop.until(app, 5000, () -> bar.getVisibility() == View.GONE && !GarreNiaApp.isPcOnLine));
		pc.close();
		ImLink again = device(host, me, ImRelay.PC, null); // the PC client logs in again
		assertTrue(HostLoop.until(app, 5000, () -> bar.isShown() && GarreNiaApp.isPcOnLine));
		again.close();
	}

}
