/*
 * Offers two ways to sync the address book. One tap opens SynchrDialog directly, while the select
 * entry opens a multi-select contact picker and hands the chosen map to SynchrDialog on return.
 * The screen also shows the last sync time stored in shared preferences.
 */
package com.garrenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.dialog.SynchrDialog;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.GarreNiaSharedPreferences;

import java.util.HashMap;

public class SynchrAddressBook extends BaseActivity {

	public static SynchrAddressBook instance = null;

	View layOneKeySynchr;
	View laySelect;
	TextView txtSynchrTime;
	TextView lblSynchrTime;

	public static int ACTIVITY_REQUEST_SYNCH = 101;
	public static int ACTIVITY_RESPONSE_SYNCH = 102;
	@Override
	public void finish() {
		instance = null;
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		// Both request code 101 and the picker's result code 102 are required; any other return,
		// or a missing infos map, opens no dialog.
		if(requestCode == ACTIVITY_REQUEST_SYNCH && resultCode == ACTIVITY_RESPONSE_SYNCH && data !=null){
		
			HashMap infos = (HashMap) data.getSerializableExtra("infos");
			if(infos !=null)
			new SynchrDialog(this, infos);
		}
		
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.synchr_addressbook);
		
		lblSynchrTime = (TextView) findViewById(R.id.lblSynchrTime);
		layOneKeySynchr = findViewById(R.id.layOneKeySynchr);
		layOneKeySynchr.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new SynchrDialog(SynchrAddressBook.this);
				
			}
		});
		laySelect = findViewById(R.id.laySelect);
		laySelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A second tap in quick succession is ignored, so the picker opens only once.
				if(!CommonUtils.isFastDoubleClick()){
					Intent i = new Intent();
					i.putExtra("choiceType", 0);// 多选
					i.putExtra("type", 18);
					i.setClass(SynchrAddressBook.this, ChoiceContactActivity.class);
					startActivityForResult(i, ACTIVITY_REQUEST_SYNCH);
					enterAnim(SynchrAddressBook.this);
				}
				}
		});
		
		txtSynchrTime = (TextView) findViewById(R.id.txtSynchrTime);
		setUploadTime();
	}
	public void setUploadTime(){
		String	timeSynchr =  GarreNiaSharedPreferences.getSharedPreferencesValueToString(ConstSharedPrefeKey.SP_SYNCHR_ADDRESSBOOK(), this, "");
		// An empty stored value means no sync has happened yet, so the label and the time are both
		// hidden; the method is public and can be rerun to refresh them.
		if(timeSynchr.equals("")){
			txtSynchrTime.setVisibility(View.GONE);
			lblSynchrTime.setVisibility(View.GONE);
		}else{
			txtSynchrTime.setVisibility(View.VISIBLE);
			lblSynchrTime.setVisibility(View.VISIBLE);
			txtSynchrTime.setText(timeSynchr);
		}
	}
	
}
