package com.garrenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.conste.ConstBroadAction;
import com.garrenia.selimage.PicActivity;
import com.garrenia.tool.CommonUtils;

/**
 * 聊天发送本地图片：多选后以广播 chat_send_img("list") 交给聊天界面发送。
 */
public class ActivityPicList extends BaseActivity {

	GridView gridView;
	TextView txtOk;
	PicActivity.ImageAdapter adapter;
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_pic_list);
		gridView = (GridView) findViewById(R.id.pic_list_grid);
		txtOk = (TextView) findViewById(R.id.pic_list_ok);
		adapter = new PicActivity.ImageAdapter(this, true);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.toggle((String) adapter.getItem(position));
				txtOk.setText(adapter.selected.size() == 0 ? "发送" : "发送(" + adapter.selected.size() + ")");
			}
		});
		txtOk.setText("发送");
		txtOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isFastDoubleClick())
					return;
				if (adapter.selected.size() == 0) {
					Toast.makeText(ActivityPicList.this, "请选择图片", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(ConstBroadAction.Broad_CHAT_SENDIMG);
				intent.setPackage(getPackageName());
				intent.putStringArrayListExtra("list", adapter.selected);
				LocalBroadcastManager.getInstance(ActivityPicList.this).sendBroadcast(intent);
				finish();
				exitAnim(ActivityPicList.this);
			}
		});
		findViewById(R.id.pic_list_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				exitAnim(ActivityPicList.this);
			}
		});
		PicActivity.loadImages(this, adapter, handler);
	}
}
