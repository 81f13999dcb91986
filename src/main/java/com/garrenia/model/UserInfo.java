/*
 * Holds one contact's fields and groups the static helpers that read contacts from the Android
 * contacts provider and keep the local contact_upload table up to date. The readers
 * (getNewUserInfos and both getdata overloads) walk provider cursors with one row per data item.
 * They merge the rows of one contact id into a single UserInfo through a map keyed by that id.
 * Because equals compares uid, List.remove can take the merged object out so it is appended again
 * at the end of the result. Writes to contact_upload use BaseDBHelper's writable database inside
 * blocks synchronized on the interned literal "lock", either on the caller's thread or on the
 * helper's thread pool. Counts and lookups go through ContactUploadDBOpenhelper, and converters
 * copy selected fields into ContactInfo and GarreNiaUserNode.
 */
package com.garrenia.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import com.garrenia.data.BaseDBHelper;
import com.garrenia.data.ContactUploadDBOpenhelper;
import com.garrenia.tool.ToolClass;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfo implements Serializable  {
	private static final long serialVersionUID = 2802931799294073854L;
	/**
	 * Provider contact id in the readers; equals, getContentValues and the uid column of
	 * contact_upload all use it.
	 */
	private int uid;
	private int userid;
	/**
	 * Row _id in contact_upload; the delete methods match on this, not on uid.
	 */
	private int id;
	private int pid;// 组织ID
	private int utype;
	private String uname = ""; // 用户姓名
	private String company = ""; // 公司
	private String mobilePhone = ""; // 移动电话
	private String telePhone = ""; // 固定电话
	private String email;
	private String address;
	private String qq;
	private String job;
	private String py;
	private boolean isNew = false;
	private boolean isAdded = false;
	private int followid;
	private String followname;
	private boolean share;// share共享标志
	private boolean sharesucess;// sharesucess共享成功标志
	private boolean get;// get我获取该用户信息的标志
	private boolean getsucess;// getsucess,我获取成功的标志
	private byte[] photo;
	private char sortKey;
	private int qqid = 0;
	private int cmid;
	

	public String getAddress() {
		return address;
	}

	public int getCmid() {
		return cmid;
	}

	public String getCompany() {
		return company;
	}

	/**
	 * Carries only the uid column, so any insert or update built from it writes uid and nothing
	 * else.
	 */
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		values.put("uid", this.getUid());
		return values;
	}

	public String getEmail() {
		return email;
	}

	public int getFollowid() {
		return followid;
	}

	public String getFollowname() {
		return followname;
	}

	public int getId() {
		return id;
	}

	public String getJob() {
		return job;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}


	public byte[] getPhoto() {
		return photo;
	}

	public int getPid() {
		return pid;
	}

	public String getPy() {
		return py;
	}

	public String getQq() {
		return qq;
	}

	public int getQqid() {
		return qqid;
	}

	public char getSortKey() {
		return sortKey;
	}

	public String getTelePhone() {
		return telePhone;
	}

	public int getUid() {
		return uid;
	}

	public String getUname() {
		return uname;
	}

	public int getUserid() {
		return userid;
	}

	public int getUtype() {
		return utype;
	}

	public boolean isAdded() {
		return isAdded;
	}

	public boolean isGet() {
		return get;
	}

	public boolean isGetsucess() {
		return getsucess;
	}

	public boolean isNew() {
		return isNew;
	}

	public boolean isShare() {
		return share;
	}

	public boolean isSharesucess() {
		return sharesucess;
	}

	public void setAdded(boolean isAdded) {
		this.isAdded = isAdded;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCmid(int cmid) {
		this.cmid = cmid;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFollowid(int followid) {
		this.followid = followid;
	}

	public void setFollowname(String followname) {
		this.followname = followname;
	}

	public void setGet(boolean get) {
		this.get = get;
	}

	public void setGetsucess(boolean getsucess) {
		this.getsucess = getsucess;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setJob(String job) {
		this.job = job;
	}

	/**
	 * Removes every space, so "138 0013 8000" is stored as "13800138000"; a null argument is
	 * ignored and the previous value, "" by default, is kept.
	 */
	public void setMobilePhone(String mobilePhone) {
		if (mobilePhone != null) {
			this.mobilePhone = mobilePhone.replace(" ", "");
		}
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public void setPhoto(byte[] photo) {
		this.photo = photo;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public void setPy(String py) {
		this.py = py;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setQqid(int qqid) {
		this.qqid = qqid;
	}

	public void setShare(boolean share) {
		this.share = share;
	}

	public void setSharesucess(boolean sharesucess) {
		this.sharesucess = sharesucess;
	}

	public void setSortKey(char c) {
		this.sortKey = c;
	}

	/**
	 * Same rule as setMobilePhone: spaces are removed and null leaves the old value, so this field
	 * is never null.
	 */
	public void setTelePhone(String telePhone) {
		if (telePhone != null) {
			this.telePhone = telePhone.replace(" ", "");
		}
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public void setUtype(int utype) {
		this.utype = utype;
	}
	
	/**
	 * Identity is the uid alone, which lets the readers' temp.remove(temp1) find the earlier entry
	 * for the same contact.
	 */
	public boolean equals(Object arg0) {
		// The argument must be a non-null UserInfo; any other value makes the cast or field access
		// throw.
		UserInfo temp = (UserInfo)arg0;
		return temp.uid == this.uid;
	}

	/**
	 * Copies the contact details but not uid, and puts pid into both classID and pid; compare with
	 * the static toContactInfo below.
	 */
	public ContactInfo toContactInfo() {
		ContactInfo outobj = new ContactInfo();
		outobj.setAddress(address);
		outobj.setClassID(pid);
		outobj.setPid(pid);
		outobj.setCompany(company);
		outobj.setEmail(email);
		outobj.setJob(job);
		outobj.setMobilePhone(mobilePhone);
		outobj.setPhoto(photo);
		outobj.setQq_id(qqid);
		outobj.setTelePhone(telePhone);
		outobj.setUqq(qq);
		outobj.setUname(uname);
		return outobj;
	}
	/**
	 * Queues the delete on BaseDBHelper's thread pool and returns at once, so the row may still
	 * exist when the caller continues.
	 */
	public static void delete(Context ctx,final UserInfo info)
	{
		BaseDBHelper.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				// A string literal is interned, so this block shares its monitor with every other
				// block in the process that synchronizes on "lock".
				synchronized ("lock") {
					// String.valueOf keeps MessageFormat from grouping digits: id 1234 gives
					// "delete from contact_upload where _id=1234", not "_id=1,234".
					String sql = MessageFormat.format(
							"delete from {0} where {1}={2}",
							"contact_upload", "_id", String.valueOf(info.getId()));
					SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
							.getWritableDatabase();
					db.execSQL(sql);
					db.close();
				}
			}
		});
	}
	
	/**
	 * Deletes each element's _id row on one background task with a single database handle, which
	 * is closed only after the loop; every element must be a UserInfo.
	 */
	public static void delete(Context ctx,final List models)
	{
		BaseDBHelper.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				synchronized ("lock") {
					SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
							.getWritableDatabase();
					for(int i=0;i<models.size();i++)
					{
						UserInfo userInfo=(UserInfo) models.get(i);
						String sql = MessageFormat.format(
								"delete from {0} where {1}={2}",
								"contact_upload", "_id", String.valueOf(userInfo.getId()));
						db.execSQL(sql);
					}
					
					db.close();
				}	
			}
		});
	}
	
	/**
	 * Row count of contact_upload as returned by the helper; ctx is not used.
	 */
	public static int getAllUserCount(Context ctx) {
		return ContactUploadDBOpenhelper
				.execResultToInt("select count(*) from contact_upload");
	}

	public static List getAllUserInfo(Context ctx) {
		return ContactUploadDBOpenhelper.getAll(ctx);
	}

	/**
	 * Asks the helper about a one-row probe of contact_upload, so the answer depends only on
	 * whether any row exists.
	 */
	public static boolean getNearUser(Context ctx) {
		return ContactUploadDBOpenhelper
				.execResultToBoolean("select _id from contact_upload limit 1");
	}

	/**
	 * 获取最新上的那个联系人的ID
	 * @param ctx
	 * @return
	 */
	public static int getNewPhoneContacts(Context ctx) {
		// Stays 0 when ctx, the resolver or the cursor is null, or when the phone book has no
		// contacts.
		int id=0;
		if (ctx != null) {
			// 内容URL
			Uri phoneuri = Uri.parse("content://com.android.contacts/contacts");
			ContentResolver cr = ctx.getContentResolver();
			if (cr != null) {
				// "limit 1" rides on the sort order string after "_id desc", so at most the newest
				// contact is read and id ends as the highest contact _id.
				Cursor cursor = cr
						.query(phoneuri,
								new String[] {
										ContactsContract.CommonDataKinds.Phone._ID,
										ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME },
								null, null, "_id desc limit 1");
				if (cursor != null) {
					while (cursor.moveToNext()) {
						id = cursor.getInt(0);
					}
					cursor.close();
				}
			}
		}
		return id;
	}
	/**
	 * 获取比Id大的用户信息
	 * @param context
	 * @param id
	 * @return
	 */
	public static List getNewUserInfos(Context context,int id) {
		// Holds one UserInfo for each contact with data rows whose contact_id is above id, ordered
		// by the last row merged for each.
		List temp = new ArrayList();
		ContentResolver cmd = context.getContentResolver();
		Uri uri = ContactsContract.Data.CONTENT_URI;
		StringBuilder selection = new StringBuilder();
		// The bound argument keeps only contacts above the given id; passing 120 from
		// getNewPhoneContacts yields contacts 121 and up.
		selection.append(ContactsContract.CommonDataKinds.Phone.CONTACT_ID).append(">?");
		Cursor phones = cmd.query(
				uri,
				new String[] {
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
						ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.Data.DATA15,
						ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
						ContactsContract.CommonDataKinds.Phone.NUMBER,
						ContactsContract.CommonDataKinds.Phone.TYPE,
						ContactsContract.CommonDataKinds.Phone.MIMETYPE },
				selection.toString()
				,new String[]{String.valueOf(id)}
				,
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY
						+ " COLLATE LOCALIZED  ASC ");
		
		
	
		String num = null;
		String name = null;
		String simplePY = null;
		int contentID;
		Map<Integer, UserInfo> map = new HashMap<Integer, UserInfo>();
		// Each contact has several data rows (phone, email, photo and so on), and each row fills
		// one more field of the same object.
		while (phones.moveToNext()) {

			contentID = phones.getInt(0);
			UserInfo temp1 = map.get(contentID);
			if (temp1==null) {
				temp1 =new UserInfo();	
			}
			else {
				temp1 = map.get(contentID);
				temp.remove(temp1);
			}
			temp1.setUid(contentID);
			simplePY = phones
					.getString(phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY));
			if(simplePY!=null&&simplePY.length()>0)
			{
				temp1.setSortKey( simplePY.charAt(0));
			}
			name = phones
					.getString(phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			if (name!=null&&name.length()>0) {
				temp1.setUname(name);
			}


			// Phone.NUMBER is the generic data1 column, which also holds the email address,
			// formatted postal address, IM handle and organization company for those row types.
			num = phones
					.getString(phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

			String phoneType = phones
					.getString(phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.MIMETYPE));
			// DATA15 is the blob column in which the provider keeps photo bytes.
			byte temp3[] = phones.getBlob(phones
					.getColumnIndex(ContactsContract.Data.DATA15));
			String phone = phones
					.getString(phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.MIMETYPE));
		
			if (phone.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
				if (num!=null&&num.length()>0) {
					// A number from ToolClass.getPhone that starts with "1" fills the mobile field
					// and any other fills the telephone field; each is set only while still empty,
					// so a contact's first number of each kind wins.
					String tmp = ToolClass.getPhone(num);
					if (tmp.startsWith("1")) {
						String mobilePhone =temp1.getMobilePhone();
						if (mobilePhone==null||mobilePhone.equals("")) {
							temp1.setMobilePhone(tmp);
						}
					
					} else {
						String telePhone =temp1.getTelePhone();
						if (telePhone==null||telePhone.equals("")) {
							temp1.setTelePhone(tmp);
						}
					
					}
				}

			} else if (phoneType
					.equals(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)) {
				// Organization.TYPE reads the data2 column, which this projection supplies through
				// Phone.TYPE; only custom-type organizations set the company.
				int type=phones
						.getInt(phones
								.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TYPE));
				if (type==ContactsContract.CommonDataKinds.Organization.TYPE_CUSTOM) {
					int index = phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY);
					// getColumnIndex returns -1 for a column absent from the projection, so the
					// company is read only when data1 is present.
					if (index!=-1) {
						String company = phones
								.getString(index);	
						temp1.setCompany(company);
					}
						
				}
				
			}
			else if(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(phoneType))
			{
				if(num!=null&&!"".equals(num))
				temp1.setEmail(num);
			}
			else if(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE.equals(phoneType))
			{
				if(num!=null&&!"".equals(num))
				temp1.setAddress(num);
			}
			else if("vnd.android.cursor.item/im".equals(phoneType))
			{
				if(num!=null&&!"".equals(num))
				temp1.setQq(num);
			}
			else if(ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE.equals(phoneType)
					&&temp3!=null&&!"".equals(temp3))
			{
				temp1.setPhoto(temp3);
				Log.e("data15", "data15"+temp3);
			}
			// Registering after each row lets the next row of the same contact find and extend
			// this object.
			map.put(contentID, temp1);
			temp.add(temp1);
		}
		phones.close();
	
		return temp;
	}

	/**
	 * Returns the same full list as getPhoneContactsBackUp; both delegate to getdata.
	 */
	public static List getPhoneContacts(Context context) {
		return getdata(context);
	}

	public static List getPhoneContactsBackUp(Context context) {
		return getdata(context);
	}

	/**
	 * Reads only phone-number rows, sorted by localized sort key, and merges rows of one contact
	 * the same way getNewUserInfos does, but sets only uid, sort key, name and numbers.
	 */
	private static List getdata(Context context) {
		List temp = new ArrayList();
		Cursor phones = context.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] {
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
						ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
						ContactsContract.CommonDataKinds.Phone.NUMBER,
						ContactsContract.CommonDataKinds.Phone.MIMETYPE },
				null, null,
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY
						+ " COLLATE LOCALIZED  ASC ");
		Log.e("start", "start");
		String num = null;
		String name = null;
		String simplePY = null;
		int contentID;
		Map<Integer, UserInfo> map = new HashMap<Integer, UserInfo>();
		while (phones.moveToNext()) {
			contentID = phones.getInt(0);
			UserInfo temp1 = map.get(contentID);
			if (temp1==null) {
				temp1 =new UserInfo();
			}
			else {
				if (temp1.getMobilePhone()!=null) {
					temp1.setMobilePhone(temp1.getMobilePhone());
				} else if (temp1.getTelePhone()!=null) {
					temp1.setTelePhone(temp1.getTelePhone());
				}
				temp.remove(temp1);
			}
			temp1.setUid(contentID);
			simplePY = phones
					.getString(phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY));
			if(simplePY!=null&&simplePY.length()>0)
			{
				temp1.setSortKey( simplePY.charAt(0));
			}
			name = phones
					.getString(phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			if (name!=null&&name.length()>0) {
				temp1.setUname(name);
			}
			num = phones
					.getString(phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			String phone = phones
					.getString(phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.MIMETYPE));
			if (phone.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
					&&num!=null&&num.length()>0) {
				String tmp = ToolClass.getPhone(num);
				if (tmp.startsWith("1")) {
					String mobilePhone =temp1.getMobilePhone();
					if (mobilePhone==null||mobilePhone.equals("")) {
						temp1.setMobilePhone(tmp);
					}
				} else {
					String telePhone =temp1.getTelePhone();
					if (telePhone==null||telePhone.equals("")) {
						temp1.setTelePhone(tmp);
					}
				}
			}
			map.put(contentID, temp1);
			temp.add(temp1);
		}
		// getCount is the number of phone rows read, which can exceed the number of contacts
		// returned.
		Log.e("cursor2", ""+phones.getCount());
		phones.close();
		Log.e("stop", "stop");
		return temp;
	}

	/**
	 * 按关键字分页查询手机联系人
	 * @param context
	 * @param key
	 * @param start
	 * @param count
	 * @return
	 */
	public static List getdata(Context context, String key, int start, int count) {
		// key must be non-null; it is upper-cased before it is used as a prefix pattern.
		String upperKey = key.toUpperCase();
		List temp = new ArrayList();
		ContentResolver cmd = context.getContentResolver();
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		// A row matches when its sort key, number or display name begins with the key.
		String selection = ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " like ? or "
				+ ContactsContract.CommonDataKinds.Phone.NUMBER + " like ? or "
				+ ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " like ?";
		// A key of "zh" gives the pattern "ZH%" for all three placeholders.
		String likeKey = upperKey + "%";
		String[] selectionArgs = new String[] { likeKey, likeKey, likeKey };
		String[] projection = new String[] {
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.TYPE,
				ContactsContract.CommonDataKinds.Phone.MIMETYPE,
				ContactsContract.CommonDataKinds.Phone.NUMBER };
		// With start 40 and count 20 the sort order becomes " _id asc  limit 40,20 ", skipping 40
		// phone rows ordered by row _id and returning up to 20.
		StringBuilder limit = new StringBuilder();
		limit.append(" limit ");
		limit.append(start);
		limit.append(",");
		limit.append(count).append(" ");
		Cursor phones = cmd.query(uri, projection, selection, selectionArgs,
				" _id asc " + limit.toString());
		Log.e("start", "start");
		String num = null;
		String name = null;
		String simplePY = null;
		int contentID;
		Map<Integer, UserInfo> map = new HashMap<Integer, UserInfo>();
		// Paging counts data rows, so merging happens only within one page; a contact whose rows
		// fall on two pages comes back once on each page.
		while (phones.moveToNext()) {
			contentID = phones.getInt(0);
			UserInfo temp1 = map.get(contentID);
			if (temp1==null) {
				temp1 =new UserInfo();
			}
			else {
				if (temp1.getMobilePhone()!=null) {
					temp1.setMobilePhone(temp1.getMobilePhone());
				} else if (temp1.getTelePhone()!=null) {
					temp1.setTelePhone(temp1.getTelePhone());
				}
				temp.remove(temp1);
			}
			temp1.setUid(contentID);
			simplePY = phones
					.getString(phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY));
			if(simplePY!=null&&simplePY.length()>0)
			{
				temp1.setSortKey( simplePY.charAt(0));
			}
			name = phones
					.getString(phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			if (name!=null&&name.length()>0) {
				temp1.setUname(name);
			}
			num = phones
					.getString(phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			String phone = phones
					.getString(phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.MIMETYPE));
			if (phone.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
					&&num!=null&&num.length()>0) {
				String tmp = ToolClass.getPhone(num);
				if (tmp.startsWith("1")) {
					String mobilePhone =temp1.getMobilePhone();
					if (mobilePhone==null||mobilePhone.equals("")) {
						temp1.setMobilePhone(tmp);
					}
				} else {
					String telePhone =temp1.getTelePhone();
					if (telePhone==null||telePhone.equals("")) {
						temp1.setTelePhone(tmp);
					}
				}
			}
			map.put(contentID, temp1);
			temp.add(temp1);
		}
		Log.e("cursor2", ""+phones.getCount());
		phones.close();
		Log.e("stop", "stop");
		return temp;
	}

	/*更新or插入用户信息 
	 * 
	 * 
	 * */
	public static void insertOrUpdateUserInfo(Context context,UserInfo userInfo) {
	
		// Runs on the caller's thread but shares the "lock" monitor with the background deletes,
		// so they do not interleave with this read-then-write.
		synchronized ("lock") {
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
					.getWritableDatabase();

			// mobilePhone is never null here because the field starts as "" and setMobilePhone
			// ignores null.
			String mobilePhone = userInfo.getMobilePhone();
			String num = null;
			if (!mobilePhone.equals("")) {
				num = mobilePhone;
			} else {
				num = userInfo.getTelePhone();
				
			}
			Cursor c =null;
			try {
				// When both numbers are empty numArg is "", so the count then covers rows that
				// store an empty number.
				String numArg = String.valueOf(num);
				c = db
						.rawQuery(
								"select count(*) from contact_upload where mobilePhone = ? or telePhone = ?",
								new String[] { numArg, numArg });
				if (c.moveToNext()) {
					int count = c.getInt(0);
					try {

						// A matching number leads to an update of the row with this uid; when
						// nothing matched or the update changed no row, a new row is inserted.
						if (count > 0 && db.update("contact_upload",
									userInfo.getContentValues(), "uid=?",
									new String[] { String.valueOf(userInfo.getUid()) }) > 0) {
							
							
						} else {
							db.insert("contact_upload", null,
									userInfo.getContentValues());

						}
					} catch (Exception e) {
						e.printStackTrace();
					}finally{
						if(c!=null)
						c.close();	
					}
				} else {
					db.insert("contact_upload", null,
							userInfo.getContentValues());
				}

			} finally {
				if (c != null)
				c.close();
			}
			// Closes the helper's writable database after the lock-guarded work, as the delete
			// methods also do.
			db.close();

		}
	}
	
	
	public static boolean  judgePhonePermission(Context context)
	{
		ContentResolver cmd = context.getContentResolver();
		// Reads one phone row at most; the result is true only if the phone book holds at least
		// one number, so an empty phone book also gives false.
		Cursor   cur = cmd.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] {
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID},
					null,
					
				null,ContactsContract.CommonDataKinds.Phone._ID+" limit 1");
		
		if (cur.moveToFirst()) {	
			cur.close();
			return true;	
		}
		else {
			cur.close();
			return false;
		}
	}
	/**
	 * 查询该uid的记录是否已同步
	 * @param context
	 * @param uid
	 * @return
	 */
	public static boolean queryById(Context context, int uid) {
		// For uid 42 the query is "select uid from contact_upload where uid = 42"; the method is
		// true unless the helper yields -1.
		StringBuilder sb = new StringBuilder();
		sb.append("select uid from contact_upload");

		sb.append(" where ").append("uid = ").append(uid);
		int id = -1;
		id = ContactUploadDBOpenhelper.execResultToInt(sb.toString());
		return !(id == -1);
	}

	/**
	 * Only builds the SQL text and runs nothing; sqlEscapeString quotes the number and doubles any
	 * quote in it, so 138'0 becomes '138''0', and null becomes 'null'.
	 */
	public static String queryCountByNumber(String num) {
		StringBuilder sb = new StringBuilder();
		sb.append("select count(*) from contact_upload");
		String quoted = DatabaseUtils.sqlEscapeString(String.valueOf(num));
		sb.append(" where ").append("mobilePhone = ").append(quoted);
		sb.append(" or ").append("telePhone = ").append(quoted);
		return sb.toString();
	}
	/**
	 * 获取最新的同步的记录ID
	 * @param ctx
	 * @return
	 */
	public static int queryNearUser(Context ctx) {
		// The largest uid stored in contact_upload, as reduced to an int by the helper.
		return ContactUploadDBOpenhelper
				.execResultToInt("select max(uid) from contact_upload");
	}

	/**
	 * Hands the whole list to the helper's batch insert; ctx is not used.
	 */
	public static void save(Context ctx, List models) {
		ContactUploadDBOpenhelper.insert(models);
	}
	/**
	 * Loads the photo on a new thread, so photo may still be unset when this returns. Every
	 * data row of the contact is checked; the photo is set only from a row of the photo
	 * type.
	 */
	public static void showPhoto(final Context context,final int contactId ,final UserInfo userInfo){
		new Thread(new Runnable() {
			@Override
			public void run() {
		        // Fetches only DATA15 and MIMETYPE for every data row of the contact whose id is
		        // bound here.
		        Cursor cursor =context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
		                new String[] { ContactsContract.Data.DATA15, ContactsContract.Data.MIMETYPE },ContactsContract.Data.CONTACT_ID + "=?", new String[]{String.valueOf(contactId)}, null);
		        // If the contact has more than one photo row, the last one read is the photo that
		        // remains.
		        while(cursor.moveToNext())
		        {
		        	byte temp3[] = cursor.getBlob(cursor
							   .getColumnIndex(ContactsContract.Data.DATA15));
				String phoneType = cursor
								   .getString(cursor
										   .getColumnIndex(ContactsContract.Data.MIMETYPE));
				
		        	if(ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE.equals(phoneType))
					{
						if(temp3!=null&&!"".equals(temp3))
						{
							// Writes into the caller's object from this background thread.
							userInfo.setPhoto(temp3);
							Log.e("data15", "data15"+temp3);
						}
						
					}
		        }
		        cursor.close();	
			}
		}).start();
	}
	/**
	 * null gives null; unlike the instance method this copies uid but no address, email or other
	 * details.
	 */
	public static ContactInfo toContactInfo(UserInfo obj) {
		ContactInfo outobj = null;
		if (obj != null) {
			outobj = new ContactInfo();
		
			outobj.setUid(obj.getUid());
			outobj.setUname(obj.getUname());
			outobj.setMobilePhone(obj.getMobilePhone());
			outobj.setTelePhone(obj.getTelePhone());
			outobj.setClassID(obj.getPid());
		}
		return outobj;
	}
	/**
	 * null gives null; copies ids, name, both numbers, pid and qqid.
	 */
	public static GarreNiaUserNode toGarreNiaUserNode(UserInfo obj) {
		GarreNiaUserNode outobj = null;
		if (obj != null) {
			outobj = new GarreNiaUserNode();
			outobj.setUid(obj.getUid());
			outobj.setUname(obj.getUname());
			outobj.setMobile(obj.getMobilePhone());
			outobj.setTel(obj.getTelePhone());
			outobj.setPid(obj.getPid());
			outobj.setF_qq_id(obj.getQqid());
			
		}
		return outobj;
	}
	/**
	 * Each element must be a UserInfo; nodes whose mobile value is blank after trimming are
	 * dropped, and a null list gives an empty one.
	 */
	public static ArrayList toGarreniaNodeList(ArrayList bak) {
		ArrayList outobjs = new ArrayList();
		if (bak != null) {
			for (int i = 0; i < bak.size(); i++) {
				UserInfo userInfo = (UserInfo) bak.get(i);
				GarreNiaUserNode model = UserInfo.toGarreNiaUserNode(userInfo);
				if (model != null&&!model.getMobile().trim().equals("")) {
					outobjs.add(model);
				}
			}
		}
		return outobjs;
	}
}
