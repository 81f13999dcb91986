package com.garrenia.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.EcContactActivity;
import com.garrenia.activity.EnterpriseDetailActivityNew;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.model.ContactInfo;
import com.garrenia.model.EcUserLiteNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J1: a colleague picked in the company directory shows his details, and the message button there opens the chat with him. */
@RunWith(RobolectricTestRunner.class)
public class ColleagueDetailTest {

	@Test
	public void colleagueDetailOpensChat() throws Exception {
		CrmSession s = new CrmSession();
		int colleague = s.host.addAccount("13800000002", "pw123456", "李同事");
		s.logIn();// the contacts tab the directory is opened from
		EcContactActivity directory = Robolectric.buildActivity(EcContactActivity.class).setup().get();
		ListView list = (ListView) directory.findViewById(R.id.ec_contants_list);
		final int[] at = {-1};
		assertTrue(s.until(() -> {
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				Object row = list.getItemAtPosition(i);
				if (row instanceof EcUserLiteNode && ((EcUserLiteNode) row).getUid() == colleague) at[0] = i;
			}
			return at[0] >= 0;
		}));
		Thread.sleep(600);// CommonUtils.isFastDoubleClick
		list.performItemClick(null, at[0], 0);
		Intent next = shadowOf(directory).getNextStartedActivity();
		assertEquals(EnterpriseDetailActivityNew.class.getName(), next.getComponent().getClassName());

		EnterpriseDetailActivityNew detail = Robolectric.buildActivity(EnterpriseDetailActivityNew.class, next).setup().get();
		assertTrue(s.until(() -> "李同事".equals(((TextView) detail.findViewById(R.id.colleague_name)).getText().toString())
				&& CrmSession.texts(detail.getWindow().getDecorView()).contains("13800000002")));
		Thread.sleep(600);
		detail.findViewById(R.id.send_msg).performClick();
		Intent chat = shadowOf(detail).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(colleague, ((ContactInfo) chat.getSerializableExtra("uInfo")).getUid());
	}
}
