/*
 * Shows a bottom popup menu of three plan choices plus cancel. Each choice opens
 * CreatePlanActivity with its own type code and the scheduled time held in scheTime. The caller
 * sets the time through setScheTime before the user taps. The click handlers read the field only
 * when they run, so a time set after construction is still sent. Fast repeated taps, as judged by
 * CommonUtils.isFastDoubleClick, are ignored.
 */
package com.garrenia.dialog;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.activity.BaseActivity;
import com.garrenia.activity.CreatePlanActivity;
import com.garrenia.tool.CommonUtils;

public class AddPlanDetailDialog extends BaseDialogMenu {
	
	Context context;
	private View custom_menu;
	RelativeLayout addPlanSms;
	RelativeLayout addPlanPhone;
	RelativeLayout addPlanMessage;
	TextView btnCancel;
	
	/**
	 * Stays 0 unless setScheTime is called. The listeners read it at click time, not at
	 * construction.
	 */
	long scheTime;
	
	public AddPlanDetailDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * img becomes the popup's parent for placement. anchor is passed to init as the fading
	 * background view.
	 */
	public AddPlanDetailDialog(Context context,
			View img, View anchor) {
		super(context);

		this.parent = img;
		this.context = context;
		custom_menu = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.add_plan_menu_detail, null);
		btnCancel = (TextView) custom_menu.findViewById(R.id.tv_cancel);
		addPlanSms = (RelativeLayout) custom_menu.findViewById(R.id.rl_addPlanSms);
		addPlanPhone = (RelativeLayout) custom_menu.findViewById(R.id.rl_addPlanPhone);
		addPlanMessage = (RelativeLayout) custom_menu.findViewById(R.id.rl_addPlanMessage);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonUtils.isFastDoubleClick()) {

				} else {
					dismiss();
				}
			}
		});
		addPlanSms.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A fast repeat is ignored. Otherwise the popup closes before the plan screen
				// starts.
				if (CommonUtils.isFastDoubleClick()) {

				} else {
					dismiss();
					Intent intent = new Intent();
					intent.setClass(context, CreatePlanActivity.class);
					// For example, after setScheTime(1000L), this row sends scheTime = 1000 with
					// type = 3.
					intent.putExtra("scheTime", scheTime);
					intent.putExtra("type", 3);
					context.startActivity(intent);
					BaseActivity.enterAnim(context);
				}

			}
		});
		
		addPlanPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonUtils.isFastDoubleClick()) {

				} else {
					dismiss();
					Intent intent = new Intent();
					intent.setClass(context, CreatePlanActivity.class);
					intent.putExtra("scheTime", scheTime);
					// Same flow as the row above, but with type code 5.
					intent.putExtra("type", 5);
					context.startActivity(intent);
					BaseActivity.enterAnim(context);
				}

			}
		});
		
		addPlanMessage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonUtils.isFastDoubleClick()) {

				} else {
					dismiss();
					Intent intent = new Intent();
					intent.setClass(context, CreatePlanActivity.class);
					intent.putExtra("scheTime", scheTime);
					// Same flow again with type code 7. The three rows differ only in this value.
					intent.putExtra("type", 7);
					context.startActivity(intent);
					BaseActivity.enterAnim(context);
				}

			}
		});

		setContentView(custom_menu);
		// init applies size, focus, animation, background and touch-to-dismiss, and records anchor
		// as the background to fade.
		init(custom_menu, anchor, img);
	}

	public long getScheTime() {
		return scheTime;
	}

	public void setScheTime(long scheTime) {
		this.scheTime = scheTime;
	}
	
}
