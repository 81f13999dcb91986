/*
 * Persists attachment rows in the tb_attach SQLite table: strCreateTable supplies the schema,
 * insert and update write a PlanAttachModel's own ContentValues, and getAttachList maps rows of
 * any caller-supplied query back into models. Every method gets the database from BaseDBHelper,
 * works inside a block synchronized on the literal "lock", and closes the database before leaving.
 * String literals are interned, so that monitor is the same object the other helpers in this
 * package lock on, and their database calls run one at a time.
 */
package com.garrenia.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrenia.model.PlanAttachModel;

import java.util.ArrayList;

/**
 * @ClassName: PlanAttachDBHelper
 * @Description: Attach Table
 *
 */
public class PlanAttachDBHelper {

    /**
     * Table Field
     */
    public static final String COLU_ID       = "_id";
    public static final String F_ID          = "f_id";
    public static final String F_ATTACH_NAME = "f_attach_name";
    public static final String F_ATTACH_PATH = "f_attach_path";
    public static final String F_STEP_ID     = "f_step_id";
    public static final String F_ATTACH_SIZE = "f_attach_size";
    /**
     * Table Name
     */
    public static final String  TABLE_NAME    = "tb_attach";

    /**
     * Builds the DDL. _id autoincrements, while f_id and f_step_id are plain integers with no
     * uniqueness, so several rows may share an f_id.
     */
    public static String strCreateTable() {
        StringBuilder sql = new StringBuilder();
        sql.append("create table ").append(TABLE_NAME);
        sql.append(" ( _id integer primary key autoincrement ,");
        sql.append(F_ID).append(" integer, ");
        sql.append(F_ATTACH_NAME).append(" text, ");
        sql.append(F_ATTACH_PATH).append(" text, ");
        sql.append(F_STEP_ID).append(" integer, ");
        sql.append(F_ATTACH_SIZE).append(" integer )");
        return sql.toString();
    }

    /**
     * @Title: update
     * @Description: update Object
     */
    public static void update(PlanAttachModel attach) {
        synchronized ("lock") {
            SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
            ContentValues values = attach.getContentValues();
            // Matches on f_id rather than _id, so every row that shares the model's f_id receives
            // the same values.
            db.update(TABLE_NAME, values, F_ID + "=?", new String[] {
                String.valueOf(attach.getF_id()) });
            db.close();
        }
    }

    /**
     * @Title: insert
     * @Description insert Object
     */
    public static long insert(PlanAttachModel attach) {
        synchronized ("lock") {
            SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
            ContentValues values = attach.getContentValues();
            // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
            long rowId = db.insert(TABLE_NAME, null, values);
            db.close();
            return rowId;
        }
    }

    /**
     * @Title: getAttachList
     * @Description: get the attach list
     * @param strSql
     */
    public static ArrayList getAttachList(String strSql) {
        synchronized ("lock") {
            ArrayList list = new ArrayList();
            SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
            Cursor cursor = db.rawQuery(strSql, null);
            // Column positions are resolved once from the result set, so the query must select
            // these names. getColumnIndex gives -1 for any column the query leaves out.
            int columnID = cursor.getColumnIndex(COLU_ID);
            int columnAID = cursor.getColumnIndex(F_ID);
            int columnFAName = cursor.getColumnIndex(F_ATTACH_NAME);
            int columnFApath = cursor.getColumnIndex(F_ATTACH_PATH);
            int columnFAsize = cursor.getColumnIndex(F_ATTACH_SIZE);
            int columnFstepid = cursor.getColumnIndex(F_STEP_ID);
            while (cursor.moveToNext()) {
                PlanAttachModel teamModel = new PlanAttachModel();
                teamModel.set_id(cursor.getInt(columnID));
                teamModel.setF_id(cursor.getInt(columnAID));
                teamModel.setF_attach_name(cursor.getString(columnFAName));
                teamModel.setF_attach_path(cursor.getString(columnFApath));
                teamModel.setF_attach_size(cursor.getInt(columnFAsize));
                teamModel.setF_step_id(cursor.getInt(columnFstepid));
                list.add(teamModel);
            }
            cursor.close();
            db.close();
            return list;
        }
    }

}
