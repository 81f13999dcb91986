/*
 * Looks up a phone number on a server as the user types and shows the returned call record:
 * number, area, time and recording length. From there the user can stream the recording or open
 * the client-creation screen for that number. Typing is debounced: each text change cancels the
 * pending timer task and schedules a new one, which starts an AsyncTask whose result either fills
 * and shows the result panel or blanks and hides it. One MediaPlayer is built in onCreate and
 * reused for every playback, with listeners that close the buffering dialog and re-enable the play
 * button. A phone-state receiver halts playback during calls, and onDestroy tears down the
 * receiver, timers, dialog and player.
 */
package com.garrenia.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.R;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.model.CallInfo;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.JsonAnaly;
import com.garrenia.tool.TimeDateFunction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AddConFromServerActivity extends BaseActivity {
	/**
	 * Set in onCreate and cleared in finish, so it is non-null only while this screen is live.
	 */
	public static AddConFromServerActivity instance = null;
	ScrollView scrollViewContainer;
	CallInfo info;
	/**
	 * Recording URL of the record last shown; playNetAudio ignores it while it is empty.
	 */
	String path = "";
	/**
	 * Read once when the activity object is built, then overwritten by each server result.
	 */
	int userid = GarreNiaApp.getMyUID();

	// 联系人类型，传给新建客户页面，可由服务器返回结果更新
	int utype = 3;

	EditText serverSearchInput;
	LinearLayout btnClean;
	TextView callNumber, callRecord;
	private TextView callAddress, callTime;

	RelativeLayout layRecord;
	private TextView btnAddContact;
	MediaPlayer mediaPlayer;
	ProgressDialog proDialog;
	/**
	 * Used only for the delayed keyboard pop-up in onResume; cancelled in onDestroy.
	 */
	Timer timer = new Timer();
	private TimerEditTextWat textWatcher;
	private PhoneStatRec phoneStatRec;

	/**
	 * Debounces typing so a server query runs only once input has been still for 1500 ms.
	 */
	class TimerEditTextWat implements TextWatcher {
		TimerTask task;
		Timer taskTimer;

		public TimerEditTextWat() {
			task = getTimerTask();
			taskTimer = new Timer();
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// A TimerTask cannot be scheduled twice, so the old one is cancelled and a fresh one
			// made. Typing "138" quickly cancels two tasks, and only the task from the last
			// keystroke fires 1500 ms later.
			task.cancel();
			if (!serverSearchInput.getText().toString().equals("")) {
				btnClean.setVisibility(View.VISIBLE);
				task = getTimerTask();
				taskTimer.schedule(task, 1500);
			} else {
				// Emptying the input blanks and hides any shown result instead of querying.
				if (scrollViewContainer.getVisibility() == View.VISIBLE) {
					setText(null, 0);
					scrollViewContainer.setVisibility(View.GONE);
				}
				btnClean.setVisibility(View.INVISIBLE);
			}
		}

	}

	/**
	 * The text is read when the task fires, not when it was scheduled, so the query uses the
	 * latest input.
	 */
	final TimerTask getTimerTask() {
		return new TimerTask() {
			@Override
			public void run() {
				String s = serverSearchInput.getText().toString().trim();
				GetPhoneInfoFromServerAnsy author = new GetPhoneInfoFromServerAnsy(s);
				author.execute();
			}
		};
	}

	final void setBtnRecordState(boolean state) {
		layRecord.setEnabled(state);
	}

	/**
	 * A null info blanks every field and resets the add button. A nonzero crmid disables the
	 * button and reports the client as already mine when userid equals the current UID, otherwise
	 * as already claimed.
	 */
	final void setText(CallInfo info, int userid) {
		if (info != null) {
			callNumber.setText(info.getCallNo());
			callAddress.setText(info.getArea());
			callTime.setText(info.getCallTime());
			callRecord.setText(TimeDateFunction.getRecordTime(info.getCostTime()));
			path = info.getPath();

			if (info.getCrmid() != 0) {
				btnAddContact.setFocusable(false);
				btnAddContact.setEnabled(false);
				btnAddContact.setBackgroundResource(R.drawable.btn_gray2);
				btnAddContact.setTextColor(this.getResources().getColor(
						R.color.text_dark_gray));
				if (userid == GarreNiaApp.getMyUID()) {
					btnAddContact.setText("此客户已为我的客户");
				} else {
					btnAddContact.setText("此客户已被领取");
				}
			} else {
				btnAddContact.setFocusable(true);
				btnAddContact.setEnabled(true);
				btnAddContact.setBackgroundResource(R.drawable.btn_green_2);
				btnAddContact.setTextColor(this.getResources().getColor(
						R.color.color_green));
				btnAddContact.setText(getResources().getString(R.string.add));
			}

		} else {
			callNumber.setText("");
			callAddress.setText("");
			callTime.setText("");
			callRecord.setText("");
			btnAddContact.setFocusable(true);
			btnAddContact.setEnabled(true);
			btnAddContact.setBackgroundResource(R.drawable.btn_gray);
			btnAddContact.setTextColor(this.getResources().getColor(
					R.color.color_green));
			btnAddContact.setText(getResources().getString(R.string.add));
		}
	}

	/**
	 * Releases the dialog and player early; onDestroy checks for null, so nothing is released
	 * twice.
	 */
	@Override
	public void finish() {
		super.finish();
		instance = null;
		if (proDialog != null) {
			proDialog.cancel();
			proDialog = null;
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * One static object shared by every instance and handed to each server query.
	 */
	static Object lock = new Object();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the startActivityForResult call in the add-button handler; a true
		// "success" extra locks the button as added to the company client library.
		if (requestCode == 1) {
			switch (resultCode) {
			case RESULT_OK:
				boolean result = data.getBooleanExtra("success", false);
				if (result) {
					btnAddContact.setFocusable(false);
					btnAddContact.setEnabled(false);
					btnAddContact.setBackgroundResource(R.drawable.btn_gray2);
					btnAddContact.setTextColor(this.getResources().getColor(
							R.color.text_dark_gray));
					btnAddContact.setText("已添加到公司客户库");
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_info_from_server);
		instance = this;

		// Records this screen as the app's current page.
		GarreNiaApp.currentPage = this;

		scrollViewContainer = (ScrollView) findViewById(R.id.server_info_container);
		serverSearchInput = (EditText) findViewById(R.id.server_info_ed_sreach);
		textWatcher = new TimerEditTextWat();
		serverSearchInput.addTextChangedListener(textWatcher);
		callNumber = (TextView) findViewById(R.id.server_info_tv_callnumber);
		callAddress = (TextView) findViewById(R.id.server_info_tv_address);
		callTime = (TextView) findViewById(R.id.server_info_tv_calltime);
		callRecord = (TextView) findViewById(R.id.server_info_tv_record_time);

		btnClean = (LinearLayout) findViewById(R.id.server_info_ll_btn_clean);
		btnClean.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting the text to empty fires the watcher, which also hides the result panel.
				if (!CommonUtils.isFastDoubleClick()
						&& v.getVisibility() == View.VISIBLE) {
					serverSearchInput.setText("");
					v.setVisibility(View.INVISIBLE);
				}
			}
		});

		layRecord = (RelativeLayout) findViewById(R.id.server_info_ll_btn_play_record);
		layRecord.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick()) {
					// Plays only when a player exists, nothing is playing and a recording length
					// is shown; the button stays disabled until completion, error or a phone-state
					// change re-enables it.
					if (mediaPlayer != null && !mediaPlayer.isPlaying()
							&& !callRecord.getText().toString().trim().equals("")) {
						proDialog.show();
						setBtnRecordState(false);
						playNetAudio(path);
					}
				}
			}
		});

		btnAddContact = (TextView) findViewById(R.id.server_info_tv_btn_add);
		btnAddContact.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick()) {
					String number = callNumber.getText().toString().trim();
					if (!number.equals("")) {
						Intent formIntent = new Intent();
						formIntent
								.setClass(AddConFromServerActivity.this, CreateNewClientActivity.class);
						formIntent.putExtra("mobile", number);
						// utype is the default 3 unless the last server result supplied a fifth
						// element.
						formIntent.putExtra("type", utype);
						startActivityForResult(formIntent, 1);
						enterAnim(AddConFromServerActivity.this);
					}
				}
			}
		});

		// Shown while the recording buffers; dismissed in onPrepared or on an error.
		proDialog = new ProgressDialog(this);
		proDialog.setMessage("正在缓冲,请稍等...");
		proDialog.setCanceledOnTouchOutside(false);

		mediaPlayer = new MediaPlayer();
		mediaPlayer
				.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						// Playback starts as soon as asynchronous preparation ends.
						mp.start();
						if (proDialog != null && proDialog.isShowing()) {
							proDialog.dismiss();
						}
					}
				});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				String errMsg = "";
				if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
					errMsg = "MEDIA_ERROR_SERVER_DIED";
					// Only the server-died case resets the player here; a later play press resets
					// it again anyway.
					mediaPlayer.reset();
				} else if (what == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
					errMsg = "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK";
				} else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
					errMsg = "MEDIA_ERROR_UNKNOWN";
				}
				// 播放异常时按钮如果是不可用则恢复可用状态
				if (!layRecord.isEnabled() && !mediaPlayer.isPlaying()) {
					setBtnRecordState(true);
				}
				if (proDialog != null && proDialog.isShowing()) {
					proDialog.dismiss();
				}
				if (!errMsg.equals("")) {
					Toast.makeText(AddConFromServerActivity.this, errMsg,
							Toast.LENGTH_SHORT).show();
				}
				// Returning false makes MediaPlayer also call the completion listener.
				return false;
			}
		});
		mediaPlayer
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						if (!layRecord.isEnabled()) {
							setBtnRecordState(true);
						}
					}
				});
		phoneStatRec = new PhoneStatRec();
		IntentFilter filter = new IntentFilter();
		// Lets the receiver halt playback during calls; unregistered in onDestroy.
		filter.addAction("android.intent.action.PHONE_STATE");
		this.registerReceiver(phoneStatRec, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(phoneStatRec);
		timer.cancel();
		textWatcher.taskTimer.cancel();
		if (proDialog != null) {
			proDialog.cancel();
			proDialog = null;
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Delays the soft keyboard by 300 ms after the screen resumes.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) serverSearchInput
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(serverSearchInput, 0);
			}

		}, 300);
	}

	public void playNetAudio(String fileUrl) {

		// Each call resets the player first, so a new press always replays from the start.
		if (!fileUrl.equals("")) {
			try {
				mediaPlayer.reset();
				mediaPlayer.setDataSource(fileUrl);
				mediaPlayer.prepareAsync();
			} catch (IOException e) {
				// A failed data source undoes what the play handler set up: button, dialog, then a
				// toast and a log entry.
				if (!layRecord.isEnabled()) {
					setBtnRecordState(true);
				}
				if (proDialog != null && proDialog.isShowing()) {
					proDialog.dismiss();
				}
				Toast.makeText(AddConFromServerActivity.this, e.getMessage(),
						Toast.LENGTH_SHORT).show();
				Log.e(getClass().getName(),
						"Unable to initialize the MediaPlayer for fileUrl="
								+ fileUrl + "ErrorMsg=" + e.getMessage(), e);
			}
		}
	}

	/**
	 * Result list layout: index 0 is an Integer status where 100 means found, index 2 a CallInfo,
	 * index 3 an optional owner user id and index 4 an optional contact type; index 1 is not read
	 * here.
	 */
	class GetPhoneInfoFromServerAnsy extends AsyncTask<Void, Void, ArrayList> {
		String number;

		public GetPhoneInfoFromServerAnsy(String number) {
			this.number = number;
		}

		@Override
		protected ArrayList doInBackground(Void... arg0) {
			return JsonAnaly.getCallInfoFromServerByNum(number, AddConFromServerActivity.lock);
		}

		@Override
		protected void onPostExecute(ArrayList arr) {
			super.onPostExecute(arr);
			// A null or empty list leaves the screen unchanged.
			if (arr != null && arr.size() > 0) {

				if ((Integer) arr.get(0) == 100) {
					if (arr.size() >= 3) {
						info = (CallInfo) arr.get(2);
						// Example: a four-element result updates info and userid but keeps the
						// previous utype; a three-element result resets userid to the current
						// user's UID.
						if (arr.size() >= 4) {
							userid = (Integer) arr.get(3);
						} else {
							userid = GarreNiaApp.getMyUID();
						}
						if (arr.size() == 5) {
							utype = (Integer) arr.get(4);
						}
						setText(info, userid);
						if (scrollViewContainer.getVisibility() == View.GONE) {
							scrollViewContainer.setVisibility(View.VISIBLE);
						}
					} else {
						// Status 100 with fewer than three elements is treated like not found.
						if (scrollViewContainer.getVisibility() == View.VISIBLE) {
							setText(null, 0);
							scrollViewContainer.setVisibility(View.GONE);
						}
					}

				} else {
					if (scrollViewContainer.getVisibility() == View.VISIBLE) {
						setText(null, 0);
						scrollViewContainer.setVisibility(View.GONE);
					}
				}
			}
		}

	}

	/**
	 * Halts recording playback when the phone rings or a call goes off-hook.
	 */
	public class PhoneStatRec extends BroadcastReceiver {
		public PhoneStatRec() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			switch (telManager.getCallState()) {
				// Off-hook stops the player, while ringing only pauses it; either way the
				// re-enabled play button restarts from the beginning, because playNetAudio resets
				// the player.
				case TelephonyManager.CALL_STATE_OFFHOOK:
					//挂起来电拨出电话
					if (mediaPlayer != null && mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
						mediaPlayer.stop();
						setBtnRecordState(true);
					}
					break;
				case TelephonyManager.CALL_STATE_RINGING:
					//响铃状态
					if (mediaPlayer != null && mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
						setBtnRecordState(true);
					}
					break;
				case TelephonyManager.CALL_STATE_IDLE:
					break;
			}
		}

	}

}
