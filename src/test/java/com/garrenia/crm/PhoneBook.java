package com.garrenia.crm;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The phone's address book, which Robolectric lacks: rows inserted at a URI are what a query of that URI reads. */
public class PhoneBook extends ContentProvider {

	public static void install() {
		Robolectric.setupContentProvider(PhoneBook.class, "com.android.contacts");
	}

	final Map<String, List<ContentValues>> rows = new HashMap<String, List<ContentValues>>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (!rows.containsKey(uri.getPath())) rows.put(uri.getPath(), new ArrayList<ContentValues>());
		rows.get(uri.getPath()).add(values);
		return Uri.withAppendedPath(uri, String.valueOf(rows.get(uri.getPath()).size()));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		MatrixCursor c = new MatrixCursor(projection);
		if (rows.containsKey(uri.getPath())) {
			for (ContentValues v : rows.get(uri.getPath())) {
				Object[] row = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) row[i] = v.get(projection[i]);
				c.addRow(row);
			}
		}
		return c;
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
