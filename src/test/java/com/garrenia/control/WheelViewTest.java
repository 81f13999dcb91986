package com.garrenia.control;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.garrenia.adapter.ArrayWheelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Dragging the wheel up by whole rows selects the values below, and the date picker hears each change. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelViewTest {

	@Test
	public void dragUpTwoRowsSelectsTheThirdValue() {
		WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
		wheel.setAdapter(new ArrayWheelAdapter(new String[] { "1990", "1991", "1992", "1993" }));
		final int[] last = { -1, -1 };
		wheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView w, int oldValue, int newValue) {
				last[0] = oldValue;
				last[1] = newValue;
			}
		});
		int row = wheel.TEXT_SIZE + 15;
		touch(wheel, MotionEvent.ACTION_DOWN, 300);
		touch(wheel, MotionEvent.ACTION_MOVE, 300 - row);
		touch(wheel, MotionEvent.ACTION_MOVE, 300 - 2 * row - row / 4);
		touch(wheel, MotionEvent.ACTION_UP, 300 - 2 * row - row / 4);

		assertEquals(2, wheel.getCurrentItem());
		assertEquals("1992", wheel.getAdapter().getItem(wheel.getCurrentItem()));
		assertEquals(1, last[0]);
		assertEquals(2, last[1]);
	}

	private static void touch(WheelView wheel, int action, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, 10, y, 0);
		wheel.onTouchEvent(e);
		e.recycle();
	}
}
