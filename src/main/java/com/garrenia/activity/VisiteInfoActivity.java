package com.garrenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garrenia.model.VisitorMode;
import com.garrenia.tool.CommonUtils;

/**
 * 网站访客资料：显示访客信息与接待人；未关联客户时可"添加为客户"，
 * 新客户的 id 以 "clientId" 返回聊天界面(请求码 4)。
 */
public class VisiteInfoActivity extends BaseActivity {

	static final int REQUEST_CREATE_CLIENT = 1;

	VisitorMode visitorInfo;
	TextView txtName, txtAddress, txtCount, txtFrom, txtKeyword, txtBackUp;
	View btnAddClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_visite_info);
		visitorInfo = (VisitorMode) getIntent().getSerializableExtra(VisitorMode.class.getSimpleName());
		String backUp = getIntent().getStringExtra("backUp");
		txtName = (TextView) findViewById(R.id.visite_info_name);
		txtAddress = (TextView) findViewById(R.id.visite_info_address);
		txtCount = (TextView) findViewById(R.id.visite_info_count);
		txtFrom = (TextView) findViewById(R.id.visite_info_from);
		txtKeyword = (TextView) findViewById(R.id.visite_info_keyword);
		txtBackUp = (TextView) findViewById(R.id.visite_info_backup);
		btnAddClient = findViewById(R.id.visite_info_add_client);
		if (visitorInfo != null) {
			txtName.setText(visitorInfo.getVname());
			txtAddress.setText(visitorInfo.getAddress());
			txtCount.setText(String.valueOf(visitorInfo.getVcount()));
			txtFrom.setText(visitorInfo.getVfrom());
			txtKeyword.setText(visitorInfo.getKeyword());
		}
		txtBackUp.setText(backUp == null ? "" : backUp);
		// 已关联客户的访客不再添加
		btnAddClient.setVisibility(visitorInfo != null && visitorInfo.getClientId() == 0 ? View.VISIBLE : View.GONE);
		btnAddClient.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isFastDoubleClick())
					return;
				Intent intent = new Intent(VisiteInfoActivity.this, CreateNewClientActivity.class);
				intent.putExtra(CreateNewClientActivity.TAG_VISITOR_FLAG, true);
				intent.putExtra(CreateNewClientActivity.TAG_GUID, visitorInfo.getGuid());
				startActivityForResult(intent, REQUEST_CREATE_CLIENT);
				enterAnim(VisiteInfoActivity.this);
			}
		});
		findViewById(R.id.visite_info_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				exitAnim(VisiteInfoActivity.this);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CREATE_CLIENT && resultCode == RESULT_OK && data != null) {
			Intent intent = new Intent();
			intent.putExtra("clientId", data.getIntExtra("clientId", 0));
			setResult(RESULT_OK, intent);
			finish();
			exitAnim(this);
		}
	}
}
