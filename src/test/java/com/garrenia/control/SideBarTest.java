package com.garrenia.control;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/** Touching the letter index shows the touched letter and asks the list for that letter's first row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SideBarTest {

	static class LetterAdapter extends ArrayAdapter<String> implements SectionIndexer {
		int askedSection = -1;

		LetterAdapter(Context context) {
			super(context, android.R.layout.simple_list_item_1, Arrays.asList("Anna", "Bo", "Chen", "Chu"));
		}

		@Override
		public int getPositionForSection(int section) {
			askedSection = section;
			return section == 'C' ? 2 : -1;
		}

		@Override
		public int getSectionForPosition(int position) {
			return 0;
		}

		@Override
		public Object[] getSections() {
			return null;
		}
	}

	@Test
	public void touchOnTheThirdLetterReportsC() {
		Context context = RuntimeEnvironment.getApplication();
		SideBar bar = new SideBar(context);
		ListView list = new ListView(context);
		LetterAdapter adapter = new LetterAdapter(context);
		list.setAdapter(adapter);
		TextView dialog = new TextView(context);
		bar.setListView(list);
		bar.setTextView(dialog);
		bar.init(context, new ArrayList<Character>(Arrays.asList('A', 'B', 'C')));
		bar.layout(0, 0, 30, 300);

		long now = SystemClock.uptimeMillis();
		bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 15, 250, 0));
		assertEquals("C", dialog.getText().toString());
		assertEquals(View.VISIBLE, dialog.getVisibility());
		assertEquals('C', adapter.askedSection);

		bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 15, 250, 0));
		assertEquals(View.INVISIBLE, dialog.getVisibility());
	}
}
