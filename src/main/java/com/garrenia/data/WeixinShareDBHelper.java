/*
 * Caches share items in tb_weixin_share, finding rows by f_id rather than by the SQLite _id.
 * WeixinShareModel supplies the written columns through getContentValues, and getList turns the
 * rows of any caller query back into models. Writes are single deletes, single updates, an
 * update-then-insert on f_id, or whole lists inside one transaction. All methods share the
 * interned "lock" monitor with the other helpers here and close their database before returning,
 * so calls from different threads run one at a time.
 */
package com.garrenia.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.garrenia.model.WeixinShareModel;
import com.garrenia.tool.TimeDateFunction;

import java.util.ArrayList;
import java.util.List;

/**
 * 营销好友分享内容
 */
public class WeixinShareDBHelper {

	public static final String TABLE_NAME = "tb_weixin_share";
	public static final String WEIXIN_ID = "_id";
	public static final String WEIXIN_F_ID = "f_id";
	public static final String WEIXIN_F_CORP_ID = "f_corp_id";
	public static final String WEIXIN_F_USER_ID = "f_user_id";
	public static final String WEIXIN_F_TYPE = "f_type";
	public static final String WEIXIN_F_STATE = "f_state";
	public static final String WEIXIN_F_TITLE = "f_title";
	public static final String WEIXIN_F_DESCRIBE = "f_describe";
	public static final String WEIXIN_F_TIME = "f_time";
	public static final String WEIXIN_F_CHANGE_TIME = "f_change_time";
	public static final String WEIXIN_F_CONTENT = "f_content";

	// 根据 sql 语句 查询内容列表
	public static List getList(String str) {
		synchronized ("lock") {
			List goodsNodes = new ArrayList();
			// _id is never read. The query must return every f_ column, since each index is used
			// on every row; no rows gives an empty list.
			SQLiteDatabase sDb = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
			Cursor cursor = sDb.rawQuery(str, null);
			int f_idIndex = cursor.getColumnIndex(WEIXIN_F_ID);
			int f_corp_idIndex = cursor.getColumnIndex(WEIXIN_F_CORP_ID);
			int f_user_idIndex = cursor.getColumnIndex(WEIXIN_F_USER_ID);
			int f_typeIndex = cursor.getColumnIndex(WEIXIN_F_TYPE);

			int f_stateIndex = cursor.getColumnIndex(WEIXIN_F_STATE);
			int f_titleIndex = cursor.getColumnIndex(WEIXIN_F_TITLE);
			int f_describeIndex = cursor.getColumnIndex(WEIXIN_F_DESCRIBE);
			int f_timeIndex = cursor.getColumnIndex(WEIXIN_F_TIME);
			int f_change_timeIndex = cursor.getColumnIndex(WEIXIN_F_CHANGE_TIME);
			int f_contentIndex = cursor.getColumnIndex(WEIXIN_F_CONTENT);

			while (cursor.moveToNext()) {
				WeixinShareModel goodsNode = new WeixinShareModel();

				goodsNode.setF_id(cursor.getInt(f_idIndex));
				goodsNode.setF_change_time(cursor.getString(f_change_timeIndex));
				goodsNode.setF_content(cursor.getString(f_contentIndex));
				goodsNode.setF_corp_id(cursor.getInt(f_corp_idIndex));
				goodsNode.setF_describe(cursor.getString(f_describeIndex));
				goodsNode.setF_state(cursor.getInt(f_stateIndex));
				goodsNode.setF_time(cursor.getString(f_timeIndex));
				goodsNode.setF_title(cursor.getString(f_titleIndex));
				goodsNode.setF_type(cursor.getInt(f_typeIndex));
				goodsNode.setF_user_id(cursor.getInt(f_user_idIndex));

				goodsNodes.add(goodsNode);
			}
			cursor.close();
			sDb.close();
			return goodsNodes;
		}
	}

	// 删除内容
	// 根据 f_id 删除内容
	public static void delete(int id) {
		synchronized ("lock") {
			StringBuilder sb = new StringBuilder();
			// The int goes straight into the SQL text: id 7 gives "delete from tb_weixin_share
			// where f_id = 7". Every row with that f_id is removed, and having no match is not an
			// error.
			sb.append("delete from tb_weixin_share" + " where " + WEIXIN_F_ID + " = " + id);
			SQLiteDatabase sqLiteDatabase = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
			sqLiteDatabase.execSQL(sb.toString());
			sqLiteDatabase.close();
		}
	}

	// 插入内容（如果有重复的新内容覆盖旧内容）
	public static void insertOrUpdate(WeixinShareModel node) {
		synchronized ("lock") {
			SQLiteDatabase sqLiteDatabase = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
			// f_id is not unique, so no conflict would replace an old row: the rows with this f_id
			// are updated, and a new row is inserted only when none exists.
			int rows = sqLiteDatabase.update(TABLE_NAME, node.getContentValues(), WEIXIN_F_ID + "=?", new String[] {
				String.valueOf(node.getF_id())
			});
			// rows counts every matched row. For example, two stored rows with f_id 5 are both
			// rewritten, rows is 2, and no insert happens.
			if (rows == 0) {
				sqLiteDatabase.insertWithOnConflict(TABLE_NAME, null, node.getContentValues(),
						SQLiteDatabase.CONFLICT_REPLACE);
			}
			sqLiteDatabase.close();
		}
	}

	// 创建表格的sql 语句
	public static String strCreateTable() {
		StringBuilder sb = new StringBuilder();
		sb.append("create table ").append(TABLE_NAME);
		// _id is the only key and f_id carries no unique rule, which is why the methods below find
		// rows by updating on f_id.
		sb.append(" ( ").append(WEIXIN_ID + " integer primary key autoincrement ,");
		sb.append(WEIXIN_F_ID + " integer, ");
		sb.append(WEIXIN_F_CORP_ID + " integer, ");
		sb.append(WEIXIN_F_USER_ID + " integer, ");

		sb.append(WEIXIN_F_TYPE + " integer, ");
		sb.append(WEIXIN_F_STATE + " integer, ");
		sb.append(WEIXIN_F_TITLE + " text, ");
		sb.append(WEIXIN_F_DESCRIBE + " text, ");

		sb.append(WEIXIN_F_TIME + " text, ");
		sb.append(WEIXIN_F_CHANGE_TIME + " text, ");
		sb.append(WEIXIN_F_CONTENT + " text ");
		sb.append(") ");
		return sb.toString();
	}

	// 根据列表插入内容
	public static void insertList(List weixinList) {
		synchronized ("lock") {
			SQLiteDatabase sqLiteDatabase = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
			// The size and the two time logs around the transaction record how long the batch
			// insert takes.
			Log.i("Transaction", "size==" + weixinList.size());
			Log.i("Transaction", "beginTime==" + TimeDateFunction.toTime(TimeDateFunction.getCurrTime()));
			// All inserts commit together only because setTransactionSuccessful runs before
			// endTransaction; without it, endTransaction rolls every insert back. Rows are added
			// even when their f_id already exists, so inserting the same list twice duplicates
			// items. Each element must be a WeixinShareModel, or the cast throws.
			sqLiteDatabase.beginTransaction();
			WeixinShareModel item;
			for (Object obj : weixinList) {
				item = (WeixinShareModel) obj;
				sqLiteDatabase.insert(TABLE_NAME, null, item.getContentValues());
			}
			sqLiteDatabase.setTransactionSuccessful();
			sqLiteDatabase.endTransaction();
			Log.i("Transaction", "endTime==" + TimeDateFunction.toTime(TimeDateFunction.getCurrTime()));
			sqLiteDatabase.close();
		}
	}

	// 根据列表更新内容
	public static void updateList(List weixinList) {
		synchronized ("lock") {
		SQLiteDatabase sqLiteDatabase = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
		// Updates each item by f_id inside one transaction. Items whose f_id has no row are
		// skipped, not inserted, and the per-item counts are discarded.
		sqLiteDatabase.beginTransaction();
		WeixinShareModel item;
		for (Object obj : weixinList) {
			item = (WeixinShareModel) obj;
			sqLiteDatabase.update(TABLE_NAME, item.getContentValues(), WEIXIN_F_ID + "=?", new String[] {
				String.valueOf(item.getF_id())
			});
		}
		sqLiteDatabase.setTransactionSuccessful();
		sqLiteDatabase.endTransaction();
		sqLiteDatabase.close();
		}
	}

	/**
	 * Runs the same update as updateByWid but discards the changed-row count.
	 */
	public static void updateByF_id(WeixinShareModel node) {
		synchronized ("lock") {
			SQLiteDatabase sqLiteDatabase = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
			sqLiteDatabase.update(TABLE_NAME, node.getContentValues(), WEIXIN_F_ID + "=?", new String[] {
				String.valueOf(node.getF_id())
			});
			sqLiteDatabase.close();
		}
	}

	/**
	 * 根据 f_id 更新数据，返回受影响的行数
	 */
	public static int updateByWid(WeixinShareModel node) {
		synchronized ("lock") {
			int res;
			SQLiteDatabase sqLiteDatabase = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
			// For example, a node with f_id 9 when no row has f_id 9 changes nothing and returns
			// 0.
			res = sqLiteDatabase.update(TABLE_NAME, node.getContentValues(), WEIXIN_F_ID + "=?", new String[] {
				String.valueOf(node.getF_id())
			});
			sqLiteDatabase.close();
			return res;
		}
	}

}
