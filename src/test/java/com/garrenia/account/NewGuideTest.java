package com.garrenia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.garrenia.User;
import com.garrenia.activity.GarreNiaAboutActivity;
import com.garrenia.activity.GuideAddClient;
import com.garrenia.activity.NewGuideActivity;
import com.garrenia.activity.R;
import com.garrenia.host.HostLoop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 关于 → 功能介绍: the first row of the guide list opens its own guide. */
@RunWith(RobolectricTestRunner.class)
public class NewGuideTest extends AccountTestBase {

	@Test
	public void firstRowOpensItsGuide() throws Exception {
		host.addAccount("13800000121", "secret1", "赵十二");
		tapSetRow(logIn("13800000121", "secret1"), R.id.layAbout);
		User.tap(await(GarreNiaAboutActivity.class, 1000).findViewById(R.id.layFI));
		final ListView list = (ListView) await(NewGuideActivity.class, 1000).findViewById(R.id.listView);
		assertTrue(HostLoop.until(app, 5000, () -> list.getChildCount() == 3));
		User.tapRow(list, "如何添加客户");
		GuideAddClient guide = await(GuideAddClient.class, 2000);
		assertEquals("如何添加客户", ((TextView) guide.findViewById(R.id.head_title)).getText().toString());
	}
}
