/*
 * Serializable record of one row in tb_backup_data, holding a string value and an int type. The
 * static helpers insert, delete, list and count rows through BackupDataDBHelper. Each of them runs
 * inside the shared "lock" monitor, which every synchronized ("lock") block in these classes uses.
 */
package com.garrenia.model;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.garrenia.data.BackupDataDBHelper;
import com.garrenia.tool.ConfigInfo;

import java.io.Serializable;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class BackupData implements Serializable {

	private static final long serialVersionUID = 3432151376909542154L;
	private int id = 0;
	private String value = "";

	/**
	 * 具体类型值
	 */
	private int type = -1;

	public static void delete(Context context, BackupData model) {
		synchronized ("lock") {
			BackupDataDBHelper.delete(model);
		}
	}

	public static List getAll(Context context) {
		synchronized ("lock") {
			String sql = "select * from tb_backup_data";

			List models = BackupDataDBHelper.queryList(sql);
			return models;
		}
	}

	public static int getAllCount(Context context) {
		synchronized ("lock") {
			String sql = "select count(*) from tb_backup_data";

			int count = BackupDataDBHelper.execResultToInt(sql);
			return count;
		}
	}

	/**
	 * The success message is logged before the helper runs, so it appears even if the insert then
	 * throws.
	 */
	public static void insert(Context context, BackupData model) {
		synchronized ("lock") {
			Log.i(ConfigInfo.GARRENIA_LOGTAG, "BackupData insert success");
			BackupDataDBHelper.insert(model);
		}
	}

	/**
	 * Only value and type are put, so an insert does not carry the model's id.
	 */
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		values.put("value", getValue());
		values.put("type", getType());
		return values;
	}

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
