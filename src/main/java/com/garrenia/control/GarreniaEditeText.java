/*
 * An EditText that, once initParameter receives a delete view, clears its text when that view is
 * clicked and shows the view only while the field holds text, hiding it whenever focus is lost.
 * Without an initParameter call none of this behaviour is attached, and a null argument attaches
 * nothing.
 */
package com.garrenia.control;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

public class GarreniaEditeText extends EditText {

	View viewDelete; // 删除键

	public GarreniaEditeText(Context context) {
		super(context);
	}

	public GarreniaEditeText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设定删除键
	 * 
	 * @param viewDelete
	 */
	public void initParameter(View viewDelete) {
		if (viewDelete == null)
			return;
		this.viewDelete = viewDelete;

		this.viewDelete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setText("");
			}
		});

		setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) { // 有焦点，则出现删除按钮
					// Gaining focus with empty text leaves the delete view as it was.
					if (!getText().toString().equals("")) // 内容不为空才显示
						GarreniaEditeText.this.viewDelete.setVisibility(View.VISIBLE); // 显示删除按钮
				} else if (!hasFocus) { // 失去焦点时，删除按钮隐藏
					GarreniaEditeText.this.viewDelete.setVisibility(View.GONE);
				}
			}
		});

		this.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// This check ignores focus, so text set while the field is unfocused still makes
				// the delete view visible.
				if (getText().toString().equals("")) { // 内容为空时删除按钮消失
					GarreniaEditeText.this.viewDelete.setVisibility(View.GONE);
				} else
					GarreniaEditeText.this.viewDelete.setVisibility(View.VISIBLE);
			}
		});
	}
}
