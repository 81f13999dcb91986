package com.garrenia.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garrenia.adapter.WheelAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择控件: 上下拖动选择适配器中的值, 松手后停在最近的一项
 */
public class WheelView extends View {

	/** 显示的行数 */
	private static final int VISIBLE_ITEMS = 5;
	/** 行高比文字高出的部分 */
	private static final int ADDITIONAL_ITEM_HEIGHT = 15;
	/** 标签与数值的间距 */
	private static final int LABEL_OFFSET = 8;

	/** 文字大小(像素) */
	public int TEXT_SIZE = 24;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private boolean isCyclic = false;
	private String label;

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();

	/** 拖动中的偏移(像素) */
	private int scrollingOffset;
	private float lastTouchY;
	private boolean isScrollingPerformed;

	private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

	public WheelView(Context context) {
		super(context);
		init();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		linePaint.setColor(0xFF999999);
		linePaint.setStrokeWidth(2);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	/**
	 * 设置适配器, 当前项超出新的范围时移到最后一项
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		scrollingOffset = 0;
		int count = getItemsCount();
		if (count > 0 && currentItem >= count) {
			setCurrentItem(count - 1);
		}
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public boolean isCyclic() {
		return isCyclic;
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前项; 循环滚轮超出范围时回绕, 否则忽略超出范围的值
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			index = index % count;
			if (index < 0) {
				index += count;
			}
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			notifyChangingListeners(old, currentItem);
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	/** 开始拖动 */
	protected void onScrollingStarted() {
	}

	/** 拖动结束(已停在某一项) */
	protected void onScrollingFinished() {
	}

	/** 点击了某一项(已选中) */
	protected void onItemClicked(int index) {
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	/** 每行的高度 */
	private int getItemHeight() {
		return TEXT_SIZE + ADDITIONAL_ITEM_HEIGHT;
	}

	/** 位置上的文字, 非循环时超出范围返回null */
	private String getTextItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return null;
		}
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return null;
			}
			index = index % count;
			if (index < 0) {
				index += count;
			}
		}
		return adapter.getItem(index);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		itemPaint.setTextSize(TEXT_SIZE);
		int maxLength = adapter == null ? 0 : adapter.getMaximumLength();
		if (maxLength <= 0) {
			maxLength = 4;
		}
		int width = (int) (itemPaint.measureText("0") * maxLength);
		if (label != null) {
			width += (int) itemPaint.measureText(label) + LABEL_OFFSET;
		}
		width += getPaddingLeft() + getPaddingRight();
		int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		int centerY = getHeight() / 2;
		int centerX = getWidth() / 2;
		itemPaint.setTextSize(TEXT_SIZE);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		int half = VISIBLE_ITEMS / 2;
		for (int i = -half - 1; i <= half + 1; i++) {
			String text = getTextItem(currentItem + i);
			if (text == null) {
				continue;
			}
			float y = centerY + i * itemHeight + scrollingOffset + TEXT_SIZE / 3f;
			itemPaint.setColor(i == 0 && scrollingOffset == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(text, centerX, y, itemPaint);
		}
		// 选中框
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
		if (label != null) {
			itemPaint.setColor(Color.BLACK);
			itemPaint.setTextAlign(Paint.Align.LEFT);
			String text = getTextItem(currentItem);
			float textWidth = text == null ? 0 : itemPaint.measureText(text);
			canvas.drawText(label, centerX + textWidth / 2 + LABEL_OFFSET, centerY + TEXT_SIZE / 3f, itemPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			isScrollingPerformed = false;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - lastTouchY;
			lastTouchY = event.getY();
			if (!isScrollingPerformed) {
				isScrollingPerformed = true;
				onScrollingStarted();
			}
			doScroll((int) dy);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (isScrollingPerformed) {
				justify();
				onScrollingFinished();
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// 点击上下的行时选中该行
				int rows = Math.round((event.getY() - getHeight() / 2f) / getItemHeight());
				if (rows != 0) {
					setCurrentItem(currentItem + rows);
				}
				onItemClicked(currentItem);
			}
			isScrollingPerformed = false;
			break;
		}
		return true;
	}

	/**
	 * 按偏移滚动, 每滚过一行当前项移一位(向上拖动为下一项)
	 */
	private void doScroll(int delta) {
		scrollingOffset += delta;
		int itemHeight = getItemHeight();
		int count = scrollingOffset / itemHeight;
		int pos = currentItem - count;
		if (isCyclic) {
			int itemsCount = getItemsCount();
			pos = pos % itemsCount;
			if (pos < 0) {
				pos += itemsCount;
			}
		} else if (pos < 0) {
			count = currentItem;
			pos = 0;
			scrollingOffset = Math.min(scrollingOffset, count * itemHeight);
		} else if (pos >= getItemsCount()) {
			count = currentItem - getItemsCount() + 1;
			pos = getItemsCount() - 1;
			scrollingOffset = Math.max(scrollingOffset, count * itemHeight);
		}
		int offset = scrollingOffset;
		if (pos != currentItem) {
			setCurrentItem(pos);
		}
		scrollingOffset = offset - count * itemHeight;
		invalidate();
	}

	/**
	 * 松手后停到最近的一项
	 */
	private void justify() {
		int itemHeight = getItemHeight();
		if (Math.abs(scrollingOffset) > itemHeight / 2) {
			int step = scrollingOffset > 0 ? -1 : 1;
			int pos = currentItem + step;
			if (isCyclic || (pos >= 0 && pos < getItemsCount())) {
				setCurrentItem(pos);
			}
		}
		scrollingOffset = 0;
		invalidate();
	}
}
