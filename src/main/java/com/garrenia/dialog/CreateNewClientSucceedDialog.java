/*
 * Shows a fixed success message with an OK icon in a custom-themed dialog. The dialog stays open
 * when the user touches outside it.
 */
package com.garrenia.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrenia.R;

public class CreateNewClientSucceedDialog extends Dialog {

	Context context;
	ImageView img;
	View view;
	public TextView text;

	public CreateNewClientSucceedDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;

		// The cast means context must be an Activity; any other Context fails here with a
		// ClassCastException.
		view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.layout_custom_alertdialog, null);

		img = (ImageView) view.findViewById(R.id.custom_alertdialog_img);
		img.setImageResource(R.drawable.icon_dialog_ok);

		text = (TextView) view.findViewById(R.id.custom_alertdialog_message);
		text.setText("添加成功");
		text.setGravity(Gravity.CENTER_HORIZONTAL);

		this.setContentView(view);
		this.setCanceledOnTouchOutside(false);
		this.getWindow().setWindowAnimations(R.style.animDialog);

	}

	/**
	 * Both overrides only delegate, so dismiss and show behave exactly as in Dialog.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void show() {
		super.show();
	}
}
