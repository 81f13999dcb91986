package com.garrenia.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.CreateNewClientActivity;
import com.garrenia.activity.R;
import com.garrenia.activity.VisiteInfoActivity;
import com.garrenia.host.HostLoop;
import com.garrenia.model.ContactInfo;
import com.garrenia.model.VisitorMode;

import org.json.JSONObject;
import org.junit.Test;

/** The visitor info screen, opened from a web visitor's chat, shows the visitor; the visitor added there as a client is linked to the new client in the chat. */
public class VisitorInfoTest extends ImBase {

	@Test
	public void visitorShownAndAddedAsClientIsLinkedInTheChat() throws Exception {
		login();
		VisitorMode v = new VisitorMode();
		v.setVid(90001);
		v.setGuid("g-90001");
		v.setVname("深圳访客");
		v.setAddress("广东深圳");
		v.setVfrom("百度");
		v.setKeyword("CRM软件");
		ChatActivity chat = openChat(new Intent().putExtra("uInfo", new ContactInfo(90001, 3, "深圳访客")).putExtra("guid", "g-90001")
				.putExtra("flag", 7).putExtra("VisitorMode", v));
		chat.findViewById(R.id.txtInfo).performClick();
		assertTrue(HostLoop.until(app, 3000, () -> HostLoop.top() instanceof VisiteInfoActivity));
		VisiteInfoActivity info = (VisiteInfoActivity) HostLoop.top();
		assertEquals("深圳访客", ((TextView) info.findViewById(R.id.visite_info_name)).getText().toString());
		assertEquals("广东深圳", ((TextView) info.findViewById(R.id.visite_info_address)).getText().toString());

		Thread.sleep(600); // CommonUtils.isFastDoubleClick drops a tap within 0.5 s of the last one
		info.findViewById(R.id.visite_info_add_client).performClick();
		assertTrue(HostLoop.until(app, 3000, () -> HostLoop.top() instanceof CreateNewClientActivity));
		CreateNewClientActivity form = (CreateNewClientActivity) HostLoop.top();
		((EditText) form.findViewById(R.id.etName)).setText("张先生");
		((EditText) form.findViewById(R.id.etPhone)).setText("13912345678");
		Thread.sleep(600);
		form.findViewById(R.id.txtSuccess).performClick();
		assertTrue(HostLoop.until(app, 8000, () -> shadowOf(form).getResultCode() == Activity.RESULT_OK));
		JSONObject client = host.db.clients.values().iterator().next();
		assertEquals("g-90001", client.getString("f_cs_guid"));

		// the results go back as the system hands them: the form's to the visitor screen, the visitor screen's to the chat
		shadowOf(info).receiveResult(form.getIntent(), Activity.RESULT_OK, shadowOf(form).getResultIntent());
		assertTrue(info.isFinishing());
		shadowOf(chat).receiveResult(info.getIntent(), shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
		assertEquals(client.getInt("f_crm_id"), chat.visitorInfo.getClientId());
		assertEquals(client.getInt("f_crm_id"), VisitorMode.getVisitorByUid(app, 90001).getClientId()); // kept on the device
	}
}
