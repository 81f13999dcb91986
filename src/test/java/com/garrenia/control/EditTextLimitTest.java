package com.garrenia.control;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Input beyond the limit is cut off and the counter shows "typed/limit". */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditTextLimitTest {

	@Test
	public void textLongerThanTheLimitIsCut() {
		EditText edit = new EditText(RuntimeEnvironment.getApplication());
		TextView count = new TextView(RuntimeEnvironment.getApplication());
		new EditTextLimit(count, edit, 5);
		assertEquals("0/5", count.getText().toString());

		edit.setText("abc");
		assertEquals("3/5", count.getText().toString());

		edit.setText("abcdefgh");
		assertEquals("abcde", edit.getText().toString());
		assertEquals("5/5", count.getText().toString());
	}
}
