/*
 * Stores a plain year, month and day, with static helpers that convert to and from "y-m-d" strings
 * without zero padding, and to a long through TimeDateFunction.getTime_1. Only the three-argument
 * constructor normalises the month; the day is never checked.
 */
package com.garrenia.model;

import com.garrenia.tool.DateUtil;
import com.garrenia.tool.TimeDateFunction;

import java.io.Serializable;

/**
 * 日期
 */
public class CustomDate implements Serializable {
	private static final long serialVersionUID = 1L;
	public int year;
	public int month;
	public int day;
	public String holiday = "";
	public int week;

	/**
	 * 实例化当前时间，没有传参数
	 */
	public CustomDate() {
		// Takes the values from DateUtil; week stays 0 and holiday stays "".
		this.year = DateUtil.getYear();
		this.month = DateUtil.getMonth();
		this.day = DateUtil.getCurrentMonthDay();
	}

	/**
	 * 实例化固定时间
	 * 
	 * @param year
	 * @param month
	 * @param day
	 */
	public CustomDate(int year, int month, int day) {
		// 处理月份数和年份的关系

		if (month > 12) {
			// Wraps by one step only: month 13 and month 14 both become 1 of the next year, and
			// month 0 or -3 becomes 12 of the previous year.
			month = 1;
			year++;
		} else if (month <= 0) {
			month = 12;
			year--;
		}

		this.year = year;
		this.month = month;
		this.day = day;
	}

	public static long customDateToLong(CustomDate dateTime) {
		String getTime = dateTime.year + "-" + dateTime.month + "-"
				+ dateTime.day;
		// Month 3 and day 5 appear as -3-5, not -03-05. parseLong throws NumberFormatException if
		// getTime_1 returns non-numeric text.
		return Long.parseLong(TimeDateFunction.getTime_1(getTime));
	}

	public static String getCurrentYMD(CustomDate mDate, int day) {
		// Uses the given day and ignores mDate.day.
		return mDate.year + "-" + mDate.month + "-" + day;
	}

	public static String getDurMonthYMD(CustomDate date) {
		StringBuilder sb = new StringBuilder();
		// Produces "y-m-1|y-m-N", the first and last day of the month separated by "|", where N
		// comes from DateUtil.getMonthDays.
		sb.append(date.year).append("-").append(date.month).append("-")
				.append("1|");
		sb.append(date.year).append("-").append(date.month).append("-").append(
				DateUtil.getMonthDays(date.year, date.month));
		return sb.toString();
	}

	public static boolean isSameDate(CustomDate date1, CustomDate date2) {
		// Only year, month and day are compared; week and holiday are ignored.
		if (date1.year == date2.year && date1.month == date2.month
				&& date1.day == date2.day) {
			return true;
		}
		return false;
	}

	public static CustomDate longToCustomDate(long dateTime) {
		String dateStr = TimeDateFunction.toDate(dateTime);
		return stringToCustomDate(dateStr);
	}

	/**
	 * Returns a new CustomDate in the same year and month with the given day.
	 */
	public static CustomDate modifiDayForObject(CustomDate custom, int day) {
		// Goes through the constructor, so the month is normalised again; the day is taken as
		// given.
		CustomDate customDate = new CustomDate(custom.year, custom.month, day);
		return customDate;
	}

	public static String selectDateToString(CustomDate date) {
		return date.year + "-" + date.month + "-" + date.day;
	}

	public static CustomDate stringToCustomDate(String str) {
		// Starts from today's date and overwrites it only when at least three parts are present,
		// so "bad" returns today. Parts beyond the third are ignored, and a non-numeric part
		// throws NumberFormatException.
		CustomDate customDate = new CustomDate();
		String[] arr = str.split("-");
		if (arr.length > 2) {
			customDate.year = Integer.parseInt(arr[0]);
			customDate.month = Integer.parseInt(arr[1]);
			customDate.day = Integer.parseInt(arr[2]);
		}
		return customDate;
	}

	public int getDay() {
		return day;
	}

	public String getHoliday() {
		return holiday;
	}

	public int getMonth() {
		return month;
	}

	public int getWeek() {
		return week;
	}

	public int getYear() {
		return year;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setHoliday(String holiday) {
		this.holiday = holiday;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public String toString() {
		return year + "-" + month + "-" + day;
	}

}
