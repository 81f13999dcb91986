/*
 * Bridges Java code and the native eclitecomm library. Native methods send requests to the IM and
 * file servers, and the library calls back into this class's handler methods with results. The
 * handlers pack each result into an ArrayList or a Serializable model and pass it either to
 * CommunicationService as an Intent (keyed by a "what" code) or to the handler of a screen that is
 * open at that moment. The connecting constructor publishes the object in the static instance
 * field, passes the server addresses to the library, and then starts a TransportWorker thread that
 * connects. Much of the state is shared through static fields of GarreNiaApp, CommunicationService
 * and several activities, which handlers read or set before they notify the service.
 */
package com.garrenia.comm;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.garrenia.activity.BaseActivity;
import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.ChoiceContactActivity;
import com.garrenia.activity.EditConcilActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.WebCustomerActivity;
import com.garrenia.adapter.ChatLogAdapter;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.app.ProtocolConst;
import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.control.ControlBase;
import com.garrenia.control.LayViewContactLog;
import com.garrenia.model.ChatlogModel;
import com.garrenia.model.CommucationModel.CheckMyContacts;
import com.garrenia.model.CommucationModel.CommPlanInForm;
import com.garrenia.model.CommucationModel.CommuFileProgress;
import com.garrenia.model.CommucationModel.CommuFriendStatus;
import com.garrenia.model.CommucationModel.CommuShieldGrpDcsMsg;
import com.garrenia.model.CommucationModel.FileProgress;
import com.garrenia.model.CommucationModel.MyOfflineMsgs;
import com.garrenia.model.CommucationModel.MyOfflineXferMsgs;
import com.garrenia.model.CommucationModel.ScreenshotDone;
import com.garrenia.model.CommucationModel.Talk;
import com.garrenia.model.CommucationModel.XferTalk;
import com.garrenia.model.ConcilNode;
import com.garrenia.model.CosSingnCallbackModel;
import com.garrenia.model.NoticeBackCallModel;
import com.garrenia.model.VisitorMode;
import com.garrenia.model.WeiXinBackCallModel;
import com.garrenia.service.CommunicationService;
import com.garrenia.tool.ConfigInfo;
import com.garrenia.tool.ConstCommRequest;
import com.garrenia.tool.ConstMenuIndex;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.TimeDateFunction;

import java.io.Serializable;
import java.util.ArrayList;

public class Communication {
	public static int port = 18633; //连接端口
	public static short filePort = 8000; //文件服务器连接端口
	public static final String ip = "203.0.113.74"; //TCP连接IP

	public static final String fileIp = "203.0.113.73"; //文件服务器IP

	/**
	 * Set by the connecting constructor, so the latest connecting object replaces any earlier one;
	 * newInstance reuses it, and OnLogout and OnReLogin only test whether it is non-null.
	 */
	public static Communication instance = null;

	/**
	 * 登录进度，由底层库写入：1 取得自己的id，2 取得推送标识，3 取得客服数据（登录完成）。
	 * CommunicationService.ThrLoginSucced 等它离开0。
	 */
	public static int isLoginSucc = 0;

	/** 本次进程内登录完成的次数，ThrLoginSucced 每次登录完成加1并存入 OperatorHaveData */
	public static int loginSucCount = 0;

	static {
		// Runs once when the class is first initialised, before any native method can be bound; if
		// the library cannot be loaded, class initialisation fails and no Communication can be
		// created.
		System.loadLibrary("eclitecomm");
	}
	/**
	 * Order matters: instance is published first so callbacks and newInstance see this object, and
	 * setServiceIP runs before the worker starts, so the addresses are already set when the worker
	 * calls L777.
	 */
	public Communication() {
		instance = this;
		setServiceIP();
		TransportWorker worker = new TransportWorker(this);
		Log.i(ConfigInfo.GARRENIA_LOGTAG, "init instance " + instance + " worker:" + worker.getId());
		worker.start(); //启动线程
	}

	/**
	 * 不初始化连接的构造
	 */
	public Communication(int flag) {
	}

	/**
	 * The Intent's action is CommunicationService's fully qualified class name. Every sendService
	 * variant puts the response code under "what", so the service can tell results apart; this
	 * overload adds an int "res".
	 */
	public static void sendService(int what, int res, Context context) {
		Intent intent = new Intent(CommunicationService.class.getName());
		intent.putExtra("res", res);
		intent.putExtra("what", what);
		context.startService(intent);
	}


	/**
	 * Carries only "what"; the service receives no "res" extra and must fall back to its own
	 * default.
	 */
	public static void sendService(int what, Context context) {
		Intent intent = new Intent(CommunicationService.class.getName());

		intent.putExtra("what", what);
		context.startService(intent);
	}

	/**
	 * Same "res" key as the int overload but holding a boolean, so the receiving side has to read
	 * it with the matching type for each response code.
	 */
	public static void sendService(int what, boolean res, Context context) {
		Intent intent = new Intent(CommunicationService.class.getName());
		intent.putExtra("res", res);
		intent.putExtra("what",what);
		context.startService(intent);
	}

	/**
	 * The list becomes a Serializable extra, so every element it holds must itself be serialisable
	 * or writing the Intent will fail.
	 */
	public static void sendServiceList(int what, ArrayList list, Context context) {
		Intent intent = new Intent(CommunicationService.class.getName());
		intent.putExtra("list", list);
		intent.putExtra("what", what);
		context.startService(intent);
	}

	/**
	 * Used for single result objects; the model travels under the "model" key, separate from the
	 * "list" key used by the list variants.
	 */
	public static void sendServiceModel(int what, Serializable model, Context context) {
		Intent intent = new Intent(CommunicationService.class.getName());
		intent.putExtra("what", what);
		intent.putExtra("model", model);
		context.startService(intent);
	}
	/**
	 * Builds the same Intent as sendServiceList; it is kept separate only for the offline-message
	 * list response.
	 */
	public static void sendServiceOffMsgList(int what, ArrayList list, Context context) {
		Intent intent = new Intent(CommunicationService.class.getName());
		intent.putExtra("list", list);
		intent.putExtra("what", what);
		context.startService(intent);
	}

	/**
	 * 前台时返回单例，后台时返回null
	 * @return
	 */
	public static Communication newInstance() {
		// Returns null when the app is in the background, so every caller has to check the result;
		// in the foreground the first call constructs the object, which also starts a connecting
		// thread.
		boolean isAppOnForeground = !BaseActivity.isBackground(GarreNiaApp.instance);
		Log.i(ConfigInfo.GARRENIA_LOGTAG, "isAppOnForeground:" + isAppOnForeground);
		if (isAppOnForeground) {

			if (instance == null) {
				instance = new Communication();
			}
			Log.i(ConfigInfo.GARRENIA_LOGTAG, "get new Communication:" + instance + "\n");
			return instance;
		} else {
			return null;
		}

	}

	public void reconnect() {
	}

	/**
	 * Saved addresses under "IpAddress" and "IpAddressFileSvr" win over the ProtocolConst
	 * defaults. When the boolean "ip_chanage" is set, both are replaced by a fixed local address.
	 */
	public void setServiceIP() {
		String ipAddress = GarreNiaSharedPreferences.getSharedPreferencesValueToString("IpAddress",
				GarreNiaApp.instance.getApplicationContext(), ProtocolConst.ip);
		String fileIpAddress = GarreNiaSharedPreferences.getSharedPreferencesValueToString("IpAddressFileSvr",
				GarreNiaApp.instance.getApplicationContext(), ProtocolConst.fileSvrIp);
		if (GarreNiaSharedPreferences.getSharedPreferencesValueToBoolean("ip_chanage", GarreNiaApp.instance, false)) {
			ipAddress = "192.168.1.222";
			fileIpAddress = "192.168.1.222";
		}
		// The port and version are passed as literals here, and the file server gets port 8000 on
		// the next line.
		P432(ipAddress, (short) 18633, (short) 4103);
		SFA555(fileIpAddress, (short) 8000);
	}

	public native int AMR5789(int hdSeq);

	public native boolean CFX223();

	/**
	 * 此函数初始化服务器IP.在登录前调用
	 */
	public native int P432(String ip, short port, short version);

	/**
	 * 此函数初始化文件服务器IP
	 */
	public native int SFA555(String ip, short port);

	/**
	 * 建立连接
	 */
	public native int L777(boolean connect, short timeout);

	public native int L766();

	public native int PS254(String param, short type, boolean flag);

	/**
	 * 心跳
	 *
	 * @return
	 *
	 */
	public boolean HeartBeat() {
		// Maps the native status to a boolean: only 0 counts as success, and any other code,
		// negative or positive, gives false.
		int i = IA222();
		boolean result;

		if (i == 0) {
			result = true;
		} else {
			result = false;
		}

		return result;
	}

	public native int IA222();

	/**
	 * 后台操作
	 *
	 * @return
	 * 	返回为0时代表转后台成功
	 */
	public boolean BackGround() {
		// True only when eB739 returns exactly 0.
		return eB739()==0?true:false;
	}

	public boolean CheckBackGrounp() {
		return CBG435();
	}

	public native int eB739(); //执行转到后台操作

	public native boolean CBG435();

	public native int eF788();

	public native int hEB233();

	public native boolean ExitNdkBack();

	/**
	 * Does not talk to the library; it only reports whether a connecting instance has been
	 * published.
	 */
	public boolean OnLogout() {
		if (instance != null) {
			return true;
		} else {
			return false;
		}
	}

	public native int kPCO153();

	public boolean OnReLogin() {
		if (instance!= null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 重新登录
	 **/
	public boolean Relogin(String key, int uid) {
		Log.i(ConfigInfo.GARRENIA_LOGTAG, "Relogin++RL634");
		// Always passes isOnline as false, and turns a return of 0 into true.
		int i = RL634(key,uid,false);
		return i==0?true:false;
	}
	public native int RL634(String key,int uid,boolean isOnline);

	public native int gEN608(String param);

	public native int dA444( String param);
	/**
	 * 登录
	 */
	public boolean login(String key, int uid) {
		Log.i(ConfigInfo.GARRENIA_LOGTAG, "login++L231");
		// The boolean only reflects whether L231 accepted the request (return 0); the login result
		// itself arrives through the login callback.
		int i = L231(key, uid);

		return i == 0 ? true : false;
	}

	public native int L231(String key, int uid);// 登录

	public native int gMM901();

	public native int sMM444(boolean param, boolean flag);

	public native int rSM733(String param, String type, String time);

	/**
	 * Only logs the download result; nothing is forwarded.
	 */
	public void oADP643(int result) {
		Log.d("update", "on downapk to " + result);
	}

	public boolean getAllFriends() {
		// The three requests are stored in locals first, so all three (types 0, 2 and 3, uid 0)
		// are always sent even if an earlier one fails; the result is true only when all three
		// returned 0.
		boolean b1 = getFriendList(0,0);
		boolean b2 = getFriendList(2,0);
		boolean b3 = getFriendList(3,0);

		return b1 && b2 && b3;
	}

	/**
	 * 关闭网络
	 */
	public native boolean sNA422(boolean available);


	public boolean getFriendDetail(int ftype, int guid){
		// Same convention as getFriendList: a native return of 0 means the request was accepted.
		return LFD513(ftype, guid) == 0;
	}

	public boolean getFriendList(int type, int uid) {
		return LF675(type, uid) == 0;
	}

	public native int LF675(int type, int uid);

	public native int LFD513(int type, int guid);

	public native int IsG5263(int rdl);

	public native int[] sOF197(int recordId, int zero, String path);

	public native int LFD312(int[] type, int uid);

	public native int LFS507(int[] sessionType, int threadId);

	public native int LFS505(int flag, int[] sessionType);

	public native int LFS863(int rdl, int type);

	public native int LG142(int type, int zero, int gid, short platform);

	public native int LGD127(int type, int id);

	public native int LGM345(int type, int gid, int time);

	public native int LGS030(int type, int id, int value);

	public void OCA888() {
		Log.i(ConfigInfo.GARRENIA_LOGTAG, "onCheckAlive:");
		// The heartbeat status is ignored here, unlike HeartBeat, which converts it to a boolean.
		IA222();
	}

	public native int QB666(byte type, int gid, int uid);

	public native int GM638(int guid, int type);

	public native int LSF906(int[] uState, int guid);

	public native int gMCS986(int type, String fileName);

	public void ONV518(short suc) {
		// initApp is cleared before the service is notified, so the version result is forwarded
		// once, and later calls are ignored until something sets initApp again. The short suc
		// widens to int and picks the int overload of sendService.
		if (GarreNiaApp.instance != null && GarreNiaApp.initApp) {
			GarreNiaApp.initApp = false;
			sendService(ConstCommRequest.RESPONSE_checkVersion, suc, GarreNiaApp.instance);
		}
	}

	public native int gMCS762();

	/**
	 * Builds a message with code 113 whose ConcilNode carries requficecy as type, pageId as id and
	 * ret as push. It is dropped when the edit screen is not open.
	 */
	public void OSGN852(int ret, int requficecy, int pageId) {
		Log.d("***********************", "------------------------" + ret);
		Message msg = new Message();

		msg.what = 113;
		ConcilNode conc = new ConcilNode();
		conc.setType(requficecy);
		conc.setId(pageId);
		conc.setPush(ret);
		msg.obj = conc;
		if (EditConcilActivity.editConcilActivity != null) {
			EditConcilActivity.editConcilActivity.myHandler.sendMessage(msg);
		}
	}

	public native int[] gA707(int uid, int token, int seq, String path);

	public native int[] sA115(String path);

	public native int sMLO800(boolean allowForce, boolean bEC, boolean FindFriend);

	public native int uGPS123(byte type, int gid, byte pushType);

	public native int[] sF719(int linkId, String strGet);

	public native int uGPS223(byte type, int gid);

	public native int uA358(String path);

	public native int uA444(String param);

	public native int pUOF793(int rdl, String param, int type, int flag, int uState, int lLevel, String strPCode, int etype);

	public native int pUD885(int platform, String sendName, int recvId, int type, int flag, int fileLen, String fileName, String fileInfo);

	public native int aUOF238(int platform, String sendName, int peerUid, int flag, int fileLen, int fromSeq, int token, int toSeq, String fileName, String fileExt);

	public native int[] sSI633(int sendTime, int type, String path);

	public native int[] sL789(String zipPath);

	public native int aUD648(int platform, String sendName, int recvId, int type, int flag, int seq, int token, String fileName);

	public void oFSC326(int method, int uid, int status, int rid, int rtype) {
		Log.i(ConfigInfo.GARRENIA_LOGTAG, "onFriendStatusChanged user:" + uid + " status:" + status + " " + rtype + "@" + rid);
		// Only status changes for the logged-in user's own uid are forwarded; changes for other
		// users are only logged.
		if (uid == GarreNiaApp.getMyUID()) {
			CommuFriendStatus comFri = new CommuFriendStatus(method, uid, status, rid, rtype);
			if (GarreNiaApp.instance != null) {
				sendServiceModel(ConstCommRequest.RESPONSE_GetPcOnLineState, comFri, GarreNiaApp.instance);
			}
		}
	}

	/**
	 * 好友列表
	 */
	public void oFS133(int result, int methodId, ArrayList friendStat) {
		// Only logs the outcome; nothing is sent to the service from this callback.
		if (result == 0 && friendStat != null) {
			Log.i(ConfigInfo.GARRENIA_LOGTAG, "result 0 ,onFriendStatus type:" + methodId);
			ArrayList param = new ArrayList();
			param.add(methodId);
			param.add(friendStat);

		} else {

			Log.i(ConfigInfo.GARRENIA_LOGTAG, "result 1 ,onFriendStatus type:" + methodId);
		}

	}

	public void oFSP212(int result, int type, int id, String text) {
	}

	public native int gOM731(int type, int lastTime);

	public native int gOM732(int sendUid, int pushType, int pushFlag);

	public native int gOML589();

	public native int SBGN8749(int type, int gid, String name);

	public native int LO703(int verId);

	public native int sPV648(int sdkVersion);

	public void oBCI569(int nResult, int bJPush, int uId, String jsonMsgSet, String pageId) {

		NoticeBackCallModel notice = new NoticeBackCallModel(nResult, bJPush, uId, jsonMsgSet, pageId);
		// Posts code 84 with the NoticeBackCallModel to the main screen; if that screen has been
		// destroyed, the notice is dropped.
		if (MainActivity.mainActivity != null) {
			Message msg = MainActivity.mainActivity.handler.obtainMessage();
			msg.what = 84;
			msg.obj = notice;
			MainActivity.mainActivity.handler.sendMessage(msg);
		}

	}

	/**
	 * 创建群回调
	 */
	public void oCB970(int result, int rtype, int rdl) {
		Log.i(ConfigInfo.GARRENIA_LOGTAG, "onCraeteBulk ret " + result + " cid:" + rdl);
		// The list order is result, rdl, rtype, which differs from the parameter order; the
		// receiver reads by position.
		ArrayList<Integer> param = new ArrayList<Integer>();
		param.add(result);
		param.add(rdl);
		param.add(rtype);
		// When the contact chooser is the current page it gets the result directly as message 61,
		// and the service is not told; otherwise the service receives it.
		if(GarreNiaApp.currentPage instanceof ChoiceContactActivity){
			((ChoiceContactActivity)GarreNiaApp.currentPage).sendMessage(param, 61);
		}else{

		sendServiceList(ConstCommRequest.RESPONSE_CREATE_OR_ADD_DISCUSSGROUP, param, GarreNiaApp.instance.getApplicationContext());
		}
	}

	public void oCMC567(int result, short type, int id, int value) {
		CheckMyContacts contacts = new CheckMyContacts(result, type, id, value);
		// Forwards every result, including failures, and leaves checking result to the receiver.
		sendServiceModel(ConstCommRequest.RESPONSE_IsMyContact, contacts, GarreNiaApp.instance.getApplicationContext());
	}

	public void oCosV748(int result, String bucketId, String accessId, String secretId) {
		if (GarreNiaApp.instance != null) {
			// Each key is stored only when non-null and non-empty, so an empty value from the
			// server keeps whatever was saved before instead of clearing it.
			if (bucketId != null && !bucketId.equals("")) {
				GarreNiaSharedPreferences.setSharedPreferencesValueToString("cos_strBucketId", bucketId, GarreNiaApp.instance);
			}
			if (accessId != null && !accessId.equals("")) {
				GarreNiaSharedPreferences.setSharedPreferencesValueToString("cos_strAccessId", accessId, GarreNiaApp.instance);
			}
			if (secretId != null && !secretId.equals("")) {
				GarreNiaSharedPreferences.setSharedPreferencesValueToString("cos_strSecretId", secretId, GarreNiaApp.instance);
			}
		}
	}

	/**
	 * 获取群列表回调
	 */
	public void oGL923(int res, int type, int token,
							ArrayList<ConcilNode> list) {
		// list must not be null, because its size is read for the log before anything else.
		Log.i("info", "result: " + res + " token: " + token + " type:" + type
				+ "group size:" + list.size());

		// Positional payload: index 0 result, 1 type, 2 token, 3 the group list. The list is
		// forwarded whatever the result.
		ArrayList mlist = new ArrayList();
		mlist.add(res);
		mlist.add(type);
		mlist.add(token);
		mlist.add(list);
		for (int i = 0; i < list.size(); i++) {
			Log.i("info", list.get(i).getName()+" : "
					+ list.get(i).getTime() + " counts:"
					+ list.get(i).getCounts());
		}
		sendServiceList(ConstCommRequest.RESPONSE_DISCUSS_TALK_INFO, mlist, GarreNiaApp.instance.getApplicationContext());
	}

	public void oGML368(int result, int type, int cid, int token, ArrayList list) {
		// Only successful results with a list are forwarded; failures are dropped without a log.
		// Payload order is type, cid, list, token.
		if (result == 0 && list != null) {
			Log.i(ConfigInfo.GARRENIA_LOGTAG,
					"onGroupMemberList ret " + result + " type:" + type + " cid:" + cid + " size: " + list.size());
			ArrayList param = new ArrayList();
			param.add(type);
			param.add(cid);
			param.add(list);
			param.add(token);
			sendServiceList(ConstCommRequest.RESPONSE_DISCUSS_TALK_MEMBER_INFO, param, GarreNiaApp.instance.getApplicationContext());
		}
	}

	public void oGMLO233(int result, boolean allowForce, boolean bEC, boolean findFriend) {
		// Only logs the result; nothing is forwarded.
		System.out.println("oGMLO233,result:" + result);
		if (result == 0) {
			ArrayList param = new ArrayList();
			param.add(allowForce);
			param.add(bEC);
			param.add(findFriend);
		}
	}

	public void oGMS767(int result, int type, int cid, int status, ArrayList list) {
		// Only logs on success; the list assembled below is not sent anywhere.
		if (result == 0 && list != null) {
			Log.i(ConfigInfo.GARRENIA_LOGTAG, "onGroupStatus ret " + result + " type:" + type + " cid:" + cid);
			ArrayList param = new ArrayList();
			param.add(type);
			param.add(cid);
			param.add(status);
			param.add(list);
		}
	}

	public void oGSI278(int result, int id, String text, String extra) {
	}

	public void oGCMI334(int result, byte type, int id, String key, String value, String extra) {
	}

	public void oGEN334(int result, int type, String text, String extra) {
	}

	/**
	 * 访客列表回调，列表为空时重新请求
	 */
	public void oGV263(int result, int sid, ArrayList list) {
		// A non-null empty list triggers a new request through Req623(0, sid), whatever the
		// result. A null list takes neither branch and is ignored.
		Log.d("info", " onGetVisitor ,result:" + result + " sid:" + sid);
		if (list != null && list.size() == 0) {
			Req623(0, sid);
		} else if (result == 0 && list != null && list.size() > 0 && !GarreNiaApp.isPcOnLine) {
			// A successful non-empty list is forwarded only when the PC client is not online. It
			// is copied into a fresh ArrayList so the Intent carries a plain ArrayList.
			sendServiceList(ConstCommRequest.RESPONSE_VISITOR_FLAG_INFO, new ArrayList(list), GarreNiaApp.instance);
		}
	}

	public void oGVD355(int result, int followId, int crmId, int id, String guid, String name) {
		System.out.println("FollowID:" + followId + " crmID:" + crmId + " guid: " + guid + " name: " + name);
		// Payload order is id, guid, followId, name, crmId, which again differs from the parameter
		// order.
		if (result == 0) {
			ArrayList param = new ArrayList();
			param.add(id);
			param.add(guid);
			param.add(followId);
			param.add(name);
			param.add(crmId);
			sendServiceList(ConstCommRequest.RESPONSE_VISITOR_FLAG_CLIENT_NAME, param, GarreNiaApp.instance);
		}
	}

	public void GOVI632(int result, ArrayList list) {
		Log.d("info", " GOVI632 ,result:" + result);
		// Same gating as the visitor list: success, a non-empty list, and the PC client offline.
		if (result == 0 && list != null && list.size() > 0 && !GarreNiaApp.isPcOnLine) {
			sendServiceList(ConstCommRequest.RESPONSE_OFFINELINE_VISIT, new ArrayList(list), GarreNiaApp.instance);
		}
	}

	public void GWXP523(int result, int permission) {
		Log.d("***********************", "------------------------" + permission);
		Log.i("GWXP523", "nResult=" + result + "     nPermission=" + permission);
		// The permission is saved first, so the view that handles message 124 can read the new
		// value from preferences.
		if (result == 0) {
			GarreNiaSharedPreferences.setSharedPreferencesValueToInt(ConstSharedPrefeKey.SP_WEIXINGET_Permission(), permission,
					GarreNiaApp.instance.getApplicationContext());
			if (ControlBase.getViewSet() != null) {
				ControlBase.getViewSet().handler.sendEmptyMessage(124);
			}
		}
	}

	/**
	 * 取得企业客服启用套数
	 */
	public void oMCS327(int result, boolean bVoice, int[] csSets) {
		// On failure the previous set list and flags are left unchanged.
		if (result == 0) {
			GarreNiaApp.myCSSet = csSets;
			// 2 when at least one set is returned and 1 when the array is null or empty; for
			// example, csSets of length 3 gives 2.
			GarreNiaApp.isRegistWebServer = csSets != null && csSets.length > 0 ? 2 : 1;

			sendService(46, GarreNiaApp.instance);

			// The visitor list is requested again only while the main screen shows the online-team
			// menu and the PC client is offline; in that case the plan view also gets message 32.
			if (MainActivity.mainActivity != null
					&& MainActivity.selectMenuID == ConstMenuIndex.MAIN_MENU_ID_ONLINERTEAM&&!GarreNiaApp.isPcOnLine) {
				Log.i(ConfigInfo.GARRENIA_LOGTAG,"心跳调用communication 接口LCV537()拉取 访客列表");
				LCV537();
				if(WebCustomerActivity.instance!=null&&WebCustomerActivity.instance.layViewPlan!=null){
					WebCustomerActivity.instance.layViewPlan.handler
							.sendEmptyMessage(32);
				}
			}

		} else {
			Log.i(ConfigInfo.GARRENIA_LOGTAG, "没有拉取到客服套数");
		}

	}

	public native int cV371(short flag);

	/**
	 * 取得企业客服启用套数（同 oMCS327 回调带回的 csSets），登录完成后 myCSSet 为空时调用
	 */
	public native int[] gCS330();

	/**
	 * 登录完成后启动完成服务
	 */
	public native int cSOS590();

	/**
	 * 向IM服务申请COS上传签名（请求83）：桶、桶内路径、文件名、附加信息。
	 * 结果由 oMCSS689 回调（84）带回。
	 */
	public native int requestCosSign(String bucket, String path, String name, String other);

	/**
	 * 登录回调
	 */
	public void oL384(int result, int myGuid) {
		// The login lock is cleared whatever the result, so it is released for failed logins as
		// well as successful ones.
		Log.i(ConfigInfo.GARRENIA_LOGTAG, "onLogin result:" + result + ",myid:" + myGuid);
		CommunicationService.lock_Login = false;
		sendService(ConstCommRequest.RESPONSE_LOGIN, result, GarreNiaApp.instance);
	}

	/**
	 * 重新登录回调
	 */
	public void oRL472(int result, int myGuid) {
		Log.i(ConfigInfo.GARRENIA_LOGTAG, "onReLogin result:" + result + ",myid:" + myGuid);
		sendService(ConstCommRequest.RESPONSE_RELOGIN, result, GarreNiaApp.instance);
	}

	public void oHEB732(int result, boolean AuthFlag) {

	}

	/**
	 * Kicks for other users or with a non-zero result are only logged.
	 */
	public void oKF248(int result, int userId) {
		Log.i(ConfigInfo.GARRENIA_LOGTAG, "onKickoff result:" + result + " , userID: " + userId);
		if (result == 0 && userId == GarreNiaApp.getMyUID()) {
			// The flag is set before the service is notified, so the service already sees it while
			// it handles the kick-off response.
			CommunicationService.isOnKickoff = true;
			sendService(ConstCommRequest.RESPONSE_OnKickoff, GarreNiaApp.instance);
		}
	}

	public void oJNP225(int result) {
		// Encodes the outcome as 2 for success and 1 for failure; 0 is not written here. Code 69
		// is then sent either way.
		if (result == 0) {
			GarreNiaApp.isMakeCompnyCall = 2;
		} else {
			GarreNiaApp.isMakeCompnyCall = 1;
		}
		sendService(69, GarreNiaApp.instance);
	}

	/**
	 * 服务器宕机回调
	 */
	public void oSD628(){
		Log.i(ConfigInfo.GARRENIA_LOGTAG, "onServerDown Connect fail");
		// Drops the connection through sNA422(false); no reconnect is started here.
		sNA422(false);//断开连接
	}

	public native int[] gTS924(short type, int uid, int seq, int token, String path);

	public native int[] gTF303(int msgKey, int staleTime, int guidFm, int guid, String msgCode);

	public native int gVI336(int vid, String guid);

	public native int gCosV847();

	public native int  gCMI334(byte token, int getKey);

	public native int  aFON844(int rdl, boolean bChecked, boolean bPSign,int fledType, String fledName, int fledCount, String fledImg);

	public native int  aSM661(int method, int rdl);

	public native int gWXN888();

	public native int gLKS355();

	public native int gMLO320();

	public native int gJLP325();

	public native int gPS155(int uid);

	public native int gUS734();

	public native int gSI597(int cosId);

	public native int aUA734(int platform, String sendName, int recvId, int flag, int fileLen, int seq, int token, String tokenText);

	public native int[] gOTF330(int peerUid, int fromSeq, int token, int toSeq, int size, String path);

	public native int gUA422(int uid, String path, String md5);

	public native int[] gBSF090(int uTelType, int methodId, String mTel, String tel);

	public native int gVD255(int vid, String guid);

	public native int aVFON787(boolean bPCOnline, String strError, int checkAliveSec, String strWXSiteUrl);
	public native int gMCRW355(short pageid);

	public native int gAR523();

	public native int rA443(boolean register, String token, String extra, int type);

	public native int IMC753(int uid);

	public native int IV774(int vid, String guid, String text, int csid, String page);

	public native int FSP757(String param);

	public native int MCB312(int timeToken, int crmid, String caller, String callee);

	public native int ST666(int platform, int flag, int type, int sendId, String sendName, int recvId, String msg);

	public native int SVT555(int flag, int type, int sendId, int recvId, String msg, String seq, String token);

	public boolean sendTalkMsg(int platform, int flag, int type, int sendId, String sendName, int recvId, String msg) {
		// True only when ST666 returns 0.
		return ST666(platform, flag, type, sendId, sendName, recvId, msg) == 0;
	}

	public void oSS222(int seq, String mobiles, String msg) {


		// Only logs the self message; the list built below is not forwarded.
		Log.i(ConfigInfo.GARRENIA_LOGTAG, "onSelfmsg mobiles:" + mobiles + " Msg:"
				+ msg + " seq:" + seq);
		ArrayList param = new ArrayList();
		param.add(seq);
		param.add(mobiles);
		param.add(msg);
	}

	public void oWM003(int rdl, String msg) {

		Log.i(ConfigInfo.GARRENIA_LOGTAG, " msg:" + msg);
		// rdl is not used. The service receives a one-element list that holds the raw message
		// text.
		ArrayList param = new ArrayList();
		param.add(msg);
		sendServiceList(ConstCommRequest.RESPONSE_COME_VISITOR_INFO, param, GarreNiaApp.instance);
	}

	public native int gMKT255();
	public native int DC993(int ptype, int uType);

	public void oMCSS689(int result, String ctime, String strError,
						   String strWXSIGN) {
		CosSingnCallbackModel notice = new CosSingnCallbackModel(result,
				ctime, strError, strWXSIGN);
		// Without an application instance the signature result is dropped, because there is no
		// context to start the service with.
		if (GarreNiaApp.instance != null)
			sendServiceModel(ConstCommRequest.RESPONSE_COS_NAME, notice,
					GarreNiaApp.instance.getApplicationContext());
	}

	/**
	 * 文件传输进度回调
	 */
	public int oFP643(int type, int token, int seq, int progress,
							  int dataLen) {

		// The return value is always 0, whichever branch runs.
		Log.i(ConfigInfo.GARRENIA_LOGTAG, "on filedown to progress " + progress + " type " + type + " seq: " + seq + " token:" + token + " datelen:" + dataLen);
		CommuFileProgress comFileProgress = new CommuFileProgress(type, seq, token, progress, dataLen);
		if (type == 0) {
			// For type 0 the int token is looked up by its decimal string; for example, token 42
			// matches key "42", and the progress is re-keyed with the stored Long. Unknown tokens
			// are dropped and the service is not told.
			if (GarreNiaApp.acceptKeyList.containsKey(String.valueOf(token))) {
				comFileProgress.setToken((Long) GarreNiaApp.acceptKeyList.get(String.valueOf(token)));
			} else {
				return 0;
			}
		} else if (type == 1) {// 文件
			// FileProgress takes token before seq, while CommuFileProgress above takes seq before
			// token; keep the argument orders as they are.
			FileProgress fileProgress = new FileProgress(type, token, seq, progress,
					dataLen);
			// The adapter is updated directly from the callback thread, in addition to the service
			// notification further down.
			if (ChatActivity.chatActivity != null
					&& ChatActivity.chatActivity.adapter != null) {
				// 界面
				ChatActivity.chatActivity.adapter.setFileProgress(fileProgress);
			}
		} else {
			// Types other than 0 and 1 return early, before anything is sent.
			return 0;
		}
		sendServiceModel(ConstCommRequest.RESPONSE_FILE_TRANSFER_PROGRESS, comFileProgress, GarreNiaApp.instance);
		return 0;
	}


	public void oVSC288(int result, ArrayList data) {
		if (result == 0) {
			if (data != null && data.size() > 0) {

				// The log casts the first element to VisitorMode, so the list must hold
				// VisitorMode objects; vstate 1 is logged as a session and anything else as
				// browsing.
				Log.i("info", "访客状态通知=="
						+ ((VisitorMode) data.get(0)).getVip()
						+ (((VisitorMode) data.get(0)).getVstate() == 1 ? "会话"
						: "浏览"));
				sendServiceList(ConstCommRequest.RESPONSE_VISITOR_STATE_CHANGE, new ArrayList(data), GarreNiaApp.instance);
			}
		}

	}


	public void oMCRW247(int result, ArrayList data) {

		System.out.println("OnMyCSReplyWords,result:" + result);
		if (GarreNiaApp.instance != null) {
			if (result == 0) {
				if (data != null) {
					// The ArrayList itself is sent as the Serializable model rather than through
					// the list variant, so the service reads it under "model".
					sendServiceModel(ConstCommRequest.RESPONSE_GetMyCSReplyWords, data, GarreNiaApp.instance);
				}
			}
		}
	}


	public void oGWXN888(int result, ArrayList data) {
		if (result == 0) {
			if (data != null) {
				if (data.size() > 0) {
					// Only a successful, non-empty list is forwarded, copied into a new ArrayList.
					sendServiceList(ConstCommRequest.RESPONSE_WX_NOTICEINFO, new ArrayList(data), GarreNiaApp.instance);
				}
			}
		}

	}


	public void oGMKT255(int result,
								 char nCgmSSOSite, char bunionType, boolean bEstate, boolean bWeiXin) {

		if (result == 0) {
			// Maps site 0..3 to isRegistEcIM 1..4, for example 2 gives 3; any other value leaves
			// the previous setting.
			if (nCgmSSOSite == 0) {
				GarreNiaApp.isRegistEcIM = 1;
			} else if (nCgmSSOSite == 1) {
				GarreNiaApp.isRegistEcIM = 2;
			} else if (nCgmSSOSite == 2) {
				GarreNiaApp.isRegistEcIM = 3;
			} else if (nCgmSSOSite == 3) {
				GarreNiaApp.isRegistEcIM = 4;
			}
			if (bEstate) {
				GarreNiaApp.isRegistEstate = 2;
			} else {
				GarreNiaApp.isRegistEstate = 1;
			}
			if (bWeiXin) {
				// When WeiXin is enabled, its notice info is requested right away with gWXN888.
				GarreNiaApp.isRegistWeiXin = 2;
				gWXN888();
			} else {
				GarreNiaApp.isRegistWeiXin = 1;
			}
			// Maps union type 0..2 to 1..3; other values leave isRegistKingLuan as it was. Service
			// code 49 then follows for any successful result.
			if (bunionType == 0) {
				GarreNiaApp.isRegistKingLuan = 1;
			} else if (bunionType == 1) {
				GarreNiaApp.isRegistKingLuan = 2;
			} else if (bunionType == 2) {
				GarreNiaApp.isRegistKingLuan = 3;
			}
			sendService(49, GarreNiaApp.instance);

		}

	}

	public void oIV546(int result, int vid) {
		System.out.println("onInviteVisitor result " + result + "vid " + vid);
	}

	/**
	 * 会话联系结束
	 */
	public void oJECMTalkExit(int result, int guid, String curCommSession) {


		if (result == 0) {
			// Reports the end of a session as a visitor state change: vid is the visitor id, guid
			// is the session string, and csid is the logged-in user.
			VisitorMode mode = new VisitorMode();
			mode.setVid(guid);
			mode.setGuid(curCommSession);
			mode.setCsid(GarreNiaApp.getMyUID());
			ArrayList data = new ArrayList();
			data.add(mode);
			sendServiceList(ConstCommRequest.RESPONSE_VISITOR_STATE_CHANGE, data, GarreNiaApp.instance);
		}
	}

	/**
	 * 有离线消息时开始收取，否则通知收取结束
	 */
	public void oLPOMA234(boolean hasMsg) {
		// With messages pending, the contact log shows the fetching text (message 63) and
		// gOM731(0, 0) starts fetching them.
		if (hasMsg) {
			LayViewContactLog viewContactLog = ControlBase.getViewContactLog();
			if (viewContactLog != null && viewContactLog.handler != null) {
				viewContactLog.handler.sendMessage(viewContactLog.handler.obtainMessage(63, "收取中..."));
			}
			gOM731(0, 0);
		} else {
			// The finish request reaches the service only if offlineMsgState was set, and the flag
			// is then cleared, so repeated "no message" callbacks send it only once.
			if (GarreNiaApp.instance != null && GarreNiaApp.offlineMsgState) {
				sendService(ConstCommRequest.REQUEST_GETOFFLINE_FINISH, GarreNiaApp.instance);
			}
			GarreNiaApp.offlineMsgState = false;
			LayViewContactLog viewContactLog = ControlBase.getViewContactLog();
			if (viewContactLog != null && viewContactLog.handler != null) {
				viewContactLog.handler.sendEmptyMessage(55);
			}
		}
	}

	public void oMCB312(int result, int type, String errorDes, String callee) {
		Log.i(ConfigInfo.GARRENIA_LOGTAG, "res: " + result + ", ErrorDes: " + errorDes + ", callee: " + callee);
		// Forwarded whatever the result; payload order is result, type, errorDes, callee.
		ArrayList param = new ArrayList();
		param.add(result);
		param.add(type);
		param.add(errorDes);
		param.add(callee);
		sendServiceList(ConstCommRequest.RESPONSE_ENTERPRISES_MAKE_CALL, param, GarreNiaApp.instance);
	}

	public void oQB666(int result, byte type, int groupId, int status) {
		Log.d("info", "succ;result:" + result + " type:" + (int) type + " groupid:" + groupId);
		// Only a successful exit is forwarded; type stays a Byte inside the list.
		if (result == 0) {
			ArrayList param = new ArrayList();
			param.add(type);
			param.add(groupId);
			sendServiceList(ConstCommRequest.RESPONSE_EXIT_DISCUSS_GROUP, param, GarreNiaApp.instance);
		}
	}

	public void oRAD566(int result) {
		Log.i(ConfigInfo.GARRENIA_LOGTAG, "ApnsDone ,result:" + result);
	}

	public void oSBS235(int result, String text) {
	}

	public void oSC590(String text) {
	}

	public void oSMLO767(int result) {
		System.out.println("oSMLO767,result:" + result);
	}

	public void oUAD567(int result) {
		if (result == 0) {
			// Only success is recorded, by storing 1 under "push_logoff".
			GarreNiaSharedPreferences.setSharedPreferencesValueToInt("push_logoff", 1, GarreNiaApp.instance);
		}
	}

	public void oUGPS123(int result, byte type, int groupId, byte value) {
		// Forwarded whatever the result: index 0 holds the result and index 1 the group, type and
		// value.
		ArrayList param = new ArrayList();
		param.add(result);
		param.add(new CommuShieldGrpDcsMsg(type, groupId, value));
		sendServiceList(ConstCommRequest.RESPONSE_SET_RECEIVE_GMSG, param, GarreNiaApp.instance);
	}

	public void oUGPS222(int result, byte type, int groupId) {
		Log.i("info", "result: " + result + ", type: " + (int) type + " groupID:" + groupId);
		// Only result 14 is forwarded. Type 1 is sent as 6 and any other type as 5, followed by
		// the group id.
		if (result == 14) {
			ArrayList param = new ArrayList();
			if (type == 1) {
				param.add(6);
			} else {
				param.add(5);
			}
			param.add(groupId);
			sendServiceList(ConstCommRequest.RESPONSE_IS_DISCUSS_EXIST, param, GarreNiaApp.instance.getApplicationContext());
		}
	}

	public void oVTI611(int result, boolean flag, String text) {
	}

	public void oWXB869(int result, int type, int id, int count, String text, String extra) {
		WeiXinBackCallModel model = new WeiXinBackCallModel(result, type, id, count, text, extra);
		// Posts code 83 with the model to the main screen, or drops it when that screen is gone.
		if (MainActivity.mainActivity != null) {
			Message msg = MainActivity.mainActivity.handler.obtainMessage();
			msg.what = 83;
			msg.obj = model;
			MainActivity.mainActivity.handler.sendMessage(msg);
		}
	}

	public void sOML589(int result, ArrayList list) {
		Log.d(ConfigInfo.GARRENIA_LOGTAG, "result: " + result);
		// Forwarded whatever the result, so the service may receive a null list on failure.
		sendServiceOffMsgList(ConstCommRequest.RESPONSE_GetOfflineMsgList, list, GarreNiaApp.instance.getApplicationContext());
	}

	public void oXT444(int result, int rdl, int flagCS, int bHttp,
						   int dataLen, String dataMsg, int sessionType, ArrayList data, int token) {

		if (result == 0) {
			if (data != null) {
				Log.i(ConfigInfo.GARRENIA_LOGTAG, "onXferTalk:" + flagCS + " flag:" + bHttp);
				// bHttp values 2 and 3 are skipped, and so are group messages (flagCS 7 with bHttp
				// 1, or flagCS 3).
				if (bHttp == 2 || bHttp == 3) {
				} else if (((flagCS == 7 && bHttp == 1) || flagCS == 3)) {// 群的短信
					// 不做处理
				} else {
					// Text elements are joined with single spaces: ["a","b"] gives "a b". Because
					// the test is on the text so far, an empty first element is absorbed, so ["",
					// "b"] gives "b". Every element must be a String or the cast fails.
					String returnTxt = "";
					for (String s : (ArrayList<String>) data) {
						if (returnTxt.equals("")) {
							returnTxt = new StringBuffer(s).toString();
						} else {
							returnTxt = new StringBuffer(returnTxt).append(" ")
									.append(s).toString();
						}
					}
					// The time stamp is the current time, not a time from the server.
					XferTalk xferTalk = new XferTalk(result, rdl, flagCS, bHttp,
							dataLen, dataMsg, sessionType, returnTxt, token, TimeDateFunction.getCurrTime());
					if (GarreNiaApp.instance != null) {
						sendServiceModel(ConstCommRequest.REQUEST_MSG_VOICE, xferTalk,
								GarreNiaApp.instance.getApplicationContext());
					}
				}
			}
		}
	}

	public void oXTE444(int result, int rdl, int flagCS, int bHttp,
							 int dataLen, String dataMsg, int sessionType, ArrayList data, int token, int chain, short relType) {

		if (result == 0) {
			if (data != null) {
				Log.i(ConfigInfo.GARRENIA_LOGTAG, "oXTE444:" + flagCS + " flag:" + bHttp);

				// Unlike oXT444, bHttp 2 and 3 are not filtered here; only group messages are
				// skipped.
				if (((flagCS == 7 && bHttp == 1) || flagCS == 3)) {// 群的短信
					// 不做处理
				} else {
					String returnTxt = "";
					for (String s : (ArrayList<String>) data) {
						if (returnTxt.equals("")) {
							returnTxt = new StringBuffer(s).toString();
						} else {
							returnTxt = new StringBuffer(returnTxt).append(" ")
									.append(s).toString();
						}
					}
					// Same join as oXT444, with chain and relType also carried to the service.
					XferTalk xferTalk = new XferTalk(result, rdl, flagCS, bHttp,
							dataLen, dataMsg, sessionType, returnTxt, token, TimeDateFunction.getCurrTime(), chain, relType);
					if (GarreNiaApp.instance != null) {
						sendServiceModel(ConstCommRequest.REQUEST_MSG_VOICE, xferTalk,
								GarreNiaApp.instance.getApplicationContext());
					}
				}
			}
		}
	}

	public void oLCV311(int result, ArrayList<Object> list) {
		if (result == 0 && list != null && list.size() > 0) {

			// The incoming list is copied before it is put into the Intent.
			ArrayList<Object> list2= new ArrayList<Object>(list);

			sendServiceList(ConstCommRequest.RESPONSE_VISITORS_GETLIST, list2, GarreNiaApp.instance);
		} else {
			Log.i(ConfigInfo.GARRENIA_LOGTAG, "fail to list corp visitors,result:" + result);
		}

	}

	public void oMOM813(int result, int rdl, int chain, int flagCS, int bHttp,
						int dataLen, int sessionType, String dataMsg, ArrayList data) {
		Log.i(ConfigInfo.GARRENIA_LOGTAG, "oMOM813 type:" + flagCS + " flag:" + bHttp);
		if (result == 0) {
			if (data != null) {
				// Skips bHttp 2 or 3, flagCS 3, and flagCS 7 with bHttp 1. Here data is passed on
				// as a list and is not joined into text.
				if (bHttp != 2 && bHttp != 3 && flagCS != 3) {
					if (!(flagCS == 7 && bHttp == 1)) {
						long currTime = getSendTime(chain);// 全部为10位则为时间戳，乘以1000为毫秒
						MyOfflineMsgs myOfflineMsgs = new MyOfflineMsgs(result,
								rdl, chain, flagCS, bHttp, dataLen, sessionType,
								dataMsg, data, currTime);

						if (GarreNiaApp.instance != null) {
							sendServiceModel(
									ConstCommRequest.RESPONSE_OnMyOfflineMsgs,
									myOfflineMsgs,
									GarreNiaApp.instance);
						}
					}

				}
			}
		}
	}

	public long getSendTime(int chain) {
		long currTime;
		Log.i(ConfigInfo.GARRENIA_LOGTAG, "sentTime " + chain);
		// A positive chain with exactly 10 digits is read as seconds: 1234567890 gives
		// 1234567890000 ms. The long cast before multiplying prevents int overflow. A 9-digit
		// value such as 999999999, or any value that is zero or negative, falls back to the
		// current time.
		if (chain > 0 && String.valueOf(chain).length() == 10) {// 10位则为UNIX时间
			currTime = chain * (long) 1000;
		} else {
			currTime = TimeDateFunction.getCurrTime();
		}
		return currTime;
	}

	public void oMOXM813(int result, int rdl, int chain, int flagCS, int bHttp,
						 int dataLen, String dataMsg, int sessionType, ArrayList data,
						 int token) {
		Log.i(ConfigInfo.GARRENIA_LOGTAG, "oMOXM813 type:" + flagCS + " flag:" + bHttp);
		if (result == 0) {
			if (data != null) {
				// Uses the same filters as oMOM813, but joins the text elements with spaces, as
				// oXT444 does.
				if (bHttp != 2 && bHttp != 3 && flagCS != 3) {
					if (!(flagCS == 7 && bHttp == 1)) {
						long currTime = getSendTime(chain);// 全部为10位则为时间戳，乘以1000为毫秒
						System.out
								.println("OnMyOfflineXferMsgs time："
										+ TimeDateFunction.toDateTime(currTime));
						String returnTxt = "";
						for (String s : (ArrayList<String>) data) {
							if (returnTxt.equals("")) {
								returnTxt = new StringBuffer(s).toString();
							} else {
								returnTxt = new StringBuffer(returnTxt)
										.append(" ").append(s).toString();
							}
						}
						MyOfflineXferMsgs myOfflineXferMsgs = new MyOfflineXferMsgs(
								result, rdl, chain, flagCS, bHttp, dataLen, dataMsg,
								sessionType, returnTxt, token, currTime);

						if (GarreNiaApp.instance != null) {
							sendServiceModel(
									ConstCommRequest.RESPONSE_OnMyOfflineXferMsgs,
									myOfflineXferMsgs,
									GarreNiaApp.instance
											.getApplicationContext());
						}
					}

				}
			}
		}
	}

	public void oMOXME813(int result, int rdl, int chain, int flagCS, int bHttp,
						  int dataLen, String dataMsg, int sessionType, ArrayList data,
						  int token, int msgId, short bifSecOffLine) {
		Log.i(ConfigInfo.GARRENIA_LOGTAG, "oMOXME813 type:" + flagCS + " flag:" + bHttp);
		if (result == 0) {
			if (data != null) {
				long currTime = getSendTime(chain);// 全部为10位则为时间戳，乘以1000为毫秒
				// Duplicates are detected by msgId, bifSecOffLine, dataLen and the derived time.
				// The lookup runs before the flag tests, so it is made even for messages that are
				// skipped afterwards.
				if (!ChatlogModel.isExistsOfflineMsgs(
						GarreNiaApp.instance.getApplicationContext(), msgId,
						bifSecOffLine, dataLen, currTime)
						&& flagCS != 3 && !(flagCS == 7 && bHttp == 1)) {
					System.out
							.println("OnMyOfflineXferMsgs time："
									+ TimeDateFunction.toDateTime(currTime));
					String returnTxt = "";
					for (String s : (ArrayList<String>) data) {
						if (returnTxt.equals("")) {
							returnTxt = new StringBuffer(s).toString();
						} else {
							returnTxt = new StringBuffer(returnTxt)
									.append(" ").append(s).toString();
						}
					}
					// The derived time is passed in the position where the other offline transfer
					// handler passes chain.
					MyOfflineXferMsgs myOfflineXferMsgs = new MyOfflineXferMsgs(
							result, rdl, currTime, flagCS, bHttp, dataLen, dataMsg,
							sessionType, returnTxt, token, currTime);

					if (GarreNiaApp.instance != null) {
						sendServiceModel(
								ConstCommRequest.RESPONSE_OnMyOfflineXferMsgs,
								myOfflineXferMsgs,
								GarreNiaApp.instance
										.getApplicationContext());
					}
				}
			}
		}
	}

	public void oMOME813(int result, int rdl, int chain, int flagCS, int bHttp,
						 int dataLen, int sessionType, String dataMsg, ArrayList data,
						 int msgId, short bifSecOffLine) {
		if (result == 0) {
			if (data != null) {
				long currTime = getSendTime(chain);// 全部为10位则为时间戳，乘以1000为毫秒
				// The same duplicate check as oMOXME813; only new messages go on to the flag
				// handling.
				if (!ChatlogModel.isExistsOfflineMsgs(
						GarreNiaApp.instance.getApplicationContext(), msgId,
						bifSecOffLine, dataLen, currTime)) {
					Log.i(ConfigInfo.GARRENIA_LOGTAG, "oMOME813 type:" + flagCS + " flag:"
							+ bHttp + " time " + TimeDateFunction.toDateTime(currTime));

					if (!(flagCS == 7 && bHttp == 1)) {
						ArrayList conList;
						// flagCS 3 becomes 9 (file). A refused file becomes flagCS 2 with a single
						// text line naming data.get(1): for "a.doc" the text reads that the peer
						// refused "a.doc". A file that is not a COS file type is dropped with an
						// early return.
						if (flagCS == 3) {
							flagCS = 9;
							if (ChatLogAdapter.isTurnDownFile(data)) {// 对方拒绝接受文件
								String fileName = (String) data.get(1);
								flagCS = 2;
								conList = new ArrayList<String>();
								conList.add("对方拒绝接收\"" + fileName + "\"文件");
							} else {
								if (!ChatLogAdapter.isCosFileType(data)) {
									return;
								}
								conList = data;
							}
						} else {
							conList = data;
						}
						// flagCS 5, whether received as 5 or produced above, is never forwarded.
						if (flagCS != 5) {
							MyOfflineMsgs myOfflineMsgs = new MyOfflineMsgs(result,
									rdl, currTime, flagCS, bHttp, dataLen, sessionType,
									dataMsg, conList, currTime, msgId, bifSecOffLine);

							if (GarreNiaApp.instance != null) {
								sendServiceModel(
										ConstCommRequest.RESPONSE_OnMyOfflineMsgs,
										myOfflineMsgs,
										GarreNiaApp.instance);
							}
						}

					}
				}
			}
		}
	}

	public void oTE444(int result, int rdl, int chain, int flagCS, int bHttp,
					   int dataLen, int sessionType, String dataMsg, ArrayList data,
					   int msgId, short bifSecOffLine) {
		// The time is derived before result is checked, so the log and the duplicate test use it
		// even for messages that are rejected later.
		long currTime = getSendTime(chain);// 全部为10位则为时间戳，乘以1000为毫秒
		Log.i(ConfigInfo.GARRENIA_LOGTAG, "oTE444 type:" + flagCS + " flag:" + bHttp);
		if (result == 0) {
			if (data != null) {

				// Duplicates are found by bifSecOffLine and time alone, and this test runs before
				// the group-message filter.
				if (ChatlogModel.isExistsMsgs(
						GarreNiaApp.instance.getApplicationContext(), bifSecOffLine,
						currTime)) {
					Log.i(ConfigInfo.GARRENIA_LOGTAG, "已拦截oTE444 type:" + flagCS + " flag:"
							+ bHttp);
					return;
				}
				if (flagCS == 7 && bHttp == 1)
				{
					return;
				}
				ArrayList conList;
				// The same flagCS 3 rewriting as oMOME813: 9 for a file, 2 with a refusal text, or
				// dropped when the file is not a COS file type.
				if (flagCS == 3) {
					flagCS = 9;
					if (ChatLogAdapter.isTurnDownFile(data)) {// 对方拒绝接受文件
						String fileName = (String) data.get(1);
						flagCS = 2;
						conList = new ArrayList<String>();
						conList.add("对方拒绝接收\"" + fileName + "\"文件");
					} else {
						if (!ChatLogAdapter.isCosFileType(data)) {
							return;
						}
						conList = data;
					}
				} else {
					conList = data;
				}

				// Only flagCS values other than 5 reach the service as an OnTalk response.
				if (flagCS != 5) {
					Talk talk = new Talk(result, rdl, flagCS, bHttp, dataLen,
							sessionType, dataMsg, conList, currTime, msgId, bifSecOffLine);
					if (GarreNiaApp.instance != null) {
						sendServiceModel(ConstCommRequest.RESPONSE_OnTalk, talk,
								GarreNiaApp.instance);
					}
				}

			}
		}
	}

	public void oSD363(int result, int rdl, int flagCS, int bHttp, int dataLen, String dataMsg,
					   int sessionType, String content, String seq, String token) {
		if (!(flagCS == 7 && bHttp == 1) && flagCS != 3) {
			// seq must be a decimal integer string, because Integer.parseInt throws on anything
			// else. Together with rdl it identifies an image that has already been stored.
			if (ChatlogModel.isExistsMsgs(GarreNiaApp.instance.getApplicationContext(), Integer.parseInt(seq), rdl)) {
				Log.i(ConfigInfo.GARRENIA_LOGTAG, "已拦截OnScreenshotDone type:" + flagCS + " flag:" + bHttp);
			} else {
				Log.i(ConfigInfo.GARRENIA_LOGTAG,
						"OnScreenshotDone type:" + flagCS + " flag:" + bHttp + "  seq:" + seq + " , token:" + token);
				ScreenshotDone done = new ScreenshotDone(result, rdl, flagCS, bHttp, dataLen, dataMsg,
						sessionType, content, seq, token, TimeDateFunction.getCurrTime());
				sendServiceModel(ConstCommRequest.REQUEST_MSG_IMAGE, done, GarreNiaApp.instance.getApplicationContext());
			}
		}
	}

	public void oSDE363(int result, int chain, int flagCS, int bHttp, int dataLen, String dataMsg,
						int sessionType, String content, String seq, String token, int msgId, short bifSecOffLine) {
		// There is no duplicate check here, unlike oSD363; only group messages are filtered out.
		if (!(flagCS == 7 && bHttp == 1) && flagCS != 3) {
			long currTime = getSendTime(chain);
			Log.i(ConfigInfo.GARRENIA_LOGTAG,
					"OnScreenshotDone type:" + flagCS + " flag:" + bHttp + "  seq:" + seq + " , token:" + token);
			ScreenshotDone done = new ScreenshotDone(result, currTime, flagCS, bHttp, dataLen, dataMsg,
					sessionType, content, seq, token, currTime, msgId, bifSecOffLine);
			sendServiceModel(ConstCommRequest.REQUEST_MSG_IMAGE, done, GarreNiaApp.instance.getApplicationContext());
		}
	}

	public native int UCI468(int rdl, int IWorkSheetID);

	public native int Req623(int zero, int sid);

	public native int FCI663(String strPass, int flag, int rdl);

	public native int GWP869();

	public native int CB237(boolean create, int gid, int[] members,
					 String title);

	public native int LCS354(int ptype, boolean isfriend);

	public native int LCDS261(int rdl, boolean isPC);

	public native int LCV537();

	public void oDC236(int result,int type,int guid){
		Log.i(ConfigInfo.GARRENIA_LOGTAG, "onDelContact type:"+type+" del done:"+result);
	}

	public void oND739(boolean flag, int errorCode) {
		Log.i(ConfigInfo.GARRENIA_LOGTAG, "onNetworkDown: isConnected " + flag + "  result " + errorCode);
		// Acts only in the foreground and only on a disconnect with error 3 or 4, when the
		// connection is closed through sNA422(false); every other code is only logged.
		if (!BaseActivity.isBackground(GarreNiaApp.instance)) {
			if (!flag) {
				if (errorCode == 3 || errorCode == 4) {
					sNA422(false);//断开网络
				}
			}
		}
	}

	/**
	 * 任务提醒回调
	 */
	public void oNTC223(int type, int remindTime,int uid) {

		Log.i(ConfigInfo.GARRENIA_LOGTAG, "oNTC223 type " + type +
				" TimeToken " + remindTime);
		// The task reminder reaches the main screen as message 56 with type, remind time and uid;
		// it is dropped when the main screen is gone.
		CommPlanInForm comform = new CommPlanInForm(type, remindTime);
		comform.setUid(uid);

		if(MainActivity.mainActivity!=null){
			MainActivity.mainActivity.sendMessage(comform, 56);
		}
	}

	public void oNTC226(int uPlanId, int ucPlanType, int uNums, int uExeTime) {
		Log.i(ConfigInfo.GARRENIA_LOGTAG, "oNTC226 uPlanId " + uPlanId + " ucPlanType " + ucPlanType + " uNums " + uNums + " uExeTime ");

		// type always ends up equal to ucPlanType; the plan is marked as new and carries uExeTime,
		// and no uid is set.
		int type = ucPlanType;
		if (ucPlanType == 6) {
			type = 6;
		}

		CommPlanInForm comform = new CommPlanInForm(type, uExeTime);
		comform.setNewEC(true);
		if (MainActivity.mainActivity != null) {
			MainActivity.mainActivity.sendMessage(comform, 56);
		}
	}

	/**
	 * 任一角色为6或9时 isAccountRole 为2，否则为1
	 */
	public void oACR523(int result, int flag, short[] roles) {

	    Log.i(ConfigInfo.GARRENIA_LOGTAG, "res: " + result);
		int type = 0;
		// roles must not be null, because the loop would throw. An empty array leaves type at 0,
		// which gives isAccountRole 1.
		for (short role : roles) {
			if(role == 6) {
				type = 1;
			} else if (role == 9) {
				type = 1;
			}
		}
		// Any role of 6 or 9 gives 2, for example {3, 9} gives 2; otherwise 1. Code 72 is sent in
		// both cases.
		if(type != 0) {
			GarreNiaApp.isAccountRole = 2;
		    sendService(72, GarreNiaApp.instance);
		}else {
			GarreNiaApp.isAccountRole = 1;
		    sendService(72, GarreNiaApp.instance);
		}
    }

}
