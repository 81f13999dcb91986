package com.garrenia.control;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带数值和标题的进度条
 */
public class EcTextProgressBar {

	View progressBar; // 进度区域
	int maxWidth; // 最大宽度
	int bgColor; // 进度区域的颜色	
	TextView txtTitle;	// 标题
	TextView txtValue;	// 进度条上的数值

	/**
	 * 
	 * @param progressBar
	 *            进度区域，进度的颜色
	 * @param txtValue
	 *            进度条上的数值
	 * @param txtTitle
	 *            进度条上的描述
	 * @param maxWidth
	 *            进度条最大宽度
	 * @param bgProgress
	 *            进度区域的背景资源
	 */
	public EcTextProgressBar(View progressBar, TextView txtValue, TextView txtTitle,int maxWidth, int bgProgress) {
		this.progressBar = progressBar;
		this.txtValue = txtValue;
		this.txtTitle = txtTitle;
		this.maxWidth = maxWidth;
		// Despite its name, bgColor holds a drawable resource id, not a color.
		this.bgColor = bgProgress;
		progressBar.setBackgroundResource(bgColor);
	}

	/**
	 * @param process
	 *            进度百分比
	 * @param num
	 *            进度条上显示的数值
	 */
	public void setProgressBar(int process, int num) {
		// ceil gives any nonzero percent at least part of a pixel rounded up: 3% of 50 is 1.5,
		// which becomes 2. Values over 100 are not clamped and exceed maxWidth.
		int count = (int) Math.ceil(this.maxWidth * (process / 100f)); // 根据百分比算出长度
		// The cast requires the progress view's parent to be a LinearLayout.
		LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) progressBar.getLayoutParams();
		layoutParams.width = count;	// 根据进度设置progressBar的长度
		progressBar.setLayoutParams(layoutParams);
		txtValue.setText(String.valueOf(num));	// 设置进度条上的数值
	}
	
	public void setTitle(String title) {
		txtTitle.setText(title); // 设置标题
	}
}
