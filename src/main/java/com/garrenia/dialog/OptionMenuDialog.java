/*
 * A popup menu with a cancel button and an OK button, built on BaseDialogMenu and shown centered
 * over the parent view it is given. After the double-tap filter, each button only closes the menu,
 * so any reaction to OK has to come from code that watches for the dismissal.
 */
package com.garrenia.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import com.garrenia.activity.R;
import com.garrenia.tool.CommonUtils;

public class OptionMenuDialog extends BaseDialogMenu {
	Context context;
	private View custom_menu;
	Button btnCancel, btnOK;

	/**
	 * Leaves the menu without content, parent or buttons; only the (Context, View) constructor
	 * builds them.
	 */
	public OptionMenuDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OptionMenuDialog(Context context, View parent) {
		super(context);
		this.parent = parent;
		this.context = context;
		custom_menu = LayoutInflater.from(context).inflate(
				R.layout.dialog_option_menu, null);

		btnCancel = (Button) custom_menu.findViewById(R.id.btnCancel);
		btnOK = (Button) custom_menu.findViewById(R.id.btnOK);

		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick())
					dismiss();
			}
		});

		btnOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick()) 
					dismiss();
			}
		});

		setContentView(custom_menu);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);
		setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.transparent_background));
		setFocusable(true);
		setAnimationStyle(R.style.animation_alpha);
		update();
	}

	@Override
	public void show() {
		// Skipped while the menu is already showing, so repeated show() calls never stack a second
		// copy.
		if (this != null && !isShowing()) {
			showAtLocation(parent, Gravity.CENTER, 0, 0);
		}
	}

}
