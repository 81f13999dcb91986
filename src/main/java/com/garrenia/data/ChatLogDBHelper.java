/*
 * Keeps local chat records in one SQLite table: it builds the table's DDL, maps query rows to
 * ChatlogModel objects, inserts, updates and deletes rows, and runs a background pass that
 * shortens over-long chat dates. Most readers take caller-written SQL and hand the cursor to
 * setCurros, which reads twelve of the sixteen columns into models; getLinkedHashMap repeats that
 * mapping but keys the result by _id. Each method that opens its own database does so through
 * BaseDBHelper inside a block synchronized on the interned literal "lock" and closes it before
 * returning. The background pass locks the same way on a pool thread.
 */
package com.garrenia.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.conste.ConstPermissSPKey;
import com.garrenia.model.ChatlogModel;
import com.garrenia.tool.GarreNiaSharedPreferences;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * @Description: 本地通讯记录的操作类
 */
public class ChatLogDBHelper {
    /**
     * The table name is used by the DDL, update, both deletes and the background date pass.
     */
    public static final String TABLE_NAME = "tb_chatlogs";
    public static final String CHATLOG_ID = "_id";
    public static final String CHATLOG_UID = "uid";
    public static final String CHATLOG_CONTENT = "content";
    public static final String CHATLOG_GUID = "guid";
    public static final String CHATLOG_CONTENT_TYPE = "content_type";
    public static final String CHATLOG_FLAG = "flag";
    public static final String CHATLOG_ChatState = "chatState";
    public static final String CHATLOG_CHATDATE = "chatdate";
    public static final String CHATLOG_USERNAME = "userName";
    public static final String CHATLOG_UTYPE = "utype";
    public static final String CHATLOG_GROUPID = "groupid";
    public static final String CHATLOG_uMsgID = "uMsgID";
    public static final String CHATLOG_hdSeq = "hdSeq"; // 报文seq
    public static final String CHATLOG_READSTSTE = "readstate";
    public static final String CHATLOG_SENDTIME = "sendTime";
    public static final String CHATLOG_SENDSTATE = "sendState";

    /**
     * @Description: 创建通讯记录表
     */
    public static String strCreateTable() {

        StringBuilder sb = new StringBuilder();
        // This DDL has no if not exists, so running it on a database that already has the table
        // makes SQLite report an error. It must run only where the table is known to be absent.
        sb.append("create table ").append(TABLE_NAME);
        sb.append(" ( ").append(CHATLOG_ID).append(" integer primary key autoincrement ,");// "index 主键自增
        sb.append(CHATLOG_UID).append(" integer, ");// 好友ID
        sb.append(CHATLOG_CONTENT).append(" text , ");// 会话内容
        sb.append(CHATLOG_GUID).append(" text , ");// 唯一标识
        sb.append(CHATLOG_CONTENT_TYPE).append(" integer, ");// 会话内容的类型
        sb.append(CHATLOG_FLAG).append(" integer, ");
        sb.append(CHATLOG_ChatState).append(" integer, ");// 会话状态
        sb.append(CHATLOG_CHATDATE).append(" integer, ");// 会话时间
        sb.append(CHATLOG_USERNAME).append(" text, ");
        sb.append(CHATLOG_UTYPE).append(" integer, ");
        sb.append(CHATLOG_GROUPID).append(" integer, ");
        sb.append(CHATLOG_uMsgID).append(" integer, ");
        sb.append(CHATLOG_hdSeq).append(" integer, ");
        sb.append(CHATLOG_READSTSTE).append(" integer, ");// 消息状态
        sb.append(CHATLOG_SENDTIME).append(" integer, ");// 消息发送时间
        sb.append(CHATLOG_SENDSTATE).append(" integer) ");// 发送状态
        return sb.toString();
    }


    /**
     * @Description: 使用传入的数据库查询，不关闭数据库
     */
    public static List getList(String sql, SQLiteDatabase mReadableDatabase) {
        // The caller owns mReadableDatabase: this overload takes no lock and leaves the database
        // open, so the caller must synchronize and close it itself.
        List list = new ArrayList();

        setCurros(mReadableDatabase, list, sql);
        return list;
    }

    /**
     * @Description: 查询
     */
    public static List getList(String sql) {
        synchronized ("lock") {
            List list = new ArrayList();
            SQLiteDatabase mReadableDatabase = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
            setCurros(mReadableDatabase, list, sql);
            // The database is closed only after setCurros has closed its cursor, and still inside
            // the lock.
            mReadableDatabase.close();

            return list;
        }
    }

    /**
     * @Description: 查询uid列表
     */
    public static List getListToUid(String sql) {
        synchronized ("lock") {
            List list = new ArrayList();

            SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();

            Cursor cursor = db.rawQuery(sql, null);
            // The uid index is looked up once before the loop. The query must return a uid column,
            // since a missing column gives -1 and getInt(-1) fails.
            int uidindex = cursor.getColumnIndex(CHATLOG_UID);
            while (cursor.moveToNext()) {
                // Each value is boxed to Integer and duplicates are kept, so the SQL must use
                // distinct if each uid should appear once.
                list.add(Integer.valueOf(cursor.getInt(uidindex)));
            }
            cursor.close();
            db.close();

            return list;
        }
    }

    /**
     * Appends to the given list rather than returning a new one, so several queries can fill the
     * same list. It neither locks nor closes db, leaving both to the caller. Column indexes are
     * resolved once before the loop, and all twelve must be in the result, because an absent
     * column gives -1.
     */
    public static void setCurros(SQLiteDatabase db, List list, String sql) {
        ChatlogModel chatlog = null;
        Cursor cursor = db.rawQuery(sql, null);
        int _idIndex = cursor.getColumnIndex(CHATLOG_ID);
        int uidIndex = cursor.getColumnIndex(CHATLOG_UID);
        int contentIndex = cursor.getColumnIndex(CHATLOG_CONTENT);
        int flagIndex = cursor.getColumnIndex(CHATLOG_FLAG);
        int chatStateIndex = cursor.getColumnIndex(CHATLOG_ChatState);
        int chatdateIndex = cursor.getColumnIndex(CHATLOG_CHATDATE);
        int userNameIndex = cursor.getColumnIndex(CHATLOG_USERNAME);
        int sendStateIndex = cursor.getColumnIndex(CHATLOG_SENDSTATE);
        int contentTypeIndex = cursor.getColumnIndex(CHATLOG_CONTENT_TYPE);
        int uTypeIndex = cursor.getColumnIndex(CHATLOG_UTYPE);
        int guidIndex = cursor.getColumnIndex(CHATLOG_GUID);
        int groupIDIndex = cursor.getColumnIndex(CHATLOG_GROUPID);
        while (cursor.moveToNext()) {
            chatlog = new ChatlogModel();
            chatlog.set_id(cursor.getInt(_idIndex));
            // chatdate is read with getLong, so values wider than int, such as the 13-digit ones
            // updateChatTime leaves, come back whole.
            chatlog.setChatDate(cursor.getLong(chatdateIndex));
            chatlog.setContent(cursor.getString(contentIndex));
            chatlog.setFlag(cursor.getInt(flagIndex));
            chatlog.setSendState(cursor.getInt(sendStateIndex));
            chatlog.setUid(cursor.getInt(uidIndex));
            chatlog.setChatState(cursor.getInt(chatStateIndex));
            chatlog.setUserName(cursor.getString(userNameIndex));
            chatlog.setContent_type(cursor.getInt(contentTypeIndex));
            chatlog.setuType(cursor.getInt(uTypeIndex));
            chatlog.setGuid(cursor.getString(guidIndex));
            chatlog.setGroupID(cursor.getInt(groupIDIndex));
            list.add(chatlog);
        }
        cursor.close();
    }

    /**
     * sql执行出结果转int值返回，无结果返回-1
     */
    public static int execResultToInt(String sql) {

        synchronized ("lock") {
            // -1 marks an empty result, so a query whose real answer is -1 cannot be told apart
            // from no row.
            int i = -1;
            SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();

            Cursor cursor = db.rawQuery(sql, null);

            if (cursor.moveToFirst()) {
                cursor.moveToFirst();
                // Only column 0 of the first row is read; for example, select count(*) from
                // tb_chatlogs returns the row count.
                i = cursor.getInt(0);
                cursor.close();
                db.close();
            } else {
                cursor.close();
                db.close();
            }
            return i;
        }
    }

    /**
     * Returns the new row id, or -1 if SQLiteDatabase.insert fails.
     */
    public static long inser(ChatlogModel chatlog) {

        synchronized ("lock") {

            SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
            long i = db.insert(TABLE_NAME, null, chatlog.getContentValues());
            db.close();

            return i;
        }
    }


    /**
     * @Description: 查询全部消息列表
     */
    public static LinkedHashMap getLinkedHashMap(String sql) {
        synchronized ("lock") {
            // LinkedHashMap keeps the cursor's row order, so the map's order comes from the
            // caller's order by clause.
            LinkedHashMap list = new LinkedHashMap();
            SQLiteDatabase mReadableDatabase = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
            ChatlogModel chatlog = null;
            Cursor cursor = mReadableDatabase.rawQuery(sql, null);
            int _idIndex = cursor.getColumnIndex(CHATLOG_ID);
            int uidIndex = cursor.getColumnIndex(CHATLOG_UID);
            int contentIndex = cursor.getColumnIndex(CHATLOG_CONTENT);
            int flagIndex = cursor.getColumnIndex(CHATLOG_FLAG);
            int chatStateIndex = cursor.getColumnIndex(CHATLOG_ChatState);
            int chatdateIndex = cursor.getColumnIndex(CHATLOG_CHATDATE);
            int userNameIndex = cursor.getColumnIndex(CHATLOG_USERNAME);
            int sendStateIndex = cursor.getColumnIndex(CHATLOG_SENDSTATE);
            int contentTypeIndex = cursor.getColumnIndex(CHATLOG_CONTENT_TYPE);
            int uTypeIndex = cursor.getColumnIndex(CHATLOG_UTYPE);
            int guidIndex = cursor.getColumnIndex(CHATLOG_GUID);
            int groupIDIndex = cursor.getColumnIndex(CHATLOG_GROUPID);
            while (cursor.moveToNext()) {
                chatlog = new ChatlogModel();
                chatlog.set_id(cursor.getInt(_idIndex));
                chatlog.setChatDate(cursor.getLong(chatdateIndex));
                chatlog.setContent(cursor.getString(contentIndex));
                chatlog.setFlag(cursor.getInt(flagIndex));
                chatlog.setSendState(cursor.getInt(sendStateIndex));
                chatlog.setUid(cursor.getInt(uidIndex));
                chatlog.setChatState(cursor.getInt(chatStateIndex));
                chatlog.setUserName(cursor.getString(userNameIndex));
                chatlog.setContent_type(cursor.getInt(contentTypeIndex));
                chatlog.setuType(cursor.getInt(uTypeIndex));
                chatlog.setGuid(cursor.getString(guidIndex));
                chatlog.setGroupID(cursor.getInt(groupIDIndex));
                // The map is keyed by _id. If the query returns the same _id twice, the later
                // row's model replaces the earlier one but keeps its first position in the order.
                list.put(chatlog.get_id(), chatlog);
            }
            cursor.close();
            mReadableDatabase.close();
            return list;
        }
    }

    /**
     * @Description: 更新聊天内容
     */
    public static void update(ChatlogModel ChatlogModel) {
        synchronized ("lock") {
            SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
            // This overwrites every column in the model's ContentValues on the row whose _id
            // matches. An _id with no row changes nothing and raises no error.
            db.update(TABLE_NAME, ChatlogModel.getContentValues(), CHATLOG_ID + "=?",
                    new String[]{String.valueOf(ChatlogModel.get_id())});
            db.close();
        }

    }

    /**
     * 更新聊天时间：超过13位的时间截为13位
     **/
    public static void updateChatTime() {
        // The work is queued on BaseDBHelper's thread pool, so this method returns at once. The
        // preference written at the end is the only sign that the pass has finished.
        BaseDBHelper.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                synchronized ("lock") {


                    StringBuilder sql = new StringBuilder();
                    sql.append("select ").append(CHATLOG_ID).append(",").append(CHATLOG_CHATDATE).append(" from ")
                            .append(TABLE_NAME);
                    SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
                    // All per-row updates run in one transaction and are committed together when
                    // it ends successfully.
                    db.beginTransaction();

                    Cursor cursor = db.rawQuery(sql.toString(), null);
                    int _idIndex = cursor.getColumnIndex(CHATLOG_ID);
                    int chatDateIndex = cursor.getColumnIndex(CHATLOG_CHATDATE);
                    while (cursor.moveToNext()) {
                        int _id = cursor.getInt(_idIndex);
                        String chatdateStr = String.valueOf(cursor.getLong(chatDateIndex));
                        // The check is on the length of the decimal text. For example,
                        // 1234567890123456 has 16 digits, so substring(0, 13) keeps 1234567890123
                        // and that value is written back. Values of 13 digits or fewer are left
                        // alone.
                        if (chatdateStr.length() > 13) {
                            long chatdate = Long.parseLong(chatdateStr.substring(0, 13));
                            sql = new StringBuilder();
                            sql.append("update ");
                            sql.append(TABLE_NAME);
                            sql.append(" set ");
                            sql.append(CHATLOG_CHATDATE).append("=").append(chatdate);
                            sql.append(" where ");
                            sql.append(CHATLOG_ID).append("=").append(_id);
                            // Each update runs on the same db while the select cursor is still
                            // open, inside the same transaction.
                            db.execSQL(sql.toString());
                        }
                    }
                    cursor.close();
                    // The updates persist only because success is marked before endTransaction;
                    // ending the transaction without this call rolls them back.
                    db.setTransactionSuccessful();
                    db.endTransaction();
                    db.close();

                    // Stores 1 under the SP_ChatUpdate preference key once the transaction has
                    // ended, still inside the lock.
                    GarreNiaSharedPreferences.setSharedPreferencesValueToInt(ConstPermissSPKey.SP_ChatUpdate(), 1,
                            GarreNiaApp.instance.getApplicationContext());
                }
            }
        });


    }

    /**
     * 清表
     */
    public static void delete() {
        synchronized ("lock") {
            StringBuilder qSQL = new StringBuilder();
            // Removes every row but keeps the table. The autoincrement counter is not reset, so
            // later inserts continue past the highest _id already used.
            qSQL.append("delete from ").append(TABLE_NAME);
            SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
            db.execSQL(qSQL.toString());
            db.close();
        }
    }

    /**
     * 删除指定uid的记录
     */
    public static void delete(int uid) {
        synchronized ("lock") {
            StringBuilder qSQL = new StringBuilder();
            qSQL.append("delete from ").append(TABLE_NAME);
            // uid is an int, so appending it only adds a number; for example, uid 42 gives delete
            // from tb_chatlogs where uid = 42.
            qSQL.append(" where ").append(CHATLOG_UID).append(" = ").append(uid);
            SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
            db.execSQL(qSQL.toString());
            db.close();
        }
    }

}
