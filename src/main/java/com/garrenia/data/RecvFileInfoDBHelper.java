/*
 * Persists received-file records in tb_file. It offers a create statement, insert, update by _id,
 * deletes by time, by _id or of all rows, and several lookups. Reads go through getModelByCursor,
 * which copies all sixteen columns into a RecvFileInfo, so any query handed to getFileList or
 * getFileMapKeyTime has to select every one of them. Public data methods synchronize on the
 * interned "lock" literal shared with the other helpers, and each opens and closes a database per
 * call.
 */
package com.garrenia.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.garrenia.model.RecvFileInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RecvFileInfoDBHelper {
	public static final String FILE_ID = BaseColumns._ID;
	public static final String FILE_NAME = "f_name";
	public static final String FILE_TIME = "f_time";

	public static final String FILE_SIZE = "f_size";

	public static final String FILE_RECVID = "f_recid";
	public static final String FILE_FROM = "f_from";
	public static final String FILE_RECV_TOKEN = "f_recvtoken";
	public static final String FILE_STATE = "f_state";
	public static final String FILE_SAVE_POINT = "f_savepoint";
	public static final String FILE_TYPE = "f_type";
	public static final String FILE_PATH = "f_path";
	public static final String FILE_SEQ = "f_seq";
	public static final String FILE_PROGRESS = "f_progress";
	public static final String FILE_CHATID = "f_chatid";
	public static final String FILE_RECV_TYPE = "f_recv_type";
	public static final String FILE_COSPATH = "f_cospath";
	public static final String TABLE_NAME = "tb_file";

	/** 创建表 */
	public static String strCreateTable() {
		// The column order in this statement differs from the order of the constants above. That
		// is harmless because every read looks columns up by name.
		StringBuilder sb = new StringBuilder();
		sb.append("create table ").append(TABLE_NAME);
		sb.append(" ( ");
		sb.append(FILE_ID).append(" integer primary key autoincrement ,");
		sb.append(FILE_NAME).append(" text, ");
		sb.append(FILE_TIME).append(" integer, ");

		sb.append(FILE_SIZE).append(" integer, ");
		sb.append(FILE_RECVID).append(" text, ");
		sb.append(FILE_FROM).append(" text, ");
		sb.append(FILE_RECV_TOKEN).append(" text, ");
		sb.append(FILE_STATE).append(" integer, ");
		sb.append(FILE_SAVE_POINT).append(" text, ");
		sb.append(FILE_TYPE).append(" integer, ");
		sb.append(FILE_PATH).append(" text, ");
		sb.append(FILE_SEQ).append(" integer, ");
		sb.append(FILE_PROGRESS).append(" integer, ");
		sb.append(FILE_RECV_TYPE).append(" integer, ");
		sb.append(FILE_COSPATH).append(" text, ");
		sb.append(FILE_CHATID).append(" text ) ");
		return sb.toString();
	}

	/**
	 * 插入
	 */
	public static long insert(RecvFileInfo info) {
		synchronized ("lock") {
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getWritableDatabase();
			// Returns the new _id, or -1 when the insert fails.
			long result = db.insert(TABLE_NAME, null, info.getContentValues());
			db.close();
			return result;
		}
	}

	/**
	 * 更新
	 */
	public static int updateById(RecvFileInfo info) {
		synchronized ("lock") {
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getWritableDatabase();
			// Matches on _id, so info must carry the id obtained from an insert or a query.
			// Returns the number of rows changed, which is 0 when no row has that id.
			int result = db.update(TABLE_NAME, info.getContentValues(),
					FILE_ID + "=?",
					new String[] { String.valueOf(info.get_id()) });
			db.close();
			return result;
		}

	}

	/**
	 * 按给定SQL查询文件列表
	 */
	public static List getFileList(String sql) {
		synchronized ("lock") {
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getReadableDatabase();
			// The sql string runs as given, with no bind arguments, so the caller builds the whole
			// statement. The result must include every column that getModelByCursor reads.
			Cursor cur = db.rawQuery(sql, null);
			List list = new ArrayList();
			while (cur.moveToNext()) {
				RecvFileInfo info = getModelByCursor(cur);
				list.add(info);
			}
			cur.close();
			db.close();
			return list;
		}
	}

	public static Map getFileMapKeyTime(String sql) {
		synchronized ("lock") {
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getReadableDatabase();
			Cursor cur = db.rawQuery(sql, null);
			// LinkedHashMap keeps the cursor's row order. The key is each row's _id rather than
			// its time, and a later row with the same _id replaces the earlier entry.
			Map list = new LinkedHashMap();
			while (cur.moveToNext()) {
				RecvFileInfo info = getModelByCursor(cur);
				list.put(info.get_id(), info);
			}
			cur.close();
			db.close();
			return list;
		}
	}

	private static RecvFileInfo getModelByCursor(Cursor cur) {
		RecvFileInfo info = new RecvFileInfo();
		// Reads each column by name, so the column order in the query does not matter.
		// getColumnIndex returns -1 for any column the query left out.
		int id = cur.getInt(cur.getColumnIndex(FILE_ID));
		String name = cur.getString(cur.getColumnIndex(FILE_NAME));
		String from = cur.getString(cur.getColumnIndex(FILE_FROM));
		long time = cur.getLong(cur.getColumnIndex(FILE_TIME));
		String recvToken = cur.getString(cur.getColumnIndex(FILE_RECV_TOKEN));
		int size = cur.getInt(cur.getColumnIndex(FILE_SIZE));
		String recID = cur.getString(cur.getColumnIndex(FILE_RECVID));
		int state = cur.getInt(cur.getColumnIndex(FILE_STATE));
		String SavePoint = cur.getString(cur.getColumnIndex(FILE_SAVE_POINT));
		int type = cur.getInt(cur.getColumnIndex(FILE_TYPE));
		String path = cur.getString(cur.getColumnIndex(FILE_PATH));
		int seq = cur.getInt(cur.getColumnIndex(FILE_SEQ));
		int progress = cur.getInt(cur.getColumnIndex(FILE_PROGRESS));
		String chatID = cur.getString(cur.getColumnIndex(FILE_CHATID));
		int recvType = cur.getInt(cur.getColumnIndex(FILE_RECV_TYPE));
		String cosPath = cur.getString(cur.getColumnIndex(FILE_COSPATH));
		info.set_id(id);
		info.setfName(name);
		info.setfFrom(from);
		info.setFtime(time);
		info.setRecvToken(recvToken);
		info.setSize(size);
		info.setRecID(recID);
		info.setfState(state);
		info.setSavePoint(SavePoint);
		info.setfType(type);
		info.setPath(path);
		info.setSeq(seq);
		info.setProgress(progress);
		info.setChatID(chatID);
		info.setRecvType(recvType);
		info.setCosPath(cosPath);

		return info;
	}

	public static void deleteByTime(int time) {
		synchronized ("lock") {
			StringBuilder sb = new StringBuilder();
			// Deletes every row whose f_time equals time exactly. For example, time 1700 produces
			// "delete from tb_file where f_time = 1700".
			sb.append("delete from ").append(TABLE_NAME).append(" where ")
					.append(FILE_TIME).append(" = ").append(String.valueOf(time));
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getWritableDatabase();
			db.execSQL(sb.toString());
			db.close();
		}
	}

	/**
	 * 删除
	 */
	public static void delete() {
		synchronized ("lock") {
			StringBuilder sb = new StringBuilder();
			// Clears all received-file rows while keeping the table.
			sb.append("delete from ").append(TABLE_NAME);
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getWritableDatabase();
			db.execSQL(sb.toString());
			db.close();
		}
	}

	public static void deleteById(long id) {
		synchronized ("lock") {
			StringBuilder sb = new StringBuilder();
			sb.append("delete from ").append(RecvFileInfoDBHelper.TABLE_NAME)
					.append(" where ").append(FILE_ID).append(" = ").append(id);
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getWritableDatabase();
			db.execSQL(sb.toString());
			db.close();
		}
	}

	public static RecvFileInfo getRecvFileInfoByTime(int time) {
		synchronized ("lock") {
			String strTime = String.valueOf(time);
			RecvFileInfo mode = null;
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getReadableDatabase();
			String sql = "select * from " + TABLE_NAME + " where " + FILE_TIME
					+ "=" + strTime;
			Cursor cursor = db.rawQuery(sql, null);
			// When several rows share the same f_time, only the first row the cursor returns is
			// used. Null means nothing matched.
			if (cursor.moveToFirst()) {
				cursor.moveToFirst();
				mode = getModelByCursor(cursor);
			}
			cursor.close();
			db.close();
			return mode;
		}
	}

	public static Integer getFileStateById(long id) {
		synchronized ("lock") {
			String strId = String.valueOf(id);
			// Stays -1 when no row has this id, so a caller can tell a missing record apart from
			// any stored state. The result is boxed, never null.
			int state = -1;
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getReadableDatabase();
			// Selects only f_state, which is why column 0 of the cursor holds the value.
			String sql = "select f_state from " + TABLE_NAME + " where " + FILE_ID
					+ "=" + strId;
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				cursor.moveToFirst();
				state = cursor.getInt(0);
			}
			cursor.close();
			db.close();
			return state;
		}
	}

	public static RecvFileInfo getRecvFileInfoById(long id) {
		synchronized ("lock") {
			String strId = String.valueOf(id);
			RecvFileInfo mode = null;
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getReadableDatabase();
			String sql = "select * from " + TABLE_NAME + " where " + FILE_ID
					+ "=" + strId;
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				cursor.moveToFirst();
				mode = getModelByCursor(cursor);
			}
			cursor.close();
			db.close();
			return mode;
		}
	}

	public static boolean getRecvFileInfoByName(String strName) {
		synchronized ("lock") {
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getReadableDatabase();
			// Counts the rows that have f_type 2 and the given name, which is bound as a
			// parameter. Any count above zero yields true.
			String sql = "select count(*) from " + TABLE_NAME + " where "
					+ FILE_TYPE + "=2 and " + FILE_NAME + " = ?";
			Cursor cursor = db.rawQuery(sql,
					new String[] { String.valueOf(strName) });
			// Both branches close the cursor and the database before returning.
			if (cursor.moveToFirst()) {
				cursor.moveToFirst();
				long count = cursor.getLong(0);
				cursor.close();
				db.close();
				if (count > 0) {
					return true;
				} else if (count <= 0){
					return false;
				}
			} else {
				cursor.close();
				db.close();
				return false;
			}
		}
		return false;
	}
}
