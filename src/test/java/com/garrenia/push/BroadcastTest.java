package com.garrenia.push;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;

import com.garrenia.User;
import com.garrenia.activity.BroadcastMessageActivity;
import com.garrenia.activity.BroadcastMessageDetailActivity;
import com.garrenia.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;

/** Company broadcasts, list and detail page (设置 tab → 公司广播). */
@RunWith(RobolectricTestRunner.class)
public class BroadcastTest extends PushBase {

	ListView list;

	/** The settings tab's broadcast row; the list it opens, once it shows the server's broadcasts. */
	void openList() throws Exception {
		User.tap(main.findViewById(R.id.radSet));
		User.tap(main.viewSet.findViewById(R.id.broadcast_message));
		list = (ListView) User.await(BroadcastMessageActivity.class, 5000).findViewById(R.id.broadcastListView);
		assertTrue(until(5000, () -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()
				&& list.getChildCount() > list.getHeaderViewsCount()));
	}

	@Test
	public void broadcastIsListedAndOpensItsPage() throws Exception {
		int id = host.addBroadcast("年终总结大会", "王经理", "<p>周五下午三点</p>");
		openList();
		User.tapRow(list, "年终总结大会");
		final WebView web = (WebView) User.await(BroadcastMessageDetailActivity.class, 5000).findViewById(R.id.detail);
		assertTrue(until(5000, () -> shadowOf(web).getLastLoadedUrl() != null));
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.contains("bid=" + id));
		// the page the web view shows
		String page = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
		assertTrue(page, page.contains("年终总结大会") && page.contains("周五下午三点"));
	}

	@Test
	public void broadcastDeletedOnTheServerIsDroppedFromTheList() throws Exception {
		int id = host.addBroadcast("旧通知", "王经理", "<p>x</p>");
		openList();
		synchronized (host.db) {
			host.db.broadcasts.remove(id);
		}
		User.tapRow(list, "旧通知");
		assertTrue(until(5000, () -> "该广播已被删除".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(until(2000, () -> list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount()));
	}
}
