/*
 * Displays the user's login name with name and phone fields that stay read-only until the edit
 * button is pressed. Pressing it swaps that button for a save button and enables the fields.
 * setInfo later takes a result list, reloads the stored contact info, shows the message and
 * returns the screen to read-only. On create, one task shows the locally stored contact info, and
 * another fetches it through JsonAnaly, stores it with insertOrUpdate and shows it. Because both
 * tasks call setText, whichever finishes last decides what the fields show.
 */
package com.garrenia.activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.control.GarreniaEditeText;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.iface.IMessage;
import com.garrenia.model.ContactInfo;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.JsonAnaly;
import com.garrenia.tool.ToolClass;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class MyAccountInfoActivity extends BaseActivity implements IMessage{
	/**
	 * Set in onCreate and cleared in finish; null whenever the screen is closed.
	 */
	public static MyAccountInfoActivity instance;
	
	private TextView myAccount;
	GarreniaEditeText etName;
	private GarreniaEditeText etPhone;
	View delName;
	private View delPhone;
	TextView ivRefactor,tvSaveClient;
	/**
	 * Read from the "isEdit" intent extra, default false; it only decides whether the edit bar is
	 * visible.
	 */
	private boolean isEdit = false;
	/**
	 * setInfo dismisses it on every call, whether or not the list carries data.
	 */
	private CustLoadDialog dialog;

	/**
	 * With true, both fields are enabled; 300 ms later the name field takes focus, shows its
	 * delete icon and opens the keyboard, while the phone field gets no focus. With false, both
	 * fields are only disabled.
	 */
	final void setViewStates(boolean states) {
		if (states) {
			etName.setEnabled(true);
			Handler delayHandle = new Handler();
			
			delayHandle.postDelayed(new Runnable() {

				@Override
				public void run() {
					etName.requestFocus();
					if (delName.getVisibility() == View.GONE) {
						delName.setVisibility(View.VISIBLE);
					}
					ToolClass.showInputMethodForQuery(MyAccountInfoActivity.this, etName);
				}
			}, 300);
			etName.postInvalidate();
			etPhone.setEnabled(true);
			etPhone.postInvalidate();
		}else {
			etName.setEnabled(false);
			etName.postInvalidate();
			etPhone.setEnabled(false);
			etPhone.postInvalidate();
		}
		
	}
	
	public void finish() {
		instance = null;
		super.finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_info);
		isEdit = getIntent().getBooleanExtra("isEdit", false);
//		设置当前页面标识
		GarreNiaApp.currentPage = this;
		instance = this;
		dialog = ToolClass.getDialog(this,"上传中");
	    myAccount = (TextView)findViewById(R.id.myAccount_account);
	    // Falls back to an empty string when no login name is stored.
	    myAccount.setText(GarreNiaSharedPreferences.getSharedPreferencesValueToString(
	    		"loginName", MyAccountInfoActivity.this, ""));
	    etName = (GarreniaEditeText)findViewById(R.id.etName);
	    delName =  findViewById(R.id.delName);
	    etName.initParameter(delName);
	    etPhone = (GarreniaEditeText)findViewById(R.id.etPhone);
	    delPhone =  findViewById(R.id.delPhone);
	    etPhone.initParameter(delPhone);
	    
	    txtRefactor =(LinearLayout) findViewById(R.id.txtRefactor);
	    // INVISIBLE keeps the bar's space in the layout, so the rest of the layout does not shift
	    // when editing is off.
	    if (isEdit) {
		    txtRefactor.setVisibility(View.VISIBLE);
		}else {
			txtRefactor.setVisibility(View.INVISIBLE);
		}
	    ivRefactor = (TextView) findViewById(R.id.ivRefactor);
	    tvSaveClient = (TextView) findViewById(R.id.tvSaveClient);
	    // Starts read-only; only the edit button's click enables the fields.
	    setViewStates(false);
	    ivRefactor.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Repeated fast taps are ignored. The visibility check below makes a second tap a
				// no-op until setInfo shows the button again.
				if (!CommonUtils.isFastDoubleClick()) {
					if (ivRefactor.getVisibility() == View.VISIBLE) {
						ivRefactor.setVisibility(View.GONE);
						tvSaveClient.setVisibility(View.VISIBLE);
						setViewStates(true);
					}
				}
			}
		});
	    // Both tasks start at once; their order of completion is not fixed.
	    new SetContactInfo().execute();
	    new GetContactInfo().execute();
	}
	
	//设置个人信息
	class SetContactInfo extends AsyncTask<Void, Void, ContactInfo>{

		@Override
		protected ContactInfo doInBackground(Void... params) {
			return ContactInfo.getContactInfo(
					MyAccountInfoActivity.this, GarreNiaApp.getMyUID());
		}
		
		protected void onPostExecute(ContactInfo result) {
			if (result != null) {
				setText(result);
			}
			super.onPostExecute(result);
		}
	}
	LinearLayout txtRefactor;
	
	/**
	 * 按返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			exitAnim(this);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void sendMessage(Object object, int what) {

	}
	
	/**
	 * Expects a Boolean at index 0 and a String at index 1. A one-item list throws on get(1), and
	 * other types throw on the casts. The fields are refilled from the local store on the calling
	 * thread.
	 */
	public void setInfo (ArrayList list) {
		if (list!=null && list.size()>0) {
			boolean mes1 = (Boolean) list.get(0);
			String mes2 = (String) list.get(1);
			setText(ContactInfo.getContactInfo(this, GarreNiaApp.getMyUID()));
			Toast.makeText(this,mes2, Toast.LENGTH_SHORT).show();
			if (ivRefactor.getVisibility() == View.GONE) {
				ivRefactor.setVisibility(View.VISIBLE);
				tvSaveClient.setVisibility(View.GONE);
			}
			setViewStates(false);
		}
		dialog.dismiss();
	}
	
	/**
	 * A null value is ignored. After the text is filled in, both delete icons are hidden, so no
	 * field looks as if it is being edited.
	 */
	public void setText(ContactInfo contactInfo) {
		if (contactInfo!=null) {
			etName.setText(contactInfo.getUname());
			if (delName.getVisibility() == View.VISIBLE) {
				delName.setVisibility(View.GONE);
			}
			etPhone.setText(contactInfo.getMobilePhone());
			if (delPhone.getVisibility() == View.VISIBLE) {
				delPhone.setVisibility(View.GONE);
			}
		}
	}
	
	class GetContactInfo extends AsyncTask<Void, Void, ContactInfo> {

		@Override
		protected ContactInfo doInBackground(Void... params) {
			ContactInfo info = JsonAnaly.getContactInfoAnaly();
			if (info!=null) {
				ContactInfo.insertOrUpdate(getApplicationContext(), info);
			}else {
				info = null;
			}
			return info;
		}
		
		protected void onPostExecute(ContactInfo result) {
			// A failed fetch gives null, which setText ignores, so the local values from
			// SetContactInfo stay on screen.
			setText(result);
			super.onPostExecute(result);
		}
	}
}
