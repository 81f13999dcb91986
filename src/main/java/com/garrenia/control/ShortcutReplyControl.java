package com.garrenia.control;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 聊天面板中的快捷回复: 显示常用语, 点击后填入聊天输入框(见 LayoutChatShotrcut)
 */
public class ShortcutReplyControl extends LayoutChatShotrcut {

	public ShortcutReplyControl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
