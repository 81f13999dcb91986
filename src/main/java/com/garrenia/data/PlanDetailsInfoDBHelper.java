/*
 * Stores plan details in tb_plan_details_info, keyed in practice by the f_crmid_planid text
 * column. getContentValues maps a PlanDetail to columns and the insert and insertUpdate paths
 * write through it. queryList turns any select over this table back into PlanDetail objects, and
 * getPlanDetailByF_id takes the first of them. insertUpdate, getState and getStateToSucced pass
 * the key through PlanDetail.getPid before matching, whereas insert, delete and
 * getPlanDetailByF_id match the key as given, so a row written by one path is found by another
 * only when both forms agree. Each method synchronizes on the interned "lock" literal shared with
 * the package's other helpers and closes the database before returning.
 */
package com.garrenia.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.garrenia.model.PlanDetail;

import java.util.ArrayList;
import java.util.List;

public class PlanDetailsInfoDBHelper {
    /**
     * ID, plan ID, CRM ID
     */
    public static final String PLAN_DETAILS_ID             = "_id";
    public static final String PLAN_DETAILS_FID            = "f_plan_id";
    public static final String PLAN_DETAILS_FCRM_ID        = "f_crm_id";
    /**
     * 信箱
     */
    public static final String PLAN_DETAILS_F_RECEIVER     = "f_receiver";
    /**
     * 标题
     */
    public static final String PLAN_DETAILS_F_NAME         = "f_name";
    /**
     * 内容
     */
    public static final String PLAN_DETAILS_F_PLAN_DETAIL = "f_plan_detail";
    /**
     * 计划类型
     */
    public static final String PLAN_DETAILS_F_PLAN_TYPE   = "f_plan_type";
    /**
     * 状态
     */
    public static final String PLAN_DETAILS_F_ISEXE       = "f_isexe";
    /**
     * 计划时间
     */
    public static final String PLAN_DETAILS_F_PLAN_TIME   = "f_plan_time";
    /**
     * 通话
     */
    public static final String PLAN_DETAILS_F_CALL         = "f_call";
    /**
     * 签到
     */
    public static final String PLAN_DETAILS_F_SIGN         = "f_sign";
    /**
     * PC闹钟
     */
    public static final String PLAN_DETAILS_F_PCALERT      = "f_pcalert";
    /**
     * 移动闹钟
     */
    public static final String PLAN_DETAILS_F_MBALERT     = "f_mbalert";
    /**
     * f_crmid_planid
     */
    public static final String PLAN_F_CRMID_PLANID       = "f_crmid_planid";

    /**
     * f_group
     */
    public static final String PLAN_GROUP                = "f_group";

    /**
     * 加载时间
     */
    public static final String PLAN_DETAILS_F_LOAD_TIME   = "f_load_time";
    /**
     * Table Name
     */
    public static final String  TABLE_NAME                = "tb_plan_details_info";

    /**
     * Builds the DDL. f_crmid_planid is text with no unique constraint, so one row per key holds
     * only because the insert methods look for an existing row first. f_plan_time and f_load_time
     * are integer columns that are read back as longs.
     */
    public static String strCreateTable() {
        StringBuilder sql = new StringBuilder();
        sql.append("create table ").append(TABLE_NAME);
        sql.append(" ( _id integer primary key autoincrement ,");
        sql.append(PLAN_DETAILS_FID).append(" integer, ");
        sql.append(PLAN_DETAILS_FCRM_ID).append(" integer, ");
        sql.append(PLAN_DETAILS_F_RECEIVER).append(" text, ");
        sql.append(PLAN_DETAILS_F_NAME).append(" text, ");
        sql.append(PLAN_DETAILS_F_PLAN_DETAIL).append(" text, ");
        sql.append(PLAN_DETAILS_F_PLAN_TYPE).append(" integer, ");
        sql.append(PLAN_DETAILS_F_ISEXE).append(" integer, ");
        sql.append(PLAN_DETAILS_F_PLAN_TIME).append(" integer, ");
        sql.append(PLAN_DETAILS_F_CALL).append(" integer, ");
        sql.append(PLAN_DETAILS_F_SIGN).append(" integer, ");
        sql.append(PLAN_DETAILS_F_PCALERT).append(" integer, ");
        sql.append(PLAN_DETAILS_F_MBALERT).append(" integer, ");
        sql.append(PLAN_F_CRMID_PLANID).append(" text, ");
        sql.append(PLAN_GROUP).append(" integer, ");
        sql.append(PLAN_DETAILS_F_LOAD_TIME).append(" integer ) ");
        return sql.toString();
    }

    /**
     * @return ContentValues
     * @Title: getContentValues
     * @Description: information to the ContentValues
     */
    public static ContentValues getContentValues(PlanDetail plans) {
        // _id is never put, so inserts get an autoincremented id and updates leave the existing id
        // unchanged.
        ContentValues values = new ContentValues();
        // f_plan_id is taken from getF_plan_id1, while queryList stores it back with setF_plan_id.
        values.put(PLAN_DETAILS_FID, plans.getF_plan_id1());
        // f_crm_id is written as 0 on every insert and update, whatever the model holds; queryList
        // still reads it back into setF_crm_id.
        values.put(PLAN_DETAILS_FCRM_ID, 0);
        values.put(PLAN_DETAILS_F_RECEIVER, plans.getF_receiver());
        values.put(PLAN_DETAILS_F_PLAN_DETAIL, plans.getF_plan_detail());
        values.put(PLAN_DETAILS_F_PLAN_TYPE, plans.getF_plan_type());
        values.put(PLAN_DETAILS_F_ISEXE, plans.getF_isexe());
        // Plan and load times are converted to Long so the integer columns receive numeric values.
        values.put(PLAN_DETAILS_F_PLAN_TIME, Long.valueOf(plans.getF_plan_time()));
        values.put(PLAN_DETAILS_F_CALL, plans.getF_call());
        values.put(PLAN_DETAILS_F_SIGN, plans.getF_sign());
        values.put(PLAN_DETAILS_F_PCALERT, plans.getF_pcalert());
        values.put(PLAN_DETAILS_F_MBALERT, plans.getF_mbalert());
        values.put(PLAN_DETAILS_F_LOAD_TIME, Long.valueOf(plans.getF_load_time()));
        values.put(PLAN_DETAILS_F_NAME, plans.getF_name());
        values.put(PLAN_F_CRMID_PLANID, plans.getF_crmid_planid());
        values.put(PLAN_GROUP, plans.getF_group());
        return values;
    }

    /**
     * @return void
     * @Title: delete
     * @Description: delete By f_crmid_planid
     */
    public static void delete(Context context, String F_crmid_id) {
        // The key is bound as a parameter, so quotes in it need no escaping. Unlike getState it is
        // not passed through PlanDetail.getPid, so it must already be in stored form.
        // String.valueOf turns a null argument into the text "null".
        synchronized ("lock") {
            StringBuilder sql = new StringBuilder();
            sql.append("delete from ").append(TABLE_NAME);
            sql.append(" where ").append(PLAN_F_CRMID_PLANID);
            sql.append(" =?");
            SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
            db.execSQL(sql.toString(), new Object[] { String.valueOf(F_crmid_id) });
            db.close();
        }
    }

    /**
     * @return void
     * @Title: delete
     * @Description: delete By PId
     */
    public static void deleteByPid(final int pid) {
        // The delete runs later on BaseDBHelper's thread pool, so this returns before the rows are
        // gone, and a read made right after the call may still see them.
        BaseDBHelper.getThreadPool().execute(new Runnable() {

            @Override
            public void run() {
                synchronized ("lock") {
                    StringBuilder sql = new StringBuilder();
                    sql.append("delete from ").append(TABLE_NAME);
                    // pid is an int, so it is appended straight into the statement with no quoting
                    // or binding. The match is on f_plan_id, not on the crmid key.
                    sql.append(" where ").append(PLAN_DETAILS_FID).append("=").append(String.valueOf(pid));
                    SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
                    db.execSQL(sql.toString());
                    Log.i("info", "delete plandetail success");
                    db.close();
                }
            }
        });

    }

    /**
     * @return long
     * @Title: insert
     * @Description insert Object
     */
    public static long insert(PlanDetail plans) {
        synchronized ("lock") {
            SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
            // tmpId starts at -2 and is replaced only by an _id read from a matching row.
            // Autoincrement ids start at 1, so the >= 0 check passes for any row found.
            int tmpId=-2;
           StringBuilder sql=new StringBuilder();
            sql.append("select _id from ");
            sql.append(TABLE_NAME).append(" where ");
            sql.append(PlanDetailsInfoDBHelper.PLAN_F_CRMID_PLANID).append("=");
            sql.append("?");
            Cursor cursor=db.rawQuery(sql.toString(), new String[]{String.valueOf(plans.getF_crmid_planid())});
            // Only the first matching row's _id is taken, so when several rows share the key only
            // that one row is updated.
            if (cursor.moveToFirst()) {
            	cursor.moveToFirst();
            	tmpId=cursor.getInt(0);
            	if(tmpId>=0){
            		ContentValues values = getContentValues(plans);
                    db.update(TABLE_NAME,values,PLAN_DETAILS_ID+"=?",new String[]{String.valueOf(tmpId)});
            	}
            }else{
            	 ContentValues values = getContentValues(plans);
                 db.insert(TABLE_NAME, null, values);
            }
            cursor.close();
           
            db.close();
            // The result is 0 on both the update path and the insert path.
            return 0;
        }
    }

    /**
     * @return void
     * @Title: insert
     * @Description insert Object
     */
    public static void insert(Context context, PlanDetail plans) {
        synchronized ("lock") {
            // Hands the model to PlanDetailsDBHelper.insert, a different helper class, rather than
            // to this class's insert(PlanDetail). Java monitors are re-entrant, so that helper can
            // take the same "lock" monitor again without blocking.
            PlanDetailsDBHelper.insert(plans);
        }
    }

    /**
     * @return void
     * @Title: insertUpdate
     * @Description: update if the record exists, otherwise insert
     */
    public static void insertUpdate(Context context, PlanDetail tmpdetail) {
        synchronized ("lock") {
            // The key rewrite below is applied to this new PlanDetail, not to the tmpdetail
            // argument passed in.
            PlanDetail plans = new PlanDetail();
            plans.clone(tmpdetail);
            // The stored key is whatever PlanDetail.getPid yields for the original key, turned
            // into text. getState and getStateToSucced apply the same step, so their lookups meet
            // rows written here.
            plans.setF_crmid_planid(String.valueOf(PlanDetail.getPid(plans.getF_crmid_planid())));
            StringBuilder sql = new StringBuilder();
            sql.append("select count(*) from ");
            sql.append(TABLE_NAME);
            sql.append(" where ");
            sql.append(PLAN_F_CRMID_PLANID).append(" = ?");

            SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
            Cursor cursor = db.rawQuery(sql.toString(), new String[] { plans.getF_crmid_planid() });
            // A count(*) query without grouping returns exactly one row, so the count decides the
            // outcome: above 0 updates every row with that key, and 0 inserts a fresh one.
            if (cursor.moveToFirst()) {
                cursor.moveToFirst();
                int count = cursor.getInt(0);
                if (count > 0) {
                    ContentValues values = getContentValues(plans);
                    db.update(TABLE_NAME, values, PLAN_F_CRMID_PLANID + "=?", new String[] {
                        plans.getF_crmid_planid() });
                } else {
                    ContentValues values = getContentValues(plans);
                    db.insert(TABLE_NAME, null, values);
                }

            } else {
                ContentValues values = getContentValues(plans);
                db.insert(TABLE_NAME, null, values);
            }
            cursor.close();

            db.close();
        }
    }

    /**
     * @return PlanDetail
     * @Title: getPlanDetailByF_id
     * @Description: get PlanDetail By f_crmid_planid
     */
    public static PlanDetail getPlanDetailByF_id(Context context, String f_crmid_id) {
        synchronized ("lock") {
            PlanDetail plans = null;
            StringBuilder sql = new StringBuilder();
            sql.append("select * from ");
            sql.append(TABLE_NAME).append(" where ");
            // The key is inlined as a quoted literal with each single quote doubled so it stays
            // inside the string; for example a'b becomes 'a''b'. String.valueOf turns null into
            // the text null.
            sql.append(PlanDetailsInfoDBHelper.PLAN_F_CRMID_PLANID).append("='").append(String.valueOf(f_crmid_id).replace("'", "''")).append("'");

            // Only the first row of the result is kept. With no match the method returns null.
            List temp = queryList(sql.toString(), false);
            if (temp.size() > 0) {
                plans = (PlanDetail) temp.get(0);

            }
            return plans;

        }
    }

    /**
     * @param strSql :查询语句
     * @param isCount :是否获取返回的总记录数
     * @return :列表
     * @Description: 查询数据
     */
    public static List queryList(String strSql, boolean isCount) {
        // Maps each row of the caller's query to a PlanDetail, reading columns by name, so a
        // select * over this table fills every field except _id.
        synchronized ("lock") {
            List list = new ArrayList();
            List listUreadPlan = new ArrayList();

            SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
            Cursor cursor = db.rawQuery(strSql, null);
            // Indexes are resolved once per query; getColumnIndex returns -1 for any column the
            // select leaves out.
            int columnF_planID = cursor.getColumnIndex(PLAN_DETAILS_FID);
            int columnF_CRMID = cursor.getColumnIndex(PLAN_DETAILS_FCRM_ID);
            int columnF_receiver = cursor.getColumnIndex(PLAN_DETAILS_F_RECEIVER);
            int columnF_planDetail = cursor.getColumnIndex(PLAN_DETAILS_F_PLAN_DETAIL);
            int columnF_planType = cursor.getColumnIndex(PLAN_DETAILS_F_PLAN_TYPE);
            int columnF_isexe = cursor.getColumnIndex(PLAN_DETAILS_F_ISEXE);
            int columnF_planTime = cursor.getColumnIndex(PLAN_DETAILS_F_PLAN_TIME);
            int columnF_call = cursor.getColumnIndex(PLAN_DETAILS_F_CALL);
            int columnF_sign = cursor.getColumnIndex(PLAN_DETAILS_F_SIGN);
            int columnF_pcalert = cursor.getColumnIndex(PLAN_DETAILS_F_PCALERT);
            int columnF_mbalert = cursor.getColumnIndex(PLAN_DETAILS_F_MBALERT);
            int columnF_name = cursor.getColumnIndex(PLAN_DETAILS_F_NAME);
            int columnF_loadTime = cursor.getColumnIndex(PLAN_DETAILS_F_LOAD_TIME);
            int columnF_crmid_planid = cursor.getColumnIndex(PLAN_F_CRMID_PLANID);
            int columnF_group = cursor.getColumnIndex(PLAN_GROUP);
            // Each row becomes a new PlanDetail appended in cursor order. An empty result gives an
            // empty list, not null.
            while (cursor.moveToNext()) {
                final PlanDetail plans = new PlanDetail();
                plans.setF_crmid_planid(cursor.getString(columnF_crmid_planid));
                plans.setF_group(cursor.getInt(columnF_group));
                plans.setF_plan_id(cursor.getInt(columnF_planID));
                plans.setF_crm_id(cursor.getInt(columnF_CRMID));
                plans.setF_receiver(cursor.getString(columnF_receiver));
                plans.setF_plan_detail(cursor.getString(columnF_planDetail));
                plans.setF_plan_type(cursor.getInt(columnF_planType));
                plans.setF_isexe(cursor.getInt(columnF_isexe));
                plans.setF_plan_time(cursor.getLong(columnF_planTime));
                plans.setF_call(cursor.getInt(columnF_call));
                plans.setF_sign(cursor.getInt(columnF_sign));
                plans.setF_pcalert(cursor.getInt(columnF_pcalert));
                plans.setF_mbalert(cursor.getInt(columnF_mbalert));
                plans.setF_load_time(cursor.getLong(columnF_loadTime));
                plans.setF_name(cursor.getString(columnF_name));
                list.add(plans);
            }
            for (int i = listUreadPlan.size() - 1; i >= 0; i--) {
                list.add(0, (PlanDetail) listUreadPlan.get(i));
            }
           
            cursor.close();
            db.close();
            return list;
        }
    }

    /**
     * 根据f_crmid_planid获取某计划的f_isexe状态
     *
     * @return f_isexe的值，无记录时为0
     */
    public static int getState(Context context, String f_crmid_planid) {
        // Returns f_isexe from the first row whose key matches PlanDetail.getPid of the argument,
        // or 0 when no row matches, so a stored 0 and a missing record give the same answer.
        synchronized ("lock") {
            int result = 0;
            StringBuilder sql = new StringBuilder();
            sql.append("select ").append(PLAN_DETAILS_F_ISEXE).append(" from ");
            sql.append(TABLE_NAME);
            sql.append(" where ").append(PLAN_F_CRMID_PLANID).append(" = ?");

            SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
            Cursor cursor = db.rawQuery(sql.toString(), new String[] { String.valueOf(PlanDetail.getPid(f_crmid_planid)) });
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
     * 根据f_crmid_planid判断某计划的f_isexe是否为1
     *
     * @return true:f_isexe为1,否则false
     */
    public static boolean getStateToSucced(Context context, String f_crmid_planid) {
        synchronized ("lock") {
            // Starts as true, but both branches overwrite it. The result is true only when the
            // first matching row's f_isexe is exactly 1, and false for any other value such as 0
            // or 2, or when no row exists.
            boolean result = true;
            StringBuilder sql = new StringBuilder();
            sql.append("select ").append(PLAN_DETAILS_F_ISEXE).append(" from ");
            sql.append(TABLE_NAME);
            sql.append(" where ").append(PLAN_F_CRMID_PLANID).append(" = ?");
            SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
            Cursor cursor = db.rawQuery(sql.toString(), new String[] { String.valueOf(PlanDetail.getPid(f_crmid_planid)) });
            if (cursor.moveToFirst()) {
                cursor.moveToFirst();
                int tempResult = cursor.getInt(0);
                cursor.close();
                db.close();
                if (tempResult == 1) {
                    result = true;
                } else {
                    result = false;
                }
            } else {
                cursor.close();
                db.close();
                result = false;
            }
            return result;
        }
    }

    /**
     * Runs any query and returns column 0 of the first row as an int, or 0 when the result is
     * empty, which suits count(*) or single-value selects.
     */
    public static int execResultToInt(String strSql) {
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

}
