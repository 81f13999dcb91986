package com.garrenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.model.ChatlogModel;
import com.garrenia.model.ContactInfo;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.tool.CommonUtils;

import java.util.ArrayList;

/**
 * 聊天对象信息("uInfo")：名称；客户可查看资料；群与讨论组(flag 5/6)可清空本地聊天记录。
 */
public class PairChatActivity extends BaseActivity {

	ContactInfo uInfo;
	int flag;
	TextView txtName;
	View btnInfo, btnClear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_pair_chat);
		uInfo = (ContactInfo) getIntent().getSerializableExtra("uInfo");
		flag = getIntent().getIntExtra("flag", 0);
		txtName = (TextView) findViewById(R.id.pair_chat_name);
		btnInfo = findViewById(R.id.pair_chat_info);
		btnClear = findViewById(R.id.pair_chat_clear);
		if (uInfo != null)
			txtName.setText(uInfo.getUname());
		btnInfo.setVisibility(uInfo != null && uInfo.getUtype() == 2 ? View.VISIBLE : View.GONE);
		btnClear.setVisibility(flag == 5 || flag == 6 ? View.VISIBLE : View.GONE);
		btnInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isFastDoubleClick())
					return;
				// 聊天对象的 uid 是 IM 好友 id：如 ChatActivity 的资料按钮，先找到它对应的客户
				GarreNiaUserNode userNode = GarreNiaUserNode.getClientsByFriendID(getApplicationContext(), uInfo.getUid());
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
		btnClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isFastDoubleClick())
					return;
				ChatlogModel.deleteByGroupId(PairChatActivity.this, uInfo.getUid());
				if (ChatActivity.chatActivity != null && ChatActivity.chatActivity.adapter != null)
					ChatActivity.chatActivity.adapter.renewList(new ArrayList<ChatlogModel>());
				Toast.makeText(PairChatActivity.this, "聊天记录已清空", Toast.LENGTH_SHORT).show();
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
