/*
 * Dialog item listener that copies the stored text when the only option, index 0, is chosen.
 */
package com.garrenia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.garrenia.tool.ToolClass;

class ClientInfoActivity$CopyOnClick implements DialogInterface.OnClickListener {

	final ClientInfoActivity activity;
	/** 要复制的内容 */
	String value = "";

	AlertDialog.Builder builder;

	public ClientInfoActivity$CopyOnClick(ClientInfoActivity activity, AlertDialog.Builder builder, String value) {
		this.activity = activity;
		this.builder = builder;
		this.value = value;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Index 0 is the single "复制" entry built by the long-press handler.
		if (which == 0) {
			dialog.dismiss();
			ToolClass.copyText(activity, value);
		}
	}
}
