package com.garrenia.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 字母索引条: 按下或滑过一个字母时在 TextView 中显示该字母, 并把列表滚到该字母的第一项
 */
public class SideBar extends View {

	/** 显示的字母 */
	private List letters = new ArrayList();
	private ListView listView;
	private TextView mDialogText;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** 当前按下的字母, -1 为没有 */
	private int choose = -1;

	public SideBar(Context context) {
		super(context);
		init(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * 设置要显示的字母
	 */
	public void init(Context context, List letters) {
		this.letters = letters == null ? new ArrayList() : letters;
		choose = -1;
		invalidate();
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	/** 显示当前字母的 TextView */
	public void setTextView(TextView mDialogText) {
		this.mDialogText = mDialogText;
	}

	/** 触摸位置对应的字母序号 */
	private int letterIndexAt(float y) {
		int count = letters.size();
		if (count == 0 || getHeight() == 0) {
			return -1;
		}
		int index = (int) (y / getHeight() * count);
		if (index < 0) {
			index = 0;
		} else if (index >= count) {
			index = count - 1;
		}
		return index;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			int index = letterIndexAt(event.getY());
			if (index >= 0 && index != choose) {
				choose = index;
				onLetterTouched(String.valueOf(letters.get(index)));
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			if (mDialogText != null) {
				mDialogText.setVisibility(View.INVISIBLE);
			}
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 显示字母并把列表滚到该字母的第一项
	 */
	private void onLetterTouched(String letter) {
		if (mDialogText != null) {
			mDialogText.setVisibility(View.VISIBLE);
			mDialogText.setText(letter);
		}
		if (listView == null || letter.length() == 0) {
			return;
		}
		ListAdapter adapter = listView.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (adapter instanceof SectionIndexer) {
			int position = ((SectionIndexer) adapter).getPositionForSection(letter.charAt(0));
			if (position != -1) {
				listView.setSelection(position);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = letters.size();
		if (count == 0) {
			return;
		}
		float itemHeight = (float) getHeight() / count;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == choose ? Color.BLUE : Color.GRAY);
			float y = itemHeight * i + itemHeight / 2 + paint.getTextSize() / 3;
			canvas.drawText(String.valueOf(letters.get(i)), getWidth() / 2f, y, paint);
		}
	}
}
