/*
 * A popup in the chat screen that offers a camera photo or the local picture list. It is wired
 * with two static listener classes that reach back into the dialog for its ChatActivity. The
 * three-argument constructor inflates the menu, passes it to BaseDialogMenu.init with the parent
 * and image views, and shows it at once. The camera path marks the activity as sending an image
 * and saves a timestamp that names the output file; the list path only starts ActivityPicList,
 * without asking for a result.
 */
package com.garrenia.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.garrenia.activity.ActivityPicList;
import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.R;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.GarreNiaPath;
import com.garrenia.tool.TimeDateFunction;

import java.io.File;

public class SendImgDialog extends BaseDialogMenu
{
	private View custom_menu;
	TextView btnCancel,btnPhoto, btnLocalPhoto;
	ChatActivity chatActivity;
	Context context;
	View imageView;
	
	/**
	 * This constructor and the AttributeSet one build nothing: there is no menu and there are no
	 * listeners, and chatActivity stays null.
	 */
	public SendImgDialog(Context c)
	{
		super(c);
	}
	
	public SendImgDialog(Context c, AttributeSet attrs)
	{
		super(c);
	}
	
	public SendImgDialog(Context c, View parent, View imageView)
	{
		super(c);
		
		this.context = c;
		// The cast requires the context to be a ChatActivity, and both listeners use this field.
		chatActivity = (ChatActivity)c;
		this.parent = parent;
		this.imageView = imageView;
		
		custom_menu = LayoutInflater.from(c).inflate(R.layout.dialog_dialog_send_img, null);
		
		btnCancel = (TextView)custom_menu.findViewById(R.id.add_file_cancle);
		btnPhoto = (TextView)custom_menu.findViewById(R.id.btnPhoto);
		btnPhoto.setOnClickListener(new BtnPhotoOnClick(this));
		btnLocalPhoto = (TextView)custom_menu.findViewById(R.id.btnLocalPhoto);
		btnLocalPhoto.setOnClickListener(new BtnLocalPhoto(this));
		
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick())
					dismiss();
			}
		});
		
		setContentView(custom_menu);
	
		init(custom_menu, imageView, parent);
		
		show();
		
		
	}

	// Opens the local picture list
	static class BtnLocalPhoto implements View.OnClickListener {

		final SendImgDialog dialog;

		BtnLocalPhoto(SendImgDialog dialog){
			this.dialog=dialog;
		}
		@Override
		public void onClick(View v) {
			if (!CommonUtils.isFastDoubleClick()) {
				
				Intent intent = new Intent();
				intent.setClass(dialog.chatActivity, ActivityPicList.class);
				dialog.chatActivity.startActivity(intent);
				
				// Dismissed after the list is started, in the same order as the camera option.
				dialog.dismiss();
				
			}
		}

	}

	// Starts the camera, writing the photo to a timestamped png path
	static class BtnPhotoOnClick implements View.OnClickListener{
		final  SendImgDialog dialog;
		
		BtnPhotoOnClick(SendImgDialog  dialog){
			this.dialog=dialog;
		}
			
		@Override
		public void onClick(View v)
		{
			if (!CommonUtils.isFastDoubleClick()) {
				
				if (dialog.context instanceof ChatActivity) 
				{
					((ChatActivity)dialog.context).senImage = true;
				}
				// The timestamp is kept on the activity and also names the output file below.
				dialog.chatActivity.tempSendImgTimer = TimeDateFunction.getCurrTime();

				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);

				String path = GarreNiaPath
						.getImagePathPng(String
								.valueOf(dialog.chatActivity.tempSendImgTimer));

				intent.putExtra(
						MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(path)));

				intent.putExtra(
						MediaStore.EXTRA_VIDEO_QUALITY, 1);
				intent.putExtra("path", path);
				// Request code 3 is the same code SendFileDialog's camera option uses.
				dialog.chatActivity.startActivityForResult(intent,
						3);
				
				dialog.dismiss();
			}
		}

	}
}
