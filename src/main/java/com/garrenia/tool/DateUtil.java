package com.garrenia.tool;

import java.util.Calendar;

import com.garrenia.model.CustomDate;

/**
 * 日历用的日期计算，月份为1-12
 */
public class DateUtil {

	public static int getYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	public static int getMonth() {
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	public static int getCurrentMonthDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 某年某月的天数
	 */
	public static int getMonthDays(int year, int month) {
		if (month > 12) {
			month = 1;
			year++;
		} else if (month < 1) {
			month = 12;
			year--;
		}
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public static boolean isToday(CustomDate date) {
		return date.year == getYear() && date.month == getMonth()
				&& date.day == getCurrentMonthDay();
	}

	/**
	 * date是否为lastDate的后一天
	 */
	public static boolean isTomorrow(CustomDate lastDate, CustomDate date) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(lastDate.year, lastDate.month - 1, lastDate.day);
		c.add(Calendar.DAY_OF_MONTH, 1);
		return c.get(Calendar.YEAR) == date.year
				&& c.get(Calendar.MONTH) + 1 == date.month
				&& c.get(Calendar.DAY_OF_MONTH) == date.day;
	}
}
