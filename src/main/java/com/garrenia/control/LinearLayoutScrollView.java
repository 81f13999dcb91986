/*
 * A LinearLayout that moves a list screen between a normal state and a search state by scrolling
 * its content up by the header's height and back again. The init overloads that take views bind
 * the header, search box, cancel button, gray overlay and list container, and each one calls
 * initEvent. Because initEvent and the state methods use those views, one of these overloads has
 * to run before anything else. setHeadGone enters search and setHeadVisiable leaves it. Both move
 * the content through a Scroller: smoothScrollTo and smoothScrollBy start a scroll, and
 * computeScroll applies each step. The `height` value saved when search starts is the height
 * restored when it ends.
 */
package com.garrenia.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.control.sear.IBaseSearView;
import com.garrenia.control.sear.ISearToUIHead;
import com.garrenia.control.sear.ISearView;
import com.garrenia.control.sear.ViewSearClient;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.ToolClass;

@SuppressLint("NewApi")
public class LinearLayoutScrollView extends LinearLayout {

	// 进入搜索按钮
	LinearLayout laySearchButton;

	// 搜索状态的编辑框
	EditText ecclient_searchEdit;
	// 搜索状态的取消按钮
	LinearLayout layCancel;
	// 搜索状态下的透明布局
	public View layGray;
	// 搜索状态下的编辑框
	LinearLayout laySearchEditText;

	private LinearLayout btn_search_funnel;
	// 父级列表布局
	FrameLayout father_listView;
	// 顶部布局（正常状态的）
	private View layHead;

	private LinearLayout noResult;

	// 滚动条
	private Scroller mScroller;
	int tempHeight = 0;
	// 测量后的高度
	private int measureHeigth;
	/**
	 * Set true by setHeadGone and false by setHeadVisiable.
	 */
	private boolean isSearching;

	/**
	 * A value of 1 makes a tap on the edit box call goBackListHead, and makes leaving search clear
	 * the edit text when iSearView is an ISearView.
	 */
	int searType;

	/**
	 * Dropped to null by setHeadVisiable when it is an ISearView, so later cancel taps exit search
	 * without asking cancel().
	 */
	IBaseSearView iSearView;

	public LinearLayoutScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// 低版本使用默认插值器的Scroller
		if (ToolClass.getAndroidSDKVersion() <= 12) {
			mScroller = new Scroller(context);
		} else {
			// Above SDK 12 the scroller uses an accelerating interpolator with the flywheel flag
			// on.
			mScroller = new Scroller(context, new AccelerateInterpolator(), true);
		}
	}

	public LinearLayoutScrollView(Context context) {
		super(context);
		this.context = context;
		// 低版本使用默认插值器的Scroller
		if (ToolClass.getAndroidSDKVersion() <= 12) {
			mScroller = new Scroller(context);
		} else {
			mScroller = new Scroller(context, new AccelerateInterpolator(), true);
		}
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset returns true while a scroll is running, and postInvalidate schedules
		// the next computeScroll, so this loop lasts until the scroller finishes.
		if (mScroller.computeScrollOffset()) {
			// 给全局mScroller设置一个偏移量
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			// 重新刷新
			postInvalidate();
		}
		super.computeScroll();
	}

	// 设置搜索类型并直接进入搜索状态
	public void init(int intType, ISearView view) {
		// This overload binds no views, so an overload that does must have run earlier; the search
		// view also serves as the header callback and enters search at once.
		this.iSearView = view;
		searType = intType;
		initEvent(view);
		setHeadGone(view);
	}

	// 绑定搜索相关的控件
	public void init(EditText ecclient_searchEdit, LinearLayout laySearchEditText, View layGray, View layHead,
			LinearLayout layCancel, LinearLayout laySearchButton, LinearLayout noResult, FrameLayout father_listView,
			IBaseSearView view) {
		this.ecclient_searchEdit = ecclient_searchEdit;
		this.laySearchEditText = laySearchEditText;
		this.layGray = layGray;
		this.layHead = layHead;
		this.layCancel = layCancel;
		this.laySearchButton = laySearchButton;
		this.noResult = noResult;
		this.father_listView = father_listView;
		this.iSearView = view;

		initEvent(view);
	}

	// 绑定搜索相关的控件，点击搜索按钮进入搜索状态
	public void init(EditText ecclient_searchEdit, LinearLayout laySearchEditText, View layGray, View layHead,
			LinearLayout layCancel, LinearLayout laySearchButton, LinearLayout noResult, FrameLayout father_listView,
			final ISearToUIHead head) {
		this.ecclient_searchEdit = ecclient_searchEdit;
		this.laySearchEditText = laySearchEditText;
		this.layGray = layGray;
		this.layHead = layHead;
		this.layCancel = layCancel;
		this.laySearchButton = laySearchButton;
		this.noResult = noResult;
		this.father_listView = father_listView;

		// Only this overload, and the listener overload that delegates to it, wire the search
		// button to enter search; taps that come too fast are ignored.
		this.laySearchButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonUtils.isFastDoubleClick())
					return;
				setHeadGone(head);
			}
		});

		initEvent(head);
	}

	/**
	 * 搜索状态变化的回调：进入搜索状态时 initSearch，退出搜索状态时 initData
	 */
	public interface OnLayoutListener {
		public void initSearch();

		public void initData();
	}

	// 绑定搜索相关的控件，点击搜索按钮进入搜索状态，进入和退出时通知 listener
	public void init(EditText ecclient_searchEdit, LinearLayout laySearchEditText, View layGray, View layHead,
			LinearLayout layCancel, LinearLayout laySearchButton, LinearLayout noResult, FrameLayout father_listView,
			final OnLayoutListener listener) {
		// Adapts the listener: headGone maps to initSearch and headVisible maps to initData.
		init(ecclient_searchEdit, laySearchEditText, layGray, layHead, layCancel, laySearchButton, noResult,
				father_listView, new ISearToUIHead() {

					@Override
					public void headGone() {
						listener.initSearch();
					}

					@Override
					public void headVisible() {
						listener.initData();
					}
				});
	}

	// 绑定搜索相关的控件及搜索类型
	public void init(EditText ecclient_searchEdit, LinearLayout laySearchEditText, View layGray,
			RelativeLayout layHead, LinearLayout layCancel, LinearLayout laySearchButton, LinearLayout noResult,
			FrameLayout father_listView, LinearLayout btn_search_funnel, int type, IBaseSearView iSearView) {
		// The only overload that stores the funnel button, which setHeadVisiable shows again when
		// search ends.
		this.iSearView = iSearView;
		searType = type;
		this.ecclient_searchEdit = ecclient_searchEdit;
		this.laySearchEditText = laySearchEditText;
		this.layGray = layGray;
		this.layHead = layHead;
		this.layCancel = layCancel;
		this.laySearchButton = laySearchButton;
		this.noResult = noResult;
		this.btn_search_funnel = btn_search_funnel;
		this.father_listView = father_listView;

		initEvent(iSearView);
	}

	// 注册事件
	public void initEvent(final ISearToUIHead head) {
		// A tap on the gray overlay leaves search the same way the cancel button does.
		layGray.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonUtils.isFastDoubleClick())
					return;
				setHeadVisiable(head);
			}
		});
		layCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonUtils.isFastDoubleClick())
					return;
				// With a search view attached, a false result from cancel() keeps the search
				// state.
				if (iSearView == null) {
					setHeadVisiable(head);
				} else {
					boolean bol = iSearView.cancel();
					if (bol) {
						setHeadVisiable(head);
					}
				}
			}
		});

		ecclient_searchEdit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (iSearView != null && iSearView instanceof ISearView) {

					if (searType == 1) {
						((ISearView) iSearView).goBackListHead();
					}
				}
			}
		});
	}

	public boolean isSearching() {
		return isSearching;
	}

	Context context;

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 大小发生变化时，会走此方法
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	int height = 0;

	/*-------------------------------------
	 * 按新旧高度的差值调整本布局的高度
	 *************************************************/
	public void refrushViewHeight(final int newh, final int oldh) {
		// Does nothing until smoothScrollTo has recorded a height; the work is posted so getHeight
		// is read on the UI queue, e.g. height 800, newh 600, oldh 500 gives 900.
		if (measureHeigth == 0)
			return;
		this.post(new Runnable() {

			@Override
			public void run() {
				int hg = LinearLayoutScrollView.this.getHeight() + (newh - oldh);
				LinearLayoutScrollView.this.setLayoutParams(
						new LinearLayout.LayoutParams(LinearLayoutScrollView.this.getWidth(), hg));
			}
		});
	}

	// 设置搜索栏隐藏
	public void setHeadGone(ISearToUIHead head) {
		// Runs before the scroll grows the layout, so height stores the current height minus the
		// header: e.g. 1000 tall with a 120 header stores 880 and scrolls to y 120.
		laySearchButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		head.headGone();
		isSearching = true;
		int padding = layHead.getHeight();
		height = this.getHeight() - padding;
		smoothScrollTo(0, padding);

		// getDuration gives the length in milliseconds of the scroll just started, so the search
		// widgets and the keyboard appear once the header has scrolled away.
		int time = mScroller.getDuration();
		Runnable r = new Runnable() {

			@Override
			public void run() {
				layGray.setVisibility(View.VISIBLE);
				laySearchEditText.setVisibility(View.VISIBLE);
				laySearchButton.setVisibility(View.GONE);
				father_listView.setPadding(0, 0, 0, 0);
				layCancel.setVisibility(View.VISIBLE);
				// 显示键盘
				ToolClass.showInputMethodForQuery(context, ecclient_searchEdit);
			}
		};
		postDelayed(r, time);

	}

	// 设置搜索栏显示(如果提供搜索view，会清除view的搜索条件，重新搜索)
	public void setHeadVisiable(ISearToUIHead head) {
		// Leaving search reverses setHeadGone: the button is centered, the callback runs, and the
		// layout goes back to the height stored there.
		laySearchButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
		head.headVisible();
		isSearching = false;
		if (iSearView != null && iSearView instanceof ISearView) {
			((ISearView) iSearView).removeView(father_listView);
			// A trimmed, non-empty key is saved under a separate preference key when the view is a
			// ViewSearClient, and under the general key otherwise.
			String key = ecclient_searchEdit.getText().toString().trim();
			if (!key.equals("")) {
				if (iSearView instanceof ViewSearClient) {
					GarreNiaSharedPreferences.setSharedPreferencesValueToString(ConstSharedPrefeKey.SEARCH_CLIENT_LAST_KEY(), key, context);
				} else {
					GarreNiaSharedPreferences.setSharedPreferencesValueToString(ConstSharedPrefeKey.SEARCH_LAST_KEY(), key, context);
				}
			}

			if (searType == 1) {
				ecclient_searchEdit.setText("");
			}
		} else {
			// With no ISearView attached, the text is always cleared.
			ecclient_searchEdit.setText("");
		}
		if (btn_search_funnel != null) {
			btn_search_funnel.setVisibility(View.VISIBLE);
		}

		ecclient_searchEdit.clearFocus();

		layGray.setVisibility(View.GONE);
		laySearchButton.setVisibility(View.VISIBLE);
		layCancel.setVisibility(View.GONE);
		laySearchEditText.setVisibility(View.GONE);
		noResult.setVisibility(View.GONE);

		// The cast needs LinearLayout params; height is the value stored by setHeadGone and is
		// still 0 if search was never entered.
		LinearLayout.LayoutParams layoutParams = (LayoutParams) this.getLayoutParams();
		layoutParams.height = height;
		this.setLayoutParams(layoutParams);
		this.postInvalidate();

		if (iSearView != null && iSearView instanceof ISearView) {
			((ISearView) iSearView).clearInput();
			iSearView = null;
		}

		// 隐藏键盘
		ToolClass.hideInputMethod(context, ecclient_searchEdit);
		// Scrolls the header back into view after 200 ms.
		postDelayed(new Runnable() {

			@Override
			public void run() {
				smoothScrollTo(0, 0);
			}
		}, 200);
	}

	public void setSearching(boolean isSearching) {
		this.isSearching = isSearching;
	}

	/**
	 * Starts from the scroller's final position rather than its current one, so a call made while
	 * a scroll runs continues from that scroll's target.
	 */
	public void smoothScrollBy(int dx, int dy) {

		// 设置mScroller的滚动偏移量

		mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), dx, dy);

		invalidate();// 这里必须调用invalidate()才能保证computeScroll()会被调用，否则不一定会刷新界面，看不到滚动效果
	}

	public void smoothScrollTo(int fx, int fy) {

		// Offsets are taken from the last target: with a final y of 120, a target of 0 gives dy
		// -120.
		int dx = fx - mScroller.getFinalX();

		int dy = fy - mScroller.getFinalY();

		// Both branches make the layout taller by the header height; the first also records the
		// measured height, but only once and only when the header isn't tagged tag_refresh.
		if (measureHeigth == 0 && layHead != null
				&& (layHead.getTag() == null || !layHead.getTag().equals("tag_refresh"))) {
			measureHeigth = this.getMeasuredHeight();

			this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayoutScrollView.this.getWidth(),
					LinearLayoutScrollView.this.getHeight() + layHead.getHeight()));

			this.postInvalidate();
		} else {
			this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayoutScrollView.this.getWidth(),
					LinearLayoutScrollView.this.getHeight() + layHead.getHeight()));

			this.postInvalidate();
		}

		smoothScrollBy(dx, dy);
	}
}
