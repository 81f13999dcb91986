/*
 * A menu screen whose three rows each open a different activity: EcContactActivity,
 * EcGroupDiscussActivity or EcFriendActivity. onCreate inflates the layout, and init wires every
 * row to this activity's onClick, which picks the target activity by view id.
 */
package com.garrenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.garrenia.R;
import com.garrenia.tool.CommonUtils;

public class GroupAndMateActivity extends BaseActivity implements View.OnClickListener{
	
	private RelativeLayout  mate_btn,group_btn,ec_btn;

	private void init() {
		mate_btn = (RelativeLayout)findViewById(R.id.ec_contact_list_btn_contact);
		group_btn = (RelativeLayout)findViewById(R.id.ec_contact_list_btn_group);
		ec_btn = (RelativeLayout)findViewById(R.id.ec_contact_list_btn_ec);
		mate_btn.setOnClickListener(this);
		group_btn.setOnClickListener(this);
		ec_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ec_contact_list_btn_contact:
				// Fast double clicks are ignored, so one tap starts only one activity; every row
				// uses the same guard.
				if(!CommonUtils.isFastDoubleClick()){
					startActivity(new Intent(this,EcContactActivity.class));
					// Plays the shared enter transition after launching.
					enterAnim(GroupAndMateActivity.this);
				}
				break;
			case R.id.ec_contact_list_btn_group:
				if(!CommonUtils.isFastDoubleClick()){
					startActivity(new Intent(this,EcGroupDiscussActivity.class));
					enterAnim(GroupAndMateActivity.this);
				}
				break;
			case R.id.ec_contact_list_btn_ec:
				if(!CommonUtils.isFastDoubleClick()){
					startActivity(new Intent(this,EcFriendActivity.class));
					enterAnim(GroupAndMateActivity.this);
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ec_activity_contact_list);
		// init must run after setContentView because it looks up the rows in that layout.
		init();
	}

}
