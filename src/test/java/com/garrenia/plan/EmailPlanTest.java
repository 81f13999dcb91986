package com.garrenia.plan;

import com.garrenia.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.garrenia.activity.PlanInfoActivity;
import com.garrenia.activity.R;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostServer;
import com.garrenia.model.PlanDetail;
import com.garrenia.tool.TimeDateFunction;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jakarta.mail.Multipart;
import jakarta.mail.internet.MimeMessage;

/** "立即发送" on an e-mail plan's detail screen mails the client through the login's SMTP server and marks the plan done on the server. */
@RunWith(RobolectricTestRunner.class)
public class EmailPlanTest {

	@Test
	public void sendMailsTheClientAndMarksThePlanDone() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		final HostServer host = HostServer.shared();
		host.pointApp(app);
		GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		smtp.setUser("sales@example.test", "sales@example.test", "mailpw");
		smtp.start();
		try {
			int uid = host.addAccount("13700001401", "pw1401", "邹一");
			host.setMail(uid, "sales@example.test", "mailpw", "127.0.0.1", smtp.getSmtp().getPort());
			int crmid = host.addClient(uid, "喻二", "13900001402", "巳公司");
			PlanSession.account(host, "13700001401", "pw1401");
			PlanSession.get(host, "/api/crm/saveinfo", "uid", String.valueOf(uid), "key", PlanSession.key(host), "crmid", String.valueOf(crmid), "f_email", "yu@example.test");
			// an e-mail plan carries a subject
			PlanSession.get(host, "/api/plannew/addplan", "uid", String.valueOf(uid), "key", PlanSession.key(host), "f_plan_type", "1", "f_plan_title", "新报价",
					"f_plan_detail", "报价单已更新，请查收", "f_plan_time", TimeDateFunction.toDateTime(System.currentTimeMillis()), "crmid", String.valueOf(crmid));
			PlanDetail plan = PlanDetail.JSONToConcilMember(PlanSession.plans(host).getJSONObject(0));
			PlanSession.openMain(crmid);

			PlanInfoActivity screen = PlanSession.openPlan("新报价", PlanInfoActivity.class);// an e-mail plan's row shows its subject
			final TextView state = (TextView) screen.findViewById(R.id.textView11);
			assertEquals("立即发送", ((TextView) screen.findViewById(R.id.textView13)).getText().toString());
			User.tap(screen.findViewById(R.id.rl_exePlan));

			assertTrue(smtp.waitForIncomingEmail(15000, 1));
			MimeMessage m = smtp.getReceivedMessages()[0];
			assertEquals("新报价", m.getSubject());
			assertEquals("yu@example.test", m.getAllRecipients()[0].toString());
			assertTrue(text(m.getContent()).contains("报价单已更新，请查收"));
			assertTrue(HostLoop.until(app, 10000, () -> PlanSession.plans(host).getJSONObject(0).getInt("f_isexe") == 1));
			assertEquals("执行成功", state.getText().toString());
		} finally {
			smtp.stop();
		}
	}

	/** the mail's first text, through its nested parts */
	static String text(Object content) throws Exception {
		return content instanceof Multipart ? text(((Multipart) content).getBodyPart(0).getContent()) : String.valueOf(content);
	}
}
