package com.garrenia.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garrenia.User;
import com.garrenia.activity.PlanGroupEmailActivity;
import com.garrenia.activity.R;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostServer;
import com.garrenia.tool.TimeDateFunction;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import jakarta.mail.internet.MimeMessage;

/** "群发" on a group e-mail plan mails every recipient through the SMTP server named in the login reply. */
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
			PlanSession.get(host, "/api/crm/saveinfo", "uid", String.valueOf(uid), "key", PlanSession.key(host), "crmid", String.valueOf(a), "f_email", "zhou@example.test");
			PlanSession.get(host, "/api/crm/saveinfo", "uid", String.valueOf(uid), "key", PlanSession.key(host), "crmid", String.valueOf(b), "f_email", "wu@example.test");
			// the group e-mail plan on the server, with its subject
			PlanSession.get(host, "/api/plannew/addplan", "uid", String.valueOf(uid), "key", PlanSession.key(host), "f_plan_type", "1", "f_plan_title", "新品介绍",
					"f_plan_detail", "下周到店看新品", "f_plan_time", TimeDateFunction.toDateTime(System.currentTimeMillis()), "crmid", a + "," + b);
			// the main screen, after login, loads the clients the recipients belong to
			PlanSession.openMain(a, b);

			final PlanGroupEmailActivity screen = PlanSession.openPlan("新品介绍", PlanGroupEmailActivity.class);
			assertTrue(HostLoop.until(app, 10000, () -> screen.planList.size() == 2));
			User.tap(screen.findViewById(R.id.txtgroup_sms));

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
