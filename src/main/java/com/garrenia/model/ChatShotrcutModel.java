/*
 * Stores text entries with a type in the tb_chat_shotruct SQLite table: static methods clear,
 * count, list and bulk-insert rows, and an instance describes one row and can insert itself.
 * Counting and listing pass their SQL to ChatShotrcutDBHelper. Clearing and bulk insert open the
 * writable database from BaseDBHelper directly and close it when done. Both writing methods lock
 * on the interned literal "lock", so they run one at a time with each other and with any other
 * block in the process that locks on the same literal.
 */
package com.garrenia.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.garrenia.data.BaseDBHelper;
import com.garrenia.data.ChatShotrcutDBHelper;

import java.util.List;

public class ChatShotrcutModel {

	private int id;
	
	private int type;
	
	private String content;
	
	public ChatShotrcutModel(String content)
	{
		this.content = content;
	}
	
	/**
	 * Rows read back carry an id and type; the one-argument constructor leaves both at 0.
	 */
	public ChatShotrcutModel(int id, int type, String content)
	{
		this.id = id;
		this.type = type;
		this.content = content;
	}
	
	public static void delete(Context context)
	{
		synchronized("lock")
		{
			String sql = "delete from tb_chat_shotruct";
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
			db.execSQL(sql);
			db.close();
		}
	}
	
	public static int getCount(Context context)
	{
		String sql = "select count(*) " + " from tb_chat_shotruct";
		return ChatShotrcutDBHelper.execResultToInt(sql);
	}
	
	public static List<ChatShotrcutModel>  getList(Context context)
	{
		String sql = "select * " + "from tb_chat_shotruct";
		return ChatShotrcutDBHelper.getList(sql);
	}
	
	/**
	 * Takes raw strings, filters and trims them, and inserts each survivor as a new row with type
	 * 0.
	 */
	public static void inserList(Context context, List<String> list)
	{
		synchronized("lock")
		{
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
			db.beginTransaction();
			for(String content:list)
			{
				// An entry whose "@>>" marker starts after its first character is dropped; a
				// marker at position 0 gives indexOf 0, which fails the > 0 test, so that entry is
				// kept.
				int index = content.indexOf("@>>");
				if(index > 0)
				{
					continue;
				}
				// Keeps only the text after an "@--" marker found past position 0, e.g. "ab@--hi"
				// gives index 2, so substring(5) stores "hi".
				index = content.indexOf("@--");
				if(index > 0)
				{
					content = content.substring(index + 3);
				}
				ChatShotrcutModel model = new ChatShotrcutModel(content);
				db.insert("tb_chat_shotruct", null, model.getContentValues());
			}
			// Marking the transaction successful before endTransaction commits all inserts of the
			// list as one unit.
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		}
	}
	
	
	/**
	 * Only content and type are written; id is not included.
	 */
	public ContentValues getContentValues()
	{
		ContentValues values = new ContentValues();
		values.put("content", this.content);
		values.put("type", this.type);
		return values;
	}
	
	
	public String getContent() {
		return content;
	}

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public long insert(Context context)
	{
		return ChatShotrcutDBHelper.insert(this);
	}
	
	public void setContent(String content) {
		this.content = content;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	
}
