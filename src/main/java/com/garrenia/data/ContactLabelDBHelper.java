/*
 * Keeps contact labels in tb_contactlabel as labelid/labelValue pairs and converts them to and
 * from ContactLabelModel. getList reads rows with caller-supplied SQL, and insert upserts a batch
 * by labelid in one transaction. Both methods hold the same "lock" monitor as ContactInfoDBHelper
 * and close the database when done.
 */
package com.garrenia.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrenia.model.ContactLabelModel;

import java.util.ArrayList;
import java.util.List;

public class ContactLabelDBHelper {
	public final static String TABLE_NAME = "tb_contactlabel";
	public final static String COLU_ID = "_id";
	public final static String COLU_LABELID = "labelid";
	public final static String COLU_LABELVALUE = "labelValue";

	/**
	 * Returns one ContactLabelModel per row in cursor order, or an empty list; the query must
	 * select labelid and labelValue.
	 */
	public static List getList(String sql) {
		synchronized ("lock") {
			List list = new ArrayList();
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			int id_labelID = cursor.getColumnIndex(COLU_LABELID);
			int id_labelValue = cursor.getColumnIndex(COLU_LABELVALUE);
			while (cursor.moveToNext()) {
				long lid = cursor.getLong(id_labelID);
				String labelValue = cursor.getString(id_labelValue);
				list.add(new ContactLabelModel(lid, labelValue));
			}
			cursor.close();
			db.close();
			return list;
		}
	}

	/**
	 * For each model, a lookup by labelid decides between update and insert, so duplicate ids in
	 * the list merge: for ids 4 and 4, the first inserts a row and the second updates it. All
	 * writes commit together at endTransaction because setTransactionSuccessful is called first.
	 */
	public static void insert(List list) {
		synchronized ("lock") {
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getWritableDatabase();
			db.beginTransaction();
			for (int i = 0; i < list.size(); i++) {
				ContactLabelModel contactLabelModel = (ContactLabelModel) list
						.get(i);
				StringBuilder sb = new StringBuilder();
				sb.append("select labelid from ").append(TABLE_NAME);
				sb.append(" where ");
				sb.append(COLU_LABELID).append("=")
						.append(contactLabelModel.getLabelID());
				Cursor cursor = db.rawQuery(sb.toString(), null);
				if (cursor.moveToFirst()) {
					cursor.moveToFirst();
					db.update(TABLE_NAME, contactLabelModel.getContentValues(),
							COLU_LABELID + "=?", new String[] { String
									.valueOf(contactLabelModel.getLabelID()) });
				} else {
					db.insert(TABLE_NAME, null,
							contactLabelModel.getContentValues());
				}
				cursor.close();
			}
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * labelid has no unique constraint here, so keeping one row per labelid depends on writes
	 * going through insert's lookup.
	 */
	public static String strCreateTable() {
		StringBuilder sb = new StringBuilder();
		sb.append("create table ").append(TABLE_NAME);
		sb.append(" ( ").append(COLU_ID)
				.append(" integer primary key autoincrement ,");
		sb.append(COLU_LABELID).append(" integer, ");
		sb.append(COLU_LABELVALUE).append(" text )");
		return sb.toString();
	}
}
