/*
 * Builds a bottom popup menu with two actions and a cancel button from one inflated layout, then
 * hands it to the base menu's init for sizing and display. Each action first dismisses the menu,
 * then starts an activity and plays the shared enter animation. Cancel only dismisses. All three
 * handlers ignore a tap that CommonUtils.isFastDoubleClick flags as a fast repeat.
 */
package com.garrenia.dialog;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.activity.AddClientActivity;
import com.garrenia.activity.BaseActivity;
import com.garrenia.activity.ChoiceContactActivity;
import com.garrenia.tool.CommonUtils;

public class AddMenuDialog extends BaseDialogMenu {

	Context context;
	private View custom_menu;
	TextView addDiscussGroup;
	TextView addClient;
	TextView btnCancel;

	public AddMenuDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * img becomes the popup's parent, which show() uses to place the window. anchor is passed to
	 * init as the background view that fades in and out with the menu.
	 */
	public AddMenuDialog(Context context, View img, View anchor) {
		super(context);

		this.parent = img;
		this.context = context;
		custom_menu = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.add_menu, null);
		btnCancel = (TextView) custom_menu.findViewById(R.id.tv_cancel);
		addDiscussGroup = (TextView) custom_menu
				.findViewById(R.id.tv_addDiscussGroup);

		// The labels are set in code, so they replace whatever text the layout gives these two
		// views.
		addDiscussGroup.setText("添加讨论组");

		addClient = (TextView) custom_menu.findViewById(R.id.tv_addClient);
		addClient.setText("添加客户");
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The empty branch means a click flagged as a fast repeat does nothing; any other
				// click closes the menu.
				if (CommonUtils.isFastDoubleClick()) {

				} else {
					dismiss();
				}
			}
		});
		addDiscussGroup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonUtils.isFastDoubleClick()) {

				} else {
					// The menu is dismissed before the contact chooser starts, and the chooser
					// receives the extra type = 4.
					dismiss();
					Intent intent = new Intent();
					intent.setClass(context, ChoiceContactActivity.class);
					intent.putExtra("type", 4);
					context.startActivity(intent);
					BaseActivity.enterAnim(context);
				}
			}
		});
		addClient.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonUtils.isFastDoubleClick()) {

				} else {
					dismiss();
					Intent intent = new Intent();
					intent.setClass(context, AddClientActivity.class);
					context.startActivity(intent);
					BaseActivity.enterAnim(context);
				}

			}
		});

		// init also sets the content view, then applies the size, focus, animation, transparent
		// background and the touch listener that closes the menu when a touch ends.
		this.setContentView(custom_menu);
		init(custom_menu, anchor, img);
	}
}
