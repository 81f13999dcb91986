/*
 * Describes one attachment row in tb_attach and moves it between object and database.
 * getContentValues maps fields to columns, insertOrUpdate writes a row keyed by f_id, and
 * getPlanAttachList reads the rows for an f_id through PlanAttachDBHelper. Both static methods
 * synchronize on the string literal "lock". Java interns literals, so they share one monitor with
 * every other synchronized("lock") block in the program, and these database calls run one at a
 * time.
 */
package com.garrenia.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrenia.data.BaseDBHelper;
import com.garrenia.data.PlanAttachDBHelper;

import java.io.Serializable;
import java.util.ArrayList;

public class PlanAttachModel implements Serializable {
    public PlanAttachModel() {

    }

    /**
     * Leaves f_id and _id at 0, so insertOrUpdate keys the row on f_id 0 until setF_id is called.
     */
    public PlanAttachModel(String attachName, String attachPath, int stepId, int attachSize) {
        this.f_attach_name = attachName;
        this.f_attach_path = attachPath;
        this.f_step_id = stepId;
        this.f_attach_size = attachSize;
    }

    /**
     * 查询 附件对象
     */
    public static ArrayList getPlanAttachList(int f_id) {
        synchronized ("lock") {
            // Builds a query such as select * from tb_attach where f_id=12. Because f_id is an
            // int, only digits and a sign enter the SQL text.
            StringBuilder sb = new StringBuilder();
            sb.append("select * ");
            sb.append("from ");
            sb.append("tb_attach");
            sb.append(" where ");
            sb.append("f_id");
            sb.append("=");
            sb.append(f_id);

            ArrayList array = PlanAttachDBHelper.getAttachList(sb.toString());

            return array;
        }

    }

    /**
     * 新增或修改方法
     */
    public static void insertOrUpdate(Context context, PlanAttachModel obj) {
        synchronized ("lock") {
            int f_id = obj.getF_id();
            SQLiteDatabase database = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
            // Whether a row with this f_id exists decides between update and insert, so saving the
            // same object twice updates the first row instead of adding a second.
            Cursor cursor = database.rawQuery("select f_id from tb_attach where f_id=" + f_id, null);
            if (cursor.moveToFirst()) {
                cursor.moveToFirst();
                database.update("tb_attach", obj.getContentValues(), "f_id=?", new String[]{String.valueOf(obj.getF_id())});
            } else {
                database.insert("tb_attach", null, obj.getContentValues());
            }
            cursor.close();
            // Both are closed inside the synchronized block, before the next holder of "lock" gets
            // the database.
            database.close();
        }

    }

    public String getAttachBody() {
        return attachBody;
    }

    /**
     * attachBody and _id are not put here, so insertOrUpdate never writes them.
     */
    public ContentValues getContentValues() {
        // 参数设置
        ContentValues inspectideas = new ContentValues();
        inspectideas.put("f_id", getF_id());
        inspectideas.put("f_attach_name", getF_attach_name());
        inspectideas.put("f_attach_path", getF_attach_path());
        inspectideas.put("f_attach_size", getF_attach_size());
        inspectideas.put("f_step_id", getF_step_id());
        return inspectideas;
    }

    public String getF_attach_name() {
        return f_attach_name;
    }

    public String getF_attach_path() {
        return f_attach_path;
    }

    public int getF_attach_size() {
        return f_attach_size;
    }

    public int getF_id() {
        return f_id;
    }

    public int getF_step_id() {
        return f_step_id;
    }

    public int get_id() {
        return _id;
    }

    public void setAttachBody(String attachBody) {
        this.attachBody = attachBody;
    }

    public void setF_attach_name(String f_attach_name) {
        this.f_attach_name = f_attach_name;
    }

    public void setF_attach_path(String f_attach_path) {
        this.f_attach_path = f_attach_path;
    }

    public void setF_attach_size(int f_attach_size) {
        this.f_attach_size = f_attach_size;
    }

    public void setF_id(int f_id) {
        this.f_id = f_id;
    }

    public void setF_step_id(int f_step_id) {
        this.f_step_id = f_step_id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    private String f_attach_name; // 附件名称
    private String f_attach_path; // 附件路径
    private int f_id;
    private int _id;
    private int f_step_id; // 步骤id
    private int f_attach_size;
    /**
     * Starts empty rather than null and is not part of the row values.
     */
    private String attachBody = "";

    private static final long serialVersionUID = -8594677156170188004L;
}
