package com.garrenia.control;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 联系人分组列表: 可下拉刷新, 顶部固定显示当前分组的组头(被下一组推上去), 点击组头收起该组
 */
public class EcContactExListView extends ExpandableListView {

	/**
	 * 组头的适配器接口
	 */
	public interface IphoneTreeHeaderAdapter {
		/** 组头隐藏 */
		int PINNED_HEADER_GONE = 0;
		/** 组头显示 */
		int PINNED_HEADER_VISIBLE = 1;
		/** 组头被推上 */
		int PINNED_HEADER_PUSHED_UP = 2;

		/** 组头的状态: 0 隐藏, 1 显示, 2 被推上 */
		int getTreeHeaderState(int groupPosition, int childPosition);

		/** 用当前组的数据填充组头 */
		void configureTreeHeader(View header, int groupPosition, int childPosition, int alpha);

		/** 记录组头点击后组的状态 */
		void onHeadViewClick(int groupPosition, int status);

		/** 组头点击后组的状态 */
		int getHeadViewClickStatus(int groupPosition);
	}

	/**
	 * 下拉刷新的回调
	 */
	public interface OnRefreshListener {
		/** 下拉松手后开始刷新 */
		void onRefresh();

		/** 刷新完成, 头部收起后 */
		void onFinish();
	}

	private static final int MAX_ALPHA = 255;

	private IphoneTreeHeaderAdapter treeAdapter;
	private View mHeaderView;
	private boolean mHeaderViewVisible;
	private int mHeaderViewWidth;
	private int mHeaderViewHeight;
	private int headerGroup = -1;
	/** 点击组头时是否收起该组 */
	private boolean groupClick = true;
	private boolean headerTouched;

	private OnRefreshListener refreshListener;
	private PullRefreshHeader refreshHeader;

	public EcContactExListView(Context context) {
		super(context);
		init(context);
	}

	public EcContactExListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public EcContactExListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		refreshHeader = new PullRefreshHeader(context, new Runnable() {
			@Override
			public void run() {
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			}
		});
		addHeaderView(refreshHeader.getView(), null, false);
	}

	/**
	 * 设置下拉刷新的回调
	 * @param refreshListener 回调
	 * @param id 列表的标识, 用来记住上次刷新时间
	 */
	public void setonRefreshListener(OnRefreshListener refreshListener, int id) {
		this.refreshListener = refreshListener;
		refreshHeader.setId(id);
	}

	/**
	 * 主动开始刷新: 显示刷新中的头部并回调 onRefresh
	 */
	public void action_UPRefresh() {
		setSelection(0);
		refreshHeader.startRefresh();
	}

	/**
	 * 刷新完成, 收起头部并回调 onFinish
	 */
	public void onRefreshComplete() {
		refreshHeader.complete();
		if (refreshListener != null) {
			refreshListener.onFinish();
		}
	}

	/** 点击组头时是否收起该组 */
	public void setGroupClick(boolean groupClick) {
		this.groupClick = groupClick;
	}

	/**
	 * 设置固定在顶部的组头
	 */
	public void setHeaderView(View view) {
		mHeaderView = view;
		if (mHeaderView != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	public int getmHeaderViewWidth() {
		return mHeaderViewWidth;
	}

	public int getmHeaderViewHeight() {
		return mHeaderViewHeight;
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		treeAdapter = adapter instanceof IphoneTreeHeaderAdapter ? (IphoneTreeHeaderAdapter) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		configureHeaderView();
	}

	/**
	 * 按第一个可见项确定组头的内容和位置
	 */
	private void configureHeaderView() {
		mHeaderViewVisible = false;
		headerGroup = -1;
		if (mHeaderView == null || treeAdapter == null || getExpandableListAdapter() == null
				|| refreshHeader.getState() != PullRefreshHeader.DONE) {
			return;
		}
		int firstPos = getFirstVisiblePosition();
		long packed = getExpandableListPosition(firstPos);
		if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_NULL) {
			return;
		}
		int groupPos = getPackedPositionGroup(packed);
		int childPos = getPackedPositionChild(packed);
		int state = treeAdapter.getTreeHeaderState(groupPos, childPos);
		switch (state) {
		case IphoneTreeHeaderAdapter.PINNED_HEADER_VISIBLE:
			treeAdapter.configureTreeHeader(mHeaderView, groupPos, childPos, MAX_ALPHA);
			if (mHeaderView.getTop() != 0 || mHeaderView.getHeight() != mHeaderViewHeight
					|| mHeaderView.getWidth() != mHeaderViewWidth) {
				mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			}
			mHeaderViewVisible = true;
			headerGroup = groupPos;
			break;
		case IphoneTreeHeaderAdapter.PINNED_HEADER_PUSHED_UP:
			View firstView = getChildAt(0);
			if (firstView == null) {
				break;
			}
			int bottom = firstView.getBottom();
			int headerHeight = mHeaderView.getHeight();
			int y = bottom < headerHeight ? bottom - headerHeight : 0;
			int alpha = bottom < headerHeight ? MAX_ALPHA * (headerHeight + y) / Math.max(headerHeight, 1) : MAX_ALPHA;
			treeAdapter.configureTreeHeader(mHeaderView, groupPos, childPos, alpha);
			if (mHeaderView.getTop() != y) {
				mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
			}
			mHeaderViewVisible = true;
			headerGroup = groupPos;
			break;
		default:
			break;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		configureHeaderView();
		if (mHeaderViewVisible) {
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshListener != null && refreshHeader.onTouchEvent(ev, getFirstVisiblePosition() == 0)) {
			return true;
		}
		if (mHeaderViewVisible && headerGroup >= 0) {
			boolean inHeader = ev.getY() <= mHeaderView.getBottom() && ev.getX() <= mHeaderViewWidth;
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				headerTouched = inHeader;
				if (inHeader) {
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (headerTouched && inHeader) {
					headerTouched = false;
					headerClick(headerGroup);
					return true;
				}
				headerTouched = false;
				break;
			default:
				if (headerTouched) {
					return true;
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 点击组头: 收起该组并回到组的位置
	 */
	private void headerClick(int groupPosition) {
		if (!groupClick) {
			return;
		}
		if (isGroupExpanded(groupPosition)) {
			collapseGroup(groupPosition);
			treeAdapter.onHeadViewClick(groupPosition, 0);
		} else {
			expandGroup(groupPosition);
			treeAdapter.onHeadViewClick(groupPosition, 1);
		}
		setSelectedGroup(groupPosition);
	}
}
