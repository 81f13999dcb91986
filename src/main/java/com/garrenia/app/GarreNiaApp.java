/*
 * Holds the process-wide state of the app: the logged-in user's identity and feature flags in
 * static fields, the table of pending file uploads, the loaded sound IDs and the location client.
 * onCreate does the one-time setup: image caching, log trimming, sounds, the root folder, the
 * crash handler and the background service. A Handler on the main thread is the hub. Background
 * threads for location, the visit-log upload, logout and kickoff post numbered messages to it, and
 * it forwards results to the client-info screen or runs logoff, process exit or re-login. resetApp
 * and clearData are the teardown pair, and both call saveFileWhileQuitAPP first so unfinished
 * uploads are persisted before sendFileList is emptied.
 */
package com.garrenia.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.garrenia.R;
import com.garrenia.activity.AddClientActivity;
import com.garrenia.activity.AddConFromServerActivity;
import com.garrenia.activity.AddConFromWeiXinActivity;
import com.garrenia.activity.AddSmsContactActivity;
import com.garrenia.activity.AppStartActivity;
import com.garrenia.activity.BaseActivity;
import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.ChatPhoneInfoActivity;
import com.garrenia.activity.ChatSmsInfoActivity;
import com.garrenia.activity.ClientInfoActivityNew;
import com.garrenia.activity.CreateNewClientActivity;
import com.garrenia.activity.CreatePlanActivity;
import com.garrenia.activity.EcClientActivity;
import com.garrenia.activity.EcContactActivity;
import com.garrenia.activity.EcFriendActivity;
import com.garrenia.activity.EditRemarkActivity;
import com.garrenia.activity.EmailActivity;
import com.garrenia.activity.FileActivity;
import com.garrenia.activity.FriendsFileUploadActivity;
import com.garrenia.activity.FunctionIntroductionActivity;
import com.garrenia.activity.LoginActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.ModifyContactInfoActivity;
import com.garrenia.activity.ModifyPwdActivity;
import com.garrenia.activity.MyAccountInfoActivity;
import com.garrenia.activity.RecordActivity;
import com.garrenia.activity.SellAdviserActivity;
import com.garrenia.activity.SendSmsActivity;
import com.garrenia.activity.SmsActivity;
import com.garrenia.activity.UploadPhoneContactsActivity;
import com.garrenia.activity.WebCustomerActivity;
import com.garrenia.activity.WorkManageActivity;
import com.garrenia.asynchttp.HttpToolLogin;
import com.garrenia.broadcast.ScreenObserver;
import com.garrenia.comm.Communication;
import com.garrenia.control.ControlBase;
import com.garrenia.control.LayViewSellPlan;
import com.garrenia.data.BaseDBHelper;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.dialog.DialogOnKickoff;
import com.garrenia.dialog.DialogSingleButton;
import com.garrenia.iface.ILoginOutResponse;
import com.garrenia.iface.IMessage;
import com.garrenia.model.ChatlogModel;
import com.garrenia.model.LoginReturnModel;
import com.garrenia.model.NetWorkPromptModel;
import com.garrenia.model.RecvFileInfo;
import com.garrenia.service.CommunicationService;
import com.garrenia.tool.ConfigInfo;
import com.garrenia.tool.ConstCommRequest;
import com.garrenia.tool.ConstMenuIndex;
import com.garrenia.tool.GarreNiaPath;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.JsonAnaly;
import com.garrenia.tool.ToolClass;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import org.apache.http.Header;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The anonymous Handler below is an inner class of the Application, which lives as long as the
 * process, so the lint warning about handlers holding outer references is suppressed for the whole
 * class.
 */
@SuppressLint("HandlerLeak")
public class GarreNiaApp extends Application {

	/**
	 * Assigned in onCreate only after the background check passes. getMyUID, clearData,
	 * saveFileWhileQuitAPP and loginOut all dereference it, so they rely on a start that reached
	 * that assignment.
	 */
	public static GarreNiaApp instance;

	/** 当前页面显示 */
	public static IMessage currentPage;

	/** 启动页 */
	public static boolean initApp = true;

	/** 当前用户ID */
	private static int myUID = 0;

	/** 当前用户名 */
	public static String myName = "";

	/** 当前用户名key值 */
	public static String myKey = "0";

	/**
	 * 用户的token
	 */
	public static String token = "";

	/**
	 * 用户的channelid
	 */
	public static String channelid = "";
	/** 是否注册过官网 */
	public static int isRegistWebServer = 0;

	/** 是否注册过ECIM */
	public static int isRegistEcIM = 0;

	/** 是否注册邮件 0 不注册，1 注册 */
	public static int isRegistEmail = 0;
	/**
	 * Reset to 0 by both clearData and resetApp, like the other isRegist flags.
	 */
	public static int isRegistEstate = 0;

	/** 是否注册微信 1：是0：否 */
	public static int isRegistWeiXin = 0;

	/** 是否注册有呼出功能的配置。0不注册1注册。 */
	public static int isMakeCompnyCall = 0;

	/**
	 * Unlike the isRegist flags, neither clearData nor resetApp resets this value, so it keeps its
	 * last value across a logout within the same process.
	 */
	public static int isAccountRole = 0; // 是否主子账号

	/** 是否注册 KingLuan 微信账号 */
	public static int isRegistKingLuan = 0;

	/** 是否离线状态 */
	private static boolean isOffLineLogin = false;
	// 消息接收状态 false，服务器有未读消息
	public static boolean offlineMsgState = false;
	// 是否在线登录
	public static boolean isPcOnLine = false;
	// 我的客户权限
	public static int[] myCSSet;

	/**
	 * Untyped map whose final reference is never replaced. Its contents are emptied by both
	 * clearData and resetApp.
	 */
	public static final HashMap acceptKeyList = new HashMap();

	/**
	 * 文件发送表 value= RecvFileInfo
	 */
	public static LinkedHashMap<Long, RecvFileInfo> sendFileList = new LinkedHashMap<Long, RecvFileInfo>();

	/**
	 * Stays null until setSoundPool runs, so getSoundPool returns null before then.
	 */
	private SoundPool soundPool = null;

	/**
	 * Both location fields are created only in onCreate after the background check.
	 * startGetLoaction and stopGetLoaction call mLocationClient without a null check.
	 */
	public BDLocationListener myListener;
	public LocationClient mLocationClient = null;

	/**
	 * Holds the SoundPool IDs for the five raw sounds, in the order they are loaded in onCreate.
	 * Each entry stays 0 until the loader thread has written it.
	 */
	public static int[] arrSound = new int[5];

	/**
	 * 初始application
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		// When BaseActivity reports the process is in the background, none of the setup below
		// runs. That includes the instance assignment and the location client.
		boolean bv = BaseActivity.isBackground(this);

		if (bv) {
			return;
		}
		// The listener is registered before any start call, so the first fix from startGetLoaction
		// reaches MyLocationListener.
		mLocationClient = new LocationClient(this.getApplicationContext()); // 声明LocationClient类
		myListener = new MyLocationListener(this);
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		GarreNiaApp.instance = this;
		StorageUtils.getCacheDirectory(this);
		// Cached images are capped at 480x800 (the image loader in use takes no disc format or
		// quality). The memory cache holds 2 MB (2 * 1024 * 1024 bytes), and the disc cache holds 50 MB.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.memoryCacheExtraOptions(480, 800) // max width, max height，即保存的每个缓存文件的最大长宽
				.discCacheExtraOptions(480, 800, null).denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024)).memoryCacheSize(2 * 1024 * 1024)
				.discCacheSize(50 * 1024 * 1024).writeDebugLogs().build();
		// ImageLoader is a process singleton. It must be initialised here before any screen asks
		// it to display an image.
		ImageLoader.getInstance().init(config);

		// 清理log信息
		new Thread() {
			@Override
			public void run() {
				Log.i("info", "定时清理eclog文件");
				// The error log is deleted whole once it reaches 60000 bytes. A 59999-byte file
				// survives and a 60000-byte file is removed, and deletion runs once per process
				// start on a background thread.
				String fName = GarreNiaPath.getErrorLogPath();
				File f = new File(fName);
				if (f.exists() && f.length() >= 60000) {
					f.delete();
				}
			}
		}.start();
		// 设置 声音
		setSoundPool();
		// setSoundPool must run before this thread starts, because getSoundPool would otherwise
		// return null here. The loads run off the main thread, so a sound played straight after
		// launch may find its arrSound slot still 0.
		new Thread() {
			@Override
			public void run() {
				arrSound[0] = getSoundPool().load(getApplicationContext(), R.raw.hint, 0);
				arrSound[1] = getSoundPool().load(getApplicationContext(), R.raw.msg_sent, 0);
				arrSound[2] = getSoundPool().load(getApplicationContext(), R.raw.msg_new, 0);
				arrSound[3] = getSoundPool().load(getApplicationContext(), R.raw.notify, 0);
				arrSound[4] = getSoundPool().load(getApplicationContext(), R.raw.checkin, 0);
			}
		}.start();
		ToolClass.getAddressByHostName(this);
		// 每次进程启动，创建根路径
		GarreNiaPath.createRootFolder();
		// 设置异常捕捉
		UEHandler handle = new UEHandler(this);
		// Replaces the default handler for every thread in the process, including the worker
		// threads started here.
		Thread.setDefaultUncaughtExceptionHandler(handle);
		// The service is started by its intent action string, not by its class.
		GarreNiaApp.startGarreniaService(this);
		// 监听屏幕关闭的状态
		ScreenObserver mScreenObserver = new ScreenObserver(this.getApplicationContext());

		// Both callbacks are empty, so registering the listener has no effect beyond what
		// ScreenObserver does itself.
		mScreenObserver.requestScreenStateUpdate(new ScreenObserver.ScreenStateListener() {

			@Override
			public void onScreenOn() {
			}

			@Override
			public void onScreenOff() {
			}

		});
	}

	/**
	 * 设置声音池
	 */
	public void setSoundPool() {
		// The pool allows at most 3 streams at once on the music stream. Calling this again
		// replaces the pool, and IDs in arrSound belong only to the pool that loaded them.
		soundPool = new SoundPool(3, android.media.AudioManager.STREAM_MUSIC, 100);
	}

	/**
	 * The method is synchronized on the class so two callers cannot both run the offline reload. A
	 * zero UID triggers ToolClass.offlineLoginInitData, which may set it. If it is still 0
	 * afterwards, 1 is returned, so the result is never 0. For example, right after clearData the
	 * UID is 0, the reload finds nothing, and 1 is stored and returned.
	 */
	public static synchronized int getMyUID() {
		if (myUID == 0) {
			ToolClass.offlineLoginInitData(GarreNiaApp.instance.getApplicationContext());
		}

		if (myUID == 0) {
			myUID = 1;
		}
		return myUID;
	}

	/**
	 * Only the static field is changed. The "my_uid" preference written in clearData is not
	 * touched here.
	 */
	public static void setMyUID(int myUID) {
		GarreNiaApp.myUID = myUID;
	}

	/**
	 * 清空数据
	 */
	public static void clearData() {
		// The database helper is closed first, and any exception is swallowed so that the rest of
		// the reset still runs.
		try {
			BaseDBHelper.closeBaseDBHelper();
		} catch (Exception ex) {

		}
		currentPage = null;
		myUID = 0;
		myName = "";
		myKey = "0";
		token = "";
		channelid = "";
		isOffLineLogin = false;
		// Writes 0 to the stored UID as well, so a later offline reload through getMyUID does not
		// restore the old user.
		GarreNiaSharedPreferences.setSharedPreferencesValueToInt("my_uid", 0, instance.getApplicationContext());
		isRegistWebServer = 0;
		isRegistEcIM = 0;
		isRegistEmail = 0;
		isRegistEstate = 0;
		isRegistWeiXin = 0;
		isMakeCompnyCall = 0;
		isRegistKingLuan = 0;
		offlineMsgState = false;
		CommunicationService.lock_Login = false;
		// currentPage was set to null above, so the screen refresh steps in saveFileWhileQuitAPP
		// that test currentPage are skipped on this path. Only the persisted and database updates
		// happen.
		GarreNiaApp.saveFileWhileQuitAPP();
		sendFileList.clear();
		acceptKeyList.clear();

		// 清空聊天法信息
		MainActivity.mainActivity = null;
		// Visitor and GUID tables live in CommunicationService statics, so they are cleared here
		// before the service is stopped.
		CommunicationService.visitorList.clear();
		CommunicationService.guidMaps.clear();
		// The intent carries the service class name as its action, so it stops the service only if
		// it was registered under that action.
		Intent it = new Intent(CommunicationService.class.getName());
		instance.stopService(it);
	}

	/**
	 * 顶层任务不是本应用时返回 true
	 */
	public static boolean isAppOnForeground(Context context) {
		// getRunningTasks(1) returns at most the top task. An empty list gives false.
		List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
		return !tasks.isEmpty() && !tasks.get(0).topActivity.getPackageName().equals(context.getPackageName());
	}

	/**
	 * 判断是否有新的进程启动 更新 pid
	 */
	public static boolean isNewApp(Context context) {
		// The check only acts when the stored pid is positive and differs from this process's pid.
		// For example, with a stored 1234 and a current 5678, it stores 5678, launches
		// AppStartActivity, finishes the main screen and returns true. With a stored 0 it returns
		// false and writes nothing.
		boolean bv = false;
		int pid = GarreNiaSharedPreferences.getSharedPreferencesValueToInt("pid", context, 0);
		int mPid = android.os.Process.myPid();
		if (pid != mPid && pid > 0) {
			GarreNiaSharedPreferences.setSharedPreferencesValueToInt("pid", mPid, context);
			Intent intent = new Intent();
			intent.setClass(context, AppStartActivity.class);
			context.startActivity(intent);
			bv = true;
			if (MainActivity.mainActivity != null) {
				MainActivity.mainActivity.finish();
				MainActivity.mainActivity = null;
			}

		}

		return bv;
	}

	/**
	 * The model carries the current isOffLineLogin value, so callers that change the flag must do
	 * so before calling this. The prompt is dropped when there is no contact-log view.
	 */
	public static void setNetWorkPrompt(String prompt) {
		if (ControlBase.getViewContactLog() != null) {
			NetWorkPromptModel netModel = new NetWorkPromptModel(isOffLineLogin, prompt);
			ControlBase.getViewContactLog().sendMessage(netModel, 27);
		}
	}

	/**
	 * 设置离线用户登录状态
	 */
	public static void setOffLineLoginNoUpdateUI(boolean b) {
		// Sets the flag without sending a prompt, so any shown network banner keeps its previous
		// state.
		isOffLineLogin = b;
	}

	/**
	 * 设置离线用户登录状态
	 */
	public static void setOffLineLogin(boolean b, String msg) {
		// The flag is assigned before setNetWorkPrompt, because that method reads it into the
		// model it sends.
		isOffLineLogin = b;
		GarreNiaApp.setNetWorkPrompt(msg);
	}

	/**
	 * 获取离线用户登录状态
	 */

	public static boolean isOffLineLogin() {
		// Read by code outside this class. Inside it, only setNetWorkPrompt uses the field.
		return isOffLineLogin;
	}

	/**
	 * Started by an action string. stopGarreniaService stops the same action along with two more.
	 */
	public static void startGarreniaService(Context context) {
		Intent intent = new Intent("com.garrenia.service.PrintLogService");
		context.startService(intent);
	}

	/**
	 * Stops three services by action name, whether or not each is running.
	 */
	public static void stopGarreniaService(Context context) {
		context.stopService(new Intent("com.garrenia.service.PrintLogService"));
		Log.i(ConfigInfo.GARRENIA_LOGTAG, "stop监听网络");
		context.stopService(new Intent("com.garrenia.service.ListenNetStateService"));
		context.stopService(new Intent("com.garrenia.service.CommunicationService"));
	}

	/**
	 * 恢复Application
	 */
	public static void resetApp(final Context con) {
		// Clears feature flags and pending uploads but leaves the user ID, name, key and token
		// untouched. The handler's logoff branch therefore calls clearData right after this.
		MainActivity.selectMenuID = ConstMenuIndex.MAIN_MENU_ID_CONTACTLOG;
		myCSSet = null;
		isRegistWebServer = 0;
		isRegistEcIM = 0;
		isRegistEmail = 0;
		isRegistEstate = 0;
		isRegistWeiXin = 0;
		isMakeCompnyCall = 0;
		isRegistKingLuan = 0;
		isPcOnLine = false;
		isOffLineLogin = false;
		GarreNiaApp.saveFileWhileQuitAPP();
		sendFileList.clear();
		acceptKeyList.clear();

		// The caller's own screen is finished first when it is an Activity. An application context
		// is skipped.
		if (con instanceof Activity) {
			Activity act = (Activity) con;
			act.finish();

		}

		// Each tracked screen keeps a static reference to itself. Each is finished and its
		// reference nulled, so a later check elsewhere does not act on a finished screen.
		if (AppStartActivity.instant != null) {
			AppStartActivity.instant.finish();
			AppStartActivity.instant = null;
		}
		if (AddClientActivity.instance != null) {
			AddClientActivity.instance.finish();
			AddClientActivity.instance = null;
		}

		if (AddConFromServerActivity.instance != null) {
			AddConFromServerActivity.instance.finish();
			AddConFromServerActivity.instance = null;
		}
		if (AddConFromWeiXinActivity.instance != null) {
			AddConFromWeiXinActivity.instance.finish();
			AddConFromWeiXinActivity.instance = null;
		}
		if (CreatePlanActivity.instance != null) {
			CreatePlanActivity.instance.finish();
			CreatePlanActivity.instance = null;
		}
		if (EcClientActivity.instance != null) {
			EcClientActivity.instance.finish();
			EcClientActivity.instance = null;
		}
		if (EcContactActivity.instance != null) {
			EcContactActivity.instance.finish();
			EcContactActivity.instance = null;
		}
		if (EcFriendActivity.instance != null) {
			EcFriendActivity.instance.finish();
			EcFriendActivity.instance = null;
		}
		if (AddClientActivity.instance != null) {
			AddClientActivity.instance.finish();
			AddClientActivity.instance = null;
		}

		if (AddSmsContactActivity.instance != null) {
			AddSmsContactActivity.instance.finish();
			AddSmsContactActivity.instance = null;
		}

		if (ChatActivity.chatActivity != null) {
			ChatActivity.chatActivity.finish();
			ChatActivity.chatActivity = null;
		}
		if (ChatPhoneInfoActivity.instance != null) {
			ChatPhoneInfoActivity.instance.finish();
			ChatPhoneInfoActivity.instance = null;
		}
		if (ChatSmsInfoActivity.instance != null) {
			ChatSmsInfoActivity.instance.finish();
			ChatSmsInfoActivity.instance = null;
		}

		if (ClientInfoActivityNew.instance != null) {
			ClientInfoActivityNew.instance.finish();
			ClientInfoActivityNew.instance = null;
		}
		if (CreateNewClientActivity.instance != null) {
			CreateNewClientActivity.instance.finish();
			CreateNewClientActivity.instance = null;
		}

		if (EcContactActivity.instance != null) {
			EcContactActivity.instance.finish();
			EcContactActivity.instance = null;
		}
		if (FunctionIntroductionActivity.instance != null) {
			FunctionIntroductionActivity.instance.finish();
			FunctionIntroductionActivity.instance = null;
		}
		if (EditRemarkActivity.instance != null) {
			EditRemarkActivity.instance.finish();
			EditRemarkActivity.instance = null;
		}
		if (ModifyContactInfoActivity.instance != null) {
			ModifyContactInfoActivity.instance.finish();
			ModifyContactInfoActivity.instance = null;
		}
		if (ModifyPwdActivity.instance != null) {
			ModifyPwdActivity.instance.finish();
			ModifyPwdActivity.instance = null;
		}
		if (MyAccountInfoActivity.instance != null) {
			MyAccountInfoActivity.instance.finish();
			MyAccountInfoActivity.instance = null;
		}
		if (RecordActivity.instance != null) {
			RecordActivity.instance.finish();
			RecordActivity.instance = null;
		}
		if (SendSmsActivity.instance != null) {
			SendSmsActivity.instance.finish();
			SendSmsActivity.instance = null;
		}

		if (UploadPhoneContactsActivity.instance != null) {
			UploadPhoneContactsActivity.instance.finish();
			UploadPhoneContactsActivity.instance = null;
		}

		// Nulling mainActivity here makes the handler's logoff branch and loginOut's background
		// thread skip their main-screen work afterwards.
		if (MainActivity.mainActivity != null) {
			MainActivity.mainActivity.finish();
			MainActivity.mainActivity = null;
		}
		// The sell-plan view is not an Activity, so only its static reference is dropped.
		if (LayViewSellPlan.instance != null) {
			LayViewSellPlan.instance = null;
		}

		if (SmsActivity.instance != null) {
			SmsActivity.instance.finish();
			SmsActivity.instance = null;
		}

		if (WebCustomerActivity.instance != null) {
			WebCustomerActivity.instance.finish();
			WebCustomerActivity.instance = null;
		}

		if (WorkManageActivity.instance != null) {
			WorkManageActivity.instance.finish();
			WorkManageActivity.instance = null;
		}
		if (EmailActivity.instance != null) {
			EmailActivity.instance.finish();
			EmailActivity.instance = null;
		}
		if (FileActivity.instance != null) {
			FileActivity.instance.finish();
			FileActivity.instance = null;
		}
		if (SellAdviserActivity.instance != null) {
			SellAdviserActivity.instance.finish();
			SellAdviserActivity.instance = null;
		}

	}

	public SoundPool getSoundPool() {
		return soundPool;
	}

	/**
	 * 退出时，文件上传的业务
	 */
	public static void saveFileWhileQuitAPP() {

		// An empty or null table skips everything, including the refresh calls and the log line.
		if (sendFileList != null && sendFileList.size() > 0) {
			// Every value in sendFileList must be a RecvFileInfo, or the loop throws. The mapping
			// is: state 5 becomes 0, state 1 becomes state 4 with progress 0, and any other state
			// is written back unchanged.
			for (RecvFileInfo file : sendFileList.values()) {
				// The state before any change is captured here. The adapter, database and
				// in-memory chat updates below all branch on this old value, because file's own
				// state has already been rewritten by then.
				int oldState = file.getfState();
				if (file.getfState() == 5) {
					file.setfState(0);
				} else if (file.getfState() == 1) {
					file.setProgress(0);
					file.setfState(4);
				}
				// Each file is persisted whether or not its state changed.
				file.insertOrUpdate(instance);

				// 更新文件列表
				if (FriendsFileUploadActivity.instance != null && FriendsFileUploadActivity.instance.adapter != null) {
					// The upload screen's list is keyed by the file's _id. A file missing from
					// that list is skipped without error.
					RecvFileInfo item = FriendsFileUploadActivity.instance.adapter.fileList.get(file
							.get_id());
					if (item != null) {
						if (oldState == 5) {
							item.setfState(0);
						} else if (oldState == 1) {
							item.setProgress(0);
							item.setfState(4);
						}
					}

				}

				// Each chat row linked to this file gets the same state mapping written to the
				// database: 5 becomes 0 and 1 becomes 4.
				if (ChatActivity.chatActivity != null && ChatActivity.chatActivity.adapter != null) {
					for (Integer cItem : file.getChatIDMap().values()) {

						if (oldState == 5) {
							ChatlogModel.updateFileState(instance, cItem, 0, file
									.getfType());
						} else if (oldState == 1) {
							ChatlogModel.updateFileState(instance, cItem, 4, file
									.getfType());
						}

						// The in-memory row is only patched when the open chat's uid is a key in
						// this file's chat map. Other chats pick up the change from the database
						// on reload.
						if (currentPage instanceof ChatActivity
								&& ChatActivity.chatActivity != null
								&& ChatActivity.chatActivity.adapter != null
								&& file.getChatIDMap().containsKey(ChatActivity.chatActivity.uid)) {
							ChatlogModel model = ((ChatActivity) currentPage).adapter.getChatlogModelByID(cItem);
							if (model != null) {
								if (oldState == 5) {
									model.setContent(ChatlogModel.parseState(model.getContent(), model.getChatState(),
											0));
								} else if (oldState == 1) {
									model.setContent(ChatlogModel.parseState(model.getContent(), model.getChatState(),
											4));
								}
							}
						}
					}
				}

			}
			// Cleared after the loop, so a repeat call finds an empty table and does nothing.
			sendFileList.clear();

			// 更新聊天列表
			if (currentPage instanceof ChatActivity && ChatActivity.chatActivity != null
					&& ChatActivity.chatActivity.adapter != null) {
				// Each adapter is refreshed once after all files are handled, not per file.
				ChatActivity.chatActivity.adapter.notifyDataSetChanged();
			}
			// 更新文件列表
			if (currentPage instanceof FriendsFileUploadActivity && FriendsFileUploadActivity.instance != null
					&& FriendsFileUploadActivity.instance.adapter != null) {
				FriendsFileUploadActivity.instance.adapter.notifyDataSetChanged();
			}
			Log.i("info", "quit");
		}

	}

	// 处理 异常消息
	public Handler handler = new Handler() {
		// The handler is created on the thread that builds the Application, which is the main
		// thread, so every branch runs there and may touch screens.
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			// This branch dismisses a loading dialog passed as the message object, but only if it
			// is still showing.
			if (message.what == 1) {
				if (message.obj instanceof CustLoadDialog) {
					CustLoadDialog dialog = (CustLoadDialog) message.obj;
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			} else if (message.what == 40) {
				// The logoff branch runs only while the main screen exists. It clears the saved
				// password, tells the service to log out, opens the login screen, then resets and
				// clears state. resetApp runs before clearData because it finishes mainActivity,
				// which the intent above needs as its context.
				if (MainActivity.mainActivity != null) {
					GarreNiaSharedPreferences.setSharedPreferencesValueToString("loginPwd", "", GarreNiaApp.this);
					System.out.println("garreniaLogOff注销推送");
					Communication.sendService(ConstCommRequest.REQUEST_LOGOUT, GarreNiaApp.this);
					Intent intent = new Intent();
					intent.setClass(MainActivity.mainActivity, LoginActivity.class);
					MainActivity.mainActivity.startActivity(intent);
					GarreNiaApp.resetApp(GarreNiaApp.this);
					GarreNiaApp.clearData();
				}
			} else if (message.what == 31) {
				if (message.obj instanceof NetWorkPromptModel) {
					NetWorkPromptModel prompt = (NetWorkPromptModel) message.obj;
					// The branch acts only when the prompt is not visible, and then always stores
					// offline as false and forwards the message.
					if (!prompt.isPromptVisible()) {
						GarreNiaApp.setOffLineLogin(prompt.isPromptVisible(), prompt.getPromptMsg());
					}
				}
			} else if (message.what == 41) {
				// The exit branch shuts down the native side, stops the services, waits, resets
				// the screens, waits again and then kills the process. Both half-second sleeps
				// block the main thread.
				Communication.newInstance().ExitNdkBack();
				Communication.instance = null;
				GarreNiaApp.stopGarreniaService(GarreNiaApp.this.getApplicationContext());
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				GarreNiaApp.resetApp(GarreNiaApp.this.getApplicationContext());
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			} else if (message.what == 45) {
				// currentPage is cast to Activity for the kickoff dialog.
				if (currentPage != null) {
					new DialogOnKickoff((Activity) currentPage);
				}
				// With uploads pending, CFX223 runs on a worker thread, and saveFileWhileQuitAPP
				// is posted back so the adapter updates happen on the main thread.
				if (sendFileList.size() > 0) {
					new Thread() {
						@Override
						public void run() {
							Communication.newInstance().CFX223();

							handler.post(new Runnable() {

								@Override
								public void run() {
									saveFileWhileQuitAPP();
								}
							});

						}
					}.start();

				}
			} else if (message.what == 93) {

				// Codes 93 and 94 with a String, and 95 with a location, are forwarded unchanged
				// to the client-info screen's handler. They are dropped when another screen is
				// current.
				if (message.obj instanceof String) {
					if (currentPage instanceof ClientInfoActivityNew) {
						ClientInfoActivityNew client = (ClientInfoActivityNew) currentPage;
						Message mes = client.handler.obtainMessage(message.what, message.obj);
						client.handler.sendMessage(mes);
					}
				}
			} else if (message.what == 94) {
				if (message.obj instanceof String) {
					if (currentPage instanceof ClientInfoActivityNew) {
						ClientInfoActivityNew client = (ClientInfoActivityNew) currentPage;
						Message mes = client.handler.obtainMessage(message.what, message.obj);
						client.handler.sendMessage(mes);
					}
				}
			} else if (message.what == 95) {
				if (message.obj instanceof BDLocation) {

					if (currentPage instanceof ClientInfoActivityNew) {
						Message mes = ((ClientInfoActivityNew) currentPage).handler
								.obtainMessage(message.what, message.obj);
						((ClientInfoActivityNew) currentPage).handler.sendMessage(mes);
					}
				}
			} else if (message.what == 109) {
				// Re-login is started from the main thread. Its result arrives later through the
				// HTTP callback.
				reLogin(getApplicationContext());
			}

		}
	};

	/**
	 * 帐号重新登陆
	 */

	public static boolean reLogin(final Context con) {
		// The channel id and token from preferences are restored into the statics before the
		// request, so they are set even if the login fails.
		channelid = GarreNiaSharedPreferences.getSharedPreferencesValueToString("channelid", con, "");
		token = GarreNiaSharedPreferences.getSharedPreferencesValueToString("token", con, "");
		String loginName = GarreNiaSharedPreferences.getSharedPreferencesValueToString("loginName", con, "");
		String loginPwd = GarreNiaSharedPreferences.getSharedPreferencesValueToString("loginPwd", con, "");

		// The request is asynchronous, and this method returns true at once whatever the outcome.
		// Both failure callbacks take no action of their own.
		HttpToolLogin.toHttpLogin(loginName, loginPwd, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// backResult[0] must be a decimal integer, or parseInt throws inside the callback.
				String[] backResult = JsonAnaly.loginAnaly(con, response);
				LoginReturnModel loginBackModel = new LoginReturnModel(0, backResult[1], Integer
						.parseInt(backResult[0]));

				// Result codes 201 and 202 lead to the expired-identity dialog. Every other code
				// leaves state unchanged.
				if (loginBackModel.getRes() == 201 || loginBackModel.getRes() == 202) {

					// Falls back to the main screen when no page is current. With neither, the
					// callback returns without marking a kickoff.
					Activity activity = (Activity) GarreNiaApp.currentPage;
					if (activity == null) {
						if (MainActivity.mainActivity == null) {
							return;
						} else {
							activity = MainActivity.mainActivity;
						}
					}
					// The service is switched and the kickoff flag is set before the dialog check,
					// so both happen even when a dialog is already open.
					Communication.sendService(ConstCommRequest.SET_SERVER_MODEL_SLEEP, true, activity);
					CommunicationService.isOnKickoff = true;
					// A DialogSingleButton.view attached to a window means a dialog is already
					// showing, so no second one is opened.
					if (DialogSingleButton.view == null || DialogSingleButton.view.getParent() == null) {

						final DialogSingleButton button = new DialogSingleButton(activity, "身份过期", "账号身份已过期，请重新登录。");
						button.btnOk.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Pressing OK marks the account as logged out in preferences
								// before logoff runs.
								GarreNiaSharedPreferences.setSharedPreferencesValueToInt("logout", 1,
										(Activity) GarreNiaApp.currentPage);
								int myuid = GarreNiaApp.getMyUID();
								String mykey = GarreNiaApp.myKey;
								ToolClass.garreniaLogOff(MainActivity.mainActivity, myuid, mykey);
								button.dismiss();
							}
						});
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});

		return true;
	}

	/**
	 * 退出登录
	 */
	public static void loginOut(final Activity activity, final ILoginOutResponse response) {

		// MainActivity.mainActivity must be non-null at call time, because its chat logs are
		// copied here on the caller's thread.
		final CustLoadDialog dialog = ToolClass.getDialog(activity, "正在退出");
		dialog.show();
		final List<ChatlogModel> list = new ArrayList<ChatlogModel>();
		list.addAll(MainActivity.mainActivity.chatLogs);
		new Thread() {
			@Override
			public void run() {
				if (MainActivity.mainActivity != null) {
					// A string literal is interned, so this lock is shared with any other code
					// that synchronizes on the same "chatLogs" literal.
					synchronized ("chatLogs") {
						for (ChatlogModel item : list) {
							item.insert(activity);
						}
					}
				}

				// Completion is posted to the application handler, so the dialog, the callback and
				// logoff run on the main thread after every chat log is inserted.
				instance.handler.post(new Runnable() {

					@Override
					public void run() {
						if (dialog != null) {
							dialog.dismiss();
						}

						// The caller's callback runs before the logout flag is written and before
						// logoff.
						response.OnResult();
						GarreNiaSharedPreferences.setSharedPreferencesValueToInt("logout", 1, activity);
						int myuid = GarreNiaApp.getMyUID();
						String mykey = GarreNiaApp.myKey;
						ToolClass.garreniaLogOff(activity, myuid, mykey);
					}
				});

			}
		}.start();
	}

	public void startGetLoaction() {
		// L_GetLoaction true means idle. Clearing it first makes a second call during a pending
		// request do nothing.
		if (L_GetLoaction) {
			L_GetLoaction = false;
			InitLocation();
			mLocationClient.start();
			// After 60000 ms, a still-pending request is reported as failed with code 94 and the
			// flag is reset. If a fix arrived first, stopGetLoaction has already set the flag, so
			// the timeout does nothing.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (!L_GetLoaction) {
						Message msg = handler.obtainMessage(94, "获取地理位置失败");
						handler.sendMessage(msg);

						L_GetLoaction = true;
					}
				}
			}, 1000 * 60);

		}
	}

	/**
	 * Shared between the main thread and the location callback without synchronization. Only
	 * startGetLoaction, the timeout and stopGetLoaction change it.
	 */
	boolean L_GetLoaction = true;

	/**
	 * 
	 * 停止地理位置获取
	 */
	public void stopGetLoaction() {
		// Setting the flag here lets the next startGetLoaction call begin a fresh request.
		mLocationClient.stop();
		L_GetLoaction = true;
	}

	public void upLoadVisitSer(String crmid, String content, String longitude) {
		// The upload runs on its own thread. The result comes back to the handler as code 93 or
		// 94.
		new Thread(new ThrAddPayVisitLog(this, crmid, content, longitude)).start();
	}

	public void InitLocation() {
		// High-accuracy mode with gcj02 coordinates.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("gcj02"); // 设置坐标类型
		// The address is needed, because MyLocationListener treats an empty address as a failed
		// fix.
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
	}

	/**
	 * 查询用户 IM 状态的结果：istrue 为 true 时可以直接 IM 会话
	 */
	public interface OnUseIMStateListen {
		/**
		 * Implementers get a status string, and the flag tells whether an IM session can start
		 * directly.
		 */
		public void OnUserIMStateListen(String str, boolean istrue);
	}

	/**
	 * Carries the visit-log fields to a worker thread, and reports the result through the
	 * application's handler.
	 */
	public static class ThrAddPayVisitLog implements Runnable {
		final GarreNiaApp app;
		String crmid = "";
		String content = "";
		String longitude = "";

		public ThrAddPayVisitLog(GarreNiaApp application, String crmid, String content, String longitude) {
			this.crmid = crmid;
			this.content = content;
			this.longitude = longitude;
			app = application;
		}

		@Override
		public void run() {
			// JsonAnaly.addlog returns a list whose first element is a Boolean for success and
			// whose second element is the error text.
			ArrayList arr = JsonAnaly.addlog(crmid, content, longitude);
			// On success the original content is sent with code 93. On failure the second element
			// is turned into text with String.valueOf and sent with code 94.
			if ((Boolean) arr.get(0)) {
				Message msg = app.handler.obtainMessage(93, content);
				app.handler.sendMessage(msg);
			} else {
				Message msg = app.handler.obtainMessage(94, String.valueOf(arr.get(1)));
				app.handler.sendMessage(msg);
			}

		}
	}

	/**
	 * 
	 * 获取经纬度的监听
	 * 
	 */
	public static class MyLocationListener implements BDLocationListener {
		final GarreNiaApp app;

		public MyLocationListener(GarreNiaApp application) {
			app = application;
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Stops the client first so only one fix is handled per start, and so the pending
			// 60-second timeout sees the flag reset.
			app.stopGetLoaction();

			// A null or empty address counts as failure and sends code 94. Otherwise the whole
			// location is sent with code 95.
			if (location.getAddrStr() == null || location.getAddrStr().equals("")) {
				Message msg = app.handler.obtainMessage(94, "获取地理位置失败");
				app.handler.sendMessage(msg);
			} else {
				Message msg = app.handler.obtainMessage(95, location);
				app.handler.sendMessage(msg);
			}
		}
	}

}
