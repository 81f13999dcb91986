package com.garrenia.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garrenia.activity.BroadcastMessageActivity;
import com.garrenia.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J18: company broadcasts, list and detail page. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastTest extends PushBase {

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
	public void broadcastDeletedOnTheServerIsDroppedFromTheList() throws Exception {
		int id = host.addBroadcast("旧通知", "王经理", "<p>x</p>");
		openList();
		synchronized (host.db) {
			host.db.broadcasts.remove(id);
		}
		list.performItemClick(row(1), 1, 1);
		assertTrue(until(5000, () -> "该广播已被删除".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(until(2000, () -> list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount()));
	}
}
