package com.garrenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The code names resources by the first commit's numeric values (R record and literals such as
 * setText(2131165570)); the resource table the app runs with must keep them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceTableTest {

	@Test
	public void recordedAndLiteralValuesArePinned() {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		String[][] pins = {
				{ "attr", "swipeMode", "7f010007" },
				{ "drawable", "gif_000", "7f020137" }, // ToolClass: emoticon N is 2130837815 + N
				{ "layout", "activity_chat", "7f03000b" },
				{ "anim", "menu_in", "7f040012" },
				{ "raw", "msg_new", "7f050005" },
				{ "string", "str_ok", "7f07005d" },
				{ "id", "lay_face_img", "7f080335" },
				{ "color", "red", "7f090024" },
				{ "style", "dialogWindowAnim", "7f0a0022" } };
		for (String[] pin : pins) {
			assertEquals(pin[0] + "/" + pin[1], Integer.parseInt(pin[2], 16),
					res.getIdentifier(pin[1], pin[0], "com.garrenia.activity"));
		}
	}

	@Test
	public void literalIdsResolveThroughTheAppResources() {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		// ChatActivity: txtPcOnlinePrompt.setText(2131165570) for a visitor gone offline
		assertEquals("访客已离线，无法发送消息", res.getString(2131165570));
		// ChatActivity casts this one to BitmapDrawable
		assertTrue(res.getDrawable(2130838068) instanceof BitmapDrawable);
	}
}
