/*
 * Thin static wrappers over Android SharedPreferences for storing and reading single typed values.
 * Each setter and getter opens a private preferences file named after the key itself, so every key
 * lives in its own file. The getters return the caller's default when the key was never written.
 * clear empties one such file by name, so passing it a key erases that key's value.
 */
package com.garrenia.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储
 */
public class GarreNiaSharedPreferences {
	/**
	 * 清除所有操作
	 * @param TableName
	 * @param context
	 */
	public static void clear(String TableName,Context context)
	{
		SharedPreferences shareProperty = context.getSharedPreferences(TableName,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shareProperty.edit();
		editor.clear();
		// commit writes to disk before it returns, blocking the calling thread. Its success flag
		// is not checked.
		editor.commit();
	}
	
	// 存入定义 key：value 查询使用key为查询
	public static void setSharedPreferencesValueToBoolean(String key, boolean value,Context context) {
		// The key doubles as the file name, so a getter finds the value only when given the same
		// key.
		SharedPreferences shareProperty = context.getSharedPreferences(key,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shareProperty.edit();
		editor.putBoolean(key, value);
		// This uses the same synchronous commit as clear, so the value can be read right after
		// this method returns.
		editor.commit();
	}

	// 存入定义 key：value 查询使用key为查询
	public static void setSharedPreferencesValueToInt(String key, int value,Context context) {
		SharedPreferences shareProperty = context.getSharedPreferences(key,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shareProperty.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	// 存入定义 key：value 查询使用key为查询
	public static void setSharedPreferencesValueToFloat(String key, float value,Context context) {
		SharedPreferences shareProperty = context.getSharedPreferences(key,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shareProperty.edit();
		editor.putFloat(key, value);
		editor.commit();
	}

	// 存入定义 key：value 查询使用key为查询
	public static void setSharedPreferencesValueToLong(String key, long value,Context context) {
		SharedPreferences shareProperty = context.getSharedPreferences(key,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shareProperty.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	// 存入定义 key：value 查询使用key为查询
	public static void setSharedPreferencesValueToString(String key, String value,Context context) {
		SharedPreferences shareProperty = context.getSharedPreferences(key,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shareProperty.edit();
		editor.putString(key, value);
		editor.commit();
	}

	// 获取Boolean值 key
	public static boolean getSharedPreferencesValueToBoolean(String key,Context context,boolean defult) {
		SharedPreferences shareProperty = context.getSharedPreferences(key,
				Context.MODE_PRIVATE);
		// If the key was stored with another type, for example as an int, getBoolean throws
		// ClassCastException instead of returning the default.
		return shareProperty.getBoolean(key, defult);
	}

	// 获取Int值 key
	public static int getSharedPreferencesValueToInt(String key,Context context,int defult) {
		SharedPreferences shareProperty = context.getSharedPreferences(key,
				Context.MODE_PRIVATE);
		return shareProperty.getInt(key, defult);
	}
	
	// 获取Float值 key
	public static float getSharedPreferencesValueToFloat(String key,Context context,float defult) {
		SharedPreferences shareProperty = context.getSharedPreferences(key,
				Context.MODE_PRIVATE);
		return shareProperty.getFloat(key, defult);
	}
	
	// 获取Long值 key
	public static long getSharedPreferencesValueToLong(String key,Context context,long defult) {
		SharedPreferences shareProperty = context.getSharedPreferences(key,
				Context.MODE_PRIVATE);
		return shareProperty.getLong(key, defult);
	}
	
	// 获取String值 key
	public static String getSharedPreferencesValueToString(String key,Context context,String defult) {
		SharedPreferences shareProperty = context.getSharedPreferences(key,
				Context.MODE_PRIVATE);
		// A null default is allowed and is returned when the key is absent.
		return shareProperty.getString(key, defult);
	}
}
