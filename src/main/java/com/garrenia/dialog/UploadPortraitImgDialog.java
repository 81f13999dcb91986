/*
 * Builds a three-button menu for getting a portrait image: take a photo with the camera, choose
 * one through PicActivity, or cancel. Before starting either activity, it writes a mode flag (and,
 * for the camera, a timestamp) into the host activity, which only the listed Activity subclasses
 * receive. The host must be an Activity, because both paths cast to it. Results return to that
 * activity under request code 3 for the camera and 2 for the picker.
 */
package com.garrenia.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.CreateNewClientActivity;
import com.garrenia.activity.EditContactInfoActivity;
import com.garrenia.activity.ModifyMyInfoActivity;
import com.garrenia.selimage.PicActivity;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.GarreNiaPath;
import com.garrenia.tool.TimeDateFunction;

import java.io.File;

public class UploadPortraitImgDialog extends BaseDialogMenu{
	Context context;
	private View custom_menu;
	TextView btnCancel, btnLocalPhoto, btnPhoto;

	/**
	 * Only the three-argument constructor inflates and wires the menu; this constructor and the
	 * next leave it empty.
	 */
	public UploadPortraitImgDialog(Context context) {
		super(context);
	}

	public UploadPortraitImgDialog(Context context, AttributeSet attrs) {
		super(context);
	}

	public UploadPortraitImgDialog(final Context context, View parent, View vie) {
		super(context);
		this.parent = parent;
		this.context = context;

		custom_menu = LayoutInflater.from(context).inflate(R.layout.menu_upload_portrait_img, null);

		btnCancel = (TextView) custom_menu.findViewById(R.id.cancel_btn);
		btnPhoto = (TextView) custom_menu.findViewById(R.id.photo_btn);
		btnPhoto.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("SdCardPath")
			@Override
			public void onClick(View v) {
				// Ignores taps that CommonUtils reports as coming too soon after the previous one.
				if(!CommonUtils.isFastDoubleClick()){
					// One timestamp both names the output file and is stored on the host activity,
					// so both refer to the same image.
					long tempTimer = TimeDateFunction.getCurrTime();
					if (context instanceof ChatActivity) {
						((ChatActivity) context).senImage = true;
					}else if(context instanceof ModifyMyInfoActivity){
						((ModifyMyInfoActivity)context).type = 0;
						((ModifyMyInfoActivity)context).tempSendImgTimer = tempTimer;
					}else if(context instanceof EditContactInfoActivity){
						((EditContactInfoActivity)context).c_Type = 0;
						((EditContactInfoActivity)context).tempSendImgTimer = tempTimer;
					}else if(context instanceof CreateNewClientActivity){
						((CreateNewClientActivity)context).c_Type = 0;
						((CreateNewClientActivity)context).tempSendImgTimer = tempTimer;
					}
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The file path comes from the timestamp's decimal text via
					// GarreNiaPath.getImagePathPng, and the camera is told to write its picture
					// there.
					String path = String.valueOf(tempTimer);
					path = GarreNiaPath.getImagePathPng(path);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
					intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
					intent.putExtra("path", path);
					((Activity) context).startActivityForResult(intent, 3);
					dismiss();
				}
			}
		});

		btnLocalPhoto = (TextView) custom_menu.findViewById(R.id.localPhoto_btn);
		btnLocalPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!CommonUtils.isFastDoubleClick()){
					// Mode 1 marks a picker selection; ChatActivity gets no flag on this path.
					if(context instanceof ModifyMyInfoActivity){
						((ModifyMyInfoActivity)context).type = 1;
					}else if(context instanceof EditContactInfoActivity){
						((EditContactInfoActivity)context).c_Type = 1;
					}else if(context instanceof CreateNewClientActivity){
						((CreateNewClientActivity)context).c_Type = 1;
					}
					Intent intent = new Intent();
					intent.putExtra("type", 1);
					intent.setClass(context, PicActivity.class);
					((Activity) context).startActivityForResult(intent, 2);
					dismiss();
				}
			}
		});
		
		// 取消按钮
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!CommonUtils.isFastDoubleClick()){
					dismiss();
				}
			}
		});

		this.setContentView(custom_menu);
		// The layout is set before init, which receives the inflated menu together with the two
		// views passed in.
		init(custom_menu, vie, parent);		
	}

}
