package com.garrenia.control.dragsort;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.garrenia.activity.R;

/**
 * 可拖动排序的列表: 按住一行的拖动把手(drag_handle_id, 不设时整行)拖到别的位置, 松手时回调 DropListener
 */
public class DragSortListView extends ListView {

	/**
	 * 松手放下时回调
	 */
	public interface DropListener {
		/**
		 * @param from 拖动的项原来的位置
		 * @param to 放下的位置
		 */
		void drop(int from, int to);
	}

	private DropListener mDropListener;
	/** 拖动把手的id, 0 表示整行都可拖动 */
	private int dragHandleId;
	private boolean dragEnabled = true;
	private float floatAlpha = 0.7f;

	/** 拖动中的行的图像 */
	private Bitmap floatBitmap;
	private final Paint floatPaint = new Paint();
	private View draggedView;
	private int dragFrom = -1;
	private int floatTop;
	/** 手指到被拖动行顶部的距离 */
	private int touchOffset;

	public DragSortListView(Context context) {
		this(context, null);
	}

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DragSortListView);
			dragHandleId = a.getResourceId(R.styleable.DragSortListView_drag_handle_id, 0);
			dragEnabled = a.getBoolean(R.styleable.DragSortListView_drag_enabled, true);
			floatAlpha = a.getFloat(R.styleable.DragSortListView_float_alpha, floatAlpha);
			a.recycle();
		}
		floatPaint.setAlpha((int) (255 * floatAlpha));
	}

	public void setDropListener(DropListener l) {
		mDropListener = l;
	}

	/**
	 * 项从 from 移到 to 后, 选中状态跟着移动(中间的项顺移一位)
	 */
	public void moveCheckState(int from, int to) {
		SparseBooleanArray cip = getCheckedItemPositions();
		if (cip == null) {
			return;
		}
		int low = Math.min(from, to);
		int high = Math.max(from, to);
		boolean[] states = new boolean[high - low + 1];
		for (int i = low; i <= high; i++) {
			states[i - low] = cip.get(i);
		}
		for (int i = low; i <= high; i++) {
			int src;
			if (from < to) {
				// from 后面的项前移一位, from 放到 to
				src = i == to ? from : i + 1;
			} else {
				src = i == to ? from : i - 1;
			}
			setItemChecked(i, states[src - low]);
		}
	}

	/** 触点是否在某行的拖动把手上 */
	private boolean onDragHandle(View row, float x, float y) {
		if (dragHandleId == 0) {
			return true;
		}
		View handle = row.findViewById(dragHandleId);
		if (handle == null || handle.getVisibility() != VISIBLE) {
			return false;
		}
		int[] rowLoc = new int[2];
		int[] handleLoc = new int[2];
		row.getLocationInWindow(rowLoc);
		handle.getLocationInWindow(handleLoc);
		float hx = x - row.getLeft() - (handleLoc[0] - rowLoc[0]);
		float hy = y - row.getTop() - (handleLoc[1] - rowLoc[1]);
		return hx >= 0 && hx < handle.getWidth() && hy >= 0 && hy < handle.getHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (dragEnabled && mDropListener != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (position != INVALID_POSITION && position >= getHeaderViewsCount()
					&& position < getCount() - getFooterViewsCount()) {
				View row = getChildAt(position - getFirstVisiblePosition());
				if (row != null && onDragHandle(row, ev.getX(), ev.getY())) {
					startDrag(row, position, (int) ev.getY());
					return true;
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	private void startDrag(View row, int position, int y) {
		if (row.getWidth() <= 0 || row.getHeight() <= 0) {
			return;
		}
		floatBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
		row.draw(new Canvas(floatBitmap));
		draggedView = row;
		draggedView.setVisibility(INVISIBLE);
		dragFrom = position;
		touchOffset = y - row.getTop();
		floatTop = row.getTop();
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragFrom < 0) {
			return super.onTouchEvent(ev);
		}
		int y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			floatTop = y - touchOffset;
			// 拖到上下边缘时滚动列表
			int edge = getHeight() / 8;
			if (y < edge) {
				smoothScrollBy(-edge / 2, 0);
			} else if (y > getHeight() - edge) {
				smoothScrollBy(edge / 2, 0);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int from = dragFrom;
			int to = ev.getAction() == MotionEvent.ACTION_UP ? getDropPosition(y) : from;
			stopDrag();
			if (mDropListener != null) {
				mDropListener.drop(from - getHeaderViewsCount(), to - getHeaderViewsCount());
			}
			break;
		}
		return true;
	}

	/** 手指下面的位置, 超出列表项时取最前或最后一项 */
	private int getDropPosition(int y) {
		int first = getHeaderViewsCount();
		int last = getCount() - getFooterViewsCount() - 1;
		int position = pointToPosition(getWidth() / 2, y);
		if (position == INVALID_POSITION) {
			position = y < 0 || (getChildCount() > 0 && y < getChildAt(0).getTop()) ? getFirstVisiblePosition()
					: getLastVisiblePosition();
		}
		return Math.max(first, Math.min(last, position));
	}

	private void stopDrag() {
		if (draggedView != null) {
			draggedView.setVisibility(VISIBLE);
			draggedView = null;
		}
		if (floatBitmap != null) {
			floatBitmap.recycle();
			floatBitmap = null;
		}
		dragFrom = -1;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (floatBitmap != null) {
			canvas.drawBitmap(floatBitmap, 0, floatTop, floatPaint);
		}
	}
}
