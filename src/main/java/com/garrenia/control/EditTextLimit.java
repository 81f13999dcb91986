package com.garrenia.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 输入字数限制: 超出最大字数的输入被截掉, 并在 TextView 中显示 "已输入字数/最大字数"
 */
public class EditTextLimit implements TextWatcher {

	private final TextView txtCount;
	private final EditText editText;
	private final int maxCount;

	public EditTextLimit(TextView txtCount, EditText editText, int maxCount) {
		this.txtCount = txtCount;
		this.editText = editText;
		this.maxCount = maxCount;
		editText.addTextChangedListener(this);
		showCount(editText.getText().length());
	}

	private void showCount(int length) {
		txtCount.setText(new StringBuilder().append(length).append("/").append(maxCount).toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > maxCount) {
			int selection = Math.min(editText.getSelectionEnd(), maxCount);
			s.delete(maxCount, s.length());
			editText.setSelection(Math.max(selection, 0));
			return;
		}
		showCount(s.length());
	}
}
