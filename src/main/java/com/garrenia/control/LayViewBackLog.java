/*
 * Builds the back-log screen: it inflates a layout, stacks three sub-views in one FrameLayout and
 * wires three radio buttons tagged 0, 1 and 2 to a shared listener that calls selectMenuItem with
 * the tag. selectMenuItem slides a cursor one third of the screen wide, shows the chosen sub-view,
 * unchecks the other buttons and clears hidden lists. Static helpers build display names for
 * back-log items and choose icons by flag. Other helpers start or stop a loading animation on the
 * instance reached through SmsActivity or ControlBase.
 */
package com.garrenia.control;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.activity.SmsActivity;
import com.garrenia.asynctask.GetUserInfoByMobile;
import com.garrenia.model.BackLogModel;
import com.garrenia.model.ContactInfo;

public class LayViewBackLog extends LinearLayout {

	View view;

	public ImageView loadingImageView;
	public FrameLayout layContent;
	AnimationDrawable animationDrawable;
	/**
	 * 子菜单TAB选择
	 */
	public int selectMenuIndex = 0;

	private ImageView cursor;// 动画图片
	private int offset = 0;// 动画图片偏移量

	public ImageView imgTabUnRead;

	private int bmpW;// 动画图片宽度
	/**
	 * Tab the cursor was last moved to; MoveCursor reads it to pick the start of the slide, then
	 * overwrites it.
	 */
	private int currIndex = 0;// 当前页卡编号

	public RadioButton radExecutory, radExecFalse, radExecTrue;

	public LayViewExecutory viewExecutory;
	public LayViewExecTrue viewExec_true;
	public LayViewExecFalse viewExec_false;

	TextView head_title;
	private Context mContext;

	public LayViewBackLog(Context context) {
		super(context);
		this.mContext = context;
		view = ((Activity) mContext).getLayoutInflater().inflate(
				R.layout.lay_view_back_log, null);
		// Must run after inflation, because it looks up the cursor inside view.
		InitImageView();
		imgTabUnRead = (ImageView) view.findViewById(R.id.imgTabUnRead);
		head_title = (TextView) view.findViewById(R.id.head_title);
		loadingImageView = (ImageView) view.findViewById(R.id.loadingImageView);
		layContent = (FrameLayout) view.findViewById(R.id.layContent);

		radExecFalse = (RadioButton) view.findViewById(R.id.radExecFalse);
		// Tags are the tab positions the listener passes to selectMenuItem: executory 0, exec true
		// 1, exec false 2.
		radExecFalse.setTag(2);
		radExecutory = (RadioButton) view.findViewById(R.id.radExecutory);
		radExecutory.setTag(0);
		radExecTrue = (RadioButton) view.findViewById(R.id.radExecTrue);
		radExecTrue.setTag(1);

		MenuRadOnCheckedChangeListener listener = new MenuRadOnCheckedChangeListener(
				this);
		radExecFalse.setOnCheckedChangeListener(listener);
		radExecutory.setOnCheckedChangeListener(listener);
		radExecTrue.setOnCheckedChangeListener(listener);

		viewExecutory = new LayViewExecutory(context);
		viewExecutory.setVisibility(VISIBLE);

		viewExec_true = new LayViewExecTrue(context);
		viewExec_true.setVisibility(GONE);

		viewExec_false = new LayViewExecFalse(context);
		viewExec_false.setVisibility(GONE);

		// All three sub-views fill the same FrameLayout, so visibility alone decides which one
		// shows.
		layContent.addView(viewExec_true, new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		layContent.addView(viewExecutory, new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		layContent.addView(viewExec_false, new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// If the button was unchecked, this fires the listener and runs selectMenuItem(0), which
		// is why it comes after the sub-views exist.
		radExecutory.setChecked(true);
	}

	/**
	 * 初始化动画
	 */
	private void InitImageView() {
		cursor = (ImageView) view.findViewById(R.id.cursor);
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// One cursor slot per tab; a screen 1080 px wide gives bmpW 360.
		bmpW = screenW / 3;
		ViewGroup.LayoutParams layoutParams = cursor.getLayoutParams();
		layoutParams.width = bmpW;// 强制设置宽度
		cursor.setLayoutParams(layoutParams);
		offset = 0;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * 动画
	 * 
	 * @param state
	 *            目标页卡编号
	 */
	private void MoveCursor(int state) {
		TranslateAnimation animation = null;
		int p1, p2;
		// Since offset is 0, p1 equals bmpW and p2 twice that; with bmpW 360, moving from tab 0 to
		// tab 2 slides x from 0 to 720.
		p1 = offset * 2 + bmpW;// 相邻页卡之间的移动距离
		p2 = p1 * 2;
		// Selecting the current tab leaves animation null, so nothing plays, yet currIndex is
		// still set to state.
		switch (state) {
		case 0:
			if (currIndex == 1) {
				animation = new TranslateAnimation(p1, 0, 0, 0);
			} else if (currIndex == 2) {
				animation = new TranslateAnimation(p2, 0, 0, 0);
			}
			break;
		case 1:
			if (currIndex == 0) {
				animation = new TranslateAnimation(offset, p1, 0, 0);
			} else if (currIndex == 2) {
				animation = new TranslateAnimation(p2, p1, 0, 0);
			}
			break;
		case 2:
			if (currIndex == 0) {
				animation = new TranslateAnimation(offset, p2, 0, 0);
			} else if (currIndex == 1) {
				animation = new TranslateAnimation(p1, p2, 0, 0);
			}
			break;
		default:
			break;
		}
		currIndex = state;
		if (animation != null) {
			// Fill-after keeps the cursor at the end position once the 300 ms slide ends; the
			// image matrix itself stays at its initial position.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}
	}

	/**
	 * 获取显示名称
	 */
	public static String getName(Context context, BaseAdapter adapter,
			BackLogModel item) {
		String name = "";
		final String phone = item.getF_receiver();
		// Type 8 items hold several numbers in f_receiver separated by ';'; blanks are removed and
		// empty entries skipped.
		if (item.getType() == 8) {
			final String[] s = item.getF_receiver().split(";");
			StringBuilder sBuilder = new StringBuilder();
			// With more than two entries only the first three are used; 'a;b;c;d' yields names for
			// a, b and c, each followed by ';'.
			if (s.length > 2) {
				for (int i = 0; i < 3; i++) {
					String mobile = s[i].replace(" ", "");
					if (mobile.equals("")) {
						continue;
					}
					name = ContactInfo.getUserInfoNameByMobile(context, mobile);
					if (!name.equals("")) {
						sBuilder.append(name).append(";");
					} else {
						// Unknown number: starts a background lookup and shows the raw number for
						// now.
						new GetUserInfoByMobile(context, mobile).execute();
						sBuilder.append(mobile).append(";");
					}
				}
			} else {
				for (String string : s) {
					String mobile = string.replace(" ", "");
					if (mobile.equals("")) {
						continue;
					}
					name = ContactInfo.getUserInfoNameByMobile(context, mobile);
					if (!name.equals("")) {
						sBuilder.append(name).append(";");
					} else {
						new GetUserInfoByMobile(context, mobile).execute();
						sBuilder.append(mobile).append(";");
					}
				}
			}
			name = sBuilder.toString();
		} else {
			if (item.getF_name().equals("")) {
				name = ContactInfo.getUserInfoNameByMobile(context,
						item.getF_receiver());
				// No stored name: starts GetUserInfoByModel, which updates the model and refreshes
				// the adapter if the lookup succeeds.
				if (name.equals("")) {
					new GetUserInfoByModel(item, adapter, context).execute();
					name = phone;
				}
				// Caching the name, or the phone number as fallback, on the item makes later calls
				// skip the lookup.
				item.setF_name(name);
			} else {
				name = item.getF_name();
			}
		}
		return name;
	}

	/**
	 * 获取 待办事宜的 type 图标对象
	 * 
	 * @param item
	 * @return
	 */
	public static int getTypeIcon(BackLogModel item) {
		// Flag 0 sms, 1 call, 2 mail, 3 msg, 4 weixin, 5 qq; any other value gets the other icon.
		return item.getFlag() == 0 ? R.drawable.backlog_type_sms : item.getFlag() == 3 ? R.drawable.backlog_type_msg
				: item.getFlag() == 1 ? R.drawable.backlog_type_call
						: item.getFlag() == 5 ? R.drawable.backlog_type_qq
								: (item.getFlag() == 2) ? R.drawable.backlog_type_mail : ((item
										.getFlag() == 4) ? R.drawable.backlog_type_weixin
										: R.drawable.backlog_type_other);
	}

	/**
	 * 获取待办事宜的状态图标
	 * 
	 * @param item
	 * @return
	 */
	public static int getStateIcon(BackLogModel item) {
		// Every item gets the same drawable; item is not read.
		return R.drawable.backlog_state;
	}

	/**
	 * 开启等待框
	 */
	public static void startPlayLoadDialog() {
		LayViewBackLog layViewPlan = SmsActivity.layViewPlan;
		if (layViewPlan != null) {
			// Starts only when no animation is stored or it has stopped, so repeated calls don't
			// restart it; the loading image's drawable must be an AnimationDrawable or the cast
			// fails.
			if (layViewPlan != null
					&& (layViewPlan.animationDrawable == null || !layViewPlan.animationDrawable
							.isRunning())) {
				layViewPlan.loadingImageView.setVisibility(View.VISIBLE);
				layViewPlan.animationDrawable = (AnimationDrawable) layViewPlan.loadingImageView
						.getDrawable();
				layViewPlan.animationDrawable.start();
			}
		}
	}

	/**
	 * 让等待框 不可见
	 */
	public static void stopPlayLoadDialog() {
		LayViewBackLog layViewPlan = ControlBase.getViewBackLog();
		// Does nothing unless an animation was stored; clearing the field lets the next start call
		// run again.
		if (layViewPlan != null && layViewPlan.animationDrawable != null) {
			layViewPlan.loadingImageView.setVisibility(View.GONE);
			layViewPlan.animationDrawable.stop();
			layViewPlan.animationDrawable = null;
		}
	}

	/**
	 * 切换子菜单页卡
	 * 
	 * @param position
	 */
	public void selectMenuItem(int position) {
		// Runs first, so MoveCursor still sees the previous tab in currIndex.
		MoveCursor(position);// 给动画滑动位置

		if (position == 2) {

			// The chosen tab reloads its data while the other hidden tab's list is cleared below.
			viewExec_false.setData();
			viewExec_false.setVisibility(View.VISIBLE);

			// Unchecking the other buttons reaches the listener with isChecked false, which it
			// ignores.
			radExecTrue.setChecked(false);
			viewExec_true.setVisibility(View.GONE);

			radExecutory.setChecked(false);
			viewExecutory.setVisibility(View.GONE);

			viewExec_true.listExecTrue.clear();

			// Tabs 1 and 2 show the unread marker while the executory list has entries; tab 0
			// hides it.
			if (viewExecutory.adapter != null
					&& viewExecutory.adapter.listExecutory.size() > 0) {
				imgTabUnRead.setVisibility(View.VISIBLE);
			}
		} else if (position == 1) {
			viewExec_true.setData();
			viewExec_false.setVisibility(View.GONE);

			radExecFalse.setChecked(false);
			viewExec_true.setVisibility(View.VISIBLE);

			viewExecutory.setVisibility(View.GONE);
			radExecutory.setChecked(false);

			viewExec_false.listExecFalse.clear();
			if (viewExecutory.adapter != null
					&& viewExecutory.adapter.listExecutory.size() > 0) {
				imgTabUnRead.setVisibility(View.VISIBLE);
			}
		} else if (position == 0) {
			imgTabUnRead.setVisibility(View.INVISIBLE);
			viewExec_false.setVisibility(View.GONE);
			radExecFalse.setChecked(false);
			viewExec_true.setVisibility(View.GONE);
			radExecTrue.setChecked(false);

			viewExecutory.setVisibility(View.VISIBLE);

			viewExec_false.listExecFalse.clear();
			viewExec_true.listExecTrue.clear();
			System.out.println("BackLog ConstMenuIndex.BACKLOG_MENU_INDEX_EXECUTORY");
		}

		this.selectMenuIndex = position;
	}
}
