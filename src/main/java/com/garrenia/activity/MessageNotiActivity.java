/*
 * Shows three switches for message alerts, sound and vibration, each backed by an int preference
 * where 1 means on and 0 means off. onCreate binds the views, then applies the stored values to
 * the switches, and only then registers the listeners that write each toggle back. The back key
 * and the return area both close the screen through the overridden finish, which plays the exit
 * animation.
 */
package com.garrenia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.garrenia.R;
import com.garrenia.model.SwitchButton;
import com.garrenia.tool.GarreNiaSharedPreferences;

/**
 * 消息通知设置
 * 
 * 
 */
public class MessageNotiActivity extends BaseActivity {
	/**
	 * Each switch mirrors one preference key: Message_Model, SoundOff_Model and Vibrate_Model.
	 */
	private SwitchButton chb_message, chb_Sound, chb_vibrate;
	private LinearLayout lay_return;

	@Override
	public void finish() {
		// Both close paths (back key and return area) end up here, so each of them plays exitAnim
		// after the activity finishes.
		super.finish();
		exitAnim(this);
	}

	@Override
	public void onBackPressed() {
		// Calls the overridden finish instead of the default back handling, so pressing back also
		// gets the exit animation.
		finish();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_setting);
		initView();
		// initData runs before addListener, so the stored states are applied while no change
		// listener is registered yet.
		initData();
		addListener();
	}

	private void addListener() {
		jubgeMessage();
		jubgeSound();
		jubgevibrate();
		lay_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initData() {
		// The default of 1 means a key that was never written shows as on.
		int messageModel = GarreNiaSharedPreferences.getSharedPreferencesValueToInt("Message_Model", this, 1);
		setSlipButton(chb_message, messageModel);
		int soundModel = GarreNiaSharedPreferences.getSharedPreferencesValueToInt("SoundOff_Model", this, 1);
		setSlipButton(chb_Sound, soundModel);
		int vibrateModel = GarreNiaSharedPreferences.getSharedPreferencesValueToInt("Vibrate_Model", this, 1);
		setSlipButton(chb_vibrate, vibrateModel);

	}

	private void initView() {
		chb_message = (SwitchButton) findViewById(R.id.chb_message_alert);
		chb_Sound = (SwitchButton) findViewById(R.id.chb_Sound);
		chb_vibrate = (SwitchButton) findViewById(R.id.chb_vibrate);
		lay_return = (LinearLayout) findViewById(R.id.lay_push_return);

	}

	private void jubgeMessage() {
		chb_message.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Writes 1 for on and 0 for off, the same values that setSlipButton reads back on
				// the next visit.
				if (isChecked) {
					// 消息提示是开的状态
					GarreNiaSharedPreferences.setSharedPreferencesValueToInt(
							"Message_Model", 1, MessageNotiActivity.this);
				} else {
					// 消息提示是关的状态
					GarreNiaSharedPreferences.setSharedPreferencesValueToInt(
							"Message_Model", 0, MessageNotiActivity.this);
				}

			}
		});

	}

	private void jubgeSound() {
		chb_Sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// 声音是开的状态
					GarreNiaSharedPreferences.setSharedPreferencesValueToInt(
							"SoundOff_Model", 1, MessageNotiActivity.this);
				} else {
					// 声音是关的状态
					GarreNiaSharedPreferences.setSharedPreferencesValueToInt(
							"SoundOff_Model", 0, MessageNotiActivity.this);

				}

			}
		});

	}

	private void jubgevibrate() {
		chb_vibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// 震动是开的状态
					GarreNiaSharedPreferences.setSharedPreferencesValueToInt(
							"Vibrate_Model", 1, MessageNotiActivity.this);
				} else {
					// 震动是关的状态
					GarreNiaSharedPreferences.setSharedPreferencesValueToInt(
							"Vibrate_Model", 0, MessageNotiActivity.this);
				}

			}
		});

	}

	private void setSlipButton(SwitchButton chb, int isActivate) {
		// Only 0 turns a switch off; any other stored value, such as the default 1, shows it as
		// checked.
		if (isActivate == 0) {
			chb.setChecked(false);
		} else {
			chb.setChecked(true);
		}

	}

}
