/*
 * Caches QQ contacts in tb_qqcontact, one row per stored contact with its qq_uid, names, face URL,
 * group and two CRM ids. Writes use a QQFriendsModel's own ContentValues, update matches on
 * qq_uid, and queryData rebuilds models from every row. Each method synchronizes on the interned
 * "lock" literal shared with the package's other helpers. Most of them open the database from
 * BaseDBHelper and close it before returning, while the two-argument execResultToInt works on the
 * handle the caller passes in.
 */
package com.garrenia.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrenia.model.QQFriendsModel;

import java.util.ArrayList;
import java.util.List;

public class QQContactDBHelper {

    /**
     * QQ联系人表数据库字段
     */
    public static final String QQCONTACT_ID       = "_id";
    public static final String QQCONTACT_UID      = "qq_uid";
    public static final String QQCONTACT_NICKNAME = "nickname";
    public static final String QQCONTACT_REMARK   = "remark";
    public static final String QQCONTACT_CRM_ID   = "crm_id";
    public static final String QQCONTACT_CRM_USERID = "crm_userid";
    public static final String QQCONTACT_FACE_URL = "face_url";
    public static final String QQCONTACT_GROUPID  = "group_id";

    /**
     * 表名
     */
    public static final String  TABLE_NAME         = "tb_qqcontact";

    /**
     * qq_uid has no unique constraint, so insert does not block a second row for the same contact;
     * delete(int) and update act on every row with that uid.
     */
    public static String strCreateTable() {
        StringBuilder sql = new StringBuilder();
        sql.append("create table ").append(TABLE_NAME);
        sql.append(" ( _id integer primary key autoincrement ,");
        sql.append(QQCONTACT_UID).append(" integer, ");
        sql.append(QQCONTACT_NICKNAME).append(" text , ");
        sql.append(QQCONTACT_REMARK).append(" text , ");
        sql.append(QQCONTACT_CRM_ID).append(" integer, ");
        sql.append(QQCONTACT_CRM_USERID).append(" integer, ");
        sql.append(QQCONTACT_FACE_URL).append(" text, ");
        sql.append(QQCONTACT_GROUPID).append(" integer) ");
        return sql.toString();
    }

    /**
     * @Title: delete
     * @Description: delete the data of one qq_uid from tb
     * @param qq_uid
     */
    public static void delete(int qq_uid) {
        synchronized ("lock") {
            StringBuilder sql = new StringBuilder();
            sql.append("delete from ").append(TABLE_NAME);
            sql.append(" where ").append(QQCONTACT_UID);
            // qq_uid is an int, so appending it straight into the statement is enough, and every
            // row with that uid is removed.
            sql.append(" = ").append(qq_uid);
            SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
            db.execSQL(sql.toString());
            db.close();
        }
    }

    /**
     * @Title: delete
     * @Description: delete all data from tb
     */
    public static void delete() {
        // Removes every row while the table and its schema remain.
        synchronized ("lock") {
            StringBuilder sql = new StringBuilder();
            sql.append("delete from ").append(TABLE_NAME);
            SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
            db.execSQL(sql.toString());
            db.close();
        }
    }

    /**
     * @Title: execResultToInt
     * @Description: get the result from sql
     * @param strSql
     */
    public static int execResultToInt(String strSql) {
        // Returns column 0 of the first row as an int, or 0 when the query yields nothing.
        synchronized ("lock") {
            int result = 0;
            SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
            Cursor cursor = db.rawQuery(strSql, null);
            if (cursor.moveToFirst()) {
                cursor.moveToFirst();
                result = cursor.getInt(0);
                cursor.close();
                db.close();

            } else {
                cursor.close();
                db.close();
            }
            return result;
        }
    }

    /**
     * Uses the database handle the caller passes and leaves it open, so the caller keeps ownership
     * and must close it; only the cursor is closed here.
     */
    public static int execResultToInt(String strSql, SQLiteDatabase db) {
        synchronized ("lock") {
            int result = 0;
            Cursor cursor = db.rawQuery(strSql, null);
            if (cursor.moveToFirst()) {
                cursor.moveToFirst();
                result = cursor.getInt(0);
                cursor.close();
            } else {
                cursor.close();
            }
            return result;
        }
    }

    /**
     * @Title: getQQFriendsModelColuByQQUid
     * @Description: get object from column
     * @param column
     * @param qq_uid
     */
    public static String getQQFriendsModelColuByQQUid(String column, int qq_uid) {
        String result = null;
        synchronized ("lock") {
            StringBuilder sql = new StringBuilder();
            // column is placed into the SQL unquoted, so it must be a real column name of this
            // table. The value is read through BaseDBHelper.execResultToString.
            sql.append("select ").append(column);
            sql.append(" from ").append(TABLE_NAME);
            sql.append(" where ").append(QQCONTACT_UID).append("=").append(qq_uid);
            result = BaseDBHelper.execResultToString(sql.toString());
        }
        return result;
    }

    /**
     * @Title: insert
     * @Description: Insert QQ contact Object into tb
     */
    public static long insert(QQFriendsModel qqContacts) {
        synchronized ("lock") {
            SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
            ContentValues values = qqContacts.getContentValues();
            // Returns the new row id, or -1 if SQLite rejects the insert.
            long result = db.insert(TABLE_NAME, null, values);
            db.close();
            return result;
        }
    }

    /**
     * @return :列表
     * @Description: 查询数据
     */
    public static List queryData() {
        synchronized ("lock") {
            SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
            List list = new ArrayList();
            StringBuilder sql = new StringBuilder();
            sql.append("select * from ");
            sql.append(TABLE_NAME);

            // The loop and the close both check for a null cursor. Each row's column indexes are
            // looked up again by name.
            Cursor cursor = db.rawQuery(sql.toString(), null);
            // Pull data from cursor
            while (cursor != null && cursor.moveToNext()) {
                int uid = cursor.getInt(cursor.getColumnIndex(QQCONTACT_UID));
                String name = cursor.getString(cursor.getColumnIndex(QQCONTACT_NICKNAME));
                String remark = cursor.getString(cursor.getColumnIndex(QQCONTACT_REMARK));
                String faceurl = cursor.getString(cursor.getColumnIndex(QQCONTACT_FACE_URL));
                int crm_id = cursor.getInt(cursor.getColumnIndex(QQCONTACT_CRM_ID));
                int crm_userid = cursor.getInt(cursor.getColumnIndex(QQCONTACT_CRM_USERID));
                int group = cursor.getInt(cursor.getColumnIndex(QQCONTACT_GROUPID));
                // The constructor takes its arguments in a different order from the table's
                // columns: uid, face URL, nickname, remark, group, crm_id, crm_userid.
                QQFriendsModel qqContact = new QQFriendsModel(uid, faceurl, name, remark, group, crm_id, crm_userid);
                list.add(qqContact);
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
            return list;
        }
    }

    /**
     * @Title: update
     * @Description: update tb info
     */
    public static void update(QQFriendsModel qqContacts) {
        synchronized ("lock") {
            SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
            ContentValues values = qqContacts.getContentValues();
            // Rows are matched by comparing the model's getFriendID value against qq_uid, so that
            // value must be the QQ uid. A contact that is not yet stored is not inserted.
            db.update(TABLE_NAME, values, QQCONTACT_UID + "=?", new String[] {
                String.valueOf(qqContacts.getFriendID()) });
            db.close();
        }
    }

}
