/*
 * Provides the shared popup behaviour for the bottom menus: a full-width, wrap-height, focusable
 * window with a slide animation, shown at the bottom centre of the parent's window. It can also
 * fade an optional background view in on show and out on dismiss. Subclasses set parent and call
 * init after building their content. show() then relies on the parent that init stored.
 */
package com.garrenia.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.garrenia.R;
import com.garrenia.menu.BaseMenu;

public class BaseDialogMenu extends BaseMenu {
	View parent;
	View bg_img;
	Context context;

	public BaseDialogMenu(Context context) {
		super(context);
		this.context = context;
	}

	public BaseDialogMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * The popup is dismissed first, then the background fades out, but only if init received a
	 * non-null background view.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		if (bg_img != null) {
			Animation animation = AnimationUtils.loadAnimation(context,
					R.anim.fade_out_login);
			bg_img.setAnimation(animation);
			bg_img.setVisibility(View.GONE);
		}
	}

	/**
	 * img becomes the parent used by show(). A null imgbg leaves any earlier background in place
	 * instead of clearing it.
	 */
	public void init(View view, View imgbg, View img) {
		this.parent = img;
		if (imgbg != null) {
			this.bg_img = imgbg;
		}
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.dialog_bottom_windown_anim);
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0);
		// 点back键或者点击窗口外部让popupwindow消失,这一步设置是必要的
		setBackgroundDrawable(dw);
		// 抬起手指时关闭菜单
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch sequence that ends on the content view closes the menu. Returning true
				// marks the event as handled.
				event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					dismiss();
				}
				return true;
			}
		});
	}

	/**
	 * The background fades in before the popup appears. The zero offsets place the popup exactly
	 * at the bottom centre.
	 */
	public void show() {
		if (bg_img != null) {
			Animation animation = AnimationUtils.loadAnimation(context,
					R.anim.fade_in_login);
			bg_img.setAnimation(animation);
			bg_img.setVisibility(View.VISIBLE);
		}
		showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
