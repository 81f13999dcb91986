/*
 * Shows a bottom popup of four sales actions plus cancel. Three rows open CreatePlanActivity with
 * type codes 3, 5 and 7, and the fourth opens EcSellTempletActivity with type 0. Every action
 * sends the uid of the static ClientInfoActivityNew.instance as crmid and sets tag_forceupdate to
 * true. That instance is read when a row is tapped, so it must be non-null then. renewPhoneNum
 * shows or hides the two rows that depend on a phone number and can be called at any time after
 * construction.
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
import com.garrenia.activity.ClientInfoActivityNew;
import com.garrenia.activity.CreatePlanActivity;
import com.garrenia.activity.EcSellTempletActivity;
import com.garrenia.tool.CommonUtils;

/**
 * @ClassName: AddSellPlanDialog
 * @Description: 自定义销售工具选择对话框
 */
public class AddSellPlanDialog extends BaseDialogMenu {
	Context context;
	private View custom_menu;
	RelativeLayout addPlanSms;
	RelativeLayout addPlanPhone;
	RelativeLayout addPlanMessage;
	RelativeLayout addPlanSellTemlate;
	TextView btnCancel;

	public AddSellPlanDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * img becomes the popup's parent for placement. anchor becomes the background that fades with
	 * the menu.
	 */
	public AddSellPlanDialog(Context context, View img, View anchor) {
		super(context);

		this.parent = img;
		this.context = context;
		custom_menu = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.addsellplan_menu, null);
		btnCancel = (TextView) custom_menu.findViewById(R.id.tv_cancel);
		addPlanSms = (RelativeLayout) custom_menu
				.findViewById(R.id.rl_addPlanSms);
		addPlanPhone = (RelativeLayout) custom_menu
				.findViewById(R.id.rl_addPlanPhone);
		addPlanMessage = (RelativeLayout) custom_menu
				.findViewById(R.id.rl_addPlanMessage);
		addPlanSellTemlate = (RelativeLayout) custom_menu
				.findViewById(R.id.rl_sellTemplet);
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
				// A tap flagged as a fast repeat is dropped. Otherwise the popup closes before the
				// next screen opens.
				if (CommonUtils.isFastDoubleClick()) {

				} else {
					dismiss();
					Intent intent = new Intent();
					intent.setClass(context, CreatePlanActivity.class);
					intent.putExtra("type", 3);
					// The uid is read from the static client screen instance at the moment of the
					// click, not when the dialog was built.
					intent.putExtra("crmid", ClientInfoActivityNew.instance.uid);
					intent.putExtra("tag_forceupdate", true);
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
					// Same extras as the row above, but with type code 5.
					intent.putExtra("type", 5);
					intent.putExtra("crmid", ClientInfoActivityNew.instance.uid);
					intent.putExtra("tag_forceupdate", true);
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
					// Same extras again, with type code 7.
					intent.putExtra("type", 7);
					intent.putExtra("crmid", ClientInfoActivityNew.instance.uid);
					intent.putExtra("tag_forceupdate", true);
					context.startActivity(intent);
					BaseActivity.enterAnim(context);
				}

			}
		});

		addPlanSellTemlate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonUtils.isFastDoubleClick()) {

				} else {
					dismiss();
					Intent intent = new Intent();
					intent.setClass(context, EcSellTempletActivity.class);
					// This row starts a different screen, and passes type 0 alongside the same
					// crmid and tag_forceupdate extras.
					intent.putExtra("type", 0);
					intent.putExtra("crmid", ClientInfoActivityNew.instance.uid);
					intent.putExtra("tag_forceupdate", true);
					context.startActivity(intent);
					BaseActivity.enterAnim(context);
				}

			}
		});

		setContentView(custom_menu);
		// init finishes setup: size, focus, bottom animation, transparent background and the
		// listener that closes the menu when a touch ends.
		init(custom_menu, anchor, img);
	}

	/**
	 * 更新对话框内容 只针对有电话号码的情况进行设置
	 */
	public void renewPhoneNum(String phonenum) {
		// Only the SMS and phone rows are toggled. The message and template rows keep their
		// visibility. For example, null or "" hides both rows, and "123" shows both.
		if (phonenum == null || phonenum.equals("")) {
			addPlanSms.setVisibility(View.GONE);
			addPlanPhone.setVisibility(View.GONE);
		} else {
			addPlanSms.setVisibility(View.VISIBLE);
			addPlanPhone.setVisibility(View.VISIBLE);
		}
	}

}
