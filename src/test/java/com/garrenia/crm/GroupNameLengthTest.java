package com.garrenia.crm;

import static org.junit.Assert.assertEquals;

import com.garrenia.activity.GroupManagementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A client group name longer than eight characters is refused with a message and never reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class GroupNameLengthTest {

	@Test
	public void groupNameLongerThanEightIsRefused() throws Exception {
		CrmSession s = new CrmSession();
		GroupManagementActivity screen = GroupManagementTest.openGroups(s);
		GroupManagementTest.type(s, screen, "一二三四五六七八九");
		s.settle();
		assertEquals("请输入长度为1-8位的分组名称", ShadowToast.getTextOfLatestToast());
		assertEquals(0, s.host.db.groups.size());
	}
}
