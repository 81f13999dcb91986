package com.garrenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garrenia.model.ContactInfo;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.tool.CommonUtils;

/**
 * 聊天对象信息("uInfo")：名称；客户可查看资料。
 */
public class PairChatActivity extends BaseActivity {

	ContactInfo uInfo;
	TextView txtName;
	View btnInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_pair_chat);
		uInfo = (ContactInfo) getIntent().getSerializableExtra("uInfo");
		txtName = (TextView) findViewById(R.id.pair_chat_name);
		btnInfo = findViewById(R.id.pair_chat_info);
		if (uInfo != null)
			txtName.setText(uInfo.getUname());
		btnInfo.setVisibility(uInfo != null && uInfo.getUtype() == 2 ? View.VISIBLE : View.GONE);
		btnInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isFastDoubleClick())
					return;
				// 聊天对象的 uid 是 IM 好友 id：如 ChatActivity 的资料按钮，先找到它对应的客户；从客户资料"发消息"打开的聊天，uid 是客户的 crm id
				GarreNiaUserNode userNode = GarreNiaUserNode.getClientsByFriendID(getApplicationContext(), uInfo.getUid());
				if (userNode == null)
					userNode = GarreNiaUserNode.getUserLiteModelByUid(getApplicationContext(), uInfo.getUid());
				if (userNode == null)
					return;
				Intent intent = new Intent(PairChatActivity.this, ClientInfoActivityNew.class);
				intent.putExtra("uid", userNode.getUid());
				intent.putExtra("firendID", userNode.getF_friend_id());
				intent.putExtra("uname", uInfo.getUname());
				startActivity(intent);
				enterAnim(PairChatActivity.this);
			}
		});
		findViewById(R.id.pair_chat_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				exitAnim(PairChatActivity.this);
			}
		});
	}
}
