/*
 * Lets the user drag a top pane and a bottom pane up and down inside an absolute layout, so a
 * calendar folds between a full month view and a single-row week view. On press,
 * onInterceptTouchEvent saves the panes' positions and sizes. On each single-finger move it either
 * resizes the top pane or shifts it, and keeps the bottom pane right below it. On release it snaps
 * the panes with toWeekCal or toMonthCal, and may ask the builder to switch style. setChild and
 * setCellHeight must run before touches arrive, because the handler reads the panes, the pagers,
 * yMin and mCellSpace, and every top-pane update is clamped in AbsoluteLayoutChange.
 */
package com.garrenia.control;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;

import com.garrenia.tool.CalendarViewBuilder;
import com.garrenia.tool.ConfigInfo;

public class AbsoluteLayoutView extends AbsoluteLayout {

	private LinearLayout topChild; // 上部控件
	private View buttomChild; // 下部控件
	private CustViewPager viewPager; // 通用ViewPager函数
	private CalendarViewBuilder builder; // 日历信息处理
	private EcSellPlanVPager sellPlanVPager; // 日程的PlanVPager句柄

	/* 移动时的上下位置  */
	public static final int LAYOUT_TOP = 1;
	/**
	 * Only LAYOUT_TOP triggers the clamping in AbsoluteLayoutChange; LAYOUT_BUTTOM positions are
	 * applied unchanged.
	 */
	public static final int LAYOUT_BUTTOM = 2;

	/**
	 * How far the top pane is shifted up in week view, set by setCellHeight; during drags the top
	 * pane's y stays between -yMin and 0.
	 */
	private int yMin = 0;

	private int topChildHeight; // 上部控件的高度
	private int buttomChildHeight; // 下部控件的高度
	private int viewPageHeight; // 中间日程区域的高度
	public  int mCellSpace ; // 周显示时距离底部的高度
	private int topChildWeight; // topChild控件的宽度
	private int topChildY; // topChild控件的y坐标
	private int buttomChildY; // buttomChild控件的y坐标

	private int firstKeyDownY; 	// 手指按下时y坐标
	private int lastChangeY; 	// 最后一次移动y坐标
	private int keyDownY; 		// 拖动起始点
	private Context context; 	// 上下文句柄

	/**
	 * Both limits are computed once, from the first positive cell height, and then stay fixed even
	 * if setCellHeight later passes another height.
	 */
	private int topYMinLimit = 0; // 根据每个单元格高度确定的Y最小值
	private int topHMaxLimit = 0; // 根据每个单元格高度确定的高度最大值

	/* 判断移动标志  */
	private boolean isBeginMove = true; // 判断是否是移动的开始阶段
	public static final int JUMP_TO_WEEK_MOVE_Y = 3; 	// 跳到周，移动y坐标
	public static final int JUMP_TO_WEEK_CHANGE_H = 4; 	// 跳到周，改变viewpager的高度
	public static final int JUMP_TO_MONTH_MOVE_Y = 1; 	// 跳月，移动y坐标
	public static final int JUMP_TO_MONTH_CHANGE_H = 2; // 跳月，改变viewpager的高度

	/**
	 * Last three y samples of the current drag, newest in moveY1, used to detect when the finger
	 * reverses direction.
	 */
	private int moveY1;
	private int moveY2;
	private int moveY3;

	private CalendarView calView; // 月日历句柄

	/**
	 * 0 during a single-finger gesture; set to -1 once a second pointer goes down or up, which
	 * blocks further moves until the next ACTION_DOWN.
	 */
	private int mEvents; // 事件
	
	/* 函数功能: 构造函数
	 * 形    参: context-上下文句柄
	 * */
	public AbsoluteLayoutView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/* 函数功能: 构造函数
	 * 形    参: context-上下文句柄
	 * */
	public AbsoluteLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/* 函数功能: 构造函数
	 * 形    参: context-上下文句柄
	 * */
	public AbsoluteLayoutView(Context context) {
		super(context);
		this.context = context;
	}

	/* 函数功能: 改变控件位置和大小
	 * 形    参:  1. layout_width -- 改变为的宽度
	 *			2. layout_height -- 改变为的高度
	 *			3. x -- 改变到的x坐标
	 *			4. y -- 改变到的y坐标
	 *			5. view -- 要改变的view
	 *			6. whichOne -- 在上边(TOP)还是在下边(BUTTOM)
	 * */
	public void AbsoluteLayoutChange(int layout_width, int layout_height,
			int x, int y, View view, int whichOne) {
		// A non-positive top height is replaced by topHMaxLimit (six cells), and the pager is
		// reset to that height too, so the pane never collapses to nothing.
		if (whichOne == LAYOUT_TOP && layout_height <= 0) {
			
			Log.i(ConfigInfo.GARRENIA_LOGTAG, "************h=" + layout_height + "topHMaxLimit=" + topHMaxLimit);
			
			layout_height = topHMaxLimit;
			LineaLayoutChange(layout_width, layout_height, viewPager);
		}

		// The top pane's y is kept within topYMinLimit..0; with 80-pixel cells, y=-450 becomes
		// -400 and y=15 becomes 0.
		if (whichOne == LAYOUT_TOP && y > 0) {
			Log.i(ConfigInfo.GARRENIA_LOGTAG, "************y=" + y);
			y = 0;
		}

		if (whichOne == LAYOUT_TOP && y < topYMinLimit) {
			
			Log.i(ConfigInfo.GARRENIA_LOGTAG, "************y=" + y);

			y = topYMinLimit;
		}
		view.setLayoutParams(new AbsoluteLayout.LayoutParams(layout_width,
				layout_height, x, y));
	}

	/* 函数功能: 改变控件的宽度和高度
	 * 形    参: 1.layout_width -- 宽度
	 *			2.layout_height -- 高度
	 *			3.view -- 要改变的控件
	 * */
	public void LineaLayoutChange(int layout_width, int layout_height,
			View view) {
		view.setLayoutParams(new LinearLayout.LayoutParams(layout_width,
				layout_height));
	}

	/* 函数功能: 获得控件的AbsoluteLayout布局参数
	 * 形    参: 1.view -- 控件
	 * 返 回 值: LayoutParams -- 控件的mLayoutParams
	 * */
	public LayoutParams getAbsLayParams(View view) {
		return (LayoutParams) view.getLayoutParams();
	}

	/* 函数功能: 获得控件的LinearLayout布局参数
	 * 形    参: 1.view -- 控件
	 * 返 回 值: LinearLayout.LayoutParams -- 控件的mLayoutParams
	 * */
	public LinearLayout.LayoutParams getLinearLayParams(View view) {
		return (LinearLayout.LayoutParams) view.getLayoutParams();
	}

	/* 函数功能: 月视图跳转到周视图(无动画效果)
	 * 形    参: 1.y -- y轴移动的位置
	 * */
	public void jumpWeekNoAmin(int y) {
		
		// 获得月视图需要缩小的高度
		int th = y + mCellSpace;

		// With y=240 and mCellSpace=80, the top pane gets height 320 at y -240, so only its last
		// 80 pixels show, and the bottom pane starts at 80.
		AbsoluteLayoutChange(topChildWeight, th, 0, -y, topChild,
				AbsoluteLayoutView.LAYOUT_TOP);
		AbsoluteLayoutChange(topChildWeight, buttomChildHeight, 0, mCellSpace,
				buttomChild, AbsoluteLayoutView.LAYOUT_BUTTOM);
		LineaLayoutChange(topChildWeight, viewPageHeight, viewPager);

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		// 手指按下
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {

			isBeginMove = true;	// 表示移动开始由于日程vpager和日历vpager存在上下滑动的冲突，所以应该在此处禁止掉日历vpager和日程vpager的scroll事件。在手指弹起时，在将其状态恢复
			
			// 判断日程vpager的状态，恢复后才可以接受Scroll事件
			if (sellPlanVPager.vpager.isNoScroll()) {
				sellPlanVPager.vpager.setNoScroll(false);
			}
			// 判断日历vpager的状态，恢复后才可以接受Scroll事件
			if (viewPager.isNoScroll()) {
				viewPager.setNoScroll(false);
			}
			
			// 判断月日历是否在移动。表示移动开始由于日程vpager和日历vpager存在上下滑动，所以此处要禁止掉月历的View的移动事件。在手指弹起时，在将其状态恢复
			if (calView != null && calView.getIsCalMoving()) {
				calView.setIsCalMoving(false);
			}
			
			// 恢复plansellvpage->list可以接受Scroll事件
			sellPlanVPager.setListEnable(true);
			
			// Clearing mEvents here re-enables moves after an earlier multi-touch gesture.
			mEvents = 0;

			firstKeyDownY = (int) ev.getY();
						
			// 该移动标志记录了此次事件起始点的位置，和每次移动后的位置
			keyDownY = (int) ev.getY(); 

			// Saves the panes' positions and sizes; the upward shift branch and toWeekCal compute
			// from these saved values, not from the current params.
			topChildY = getAbsLayParams(topChild).y;
			buttomChildY = getAbsLayParams(buttomChild).y;

			viewPageHeight = getLinearLayParams(viewPager).height;

			// topChild控件的宽度，主要用来重画控件的时候用。
			topChildWeight = topChild.getWidth();

			// 上半控件的Y轴方向高度，主要用来重画控件的时候用
			topChildHeight = getAbsLayParams(topChild).height;

			// 下半控件的Y轴方向高度，主要用来重画控件的时候用
			buttomChildHeight = getAbsLayParams(buttomChild).height;

			// 获得本次事件最后停留的位置的Y坐标值
			lastChangeY = keyDownY;

			// Seeding all three samples with the press position makes the first turning-point test
			// always succeed, so the first move re-anchors at the press point.
			moveY1 = moveY2 = moveY3 = (int) ev.getY();

		}

		// 多指情况
		if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP
				|| (ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
			mEvents = -1;
		}

		// 移动超过10个像素即响应事件
		if (Math.abs(ev.getY() - keyDownY) > 10.0F) {
			
			// The first event more than 10 pixels from keyDownY stops both pagers from scrolling
			// and flags the calendar as moving, so the vertical drag is not also taken as paging.
			if (isBeginMove) {
				
				// 禁止日程vpager的Scroll事件
				if (!sellPlanVPager.vpager.isNoScroll()) {
					sellPlanVPager.vpager.setNoScroll(true); 
				}

				// 禁止日历vpager的Scroll事件
				if (!viewPager.isNoScroll()) {
					viewPager.setNoScroll(true);
				}
				
				// 标记月历的view正在移动
				if (calView != null && !calView.getIsCalMoving()) {
					calView.setIsCalMoving(true);
				}
			}

			// 只有手指移动相应
			if (ev.getAction() == MotionEvent.ACTION_MOVE
					// 等于0表示单指
					&& mEvents == 0) { 
				
				// 记录近三次移动的值
				moveY3 = moveY2;
				moveY2 = moveY1;
				moveY1 = (int) ev.getY();

				// 本次记录最为起始点，去掉干扰。
				if ((moveY2 >= moveY1 && moveY2 >= moveY3)
						|| (moveY2 <= moveY1 && moveY2 <= moveY3)) {
					// moveY2 is a local peak or trough, meaning the finger reversed (for samples
					// 500, 520, 510 the peak 520 becomes the new reference); the saved values are
					// taken again there so later deltas start from the reversal.
					keyDownY = moveY2;
					topChildY = getAbsLayParams(topChild).y;
					buttomChildY = getAbsLayParams(buttomChild).y;

					viewPageHeight = getLinearLayParams(viewPager).height;

					// 控件的宽度
					topChildWeight = topChild.getWidth();

					// 控件的高度
					topChildHeight = getAbsLayParams(topChild).height;

					// 控件的高度
					buttomChildHeight = getAbsLayParams(buttomChild).height;

					lastChangeY = keyDownY;
				}


				
				// 手指下滑
				if (lastChangeY - (int) ev.getY() < 0) {
					
					// 只有在首次移动的时候才判断第一个页面
					if (isBeginMove) {
						
						// 只有在第一个日程页面才允许上下移动
						if (sellPlanVPager.getCurrListPos() != 0) {
							// Returning false leaves isBeginMove true, so this check repeats on
							// every move of the gesture while the plan pager is off its first
							// page.
							return false;
						}

						// 锁定日程列表上下联动，不允许Click事件
						sellPlanVPager.setListEnable(false); 
						sellPlanVPager.setListRefrush(false);
					}

					// Downward drag. While the top pane sits at y 0, its height grows by the step,
					// capped at viewPageHeight, and the bottom pane follows at y plus height.
					// Otherwise both panes slide down by the step, the top stopping at 0.
					if (getAbsLayParams(topChild).y >= 0) {
						int h = (getAbsLayParams(topChild).height)
								+ ((int) ev.getY() - lastChangeY);
						if (h > viewPageHeight) {
							h = viewPageHeight;
						}
						AbsoluteLayoutChange(topChildWeight, h, 0, 0, topChild,
								AbsoluteLayoutView.LAYOUT_TOP);
						AbsoluteLayoutChange(topChildWeight, buttomChildHeight,
								0,
								getAbsLayParams(topChild).y + h,
								buttomChild, AbsoluteLayoutView.LAYOUT_BUTTOM);
						LineaLayoutChange(topChildWeight, viewPageHeight,
								viewPager);
					} else {
						int y = getAbsLayParams(topChild).y
								+ ((int) ev.getY() - lastChangeY);
						if (y > 0) {
							y = 0;
						}
						int yb = getAbsLayParams(buttomChild).y
								+ ((int) ev.getY() - lastChangeY);
						AbsoluteLayoutChange(topChildWeight,
								getAbsLayParams(topChild).height, 0, y,
								topChild, AbsoluteLayoutView.LAYOUT_TOP);
						AbsoluteLayoutChange(topChildWeight, buttomChildHeight,
								0, yb, buttomChild,
								AbsoluteLayoutView.LAYOUT_BUTTOM);

					}
				} else { // 手指上滑
					
					// 只有在月视图时才锁定日程列表
					if (isBeginMove
							&& CalendarView.style == CalendarView.MONTH_STYLE) {

						sellPlanVPager.setListEnable(false);
						sellPlanVPager.setListRefrush(false);
					}

					// Upward drag. Once the top pane has reached -yMin it shrinks instead, but
					// only while the new height stays above yMin + mCellSpace, and the bottom pane
					// moves up by the same step.
					if (getAbsLayParams(topChild).y <= -yMin) {
						if ((getAbsLayParams(topChild).height)
								+ ((int) ev.getY() - lastChangeY) > yMin
								+ mCellSpace) {
							AbsoluteLayoutChange(
									topChildWeight,
									(getAbsLayParams(topChild).height)
											+ ((int) ev.getY() - lastChangeY),
									0, -yMin, topChild,
									AbsoluteLayoutView.LAYOUT_TOP);
							AbsoluteLayoutChange(
									topChildWeight,
									buttomChildHeight,
									0,
									(getAbsLayParams(buttomChild).y - (getAbsLayParams(
											topChild).y + yMin))
											+ ((int) ev.getY() - lastChangeY),
									buttomChild,
									AbsoluteLayoutView.LAYOUT_BUTTOM);
							LineaLayoutChange(topChildWeight, viewPageHeight,
									viewPager);
						}

					} else {
						// Otherwise both panes shift from their saved positions by the distance
						// from keyDownY; the top stops at -yMin, and the bottom keeps its saved
						// gap below the top.
						int y = topChildY + ((int) ev.getY() - keyDownY);
						if (y < -yMin) {
							y = -yMin;
						}
						AbsoluteLayoutChange(topChildWeight, topChildHeight, 0,
								y, topChild, AbsoluteLayoutView.LAYOUT_TOP);
						AbsoluteLayoutChange(topChildWeight, buttomChildHeight,
								0, buttomChildY + y - topChildY, buttomChild,
								AbsoluteLayoutView.LAYOUT_BUTTOM);

					}
				}

				// lastChangeY advances to each processed sample, so the resize branches apply only
				// the step since the previous move.
				isBeginMove = false;
				lastChangeY = (int) ev.getY();
			}

		}	

		// 手指离开时候
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			
			// 月视图模式
			if (CalendarView.style == CalendarView.MONTH_STYLE) {
				
				// 判断手动的时候是否超过了范围
				if ((firstKeyDownY - (int) ev.getY()) > 100) {
					// The threshold uses firstKeyDownY, the original press, not the re-anchored
					// point. A release more than 100 pixels above it folds to week view; anything
					// less springs back to month view.
					toWeekCal(getAbsLayParams(topChild).y,
							getAbsLayParams(topChild).height);
					builder.swtichCalendarViewsStyle(CalendarView.WEEK_STYLE,
							this);
				} else {
					toMonthCal(getAbsLayParams(topChild).y,
							getAbsLayParams(topChild).height);
				}

			} else { // 周视图
				if ((firstKeyDownY - (int) ev.getY()) < -100) { // 手动超过阈值，切换到月视图
					toMonthCal(getAbsLayParams(topChild).y,
							getAbsLayParams(topChild).height);
					builder.swtichCalendarViewsStyle(CalendarView.MONTH_STYLE,
							this);
				} else {
					toWeekCal(getAbsLayParams(topChild).y,
							getAbsLayParams(topChild).height); // 否则复位
				}
			}

			sellPlanVPager.setListRefrush(true); // 打开日程列表上下联动
		}

		// The pane moves above are side effects; whether the event is intercepted is left to the
		// base class.
		return super.onInterceptTouchEvent(ev);
	}

	public void setCalView(CalendarView calView) {
		this.calView = calView;
	}

	public void setCellHeight(int y, int cHeight) {
		// 只在首次获得有效的单元格高度时确定移动范围
		if (topYMinLimit == 0 && cHeight > 0) {
			// With cHeight 80, topYMinLimit becomes -400 (five rows up) and topHMaxLimit 480 (six
			// rows).
			topYMinLimit = -1 * 5 * cHeight;
		}

		if (topHMaxLimit == 0 && cHeight > 0) {
			topHMaxLimit = 6 * cHeight;
		}

		// Unlike the limits, yMin and mCellSpace follow every call.
		this.yMin = y;
		this.mCellSpace = cHeight;
	}

	/**
	 * Must run before any touch reaches this layout, because the touch handler uses these fields
	 * without null checks.
	 */
	public void setChild(LinearLayout topChild, View buttomChild,
			CustViewPager viewPager, CalendarViewBuilder builder,
			EcSellPlanVPager sellPlanVPager) {
		this.topChild = topChild;
		this.viewPager = viewPager;
		this.buttomChild = buttomChild;
		this.builder = builder;
		this.sellPlanVPager = sellPlanVPager;
	}

	// 移动到月
	public void toMonthCal(int y, int height) {
		// Runs synchronously, one pixel per iteration. It first moves the top pane down to y 0
		// with the bottom pane following, then grows the top pane to the saved viewPageHeight with
		// the bottom pane at that height. From y -240 that is 240 steps before growing starts.
		while (y < 0) { // 逐像素移动
			y++;
			int yb = getAbsLayParams(buttomChild).y + 1;
			AbsoluteLayoutChange(topChildWeight, height, 0, y, topChild,
					AbsoluteLayoutView.LAYOUT_TOP);
			AbsoluteLayoutChange(topChildWeight, buttomChildHeight, 0, yb,
					buttomChild, AbsoluteLayoutView.LAYOUT_BUTTOM);
		}

		while (height < viewPageHeight) {
			height++;
			AbsoluteLayoutChange(topChildWeight, height, 0, 0, topChild,
					AbsoluteLayoutView.LAYOUT_TOP);
			AbsoluteLayoutChange(topChildWeight, buttomChildHeight, 0, height,
					buttomChild, AbsoluteLayoutView.LAYOUT_BUTTOM);
			LineaLayoutChange(topChildWeight, viewPageHeight, viewPager);
		}
		// 日程列表回到头部之后
		sellPlanVPager.getEcSellPlanListView().listView.setSelectionAfterHeaderView();
	}

	// 移动到周
	public void toWeekCal(int y, int height) {

		// A non-positive cell height is only logged; the loops below still run with it.
		if (mCellSpace <= 0) {
			Log.i(ConfigInfo.GARRENIA_LOGTAG, "************yMin=" + yMin + "    mCellSpace=" + mCellSpace);
		}

		// Mirror of toMonthCal: slide to y -yMin with the bottom at y + topChildHeight, then
		// shrink to yMin + mCellSpace with the bottom at height - yMin. With yMin 240 and 80-pixel
		// cells, the top ends at y -240 with height 320 and the bottom at 80.
		while (y > -yMin) { // 逐像素移动
			y--;
			AbsoluteLayoutChange(topChildWeight, topChildHeight, 0, y,
					topChild, AbsoluteLayoutView.LAYOUT_TOP);
			AbsoluteLayoutChange(topChildWeight, buttomChildHeight, 0, y
					+ topChildHeight, buttomChild,
					AbsoluteLayoutView.LAYOUT_BUTTOM);
		}
		while (height > yMin + mCellSpace) {
			height--;
			AbsoluteLayoutChange(topChildWeight, height, 0, -yMin, topChild,
					AbsoluteLayoutView.LAYOUT_TOP);
			AbsoluteLayoutChange(topChildWeight, buttomChildHeight, 0, height
					- yMin, buttomChild, AbsoluteLayoutView.LAYOUT_BUTTOM);
			LineaLayoutChange(topChildWeight, viewPageHeight, viewPager);
		}
	}

}
