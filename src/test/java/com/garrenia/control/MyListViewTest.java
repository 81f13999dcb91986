package com.garrenia.control;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Pulling the list down past its header and letting go calls the refresh listener once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyListViewTest {

	@Test
	public void pullDownAndReleaseRefreshesOnce() {
		MyListView list = new MyListView(RuntimeEnvironment.getApplication());
		list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
				android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
		final int[] refreshed = { 0 };
		list.setonRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshed[0]++;
			}
		}, 6);

		pull(list);
		assertEquals(1, refreshed[0]);

		// A second pull while refreshing does not start another refresh; after completion it does.
		pull(list);
		assertEquals(1, refreshed[0]);
		list.onRefreshComplete();
		pull(list);
		assertEquals(2, refreshed[0]);
	}

	private static void pull(MyListView list) {
		long now = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 300, 0));
		list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 900, 0));
		list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 900, 0));
	}
}
