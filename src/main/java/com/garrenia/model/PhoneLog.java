/*
 * Holds one call-log entry (number, name, state, time, duration) with plain accessors, plus a
 * static helper that turns a count of seconds into an hours/minutes/seconds label. The helper
 * reads no instance state, so it works on any duration, including one from getDuration.
 */
package com.garrenia.model;

import java.text.DecimalFormat;

/**
 * 通话记录
 **/
public class PhoneLog {

    public PhoneLog() {
    }

    public PhoneLog(String phoneNum, int state, long time, String name,
                    long duration) {
        this.phoneNumber = phoneNum;
        this.state = state;
        this.time = time;
        this.name = name;
        this.duration = duration;
    }

    /**
     * 将秒数格式化为 时/分/秒 文本
     */
    public static String cal(long duration) {
        // Splits the seconds into h, m and s by division and remainder, then appends only the
        // non-zero parts, each padded to two digits: 3725 gives 01时02分05秒 and 3605 gives 01时05秒.
        long h = 0;
        long m = 0;
        long s = 0;

        // The remainder after whole hours, used only when duration is at least 3600.
        long y = duration % 3600;

        if (duration >= 3600) {
            h = duration / 3600;
            if (y != 0) {
                if (y >= 60) {
                    m = y / 60;
                    if (y % 60 != 0) {
                        s = y % 60;
                    } else {
                        s = 0;
                    }

                } else {
                    m = 0;
                    s = y;
                }
            } else {
                s = 0;
                m = 0;

            }
        } else {
            // Below one hour, minutes and seconds come straight from duration, so 59 yields only
            // the seconds part.
            m = duration / 60;
            if (duration % 60 != 0) {
                s = duration % 60;
            } else {
                s = 0;

            }
        }

        // Pads to at least two digits, but hours above 99 keep all their digits, so 360000 gives
        // 100时.
        DecimalFormat format = new DecimalFormat("00");
        StringBuilder sb = new StringBuilder();

        if (h > 0) {
            sb.append(format.format(h)).append("时");
        }
        if (m > 0) {
            sb.append(format.format(m)).append("分");
        }
        if (s > 0) {
            sb.append(format.format(s)).append("秒");
        }
        // Zero input gets 0秒. A negative input such as -30 appends no part and returns an empty
        // string.
        if (h == 0 && m == 0 && s == 0) {
            sb.append("0秒");
        }

        return sb.toString();
    }

    public long getDuration() {
        return duration;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getState() {
        return state;
    }

    public long getTime() {
        return time;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTime(long time) {
        this.time = time;
    }

    private String name;
    private String phoneNumber;
    private long duration = 0;
    private int state;
    private long time;
}
