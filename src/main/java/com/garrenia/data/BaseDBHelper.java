/*
 * Manages the app's main SQLite database through a lazily built, process-wide SQLiteOpenHelper
 * singleton, a small shared thread pool, and static shortcuts that run one query and return a
 * single int, string or row count. getBaseDBHelper opens the file named by
 * ConfigInfo.DATABASE_NAME on first use. execDelete, execResultToInt(String) and
 * execResultToString then open, query and close that database under one shared monitor. Each L_
 * lock name holds the interned string "lock", so every synchronized block on them uses the same
 * object. onCreate builds the schema for a new file, onUpgrade patches an older file in place, and
 * closeBaseDBHelper drops the helper and pool so the next getter call rebuilds them.
 */
package com.garrenia.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.tool.ConfigInfo;
import com.garrenia.tool.ToolClass;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseDBHelper extends SQLiteOpenHelper {
	/**
	 * Number of worker threads in the fixed pool that getThreadPool creates.
	 */
	public static final int POOL_SIZE=3;
	
	// 版本
	public static final int DATABASE_VERSION = 40;
	/**
	 * Lazily created singleton, read and written only while both "lock" and the class monitor are
	 * held; null until the first getBaseDBHelper call and again after closeBaseDBHelper.
	 */
	private static BaseDBHelper baseDBHelper;
	/**
	 * Guarded by the class monitor alone, since getThreadPool is static synchronized;
	 * closeBaseDBHelper shuts it down and nulls it, and callers still holding the old reference
	 * will have new tasks rejected.
	 */
	private static ExecutorService threadPool;
	/**
	 * Same interned "lock" string as the L_ constants further down, so locking on it excludes all
	 * of them.
	 */
	public static final String L_visitor="lock";

	/**
	 * The version is compared with the version stored in the file when a database is first opened,
	 * not here; that comparison decides whether onCreate, onUpgrade or neither runs.
	 */
	public BaseDBHelper(Context context, int version) {
		super(context, ConfigInfo.DATABASE_NAME, null, version);

	}
	/**
	 * Takes the shared "lock" monitor and then the class monitor, like getBaseDBHelper, so a
	 * teardown cannot interleave with lazy creation or a running query. Nulling the fields makes
	 * the next getter build a fresh helper or pool.
	 */
	public static void  closeBaseDBHelper( ) {
		synchronized (L_Login) {
		synchronized (BaseDBHelper.class) {
		if(baseDBHelper!=null) {
				baseDBHelper.close();
				baseDBHelper=null;
		}	
		if(threadPool!=null) {
			threadPool.shutdown();
			threadPool=null;
		}
		}
		}
		// Outside both monitors: readers of the per-user database take its lock before "lock".
		GarreniaUserBaseDBHelper.closeBaseDBHelper();
	}
	
	/**
	 * Deletes the matching rows and returns how many went; a null whereClause clears the whole
	 * table. The helper caches one connection, and this method closes it, so the shared lock keeps
	 * another call from using that connection while it is being closed.
	 */
	public static int execDelete(String table, String whereClause,String[] whereArgs) {
		synchronized (L_Login) {
			SQLiteDatabase dbWrite = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
			int rs=dbWrite.delete(table, whereClause, whereArgs);
			dbWrite.close();
			return rs;
		}
	}
	
	/**
	 * Returns column 0 of the first row as an int, or -1 when the query yields no rows. A count
	 * query always yields one row, so it never gives -1.
	 */
	public static int execResultToInt(String order) {
		synchronized (L_Login) {
			SQLiteDatabase dbRead = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
			Cursor cursor = dbRead.rawQuery(order, null);
			if (cursor.moveToFirst()) {
				int result = cursor.getInt(0);
				cursor.close();
				dbRead.close();
				return result;
			} else {
				cursor.close();
				dbRead.close();
				return -1;
			}
		}
	}

	/**
	 * Runs on a database the caller opened and leaves it open for the caller to close. An empty
	 * result gives 0 here, not the -1 returned by the one-argument form, so a zero count and "no
	 * row" look the same.
	 */
	public static int execResultToInt(String order, SQLiteDatabase dbRead) {
		synchronized (L_Login) {
			Cursor cursor = dbRead.rawQuery(order, null);
			if (cursor.moveToFirst()) {
				cursor.moveToFirst();
				int result = cursor.getInt(0);
				cursor.close();
				return result;
			} else {
				cursor.close();
			}
			return 0;
		}
	}

	/**
	 * Returns column 0 of the first row as a string, or "" when there is no row, so a stored empty
	 * string and a missing row cannot be told apart.
	 */
	public static String execResultToString(String order) {
		synchronized (L_Login) {
			SQLiteDatabase dbRead = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
			Cursor cursor = dbRead.rawQuery(order, null);
			if (cursor.moveToFirst()) {
				cursor.moveToFirst();
				String result = cursor.getString(0);
				cursor.close();
				dbRead.close();
				return result;
			} else {
				cursor.close();
				dbRead.close();
				return "";
			}
		}
	}
	
	/**
	 * Takes the shared "lock" monitor and then the class monitor, the order of callers that
	 * already hold "lock". Code that holds the class monitor and then takes "lock" from another
	 * thread can deadlock with this.
	 */
	public static BaseDBHelper getBaseDBHelper() {
		synchronized (L_Login) {
			synchronized (BaseDBHelper.class) {
				if (baseDBHelper == null) {
					// The database name is checked only when the singleton is first built, so a
					// later change to ConfigInfo.DATABASE_NAME has no effect until
					// closeBaseDBHelper clears the helper.
					if (ConfigInfo.DATABASE_NAME.equals("garrenia_db")) {
						// 离线登录的状态下,加载离线的数据库列表
						ToolClass.offlineLoginInitData(GarreNiaApp.instance.getApplicationContext());
					}
					// Built from the application context, so the process-wide singleton keeps no
					// reference to any activity.
					baseDBHelper = new BaseDBHelper(GarreNiaApp.instance.getApplicationContext(), DATABASE_VERSION);
				}
				return baseDBHelper;
			}
		}
	}

	/**
	 * Takes only the class monitor, not "lock". It rebuilds a fresh pool of POOL_SIZE threads
	 * after closeBaseDBHelper has shut the old one down.
	 */
	public static synchronized ExecutorService getThreadPool() {
		if (threadPool == null) {
			threadPool = Executors.newFixedThreadPool(POOL_SIZE);
		}
		return threadPool;
	}

	/**
	 * Checks whether a column exists by running a count over it and treating any exception as
	 * "absent". A missing table also gives false. For example, ("tb_chatlogs", "guid") runs
	 * "select count(guid) from tb_chatlogs", and SQLite fails it if guid is missing.
	 */
	public static boolean tabColuIsExist(SQLiteDatabase db, String tableName, String columName) {
		boolean enable = false;

		Cursor cursor = null;
		String sql;
		try {
			// Table and column are pasted into the SQL text as written, so they must be bare
			// identifiers; anything else makes the query fail and reads as "absent".
			sql = "select count(" + columName + ") from " + tableName;
			cursor = db.rawQuery(sql, null);
			if (cursor.moveToNext()) {
				@SuppressWarnings("unused")
				int core = cursor.getInt(0);
			}
		} catch (Exception e) {
			// 查询失败说明该列不存在
			enable = false;
			return enable;
		}
		if (cursor != null) {
			cursor.close();
		}
		// Reaching this point means the statement compiled and ran, which is the only evidence
		// used; the counted value itself is ignored.
		enable = true;
		return enable;
	}
	/**
	 * These names all hold the literal "lock", which Java interns, so they share one monitor and
	 * give one global lock rather than one lock per table. Any other code that synchronizes on the
	 * literal "lock" joins that same lock.
	 */
	public static final String L_Login="lock";
	public static final String L_GarreniaUser="lock";
	public static final String L_Backlog="lock";
	public static final String L_ContactLog="lock";
	public static final String L_ContactInfo="lock";
	public static final String L_EcUser="lock";
	public static final String L_ChatLog="lock";
	public static final String L_ContactUpload="lock";
	public static final String L_utype="lock";
	public static final String L_ChatShotrcut="lock";
	public static final String L_MessageTip="lock";
	public static final String L_Group="lock";
	public static final String L_BackUp="lock";
	public static final String L_PlanDetail="lock";
	public static final String L_RecvFileInfo="lock";
	public static final String L_WeixinShare="lock";
	public static final String L_broadcast="lock";

	public static final String L_QQContact="lock";

	public static final String L_SHRECO="lock";

	public static final String L_ShareCRMD="lock";

	/**
	 * Runs only for a file that has no tables yet. The new file is then stamped with the current
	 * version, and onUpgrade is skipped, so each table and column added in onUpgrade must also be
	 * in the matching strCreateTable statement.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(ChatLogDBHelper.strCreateTable());
		db.execSQL(ContactLogDBHelper.strCreateTable());
		db.execSQL(GarreNiaUserLiteDBHelper.strCreateTable());
		db.execSQL(ContactUploadDBOpenhelper.strCreateTable());
		db.execSQL(EcUserLiteDBHelper.strCreateTable());
		db.execSQL(ContactInfoDBHelper.strCreateTable());
		db.execSQL(BackLogDBHelper.strCreateTable());
		db.execSQL(VisitorDBHelper.strCreateTable());
		db.execSQL(UtypeDBHelper.strCreateTable());
		db.execSQL(ChatShotrcutDBHelper.strCreateTable());
		db.execSQL(GarreNiaMessageTipDBHelper.strCreateTable());
		db.execSQL(GroupDBHelper.strCreateTable());
		db.execSQL(BackupDataDBHelper.strCreateTable());
		db.execSQL(PlanDetailsDBHelper.strCreateTable());
		db.execSQL(RecvFileInfoDBHelper.strCreateTable());
		db.execSQL(PlanDetailsInfoDBHelper.strCreateTable());
		db.execSQL(WeixinShareDBHelper.strCreateTable());
		db.execSQL(BroadcastMessageDBHelper.strCreateTable());
		db.execSQL(WeiXinUserDBHelper.strCreateTable());
		db.execSQL(PlanChanageTimeDBHelper.strCreateTable());
		db.execSQL(ContactLabelDBHelper.strCreateTable());
		db.execSQL(QQGroupDBHelper.strCreateTable());
		db.execSQL(QQContactDBHelper.strCreateTable());
		db.execSQL(ShareRecordDBHelper.strCreateTable());
		db.execSQL(ShareCRMDBHelper.strCreateTable());
	}

	/**
	 * Runs whenever the file's stored version is lower than DATABASE_VERSION. Each step checks
	 * first and only creates or alters what is missing, so the same code upgrades from any older
	 * version and does nothing on repeat. newVersion is not read. The framework wraps this in a
	 * transaction, so an exception rolls back every step, and the version stays old and the
	 * upgrade runs again on the next open.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		 // Version gates apply only to the row wipes. From version 27 both plan tables are
		 // emptied, and from 28 they are not; the tables are emptied, not dropped.
		 if (oldVersion<=27) {
			 if (tabIsExist("tb_plan_details", db))
				 db.delete("tb_plan_details", null, null);
			 if (tabIsExist("tb_plan_details_info", db))
				 db.delete("tb_plan_details_info", null, null);
		 }
		 // From version 28 or lower, the tb_userlite rows are cleared. Its columns are kept.
		 if (oldVersion<=28) {
			 if (tabIsExist("tb_userlite", db))
				 db.delete("tb_userlite", null, null);
		 }
		// 升级数据库
		boolean result = tabIsExist("tb_chatlogs", db);
		if (result == false) {
			db.execSQL(ChatLogDBHelper.strCreateTable());
		}

		// A column check can only pass if its table exists. tabColuIsExist reports false for a
		// missing table, and the ALTER that follows would then fail, so table creation has to come
		// before the column checks for that table.
		result = tabColuIsExist(db, "tb_userlite", "job");
		if (result == false)
			db.execSQL("ALTER TABLE tb_userlite  ADD COLUMN job text DEFAULT(NULL)");

		result = tabColuIsExist(db, "tb_chatlogs", "guid");
		if (result == false)
			db.execSQL("ALTER TABLE tb_chatlogs  ADD COLUMN guid text DEFAULT(NULL)");
		// 添加短信发送状态
		result = tabColuIsExist(db, "tb_unsend_sms", "flag");
		if (result == false)
			db.execSQL("ALTER TABLE tb_unsend_sms  ADD COLUMN flag integer DEFAULT(0)");

		result = tabColuIsExist(db, "tb_contactlog", "fid");
		if (result == false)
			db.execSQL("ALTER TABLE tb_contactlog  ADD COLUMN fid integer DEFAULT(0)");
		// 添加短信未发出去的状态
		result = tabColuIsExist(db, "tb_contactlog", "sms_report_res");
		if (result == false)
			db.execSQL("ALTER TABLE tb_contactlog  ADD COLUMN sms_report_res integer DEFAULT(0)");

		result = tabColuIsExist(db, "tb_contactlog", "content_type");
		if (result == false)
			db.execSQL("ALTER TABLE tb_contactlog  ADD COLUMN content_type integer DEFAULT(0)");
		result = tabColuIsExist(db, "tb_contactlog", "guid");
		if (result == false)
			db.execSQL("ALTER TABLE tb_contactlog  ADD COLUMN guid text DEFAULT(NULL)");
		// tb_visitor is created just before its client_id check, which keeps the order that the
		// column checks rely on.
		result = tabIsExist("tb_visitor", db);
		if (result == false) {
			db.execSQL(VisitorDBHelper.strCreateTable());
		}

		result = tabColuIsExist(db, "tb_visitor", "client_id");
		if (result == false)
			db.execSQL("ALTER TABLE tb_visitor  ADD COLUMN client_id integer DEFAULT(0)");
		// If tb_userlite exists but has no pid column, its rows are deleted before pid is added
		// below. If the table is missing, it is created with the current definition.
		result = tabIsExist("tb_userlite", db);
		if (result == true) {
			result = tabColuIsExist(db, "tb_userlite", "pid");
			if (result == false)
				db.execSQL("delete from tb_userlite");
		} else {
			db.execSQL(GarreNiaUserLiteDBHelper.strCreateTable());
		}

		result = tabColuIsExist(db, "tb_userlite", "guid");
		if (result == false)
			db.execSQL("ALTER TABLE tb_userlite  ADD COLUMN guid VARCHAR(32) NULL ");

		// After the wipe above, this adds pid only when the table predates it. Existing rows (none
		// here) would read the default of 0.
		result = tabColuIsExist(db, "tb_userlite", "pid");
		if (result == false)
			db.execSQL("ALTER TABLE tb_userlite  ADD COLUMN pid integer DEFAULT(0)");

		result = tabColuIsExist(db, "tb_userlite", "nodeType");
		if (result == false)
			db.execSQL("ALTER TABLE tb_userlite  ADD COLUMN nodeType integer DEFAULT(0)");

		result = tabColuIsExist(db, "tb_userlite", "count");
		if (result == false)
			db.execSQL("ALTER TABLE tb_userlite  ADD COLUMN count integer DEFAULT(0)");

		result = tabColuIsExist(db, "tb_userlite", "sort");
		if (result == false)
			db.execSQL("ALTER TABLE tb_userlite  ADD COLUMN sort integer DEFAULT(0)");
		
		result = tabColuIsExist(db, "tb_contactinfo", "pid");
		if (result == false)
			db.execSQL("ALTER TABLE tb_contactinfo  ADD COLUMN pid integer DEFAULT(0)");

		result = tabColuIsExist(db, "tb_contactinfo", "uqq");
		if (result == false)
			db.execSQL("ALTER TABLE tb_contactinfo  ADD COLUMN uqq integer DEFAULT(0)");

		result = tabColuIsExist(db, "tb_contactinfo", "ucall");
		if (result == false) {
			db.execSQL("ALTER TABLE tb_contactinfo  ADD COLUMN ucall VARCHAR(20) NULL ");
		}

		result = tabColuIsExist(db, "tb_contactlog", "utype");
		if (result == false)
			db.execSQL("ALTER TABLE tb_contactlog  ADD COLUMN utype integer DEFAULT(0)");
		
		result = tabIsExist("tb_utype", db);
		if (result == false) {
			db.execSQL(UtypeDBHelper.strCreateTable());
		}
		// 添加快捷聊天
		result = tabIsExist("tb_chat_shotruct", db);
		if (result == false) {
			db.execSQL(ChatShotrcutDBHelper.strCreateTable());
		}

		result = tabColuIsExist(db, "tb_userlite", "friend_id");
		if (result == false)
			db.execSQL("ALTER TABLE tb_userlite  ADD COLUMN friend_id integer DEFAULT(0)");

		result = tabColuIsExist(db, "tb_userlite", "utype");
		// Existing rows get utype 2, not 0, once this column is added.
		if (result == false)
			db.execSQL("ALTER TABLE tb_userlite  ADD COLUMN utype integer DEFAULT(2)");

		result = tabColuIsExist(db, "tb_ec_userlite", "noshow");
		if (result == false)
			db.execSQL("ALTER TABLE tb_ec_userlite  ADD COLUMN noshow integer DEFAULT(0)");

		result = tabColuIsExist(db, "tb_contactinfo", "noshow");
		if (result == false)
			db.execSQL("ALTER TABLE tb_contactinfo  ADD COLUMN noshow integer DEFAULT(0)");

		// 添加组处理
		result = tabIsExist("tb_group", db);
		if (result == false) {
			db.execSQL(GroupDBHelper.strCreateTable());
		}
		// message_tip
		result = tabIsExist("tb_message_tip", db);
		if (result == false) {
			db.execSQL(GarreNiaMessageTipDBHelper.strCreateTable());
		}

		result = tabColuIsExist(db, "tb_chatlogs", "groupid");
		if (result == false)
			db.execSQL("ALTER TABLE tb_chatlogs  ADD COLUMN groupid integer DEFAULT(0)");

		result = tabColuIsExist(db, "tb_contactlog", "group_count");
		if (result == false)
			db.execSQL("ALTER TABLE tb_contactlog  ADD COLUMN group_count integer DEFAULT(0)");

		result = tabColuIsExist(db, "tb_chatlogs", "uMsgID");
		if (result == false)
			db.execSQL("ALTER TABLE tb_chatlogs  ADD COLUMN uMsgID integer DEFAULT(0)");

		result = tabColuIsExist(db, "tb_chatlogs", "hdSeq");
		if (result == false)
			db.execSQL("ALTER TABLE tb_chatlogs  ADD COLUMN hdSeq integer DEFAULT(0)");

		// tb_group was created at the earlier existence check, so this ALTER has a table to work
		// on. Rows that already exist read push as 2.
		result = tabColuIsExist(db, "tb_group", "push");
		if (result == false)
			db.execSQL("ALTER TABLE tb_group  ADD COLUMN push integer DEFAULT(2)");

		result = tabIsExist("tb_backup_data", db);
		if (result == false) {
			db.execSQL(BackupDataDBHelper.strCreateTable());
		}
		result = tabIsExist("tb_plan_details", db);
		if (result == false) {
			db.execSQL(PlanDetailsDBHelper.strCreateTable());
		}
		result = tabIsExist("tb_file", db);
		if (result == false) {
			db.execSQL(RecvFileInfoDBHelper.strCreateTable());
		}
		
		result = tabColuIsExist(db, "tb_ec_userlite", "job");
		if (result == false)
			db.execSQL("ALTER TABLE tb_ec_userlite  ADD COLUMN job  text DEFAULT(NULL) ");
		
		result = tabColuIsExist(db, "tb_ec_userlite", "f_face");
		if (result == false)
			db.execSQL("ALTER TABLE tb_ec_userlite  ADD COLUMN f_face  text DEFAULT(NULL) ");

		result = tabColuIsExist(db, "tb_contactinfo", "fax");
		if (result == false)
			db.execSQL("ALTER TABLE tb_contactinfo  ADD COLUMN fax integer DEFAULT(0)");

		result = tabColuIsExist(db, "tb_chatlogs", "readstate");
		if (result == false)
			db.execSQL("ALTER TABLE tb_chatlogs  ADD COLUMN readstate integer DEFAULT(0)");
		
		// The tb_plan_details columns depend on the table creation a few steps up; moving those
		// checks above it would break upgrades from files that lack the table.
		result = tabColuIsExist(db, "tb_plan_details", "f_name");
		if (result == false)
			db.execSQL("ALTER TABLE tb_plan_details  ADD COLUMN f_name text DEFAULT(NULL)");
		
		result = tabColuIsExist(db, "tb_plan_details", "f_crmid_planid");
		if (result == false)
			db.execSQL("ALTER TABLE tb_plan_details  ADD COLUMN f_crmid_planid text DEFAULT(NULL)");
		
		result = tabColuIsExist(db, "tb_plan_details", "f_group");
		if (result == false)
			db.execSQL("ALTER TABLE tb_plan_details  ADD COLUMN f_group integer DEFAULT(0)");
		
		result = tabIsExist("tb_plan_details_info", db);
		if (result == false) {
			db.execSQL(PlanDetailsInfoDBHelper.strCreateTable());
		}
		
		result = tabIsExist("tb_weixin_share", db);
		if (result == false) {
			db.execSQL(WeixinShareDBHelper.strCreateTable());
		}
		
		result = tabIsExist("tb_weixinuser", db);
		if (result == false) {
			db.execSQL(WeiXinUserDBHelper.strCreateTable());
		}

		result = tabColuIsExist(db, "tb_userlite", "uname_pinyin");
		if (result == false)
			db.execSQL("ALTER TABLE tb_userlite  ADD COLUMN uname_pinyin integer DEFAULT(0)");
		result = tabIsExist("tb_broadcastMessage", db);
		if (result == false) {
			db.execSQL(BroadcastMessageDBHelper.strCreateTable());
		}
		result = tabColuIsExist(db, "tb_userlite", "f_call");
		if (result == false)
			db.execSQL("ALTER TABLE tb_userlite  ADD COLUMN f_call text DEFAULT(NULL)");

		result = tabColuIsExist(db, "tb_chatlogs", "sendTime");
		if (result == false)
			db.execSQL("ALTER TABLE tb_chatlogs  ADD COLUMN sendTime integer DEFAULT(0) ");

		result = tabColuIsExist(db, "tb_group", "name_py");
		if (result == false)
			db.execSQL("ALTER TABLE tb_group  ADD COLUMN name_py text DEFAULT(NULL) ");

		result = tabColuIsExist(db, "tb_ec_userlite", "name_py");
		if (result == false)
			db.execSQL("ALTER TABLE tb_ec_userlite  ADD COLUMN name_py text DEFAULT(NULL) ");
		
		result = tabIsExist("tb_plan_ctime", db);
		if (result == false) {
			db.execSQL(PlanChanageTimeDBHelper.strCreateTable());
		}
		
		result = tabColuIsExist(db, "tb_plan_details", "email_bg");
		if (result == false)
			db.execSQL("ALTER TABLE tb_plan_details  ADD COLUMN email_bg text DEFAULT(NULL) ");
		
		result = tabColuIsExist(db, "tb_plan_details", "attach_icon");
		if (result == false)
			db.execSQL("ALTER TABLE tb_plan_details  ADD COLUMN attach_icon text DEFAULT(NULL) ");
		
		result = tabColuIsExist(db, "tb_plan_details", "f_plan_title");
		if (result == false)
			db.execSQL("ALTER TABLE tb_plan_details  ADD COLUMN f_plan_title text DEFAULT(NULL) ");
		
		result = tabColuIsExist(db, "tb_plan_details", "f_plan_attach");
		if (result == false)
			db.execSQL("ALTER TABLE tb_plan_details  ADD COLUMN f_plan_attach text DEFAULT(NULL) ");
		
		result = tabColuIsExist(db, "tb_userlite", "f_email");
		if (result == false)
			db.execSQL("ALTER TABLE tb_userlite  ADD COLUMN f_email text DEFAULT(NULL) ");
		result = tabColuIsExist(db, "tb_userlite", "f_create_time");
		if (result == false)
			db.execSQL("ALTER TABLE tb_userlite  ADD COLUMN f_create_time text DEFAULT(NULL) ");
		
		result = tabColuIsExist(db, "tb_userlite", "f_tagids");
		if (result == false)
			db.execSQL("ALTER TABLE tb_userlite  ADD COLUMN f_tagids text DEFAULT(NULL) ");
		
		result = tabColuIsExist(db, "tb_contactinfo", "f_tags");
		if (result == false)
			db.execSQL("ALTER TABLE tb_contactinfo  ADD COLUMN f_tags text DEFAULT(NULL) ");
		
		result = tabColuIsExist(db, "tb_userlite", "job");
		if (result == false)
			db.execSQL("ALTER TABLE tb_userlite  ADD COLUMN job text DEFAULT(NULL) ");

		result = tabIsExist("tb_contactlabel", db);
		if (result == false) {
			db.execSQL(ContactLabelDBHelper.strCreateTable());
		}
		
		result = tabColuIsExist(db, "tb_unsend_sms", "f_crmid");
		// No DEFAULT is given here, so rows that already exist read f_crmid as NULL rather than 0.
		if (result == false)
			db.execSQL("ALTER TABLE tb_unsend_sms  ADD COLUMN f_crmid integer ");
		
		result = tabIsExist("tb_qqcontact", db);
		if (result == false) {
			db.execSQL(QQContactDBHelper.strCreateTable());
		}

		result = tabIsExist("tb_qqgroup", db);
		if (result == false) {
			db.execSQL(QQGroupDBHelper.strCreateTable());
		}
		
		result = tabColuIsExist(db, "tb_contactinfo", "f_qq_id");
		if (result == false)
			db.execSQL("ALTER TABLE tb_contactinfo  ADD COLUMN f_qq_id integer DEFAULT(0) ");
		
		result = tabColuIsExist(db, "tb_contactinfo", "f_qq_name");
		if (result == false)
			db.execSQL("ALTER TABLE tb_contactinfo  ADD COLUMN f_qq_name text DEFAULT(NULL) ");
		
		result = tabColuIsExist(db, "tb_contactinfo", "f_qq_remark");
		if (result == false)
			db.execSQL("ALTER TABLE tb_contactinfo  ADD COLUMN f_qq_remark text DEFAULT(NULL) ");
		
		result = tabColuIsExist(db, "tb_userlite", "f_qq_id");
		if (result == false)
			db.execSQL("ALTER TABLE tb_userlite  ADD COLUMN f_qq_id text DEFAULT(NULL) ");
		
		// tb_file is created at the earlier existence check, so its column additions must stay
		// below that point.
		result = tabColuIsExist(db, "tb_file", "f_recv_type");
		if (result == false)
			db.execSQL("ALTER TABLE tb_file  ADD COLUMN f_recv_type integer DEFAULT(0) ");
		
		result = tabColuIsExist(db, "tb_file", "f_cospath");
		if (result == false)
			db.execSQL("ALTER TABLE tb_file  ADD COLUMN f_cospath text DEFAULT(NULL) ");
		
		result = tabColuIsExist(db, "tb_plan_details", "f_dtype");
		if (result == false)
			db.execSQL("ALTER TABLE tb_plan_details  ADD COLUMN f_dtype integer DEFAULT(0)");

		result = tabColuIsExist(db, "tb_plan_details", "f_account");
		if (result == false)
			db.execSQL("ALTER TABLE tb_plan_details  ADD COLUMN f_account text DEFAULT(NULL)");

		result = tabColuIsExist(db, "tb_plan_details", "f_plan_list");
		if (result == false)
			db.execSQL("ALTER TABLE tb_plan_details  ADD COLUMN f_plan_list text DEFAULT(NULL)");

		result = tabColuIsExist(db, "tb_plan_details", "plan_description");
		if (result == false)
			db.execSQL("ALTER TABLE tb_plan_details  ADD COLUMN plan_description text DEFAULT(NULL)");
		
		result = tabColuIsExist(db, "tb_contactinfo", "f_title");
		if (result == false)
			db.execSQL("ALTER TABLE tb_contactinfo  ADD COLUMN f_title text DEFAULT(NULL)");
		
		result = tabColuIsExist(db, "tb_contactinfo", "f_face");
		if (result == false)
			db.execSQL("ALTER TABLE tb_contactinfo  ADD COLUMN f_face text DEFAULT(NULL)");
		
		result = tabColuIsExist(db, "tb_contactinfo", "f_depname");
		if (result == false)
			db.execSQL("ALTER TABLE tb_contactinfo  ADD COLUMN f_depname text DEFAULT(NULL)");
		
		result = tabColuIsExist(db, "tb_userlite", "f_face");
		if (result == false)
			db.execSQL("ALTER TABLE tb_userlite  ADD COLUMN f_face text DEFAULT(NULL)");
		
		// Tables created here, from the current definitions, already have all their columns, so no
		// column checks follow for them.
		result = tabIsExist("tb_sharerecorder", db);
		if (result == false) {
			db.execSQL(ShareRecordDBHelper.strCreateTable());
		}
		
		result = tabIsExist("tb_sharecrm", db);
		if (result == false) {
			db.execSQL(ShareCRMDBHelper.strCreateTable());
		}
		
	}

	/**
	 * Looks the name up in sqlite_master after trimming it, so "tb_group " matches tb_group. A
	 * null name returns false without querying.
	 */
	public boolean tabIsExist(String tabName, SQLiteDatabase db) {
		boolean result = false;
		Cursor cursor = null;
		if (tabName == null) {
			return false;
		}
		try {
			// The name goes inside a quoted SQL literal, so a name holding a single quote breaks
			// the statement, and the catch below turns that into false.
			String sql = "select count(*) as c from sqlite_master where type ='table' and name ='" + tabName.trim() + "' ";
			cursor = db.rawQuery(sql, null);
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
		} catch (Exception e) {
			// Any query failure is reported as "table absent", which makes onUpgrade try to create
			// the table.
			result = false;
		}
		if (null != cursor) {
			cursor.close();
		}
		return result;
	}
}
