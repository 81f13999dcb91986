package com.garrenia.control;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 列表下拉刷新的头部: 记录下拉距离, 松手超过头部高度时开始刷新, MyListView 和 EcContactExListView 共用
 */
class PullRefreshHeader {

	static final int DONE = 0;
	static final int PULL_TO_REFRESH = 1;
	static final int RELEASE_TO_REFRESH = 2;
	static final int REFRESHING = 3;

	/** 下拉距离与头部位移的比例 */
	private static final int RATIO = 3;

	/** 每个列表(按id)的上次刷新时间 */
	private static final Map<Integer, String> lastUpdated = new HashMap<Integer, String>();

	private final LinearLayout headView;
	private final ProgressBar progressBar;
	private final TextView tipsText;
	private final TextView lastUpdatedText;
	private final int headHeight;
	private final Runnable onRefresh;

	private int state = DONE;
	private boolean isRecord;
	private float startY;
	private int id;

	PullRefreshHeader(Context context, Runnable onRefresh) {
		this.onRefresh = onRefresh;
		headView = new LinearLayout(context);
		headView.setOrientation(LinearLayout.HORIZONTAL);
		headView.setGravity(Gravity.CENTER);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progressBar.setVisibility(View.GONE);
		headView.addView(progressBar);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		texts.setPadding(pad, pad, pad, pad);
		tipsText = new TextView(context);
		tipsText.setTextColor(Color.GRAY);
		tipsText.setText("下拉刷新");
		lastUpdatedText = new TextView(context);
		lastUpdatedText.setTextColor(Color.GRAY);
		lastUpdatedText.setTextSize(12);
		texts.addView(tipsText);
		texts.addView(lastUpdatedText);
		headView.addView(texts);
		headView.setLayoutParams(new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		headView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		headHeight = headView.getMeasuredHeight();
		setPadding(-headHeight);
	}

	View getView() {
		return headView;
	}

	int getState() {
		return state;
	}

	/** 设置列表的id, 用来记住各列表的上次刷新时间 */
	void setId(int id) {
		this.id = id;
		String time = lastUpdated.get(id);
		lastUpdatedText.setText(time == null ? "" : "上次更新: " + time);
	}

	private void setPadding(int top) {
		headView.setPadding(0, top, 0, 0);
	}

	/**
	 * 处理列表的触摸事件
	 * @param atTop 列表是否在最顶端
	 * @return true 表示事件用于下拉, 列表不再滚动
	 */
	boolean onTouchEvent(MotionEvent event, boolean atTop) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (atTop) {
				isRecord = true;
				startY = event.getY();
			} else {
				isRecord = false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isRecord && atTop) {
				isRecord = true;
				startY = event.getY();
			}
			if (!isRecord || state == REFRESHING) {
				break;
			}
			int distance = (int) ((event.getY() - startY) / RATIO);
			if (distance <= 0) {
				if (state != DONE) {
					changeState(DONE);
					setPadding(-headHeight);
				}
				break;
			}
			changeState(distance >= headHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
			setPadding(distance - headHeight);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean pulled = state == PULL_TO_REFRESH || state == RELEASE_TO_REFRESH;
			if (state == RELEASE_TO_REFRESH && event.getAction() == MotionEvent.ACTION_UP) {
				startRefresh();
			} else if (state == PULL_TO_REFRESH || state == RELEASE_TO_REFRESH) {
				changeState(DONE);
				setPadding(-headHeight);
			}
			isRecord = false;
			return pulled;
		}
		return false;
	}

	/** 显示刷新中的头部并回调刷新 */
	void startRefresh() {
		if (state == REFRESHING) {
			return;
		}
		changeState(REFRESHING);
		setPadding(0);
		onRefresh.run();
	}

	/** 刷新完成, 收起头部 */
	void complete() {
		lastUpdated.put(id, new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
		setId(id);
		changeState(DONE);
		setPadding(-headHeight);
	}

	private void changeState(int newState) {
		state = newState;
		switch (state) {
		case PULL_TO_REFRESH:
			progressBar.setVisibility(View.GONE);
			tipsText.setText("下拉刷新");
			break;
		case RELEASE_TO_REFRESH:
			progressBar.setVisibility(View.GONE);
			tipsText.setText("松开刷新");
			break;
		case REFRESHING:
			progressBar.setVisibility(View.VISIBLE);
			tipsText.setText("正在刷新...");
			break;
		default:
			progressBar.setVisibility(View.GONE);
			tipsText.setText("下拉刷新");
			break;
		}
	}
}
