package com.garrenia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.garrenia.conste.ConstBroadAction;
import com.garrenia.tool.BitmapUtil;
import com.garrenia.tool.CommonUtils;

import java.io.File;

/**
 * 聊天发送图片前的预览：相册(requestType 2，"picturePath")或拍照(3，"path")，
 * 点发送以广播 chat_send_img("path") 交给聊天界面。
 */
public class SendImgActivity extends BaseActivity {

	String path;
	ImageView imgPreview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_send_img);
		path = getImagePath(getIntent());
		imgPreview = (ImageView) findViewById(R.id.send_img_preview);
		showPreview(this, imgPreview, path);
		findViewById(R.id.send_img_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isFastDoubleClick())
					return;
				if (path == null || !new File(path).exists()) {
					Toast.makeText(SendImgActivity.this, "图片不存在", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(ConstBroadAction.Broad_CHAT_SENDIMG);
				intent.setPackage(getPackageName());
				intent.putExtra("path", path);
				LocalBroadcastManager.getInstance(SendImgActivity.this).sendBroadcast(intent);
				finish();
				exitAnim(SendImgActivity.this);
			}
		});
		findViewById(R.id.send_img_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				exitAnim(SendImgActivity.this);
			}
		});
	}

	/**
	 * 相册返回的路径在 "picturePath"，拍照的在 "path"
	 */
	static String getImagePath(Intent intent) {
		if (intent.getIntExtra("requestType", 0) == 2)
			return intent.getStringExtra("picturePath");
		return intent.getStringExtra("path");
	}

	static void showPreview(BaseActivity activity, ImageView img, String path) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		Bitmap bmp = BitmapUtil.createBitmap(path, dm.widthPixels, dm.heightPixels);
		if (bmp != null)
			img.setImageBitmap(bmp);
	}
}
