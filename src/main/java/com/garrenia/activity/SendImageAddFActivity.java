package com.garrenia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.garrenia.tool.CommonUtils;

import java.io.File;

/**
 * 跟进日志添加图片前的预览：点发送把图片交给 AddFollowLogActivity。
 */
public class SendImageAddFActivity extends BaseActivity {

	String path;
	ImageView imgPreview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_send_img);
		path = SendImgActivity.getImagePath(getIntent());
		imgPreview = (ImageView) findViewById(R.id.send_img_preview);
		SendImgActivity.showPreview(this, imgPreview, path);
		findViewById(R.id.send_img_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isFastDoubleClick())
					return;
				if (path == null || !new File(path).exists()) {
					Toast.makeText(SendImageAddFActivity.this, "图片不存在", Toast.LENGTH_SHORT).show();
					return;
				}
				if (AddFollowLogActivity.instant != null) {
					AddFollowLogActivity.instant.setImageContent(path);
				}
				finish();
				exitAnim(SendImageAddFActivity.this);
			}
		});
		findViewById(R.id.send_img_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				exitAnim(SendImageAddFActivity.this);
			}
		});
	}
}
