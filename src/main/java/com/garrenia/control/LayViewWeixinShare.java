/*
 * Hosts the two-tab WeChat share screen: a pending view and an executed view stacked in one frame,
 * with an underline image that slides under the chosen tab. Each radio button carries its tab
 * number as a tag (1 pending, 2 executed), and the check listener passes that tag to
 * setRadioButton. setRadioButton animates the line, unchecks the other radio and swaps which view
 * is visible. initAnimation runs first in the constructor because MoveRadioButton relies on
 * radioButtom and bmpWidth, which it sets. The return button refreshes the stored pending count
 * and closes the entry activity.
 */
package com.garrenia.control;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.garrenia.activity.MainActivity;
import com.garrenia.activity.wxapi.WXEntryActivity;
import com.garrenia.cla.R;
import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.iface.IWeixinShare;
import com.garrenia.model.WeixinShareModel;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.GarreNiaSharedPreferences;

import java.util.List;

public class LayViewWeixinShare extends LinearLayout {

	/**
	 * Set to half the screen width, so the line covers exactly one of the two tabs.
	 */
	private int bmpWidth;// 滚动线功能条图片长度
	/**
	 * Stays 0, so the first tab's line starts at the left edge.
	 */
	private int offSet = 0;// 图像滑动的下标
	public static List theList = null;

	View view;
	Context wContext;
	public RadioButton radioWillExec;// 待执行
	public RadioButton radioAlreadyExec;// 已执行
	private LinearLayout tab_return;// 返回
	private FrameLayout shareContent;// 内容区域
	private ImageView radioButtom;
	private ImageView imgWeixinTabUnRead;// 微信分享已执行完成，但是未查看 , 小红点
	public LayViewWeixinWaitShare waitExec;
	public LayViewWeixinAlreadyShare alreadyExec;

	public LayViewWeixinShare(Context context) {
		super(context);
		this.wContext = context;
		view = ((Activity) context).getLayoutInflater().inflate(
				com.garrenia.cla.R.layout.weixin_share, null);

		initAnimation();

		addView(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		tab_return = (LinearLayout) view.findViewById(R.id.WXBtnReturn);
		tab_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (CommonUtils.isFastDoubleClick())
					return;
				goBack();
			}
		});

		shareContent = (FrameLayout) view
				.findViewById(R.id.weixinObjInfoLayout);
		imgWeixinTabUnRead = (ImageView) view
				.findViewById(R.id.WXIb_weixin_uncheck);
		radioWillExec = (RadioButton) view
				.findViewById(R.id.weixin_radio_willexec);
		radioWillExec.setTag(1);
		radioAlreadyExec = (RadioButton) view
				.findViewById(R.id.weixin_radio_alreadyexec);
		radioAlreadyExec.setTag(2);
		radioWillExec
				.setOnCheckedChangeListener(new RadioButtonChangeListener());
		radioAlreadyExec
				.setOnCheckedChangeListener(new RadioButtonChangeListener());

		// Both child views must exist before the radio is checked below, because the check
		// listener calls setRadioButton, which changes their visibility.
		waitExec = new LayViewWeixinWaitShare(wContext);
		waitExec.setVisibility(View.VISIBLE);
		alreadyExec = new LayViewWeixinAlreadyShare(wContext);
		alreadyExec.setVisibility(View.GONE);
		shareContent.addView(waitExec, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		shareContent.addView(alreadyExec, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		// Checking the pending tab fires the listener, which selects tab 1 when the button was not
		// already checked.
		radioWillExec.setChecked(true);
	}

	/**
	 * 移动RadioButton 下面的线
	 * 
	 * @param tab
	 */
	public void MoveRadioButton(int tab) {
		Animation animation = null;
		// Example: on a 1080-pixel-wide screen, bmpWidth is 540 and offSet is 0, so one is 540.
		// Tab 2 slides the line from 0 to 540, and tab 1 slides it from 540 back to 0.
		int one = offSet * 2 + bmpWidth;// 第二个页卡的位置
		if (tab == 1) {
			animation = new TranslateAnimation(one, 0, 0, 0);
		} else if (tab == 2) {
			animation = new TranslateAnimation(offSet, one, 0, 0);
		}
		if (animation != null) {
			// fillAfter keeps the line drawn at its end position, since the animation does not
			// move the view itself.
			animation.setFillAfter(true);
			animation.setDuration(300);
			radioButtom.startAnimation(animation);
		}
	}

	/**
	 * 返回，并更新微信待分享数量
	 */
	public void goBack() {
		// The button does nothing unless the main activity exists and reports isSetContacts true.
		if (MainActivity.mainActivity != null
				&& MainActivity.mainActivity.isSetContacts()) {
			// The count arrives through a callback; it is saved to shared preferences and pushed
			// to the view set when one is present.
			WeixinShareModel.getWeixinWaitCount(wContext,
					new IWeixinShare.IOnGetInteger() {
						@Override
						public void OnGetInteger(Integer count) {
							GarreNiaSharedPreferences.setSharedPreferencesValueToInt(
									ConstSharedPrefeKey.SP_PUSH_WXPRT(), count, wContext);
							if (ControlBase.getViewSet() != null) {
								ControlBase.getViewSet().setWXShareCount(count);
							}
						}
					});

			if (WXEntryActivity.instance != null) {
				WXEntryActivity.instance.finish();
				WXEntryActivity.exitAnim(wContext);
			}
		}
	}

	/**
	 * 初始化动画，这个就是页卡滑动时，下面的横线也滑动的效果，在这里需要计算一些数据
	 */
	public void initAnimation() {
		radioButtom = (ImageView) view.findViewById(R.id.weixin_tab_Button);

		DisplayMetrics dm = new DisplayMetrics();
		((Activity) wContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// Two tabs share the screen width, so each gets half.
		bmpWidth = dm.widthPixels / 2;

		ViewGroup.LayoutParams para = radioButtom.getLayoutParams();
		para.width = bmpWidth;
		radioButtom.setLayoutParams(para);

		offSet = 0;
		// 设置平移动画，目的是将滚动条移动到第一个位置
		Matrix matrix = new Matrix();
		// Because offSet is 0, this matrix resets the line image to the first tab's position.
		matrix.postTranslate(offSet, 0);
		radioButtom.setImageMatrix(matrix);

	}

	/**
	 * RadioButton 选中更换状态处理
	 * 
	 * @param tab
	 */
	public void setRadioButton(int tab) {
		MoveRadioButton(tab);
		if (tab == 1) {
			// The other radio is unchecked by hand; its listener ignores this because it acts only
			// when isChecked is true.
			radioAlreadyExec.setChecked(false);
			waitExec.setVisibility(View.VISIBLE);
			alreadyExec.setVisibility(View.GONE);
			imgWeixinTabUnRead.setVisibility(View.GONE);
		} else if (tab == 2) {
			radioWillExec.setChecked(false);
			waitExec.setVisibility(View.GONE);
			alreadyExec.setVisibility(View.VISIBLE);
			// The red dot shows on the executed tab only while the pending list has items, and
			// switching to tab 1 hides it.
			if (waitExec.list != null && waitExec.list.size() > 0) {// 仍有待执行的分享时显示小红点
				imgWeixinTabUnRead.setVisibility(View.VISIBLE);
			}
		}
	}

	class RadioButtonChangeListener implements
			CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Ignores unchecks and buttons whose tag is not an Integer, so only the two tagged
			// radios switch tabs.
			if (isChecked && buttonView.getTag() instanceof Integer) {
				setRadioButton((Integer) buttonView.getTag());
			}
		}
	}
}
