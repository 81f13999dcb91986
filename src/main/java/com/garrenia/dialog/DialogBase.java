package com.garrenia.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.garrenia.iface.OncustomItemClick;

/**
 * 通用对话框
 */
public class DialogBase {

	/**
	 * 带标题的选择列表，点中一项后关闭并回调该项的位置
	 */
	public static void showDialogChooseItem(Context context, String title, String[] items,
			final OncustomItemClick onItemClick) {
		new AlertDialog.Builder(context).setTitle(title)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (onItemClick != null) {
							onItemClick.oncustomListItemClick(which, which);
						}
					}
				}).show();
	}
}
