/*
 * Keeps uploaded phone-book contacts in the contact_upload table (an int uid with name, mobile and
 * telephone text) and reads them back as UserInfo or GarreNiaUserNode objects. Each static method
 * takes the "lock" monitor, opens the database from BaseDBHelper, does its work and closes the
 * database before returning, so no two calls overlap. The two batch writers commit their whole
 * loop as one transaction. The readers run caller-built SQL and find columns by name, so that SQL
 * must select every column a reader maps.
 */
package com.garrenia.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers over the contact_upload table. Every method locks on the string literal "lock".
 * Java interns string literals, so this is the same monitor that GarreNiaMessageTipDBHelper uses,
 * and calls from both classes run one at a time.
 */
public class ContactUploadDBOpenhelper {
	public static final String TABLE_NAME = "contact_upload";
	public static final String FIELD_UID = "uid";
	public static final String FIELD_UName = "uName";
	public static final String FIELD_ID = "_id";
	public static final String FIELD_mobilePhone = "mobilePhone";
	public static final String FIELD_telePhone = "telePhone";

	public static String strCreateTable() {
		// The UNIQUE constraint covers mobilePhone only, and SQLite allows any number of NULLs
		// there. So the uid-only rows written by insert never collide with each other, while
		// insertUserInfo is rejected for a second row with the same non-null number.
		String sql = "create table " + TABLE_NAME + "("
				+ FIELD_ID 				+ " integer primary key autoincrement,"
				+ FIELD_UID 			+ " integer ," 
				+ FIELD_UName 			+ " text,"	// uName
				+ FIELD_mobilePhone 	+ " text,"	// mobilephone
				+ FIELD_telePhone 		+ " text,"	// telephone
				+ "UNIQUE (" + FIELD_mobilePhone + ") "	//号码唯一。
				+ ")";
		return sql;
	}
	
	
	/**
	 * 批量存储电话簿uid，冲突时替换
	 */
	public static  void insert(List<UserInfo> uploadList) {
		synchronized ("lock") {
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
			db.beginTransaction();
			for (UserInfo e : uploadList) {
				ContentValues values = new ContentValues();
				values.put(ContactUploadDBOpenhelper.FIELD_UID, e.getUid());
				// Only uid is written. The row gets a new autoincrement _id and NULL name and
				// phone columns, and replaces any row already holding this uid.
				db.delete(ContactUploadDBOpenhelper.TABLE_NAME, ContactUploadDBOpenhelper.FIELD_UID + "=?", new String[] { String.valueOf(e.getUid()) });
				db.insertWithOnConflict(ContactUploadDBOpenhelper.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		}
	}
	
	/**
	 * 先按_id查询是否已存在，存在则update，没有则insert。
	 */
	public static void insert_1(List<UserInfo> uploadList) {
		synchronized ("lock") {
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
			db.beginTransaction();
			// One ContentValues serves every element; each pass overwrites its single uid key
			// before writing.
			ContentValues values = new ContentValues();
			for (UserInfo e : uploadList) {
				values.put(ContactUploadDBOpenhelper.FIELD_UID, e.getUid());
				// Rows are matched by the element's _id, not its uid: a match gets the new uid,
				// otherwise a fresh row is inserted under the next autoincrement _id. Example:
				// element id 7 with uid 42 and no row 7 yields a new row holding uid 42 whose _id
				// need not be 7.
				String selectSql = "select count(*) from " + ContactUploadDBOpenhelper.TABLE_NAME + " where "
						+ ContactUploadDBOpenhelper.FIELD_ID + "=" + e.getId();
				Cursor c = db.rawQuery(selectSql, null);
				if (c.moveToFirst()) {
					c.moveToFirst();
					if (c.getInt(0) > 0)
						db.update(TABLE_NAME, values, ContactUploadDBOpenhelper.FIELD_ID + "=?",
								new String[] { String.valueOf(e.getId()) });
					else
						db.insert(ContactUploadDBOpenhelper.TABLE_NAME, null, values);
				} else {
					db.insert(ContactUploadDBOpenhelper.TABLE_NAME, null, values);
				}
				c.close();
			}
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		}
	}
	
	/**
	 * 获取本地存储的_id与uid对应关系。
	 */
	public static List getAll(Context context) {
		synchronized ("lock") {
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
			// Each UserInfo carries only _id and uid; an empty table gives an empty list, never
			// null.
			List<UserInfo> users = new ArrayList<UserInfo>();

			String sql = "select " + ContactUploadDBOpenhelper.FIELD_ID + " , "
					+ ContactUploadDBOpenhelper.FIELD_UID + " from " + ContactUploadDBOpenhelper.TABLE_NAME;
			Cursor c = db.rawQuery(sql, null);
			
			while (c.moveToNext()) {
				UserInfo u = new UserInfo();
				u.setId(c.getInt(c.getColumnIndex(ContactUploadDBOpenhelper.FIELD_ID)));
				int uid = c.getInt(c.getColumnIndex(ContactUploadDBOpenhelper.FIELD_UID));
				u.setUid(uid);
				users.add(u);
			}
			if (c != null)
				c.close();
			if (db != null)
				db.close();
			return users;
		}
	}

	// 通过sql来生成model
	public static UserInfo queryUserInfoByNumber(String sql) {
		synchronized ("lock") {
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
			UserInfo userInfo = new UserInfo();
			// Only the first row is read; with no row the method still returns a new UserInfo with
			// default fields, never null.
			Cursor cursor = db.rawQuery(sql, null);
			int uID = cursor.getColumnIndex(FIELD_UID);
			int uname = cursor.getColumnIndex(FIELD_UName);
			int mobile = cursor.getColumnIndex(FIELD_mobilePhone);
			int tel = cursor.getColumnIndex(FIELD_telePhone);
			if (cursor != null && cursor.moveToNext()) {
				userInfo.setUid(cursor.getInt(uID));
				userInfo.setUname(cursor.getString(uname));
				userInfo.setMobilePhone(cursor.getString(mobile));
				userInfo.setTelePhone(cursor.getString(tel));
			}
			
			if (null != cursor) {
				cursor.close();
			}
			if (null != db) {
				db.close();
			}
			return userInfo;
		}
	}
	/**
	 * 存储uid、电话簿名字、电话簿电话。。。
	 * 插入失败返回null
	 */
	public static GarreNiaUserNode insertUserInfo(UserInfo userInfo) {
		synchronized ("lock") {
			GarreNiaUserNode userLite = new GarreNiaUserNode();
			// The node gets a trimmed mobile and, for an empty name, the mobile as its name, but
			// the stored row keeps the untrimmed number and the original name. Example: name ""
			// and mobile " 12345" give node name " 12345" and node mobile "12345", while the row
			// stores "" and " 12345".
			userLite.setMobile(userInfo.getMobilePhone().trim());
			String uName = userInfo.getUname();
			if (uName.equals("")) {
				uName = userInfo.getMobilePhone();
			}
			userLite.setUid(userInfo.getUid());
			userLite.setUname(uName);

			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(FIELD_UID, userInfo.getUid());
			values.put(FIELD_UName, userInfo.getUname());
			values.put(FIELD_mobilePhone, userInfo.getMobilePhone());
			values.put(FIELD_telePhone, userInfo.getTelePhone());
			// SQLiteDatabase.insert returns -1 instead of throwing when a row is rejected, such as
			// a duplicate mobilePhone, and that -1 becomes the null result.
			long id = db.insert(TABLE_NAME, null, values);
			db.close();
			if (id != -1)
				return userLite;
			else
				return null;
		}
	}
	
	/**
	 * 通过sql查询联系人节点，名字为空时用手机号代替
	 */
	public static List queryUserLiteModel(String sql){
		synchronized ("lock") {
			List<GarreNiaUserNode> userList = new ArrayList<GarreNiaUserNode>();
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			// 得到字段滴index
			int iUid = cursor.getColumnIndex(ContactUploadDBOpenhelper.FIELD_UID);
			int iUname = cursor.getColumnIndex(ContactUploadDBOpenhelper.FIELD_UName);
			int iMobilePhone = cursor.getColumnIndex(ContactUploadDBOpenhelper.FIELD_mobilePhone);
			int iTelePhone = cursor.getColumnIndex(ContactUploadDBOpenhelper.FIELD_telePhone);
			// 遍历
			while (cursor.moveToNext()) {
				GarreNiaUserNode userLiteModel = new GarreNiaUserNode();
				userLiteModel.setUid(cursor.getInt(iUid));
				userLiteModel.setUname(cursor.getString(iUname));
				userLiteModel.setMobile(cursor.getString(iMobilePhone));
				String name = userLiteModel.getUname();
				// Example: a row with a NULL or empty uName and mobile "12345" yields a node named
				// "12345".
				if (name == null || name.equals("")) {
					name = String.valueOf(userLiteModel.getMobile());
					userLiteModel.setUname(name);
				}
				userLiteModel.setTel(cursor.getString(iTelePhone));

				// 添加到集合
				userList.add(userLiteModel);
			}
			cursor.close();
			db.close();
			return userList;
		}
	}
	/**
	 * 修改联系人，依据是uid
	 */
	public static void update(UserInfo user) {
		synchronized ("lock") {
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(FIELD_UID, user.getUid());
			values.put(FIELD_UName, user.getUname());
			values.put(FIELD_mobilePhone, user.getMobilePhone());
			values.put(FIELD_telePhone, user.getTelePhone());
			// Every row with this uid is rewritten and keeps the same uid; if no row holds it,
			// nothing is inserted.
			db.update(TABLE_NAME, values, FIELD_UID + "=?", new String[] { String.valueOf(user.getUid()) });
			db.close();
		}
	}
	
	public static int delete(int uid) {
		int num = -1;
		synchronized ("lock") {
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
			String where = FIELD_UID + "=" + uid;
			// Returns the number of rows removed, 0 when no row held the uid; the int uid is
			// concatenated straight into the where clause.
			num = db.delete(TABLE_NAME, where, null);
			db.close();
		}
		return num;
	}
	public static int execResultToInt(String sql) {
		int count = -1;
		synchronized ("lock") {
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			// Returns -1 only when the query yields no rows. An aggregate such as count(*) always
			// yields one row, so it returns the count itself, 0 for no matches.
			if (cursor.moveToFirst()) {
				cursor.moveToFirst();
				count = cursor.getInt(0);
				cursor.close();
				db.close();
				return count;
			} else {
				cursor.close();
				db.close();
				return count;
			}
		}
	}
	// 通过sql来判断某个实体是否存在
	public static boolean execResultToBoolean(String sql) {
		synchronized ("lock") {
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			// Existence means any row comes back, not its value, so "select count(*) ..." returns
			// true even for a count of 0; pass a plain select that yields rows only for matches.
			if (cursor.moveToFirst()) {
				cursor.close();
				db.close();
				return true;
			} else {
				cursor.close();
				db.close();
				return false;
			}
		}
	}
	
	/**
	 * 删除所有联系人
	 */
	public static void deleteAll() {
		synchronized ("lock") {
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
			// SQLite's AUTOINCREMENT keeps its counter after the rows go, so later _ids continue
			// above the largest ever used instead of restarting at 1.
			db.execSQL("delete from " + TABLE_NAME);
			db.close();
		}
	}
}
