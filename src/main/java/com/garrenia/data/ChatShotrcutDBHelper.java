/*
 * Stores quick-reply chat phrases in a three-column SQLite table and provides its DDL, a list
 * reader, two single-value readers and an insert. Every database method gets a database from
 * BaseDBHelper inside a block synchronized on the interned literal "lock", the same object the
 * other helpers in this package lock on, and closes it before returning.
 */
package com.garrenia.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrenia.model.ChatShotrcutModel;

import java.util.ArrayList;
import java.util.List;

public class ChatShotrcutDBHelper {
    public static final String TABLE_NAME = "tb_chat_shotruct";
    public static final String C_ID = "_id";
    public static final String C_TYPE = "type";
    public static final String C_CONTENT = "content";


    /**
     * @Description: 创建聊天快捷回复语句表
     */
    public static String strCreateTable() {

        StringBuilder sb = new StringBuilder();
        // This DDL has no if not exists, so it must run only when the table is absent, or SQLite
        // reports an error.
        sb.append("create table ").append(TABLE_NAME);
        sb.append(" ( ").append(C_ID).append(" integer primary key autoincrement ,");// "index 主键自增
        sb.append(C_TYPE).append(" integer, ");// 类型
        sb.append(C_CONTENT).append(" text ) ");// 内容
        return sb.toString();
    }

    /**
     * @Description: 查询
     */
    public static List getList(String sql) {
        synchronized ("lock") {
            List list = new ArrayList();
            SQLiteDatabase mDatabase = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
            Cursor cursor = mDatabase.rawQuery(sql, null);
            int _idIndex = cursor.getColumnIndex(C_ID);
            int typeIndex = cursor.getColumnIndex(C_TYPE);
            int contentIndex = cursor.getColumnIndex(C_CONTENT);
            // Each row becomes one ChatShotrcutModel built through its constructor. The query must
            // return _id, type and content, since a missing column gives index -1.
            while (cursor.moveToNext()) {
                int _id = cursor.getInt(_idIndex);
                int type = cursor.getInt(typeIndex);
                String content = cursor.getString(contentIndex);


                ChatShotrcutModel chatShotrcutBean = new ChatShotrcutModel(_id,
                        type, content);
                list.add(chatShotrcutBean);
            }
            cursor.close();
            mDatabase.close();
            return list;
        }
    }


    /**
     * sql执行出结果转int值返回，无结果返回0
     */
    public static int execResultToInt(String sql) {
        synchronized ("lock") {
            // An empty result returns 0, unlike ChatLogDBHelper.execResultToInt, which uses -1, so
            // a count of zero and no row look the same here.
            int i = 0;
            SQLiteDatabase mDatabase = BaseDBHelper.getBaseDBHelper().getReadableDatabase();

            Cursor cursor = mDatabase.rawQuery(sql, null);

            if (cursor.moveToFirst()) {
                cursor.moveToFirst();
                i = cursor.getInt(0);
                cursor.close();
                mDatabase.close();
            } else {
                cursor.close();
                mDatabase.close();
            }
            return i;
        }
    }

    /**
     * sql执行出结果转String值返回，无结果返回空串
     */
    public static String execResultToString(String sql) {
        synchronized ("lock") {
            // An empty result returns "", so callers cannot tell no row from a row holding an
            // empty string.
            String content = "";
            SQLiteDatabase mDatabase = BaseDBHelper.getBaseDBHelper().getReadableDatabase();

            Cursor cursor = mDatabase.rawQuery(sql, null);

            if (cursor.moveToFirst()) {
                cursor.moveToFirst();
                content = cursor.getString(0);
                cursor.close();
                mDatabase.close();
            } else {
                cursor.close();
                mDatabase.close();
            }
            return content;
        }
    }

    /**
     * @Description: 插入一条记录
     */
    public static long insert(ChatShotrcutModel chatShotrcut) {

        synchronized ("lock") {

            SQLiteDatabase mDatabase = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
            // Returns the new row id, or -1 if SQLiteDatabase.insert fails.
            long i = mDatabase.insert(TABLE_NAME, null, chatShotrcut.getContentValues());
            mDatabase.close();

            return i;
        }
    }

}
