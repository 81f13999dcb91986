package com.garrenia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.activity.SysMsgActivity;
import com.garrenia.host.HostLoop;
import com.garrenia.model.ContactLogModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/** The conversation list's 系统消息 row opens SysMsgActivity, which lists the system messages kept on the phone. */
@RunWith(RobolectricTestRunner.class)
public class SysMsgTest extends AccountTestBase {

	@Test
	public void systemMessagesRowListsThem() throws Exception {
		host.addAccount("13800000111", "secret1", "王十一");
		MainActivity main = logIn("13800000111", "secret1");
		settle();
		// as the app stores them: the message reminder (uid -999, flag 22, CommunicationService.addWeiXinMsgWarnToView)
		// and a company broadcast (uid -1, ConstID.ID_CONTROLLOG_BroatCatMsg)
		long now = System.currentTimeMillis();
		new ContactLogModel("李四 通过微信给您提交了资料", 1, 22, now, -999, "消息提醒", 1, 0, "", 0).insertOrUpdateChat(app, 22);
		new ContactLogModel("本周五下午开会", 1, 13, now - 1000, -1, "公司广播", 1, 0, "", 0).insertOrUpdateChat(app, 13);
		assertTrue(HostLoop.until(app, 5000, () -> ContactLogModel.getSysCount() == 2));
		// the conversation list's summary row of them (ContactLogModel.getSysLog), tapped
		main.viewContactLog.addAdapterItem(ContactLogModel.getSysLog(), false);
		ListView conversations = (ListView) main.viewContactLog.findViewById(R.id.lvContactLog);
		conversations.performItemClick(null, 0, 0);
		SysMsgActivity sys = await(SysMsgActivity.class, 2000);
		final ListView list = (ListView) sys.findViewById(R.id.listview);
		assertTrue(HostLoop.until(app, 5000, () -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() == 2));
		Set<String> shown = new HashSet<String>();
		ListAdapter rows = list.getAdapter();
		for (int i = list.getHeaderViewsCount(); i < rows.getCount(); i++) {
			shown.add(((TextView) rows.getView(i, null, new FrameLayout(sys)).findViewById(R.id.contact_log_item_content)).getText().toString());
		}
		assertEquals(2, shown.size());
		assertTrue(shown.contains("李四 通过微信给您提交了资料"));
		assertTrue(shown.contains("本周五下午开会"));
	}
}
