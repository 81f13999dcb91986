package com.garrenia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.asynchttp.HttpToolPermission;
import com.garrenia.comm.Communication;
import com.garrenia.conste.ConstPushMsg;
import com.garrenia.control.LayViewContactLog;
import com.garrenia.control.LayViewContacts;
import com.garrenia.control.LayViewSellPlan;
import com.garrenia.control.LayViewSet;
import com.garrenia.dialog.DialogOnKickoff;
import com.garrenia.iface.IGetPermission;
import com.garrenia.iface.IMainUIResponse;
import com.garrenia.model.ChatlogModel;
import com.garrenia.model.ContactLogModel;
import com.garrenia.model.GarreNiaPermission;
import com.garrenia.permission.LayViewSetPermission;
import com.garrenia.tool.ConstCommRequest;
import com.garrenia.tool.ConstMenuIndex;
import com.garrenia.tool.GarreNiaNetwork;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 主界面：会话、客户、计划、我 四个选项卡
 */
public class MainActivity extends ScanCardParentActivity implements IMainUIResponse.IPlanRefreshCount {

	/** 微信开放平台应用ID */
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";

	public static MainActivity mainActivity;
	/** 当前选项卡，取值见 ConstMenuIndex */
	public static int selectMenuID = ConstMenuIndex.MAIN_MENU_ID_CONTACTLOG;
	public static IWXAPI api;
	public static boolean register = false;

	/** 后台加载线程池 */
	public ExecutorService pool = Executors.newFixedThreadPool(3);
	/** 收到的待批量保存的聊天记录 */
	public List<ChatlogModel> chatLogs = new ArrayList<ChatlogModel>();
	public boolean isActive = true;
	public boolean homeKey = false;
	/** 表情缩放比例（屏幕宽度/480） */
	public float proportion = 1.0f;
	/** 是否上新版企信 */
	public int f_is_vplan = 0;
	public boolean getEcContactsError = false;
	private boolean offlineMsg = false;

	public LayViewContactLog viewContactLog;
	public LayViewContacts viewContacts;
	public LayViewSellPlan viewSellPlan;
	public LayViewSet viewSet;

	private RadioGroup mainRadio;
	private TextView txtTabUnRead;
	private TextView txtPlanCount;
	private View imgContactNew;

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 36:// 短信列表
			case 37:// 短信预览
				startActivity(new Intent(MainActivity.this, SmsActivity.class));
				enterAnim(MainActivity.this);
				break;
			case 50:// 周计划
				mainRadio.check(R.id.radPlan);
				if (viewSellPlan != null) {
					viewSellPlan.loadData();
				}
				break;
			case 81:// 待发短信已刷新
				RefreshUIUnReadCount();
				break;
			case 83:// 微信回复
			case 84:// 公告
				BaseActivity.playMsg2(MainActivity.this);
				Toast.makeText(MainActivity.this, msg.what == 83 ? "收到新的微信消息" : "收到新的公告", Toast.LENGTH_SHORT).show();
				break;
			case 56:// 计划提醒
				BaseActivity.playMsg2(MainActivity.this);
				Toast.makeText(MainActivity.this, "您有计划需要执行", Toast.LENGTH_LONG).show();
				if (viewSellPlan != null) {
					viewSellPlan.loadData();
				}
				break;
			case 87:// 手机通讯录新联系人
				boolean hasNew = msg.obj instanceof Boolean && (Boolean) msg.obj;
				imgContactNew.setVisibility(hasNew ? View.VISIBLE : View.GONE);
				if (viewContacts != null) {
					viewContacts.handler.sendMessage(viewContacts.handler.obtainMessage(87, msg.obj));
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainActivity = this;
		GarreNiaApp.currentPage = this;
		setContentView(R.layout.activity_main_tab);
		proportion = getResources().getDisplayMetrics().widthPixels / 480.0f;
		f_is_vplan = HttpToolPermission.getF_is_vplan(this);
		api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
		registerInWeixin();

		txtTabUnRead = (TextView) findViewById(R.id.txtTabUnRead);
		txtPlanCount = (TextView) findViewById(R.id.plan_UnRead);
		imgContactNew = findViewById(R.id.unread_contact);
		FrameLayout main = (FrameLayout) findViewById(R.id.main);
		// 会话列表先于客户列表创建：客户列表加载结束时会通知会话列表
		viewContactLog = new LayViewContactLog(this);
		viewContacts = new LayViewContacts(this);
		viewSellPlan = new LayViewSellPlan(this);
		viewSet = new LayViewSet(this);
		main.addView(viewContactLog, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		main.addView(viewContacts, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		main.addView(viewSellPlan, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		main.addView(viewSet, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		mainRadio = (RadioGroup) findViewById(R.id.main_radio);
		mainRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				selectMenu(checkedId);
			}
		});
		mainRadio.check(R.id.radConversation);
		// 主界面不在时收到的分享推送（XgPushMessageReceiver 留下标记和分享人）：显示分享消息，清除标记
		if (GarreNiaSharedPreferences.getSharedPreferencesValueToInt(ConstPushMsg.SP_SHARE_MSG(), this, 0) == 1) {
			viewContactLog.adapter.addShareMsg(ContactLogModel.getShareMsgUid(this));
			ConstPushMsg.setShareMsg(this, 0);
		}

		loginServer();
		if (GarreNiaNetwork.isNetworkAvailable(this)) {
			verfiyAccount();
			getPermission();
		}
		checkKickOff(getIntent());
	}

	/** 切换选项卡 */
	private void selectMenu(int checkedId) {
		viewContactLog.setVisibility(checkedId == R.id.radConversation ? View.VISIBLE : View.GONE);
		viewContacts.setVisibility(checkedId == R.id.radContacts ? View.VISIBLE : View.GONE);
		viewSellPlan.setVisibility(checkedId == R.id.radPlan ? View.VISIBLE : View.GONE);
		viewSet.setVisibility(checkedId == R.id.radSet ? View.VISIBLE : View.GONE);
		if (checkedId == R.id.radContacts) {
			selectMenuID = ConstMenuIndex.MAIN_MENU_ID_CONTACTS;
		} else if (checkedId == R.id.radPlan) {
			selectMenuID = ConstMenuIndex.MAIN_MENU_ID_PLAN;
		} else if (checkedId == R.id.radSet) {
			selectMenuID = ConstMenuIndex.MAIN_MENU_ID_SET;
		} else {
			selectMenuID = ConstMenuIndex.MAIN_MENU_ID_CONTACTLOG;
		}
	}

	/** 获取账号权限（/api/auth/role） */
	private void getPermission() {
		HttpToolPermission.getPermission(this, new IGetPermission() {
			@Override
			public void OnResultToUI(GarreNiaPermission permission) {
				f_is_vplan = HttpToolPermission.getF_is_vplan(MainActivity.this);
				if (viewSet != null) {
					LayViewSetPermission.checkLayoutSet(viewSet, permission);
				}
			}
		});
	}

	/** 启动通讯服务并登录IM（已登录时服务不再登录） */
	public void loginServer() {
		Communication.sendService(ConstCommRequest.REQUEST_Network_LOGIN, this);
	}

	public void registerInWeixin() {
		if (api != null) {
			register = api.registerApp(WX_APP_ID);
		}
	}

	/** 刷新会话未读数 */
	public void RefreshUIUnReadCount() {
		// 在主线程按调用顺序统计：先于会话记录写入的统计不会晚于之后的统计显示
		handler.post(new Runnable() {
			@Override
			public void run() {
				int count = ContactLogModel.getUnReadCount(MainActivity.this);
				txtTabUnRead.setText(count > 99 ? "99+" : String.valueOf(count));
				txtTabUnRead.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
			}
		});
	}

	/** 刷新访客未读数 */
	public void RefreshUIUnReadCountByVisiter(int count) {
		RefreshUIUnReadCount();
	}

	@Override
	public void onPlanRefreshResult(Integer count) {
		int c = count == null ? 0 : count;
		txtPlanCount.setText(String.valueOf(c));
		txtPlanCount.setVisibility(c > 0 ? View.VISIBLE : View.GONE);
	}

	public boolean isSetContacts() {
		return viewContacts != null;
	}

	/** 群发短信计划正在发送 */
	public boolean isGroupPlan() {
		return GarreNiaApp.currentPage instanceof PlanGroupSMSActivity;
	}

	/** 单条短信计划正在发送 */
	public boolean isSmsPlan() {
		return GarreNiaApp.currentPage instanceof PlanInfoActivity || (viewSellPlan != null && viewSellPlan.smsSendState);
	}

	public boolean isOfflineMsg() {
		return offlineMsg;
	}

	public void setOfflineMsg(boolean offlineMsg) {
		this.offlineMsg = offlineMsg;
	}

	/** 主界面处于前台时收到推送 */
	public void getPushMsg(String flag) {
		getPushMsgBackstage();
	}

	@Override
	public void sendMessage(Object obj, int what) {
		handler.sendMessage(handler.obtainMessage(what, obj));
	}

	private void checkKickOff(Intent intent) {
		if (intent != null && intent.getBooleanExtra("isKickOff", false)) {
			new DialogOnKickoff(this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		checkKickOff(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		GarreNiaApp.currentPage = this;
		// 从其他功能界面返回：恢复当前选项卡
		selectMenu(mainRadio.getCheckedRadioButtonId());
		// 从聊天等界面返回：已读的会话已写入表，重新统计未读数
		RefreshUIUnReadCount();
		// 从系统短信返回：上报计划短信的发送结果
		if (viewSellPlan != null && viewSellPlan.smsSendState) {
			smsBackCall(viewSellPlan.number, viewSellPlan.smsBody);
			viewSellPlan.smsSendState = false;
			viewSellPlan.number = "";
			viewSellPlan.smsBody = "";
		}
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		homeKey = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键退到后台，保持登录
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		if (mainActivity == this) {
			mainActivity = null;
		}
		pool.shutdown();
		super.onDestroy();
	}
}
