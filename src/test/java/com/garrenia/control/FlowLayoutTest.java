package com.garrenia.control;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Tags that do not fit on the line wrap to the next one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlowLayoutTest {

	@Test
	public void thirdTagWrapsToTheSecondLine() {
		FlowLayout flow = new FlowLayout(RuntimeEnvironment.getApplication());
		for (int i = 0; i < 3; i++) {
			View tag = new View(RuntimeEnvironment.getApplication());
			flow.addView(tag, new ViewGroup.MarginLayoutParams(40, 20));
		}
		flow.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		flow.layout(0, 0, 100, flow.getMeasuredHeight());

		assertEquals(40, flow.getMeasuredHeight());
		assertEquals(40, flow.getChildAt(1).getLeft());
		assertEquals(0, flow.getChildAt(2).getLeft());
		assertEquals(20, flow.getChildAt(2).getTop());
	}
}
