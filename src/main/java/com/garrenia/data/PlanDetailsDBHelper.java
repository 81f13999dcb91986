/*
 * Stores scheduled plans in the SQLite table tb_plan_details and turns its rows back into
 * PlanDetail objects. Each reader and writer opens a database through BaseDBHelper, runs one
 * statement and closes it, inside a block synchronized on the interned literal "lock", so these
 * calls run one at a time. Callers build SQL with the str_ methods and pass it to
 * getCurrentDayList, getPlanDetail or the execResult methods. Rows are mapped by getDataColuIndex
 * and getModelValue, which also recomputes the receiver name through getName and appends a stored
 * signature to the plan text. The two getName overloads turn the pipe- and comma-separated
 * f_crmid_planid value into a display name.
 */
package com.garrenia.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.conste.ConstPermissSPKey;
import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.control.ViewContactData;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.EcUserLiteNode;
import com.garrenia.model.PlanDetail;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.Regular;
import com.garrenia.tool.TimeDateFunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class PlanDetailsDBHelper {
    /**
     * Table name used by every statement here; strCreateTable creates it with the columns below.
     */
    public static final String TABLE_NAME = "tb_plan_details";
    /**
     * Matches the autoincrement key written literally in strCreateTable; getDataColuIndex does not
     * look it up, so getModelValue never copies this row id into a PlanDetail.
     */
    public static final String PLAN_DETAILS_ID = "_id";
    // 计划ID
    public static final String PLAN_DETAILS_FID = "f_plan_id";
    // 计划对应CRMid
    public static final String PLAN_DETAILS_FCRM_ID = "f_crm_id";
    // 计划接受者
    public static final String PLAN_DETAILS_F_RECEIVER = "f_receiver";
    // 计划内容
    public static final String PLAN_DETAILS_F_PLAN_DETAIL = "f_plan_detail";
    // 计划类别
    public static final String PLAN_DETAILS_F_PLAN_TYPE = "f_plan_type";
    // 计划执行情况
    public static final String PLAN_DETAILS_F_ISEXE = "f_isexe";
    // 计划执行时间
    public static final String PLAN_DETAILS_F_PLAN_TIME = "f_plan_time";
    // 自动呼叫
    public static final String PLAN_DETAILS_F_CALL = "f_call";
    // 自动添加签名
    public static final String PLAN_DETAILS_F_SIGN = "f_sign";
    // 是否启动服务器警报
    public static final String PLAN_DETAILS_F_PCALERT = "f_pcalert";
    // 是否启动手机客户端警报
    public static final String PLAN_DETAILS_F_MBALERT = "f_mbalert";
    // 接收者
    public static final String PLAN_DETAILS_F_NAME = "f_name";
    /**
     * Declared integer and read back with getLong, so values beyond int range survive the round
     * trip.
     */
    public static final String PLAN_DETAILS_F_LOAD_TIME = "f_load_time";
    /**
     * Composite text key. As getName parses it, a single plan is split on '|' with the crm id in
     * field 0 and a phone-like value in field 2; a group plan is a comma-separated list of such
     * items. Deletes and updates by this key match the whole string exactly.
     */
    public final static String PLAN_F_CRMID_PLANID = "f_crmid_planid";
    // 是否群发
    public final static String PLAN_GROUP = "f_group";

    // 附件对象地址
    public final static String PLAN_Attach_Icon = "attach_icon";
    // 计划摘要
    public final static String PLAN_DESCRIPTION = "plan_description";
    // 背景图片
    public final static String PLAN_EMAIL_BG = "email_bg";
    // 计划邮件标题
    public final static String PLAN_TITLE = "f_plan_title";
    // 计划附件列表
    public final static String PLAN_ATTACHS = "f_plan_attach";
    public final static String PLAN_DTYPE = "f_dtype";
    public final static String PLAN_DETAILS_ACCOUNT = "f_account";

    // 计划对象列表
    public static final String PLAN_LIST = "f_plan_list";

    /**
     * Every member is static, so an instance carries no state.
     */
    public PlanDetailsDBHelper() {

    }

    /***
     * 创建建PlanDetails表的sql语句
     * @return
     */
    public static String strCreateTable() {
        // Yields one create table statement: _id as autoincrement key followed by 23 columns,
        // whose declared types match how getModelValue reads them back with getInt, getLong and
        // getString. getDataColuIndex and getModelValue read columns by these names, so a new
        // column needs entries there too.
        StringBuilder szBufSql = new StringBuilder();
        szBufSql.append("create table " + PlanDetailsDBHelper.TABLE_NAME)
                .append(" ( _id integer primary key autoincrement ,").append(PlanDetailsDBHelper.PLAN_DETAILS_FID + " integer, ")
                .append(PlanDetailsDBHelper.PLAN_DETAILS_FCRM_ID + " integer, ")
                .append(PlanDetailsDBHelper.PLAN_DETAILS_F_RECEIVER + " text, ")
                .append(PlanDetailsDBHelper.PLAN_DETAILS_F_NAME + " text, ")
                .append(PlanDetailsDBHelper.PLAN_DETAILS_F_PLAN_DETAIL + " text, ")
                .append(PlanDetailsDBHelper.PLAN_DETAILS_F_PLAN_TYPE + " integer, ")
                .append(PlanDetailsDBHelper.PLAN_DETAILS_F_ISEXE + " integer, ")
                .append(PlanDetailsDBHelper.PLAN_DETAILS_F_PLAN_TIME + " integer, ")
                .append(PlanDetailsDBHelper.PLAN_DETAILS_F_CALL + " integer, ")
                .append(PlanDetailsDBHelper.PLAN_DETAILS_F_SIGN + " integer, ")
                .append(PlanDetailsDBHelper.PLAN_DETAILS_F_PCALERT + " integer, ")
                .append(PlanDetailsDBHelper.PLAN_DETAILS_F_MBALERT + " integer, ")
                .append(PlanDetailsDBHelper.PLAN_F_CRMID_PLANID + " text, ")
                .append(PLAN_GROUP + " integer, ")
                .append(PlanDetailsDBHelper.PLAN_Attach_Icon + " text,")
                .append(PlanDetailsDBHelper.PLAN_EMAIL_BG + " text,")
                .append(PlanDetailsDBHelper.PLAN_TITLE + " text,")
                .append(PlanDetailsDBHelper.PLAN_ATTACHS + " text,")
                .append(PlanDetailsDBHelper.PLAN_DESCRIPTION + " text,")
                .append(PlanDetailsDBHelper.PLAN_DTYPE + " integer,")
                .append(PlanDetailsDBHelper.PLAN_DETAILS_ACCOUNT + " text,")
                .append(PlanDetailsDBHelper.PLAN_LIST + " text,")
                .append(PlanDetailsDBHelper.PLAN_DETAILS_F_LOAD_TIME + " integer ) ");

        return szBufSql.toString();
    }


    /***
     * 执行查询语句，返回计划列表
     *
     * @param sql
     * @return
     */
    public static List getCurrentDayList(String sql) {
        // A string literal is interned, so every block here that locks "lock" shares one monitor
        // and a read cannot overlap a write made through this class; any other code locking the
        // same literal joins that monitor too.
        synchronized ("lock") {
            // The caller supplies the full SQL; it must return every column that getDataColuIndex
            // looks up, e.g. select *, because an absent column gives index -1 and reading it from
            // the cursor fails.
            SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
                    .getReadableDatabase();
            List list = new ArrayList();

            Cursor c = db.rawQuery(sql, null);

            // Column positions are resolved once per query, not once per row.
            int[] indexs = PlanDetailsDBHelper.getDataColuIndex(c);

            Object obj = null;

            // Each row goes through getModelValue, which also queries contacts and preferences, so
            // the lock is held for all of that work.
            while (c.moveToNext()) {
                obj = PlanDetailsDBHelper.getModelValue(db, c, indexs[0], indexs[1], indexs[2], indexs[3],
                        indexs[4], indexs[5], indexs[6], indexs[7], indexs[8], indexs[9],
                        indexs[10], indexs[11], indexs[12], indexs[13], indexs[14], indexs[15], indexs[16],
                        indexs[17], indexs[18], indexs[19], indexs[20], indexs[21], indexs[22]);
                if (null != obj) {
                    list.add(obj);
                }
            }
            // Cursor first, then database; later calls reopen the database through BaseDBHelper,
            // as each method here does.
            c.close();
            db.close();
            return list;
        }
    }


    /**
     * 获取数据列索引数组
     *
     * @param c
     * @return
     */
    public static int[] getDataColuIndex(Cursor c) {
        // getColumnIndex returns -1 for a column the query did not select.
        int fid_index = c.getColumnIndex(PlanDetailsDBHelper.PLAN_DETAILS_FID);
        int fcrmid_index = c.getColumnIndex(PlanDetailsDBHelper.PLAN_DETAILS_FCRM_ID);
        int freceiver_index = c.getColumnIndex(PlanDetailsDBHelper.PLAN_DETAILS_F_RECEIVER);
        int fplan_detail_index = c.getColumnIndex(PlanDetailsDBHelper.PLAN_DETAILS_F_PLAN_DETAIL);
        int fplan_type_index = c.getColumnIndex(PlanDetailsDBHelper.PLAN_DETAILS_F_PLAN_TYPE);
        int fisexe_index = c.getColumnIndex(PlanDetailsDBHelper.PLAN_DETAILS_F_ISEXE);
        int fplan_time_index = c.getColumnIndex(PlanDetailsDBHelper.PLAN_DETAILS_F_PLAN_TIME);
        int f_call_index = c.getColumnIndex(PlanDetailsDBHelper.PLAN_DETAILS_F_CALL);
        int f_sign_index = c.getColumnIndex(PlanDetailsDBHelper.PLAN_DETAILS_F_SIGN);
        int f_pcalert_index = c.getColumnIndex(PlanDetailsDBHelper.PLAN_DETAILS_F_PCALERT);
        int f_mbalert_index = c.getColumnIndex(PlanDetailsDBHelper.PLAN_DETAILS_F_MBALERT);
        int f_name_index = c.getColumnIndex(PlanDetailsDBHelper.PLAN_DETAILS_F_NAME);
        int f_load_time_index = c.getColumnIndex(PlanDetailsDBHelper.PLAN_DETAILS_F_LOAD_TIME);
        int f_crmid_planid_index = c.getColumnIndex(PlanDetailsDBHelper.PLAN_F_CRMID_PLANID);
        int f_group_index = c.getColumnIndex(PlanDetailsDBHelper.PLAN_GROUP);


        int f_attach_icon_index = c.getColumnIndex(PlanDetailsDBHelper.PLAN_Attach_Icon);
        int f_email_bg_index = c.getColumnIndex(PlanDetailsDBHelper.PLAN_EMAIL_BG);
        int f_plan_title_index = c.getColumnIndex(PlanDetailsDBHelper.PLAN_TITLE);
        int f_plan_attach_index = c.getColumnIndex(PlanDetailsDBHelper.PLAN_ATTACHS);
        int f_plan_description_index = c.getColumnIndex(PlanDetailsDBHelper.PLAN_DESCRIPTION);
        int f_dtype_index = c.getColumnIndex(PlanDetailsDBHelper.PLAN_DTYPE);
        int f_plan_account_index = c.getColumnIndex(PlanDetailsDBHelper.PLAN_DETAILS_ACCOUNT);

        int f_plan_list_index = c.getColumnIndex(PlanDetailsDBHelper.PLAN_LIST);


        // This order is a contract with getModelValue's parameter list: position 15 is email_bg
        // and 16 is attach_icon, the reverse of their order in the create statement, and
        // getModelValue's parameters follow the same order. Reordering one side alone would feed
        // values into the wrong setters.
        int[] indexs = new int[]{fid_index, fcrmid_index, freceiver_index, fplan_detail_index,
                fplan_type_index, fisexe_index, fplan_time_index, f_call_index, f_sign_index,
                f_pcalert_index, f_mbalert_index, f_name_index, f_load_time_index, f_crmid_planid_index, f_group_index, f_email_bg_index,
                f_attach_icon_index, f_plan_title_index, f_plan_attach_index, f_plan_description_index, f_dtype_index, f_plan_account_index, f_plan_list_index};

        return indexs;
    }


    /***
     * 插入一条计划
     *
     */
    public static long insert(PlanDetail pd) {
        synchronized ("lock") {
            SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
                    .getWritableDatabase();
            // Returns the new row id, or -1 when the insert fails; SQLiteDatabase.insert reports
            // that failure through the value rather than an exception.
            long iRet = db.insert(TABLE_NAME, null, pd.getContentValues());
            db.close();
            return iRet;
        }
    }

    /***
     * 更新计划的执行状态，执行时可同时更新执行时间
     *
     */
    public static void update(int iPlan_id, int iExeStatus, long fpaln_time) {
        synchronized ("lock") {
            SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
                    .getWritableDatabase();
            // For (42, 1, 500) the text becomes " update tb_plan_details set f_isexe=1 ,
            // f_plan_time=500 where f_plan_id=42".
            StringBuilder szBufSql = new StringBuilder();
            szBufSql.append(" update " + PlanDetailsDBHelper.TABLE_NAME);
            szBufSql.append(" set "
                    + PlanDetailsDBHelper.PLAN_DETAILS_F_ISEXE + "="
                    + String.valueOf(iExeStatus));
            // Plan time is rewritten only when the new status is 1 and a positive time is given;
            // (42, 0, 500) or (42, 1, 0) change only f_isexe.
            if (iExeStatus == 1 && fpaln_time > 0) {
                szBufSql.append(" , " + PlanDetailsDBHelper.PLAN_DETAILS_F_PLAN_TIME + "=" + String.valueOf(fpaln_time));

            }
            // Matches on f_plan_id rather than _id, so every row sharing that plan id is updated.
            szBufSql.append(" where "
                    + PlanDetailsDBHelper.PLAN_DETAILS_FID + "="
                    + String.valueOf(iPlan_id));
            db.execSQL(szBufSql.toString());
            db.close();

        }
    }

    /**
     * 按计划id更新计划的执行状态
     */
    public static void updateStateByPid(int iPlan_id, int iExeStatus) {
        synchronized ("lock") {
            SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
                    .getWritableDatabase();
            // Same statement as update but never touches f_plan_time.
            StringBuilder szBufSql = new StringBuilder();
            szBufSql.append(" update " + PlanDetailsDBHelper.TABLE_NAME);
            szBufSql.append(" set "
                    + PlanDetailsDBHelper.PLAN_DETAILS_F_ISEXE + "="
                    + String.valueOf(iExeStatus));
            szBufSql.append(" where "
                    + PlanDetailsDBHelper.PLAN_DETAILS_FID + "="
                    + String.valueOf(iPlan_id));
            db.execSQL(szBufSql.toString());
            db.close();

        }
    }

    /***
     * 删除所有计划
     *
     */
    public static void delete() {
        synchronized ("lock") {
            StringBuilder szBufSql = new StringBuilder();
            // No where clause: every row is removed while the table itself remains.
            szBufSql.append("delete from " + PlanDetailsDBHelper.TABLE_NAME);
            SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
                    .getWritableDatabase();
            db.execSQL(szBufSql.toString());
            db.close();
        }
    }

    /***
     * 删除某个CRMID的某条计划
     *
     */
    public static void deleteByCrmidPid(String s_id) {
        synchronized ("lock") {
            StringBuilder szBufSql = new StringBuilder();
            szBufSql.append("delete from " + PlanDetailsDBHelper.TABLE_NAME);
            // A bound placeholder carries the key, so its '|' and ',' characters pass as data;
            // only rows whose whole key equals s_id are removed.
            szBufSql.append(" where " + PlanDetailsDBHelper.PLAN_F_CRMID_PLANID + "=?");
            SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
                    .getWritableDatabase();
            // String.valueOf on a null String gives the text "null", which is then matched
            // literally.
            db.execSQL(szBufSql.toString(), new Object[]{String.valueOf(s_id)});
            Log.i("info", "delete plandetail success");
            db.close();
        }
    }

    /**
     * Issues the same statement as deleteByPid below: every row whose f_plan_id equals the
     * argument is removed.
     */
    public static void deleteByFid(int fid) {
        synchronized ("lock") {
            StringBuilder szBufSql = new StringBuilder();
            szBufSql.append("delete from " + PlanDetailsDBHelper.TABLE_NAME);
            szBufSql.append(" where " + PlanDetailsDBHelper.PLAN_DETAILS_FID + "=" + String.valueOf(fid));
            SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
                    .getWritableDatabase();
            db.execSQL(szBufSql.toString());
            Log.i("info", "delete plandetail success");
            db.close();
        }
    }

    /***
     * 按计划id删除计划
     *
     */
    public static void deleteByPid(int s_id) {
        synchronized ("lock") {
            StringBuilder szBufSql = new StringBuilder();
            szBufSql.append("delete from " + PlanDetailsDBHelper.TABLE_NAME);
            szBufSql.append(" where " + PlanDetailsDBHelper.PLAN_DETAILS_FID + "=" + String.valueOf(s_id));
            SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
                    .getWritableDatabase();
            db.execSQL(szBufSql.toString());
            Log.i("info", "delete plandetail success");
            db.close();
        }
    }

    /**
     * Returns column 0 of the first row as an int, e.g. the count built by
     * str_queryListByPlanType_1.
     */
    public static int execResultToInt(String exec) {
        synchronized ("lock") {
            SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();

            Cursor c = db.rawQuery(exec, null);

            // -1 means the query returned no row; a count(*) query always returns one row, so it
            // cannot produce this.
            int iValue = -1;

            if (c.moveToFirst()) {
                c.moveToFirst();
                iValue = c.getInt(0);
                c.close();
                db.close();
            } else {
                c.close();
                db.close();
            }


            return iValue;
        }
    }

    /**
     * Same body as execResultToInt: first column of the first row, or -1 when no row comes back.
     */
    public static int execResultToInt_1(String exec) {
        synchronized ("lock") {
            SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();

            Cursor c = db.rawQuery(exec, null);

            int iValue = -1;

            if (c.moveToFirst()) {
                c.moveToFirst();
                iValue = c.getInt(0);
                c.close();
                db.close();
            } else {
                c.close();
                db.close();
            }

            return iValue;
        }
    }

    public static String execResultToString(String exec) {
        synchronized ("lock") {
            SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();

            Cursor c = db.rawQuery(exec, null);

            // "" when no row; a SQL NULL in the first column comes back from getString as null, so
            // callers can see either.
            String sValue = "";

            if (c.moveToFirst()) {
                c.moveToFirst();
                sValue = c.getString(0);
                c.close();
                db.close();
            } else {
                c.close();
                db.close();
            }

            return sValue;
        }
    }


    /**
     * Reads rows of (seconds, count): column 0 is multiplied by 1000 to milliseconds and formatted
     * by TimeDateFunction.toDate into the map key, column 1 becomes the value. Rows that format to
     * the same key overwrite each other, so the last one wins: rows (86400, 3) and (86401, 5)
     * leave one entry holding 5 if toDate maps both instants to the same text.
     */
    public static HashMap execResultToLongArray(String exec) {
        synchronized ("lock") {
            HashMap mMap = new HashMap();

            SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();

            Cursor c = db.rawQuery(exec, null);
            while (c.moveToNext()) {
                long lTimer = c.getLong(0);
                int iCount = c.getInt(1);
                mMap.put(TimeDateFunction.toDate(lTimer * 1000L), iCount);

            }

            c.close();
            db.close();
            return mMap;
        }
    }


    /**
     * Resolves the receiver's display name through contact lookups with the given context and
     * database. Group items need an integer first field, since Integer.parseInt throws
     * NumberFormatException on anything else; f_crmid_planid must be non-null because it is split
     * directly.
     */
    public static String getName(Context context, PlanDetail pd, SQLiteDatabase db) {

        // Start value, returned unchanged when no name is found and the plan type matches none of
        // the labels below.
        String f_name = pd.getF_receiver();

        if (pd.getF_group() == 0) {// 不是群发
            int crm_id = pd.getF_crm_id();
            String name;
            if (crm_id == 0) {// 收件人不是系统用户，按电话号码查询
                // =====================根据电话号码查询联系人===========================
                String[] stemp = pd.getF_crmid_planid().split("[|]");
                String f_temp = "";
                // With fewer than three fields no number is taken, name becomes "" and a type
                // label is used.
                if (stemp.length > 2) {
                    f_temp = stemp[2];
                    f_temp = f_temp.substring(0, f_temp.length() - 2);
                }
                // ==============================end==============================
                if (f_temp.length() > 0) {// 如果电话号码不为空
                    // Local contacts are tried first, then GarreNiaUserNode when the first lookup
                    // gives null or "".
                    name = EcUserLiteNode.getEcUserLiteColuNameByTelString(context, f_temp, "name", db);
                    if (name == null || name.equals("")) {
                        name = GarreNiaUserNode.getUserLiteModelColuNameByTelString(context, f_temp, "uname");
                    }
                } else {
                    name = "";
                }
            } else {// 收件人为系统用户
                name = GarreNiaUserNode.getNameByUid(context, crm_id);

            }

            // A found name is returned at once; otherwise a fixed label replaces f_receiver for
            // types 3, 5, 7, 2 and 1.
            if (!name.equals(""))
                return name;
            if (pd.getF_plan_type() == 3) {
                f_name = "短信计划";
            } else if (pd.getF_plan_type() == 5) {
                f_name = "电话计划";
            } else if (pd.getF_plan_type() == 7) {
                f_name = "提醒计划";
            } else if (pd.getF_plan_type() == 2) {
                f_name = "QQ定时消息";
            } else if (pd.getF_plan_type() == 1) {
                f_name = "邮件计划";
            }
        } else {// 群发
            StringBuilder szBuf = new StringBuilder();
            // temp only supplies the item count; each item is taken again inside the loop by
            // re-splitting the full string.
            String[] temp = pd.getF_crmid_planid().split(",");
            int count = 0;
            for (int i = 0; i < temp.length; i++) {
                // 每项格式：crmid|...|电话号码
                String s = pd.getF_crmid_planid().split(",")[i];
                String[] s1 = s.split("[|]");
                // Items without '|' are skipped, but they still advance i, so the cutoff at i == 2
                // counts raw positions, not named items.
                if(s1.length<=1){continue;}
                s = s1[0];
                int flag = Integer.parseInt(s);
                String itemName;
                // A first field of 0 means no user id: the name is looked up by the phone-like
                // field 2 as for single plans, with "" when there is no field 2.
                if (flag == 0) {
                    String tel = "";
                    if (s1.length > 2) {
                        tel = s1[2].substring(0, s1[2].length() - 2);
                    }
                    itemName = EcUserLiteNode.getEcUserLiteColuNameByTelString(context, tel, "name", db);
                    if (itemName == null || itemName.equals("")) {
                        itemName = GarreNiaUserNode.getUserLiteModelColuNameByTelString(context, tel, "uname");
                    }
                } else {
                    itemName = GarreNiaUserNode.getNameByUid(context, flag);
                }
                // Unnamed items add nothing, not even a separator, and are not counted.
                if (itemName.equals("")) {
                    continue;
                }
                count++;
                // Stops at raw position 2 or at the last item and puts "..." after that name;
                // earlier names end with the full-width comma. Three items named A, B, C give
                // "A，B，C..."; a single named item A gives "A...".
                if (i == 2 || i == temp.length - 1) {
                    szBuf.append(itemName + "...");
                    break;
                } else {
                    szBuf.append(itemName + "，");
                }

            }
            // When no item yields a name, a group label chosen by plan type is used; other types
            // keep f_receiver.
            if (count == 0) {
                if (pd.getF_plan_type() == 3) {
                    f_name = "群发短信";
                } else if (pd.getF_plan_type() == 5) {
                    f_name = "群发电话";
                } else if (pd.getF_plan_type() == 7) {
                    f_name = "群发提醒";
                } else if (pd.getF_plan_type() == 2) {
                    f_name = "群发QQ定时消息";
                } else if (pd.getF_plan_type() == 1) {
                    f_name = "群发邮件";
                }
            } else {
                f_name = szBuf.toString();
            }

        }


        return f_name;
    }

    /**
     * Variant without context or database, used by getModelValue: names come from
     * ViewContactData.getGarreniaUserNode, and in new EC mode (ConstPermissSPKey.isNewEc) from the
     * JSON in f_plan_list via PlanDetail.getPlanListNameByJson.
     */
    public static String getName(PlanDetail pd) {

        String f_name = pd.getF_receiver();

        if (pd.getF_group() == 0) {// 不是群发
            // For single plans in new EC mode the JSON result is returned as is, with no fallback
            // to the labels below.
            if (ConstPermissSPKey.isNewEc()) {
                return PlanDetail.getPlanListNameByJson(pd.getF_plan_list());
            }
            int crm_id = pd.getF_crm_id();
            String name = "";
            // For crm id 0 no lookup is made here, so name stays "" and a type label is returned.
            if (crm_id == 0) {
                String[] stemp = pd.getF_crmid_planid().split("[|]");
                String f_temp = "";
                if (stemp.length > 2) {
                    f_temp = stemp[2];
                    f_temp = f_temp.substring(0, f_temp.length() - 2);
                }
            } else {// 收件人为系统用户
                // Null when the cache holds no such contact; name then stays "".
                GarreNiaUserNode garreNiaUserNode = ViewContactData.getGarreniaUserNode(crm_id);
                if (garreNiaUserNode != null) {
                    name = garreNiaUserNode.getUname();
                }

            }

            if (!name.equals(""))
                return name;
            // Same labels as the other overload plus type 6; the check order differs but each type
            // maps to one label.
            if (pd.getF_plan_type() == 3) {
                f_name = "短信计划";
            } else if (pd.getF_plan_type() == 5) {
                f_name = "电话计划";
            } else if (pd.getF_plan_type() == 2) {
                f_name = "QQ定时消息";
            } else if (pd.getF_plan_type() == 7) {
                f_name = "提醒计划";
            } else if (pd.getF_plan_type() == 1) {
                f_name = "邮件计划";
            } else if (pd.getF_plan_type() == 6) {
                f_name = "微信分享";
            }
        } else {// 群发
            StringBuilder szBuf = new StringBuilder();
            String[] temp = pd.getF_crmid_planid().split(",");
            // The JSON name is used only in new EC mode with a non-empty plan list; in that mode
            // f_plan_list must be non-null or equals throws.
            if (ConstPermissSPKey.isNewEc() && !pd.getF_plan_list().equals("")) {
                String plannName = PlanDetail.getPlanListNameByJson(pd.getF_plan_list());
                f_name = plannName;
            } else {
                int count = 0;
                for (int i = 0; i < temp.length; i++) {
                    String[] cmcPlan = pd.getF_crmid_planid().split(",")[i].split("[|]");
                    if (cmcPlan.length <= 1) {
                        continue;
                    }
                    String s = cmcPlan[0];
                    String itemName = "";
                    // Only first fields matching Regular.regInt are parsed; other items get no
                    // name and are skipped instead of throwing.
                    if (Regular.exeRegular(Regular.regInt, s)) {
                        GarreNiaUserNode garreNiaUserNode = ViewContactData
                                .getGarreniaUserNode(Integer.parseInt(s));
                        if (garreNiaUserNode != null) {
                            itemName = garreNiaUserNode.getUname();
                        }
                    }
                    if (itemName.equals("")) {
                        continue;
                    }
                    count++;
                    // Same cutoff and separators as the other overload, counted by raw position.
                    if (i == 2 || i == temp.length - 1) {
                        szBuf.append(itemName + "...");
                        break;
                    } else {
                        szBuf.append(itemName + "，");
                    }

                }
                if (count == 0) {
                    // Type 6 has a group label only in this overload.
                    if (pd.getF_plan_type() == 6) {
                        f_name = "微信分享";
                    } else if (pd.getF_plan_type() == 3) {
                        f_name = "群发短信";
                    } else if (pd.getF_plan_type() == 5) {
                        f_name = "群发电话";
                    } else if (pd.getF_plan_type() == 7) {
                        f_name = "群发提醒";
                    } else if (pd.getF_plan_type() == 2) {
                        f_name = "群发QQ定时消息";
                    } else if (pd.getF_plan_type() == 1) {
                        f_name = "群发邮件";
                    }
                } else {
                    f_name = szBuf.toString();
                }
            }

        }


        return f_name;
    }

    /***
     * 查询计划对象
     *
     */
    public static PlanDetail getPlanDetail(String s) {
        // Returns a model for the first row only, or null when the query returns nothing; the loop
        // body runs at most once.
        synchronized ("lock") {
            PlanDetail pd = null;
            SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();

            Cursor c = db.rawQuery(s, null);

            int[] indexs = PlanDetailsDBHelper.getDataColuIndex(c);

            while (c.moveToNext()) {
                pd = PlanDetailsDBHelper.getModelValue(db, c, indexs[0], indexs[1], indexs[2], indexs[3],
                        indexs[4], indexs[5], indexs[6], indexs[7], indexs[8], indexs[9],
                        indexs[10], indexs[11], indexs[12], indexs[13], indexs[14], indexs[15], indexs[16],
                        indexs[17], indexs[18], indexs[19], indexs[20], indexs[21], indexs[22]);
                break;
            }
            c.close();
            db.close();
            return pd;
        }
    }

    /**
     * 根据群发中的crmid集合，判断其中是否有计划存在
     *
     * @param crmid_planid
     */
    public static boolean groupPlanIsExisByCrmidPid(SQLiteDatabase db, String crmid_planid) {
        // Uses the caller's open database and neither locks nor closes it; the caller owns both.
        // Returns true at the first item whose count is above 0, and false if none is, including
        // when no item contains '|'.
        boolean bExis = false;
        String[] crmid_pids = crmid_planid.split(",");
        for (int i = 0; i < crmid_pids.length; i++) {
            String crmid_pid = crmid_pids[i];
            String[] cri = crmid_pid.split("[|]");
            if (cri.length <= 1) {
                continue;
            }
            // Field 0 must be an integer or parseInt throws.
            int crmid = Integer.parseInt(cri[0]);
            int c1 = 0;
            // The count SQL is built by GarreNiaUserLiteDBHelper.queryCountByCrmid and runs on
            // this same database.
            String fid_sql = GarreNiaUserLiteDBHelper.queryCountByCrmid(crmid);
            c1 = PlanDetailsDBHelper.showPlanByIDExis(db, fid_sql);
            if (c1 > 0) {
                bExis = true;
                break;
            }
        }
        return bExis;
    }

    /***
     * 根据计划id判断是否还存在
     *
     */
    public static int showPlanByIDExis(SQLiteDatabase db, String SQL) {
        // Returns column 0 of the first row, or 0 when there is no row; only the cursor is closed
        // because the database belongs to the caller.
        int iCount = 0;
        Cursor c = db.rawQuery(SQL, null);

        if (c.moveToFirst()) {
            c.moveToFirst();

            iCount = c.getInt(0);
        }

        c.close();
        return iCount;
    }

    /**
     * 插入计划队列
     *
     * @param list
     */
    public static void insertList(ArrayList list) {
        // All rows go in one transaction on one open database rather than one open-insert-close
        // per row as in insert; endTransaction commits because setTransactionSuccessful is called
        // first. Each element must be a PlanDetail or the cast throws; a row that fails returns -1
        // from db.insert and the loop goes on.
        synchronized ("lock") {
            PlanDetail sd = null;
            SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
            db.beginTransaction();
            for (int i = 0; i < list.size(); i++) {
                sd = (PlanDetail) list.get(i);
                db.insert(PlanDetailsDBHelper.TABLE_NAME, null, sd.getContentValues());
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
    }


    /**
     * Copies one cursor row into a new PlanDetail, reading columns at the indexes passed in
     * getDataColuIndex order, then adjusts name and plan text. It returns a new object for every
     * row and never returns null.
     */
    public static PlanDetail getModelValue(SQLiteDatabase db, Cursor c, int fid_index, int fcrmid_index,
                                           int freceiver_index, int fplan_detail_index, int fplan_type_index,
                                           int fisexe_index, int fplan_time_index,
                                           int f_call_index, int f_sign_index, int f_pcalert_index, int f_mbalert_index, int f_name_index, int f_load_time_index,
                                           int f_crmid_planid_index, int f_group_index, int f_email_bg_index, int f_attach_icon_index, int f_plan_title_index,
                                           int f_plan_attach_index, int f_plan_description_index, int f_dtype_index, int f_plan_account_index, int f_plan_list_index) {
        PlanDetail pd = new PlanDetail();
        long fplan_time = c.getLong(fplan_time_index);
        int f_isexe = c.getInt(fisexe_index);
        pd.setF_crmid_planid(c.getString(f_crmid_planid_index));
        pd.setF_group(c.getInt(f_group_index));
        pd.setF_plan_id(c.getInt(fid_index));
        pd.setF_crm_id(c.getInt(fcrmid_index));
        pd.setF_receiver(c.getString(freceiver_index));
        pd.setF_plan_detail(c.getString(fplan_detail_index));
        pd.setF_plan_type(c.getInt(fplan_type_index));
        pd.setF_isexe(f_isexe);
        pd.setF_plan_time(fplan_time);
        pd.setF_call(c.getInt(f_call_index));
        pd.setF_sign(c.getInt(f_sign_index));
        pd.setF_pcalert(c.getInt(f_pcalert_index));
        pd.setF_mbalert(c.getInt(f_mbalert_index));
        pd.setF_name(c.getString(f_name_index));
        pd.setF_load_time(c.getLong(f_load_time_index));
        pd.setF_attach_icon(c.getString(f_attach_icon_index));
        pd.setF_email_bg(c.getString(f_email_bg_index));
        pd.setF_plan_title(c.getString(f_plan_title_index));
        pd.setF_attach_list(c.getString(f_plan_attach_index));
        pd.setF_plan_description(c.getString(f_plan_description_index));
        pd.setF_dtype(c.getInt(f_dtype_index));
        pd.setF_account(c.getString(f_plan_account_index));
        pd.setF_plan_list(c.getString(f_plan_list_index));
        //=============检测计划是否含有联系人的数据================
        GarreNiaUserNode garreNiaUserNode = ViewContactData.getGarreniaUserNode(PlanDetail.getCrmID(pd.getF_crmid_planid()));
        if (garreNiaUserNode != null) {//联系人存在时重新取接收者名称
            String f_name = getName(pd);
            pd.setF_name(f_name);
        }

        if (pd.getF_group() == 0) {//不是群发
            StringBuilder szBuf = new StringBuilder();
            // A call prefix is added only for single plans whose f_call is 1 and whose contact has
            // a non-empty f_call: contact value "X" and detail "Hi" give "X:Hi".
            if (pd.getF_call() == 1 && garreNiaUserNode != null && !garreNiaUserNode.getF_call().equals("")) {
                szBuf.append(garreNiaUserNode.getF_call() + ":");
            }

            szBuf.append(pd.getF_plan_detail());
            String szSign = "";
            // The signature comes from preferences by plan type: 3 reads the SMS signature, 1 the
            // email signature; other types get "".
            if (pd.getF_plan_type() == 3) {
                szSign = GarreNiaSharedPreferences.getSharedPreferencesValueToString(ConstSharedPrefeKey.
                        getSmsSign(), GarreNiaApp.instance, "");

            } else if (pd.getF_plan_type() == 1) {
                szSign = GarreNiaSharedPreferences.getSharedPreferencesValueToString(ConstSharedPrefeKey.
                        getEmailSign(), GarreNiaApp.instance, "");

            }
            // Appended inside 【】 only when f_sign is 1 and a signature exists: "Hi" with signature
            // "S" becomes "Hi【S】". Only the loaded object changes; the row is not written here.
            if (pd.getF_sign() == 1 && !szSign.equals("")) {
                szBuf.append("【" + szSign + "】");
            }
            pd.setF_plan_detail(szBuf.toString());
        } else {
            // Group plans follow the same signature rule but never get the call prefix.
            StringBuilder szBuf = new StringBuilder();
            szBuf.append(pd.getF_plan_detail());
            String szSign = "";
            if (pd.getF_plan_type() == 3) {
                szSign = GarreNiaSharedPreferences.getSharedPreferencesValueToString(ConstSharedPrefeKey.
                        getSmsSign(), GarreNiaApp.instance, "");

            } else if (pd.getF_plan_type() == 1) {
                szSign = GarreNiaSharedPreferences.getSharedPreferencesValueToString(ConstSharedPrefeKey.
                        getEmailSign(), GarreNiaApp.instance, "");

            }
            if (pd.getF_sign() == 1 && !szSign.equals("")) {
                szBuf.append("【" + szSign + "】");
            }
            pd.setF_plan_detail(szBuf.toString());
        }
        return pd;
    }


    /**
     * 根据客户crmid查询计划
     *
     * @param fcrmid
     * @return
     */
    public static String str_queryListByPlanDetails(int fcrmid) {
        // For 7 this gives "select * from tb_plan_details where f_crm_id=7 order by f_plan_time
        // asc ", and select * supplies every column getDataColuIndex needs.
        StringBuilder szBufSql = new StringBuilder();
        szBufSql.append("select * from " + PlanDetailsDBHelper.TABLE_NAME);
        szBufSql.append(" where ");
        szBufSql.append(PlanDetailsDBHelper.PLAN_DETAILS_FCRM_ID + "=" + String.valueOf(fcrmid));
        szBufSql.append(" order by " + PlanDetailsDBHelper.PLAN_DETAILS_F_PLAN_TIME + " asc ");
        return szBufSql.toString();
    }

    /**
     * 按执行状态查询计划列表
     *
     * @return strSql
     */
    public static String str_queryListByPlanType(int fplan_type) {
        // Filters on the execution status column f_isexe, not on f_plan_type, with the latest plan
        // time first.
        StringBuilder szBufSql = new StringBuilder();
        szBufSql.append("select * from " + PlanDetailsDBHelper.TABLE_NAME);
        szBufSql.append(" where ");
        szBufSql.append(PlanDetailsDBHelper.PLAN_DETAILS_F_ISEXE + "=" + String.valueOf(fplan_type).toString());
        szBufSql.append(" order by " + PlanDetailsDBHelper.PLAN_DETAILS_F_PLAN_TIME + " desc ");
        return szBufSql.toString();
    }

    /**
     * 本日有多少条计划
     *
     * @param type
     * @return
     */
    public static String str_queryListByPlanType_1(int type) {
        // The lower bound is the part of toDateTime(now) before its first space, with " 00:00:00"
        // appended and converted by getTimeToLong; the upper bound is the current milliseconds
        // divided by 1000. toDateTime must return text containing a space, otherwise indexOf gives
        // -1 and substring throws.
        long lCurrentTimer = System.currentTimeMillis();
        String szTimerBegin = TimeDateFunction.toDateTime(lCurrentTimer);
        szTimerBegin = szTimerBegin.substring(0, szTimerBegin.indexOf(" ")).trim();
        szTimerBegin = szTimerBegin + " 00:00:00";
        long lTimerBegin = TimeDateFunction.getTimeToLong(szTimerBegin);

        StringBuilder szBufSql = new StringBuilder();
        // A count query meant for execResultToInt, which returns its single value.
        szBufSql.append("select count (*) from " + PlanDetailsDBHelper.TABLE_NAME);
        szBufSql.append(" where ");
        szBufSql.append(PlanDetailsDBHelper.PLAN_DETAILS_F_PLAN_TYPE + "=" + String.valueOf(type).toString());
        szBufSql.append(" and " + PlanDetailsDBHelper.PLAN_DETAILS_F_PLAN_TIME + " between " + lTimerBegin + " and " + lCurrentTimer / 1000);
        return szBufSql.toString();

    }

    /**
     * 按crmid_planid更新计划
     *
     * @param model
     */
    public static void updateByCrmidPid(PlanDetail model) {
        synchronized ("lock") {
            SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
                    .getWritableDatabase();

            // Overwrites each row whose crmid_planid equals the model's with the model's content
            // values; when no row matches nothing changes and no error is raised.
            db.update(PlanDetailsDBHelper.TABLE_NAME, model.getContentValues(),
                    PlanDetailsDBHelper.PLAN_F_CRMID_PLANID + "=?",
                    new String[]{String.valueOf(model.getF_crmid_planid())});
            db.close();
        }
    }

    /***
     * 按crmid_planid更新计划的执行状态
     *
     */
    public static void updateByCrmidPid(String crmidPlanid, int iExeStatus) {
        synchronized ("lock") {
            SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
                    .getWritableDatabase();
            StringBuilder szBufSql = new StringBuilder();
            szBufSql.append(" update " + PlanDetailsDBHelper.TABLE_NAME);
            szBufSql.append(" set "
                    + PlanDetailsDBHelper.PLAN_DETAILS_F_ISEXE + "="
                    + String.valueOf(iExeStatus));
            szBufSql.append(" where "
                    + PlanDetailsDBHelper.PLAN_F_CRMID_PLANID + "=?");
            // Bound parameter, so the key is matched exactly as in deleteByCrmidPid.
            db.execSQL(szBufSql.toString(), new Object[]{String.valueOf(crmidPlanid)});
            db.close();

        }
    }


    /**
     * 按计划id更新计划
     *
     * @param model
     */
    public static void updateByPid(PlanDetail model) {
        synchronized ("lock") {
            SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
                    .getWritableDatabase();

            // Rows are matched on f_plan_id against getF_plan_id1, and every matching row receives
            // the model's values.
            db.update(PlanDetailsDBHelper.TABLE_NAME, model.getContentValues(),
                    PlanDetailsDBHelper.PLAN_DETAILS_FID + "=?",
                    new String[]{String.valueOf(model.getF_plan_id1())});
            db.close();
        }
    }
}
