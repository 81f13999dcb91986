/*
 * Shows a themed success dialog with an icon and a centred text line. The constructor casts the
 * context to Activity for its inflater, so it needs an Activity. Touches outside the dialog do not
 * cancel it. The dismiss and show overrides only call the Dialog versions.
 */
package com.garrenia.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrenia.R;

public class ChoiceGroupSuccessDialog extends Dialog{
	
	/**
	 * Public, so callers can replace the default text and icon after construction.
	 */
	public TextView text;
	public ImageView img;
	
	Context context;
	View view;

	public ChoiceGroupSuccessDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		view = inflater.inflate(R.layout.ec_choice_success_alert, null);
		img = (ImageView) view.findViewById(R.id.imageview);
		img.setImageResource(R.drawable.ico_succeed);
		text = (TextView) view.findViewById(R.id.text);
		text.setText("设置成功");
		text.setGravity(Gravity.CENTER_HORIZONTAL);
		
		setContentView(view);
		// Touching outside does not close the dialog, so it closes only through dismiss or cancel.
		setCanceledOnTouchOutside(false);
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
