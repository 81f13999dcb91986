/*
 * Stores contacts in the tb_contactinfo SQLite table and maps its rows to and from ContactInfo
 * objects. Each method gets a database from the BaseDBHelper singleton, runs one statement, and
 * closes the cursor and the database before it returns. The one exception is the
 * execResultToString overload that receives the caller's database and leaves it open. Every method
 * holds the monitor of the literal "lock", the same object ContactLabelDBHelper locks, so calls
 * through either helper run one at a time. strCreateTable supplies the DDL; the query methods run
 * whatever SQL the caller passes and read columns by name.
 */
package com.garrenia.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrenia.model.ContactInfo;

import java.util.ArrayList;
import java.util.List;

public class ContactInfoDBHelper
{
	/**
	 * Table and column names used by both the DDL in strCreateTable and the cursor lookups below,
	 * so renaming a constant changes the schema and every lookup together.
	 */
	public static final String TABLE_NAME = "tb_contactinfo";
	public static final String C_ID = "_id";
	public static final String C_UQQ = "uqq";
	public static final String C_UCALL = "ucall";
	public static final String C_UNAME = "uname";
	public static final String C_MOBILEPHONE = "mobilephone";
	public static final String C_TELPHONE = "telphone";
	public static final String C_ADDRESS = "address";
	public static final String C_ACCOUNT = "account";
	public static final String C_EMAIL = "email";
	public static final String C_UID = "uid";
	public static final String C_RES = "res";
	public static final String C_NOSHOW = "noshow";
	public static final String C_REMARK = "remark";
	public static final String C_PID = "pid";
	public static final String C_COMPANY = "company";
	public static final String C_F_Tags = "f_tags";
	public static final String C_UTYPE = "utype";
	public static final String C_FAX = "fax";
	public static final String C_QQ_ID="f_qq_id";
	public static final String C_QQ_NAME="f_qq_name";
	public static final String C_QQ_REMARK="f_qq_remark";
	public static final String C_F_FACE="f_face";
	public static final String C_F_TITLE="f_title";
	public static final String C_F_DEPNAME="f_depname";

	/**
	 * Returns the first column of the first row as an int, or 0 when the query yields no rows; for
	 * example "select count(*) from tb_contactinfo" on a table holding 7 contacts returns 7. Any
	 * further rows and columns are ignored.
	 */
	public static int execResultToInt(String sql)
	{
		int count = 0;
		// String literals are interned, so this locks one object shared by every method of this
		// class and of ContactLabelDBHelper.
		synchronized ("lock")
		{
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst())
			{
				cursor.moveToFirst();// 如有第一行时，光标移到第一行
				count = cursor.getInt(0);// 结果集中第一列
				cursor.close();
				db.close();
			} else
			{
				cursor.close();
				db.close();
			}
		}
		return count;
	}

	/**
	 * Same single-value read as the overload below, but on a database the caller supplies: only
	 * the cursor is closed here, so the caller keeps the connection and must close it. Returns an
	 * empty string when there is no row.
	 */
	public static String execResultToString(SQLiteDatabase db, String sql)
	{
		String result = "";
		synchronized ("lock")
		{
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst())
			{
				cursor.moveToFirst();// 如有第一行时，光标移到第一行
				result = cursor.getString(0);// 结果集中第一列
				cursor.close();
			} else
			{
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Reads the first column of the first row as a String from a database it opens and closes
	 * itself; a query with no rows gives an empty string.
	 */
	public static String execResultToString(String sql)
	{
		String result = "";
		synchronized ("lock")
		{
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst())
			{
				cursor.moveToFirst();// 如有第一行时，光标移到第一行
				result = cursor.getString(0);// 结果集中第一列
				cursor.close();
				db.close();
			} else
			{
				cursor.close();
				db.close();
			}
		}
		return result;
	}

	/**
	 * Builds a new ContactInfo for every row from uid, uname and utype, so only the last row
	 * survives: for rows with uid 3 then uid 8, the result holds 8. Returns null when the query
	 * has no rows. The SQL must select these three columns by name.
	 */
	public static ContactInfo getUname_Uid_Utype(String sql)
	{
		ContactInfo contactInfo = null;
		synchronized ("lock")
		{
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			int id_uid = cursor.getColumnIndex(C_UID);
			int id_uname = cursor.getColumnIndex(C_UNAME);
			int id_utype = cursor.getColumnIndex(C_UTYPE);
			while (cursor.moveToNext())
			{
				contactInfo = new ContactInfo();
				int uid = cursor.getInt(id_uid);
				String uname = cursor.getString(id_uname);
				int utype = cursor.getInt(id_utype);

				contactInfo.setUid(uid);
				contactInfo.setUname(uname);
				contactInfo.setUtype(utype);
			}
			cursor.close();
			db.close();
		}
		return contactInfo;
	}

	/**
	 * Writes one row from contactInfo's ContentValues and returns what SQLiteDatabase.insert
	 * gives: the new row ID, or -1 if the insert failed.
	 */
	public static long insert(ContactInfo contactInfo)
	{
		long result = 0;
		synchronized ("lock")
		{
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getWritableDatabase();
			result = db.insert(TABLE_NAME, null, contactInfo.getContentValues());
			db.close();
		}
		return result;
	}

	/**
	 * Turns every row of the caller's query into a ContactInfo carrying all stored fields, in
	 * cursor order; no rows gives an empty list. Column indexes are looked up by name once before
	 * the loop, so the SQL has to select every column read here, as select * from tb_contactinfo
	 * does.
	 */
	public static List queryUserInfo(String sql)
	{
		synchronized ("lock")
		{
			List<ContactInfo> list = new ArrayList<ContactInfo>();
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			int id_id = cursor.getColumnIndex(C_ID);
			int id_uid = cursor.getColumnIndex(C_UID);
			int id_uname = cursor.getColumnIndex(C_UNAME);
			int id_mobilephone = cursor.getColumnIndex(C_MOBILEPHONE);
			int id_telePhone = cursor.getColumnIndex(C_TELPHONE);
			int id_address = cursor.getColumnIndex(C_ADDRESS);
			int id_email = cursor.getColumnIndex(C_EMAIL);
			int id_account = cursor.getColumnIndex(C_ACCOUNT);
			int id_utype = cursor.getColumnIndex(C_UTYPE);
			int id_remark = cursor.getColumnIndex(C_REMARK);
			int id_res = cursor.getColumnIndex(C_RES);
			int id_company = cursor.getColumnIndex(C_COMPANY);
			int id_pid = cursor.getColumnIndex(C_PID);
			int id_uqq = cursor.getColumnIndex(C_UQQ);
			int id_ucall = cursor.getColumnIndex(C_UCALL);
			int id_noshow = cursor.getColumnIndex(C_NOSHOW);
			int id_fax = cursor.getColumnIndex(C_FAX);
			int f_tags=cursor.getColumnIndex(C_F_Tags);
			
			int qq_id=cursor.getColumnIndex(C_QQ_ID);
			int qq_name=cursor.getColumnIndex(C_QQ_NAME);
			int qq_remark=cursor.getColumnIndex(C_QQ_REMARK);
			int f_face=cursor.getColumnIndex(C_F_FACE);
			int f_title=cursor.getColumnIndex(C_F_TITLE);
			int f_depname=cursor.getColumnIndex(C_F_DEPNAME);

			

			while (cursor.moveToNext())
			{
				ContactInfo contactInfo = new ContactInfo();

				int id = cursor.getInt(id_id);
				int uid = cursor.getInt(id_uid);
				String mobilePhone = cursor.getString(id_mobilephone);
				String telePhone = cursor.getString(id_telePhone);
				String uname = cursor.getString(id_uname);
				String address = cursor.getString(id_address);
				String email = cursor.getString(id_email);
				String account = cursor.getString(id_account);
				String remark = cursor.getString(id_remark);
				String company = cursor.getString(id_company);
				String uqq = cursor.getString(id_uqq);
				String ucall = cursor.getString(id_ucall);
				String fax = cursor.getString(id_fax);
				String f_tips=cursor.getString(f_tags);
				
				int pid = cursor.getInt(id_pid);
				int utype = cursor.getInt(id_utype);
				int res = cursor.getInt(id_res);
				int noshow = cursor.getInt(id_noshow);
				int f_qq_id = cursor.getInt(qq_id);
				String f_qq_name = cursor.getString(qq_name);
				String f_qq_remark = cursor.getString(qq_remark);
				String f_qq_face = cursor.getString(f_face);
				String f_job = cursor.getString(f_title);
				String f_dep = cursor.getString(f_depname);

				
				contactInfo.setF_tags(f_tips);
				contactInfo.setAddress(address);
				contactInfo.setEmail(email);
				contactInfo.setId(id);
				contactInfo.setUid(uid);
				contactInfo.setMobilePhone(mobilePhone);
				contactInfo.setTelePhone(telePhone);
				contactInfo.setUname(uname);
				contactInfo.setAccount(account);
				contactInfo.setUtype(utype);
				contactInfo.setRemark(remark);
				contactInfo.setRes(res);
				contactInfo.setUqq(uqq);
				contactInfo.setUcall(ucall);
				contactInfo.setPid(pid);
				contactInfo.setCompany(company);
				contactInfo.setNoshow(noshow);
				contactInfo.setFax(fax);
				// The f_qq_* columns fill Qq_id, Qq_nickName and Qq_remarkName, and f_title fills
				// Job, so the model's names differ from the column names here.
				contactInfo.setQq_id(f_qq_id);
				contactInfo.setQq_nickName(f_qq_name);
				contactInfo.setQq_remarkName(f_qq_remark);
				contactInfo.setJob(f_job);
				contactInfo.setF_depname(f_dep);
				contactInfo.setF_face(f_qq_face);
				list.add(contactInfo);
			}
			cursor.close();
			db.close();
			return list;
		}
	}

	/**
	 * Lighter read that fills only name, mobile and landline phone, address and email; id, uid and
	 * the other fields are left unset. The SQL must select these five columns.
	 */
	public static List queryUserInfoMobile(String sql)
	{
		synchronized ("lock")
		{
			List<ContactInfo> list = new ArrayList<ContactInfo>();
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			int id_uname = cursor.getColumnIndex(C_UNAME);
			int id_mobilephone = cursor.getColumnIndex(C_MOBILEPHONE);
			int id_telePhone = cursor.getColumnIndex(C_TELPHONE);
			int id_address = cursor.getColumnIndex(C_ADDRESS);
			int id_email = cursor.getColumnIndex(C_EMAIL);
			while (cursor.moveToNext())
			{
				ContactInfo contactInfo = new ContactInfo();
				String mobilePhone = cursor.getString(id_mobilephone);
				String telePhone = cursor.getString(id_telePhone);
				String uname = cursor.getString(id_uname);
				String address = cursor.getString(id_address);
				String email = cursor.getString(id_email);
				contactInfo.setAddress(address);
				contactInfo.setEmail(email);
				contactInfo.setMobilePhone(mobilePhone);
				contactInfo.setTelePhone(telePhone);
				contactInfo.setUname(uname);
				list.add(contactInfo);
			}
			cursor.close();
			db.close();
			return list;
		}
	}

	/**
	 * Builds the create statement with _id as the autoincrement key. Most text columns default to
	 * '', so a row inserted without them reads back as empty strings. company, f_tags and the
	 * integer columns have no default and read back as NULL.
	 */
	public static String strCreateTable()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("create table ").append(TABLE_NAME);
		sb.append("(").append(C_ID).append(" integer primary key autoincrement ,");
		sb.append(C_UID).append(" integer, ");
		sb.append(C_PID).append(" integer, ");
		sb.append(C_UNAME).append(" text default '', ");
		sb.append(C_UQQ).append(" text default '', ");
		sb.append(C_UCALL).append(" text default '', ");
		sb.append(C_FAX).append(" text default '', ");
		sb.append(C_MOBILEPHONE).append(" text default '', ");
		sb.append(C_TELPHONE).append(" text default '', ");
		sb.append(C_ADDRESS).append(" text default '', ");
		sb.append(C_ACCOUNT).append(" text default '', ");
		sb.append(C_UTYPE).append(" integer, ");
		sb.append(C_RES).append(" integer, ");
		sb.append(C_NOSHOW).append(" integer, ");
		sb.append(C_COMPANY).append(" text, ");
		sb.append(C_F_Tags).append(" text, ");
		sb.append(C_REMARK).append(" text default '', ");
		sb.append(C_EMAIL).append(" text default '', ");
		sb.append(C_QQ_ID).append(" integer, ");
		sb.append(C_QQ_NAME).append(" text default '', ");
		sb.append(C_F_FACE).append(" text default '', ");
		sb.append(C_F_TITLE).append(" text default '', ");
		sb.append(C_F_DEPNAME).append(" text default '', ");
		sb.append(C_QQ_REMARK).append(" text default '' )");
		return sb.toString();
	}

	/**
	 * Overwrites every row whose uid equals contactInfo.getUid() with its ContentValues. Matching
	 * is by uid, not _id, so two rows sharing a uid both receive the same values. A uid absent
	 * from the table changes nothing and adds no row.
	 */
	public static void update(ContactInfo contactInfo)
	{
		synchronized ("lock")
		{
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
			db.update(TABLE_NAME, contactInfo.getContentValues(),
					C_UID + "=?", new String[]
					{ String.valueOf(contactInfo.getUid()) });
			db.close();
		}
	}
}
