package com.garrenia.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 包住一个 Pullable 内容(如 PullableListView)的布局: 在顶部下拉松手时回调 onRefresh, 在底部上拉松手时回调
 * onLoadMore, 加载结束由 loadmoreFinish 通知
 */
public class PullToRefreshLayout extends RelativeLayout {

	/**
	 * 刷新和加载的回调
	 */
	public interface OnRefreshListener {
		/** 下拉刷新 */
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		/**
		 * 上拉加载
		 * @param page 本次加载的页码(从1起)
		 */
		void onLoadMore(PullToRefreshLayout pullToRefreshLayout, int page);
	}

	/** 加载成功 */
	public static final int SUCCEED = 0;
	/** 加载失败 */
	public static final int FAIL = 1;

	private static final int INIT = 0;
	private static final int PULLING_DOWN = 1;
	private static final int PULLING_UP = 2;
	private static final int LOADING = 3;

	/** 拉动距离与内容位移的比例 */
	private static final float RATIO = 2f;

	private int state = INIT;
	private float downY;
	private float offset;
	private int page = 0;
	private final float pullDistance;
	private OnRefreshListener listener;

	public PullToRefreshLayout(Context context) {
		super(context);
		pullDistance = 60 * context.getResources().getDisplayMetrics().density;
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		pullDistance = 60 * context.getResources().getDisplayMetrics().density;
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		pullDistance = 60 * context.getResources().getDisplayMetrics().density;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/**
	 * 上拉加载结束
	 * @param refreshResult SUCCEED 或 FAIL; 失败时下次加载同一页
	 */
	public void loadmoreFinish(int refreshResult) {
		if (state != LOADING) {
			return;
		}
		if (refreshResult != SUCCEED) {
			page--;
		}
		state = INIT;
	}

	/** 内容视图: 第一个 Pullable 子控件 */
	private View getPullableView() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof Pullable) {
				return getChildAt(i);
			}
		}
		return null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		View content = getPullableView();
		if (content == null) {
			return super.dispatchTouchEvent(ev);
		}
		Pullable pullable = (Pullable) content;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			offset = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			if (state == INIT) {
				if (dy > 0 && pullable.canPullDown()) {
					state = PULLING_DOWN;
					cancelChildTouch(ev);
				} else if (dy < 0 && pullable.canPullUp()) {
					state = PULLING_UP;
					cancelChildTouch(ev);
				}
			}
			if (state == PULLING_DOWN || state == PULLING_UP) {
				offset = state == PULLING_DOWN ? Math.max(dy, 0) / RATIO : Math.min(dy, 0) / RATIO;
				content.setTranslationY(offset);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (state == PULLING_DOWN || state == PULLING_UP) {
				content.setTranslationY(0);
				boolean reached = Math.abs(offset) >= pullDistance && ev.getActionMasked() == MotionEvent.ACTION_UP;
				if (state == PULLING_UP && reached) {
					state = LOADING;
					if (listener != null) {
						listener.onLoadMore(this, ++page);
					}
				} else {
					state = INIT;
					if (reached && listener != null) {
						listener.onRefresh(this);
					}
				}
				offset = 0;
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/** 开始拉动后, 让内容放弃这次触摸(不再滚动或点击) */
	private void cancelChildTouch(MotionEvent ev) {
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.dispatchTouchEvent(cancel);
		cancel.recycle();
	}
}
