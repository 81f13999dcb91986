/*
 * Shows a frame animation with a caption over the screen while data loads, hiding a given content
 * view in the meantime. init inflates the loading layout into this view and must run first.
 * AnimationStart hides the content, shows the overlay and schedules a timeout on a Timer.
 * AnimationGone is called by that timeout or by the caller; after one second it starts a translate
 * animation, and that animation's end callback hides the overlay and shows the content again. The
 * timer task reaches the Handler's thread before it touches any view.
 */
package com.garrenia.control;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.model.NetWorkPromptModel;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description:加载数据时，显示的布局
 */
public class LoadingLinearLayout extends LinearLayout {
	// 动画
	AnimationDrawable animationDrawable;
	TextView txtTitle;
	TranslateAnimation loadingAnim, HeadTextViewAnim;
	private ImageView ivLoading;

	View currentDisplayView;

	// 标示该LO嵌到哪个布局里
	int layoutIndex = 0;// 0:联系人日志
	/**
	 * Cancelled and set to null when the view is detached; AnimationStart creates a new one if
	 * needed.
	 */
	Timer countTimer = new Timer();
	TimerTask task;
	Handler handler = new Handler();

	/**
	 * @param context
	 * @param currentDisplayView
	 *            可显示的view
	 * @param layoutIndex
	 *            0:联系人日志
	 * @param text
	 *            加载动画的提示文字
	 */
	public void init(Context context, View currentDisplayView, int layoutIndex, String text) {
		this.layoutIndex = layoutIndex;

		// The context must be an Activity, or the cast fails.
		View view = ((Activity) context).getLayoutInflater().inflate(R.layout.loading_process_dialog_progressbar, null);
		txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		txtTitle.setText(text);
		addView(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		ivLoading = (ImageView) view.findViewById(R.id.iv_loading);
		// The image's drawable must be an AnimationDrawable, or the cast fails.
		animationDrawable = (AnimationDrawable) ivLoading.getDrawable();

		this.currentDisplayView = currentDisplayView;

		initAnim();

	}

	public LoadingLinearLayout(Context context) {
		super(context);
	}

	public LoadingLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (countTimer != null) {
			countTimer.cancel();
			countTimer = null;
		}
	}

	private void initAnim() {
		// Every offset is zero, so the animation moves nothing; its only use is the end callback
		// that restores the content view.
		loadingAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f); // 创建TranslateAnimation对象
		HeadTextViewAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f); // 创建TranslateAnimation对象
		loadingAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				stopProgressAnimation();
				currentDisplayView.setVisibility(View.VISIBLE);
			}
		});
	}

	private void playProgressAnimation() {
		LoadingLinearLayout.this.setVisibility(View.VISIBLE);
		// Start and stop are posted to the image view's queue rather than called directly.
		this.ivLoading.post(new Runnable() {
			@Override
			public void run() {
				animationDrawable.start();
			}
		});
	}

	final void stopProgressAnimation() {
		LoadingLinearLayout.this.setVisibility(View.GONE);
		this.ivLoading.post(new Runnable() {
			@Override
			public void run() {
				animationDrawable.stop();
			}
		});
	}

	/**
	 * 隐藏LO布局
	 */
	public void AnimationGone() {
		// Cancels the pending timeout so that it can't trigger a second hide after this one.
		if (task != null) {
			task.cancel();
		}
		LoadingLinearLayout.this.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (loadingAnim != null)
					LoadingLinearLayout.this.startAnimation(loadingAnim);
			}
		}, 1000);
	}

	/**
	 * 显示LO布局,并且隐藏可显示的view
	 * 
	 * @param deplayTime
	 *            显示LO布局的最大时间
	 */
	public void AnimationStart(long deplayTime) {
		if (currentDisplayView.getVisibility() == View.VISIBLE) {
			currentDisplayView.setVisibility(View.GONE);
		}
		if (task != null) {
			task.cancel();
		}
		task = new TimerTask() {
			@Override
			public void run() {
				// TimerTask runs on the Timer's own thread, so the work is posted to the Handler
				// created with this view.
				handler.post(new Runnable() {
					public void run() {
						// For index 0, a timeout also sends message 27 with a no-network prompt to
						// the contact log view before the overlay is hidden.
						if (layoutIndex == 0) {
							LayViewContactLog viewlog = ControlBase.getViewContactLog();
							if (viewlog != null) {
								viewlog.handler.sendMessage(
										viewlog.handler.obtainMessage(27, new NetWorkPromptModel(true, "无网络，请重新连接")));
							}
						}
						AnimationGone();
					}
				});
			}
		};
		// Needed after a detach, which sets the timer to null.
		if (countTimer == null) {
			countTimer = new Timer();
		}
		// deplayTime is in milliseconds.
		countTimer.schedule(task, deplayTime);
		playProgressAnimation();
	}
}
