/*
 * Shows a themed dialog whose single text line names, from the uname argument, the user this
 * visitor belongs to. The constructor casts the context to Activity to get its inflater, so it
 * must be given an Activity. The dismiss and show overrides only call the Dialog versions.
 */
package com.garrenia.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garrenia.R;

public class BackLogDialog extends Dialog {
	Context context;
	View view;
	TextView tvMsg;

	public BackLogDialog(Context context, String uname) {
		super(context, R.style.ec_communicate_dialog);
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		view = inflater.inflate(R.layout.dialog_backlog, null);
		tvMsg = (TextView) view.findViewById(R.id.tv_msg);
		// Plain string concatenation, so a null uname appears as the text "null".
		String msg = "该访客是" + uname + "的客户";
		tvMsg.setText(msg);
		setContentView(view);
		getWindow().setWindowAnimations(R.style.dialogWindowAnim);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void show() {
		super.show();
	}
}
