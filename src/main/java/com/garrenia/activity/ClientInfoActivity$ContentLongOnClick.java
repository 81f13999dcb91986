/*
 * Long-press handler that vibrates for 26 ms, then offers a single copy option for the given
 * content.
 */
package com.garrenia.activity;

import android.app.AlertDialog;
import android.view.View;

import com.garrenia.tool.ToolClass;

class ClientInfoActivity$ContentLongOnClick implements View.OnLongClickListener {
	final ClientInfoActivity activity;
	/** 内容 */
	String content = "";

	public ClientInfoActivity$ContentLongOnClick(ClientInfoActivity activity, String content) {
		this.activity = activity;
		this.content = content;
	}

	public boolean onLongClick(View v) {
		ToolClass.Vibrate(activity, 26L);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("操作选项");
		String[] choice = new String[] { "复制" };
		builder.setItems(choice, new ClientInfoActivity$CopyOnClick(activity, builder, content));
		builder.show();
		// Returning false leaves the long press unconsumed by this listener.
		return false;
	}
}
