/*
 * Converts between epoch milliseconds, epoch seconds and formatted date strings, and classifies a
 * time against now as today, yesterday, a given day back, the same week or a weekday label. Each
 * formatting method builds its own SimpleDateFormat, so no formatter is shared between calls or
 * threads. All of them use the device's default time zone and locale. Several methods build on
 * others: isCurrtentDate and transferTime compare toDate strings, getTime(int) goes through
 * IntToLong, and isAppointTimer and getCurrTimeInSec read getCurrTime. The date-parsing methods
 * return 0 or null on a ParseException instead of throwing.
 */
package com.garrenia.tool;

import android.annotation.SuppressLint;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 工具类：时间函数处理
 */
public class TimeDateFunction {

    /**
     * 将毫秒数格式化为yyyy-MM-dd
     */
    public static String toDate(long param) {
        // Pattern yyyy-MM-dd gives a zero-padded date in the default time zone, so the same
        // millisecond value can yield different dates on devices in different zones.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd");
        return format.format(new Date(param));
    }

    public static String toDateTime(long param) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(param));
    }

    public static String toTime(long param) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat(
                "HH:mm:ss");
        return format.format(new Date(param));
    }

    public static String toTimeM(long param) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat(
                "HH:mm");
        return format.format(new Date(param));
    }

    /**
     * Returns the hour of day 0–23 by formatting with HH and parsing the two-digit text back, so
     * 09 becomes 9.
     */
    public static int toTimeMM(long param) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat(
                "HH");
        return Integer.parseInt(format.format(new Date(param)));
    }

    public static Date getDay(long time) {
        return new Date(time);
    }
    
    /**
     * 将毫秒数格式化为MM-dd
     */
    public static String toDataDay(long param) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("MM-dd");
        return format.format(new Date(param));
    }

    /**
     * Gives midnight at the start of today in the default time zone: the calendar starts at now
     * and every time-of-day field is zeroed, leaving year, month and day untouched.
     */
    public static long getDataTimeInMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTimeInMillis();
    }

    /**
     * Only the yyyy-MM-dd text of both values is compared, so any moment of today matches
     * regardless of hour.
     */
    public static boolean isCurrtentDate(long time) {
        String date = TimeDateFunction.toDate(time);
        String dateCurrtent = TimeDateFunction.toDate(TimeDateFunction.getDataTimeInMillis());
        if (date.equals(dateCurrtent)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only when time falls on the calendar date exactly n days before today, not on any
     * earlier day; n = 0 checks today, n = 1 yesterday, and a negative n moves forward, so n = -1
     * checks tomorrow.
     */
    public static boolean isBeforeNDay(int n, long time) {
        boolean isBeforeNDay = false;
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -n);
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd");
        String strDate1 = format.format(calendar.getTime());
        String strDate2 = TimeDateFunction.toDate(time);
        if (strDate1.trim().equals(strDate2.trim())) {
            isBeforeNDay = true;
        }
        return isBeforeNDay;
    }

    /**
     * daysBetween:两个时间之间的天数
     */
    public static long getDaysBetween(Date date1, Date date2) {
        long date;
        // The 1,000,000 ms offset is added before integer division by 86,400,000 ms, so a gap just
        // short of whole days rounds up: 86,399,000 ms gives 87,399,000 / 86,400,000 = 1. Division
        // truncates toward zero, so when date1 is exactly one day earlier the result is
        // -85,400,000 / 86,400,000 = 0.
        long millisecond = (date1.getTime() - date2.getTime());
        date = (millisecond + 1000000) / (24 * 1000 * 60 * 60);

        return date;
    }

    /**
     * 将秒数转换为“x时x分x秒”格式
     */
    public static String getRecordTime(int seconds) {
        String recordTime = "";

        // Worked example: 3725 s gives min 62, sec 5 and hour 1, then min becomes 2, so the result
        // is 1时2分5秒.
        int min = seconds / 60;
        int sec = seconds % 60;
        int hour = min / 60;
        min = min % 60;

        StringBuilder result = new StringBuilder();

        if (hour > 0) {
            result.append(hour).append("时");
        }
        // Minutes are shown when nonzero or when hours are shown, keeping the zero between them:
        // 3605 s gives 1时0分5秒, while 45 s gives just 45秒 because seconds are always appended.
        if (min > 0 || (hour > 0 && min == 0)) {
            result.append(min).append("分");
        }

        result.append(sec).append("秒");

        recordTime = result.toString();
        return recordTime;
    }

    public static boolean isAppointTimer(String time) {
        boolean ret = false;
        ret = Regular.exeRegular(Regular.regInt, time);
        // The && short-circuits, so parseLong runs only after the Regular check passes. The value
        // is read as epoch milliseconds and stays valid until 30 minutes (1,800,000 ms) after it,
        // so a time 20 minutes in the past still returns true.
        if (ret && (Long.parseLong(time) + 1800 * 1000) >= getCurrTime()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns epoch seconds, not milliseconds, for a yyyy-MM-dd HH:mm:ss string. Text that does
     * not parse yields 0, the same value as the epoch itself.
     */
    public static long getTimeToLong(String timeToLong) {
        long longTime = 0;
        @SuppressLint("SimpleDateFormat") SimpleDateFormat timeLong = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        try {
            java.util.Date date = timeLong.parse(timeToLong);
            longTime = date.getTime() / 1000;
        } catch (ParseException e) {
        }
        return longTime;
    }

    /**
     * 秒数字符串转换为时间字符串，格式yyyy-MM-dd HH:mm:ss
     */
    public static String getStrTime(String str) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat timeLong = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        // The input is epoch seconds, scaled by 1000 before formatting; Long.valueOf throws
        // NumberFormatException for null or non-numeric text, and that is not caught here.
        long temp = Long.valueOf(str);
        String strTime = timeLong.format(new Date(temp * 1000));
        return strTime;
    }

    public static String getTime(int time) {

        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");

        String timestr = null;
        try {

            Date date = new Date();
            long stime = date.getTime();
            // The int argument is epoch seconds, widened to milliseconds by IntToLong; any
            // exception is printed and null is returned.
            timestr = sdf.format(new Timestamp(IntToLong(time)));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return timestr;
    }

    //返回时间毫秒数
    public static long getCurrTime() {
        long timeInMillis = 0;
        try {
            Calendar calendar = Calendar.getInstance();
            timeInMillis = calendar.getTimeInMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeInMillis;

    }

    // 获取秒数当前时间
    public static int getCurrTimeInSec() {
        // The cast to int wraps once the seconds exceed Integer.MAX_VALUE (2,147,483,647).
        return (int) (getCurrTime() / 1000);
    }

    /**
     * 秒数转换为毫秒
     */
    public static long IntToLong(int time) {
        long millisecond = 0;
        try {
            // The cast to long comes before the multiplication, so 2,000,000,000 s becomes
            // 2,000,000,000,000 ms instead of overflowing int arithmetic.
            millisecond = (long) time * 1000;

        } catch (Exception ex) {
            ex.printStackTrace();

        }
        return millisecond;
    }

    /**
     * 毫秒转换为秒数
     */
    public static int getTimeInsec(long time) {
        int timeSec = 0;
        try {
            // Division truncates toward zero, so 1999 ms gives 1 s; results beyond the int range
            // wrap on the cast.
            timeSec = (int) (time / 1000);

        } catch (Exception ex) {
            ex.printStackTrace();

        }
        return timeSec;


    }

    /**
     * Returns midnight of the parsed yyyy-MM-dd date in the default time zone as a decimal string
     * of epoch milliseconds, or null when parsing fails.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getTime_1(String user_time) {
        String re_time = null;
        SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd");
        Date d1;
        try {
            d1 = d.parse(user_time);
            long l = d1.getTime();
            String str = String.valueOf(l);
            re_time = str;
        } catch (ParseException e) {
        }

        return re_time;
    }

    /**
     * Same conversion as getTime_1, but the pattern also takes hours and minutes, with seconds
     * left at 0.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getTime_2(String user_time) {
        String re_time = null;
        SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date d1;
        try {
            d1 = d.parse(user_time);
            long l = d1.getTime();
            String str = String.valueOf(l);
            re_time = str;
        } catch (ParseException e) {
        }

        return re_time;
    }

    /**
     * Same conversion with seconds included. The result is in milliseconds, unlike getTimeToLong,
     * which returns seconds from the same pattern.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getTime(String user_time) {
        String re_time = null;
        SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1;
        try {
            d1 = d.parse(user_time);
            long l = d1.getTime();
            String str = String.valueOf(l);
            re_time = str;
        } catch (ParseException e) {
        }

        return re_time;
    }

    public static String getTimeToYMD(long time) {

        // The pattern starts and ends with a slash, so the result can be joined between path parts
        // without adding separators.
        SimpleDateFormat simpledateformat = new SimpleDateFormat(
                "/yyyy/MM/dd/");
        String dateStr = null;

        try {

            Date date = new Date();
            long stime = date.getTime();
            dateStr = simpledateformat.format(new Date(time));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateStr;
    }

    /**
     * 根据日期返回“今天”“昨天”“前天”或“x月x日”
     *
     * @param month 日期月
     * @param day   日期日
     */
    @SuppressLint("SimpleDateFormat")
    public static String getDate(String month, String day) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // 获取当前时间
        Date curDate = new Date(System.currentTimeMillis());

        String strCurDate = formatter.format(curDate);
        // 获取当前月
        String strCurMonth = strCurDate.substring(5, 7);

        // Month and day are matched against today and the two days before it, so the same day
        // number in another month is no match, and 昨天 reaches back over a month's start. A date
        // that matches none takes the fallback; for example, month "05" and day "07" give 5月7日.
        int days = -1;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(curDate);
        for (int i = 0; i <= 2 && days < 0; i++) {
            // Calendar.MONTH is zero-based, hence the + 1. A non-numeric month or day makes
            // parseInt throw NumberFormatException. The loop stops at the first match through its
            // days < 0 condition, so days ends as 0, 1, 2 or -1.
            if (calendar.get(Calendar.MONTH) + 1 == Integer.parseInt(month)
                    && calendar.get(Calendar.DAY_OF_MONTH) == Integer.parseInt(day)) {
                days = i;
            }
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }

        switch (days) {
            case 0:
                return "今天";
            case 1:
                return "昨天";
            case 2:
                return "前天";

            default:
                break;
        }

        String strMonth = Integer.parseInt(month) + "月";
        String strDay = Integer.parseInt(day) + "日";

        return strMonth + strDay;
    }


    /**
     * @param param 参数1 比较时间毫秒数
     * @param date  参数2 传参Date，若传null则按当前时间比较
     */
    @SuppressLint("SimpleDateFormat")
    public static int isYeaterday(long param, Date date) {

        // Stays -2 only if something in the try throws; the other results are 0, -1 and 1.
        int reulst = -2;
        try {
            if (date == null) {
                date = new Date();
            }

            // Formatting and then parsing with yyyy-MM-dd truncates date to midnight of its own
            // day, here called M.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String dateNow = sdf.format(date);
            Date d = sdf.parse(dateNow);
            // With midnight M: param = M − 1 gives 0, param exactly M − 86,400,000 still gives 0,
            // param = M gives -1, and param = M − 86,400,001 gives 1.
            if (d.getTime() - param > 0 && d.getTime() - param <= 1 * 24 * 60 * 60 * 1000) {
                reulst = 0;
                // 昨天内
            } else if (d.getTime() - param <= 0) {
                // 大于今天
                reulst = -1;
            } else {// 早于昨天
                reulst = 1;
            }
        } catch (Exception e) {
        }
        return reulst;
    }

    public static String getDateTimeToY_M_DStr(long timeLong) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        Date curDate = new Date(timeLong);
        String strCurDate = formatter.format(curDate);
        return strCurDate;

    }


    /**
     * 获取日期时分 返回yyyy-MM-dd HH:mm格式
     */
    @SuppressLint("SimpleDateFormat")
    public static String getDateTimeToMinute_Num(long timeLong) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date curDate = new Date(timeLong);
        String strCurDate = formatter.format(curDate);
        return strCurDate;

    }

    /**
     * 获取日期时分 返回1500年01月01日 01时01分格式
     */
    @SuppressLint("SimpleDateFormat")
    public static String getDateTimeToMinute_Str(long timeLong) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");
        Date curDate = new Date(timeLong);
        String strCurDate = formatter.format(curDate);
        return strCurDate;

    }


    public static boolean isSameWeekDates(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(date1);
        cal2.setTime(date2);
        // Week numbers come from Calendar.WEEK_OF_YEAR, whose numbering follows the default
        // locale's first day of week. Across adjacent years, only the case where the earlier date
        // is in December (MONTH 11) is checked, since late-December days can already carry week 1
        // of the next year. Dates two or more years apart return false.
        int subYear = cal1.get(Calendar.YEAR) - cal2.get(Calendar.YEAR);
        if (0 == subYear) {// subYear==0,说明是同一年
            if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR))
                return true;
        } else if (1 == subYear && 11 == cal2.get(Calendar.MONTH)) {
            // 如果12月的最后一周横跨来年第一周的话则最后一周即算做来年的第一周
            if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR))
                return true;
        } else if (-1 == subYear && 11 == cal1.get(Calendar.MONTH)) {
            if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR))
                return true;
        }
        return false;
    }

    public static String getWeekOfDate(Date dt) {
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);
        // DAY_OF_WEEK runs from 1 (SUNDAY) to 7 (SATURDAY), so subtracting 1 gives an index 0–6
        // into the Sunday-first array.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;
        return weekDays[w];
    }

    public static int getWeekOfDateInteger(Date dt) {
        // Maps Sunday to 7 and Monday through Saturday to 1–6, giving a Monday-first numbering.
        int[] weekDays = {7, 1, 2, 3, 4, 5, 6};
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;
        return weekDays[w];
    }

    /**
     * Output depends on how stamp relates to now: the same calendar day gives HH:mm, the same year
     * gives MM-dd HH:mm, and anything else gives yyyy-MM-dd.
     */
    @SuppressLint("SimpleDateFormat")
    public static String transferTime(final long stamp) {
        String currentTime = TimeDateFunction.getCurrTime() + "";

        String todayDate = TimeDateFunction.toDate(Long.parseLong(currentTime));
        String currentDateStr = TimeDateFunction.toDate(stamp);
        if (currentDateStr.equals(todayDate)) {
            return TimeDateFunction.toTimeM(stamp);
        } else {
            String currentYear = TimeDateFunction.custTimeReplace(
                    Long.parseLong(currentTime), "yyyy");
            String stampYear = TimeDateFunction.custTimeReplace(stamp, "yyyy");
            if (stampYear.equals(currentYear)) {
                return TimeDateFunction.custTimeReplace(stamp, "MM-dd HH:mm");
            } else {
                return TimeDateFunction.custTimeReplace(stamp, "yyyy-MM-dd");
            }
        }
    }

    /**
     * @param stamp  时间戳
     * @param format 比如传入yyyy-MM-dd HH:mm:ss
     */
    @SuppressLint("SimpleDateFormat")
    public static String custTimeReplace(final long stamp, String format) {
        // The pattern comes from the caller; an invalid one makes the SimpleDateFormat constructor
        // throw IllegalArgumentException.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(stamp));
    }
}
