package com.garrenia.time;

import android.view.View;

import com.garrenia.R;
import com.garrenia.adapter.NumericWheelAdapter;
import com.garrenia.control.WheelView;

/**
 * 日期（可带时分）选择滚轮，放在 dateview_grid 布局中。年月日三个滚轮及大小月、闰年的处理沿用
 * com.garrenia.control.WheelMain。
 */
public class WheelMain extends com.garrenia.control.WheelMain {
	public WheelView wv_hours;
	public WheelView wv_mins;
	/** 屏幕高度（像素），由调用者设置 */
	public int screenheight;
	private boolean hasSelectTime;

	/**
	 * @param view 含 year、month、day（及 hour、min）滚轮的视图
	 * @param hasSelectTime 是否可以选择时分
	 */
	public WheelMain(View view, boolean hasSelectTime) {
		super(view);
		this.hasSelectTime = hasSelectTime;
	}

	/**
	 * 初始化滚轮并选中给定日期。
	 * @param month 从 0 开始（Calendar.MONTH）
	 * @param h 小时，-1 表示不选时分
	 * @param m 分钟，-1 表示不选时分
	 */
	public void initDateTimePicker(int year, int month, int day, int h, int m) {
		initDateTimePicker();
		// 先年后月再日：改变年、月会按大小月和闰年重设“日”的范围
		wv_year.setCurrentItem(year - getSTART_YEAR());
		wv_month.setCurrentItem(month);
		wv_day.setCurrentItem(day - 1);
		wv_hours = (WheelView) getView().findViewById(R.id.hour);
		wv_mins = (WheelView) getView().findViewById(R.id.min);
		if (wv_hours == null || wv_mins == null) {
			return;
		}
		if (hasSelectTime && h >= 0 && m >= 0) {
			wv_hours.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
			wv_hours.setCyclic(true);
			wv_hours.setLabel("时");
			wv_hours.setCurrentItem(h);
			wv_mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
			wv_mins.setCyclic(true);
			wv_mins.setLabel("分");
			wv_mins.setCurrentItem(m);
			wv_hours.TEXT_SIZE = wv_day.TEXT_SIZE;
			wv_mins.TEXT_SIZE = wv_day.TEXT_SIZE;
		} else {
			wv_hours.setVisibility(View.GONE);
			wv_mins.setVisibility(View.GONE);
		}
	}

	/**
	 * 选中的日期，格式 yyyy-MM-dd
	 */
	public String getStartTime() {
		return getSelctYear() + "-" + getSelctMonth() + "-" + getSelctDay();
	}

	/**
	 * 选中的日期，格式 yyyy年MM月dd日
	 */
	public String getStartTimeToString() {
		return getSelctYear() + "年" + getSelctMonth() + "月" + getSelctDay() + "日";
	}
}
