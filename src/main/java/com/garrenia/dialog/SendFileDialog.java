/*
 * A popup that offers three ways to pick an attachment: the in-app picture picker, the camera, or
 * the local file browser. The picture and camera options start activities for a result on the
 * hosting activity, so the answer arrives in its onActivityResult under request codes 100 and 3.
 * The file option instead forwards the host's own pending result to QueryFileActivity and finishes
 * the host. The constructor inflates the menu, wires the rows, hands the view to
 * BaseDialogMenu.init and shows itself, so constructing one is enough to display it.
 */
package com.garrenia.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrenia.activity.AddFileContactActivity;
import com.garrenia.activity.BaseActivity;
import com.garrenia.activity.QueryFileActivity;
import com.garrenia.activity.R;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.selimage.PicActivity;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.GarreNiaPath;
import com.garrenia.tool.TimeDateFunction;

import java.io.File;

/**
 * Picker for attaching a picture, a camera photo or a local file, for AddFileContactActivity and
 * UploadFileToPCActivity.
 */
public class SendFileDialog extends BaseDialogMenu {

	private View custom_menu;

	Activity activity;
	private TextView btnCancel;
	private RelativeLayout addFilePicture;
	private RelativeLayout addFilePhoto;
	private RelativeLayout addFileFile;

	/**
	 * Builds an empty menu with no rows and no listeners, and does not show it.
	 */
	public SendFileDialog(Context c, AttributeSet attrs) {
		super(c, attrs);
	}

	public SendFileDialog(final Context c, View parent, View imgView) {

		super(c);

		// The cast requires an Activity context, because startActivityForResult below is called on
		// it.
		activity = (Activity) c;

		custom_menu = LayoutInflater.from(c).inflate(R.layout.dialog_add_file,
				null);

		btnCancel = (TextView) custom_menu.findViewById(R.id.add_file_cancle);
		addFilePicture = (RelativeLayout) custom_menu
				.findViewById(R.id.add_file_picture);
		addFilePhoto = (RelativeLayout) custom_menu
				.findViewById(R.id.add_file_photo);
		addFileFile = (RelativeLayout) custom_menu
				.findViewById(R.id.add_file_file);

		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick())
					dismiss();
			}
		});

		addFilePicture.setOnClickListener(new OnClickListener() { // 图片
			@Override
			public void onClick(View v) {

				if(CommonUtils.isFastDoubleClick())
				{
					return;
				}
				
				Intent intent = new Intent();
				intent.setClass(c, PicActivity.class);
				intent.putExtra("type", 1);
				activity.startActivityForResult(intent, 100);
				dismiss();
			}
		});

		addFilePhoto.setOnClickListener(new OnClickListener() { // 拍照

			@Override
			public void onClick(View v) 
			{
				if(CommonUtils.isFastDoubleClick())
				{
					return;
				}
				
				// The same timestamp is stored statically and also names the output file below, so
				// code holding the field can rebuild this path.
				AddFileContactActivity.tempSendImgTimer = TimeDateFunction.getCurrTime();

				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);

				String path = GarreNiaPath
						.getImagePathPng(String
								.valueOf(AddFileContactActivity.tempSendImgTimer));

				// The camera writes the full-size photo to this file instead of returning a
				// thumbnail.
				intent.putExtra(
						MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(path)));

				intent.putExtra(
						MediaStore.EXTRA_VIDEO_QUALITY, 1);
				intent.putExtra("path", path);
				activity.startActivityForResult(intent,
						3);
				dismiss();
			}
		});

		addFileFile.setOnClickListener(new OnClickListener() { // 本地文件

			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick()) {
					dismiss();

					Intent intent = new Intent();
					intent.setClass(activity, QueryFileActivity.class);
					intent.putExtra("isSelectFlag", true);
					// isMultiSelectFlag is false only when AddFileContactActivity is the live
					// current page and its adapter already holds more than one entry; every other
					// case allows multiple selection. For example, a maps.size() of 2 gives false,
					// while 1 or 0 gives true.
					if((AddFileContactActivity.instance != null) && (GarreNiaApp.currentPage instanceof AddFileContactActivity))
					{
						if(AddFileContactActivity.expandAdapter != null)
						{
							if(AddFileContactActivity.expandAdapter.maps.size()>1)
							{
								intent.putExtra("isMultiSelectFlag",false);
							}
							else
							{
								intent.putExtra("isMultiSelectFlag",true);
							}
						}
						else
						{
							intent.putExtra("isMultiSelectFlag",true);
						}						
					}
					else
					{
						intent.putExtra("isMultiSelectFlag",true);
					}

					if (AddFileContactActivity.expandAdapter != null) {
						// The current entries are sent whichever page is current, as long as the
						// adapter exists.
						intent.putExtra("infos", AddFileContactActivity.expandAdapter.maps);
					}
					// With FLAG_ACTIVITY_FORWARD_RESULT, the result that QueryFileActivity sets
					// goes to whoever started this activity. Request code -1 asks for no result of
					// its own, which Android requires when this flag is used.
					intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT); 
					activity.startActivityForResult(intent, -1);
					BaseActivity.enterAnim(activity);
					// Finishing the host is what hands its caller over to QueryFileActivity.
					activity.finish();
				}
			}
		});

		setContentView(custom_menu);

		init(custom_menu, imgView, parent);

		show();
	}

}
