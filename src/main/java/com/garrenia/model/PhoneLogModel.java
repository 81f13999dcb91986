/*
 * Parses a semicolon-separated start;end;length record into a model holding those three long
 * values, and returns null when the text does not fit.
 */
package com.garrenia.model;

import com.garrenia.tool.Regular;

public class PhoneLogModel {

    private long startTime;// 通话开始时间
    private long endTime; // 通话结束时间
    private long phoneTimeLeng;// 通话时长

    /**
     * 解析 "开始时间;结束时间;时长" 格式的字符串, 格式不符时返回 null
     */
    public static PhoneLogModel getPhoneLogModel(String tel) {
        PhoneLogModel object = null;
        // tel must not be null. Java split drops trailing empty fields, so "1;2;3;" still yields
        // three parts.
        String[] arr = tel.split(";");
        // Every part must pass Regular.regInt before parsing; "1000;1060;60" gives start 1000, end
        // 1060 and length 60.
        if (arr.length == 3
                && Regular.exeRegular(Regular.regInt, arr[0])
                && Regular.exeRegular(Regular.regInt, arr[1])
                && Regular.exeRegular(Regular.regInt, arr[2])) {
            long startTime = Long.parseLong(arr[0]);
            long endTime = Long.parseLong(arr[1]);
            long TimeLeng = Long.parseLong(arr[2]);
            object = new PhoneLogModel();
            object.setStartTime(startTime);
            object.setEndTime(endTime);
            // The length is stored as given and is not checked against endTime minus startTime.
            object.setPhoneTimeLeng(TimeLeng);
        }
        return object;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getPhoneTimeLeng() {
        return phoneTimeLeng;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setPhoneTimeLeng(long phoneTimeLeng) {
        this.phoneTimeLeng = phoneTimeLeng;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

}
