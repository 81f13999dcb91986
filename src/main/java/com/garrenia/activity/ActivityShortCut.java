package com.garrenia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.garrenia.model.ChatShotrcutModel;
import com.garrenia.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷回复设置：列出已有快捷回复，可新增一条(存入本地，聊天面板的快捷回复页读取)；
 * 点选一条即填入聊天输入框并返回聊天。
 */
public class ActivityShortCut extends BaseActivity {

	ListView listView;
	EditText edtContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_short_cut);
		listView = (ListView) findViewById(R.id.short_cut_list);
		edtContent = (EditText) findViewById(R.id.short_cut_content);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (ChatActivity.chatActivity != null)
					ChatActivity.chatActivity.chat_input.setText((String) parent.getItemAtPosition(position));
				finish();
				exitAnim(ActivityShortCut.this);
			}
		});
		findViewById(R.id.short_cut_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isFastDoubleClick())
					return;
				String content = edtContent.getText().toString().trim();
				if (content.equals("")) {
					Toast.makeText(ActivityShortCut.this, "请输入快捷回复内容", Toast.LENGTH_SHORT).show();
					return;
				}
				new ChatShotrcutModel(content).insert(ActivityShortCut.this);
				edtContent.setText("");
				loadList();
			}
		});
		findViewById(R.id.short_cut_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				exitAnim(ActivityShortCut.this);
			}
		});
		loadList();
	}

	void loadList() {
		List<String> rows = new ArrayList<String>();
		for (ChatShotrcutModel model : ChatShotrcutModel.getList(this)) {
			rows.add(model.getContent());
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
}
