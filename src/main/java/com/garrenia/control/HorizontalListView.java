package com.garrenia.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.garrenia.activity.R;

import java.util.LinkedList;

/**
 * 横向的列表: 适配器的各项从左到右排列, 左右拖动或快速滑动滚动, 点击某项回调 OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	private Drawable mDivider;
	private int mDividerWidth;
	/** 滚动的距离(像素) */
	private int mCurrentX;
	private int mMaxX = Integer.MAX_VALUE;
	private final Scroller mScroller;
	private final GestureDetector mGesture;
	/** 已回收可复用的项 */
	private final LinkedList<View> mRecycled = new LinkedList<View>();
	/** 第一个显示的项的位置和它的左边 */
	private int mFirstPosition;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mMaxX = Integer.MAX_VALUE;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			reset();
			requestLayout();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalListView);
		mDivider = a.getDrawable(R.styleable.HorizontalListView_android_divider);
		mDividerWidth = a.getDimensionPixelSize(R.styleable.HorizontalListView_dividerWidth,
				mDivider == null ? 0 : Math.max(mDivider.getIntrinsicWidth(), 0));
		setFadingEdgeLength(a.getDimensionPixelSize(R.styleable.HorizontalListView_android_fadingEdgeLength, 0));
		setHorizontalFadingEdgeEnabled(a.getInt(R.styleable.HorizontalListView_android_requiresFadingEdge, 0) != 0);
		a.recycle();
		setWillNotDraw(false);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				getParent().requestDisallowInterceptTouchEvent(true);
				scrollByX((int) distanceX);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				mScroller.fling(mCurrentX, 0, (int) -velocityX, 0, 0, mMaxX == Integer.MAX_VALUE ? Integer.MAX_VALUE
						: mMaxX, 0, 0);
				postInvalidateOnAnimation();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						int position = mFirstPosition + i;
						performItemClick(child, position, mAdapter.getItemId(position));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		reset();
		requestLayout();
	}

	private void reset() {
		mCurrentX = 0;
		mMaxX = Integer.MAX_VALUE;
		mFirstPosition = 0;
		mRecycled.clear();
		removeAllViewsInLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	private void scrollByX(int dx) {
		mCurrentX = Math.max(0, Math.min(mCurrentX + dx, mMaxX));
		requestLayout();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			mCurrentX = Math.max(0, Math.min(mScroller.getCurrX(), mMaxX));
			requestLayout();
			postInvalidateOnAnimation();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGesture.onTouchEvent(event) || super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		mGesture.onTouchEvent(ev);
		return ev.getAction() == MotionEvent.ACTION_MOVE;
	}

	private View obtainView(int position) {
		View recycled = mRecycled.isEmpty() ? null : mRecycled.removeFirst();
		View child = mAdapter.getView(position, recycled, this);
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, -1, params, true);
		int heightSpec = MeasureSpec.makeMeasureSpec(getHeight() - getPaddingTop() - getPaddingBottom(),
				params.height == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
		int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(widthSpec, heightSpec);
		return child;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// 所有项重新按滚动距离排开
		for (int i = 0; i < getChildCount(); i++) {
			mRecycled.add(getChildAt(i));
		}
		removeAllViewsInLayout();
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return;
		}
		int width = right - left;
		int x = getPaddingLeft();
		int position = 0;
		mFirstPosition = -1;
		int count = mAdapter.getCount();
		while (position < count && x - mCurrentX < width) {
			View child = obtainView(position);
			int childLeft = x - mCurrentX;
			int childRight = childLeft + child.getMeasuredWidth();
			if (childRight <= 0) {
				// 在左边看不到的项不留
				removeViewInLayout(child);
				mRecycled.add(child);
			} else {
				if (mFirstPosition < 0) {
					mFirstPosition = position;
				}
				child.layout(childLeft, getPaddingTop(), childRight, getPaddingTop() + child.getMeasuredHeight());
			}
			x += child.getMeasuredWidth() + mDividerWidth;
			position++;
		}
		if (mFirstPosition < 0) {
			mFirstPosition = 0;
		}
		if (position == count) {
			// 最后一项已排出: 知道了最大滚动距离
			int total = x - mDividerWidth + getPaddingRight();
			mMaxX = Math.max(0, total - width);
			if (mCurrentX > mMaxX) {
				mCurrentX = mMaxX;
				requestLayout();
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mDivider != null && mDividerWidth > 0) {
			for (int i = 0; i < getChildCount() - 1; i++) {
				View child = getChildAt(i);
				mDivider.setBounds(child.getRight(), getPaddingTop(), child.getRight() + mDividerWidth,
						getHeight() - getPaddingBottom());
				mDivider.draw(canvas);
			}
		}
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	}
}
