package com.garrenia.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.garrenia.R;
import com.garrenia.activity.AddDiscussGroupActivity;
import com.garrenia.activity.AddFollowLogActivity;
import com.garrenia.activity.BaseActivity;
import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.DisTalkInfoActivity;
import com.garrenia.activity.EcDiscussActivity;
import com.garrenia.activity.FriendsFileUploadActivity;
import com.garrenia.activity.GroupTalkInfoActivity;
import com.garrenia.activity.LoginActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.adapter.ChatLogAdapter;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.broadcast.AlarmReceiver;
import com.garrenia.comm.Communication;
import com.garrenia.conste.ConstFileDownType;
import com.garrenia.conste.ConstGroupType;
import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.control.ControlBase;
import com.garrenia.control.LayViewBrowse;
import com.garrenia.control.LayViewContactLog;
import com.garrenia.control.LayViewConversation;
import com.garrenia.control.LayViewVisitor;
import com.garrenia.control.LayViewVisitorOffline;
import com.garrenia.model.ChatlogModel;
import com.garrenia.model.CommucationModel;
import com.garrenia.model.ConcilNode;
import com.garrenia.model.ContactLogModel;
import com.garrenia.model.CosSignModel;
import com.garrenia.model.CosSingnCallbackModel;
import com.garrenia.model.GarreNiaMessageTip;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.NetWorkPromptModel;
import com.garrenia.model.OffMsgList;
import com.garrenia.model.RecvFileInfo;
import com.garrenia.model.UtypeModel;
import com.garrenia.model.VisitorMode;
import com.garrenia.tool.ConfigInfo;
import com.garrenia.tool.ConstCommRequest;
import com.garrenia.tool.ConstPushFlag;
import com.garrenia.tool.GarreNiaNetwork;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.asynctask.ThrBackupData;
import com.garrenia.tool.Regular;
import com.garrenia.tool.TimeDateFunction;
import com.garrenia.tool.ToolClass;
import com.garrenia.tool.WorkQueue;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import android.app.Activity;
import com.garrenia.activity.BaseGroupDisActivity;
import com.garrenia.activity.ChatPhoneInfoActivity;
import com.garrenia.activity.EcGroupDiscussActivity;
import com.garrenia.activity.MsgWarnActivity;
import com.garrenia.activity.VisitorInfoActivity;
import com.garrenia.activity.WebCustomerActivity;
import com.garrenia.adapter.ContactLogAdapter;
import com.garrenia.control.LayViewContacts;
import com.garrenia.dialog.DownLoadAppDialog;
import com.garrenia.model.ChatShotrcutModel;
import com.garrenia.model.ContactInfo;
import com.garrenia.model.EcUserLiteNode;
import com.garrenia.record.EcMediaRecorder;
import com.garrenia.tool.GarreNiaPath;
import com.tencent.android.tpush.XGPushConfig;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The service is only started, never bound, because onBind returns null, so every entry point is
 * an intent delivered to onStartCommand on the main thread. Static fields such as isOnKickoff,
 * guidMaps and lock_Login belong to the class, so they keep their values when the service is
 * stopped and created again within the same process, while sleep, comm and the heartbeat fields
 * start fresh with each new instance.
 */
@SuppressLint({ "HandlerLeak", "NewApi" })
public class CommunicationService extends Service {

	// 判断执行_踢_提示框
	public static boolean isOnKickoff = false;

	public static ArrayList visitorList = new ArrayList();

	// Maps a visitor's vid to its guid. Entries are written when visitor lists or visitor details
	// arrive (RESPONSE_OFFINELINE_VISIT, RESPONSE_VISITORS_GETLIST, RESPONSE_VISITOR_FLAG_INFO),
	// and RESPONSE_VISITOR_STATE_CHANGE reads it to give state-change models their guid, falling
	// back to "" when the vid has never been seen. The keys are boxed Integer values, so lookups
	// must also use the int vid.
	@SuppressLint("UseSparseArrays")
	public static Map guidMaps = new HashMap();

	// Reset to 0 at the start of each reStartLogin attempt and again when ThrLoginSucced sees a
	// full login.
	public static int recevicePrompt = 0;
	// Guards against two logins running at once. tryLockLogin sets it atomically, reStartLogin
	// clears it after getComm().login returns, and ThrLoginSucced clears it again on a full login.
	// It is volatile so that the AsyncTask threads and the login thread see each other's writes.
	public static volatile boolean lock_Login = false;

	// Reads PowerManager.isScreenOn for the given context. exeHeartBeat uses a false result to
	// switch the service into sleep mode instead of pinging the server.
	public static boolean isScreen(Context context) {
		boolean isScreen = false;
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		isScreen = pm.isScreenOn();
		System.out.println("bl   " + isScreen);
		return isScreen;
	}

	// While true, onStartCommand drops every intent except REQUEST_RELOGIN_SERVER,
	// REQUEST_ACTIVE_MODEL and RESPONSE_FILE_TRANSFER_PROGRESS. SET_SERVER_MODEL_SLEEP,
	// RESPONSE_OnKickoff and sleepModel set it; REQUEST_RELOGIN_SERVER and REQUEST_ACTIVE_MODEL
	// clear it.
	public boolean sleep = false;

	// Created in onCreate and recreated on demand by getComm, and set to null in onDestroy and
	// when a login from the login screen fails. Most paths go through getComm, so they get a new
	// instance after it was cleared; isExeLogin reads the field directly and answers false while
	// it is null.
	Communication comm = null;

	// Registered by registerHeartBeat for the heartbeat alarm's action and unregistered by
	// stopHeartBeat.
	AlarmReceiver alarmReceiver = new AlarmReceiver();
	
	// am and sender are either both set (heartbeat alarm running) or both null. startHeartBeat
	// only acts when both are null, stopHeartBeat only when both are set, and exeHeartBeat pings
	// the server only while both are set.
	public AlarmManager am = null;
	
	public PendingIntent sender = null;

	// Latest offline-message list from RESPONSE_GetOfflineMsgList, replaced wholesale on each
	// response; isExistsOfflineList scans it as OffMsgList entries.
	ArrayList nodes = new ArrayList();

    /**
     * 管理__运行线程__的__内部实现__对象。<br>
     * 
     * @category 服务类__内部属性
     */
	WorkQueue wq = new WorkQueue();

	// Counts consecutive heartbeat results of 1. Any other result resets it, and reaching 5 resets
	// it and restarts the login.
	int aliveResLogingCount = 0;

	// Time of the last hourly refresh done in ThrLoginSucced, in the units of
	// TimeDateFunction.getCurrTime; 0 means the refresh has not run yet in this instance.
	long logTime = 0;
	// True while no ThrLoginSucced thread is running. loginSuccedGetData clears it before starting
	// a thread and the runnable sets it back as its last step, so repeated success notices start
	// at most one waiting thread at a time.
	boolean L_LOGINSUCCED = true;
	
	// No binding is offered; callers talk to the service only through startService intents.
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	// The Communication instance is made once here; later code obtains it through getComm so that
	// it is rebuilt if something cleared the field.
	@Override
	public void onCreate() {
		super.onCreate();
		if (comm == null) {
			comm = Communication.newInstance();
		}
	}

	// The heartbeat is stopped first so that the repeating alarm is cancelled and the receiver
	// unregistered before the service goes away.
	@Override
	public void onDestroy() {
		stopHeartBeat();
		comm = null;
		super.onDestroy();
	}

    /**
     * 判断是否应该开始或开始重启登录操作 
     */
	public boolean isExeLogin() {
		// The login state comes from comm.gLKS355(); any value other than 4 means a login should
		// run. With no Communication instance the answer is false, so REQUEST_Network_LOGIN does
		// nothing until onCreate or getComm has made one.
		boolean res = false;
		if (comm != null) {
			int loginState = comm.gLKS355();
			if (loginState != 4) {
				res = true;
			}
		}
		return res;
	}

	// A null intent is ignored. After a kickoff or logout has set isOnKickoff, only
	// RESPONSE_OnKickoff gets through, and while sleep is set only relogin, wake-up and
	// file-progress intents pass. For example, a REQUEST_LOGIN intent that arrives after
	// REQUEST_LOGOUT is dropped here and never reaches sendComm. The return value is whatever
	// Service.onStartCommand returns.
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		if (intent != null && (!isOnKickoff || intent.getIntExtra("what", 0) == ConstCommRequest.RESPONSE_OnKickoff)) {
			if (!sleep || intent.getIntExtra("what", 0) == ConstCommRequest.REQUEST_RELOGIN_SERVER
					|| intent.getIntExtra("what", 0) == ConstCommRequest.REQUEST_ACTIVE_MODEL
					|| intent.getIntExtra("what", 0) == ConstCommRequest.RESPONSE_FILE_TRANSFER_PROGRESS) {
				sendComm(intent);
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	// The flag check and clear mean a second success notice that arrives while a ThrLoginSucced
	// thread is still waiting starts no new thread.
	public void loginSuccedGetData() {
		if (L_LOGINSUCCED) {
			L_LOGINSUCCED = false;
			new Thread(ThrLoginSucced).start();
		}
	}

	// Message codes for the service handler below; each value selects one UI action in
	// handleMessage.
	int handlerAddChatLog = 1;
	int handlerRenewMode = 2;
	int handlerVisitorOffine = 3;
	int handlerAddClog = 4;
	int handlerRefreshUnRead = 5;
	int handlerGetOfflineFinish = 6;
	int handlerRefreshChatActivity = 7;
	int handlerStartListenNetServ = 8;

	// Acts only while MainActivity.mainActivity is set. With the screen off it calls sleepModel,
	// which also stops the heartbeat. With the screen on and the alarm running, it pings the
	// server with comm.IA222() and reacts to the code it returns.
	public void exeHeartBeat() {
		boolean res = true;
		if (MainActivity.mainActivity != null) {
			if (!isScreen(getApplicationContext())) {
				sleepModel(ConstCommRequest.REQUEST_SLEEP_MODEL);
			} else {
				if (am != null && sender != null) {
					// This reads comm directly rather than through getComm, so it relies on the
					// instance set up in onCreate.
					int nERROR = comm.IA222();
					Log.i(ConfigInfo.GARRENIA_LOGTAG, "IamAlive res " + nERROR);

					// A result of 1 is tolerated four times in a row: the sequence 1,1,1,1,1
					// restarts the login on the fifth call and sets the counter back to 0, while
					// 1,1,3 resets it to 0 at the 3 with no restart.
					if (nERROR == 1) {
						aliveResLogingCount++;
						if (aliveResLogingCount == 5) {
							aliveResLogingCount = 0;
							System.out.println("exeHeartBeat REQUEST_LOGIN");
							
							reStartLogin();
						}
					} else {
						// Results 0 and 2 restart the login at once; result 4 only raises the
						// network prompt; any result other than 1 resets the counter below.
						if (nERROR == 0) {
							System.out.println("心跳重登==0");
							reStartLogin();
						} else if (nERROR == 2) {
							System.out.println("心跳重登==2");
							reStartLogin();
						} else if (nERROR == 4) {
							res = false;
							// 做网络提示
							if (null != GarreNiaApp.instance) {
								// The prompt model carries false and an empty text, so the
								// application handler shows the network as unavailable under
								// message 31.
								NetWorkPromptModel netWorkPromptModel = new NetWorkPromptModel(res, "");
								// handleMessage is called directly instead of sending the message,
								// so it runs on the current thread, which is an AsyncTask worker
								// when the heartbeat came in as REQUEST_EXEC_HEARTBEAT.
								GarreNiaApp.instance.handler.handleMessage(GarreNiaApp.instance.handler.obtainMessage(31, netWorkPromptModel));
							}
						}
						aliveResLogingCount = 0;
					}
				}
			}
		}

	}

    /**
     * 等待登录结果，登录成功后初始化各项权限
     */
	Runnable ThrLoginSucced = new Runnable() {
		// Polls Communication.isLoginSucc every 100 ms until it is nonzero, with no timeout, so
		// the thread stays alive until the login code sets that value. Only result 3 runs the
		// setup below; results 1 and 2 only print a line. L_LOGINSUCCED is set back to true at the
		// end in every case so that the next success notice can start a new thread.
		@Override
		public void run() {

			while (Communication.isLoginSucc == 0) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
			}
			int res = Communication.isLoginSucc;
			// get myid res=1
			// get apns res=2
			// get customer res=3
			if (res == 3) {
				// The prompt counter and the login lock are released here, so a heartbeat that
				// fails after this point can start a fresh login.
				recevicePrompt = 0;
				lock_Login = false;
				Communication.loginSucCount++;

				// The running login count is saved as a string under "OperatorHaveData" after each
				// full login.
				GarreNiaSharedPreferences.setSharedPreferencesValueToString("OperatorHaveData",String.valueOf(Communication.loginSucCount),getApplicationContext());
				// 初始化网站客服权限
				if (GarreNiaApp.isRegistWebServer == 0) {
					// Each permission flag is read from preferences, keyed by the user id and
					// defaulting to 0, only while the in-memory value is still 0. A value already
					// set this session is kept, and the handlers for what 46, 49, 69 and 72 in
					// sendComm write the in-memory values back to the same keys.
					GarreNiaApp.isRegistWebServer = GarreNiaSharedPreferences.getSharedPreferencesValueToInt(ConstSharedPrefeKey.SP_WebSvr_Key(GarreNiaApp.getMyUID()),getApplicationContext(), 0);
				}
				// 初始化微信权限
				if (GarreNiaApp.isRegistWeiXin == 0) {
					GarreNiaApp.isRegistWeiXin = GarreNiaSharedPreferences.getSharedPreferencesValueToInt(ConstSharedPrefeKey.SP_WeiXinSvr_Key(GarreNiaApp.getMyUID()),getApplicationContext(), 0);
				}
				// 初始化KingLuan权限
				if (GarreNiaApp.isRegistKingLuan == 0) {
					GarreNiaApp.isRegistKingLuan = GarreNiaSharedPreferences.getSharedPreferencesValueToInt(ConstSharedPrefeKey.SP_Kingluan_Key(GarreNiaApp.getMyUID()),getApplicationContext(), 0);
				}

				if (GarreNiaApp.myCSSet == null) {
					// The service-set list is fetched only when it is null; REQUEST_RELOGIN_SERVER
					// clears it before logging in again so that this line fetches it afresh.
					GarreNiaApp.myCSSet = getComm().gCS330();
				}
				// 初始化IM权限
				if (GarreNiaApp.isRegistEcIM == 0) {
					GarreNiaApp.isRegistEcIM = GarreNiaSharedPreferences.getSharedPreferencesValueToInt(ConstSharedPrefeKey.SP_Ec_Key(GarreNiaApp.getMyUID()), getApplicationContext(), 0);
				}
				// 初始化账号权限
				if (GarreNiaApp.isAccountRole == 0) {
					GarreNiaApp.isAccountRole = GarreNiaSharedPreferences.getSharedPreferencesValueToInt(ConstSharedPrefeKey.SP_AccountRole_Key(GarreNiaApp.getMyUID()),
							getApplicationContext(), 0);
				}
				// 初始化调用企业电话分机权限
				if (GarreNiaApp.isMakeCompnyCall == 0) {
					GarreNiaApp.isMakeCompnyCall = GarreNiaSharedPreferences.getSharedPreferencesValueToInt(ConstSharedPrefeKey.SP_CompanyMakeCall_Key(GarreNiaApp.getMyUID()), getApplicationContext(), 0);
				}

				// 启动完成服务
				getComm().cSOS590();

				// 登录完成后拉取离线消息、权限和客服数据
				GarreNiaApp.offlineMsgState = true;
				Log.i(ConfigInfo.GARRENIA_LOGTAG, "心跳拉取离线列表++REQUEST_GetOfflineMsgs");
				// getOfflineMsg runs on this thread and can sleep for one second, so the requests
				// below start after it returns.
				getOfflineMsg();
				// These two requests run as separate AsyncTasks and do not wait for each other or
				// for this thread.
				exeManageCommRequest(ConstCommRequest.REQUEST_GetPcOnLineState, GarreNiaApp.getMyUID());
				exeManageCommRequest(ConstCommRequest.REQUEST_RegisterApns, null);

				// The result is only written to the log; nothing below depends on it.
				int result = getComm().gMKT255();

				Log.i(ConfigInfo.GARRENIA_LOGTAG, "gMKT255 res:" + result);

				// These four calls run one after another on this thread, and their return values
				// are not kept.
				getComm().gJLP325();
				getComm().gAR523();
				getComm().GWP869();
				getComm().gCosV847();

				// Leaving offline-login mode, backing up data and re-uploading failed contact logs
				// are done on every full login, not only once per hour.
				GarreNiaApp.setOffLineLogin(false, "");
				ThrBackupData.exeBackupData(getApplicationContext());
				ContactLogModel.reUploadFailLog(getApplicationContext());
				// refresh at most once per hour
				if ((logTime == 0L) || (TimeDateFunction.getCurrTime() - logTime > 3600000L))
				{
					// With logTime 0 the block runs at once; a second full login 1,800,000 ms (30
					// minutes) later finds a gap below 3,600,000 and skips the reply words, the
					// service-set fetch, the PC state query and the group lists.
					logTime = TimeDateFunction.getCurrTime();
					exeManageCommRequest(ConstCommRequest.REQUEST_GetMyCSReplyWords, null);

					getComm().gMCS762();
					getComm().gPS155(GarreNiaApp.getMyUID());

						// Group and discussion details are refreshed only for types that already
						// have local rows: 6 asks for discussions and 5 for groups, and
						// doInBackground turns each Integer into an LG142 call.
						if (!ConcilNode.isEmpty(GarreNiaApp.instance.getApplicationContext(), ConstGroupType.T_DICUSS)) {
							exeManageCommRequest(ConstCommRequest.REQUEST_DISCUSS_TALK_INFO, Integer.valueOf(6));
						}
						if (!ConcilNode.isEmpty(GarreNiaApp.instance.getApplicationContext(), ConstGroupType.T_GROUP)) {
							exeManageCommRequest(ConstCommRequest.REQUEST_DISCUSS_TALK_INFO, Integer.valueOf(5));
						}
				}
				// The SDK version is uploaded until the server accepts it once. The flag becomes 1
				// only when sPV648 returns 0, and because of the && short-circuit sPV648 is not
				// called again once the flag is 1.
				if ((GarreNiaSharedPreferences.getSharedPreferencesValueToInt("upload_version", getApplicationContext(), 0) == 0) && (comm.sPV648(ToolClass.getAndroidSDKVersion()) == 0)) {
					GarreNiaSharedPreferences.setSharedPreferencesValueToInt("upload_version", 1, getApplicationContext());
				}
				// Marks the account as logged in in preferences after every full login.
				GarreNiaSharedPreferences.setSharedPreferencesValueToInt("logout", 0, getApplicationContext());

				// Sent through the handler so startService runs on the handler's thread.
				// Sent through the handler so startService runs on the handler's thread.
				handler.sendEmptyMessage(handlerStartListenNetServ);

			} else if (res == 2) {
				// Results 1 and 2 stop the wait but do no setup.
				System.out.println("现在走的是GettApnsToken");
			} else if (res == 1) {
				System.out.println("现在走的是LoginMyId");
			}
			L_LOGINSUCCED = true;
		}
	};

    /**
     * 分发服务收到的请求和后台回调
     */
	public void sendComm(Intent intent) {

		// A chain of checks on "what" in which the first match wins. Branches that expect a
		// payload also check the extra's type, so an intent with the right code but a payload of
		// the wrong type matches none of them and is dropped. Most branches forward to
		// exeManageCommRequest under the same code, which moves the work off the main thread.
		if (intent != null) {
			int what = intent.getIntExtra("what", 0);

			// SendTalkText
			if (what == ConstCommRequest.REQUEST_SENDTALK_TEXT
					&& intent.getSerializableExtra("model") instanceof CommucationModel.SendTalkText) {
				CommucationModel.SendTalkText sendModel = (CommucationModel.SendTalkText) intent.getSerializableExtra("model");
				exeManageCommRequest(what, sendModel);
			} else if (what == ConstCommRequest.SET_SERVER_MODEL_SLEEP) {
				// Only the flag changes here; the heartbeat keeps running until something calls
				// stopHeartBeat.
				sleep = true;
			} else if (what == ConstCommRequest.REQUEST_RELOGIN_SERVER) {
				// sleep is cleared whatever the extra says, but a login starts only when "res" is
				// true, and then only after the service-set cache is cleared so that
				// ThrLoginSucced fetches it again.
				boolean res = intent.getBooleanExtra("res", false);
				sleep = false;
				if (res) {
					GarreNiaApp.myCSSet = null;
					System.out.println("重置客服套数");
					exeManageCommRequest(ConstCommRequest.REQUEST_LOGIN, null);
				}
			} else if (what == ConstCommRequest.REQUEST_LOGIN) {
				// A plain login request is honoured only while the main screen exists;
				// REQUEST_Network_LOGIN uses isExeLogin instead.
				if (MainActivity.mainActivity != null) {
					exeManageCommRequest(ConstCommRequest.REQUEST_LOGIN, null);
				}
			} else if (what == ConstCommRequest.REQUEST_RELOGIN) {
				if (MainActivity.mainActivity != null) {
					exeManageCommRequest(ConstCommRequest.REQUEST_RELOGIN, null);
				}
			} else if (what == ConstCommRequest.RESPONSE_OnKickoff) {
				// The kickoff needs the application instance: sleep is set first so that
				// onStartCommand drops later requests, the heartbeat alarm is cancelled, and
				// message 45 goes to the application handler.
				if (GarreNiaApp.instance != null) {
					sleep = true;
					stopHeartBeat();
					GarreNiaApp.instance.handler.sendEmptyMessage(45);
				}
			} else if (what == ConstCommRequest.RESPONSE_LOGIN) {

				// A missing "res" reads as -1, which counts as a failure. When the login screen is
				// current, success loads the account data, tells the screen and starts the
				// heartbeat, while any other value clears comm and the saved password, stops this
				// service and reports the failure. From any other screen the code goes to
				// ManageCommRequest, which handles 0 and 6.
				int res = intent.getIntExtra("res", -1); // 0 login success
				Log.i(ConfigInfo.GARRENIA_LOGTAG, "RESPONSE_LOGIN:::res=" + res);
				if (GarreNiaApp.currentPage instanceof LoginActivity) {
					if (res == 0) {
						loginSuccedGetData();
						((LoginActivity) GarreNiaApp.currentPage).loginSucced();
						startHeartBeat();
					} else {
						comm = null;
						GarreNiaSharedPreferences.setSharedPreferencesValueToString("loginPwd", "", getApplicationContext());
						stopService(new Intent("com.garrenia.service.CommunicationService"));
						((LoginActivity) GarreNiaApp.currentPage).loginLose();
					}
				} else {
					exeManageCommRequest(what, res);
				}

			} else if (what == ConstCommRequest.RESPONSE_RELOGIN) {
				

			} else if (what == 46) {
				// The in-memory web-server flag is written to the user's preference key, where
				// ThrLoginSucced reads it back at the next login, and the settings view rechecks
				// its permissions.
				GarreNiaSharedPreferences.setSharedPreferencesValueToInt(ConstSharedPrefeKey.SP_WebSvr_Key(GarreNiaApp.getMyUID()),
						GarreNiaApp.isRegistWebServer, getApplicationContext());
				if (ControlBase.getViewSet() != null) {
					Log.i(ConfigInfo.GARRENIA_LOGTAG, "mainActivity!=null ::开通网站客服");
					ControlBase.getViewSet().checkSecurity();
				}
			} else if (what == 49) {
				// The EC IM, WeChat and KingLuan flags are persisted under the same keys
				// ThrLoginSucced reads. A WeChat value of 2 turns the settings view's WeChat
				// function on, 1 turns it off, and any other value leaves it as it is.
				GarreNiaSharedPreferences.setSharedPreferencesValueToInt(ConstSharedPrefeKey.SP_Ec_Key(GarreNiaApp.getMyUID()),
						GarreNiaApp.isRegistEcIM, getApplicationContext());

				GarreNiaSharedPreferences.setSharedPreferencesValueToInt(ConstSharedPrefeKey.SP_WeiXinSvr_Key(GarreNiaApp.getMyUID()),
						GarreNiaApp.isRegistWeiXin, getApplicationContext());

				GarreNiaSharedPreferences.setSharedPreferencesValueToInt(ConstSharedPrefeKey.SP_Kingluan_Key(GarreNiaApp.getMyUID()),
						GarreNiaApp.isRegistKingLuan, getApplicationContext());

				if (MainActivity.mainActivity != null) {
					if (MainActivity.mainActivity.isSetContacts()) {
						// The contacts view is told it has permission only when MainActivity
						// reports that contacts are set up.
						MainActivity.mainActivity.viewContacts.getPermission = true;
					}
					Log.i(ConfigInfo.GARRENIA_LOGTAG, "mainActivity!=null ::开通IM");
					if (ControlBase.getViewSet() != null) {
						ControlBase.getViewSet().checkSecurity();
						if (GarreNiaApp.isRegistWeiXin == 2) {
							MainActivity.mainActivity.viewSet.setWeiXinFuncation(true);
						} else if (GarreNiaApp.isRegistWeiXin == 1) {
							MainActivity.mainActivity.viewSet.setWeiXinFuncation(false);
						}
					}

				} else {
					Log.i(ConfigInfo.GARRENIA_LOGTAG, "mainActivity==null ::开通IM");
				}

			} else if (what == ConstCommRequest.REQUEST_SLEEP_MODEL) {
				// The same path exeHeartBeat takes when the screen is off.
				sleepModel(ConstCommRequest.REQUEST_SLEEP_MODEL);
			} else if (what == ConstCommRequest.REQUEST_ACTIVE_MODEL) {

				// app_sleep 0 undoes the 1 written by sleepModel. sleep is cleared before the
				// network listener and the heartbeat are restarted, so intents sent from that
				// point pass onStartCommand again.
				GarreNiaSharedPreferences.setSharedPreferencesValueToInt("app_sleep", 0, getApplicationContext());
				sleep = false;
				startService(new Intent("com.garrenia.service.ListenNetStateService"));
				startHeartBeat();
				exeManageCommRequest(what, null);
			} else if (what == ConstCommRequest.REQUEST_SENDTALK_IMAGE
					&& intent.getSerializableExtra("model") instanceof CommucationModel.SendTalkImage) {
				CommucationModel.SendTalkImage sendModel = (CommucationModel.SendTalkImage) intent.getSerializableExtra("model");
				exeManageCommRequest(what, sendModel);
			} else if (what == ConstCommRequest.REQUEST_SENDTALK_VOICE
					&& intent.getSerializableExtra("model") instanceof CommucationModel.SendTalkVoice) {
				CommucationModel.SendTalkVoice sendModel = (CommucationModel.SendTalkVoice) intent.getSerializableExtra("model");
				exeManageCommRequest(what, sendModel);
			} else if (what == ConstCommRequest.REQUEST_START_HEARTBEAT) {
				startHeartBeat();
			} else if (what == ConstCommRequest.REQUEST_STOP_HEARTBEAT) {
				stopHeartBeat();
			} else if (what == ConstCommRequest.REQUEST_EXEC_HEARTBEAT) {
				exeManageCommRequest(what, null);
			} else if (what == ConstCommRequest.RESPONSE_OnTalk
					&& intent.getSerializableExtra("model") instanceof CommucationModel.Talk) {
				// A live message, so offline is false and the message is acknowledged with AMR5789
				// before it is stored.
				CommucationModel.Talk onTalk = (CommucationModel.Talk) intent.getSerializableExtra("model");
				onTalk(onTalk.getResult(), onTalk.getPlatform(), onTalk.getType(), onTalk.getFlag(), onTalk.getSendID(), onTalk.getRecvID(), onTalk.getSendName(), onTalk
						.getMsgs(), onTalk.getTime(), onTalk.getuMsgID(), onTalk.getHdSeq(), false);
			} else if (what == ConstCommRequest.RESPONSE_COME_VISITOR_INFO && intent.getSerializableExtra("list") instanceof ArrayList) {
				// Only the first list element is read, and only when it is a String. The parsed
				// visitor is forwarded as a one-element list under RESPONSE_VISITOR_FLAG_INFO when
				// it has a non-empty guid and a nonzero vid; a null parse or a vid of 0 is
				// dropped.
				ArrayList onDownloadCS222 = (ArrayList) intent.getSerializableExtra("list");
				if (onDownloadCS222.size() > 0) {
					if (onDownloadCS222.get(0) instanceof String) {
						String msg = (String) onDownloadCS222.get(0);
						VisitorMode model = ParaseMsgToVisitor(msg);
						if (model != null && !model.getGuid().equals("") && model.getVid() != 0) {
							ArrayList models = new ArrayList();
							models.add(model);
							exeManageCommRequest(ConstCommRequest.RESPONSE_VISITOR_FLAG_INFO, models);
						}
					}
				}
			} else if (what == ConstCommRequest.RESPONSE_OFFINELINE_VISIT && intent.getSerializableExtra("list") instanceof ArrayList) {
				// Runs inline on the main thread and, unlike the RESPONSE_VISITOR_FLAG_INFO path
				// in doInBackground, does not check the visitor's scheme against myCSSet. Every
				// element is cast to VisitorMode.
				ArrayList onRenewCS371 = (ArrayList) intent.getSerializableExtra("list");
				Iterator it = onRenewCS371.iterator();
				while (it.hasNext()) {
					VisitorMode model = (VisitorMode) it.next();

					if (model != null && !model.getGuid().equals("") && model.getVid() != 0) {
						// The visitor takes the last chat content, and the chat rows for that vid
						// take the visitor's guid.
						ChatlogModel chatMode = ChatlogModel.getChatlogModelByUID(getApplicationContext(), model.getVid());
						if (chatMode != null) {
							model.setTxtContent(chatMode.getContent());
							chatMode.setGuid(model.getGuid());
							chatMode.updateGuidByVid(getApplicationContext());
						}

						// The contact log row is read before insertOrUpdate stores the visitor, so
						// the guid comparison below still sees the old value.
						ContactLogModel clog = ContactLogModel.getContactLogModelByUID(getApplicationContext(), model.getVid());

						VisitorMode.insertOrUpdate(getApplicationContext(), model);
						if (clog != null) {
							// The display name is rebuilt only when the contact log has no guid or
							// a different one. A stored name that is empty or "0" is replaced by
							// address and vip: address "A" with vip "B" gives "A(B)", address "A"
							// with no vip gives "A", and an empty address gives the vip alone.
							if (clog.getGuid().equals("") || !clog.getGuid().equals(model.getGuid())) {
								String name = VisitorMode.getNameByGuid(getApplicationContext(), model.getGuid());
								if (name.equals("") || name.equals("0")) {
									StringBuilder builder = new StringBuilder();
									if (!model.getAddress().equals("")) {
										builder.append(model.getAddress());
										if (!model.getVip().equals("")) {
											builder.append("(").append(model.getVip()).append(")");
										}
									} else {
										builder.append(model.getVip());
									}
									clog.setUname(builder.toString());
								} else if (!clog.getUname().equals(name)) {
									clog.setUname(name);
								}
								clog.setGuid(model.getGuid());
								clog.update(getApplicationContext());
							}
						}

						// Records the vid-to-guid pair that later state changes rely on.
						guidMaps.put(model.getVid(), model.getGuid());

						LayViewVisitorOffline offline = ControlBase.getViewOffline();

						// States 0 and 2 move the visitor from the offline list to the browse map,
						// and state 1 served by this user moves it to the conversation list; each
						// move needs both views to exist. Any other state puts the contact log
						// into the offline map under the guid, first dropping an entry kept under
						// the visitor's uid as a string, and only when that guid is not already
						// there.
						if (model.getVstate() == 0 || model.getVstate() == 2) {
							LayViewBrowse browse = ControlBase.getViewBrowse();
							if (offline != null && browse != null) {
								browse.brmap.put(model.getGuid(), model);
								offline.adapter.delete(model);
							}
						} else if (model.getVstate() == 1 && model.getCsid() == GarreNiaApp.getMyUID()) {
							LayViewConversation conversation = ControlBase.getViewConversation();
							if (offline != null && conversation != null) {
								conversation.conAdatper.add(model);
								offline.adapter.delete(model);
							}
						} else if (offline != null && !offline.offmap.containsKey(model.getGuid()) && clog != null) {
							if (offline.offmap.containsKey(String.valueOf(clog.getUid()))) {
								offline.offmap.remove(String.valueOf(clog.getUid()));
							}
							offline.offmap.put(model.getGuid(), clog);
							VisitorMode.getVisitorByGuid(getApplicationContext(), model.getGuid());
							VisitorMode.insertOrUpdate(getApplicationContext(), model);
						}

						// An open chat with this visitor receives the updated model as message 44.
						if (GarreNiaApp.currentPage instanceof ChatActivity) {
							if (model.getVid() == ((ChatActivity) GarreNiaApp.currentPage).uid) {
								((ChatActivity) GarreNiaApp.currentPage).sendMessage(model, 44);
							}
						}
					}
				}
			} else if (what == ConstCommRequest.REQUEST_VISITORS_GETLIST) {

				// The visitor view gets message 32 before the list request goes out.
				if (ControlBase.getViewVisitor() != null) {
					ControlBase.getViewVisitor().handler.sendEmptyMessage(32);
				}
				exeManageCommRequest(what, null);

			} else if (what == ConstCommRequest.RESPONSE_VISITORS_GETLIST
					&& intent.getSerializableExtra("list") instanceof ArrayList) {
				ArrayList getvisitor = (ArrayList) intent.getSerializableExtra("list");
				exeManageCommRequest(what, getvisitor);
			} else if (what == ConstCommRequest.REQUEST_INVITE_VISITOR
					&& intent.getSerializableExtra("list") instanceof ArrayList) {
				ArrayList getvisitor = (ArrayList) intent.getSerializableExtra("list");
				exeManageCommRequest(what, getvisitor);
			} else if (what == ConstCommRequest.REQUEST_VISITOR_FLAG_CLIENT_NAME && intent.getSerializableExtra("list") instanceof ArrayList) {
				ArrayList list = (ArrayList) intent.getSerializableExtra("list");
				exeManageCommRequest(what, list);
			} else if (what == ConstCommRequest.RESPONSE_VISITOR_FLAG_CLIENT_NAME && intent.getSerializableExtra("list") instanceof ArrayList) {
				ArrayList list = (ArrayList) intent.getSerializableExtra("list");
				exeManageCommRequest(what, list);
			} else if (what == ConstCommRequest.REQUEST_VISITOR_FLAG_INFO && intent.getSerializableExtra("list") instanceof ArrayList) {
				ArrayList getvisitor = (ArrayList) intent.getSerializableExtra("list");
				exeManageCommRequest(what, getvisitor);
			} else if (what == ConstCommRequest.RESPONSE_VISITOR_FLAG_INFO && intent.getSerializableExtra("list") instanceof ArrayList) {
				ArrayList getvisitor = (ArrayList) intent.getSerializableExtra("list");
				exeManageCommRequest(what, getvisitor);
			} else if (what == ConstCommRequest.RESPONSE_VISITOR_STATE_CHANGE && intent.getSerializableExtra("list") instanceof ArrayList) {
				ArrayList getvisitor = (ArrayList) intent.getSerializableExtra("list");
				exeManageCommRequest(what, getvisitor);
			} else if (what == ConstCommRequest.RESPONSE_WX_NOTICEINFO && intent.getSerializableExtra("list") instanceof ArrayList) {
				ArrayList list = (ArrayList) intent.getSerializableExtra("list");
				exeManageCommRequest(what, list);
			} else if (what == ConstCommRequest.REQUEST_WX_NOTICEINFO) {
				exeManageCommRequest(what, null);
			} else if (what == ConstCommRequest.REQUEST_LOGOUT) {
				Log.i(ConfigInfo.GARRENIA_LOGTAG, "REQUEST_LOGOUT");
				// isOnKickoff makes onStartCommand ignore everything except RESPONSE_OnKickoff
				// from now on. The heartbeat is stopped before L766 so that no ping runs during
				// the logout.
				isOnKickoff = true;
				stopHeartBeat();
				getComm().L766();
			} else if (what == ConstCommRequest.REQUEST_IsMyContact) {
				// A missing "res" reads as 0; doInBackground passes the Integer to IMC753.
				int res = intent.getIntExtra("res", 0);
				exeManageCommRequest(what, res);
			} else if (what == ConstCommRequest.RESPONSE_IsMyContact
					&& intent.getSerializableExtra("model") instanceof CommucationModel.CheckMyContacts) {
				CommucationModel.CheckMyContacts onCheckMyContacts = (CommucationModel.CheckMyContacts) intent.getSerializableExtra("model");
				// The contact-type answer is applied directly on the main thread.
				onCheckMyContacts(onCheckMyContacts.getResult(), onCheckMyContacts.getType(), onCheckMyContacts.getContactID(), onCheckMyContacts.getCrmID());
			} else if (what == ConstCommRequest.REQUEST_ONLOAD_IMAGE
					&& intent.getSerializableExtra("model") instanceof CommucationModel.DownLoadImage) {
				CommucationModel.DownLoadImage downLoadImage = (CommucationModel.DownLoadImage) intent.getSerializableExtra("model");
				exeManageCommRequest(what, downLoadImage);
			} else if (what == ConstCommRequest.REQUEST_MSG_IMAGE
					&& intent.getSerializableExtra("model") instanceof CommucationModel.ScreenshotDone) {
				CommucationModel.ScreenshotDone screenshotDone = (CommucationModel.ScreenshotDone) intent.getSerializableExtra("model");
				// Screenshot images arrive live, so offline is false and receiveImage acknowledges
				// them.
				receiveImage(screenshotDone.getPlatform(), screenshotDone.getType(), screenshotDone.getFlag(), screenshotDone.getSendID(), screenshotDone.getSendName(), screenshotDone
						.getRecvID(), screenshotDone.getKey(), screenshotDone.getSeq(), screenshotDone.getToken(), screenshotDone.getTime(), screenshotDone.getuMsgID(), screenshotDone
						.getHdSeq(), false);
			} else if (what == ConstCommRequest.REQUEST_MSG_VOICE
					&& intent.getSerializableExtra("model") instanceof CommucationModel.XferTalk) {
				CommucationModel.XferTalk xferTalk = (CommucationModel.XferTalk) intent.getSerializableExtra("model");
				receiveVoice(xferTalk.getResult(), xferTalk.getPlatform(), xferTalk.getType(), xferTalk.getFlag(), xferTalk.getSendID(), xferTalk.getSendName(), xferTalk.getRecvID(),
						xferTalk.getMsgs(), xferTalk.getFileLen(), xferTalk.getTime(), xferTalk.getuMsgID(), xferTalk.getHdSeq(), false);
			} else if (what == ConstCommRequest.REQUEST_Network_LOGIN) {
				// A network-triggered login runs only when isExeLogin reports that the state is
				// not 4.
				if (isExeLogin()) {
					exeManageCommRequest(ConstCommRequest.REQUEST_LOGIN, null);
				}
			} else if (what == ConstCommRequest.REQUEST_ONLOAD_VOICE
					&& intent.getSerializableExtra("model") instanceof CommucationModel.DownLoadVoice) {
				CommucationModel.DownLoadVoice downLoadVoice = (CommucationModel.DownLoadVoice) intent.getSerializableExtra("model");
				exeManageCommRequest(what, downLoadVoice);
			} else if (what == ConstCommRequest.REQUEST_GetOfflineMsgs) {
				exeManageCommRequest(what, null);
			} else if (what == ConstCommRequest.RESPONSE_OnMyOfflineMsgs
					&& intent.getSerializableExtra("model") instanceof CommucationModel.MyOfflineMsgs) {
				CommucationModel.MyOfflineMsgs onTalk = (CommucationModel.MyOfflineMsgs) intent.getSerializableExtra("model");
				// Offline text goes through onTalk with offline set to true, so it is not
				// acknowledged and addDataToUI collects it for SaveChatLogs instead of inserting
				// it at once.
				onTalk(onTalk.getResult(), onTalk.getPlatform(), onTalk.getType(), onTalk.getFlag(), onTalk.getSendID(), onTalk.getRecvID(), onTalk.getSendName(), onTalk.getMsgs(), onTalk
						.getTime(), onTalk.getuMsgID(), onTalk.getHdSeq(), true);
				exeManageCommRequest(what, onTalk);
			} else if (what == ConstCommRequest.RESPONSE_OnMyOfflineXferMsgs
					&& intent.getSerializableExtra("model") instanceof CommucationModel.MyOfflineXferMsgs) {
				CommucationModel.MyOfflineXferMsgs offlineXferMsg = (CommucationModel.MyOfflineXferMsgs) intent.getSerializableExtra("model");
				// Offline images and voice are split by type in onMyOfflineXferMsgs.
				onMyOfflineXferMsgs(offlineXferMsg);
			} else if (what == ConstCommRequest.REQUEST_GetPcOnLineState) {
				int res = intent.getIntExtra("res", 0);
				exeManageCommRequest(what, res);
			} else if (what == ConstCommRequest.RESPONSE_GetPcOnLineState
					&& intent.getSerializableExtra("model") != null) {
				// Only null is checked before the cast, so a payload of any other type makes this
				// line throw.
				CommucationModel.CommuFriendStatus friendStatus = (CommucationModel.CommuFriendStatus) intent.getSerializableExtra("model");
				if (ChatActivity.chatActivity != null) {
					// Each live screen gets the same status object: the open chat, the visitor
					// view and the group screens under code 24, and the contact log view under
					// code 45. GarreNiaApp.isPcOnLine follows the status for the current user.
					ChatActivity.chatActivity.sendMessage(friendStatus, 24);
				}

				LayViewContactLog viewContactLog = ControlBase.getViewContactLog();
				if (viewContactLog != null) {
					viewContactLog.handler.sendMessage(viewContactLog.handler.obtainMessage(45, friendStatus));
				}

				if (friendStatus.isPcOnLine(GarreNiaApp.getMyUID())) {
					GarreNiaApp.isPcOnLine = true;
				} else {
					GarreNiaApp.isPcOnLine = false;
				}

				LayViewVisitor viewVisitor = ControlBase.getViewVisitor();
				if (viewVisitor != null) {
					viewVisitor.handler.sendMessage(viewVisitor.handler.obtainMessage(24, friendStatus));
				}
				
				if (GarreNiaApp.currentPage instanceof AddDiscussGroupActivity) {
					if (AddDiscussGroupActivity.instance != null) {
						AddDiscussGroupActivity.instance.sendMessage(friendStatus, 24);
					}
				}
				if (GarreNiaApp.currentPage instanceof DisTalkInfoActivity) {
					if (DisTalkInfoActivity.disTalkInfoActivity != null) {
						DisTalkInfoActivity.disTalkInfoActivity.sendMessage(friendStatus, 24);
					}
				}
				if (GarreNiaApp.currentPage instanceof GroupTalkInfoActivity) {
					if (GroupTalkInfoActivity.groupTalkInfoActivity != null) {
						GroupTalkInfoActivity.groupTalkInfoActivity.sendMessage(friendStatus, 24);
					}
				}
			} else if (what == ConstCommRequest.REQUEST_VISITOR_SCHEME) {
				exeManageCommRequest(what, null);
			} else if (what == ConstCommRequest.REQUEST_SetNetworkAvailable) {
				boolean res = intent.getBooleanExtra("res", false);
				exeManageCommRequest(what, res);
			} else if (what == ConstCommRequest.REQUEST_kPC) {
				exeManageCommRequest(what, null);
			} else if (what == ConstCommRequest.REQUEST_GetMyCSReplyWords) {
				exeManageCommRequest(what, null);
			} else if (what == ConstCommRequest.RESPONSE_GetMyCSReplyWords && intent.getSerializableExtra("model") instanceof ArrayList) {
				ArrayList getClog = (ArrayList) intent.getSerializableExtra("model");
				if (getClog.size() == 1) {
					// A one-element list is forwarded only if its string is non-empty, so [""]
					// leaves the saved shortcuts untouched, while ["hi"] replaces them; lists of
					// any other length, including empty ones, are forwarded.
					if (!((String) getClog.get(0)).equals("")) {
						exeManageCommRequest(what, getClog);
					}
				} else {
					exeManageCommRequest(what, getClog);
				}
			} else if (what == ConstCommRequest.REQUEST_RegisterApns) {
				exeManageCommRequest(what, null);
			} else if (what == ConstCommRequest.REQUEST_checkVersion) {
				int res = intent.getIntExtra("res", 0);
				exeManageCommRequest(what, res);
			} else if (what == ConstCommRequest.RESPONSE_checkVersion) {
				int res = intent.getIntExtra("res", 0);
				exeManageCommRequest(what, res);
			} else if (what == ConstCommRequest.REQUEST_DISCUSS_TALK_INFO) {
				// Order of precedence: a contact-log model first, then res 6 or 5, then a
				// non-empty list, and otherwise res itself. For example, res 0 with no model and
				// no list sends Integer 0, for which the Integer branch of doInBackground makes no
				// call.
				ContactLogModel clog = (ContactLogModel) intent.getSerializableExtra("model");
				int result = intent.getIntExtra("res", 0);
				ArrayList alList = (ArrayList) intent.getSerializableExtra("list");
				if (clog != null) {
					exeManageCommRequest(what, clog);
				} else if (result > 0 && result == 6) {
					exeManageCommRequest(what, 6);
				} else if (result > 0 && result == 5) {
					exeManageCommRequest(what, 5);
				} else if (alList != null && alList.size() > 0) {
					exeManageCommRequest(what, alList);
				} else {
					exeManageCommRequest(what, result);
				}
			} else if (what == ConstCommRequest.REQUEST_DISCUSS_TALK_INFO_ID) {
				// A missing node is dropped here, so doInBackground never sees a null payload for
				// this code.
				ConcilNode node = (ConcilNode) intent.getSerializableExtra("model");
				if (node != null) {
					exeManageCommRequest(what, node);
				}
			} else if (what == ConstCommRequest.REQUEST_DISCUSS_TALK_INFO_TIME) {
				int res = intent.getIntExtra("res", 0);
				exeManageCommRequest(what, res);
			} else if (what == ConstCommRequest.RESPONSE_DISCUSS_TALK_INFO && intent.getSerializableExtra("list") instanceof ArrayList) {
				ArrayList list = (ArrayList) intent.getSerializableExtra("list");
				exeManageCommRequest(what, list);
			} else if (what == ConstCommRequest.REQUEST_DISCUSS_TALK_MEMBER_INFO) {
				ConcilNode node = (ConcilNode) intent.getSerializableExtra("model");
				if (node != null) {
					exeManageCommRequest(what, node);
				}
			} else if (what == ConstCommRequest.RESPONSE_DISCUSS_TALK_MEMBER_INFO && intent.getSerializableExtra("list") instanceof ArrayList) {
				ArrayList list = (ArrayList) intent.getSerializableExtra("list");
				exeManageCommRequest(what, list);
			} else if (what == ConstCommRequest.REQUEST_CREATE_OR_ADD_DISCUSSGROUP && intent.getSerializableExtra("list") instanceof ArrayList) {
				ArrayList list = (ArrayList) intent.getSerializableExtra("list");
				exeManageCommRequest(what, list);
			} else if (what == ConstCommRequest.RESPONSE_CREATE_OR_ADD_DISCUSSGROUP && intent.getSerializableExtra("list") instanceof ArrayList) {
				ArrayList list = (ArrayList) intent.getSerializableExtra("list");
				exeManageCommRequest(what, list);
			} else if (what == ConstCommRequest.REQUEST_EXIT_DISCUSS_GROUP) {
				// This branch has no type check on the list; doInBackground checks for ArrayList
				// again.
				ArrayList list = (ArrayList) intent.getSerializableExtra("list");
				exeManageCommRequest(what, list);
			} else if (what == ConstCommRequest.RESPONSE_EXIT_DISCUSS_GROUP) {
				ArrayList list = (ArrayList) intent.getSerializableExtra("list");
				exeManageCommRequest(what, list);
			} else if (what == ConstCommRequest.REQUEST_SET_RECEIVE_GMSG
					&& intent.getSerializableExtra("model") instanceof CommucationModel.CommuShieldGrpDcsMsg) {
				CommucationModel.CommuShieldGrpDcsMsg model = (CommucationModel.CommuShieldGrpDcsMsg) intent.getSerializableExtra("model");
				if (model != null) {
					exeManageCommRequest(what, model);
				}
			} else if (what == ConstCommRequest.RESPONSE_SET_RECEIVE_GMSG && intent.getSerializableExtra("list") instanceof ArrayList) {
				ArrayList list = (ArrayList) intent.getSerializableExtra("list");
				exeManageCommRequest(what, list);
			} else if (what == ConstCommRequest.REQUEST_IS_DISCUSS_EXIST) {
				ArrayList list = (ArrayList) intent.getSerializableExtra("list");
				if (list != null) {
					exeManageCommRequest(what, list);
				}
			} else if (what == ConstCommRequest.RESPONSE_IS_DISCUSS_EXIST) {
				ArrayList list = (ArrayList) intent.getSerializableExtra("list");
				if (list != null) {
					exeManageCommRequest(what, list);
				}
			} else if (what == ConstCommRequest.REQUEST_ENTERPRISES_MAKE_CALL
					&& intent.getSerializableExtra("model") instanceof CommucationModel.CommuCompanyCall) {
				CommucationModel.CommuCompanyCall companyCall = (CommucationModel.CommuCompanyCall) intent.getSerializableExtra("model");
				if (companyCall != null) {
					exeManageCommRequest(what, companyCall);
				}
			} else if (what == ConstCommRequest.RESPONSE_ENTERPRISES_MAKE_CALL && intent.getSerializableExtra("list") instanceof ArrayList) {
				ArrayList list = (ArrayList) intent.getSerializableExtra("list");
				exeManageCommRequest(what, list);
			} else if (what == 69) {
				GarreNiaSharedPreferences.setSharedPreferencesValueToInt(ConstSharedPrefeKey.SP_CompanyMakeCall_Key(GarreNiaApp.getMyUID()), GarreNiaApp.isMakeCompnyCall, getApplicationContext());
			} else if (what == 72) {
				GarreNiaSharedPreferences.setSharedPreferencesValueToInt(ConstSharedPrefeKey.SP_AccountRole_Key(GarreNiaApp.getMyUID()), GarreNiaApp.isAccountRole, getApplicationContext());
				if (ControlBase.getViewSet() != null) {
					ControlBase.getViewSet().checkSecurity();
				}
			} else if (what == ConstCommRequest.REQUEST_FILE_SERVER_TRANSFER
					&& intent.getSerializableExtra("model") instanceof CommucationModel.CommuTransferFile) {
				CommucationModel.CommuTransferFile transferFile = (CommucationModel.CommuTransferFile) intent.getSerializableExtra("model");
				if (transferFile != null) {
					exeManageCommRequest(what, transferFile);
				}
			} else if (what == ConstCommRequest.REQUEST_FILE_SERVER_DOWNLOAD && intent.getSerializableExtra("model") instanceof RecvFileInfo) {
				RecvFileInfo fileInfo = (RecvFileInfo) intent.getSerializableExtra("model");
				if (fileInfo != null) {
					exeManageCommRequest(what, fileInfo);
				}
			} else if (what == ConstCommRequest.RESPONSE_FILE_TRANSFER_PROGRESS
					&& intent.getSerializableExtra("model") instanceof CommucationModel.CommuFileProgress) {
				CommucationModel.CommuFileProgress model = (CommucationModel.CommuFileProgress) intent.getSerializableExtra("model");
				// Progress is matched by token to an entry of GarreNiaApp.sendFileList, and the
				// sequence, percentage and uploaded length are saved as its resume point. The
				// upload screen, if open, gets the model as message 76 whether or not an entry
				// matched.
				if (GarreNiaApp.sendFileList != null && GarreNiaApp.sendFileList.containsKey(model.getToken())) {
					RecvFileInfo info = GarreNiaApp.sendFileList.get(model.getToken());
					if (info != null) {
						info.setSeq(model.getSeq());
						info.setProgress(model.getProgress());
						info.setSavePoint(String.valueOf(model.getUpDataLen()));
					}
				}
				if (FriendsFileUploadActivity.instance != null) {
					FriendsFileUploadActivity.instance.handler.sendMessage(FriendsFileUploadActivity.instance.handler.obtainMessage(76, model));
				}
			} else if (what == ConstCommRequest.RESPONSE_GetOfflineMsgList && intent.getSerializableExtra("list") instanceof ArrayList) {
				// The previous list is replaced, and the contact log view shows message 63 with a
				// "pulling" text.
				this.nodes = (ArrayList) intent.getSerializableExtra("list");
				LayViewContactLog viewContactLog = ControlBase.getViewContactLog();
				if (viewContactLog != null) {
					viewContactLog.handler.sendMessage(viewContactLog.handler.obtainMessage(63, "拉取中..."));
				}
			} else if (what == ConstCommRequest.REQUEST_GETOFFLINE_FINISH) {
				// Saving offline messages goes to wq, off the main thread.
				wq.execute(SaveChatLogs);
			} else if (what == ConstCommRequest.REQUEST_COS_NAME && intent.getSerializableExtra("model") instanceof CosSignModel) {
				// requestCosSign runs on its own thread, so onStartCommand does not wait for it.
				final CosSignModel model = (CosSignModel) intent.getSerializableExtra("model");
				// Runs on its own thread so the main thread running onStartCommand does not wait
				// on requestCosSign. A request that fails tells the follow-up screen (86).
				Thread thread = new Thread() {
					@Override
					public void run() {
						int result = getComm().requestCosSign(model.getBucket(), model.getPath(), model.getName(), model.getOther());
						if (result != 0 && AddFollowLogActivity.instant != null) {
							AddFollowLogActivity.instant.handler.sendEmptyMessage(86);
						}
					}
				};
				thread.start();
			} else if (what == ConstCommRequest.RESPONSE_COS_NAME && intent.getSerializableExtra("model") instanceof CosSingnCallbackModel) {
				CosSingnCallbackModel cosModel = (CosSingnCallbackModel) intent.getSerializableExtra("model");
				if (AddFollowLogActivity.instant != null) {
					// A result of 0 passes the callback model to the follow-up screen as message
					// 0x0052; any other result sends 0x0056 with no payload.
					if (cosModel.getRes() == 0) {
						AddFollowLogActivity.instant.handler.sendMessage(AddFollowLogActivity.instant.handler.obtainMessage(0x0052, cosModel));
					} else {
						AddFollowLogActivity.instant.handler.sendEmptyMessage(0x0056);
					}
				}
			}

		}
	}

	// Parses a visitor notice whose fields are joined by '+'. The first field must be exactly
	// "type=40" and at least 9 fields must follow the split, otherwise the result is null. Fields
	// are read by position and their prefixes removed: ip, tmpid, guid, scheme, count, form,
	// keyword, url. For example,
	// "type=40+ip=A+tmpid=7+guid=g+scheme=1+count=2+form=f+keyword=k+url=u" gives vid 7, guid "g",
	// scheme 1 and count 2. The visit time is set to the current time in seconds.
	public VisitorMode ParaseMsgToVisitor(String msg) {

		if (msg != null && !msg.equals("")) {
			// "[+]" is a regex character class, so it splits on a literal plus sign.
			String[] array = msg.toString().split("[+]");
			if (array[0].equals("type=40")) {
				if (array.length >= 9) {
					VisitorMode model = new VisitorMode();

					// The ip field is split on "IP"; without it the vip is left empty. For
					// example, "ip=AIPB" gives address A and vip B.
					String ipinfo = array[1].replaceFirst("ip=", "");
					String[] ips = ipinfo.split("IP");

					String ip = ips[0];
					if (ip != null) {
						model.setAddress(ip);
					}

					String vip = ips.length > 1 ? ips[1] : "";
					if (vip != null) {
						model.setVip(vip);
					}

					String tmpid = array[2].replaceFirst("tmpid=", "");
					// Numeric fields are set only when they match Regular.regInt, so a non-numeric
					// tmpid leaves vid at the model's default; callers then drop models whose vid
					// is 0.
					if (Regular.exeRegular(Regular.regInt, tmpid)) {
						int vid = Integer.parseInt(tmpid);
						model.setVid(vid);
					}

					String guid = array[3].replaceFirst("guid=", "");
					if (guid != null) {
						model.setGuid(guid);
					}

					String scheme = array[4].replaceFirst("scheme=", "");
					if (Regular.exeRegular(Regular.regInt, scheme)) {
						int lang = Integer.parseInt(scheme);
						model.setScheme(lang);
					}

					String vcount = array[5].replaceFirst("count=", "");
					if (Regular.exeRegular(Regular.regInt, vcount)) {
						int count = Integer.parseInt(vcount);
						model.setVcount(count);
					}

					String vfrom = array[6].replaceFirst("form=", "");
					if (vfrom != null) {
						model.setVfrom(vfrom);
					}

					String keyword = array[7].replaceFirst("keyword=", "");
					if (keyword != null) {
						model.setKeyword(keyword);
					}
					String vpage = array[8].replaceFirst("url=", "");
					if (vpage != null) {
						model.setVpage(vpage);
					}
					model.setVtime(TimeDateFunction.getCurrTimeInSec());
					return model;
				}
			}
		}
		return null;

	}

	// From SDK 13 up each task is submitted to AsyncTask.THREAD_POOL_EXECUTOR, so several requests
	// may run at the same time; on older SDKs plain execute is used. doInBackground runs on a
	// worker thread and onPostExecute on the main thread.
	public void exeManageCommRequest(int RequestCode, Object objData) {

		if (ToolClass.getAndroidSDKVersion() <= 12) {
			new ManageCommRequest(this, RequestCode, objData).execute(new Void[0]);
		} else {
			new ManageCommRequest(this, RequestCode, objData).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		}

	}

    /**
     * 使用handler对ui传值 
     */
	Handler handler = new Handler() {
		// Built without a Looper argument during field setup, so it uses the looper of the thread
		// that creates the service, which for a Service is the main thread. Worker threads use it
		// to run UI changes there.
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == handlerAddChatLog) {
				if (msg.obj instanceof ChatlogModel) {
					addChatLog((ChatlogModel) msg.obj);
				}
			} else if (msg.what == handlerRenewMode) {
				if (msg.obj instanceof ArrayList) {
					ArrayList modes = (ArrayList) msg.obj;
					// addDataToUI builds these two-element lists as [ChatlogModel,
					// ContactLogModel] for renew and offline updates, and [ChatlogModel, Boolean
					// replace] for handlerAddClog; other sizes are ignored.
					if (modes.size() == 2) {
						renewModel((ChatlogModel) modes.get(0), (ContactLogModel) modes.get(1));
					}
				}
				return;
			} else if (msg.what == handlerVisitorOffine) {
				if (msg.obj instanceof ArrayList) {
					ArrayList modes = (ArrayList) msg.obj;
					if (modes.size() == 2) {
						visitorOffine((ChatlogModel) modes.get(0), (ContactLogModel) modes.get(1));
					}
				}
			} else if (msg.what == handlerAddClog) {
				if (msg.obj instanceof ArrayList) {
					ArrayList modes = (ArrayList) msg.obj;
					if (modes.size() == 2) {
						if (modes.get(1) instanceof Boolean) {
							addClog((ChatlogModel) modes.get(0), (Boolean) modes.get(1));
						}
					}
				}
				return;
			} else if (msg.what == handlerRefreshUnRead) {
				if (MainActivity.mainActivity != null) {
					MainActivity.mainActivity.RefreshUIUnReadCount();
				}
			} else if (msg.what == handlerGetOfflineFinish) {
				if (MainActivity.mainActivity != null) {
					// Locking on the string literal "chatLogs" uses the interned String object, so
					// it excludes any other code that locks on the same literal while the offline
					// list is cleared and the unread count refreshed.
					synchronized ("chatLogs") {
						MainActivity.mainActivity.setOfflineMsg(true);
						MainActivity.mainActivity.chatLogs.clear();
						MainActivity.mainActivity.RefreshUIUnReadCount();
					}
				}
			} else if (msg.what == handlerRefreshChatActivity) {
				if (ChatActivity.chatActivity != null) {
					ChatActivity.chatActivity.refreshAll();
				}
			} else if (msg.what == handlerStartListenNetServ) {
				// Starting the listener from here keeps the startService call off the login thread
				// that asked for it.
				startService(new Intent("com.garrenia.service.ListenNetStateService"));
			}
		}

	};

	// A message of another chat while a chat is open adds one to its back label. Does nothing
	// when no ChatActivity instance is set.
	Runnable addChatBackCount = new Runnable() {
		@Override
		public void run() {
			if (ChatActivity.chatActivity != null) {
				ChatActivity.chatActivity.setBtnBackText(1);
			}
		}
	};

	/**
	 * 添加聊天记录并刷新界面.<br>
	 * 文件消息会生成文件接收记录并更新消息内容。<br>
	 */
	public void addDataToUI(ChatlogModel chatLogModel, boolean replace) {
		// Stores one received message and routes it to the UI. The whole body is synchronized on
		// the interned literal "L_ADDCHATLOG", so calls from the wq runnables are serialized.
		// replace is true for offline messages: except for visitor messages, these are not
		// inserted now but added to MainActivity's chatLogs at the end, and SaveChatLogs inserts
		// them later.
		synchronized ("L_ADDCHATLOG") {
			// Visitor messages are always inserted at once. If a guid is known for the uid it is
			// attached; otherwise REQUEST_VISITOR_FLAG_INFO is sent with [uid, guid] so that the
			// visitor details, and with them the guid, arrive later.
			if (ChatlogModel.isServiceToConfigInfo(chatLogModel.getFlag())) {
				String guid = VisitorMode.getGuidByUid(getApplicationContext(), chatLogModel.getUid());
				if (guid != null && !guid.equals("")) {
					chatLogModel.setGuid(guid);
				}else{
					Log.i(ConfigInfo.GARRENIA_LOGTAG,"guid不存在获取访客详情   "+ chatLogModel.getContent());
					ArrayList list = new ArrayList();
					list.add(chatLogModel.getUid());
					list.add(guid);
					exeManageCommRequest(ConstCommRequest.REQUEST_VISITOR_FLAG_INFO, list);
				}

				chatLogModel.insert(getApplicationContext());
			} else {
				if (!replace) {
					chatLogModel.insert(getApplicationContext());
				}
			}
			
			// File messages get their receive record here. The content is extended with ";0" and
			// ";<record id>", and the file-name field is replaced by the record's name when they
			// differ: field 0 for COS files, field 6 for the others.
			if (chatLogModel.isMsgFile() && !chatLogModel.getContent().equals("")) {
				{
					if (ChatLogAdapter.isCosFileType(chatLogModel.getContent())) {
						RecvFileInfo info = ToolClass.RecvContentConvertObjectCOS(chatLogModel);
						if (info != null) {
							info.setRecvType(ConstFileDownType.FILEDOWNTYPE_COS);
							info.setCosPath(ChatLogAdapter.getCosPath(chatLogModel.getContent()));
							info.insertOrUpdate(getApplicationContext());

							// For example, with record id 42 a COS content "n;x" becomes
							// "n;x;0;42", with field 0 rewritten if the record's name differs from
							// "n".
							StringBuilder sb = new StringBuilder(chatLogModel.getContent());
							sb.append(";").append("0");
							sb.append(";").append(String.valueOf(info.get_id()));

							String fileMsg = sb.toString();
							String[] array = fileMsg.split(";");
							if (!info.getfName().equals(array[0])) {
								array[0] = info.getfName();
								StringBuilder sb1 = new StringBuilder();
								for (String arr : array) {
									sb1.append(arr).append(";");
								}
								// Rebuilding joins the fields with ';' and cuts the trailing
								// separator, so the field count stays the same as after the split.
								fileMsg = sb1.toString().substring(0, sb1.toString().length()-1);
							}else{
								fileMsg = sb.toString();
							}
							// For an offline message the row does not exist yet, so only the
							// in-memory content changes; SaveChatLogs later inserts it and links
							// the record to the new row id.
							if (!replace) {
								ChatlogModel.updateContent(getApplicationContext(), chatLogModel.get_id(), fileMsg);
							}
							chatLogModel.setContent(fileMsg);
						}
					}else{
						String msg = chatLogModel.getContent();
						String content = "";
						String[] liststring = msg.split(";");
						// An 8-field content loses its last field before ";0" is appended. For
						// example "a;b;c;d;e;f;g;h" becomes "a;b;c;d;e;f;g;0" and then
						// "a;b;c;d;e;f;g;0;42" for record 42, with field 6 holding the file name.
						if (liststring.length == 8) {
							content = msg.substring(0, msg.lastIndexOf(";"));
						} else {
							content = msg;
						}
						
						StringBuilder sb = new StringBuilder(content);
						sb.append(";").append("0");
						Log.i("info", "文件msg=" + sb.toString());
						chatLogModel.setContent(sb.toString());
						RecvFileInfo info = ToolClass.RecvContentConvertObject(chatLogModel);
						if (info != null) {
							info.setRecvType(ConstFileDownType.FILEDOWNTYPE_NOR);
							info.insertOrUpdate(getApplicationContext());
							sb.append(";").append(String.valueOf(info.get_id()));

							String fileMsg = sb.toString();
							String[] array = fileMsg.split(";");
							if (!info.getfName().equals(array[6])) {
								array[6] = info.getfName();
								StringBuilder sb1 = new StringBuilder();
								for (String arr : array) {
									sb1.append(arr).append(";");
								}
								fileMsg = sb1.toString().substring(0, sb1.toString().length()-1);
							}else{
								fileMsg = sb.toString();
							}
							
							if (!replace) {
								ChatlogModel.updateContent(getApplicationContext(), chatLogModel.get_id(), fileMsg);
							}
							chatLogModel.setContent(fileMsg);
						}
						
					}
				}
			}


			// A message belongs to the open chat when the flags match and either flag 4 or 7 has
			// the chat's uid as sender, or flag 5 or 6 has it as group id. Such a message is
			// appended to the open chat; any other message updates the contact log or conversation
			// lists instead.
			if (ChatActivity.chatActivity != null && ChatActivity.chatActivity.chatFlag == chatLogModel.getFlag()) {
				if (((chatLogModel.getFlag() == 4 || chatLogModel.getFlag() == 7)
						&& ChatActivity.chatActivity.uid == chatLogModel.getUid()) || (chatLogModel.getFlag() == 6 && ChatActivity.chatActivity.uid == chatLogModel.getGroupID())
						|| chatLogModel.getFlag() == 5 && ChatActivity.chatActivity.uid == chatLogModel.getGroupID()) {
					String uName = chatLogModel.getUserName();
					// An empty, null or "0" sender name falls back to the name of the open chat's
					// user.
					uName = uName == null || uName.equals("") || uName.equals("0") ? ChatActivity.chatActivity.uInfo.getUname() : uName;
					chatLogModel.setUserName(uName);

					String guid = null;
					if (ChatActivity.chatActivity.visitorInfo != null) {
						guid = ChatActivity.chatActivity.visitorInfo.getGuid();
					}
					// Only a visitor chat with a known guid marks the message read (state 1) and
					// saves the change, and only for messages that are already in the table.
					if ((guid != null && !guid.equals(""))) {
						chatLogModel.setGuid(guid);
						chatLogModel.setReadState(1);// read in the open chat: not counted in the visitors' unread
						if (!replace) {
							chatLogModel.update(getApplicationContext());
						}
					}
					// Posted rather than called, so addChatLog touches the chat screen on the main
					// thread.
					handler.sendMessage(handler.obtainMessage(handlerAddChatLog, chatLogModel));
				} else {
					if (ChatlogModel.isServiceToConfigInfo(chatLogModel.getFlag())) {
						ContactLogModel clogModel = new ContactLogModel(chatLogModel.getContent(), chatLogModel.getContent_type(), chatLogModel.getFlag(), chatLogModel.getChatDate(),
								chatLogModel.getUid(), chatLogModel.getUserName(), 0, chatLogModel.getChatState(), "", chatLogModel.getuType());
						Log.i(ConfigInfo.GARRENIA_LOGTAG, "更新访客消息：：GUID=" + chatLogModel.getGuid());

						// With a guid, the contact log row is found by guid; without one it is
						// found by uid. The renew and offline updates then run on the main thread.
						if (!chatLogModel.getGuid().equals("")) {
							clogModel.setGuid(chatLogModel.getGuid());
							clogModel.insertOrUpdateChatByGuid(getApplicationContext(), chatLogModel.getFlag());
						} else {
							clogModel.insertOrUpdateChat(getApplicationContext(), chatLogModel.getFlag());
						}

						ArrayList modes = new ArrayList();
						modes.add(chatLogModel);
						modes.add(clogModel);
						handler.sendMessage(handler.obtainMessage(handlerRenewMode, modes));

						ArrayList offlinemodes = new ArrayList();
						offlinemodes.add(chatLogModel);
						offlinemodes.add(clogModel);
						handler.sendMessage(handler.obtainMessage(handlerVisitorOffine, offlinemodes));

					} else {
						// For non-visitor messages the unread badge is refreshed, the contact log
						// view gets the message, and the open chat's back label goes up by one;
						// all three steps are posted to the main thread.
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (MainActivity.mainActivity != null) {
									MainActivity.mainActivity.RefreshUIUnReadCount();
								}
							}
						});
						ArrayList modes = new ArrayList();
						modes.add(chatLogModel);
						modes.add(replace);
						handler.sendMessage(handler.obtainMessage(handlerAddClog, modes));
						handler.post(addChatBackCount);
					}
				}

			} else {
				// No open chat for this message: the same visitor and non-visitor handling as
				// above.
				if (ChatlogModel.isServiceToConfigInfo(chatLogModel.getFlag())) {
					ContactLogModel clogModel = new ContactLogModel(chatLogModel.getContent(), chatLogModel.getContent_type(), chatLogModel.getFlag(), chatLogModel.getChatDate(), chatLogModel
							.getUid(), chatLogModel.getUserName(), 0, chatLogModel.getChatState(), "", chatLogModel.getuType());
					Log.i(ConfigInfo.GARRENIA_LOGTAG, "更新访客消息：：GUID=" + chatLogModel.getGuid());
					if (!chatLogModel.getGuid().equals("")) {
						clogModel.setGuid(chatLogModel.getGuid());
						clogModel.insertOrUpdateChatByGuid(getApplicationContext(), chatLogModel.getFlag());
					} else {
						clogModel.insertOrUpdateChat(getApplicationContext(), chatLogModel.getFlag());
					}

					ArrayList modes = new ArrayList();
					modes.add(chatLogModel);
					modes.add(clogModel);
					handler.sendMessage(handler.obtainMessage(handlerRenewMode, modes));

					ArrayList offlinemodes = new ArrayList();
					offlinemodes.add(chatLogModel);
					offlinemodes.add(clogModel);
					handler.sendMessage(handler.obtainMessage(handlerVisitorOffine, offlinemodes));

				} else {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (MainActivity.mainActivity != null) {
								MainActivity.mainActivity.RefreshUIUnReadCount();
							}
						}
					});
					ArrayList models = new ArrayList();
					models.add(chatLogModel);
					models.add(replace);
					handler.sendMessage(handler.obtainMessage(handlerAddClog, models));
					handler.post(addChatBackCount);
				}
			}

			if (MainActivity.mainActivity != null) {
				// Offline non-visitor messages are only collected here; SaveChatLogs inserts them
				// and then clears the list.
				if (replace && !ChatlogModel.isServiceToConfigInfo(chatLogModel.getFlag())) {
					MainActivity.mainActivity.chatLogs.add(chatLogModel);
				}
			}
		}
	}

	// RequestFlag 0 with InfoFlag 0 updates a type-5 row, any other InfoFlag a type-6 row: its name
	// and member count. An empty name shows as "多人讨论组". Only a one-node list updates a row.
	// Cases 0, 13 and 14 always send 47 to EcDiscussActivity.
	public void addDiscussAndGroupToView(int RequestFlag, int InfoFlag, ArrayList nodes) {
		// Called from onPostExecute with the action type, the isBuildNow value and the node list
		// of a RESPONSE_DISCUSS_TALK_INFO answer.
		switch (RequestFlag) {
		case 0:
			if (InfoFlag == 0) {
				if (nodes != null && nodes.size() > 0) {
					if (nodes.size() == 1) {
						ConcilNode node = (ConcilNode) nodes.get(0);
						if (node != null) {
							// GarreNiaApp.instance must be non-null here.
							ContactLogModel.updateByContactUserName(GarreNiaApp.instance.getApplicationContext(), node.getId(), node.getName(), node.getCounts());

							if (ControlBase.getViewContactLog() != null) {
								// Only the contact log view's matching row is updated in place;
								// the database row was already changed by updateByContactUserName.
								if (ControlBase.getViewContactLog().adapter != null && ControlBase.getViewContactLog().adapter.list != null && ControlBase.getViewContactLog().adapter.list.size() > 0) {
									ContactLogModel clog = ControlBase.getViewContactLog().adapter.getItemByUid(node.getId(), 5);
									if (clog != null) {
										String name = node.getName();
										clog.setUname(name.equals("") ? "多人讨论组" : name);
										clog.setGroup_count(node.getCounts());
										if (ControlBase.getViewContactLog() != null) {
											ControlBase.getViewContactLog().updateAdapterItem(clog, false);
										}
									}

								}
							}
						}
					}
				}
				if (EcDiscussActivity.instance != null) {
					EcDiscussActivity.instance.viewDiscuss.myHandler.sendEmptyMessage(47);
				}
			} else {
				if (nodes != null && nodes.size() > 0) {
					if (nodes.size() == 1) {
						ConcilNode node = (ConcilNode) nodes.get(0);
						if (node != null) {
							ContactLogModel.updateByContactUserName(GarreNiaApp.instance.getApplicationContext(), node.getId(), node.getName(), node.getCounts());

							if (ControlBase.getViewContactLog() != null) {
								if (ControlBase.getViewContactLog().adapter != null && ControlBase.getViewContactLog().adapter.list != null && ControlBase.getViewContactLog().adapter.list.size() > 0) {
									ContactLogModel clog = ControlBase.getViewContactLog().adapter.getItemByUid(node.getId(), 6);
									if (clog != null) {
										String name = node.getName();
										clog.setUname(name.equals("") ? "多人讨论组" : name);
										clog.setGroup_count(node.getCounts());
										if (ControlBase.getViewContactLog() != null) {
											ControlBase.getViewContactLog().updateAdapterItem(clog, false);
										}
									}
								}
							}
						}
					} else {
						// A multi-node discussion page whose size is a multiple of 20 asks for the
						// next page with [local discussion count, 6, 0]. The list branch of
						// doInBackground sends the count as LG142's last argument. For example, 40
						// nodes ask again and 37 stop; a local count of 0 matches neither branch
						// there, so no call goes out.
						if (nodes.size() % 20 == 0) {

							ArrayList modes = new ArrayList();
							modes.add(ConcilNode.getAllGroupCount(GarreNiaApp.instance.getApplicationContext(), ConstGroupType.T_DICUSS));
							modes.add(6);
							modes.add(0);

							Communication.sendServiceList(ConstCommRequest.REQUEST_DISCUSS_TALK_INFO, modes, GarreNiaApp.instance.getApplicationContext());
						}
					}
				}
				if (EcDiscussActivity.instance != null) {
					EcDiscussActivity.instance.viewDiscuss.myHandler.sendEmptyMessage(47);
				}

			}
			break;
		case 13:
			if (EcDiscussActivity.instance != null) {
				EcDiscussActivity.instance.viewDiscuss.myHandler.sendEmptyMessage(47);
			}
			break;
		case 14:
			if (nodes != null && nodes.size() > 0) {
				ConcilNode node = (ConcilNode) nodes.get(0);
				if (node != null) {
					if (ControlBase.getViewContactLog() != null) {
						if (ControlBase.getViewContactLog().adapter != null && ControlBase.getViewContactLog().adapter.list != null && ControlBase.getViewContactLog().adapter.list.size() > 0) {
							// A node in the list causes the contact log view to reload from
							// storage, but only when the adapter already holds rows.
							ControlBase.getViewContactLog().loadData();
						}
					}
				}
			}
			if (EcDiscussActivity.instance != null) {
				EcDiscussActivity.instance.viewDiscuss.myHandler.sendEmptyMessage(47);
			}
			break;
		default:
			break;
		}

	}

    /**
     * 添加微信消息提醒到会话列表
     */
	public void addWeiXinMsgWarnToView(GarreNiaMessageTip tip, int i) {
		// A tip with status 1 whose crmid already belongs to a known user adds nothing. Otherwise
		// one contact log entry is written with uid -999 and flag 22, and i is stored as its
		// unread count; onPostExecute passes the last tip of a batch and the batch size.
		StringBuilder sb = new StringBuilder();

		if (tip.getTipStatus() == 1) {

			if (GarreNiaUserNode.isExistsByCrmid(getApplicationContext(), tip.getCrmid())) {
				return;
			}
			sb.append(tip.getName()).append(" 通过微信给您提交了资料");
		} else {
			sb.append("有新的微信访客");
		}

		ContactLogModel clog = new ContactLogModel(sb.toString(), 1, 22, System.currentTimeMillis(), -999, "消息提醒", i, 0,
				"", 0);

		clog.insertOrUpdateChat(GarreNiaApp.instance.getApplicationContext(), 22);
		if (ControlBase.getViewContactLog() != null) {
			ControlBase.getViewContactLog().addAdapterItem(clog, false);
		}

		MainActivity.mainActivity.RefreshUIUnReadCount();
	}

	/**
	 * 获取离线数据.
	 */
	public void getOfflineMsg() {

		// A message saved by the push path under "chat_push_msg" is consumed once: the key is
		// cleared before the fetch for that sender, type and state, and then the thread sleeps one
		// second. The general offline fetch gOM731(0, 0) runs whether or not a pushed message was
		// found. The method blocks its caller.
		String jsonMsg = GarreNiaSharedPreferences.getSharedPreferencesValueToString("chat_push_msg", getApplicationContext(), "");
		if (!jsonMsg.equals("")) {
			GarreNiaSharedPreferences.setSharedPreferencesValueToString("chat_push_msg", "", getApplicationContext());
			int uid = ConstPushFlag.getSendUid(jsonMsg);
			int flag = ConstPushFlag.getType(jsonMsg);
			int state = ConstPushFlag.getFlag(jsonMsg);
			getComm().gOM732(uid, flag, state);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
		}
		getComm().gOM731(0, 0);

	}

    /**
     * 不在聊天界面时，把消息显示到会话列表。
     */
	public void addClog(ChatlogModel chat, boolean saveChat) {
		// Does nothing when the contact log view does not exist.
		LayViewContactLog viewContactLog = ControlBase.getViewContactLog();
		if (viewContactLog != null) {
			viewContactLog.addModelToView(chat, saveChat);
		}
	}

	// The conversation view's entry for the guid takes the message's time in seconds, type and
	// content. Only a positive unread count is stored in UnreadMap. The visitor tab's dot shows
	// when UnreadMap has entries and the visitor view is not on view 0.
	public void renewModel(ChatlogModel model, ContactLogModel clog) {
		LayViewConversation conversation = ControlBase.getViewConversation();
		if (conversation != null) {
			int unreadCount = 0;
			conversation.renewMode(model.getGuid(), TimeDateFunction.getTimeInsec(model.getChatDate()), model.getContent_type(), model.getContent());
			if (clog.getUnread() > 0) {
				unreadCount = clog.getUnread();
				conversation.UnreadMap.put(model.getGuid(), unreadCount);
			}
			LayViewVisitor visitor = ControlBase.getViewVisitor();
			if (visitor != null) {
				if (conversation.UnreadMap.size() > 0 && visitor.currentView != 0) {
					visitor.imgTabUnRead.setVisibility(View.VISIBLE);
				} else {
					visitor.imgTabUnRead.setVisibility(View.INVISIBLE);
				}
			}
		}

	}

	// update offlineBody
	public void visitorOffine(ChatlogModel chatModel, ContactLogModel clogModel) {
		// Only visitors already in the offline map are touched: a non-empty guid renews the row,
		// and an empty guid found in the map adds the contact log. The contact log header is
		// refreshed in every case.
		System.out.println("visitorOffine visitorOffine");
		LayViewVisitorOffline offline = ControlBase.getViewOffline();
		String guid = chatModel.getGuid();
		if (offline != null && offline.offmap.containsKey(guid)) {
			if (guid != null && !guid.equals("")) {
				offline.renewMode(chatModel.getGuid(),  chatModel.getContent_type(), chatModel.getContent());
			} else {
				offline.adapter.add(clogModel);
			}
		}

		if (ControlBase.getViewContactLog() != null) {
			ControlBase.getViewContactLog().setHeaderData(false);
		}
	}

    /**
     * 保存离线聊天记录 
     */
	Runnable SaveChatLogs = new Runnable() {

		// Runs on wq after REQUEST_GETOFFLINE_FINISH and waits 500 ms before taking a copy of
		// MainActivity's chatLogs, so items added later are not part of this pass. Each message is
		// inserted, and IM messages mark their contact row for refresh. handlerGetOfflineFinish
		// then clears chatLogs under the "chatLogs" lock.
		@Override
		public void run() {
			if (MainActivity.mainActivity != null) {
				try {
					Thread.sleep(500L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				ArrayList list = new ArrayList();
				list.addAll(MainActivity.mainActivity.chatLogs);
				Iterator iterator = list.iterator();
				while (iterator.hasNext()) {
					ChatlogModel model = (ChatlogModel) iterator.next();
					model.insert(getApplicationContext());
					// An offline file's record was made before this insert gave the message its id;
					// the content's last field is the record id, which now gets the message's id.
					if (model.isMsgFile() && !model.getContent().equals("")) {
						HashMap<Integer, Integer> chatMap = new HashMap<Integer, Integer>();
						chatMap.put(model.getUid(), model.get_id());
						String content = model.getContent();
						// This needs the content to end in a numeric record id, as addDataToUI
						// writes it. For example "…;0;42" updates record 42 with a chat map that
						// holds {uid: new row id}.
						RecvFileInfo.updateChatIdByID(getApplicationContext(), Long.parseLong(content.substring(content.lastIndexOf(";") + 1)), RecvFileInfo.FileMapToJson(chatMap));
					}
					if (ContactLogModel.isImMsg(model.getFlag())) {
						handler.post(new ThrSetContactLogRefresh(model));
					}
				}
				handler.sendEmptyMessage(handlerGetOfflineFinish);
			}
		}
	};

	// Posted to the handler so the contact log adapter is changed on the main thread; rows are
	// keyed by uid.
	class ThrSetContactLogRefresh implements Runnable {
		ChatlogModel model;

		public ThrSetContactLogRefresh(ChatlogModel model) {
			this.model = model;
		}

		@Override
		public void run() {
			if ((ControlBase.getViewContactLog() != null) && (ControlBase.getViewContactLog().adapter.list.containsKey(this.model.getUid()))) {
				((ContactLogModel) ControlBase.getViewContactLog().adapter.list.get(this.model.getUid())).setRefresh(true);
			}
		}
	}

	// The contact log entry is built with the open chat's user type, and both models go to the
	// chat screen.
	public void addChatLog(ChatlogModel model) {
		if (ChatActivity.chatActivity != null) {
			ChatActivity chatActivity = ChatActivity.chatActivity;
			chatActivity.addChatLog(model, ContactLogModel.addContactLogModel(this, model, model.getFlag(), chatActivity.uInfo.getUtype()));
		}
	}

	// Visitor-protocol flags go through SVT555 with empty seq and token after mapping: type 2
	// becomes flag 1 and type 1, type 5 becomes flag 2 and type 1, and any other type is sent as
	// it is. All other flags use ST666. The result code comes back to doInBackground, where 1
	// triggers a new login.
	public int SendTalk(int platform, int flag, int type, int sendId, String sendName, int recvId, String msg) {
		int res;
		if (ChatlogModel.isServiceToProtocol(flag)) {
			int servFlag = flag;
			int servType = type;
			if (type == 2) {
				servFlag = 1;
				servType = 1;
			} else if (type == 5) {
				servFlag = 2;
				servType = 1;
			}
			res = getComm().SVT555(servFlag, servType, sendId, recvId, msg, "", "");
		} else {
			res = getComm().ST666(platform, flag, type, sendId, sendName, recvId, msg);
		}
		return res;
	}

	// Returns the current instance, creating it first when onCreate has not run or when something
	// cleared the field.
	public Communication getComm() {
		if (comm == null) {
			comm = Communication.newInstance();
		}
		return comm;
	}

	public void setComm(Communication comm) {
		this.comm = comm;
	}

	// Downloads into info's path, creating the parent folders and an empty file first if needed.
	// The receive token must be "fromSeq,token,toSeq" with three numeric parts: "10,555,20"
	// registers key "10" in acceptKeyList for the duration of the blocking gOTF330 call and
	// returns its first result. A null info, an empty path or a token without exactly three parts
	// returns -1.
	public int getFile(RecvFileInfo info) {
		if (info != null) {
			String path = info.getPath();
			if (!path.equals("")) {
				File file = new File(path);
				if (!file.exists()) {
					if (!file.getParentFile().exists()) {
						file.getParentFile().mkdirs();
					}
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				String[] tokens = info.getRecvToken().split(",");
				if (tokens != null && tokens.length == 3) {
					Log.i("info", "接收文件 token 列表fromseq=" + tokens[0] + "---token=" + tokens[1] + "---toSeq=" + tokens[2]);
					int fromSeq = Integer.parseInt(tokens[0]);
					GarreNiaApp.acceptKeyList.put(String.valueOf(fromSeq), info.get_id());
					int[] res = getComm().gOTF330(Integer.parseInt(info.getRecID()), Integer.parseInt(tokens[0]),
							Integer.parseInt(tokens[1]), Integer.parseInt(tokens[2]), (int) info.getSize(), path);
					Log.i("info", "接收文件 移除key=" + fromSeq + "res=" + res[0]);
					GarreNiaApp.acceptKeyList.remove(String.valueOf(fromSeq));
					return res[0];
				}
			}
		}
		return -1;
	}

	public UtypeModel getUtypeModel(Context context, int uid, int defaultType) {
		UtypeModel utypeModel = UtypeModel.getSendIdOrUtype(context, uid, defaultType);
		// A utype of -1 means the contact type is unknown: the local model is returned as it is,
		// and IsMyContact is requested, whose answer later reaches onCheckMyContacts to fix the
		// stored type.
		if (utypeModel.getUtype() == -1) {
			exeManageCommRequest(ConstCommRequest.REQUEST_IsMyContact, uid);
		}
		return utypeModel;
	}

	public void goOnFileDownLoad() {
		if (GarreNiaApp.sendFileList != null && GarreNiaApp.sendFileList.size() > 0) {
			// Continues with the first value in sendFileList. setFileData has already removed the
			// finished entry, so each completed transfer starts the next one from onPostExecute.
			RecvFileInfo info = (RecvFileInfo) GarreNiaApp.sendFileList.values().toArray()[0];
			Log.i("info", "文件名字=" + info.getfName());
			if (FriendsFileUploadActivity.instance != null) {
				FriendsFileUploadActivity.InitNetState(info, FriendsFileUploadActivity.instance);
			} else {
				int networkType = GarreNiaNetwork.getNetworkType(GarreNiaApp.instance.getApplicationContext());
				// Without the upload screen, only network types 0 and 1 start a transfer; -1 shows
				// a no-network toast, and any other type does nothing. File type 1 is sent as an
				// upload and type 2 as a download.
				if (networkType != 1 && networkType != 0) {
					if (networkType == -1) {
						Toast.makeText(GarreNiaApp.instance.getApplicationContext(), "当前无网络连接", Toast.LENGTH_SHORT).show();
					}
				} else if (info != null) {
					info.setfState(1);
					if (info.getfType() == 1) {
						exeManageCommRequest(ConstCommRequest.REQUEST_FILE_SERVER_TRANSFER, new CommucationModel.CommuTransferFile(4, 5, 0, info));
					} else if (info.getfType() == 2) {
						exeManageCommRequest(ConstCommRequest.REQUEST_FILE_SERVER_DOWNLOAD, info);
					}
				}
			}
		}
	}

	// Linear scan of the last offline list; it is false when no list has arrived yet.
	public boolean isExistsOfflineList(int uid) {
		if (nodes != null) {
			Iterator iterator = nodes.iterator();
			while (iterator.hasNext()) {
				if (((OffMsgList) iterator.next()).getuID() == uid) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	// Only result 0 changes anything. Server type maps to utype as 1→1, 0→4, 2→2, 3→5, 4→6 and any
	// other value→0, so for example type 3 stores utype 5. The value is written to the UtypeModel,
	// contact log and chat log tables and the contact log view, and an open chat with that uid
	// whose type was still -1 takes it too.
	public void onCheckMyContacts(int result, int type, int uid, int crmId) {
		int utype = 1;
		if (result == 0) {
			if (type != 1) {
				if (type == 0) {
					utype = 4;
				} else if (type == 2) {
					utype = 2;
				} else if (type == 3) {
					utype = 5;
				} else if (type == 4) {
					utype = 6;
				} else {
					utype = 0;
				}
			}
			new UtypeModel(uid, crmId, utype).insertOrUpdate(getApplicationContext());
			ContactLogModel.updateByContactType(getApplicationContext(), uid, utype);
			ChatlogModel.updateUtype(getApplicationContext(), uid, utype);
			LayViewContactLog viewContactLog = ControlBase.getViewContactLog();
			if (viewContactLog != null) {
				viewContactLog.updateByContactType(uid, utype);
			}
			if (ChatActivity.chatActivity != null && ChatActivity.chatActivity.uInfo != null
					&& ChatActivity.chatActivity.uInfo.getUtype() == -1 && ChatActivity.chatActivity.uid == uid) {
				ChatActivity.chatActivity.uInfo.setUid(uid);
				ChatActivity.chatActivity.uInfo.setUtype(utype);
				ChatActivity.chatActivity.uid = uid;
			}
		}
	}

	public void onMyOfflineXferMsgs(CommucationModel.MyOfflineXferMsgs msgs) {
		int result = msgs.getResult();
		int platform = msgs.getPlatform();
		int type = msgs.getType();
		int flag = msgs.getFlag();
		int sendID = msgs.getSendID();
		String sendName = msgs.getSendName();
		int recvID = msgs.getRecvID();
		String content = msgs.getMsgs();
		// The content is split on single spaces. An image (type 5) needs at least three parts with
		// numeric first and second parts: "12 34 k" gives seq "12", token "34" and key "k". Voice
		// (type 6) passes the whole content; any other type is ignored.
		String[] array = content.split(" ");
		int fileLen = msgs.getFileLen();
		long time = msgs.getTime();
		if (type == 5) {
			if (array.length >= 3 && Regular.exeRegular(Regular.regInt, array[0]) && Regular.exeRegular(Regular.regInt, array[1])) {
				String seq = array[0];
				String token = array[1];
				receiveImage(platform, type, flag, sendID, sendName, recvID, array[2], seq, token, time, msgs.getuMsgID(),
						msgs.getHdSeq(), true);
			}
		} else if (type == 6) {
			receiveVoice(result, platform, type, flag, sendID, sendName, recvID, content, fileLen, time, msgs.getuMsgID(),
					msgs.getHdSeq(), true);
		}
	}

	public void onTalk(int result, int platform, int type, int flag, int sendID, int recvID, String sendName, ArrayList msgs, long time,
			int uMsgID, int hdSeq, boolean offline) {
		// Only result 0 is handled. Single chats take the sender id and utype from the UtypeModel
		// lookup, service messages use utype 3, and group or discussion messages go through only
		// when the SP_MsgMode preference of the receiving group, default 2, is not 0.
		if (result == 0) {
			if (ChatlogModel.isChatSingleToServ(flag)) {
				UtypeModel utypeModel = getUtypeModel(getApplicationContext(), sendID, -1);
				receiveMsg(type, flag, utypeModel.getUid(), recvID, sendName, msgs, utypeModel.getUtype(), time, uMsgID, hdSeq, offline);
			} else if (!ChatlogModel.isChatDiscussSer_TALK(flag) && !ChatlogModel.isChatGroupSer_TALK(flag)) {
				if (ChatlogModel.isServiceToServ(flag)) {
					receiveMsg(type, flag, sendID, recvID, sendName, msgs, 3, time, uMsgID, hdSeq, offline);
				}
			} else if (GarreNiaSharedPreferences.getSharedPreferencesValueToInt(ConstSharedPrefeKey.SP_MsgMode(recvID),
					GarreNiaApp.instance.getApplicationContext(), 2) != 0) {
				receiveMsg(type, flag, sendID, recvID, sendName, msgs, getUtypeModel(getApplicationContext(), sendID, -1).getUtype(), time,
						uMsgID, hdSeq, offline);
			}
		}
	}

	public void playMsg(Context context, int msgType, boolean offline, boolean play, int flag, int groupId) {
		// Group and discussion messages play a sound only when the local node exists with push set
		// to 2. All other flags always play, through BaseActivity.playMsg with the fixed values 2
		// and true.
		int localFlag = ChatlogModel.getMSGFLAG_ToLocal(flag);
		if (ChatlogModel.isChatDiscussLoc_TALK(localFlag) || ChatlogModel.isChatGroupLoc_TALK(localFlag)) {
			ConcilNode node = ConcilNode.getModelByID(context, groupId, localFlag == 6 ? ConstGroupType.T_DICUSS : ConstGroupType.T_GROUP);
			// 群或讨论组未开启提醒时不播放
			if (node == null || node.getPush() != 2) {
				return;
			}
		}
		BaseActivity.playMsg(getApplicationContext(), 2, offline, true);
	}

	// Static synchronized, so the check and the set happen under one lock and only one caller can
	// move lock_Login from false to true.
	private static synchronized boolean tryLockLogin() {
		if (lock_Login) {
			return false;
		}
		lock_Login = true;
		return true;
	}

	// Returns 0 when the app is in the background or another login holds the lock, 1 when login
	// fails, and 2 when it succeeds; the lock is released after either login result. The contact
	// log view gets message 54 before the blocking login call.
	public int reStartLogin() {
		int res = 1;
		if (!BaseActivity.isAppOnForeground()) {
			res = 0;
		} else {
			recevicePrompt = 0;
			if (tryLockLogin()) {
				if (ControlBase.getViewContactLog() != null && ControlBase.getViewContactLog().handler != null) {
					ControlBase.getViewContactLog().handler.sendEmptyMessage(54);
				}
				lock_Login = true;
				boolean login = getComm().login(GarreNiaApp.myKey, GarreNiaApp.getMyUID());
				Log.i(ConfigInfo.GARRENIA_LOGTAG, "重新登录 res " + login);
				if (!login) {
					lock_Login = false;
				} else {
					res = 2;
					lock_Login = false;
				}
			} else {
				res = 0;
			}
		}
		return res;
	}

	public void receiveImage(int platform, int type, int flag, int sendID, String sendName, int recvID, String key, String seq,
			String token, long time, int uMsgID, int hdSeq, boolean offline) {
		// The alert plays before the work is queued, so it sounds even if the runnable later fails
		// to store the message.
		playMsg(getApplicationContext(), 2, offline, true, flag, recvID);
		wq.execute(new ReceiveImageRunnable(this, platform, type, flag, sendID, sendName, recvID, key, seq, token, time, uMsgID,
				hdSeq, offline));
	}

	public void receiveMsg(int type, int flag, int sendID, int recvID, String sendName, ArrayList msgs, int utype, long time,
			int uMsgID, int hdSeq, boolean offline) {
		// 首字段为23或24的消息不处理
		if (msgs.size() < 3 || !Regular.exeRegular(Regular.regInt, (String) msgs.get(0))
				|| Integer.parseInt((String) msgs.get(0)) != 23 && Integer.parseInt((String) msgs.get(0)) != 24) {
			playMsg(getApplicationContext(), 2, offline, true, flag, recvID);
			wq.execute(new ReceiveMsgRunnable(this, type, flag, sendID, recvID, sendName, msgs, utype, time, uMsgID, hdSeq,
					offline));
		}
	}

	public void receiveVoice(int result, int platform, int type, int flag, int sendID, String sendName, int recvID, String msgs,
			int fileLen, long time, int uMsgID, int hdSeq, boolean offline) {
		playMsg(getApplicationContext(), 2, offline, true, flag, recvID);
		wq.execute(new ReceiveVoiceRunnabele(this, result, platform, type, flag, sendID, sendName, recvID, msgs, fileLen, time,
				uMsgID, hdSeq, offline));
	}

	public void registerHeartBeat() {
		// The action matches the intent that startHeartBeat wraps in its PendingIntent.
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.alarm.demo.action");
		registerReceiver(alarmReceiver, filter);
	}

	public int sendFile(int flag, int type, int platform, RecvFileInfo info) {
		// Returns -1 for a missing info, an empty path, a missing file or a zero-length file. A
		// first result from sOF197 of 100 or less is returned as the outcome; above 100, the
		// transfer is announced with aUOF238, whose result is only logged, and 0 is returned after
		// a 500 ms pause.
		if (info != null && !info.getPath().equals("")) {
			String path = info.getPath();
			File file = new File(path);
			if (file.exists()) {
				if (file.length() == 0L) {
					return -1;
				}
				int[] res = getComm().sOF197((int) info.get_id(), 0, path);
				Log.i("info", "上传文件token=" + info.get_id() + "res =" + res[0]);
				if (res[0] <= 100) {
					Log.i(ConfigInfo.GARRENIA_LOGTAG, "ress[0]=" + res[0]);
					return res[0];
				}
				// Parsing the length as an int makes files of 2 GiB or more throw a
				// NumberFormatException.
				int fileLen = Integer.parseInt(String.valueOf(file.length()));
				// For example, record id 5 gives file key 105 and extension "0,<my uid>-105".
				int fileKey = (int) info.get_id() + 100;
				if (fileKey > 99) {
					Log.i("info", "preSendPicState" + info.getRecID());
					if (res != null && res.length >= 3) {
						int servFlag = ChatlogModel.getMSGFLAG_ToServ(flag);
						String fileExt = new StringBuffer("0,").append(GarreNiaApp.getMyUID()).append("-").append(fileKey).toString();
						int seq = res[0];
						int token = res[1];
						Log.i("info", "filesend res:"
								+ getComm().aUOF238(platform, GarreNiaApp.myName, Integer.parseInt(info.getRecID()), servFlag,
										fileLen, seq, token, seq, info.getfName(), fileExt)
								+ " RecID:" + info.getRecID() + " ServerFlag:" + servFlag + " seq: " + seq + " token: " + token + "  ");
						try {
							Thread.sleep(500L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					return 0;
				}
			}
		}
		return -1;
	}

	public int sendImage(int recvId, int flag, int type, String path, String fileName, String fileInfo, long id) {
		// sSI633 must return at least two values, [seq, token], otherwise -1. Visitor chats map
		// flag and type as SendTalk does and send seq and token as strings through SVT555; all
		// others need the file and a pUD885 result above 99 before aUD648 announces the image.
		int[] res = getComm().sSI633((int) id, type, path);
		if (res.length > 1) {
			int token = res[1];
			int seq = res[0];
			if (ChatlogModel.isServiceToProtocol(flag)) {
				if (type == 2) {
					flag = 1;
					type = 1;
				} else if (type == 5) {
					flag = 2;
					type = 1;
				}
				return getComm().SVT555(flag, type, GarreNiaApp.getMyUID(), recvId, "", String.valueOf(seq), String.valueOf(token));
			}
			File file = new File(path);
			if (file.exists() && getComm().pUD885(0, GarreNiaApp.myName, recvId, type, flag,
					Integer.parseInt(String.valueOf(file.length())), fileName, fileInfo) > 99) {
				return getComm().aUD648(0, GarreNiaApp.myName, recvId, type, flag, seq, token, fileName);
			}
		}
		return -1;
	}

	public int sendVoice(String path, int recvId, int flag, int voiceLen) {
		// A first value above 0 is the seq and the second the token. The token is also passed as a
		// string in the last argument, and a missing file or a failed send returns -1.
		int[] res = getComm().sA115(path);
		if (res != null && res[0] > 0) {
			int token = res[1];
			int seq = res[0];
			File file = new File(path);
			if (file.exists()) {
				return getComm().aUA734(0, GarreNiaApp.myName, recvId, flag, Integer.parseInt(String.valueOf(file.length())), seq,
						token, String.valueOf(token));
			}
		}
		return -1;
	}

	public void setFileData(RecvFileInfo info, int res) {
		int state;
		// Maps the transfer result to a file state: 0 gives 3, 6 gives 7, and -1 or any other
		// value gives 4.
		switch (res) {
		case -1:
			state = 4;
			break;
		case 0:
			state = 3;
			break;
		case 6:
			state = 7;
			break;
		default:
			state = 4;
			break;
		}
		// Every chat row linked to the file takes the new state. When the open chat's uid is among
		// the map's keys, the matching adapter rows also have their content rewritten through
		// parseState so the screen shows it.
		for (Integer chatId : info.getChatIDMap().values()) {
			ChatlogModel.updateFileState(getApplicationContext(), chatId, state, info.getfType());
			if (GarreNiaApp.currentPage instanceof ChatActivity && ChatActivity.chatActivity != null
					&& ChatActivity.chatActivity.adapter != null
					&& info.getChatIDMap().containsKey(ChatActivity.chatActivity.uid)) {
				ChatlogModel chatModel = ((ChatActivity) GarreNiaApp.currentPage).adapter.getChatlogModelByID(chatId);
				if (chatModel != null) {
					chatModel.setContent(ChatlogModel.parseState(chatModel.getContent(), chatModel.getChatState(), state));
				}
			}
		}
		if (GarreNiaApp.sendFileList != null && GarreNiaApp.sendFileList.containsKey(info.get_id())) {
			RecvFileInfo sendInfo = GarreNiaApp.sendFileList.get(info.get_id());
			// The pending entry ends with progress 100 on state 3 and 0 otherwise, is saved and
			// then leaves sendFileList, so goOnFileDownLoad moves on to the next entry.
			sendInfo.setProgress(state == 3 ? 100 : 0);
			sendInfo.setfState(state);
			sendInfo.insertOrUpdate(getApplicationContext());
			GarreNiaApp.sendFileList.remove(Long.valueOf(info.get_id()));
			if (GarreNiaApp.currentPage instanceof FriendsFileUploadActivity && FriendsFileUploadActivity.instance != null
					&& FriendsFileUploadActivity.instance.adapter != null) {
				RecvFileInfo listInfo = FriendsFileUploadActivity.instance.adapter.fileList.get(info.get_id());
				if (listInfo != null) {
					if (state == 3) {
						FriendsFileUploadActivity.instance.setProgressDoingBackground(listInfo.get_id());
					} else {
						listInfo.setProgress(0);
					}
					listInfo.setfState(state);
				}
			}
		}
	}

	public void sleepModel(int requestCode) {
		// Counterpart of REQUEST_ACTIVE_MODEL: app_sleep becomes 1, later intents are filtered,
		// the heartbeat stops, the backend is told through the request code, and the network
		// listener is stopped.
		GarreNiaSharedPreferences.setSharedPreferencesValueToInt("app_sleep", 1, getApplicationContext());
		sleep = true;
		stopHeartBeat();
		exeManageCommRequest(requestCode, null);
		stopService(new Intent("com.garrenia.service.ListenNetStateService"));
	}

	public boolean startHeartBeat() {
		boolean res;
		// Starts only when no alarm is set and returns false otherwise. The first broadcast fires
		// at once and then every 30,000 ms on the elapsed-time clock, which does not wake a
		// sleeping device. FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the same
		// action and request code 0.
		if (am == null && sender == null) {
			registerHeartBeat();
			Log.w(ConfigInfo.GARRENIA_LOGTAG, "开始心跳");
			am = (AlarmManager) getApplication().getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent("android.alarm.demo.action");
			sender = PendingIntent.getBroadcast(getApplication(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			long elapsedRealtime = SystemClock.elapsedRealtime();
			am.setRepeating(AlarmManager.ELAPSED_REALTIME, elapsedRealtime, 30000L, sender);
			res = true;
		} else {
			res = false;
		}
		return res;
	}

	public void stopHeartBeat() {
		// Exceptions from unregisterReceiver are swallowed, so stopping never fails on that step;
		// clearing am and sender lets the next startHeartBeat run.
		if (am != null && sender != null) {
			Log.w(ConfigInfo.GARRENIA_LOGTAG, "销毁心跳");
			am.cancel(sender);
			try {
				unregisterReceiver(alarmReceiver);
			} catch (Exception e) {
			}
			am = null;
			sender = null;
		}
	}


	/**
	 *         用线程池来调用ecliteCommunication返回值。统一管理 1.动作,由ConstCommRequest里面传过来的
	 *         2.通过上面指定的动作返回相应的结果
	 */
	static class ManageCommRequest
	extends AsyncTask<Void, Void, Object> {

		/**
		 * Holds the service that issued the request, the request code and its payload. The value
		 * doInBackground returns is the only data passed to onPostExecute, and several branches
		 * return it early.
		 */
		final CommunicationService service;
		int what;
		Object obj;

	    public ManageCommRequest(CommunicationService service, int what, Object obj)
	    {
	      this.service = service;
	      this.what = what;
	      this.obj = obj;
	    }
    
	    protected Object doInBackground(Void... params)
	    {
	      Object response = null;
      
	      // reStartLogin's 1 becomes false and its 2 becomes true; 0 (background or already
	      // locked) leaves the response null, so onPostExecute does nothing. Only false restarts
	      // the heartbeat there.
	      if (this.what == ConstCommRequest.REQUEST_LOGIN) {
	    	  System.out.println("ConstCommRequest.REQUEST_LOGIN");
	          int i = this.service.reStartLogin();
	 	         if(i == 1){
	 	        	 response = false;
	 	         } else if( i == 2){
	 	        	 response = true;
	 	         }
	      } else if( this.what == ConstCommRequest.RESPONSE_LOGIN  && obj instanceof Integer ){
	    	  // Reached only when the login screen was not current. 6 tries ToolClass.reLogin and
	    	  // logs in again only if that returns true, 0 starts the data load and the heartbeat,
	    	  // and other codes are only logged.
	    	  int i = (Integer)obj;
	    	  if(i == 6 ){
	    		  if(ToolClass.reLogin(this.service.getApplication())){
	    			  Log.i(ConfigInfo.GARRENIA_LOGTAG,"重新登录");
	    			  this.service.reStartLogin();
	    		  }
	    		  Log.i(ConfigInfo.GARRENIA_LOGTAG,"RESPONSE_LOGIN::"+"重新使用web 登录");
	    	  }  else if(i ==0){
		    		  this.service.loginSuccedGetData();
		    		  this.service.startHeartBeat();
	    	  } else {
	    		  Log.i(ConfigInfo.GARRENIA_LOGTAG,"重登失败 :"+ i);
	    	  }
	      } else if (this.what == ConstCommRequest.REQUEST_RELOGIN) {
	        response = this.service.getComm().Relogin(GarreNiaApp.myKey,GarreNiaApp.getMyUID());
	        } else if(this.what == ConstCommRequest.REQUEST_SENDTALK_TEXT && obj instanceof CommucationModel.SendTalkText) {
		          CommucationModel.SendTalkText sendtalktext =  ( CommucationModel.SendTalkText ) obj;
		          response = this.service.SendTalk(sendtalktext.getPlatform(), sendtalktext.getFlag(),
		  	        		  sendtalktext.getType() ,sendtalktext.getSender() ,sendtalktext.getSenderName() ,sendtalktext.getReceiver() , sendtalktext.getMsg());
		          // A send result of 1 starts a new login; the Integer still goes to
		          // onPostExecute, which reports it to the chat screen by chat id.
		          int i = (Integer)response;
		           if(i == 1){
		        	  System.out.println("ConstCommRequest.REQUEST_SENDTALK_TEXT");
		        	  this.service.reStartLogin();
		          }
	        } else if(this.what == ConstCommRequest.REQUEST_RESTART_LOGIN) {
	  	         System.out.println("ConstCommRequest.REQUEST_RESTART_LOGIN");
	  	         int i = this.service.reStartLogin();
	  	         if(i == 1){
	  	        	 response = false;
	  	         } else if( i == 2){
	  	        	 response = true;
	  	         }
	        } else if ( this.what == ConstCommRequest.REQUEST_SLEEP_MODEL ) {
	        	Log.i(ConfigInfo.GARRENIA_LOGTAG, "销毁心跳 进入后台");
	        	// Network use is switched off before eB739; REQUEST_ACTIVE_MODEL switches it back
	        	// on.
	        	this.service.getComm().sNA422(false);
	        	this.service.getComm().eB739();
	        } else if ( this.what == ConstCommRequest.REQUEST_ACTIVE_MODEL ) {
	        	this.service.getComm().sNA422(true);
	        	Log.i(ConfigInfo.GARRENIA_LOGTAG, "进入前台");
	        	System.out.println("前台登录");
	        }else if ( this.what == ConstCommRequest.REQUEST_SENDTALK_IMAGE && obj instanceof  CommucationModel.SendTalkImage) {
	        	 CommucationModel.SendTalkImage ssi = (CommucationModel.SendTalkImage)obj;
	        	 File file = new File(ssi.getPath());
	        	 // A missing image file reports -1 to the chat screen without calling the backend.
	        	 if(file.exists()) {
	        		 String filename = file.getName();
	        		 String msg = ssi.getMsg();
	        		  response = this.service.sendImage(ssi.getUid() , ssi.getFlag() , ssi.getType(), ssi.getPath(),  filename, msg,ssi.getSendTime());
	        	 }  else {
	        		 response = -1;
	        	 }
			} else if(this.what == ConstCommRequest.REQUEST_SENDTALK_VOICE &&  obj instanceof  CommucationModel.SendTalkVoice){
				 CommucationModel.SendTalkVoice sv = (CommucationModel.SendTalkVoice)obj;
				 response = this.service.sendVoice(sv.getPath(), sv.getUid() , sv.getFlag() , sv.getType());
			} else if( this.what == ConstCommRequest.REQUEST_EXEC_HEARTBEAT ) { 
				this.service.exeHeartBeat();
	        } else if (this.what == ConstCommRequest.REQUEST_VISITORS_GETLIST) {
	          // With a known service set the visitor list is pulled with LCV537; without one
	          // gMCS762 fetches the sets and the list.
	          if(  GarreNiaApp.myCSSet != null && GarreNiaApp.myCSSet.length > 0) {
	        	  Log.i(ConfigInfo.GARRENIA_LOGTAG,"调用communication 接口LCV537()拉取 访客列表");
	        	  this.service.getComm().LCV537();
	          } else {
	        	  Log.i(ConfigInfo.GARRENIA_LOGTAG,"调用communication 接口gMCS762()拉取 访客套数和列表");
	        	  this.service.getComm().gMCS762();
	          }
	        } else if (this.what == ConstCommRequest.RESPONSE_VISITORS_GETLIST && obj instanceof ArrayList) {
	        	ArrayList<VisitorMode> modes = (ArrayList<VisitorMode>) obj;
	        	// Only visitors whose scheme is in myCSSet count: states 0 and 2 go to an ordered
	        	// browse map, and state 1 served by this user goes to the conversation list and
	        	// the database; both are removed from the offline map built from contact logs. For
	        	// example, with set {3, 5} a scheme-4 visitor is skipped entirely. The three lists
	        	// replace the web customer screen's lists wholesale, and response 1 makes
	        	// onPostExecute send message 25.
	        	if (GarreNiaApp.myCSSet != null && GarreNiaApp.myCSSet.length > 0 && modes.size() > 0) {
					LinkedHashMap<String, VisitorMode> browsemap = new LinkedHashMap<String, VisitorMode>();
					List<VisitorMode> chatlist = new ArrayList<VisitorMode>();
					LinkedHashMap<String, ContactLogModel> offmaps = ContactLogModel.getVisitorLog(this.service.getApplicationContext());
					for (VisitorMode model : modes) {
						for (int aa : GarreNiaApp.myCSSet) {
							if (aa == model.getScheme()) {
								this.service.guidMaps.put(model.getVid(), model.getGuid());
								if (model.getVstate() == 0 || model.getVstate() == 2) {
									browsemap.put(model.getGuid(), model);
									offmaps.remove(model.getGuid());
								} else if (model.getVstate() == 1 && model.getCsid() == GarreNiaApp.getMyUID()) {
									chatlist.add(model);
									offmaps.remove(model.getGuid());
									VisitorMode.insertOrUpdate(this.service.getApplicationContext(), model);
								}
								break;
							}
						}
					}
					if(WebCustomerActivity.instance != null && WebCustomerActivity.instance.layViewPlan!=null){
						WebCustomerActivity.instance.layViewPlan.layBrowse.brmap = browsemap;
						WebCustomerActivity.instance.layViewPlan.layConversation.list = chatlist;
						WebCustomerActivity.instance.layViewPlan.layOffline.offmap = offmaps;
					}
					response = 1;
				}
			} else if(this.what == ConstCommRequest.REQUEST_INVITE_VISITOR  && obj instanceof ArrayList<?>) {
				 ArrayList<?> list = (ArrayList<?>)obj;
				 // Needs more than four elements, read as Integer, String, String, Integer, String
				 // in that order.
				 if(list.size() > 4) {
					 this.service.getComm().IV774( 
							                (Integer)list.get(0), 
							                 (String)list.get(1),
							                 (String)list.get(2), 
							                 (Integer)list.get(3), 
							                 (String)list.get(4));
				 }
			} else if(this.what == ConstCommRequest.REQUEST_VISITOR_FLAG_CLIENT_NAME && obj instanceof ArrayList) {
				ArrayList<?> list = (ArrayList<?>)obj;
				// Expects exactly [Integer vid, String guid].
				if(list !=null && list.size() == 2) {
					int vid = (Integer)list.get(0);
					String guid = (String)list.get(1);
					this.service.getComm().gVD255(vid ,guid);
				}
			} else if(this.what == ConstCommRequest.RESPONSE_VISITOR_FLAG_CLIENT_NAME && obj instanceof ArrayList) {
				ArrayList<?> list = (ArrayList<?>)obj;
				// Expects five elements: guid at 1, backup id at 2, name at 3 and client id at 4.
				// The visitor screen, or a chat with a utype-3 user, gets the list as message 38.
				// A matching conversation visitor yields 1 and a matching browse visitor 2,
				// otherwise the response stays -1.
				if(list !=null && list.size() == 5) {
					String guid =(String)list.get(1);
					int backupid =(Integer)list.get(2);
					String vname = (String) list.get(3);
					int clientid = (Integer)list.get(4);
					if (GarreNiaApp.currentPage instanceof VisitorInfoActivity) {
						((VisitorInfoActivity) GarreNiaApp.currentPage).sendMessage(
								list, 38);
					} else if (GarreNiaApp.currentPage instanceof ChatActivity
							&& ((ChatActivity) GarreNiaApp.currentPage).uInfo
									.getUtype() == 3) {
						((ChatActivity) GarreNiaApp.currentPage).sendMessage(
								list, 38);
					}
				response = -1;
				if( WebCustomerActivity.instance != null && WebCustomerActivity.instance.layViewPlan!=null 
						&& WebCustomerActivity.instance.layViewPlan.layConversation != null) {
					VisitorMode model = WebCustomerActivity.instance.layViewPlan.layConversation.conAdatper.getVisitorModeByGuid(guid);
					if (model != null) {
						// Zero ids and an empty name never overwrite. Without a new name the
						// stored name is used when it is non-empty and not "0"; failing that, an
						// empty name becomes the "0" placeholder.
						if(backupid != 0) 
							model.setBackUpId(backupid);
						if(clientid !=0)
						    model.setClientId(clientid);
						if(vname !=null && !vname.equals(""))
						    model.setVname(vname);
						else{
							String name= VisitorMode.getNameByGuid(this.service.getApplicationContext(), model.getGuid());
							if( name !=null && !name.equals("") && !name.equals("0"))
								model.setVname(name);
							else if(model.getVname().equals("") || model.getVname().equals("0"))
								model.setVname("0");
						}
						VisitorMode.insertOrUpdate(this.service.getApplicationContext(), model);
						response = 1;
					} else {
						model = (VisitorMode) WebCustomerActivity.instance.layViewPlan.layBrowse.brmap.get(guid);
						if(model != null) {
							if(backupid != 0)
							   model.setBackUpId(backupid);
							if(clientid !=0)
								model.setClientId(clientid);
							if(vname !=null && !vname.equals(""))
							    model.setVname(vname);
							else{
								String name= VisitorMode.getNameByGuid(this.service.getApplicationContext(), model.getGuid());
								if( name !=null && !name.equals("") && !name.equals("0"))
									model.setVname(name);
								else if(model.getVname().equals("") || model.getVname().equals("0"))
									model.setVname("0");
							}
							// The browse visitor is saved only when something new arrived; the
							// conversation visitor above is always saved.
							if ((vname != null && !vname.equals(""))
									|| backupid != 0
									|| clientid != 0) {
								VisitorMode.insertOrUpdate(this.service.getApplicationContext(), model);
							}
							response = 2;
						}
					}
				 }
			   }
			} else if(this.what == ConstCommRequest.REQUEST_VISITOR_FLAG_INFO && obj instanceof ArrayList) {
				ArrayList<?> list = (ArrayList<?>)obj;
				if(list !=null && list.size() == 2) {
				int vid = (Integer)list.get(0);
				String guid = (String)list.get(1);
				this.service.getComm().gVI336(vid ,guid);
				}
			} else if (this.what == ConstCommRequest.RESPONSE_VISITOR_FLAG_INFO && obj instanceof ArrayList) {
				ArrayList<?> modes = (ArrayList<?>) obj;
				// Only the first model is read, and only when its scheme is in myCSSet. The
				// response starts at 0 and becomes 1 for a browse move, 2 for a conversation move
				// and -1 when no service set is known. The offline case returns 3 directly, which
				// also skips the chat notice further down.
				if (GarreNiaApp.myCSSet != null && GarreNiaApp.myCSSet.length > 0	&& modes.size() > 0) {
					VisitorMode model = (VisitorMode)modes.get(0);
					response = 0;
					for (int aa : GarreNiaApp.myCSSet) {
						if (aa == model.getScheme()) {
							/**
							 * 1、更新chatlogmodel guid
							 * 2、更新ContactLogModel guid
							 * 3、更新visitormode guid
							 * 4、判断ContactLogModel 中名称是否需要更新
							 * 5、更新map
							 */
							/*******************更新chatlogmodel*********************/
							ChatlogModel chatlogmodel = ChatlogModel
									.getChatlogModelByUID(
											this.service.getApplicationContext(),
											model.getVid());
							if (chatlogmodel != null) {
								chatlogmodel.setGuid(model.getGuid());
								chatlogmodel
										.updateGuidByVid(this.service.getApplicationContext());
							}
							/*******************更新contactlogmodel*********************/
							ContactLogModel contactlogmodel = ContactLogModel
									.getContactLogModelByUID(
											this.service.getApplicationContext(),
											model.getVid());
							/*******************更新visitormode*********************/
							VisitorMode.insertOrUpdate(this.service.getApplicationContext(),
									model);
							/*******************更新contactlogmodel 的 显示名称*********************/
							if (contactlogmodel != null) {
								if (contactlogmodel.getGuid().equals("")
										|| !contactlogmodel.getGuid().equals(
												model.getGuid())) {
									String vname = VisitorMode.getNameByGuid(
											this.service.getApplicationContext(),
											model.getGuid());
									if (vname.equals("") || vname.equals("0")) {
										StringBuilder builder = new StringBuilder();
										if (!model.getAddress().equals("")) {
											builder.append(model.getAddress());
											if (!model.getVip().equals(""))
												builder.append("(")
														.append(model.getVip())
														.append(")");
										} else {
											builder.append(model.getVip());
										}
										contactlogmodel.setUname(builder.toString());
									} else if (!contactlogmodel.getUname().equals(
											vname)) {
										contactlogmodel.setUname(vname);
									}
									contactlogmodel.setGuid(model.getGuid());
									contactlogmodel.update(this.service
											.getApplicationContext());
								}
							}
							this.service.guidMaps.put(model.getVid(), model.getGuid());
							LayViewVisitorOffline offView = ControlBase
									.getViewOffline();
							if (model.getVstate() == 0 || model.getVstate() == 2) { // 留客
								LayViewBrowse browView = ControlBase
										.getViewBrowse();
								if (offView != null && browView != null) {
									browView.brmap.put(model.getGuid(), model);
									offView.adapter.delete(model);
									response = 1;
								}
							} else if (model.getVstate() == 1
									&& model.getCsid() == GarreNiaApp
											.getMyUID()) { // 对话
								LayViewConversation conView = ControlBase
										.getViewConversation();
								if (offView != null && conView != null) {
									conView.conAdatper.add(model);
									offView.adapter.delete(model);
									response = 2;
								}
							} else {
								if (offView != null
										&& !offView.offmap
												.containsKey(model.getGuid())
										&& contactlogmodel != null) {
									if (offView.offmap
											.containsKey(String
													.valueOf(contactlogmodel
															.getUid()))) {
										offView.offmap
												.remove(String
														.valueOf(contactlogmodel
																.getUid()));
									}
									offView.offmap.put(model.getGuid(),
											contactlogmodel);

									VisitorMode.getVisitorByGuid(
											this.service.getApplicationContext(),
											model.getGuid());
									VisitorMode.insertOrUpdate(this.service
											.getApplicationContext(), model);
									// Returning here leaves the loop and the method at once, so
									// onPostExecute gets 3 and only refreshes the offline list.
									return 3;
								}
							}
							if (GarreNiaApp.currentPage instanceof ChatActivity
									&& model.getVid() == ((ChatActivity) GarreNiaApp.currentPage).uid) {
								((ChatActivity) GarreNiaApp.currentPage)
										.sendMessage(model, 44);
							}
							break;
						}
					}
				} else {
					response = -1;
				}
			} else if (this.what == ConstCommRequest.RESPONSE_VISITOR_STATE_CHANGE && obj instanceof ArrayList) {
				ArrayList<?> modes = (ArrayList<?>) obj;
				/**
				 * 用户发言，更新状态
				 * 1、更新访客状态
				 * 更新对话列表，如果不在对话列表则寻找
				 * 2、更新浏览列表
				 * 如果在对话列表则移动到浏览列表
				 */
				LayViewBrowse browView = ControlBase.getViewBrowse();
				LayViewConversation conView = ControlBase.getViewConversation();
				LayViewVisitorOffline offView = ControlBase
						.getViewOffline();
				// All three views must exist, otherwise nothing happens. Each model marked as
				// state 1 for another agent is rewritten to state 99 with this user's id, so it
				// falls to the offline branch below. Its guid comes from guidMaps, or "" for an
				// unknown vid.
				if (browView != null && conView != null && offView!=null) {
					ArrayList<VisitorMode> list = (ArrayList<VisitorMode>)modes;
					for(VisitorMode model:list){
						if( model.getVstate() == 1 && model.getCsid() != GarreNiaApp.getMyUID())	{ //更新为被其他客服接待
							model.setCsid(GarreNiaApp.getMyUID());
							model.setVstate(99);
						}
						if(this.service.guidMaps.containsKey(model.getVid()))
							model.setGuid((String) this.service.guidMaps.get(model.getVid()));
						else
							model.setGuid("");
						// The visitor is taken out of the conversation list or else the browse
						// list. When it is in neither, it is loaded by guid or vid and asked from
						// the server with gVI336 when missing or when getVtime() is more than
						// 12*60*60*1000 behind System.currentTimeMillis().
						VisitorMode tmodel = conView.conAdatper.delete(
								model);
						if (tmodel == null) {
							tmodel = browView.adapter.delete(model);
							if (tmodel == null) {
								if (!model.getGuid().equals(""))
									tmodel = VisitorMode.getVisitorByGuid(this.service.getApplicationContext(),
											model.getGuid());
								else
									tmodel = VisitorMode.getVisitorByUid(this.service.getApplicationContext(),
											model.getVid());
								if (tmodel == null
										|| (System.currentTimeMillis() - tmodel.getVtime() > 12*60*60*1000))//超过12小时需要从后台获取
									this.service
											.getComm().gVI336(
													model.getVid(),
													model.getGuid());
								offView.adapter.delete(model);
							}
						}
						if (tmodel != null) {
							// States 0 and 2 put the visitor in the browse map and state 1 in the
							// conversation list and the database. Any other state, including 99,
							// adds its contact log to the offline list.
							tmodel.setVstate(model.getVstate());
							if (model.getVstate() == 0
									|| model.getVstate() == 2) { // 留客
								browView.brmap.put(tmodel.getGuid(),
										tmodel);
							} else if (model.getVstate() == 1 ) { // 对话
								VisitorMode.insertOrUpdate(this.service
										.getApplicationContext(), tmodel);
								conView.conAdatper.add(tmodel);
							} else {
								if(!tmodel.getGuid().equals("")){
									ContactLogModel conmodel = ContactLogModel.getContactLogModelByGUID(this.service.getApplicationContext(), tmodel.getGuid());
									if(conmodel!=null){
										// A contact name that is empty or "0" is rebuilt from the
										// visitor's name, or else from address and "(vip)", or
										// else set to "访客". For example, no address with vip "B"
										// gives "(B)".
										if (conmodel.getUname() == null
												|| conmodel.getUname().equals("")
												|| conmodel.getUname().equals("0")) {
											if (tmodel.getVname().equals("")
													|| tmodel.getVname().equals("0")) {
												StringBuilder builder = new StringBuilder();
												String address = tmodel.getAddress();
												String vip = tmodel.getVip();
												if(address != null && !address.equals("")) {
													builder.append(address);
												}
												if(vip != null && !vip.equals("")) {
													builder.append("(").append(vip).append(")");
												}
												String showName = builder.toString();
												if (showName.equals("")) {
													showName = "访客";
												}
												conmodel.setUname(showName);
											} else {
												conmodel.setUname(tmodel.getVname());
											}
											conmodel.setUid(tmodel.getVid());
											conmodel.update(this.service.getApplicationContext());
										}
										offView.adapter.add(conmodel);
									}
								}
							}
							// The visitor detail screen gets the new state under
							// REQUEST_INVITE_VISITOR, or an open chat with that visitor gets it as
							// message 33.
							if(GarreNiaApp.currentPage instanceof  VisitorInfoActivity
									&& ((VisitorInfoActivity)GarreNiaApp.currentPage).model.getVid() == model.getVid() ){
								((VisitorInfoActivity)GarreNiaApp.currentPage).sendMessage(model.getVstate(), ConstCommRequest.REQUEST_INVITE_VISITOR);
							} else if(GarreNiaApp.currentPage instanceof ChatActivity
									&& ((ChatActivity)GarreNiaApp.currentPage).uid== model.getVid()) {
								((ChatActivity)GarreNiaApp.currentPage).sendMessage(model.getVstate(), 33);
							}
						}
					}
				}
			} else if (this.what ==ConstCommRequest.RESPONSE_WX_NOTICEINFO && obj instanceof ArrayList) {
				ArrayList<?> list = (ArrayList<?>)obj;
				ArrayList<GarreNiaMessageTip> notifylist = new ArrayList<GarreNiaMessageTip>();
				boolean iscrm = false;
				// Tips with a WeChat account are kept, their creation time multiplied by 1000
				// (1000 becomes 1,000,000) and warn type set to 0; tips without one are dropped. A
				// status of 1 marks the batch as CRM-related. Exactly 10 stored tips trigger
				// another gWXN888 fetch, and the response is [tips, iscrm].
				for (GarreNiaMessageTip tip : (ArrayList<GarreNiaMessageTip>)list) {
					if(!tip.getWxAccount().equals("")){
						if(tip.getTipStatus()==1)
							  iscrm = true;
						tip.setWarntype(0);
						tip.setuCreatTime(Long.valueOf(tip.getuCreatTime()) * 1000L);
					}else
						notifylist.add(tip);
				}
				list.removeAll(notifylist);
				GarreNiaMessageTip.insertWeiXinList(this.service.getApplicationContext(), list);
				if(list.size() == 10) {  
					this.service.getComm().gWXN888();
				}
				ArrayList<Object> re = new ArrayList<Object>();
				re.add(list);
				re.add(iscrm);
				response = re;
			} else if (this.what ==ConstCommRequest.REQUEST_WX_NOTICEINFO) {
				this.service.getComm().gWXN888();
		   } else if(this.what==ConstCommRequest.REQUEST_VISITOR_SCHEME){
			   this.service.getComm().gMCS762();
		   } else if(this.what == ConstCommRequest.REQUEST_IsMyContact) {
			   if (obj instanceof Integer) {
					this.service.getComm().IMC753((Integer)obj);
			   }
		   } else if (this.what == ConstCommRequest.REQUEST_ONLOAD_IMAGE && this.obj instanceof CommucationModel.DownLoadImage) {
	 		   CommucationModel.DownLoadImage dimage =( CommucationModel.DownLoadImage)obj;
	 		   // Seq and token must be integers, otherwise the response stays null and
	 		   // onPostExecute only logs the failure.
	 		   int chatid = Integer.valueOf(dimage.getUid());
	 		   String seq = dimage.getSeq();
	 		   String token = dimage.getToken();
	 		   String path = dimage.getPath();
	 		   if(Regular.exeRegular(Regular.regInt, seq) && Regular.exeRegular(Regular.regInt, token)){
	 			 response = this.service.getComm().gTS924((short)1, chatid, Integer.parseInt(seq), Integer.parseInt(token),path);
	 		   }
		   } else if (this.what == ConstCommRequest.REQUEST_ONLOAD_VOICE && this.obj instanceof CommucationModel.DownLoadVoice) {
			   CommucationModel.DownLoadVoice dvoice =( CommucationModel.DownLoadVoice)obj;
			   String seq = dvoice.getSeq();
			   String token = dvoice.getToken();
			   String path = dvoice.getPath();
			   if(Regular.exeRegular(Regular.regInt, seq) && Regular.exeRegular(Regular.regInt, token)){
				   // gA707 takes the token before the seq, the reverse of the image call.
				   response = this.service.getComm().gA707(dvoice.getUid(), Integer.parseInt(token), Integer.parseInt(seq), path);
			   }
		   } else if(this.what == ConstCommRequest.REQUEST_GetOfflineMsgs ) {
			   Log.i(ConfigInfo.GARRENIA_LOGTAG, "拉取离线信息");
			   this.service.getOfflineMsg();
		   } else if(this.what == ConstCommRequest.RESPONSE_OnMyOfflineMsgs  && obj instanceof CommucationModel.MyOfflineMsgs) {
		   
		   } else if(this.what == ConstCommRequest.RESPONSE_OnMyOfflineXferMsgs && obj instanceof CommucationModel.MyOfflineXferMsgs ) {
		   
		   } else if( this.what == ConstCommRequest.REQUEST_GetPcOnLineState && obj instanceof Integer ) {
			   this.service.getComm().gPS155((Integer)obj);
		   } else  if(this.what == ConstCommRequest.REQUEST_SetNetworkAvailable  && obj instanceof Boolean  ){
			   // Passes the network availability on to the backend.
			   boolean bln = ((Boolean)this.obj).booleanValue();
			   Log.i(ConfigInfo.GARRENIA_LOGTAG, "网络"+(((Boolean)this.obj).booleanValue()?"可用":"不可用"));
			   this.service.getComm().sNA422(bln);
		 } else if (this.what == ConstCommRequest.REQUEST_kPC) {
			   // Its Integer result drives onPostExecute: 0 puts the open chat in chat mode and
			   // clears the visitor view's PC-online state; any other value, with a chat open,
			   // starts the ReStartLoginThread bound to this task.
			   response = this.service.getComm().kPCO153();
		 } else if(this.what ==ConstCommRequest.REQUEST_GetMyCSReplyWords) {
			 this.service.getComm().gMCRW355((short)0);
		 } else if (this.what == ConstCommRequest.RESPONSE_GetMyCSReplyWords && obj instanceof ArrayList) { //捷径
			 ArrayList<?> list = (ArrayList<?>)obj;
			 // Reply shortcuts are replaced wholesale: every row is deleted before the new list is
			 // inserted.
			 ChatShotrcutModel.delete(this.service.getApplicationContext());
			 ChatShotrcutModel.inserList(this.service.getApplicationContext() ,(ArrayList<String>)list);
		 } else if (this.what == ConstCommRequest.REQUEST_RegisterApns) { /*** 上传信鸽token***/
			 // The push token from XGPushConfig is registered only when it is non-empty.
			 String xgToken = XGPushConfig.getToken(this.service
						.getApplicationContext());
			 if(xgToken!=null&&!xgToken.equals("")){
					Log.i(ConfigInfo.GARRENIA_LOGTAG,"xgtoken "+xgToken);
					this.service.getComm().rA443(true, xgToken, "", 2);
			 }
		 } else if (this.what == ConstCommRequest.REQUEST_checkVersion && obj instanceof Integer) {
			int cvflag = (Integer)obj;
			this.service.getComm().cV371((short)cvflag);
		 }else if (this.what == ConstCommRequest.RESPONSE_checkVersion && obj instanceof Integer) {
			int intetverDialog = (Integer)obj;
			// Returns the version number; onPostExecute reads it again from obj and shows the
			// download dialog when it exceeds 4103 and a current page exists.
			return intetverDialog;
		} else if (this.what == ConstCommRequest.REQUEST_DISCUSS_TALK_INFO && obj instanceof ContactLogModel) {
			ContactLogModel clModel = (ContactLogModel) obj;
			// Discussions use 1 as the first argument to LG142 and groups use 0.
			if (clModel.isTypeDiscussChat())
				this.service.getComm().LG142(1, 0, clModel.getUid(), (short) 0);
			else
				this.service.getComm().LG142(0, 0, clModel.getUid(), (short) 0);
		} else if (this.what == ConstCommRequest.REQUEST_DISCUSS_TALK_INFO_ID && obj instanceof ConcilNode) {
			ConcilNode model = (ConcilNode) obj;
			this.service.getComm().LG142(model.getType(), 0, model.getId(),
					(short) 0);
		} else if(this.what == ConstCommRequest.REQUEST_DISCUSS_TALK_INFO && obj instanceof ArrayList<?>) {
			ArrayList<?> list = (ArrayList<?>)obj;
			// Expects [platform, type, groupId]. A positive platform with group 0 and type 6 asks
			// for a page of discussions; platform 0 with a positive group asks for that one
			// discussion (type 6) or group. For example, [0, 5, 123] sends LG142(0, 0, 123, 0),
			// while other combinations send nothing.
			if(list !=null && list.size() >0 &&list.size() == 3) {
				int platform = (Integer)list.get(0);
				int type = (Integer)list.get(1);
				int groupId = (Integer)list.get(2);
				if(platform >0  && groupId == 0 && 
						type == 6) {
					Log.i("info", String.valueOf(platform));
					this.service.getComm().LG142(1, 0, 0, (short)platform);
				} else if (platform == 0 && groupId > 0) {
					if(type == 6)
						this.service.getComm().LG142(1, 0, groupId, (short)0);
					else
						this.service.getComm().LG142(0, 0, groupId, (short)0);
				}
			}
		} else if(this.what == ConstCommRequest.REQUEST_DISCUSS_TALK_INFO && obj instanceof Integer) {
			int platform = (Integer)obj;
			// 6 asks for all discussions and 5 for all groups; other values send nothing.
			if(platform == 6) {
				this.service.getComm().LG142(1, 0, 0, (short)0);
			} else if(platform == 5) {
				this.service.getComm().LG142(0, 0, 0, (short)0);
			}
		} else if(this.what == ConstCommRequest.REQUEST_DISCUSS_TALK_INFO_TIME && obj instanceof Integer) {
			int type = (Integer)obj;
			this.service.getComm().LG142(type, 0, 0, (short)0);
		} else if(this.what == ConstCommRequest.RESPONSE_DISCUSS_TALK_INFO && obj instanceof ArrayList<?>) {
			ArrayList<?> list = (ArrayList<?>)obj;
			response = list;
			// Expects [type, isBuildNow, …, nodes]. A single node matching an open group or
			// discussion info screen is sent there as message 55. Type 0 stores the nodes, type 14
			// deletes the first node's contact log and chats, and EcGroupDiscussActivity gets
			// message 47 with isBuildNow as arg1. The list is returned for
			// addDiscussAndGroupToView.
			if(list != null &&  list.size() > 0 && list.size() ==4){
				ArrayList<ConcilNode> clist = (ArrayList<ConcilNode>)list.get(3);
				if(clist.size() ==1) {
					/*** 如果正在群或讨论组的资料界面则直接更新ui*/
					ConcilNode cm = clist.get(0); 
					if(cm.isGroup() && GroupTalkInfoActivity.groupTalkInfoActivity !=null &&
							GroupTalkInfoActivity.groupTalkInfoActivity.concilNode.getId() == cm.getId() ) {
						final BaseGroupDisActivity gtc = GroupTalkInfoActivity.groupTalkInfoActivity;
						Message msg = new Message();
						msg.what=55;
						msg.obj =cm;
						gtc.handler.sendMessage(msg);
					} else if (!cm.isGroup() && DisTalkInfoActivity.disTalkInfoActivity !=null &&
							DisTalkInfoActivity.disTalkInfoActivity.concilNode.getId()== cm.getId() ) {
						final BaseGroupDisActivity dis = DisTalkInfoActivity.disTalkInfoActivity;
						Message msg = new Message();
						msg.what=55;
						msg.obj =cm;
						dis.handler.sendMessage(msg);
					}
				}
				   int type =(Integer)list.get(0); 
			   
				   if(clist != null && clist.size() > 0) {
					   if(type ==0)
					   ConcilNode.insertUpdate(GarreNiaApp.instance.getApplicationContext(),clist);
					   else if(type ==14) {
						   ConcilNode model = clist.get(0);
						   if(model != null) {
							   ContactLogModel.deleteByUid(GarreNiaApp.instance.getApplicationContext(),model.getId());
							   ChatlogModel.deleteByGroupId(GarreNiaApp.instance.getApplicationContext(),model.getId());
						   }
					   }
				   }
			   
				   int isBuildNow =(Integer)list.get(1);
				   if(EcGroupDiscussActivity.instant != null) {
						Message msg = new Message();
						msg.what = 47;
						msg.arg1 = isBuildNow; 
						EcGroupDiscussActivity.instant.myHandle.sendMessage(msg);
					}
				}
		} else if(this.what == ConstCommRequest.REQUEST_DISCUSS_TALK_MEMBER_INFO) {
			if(obj instanceof ConcilNode){
				ConcilNode md =(ConcilNode)obj;
				if( md.getId() > 0) {
					// A node that already has member JSON sends its stored time; one without sends
					// 0.
					if(md.getMemberJson().length() > 0)
						this.service.getComm().LGM345(md.getType(), md.getId(), md.getTime());
					else
						this.service.getComm().LGM345(md.getType(), md.getId(), 0);
				}
			}
		} else if(this.what ==ConstCommRequest.RESPONSE_DISCUSS_TALK_MEMBER_INFO &&  obj instanceof ArrayList) {
			return (ArrayList<?>)obj;
		} else if(this.what ==ConstCommRequest.REQUEST_CREATE_OR_ADD_DISCUSSGROUP &&  obj instanceof ArrayList) {
			ArrayList<?> list = (ArrayList<?>)obj;
			// Needs [Boolean, Integer type, int[] members, String] at least; the member array's
			// length is logged.
			if(list.size() >=4) {
				Log.i("info","create discuss group:"+ list.get(0) +" type:"+ list.get(1) +" member size:"+ ((int[])list.get(2)).length);
				int[] member = (int[])list.get(2);
				this.service.getComm().CB237((Boolean)list.get(0),(Integer)list.get(1),member,(String)list.get(3));
			}
		} else if (this.what == ConstCommRequest.RESPONSE_CREATE_OR_ADD_DISCUSSGROUP && obj instanceof ArrayList) {
			ArrayList<?> list = (ArrayList<?>) obj;
			int result = (Integer) list.get(0);
			// On result 0 the new discussion's details are fetched by the id at index 1.
			if (result == 0)
				this.service.getComm().LG142(1, 0, (Integer)list.get(1), (short) 0);
		} else if (this.what == ConstCommRequest.REQUEST_EXIT_DISCUSS_GROUP && obj instanceof ArrayList) {
			ArrayList<?> list = (ArrayList<?>) obj;
			// Expects [result, groupId]. When the result is 0 and the group, looked up as T_GROUP,
			// was created by this user, QB666 is sent with 3; otherwise the result itself is sent
			// as the byte. For example, [0, 88] for an own group sends QB666(3, 88, me), and [1,
			// 88] sends QB666(1, 88, me).
			if (list != null && list.size() == 2) {
				int result = (Integer) list.get(0);
				int gid = (Integer) list.get(1);
				if (result == 0) {
					ConcilNode model = ConcilNode.getModelByID(
							GarreNiaApp.instance.getApplicationContext(), gid, ConstGroupType.T_GROUP);
					if (model != null
							&& model.getCreateID() == GarreNiaApp.getMyUID()) {
						Log.i("info","退出群或讨论组 type:"+ result  +" groupId:"+  gid);
						this.service.getComm().QB666((byte) 3, gid,
								GarreNiaApp.getMyUID());
					} else{
						Log.i("info","退出群或讨论组 type:"+  result  +" groupId:"+  gid);
						this.service.getComm().QB666((byte) result, gid,
							GarreNiaApp.getMyUID());
					}
				} else {
						Log.i("info","退出群或讨论组 type:"+  result  +" groupId:"+  gid);
					this.service.getComm().QB666((byte) result, gid,
							GarreNiaApp.getMyUID());
				}
			}
		} else if (this.what == ConstCommRequest.RESPONSE_EXIT_DISCUSS_GROUP && obj instanceof ArrayList<?>) {
			return (ArrayList<?>) obj;
		} else if (this.what == ConstCommRequest.REQUEST_SET_RECEIVE_GMSG && obj instanceof CommucationModel.CommuShieldGrpDcsMsg) {
			CommucationModel.CommuShieldGrpDcsMsg shieldModel = (CommucationModel.CommuShieldGrpDcsMsg) obj;
		    // The Integer from uGPS123 goes to onPostExecute, where any nonzero value tells the
		    // info screen that the change failed.
		    return this.service.getComm().uGPS123(shieldModel.getType(),
							shieldModel.getGroupId(), shieldModel.getPushType());
		} else if(this.what == ConstCommRequest.RESPONSE_SET_RECEIVE_GMSG && obj instanceof ArrayList<?> ){
			ArrayList<?> list = (ArrayList<?>)obj;
			if(list !=null && list.size() == 2){
				int result = (Integer)list.get(0);
				CommucationModel.CommuShieldGrpDcsMsg shieldModel = (CommucationModel.CommuShieldGrpDcsMsg)list.get(1);
				// The preference written here is the same SP_MsgMode key that onTalk checks, so a
				// push type of 0 stops later group messages.
				if(result ==0) {//响应成功后再更新本地数据库
					ConcilNode.updatePushType(this.service.getApplicationContext(), shieldModel.getPushType(), shieldModel.getGroupId());
					GarreNiaSharedPreferences.setSharedPreferencesValueToInt(ConstSharedPrefeKey.SP_MsgMode(shieldModel.getGroupId()) , shieldModel.getPushType(), this.service.getApplicationContext());
				}
			}
		}  else if(this.what == ConstCommRequest.REQUEST_IS_DISCUSS_EXIST && obj instanceof ArrayList<?> ) {
			ArrayList<?> list = (ArrayList<?>)obj;
			// Needs at least [type, groupId]; the type is narrowed to a byte.
			if(list !=null && list.size() >= 2){
				int type = (Integer)list.get(0);
				int gid= (Integer)list.get(1);
				this.service.getComm().uGPS223((byte)type, gid);
			}
		} else if(this.what ==ConstCommRequest.RESPONSE_IS_DISCUSS_EXIST && obj instanceof ArrayList) { //被踢
			ArrayList<?> list = (ArrayList<?>)obj;
			response = list;
			if(list !=null && list.size() >= 2){
				int tid = (Integer)list.get(0);
				int gid= (Integer)list.get(1);
				// Type 6 deletes a discussion node and any other type a group node.
				if (tid == 6) 
					ConcilNode.delete(GarreNiaApp.instance.getApplicationContext(), gid, ConstGroupType.T_DICUSS);
				else
					ConcilNode.delete(GarreNiaApp.instance.getApplicationContext(), gid, ConstGroupType.T_GROUP);
			}
		} else if(this.what == ConstCommRequest.REQUEST_ENTERPRISES_MAKE_CALL  && obj instanceof CommucationModel.CommuCompanyCall) {//公司电话
			CommucationModel.CommuCompanyCall cmodel =(CommucationModel.CommuCompanyCall)obj ;
				// The MCB312 result is returned; onPostExecute broadcasts it with the time token.
				response = this.service.getComm().MCB312(cmodel.getTimeToken(),cmodel.getCrmid(),cmodel.getCaller(),cmodel.getCallee());
		} else if(this.what == ConstCommRequest.RESPONSE_ENTERPRISES_MAKE_CALL && obj instanceof ArrayList) { 
			ArrayList<?> obmodel =(ArrayList<?> ) obj;
			if(obmodel !=null && obmodel.size() >= 4) {
				int rc = (Integer)obmodel.get(0);
				// rc 19 returns the text at index 2, which onPostExecute shows as message 74. rc 0
				// looks up the phone number at index 3 among users, then contacts, then EC nodes,
				// and returns null when none match. A match writes a type-12 contact log stamped
				// at index 1 seconds × 1000 and returns it, while other codes return null.
				if(rc ==19){
					return   (String)obmodel.get(2);
				}
				else if(rc==0){
					String tel =(String)obmodel.get(3);
					if(tel !=null && !tel.equals("")){
					  GarreNiaUserNode node = GarreNiaUserNode.getUserLiteModelByTel(this.service.getApplicationContext() ,tel);
					  if(node == null) {
						 ContactInfo coninfo =ContactInfo.getContactInfoByMobile(this.service.getApplicationContext(), tel);
						 if(coninfo != null){
							 node =coninfo.getGarreNiaUserNode(); 
						 } else {
							EcUserLiteNode ecnode = EcUserLiteNode.getEcUserLiteNodeByTel(this.service.getApplicationContext(), tel);
							if(ecnode !=null)
								node = ecnode.getGarreNiaUserNode();
							else return null;
						 } 
					  }
					  if(node !=null){
						  ContactLogModel model = new ContactLogModel();
						  model.setChatState(1);
						  model.setContent("--");
						  model.setMsgType(12);
						  model.setTime(((long)(Integer)obmodel.get(1))*1000L);
						  model.setUid(node.getUid());
						  model.setUname(node.getUname());
						  model.setTel(String.valueOf(tel));
						  model.setRes(1);
						  model.insert(this.service.getApplicationContext());
						  return model;
					  }
					}
				}
			}
		} else if(this.what == ConstCommRequest.REQUEST_FILE_SERVER_TRANSFER && obj instanceof CommucationModel.CommuTransferFile) {//文件传输发送方
			CommucationModel.CommuTransferFile model = (CommucationModel.CommuTransferFile)obj;
			RecvFileInfo info =model.getInfo();
			// setFileData runs before the task returns, so the finished entry leaves sendFileList
			// before onPostExecute looks for the next file.
			int result = this.service.sendFile(model.getFlag(), model.getType(), model.getPlatform(), info);
			this.service.setFileData(info, result);
			response = result;
		} else if(this.what == ConstCommRequest.REQUEST_FILE_SERVER_DOWNLOAD && obj instanceof RecvFileInfo) {//传输接收方
			RecvFileInfo info = (RecvFileInfo)obj;
			int result = this.service.getFile(info);
			this.service.setFileData(info, result);
			response = result;
		}
		  return response;
	    }
    
	    protected void onPostExecute(Object response){
	    	// The whole UI update is wrapped so that an exception in any branch is logged with the
	    	// request code instead of reaching the main thread.
	    	try {
	      if ((this.what == ConstCommRequest.REQUEST_LOGIN) && (response instanceof Boolean)) {
	    	  // Only a failed login restarts the heartbeat; a successful one relies on the success
	    	  // path to start it.
	    	  boolean f = ((Boolean) response).booleanValue();
	        if(!f )
	        	this.service.startHeartBeat();
	      } else if (( this.what == ConstCommRequest.REQUEST_SENDTALK_TEXT ) && this.obj instanceof CommucationModel.SendTalkText && response instanceof Integer) {
	    	  CommucationModel.SendTalkText model = (CommucationModel.SendTalkText)obj;
	    	  // The chat id is parsed from the model's string with Integer.valueOf before it goes
	    	  // to the chat screen.
	    	  int chatID =Integer.valueOf( model.getChatID());
	    	  if(ChatActivity.chatActivity!=null){
	    		  ChatActivity.chatActivity.sendResponse(chatID,model.getFlag(),(Integer)response);
	    	  }
	      } else if (( this.what == ConstCommRequest.REQUEST_SENDTALK_IMAGE ) && this.obj instanceof CommucationModel.SendTalkImage && response instanceof Integer) {
	    	  CommucationModel.SendTalkImage model = (CommucationModel.SendTalkImage)obj;
	    	  if(ChatActivity.chatActivity!=null){
	    		  ChatActivity.chatActivity.sendResponse(model.getChatID(),model.getFlag(),(Integer)response);
	    	  }
	      } else if ( (this.what == ConstCommRequest.REQUEST_SENDTALK_VOICE) && this.obj instanceof CommucationModel.SendTalkVoice && response instanceof Integer) {
	    	  CommucationModel.SendTalkVoice model = (CommucationModel.SendTalkVoice)obj;
	    	  int chatID =model.getChatID();
	    	  if(ChatActivity.chatActivity!=null){
	    		  ChatActivity.chatActivity.sendResponse(chatID,model.getFlag(),(Integer)response);
	    	  }
	      } else if (this.what == ConstCommRequest.RESPONSE_VISITORS_GETLIST && this.obj instanceof ArrayList) {
	    	  if(WebCustomerActivity.instance != null && WebCustomerActivity.instance.layViewPlan!=null)
				  WebCustomerActivity.instance.layViewPlan.handler.sendEmptyMessage(25);
		} else if (this.what == ConstCommRequest.RESPONSE_VISITOR_FLAG_INFO && obj instanceof ArrayList && response instanceof Integer) {
			// 2 refreshes the conversation list and 1 the browse list; the offline list is
			// refreshed for any Integer result, including 0, -1 and 3.
			int result = ((Integer) response).intValue();
			if (result == 2) {
				if (WebCustomerActivity.instance != null
						&& WebCustomerActivity.instance.layViewPlan != null
						&& WebCustomerActivity.instance.layViewPlan.layConversation != null
						&& WebCustomerActivity.instance.layViewPlan.layConversation.conAdatper != null) {
					WebCustomerActivity.instance.layViewPlan.layConversation.conAdatper.notifyDataSetChanged();
				}
			} else if (result == 1) {
				if (WebCustomerActivity.instance != null
						&& WebCustomerActivity.instance.layViewPlan != null
						&& WebCustomerActivity.instance.layViewPlan.layBrowse != null
						&& WebCustomerActivity.instance.layViewPlan.layBrowse.adapter != null) {
					WebCustomerActivity.instance.layViewPlan.layBrowse.adapter.notifyDataSetChanged();
				}
			}
			if (WebCustomerActivity.instance != null
					&& WebCustomerActivity.instance.layViewPlan != null
					&& WebCustomerActivity.instance.layViewPlan.layOffline != null
					&& WebCustomerActivity.instance.layViewPlan.layOffline.adapter != null) {
				WebCustomerActivity.instance.layViewPlan.layOffline.adapter.notifyDataSetChanged();
			}
		}     else if (this.what == ConstCommRequest.RESPONSE_VISITOR_FLAG_CLIENT_NAME && obj instanceof ArrayList && response instanceof Integer) {
			int result = ((Integer) response).intValue();
			if (result == 1) {
				WebCustomerActivity.instance.layViewPlan.layConversation.conAdatper.notifyDataSetChanged();
			} else if (result == 2) {
				WebCustomerActivity.instance.layViewPlan.layBrowse.adapter.notifyDataSetChanged();
			}
		} else if (this.what == ConstCommRequest.RESPONSE_VISITOR_STATE_CHANGE && obj instanceof ArrayList) { //用户发言
			// Message 25 refreshes the visitor panel only while its PC-online prompt is not
			// visible.
			if(MainActivity.mainActivity != null && WebCustomerActivity.instance != null && WebCustomerActivity.instance.layViewPlan!=null && WebCustomerActivity.instance.layViewPlan.layPCOnlinePrompt.getVisibility()!=View.VISIBLE)
				  WebCustomerActivity.instance.layViewPlan.handler.sendEmptyMessage(25);
		} else if(this.what ==ConstCommRequest.RESPONSE_WX_NOTICEINFO && this.obj instanceof ArrayList && response instanceof ArrayList ) {//回转过来的msgwarn列表
			ArrayList<?> listvo = (ArrayList<?>)response;
			ArrayList<GarreNiaMessageTip> list =(ArrayList<GarreNiaMessageTip>)listvo.get(0);
			boolean iscrm = (Boolean)listvo.get(1);
			// The newest tip stands for the batch, with the batch size as its count. CRM tips make
			// the contacts view recheck its change log, and the message warning screen gets
			// message 59.
			if(list.size() >0){
				this.service.addWeiXinMsgWarnToView(list.get(list.size() - 1), list.size());
			}
			LayViewContacts contactView = ControlBase.getViewContacts();
			if(iscrm && contactView !=null) {
				contactView.testCrmChanageLog(GarreNiaApp.getMyUID());
			}
			if( GarreNiaApp.currentPage instanceof MsgWarnActivity)
				((MsgWarnActivity) GarreNiaApp.currentPage).sendMessage(null, 59);
		} else if (this.what == ConstCommRequest.REQUEST_ONLOAD_IMAGE && obj instanceof CommucationModel.DownLoadImage ) {
			  CommucationModel.DownLoadImage dimage =( CommucationModel.DownLoadImage)obj;
			  String seq = dimage.getSeq();
			  String token = dimage.getToken();
			  String path = dimage.getPath();
			  int chatid = dimage.getChatID();
			  // The row's send state becomes 0 whatever the outcome; on success an open chat also
			  // updates its adapter row.
			  ChatlogModel.updateSendState(this.service.getApplicationContext(), chatid, 0);
				   if(response ==null){
					   Log.i(ConfigInfo.GARRENIA_LOGTAG, "下载图片出错,seq:"+seq+" token:"+token+" path:"+path);
				   }else if(GarreNiaApp.currentPage instanceof  ChatActivity){
						ChatActivity currentPageActivity = null;
						currentPageActivity = (ChatActivity)GarreNiaApp.currentPage;
						if(chatid > 0 && 
								currentPageActivity.adapter !=null){
							ChatlogModel model =currentPageActivity.adapter.getChatlogModelByID(chatid);
							model.setSendState(0);
							currentPageActivity.adapter.notifyDataSetChanged();
						}  
				   }
		  } else if (this.what == ConstCommRequest.REQUEST_ONLOAD_VOICE && obj instanceof CommucationModel.DownLoadVoice) {
			  CommucationModel.DownLoadVoice dimage =( CommucationModel.DownLoadVoice)obj;
			  String seq = dimage.getSeq();
			  String token = dimage.getToken();
			  String path = dimage.getPath();
			  int chatid = dimage.getChatID();
			  // Success needs an int[] of length 2 whose first value is 0. The stored row then
			  // gets its duration appended as " <time>" and is saved; a missing row only refreshes
			  // the chat. An open chat row takes the same content before the refresh.
			  if(!(response instanceof  int[])){
				   Log.i(ConfigInfo.GARRENIA_LOGTAG, "下载语音出错,seq:"+seq+" token:"+token+" path:"+path);
			   } else {
				  int[] arrs = (int[])response;
				  StringBuilder builder  = new StringBuilder();
				  System.out.println("arrs.length "+arrs.length);
				  if(arrs.length ==2 ){
					  if(arrs[0] ==0){
						  System.out.println("arrs[0] "+arrs[0]);
						  System.out.println("arrs[1] "+arrs[1]);
						   ChatlogModel model = ChatlogModel.getChatlogModelByID(this.service.getApplicationContext(), chatid);
						   if(model ==null) {
							   this.service.handler.sendEmptyMessage(this.service.handlerRefreshChatActivity);
							   return;
						   }
						   model.setSendState(0);
						   String voicePath = GarreNiaPath.getVoicePath(model.getUid(),model.getChatDate());
						   String timelonString = EcMediaRecorder.getRecordTime(voicePath);
						   builder.append(model.getContent()).append(" ").append(String.valueOf(timelonString));
						   model.setContent(builder.toString());
						   model.update(this.service.getApplicationContext());
					  }
				   }
				   if(ChatActivity.chatActivity!=null && chatid >=0 && 
						   ChatActivity.chatActivity.adapter !=null){
						ChatlogModel model =ChatActivity.chatActivity.adapter.getChatlogModelByID(chatid);
						if(model !=null) {
							if(!builder.toString().equals("")){
								model.setSendState(0);
								System.out.println("content "+builder.toString());
								model.setContent(builder.toString());
							}
							System.out.println("ChatActivity.chatActivity update");
							this.service.handler.sendEmptyMessage(this.service.handlerRefreshChatActivity);
						}
				   }
			   }
		} else if (this.what == ConstCommRequest.REQUEST_kPC && response instanceof Integer) {
				if ((Integer)response == 0) {
					if (ChatActivity.chatActivity != null)
						ChatActivity.chatActivity.modelChat();
					LayViewVisitor viewVisitor  = ControlBase.getViewVisitor();
					if (viewVisitor != null)
						viewVisitor.setPCOnlineState(false);
				} else {
					if (ChatActivity.chatActivity != null)
						new CommunicationService$ManageCommRequest$ReStartLoginThread(this).start();
				}
		} else if (this.what == ConstCommRequest.RESPONSE_checkVersion && obj instanceof Integer) {
			int intetverDialog =( Integer)obj;
			// The dialog appears only for values above 4103 and when some page is current.
			if (intetverDialog > 4103 && GarreNiaApp.currentPage != null){
				new DownLoadAppDialog((Activity) GarreNiaApp.currentPage, R.style.downloadAppDialog,intetverDialog).show();
			}
		} else if (this.what == ConstCommRequest.RESPONSE_DISCUSS_TALK_INFO && this.obj instanceof ArrayList && response instanceof ArrayList) {
			ArrayList list = (ArrayList) response;
			// Unpacks type, isBuildNow and the node list for addDiscussAndGroupToView.
			if (list.size() > 0 && list.size() == 4) {
				int actiontype = (Integer) list.get(0);
				int isbulidgroup = (Integer) list.get(1);
				ArrayList inlist = (ArrayList) list.get(3);
				this.service.addDiscussAndGroupToView(actiontype, isbulidgroup, inlist);
			}
		} else if (this.what == ConstCommRequest.RESPONSE_DISCUSS_TALK_MEMBER_INFO && this.obj instanceof ArrayList && response instanceof ArrayList) {
			// 群和讨论组成员变化: 更新成员并刷新资料界面和会话列表
			ArrayList list = (ArrayList) response;
			// Expects [type, groupId, members, time]. The node's time and member list are saved;
			// type 0 updates an open group screen and the type-5 contact row's name, any other
			// type an open discussion screen and the type-6 row's name and member count.
			if (list.size() > 0 && list.size() >= 4) {
				int type = (Integer) list.get(0);
				int gid = (Integer) list.get(1);
				int time = (Integer) list.get(3);
				ArrayList members = (ArrayList) list.get(2);
				if (gid > 0 && members != null && members.size() > 0) {
					ConcilNode model = ConcilNode.getModelByID(GarreNiaApp.instance.getApplicationContext(), gid, type);
					model.setTime(time);
					model.createConcilMemberList(this.service.getApplicationContext(), members);
					ConcilNode.update(this.service.getApplicationContext(), model);
					if (type == 0) {
						if (GroupTalkInfoActivity.groupTalkInfoActivity != null
								&& GarreNiaApp.currentPage instanceof GroupTalkInfoActivity) {
							((GroupTalkInfoActivity) GarreNiaApp.currentPage).updateDataToUI(members);
						}
						if (ControlBase.getViewContactLog() != null
								&& ControlBase.getViewContactLog().adapter != null
								&& ControlBase.getViewContactLog().adapter.list != null
								&& ControlBase.getViewContactLog().adapter.list.size() > 0) {
							ContactLogModel item = ControlBase.getViewContactLog().adapter.getItemByUid(model.getId(), 5);
							if (item != null) {
								item.setUname(model.getName());
								new CommunicationService$ManageCommRequest$UpdateLogThread(this, item).start();
								if (ControlBase.getViewContactLog() != null)
									ControlBase.getViewContactLog().updateAdapterItem(item, false);
							}
						}
					} else {
						if (DisTalkInfoActivity.disTalkInfoActivity != null
								&& GarreNiaApp.currentPage instanceof DisTalkInfoActivity) {
							((DisTalkInfoActivity) GarreNiaApp.currentPage).updateDataToUI(members);
						}
						if (ControlBase.getViewContactLog() != null
								&& ControlBase.getViewContactLog().adapter != null
								&& ControlBase.getViewContactLog().adapter.list != null
								&& ControlBase.getViewContactLog().adapter.list.size() > 0) {
							ContactLogModel item = ControlBase.getViewContactLog().adapter.getItemByUid(model.getId(), 6);
							if (item != null) {
								item.setUname(model.getName());
								item.setGroup_count(members.size());
								if (ControlBase.getViewContactLog() != null)
									ControlBase.getViewContactLog().updateAdapterItem(item, false);
							}
						}
					}
				}
			}
		} else if (this.what == ConstCommRequest.RESPONSE_EXIT_DISCUSS_GROUP && this.obj instanceof ArrayList && response instanceof ArrayList) {
			// Reads the request payload, not the response: [Byte type, Integer groupId]. Type 1
			// updates the discussion exit dialog and any other type the group one, and only when
			// that screen shows the same id.
			ArrayList<?> list = (ArrayList<?>) this.obj;
			if (list != null && list.size() == 2) {
				byte type = (Byte) list.get(0);
				int gid = (Integer) list.get(1);
				if (type == 1) {
					if (DisTalkInfoActivity.disTalkInfoActivity != null
							&& GarreNiaApp.currentPage instanceof DisTalkInfoActivity
							&& DisTalkInfoActivity.disTalkInfoActivity.dialogExitDiscuss != null
							&& gid == DisTalkInfoActivity.disTalkInfoActivity.uid) {
						DisTalkInfoActivity.disTalkInfoActivity.dialogExitDiscuss.updateDataToUI();
					}
				} else if (GroupTalkInfoActivity.groupTalkInfoActivity != null
						&& GarreNiaApp.currentPage instanceof GroupTalkInfoActivity
						&& GroupTalkInfoActivity.groupTalkInfoActivity.dialogExitDiscuss != null
						&& gid == GroupTalkInfoActivity.groupTalkInfoActivity.uid) {
					GroupTalkInfoActivity.groupTalkInfoActivity.dialogExitDiscuss.updateDataToUI();
				}
			}
		} else if (this.what == ConstCommRequest.REQUEST_SET_RECEIVE_GMSG && this.obj instanceof CommucationModel.CommuShieldGrpDcsMsg && response instanceof Integer) {
			// Only a failed request is reported; type 1 goes to the discussion screen and type 0
			// to the group screen, as false under message 65.
			if ((Integer) response != 0) {
				CommucationModel.CommuShieldGrpDcsMsg shieldModel = (CommucationModel.CommuShieldGrpDcsMsg) this.obj;
				if (shieldModel.getType() == 1) {
					if (GarreNiaApp.currentPage instanceof DisTalkInfoActivity
							&& DisTalkInfoActivity.disTalkInfoActivity != null) {
						((DisTalkInfoActivity) GarreNiaApp.currentPage).sendMessage(false, 65);
					}
				} else if (shieldModel.getType() == 0 && GarreNiaApp.currentPage instanceof GroupTalkInfoActivity
						&& GroupTalkInfoActivity.groupTalkInfoActivity != null) {
					((GroupTalkInfoActivity) GarreNiaApp.currentPage).sendMessage(false, 65);
				}
			}
		} else if (this.what == ConstCommRequest.RESPONSE_SET_RECEIVE_GMSG && this.obj instanceof ArrayList) {
			ArrayList<?> list = (ArrayList<?>) this.obj;
			if (list != null && list.size() == 2) {
				// Passes whether result was 0 to the matching info screen as message 65.
				int result = (Integer) list.get(0);
				CommucationModel.CommuShieldGrpDcsMsg shieldModel = (CommucationModel.CommuShieldGrpDcsMsg) list.get(1);
				if (shieldModel.getType() == 1) {
					if (GarreNiaApp.currentPage instanceof DisTalkInfoActivity
							&& DisTalkInfoActivity.disTalkInfoActivity != null) {
						((DisTalkInfoActivity) GarreNiaApp.currentPage).sendMessage(result == 0, 65);
					}
				} else if (shieldModel.getType() == 0 && GarreNiaApp.currentPage instanceof GroupTalkInfoActivity
						&& GroupTalkInfoActivity.groupTalkInfoActivity != null) {
					((GroupTalkInfoActivity) GarreNiaApp.currentPage).sendMessage(result == 0, 65);
				}
			}
		} else if (this.what == ConstCommRequest.RESPONSE_IS_DISCUSS_EXIST && this.obj instanceof ArrayList) {
			ArrayList<?> list = (ArrayList<?>) this.obj;
			if (list != null && list.size() > 0) {
				int tid = (Integer) list.get(0);
				if (GarreNiaApp.currentPage instanceof ChatActivity && ChatActivity.chatActivity != null) {
					ChatActivity.chatActivity.sendMessage(list, 67);
				}
				// The discussion list is refreshed only when its tab matches: id 6 with tab type
				// 1, or id 5 with tab type 0.
				if (EcDiscussActivity.instance != null
						&& (tid == 6 && EcDiscussActivity.instance.viewDiscuss.get_type() == 1
						|| tid == 5 && EcDiscussActivity.instance.viewDiscuss.get_type() == 0)) {
					EcDiscussActivity.instance.viewDiscuss.myHandler.sendEmptyMessage(47);
				}
				if (EcGroupDiscussActivity.instant != null) {
					Message msg = new Message();
					msg.what = 47;
					msg.arg1 = tid;
					EcGroupDiscussActivity.instant.myHandle.sendMessage(msg);
				}
			}
		} else if (this.what == ConstCommRequest.REQUEST_ENTERPRISES_MAKE_CALL && this.obj instanceof CommucationModel.CommuCompanyCall) {
			// The "Broad_Eccall" broadcast and the phone screen's message 71 carry [response, time
			// token, failure text]; the response may be null.
			ArrayList<Object> list = new ArrayList<Object>();
			list.add(response);
			list.add(Integer.valueOf(((CommucationModel.CommuCompanyCall) this.obj).getTimeToken()));
			list.add("连线失败，请检查网络");
			Intent intent = new Intent();
			intent.putExtra("list", list);
			intent.setAction("Broad_Eccall");
			this.service.sendBroadcast(intent);
			if (GarreNiaApp.currentPage instanceof ChatPhoneInfoActivity && ChatPhoneInfoActivity.instance != null) {
				ChatPhoneInfoActivity.instance.sendMessage(list, 71);
			}
		} else if (this.what == ConstCommRequest.RESPONSE_ENTERPRISES_MAKE_CALL && this.obj instanceof ArrayList) {
			ArrayList<?> list = (ArrayList<?>) this.obj;
			// A String response returns early after the phone screen gets it as message 74.
			if (response instanceof String) {
				if (GarreNiaApp.currentPage instanceof ChatPhoneInfoActivity && ChatPhoneInfoActivity.instance != null) {
					ChatPhoneInfoActivity.instance.sendMessage(response, 74);
				}
				return;
			}
			if (response != null && response instanceof ContactLogModel) {
				ContactLogAdapter.addAdapterData((ContactLogModel) response);
			} else if (GarreNiaApp.currentPage instanceof ChatPhoneInfoActivity
					&& ChatPhoneInfoActivity.instance != null) {
				ChatPhoneInfoActivity.instance.sendMessage(list, 71);
			}
		} else if (this.what == ConstCommRequest.REQUEST_FILE_SERVER_TRANSFER && this.obj instanceof CommucationModel.CommuTransferFile) {
			// After each upload or download both file lists refresh and goOnFileDownLoad starts
			// the next pending transfer.
			if (ChatActivity.chatActivity != null && ChatActivity.chatActivity.adapter != null) {
				ChatActivity.chatActivity.adapter.notifyDataSetChanged();
			}
			if (FriendsFileUploadActivity.instance != null && FriendsFileUploadActivity.instance.adapter != null) {
				FriendsFileUploadActivity.instance.adapter.notifyDataSetChanged();
			}
			this.service.goOnFileDownLoad();
		} else if (this.what == ConstCommRequest.REQUEST_FILE_SERVER_DOWNLOAD && this.obj instanceof RecvFileInfo) {
			if (ChatActivity.chatActivity != null && ChatActivity.chatActivity.adapter != null) {
				ChatActivity.chatActivity.adapter.notifyDataSetChanged();
			}
			if (FriendsFileUploadActivity.instance != null && FriendsFileUploadActivity.instance.adapter != null) {
				FriendsFileUploadActivity.instance.adapter.notifyDataSetChanged();
			}
			this.service.goOnFileDownLoad();
		} else if (this.what == ConstCommRequest.RESPONSE_UPDATEIMGPROGRESS && this.obj instanceof CommucationModel.FileProgress && response instanceof Boolean
				&& (Boolean) response && ChatActivity.chatActivity != null && ChatActivity.chatActivity.adapter != null) {
			// Message 1 refreshes the chat adapter only when the response is Boolean true.
			ChatActivity.chatActivity.adapter.handler.sendEmptyMessage(1);
		}
	    	super.onPostExecute(response);
	    	} catch(Exception e) {
	    		Log.e(ConfigInfo.GARRENIA_LOGTAG, "onPostExecute what=" + what, e);
	    	}
	  }
	}

	static class ReceiveImageRunnable
	  implements Runnable
	{
	  /**
	   * Holds one received image until wq runs it; offineMsg also serves as addDataToUI's replace
	   * flag.
	   */
	  final CommunicationService service;
	  int hdSeq;
	  int platform;
	  int type;
	  int flag;
	  int sendID;
	  String sendName;
	  int recvID;
	  String key;
	  String seq;
	  long receiveTime;
	  String token;
	  int uMsgID;
	  boolean offineMsg;
  
	  public ReceiveImageRunnable(CommunicationService service, int platform, int type, int flag, int sendID, String sendName, int recvID, String key, String seq, String token, long receiveTime, int uMsgID, int hdSeq, boolean offineMsg)
	  {
	    this.service = service;
	    this.platform = platform;
	    this.type = type;
	    this.flag = flag;
	    this.sendID = sendID;
	    this.sendName = sendName;
	    this.recvID = recvID;
	    this.key = key;
	    this.seq = seq;
	    this.token = token;
	    this.receiveTime = receiveTime;
	    this.uMsgID = uMsgID;
	    this.hdSeq = hdSeq;
	    this.offineMsg = offineMsg;
	  }
  
	  @Override
	  public void run()
	  {
	    // Live images are acknowledged by hdSeq before processing; offline ones are not.
	    if (!this.offineMsg) {
	      service.getComm().AMR5789(this.hdSeq);
	    }
	    int utype = service.getUtypeModel(service.getApplicationContext(), this.sendID, -1).getUtype();
	    // Type and flag are turned into local values before the model is built, so the group
	    // checks below use local flags.
	    this.type = ChatlogModel.getMSGTYPE_ToLocal(this.type);
	    this.flag = ChatlogModel.getMSGFLAG_ToLocal(this.flag);
	    String imagePath = GarreNiaPath.getImagePath(this.receiveTime + "");
	    // Content is "seq token path", with the image path derived from the receive time. For
	    // example, seq "12" and token "34" give "12 34 <path>".
	    StringBuilder builder = new StringBuilder().append(this.seq);
	    builder.append(" ");
	    builder.append(this.token).append(" ");
	    builder.append(imagePath);
	    String content = builder + "";
	    ChatlogModel model = new ChatlogModel(this.sendID, content, this.flag, 2, this.receiveTime, this.sendName, 3, this.type, utype, this.uMsgID, this.hdSeq);
	    if ((ChatlogModel.isChatDiscussLoc_TALK(this.flag)) || (ChatlogModel.isChatGroupLoc_TALK(this.flag)))
	    {
	      model.setGroupID(this.recvID);
	      // An unknown group or discussion is requested as [0, 6 or 5, recvID], which the list
	      // branch of doInBackground turns into LG142 for that id.
	      if (ConcilNode.getModelByID(GarreNiaApp.instance.getApplicationContext(), this.recvID, this.flag == 6 ? ConstGroupType.T_DICUSS : ConstGroupType.T_GROUP) == null)
	      {
	        ArrayList list = new ArrayList();
	        list.add(Integer.valueOf(0));
	        if (ChatlogModel.isChatDiscussLoc_TALK(this.flag)) {
	          list.add(Integer.valueOf(6));
	        } else {
	          list.add(Integer.valueOf(5));
	        }
	        list.add(Integer.valueOf(this.recvID));
	        Communication.sendServiceList(ConstCommRequest.REQUEST_DISCUSS_TALK_INFO, list, GarreNiaApp.instance.getApplicationContext());
	      }
	    }
	    service.addDataToUI(model, this.offineMsg);
	  }
	}

	static class ReceiveMsgRunnable
	  implements Runnable
	{
	  /**
	   * Holds one received text message as its parts until wq runs it.
	   */
	  final CommunicationService service;
	  int type;
	  int flag;
	  int sendID;
	  int recvID;
	  String sendName;
	  ArrayList msgs;
	  int utype;
	  long receiveTime;
	  int uMsgID;
	  int hdSeq;
	  boolean offintMsg;
  
	  public ReceiveMsgRunnable(CommunicationService service, int type, int flag, int sendID, int recvID, String sendName, ArrayList msgs, int utype, long receiveTime, int uMsgID, int hdSeq, boolean offintMsg)
	  {
	    this.service = service;
	    this.type = type;
	    this.flag = flag;
	    this.sendID = sendID;
	    this.recvID = recvID;
	    this.sendName = sendName;
	    this.msgs = msgs;
	    this.utype = utype;
	    this.receiveTime = receiveTime;
	    this.uMsgID = uMsgID;
	    this.hdSeq = hdSeq;
	    this.offintMsg = offintMsg;
	  }
  
	  @Override
	  public void run()
	  {
	    if (!this.offintMsg) {
	      service.getComm().AMR5789(this.hdSeq);
	    }
	    String content = "";
	    // Parts are joined with ';' for types 3 and 9 and concatenated otherwise. For example,
	    // ["a","b","c"] becomes "a;b;c" for type 3 and "abc" for type 1.
	    Iterator msgIterator = this.msgs.iterator();
	    while (msgIterator.hasNext())
	    {
	      String part = (String)msgIterator.next();
	      if (content.equals(""))
	      {
	        content = new StringBuffer(part).toString();
	      }
	      else
	      {
	        if ((this.type == 3) || (this.type == 9)) {
	          content = new StringBuffer(content).append(";").append(part).toString();
	        } else {
	          content = new StringBuffer(content).append(part).toString();
	        }
	      }
	    }
	    // The protocol check must use the server-side flag, so it runs before the flag is
	    // converted to the local value.
	    boolean serviceToProtocol = ChatlogModel.isServiceToProtocol(this.flag);
	    this.type = ChatlogModel.getMSGTYPE_ToLocal(this.type);
	    this.flag = ChatlogModel.getMSGFLAG_ToLocal(this.flag);
    
	    ChatlogModel model;
	    Log.i(ConfigInfo.GARRENIA_LOGTAG, "flag:" + this.flag + " msgs:" + this.msgs);
	    model = new ChatlogModel(this.sendID, content, this.flag, 2, this.receiveTime, this.sendName, 0, this.type, this.utype, this.uMsgID, this.hdSeq);
	    if ((ChatlogModel.isChatDiscussLoc_TALK(this.flag)) || (ChatlogModel.isChatGroupLoc_TALK(this.flag)))
	    {
	      model.setGroupID(this.recvID);
	      if (ConcilNode.getModelByID(GarreNiaApp.instance.getApplicationContext(), this.recvID, this.flag == 6 ? ConstGroupType.T_DICUSS : ConstGroupType.T_GROUP) == null)
	      {
	        ArrayList list = new ArrayList();
	        list.add(Integer.valueOf(0));
	        if (ChatlogModel.isChatDiscussLoc_TALK(this.flag)) {
	          list.add(Integer.valueOf(6));
	        } else {
	          list.add(Integer.valueOf(5));
	        }
	        list.add(Integer.valueOf(this.recvID));
	        Communication.sendServiceList(ConstCommRequest.REQUEST_DISCUSS_TALK_INFO, list, GarreNiaApp.instance.getApplicationContext());
	      }
	    }
	    // For visitor-protocol messages the first part is split by ToolClass.parseMsg, and each
	    // piece becomes its own row: content type 2 for a visitor image, 1 otherwise. Other
	    // messages are stored as one row.
	    if ((serviceToProtocol) && (!this.msgs.isEmpty()))
	    {
	      Iterator partIterator = ToolClass.parseMsg((String)this.msgs.get(0)).iterator();
	      while (partIterator.hasNext())
	      {
	        String part = (String)partIterator.next();
	        ChatlogModel partModel = model.clone();
	        partModel.setContent(part);
	        if (ToolClass.isVisitorImg(part)) {
	          partModel.setContent_type(2);
	        } else {
	          partModel.setContent_type(1);
	        }
	        service.addDataToUI(partModel, this.offintMsg);
	      }
	    }
	    else
	    {
	      service.addDataToUI(model, this.offintMsg);
	    }
	    return;
	  }
	}

	static class ReceiveVoiceRunnabele
	  implements Runnable
	{
	  /**
	   * Holds one received voice message until wq runs it.
	   */
	  final CommunicationService service;
	  int result;
	  int platform;
	  int type;
	  int flag;
	  int sendID;
	  String sendName;
	  int recvID;
	  String msgs;
	  int fileLen;
	  long receiveTime;
	  int uMsgID;
	  int hdSeq;
	  boolean offlineMsg;
  
	  public ReceiveVoiceRunnabele(CommunicationService service, int result, int platform, int type, int flag, int sendID, String sendName, int recvID, String msgs, int fileLen, long receiveTime, int uMsgID, int hdSeq, boolean offlineMsg)
	  {
	    this.service = service;
	    this.result = result;
	    this.platform = platform;
	    this.type = type;
	    this.flag = flag;
	    this.sendID = sendID;
	    this.sendName = sendName;
	    this.recvID = recvID;
	    this.msgs = msgs;
	    this.fileLen = fileLen;
	    this.receiveTime = receiveTime;
	    this.uMsgID = uMsgID;
	    this.hdSeq = hdSeq;
	    this.offlineMsg = offlineMsg;
	  }
  
	  @Override
	  public void run()
	  {
	    // Acknowledged and typed before the checks, so even a rejected voice message is
	    // acknowledged.
	    if (!this.offlineMsg) {
	      service.getComm().AMR5789(this.hdSeq);
	    }
	    int utype = service.getUtypeModel(service.getApplicationContext(), this.sendID, -1).getUtype();
    
	    this.type = ChatlogModel.getMSGTYPE_ToLocal(this.type);
	    this.flag = ChatlogModel.getMSGFLAG_ToLocal(this.flag);
	    String[] parts = this.msgs.split(" ");
	    // A nonzero result or fewer than two space-separated parts drops the message.
	    if ((this.result != 0) || (parts.length < 2)) {
	      return;
	    }
	    String voicePath = GarreNiaPath.getVoicePath(this.sendID, this.receiveTime);
	    // Content is the original text plus " " and a voice path derived from the sender id and
	    // receive time.
	    StringBuilder builder = new StringBuilder().append(this.msgs);
	    builder.append(" ");
	    builder.append(voicePath);
	    String content = builder + "";
	    ChatlogModel model = new ChatlogModel(this.sendID, content, this.flag, 2, this.receiveTime, this.sendName, 3, this.type, utype, this.uMsgID, this.hdSeq);
	    if ((ChatlogModel.isChatDiscussLoc_TALK(this.flag)) || (ChatlogModel.isChatGroupLoc_TALK(this.flag)))
	    {
	      model.setGroupID(this.recvID);
	      if (ConcilNode.getModelByID(GarreNiaApp.instance.getApplicationContext(), this.recvID, this.flag == 6 ? ConstGroupType.T_DICUSS : ConstGroupType.T_GROUP) == null)
	      {
	        ArrayList list = new ArrayList();
	        list.add(Integer.valueOf(0));
	        if (ChatlogModel.isChatDiscussLoc_TALK(this.flag)) {
	          list.add(Integer.valueOf(6));
	        } else {
	          list.add(Integer.valueOf(5));
	        }
	        list.add(Integer.valueOf(this.recvID));
	        Communication.sendServiceList(ConstCommRequest.REQUEST_DISCUSS_TALK_INFO, list, GarreNiaApp.instance.getApplicationContext());
	      }
	    }
	    service.addDataToUI(model, this.offlineMsg);
	  }
	}
}
