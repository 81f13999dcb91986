/*
 * Drives a pager that looks endless by reporting Integer.MAX_VALUE pages while cycling five
 * reusable EcSellPlanListView pages, chosen by page index modulo count. On each reported page
 * change it compares the new index with lastPage to tell forward from backward, points the
 * LayViewSellPlan at the new list and, for gesture switches, asks it to move its calendar. When
 * the change finishes, cleanPager resets the page that was left to a single no-plan placeholder.
 * The most recently built instance is kept in a static field, and the getters reach the current
 * page through lastPage modulo count.
 */
package com.garrenia.control;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.garrenia.activity.R;
import com.garrenia.adapter.EcSellPlanAdapter;
import com.garrenia.model.PlanDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 在LayViewSellPlan显示ViewPager
 * 
 */
public class EcSellPlanVPager {

	public MyViewPager vpager; // viewPager
	public List views; // ViewPager内容
	PagerAdapter pagerAdapter;
	public LayViewSellPlan ecSellPlan; // 销售计划Layout
	public boolean isGesture = false;
	private Context context;
	/**
	 * A click switch suppresses the calendar jump for one page change only, after which
	 * chanageLoadData sets the way back to gesture.
	 */
	private int switchWay = SWITCH_WAY_BY_GESTURE; // 计划切换方式（默认为手势切换3，点击2）
	int lastPage = 0; // 上一个主页码
	public AbsoluteLayoutView fatherLayout; // 父布局
	public static EcSellPlanVPager ecSellPlanVPager; // 静态的的EcSellPlanVPager
	private int clearPageIndex; // 页面切换时需要清空数据的页
	public static final int SWITCH_WAY_BY_CLICK = 2;
	public static final int SWITCH_WAY_BY_GESTURE = 3;
	/**
	 * ViewPagger上的View数量
	 */
	int count = 5;

	public EcSellPlanVPager(LayViewSellPlan ecSellPlan, Context context) {
		// Each new instance overwrites the static reference.
		ecSellPlanVPager = this;
		this.context = context;
		this.ecSellPlan = ecSellPlan;
		vpager = (MyViewPager) ecSellPlan.findViewById(R.id.sell_plan);

		vpager.setChangeViewCallback(new MyViewPager.ChangeViewCallback() {
			@Override
			public void changeView(boolean isRight, boolean isSlide) {
				// 页面切换回调方法
			}

			@Override
			public void getCurrentPageIndex(int position) {
				// When the reported position equals lastPage nothing is loaded, and clearPageIndex
				// keeps its previous value.
				if (position > lastPage) {
					chanageLoadData(true, position);
				} else if (position < lastPage) {
					chanageLoadData(false, position);
				}
				if (fatherLayout != null) {
					// Once the page has changed, the parent layout may intercept touches again.
					fatherLayout.requestDisallowInterceptTouchEvent(false);// 当前ViewPager交出控制权
				}
				lastPage = position;
			}

			@Override
			public void finishChange() {
				// 页面切换结束回调
				cleanPager();
			}

		});
		initData();
	}

	private void initData() {
		views = new ArrayList<EcSellPlanListView>();
		// initData runs inside the constructor, before setFatherLayout can be called, so these
		// pages receive a null parent layout.
		views.add(new EcSellPlanListView(context, ecSellPlan, fatherLayout));
		views.add(new EcSellPlanListView(context, ecSellPlan, fatherLayout));
		views.add(new EcSellPlanListView(context, ecSellPlan, fatherLayout));
		views.add(new EcSellPlanListView(context, ecSellPlan, fatherLayout));
		views.add(new EcSellPlanListView(context, ecSellPlan, fatherLayout));
		pagerAdapter = new PagerAdapter() {

			@Override
			public void finishUpdate(View container) {
			}

			@Override
			public int getCount() {
				return Integer.MAX_VALUE;
			}

			@Override
			public Object instantiateItem(View container, int position) {
				// Pager positions are mapped onto the five views; for example position 32767 gives
				// 32767 % 5 = 2, the third list.
				int pos = position % count;
				Log.i("adatper", "-----  instantiateItem ----- position:" + position + ",pos:" + pos);
				View view = ((EcSellPlanListView) views.get(pos)).getView();
				((ViewPager) container).addView(view);
				// The position Integer is the page key; isViewFromObject maps it back through the
				// same modulo to find the matching view.
				return position;
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				int pos = position % count;
				Log.i("adatper", "-----  destroyItem ----- position:" + position + ",pos:" + pos);
				View view = ((EcSellPlanListView) views.get(pos)).getView();
				((ViewPager) container).removeView(view);

			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				int pos = ((Integer) arg1) % count;
				return arg0 == ((EcSellPlanListView) views.get(pos)).getView();
			}

			@Override
			public void restoreState(Parcelable arg0, ClassLoader arg1) {

			}

			@Override
			public Parcelable saveState() {
				// Returning null means the pager has no adapter state to restore later.
				return null;
			}

			@Override
			public void startUpdate(View arg0) {

			}
		};
		ViewPagerScroller scroller = new ViewPagerScroller(context);
		scroller.setScrollDuration(600);
		scroller.initViewPagerScroll(vpager);

		vpager.setAdapter(pagerAdapter);
		// 从中间的页码开始，以便向两边循环滑动
		int pageIndex = (32767 - 32767 % count);
		lastPage = pageIndex;
		int pos = pageIndex % count;
		ecSellPlan.setListView(getListView(pos));
		vpager.setCurrentItem(pageIndex);

	}

	/**
	 * 加载数据
	 * 
	 * @param isNext
	 *            是否下页
	 * @param position
	 *            当前页
	 */
	public void chanageLoadData(boolean isNext, int position) {
		// The page being left is only recorded here and emptied later by cleanPager once
		// finishChange fires, so it keeps its data during the slide.
		clearPageIndex = lastPage % count;
		// For example, moving from lastPage 32765 to 32766 gives isNext true, list 1 as the new
		// page and clearPageIndex 0.
		position = position % count;
		ecSellPlan.setListView(getInitListView(position));
		if (switchWay == SWITCH_WAY_BY_GESTURE) {
			ecSellPlan.calendarJumpDate(isNext, position);
		} else {
			switchWay = SWITCH_WAY_BY_GESTURE;
		}

	}

	/**
	 * 清空上一页数据
	 */
	public void cleanPager() {
		// clearPageIndex starts at 0, so a finishChange before any chanageLoadData resets page 0.
		EcSellPlanListView view = ((EcSellPlanListView) views.get(clearPageIndex));
		List list = new ArrayList();
		PlanDetail model = new PlanDetail();
		model.setF_plan_id(LayViewSellPlan.SELL_PLAN_NO_PLAN);
		list.add(model);
		// The cleared page shows just one row, a PlanDetail whose id is SELL_PLAN_NO_PLAN.
		EcSellPlanAdapter adapter = new EcSellPlanAdapter(ecSellPlan.context, list, ecSellPlan);
		view.listView.setAdapter(adapter);
	}

	/**
	 * 获取当前适配器
	 * 
	 * @param position
	 * @return
	 */
	public EcSellPlanAdapter getAdapter(int position) {
		// position is a list index from 0 to count - 1, not a pager position; anything larger
		// makes views.get throw.
		return (EcSellPlanAdapter) ((EcSellPlanListView) views.get(position)).listView.getAdapter();
	}

	/**
	 * 获取当前页的位置
	 * 
	 * @return int
	 */
	public int getCurrListPos() {
		return getListView(lastPage % count).getFirstVisiblePosition();
	}

	/**
	 * 获取当前页面
	 * 
	 * @return
	 */
	public EcSellPlanListView getEcSellPlanListView() {
		return (EcSellPlanListView) views.get(lastPage % count);
	}

	public ListView getInitListView(int position) {
		return ((EcSellPlanListView) views.get(position)).listView;
	}

	public boolean getListIsCanRefrush() {
		// The cast requires each page's plan_list view to be a PullableListView.
		return ((PullableListView) getListView(lastPage % count)).getCanRefrush();
	}

	/**
	 * 取出ListView
	 * 
	 * @param position
	 * @return ListView
	 */
	public ListView getListView(int position) {
		return ((EcSellPlanListView) views.get(position)).listView;
	}

	/**
	 * 设置父布局
	 * 
	 * @param fatherLayout
	 */
	public void setFatherLayout(AbsoluteLayoutView fatherLayout) {
		this.fatherLayout = fatherLayout;
		// The same layout goes to the MyViewPager, and getCurrentPageIndex uses it to release
		// touch interception after each page change.
		vpager.setFatherLayout(fatherLayout);
	}

	public void setListEnable(boolean isEnable) {
		if (views != null) {
			getListView(lastPage % count).setEnabled(isEnable);
		}
	}

	public void setListRefrush(boolean isLoadMore) {
		if (views != null) {
			// Applies to all five pages, not only the current one.
			for (int i = 0; i < 5; i++) {
				((PullableListView) getListView(i)).setCanRefrush(isLoadMore);
			}
		}

	}

	/**
	 * 设置切换计划的方式
	 * 
	 * @param switchWay
	 */
	public void setSwitchWay(int switchWay) {
		this.switchWay = switchWay;
	}

}
