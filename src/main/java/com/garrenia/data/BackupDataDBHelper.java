package com.garrenia.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.garrenia.model.BackupData;

import java.util.ArrayList;
import java.util.List;

public class BackupDataDBHelper {
	/** 表名 */
	public static final String TABLE_NAME = "tb_backup_data";

	/** ID */
	public static final String BACKUP_DATA_ID = "id";

	/** 类型 **/
	public static final String BACKUP_DATA_TYPE = "type";

	/**
	 * 备份数据内容
	 * */
	public static final String BACKUP_DATA_VALUE = "value";

	public static String strCreateTable() {
		return "create table " + TABLE_NAME + " ( " + BackupDataDBHelper.BACKUP_DATA_ID
				+ " integer primary key autoincrement ," + BackupDataDBHelper.BACKUP_DATA_VALUE + " text, "
				+ BackupDataDBHelper.BACKUP_DATA_TYPE + " integer ) ";
	}

	/**
	 * 返回sql 语句执行结果
	 * 
	 * @param strSql
	 * @return
	 */
	public static int execResultToInt(String strSql) {
		synchronized ("lock") {
			int actionResult = 0;
			BaseDBHelper baseDBHelper = BaseDBHelper.getBaseDBHelper();
			SQLiteDatabase db = baseDBHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(strSql, null);
			if (cursor.moveToFirst()) {
				cursor.moveToFirst();
				actionResult = cursor.getInt(0);
				cursor.close();
				db.close();
			} else {
				cursor.close();
				db.close();
			}
			return actionResult;
		}
	}

	/**
	 * 插入一条数据
	 * 
	 * @param backupData
	 * @return
	 */
	public static long insert(BackupData backupData) {
		synchronized ("lock") {
			long result = 0;
			BaseDBHelper baseDBHelper = BaseDBHelper.getBaseDBHelper();
			SQLiteDatabase db = baseDBHelper.getWritableDatabase();
			result = db.insert(TABLE_NAME, null, backupData.getContentValues());
			Log.i("info", "插入数据 成功");
			db.close();
			return result;
		}
	}

	/**
	 * 执行一条 sql 语句 返回一个集合
	 * 
	 * @param strSql
	 * @return
	 */
	public static List queryList(String strSql) {
		synchronized ("lock") {
			List list = new ArrayList();
			BaseDBHelper baseDBHelper = BaseDBHelper.getBaseDBHelper();
			SQLiteDatabase db = baseDBHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(strSql, null);
			int _idColumnIndex = cursor.getColumnIndex(BACKUP_DATA_ID);
			int valueColumnIndex = cursor.getColumnIndex(BACKUP_DATA_VALUE);
			int typeColumnIndex = cursor.getColumnIndex(BACKUP_DATA_TYPE);
			while (cursor.moveToNext()) {
				BackupData backupData = new BackupData();
				int _id = cursor.getInt(_idColumnIndex);
				String value = cursor.getString(valueColumnIndex);
				int type = cursor.getInt(typeColumnIndex);
				backupData.setId(_id);
				backupData.setValue(value);
				backupData.setType(type);
				list.add(backupData);
			}
			cursor.close();
			db.close();
			return list;
		}
	}

	public static void delete(BackupData backupData) {
		synchronized ("lock") {
			BaseDBHelper baseDBHelper = BaseDBHelper.getBaseDBHelper();
			SQLiteDatabase db = baseDBHelper.getWritableDatabase();
			StringBuilder strSql = new StringBuilder();
			strSql.append(" delete from ").append(TABLE_NAME);
			strSql.append(" where ").append(BACKUP_DATA_ID).append("=");
			strSql.append(String.valueOf(backupData.getId()));
			Log.i("info", "删除数据 成功");
			db.execSQL(strSql.toString());
			db.close();
		}
	}

}
