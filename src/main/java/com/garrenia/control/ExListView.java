package com.garrenia.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 分组列表: 展开的分组滚动时组头固定在顶部(被下一组推上去), 点击固定的组头收起该组
 */
public class ExListView extends ExpandableListView {

	/** 固定在顶部的组头 */
	private View groupLayout;
	private int groupLayoutPosition = -1;
	private int groupLayoutTop;
	/** 组头是否被隐藏(直到下一次触摸列表) */
	private boolean groupLayoutGone;
	/** 第一组刚被点击收起: 不显示固定的组头, 下一次触摸列表时恢复 */
	public boolean collapse = false;
	/** 组头高度(像素), 0 表示按组头自身高度 */
	private int groupHeight;
	private int groupColor = Color.TRANSPARENT;
	/** 点击分组时是否可以收起 */
	private boolean groupEnableCollapse = true;
	private boolean groupLayoutTouched;
	private OnGroupClickListener groupClickListener;

	public ExListView(Context context) {
		super(context);
		init();
	}

	public ExListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ExListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		super.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				if (groupClickListener != null && groupClickListener.onGroupClick(parent, v, groupPosition, id)) {
					return true;
				}
				// 不可收起时, 点击已展开的组不做处理
				return !groupEnableCollapse && isGroupExpanded(groupPosition);
			}
		});
	}

	@Override
	public void setOnGroupClickListener(OnGroupClickListener onGroupClickListener) {
		groupClickListener = onGroupClickListener;
	}

	/**
	 * 设置点击分组时是否可以收起
	 */
	public void setGroupEnableCollapse(boolean enable) {
		groupEnableCollapse = enable;
	}

	/**
	 * 设置固定组头的高度和背景色
	 * @param heightDip 高度(dip)
	 * @param color 颜色, 如 "#F5F5F5"
	 */
	public void initColorAndHeight(int heightDip, String color) {
		groupHeight = (int) (heightDip * getResources().getDisplayMetrics().density + 0.5f);
		groupColor = Color.parseColor(color);
		groupLayout = null;
		invalidate();
	}

	/**
	 * 隐藏固定的组头(列表被隐藏时调用), 下一次触摸列表时恢复
	 */
	public void letGroupLayoutGone() {
		groupLayoutGone = true;
		groupLayoutPosition = -1;
		invalidate();
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		groupLayout = null;
		groupLayoutPosition = -1;
		super.setAdapter(adapter);
	}

	/**
	 * 按第一个可见项确定固定组头的组和位置
	 */
	private void updateGroupLayout() {
		groupLayoutPosition = -1;
		ExpandableListAdapter adapter = getExpandableListAdapter();
		if (groupLayoutGone || collapse || adapter == null || getChildCount() == 0 || getWidth() == 0) {
			return;
		}
		long packed = getExpandableListPosition(getFirstVisiblePosition());
		if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_NULL) {
			return;
		}
		int group = getPackedPositionGroup(packed);
		if (group < 0 || !isGroupExpanded(group)) {
			return;
		}
		View first = getChildAt(0);
		// 组头本身完整可见时不需要固定
		if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_GROUP && first.getTop() >= 0) {
			return;
		}
		View view = adapter.getGroupView(group, true, groupLayout, this);
		if (view != groupLayout) {
			groupLayout = view;
			if (groupColor != Color.TRANSPARENT) {
				groupLayout.setBackgroundColor(groupColor);
			}
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int heightSpec = groupHeight > 0 ? MeasureSpec.makeMeasureSpec(groupHeight, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		groupLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		int height = groupLayout.getMeasuredHeight();
		groupLayout.layout(0, 0, width, height);
		// 下一组的组头把固定的组头推上去
		groupLayoutTop = 0;
		int nextFlat = getFlatListPosition(getPackedPositionForGroup(group + 1)) - getFirstVisiblePosition();
		if (group + 1 < adapter.getGroupCount() && nextFlat >= 0 && nextFlat < getChildCount()) {
			int nextTop = getChildAt(nextFlat).getTop();
			if (nextTop < height) {
				groupLayoutTop = nextTop - height;
			}
		}
		groupLayoutPosition = group;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		updateGroupLayout();
		if (groupLayoutPosition >= 0) {
			int save = canvas.save();
			canvas.translate(getPaddingLeft(), groupLayoutTop);
			groupLayout.draw(canvas);
			canvas.restoreToCount(save);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			groupLayoutGone = false;
			collapse = false;
		}
		if (groupLayoutPosition >= 0) {
			boolean inLayout = ev.getY() < groupLayoutTop + groupLayout.getHeight();
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				groupLayoutTouched = inLayout;
				if (inLayout) {
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (groupLayoutTouched) {
					groupLayoutTouched = false;
					if (inLayout) {
						groupLayoutClick(groupLayoutPosition);
					}
					return true;
				}
				break;
			default:
				if (groupLayoutTouched) {
					return true;
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 点击固定的组头: 与点击该组相同
	 */
	private void groupLayoutClick(int group) {
		if (groupClickListener != null
				&& groupClickListener.onGroupClick(this, groupLayout, group, getExpandableListAdapter().getGroupId(group))) {
			return;
		}
		if (groupEnableCollapse) {
			collapseGroup(group);
			setSelectedGroup(group);
		}
	}
}
