/*
 * A PopupWindow built only through getInstance, which wraps a content view at wrap-content size
 * and inflates a default layout when none is given. Each show method measures the content and
 * places the window by an anchor view's position on screen. The show methods use the contentView
 * stored by the four-argument constructor, the only constructor getInstance calls.
 */
package com.garrenia.control;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.garrenia.R;

/***********************************
 * popupwindow 封装类
 * 
 * showPopUpAndRight 向上并向右展开
 * showPopRight 向右展开
 *
 *********************************/
public class MyPopupWindow extends PopupWindow{

	/**
	 * Both sizes are refreshed from the measured content on every show call.
	 */
	private int popWidth;//记录宽度
	private int popHeight;//记录高度
	private View contentView;
	
	private MyPopupWindow(Context context) {
		super(context);
	}
	
	private MyPopupWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
    }

    private MyPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	@SuppressWarnings("deprecation")
	private MyPopupWindow(View contentView, int width, int height) {
		// The final true makes the window focusable; getInstance then sets focusability again from
		// its argument.
		super(contentView, width, height, true);
		this.contentView = contentView;
	}
	/***********************************
	 * 
	 * context 上下文 
	 * view   popu的视图  默认R.layout.choose_num_pop_copy
	 * animation  动画
	 * focusable 是否获取焦点
	 *
	 *********************************/
	public static MyPopupWindow getInstance(Context context,View view,int animation,boolean focusable) {

		LayoutInflater inflater = LayoutInflater.from(context);
		if(view==null){view = inflater.inflate(R.layout.choose_num_pop_copy,null);}
		MyPopupWindow instance = new MyPopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		instance.setOutsideTouchable(false);
		
		// A zero or negative animation id leaves the window with style 0, meaning no animation.
		if (animation > 0) {
			instance.setAnimationStyle(animation);
		} else {
			instance.setAnimationStyle(0);
		}
		
		instance.setFocusable(focusable);
		// Colour 0 gives a fully transparent background.
		instance.setBackgroundDrawable(new ColorDrawable(0));
		instance.setTouchable(true);

		return instance;
	}
	/***********************************
	 * 
	 * view  popu显示参照  
	  x,y  坐标偏移量
	 *********************************/
	public void showPopRight(View view, int x, int y) {


				/** 设置菜单的位置 */
				int[] location = new int[2];
				// Right-aligns the popup with the anchor and puts its top at the anchor's top
				// minus y: an anchor at x 100 and 200 wide, with a 150-wide popup and x 0, gives a
				// left edge of 150.
				view.getLocationOnScreen(location);
	
	
				//重置当前宽高
				contentView.measure(0, 0);
	
				// Measuring with spec 0 (UNSPECIFIED) gives the content's natural size before
				// placement.
				popHeight = contentView.getMeasuredHeight();
				popWidth = contentView.getMeasuredWidth();
	
				//显示
				this.showAtLocation(view, Gravity.NO_GRAVITY, location[0]
						+ view.getWidth() - popWidth + x, location[1] - y);
	}
	/***********************************
	 * 
	 * view  popu显示参照  
	  x,y  坐标偏移量
	 *********************************/
	public void showPopUp(View view, int x, int y) {

		/** 设置菜单的位置 */
		int[] location = new int[2];
		// Centers the popup over the anchor, with its bottom y above the anchor's top: anchor top
		// 500, popup height 80 and y 10 give a top of 410.
		view.getLocationOnScreen(location);

		//重置当前宽高
		contentView.measure(0, 0);

		popHeight = contentView.getMeasuredHeight();
		popWidth = contentView.getMeasuredWidth();
		

		//显示
		this.showAtLocation(view, Gravity.NO_GRAVITY, location[0]
				+ view.getWidth() / 2 - popWidth / 2 + x, location[1] - y
				- popHeight);
		}
	
	/***********************************
	 * 
	 * view  popu显示参照  
	  x,y  坐标偏移量
	 *********************************/
	public void showPopUpAndRight(View view, int x, int y) {
		/** 设置菜单的位置 */
		int[] location = new int[2];
		// Puts the popup's right edge at the anchor's right edge plus x, and its bottom edge y
		// above the anchor's top.
		view.getLocationOnScreen(location);

		//重置当前宽高
		contentView.measure(0, 0);

		popHeight = contentView.getMeasuredHeight();
		popWidth = contentView.getMeasuredWidth();
		
		//显示
		this.showAtLocation(view, Gravity.NO_GRAVITY, location[0]
				+ view.getWidth() - popWidth + x,
				location[1] - y
						- popHeight);
	}


}
