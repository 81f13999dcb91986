/*
 * Drives a year, month and day wheel picker inside a given view. The constructor only stores the
 * view; initDateTimePicker must run before any getter that reads the wheels, because it finds
 * them, fills them from the current date and attaches listeners. Each change of the year or month
 * wheel rebuilds the day wheel with that month's length, including February in leap years. The
 * year range lives in static fields shared by every instance.
 */
package com.garrenia.control;

import android.util.Log;
import android.view.View;

import com.garrenia.activity.R;
import com.garrenia.adapter.NumericWheelAdapter;
import com.garrenia.tool.ToolClass;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 日期选择控件
 */
public class WheelMain {
	private View view;
	public WheelView wv_year;
	public WheelView wv_month;
	public WheelView wv_day;
	/**
	 * Year wheel index 0 maps to START_YEAR; each conversion adds or subtracts it when it runs, so
	 * changing it after initDateTimePicker shifts the year read from the same index.
	 */
	static int START_YEAR=1990;
	private static int END_YEAR=2100;
	public WheelMain(View view) {
		super();
		this.view = view;
		setView(view);
	}
	
	
	/**
	 * @return the sTART_YEAR
	 */
	public static int getSTART_YEAR() {
		return START_YEAR;
	}


	/**
	 * @param sTART_YEAR the sTART_YEAR to set
	 */
	public static void setSTART_YEAR(int sTART_YEAR) {
		START_YEAR = sTART_YEAR;
	}


	/**
	 * @return the eND_YEAR
	 */
	public static int getEND_YEAR() {
		return END_YEAR;
	}


	/**
	 * @param eND_YEAR the eND_YEAR to set
	 */
	public static void setEND_YEAR(int eND_YEAR) {
		END_YEAR = eND_YEAR;
	}


	/**
	 * @return the wv_year
	 */
	public WheelView getWv_year() {
		return wv_year;
	}

	public void initDateTimePicker(){
		Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based and matches the month wheel index directly; DATE is
        // one-based, hence day-1 below.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        // Months with 31 and with 30 days, kept as strings to compare against String.valueOf of a
        // one-based month; any other month is February.
        String[] is1={"1", "3", "5", "7", "8", "10", "12" };  
        String[] is2={"4", "6", "9", "11" };  
        final List<String> list1 = Arrays.asList(is1); 
        final List<String> list2 = Arrays.asList(is2); 
        wv_year = (WheelView) view.findViewById(R.id.year);
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
		wv_year.setCyclic(true);
		wv_year.setLabel("年");
		// For 2024 the index is 2024 - 1990 = 34.
		wv_year.setCurrentItem(year-START_YEAR);
		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		wv_month.setCurrentItem(month);
		wv_day = (WheelView) view.findViewById(R.id.day);
		wv_day.setCyclic(true);
		
		if(list1.contains(String.valueOf(month+1)))
 		{
			wv_day.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
 		}
		else if(list2.contains(String.valueOf(month+1)))
 		{
			wv_day.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
 		}
		else
 		{
			// 闰年
			if ((year%4 == 0 && (year%100 != 0)|| (year%400 == 0)))
			{
				wv_day.setAdapter(new NumericWheelAdapter(1, 29, "%02d"));
			}
			else
			{
				wv_day.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
			}

 		}
		wv_day.setLabel("日");
		wv_day.setCurrentItem(day-1);
		
		// 添加"年"监听
		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The month comes from the month wheel, not the event; the day list is rebuilt but
				// the day index is left unchanged.
				int year_num = newValue + START_YEAR;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if(list1.contains(String.valueOf(wv_month.getCurrentItem()+1)))
		 		{
					wv_day.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
		 		}
				else if(list2.contains(String.valueOf(wv_month.getCurrentItem()+1)))
		 		{
					wv_day.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
		 		}
				else
		 		{
					if((year_num%4 == 0 && year_num%100 != 0) || year_num%400 == 0)
					{
						wv_day.setAdapter(new NumericWheelAdapter(1, 29, "%02d"));
					}
					else
					{
						wv_day.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
					}
		 		}
			}
		};
		// 添加"月"监听
		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int month_num = newValue + 1;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if(list1.contains(String.valueOf(month_num)))
		 		{
					wv_day.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
		 		}
				else if(list2.contains(String.valueOf(month_num)))
				{
					wv_day.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
					// Index 30 is day 31, which a 30-day month lacks, so the selection moves to
					// day 1.
					if(wv_day.getCurrentItem() == 30){
						wv_day.setCurrentItem(0);
					}
		 		}
				else
				{
					if(((wv_year.getCurrentItem()+START_YEAR)%4 == 0 && (wv_year.getCurrentItem()+START_YEAR)%100 != 0) || (wv_year.getCurrentItem()+START_YEAR)%400 == 0)
					{
						wv_day.setAdapter(new NumericWheelAdapter(1, 29, "%02d"));
					}
					else
					{
						wv_day.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
					}
					// Indices are zero-based, so index 28 is day 29. An index past the end of
					// February is moved to the first day when February is chosen.
					int year_sel = wv_year.getCurrentItem() + START_YEAR;
					if(wv_day.getCurrentItem() > 28 || (wv_day.getCurrentItem() == 28 && !((year_sel%4 == 0 && year_sel%100 != 0) || year_sel%400 == 0))){
						wv_day.setCurrentItem(0);
					}
					
		 		}
			}
		};
		wv_year.addChangingListener(wheelListener_year);
		wv_month.addChangingListener(wheelListener_month);
		// All three wheels get the same pixel size, converted from 20 dip.
		int textSize = ToolClass.dip2px(view.getContext(), 20);
		Log.e("textSize", "textSize"+textSize);
		wv_day.TEXT_SIZE=textSize;
		wv_month.TEXT_SIZE=textSize;
		wv_year.TEXT_SIZE=textSize;
		
	}
	/**
	 * Numbers are not padded: March 5, 2024 gives 2024-3-5, while getSelctMonth and getSelctDay
	 * pad to two digits, such as 03 and 05.
	 */
	public String getTime(){
		StringBuffer sb = new StringBuffer(); 
		sb.append((wv_year.getCurrentItem() + START_YEAR)).append("-")
		.append((wv_month.getCurrentItem()+1)).append("-")
		.append((wv_day.getCurrentItem()+1));
		return sb.toString();
	}
	public String getSelctYear(){
		return String.valueOf((wv_year.getCurrentItem() + START_YEAR));
	}
	public String getSelctMonth(){
		int mnum = wv_month.getCurrentItem()+1;
		String m=null;
		if(mnum > 9){
			m= String.valueOf(mnum);
		}else{
			m="0"+String.valueOf(mnum);
		}
		return m;
		
	}
	public String getSelctDay() {
		int mnum = wv_day.getCurrentItem() + 1;
		String m = null;
		if (mnum > 9) {
			m = String.valueOf(mnum);
		} else {
			m = "0" + String.valueOf(mnum);
		}
		return m;

	}

	/**
	 * @param view
	 *            the view to set
	 */
	public void setView(View view) {
		this.view = view;
	}
	/**
	 * @return the view
	 */
	public View getView() {
		return view;
	}
}
