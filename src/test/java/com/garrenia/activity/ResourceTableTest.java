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

/** The code names resources by the first commit's numeric values; the generated R must keep them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceTableTest {

	@Test
	public void recordedAndLiteralValuesArePinned() {
		assertEquals(0x7f010007, R.attr.swipeMode);
		assertEquals(7, R.styleable.SwipeListView_swipeMode);
		assertEquals(0x7f020137, R.drawable.gif_000); // ToolClass: emoticon N is 2130837815 + N
		assertEquals(0x7f03000b, R.layout.activity_chat);
		assertEquals(0x7f040012, R.anim.menu_in);
		assertEquals(0x7f050005, R.raw.msg_new);
		assertEquals(0x7f07005d, R.string.str_ok);
		assertEquals(0x7f080335, R.id.lay_face_img);
		assertEquals(0x7f090024, R.color.red);
		assertEquals(0x7f0a0022, R.style.dialogWindowAnim);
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
