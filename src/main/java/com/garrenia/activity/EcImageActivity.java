/*
 * Shows one chat image full screen in a TouchImageView with rotate, zoom and save actions.
 * onCreate reads a ChatlogModel from the intent: a sent image is opened from the intent's path,
 * and a received one from a local file named from the chat date, which LoadSrcImage downloads
 * first when missing. setImageView builds the view, and Universal Image Loader decodes the file;
 * its callback stores the Bitmap that the rotate methods change and onDestroy recycles. A Handler
 * on the UI thread takes three message codes: 1 shows the wait dialog, 2 closes it, and 3 closes
 * it and shows the saved path. Back and the return button go to ChatActivity with the launch
 * extras passed back.
 */
package com.garrenia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.control.TouchImageView;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.iface.IMessage;
import com.garrenia.menu.ImageSaveAsMenu;
import com.garrenia.model.ChatlogModel;
import com.garrenia.model.ContactInfo;
import com.garrenia.tool.GarreNiaPath;
import com.garrenia.tool.ToolClass;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

/**
 * 显示图片的activity,手势控制
 *
 */
public class EcImageActivity extends BaseActivity implements IMessage
{
	/**
	 * Created in onCreate on the main thread; LoadSrcImage and the save thread post their results
	 * through it.
	 */
	Handler handler;
	View btnReturn;
	DisplayImageOptions options;
	/**
	 * Set only when the loader finishes decoding; until then the rotate and zoom methods do
	 * nothing.
	 */
	Bitmap bitmap;

	LinearLayout layImage;
	TouchImageView imgView;
	DisplayMetrics dm;
	RelativeLayout endeshead;
	LinearLayout layImgSize;
	TextView txtImgSize;
	LinearLayout layToolBar;
	CustLoadDialog custLoadDialog;
	/**
	 * The local file being shown: the intent path for a sent image, or the source image path for a
	 * received one.
	 */
	String path = "";
	
	//保存图片菜单
	ImageSaveAsMenu imageSaveAsMenu;
	
	ImageButton btnLeft;
	ImageButton btnRight;
	ImageButton btnZoomOut;
	ImageButton btnZoomIn;
	ImageButton btnZoomAnother;

	ImageLoader imageLoader = ImageLoader.getInstance();

	public void sendMessage(Object param, int flag)
	{
	}

	/**
	 * Opens ChatActivity instead of only finishing, passing back the launch extras with an
	 * EcImageActivity flag set to true.
	 */
	public void closeActivity()
	{
		// Missing extras fall back to 0 for listCount and pos and to 4 for flag.
		int listCount = getIntent().getIntExtra("listCount", 0);
		int pos = getIntent().getIntExtra("pos", 0);
		int flag = getIntent().getIntExtra("flag", 4);
		ContactInfo model = (ContactInfo) getIntent().getSerializableExtra("uInfo");

		Intent intent = new Intent();
		intent.putExtra("listCount", listCount);
		intent.putExtra("pos", pos);
		intent.putExtra("uInfo", model);
		intent.putExtra("flag", flag);
		intent.putExtra("EcImageActivity", true);

		intent.setClass(this, ChatActivity.class);
		startActivity(intent); 

		BaseActivity.exitAnim(this);

		finish();
	}
	
	/**
	 * 保存图片到指定文件夹下
	 */
	public void imageSave()
	{
		// The dialog shows before the copy starts, and message 3 closes it when the worker thread
		// is done.
		custLoadDialog = ToolClass.getDialog(this, "");
		custLoadDialog.show();
		
		Thread thread = new Thread()
		{
			public void run()
			{
				StringBuilder builder=new StringBuilder();
				
				
				// The target is the save folder plus the file name after the last slash with
				// ".garrenia" changed to ".png", e.g. "/x/y/123.garrenia" becomes "<save
				// folder>/123.png".
				builder.append(GarreNiaPath.getSaveImagePath()).append("/");
				
				//保存时默认以.png结尾
				builder.append(path.substring(path.lastIndexOf("/")+1).replace(".garrenia", ".png"));
				
				File file=new File(builder.toString());
				
				// An older file with the same name is deleted first, so the copy replaces it.
				if (file.exists())
					file.delete();
				
				// Runs on the worker thread so the file copy does not block the UI; only the
				// Handler message goes back to the main thread.
				ToolClass.fileChannelCopy(new File(path), new File(builder.toString()));
				
				//执行完毕，通知ui更新
				handler.sendMessage(handler.obtainMessage(3, builder.toString()));
		
			}
		};
		thread.start();
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The same placeholder shows while loading, for an empty uri and on failure; decoding
		// shrinks by powers of two, loading waits 1000 ms, and neither the memory cache nor the
		// disk cache is used.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.phone_image_bg).showImageForEmptyUri(R.drawable.phone_image_bg).showImageOnFail(R.drawable.phone_image_bg)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).resetViewBeforeLoading(false).delayBeforeLoading(1000).cacheInMemory(false).cacheOnDisc(false).build();

		setContentView(R.layout.activity_zoom_image2);
		//内容区域
		endeshead = (RelativeLayout)findViewById(R.id.zoom_container);
		//显示图片容量
		layImgSize = (LinearLayout)findViewById(R.id.zoom_image_info);
		//图片编辑工具
		layToolBar = (LinearLayout)findViewById(R.id.zoom_tool_bar);
		
		//编辑工具显示 左旋
		btnLeft = (ImageButton)findViewById(R.id.zoom_left);
		txtImgSize = (TextView)findViewById(R.id.zoom_size);
		
		btnReturn = findViewById(R.id.zoom_return);
		btnReturn.setOnClickListener(new BtnReturnOnClcik(this));

		//编辑工具 左旋事件
		btnLeft.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				leftAngle();
			}
		});
		
		//编辑工具 右旋
		btnRight = (ImageButton)findViewById(R.id.zoom_right);
		btnRight.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				rightAngle();
			}
		});
		
		//编辑工具 放大
		btnZoomIn = (ImageButton)findViewById(R.id.zoom_zoom_in);
		btnZoomIn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				imgView.setScaleZoomOut();
			}
		});
		
		//编辑工具 缩小
		btnZoomOut = (ImageButton)findViewById(R.id.zoom_zoom_out);
		btnZoomOut.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				imgView.setScaleZoomIn();
			}
		});
		
		//编辑工具 原图
		btnZoomAnother = (ImageButton)findViewById(R.id.zoom_anoher);
		btnZoomAnother.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				imgView.setZoomAnother();
			}
		});

		ChatlogModel chatlogModel = (ChatlogModel) getIntent().getSerializableExtra("model"); // 聊天记录
		// The dialog field is nulled after dismiss, so a second 2 or 3 message finds nothing to
		// dismiss.
		handler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				if (msg.what == 1)
				{
					custLoadDialog = ToolClass.getDialog(EcImageActivity.this, "");
					custLoadDialog.show();
				}
				else if (msg.what == 2)
				{
					if (custLoadDialog != null)
					{
						custLoadDialog.dismiss();
						custLoadDialog = null;
					}
				}
				else if (msg.what == 3)
				{
					if (msg.obj instanceof String)
					{
						if (custLoadDialog != null)
						{
							custLoadDialog.dismiss();
							custLoadDialog = null;
						} 
						String path = (String) msg.obj;
						Toast.makeText(EcImageActivity.this,"图片保存在："+path,Toast.LENGTH_SHORT).show();
					}
				}
			}
		};

		// A sent image is read straight from the intent's path, with no download.
		if (chatlogModel.isChatSendState())
		{
			path = this.getIntent().getStringExtra("path");
			setImageView(path);
		}
		else
		{
			// A received image lives in a file named from the chat date; when it is already on
			// disk it opens at once, otherwise the dialog shows and LoadSrcImage downloads it.
			path = GarreNiaPath.getSourceImagePath(String.valueOf(chatlogModel.getChatDate()));
			File file = new File(path);
			if (file.exists())
			{
				setImageView(path);
			}
			else
			{
				handler.sendEmptyMessage(1);
				new LoadSrcImage(EcImageActivity.this, chatlogModel, path).execute();
			}
		}

		// Removes the window background, so only the layout draws behind the image.
		getWindow().setBackgroundDrawable(null);
		
		//保存文件菜单
		View outmenu = this.findViewById(R.id.zoom_menu);
		
		// The save menu is only built when the layout has the menu view.
		if (outmenu != null){
			imageSaveAsMenu=new ImageSaveAsMenu(this, outmenu, findViewById(R.id.zoom_menu_canvies));
		}
	}

	/**
	 * Recycles only the current bitmap; rotations replace this field, so this is the last one
	 * made.
	 */
	protected void onDestroy()
	{
		if (bitmap != null)
			bitmap.recycle();
		super.onDestroy();
	}

	protected void onStart()
	{
		super.onStart();
	}

	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = true;
		// Back and Home are both consumed and return true; other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			closeActivity();
		}
		else if (keyCode == KeyEvent.KEYCODE_HOME)
		{
			// Home starts the launcher as a new task instead of closing this screen.
			Intent intent = new Intent("android.intent.action.MAIN");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent); 
		}
		else
		{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu)
	{
		
		imageSaveAsMenu.show();
		
		return false;
	}

	/**
	 * 左旋图片
	 */
	public void leftAngle()
	{
		// Each rotation builds a new bitmap and replaces the field, so width and height swap, e.g.
		// 400x300 becomes 300x400.
		if (bitmap != null)
		{
			Matrix m = new Matrix();
			// 270 degrees turns the image left, the same as 90 degrees counter-clockwise.
			m.setRotate(270);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
			imgView.setImageBitmap(bitmap);
		}
	}
	
	/**
	 * 右旋图片
	 */
	public void rightAngle()
	{
		if (bitmap != null)
		{
			Matrix m = new Matrix();
			// 90 degrees turns the image right, clockwise.
			m.setRotate(90);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
			imgView.setImageBitmap(bitmap);
		}
	}

	public void zoomIn()
	{
		if (bitmap != null)
		{
			Matrix m = new Matrix();
			float rate = (float) 1.5;
			int width = (int) (bitmap.getWidth() * rate);
			int height = (int) (bitmap.getHeight() * rate);
			m.postScale(width, height);
			// 沒有對原始bitmap進行回收
			Bitmap bitmapTmp = Bitmap.createBitmap(bitmap, 0, 0, width + 1, height + 1, m, true);
			BitmapDrawable bmpDraw = new BitmapDrawable(bitmapTmp);
			imgView.setImageDrawable(bmpDraw);
		}
	}

	public void zoomOut()
	{
	}

	public void setImageBitmap(String filePath)
	{
		// The view goes into layImage only in the complete and failed callbacks, so nothing is
		// added while loading or after a cancel.
		imageLoader.displayImage(filePath, imgView, options, new ImageLoadingListener()
		{
			@Override
			public void onLoadingStarted(String imageUri, View view)
			{

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason)
			{
				// On failure the placeholder is shown and the view is still added, so the user
				// sees something.
				imgView.setImageResource(R.drawable.phone_image_bg);
				layImage.addView(imgView);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
			{

				// The size is row bytes times height divided by 1024, e.g. 4000 x 500 = 2,000,000
				// shows "1953KB".
				txtImgSize.setText("图片大小:" + String.valueOf((loadedImage.getRowBytes() * loadedImage.getHeight()) / 1024) + "KB");
				// Keeping the decoded bitmap lets the rotate methods work on it and onDestroy
				// recycle it.
				bitmap = loadedImage;
				layImage.addView(imgView);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view)
			{

			}
		});
	}

	public void setImageView(String filePath)
	{
		// Each call makes a new TouchImageView sized to the screen and hands it the container,
		// size bar and toolbar.
		layImage = (LinearLayout)findViewById(R.id.zoom_image);
		dm = new DisplayMetrics();
		
		//获取屏幕宽高
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		
		imgView = new TouchImageView(this, screenWidth, screenHeight);
		imgView.addLayout(endeshead, layImgSize, layToolBar);
		// Loading goes ahead only when filePath is non-empty.
		if (filePath == null || filePath.equals(""))
			return;
		setImageBitmap("file://" + filePath);
	}
}
