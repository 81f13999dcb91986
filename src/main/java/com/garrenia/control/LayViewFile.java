package com.garrenia.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.activity.BaseActivity;
import com.garrenia.activity.FriendsFileUploadActivity;
import com.garrenia.activity.UploadFileToPCActivity;
import com.garrenia.tool.CommonUtils;

/**
 * 文件助手: 进入"我发送的文件"或"我接收的文件"(FriendsFileUploadActivity 的 filetype 1 / 2)，或"发送到电脑"
 */
public class LayViewFile extends LinearLayout {

	/** 我发送的文件 */
	public static final int FILE_TYPE_SEND = 1;
	/** 我接收的文件 */
	public static final int FILE_TYPE_RECV = 2;

	private final Context context;

	public LayViewFile(Context context) {
		super(context);
		this.context = context;
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		float density = getResources().getDisplayMetrics().density;
		int pad = (int) (15 * density);

		// 标题栏: 返回 + 标题
		LinearLayout head = new LinearLayout(context);
		head.setOrientation(HORIZONTAL);
		head.setGravity(Gravity.CENTER_VERTICAL);
		TextView back = new TextView(context);
		back.setText("返回");
		back.setPadding(pad, pad, pad, pad);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick() && LayViewFile.this.context instanceof Activity) {
					((Activity) LayViewFile.this.context).finish();
					BaseActivity.exitAnim(LayViewFile.this.context);
				}
			}
		});
		TextView title = new TextView(context);
		title.setText("文件助手");
		title.setTextSize(18);
		head.addView(back);
		head.addView(title);
		addView(head, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		addView(createRow("我发送的文件", FILE_TYPE_SEND, pad));
		addView(createRow("我接收的文件", FILE_TYPE_RECV, pad));
		// 发送到电脑 (UploadFileToPCActivity)
		View toPc = createRow(context.getString(R.string.str_file_to_pc), 0, pad);
		toPc.setId(R.id.upload_file_to_pc_lay);
		addView(toPc);
	}

	private View createRow(String text, final int fileType, int pad) {
		TextView row = new TextView(context);
		row.setText(text);
		row.setTextSize(16);
		row.setPadding(pad, pad, pad, pad);
		row.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isFastDoubleClick()) {
					return;
				}
				Intent intent = new Intent();
				intent.setClass(context, fileType == 0 ? UploadFileToPCActivity.class : FriendsFileUploadActivity.class);
				intent.putExtra("filetype", fileType);
				// 发送到电脑 (请求 1): 选的文件由 UploadFileToPCActivity 交回 FileActivity 发送
				((Activity) context).startActivityForResult(intent, fileType == 0 ? 1 : -1);
				BaseActivity.enterAnim(context);
			}
		});
		return row;
	}
}
