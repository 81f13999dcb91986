/*
 * Builds a three-tab visitor screen: it inflates a layout, stacks three child views in one
 * FrameLayout and shows only the one picked by radio buttons tagged 0, 1 and 2. selectMenuItem
 * moves a sliding cursor and switches the tab. The refresh button and the handler send or answer
 * visitor-list requests and start or stop a loading animation. The shared pcOnline flag decides
 * whether the delayed callbacks may re-enable the refresh button. On construction it also sends a
 * flag-info request for each id returned by ChatlogModel.getGuidNull.
 */
package com.garrenia.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.activity.BaseActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.PcExitActivity;
import com.garrenia.activity.WebCustomerActivity;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.comm.Communication;
import com.garrenia.iface.IChatlogData;
import com.garrenia.model.ChatlogModel;
import com.garrenia.model.CommucationModel;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.ConstCommRequest;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class LayViewVisitor extends LinearLayout {
	Context context;
	/**
	 * Although initialised to 1, it is 0 once construction ends, because initView checks the
	 * conversation button, which runs selectMenuItem(0).
	 */
	public int currentView = 1;
	public LayViewBrowse layBrowse;
	public LayViewConversation layConversation;
	public LayViewVisitorOffline layOffline;

	public FrameLayout layContent;
	public RadioButton btnConversation;
	public RadioButton btnBrowse;
	public RadioButton btnOffline;
	public ImageView imgTabUnRead;

	private ImageView cursor;// 动画图片
	private int offset = 0;// 动画图片偏移量
	private int bmpW;// 动画图片宽度
	private int currIndex = 0;// 当前页卡编号
	public LinearLayout layPCOnlinePrompt;
	public TextView txtPcOnlinePrompt;
	View view;
	public ImageView loadingImageView;
	public ImageView ivRefresh;

	public LayViewVisitor(Context context) {
		super(context);
		this.context = context;
		// The context must be an Activity; any other Context makes this cast throw.
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		// With a null root the inflated root loses its layout params, so addView below supplies
		// MATCH_PARENT for both dimensions.
		view = inflater.inflate(R.layout.lay_main_visitors, null);
		initView();
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		ChatlogModel.getGuidNull(new IChatlogData.IGetChatlogByGuidNull() {

			@Override
			public void onList(List list) {
				// The callback's list must hold Integers; each id gets its own request whose
				// arguments are the id followed by an empty string.
				for (Integer unionid : (List<Integer>) list) {
					ArrayList<Object> arrayObjects = new ArrayList<Object>();
					arrayObjects.add(unionid);
					arrayObjects.add("");
					Communication.sendServiceList(ConstCommRequest.REQUEST_VISITOR_FLAG_INFO, arrayObjects, context);
				}
			}
		});
	}

	private void InitImageView() {
		cursor = (ImageView) view.findViewById(R.id.cursor);

		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 屏幕宽度
		int screenW = dm.widthPixels;
		// The cursor covers one tab, a third of the screen; on a 1080 px screen it is 360 px wide.
		bmpW = screenW / 3;
		ViewGroup.LayoutParams cursorPara = cursor.getLayoutParams();
		cursorPara.width = bmpW;
		cursor.setLayoutParams(cursorPara);
		offset = 0;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * Animates the cursor from the old tab's x position, read from currIndex, to the new one. With
	 * bmpW 360 and offset 0, one is 360 and two is 720, so going from tab 0 to tab 2 translates
	 * from 0 to 720. Picking the current tab, or an index outside 0 to 2, builds no animation but
	 * still stores the index.
	 */
	private void MoveCursor(int item) {
		Animation animation = null;
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量
		switch (item) {
		case 0:
			if (currIndex == 1)
				animation = new TranslateAnimation(one, 0, 0, 0);
			else {
				if (currIndex == 2)
					animation = new TranslateAnimation(two, 0, 0, 0);
			}
			break;
		case 1:
			if (currIndex == 0)
				animation = new TranslateAnimation(offset, one, 0, 0);
			else {
				if (currIndex == 2)
					animation = new TranslateAnimation(two, one, 0, 0);
			}
			break;
		case 2:
			if (currIndex == 0)
				animation = new TranslateAnimation(offset, two, 0, 0);
			else {
				if (currIndex == 1)
					animation = new TranslateAnimation(one, two, 0, 0);
			}
			break;
		}

		currIndex = item;
		if (animation != null) {
			// The translation does not move the view itself; fill-after keeps the cursor drawn at
			// its end position, which the next animation's start value assumes.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}
	}

	private void initView() {
		InitImageView();
		imgTabUnRead = (ImageView) view.findViewById(R.id.imgTabUnRead);
		layPCOnlinePrompt = (LinearLayout) view.findViewById(R.id.layPCOnlinePrompt);
		layPCOnlinePrompt.setOnClickListener(new LayPCOnlinePromptOnClick(this));
		txtPcOnlinePrompt = (TextView) view.findViewById(R.id.txtPcOnlinePrompt);
		loadingImageView = (ImageView) view.findViewById(R.id.ivLoading);
		ivRefresh = (ImageView) view.findViewById(R.id.ivRefresh);

		btnConversation = (RadioButton) view.findViewById(R.id.menuBtnConversation);
		btnConversation.setTag(0);
		btnBrowse = (RadioButton) view.findViewById(R.id.menuBtnBrowse);
		btnBrowse.setTag(1);
		btnOffline = (RadioButton) view.findViewById(R.id.menuBtnOffline);
		btnOffline.setTag(2);
		// The listeners are attached before setChecked at the end of initView, so that call
		// already switches to the conversation tab.
		btnConversation.setOnCheckedChangeListener(new MenuRadOnCheckedChangeListener(this));
		btnBrowse.setOnCheckedChangeListener(new MenuRadOnCheckedChangeListener(this));
		btnOffline.setOnCheckedChangeListener(new MenuRadOnCheckedChangeListener(this));

		layContent = (FrameLayout) view.findViewById(R.id.layViewContent);
		layConversation = new LayViewConversation(context);
		layConversation.setVisibility(View.GONE);
		layBrowse = new LayViewBrowse(context);
		layBrowse.setVisibility(View.VISIBLE);
		layOffline = new LayViewVisitorOffline(context);
		layOffline.setVisibility(View.GONE);
		// All three children must exist before the initial setChecked, because selectMenuItem
		// touches each of them.
		layContent.addView(layConversation, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layContent.addView(layBrowse, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layContent.addView(layOffline, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		ivRefresh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick()) {
					// The button stays disabled while a request is pending. The 5 s fallback
					// re-enables it only when the PC is not online, since setPCOnlineState(true)
					// keeps it disabled, and it also stops the loading animation.
					ivRefresh.setEnabled(false);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (!pcOnline && !ivRefresh.isEnabled()) {
								ivRefresh.setEnabled(true);
							}
							stopPlayLoadDialog();
						}
					}, 5000);
					getVisitors();
				}
			}
		});
		// Fires the listener and selectMenuItem(0), which hides the browse view even though it was
		// set visible above.
		btnConversation.setChecked(true);
		if (MainActivity.mainActivity != null && MainActivity.mainActivity.isSetContacts()) {
			getVisitors();
		}
	}

	/**
	 * Acts on WebCustomerActivity.instance.layViewPlan, not on this view. It only starts when no
	 * animation is stored or the stored one is not running. The loading image's background must be
	 * an AnimationDrawable or the cast throws.
	 */
	public static void startPlayLoadDialog() {
		if (WebCustomerActivity.instance != null && 
				WebCustomerActivity.instance.layViewPlan != null && 
				WebCustomerActivity.instance.layViewPlan != null &&
				( WebCustomerActivity.instance.layViewPlan.animationDrawable == null ||
							    !WebCustomerActivity.instance.layViewPlan.animationDrawable.isRunning())) {
			WebCustomerActivity.instance.layViewPlan.loadingImageView.setVisibility(View.VISIBLE);
			WebCustomerActivity.instance.layViewPlan.animationDrawable = (AnimationDrawable) WebCustomerActivity.instance.layViewPlan.loadingImageView
					.getBackground();
			WebCustomerActivity.instance.layViewPlan.animationDrawable.start();
		}
	}

	/**
	 * Acts on the visitor view returned by ControlBase. It does something only while that view
	 * holds an animation, and nulling the field afterwards makes repeated calls do nothing.
	 */
	public static void stopPlayLoadDialog() {
		LayViewVisitor layViewVisitor = ControlBase.getViewVisitor();
		if (layViewVisitor != null && layViewVisitor.animationDrawable != null) {
			layViewVisitor.loadingImageView.setVisibility(View.GONE);
			layViewVisitor.animationDrawable.stop();
			layViewVisitor.animationDrawable = null;
		}
	}

	AnimationDrawable animationDrawable;

	// 获取访客列表
	public void getVisitors() {
		Communication.sendService(ConstCommRequest.REQUEST_VISITORS_GETLIST, context);
	}

	class MenuRadOnCheckedChangeListener implements RadioButton.OnCheckedChangeListener {
		LayViewVisitor visitors;

		MenuRadOnCheckedChangeListener(LayViewVisitor visitors) {
			this.visitors = visitors;
		}

		/**
		 * Unchecking the other buttons in selectMenuItem also calls this with isChecked false, so
		 * only a button becoming checked switches tabs. Buttons without an Integer tag are
		 * ignored.
		 */
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked && buttonView.getTag() instanceof Integer)
				visitors.selectMenuItem((Integer) buttonView.getTag());
		}
	}

	class LayPCOnlinePromptOnClick implements View.OnClickListener {
		LayViewVisitor layViewContacts;

		LayPCOnlinePromptOnClick(LayViewVisitor layViewContacts) {
			this.layViewContacts = layViewContacts;
		}

		public void onClick(View v) {
			// Rapid repeated taps are dropped, so only one PcExitActivity is started.
			if (!CommonUtils.isFastDoubleClick()) {
				Intent intent = new Intent();
				intent.setClass(layViewContacts.context, PcExitActivity.class);
				layViewContacts.context.startActivity(intent);
				BaseActivity.enterAnim(layViewContacts.context);
			}
		}
	}

	/**
	 * Shows the prompt only; unlike setPCOnlineState(true), it changes neither pcOnline nor the
	 * refresh button.
	 */
	public void modelPcOnLine() {
		layPCOnlinePrompt.setVisibility(View.VISIBLE);

	}

	public void selectMenuItem(int selectedIndex) {
		// The cursor moves first because MoveCursor compares against the previous currIndex, which
		// it then overwrites.
		MoveCursor(selectedIndex);
		if (selectedIndex == 0) {
			layConversation.setVisibility(View.VISIBLE);
			layBrowse.setVisibility(View.GONE);
			layOffline.setVisibility(View.GONE);
			btnBrowse.setChecked(false);
			btnOffline.setChecked(false);
			imgTabUnRead.setVisibility(View.INVISIBLE);
		} else if (selectedIndex == 1) {
			layConversation.setVisibility(View.GONE);
			layBrowse.setVisibility(View.VISIBLE);
			layOffline.setVisibility(View.GONE);
			btnConversation.setChecked(false);
			btnOffline.setChecked(false);
			// On the browse and offline tabs, the unread badge shows only when the conversation
			// view has unread entries and a non-empty list. On the conversation tab it is always
			// hidden.
			if (layConversation != null && layConversation.UnreadMap.size() > 0 && layConversation.list.size() > 0)
				imgTabUnRead.setVisibility(View.VISIBLE);
			else
				imgTabUnRead.setVisibility(View.INVISIBLE);
		} else if (selectedIndex == 2) {
			layConversation.setVisibility(View.GONE);
			layBrowse.setVisibility(View.GONE);
			layOffline.setVisibility(View.VISIBLE);
			btnConversation.setChecked(false);
			btnBrowse.setChecked(false);
			if (layConversation != null && layConversation.UnreadMap.size() > 0 && layConversation.list.size() > 0)
				imgTabUnRead.setVisibility(View.VISIBLE);
			else
				imgTabUnRead.setVisibility(View.INVISIBLE);
		}
		// For an index outside 0 to 2, no visibility changes, but currentView still takes the
		// value.
		currentView = selectedIndex;
	}

	public void setPCOnlineState(boolean online) {
		// The flag is read by the delayed callbacks. While it is true they leave the refresh
		// button disabled.
		pcOnline = online;
		if (online) {
			layPCOnlinePrompt.setVisibility(View.VISIBLE);
			ivRefresh.setEnabled(false);
		} else {
			layPCOnlinePrompt.setVisibility(View.GONE);
			ivRefresh.setEnabled(true);
		}
	}

	private boolean pcOnline;

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 25) {
				// Each adapter may still be null if its list was never filled, so each one is
				// checked before its data-changed notification.
				if (layBrowse.adapter != null)
					layBrowse.adapter.notifyDataSetChanged();
				if (layConversation.conAdatper != null)
					layConversation.conAdatper.notifyDataSetChanged();
				if (layOffline.adapter != null)
					layOffline.adapter.notifyDataSetChanged();
				// After 600 ms the refresh button is re-enabled, if the PC is not online, and the
				// loading animation stops.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!pcOnline && !ivRefresh.isEnabled()) {
							ivRefresh.setEnabled(true);
						}
						stopPlayLoadDialog();
					}
				}, 600);
			} else if (msg.what == 24 && (msg.obj instanceof CommucationModel.CommuFriendStatus)) {

				// Checks whether the status reports a PC online for the current user's UID. If
				// not, it hides the prompt and re-enables refresh via setPCOnlineState(false).
				if (((CommucationModel.CommuFriendStatus) msg.obj).isPcOnLine(GarreNiaApp.getMyUID())) {
					modelPcOnLine();
				} else {
					setPCOnlineState(false);
				}
			} else if (msg.what == 32) {
				// Starts the loading animation. The 5 s callback below stops it and re-enables
				// refresh, even if no reply arrives.
				startPlayLoadDialog();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!pcOnline && !ivRefresh.isEnabled()) {
							ivRefresh.setEnabled(true);
						}
						stopPlayLoadDialog();
					}
				}, 5000);
			}

		}
	};

}
