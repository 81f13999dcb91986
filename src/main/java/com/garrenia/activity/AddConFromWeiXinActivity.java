/*
 * Looks up a contact by the number typed into the search field and lets the user add that contact
 * through a separate edit screen. Each edit of the input restarts a 1.5 second countdown; when it
 * fires, a background task queries by the trimmed text, and its result fills the number and name
 * views, sets the add button's state and shows or hides the result container. Tapping the enabled
 * add button opens ModifyContactInfoActivity with the found contact under request code 1, and a
 * successful reply from that screen disables the button. The static instance field refers to the
 * activity from onCreate until finish.
 */
package com.garrenia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.model.ContactInfo;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.JsonAnaly;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 添加到客户库
 */
public class AddConFromWeiXinActivity extends BaseActivity {
	/**
	 * Result area; it is hidden when the input is cleared or a lookup fails, and shown once a
	 * lookup returns a contact.
	 */
	ScrollView scrollViewContainer;
	EditText weiXinSearchInput;
	TextView callNumber;
	private TextView btnAddContact;
	private TextView callName;
	View btnClean;
	ContactInfo contactInfo;
	/**
	 * Owner id of the shown contact; it starts as the current user's id and each lookup that
	 * returns a contact overwrites it, with 0 when the result carries no owner.
	 */
	int userid = GarreNiaApp.getMyUID();
	/**
	 * One lock object shared by every lookup, because each lookup passes this same static
	 * instance.
	 */
	static Object lock = new Object();
	/**
	 * Used only to show the soft keyboard after a delay; onDestroy cancels it.
	 */
	Timer timer = new Timer();

	/**
	 * A fresh task is built on each call because a TimerTask that has been cancelled or scheduled
	 * cannot be scheduled again; it reads the input when it runs, not when it is built.
	 */
	final TimerTask getTimerTask() {
		TimerTask task = new TimerTask() {
			public void run() {
				String phone = weiXinSearchInput.getText().toString().trim();
				new GetWeiXinInfoFromWeiXinAnsy(AddConFromWeiXinActivity.this ,phone).execute();
			}
		};
		return task;
	}

	/**
	 * A nonzero userid means the contact already has an owner, so the button is disabled and its
	 * text says whether that owner is the current user; 0 enables the button. A null contact
	 * clears only the number text and enables the button.
	 */
	final void setText(ContactInfo contactInfo ,int userid) {
		if (contactInfo != null) {
			callNumber.setText(contactInfo.getMobilePhone());
			callName.setText(contactInfo.getUname());
				if (userid != 0) {
					btnAddContact.setFocusable(false);
					btnAddContact.setEnabled(false);
					btnAddContact.setBackgroundResource(R.drawable.button_no_click_bg);
					/* 不可用文字 */
					btnAddContact.setTextColor(getResources().getColor(R.color.disablebutton));
					if (userid == GarreNiaApp.getMyUID()) {
						btnAddContact.setText("此客户已为我的客户");
					} else {
						btnAddContact.setText("此客户已被领取");
					}
				} else {
					btnAddContact.setFocusable(true);
					btnAddContact.setEnabled(true);
					btnAddContact.setBackgroundResource(R.drawable.button_bg_allbottom);
					/* 可用文字 */
					btnAddContact.setTextColor(getResources().getColor(R.color.comm_subhead_color));
					btnAddContact.setText(getResources().getString(R.string.btn_add_contact));
				}
		} else {
			callNumber.setText("");
			btnAddContact.setFocusable(true);
			btnAddContact.setEnabled(true);
			btnAddContact.setBackgroundResource(R.drawable.button_bg_allbottom);
			/* 可用文字 */
			btnAddContact.setTextColor(getResources().getColor(R.color.comm_subhead_color));
			btnAddContact.setText(getResources().getString(R.string.btn_add_contact));
		}
	}

	static class GetWeiXinInfoFromWeiXinAnsy extends AsyncTask<Void, Void, ArrayList> {
		final AddConFromWeiXinActivity activity;
		String number;

		public GetWeiXinInfoFromWeiXinAnsy(AddConFromWeiXinActivity activity ,String number) {
			super();
			this.activity = activity;
			this.number = number;
		}

		@Override
		protected ArrayList doInBackground(Void... params) {

			return JsonAnaly.getCallInfoFromWeiXinByNum(number ,lock);
		}

		@Override
		protected void onPostExecute(ArrayList result) {
			super.onPostExecute(result);
			// A null or empty result leaves every view as it was.
			if (result != null && result.size() > 0) {
				int exec = (Integer) result.get(0);
				if (exec == 100) {// 100 获取信息成功
					// Index 0 holds the status, index 2 the ContactInfo and the optional index 3
					// the owner id; for example [100, x, info] gives userid 0 and an enabled
					// button, while [100, x, info, myUID] shows "此客户已为我的客户".
					if (result.size() >= 3) {
						activity.contactInfo = (ContactInfo) result.get(2);
						if(result.size()==4){
							activity.userid = (Integer) result.get(3);
							}else{
								activity.userid=0;
							}
						activity.setText(activity.contactInfo ,activity.userid);
						if (activity.scrollViewContainer
								.getVisibility() == View.GONE) {
							activity.scrollViewContainer
									.setVisibility(View.VISIBLE);
						}
					} else {
						// A success with fewer than three items is handled like a failure: the
						// views are reset and hidden, but only if they are showing.
						if (activity.scrollViewContainer
								.getVisibility() == View.VISIBLE) {
							activity.setText(null ,0);
							activity.scrollViewContainer
									.setVisibility(View.GONE);
						}
					}
				} else {
					if (activity.scrollViewContainer
							.getVisibility() == View.VISIBLE) {
						activity.setText(null ,0);
						activity.scrollViewContainer
								.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * Debounces typing: each change cancels the pending lookup and schedules a new one 1500 ms
	 * later, so a query runs only after a pause.
	 */
	static class TimerEditTextWat implements TextWatcher {
		TimerTask task;
		Timer taskTimer;
		final AddConFromWeiXinActivity activity;

		public TimerEditTextWat(AddConFromWeiXinActivity activity) {
			super();
			this.activity = activity;
			// An initial task exists so that the first onTextChanged has something to cancel.
			task = activity.getTimerTask();
			taskTimer = new Timer();
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Cancelling a task that already ran or was never scheduled only returns false.
			task.cancel();
			String phoneTxt = activity.weiXinSearchInput.getText().toString();
			// This check uses the untrimmed text, so input of only spaces still schedules a
			// lookup, which then runs with an empty number.
			if (!phoneTxt.equals("")) {
				activity.btnClean.setVisibility(View.VISIBLE);
				task = activity.getTimerTask();
				taskTimer.schedule(task, 1500);
			} else {
				// Clearing the input hides the results at once, with no lookup.
				if (activity.scrollViewContainer.getVisibility() == View.VISIBLE) {
					activity.setText(null ,0);
					activity.scrollViewContainer .setVisibility(View.GONE);
				}
				activity.btnClean.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Clears the static reference as the activity finishes.
		instance = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 (the add button) with RESULT_OK is handled; any other code or result
		// does nothing.
		switch (requestCode) {
			case 1:
				switch (resultCode) {
					case Activity.RESULT_OK:
						boolean success = data.getBooleanExtra("success", false);
						if (success) {
							btnAddContact.setFocusable(false);
							btnAddContact.setEnabled(false);
							btnAddContact.setBackgroundResource(R.drawable.button_no_click_bg);
							/* 不可用文字 */
							btnAddContact.setTextColor(getResources().getColor(R.color.disablebutton));
							btnAddContact.setText("已添加到公司客户库");
						}
						break;
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weixin_search);
		instance = this;
		scrollViewContainer = (ScrollView) findViewById(R.id.scrollViewContainer);
		weiXinSearchInput = (EditText) findViewById(R.id.weiXin_search_input);
		weiXinSearchInput.addTextChangedListener(new TimerEditTextWat(this));
		callNumber = (TextView) findViewById(R.id.callNumber);
		callName = (TextView) findViewById(R.id.callName);
		btnClean = findViewById(R.id.btnClean);
		btnClean.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The double-click guard drops rapid repeated taps.
				if (!CommonUtils.isFastDoubleClick()) {
					if (view.getVisibility() == View.VISIBLE) {
						weiXinSearchInput.setText("");
						view.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
		btnAddContact = (TextView) findViewById(R.id.btnAddContact);
		btnAddContact.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick()) {
					// Both a shown number and a found contact are needed; groupPos and childPos
					// are passed on from the launching intent, defaulting to 0.
					if (!callNumber.getText().toString().trim().equals("") && contactInfo != null) {
						Intent intent = new Intent();
						intent.setClass(AddConFromWeiXinActivity.this, ModifyContactInfoActivity.class);
						intent.putExtra("groupPos", getIntent().getIntExtra("groupPos", 0));
						intent.putExtra("childPos", getIntent().getIntExtra("childPos", 0));
						intent.putExtra("model", contactInfo);
						intent.putExtra("type", 20);
						startActivityForResult(intent, 1);
					}
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume schedules one more single-run task on the same timer, which asks for the
		// keyboard 300 ms later from the timer's thread.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) weiXinSearchInput.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(weiXinSearchInput, 0);
			}
		}, 300); // 300毫秒后弹出软键盘
	}

	public static AddConFromWeiXinActivity instance;



}
