package com.garrenia.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrenia.activity.BroadcastMessageActivity;
import com.garrenia.activity.BroadcastMessageDetailActivity;
import com.garrenia.activity.R;
import com.garrenia.host.HostLoop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J18: a company broadcast is listed and a tap opens its page. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastPageTest extends PushBase {

	@Test
	public void broadcastIsListedAndOpensItsPage() throws Exception {
		host.addBroadcast("年终总结大会", "王经理", "<p>周五下午三点</p>");
		BroadcastMessageActivity a = Robolectric.buildActivity(BroadcastMessageActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.broadcastListView);
		assertTrue(until(5000, () -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()));
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("年终总结大会", ((TextView) row.findViewById(R.id.broadcast_item_title)).getText().toString());

		list.performItemClick(row, 1, 1);
		assertTrue(until(5000, () -> HostLoop.top() instanceof BroadcastMessageDetailActivity));
		final WebView web = (WebView) HostLoop.top().findViewById(R.id.detail);
		assertTrue(until(5000, () -> shadowOf(web).getLastLoadedUrl() != null));
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("/broadcast?"));
	}
}
