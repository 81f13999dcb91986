package com.garrenia.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.garrenia.R;

/**
 * 带输入框的对话框(如添加、编辑分组名)，构造后立即显示；确定按钮由调用者设置，取消关闭对话框
 */
public class DialogEditText {
	Dialog dialog;
	public TextView btnOk;
	public EditText edit_content;

	public DialogEditText(Activity activity, String title, String content) {
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = activity.getLayoutInflater().inflate(R.layout.layout_dialog_edit_text, null);
		TextView txtTitle = (TextView) view.findViewById(R.id.dialog_edit_title);
		txtTitle.setText(title);
		edit_content = (EditText) view.findViewById(R.id.dialog_edit_content);
		edit_content.setText(content);
		edit_content.setSelection(edit_content.getText().length());
		btnOk = (TextView) view.findViewById(R.id.dialog_edit_ok);
		TextView btnCancel = (TextView) view.findViewById(R.id.dialog_edit_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
