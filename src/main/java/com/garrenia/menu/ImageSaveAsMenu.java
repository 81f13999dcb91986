package com.garrenia.menu;

import java.io.File;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.R;
import com.garrenia.activity.EcImageActivity;
import com.garrenia.dialog.BaseDialogMenu;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.GarreNiaPath;
import com.garrenia.tool.ToolClass;

/**
 * 图片另存为菜单：把正在查看的图片保存到 GarreNiaPath.getSaveImagePath() 下
 */
public class ImageSaveAsMenu extends BaseDialogMenu {
	Activity activity;
	View custom_menu;
	TextView btn_save;
	TextView btn_cancle;

	/**
	 * @param activity 查看图片的界面
	 * @param parent 菜单显示在它所在窗口的底部
	 * @param bg 菜单显示时淡入的背景，可为 null
	 */
	public ImageSaveAsMenu(Activity activity, View parent, View bg) {
		super(activity);
		this.activity = activity;
		custom_menu = LayoutInflater.from(activity).inflate(R.layout.layout_delete_menu, null);
		((TextView) custom_menu.findViewById(R.id.del_tv)).setText("保存图片到手机");
		btn_save = (TextView) custom_menu.findViewById(R.id.del);
		btn_save.setText("保存");
		btn_cancle = (TextView) custom_menu.findViewById(R.id.del_cancel);
		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick()) {
					dismiss();
					save();
				}
			}
		});
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick()) {
					dismiss();
				}
			}
		});
		init(custom_menu, bg, parent);
	}

	/**
	 * 聊天图片由 EcImageActivity 自己保存；其他界面保存 intent 中 "path" 指向的图片文件
	 */
	void save() {
		if (activity instanceof EcImageActivity) {
			((EcImageActivity) activity).imageSave();
			return;
		}
		final String path = activity.getIntent().getStringExtra("path");
		if (path == null || !new File(path).exists()) {
			Toast.makeText(activity, "图片不存在", Toast.LENGTH_SHORT).show();
			return;
		}
		new Thread() {
			public void run() {
				final File target = new File(GarreNiaPath.getSaveImagePath(), new File(path).getName());
				if (target.exists())
					target.delete();
				ToolClass.fileChannelCopy(new File(path), target);
				activity.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(activity, "图片保存在：" + target.getPath(), Toast.LENGTH_SHORT).show();
					}
				});
			}
		}.start();
	}
}
