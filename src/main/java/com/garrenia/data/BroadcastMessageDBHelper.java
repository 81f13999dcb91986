/*
 * Stores and reads broadcast notices in one SQLite table whose name and columns are the constants
 * below. strCreateTable builds the table's DDL, insert writes a model's ContentValues, and the
 * three readers run a query and map each row's six columns onto a BroadcastMessageModel. Every
 * database method gets a database from BaseDBHelper inside a block synchronized on the string
 * literal "lock" and closes it before leaving. Java interns string literals, so these calls run
 * one at a time with any other code that locks on the same literal.
 */
package com.garrenia.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrenia.model.BroadcastMessageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告信息操作类
 */
public class BroadcastMessageDBHelper {
    /**
     * The table name is shared by the DDL, the select in getList(Context) and insert; SQL passed
     * to the other readers must name it too.
     */
    public static final String TABLE_NAME = "tb_broadcastMessage";

    /**
     * Each column constant is both a schema name and the key the readers pass to getColumnIndex,
     * so renaming one changes both sides.
     */
    public static final String BROADCAST_MESSAGE_ID = "_id";
    public static final String BROADCAST_MESSAGE_MID = "mid";
    public static final String BROADCAST_MESSAGE_TITLE = "title";
    public static final String BROADCAST_MESSAGE_TIME = "time";
    public static final String BROADCAST_MESSAGE_SENDER = "sender";
    public static final String BROADCAST_MESSAGE_CONTENT = "content";


    /**
     * @Description: 创建公告消息表
     */
    public static String strCreateTable() {

        StringBuilder sb = new StringBuilder();
        // With if not exists, running this DDL on a database that already holds the table leaves
        // the table unchanged instead of failing.
        sb.append("create table if not exists ").append(TABLE_NAME);
        // _id is an autoincrement integer key, so SQLite assigns it on insert and does not hand
        // out an earlier value again after rows are deleted.
        sb.append(" ( ").append(BROADCAST_MESSAGE_ID).append(" integer primary key autoincrement , ");// "index 主键自增
        sb.append(BROADCAST_MESSAGE_MID).append(" integer, ");// 公告ID
        sb.append(BROADCAST_MESSAGE_TITLE).append(" text, ");// 标题
        sb.append(BROADCAST_MESSAGE_TIME).append(" text, ");// 发送时间
        sb.append(BROADCAST_MESSAGE_SENDER).append(" text,");// 发送者
        sb.append(BROADCAST_MESSAGE_CONTENT).append(" text)");// 发送内容
        return sb.toString();
    }

    /**
     * @Description: 查询单条数据
     */
    public static List getList(Context context) {
        // This stays null if rawQuery yields no cursor, so callers must handle a null return as
        // well as an empty list.
        List list = null;
        synchronized ("lock") {
            SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();

            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);

            if (cursor != null) {
                list = new ArrayList();
                // A single if reads only the first row, so the list holds zero or one model
                // however many rows the table has.
                if (cursor.moveToNext()) {
                    BroadcastMessageModel broadcastMessageModel = new BroadcastMessageModel();

                    broadcastMessageModel.setId(cursor
                            .getInt(cursor.getColumnIndex(BROADCAST_MESSAGE_ID)));

                    broadcastMessageModel.setSender(cursor.getString(cursor
                            .getColumnIndex(BROADCAST_MESSAGE_SENDER)));

                    broadcastMessageModel.setTime(cursor.getString(cursor
                            .getColumnIndex(BROADCAST_MESSAGE_TIME)));

                    broadcastMessageModel.setTitle(cursor.getString(cursor
                            .getColumnIndex(BROADCAST_MESSAGE_TITLE)));

                    broadcastMessageModel.setContent(cursor.getString(cursor
                            .getColumnIndex(BROADCAST_MESSAGE_CONTENT)));

                    broadcastMessageModel.setMid(cursor.getInt(cursor
                            .getColumnIndex(BROADCAST_MESSAGE_MID)));

                    list.add(broadcastMessageModel);
                }
                cursor.close();
            }
            // The database is closed inside the synchronized block, so the close cannot overlap
            // another locked method's use of it.
            db.close();
        }

        return list;
    }

    /**
     * @Description: 查询所有
     */
    public static List getList(String sql) {
        synchronized ("lock") {
            List list = new ArrayList();
            SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();

            // The caller's SQL runs as given. It must return every column read below, because
            // getColumnIndex gives -1 for an absent column and reading index -1 fails.
            Cursor cursor = db.rawQuery(sql, null);

            // This loops over all rows; an empty result gives an empty list, not null.
            while (cursor.moveToNext()) {
                BroadcastMessageModel broadcastMessageModel = new BroadcastMessageModel();

                broadcastMessageModel.setId(cursor
                        .getInt(cursor.getColumnIndex(BROADCAST_MESSAGE_ID)));

                broadcastMessageModel.setSender(cursor.getString(cursor
                        .getColumnIndex(BROADCAST_MESSAGE_SENDER)));

                broadcastMessageModel.setTime(cursor.getString(cursor
                        .getColumnIndex(BROADCAST_MESSAGE_TIME)));

                broadcastMessageModel.setTitle(cursor.getString(cursor
                        .getColumnIndex(BROADCAST_MESSAGE_TITLE)));

                broadcastMessageModel.setContent(cursor.getString(cursor
                        .getColumnIndex(BROADCAST_MESSAGE_CONTENT)));

                broadcastMessageModel.setMid(cursor.getInt(cursor
                        .getColumnIndex(BROADCAST_MESSAGE_MID)));
                list.add(broadcastMessageModel);
            }
            cursor.close();
            db.close();

            return list;
        }
    }


    /**
     * @Description: 查询单条数据
     */
    public static BroadcastMessageModel getOld(String sql) {
        BroadcastMessageModel broadcastMessageModel = null;

        synchronized ("lock") {
            // The model is created before the query, so this method never returns null. With no
            // matching row, its fields keep whatever the model's constructor set.
            broadcastMessageModel = new BroadcastMessageModel();
            SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();

            Cursor cursor = db.rawQuery(sql, null);

            // Only the first row of the result is mapped, and any further rows are ignored.
            if (cursor.moveToNext()) {
                broadcastMessageModel.setId(cursor
                        .getInt(cursor.getColumnIndex(BROADCAST_MESSAGE_ID)));

                broadcastMessageModel.setSender(cursor.getString(cursor
                        .getColumnIndex(BROADCAST_MESSAGE_SENDER)));

                broadcastMessageModel.setTime(cursor.getString(cursor
                        .getColumnIndex(BROADCAST_MESSAGE_TIME)));

                broadcastMessageModel.setTitle(cursor.getString(cursor
                        .getColumnIndex(BROADCAST_MESSAGE_TITLE)));

                broadcastMessageModel.setContent(cursor.getString(cursor
                        .getColumnIndex(BROADCAST_MESSAGE_CONTENT)));

                broadcastMessageModel.setMid(cursor.getInt(cursor
                        .getColumnIndex(BROADCAST_MESSAGE_MID)));
            }
            cursor.close();
            db.close();
        }
        return broadcastMessageModel;
    }

    /**
     * Writes the model's ContentValues as one new row and returns its row id from
     * SQLiteDatabase.insert, which is -1 when the insert fails.
     */
    public static long insert(BroadcastMessageModel broadcastMessageModel) {
        long id = -1;
        synchronized ("lock") {

            SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getWritableDatabase();

            id = db.insert(TABLE_NAME, null, broadcastMessageModel.getContentValues());
            db.close();
        }


        return id;
    }

}
