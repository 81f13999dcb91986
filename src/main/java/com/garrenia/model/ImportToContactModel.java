package com.garrenia.model;

import java.util.ArrayList;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

/**
 * 把客户写入手机通讯录
 */
public class ImportToContactModel {

	/** 通讯录中已有该联系人，补上了缺少的号码或邮箱 */
	public static final int STATE_UPDATE = 1;
	/** 通讯录中没有该联系人，新增的操作已加入 operations，由调用者批量提交 */
	public static final int STATE_INSERT = 2;
	/** 通讯录中已有该联系人，资料齐全 */
	public static final int STATE_EXIST = 3;

	/**
	 * 按姓名在手机通讯录中查找联系人：找到时直接补上缺少的手机、电话、邮箱；找不到时把新增
	 * 联系人的操作（姓名、手机、电话、邮箱、公司职位）加到 operations 末尾。
	 * @return STATE_UPDATE、STATE_INSERT 或 STATE_EXIST
	 */
	public static int updateContact(Context context, ContactInfo info, ArrayList<ContentProviderOperation> operations) {
		ContentResolver resolver = context.getContentResolver();
		String name = info.getUname();
		long rawContactId = -1;
		Cursor cursor = resolver.query(Data.CONTENT_URI, new String[] { Data.RAW_CONTACT_ID },
				Data.MIMETYPE + "=? and " + StructuredName.DISPLAY_NAME + "=?",
				new String[] { StructuredName.CONTENT_ITEM_TYPE, name }, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				rawContactId = cursor.getLong(0);
			}
			cursor.close();
		}

		if (rawContactId < 0) {
			int backIndex = operations.size();
			operations.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
					.withValue(RawContacts.ACCOUNT_TYPE, null)
					.withValue(RawContacts.ACCOUNT_NAME, null).build());
			operations.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
					.withValueBackReference(Data.RAW_CONTACT_ID, backIndex)
					.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
					.withValue(StructuredName.DISPLAY_NAME, name).build());
			if (!isEmpty(info.getMobilePhone())) {
				operations.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
						.withValueBackReference(Data.RAW_CONTACT_ID, backIndex)
						.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
						.withValue(Phone.NUMBER, info.getMobilePhone())
						.withValue(Phone.TYPE, Phone.TYPE_MOBILE).build());
			}
			if (!isEmpty(info.getTelePhone())) {
				operations.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
						.withValueBackReference(Data.RAW_CONTACT_ID, backIndex)
						.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
						.withValue(Phone.NUMBER, info.getTelePhone())
						.withValue(Phone.TYPE, Phone.TYPE_WORK).build());
			}
			if (!isEmpty(info.getEmail())) {
				operations.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
						.withValueBackReference(Data.RAW_CONTACT_ID, backIndex)
						.withValue(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE)
						.withValue(Email.DATA, info.getEmail())
						.withValue(Email.TYPE, Email.TYPE_WORK).build());
			}
			if (!isEmpty(info.getCompany()) || !isEmpty(info.getJob())) {
				operations.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
						.withValueBackReference(Data.RAW_CONTACT_ID, backIndex)
						.withValue(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE)
						.withValue(Organization.COMPANY, info.getCompany())
						.withValue(Organization.TITLE, info.getJob())
						.withValue(Organization.TYPE, Organization.TYPE_WORK).build());
			}
			return STATE_INSERT;
		}

		// 已存在：只补上通讯录中没有的号码和邮箱
		ArrayList<String> phones = new ArrayList<String>();
		ArrayList<String> emails = new ArrayList<String>();
		cursor = resolver.query(Data.CONTENT_URI, new String[] { Data.MIMETYPE, Data.DATA1 },
				Data.RAW_CONTACT_ID + "=?", new String[] { String.valueOf(rawContactId) }, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String mimetype = cursor.getString(0);
				String data = cursor.getString(1);
				if (data == null)
					continue;
				if (Phone.CONTENT_ITEM_TYPE.equals(mimetype)) {
					phones.add(data.replace(" ", "").replace("-", ""));
				} else if (Email.CONTENT_ITEM_TYPE.equals(mimetype)) {
					emails.add(data);
				}
			}
			cursor.close();
		}
		ArrayList<ContentProviderOperation> updates = new ArrayList<ContentProviderOperation>();
		String mobile = info.getMobilePhone();
		if (!isEmpty(mobile) && !phones.contains(mobile.replace(" ", "").replace("-", ""))) {
			updates.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
					.withValue(Data.RAW_CONTACT_ID, rawContactId)
					.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
					.withValue(Phone.NUMBER, mobile)
					.withValue(Phone.TYPE, Phone.TYPE_MOBILE).build());
		}
		String tel = info.getTelePhone();
		if (!isEmpty(tel) && !phones.contains(tel.replace(" ", "").replace("-", ""))) {
			updates.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
					.withValue(Data.RAW_CONTACT_ID, rawContactId)
					.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
					.withValue(Phone.NUMBER, tel)
					.withValue(Phone.TYPE, Phone.TYPE_WORK).build());
		}
		String email = info.getEmail();
		if (!isEmpty(email) && !emails.contains(email)) {
			updates.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
					.withValue(Data.RAW_CONTACT_ID, rawContactId)
					.withValue(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE)
					.withValue(Email.DATA, email)
					.withValue(Email.TYPE, Email.TYPE_WORK).build());
		}
		if (updates.size() == 0) {
			return STATE_EXIST;
		}
		try {
			resolver.applyBatch(ContactsContract.AUTHORITY, updates);
			return STATE_UPDATE;
		} catch (Exception e) {
			e.printStackTrace();
			return STATE_EXIST;
		}
	}

	private static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
