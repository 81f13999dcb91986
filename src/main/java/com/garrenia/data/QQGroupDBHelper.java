/*
 * Stores QQ group numbers and names in the tb_qqgroup SQLite table, with a create statement plus
 * insert, update, read-all and delete operations. Every data method synchronizes on the string
 * literal "lock". Java interns string literals, so this is the same object in every helper class
 * that uses the literal, and these helpers therefore run one at a time with respect to each other.
 * Each method opens a database through BaseDBHelper and closes it before returning. Rows are
 * matched by group_id rather than by the autoincrement _id.
 */
package com.garrenia.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.garrenia.model.QQGroupModel;

import java.util.ArrayList;
import java.util.List;

public class QQGroupDBHelper {

	public static final String TABLE_NAME = "tb_qqgroup";
	public static final String QQGROUP_ID = BaseColumns._ID;
	public static final String QQGROUP_UID = "group_id";
	public static final String QQGROUP_NAME = "group_name";

	/**
	 * Builds the DDL for tb_qqgroup. _id is the SQLite autoincrement key, while group_id holds the
	 * group's own number and is the column that update and delete match on.
	 */
	public static String strCreateTable() {
		StringBuilder sb = new StringBuilder();
		sb.append("create table ").append(TABLE_NAME);
		sb.append(" ( ");
		sb.append(QQGROUP_ID).append(" integer primary key autoincrement ,");
		sb.append(QQGROUP_UID).append(" integer, ");
		sb.append(QQGROUP_NAME).append(" text) ");
		return sb.toString();

	}

	/**
	 * 插入一条数据
	 */
	public static long insert(QQGroupModel model) {
		synchronized ("lock") {
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getWritableDatabase();
			// Returns the new row id, or -1 when SQLiteDatabase.insert fails.
			long insertID = db.insert(QQGroupDBHelper.TABLE_NAME, null,
					model.getContentValues());
			db.close();
			return insertID;
		}
	}

	/**
	 * 更新
	 */
	public static void update(QQGroupModel model) {
		synchronized ("lock") {
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getWritableDatabase();
			// Every row whose group_id equals the model's group id takes the model's values. If no
			// row matches, nothing is written and no row is inserted.
			db.update(QQGroupDBHelper.TABLE_NAME, model.getContentValues(),
					QQGROUP_UID + "=?",
					new String[] { String.valueOf(model.getGroupID()) });
			db.close();
		}
	}

	/**
	 * 取出全部QQ群
	 */
	public static List queryData() {
		synchronized ("lock") {
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getReadableDatabase();
			List list = new ArrayList();
			StringBuilder sb = new StringBuilder();
			sb.append("select * from ").append(QQGroupDBHelper.TABLE_NAME);
			Cursor c = db.rawQuery(sb.toString(), null);
			// The null check guards the loop. Only group_id and group_name are read, so _id is not
			// carried into the models.
			while (c != null && c.moveToNext()) {
				int id = c.getInt(c.getColumnIndex(QQGROUP_UID));
				String groupName = c.getString(c.getColumnIndex(QQGROUP_NAME));
				QQGroupModel model = new QQGroupModel(id, groupName);
				list.add(model);
			}
			if (c != null) {
				c.close();
			}
			db.close();
			return list;
		}
	}

	/**
	 * 删除
	 */
	public static void delete() {
		synchronized ("lock") {
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getWritableDatabase();
			StringBuilder sb = new StringBuilder();
			sb.append("delete from ").append(QQGroupDBHelper.TABLE_NAME);
			// Removes every row but keeps the table itself.
			db.execSQL(sb.toString());
			db.close();
		}
	}

	/**
	 * 删除某一条
	 */
	public static void delete(int id) {
		synchronized ("lock") {
			StringBuilder sb = new StringBuilder();
			// The id goes into the SQL text as a decimal number, so the statement deletes every
			// row whose group_id equals it.
			sb.append("delete from ").append(QQGroupDBHelper.TABLE_NAME)
					.append(" where ").append(QQGROUP_UID).append(" = ")
					.append(id);
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getWritableDatabase();
			db.execSQL(sb.toString());
			db.close();
		}
	}
}
