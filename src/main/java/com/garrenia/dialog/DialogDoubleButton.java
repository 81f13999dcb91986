/*
 * Builds a two-button confirmation overlay and adds its view straight to the activity's
 * WindowManager instead of using a Dialog. Each constructor inflates one of three layouts, fills
 * the title and its own content, wires Cancel to dismiss and ends in setWindow, which attaches the
 * view full-screen. The static view allows one attached overlay at a time; dismiss removes it and
 * clears the field so another can be built. Callers give the OK button its action through btnOk,
 * which gets none here.
 */
package com.garrenia.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.tool.BitmapUtil;

public class DialogDoubleButton {
	/**
	 * Shared across all instances: it holds the overlay most recently built and is null once
	 * dismiss has run.
	 */
	public static View view = null;
	WindowManager mWindowManager = null;
	WindowManager.LayoutParams mLayoutParams = null;
	Activity activity;
	/**
	 * Set only when a constructor gets past its guard; an instance that returns early keeps btnOk,
	 * activity and the window fields null.
	 */
	public TextView btnOk;
	String title;

	/**
	 * @param activity
	 * @param title
	 *            对话框标题
	 * @param formView
	 *            内容
	 */
	public DialogDoubleButton(Activity activity, String title, View formView,
			View imageView) {
		// view is cleared only in dismiss(), so a new dialog can be built only after the current
		// one is removed, or once its window is gone with a destroyed activity.
		if (view != null && view.getParent() != null) {
			// Returning here skips setWindow, so the overlay already attached stays the only one
			// shown.
			return;
		}
		this.activity = activity;

		this.title = title;
		view = activity.getLayoutInflater().inflate(
				R.layout.layout_double_button_dialog, null);
		TextView alertdialog_message = (TextView) view
				.findViewById(R.id.alertdialog_message);
		ImageView custom_alertdialog_img = (ImageView) view
				.findViewById(R.id.custom_alertdialog_img);
		LinearLayout llMessage = (LinearLayout) view
				.findViewById(R.id.alertdialog_llmessage);
		TextView alertdialog_title = (TextView) view
				.findViewById(R.id.alertdialog_title);
		alertdialog_title.setText(title);
		alertdialog_title.setVisibility(View.VISIBLE);
		alertdialog_message.setVisibility(View.GONE);
		custom_alertdialog_img.setVisibility(View.GONE);
		llMessage.setVisibility(View.VISIBLE);

		// The image is added before the form, so it comes first in llMessage.
		if (imageView != null) {
			llMessage.addView(imageView);
		}

		if (formView != null) {
			llMessage.addView(formView);
		}

		// formView's layout params are set here only when it was given.
		if (formView != null) {
			formView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		// llMessage sits in a RelativeLayout, placed under the title, centred horizontally, with a
		// top margin of 20 raw pixels rather than dp.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = 20;
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.BELOW, R.id.alertdialog_title);
		llMessage.setLayoutParams(layoutParams);

		// OK gets only its label here; its click handler is left to the caller.
		btnOk = (TextView) view.findViewById(R.id.btnSubmit);
		btnOk.setText("确定");
		TextView btnCancel = (TextView) view.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		setWindow();
	}

	/**
	 * Plain text variant: shows message under the title and hides the image.
	 */
	public DialogDoubleButton(Activity activity, String title, String message) {
		if (view != null && view.getParent() != null) {
			return;
		}
		this.activity = activity;
		this.title = title;
		view = activity.getLayoutInflater().inflate(
				R.layout.layout_double_button_dialog, null);
		TextView alertdialog_title = (TextView) view
				.findViewById(R.id.alertdialog_title);
		alertdialog_title.setText(title);
		TextView alertdialog_message = (TextView) view
				.findViewById(R.id.alertdialog_message);
		ImageView custom_alertdialog_img = (ImageView) view
				.findViewById(R.id.custom_alertdialog_img);
		alertdialog_message.setVisibility(View.VISIBLE);
		custom_alertdialog_img.setVisibility(View.GONE);
		alertdialog_message.setText(message);
		btnOk = (TextView) view.findViewById(R.id.btnSubmit);
		btnOk.setText("确定");
		TextView btnCancel = (TextView) view.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

		setWindow();
	}

	/**
	 * Image variant: loads imagePath through BitmapUtil.getimage1 and shows the bitmap in place of
	 * any message text.
	 */
	public DialogDoubleButton(Activity activity, String title, String imagePath, int defaultImage) {
		if (view != null && view.getParent() != null) {
			return;
		}
		this.activity = activity;
		this.title = title;
		view = activity.getLayoutInflater().inflate(R.layout.layout_double_button_dialog, null);
		TextView alertdialog_title = (TextView) view.findViewById(R.id.alertdialog_title);
		alertdialog_title.setText(title);
		TextView alertdialog_message = (TextView) view.findViewById(R.id.alertdialog_message);
		ImageView custom_alertdialog_img = (ImageView) view.findViewById(R.id.custom_alertdialog_img);

		alertdialog_message.setVisibility(View.GONE);

		Bitmap icon = BitmapUtil.getimage1(imagePath, 200.0F, 20.0F);

		// A null bitmap falls back to the bundled default large head portrait.
		if (icon == null) {
			custom_alertdialog_img.setImageResource(R.drawable.icon_default_head_portrait_big_new);
		} else {

			custom_alertdialog_img.setImageBitmap(icon);
		}
		custom_alertdialog_img.setVisibility(View.VISIBLE);

		btnOk = (TextView) view.findViewById(R.id.btnSubmit);
		btnOk.setText("确定");
		TextView btnCancel = (TextView) view.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

		setWindow();
	}

	/**
	 * Uses a separate layout and lets the caller choose both button labels; the image view is not
	 * touched here.
	 */
	public DialogDoubleButton(Activity activity, String title, String message, String submitString, String cancelString) {
		if (view != null && view.getParent() != null) {
			return;
		}
		this.activity = activity;
		this.title = title;
		view = activity.getLayoutInflater().inflate(
				R.layout.layout_sqll_del_dialog, null);

		TextView alertdialog_title = (TextView) view
				.findViewById(R.id.alertdialog_title);

		alertdialog_title.setText(title);

		TextView alertdialog_message = (TextView) view
				.findViewById(R.id.alertdialog_message);
		alertdialog_message.setVisibility(View.VISIBLE);
		alertdialog_message.setText(message);

		btnOk = (TextView) view.findViewById(R.id.btnSubmit);
		btnOk.setText(submitString);
		TextView btnCancel = (TextView) view.findViewById(R.id.btnCancel);
		btnCancel.setText(cancelString);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dismiss();
			}
		});

		setWindow();
	}

	/**
	 * Three-line variant on its own layout, with a caller-chosen OK label while Cancel keeps the
	 * layout's text.
	 */
	public DialogDoubleButton(Activity activity, String title, String firstMessage, String secondMessage, String thirdMessage, String submitString) {
		if (view != null && view.getParent() != null) {
			return;
		}
		this.activity = activity;
		this.title = title;
		view = activity.getLayoutInflater().inflate(R.layout.layout_advance_dialog, null);
		TextView alertdialog_title = (TextView) view.findViewById(R.id.alertdialog_title);
		alertdialog_title.setText(title);
		TextView alertdialog_first_message = (TextView) view.findViewById(R.id.alertdialog_first_message);
		TextView alertdialog_second_message = (TextView) view.findViewById(R.id.alertdialog_second_message);
		TextView alertdialog_third_message = (TextView) view.findViewById(R.id.alertdialog_third_message);
		alertdialog_first_message.setText(firstMessage);
		alertdialog_second_message.setText(secondMessage);
		alertdialog_third_message.setText(thirdMessage);
		btnOk = (TextView) view.findViewById(R.id.btnSubmit);
		btnOk.setText(submitString);
		TextView btnCancel = (TextView) view.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

		setWindow();
	}

	/**
	 * mWindowManager is set only by setWindow, so this needs an instance whose constructor got
	 * past its guard. The view is removed before the field is cleared, because once view is null
	 * the attached overlay could no longer be reached.
	 */
	public void dismiss() {

		mWindowManager.removeView(view);
		view = null;

	}

	/**
	 * Builds full-screen window params for the overlay and attaches view. It must run after view
	 * is inflated, and it is the only place mWindowManager is set.
	 */
	public void setWindow() {
		mWindowManager = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);
		mLayoutParams = new WindowManager.LayoutParams();

		mLayoutParams.format = 1;
		mLayoutParams.x = 0;
		mLayoutParams.y = 0;
		// -1 is MATCH_PARENT for both sizes, so the overlay covers the whole window and centres
		// its content.
		mLayoutParams.width = -1;
		mLayoutParams.height = -1;
		mLayoutParams.gravity = Gravity.CENTER;
		// Same animation style that CreateNewClientSucceedDialog uses.
		mLayoutParams.windowAnimations = R.style.animDialog;

		mWindowManager.addView(view, mLayoutParams);

	}

}
