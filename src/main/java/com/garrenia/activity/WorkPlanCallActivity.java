/*
 * Lets the user switch a work plan reminder on or off on the server. The switch starts from the
 * stored preference, and each user toggle sends SetWorkPlan with type 1 and state 1 or 0. When the
 * reply has ret 100 the local reminder alarm is set or cancelled and the new state stored. Any
 * other reply, or a failed request, flips the switch back while the static switchbutton flag is
 * off, so that revert sends no request.
 */
package com.garrenia.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.Toast;

import com.garrenia.alarmmanager.ECAlarmManager;
import com.garrenia.asynchttp.HttpToolGetWorkPlan;
import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.model.SwitchButton;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class WorkPlanCallActivity extends BaseActivity {

	private SwitchButton sb_md;
	/**
	 * Static, so shared by every instance; while false the change listener sends nothing.
	 */
	static boolean switchbutton = true;
	private final static int REJECT = 0;
	private final static int RECEIVE = 1;
	private final static int TYPE = 1;

	private void init() {
		sb_md = (SwitchButton) findViewById(R.id.sb_md);

		int state = GarreNiaSharedPreferences.getSharedPreferencesValueToInt(
				ConstSharedPrefeKey.SP_SET_WORKPLAN(), this, 100);
		if (state == 1) {
			sb_md.setChecked(true);
		} else if (state == 0) {
			sb_md.setChecked(false);
		}

		sb_md.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Example: user turns the switch on gives setWorkPlan(1, 1); turning it off gives
				// setWorkPlan(1, 0).
				if (isChecked && switchbutton) {
					setWorkPlan(TYPE, RECEIVE);
				} else if (!isChecked && switchbutton) {
					setWorkPlan(TYPE, REJECT);
				}
			}
		});
	}

	final void setWorkPlan(int type, int state) {
		// Every failure overload passes null to responseJson, which treats it like a rejected
		// reply.
		HttpToolGetWorkPlan.SetWorkPlan(type, state,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						responseJson(null);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONArray errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						responseJson(null);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						responseJson(null);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						responseJson(response);
					}

				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.workplan_call_activity);
		init();
	}

	/**
	 * 将结果分析
	 * 
	 * @param jsonobject
	 */
	public void responseJson(JSONObject jsonobject) {

		// A reply without "ret" counts as a failure, the same as no reply.
		if (jsonobject != null && jsonobject.opt("ret") != null) {
			int ret = jsonobject.optInt("ret");
			String msg = jsonobject.optString("msg");
			if (ret == 100) {
				Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();
				int state;
				// The switch already shows the requested state, so its checked value decides
				// whether the alarm is set or cancelled and whether 1 or 0 is stored.
				if (sb_md.isChecked()) {
					ECAlarmManager.setWorkManageRemid(this);
					state = 1;
				} else {
					ECAlarmManager.cancelWorkManageRemid(this);
					state = 0;
				}

				GarreNiaSharedPreferences.setSharedPreferencesValueToInt(
						ConstSharedPrefeKey.SP_SET_WORKPLAN(), state, this);
				Log.e("state", GarreNiaSharedPreferences
						.getSharedPreferencesValueToInt(ConstSharedPrefeKey.SP_SET_WORKPLAN(),
								this, 0) + "");
			} else {
				Toast.makeText(this, "设置失败，网络问题", Toast.LENGTH_SHORT).show();
				// The flag is off only while the switch is flipped back to its state before the
				// toggle, then restored.
				switchbutton = false;
				if (sb_md.isChecked()) {
					sb_md.setChecked(false);
				} else {
					sb_md.setChecked(true);
				}

				switchbutton = true;
			}
		} else {
			Toast.makeText(this, "设置失败，网络问题", Toast.LENGTH_SHORT).show();
			switchbutton = false;
			if (sb_md.isChecked()) {
				sb_md.setChecked(false);
			} else {
				sb_md.setChecked(true);
			}

			switchbutton = true;
		}
	}
}
