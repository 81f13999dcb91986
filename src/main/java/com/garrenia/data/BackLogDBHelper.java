package com.garrenia.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrenia.model.BackLogModel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 待办（未发送短信）表操作，增，改，查
 */
public class BackLogDBHelper {

	/** 表名 */
	public static final String TABLE_NAME = "tb_unsend_sms";

	/** 未发送短信id */
	public static final String BACKLOG_ID = "_id";

	/** 公司id */
	public static final String BACKLOG_CORP_ID = "corp_id";

	/** 未发送短信 手机号码 */
	public static final String BACKLOG_RECEIVE = "receiver";

	/** 未发送短信发送时间 */
	public static final String BACKLOG_SEND_TIME = "send_time";

	/** 名字 */
	public static final String BACKLOG_NAME = "name";

	/** 访客id */
	public static final String BACKLOG_FID = "fid";

	/** 未发送短信类型 */
	public static final String BACKLOG_TYPE = "type";

	/** 发送状态-新增时用 */
	public static final String BACKLOG_STATE = "state";

	/**
	 * 短信发送、电邮发送：0未处理，1：已发送。 接入、询问、抢单...：0：未处理 ，1： 已跟进 2.未处理超时记录 3.已撤单
	 * */
	public static final String BACKLOG_FLAG = "flag";

	/** 发送短信的内容 */
	public static final String BACKLOG_MSG = "msg";

	/**
	 * 未发送短信 crmid
	 */
	public static final String BACKLOG_FCRMID = "f_crmid";

	public static String strCreateTable() {
		String strSql = "create table " + TABLE_NAME + "("
				+ BackLogDBHelper.BACKLOG_ID + " integer primary key autoincrement ,"
				+ BackLogDBHelper.BACKLOG_CORP_ID + " integer, "
				+ BackLogDBHelper.BACKLOG_RECEIVE + " text, "
				+ BackLogDBHelper.BACKLOG_SEND_TIME + " text, "
				+ BackLogDBHelper.BACKLOG_NAME + " text, "
				+ BackLogDBHelper.BACKLOG_FID + " integer, "
				+ BackLogDBHelper.BACKLOG_TYPE + " integer, "
				+ BackLogDBHelper.BACKLOG_STATE + " integer, "
				+ BackLogDBHelper.BACKLOG_FLAG + " integer, "
				+ BackLogDBHelper.BACKLOG_FCRMID + " integer, "
				+ BackLogDBHelper.BACKLOG_MSG + " text) ";
		return strSql;
	}

	/**
	 * 执行一条sql 语句，返回一个整型结果
	 * 
	 * @param strSql
	 *            sql 语句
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
	 * 插入一条数据到表中
	 * 
	 * @param backLogModel
	 *            配置信息实体
	 * @return
	 */
	public static long insert(BackLogModel backLogModel) {
		synchronized ("lock") {
			long result = 0;
			BaseDBHelper baseDBHelper = BaseDBHelper.getBaseDBHelper();
			SQLiteDatabase db = baseDBHelper.getWritableDatabase();
			result = db.insert(TABLE_NAME, null, backLogModel.getContentValues());
			db.close();
			return result;
		}
	}
	
	/**
	 * insert 多条数据，fid 已存在时更新
	 * 
	 * @param list
	 */
	public static void insert(List list) {
		synchronized ("lock") {
			BaseDBHelper baseDBHelper = BaseDBHelper.getBaseDBHelper();
			SQLiteDatabase db = baseDBHelper.getWritableDatabase();
			db.beginTransaction(); // 开始事务
			Cursor cursor;
			for (int iIndex = 0; iIndex < list.size(); iIndex++) {
				BackLogModel backLogModel = (BackLogModel) list.get(iIndex);
				String strSql = MessageFormat
						.format("select count(*) from {0} where {1}={2}",
								TABLE_NAME, BACKLOG_FID,
								String.valueOf(backLogModel.getF_id()));
				cursor = db.rawQuery(strSql, null);
				if (cursor.moveToFirst()) {
					cursor.moveToFirst();
					if (cursor.getInt(0) > 0) {
						db.update(TABLE_NAME, backLogModel.getContentValues(),
								BACKLOG_FID + "=?",
								new String[] { String.valueOf(backLogModel
										.getF_id()) });
					} else {
						int id = (int) db.insert(TABLE_NAME, null,
								backLogModel.getContentValues());
						backLogModel.setId(id);
					}
				} else {
					int id = (int) db.insert(TABLE_NAME, null,
							backLogModel.getContentValues());
					backLogModel.setId(id);
				}
				cursor.close();
			}
			db.setTransactionSuccessful(); 
			db.endTransaction(); 
			db.close();
		}

	}

	/**
	 * 查询多条数据
	 * 
	 * @param strSql
	 * @return
	 */
	public static List getListNode(String strSql) {
		synchronized ("lock") {
			List list = new ArrayList();
			BaseDBHelper baseDBHelper = BaseDBHelper.getBaseDBHelper();
			SQLiteDatabase db = baseDBHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(strSql, null);

			int _idColumnIndex = cursor.getColumnIndex(BACKLOG_ID);
			int customIdColumnIndex = cursor.getColumnIndex(BACKLOG_CORP_ID);
			int receiverColumnIndex = cursor.getColumnIndex(BACKLOG_RECEIVE);
			int sendTimeColumnIndex = cursor.getColumnIndex(BACKLOG_SEND_TIME);
			int msgColumnIndex = cursor.getColumnIndex(BACKLOG_MSG);
			int nameColumnIndex = cursor.getColumnIndex(BACKLOG_NAME);
			int fidColumnIndex = cursor.getColumnIndex(BACKLOG_FID);
			int typeColumnIndex = cursor.getColumnIndex(BACKLOG_TYPE);
			int stateColumnIndex = cursor.getColumnIndex(BACKLOG_STATE);
			int flagColumnIndex = cursor.getColumnIndex(BACKLOG_FLAG);
			int fCRMIDColumnIndex = cursor.getColumnIndex(BACKLOG_FCRMID);

			while (cursor.moveToNext()) {
				BackLogModel backLogModel = new BackLogModel();

				int _id = cursor.getInt(_idColumnIndex);
				int customId = cursor.getInt(customIdColumnIndex);
				String receiver = cursor.getString(receiverColumnIndex);
				String sendTime = cursor.getString(sendTimeColumnIndex);
				String msg = cursor.getString(msgColumnIndex);
				String name = cursor.getString(nameColumnIndex);
				int fid = cursor.getInt(fidColumnIndex);
				int type = cursor.getInt(typeColumnIndex);
				int flag = cursor.getInt(flagColumnIndex);
				int iState = cursor.getInt(stateColumnIndex);
				backLogModel.setState(iState);
				backLogModel.setId(_id);
				backLogModel.setF_corp_id(customId);
				backLogModel.setF_msg(msg);
				backLogModel.setF_receiver(receiver);
				backLogModel.setF_send_time(sendTime);
				backLogModel.setF_name(name);
				backLogModel.setF_id(fid);
				backLogModel.setType(type);
				backLogModel.setFlag(flag);
				backLogModel.setF_crmid(cursor.getInt(fCRMIDColumnIndex));
				list.add(backLogModel);
			}
			cursor.close();
			db.close();
			return list;
		}
	}

	/**
	 * 根据fid 更新短信内容
	 * 
	 * @param backLogModel
	 */
	public static void updateByFid(BackLogModel backLogModel) {
		synchronized ("lock") {
			BaseDBHelper baseDBHelper = BaseDBHelper.getBaseDBHelper();
			SQLiteDatabase db = baseDBHelper.getWritableDatabase();
			db.update(TABLE_NAME, backLogModel.getContentValues(), BACKLOG_FID
					+ "=?", new String[] { String.valueOf(backLogModel.getF_id()) });
			db.close();
		}
	}
}
