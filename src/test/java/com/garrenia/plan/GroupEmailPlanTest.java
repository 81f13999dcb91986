package com.garrenia.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.garrenia.activity.MainActivity;
import com.garrenia.activity.PlanGroupEmailActivity;
import com.garrenia.activity.R;
import com.garrenia.control.ViewContactData;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostServer;
import com.garrenia.model.PlanDetail;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import jakarta.mail.internet.MimeMessage;

/** J8: "群发" on a group e-mail plan mails every recipient through the SMTP server named in the login reply. */
@RunWith(RobolectricTestRunner.class)
public class GroupEmailPlanTest {

	@Test
	public void groupSendMailsEveryRecipientThroughTheLoginSmtp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		HostServer host = HostServer.shared();
		host.pointApp(app);
		GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		smtp.setUser("sales@example.test", "sales@example.test", "mailpw");
		smtp.start();
		try {
			int uid = host.addAccount("13700000301", "pw301", "孙七");
			host.setMail(uid, "sales@example.test", "mailpw", "127.0.0.1", smtp.getSmtp().getPort());
			final int a = host.addClient(uid, "周八", "13900000302", "甲公司");
			final int b = host.addClient(uid, "吴九", "13900000303", "乙公司");
			PlanSession.account(host, "13700000301", "pw301");
			// the main screen, after login, loads the clients the recipients belong to
			PlanSession.openMain(a, b);

			PlanDetail plan = new PlanDetail();
			plan.setF_plan_id(77);
			plan.setF_plan_type(1);
			plan.setF_group(1);
			plan.setF_plan_title("新品介绍");
			plan.setF_plan_detail("下周到店看新品");
			plan.setF_account("sales@example.test");
			// as the plan list stores it: no paper, no attachments
			plan.setF_email_bg("0");
			plan.setF_attach_list("[]");
			plan.setF_crmid_planid(a + "|11|zhou@example.test#0," + b + "|12|wu@example.test#0");
			Intent intent = new Intent(app, PlanGroupEmailActivity.class).putExtra("model", plan).putExtra("execSucced", false);
			final PlanGroupEmailActivity screen = Robolectric.buildActivity(PlanGroupEmailActivity.class, intent).setup().get();
			assertTrue(HostLoop.until(app, 10000, () -> screen.planList.size() == 2));
			screen.findViewById(R.id.txtgroup_sms).performClick();

			assertTrue(smtp.waitForIncomingEmail(15000, 2));
			Set<String> to = new HashSet<String>();
			for (MimeMessage m : smtp.getReceivedMessages()) {
				assertEquals("新品介绍", m.getSubject());
				to.add(m.getAllRecipients()[0].toString());
			}
			assertEquals(new HashSet<String>(Arrays.asList("zhou@example.test", "wu@example.test")), to);
			assertTrue(HostLoop.until(app, 10000, () -> screen.isFinishing()));
		} finally {
			smtp.stop();
		}
	}
}
