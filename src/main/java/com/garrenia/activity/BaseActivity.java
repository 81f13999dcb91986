/*
 * Shared base screen for the app's activities: it supplies transition animations, sound and
 * vibration alerts, foreground/background checks, routing of a stored push message, and dispatch
 * after an SMS has been sent. The lifecycle drives most of it: onCreate registers for push and
 * starts stats tracking, onResume records the current page, handles the stored push message, wires
 * the return button once and wakes the server session, and onStop puts the session to sleep and
 * sets a flag that onRestart consumes to look for new contacts. State is shared through
 * shared-preference keys and static fields of MainActivity, GarreNiaApp and CommunicationService.
 */
package com.garrenia.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.comm.Communication;
import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.dialog.DialogOnKickoff;
import com.garrenia.iface.IMessage;
import com.garrenia.iface.IUploadPhoneContact;
import com.garrenia.model.ContactLogModel;
import com.garrenia.model.SmsInfoModel;
import com.garrenia.service.CommunicationService;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.ConfigInfo;
import com.garrenia.tool.ConstCommRequest;
import com.garrenia.tool.ConstMenuIndex;
import com.garrenia.tool.ConstPushFlag;
import com.garrenia.tool.GarreNiaPath;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.JsonAnaly;
import com.garrenia.tool.SmsBackCallManager;
import com.garrenia.tool.ToolClass;
import com.garrenia.tool.ToolMTA;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class  BaseActivity extends FragmentActivity implements IMessage {
	/**
	 * While true, onStop does not switch to sleep mode even if the app has left the foreground;
	 * onResume resets it to false each time.
	 */
	public boolean senImage = false;

	/** 重获短信内容 */
	public boolean sendSMS = false;

	/** 控件事件 */
	boolean returnEvent = false;
	/** 用户验证 */
	public boolean l_verfiyAccount = true;
	/**
	 * Arbitrary object held through getTag/setTag; this class never reads it itself.
	 */
	private Object tag;

	/** 自动结束所有 */
	public boolean isExists = false;

	/**
	 * Return button from the subclass layout; stays null when the layout has no view with id
	 * tab_return.
	 */
	public View tab_return;

	/**
	 * Each animation helper casts the context to Activity, so a non-Activity context throws
	 * ClassCastException; call it right after startActivity or finish so the override applies to
	 * that transition.
	 */
	public static void enterAnim(Context context) {
		((Activity) context).overridePendingTransition(
				R.anim.dync_in_from_right, R.anim.dync_out_to_left);
	}

	/**
	 * The bottom variants animate only one side: 0 means no animation for the other screen.
	 */
	public static void enterAnimFromBottom(Context context) {
		((Activity) context).overridePendingTransition(
				R.anim.push_up_in_from_bottom, 0);
	}

	public static void enterAnimLargen(Context context) {
		((Activity) context).overridePendingTransition(R.anim.largen_exit,
				R.anim.largen_enter);
	}

	public static void exitAnim(Context context) {
		((Activity) context).overridePendingTransition(R.anim.push_left_out2,
				R.anim.push_left_in2);
	}

	public static void exitAnimFromBottom(Context context) {
		((Activity) context).overridePendingTransition(0,
				R.anim.push_up_out_from_bottom);
	}

	public static void exitAnimShrink(Context context) {
		((Activity) context).overridePendingTransition(R.anim.zoom_enter,
				R.anim.zoom_exit);
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * Asks for one running task and returns its top activity class name, or null when the list is
	 * null.
	 */
	public static String getTopActivityName(Context context) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager
				.getRunningTasks(1);
		if (runningTaskInfos != null)
			return runningTaskInfos.get(0).topActivity.getClassName();
		else
			return null;
	}

	/**
	 * Uses the application instance instead of a parameter, so it needs no caller context; true
	 * only when a process named exactly like the package has foreground importance, false when the
	 * process list is null.
	 */
	public static boolean isAppOnForeground() {
		ActivityManager activityManager = (ActivityManager) GarreNiaApp.instance
				.getApplicationContext().getSystemService(
						Context.ACTIVITY_SERVICE);
		String packageName = GarreNiaApp.instance.getApplicationContext()
				.getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null)
			return false;
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A null context counts as background. Otherwise it finds the first process whose name starts
	 * with the fixed prefix and reports background when that process is neither foreground nor
	 * visible, or when the keyguard is restricting input; for example a visible process with the
	 * screen locked gives true. No matching process gives false.
	 */
	public static boolean isBackground(Context context) {
		boolean runback = false;
		if (context == null) {
			runback = true;
		} else {
			ActivityManager manager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			KeyguardManager km = (KeyguardManager) context
					.getSystemService(Context.KEYGUARD_SERVICE);

			List<ActivityManager.RunningAppProcessInfo> appProcesses;

			if (manager != null) {
				appProcesses = manager.getRunningAppProcesses();
				for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
					if (appProcess.processName.startsWith("match.android.activity")) {
						boolean runforeground;
						Boolean islook = km.inKeyguardRestrictedInputMode();
						runforeground = appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
								&& appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE ? true
								: false;

						if (runforeground || islook) {
							runback = true;
						}
						// Only the first matching process is judged.
						break;
					}
				}

			}
		}

		return runback;
	}

	/**
	 * Same check as isBackground, with this activity as the context, so there is no null-context
	 * case.
	 */
	private boolean isBackgroundRunning() {
		boolean runback = false;
		ActivityManager manager = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		KeyguardManager km = (KeyguardManager) this
				.getSystemService(Context.KEYGUARD_SERVICE);

		List<ActivityManager.RunningAppProcessInfo> appProcesses;

		if (manager != null) {
			appProcesses = manager.getRunningAppProcesses();
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
				if (appProcess.processName.startsWith("match.android.activity")) {
					boolean runforeground;
					Boolean islook = km.inKeyguardRestrictedInputMode();
					runforeground = appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
							&& appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE ? true
							: false;

					if (runforeground || islook) {
						runback = true;
					}
					break;
				}
			}

		}

		return runback;
	}

	/**
	 * Foreground means the top activity class name starts with the package name, e.g. package
	 * com.garrenia with top class com.garrenia.activity.MainActivity gives true.
	 */
	public static boolean isRunningForeground(Context context) {
		String packageName = getPackageName(context);
		String topActivityClassName = getTopActivityName(context);
		System.out.println("packageName=" + packageName
				+ ",topActivityClassName=" + topActivityClassName);
		if (packageName != null && topActivityClassName != null
				&& topActivityClassName.startsWith(packageName)) {
			System.out.println("---> isRunningForeGround");
			return true;
		} else {
			System.out.println("---> isRunningBackGround");
			return false;
		}
	}

	public static final boolean isScreenLocked(Context c) {
		KeyguardManager mKeyguardManager = (KeyguardManager) c
				.getSystemService(Context.KEYGUARD_SERVICE);
		return mKeyguardManager.inKeyguardRestrictedInputMode();
	}

	/**
	 * Order matters: the database version is updated, the current process id is stored under pid
	 * and folders are created before MainActivity starts; finishing the caller removes it from the
	 * back stack.
	 */
	public static void jumpMainActivityByLoginActivity(Activity act) {
		ContactLogModel.updateDataBaseVersion(act);
		GarreNiaSharedPreferences.setSharedPreferencesValueToInt("pid", android.os.Process.myPid(), GarreNiaApp.instance);
		GarreNiaPath.initFolder();
		Intent intent = new Intent();
		intent.setClass(act, MainActivity.class);
		intent.putExtra("offineLogin", true);
		act.startActivity(intent);
		act.finish();
	}

	/**
	 * Runs the same steps as jumpMainActivityByLoginActivity, also with offineLogin set to true.
	 */
	public static void loginJumpMainActivity(Activity activity) {
		ContactLogModel.updateDataBaseVersion(activity);
		GarreNiaSharedPreferences.setSharedPreferencesValueToInt("pid", android.os.Process.myPid(), GarreNiaApp.instance);
		GarreNiaPath.initFolder();
		Intent intent = new Intent();
		intent.setClass(activity, MainActivity.class);
		intent.putExtra("offineLogin", true);
		activity.startActivity(intent);
		activity.finish();
	}

	/**
	 * id indexes GarreNiaApp.arrSound, whose slots 0 to 3 hold the hint, sent, new and notify
	 * sounds. Both preferences default to 1, meaning on. For offline messages the MainActivity
	 * offline flag is consumed, so only the first such call goes on.
	 */
	public static void playMsg(final Context context, int id,
			boolean isOfflineMsg, boolean isPm) {

		if (isOfflineMsg) {
			if (MainActivity.mainActivity.isOfflineMsg()) {
				MainActivity.mainActivity.setOfflineMsg(false);
			} else {
				return;
			}
		}
		int soundOn = GarreNiaSharedPreferences.getSharedPreferencesValueToInt("SoundOff_Model", context, 1);
		int shakeOn = GarreNiaSharedPreferences.getSharedPreferencesValueToInt("Vibrate_Model", context, 1);
		int voice = 0;
		// Vibration is only for isPm messages.
		if (shakeOn == 1 && isPm) {
			((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE))
					.vibrate(160);
		}
		if (soundOn == 1) {
			voice = GarreNiaApp.arrSound[id];
			// 声音尚未加载时先加载到 SoundPool
			if (voice == 0) {
				switch (id) {
				case 0:
					GarreNiaApp.arrSound[0] = GarreNiaApp.instance.getSoundPool().load(
							GarreNiaApp.instance, R.raw.hint, 0);
					voice = GarreNiaApp.arrSound[id];
					break;
				case 1:
					GarreNiaApp.arrSound[1] = GarreNiaApp.instance.getSoundPool().load(
							GarreNiaApp.instance, R.raw.msg_sent, 0);
					voice = GarreNiaApp.arrSound[id];
					break;
				case 2:
					GarreNiaApp.arrSound[2] = GarreNiaApp.instance.getSoundPool().load(
							GarreNiaApp.instance, R.raw.msg_new, 0);
					voice = GarreNiaApp.arrSound[id];
					// On first load of the new-message sound an extra 60 ms pulse is added.
					if (shakeOn == 1 && isPm) {
						((Vibrator) context
								.getSystemService(Context.VIBRATOR_SERVICE))
								.vibrate(60);
					}
					break;
				case 3:
					GarreNiaApp.arrSound[3] = GarreNiaApp.instance.getSoundPool().load(
							GarreNiaApp.instance, R.raw.notify, 0);
					voice = GarreNiaApp.arrSound[id];
					break;
				default:
					break;
				}
			}
			// recevicePrompt acts as a one-shot latch for offline new-message sounds: the first
			// call sets it to 1 and plays, later calls stay silent while it remains 1.
			if (id == 2 && isOfflineMsg) {
				if (CommunicationService.recevicePrompt == 0) {
					CommunicationService.recevicePrompt = 1;
					GarreNiaApp.instance.getSoundPool().play(voice, 1.0f, 1.0f, 0, 0, 1.0f);
				}
			} else {
				// Plays at full left and right volume, priority 0, no loop, normal rate.
				GarreNiaApp.instance.getSoundPool().play(voice, 1.0f, 1.0f, 0, 0, 1.0f);
				if (shakeOn == 1 && isPm) {
					// The 280 ms sleep runs off the calling thread and the vibration is posted to
					// the app handler, giving a second pulse: 160 ms from 0, then 50 ms from about
					// 280 ms.
					new Thread() {
						public void run() {
							try {
								Thread.sleep(280);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							GarreNiaApp.instance.handler.post(new Runnable(){
								@Override
								public void run() {
									((Vibrator) context
											.getSystemService(Context.VIBRATOR_SERVICE))
											.vibrate(50);
								}});
						}
					}.start();

				}
			}
		}
	}

	/**
	 * Single player shared by playMsg2 and playMsg3; each new sound releases the previous one
	 * first, so at most one plays at a time.
	 */
	private static MediaPlayer player = null;

	/**
	 * Plays the system default notification sound; when create returns null or throws, it falls
	 * back to the msg_new resource through playMsg3, which runs its own vibration check, so with
	 * vibration on the user gets 160 ms and then 60 ms.
	 */
	public static void playMsg2(final Context context) {
		int soundOn = GarreNiaSharedPreferences.getSharedPreferencesValueToInt("SoundOff_Model", context, 1);
		int shakeOn = GarreNiaSharedPreferences.getSharedPreferencesValueToInt("Vibrate_Model", context, 1);

		if (shakeOn == 1) {
			((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE))
					.vibrate(160);
		}
		if (soundOn == 1) {
			try {
				if (player != null) {
					player.release();
				}

				player = MediaPlayer.create(context, RingtoneManager
						.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
				if (player != null) {
					player.start();
				} else {
					playMsg3(R.raw.msg_new, context);
				}

			} catch (Exception e) {
				// Cleared so the next call does not release a player that failed.
				player = null;
				playMsg3(R.raw.msg_new, context);
			}

		}
		if (shakeOn == 1) {
			new Thread() {
				public void run() {
					try {
						Thread.sleep(280);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					GarreNiaApp.instance.handler.post(new Runnable(){
						@Override
						public void run() {
							((Vibrator) context
									.getSystemService(Context.VIBRATOR_SERVICE))
									.vibrate(50);
						}});
				}
			}.start();

		}
	}

	/**
	 * A nonzero id builds a new player for that raw resource with the application context; id 0
	 * restarts the current player. Exceptions are swallowed, so a failed play is silent.
	 */
	public static void playMsg3(int id, Context context) {
		int soundOn = GarreNiaSharedPreferences.getSharedPreferencesValueToInt("SoundOff_Model", context, 1);
		int shakeOn = GarreNiaSharedPreferences.getSharedPreferencesValueToInt("Vibrate_Model", context, 1);
		if (shakeOn == 1) {
			((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE))
					.vibrate(60);
		}
		if (soundOn == 1) {
			try {
				if (id != 0) {
					if (player != null) {
						player.release();
					}
					player = MediaPlayer.create(GarreNiaApp.instance.getApplicationContext(),
							id);

					try {
						player.start();
					} catch (IllegalStateException e) {

					}

				} else {
					player.start();
				}

			} catch (Exception e) {

			}

		}
	}

	/**
	 * Short toast saying the feature cannot be used while contacts are being fetched.
	 */
	public static void showTips(Context context) {
		Toast.makeText(context, "正在拉取联系人无法使用该功能", Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * On a touch-down while a focused view has a window token, a pending kickoff flag is cleared
	 * and an active-model request is sent; the event is always passed on.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				if (CommunicationService.isOnKickoff) {
					CommunicationService.isOnKickoff = false;
					setActiveModel();
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * The stored push message is cleared right after reading so it is handled once. SMS, plan and
	 * chat branches act only in MainActivity; kickoff and WeChat-warning branches act in any
	 * screen. Results reach MainActivity as handler codes 36, 37 and 50.
	 */
	public void getPushMsgBackstage() {
		String MSG = GarreNiaSharedPreferences.getSharedPreferencesValueToString("push_msg", this, "") ;// 获得推送的消息。

		GarreNiaSharedPreferences.setSharedPreferencesValueToString("push_msg", "", this);
		if (this instanceof MainActivity
				&& ConstPushFlag.isSms(ConstPushFlag.getFlag(MSG))) {
			// push_look_up is read and reset together; nonzero selects the SMS preview (37), zero
			// the SMS list (36).
			int url = GarreNiaSharedPreferences.getSharedPreferencesValueToInt("push_look_up", getApplicationContext(), 0) ;

			GarreNiaSharedPreferences.setSharedPreferencesValueToInt("push_look_up", 0, getApplicationContext()) ;
			if (url != 0) { // 跳转到短信预览界面
				((MainActivity) this).handler
						.sendEmptyMessage(37);
			} else {  // 跳转到短信列表
				((MainActivity) this).handler
						.sendEmptyMessage(36);
			}
		} else if (this instanceof MainActivity
				&& ConstPushFlag.isPlan(ConstPushFlag.getFlag(MSG))) { // 跳转到周计划
			/** 查看周计划消息。 */

			int isPlan = GarreNiaSharedPreferences.getSharedPreferencesValueToInt("isFromNotification", GarreNiaApp.instance, 0) ;

			Log.i("LayViewPlan", String.valueOf(isPlan)) ;
			// Handled when the notification flag is 1 or the plan menu is already selected; the flag
			// is cleared only in that branch.
			if(isPlan == 1 || MainActivity.selectMenuID == ConstMenuIndex.MAIN_MENU_ID_PLAN) {
				GarreNiaSharedPreferences.setSharedPreferencesValueToInt("isFromNotification", 0, GarreNiaApp.instance.getApplicationContext()) ;
				((MainActivity) this).handler.sendEmptyMessage(50);
			}
		} else if (this instanceof MainActivity
				&& ConstPushFlag.replaceLocalFlag(ConstPushFlag.getFlag(MSG)) != 0) { // 打开推送的会话
			// Opens the pushed chat session from the message text with a fresh intent.
			ChatActivity.pushJump(this, new Intent(), MSG);
		} else if (ConstPushFlag.isOnkickOffMsg(ConstPushFlag.getFlag(MSG))) {
			// The kickoff dialog is built on the last recorded page; with no recorded page nothing
			// happens.
			if (GarreNiaApp.currentPage != null) {
				DialogOnKickoff mDialogOnKickoff = new DialogOnKickoff(
						(Activity) GarreNiaApp.currentPage);
			}

		} else if (ConstPushFlag.isWeiXinMsgWarn(ConstPushFlag.getFlag(MSG))) {
			// Asks the service for WeChat notice info.
			Communication.sendService(ConstCommRequest.REQUEST_WX_NOTICEINFO, this) ;
		} else if (MSG.equals("")) {

		}

	}

	public Object getTag() {
		return tag;
	}

	/**
	 * A null key gives false; otherwise the stored value, defaulting to 0 when absent, must be
	 * positive.
	 */
	public boolean isSmsExists(int id) {
		String smsIdKey = ConstSharedPrefeKey.SP_SMSID_KEY(id);
		if (smsIdKey == null) {
			return false;
		}
		int value = GarreNiaSharedPreferences.getSharedPreferencesValueToInt(smsIdKey, getApplicationContext(), 0);
		return value > 0;
	}

	/**
	 * Every subclass creation turns off push debug logging and registers the device with the push
	 * service; the callbacks only log. Stats tracking starts here and is paired with mtaOnPause in
	 * onDestroy.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 关闭信鸽调试日志
		XGPushConfig.enableDebug(getApplicationContext(), false);
		// 注册信鸽推送
		XGPushManager.registerPush(getApplicationContext(),
				new XGIOperateCallback() {
					@Override
					public void onSuccess(Object data, int flag) {
						Log.i("xgPush", "信鸽推送注册成功，设备token为：" + data);
					}

					@Override
					public void onFail(Object data, int errCode, String msg) {
						Log.i("TPush", "信鸽推送注册失败，错误码：" + errCode + ",错误信息：" + msg);
					}
				});

		ToolMTA.mtaOnResume(this);

	}

	/**
	 * Adds one "menu" item, while onMenuOpened returns false so the menu panel never opens.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);

	}

	/**
	 * Stats tracking stops here; when onExists has run, the process exits after destruction.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ToolMTA.mtaOnPause(this);

		// 自动结束
		if (isExists) {
			System.exit(0);
		}

	}

	/**
	 * Marks the exit and finishes, so onDestroy ends the process.
	 */
	@Override
	public void onExists() {
		isExists = true;
		finish();

	}

	/**
	 * Volume keys change the music stream by one step with the system volume UI and consume the
	 * event; back finishes with the exit animation and still goes to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			// 增大音量
			AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)+1, AudioManager.FLAG_SHOW_UI);
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			// 减小音量
			AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)-1, AudioManager.FLAG_SHOW_UI);
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			exitAnim(this);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		return false;
	}

	/**
	 * The flag is set by onStop when the app left the foreground. If the upload-contacts screen is
	 * current it adds new contacts directly; otherwise a search runs and, in MainActivity, its
	 * boolean result goes to the handler as code 87. The flag is always cleared afterwards, so
	 * this runs once per return.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if(GarreNiaSharedPreferences.getSharedPreferencesValueToBoolean("isCurrentRunningForeground", this, false)) {
			if(GarreNiaApp.currentPage instanceof UploadPhoneContactsActivity) {
				if(UploadPhoneContactsActivity.instance != null) {
					UploadPhoneContactsActivity.instance.addNew() ;
				}
			} else {
				UploadPhoneContactsActivity.searchNewContact(this, new IUploadPhoneContact.ISearNewContact() {
					@Override
					public void OnResult(boolean b) {
						if(BaseActivity.this instanceof MainActivity) {
						Message msg = new Message() ;
						msg.what = 87 ;
						msg.obj = b ;
							((MainActivity) BaseActivity.this).handler.sendMessage(msg) ;
						}
					}
				}) ;
			}
		}
		GarreNiaSharedPreferences.setSharedPreferencesValueToBoolean("isCurrentRunningForeground", false, this) ;
	}


	@Override
	protected void onResume() {
		super.onResume();
		boolean isNewApp = GarreNiaApp.isNewApp(this) ;
		// The extra is copied into preferences first so getPushMsgBackstage can read it.
		if(getIntent().getIntExtra("push_look_up", 0) == 1) {
			GarreNiaSharedPreferences.setSharedPreferencesValueToInt("push_look_up", 1, getApplicationContext()) ;
		}
		if(isNewApp == false) { // 只有在旧应用中，才处理推送消息
			getPushMsgBackstage() ;
		}
		// MainActivity is never recorded as the current page.
		if(!(this instanceof MainActivity)) {
			GarreNiaApp.currentPage = this;
		}
		boolean newApp = GarreNiaApp.isNewApp(this);
		if (!returnEvent) {
			returnEvent = true;
			tab_return = findViewById(R.id.tab_return);
			if (tab_return != null) {
				tab_return.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!CommonUtils.isFastDoubleClick()) {
							ToolClass.hideCurrentSoftInput(BaseActivity.this);
							BaseActivity.this.finish();
							BaseActivity.exitAnim(BaseActivity.this);
						}
					}
				});
			}
		}
		if(MainActivity.mainActivity != null) {
			if (MainActivity.mainActivity.homeKey) {
				MainActivity.mainActivity.homeKey = false;
			}
		}
		// Wakes the server session when MainActivity is inactive or app_sleep is 1, then marks
		// MainActivity active again.
		if ((MainActivity.mainActivity != null && !MainActivity.mainActivity.isActive)
				|| GarreNiaSharedPreferences.getSharedPreferencesValueToInt("app_sleep", this, 0) == 1) {
			setActiveModel();
			if(MainActivity.mainActivity != null) {
			 MainActivity.mainActivity.isActive = true;
			}
		}
		// Clears any push_look_up left over after push handling.
		if (GarreNiaSharedPreferences.getSharedPreferencesValueToInt("push_look_up", this, 0) == 1) {
			GarreNiaSharedPreferences.setSharedPreferencesValueToInt("push_look_up", 0, this);
		}
		senImage = false;

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Only when no app process is in the foreground and no image is being sent.
		if (!isAppOnForeground() && !senImage) {
			Log.i(ConfigInfo.GARRENIA_LOGTAG, "BaseActivity==休眠");
			setSleepModel();
			// Records that the app left the foreground; onRestart decides from this value whether to look for
			// new contacts.
			GarreNiaSharedPreferences.setSharedPreferencesValueToBoolean("isCurrentRunningForeground", true, this);
		}

	}

	/**
	 * Reads the newest SMS from the system store, sorted by date descending. A draft (type 3)
	 * stops here; otherwise it dispatches to SmsBackCallManager by current page or plan state, in
	 * order: SendSmsActivity, group plan, SmsActivity, single plan.
	 */
	public void postSmsBaseCall(SmsInfoModel smsInfo) {
		String tempPhoneNumber = smsInfo.getNumber();
		String smsBody = smsInfo.getBody();
		Log.i(ConfigInfo.GARRENIA_LOGTAG, "smsBackCall statrt number:" + tempPhoneNumber + " smsBody "+ smsBody);

		Cursor cursor = getContentResolver().query(
				Uri.parse("content://sms/"),
				new String[] { "date", "address", "body", "type", "_id" },
				null, null, "date desc");
		boolean hasNext = cursor.moveToNext() ;
		Log.i(ConfigInfo.GARRENIA_LOGTAG, "smsBackCall statrt number next state " + hasNext);
		if (hasNext) {
			String tempAddress = cursor.getString(1);
			String tempBody = cursor.getString(2);

			if (tempBody != null) {
				Log.i(ConfigInfo.GARRENIA_LOGTAG, "smsBackCall body "+ tempBody);
			}
			if(tempAddress != null) {
				Log.i(ConfigInfo.GARRENIA_LOGTAG, "smsBackCall statrt number next tempAddress "+ tempAddress);
			}
			boolean isTrueMsg = false;

			if (tempAddress != null && (tempAddress == null || !tempAddress.equals(""))) {
				int index = tempAddress.replaceAll(" ", "").indexOf(
						tempPhoneNumber);
					isTrueMsg = true;
			} else {
				isTrueMsg = true;
			}

			Log.i(ConfigInfo.GARRENIA_LOGTAG, "smsBackCall statrt number next " + isTrueMsg);
			if (isTrueMsg) {
				int id = cursor.getInt(4);

				Log.i(ConfigInfo.GARRENIA_LOGTAG, "smsBackCall id " + id);

				int smsTypeValue = 0;
				try {
					smsTypeValue = cursor.getInt(3);
					// In the Android SMS provider type 3 is a draft; the cursor is closed here
					// because the close at the end is skipped by this return.
					if (smsTypeValue == 3) {
						cursor.close();
						Log.i(ConfigInfo.GARRENIA_LOGTAG, "smsBackCall statrt number next 草稿箱");

						return;
					}
				} catch (Exception e) {

				}

				// The date column is epoch milliseconds, formatted only for the log.
				long smsTimeL = cursor.getLong(0);
				String smsTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
						.format(new Date(smsTimeL));
				// Normalises the number, e.g. "+86 123 4567" becomes "1234567".
				String phoneNumber = tempPhoneNumber.replace("//", "")
						.replace(";", "").replace("+86", "")
						.replace(" ", "");

				if (GarreNiaApp.currentPage instanceof SendSmsActivity) {
						SmsBackCallManager.smsActivitySend(this);
				} else if (MainActivity.mainActivity.isGroupPlan()) {
					SmsBackCallManager.planSmsGroups(this, phoneNumber, smsBody);
				} else if (GarreNiaApp.currentPage instanceof SmsActivity) {
					SmsBackCallManager.smsPcLinkMobile(this,
							smsInfo.getNumber());
				} else if (MainActivity.mainActivity.isSmsPlan()) {
					SmsBackCallManager.planSmsSingle(this);
				}

				Log.i(ConfigInfo.GARRENIA_LOGTAG, "结束："
						+ smsTime + " " + phoneNumber
						+ " " + smsBody);
			}
		}
		cursor.close();

	}

	@Override
	public void sendMessage(Object handlerResult, int resultCode) {
	}

	/**
	 * Tells the service the app has come back to the foreground.
	 */
	public void setActiveModel() {
		Log.i(ConfigInfo.GARRENIA_LOGTAG, "app 从后台唤醒，进入前台 ");
		Communication.sendService(ConstCommRequest.REQUEST_ACTIVE_MODEL, this);
	}

	/**
	 * isActive is cleared before the request, so repeated onStop calls send only one sleep request
	 * until onResume wakes the session again.
	 */
	public void setSleepModel() {
		if (MainActivity.mainActivity != null
				&& MainActivity.mainActivity.isActive) {
			Log.i(ConfigInfo.GARRENIA_LOGTAG, "app 进入后台");
			MainActivity.mainActivity.isActive = false;
			Communication.sendService(ConstCommRequest.REQUEST_SLEEP_MODEL, this);
		}
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	/**
	 * Same dispatch order as postSmsBaseCall, without reading the SMS store and with the number
	 * passed as given.
	 */
	public void smsAutoBackCall(String tempPhoneNumber, String smsBody) {

		Log.i(ConfigInfo.GARRENIA_LOGTAG, "smsAutoBackCall statrt");

		if (GarreNiaApp.currentPage instanceof SendSmsActivity) {
				SmsBackCallManager.smsActivitySend(this);

		} else if (MainActivity.mainActivity.isGroupPlan()) {
			SmsBackCallManager.planSmsGroups(this, tempPhoneNumber, smsBody);
		} else if (GarreNiaApp.currentPage instanceof SmsActivity) {
			SmsBackCallManager.smsPcLinkMobile(this, tempPhoneNumber);
		} else if (MainActivity.mainActivity.isSmsPlan()) {
			SmsBackCallManager.planSmsSingle(this);
		}

	}

	/**
	 * Wraps the number and body so postSmsBaseCall can check the newest stored SMS.
	 */
	public void smsBackCall(final String tempPhoneNumber, final String smsBody) {
		postSmsBaseCall(new SmsInfoModel(tempPhoneNumber, smsBody));
	}

	/**
	 * Probes read access by querying the newest SMS: true only when at least one row is returned;
	 * an exception such as a refused permission, or an empty store, gives false.
	 */
	public boolean smsPermission() {
		boolean state = false;

		try {
			Cursor cursor = getContentResolver().query(
					Uri.parse("content://sms/"),
					new String[] { "date", "address", "body", "type", "_id" },
					null, null, "_id desc limit 1");
			if (cursor.moveToNext()) {
				state = true;
			}
			cursor.close();
		} catch (Exception e) {
			state = false;
		}
		return state;
	}

	/** 验证账户是否被占用 */
	public void verfiyAccount() {
		// The key check runs on a background thread; success reopens the gate, failure sends code
		// 40 to the app handler and leaves the gate closed.
		if (l_verfiyAccount) {
			l_verfiyAccount = false;
			new Thread() {

				public void run() {
					Boolean isVerfiy = JsonAnaly.verfiyKey();
					if (isVerfiy) {
						l_verfiyAccount = true;
					} else {
						GarreNiaApp.instance.handler
								.sendEmptyMessage(40);
					}

				}
			}.start();
		}
	}
}
