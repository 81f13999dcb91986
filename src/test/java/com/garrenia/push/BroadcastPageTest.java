package com.garrenia.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garrenia.activity.BroadcastMessageActivity;
import com.garrenia.activity.BroadcastMessageDetailActivity;
import com.garrenia.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J18: company broadcasts, list and detail page. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastPageTest extends PushBase {

	ListView list;

	BroadcastMessageActivity openList() throws Exception {
		BroadcastMessageActivity a = Robolectric.buildActivity(BroadcastMessageActivity.class).setup().get();
		list = (ListView) a.findViewById(R.id.broadcastListView);
		assertTrue(until(5000, () -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()));
		return a;
	}

	View row(int position) {
		ListAdapter ad = list.getAdapter();
		return ad.getView(position, null, list);
	}

	@Test
	public void broadcastIsListedAndOpensItsPage() throws Exception {
		host.addBroadcast("年终总结大会", "王经理", "<p>周五下午三点</p>");
		BroadcastMessageActivity a = openList();
		View row = row(1);
		assertEquals("年终总结大会", ((TextView) row.findViewById(R.id.broadcast_item_title)).getText().toString());
		list.performItemClick(row, 1, 1);
		until(5000, () -> shadowOf(a).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertTrue("toast: " + ShadowToast.getTextOfLatestToast(), open != null);
		assertEquals(BroadcastMessageDetailActivity.class.getName(), open.getComponent().getClassName());

		BroadcastMessageDetailActivity d = Robolectric.buildActivity(BroadcastMessageDetailActivity.class, open).setup().get();
		WebView web = findWeb(d.getWindow().getDecorView());
		assertTrue(until(5000, () -> shadowOf(web).getLastLoadedUrl() != null));
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("/broadcast?"));
	}

	static WebView findWeb(View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				WebView w = findWeb(((android.view.ViewGroup) v).getChildAt(i));
				if (w != null) {
					return w;
				}
			}
		}
		return null;
	}
}
