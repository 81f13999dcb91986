/*
 * Stores one change timestamp per date string in tb_plan_ctime. getChanageTime reads the value for
 * a date and insertOrUpdate writes it, so repeated saves of the same ymd update a single row. Both
 * run under the interned "lock" monitor shared with the other model classes.
 */
package com.garrenia.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrenia.data.BaseDBHelper;
import com.garrenia.data.PlanChanageTimeDBHelper;

import java.io.Serializable;

public class PlanChanageTimeModel implements Serializable {
    public PlanChanageTimeModel() {

    }

    public PlanChanageTimeModel(String ymd, long chanageTime) {
        this.ymd = ymd;
        this.chanageTime = chanageTime;
    }

    // 获取日期对象的变动时间
    public static long getChanageTime(String ymd) {
        synchronized ("lock") {
            long result = 0L;
            StringBuilder sb = new StringBuilder();
            sb.append("select chanage_time");
            sb.append(" from tb_plan_ctime");
            sb.append(" where ");
            sb.append("ymd='");
            // 转义单引号, 防止拼接的SQL被篡改
            sb.append(ymd == null ? null : ymd.replace("'", "''")).append("'");
            // The helper's long result is returned directly, so the starting 0 is always
            // overwritten.
            result = PlanChanageTimeDBHelper.execResultToString(sb
                    .toString());

            return result;
        }
    }

    public static void insertOrUpdate(Context context,
                                      PlanChanageTimeModel obj) {
        synchronized ("lock") {
            StringBuilder sb = new StringBuilder();
            sb.append("select ymd");
            sb.append(" from tb_plan_ctime");
            sb.append(" where ");
            // ymd is bound as a parameter here and in the update, so it needs no quote escaping; a
            // null ymd is bound as the text null.
            sb.append("ymd=?");
            SQLiteDatabase database = BaseDBHelper.getBaseDBHelper()
                    .getWritableDatabase();
            Cursor cursor = database.rawQuery(sb.toString(),
                    new String[]{String.valueOf(obj.getYmd())});
            // Updates when a row for ymd exists and inserts otherwise, so a date keeps one row.
            if (cursor.moveToFirst()) {
                cursor.moveToFirst();
                database.update("tb_plan_ctime", obj.getContentValues(), "ymd=?",
                        new String[]{String.valueOf(obj.getYmd())});
            } else {
                database.insert("tb_plan_ctime", null, obj.getContentValues());
            }
            cursor.close();
            database.close();
        }

    }

    public long getChanageTime() {
        return chanageTime;
    }

    public ContentValues getContentValues() {
        // 参数设置
        ContentValues inspectideas = new ContentValues();
        // Only ymd and chanage_time are written; _id never leaves the object.
        inspectideas.put("ymd", getYmd());
        inspectideas.put("chanage_time", getChanageTime());
        return inspectideas;
    }

    public String getYmd() {
        return ymd;
    }

    public void setChanageTime(long chanageTime) {
        this.chanageTime = chanageTime;
    }

    public void setYmd(String ymd) {
        this.ymd = ymd;
    }

    private String ymd; // 日期
    private long chanageTime; // 日期对象的变动时间
    private int _id;

    private static final long serialVersionUID = 4046825264902382901L;

}
