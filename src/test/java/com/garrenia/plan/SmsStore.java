package com.garrenia.plan;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The phone's SMS store (content://sms), which Robolectric lacks: holds the rows the SMS app writes; a query reads them newest first. */
public class SmsStore extends ContentProvider {

	public static SmsStore install() {
		return Robolectric.setupContentProvider(SmsStore.class, "sms");
	}

	final List<ContentValues> rows = new ArrayList<ContentValues>();

	/** The row the SMS app writes for a message it has sent (type 2). */
	public void sent(String address, String body) {
		ContentValues v = new ContentValues();
		v.put("_id", rows.size() + 1);
		v.put("date", System.currentTimeMillis());
		v.put("address", address);
		v.put("body", body);
		v.put("type", 2);
		rows.add(v);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		MatrixCursor c = new MatrixCursor(projection);
		for (int r = rows.size() - 1; r >= 0; r--) {
			Object[] row = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) row[i] = rows.get(r).get(projection[i]);
			c.addRow(row);
		}
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
