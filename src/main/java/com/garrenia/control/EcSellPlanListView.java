/*
 * Builds one page of the plan list: a list inflated from plan_list inside a pull-to-refresh
 * layout, with a loading footer whose spinning icon and status text show refresh progress. The
 * constructor routes item clicks to opening plan details and long clicks to deletion, both only
 * while the list is enabled, and sets an adapter bound to the LayViewSellPlan. setRefreshing shows
 * the loading area and starts the rotation; setFinishRefresh stops it, shows a result message and
 * hides the area one second later through the app handler.
 */
package com.garrenia.control;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrenia.activity.R;
import com.garrenia.adapter.EcSellPlanAdapter;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.model.PlanDetail;

public class EcSellPlanListView {

	public ListView listView;

	private RotateAnimation refreshingAnimation;
	RelativeLayout load_view; // 刷新时正在加载界面
	private TextView loadstate_tv; // 正在加载TextView
	private ImageView refreshIcon; // 刷新的图标
	private View foot_view;
	public Context context;
	View view;
	private PullToRefreshLayout pullToRefreshLayout;
	private LayViewSellPlan ecSellPlan;
	private AbsoluteLayoutView fatherLayout;

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public EcSellPlanListView(Context context, LayViewSellPlan ecSellPlan, AbsoluteLayoutView fatherLayout) {
		super();
		this.context = context;
		this.ecSellPlan = ecSellPlan;
		this.fatherLayout = fatherLayout;
		// The context is cast to Activity here and in the listeners, so a non-Activity context
		// throws ClassCastException.
		view = ((Activity) context).getLayoutInflater().inflate(R.layout.plan_list, null);
		listView = (ListView) view.findViewById(R.id.plan_list);
		// setRefreshing starts refreshingAnimation, so initAnim has to run before it; doing it in
		// the constructor ensures that.
		initAnim();

		listView.setFadingEdgeLength(0);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setDivider(((Activity) context).getResources().getDrawable(R.drawable.gray_line_3x));
		// A divider drawable is set but with zero height, so no line is drawn between rows.
		listView.setDividerHeight(0);
		listView.setVerticalScrollBarEnabled(false);
		foot_view = ((Activity) context).getLayoutInflater().inflate(R.layout.support_listview_loading, null);

		// 初始化正在加载界面 先隐藏
		load_view = (RelativeLayout) foot_view.findViewById(R.id.loading_view);
		refreshIcon = (ImageView) foot_view.findViewById(R.id.loading_icon);
		refreshIcon.setVisibility(View.VISIBLE);
		loadstate_tv = (TextView) foot_view.findViewById(R.id.loading_text);
		loadstate_tv.setVisibility(View.VISIBLE);
		listView.addFooterView(foot_view);// 设置列表底部视图
		listView.setFooterDividersEnabled(false);
		foot_view.setClickable(false);
		// The footer stays in the list, but its loading area starts hidden and only setRefreshing
		// shows it.
		load_view.setVisibility(View.GONE);
		pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.plan_list_view);
		// Pull gestures report to the LayViewSellPlan, which serves as the refresh listener for
		// every page built with it.
		pullToRefreshLayout.setOnRefreshListener(ecSellPlan);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// The footer row was added without data, so tapping it yields null and is ignored.
				PlanDetail detail = (PlanDetail) listView.getItemAtPosition(position);
				if (detail != null) {
					// A row whose f_plan_id1 is -1 is never opened; tapping it only matches its
					// content text's clickability to whether the list is enabled.
					if (detail.getF_plan_id1() == -1) {
						TextView contentName = (TextView) itemView.findViewById(R.id.tv_plan_content);
						if (!listView.isEnabled()) {
							contentName.setClickable(false);
						} else {
							contentName.setClickable(true);
						}
					} else {
						if (listView.isEnabled()) {
							LayViewSellPlan.itemOnClick(detail, EcSellPlanListView.this.context);
						}
					}
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
				if (listView.isEnabled()) {
					PlanDetail detail = (PlanDetail) listView.getItemAtPosition(position);
					DeletePlanControl.deletePlan((Activity) EcSellPlanListView.this.context, detail);
				}
				// Returning true consumes the long press even when the list is disabled, so no
				// normal click follows it.
				return true;
			}
		});
		// EcSellPlanVPager.cleanPager later replaces this adapter with one holding a single
		// placeholder row when the page is left.
		EcSellPlanAdapter adapter = new EcSellPlanAdapter((Activity) this.context, ecSellPlan);
		listView.setAdapter(adapter);
	}

	/**
	 * 返回 pullToRefreshLayout
	 * 
	 * @return the pullToRefreshLayout
	 */
	public PullToRefreshLayout getPullToRefreshLayout() {
		return pullToRefreshLayout;
	}

	public View getView() {
		return view;
	}

	/**
	 * 加载更多动画
	 */
	public void initAnim() {
		refreshingAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.list_more);
		// 添加匀速转动动画
		LinearInterpolator lir = new LinearInterpolator();
		refreshingAnimation.setInterpolator(lir);
	}

	/**
	 * 设置加载完成
	 */
	public void setFinishRefresh(int type) {
		refreshIcon.clearAnimation();
		refreshIcon.setVisibility(View.GONE);
		// Type 0 means success; any other value shows the failure text.
		if (type == 0) {
			loadstate_tv.setText("刷新成功");
		} else {
			loadstate_tv.setText("刷新失败");
		}
		// 一秒后隐藏加载界面
		Thread thread = new Thread() {
			public void run() {
				super.run();
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				GarreNiaApp.instance.handler.post(new Runnable() {

					@Override
					public void run() {
						load_view.setVisibility(View.GONE);
					}
				});
			};
		};
		thread.start();
	}

	/**
	 * 设置为正在刷新
	 */
	public void setRefreshing() {
		refreshIcon.setVisibility(View.VISIBLE);
		load_view.setVisibility(View.VISIBLE);
		// Each call restarts the shared rotation; setFinishRefresh clears it.
		refreshIcon.startAnimation(refreshingAnimation);
		loadstate_tv.setText("正在刷新");
	}

}
