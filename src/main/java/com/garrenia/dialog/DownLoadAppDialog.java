/*
 * Standard Dialog that announces a new version and offers a download button. The constructor
 * builds a path by putting state into a URL template and keeps it only when state exceeds 4103;
 * tapping the button then hands that path to UpdateManager's download dialog. The static
 * downloadDialog holds the last constructed instance and updateManager the last manager started.
 */
package com.garrenia.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.model.UpdateManager;
import com.garrenia.tool.CommonUtils;

public class DownLoadAppDialog extends Dialog {
	public TextView txtContent;
	TextView dialogTitle;
	View view;
	Button dialog_ok_btn;

	public static DownLoadAppDialog downloadDialog = null;
	public static UpdateManager updateManager;

	public DownLoadAppDialog(final Context context, int theme, int state) {
		super(context, theme);
		// The context must be an Activity; any other Context fails this cast.
		view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.dialog, null);

		txtContent = (TextView) view.findViewById(R.id.dialog_title);
		TextView pp = txtContent;
		// The title is made bold through its Paint rather than through the layout.
		pp.getPaint().setTypeface(Typeface.DEFAULT_BOLD);

		dialog_ok_btn = (Button) view.findViewById(R.id.btnOk);
		dialog_ok_btn.setText("下载最新版");
		dialog_ok_btn.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick()) {
					dismiss();
					// downloadPath stays null when state is 4103 or less, so a tap then only
					// dismisses.
					if (downloadPath != null && !downloadPath.equals("")) {
						updateManager = new UpdateManager(context, downloadPath);
						updateManager.showDownloadDialog();
					}
				}
			}
		});
		// For example, state 4104 yields a path ending in garrenia4104.apk and enables the button,
		// while state 4103 leaves the path unused.
		setDialogState(state, "http://downloads.example/garrenia" + state + ".apk");
		this.setContentView(view);
		getWindow().setWindowAnimations(R.style.Popup_Animation3); // 设置窗口弹出动画

		// Static reference to the most recently constructed dialog, reachable without holding the
		// instance.
		downloadDialog = this;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	String downloadPath;

	/**
	 * Disabling hides the button and gives it the normal background; enabling also resets the
	 * prompt text and shows it.
	 */
	public void setBtnOkEnable(boolean enabled) {
		if (!enabled) {
			dialog_ok_btn.setVisibility(View.GONE);
			dialog_ok_btn.setBackgroundResource(R.drawable.content_bg_normal);
		} else {
			txtContent.setText("发现新版本可更新！");
			dialog_ok_btn.setVisibility(View.VISIBLE);
			dialog_ok_btn.setBackgroundResource(R.drawable.btn_bg);
		}
	}

	public void setDialogState(int state, String path) {
		txtContent.setText("发现新版本可更新！");
		// Only states above 4103 enable the button and record the path.
		if (state > 4103) {
			setBtnOkEnable(true);
			downloadPath = path;
		}

	}

	@Override
	public void show() {
		super.show();
	}
}
