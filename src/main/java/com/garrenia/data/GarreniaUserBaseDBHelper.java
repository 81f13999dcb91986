/*
 * Keeps one lazily created SQLiteOpenHelper for the current user's database file and one shared
 * fixed-size thread pool. It also offers static helpers that run a query and return the first
 * column of its first row. Access to the helper is serialized on the L_USER string, and access to
 * the pool on the class monitor. closeBaseDBHelper releases both, so the next getBaseDBHelper or
 * getThreadPool call builds fresh ones.
 */
package com.garrenia.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garrenia.app.GarreNiaApp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GarreniaUserBaseDBHelper extends SQLiteOpenHelper {
	
	private static GarreniaUserBaseDBHelper baseDBHelper;
	private static ExecutorService threadPool;
	public final static int POOL_SIZE = 3;
	/**
	 * String literals are interned, so any code that synchronizes on an equal literal shares this
	 * monitor.
	 */
	public static final String L_USER = "ecliteuser_lock";
	
	public static final int DATABASE_VERSION = 1;
	
	public GarreniaUserBaseDBHelper(Context context) {
		// The file name is computed once here, so the singleton keeps the file of the uid that was
		// current at creation until closeBaseDBHelper drops it.
		super(context, getDBName(), null, DATABASE_VERSION);
	}

	public static void closeBaseDBHelper(){
		synchronized (L_USER) {
			if(baseDBHelper != null){
				baseDBHelper.close();
				baseDBHelper = null;
			}
		}
		synchronized (GarreniaUserBaseDBHelper.class) {
			if(threadPool != null){
				threadPool.shutdown();
				threadPool = null;
			}
		}
	}
	
	public static int execResultToInt(String sql) {
		synchronized (L_USER) {
			GarreniaUserBaseDBHelper bs = getBaseDBHelper();
			SQLiteDatabase db = bs.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				int result = cursor.getInt(0); //from 0
				cursor.close();
				db.close();
				return result;
			}
			cursor.close();
			db.close();
			// An empty result gives -1 here, while the two-argument overload gives 0.
			return -1;
		}
	}
	
	/**
	 * Uses the caller's open database and leaves it open, so closing it stays with the caller.
	 */
	public static int execResultToInt(String sql, SQLiteDatabase db) {
		synchronized (L_USER) {
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				cursor.moveToFirst();
				int result = cursor.getInt(0);
				cursor.close();
				return result;
			}
			cursor.close();
			return 0;
		}
	}
	
	public static String execResultToString(String sql) {
		synchronized (L_USER) {
			GarreniaUserBaseDBHelper bs = getBaseDBHelper();
			SQLiteDatabase db = bs.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				cursor.moveToFirst();
				String result = cursor.getString(0);
				cursor.close();
				db.close();
				return result;
			}
			cursor.close();
			db.close();
			return "";
		}
	}
	
	public static GarreniaUserBaseDBHelper getBaseDBHelper() {
		synchronized (L_USER) {
			if (baseDBHelper == null) {
				baseDBHelper = new GarreniaUserBaseDBHelper(GarreNiaApp.instance.getApplicationContext());
			}
			return baseDBHelper;
		}
	}
	
	public static String getDBName(){
		// For example, a uid of 42 gives the file name 42_client_db.
		return GarreNiaApp.getMyUID()+"_client_db";
	}
	
	public static synchronized ExecutorService getThreadPool() {
		if(threadPool == null){
			threadPool = Executors.newFixedThreadPool(POOL_SIZE);
		}
		return threadPool;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(GarreNiaUserLiteDBHelper.strCreateTable());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
}
