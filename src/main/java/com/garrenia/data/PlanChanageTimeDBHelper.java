/*
 * Keeps a change-time value per ymd text key in tb_plan_ctime. Writes come from the model's own
 * ContentValues, update matches by ymd, and execResultToString reads a single number back from an
 * arbitrary query. Every call shares the interned "lock" monitor with the other helpers and closes
 * the database afterwards.
 */
package com.garrenia.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrenia.model.PlanChanageTimeModel;

public class PlanChanageTimeDBHelper {

    /**
     * Table Field
     */
    public static final String COLU_ID         = "_id";
    public static final String COLU_YMD        = "ymd";
    public static final String COLU_CHANAGETIME = "chanage_time";

    /**
     * Table Name
     */
    public static final String  TABLE_NAME      = "tb_plan_ctime";

    public static String strCreateTable() {
        StringBuilder sql = new StringBuilder();
        sql.append("create table ").append(TABLE_NAME);
        sql.append(" ( _id integer primary key autoincrement ,");
        sql.append(COLU_YMD).append(" text, ");
        sql.append(COLU_CHANAGETIME).append(" integer )");
        return sql.toString();
    }

    /**
     * @Title: update
     * @Description: update Object
     */
    public static void update(PlanChanageTimeModel beforetime) {
        synchronized ("lock") {
            SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
            ContentValues values = beforetime.getContentValues();
            // Every row whose ymd equals the model's value is updated. Nothing is inserted when no
            // row matches, so a new ymd needs a separate insert call.
            db.update(TABLE_NAME, values, COLU_YMD + "=?", new String[] {
                String.valueOf(beforetime.getYmd()) });
            db.close();
        }
    }

    /**
     * @Title: insert
     * @Description insert Object
     */
    public static long insert(PlanChanageTimeModel beforetime) {
        synchronized ("lock") {
            SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
            ContentValues values = beforetime.getContentValues();
            long rowId = db.insert(TABLE_NAME, null, values);
            db.close();
            return rowId;
        }
    }

    /**
     * Returns column 0 of the first row as a long, or 0 when the query yields no rows, so a stored
     * 0 and an empty result look the same.
     */
    public static long execResultToString(String strSql) {
        synchronized ("lock") {
            long result = 0;
            SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
            Cursor cursor = db.rawQuery(strSql, null);
            if (cursor.moveToFirst()) {
                cursor.moveToFirst();
                result = cursor.getLong(0);
                cursor.close();
                db.close();

            } else {
                cursor.close();
                db.close();
            }
            return result;
        }

    }

}
