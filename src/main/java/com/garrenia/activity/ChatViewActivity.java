package com.garrenia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garrenia.model.ChatlogModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 对方不在线时从客户详情打开：只读查看与该用户("uid")的聊天记录。
 */
public class ChatViewActivity extends BaseActivity {

	int uid;
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_chat_view);
		uid = getIntent().getIntExtra("uid", 0);
		listView = (ListView) findViewById(R.id.chat_view_list);
		List list = ChatlogModel.getAllList(this, uid);
		List<String> rows = new ArrayList<String>();
		for (Object obj : list) {
			ChatlogModel model = (ChatlogModel) obj;
			rows.add(model.getUserName() + "：" + model.getContent());
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		findViewById(R.id.chat_view_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				exitAnim(ChatViewActivity.this);
			}
		});
	}
}
