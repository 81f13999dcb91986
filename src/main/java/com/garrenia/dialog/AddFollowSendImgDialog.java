package com.garrenia.dialog;

import java.io.File;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.activity.AddFollowLogActivity;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.GarreNiaPath;

/**
 * 跟进记录添加图片：拍照(请求码3，图片写到tempSendImgTimer命名的png)或从相册选取(请求码2)，
 * 结果由AddFollowLogActivity.onActivityResult处理。构造后立即显示。
 */
public class AddFollowSendImgDialog extends BaseDialogMenu {
	private View custom_menu;
	AddFollowLogActivity activity;

	public AddFollowSendImgDialog(AddFollowLogActivity activity, View parent) {
		super(activity);
		this.activity = activity;
		this.parent = parent;
		custom_menu = LayoutInflater.from(activity).inflate(R.layout.dialog_dialog_send_img, null);
		TextView btnCancel = (TextView) custom_menu.findViewById(R.id.add_file_cancle);
		TextView btnPhoto = (TextView) custom_menu.findViewById(R.id.btnPhoto);
		TextView btnLocalPhoto = (TextView) custom_menu.findViewById(R.id.btnLocalPhoto);

		btnPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick()) {
					AddFollowSendImgDialog.this.activity.tempSendImgTimer = String
							.valueOf(System.currentTimeMillis());
					String path = GarreNiaPath.getImagePathPng(AddFollowSendImgDialog.this.activity.tempSendImgTimer);
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
					intent.putExtra("path", path);
					AddFollowSendImgDialog.this.activity.startActivityForResult(intent, 3);
					dismiss();
				}
			}
		});
		btnLocalPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick()) {
					Intent intent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					AddFollowSendImgDialog.this.activity.startActivityForResult(intent, 2);
					dismiss();
				}
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick()) {
					dismiss();
				}
			}
		});
		setContentView(custom_menu);
		init(custom_menu, null, parent);
		show();
	}
}
