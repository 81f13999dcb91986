/*
 * Runs one chat screen for a contact, a group (chatFlag 5), a discussion (chatFlag 6) or a web
 * visitor (utype 3, which forces chatFlag 7). onCreate reads the target from the intent, loads
 * stored ChatlogModel rows into a ChatLogAdapter and picks a layout. Text, image, voice and file
 * sends each insert a local row, show it through addChatLog and pass a request to Communication,
 * and sendResponse later marks the row sent or failed. Outside callers reach the live screen
 * through the static chatActivity and through sendMessage, which routes updates into handler on
 * the main thread. Holding the speak button records voice: sliding onto the right icon discards
 * the take, and sliding onto the left icon opens a preview panel.
 */
package com.garrenia.activity;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.R;
import com.garrenia.adapter.ChatLogAdapter;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.asynchttp.HttpToolGetVisiterName;
import com.garrenia.comm.Communication;
import com.garrenia.conste.ConstBroadAction;
import com.garrenia.conste.ConstGroupType;
import com.garrenia.control.ChatListView;
import com.garrenia.control.ControlBase;
import com.garrenia.control.LayViewContactLog;
import com.garrenia.control.LayViewBrowse;
import com.garrenia.control.LayViewConversation;
import com.garrenia.control.LayViewVisitorOffline;
import com.garrenia.control.MyPopupWindow;
import com.garrenia.control.ShortcutReplyControl;
import com.garrenia.control.SmileControl;
import com.garrenia.dialog.InviteVisitorDialog;
import com.garrenia.dialog.SendImgDialog;
import com.garrenia.iface.DBCallBackInteger;
import com.garrenia.iface.DBCallBackT;
import com.garrenia.iface.IMessage;
import com.garrenia.iface.IChatlogData;
import com.garrenia.iface.IVisitorBName;
import com.garrenia.model.ChatlogModel;
import com.garrenia.model.VisitorBName;
import com.garrenia.model.CommucationModel;
import com.garrenia.model.ConcilNode;
import com.garrenia.model.ContactInfo;
import com.garrenia.model.ContactLogModel;
import com.garrenia.model.EcUserLiteNode;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.RecvFileInfo;
import com.garrenia.model.UtypeModel;
import com.garrenia.model.VisitorMode;
import com.garrenia.record.EcMediaRecorder;
import com.garrenia.tool.BitmapUtil;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.ConfigInfo;
import com.garrenia.tool.ConstCommRequest;
import com.garrenia.tool.ConstPushFlag;
import com.garrenia.tool.GarreNiaPath;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.TimeDateFunction;
import com.garrenia.adapter.EmoWindowAdapter;
import com.garrenia.tool.ToolClass;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("HandlerLeak")
public class ChatActivity extends BaseActivity implements IMessage {

	/**
	 * Holds the most recent instance. onCreate finishes any earlier instance before taking its
	 * place, and finish() sets it back to null. pushJump, several handler branches and the visitor
	 * callbacks read it, so code using it must expect null between screens.
	 */
	public static ChatActivity chatActivity;
	
	/**
	 * Values stored with setTag on the panel buttons and icons. BtnAppPanelOnClick switches on the
	 * tag and SendImgOnClick compares it with TAG_IVIMG. The values must therefore stay distinct
	 * from each other and from the tag 2 given to radImg, which shares SendImgOnClick.
	 */
	public final int TAG_BTNPLAN=1;	//加号按钮标识
	public final int TAG_BTNSIMPLE=2;	//表情按钮标识
	public final int TAG_IVIMG=3;	//图片发送标识
	public final int TAG_IVPHOTO=4;	//拍照按钮标识
	public final int TAG_IVSHORTCUT=5;	//快捷回复标识
	public final int TAG_IVFILE=6;		//文件
	public final int TAG_BTNVOICEARROW = 7;	//语音与键盘切换按钮

	/**
	 * Badge that shows tempUnRead.size(). addUnread shows it, removeUnRead hides it at zero, and
	 * tapping it jumps the list to its last row.
	 */
	public TextView txtUnRead;

	/**
	 * Chat target id. For people and visitors it is uInfo.getUid(); for chatFlag 5 or 6 it is the
	 * group or discussion id. Image sends refuse any value of 10001 or less, and handler message
	 * 67 and pushJump compare against it.
	 */
	public int uid = 0;
	String TAG = "ChatActivity";

	public TextView tab_clickbalbe;
	View chat_return;

	Button btnSendVoice;// 发送语音
	Button btn_app_panel;// 加号
	Button btn_app_simple;// 表情
	Button btn_app_voice;// 语音
	LinearLayout btn_voice_speak;
	// iv_tryListen:试听图片；iv_delete：删除图片；iv_tryListen_bg：试听背景；iv_delete_bg：删除背景
	ImageView iv_tryListen, iv_delete, iv_tryListen_bg, iv_delete_bg;
	private ImageView iv_line;
	// fl_delete：删除按钮的父布局;fl_listen:试听按钮的父布局
	private FrameLayout fl_delete, fl_listen;
	/**
	 * locations receives getLocationOnScreen output. The fields below are gesture state shared by
	 * VoiceOnTouchListener and leaveZone: current_distance and current_distance_y hold the latest
	 * raw touch, ex_distance the X of the last resize, and image_x and image_y the top-left of the
	 * icon last measured.
	 */
	int[] locations; // 取控件绝对位置
	float current_distance, ex_distance, current_distance_y;
	int image_x, image_y;
	/**
	 * Set while the finger is inside an icon's hit box. On ACTION_UP it chooses between the icon's
	 * action and the normal stop-and-send path; ACTION_UP, ACTION_CANCEL and leaveZone all clear
	 * it.
	 */
	boolean isEnterInZone; // 当前是否在删除区
	Animation scaleAnimationZoomIn, scaleAnimationZoomOut;
	// 语音试听布局
	LinearLayout ll_chat_try_listen, btnPlayRecordSound;
	ImageView iv_play_try_listen;
	private ImageView iv_stop_try_listen;
	private Button btn_cancle_try_listen;
	private Button btn_send_try_listen;
	TextView tv_left_time;

	// 录音布局
	RelativeLayout ll_chat_voice;
	View view_chat_audio;
	TextView txtAudioTime;
	ProgressBar pb_audio_left, pb_audio_right;
	EcMediaRecorder ecMediaRecorder;
	/**
	 * Recording length in whole seconds, taken from the last 152 tick. The preview countdown
	 * starts from it, and the try-listen send button converts it to milliseconds, so 7 becomes
	 * 7000.
	 */
	int totalTime;
	LinearLayout ll_panel_func, pageSimple, pageChatShotrcut;
	private ImageView iv_takeImg, iv_shortCut, iv_takePhoto,iv_file;// 相册图片，快捷回复，拍照，文件
	private View layBtnFile;//文件
	private SmileControl mEmoView;
	/**
	 * 快捷回复
	 */
	public ShortcutReplyControl layChatShotrcut;
	public ImageView btn_simple_page1, btn_simple_page2, btn_simple_page3, btn_simple_page4, btn_simple_page5;
	public ImageView btn_shortcut_reply_page1, btn_shortcut_reply_page2;
	LinearLayout layBtnSimple, layBtnShortcut;
	RadioButton radSimple, radShortcut, radImg,radFile;// 选中面板
	TextView txtPcOnlinePrompt, btnSend,tv_prompt;
	public TextView head_title;
	ImageView imgVoiceModel, txtInfo;
	public ImageView imgMsgState;
	View btnVoiceModel, viewChatPanel;
	LinearLayout lay_chat_msg, layPCOnlinePrompt,layBtnSendFile,layVisitorState, chatLayBottom;
	TextView txtVisitorState;// 访客状态文本。

	public EditText chat_input;
	public ContactInfo uInfo;//聊天对象
	public VisitorMode visitorInfo;//访客
	public ChatLogAdapter adapter;
	public ChatListView listView;
	/**
	 * Scale factor that changeImgSize applies to the zone backgrounds. Steps are small (plus
	 * 0.001, or times 0.996, 0.99 or 0.997). It goes back to 1 on ACTION_UP and ACTION_CANCEL, and
	 * changeImgSize also resets it when the image falls below iv_min_width.
	 */
	float i = 1.0f;// 图片缩放倍数
	/**
	 * Size limits for the zone backgrounds, filled in onCreate from the iv_delete_bg bitmap. The
	 * minimum is the bitmap's own size and the maximum is 1.5 times it, so an 80-px-wide bitmap
	 * gives 80 and 120. The maximums also size the hit boxes in the move handler.
	 */
	int iv_max_width = 0;
	private int iv_min_width = 0;
	int iv_max_height = 0;
	private int iv_min_hight = 0;

	public MediaPlayer mp; // 播放器。
	/**
	 * Timestamp taken when the camera is launched. sendImgePhoto names the output file with it,
	 * and onActivityResult rebuilds the same path from it for request 3, so it must not change in
	 * between.
	 */
	public long tempSendImgTimer = 0;// 拍照图片的文件名时间
	public boolean isInvited = false;// 访客是否处于邀请状态。
	public boolean isPcOnline = false;// PC是否在线。
	String guid = "";
	String backUpName = "";// 接待人姓名
	/**
	 * Chat type. onCreate reads it from the "flag" extra, defaulting to 4, and sets 7 for
	 * visitors. Values 5 and 6 select the group and discussion branches throughout, and every send
	 * copies it into the new ChatlogModel.
	 */
	public int chatFlag = -1;// 会话类型。
	public MyPopupWindow myPopupWindow = null;

	/**
	 * Failed messages keyed by int. exeFailMsg empties it from the highest key down and resends
	 * each entry.
	 */
	public SparseArray<ChatlogModel> failList = new SparseArray<ChatlogModel>();//用于存放发送失败的消息
	/**
	 * Unread markers keyed by the adapter position a received row took, with the row id as value.
	 * The badge shows the map's size, so a repeated position replaces an entry rather than adding
	 * one.
	 */
	public HashMap tempUnRead = new HashMap();
	/**
	 * Non-null while a resend wait is pending. exeAsynExeFailMsg starts a new task only when this
	 * is null, and sendResponse sets it to null half a second after each reply whose row it finds.
	 */
	AsynExeFailMsg asynExeFailMsg;
	InviteVisitorDialog dialog;
	/**
	 * Seconds left in the preview countdown. Playback sets it from totalTime and countDownRunnable
	 * lowers it.
	 */
	int currentTime;// 试听倒计时
	/**
	 * Half the screen width in pixels, set in onCreate, so 1080 gives 540. Moves to its right act
	 * on the delete icon and moves to its left on the preview icon.
	 */
	int middle_position;
	/**
	 * Volatile because setGroupMsg writes it on a background thread started from every onResume.
	 * It keeps the intent's message from being added more than once.
	 */
	volatile boolean groupMsgAdded = false;
	
	/**
	 * 试听倒计时。
	 */
	Runnable countDownRunnable = new Runnable() {

		@Override
		public void run() {

			// Trace with totalTime 3 and currentTime 3: ticks show 00:02, then 00:01, then 00:03
			// when zero is reached. The next tick finds zero, shows 00:03 again and stops
			// reposting.
			if (currentTime > 0) {
				currentTime = currentTime - 1;
				if (currentTime == 0) {
					tv_left_time.setText(fomatTime(totalTime));
				} else {
					tv_left_time.setText(fomatTime(currentTime));
				}
				// Reposts itself, so the countdown keeps running until currentTime reaches zero.
				handler.postDelayed(this, 1000L);
			} else {
				tv_left_time.setText(fomatTime(totalTime));
				handler.removeCallbacks(countDownRunnable);
			}

		}
	};

	/**
	 * Created during construction without a Looper argument, so it binds to the main thread.
	 * sendMessage, background threads and delayed tasks all go through it to touch views.
	 */
	public Handler handler = new Handler() {

		/**
		 * Dispatches UI updates by msg.what. Most branches also check the obj type, so a mismatched
		 * payload falls through with no effect.
		 */
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// modelChat also posts message 21 with false, which hides the PC prompt through
			// setPCOnlineState.
			if (msg.what == 21 && (msg.obj instanceof Boolean)) {
				setPCOnlineState(((Boolean) msg.obj).booleanValue());
			} else if (msg.what == 22) {
				ToolClass.showInputMethodForQuery(ChatActivity.this,
						chat_input);
			} else if (msg.what == 38 && (msg.obj instanceof ArrayList)) {
				ArrayList<Object> arrayList = (ArrayList) msg.obj;
				// Message 38 needs exactly five entries. Indexes 2, 3 and 4 are read as backup id,
				// backup name and client id.
				if (arrayList != null && arrayList.size() == 5) {
					// Entries 2 to 4 must be Integer, String and Integer. Entries 0 and 1 are not
					// read here.
					int bakupID = ((Integer) arrayList.get(2)).intValue();
					String backupName = (String) arrayList.get(3);
					int clientId = ((Integer) arrayList.get(4)).intValue();
					// Updates only when at least one of the three carries data and visitorInfo exists.
					// An empty name never overwrites the stored one.
					if ((bakupID != 0 || clientId != 0
							|| backupName != null && !backupName.equals(""))
							&& visitorInfo != null) {
						visitorInfo.setBackUpId(bakupID);
						visitorInfo.setClientId(clientId);
						if (backupName != null && !backupName.equals("")) {
							visitorInfo.setVname(backupName);
						}
						// Saves the update first. It then looks up a display name for the backup
						// only when the backup is someone other than the signed-in user; an empty
						// lookup keeps the previous backUpName.
						VisitorMode.insertOrUpdate(ChatActivity.chatActivity,
								visitorInfo);
						if (visitorInfo.getBackUpId() != GarreNiaApp
								.getMyUID()) {
							String name = EcUserLiteNode.getEcUserLiteNodeNameByID(
									ChatActivity.chatActivity,
									visitorInfo
											.getBackUpId());
							if (name != null && !name.equals("")) {
								backUpName = name;
							}
						}
					}
				}
			} else if (msg.what == 44 && (msg.obj instanceof VisitorMode)) {
				VisitorMode visitorMode = (VisitorMode) msg.obj;
				if (visitorMode != null) {
					// The first result becomes visitorInfo. Later ones copy only the visit details and
					// keep the name, backup id and client id.
					if (visitorInfo == null) {
						visitorInfo = visitorMode;
					} else {
						visitorInfo.setVcount(visitorMode
								.getVcount());
						visitorInfo.setAddress(visitorMode
								.getAddress());
						visitorInfo.setGuid(visitorMode.getGuid());
						visitorInfo.setVid(visitorMode.getVid());
						visitorInfo.setKeyword(visitorMode
								.getKeyword());
						visitorInfo.setScheme(visitorMode
								.getScheme());
						visitorInfo
								.setVfrom(visitorMode.getVfrom());
						visitorInfo.setVip(visitorMode.getVip());
						visitorInfo.setVpage(visitorMode
								.getVpage());
						visitorInfo.setVtime(visitorMode
								.getVtime());
						visitorInfo.setVstate(visitorMode
								.getVstate());
					}
					// With no name, or the name "0", the title is the address followed by the vip in
					// brackets. An empty address leaves the title unchanged.
					if (visitorInfo.getVname().equals("")
							|| visitorInfo.getVname().equals("0")) {
						StringBuilder sb = new StringBuilder();
						if (!visitorInfo.getAddress()
								.equals("")) {
							sb.append(visitorInfo
									.getAddress());
							if (!visitorInfo.getVip()
									.equals("")) {
								sb.append("(").append(
										visitorInfo
												.getVip()).append(
										")");
							}
							head_title.setText(sb
									.toString());
						}
					} else {
						head_title.setText(visitorInfo
								.getVname());
					}
					// setVisitorInfo copies the visitor's guid into the guid field, and
					// renewVisitorChatlog loads rows by that guid, so this order is required.
					setVisitorInfo();
					renewVisitorChatlog();
				} else {
					visitorInfo = new VisitorMode();
					visitorInfo.setVid(uid);
					if (!(guid == null || guid
							.equals(""))) {
						visitorInfo.setGuid(guid);
					}
					visitorInfo.setVname(uInfo
							.getUname());
				}
			} else if (msg.what == 20) {
				// Message 20 ends the recording and sends it through stopEcMediaRecorder.
				stopEcMediaRecorder();
			} else if (msg.what == 24
					&& (msg.obj instanceof CommucationModel.CommuFriendStatus)) {
				// chatFlag 6 is sent as type 1 and chatFlag 5 as type 0, together with the uid, in
				// request 66.
				if (chatFlag == 6
						|| chatFlag == 5) {
					ArrayList<Object> arrayList = new ArrayList<Object>();
					if (chatFlag == 6) {
						arrayList.add(Integer.valueOf(1));
					} else {
						arrayList.add(Integer.valueOf(0));
					}
					arrayList.add(Integer.valueOf(uid));
					Communication.sendServiceList(ConstCommRequest.REQUEST_IS_DISCUSS_EXIST, arrayList,
							GarreNiaApp.instance.getApplicationContext());
				}
				// PC online takes precedence. Otherwise utype 3 selects the visitor layout, and
				// anything else, including a missing uInfo, selects normal chat.
				if (((CommucationModel.CommuFriendStatus) msg.obj).isPcOnLine(GarreNiaApp
						.getMyUID())) {
					modelPcOnLine();
					ToolClass.hideInputMethod(ChatActivity.this,
							chat_input);
				} else if (uInfo == null
						|| uInfo.getUtype() != 3) {
					modelChat();
				} else {
					modelVisitor();
				}
			} else if (msg.what == 33 && (msg.obj instanceof Integer)) {
				visitorChanage(((Integer) msg.obj).intValue());
			} else if (msg.what == 67 && (msg.obj instanceof ArrayList)) {
				ArrayList<Object> arrayList = (ArrayList) msg.obj;
				if (arrayList != null && arrayList.size() > 0) {
					// Entry 0 is matched against chatFlag and entry 1 against this screen's uid.
					// The local uid shadows the field, so the comparison names the field
					// explicitly.
					int type = ((Integer) arrayList.get(0)).intValue();
					int uid = ((Integer) arrayList.get(1)).intValue();
					// Only a matching uid and chat type switches to the group/discuss-null layout.
					if (uid == ChatActivity.this.uid
							&& type == chatFlag) {
						modelGroupOrDiscussNull();
						ToolClass.hideInputMethod(ChatActivity.this,
								chat_input);
					} else if (uInfo == null
							|| uInfo.getUtype() != 3) {
						modelChat();
					} else {
						modelVisitor();
					}
				}
			} else if (msg.what == 74) {
				// Messages 74, 75 and 76 come from the node lookup for push values 0, 1 and any other
				// value.
				imgMsgState.setVisibility(View.VISIBLE);
				imgMsgState.setImageResource(R.drawable.chat_noprompt);
			} else if (msg.what == 75) {
				imgMsgState.setVisibility(View.VISIBLE);
				imgMsgState.setImageResource(R.drawable.chat_prompt);
			} else if (msg.what == 76) {
				imgMsgState.setVisibility(View.GONE);
			} else if (msg.what == 108 && (msg.obj instanceof ArrayList)) {
				// The payload comes from the image thread: the bitmap first, the save path second.
				@SuppressWarnings("rawtypes")
				ArrayList arrayList = (ArrayList) msg.obj;
				Bitmap bitmap = (Bitmap) arrayList.get(0);
				String savepath = (String) arrayList.get(1);
				postSendImg(bitmap, savepath);
			} else if (msg.what == 151) {
				// arg1 drives both level bars identically.
				int progress = msg.arg1;
				pb_audio_left.setProgress(progress);
				pb_audio_right.setProgress(progress);
			} else if (msg.what == 152) {
				// The label reads 00:ss, zero-padded below 10, so 7 gives 00:07. Values of 60 or more
				// are printed as they are, so 75 gives 00:75.
				if (ecMediaRecorder != null) {
					int time = msg.arg1;
					StringBuilder sb = new StringBuilder();
					sb.append("00:");
					if (time < 10) {
						sb.append("0").append(time);
					} else {
						sb.append(time);
					}
					// The last reported second becomes totalTime, which the countdown shows again when
					// it ends.
					totalTime = msg.arg1;
					Log.i(TAG, "totalTime:"+totalTime);
					txtAudioTime.setText(sb.toString());
					return;
				}
				// A tick that arrives after the recorder was cleared cancels the stop instead of
				// updating the label.
				cancelStopEcMediaRecorder();
			}
		}
	};

	/**
	 * 发送群信息
	 */
	Runnable setGroupMsg = new Runnable() {

		@Override
		public void run() {

			// Runs on a new thread from each onResume. The intent extras sid, msgTyp and msgFlag
			// describe one message to show on entry; an absent or empty msgTyp skips that part.
			int sid = getIntent().getIntExtra("sid", 0);
			String msgType = getIntent().getStringExtra("msgTyp");
			int msgFlag = getIntent().getIntExtra("msgFlag", -1);

			if (msgType != null && !msgType.equals("") && !groupMsgAdded) {
				// Set before the row is built, so another onResume thread that checks it
				// afterwards skips the add.
				groupMsgAdded = true;
				// 放在子线程中执行消息保存任务。
				final ChatlogModel currentMsg = new ChatlogModel(0, msgType, msgFlag, sid, TimeDateFunction.getCurrTime(), uInfo
						.getUname(), 0, 1, uInfo.getUtype(), 0, 0);
				// addChatLog changes list views, so the call is passed to the main thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						addChatLog(currentMsg, null);
					}
				});
			}

			// Looks up the node with kind 1 for chatFlag 6 and kind 0 for chatFlag 5. With any other flag,
			// or no node found, nothing is posted.
			ConcilNode node = null;
			if (chatFlag == 6) {
				node = ConcilNode.getModelByID(getApplicationContext(),
						uid, ConstGroupType.T_DICUSS);
			} else if (chatFlag == 5) {
				node = ConcilNode.getModelByID(getApplicationContext(),
						uid, ConstGroupType.T_GROUP);
			}
			if (node != null) {
				// Push 0, 1 and any other value map to messages 74, 75 and 76.
				if (node.getPush() == 0) {
					handler.sendEmptyMessage(74);
				} else if (node.getPush() == 1) {
					handler.sendEmptyMessage(75);
				} else {
					handler.sendEmptyMessage(76);
				}
			}
		}
	};

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Handles just the Broad_CHAT_SENDIMG action. One intent may carry a single "path", a
			// "list", or both, and each one present is sent.
			if (ConstBroadAction.Broad_CHAT_SENDIMG.equals(action)) {
				// 发送广播传来的图片。
				String path = intent.getStringExtra("path");
				if (path != null && !path.equals(""))
					sendMsgImage(path, false, null);
				// 发送广播传来的图片列表。
				final ArrayList<String> stringArrayListExtra = intent
						.getStringArrayListExtra("list");
				if (stringArrayListExtra != null) {
					// Posted to the handler so that sending happens on the handler's thread, not inside
					// onReceive.
					handler.post(new Runnable() {
						@Override
						public void run() {
							sendImages(stringArrayListExtra);
						}
					});
				}
			}
		}
	};

	/**
	 * Shows the preview and delete icons and the divider between them while the button is pressed.
	 * exitVoiceMode hides them with INVISIBLE, which keeps their layout space.
	 */
	final void enterVoiceMode() {

		fl_listen.setVisibility(View.VISIBLE);
		fl_delete.setVisibility(View.VISIBLE);
		iv_line.setVisibility(View.VISIBLE);

	}

	final void exitVoiceMode() {

		Log.i(TAG, "exit voiceMode");
		fl_listen.setVisibility(View.INVISIBLE);
		fl_delete.setVisibility(View.INVISIBLE);
		iv_line.setVisibility(View.INVISIBLE);

	}

	/**
	 * Called from dispatchTouchEvent on ACTION_DOWN. A press outside the input box's screen
	 * rectangle closes the keyboard and panel only when it lies above the box's top edge. With the
	 * box spanning y 1500 to 1600, a tap at y 800 closes them and a tap at y 1700 does not.
	 */
	private void hidePanleClickOutside(MotionEvent event) {

		int xyLocation[] = new int[2];
		chat_input.getLocationOnScreen(xyLocation);
		int nEditWidth = chat_input.getWidth();
		int nEditHeight = chat_input.getHeight();
		// 当前输入框处于底部。
		float fy = event.getRawY();
		if ((xyLocation[0] > event.getRawX() || (nEditWidth + xyLocation[0]) < event.getRawX())
				|| (xyLocation[1] > event.getRawY() || (xyLocation[1] + nEditHeight) < event.getRawY())) {
			if(fy < xyLocation[1])
				ToolClass.hideInputMethod(this, chat_input);
			int xyPlan[] = new int[2];
			viewChatPanel.getLocationOnScreen(xyPlan);
			if (fy < xyLocation[1] ) {
				Log.i("ChatActivity", "点击外部因藏");
				btn_app_panel.setBackgroundResource(R.drawable.chat_btn_plus_normal);
				viewChatPanel.setVisibility(View.GONE);
				btn_app_voice.setBackgroundResource(R.drawable.chat_btn_voice_normal);
				btn_app_simple.setBackgroundResource(R.drawable.chat_btn_emoji_closed);
			}
		}

	}

	/**
	 * 初始化访客信息。
	 */
	private void initVisitorInfo() {

		// 屏蔽表情。
		modelVisitor();
		// 屏蔽按钮。
		visitorInfo = (VisitorMode) getIntent().getSerializableExtra(VisitorMode.class.getSimpleName());

		// modelVisitor runs before visitorInfo is read from the intent. visitorChanage then sets
		// the bottom bar and banner from the visitor's state, and setVisitorInfo does nothing when
		// no visitor was passed.
		if (visitorInfo != null)
			visitorChanage(visitorInfo.getVstate());
		setVisitorInfo();

	}

	/**
	 * 处理推送消息的跳转参数。
	 */
	public static void pushJump(Context context, Intent intent, String pushMsg) {

		// Empties the stored push_msg value, then closes an open chat whose uid differs from the
		// push sender. A chat already open for the same sender is left running.
		GarreNiaSharedPreferences.setSharedPreferencesValueToString("push_msg", "", context);
		int sendUid = ConstPushFlag.getSendUid(pushMsg);
		if (chatActivity != null && chatActivity.uid != sendUid) {
			chatActivity.finish();
			chatActivity = null;
		}
		String name = ConstPushFlag.getName(pushMsg);
		int flag = ConstPushFlag.getFlag(pushMsg);
		UtypeModel utypeModel = UtypeModel.getSendIdOrUtype(context, sendUid, -1);
		ContactInfo info;
		// Group and discussion pushes use the receiver uid as the chat id and the stored node's
		// name as the title, with a fixed fallback title when no node is found. Other pushes use
		// the sender's uid and utype from UtypeModel.
		if (ConstPushFlag.isDiscuss(ConstPushFlag.getFlag(pushMsg))) {
			// 讨论组
			int receiveUid = ConstPushFlag.getReceiveUid(pushMsg);
			ConcilNode concil = ConcilNode.getModelByID(context, receiveUid, ConstGroupType.T_DICUSS);
			if (concil != null)
				info = new ContactInfo(receiveUid, 0, concil.getName());
			else
				info = new ContactInfo(receiveUid, 0, "多人讨论组");
		} else if (ConstPushFlag.isGroup(ConstPushFlag.getFlag(pushMsg))) {
			// 群
			int receiveUid = ConstPushFlag.getReceiveUid(pushMsg);
			ConcilNode concil = ConcilNode.getModelByID(context, receiveUid, ConstGroupType.T_GROUP);
			if (concil != null)
				info = new ContactInfo(receiveUid, 0, concil.getName());
			else
				info = new ContactInfo(receiveUid, 0, "EC群");
		} else {
			info = new ContactInfo(utypeModel.getUid(), utypeModel.getUtype(), name);
		}
		intent.setClass(context, ChatActivity.class);
		// Flag 4 is treated as a visitor. The title follows the same rule as handler message 44
		// (the stored name unless it is empty or "0", otherwise the address with the vip in
		// brackets). An empty address keeps the name from the push, and utype 3 sends onCreate
		// down the visitor path.
		if (flag == 4) {
			// 访客：优先用访客名称，否则用地址和IP。
			VisitorMode visitor = VisitorMode.getVisitorByUid(context, utypeModel.getUid());
			if (visitor != null) {
				if (!visitor.getVname().equals("") && !visitor.getVname().equals("0")) {
					name = visitor.getVname();
				} else {
					StringBuilder sb = new StringBuilder();
					if (!visitor.getAddress().equals("")) {
						sb.append(visitor.getAddress());
						if (!visitor.getVip().equals(""))
							sb.append("(").append(visitor.getVip()).append(")");
						name = sb.toString();
					}
				}
			}
			info.setUname(name);
			info.setUtype(3);
		}
		intent.putExtra("uInfo", info);
		// The push flag goes through replaceLocalFlag before onCreate reads it as chatFlag.
		intent.putExtra("flag", ConstPushFlag.replaceLocalFlag(flag));
		context.startActivity(intent);
	}

	/**
	 * 更新各访客列表中该访客的客户ID和名称。
	 */
	final Integer renewVisitor(String strGuid, int id, String name) {

		// Runs on ReNewVisitor's background thread. It searches the connected, browsing and
		// offline lists in that order and updates the first match. The return value 1, 2 or 3
		// tells onPostExecute which list to refresh; -1 means no match or that one of the three
		// views is missing.
		LayViewConversation vc = ControlBase.getViewConversation();
		LayViewBrowse vb = ControlBase.getViewBrowse();
		LayViewVisitorOffline vo = ControlBase.getViewOffline();
		if (vc != null && vb != null && vo != null) {

			// 更新已接入。
			VisitorMode vm = vc.conAdatper.getVisitorModeByGuid(strGuid);
			if (vm != null) {
				vm.setClientId(id);
				vm.setVname(name);
				return 1;
			}

			// 更新浏览访客。
			vm = vb.adapter.getVisitorByGuid(strGuid);
			if (vm != null) {
				vm.setClientId(id);
				vm.setVname(name);
				return 2;
			}

			// 更新离线访客。
			ContactLogModel cm = vo.adapter.getItemById(strGuid);
			if (cm != null) {
				cm.setUname(name);
				return 3;
			}

		}
		return -1;

	}

	/**
	 * Starts one ExecFileThread per call. The list holds RecvFileInfo items.
	 */
	private void sendFiles(List listFileModel) {
		new ExecFileThread(listFileModel).start();
	}

	/**
	 * Asks the web service for the visitor's name by guid. On success the client id and name are
	 * saved. Separately, any non-empty returned name replaces the title and uInfo's name, even
	 * when the call did not succeed.
	 */
	private void sendServerToGetVisitorName(int clientId, final String guid) {

		// 获取访客名称
		HttpToolGetVisiterName.getWebServName(guid, new IVisitorBName() {
			
			@Override
			public void onResult(VisitorBName model) {
				if (model.isSucced() && visitorInfo != null) {
					visitorInfo.setClientId(model.getCrmid());
					visitorInfo.setVname(model.getName());
					VisitorMode.insertOrUpdate(ChatActivity.chatActivity,
							visitorInfo);
					if (visitorInfo.getBackUpId() != GarreNiaApp
							.getMyUID()) {
						String name = EcUserLiteNode
								.getEcUserLiteNodeNameByID(ChatActivity.chatActivity,
										visitorInfo.getBackUpId());
						if (name != null && !name.equals("")) {
							backUpName = name;
						}
					}
				}
				String strName = model.getName();
				if (strName == null || strName.equals(""))
					return;
				// 更新对象的值
				head_title.setText(strName);
				uInfo.setUname(strName);
			}
		});

	}

	// 访客信息设置。
	final void setVisitorInfo() {

		// Does nothing without visitorInfo. The server name lookup runs when both backup id and
		// client id are 0, unless a local name was found for a backup id other than the user's
		// own. State 99, and any state other than 1, replaces the bottom bar with a prompt.
		if (visitorInfo != null) {

			// 添加GUID
			guid = visitorInfo.getGuid();
			LayViewConversation vc = ControlBase.getViewConversation();
			// 移除会话中的未读消息。
			if (!visitorInfo.getGuid().equals("") && vc != null)
				if (vc.UnreadMap.containsKey(visitorInfo.getGuid()))
					vc.UnreadMap.remove(visitorInfo.getGuid());

			if (visitorInfo.getBackUpId() != GarreNiaApp.getMyUID()) {
				// 获取接待人昵称。
				String strName = EcUserLiteNode.getEcUserLiteNodeNameByID(chatActivity, visitorInfo.getBackUpId());
				if (strName != null && !strName.equals(""))
					backUpName = strName;
				else 
					if (visitorInfo.getBackUpId() == 0 && visitorInfo.getClientId() == 0)
						sendServerToGetVisitorName(uid, visitorInfo.getGuid());
			}else 
				if (visitorInfo.getBackUpId() == 0 && visitorInfo.getClientId() == 0)
					sendServerToGetVisitorName(uid, visitorInfo.getGuid());

			if (visitorInfo.getVstate() == 99) {
				txtPcOnlinePrompt.setText(R.string.str_visitoroffline_prompt);
				txtPcOnlinePrompt.setVisibility(View.VISIBLE);
				chatLayBottom.setVisibility(View.GONE);
			} else if (visitorInfo.getVstate() != 1) {
				txtPcOnlinePrompt.setText(R.string.str_visitor_browse);
				txtPcOnlinePrompt.setVisibility(View.VISIBLE);
				chatLayBottom.setVisibility(View.GONE);
			}

		}
    }

	/**
	 * true enables the plus button, send button and input and shows the bottom bar. false disables
	 * and greys them and hides the bar.
	 */
	private void setVisitorPanelState(boolean isInvited) {

		if (isInvited) {

			btn_app_panel.setEnabled(true);
			btn_app_panel.setBackgroundResource(R.drawable.chat_btn_plus_normal);
			btnSend.setEnabled(true);
			btnSend.setBackgroundResource(R.drawable.chat_btn_send_normal);
			chat_input.setEnabled(true);
			chatLayBottom.setVisibility(View.VISIBLE);
		} else {
			btn_app_panel.setEnabled(false);
			btn_app_panel.setBackgroundResource(R.drawable.chat_btn_plus_disabled);
			btnSend.setEnabled(false);
			btnSend.setBackgroundResource(R.drawable.chat_btn_send_disabled);
			chat_input.setEnabled(false);
			chatLayBottom.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载聊天记录列表
	 * */
	/**
	 * 聊天列表中的记录已在内存中更新，刷新列表
	 */
	public void refreshAll() {
		// For rows already changed in memory; nothing is reloaded from storage.
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	public void InitData(int uid, int listCount, int initCount, boolean isRefresh) {
		// Visitor chats with a guid load by guid and put a header row with uid -2 at index 0.
		// Groups and discussions load by group id and hide the file button, and other chats load
		// by uid. listCount caps the rows read.
		List<ChatlogModel> listModle = new ArrayList<ChatlogModel>();
		if (uInfo.getUtype() == 3 && guid != null && !guid.equals("")) {
			listModle = ChatlogModel.getVisitorListToCount(getApplicationContext(), guid, listCount);
			ChatlogModel model = new ChatlogModel();
			model.setUid(-2);
			listModle.add(0, model);
		} else {
			if (chatFlag == 6 || chatFlag == 5) {//讨论组或群组
				layBtnFile.setVisibility(View.GONE);
				listModle = ChatlogModel.getDiscussListToCount(getApplicationContext(), uid, listCount);
			} else {
				listModle = ChatlogModel.getListToCount(getApplicationContext(), uid, listCount);
			}
		}
		setListViewAdapter(listModle, isRefresh);
		// initCount is a row index. With the defaults 10 and 9 and ten rows loaded, row 9 is
		// selected. With initCount rows or fewer, the selection made by setListViewAdapter stays.
		if (listModle.size() > initCount)
			listView.setSelection(initCount);
		// An intent with sendImage true and a non-empty path sends that image right after the
		// history loads.
		if (getIntent().getBooleanExtra("sendImage", false)) { // 判断是否需要发送图片
			String imagePath = getIntent().getStringExtra("path");
			if (imagePath != null && !imagePath.equals(""))
				sendMsgImage(imagePath, false, null);
		}

	}

	/**
	 * 
	 * 添加一条聊天消息。
	 */
	public void addChatLog(ChatlogModel currentMsg, ContactLogModel message) {
		// Own messages play the local send sound. Received ones are marked unread at
		// adapter.getCount(), the position the new row is about to take, and the row is appended
		// only after that so the index matches. Service messages then refresh the conversation
		// entry by guid (the message's guid, else this screen's, else a lookup by uid) and the
		// contact-log header; other messages add the contact-log item built by the caller.
		currentMsg.setAnim(true);
		// 标记是否自己发的。
		if (currentMsg.isChatSendState())
			playMsg(this, 1, false, false);// 播放本地消息。
		else
			addUnread(adapter.getCount(), currentMsg);// 标记列表位置。
		setListViewAdapter(currentMsg);

		// 更新会话模块的数据。
		if (ChatlogModel.isServiceToConfigInfo(currentMsg.getFlag())) {
			if (ControlBase.getViewConversation() != null) {
				String strGuid = currentMsg.getGuid();
				if (strGuid.equals(""))
					if (this.guid != null)
						strGuid = this.guid;
				if (strGuid.equals(""))
					strGuid = VisitorMode.getGuidByUid(chatActivity, currentMsg.getUid());
				if (strGuid != null && !strGuid.equals(""))
					ControlBase.getViewConversation().renewMode(strGuid, TimeDateFunction.getTimeInsec(currentMsg.getChatDate()), 
							currentMsg.getContent_type(),
							currentMsg.getContent());
			}
			// 增加联系人中当前访客的最近一条数据。
			if (ControlBase.getViewContactLog() != null)
				ControlBase.getViewContactLog().setHeaderData(false);
		} else {
			// 当前联系人中增加一条数据。
			if (ControlBase.getViewContactLog() != null)
				ControlBase.getViewContactLog().addAdapterItem(message, false);
		}

	}

	/**
	 * 存放未读标记,插入标记和插入数目。
	 * 
	 * @param initCount
	 * @param temp
	 */
	public void addUnread(int initCount, ChatlogModel temp) {

		// Keys are adapter positions, so removeUnRead with the same position clears the marker.
		if (adapter.currPosition < listView.getBottom() - 1) {

			tempUnRead.put(initCount, temp.get_id());
			// 更新未读数目。
			if (txtUnRead.getVisibility() == View.GONE)
				txtUnRead.setVisibility(View.VISIBLE);
			txtUnRead.setText(String.valueOf(tempUnRead.size()));

		}
	}

	public void backToVoiceUI() {

		// Stops preview playback, clears countdown ticks, resets the play tag to 1 and returns
		// from the preview panel to the recording layout.
		stopPreviewMsgVoice();
		iv_play_try_listen.setImageResource(R.drawable.chat_try_listen_play);
		// post then removeCallbacks drops every queued copy of the countdown, including delayed
		// ticks.
		if (handler.post(countDownRunnable))
			handler.removeCallbacks(countDownRunnable);
		// 重设标志
		btnPlayRecordSound.setTag(1);
		ll_chat_try_listen.setVisibility(View.GONE);
		ll_panel_func.setVisibility(View.GONE);
		pageSimple.setVisibility(View.GONE);
		pageChatShotrcut.setVisibility(View.GONE);
		ll_chat_voice.setVisibility(View.VISIBLE);

	}

	/**
	 * Resets the level bars and timer label and swaps the meter for the prompt text. The recorder
	 * itself is left to the caller.
	 */
	public void cancelStopEcMediaRecorder() {

		pb_audio_left.setProgress(0);
		pb_audio_right.setProgress(0);
		txtAudioTime.setText("00:00");
		view_chat_audio.setVisibility(View.GONE);
		tv_prompt.setVisibility(View.VISIBLE);

	}

	/**
	 * Replaces the image with a resource scaled by 1.6 in each direction, so a 50 by 50 bitmap
	 * becomes 80 by 80. It neither reads nor changes i.
	 */
	public void changeImageSrcAndSize(int resDrawable, ImageView iv) {

		Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(resDrawable)).getBitmap();
		Matrix matrix = new Matrix();
		matrix.setScale(1.6f, 1.6f);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		iv.setImageBitmap(resizedBitmap);

	}

	/**
	 * Scales the bitmap the view currently shows, so successive calls compound. A result wider
	 * than iv_max_width is replaced by the current bitmap at scale 1. A result narrower than
	 * iv_min_width is replaced by chat_img_min, and i is reset to 1. With limits 80 and 120, a
	 * 100-px image at scale 1.3 would be 130, so it stays at 100.
	 */
	public void changeImgSize(ImageView iv, float imageScale) {

		Log.i(TAG, "当前倍数:" + imageScale);

		Bitmap bitmap = ((BitmapDrawable) iv.getDrawable()).getBitmap();
		Matrix matrix = new Matrix();

		matrix.setScale(imageScale, imageScale);
		// 創建新的圖片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

		int width = resizedBitmap.getWidth();
		Log.d(TAG, "缩放后的图片大小宽度为:" + width);
		if (resizedBitmap.getWidth() > iv_max_width) {
			Log.d(TAG, "放到最大时");
			matrix = new Matrix();
			matrix.setScale(1f, 1f);
			// 創建新的圖片
			resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		} else if (resizedBitmap.getWidth() < iv_min_width) {
			Log.d(TAG, "缩到最小时");
			resizedBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.chat_img_min)).getBitmap();
			i = 1.0f;
		}
		iv.setImageBitmap(resizedBitmap);

	}

	/**
	 * Sends a message passed in the intent again, as a new message to this chat's uid. For a
	 * received image, the content is split on spaces and the last token is used as the file name.
	 * Voice content must be exactly "path;duration", so "/v/a;3000" sends /v/a with a duration of
	 * 0.
	 */
	public void changeSend(ChatlogModel temp) {

		temp.setUid(uid);
		if (temp.isMsgText())
			sendMsgText(false, temp);
		else if (temp.isMsgImage())
		{
			String strFileName = temp.getContent();
			if (temp.isChatReceiveState()) {
				String[] temps = temp.getContent().split(" ");
				if (temps.length > 0)
					strFileName = temps[temps.length - 1];
			}
			sendMsgImage(strFileName, false, null);
		} else if (temp.isMsgVoice())
		{
			String[] voiceFiles = temp.getContent().split(";");
			if (voiceFiles.length == 2)
				sendMsgVoice(false, temp, voiceFiles[0], 0);
		}

	}

	/**
	 * Stops the recorder, deletes its file if present, drops the recorder and then resets the
	 * meter. With no recorder it only resets the meter.
	 */
	public void deleteEcMediaRecorder() {

		if (ecMediaRecorder != null) {

			ecMediaRecorder.stopRecording();
			Log.i(TAG, "语音文件所在路径：" + ecMediaRecorder.path);
			File audioFile = new File(ecMediaRecorder.path);
			if (audioFile.exists()) {
				Log.i(TAG, "语音文件存在");
				audioFile.delete();
				Log.i(TAG, "语音文件删除");
			}
			ecMediaRecorder = null;

		}

		cancelStopEcMediaRecorder();

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Runs before any view sees the press, so a recorder left running is stopped before
		// VoiceOnTouchListener can start a new one on the same ACTION_DOWN.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {

			if (getCurrentFocus() != null) {

				if (getCurrentFocus().getWindowToken() != null)
					hidePanleClickOutside(ev);
					
			} else if (getCurrentFocus() == null && ll_chat_voice.getVisibility() == View.VISIBLE)
				hidePanleClickOutside(ev);

			if (ecMediaRecorder != null)
				ecMediaRecorder.stopRecording();

		}

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 执行异步消息发送。
	 */
	public synchronized void exeAsynExeFailMsg() {
		// Synchronized so that two callers cannot both see null and start two waiting tasks.
		if (asynExeFailMsg == null) {
			asynExeFailMsg = new AsynExeFailMsg();
			asynExeFailMsg.execute();
		}
	}

	/**
	 * 重发消息
	 */
	public void exeFailMsg() {
		int size = failList.size();
		// Walks from the last index down because each entry is removed inside the loop; walking
		// upward would skip entries as indexes shift.
		for (int a = size - 1; a >= 0; a--) {

			int position = failList.keyAt(a);
			ChatlogModel failMsg = failList.get(position);
			failMsg.setSendState(2);// a row bound while its resend awaits the reply is not queued again
			failList.remove(position);
			// isSendFail true sends the existing row again: text goes to the server without a new
			// row, images reuse the row, and voice is passed as a resend.
			sendMsg(failMsg, true);

		}
	}

	@Override
	public void finish() {

		// Cleared before super.finish() so that pushJump and a later onCreate no longer treat this
		// screen as open.
		chatActivity = null;
		if (adapter != null)
			adapter.stopPlayVoice();
		super.finish();

	}

	@Override
	protected void onDestroy() {
		// Releases the preview player and the broadcast receiver registered in onCreate.
		stopPreviewMsgVoice();
		unregisterBoradcastReceiver();
		super.onDestroy();
	}

	/**
	 * 格式化录音时间
	 */
	public String fomatTime(int time) {
		// 5 gives 00:05 and 12 gives 00:12. As in the 152 handler, values of 60 or more are not
		// split into minutes.
		StringBuilder sb = new StringBuilder();
		sb.append("00:");
		if (time < 10)
			sb.append("0").append(time);
		else
			sb.append(time);
		return sb.toString();
	}

	/**
	 * 获取当前Guid
	 * 
	 * @return
	 */
	public String getGuid() {
		// Never returns null, so callers can compare the result without a null check.
		if (guid != null)
			return guid;
		else
			return "";
	}

	/**
	 * Shows the bottom bar when there is no visitor or its state is 0 or 1, and otherwise leaves
	 * it as it was. Posting 21 with false also hides the PC prompt through the handler.
	 */
	public void modelChat() {

		if ((visitorInfo == null) || visitorInfo.getVstate() == 0 || visitorInfo.getVstate() == 1)
			chatLayBottom.setVisibility(View.VISIBLE);
		txtInfo.setVisibility(View.VISIBLE);
		layPCOnlinePrompt.setVisibility(View.GONE);
		isPcOnline = false;
		sendMessage(false, 21);

	}

	public void modelGroupOrDiscussNull() {

		// Hides the input bar and shows a prompt chosen by chatFlag: 6 gives the discussion text,
		// and any other value gives the group text.
		chatLayBottom.setVisibility(View.GONE);
		layPCOnlinePrompt.setVisibility(View.VISIBLE);
		txtInfo.setVisibility(View.INVISIBLE);
		StringBuilder promptBuilder = new StringBuilder();
		if (chatFlag == 6)
			promptBuilder.append(getResources().getString(R.string.str_discuss_null));
		else
			promptBuilder.append(getResources().getString(R.string.str_group_null));

		txtPcOnlinePrompt.setText(promptBuilder.toString());
		isPcOnline = false;
	}

	public void modelPcOnLine() {

		// Setting isPcOnline makes a tap on the prompt open PcExitActivity.
		chatLayBottom.setVisibility(View.GONE);
		layPCOnlinePrompt.setVisibility(View.VISIBLE);
		txtInfo.setVisibility(View.INVISIBLE);
		String unpcOnline = getResources().getString(R.string.str_pcOnlinePrompt);
		txtPcOnlinePrompt.setText("" + unpcOnline);
		isPcOnline = true;

	}

	public void modelVisitor() {

		// Shows the bottom bar only for a visitor in state 1 and swaps the voice button for send.
		// This matches setBtnVoiceModel, which never shows voice for utype 3.
		if (visitorInfo == null || visitorInfo.getVstate() != 1)
			chatLayBottom.setVisibility(View.GONE);
		else
			chatLayBottom.setVisibility(View.VISIBLE);
		txtInfo.setVisibility(View.VISIBLE);
		layPCOnlinePrompt.setVisibility(View.GONE);
		isPcOnline = false;
		btnVoiceModel.setVisibility(View.GONE);
		btnSend.setVisibility(View.VISIBLE);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super is called only when data is present; the branches below run either way.
		if (data != null)
			super.onActivityResult(requestCode, resultCode, data);

		// Request codes: 1003 file picker, 2 gallery, 3 camera, 4 visitor info. Result code 7
		// carries a renamed group or discussion.
		if (requestCode == 1003 && resultCode == RESULT_OK) {
			List listFileModel = (List) data.getSerializableExtra("fileModel");
			if(listFileModel!=null){
				sendFiles(listFileModel);
			}
		}

		// Gallery results are handled without a resultCode check. If the picker returns no data,
		// the exception from data.getData() is caught below and nothing opens.
		if (requestCode == 2) {
			try {
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				// Resolves the picked URI to a file path through the MediaStore DATA column and
				// passes both to SendImgActivity.
				Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
				cursor.moveToFirst();

				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String picturePath = cursor.getString(columnIndex);

				cursor.close();
				// 创建图片
				Intent intent = new Intent();
				intent.setClass(this, SendImgActivity.class);
				intent.putExtra("sendImgActivity", true);
				intent.putExtra("requestType", requestCode);
				intent.putExtra("picturePath", picturePath);
				intent.putExtra("selectedImage", selectedImage);
				intent.putExtra("uInfo", uInfo);
				if (chatFlag == 6) {
					intent.putExtra("flag", 6); // 发送类型
				}
				if (chatFlag == 5) {
					intent.putExtra("flag", 5); // 发送类型
				}
				if (uInfo.getUtype() == 3)
					intent.putExtra("guid", guid);
				startActivity(intent);
				enterAnim(this);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (requestCode == 3 && resultCode == RESULT_OK) {
			Intent intent = new Intent();
			// Rebuilt from tempSendImgTimer so that it matches the EXTRA_OUTPUT file the camera
			// wrote.
			String fileString = GarreNiaPath.getImagePathPng(String.valueOf(tempSendImgTimer));
			intent.setClass(this, SendImgActivity.class);
			intent.putExtra("sendImgActivity", true);
			intent.putExtra("requestType", requestCode);
			intent.putExtra("path", fileString);

			intent.putExtra("uInfo", uInfo);
			if (chatFlag == 6) {
				intent.putExtra("flag", 6); // 发送类型
			}
			if (chatFlag == 5) {
				intent.putExtra("flag", 5); // 发送类型
			}
			if (uInfo.getUtype() == 3)
				intent.putExtra("guid", guid);
			if (visitorInfo != null)
				intent.putExtra(VisitorMode.class.getSimpleName(), visitorInfo);
			startActivity(intent);
			enterAnim(this);

		} else if (requestCode == 4) {

			// A non-zero client id makes the current user the backup and renames the visitor after
			// the matching contact. The new name reaches the contact log directly and the visitor
			// lists through ReNewVisitor. The visitor row is saved even when no contact matched.
			if (resultCode == RESULT_OK) {
				int newClientId = data.getIntExtra("clientId", 0);
				// 客户ID重置。
				if (newClientId != 0) {
					if (visitorInfo != null) {

						// 设置访客信息，更新访客。
						visitorInfo.setClientId(newClientId);// 电脑客户ID
						visitorInfo.setBackUpId(GarreNiaApp.getMyUID());
						GarreNiaUserNode vinfo = ContactInfo.getUserInfoByCrmid(ChatActivity.chatActivity, newClientId);
						if (vinfo != null) {
							String contactVisitorInfo = vinfo.getUname();
							visitorInfo.setVname(contactVisitorInfo);
							uInfo.setUname(contactVisitorInfo);
							head_title.setText(contactVisitorInfo);
							// 处理访客的更新。
							ContactLogModel cmModel = ContactLogModel
									.getContactLogModelByUID(chatActivity, visitorInfo.getVid());
							if (cmModel != null) {
								cmModel.setUname(contactVisitorInfo);
								cmModel.insertOrUpdateChat(chatActivity, cmModel.getMsgType());
							}
							new ReNewVisitor(visitorInfo.getGuid(), newClientId, contactVisitorInfo).execute();
						}  
						VisitorMode.insertOrUpdate(chatActivity, visitorInfo);
					}
				}
			}
		} else if (resultCode == 7 && data != null) {
			// Result 7 comes back from the group or discussion info screen, which is started with
			// request 8.
			ConcilNode concil = (ConcilNode) data.getSerializableExtra("concilNode");
			if (concil != null)
				head_title.setText(concil.getName());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// One chat screen is kept: any earlier one is finished before this one registers itself.
		if (chatActivity != null) {

			chatActivity.finish();
			chatActivity = null;

		}
		setContentView(R.layout.activity_chat);
		// Paired with unregisterBoradcastReceiver in onDestroy.
		registerBoradcastReceiver();
		Log.i(TAG, "chatActivity:onCreate");
		view_chat_audio = findViewById(R.id.view_chat_audio);
		txtAudioTime = (TextView) findViewById(R.id.txtAudioTime);
		pb_audio_left = (ProgressBar) findViewById(R.id.pb_audio_left);
		pb_audio_right = (ProgressBar) findViewById(R.id.pb_audio_right);
		GarreNiaApp.currentPage = this;
		txtUnRead = (TextView) findViewById(R.id.txtUnRead);
		txtUnRead.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				listView.setSelection(listView.getCount() - 1);

			}
		});

		tab_clickbalbe = (TextView) findViewById(R.id.tab_clickbalbe);
		setBtnBackText();
		// Defaults when the extras are missing: flag 4, listCount 10 and pos 9.
		chatFlag = getIntent().getIntExtra("flag", 4);

		uInfo = (ContactInfo) getIntent().getSerializableExtra("uInfo");
		int listCount = getIntent().getIntExtra("listCount", 10);
		int initCount = getIntent().getIntExtra("pos", 9);
		guid = getIntent().getStringExtra("guid");
		chatActivity = this;
		imgVoiceModel = (ImageView) findViewById(R.id.imgVoiceModel);

		imgMsgState = (ImageView) findViewById(R.id.imgMsgState);

		layPCOnlinePrompt = (LinearLayout) findViewById(R.id.layPCOnlinePrompt);
		layPCOnlinePrompt.setOnClickListener(new LayPCOnlinePromptOnClick());
		layBtnSendFile = (LinearLayout) findViewById(R.id.layBtnSendFile);

		chat_return = findViewById(R.id.chat_return);
		chat_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				finish();
				BaseActivity.exitAnim(ChatActivity.this);

			}
		});
		// 聊天模块
		viewChatPanel = findViewById(R.id.viewChatPanel);
		radFile= (RadioButton) findViewById(R.id.radFile);
		
		txtPcOnlinePrompt = (TextView) findViewById(R.id.txtPcOnlinePrompt);

		layVisitorState = (LinearLayout) findViewById(R.id.layVisitorState);
		layVisitorState.setOnClickListener(new OnVisitorStateClick());
		txtVisitorState = (TextView) findViewById(R.id.txtVisitorState);
		chatLayBottom = (LinearLayout) findViewById(R.id.chatLayBottom);

		listView = (ChatListView) findViewById(R.id.list_chat_item);

		head_title = (TextView) findViewById(R.id.head_title);

		lay_chat_msg = (LinearLayout) findViewById(R.id.lay_chat_msg);

		txtInfo = (ImageView) findViewById(R.id.txtInfo);
		txtInfo.setOnClickListener(new TxtInfoOnClick());

		/* text消息命令框 */
		chat_input = (EditText) findViewById(R.id.input);
		chat_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus)
					viewChatPanel.setVisibility(View.GONE);

			}
		});

		/* 底部加号按钮 */
		btn_app_panel = (Button) findViewById(R.id.btn_app_panel);
		btn_app_panel.setTag(TAG_BTNPLAN);
		btn_app_panel.setOnClickListener(new BtnAppPanelOnClick());
		btn_app_simple = (Button) findViewById(R.id.btn_app_simple);
		btn_app_simple.setTag(TAG_BTNSIMPLE);
		btn_app_simple.setOnClickListener(new BtnAppPanelOnClick());
		ll_panel_func = (LinearLayout) findViewById(R.id.ll_panel_func);
		// 相册图片
		iv_takeImg = (ImageView) ll_panel_func.findViewById(R.id.iv_takeImg);
		iv_takeImg.setTag(TAG_IVIMG);
		iv_takeImg.setOnClickListener(new SendImgOnClick());

		// 发送拍摄图片
		iv_takePhoto = (ImageView) ll_panel_func.findViewById(R.id.iv_takePhoto);
		iv_takePhoto.setTag(TAG_IVPHOTO);
		iv_takePhoto.setOnClickListener(new SendPhotoOnClick());

		// 快捷回复
		iv_shortCut = (ImageView) ll_panel_func.findViewById(R.id.iv_shortCut);
		iv_shortCut.setTag(TAG_IVSHORTCUT);
		iv_shortCut.setOnClickListener(new ChatPanelFuncClickListener());
		
		// 文件
		layBtnFile = ll_panel_func.findViewById(R.id.layBtnFile);
		iv_file = (ImageView)ll_panel_func.findViewById(R.id.iv_file);
		iv_file.setTag(TAG_IVFILE);
		iv_file.setOnClickListener(new SendFileOnClick());

		ll_chat_voice = (RelativeLayout) findViewById(R.id.ll_chat_vioce);
		btn_voice_speak = (LinearLayout) findViewById(R.id.btn_voice_speak);
		btn_voice_speak.setOnTouchListener(new VoiceOnTouchListener());
		btn_app_voice = (Button) findViewById(R.id.btn_app_voice);
		btn_app_voice.setTag(TAG_BTNVOICEARROW);
		btn_app_voice.setOnClickListener(new BtnAppPanelOnClick());
		
		//正在录音提示文本。
		tv_prompt = (TextView) findViewById(R.id.tv_prompt);

		iv_tryListen_bg = (ImageView) findViewById(R.id.iv_no_delete);
		iv_delete_bg = (ImageView) findViewById(R.id.iv_no_listen);
		iv_tryListen = (ImageView) findViewById(R.id.iv_listen);
		iv_delete = (ImageView) findViewById(R.id.iv_delete);
		fl_listen = (FrameLayout) findViewById(R.id.fl_listen);
		fl_delete = (FrameLayout) findViewById(R.id.fl_delete);
		iv_line = (ImageView) findViewById(R.id.iv_line);
		// The delete background's bitmap sets the size limits used by changeImgSize and by the hit
		// boxes for both icons.
		Bitmap mapBitmap = ((BitmapDrawable) iv_delete_bg.getDrawable()).getBitmap();
		// mapWight,mapHight分別存儲原圖的寬高
		int mapWight = mapBitmap.getWidth();
		int mapHight = mapBitmap.getHeight();
		// The int cast truncates, so a 75-px bitmap gives a maximum of 112.
		iv_max_width = (int) (mapWight * 1.5);
		iv_min_width = mapWight;
		iv_max_height = (int) (mapHight * 1.5);
		iv_min_hight = mapHight;
		Log.i(TAG, "删除图片bitmap最大的宽度与高度:" + iv_max_width + "," + iv_max_height);

		ll_chat_try_listen = (LinearLayout) findViewById(R.id.ll_chat_try_listen);
		btnPlayRecordSound = (LinearLayout) findViewById(R.id.btnPlayRecordSound);
		// 重设标志
		btnPlayRecordSound.setTag(1);
		iv_play_try_listen = (ImageView) findViewById(R.id.iv_play_try_listen);
		btn_cancle_try_listen = (Button) findViewById(R.id.btn_cancle_try_listen);
		btn_send_try_listen = (Button) findViewById(R.id.btn_send_try_listen);

		tv_left_time = (TextView) findViewById(R.id.tv_left_time);

		btn_cancle_try_listen.setOnClickListener(new BtnAppTryListenOnClick());
		btn_send_try_listen.setOnClickListener(new BtnAppTryListenOnClick());
		btnPlayRecordSound.setOnClickListener(new BtnAppTryListenOnClick());

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenhight = dm.heightPixels;
		middle_position = screenWidth / 2;
		Log.i(TAG, "屏幕分辨率宽度为:" + screenWidth + ",高度为:" + screenhight);
		scaleAnimationZoomIn = AnimationUtils.loadAnimation(this, R.anim.img_scale_zoom_in);
		scaleAnimationZoomOut = AnimationUtils.loadAnimation(this, R.anim.img_scale_zoom_out);
		// Zoom-out starts when the speak button is pressed, and this listener chains zoom-in after
		// it.
		scaleAnimationZoomOut.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			/**
			 * Starts the zoom-in animation once this one ends, so the speak button's animations run in
			 * sequence.
			 */
			@Override
			public void onAnimationEnd(Animation animation) {
				btn_voice_speak
						.startAnimation(scaleAnimationZoomIn);
			}
		});
		viewChatPanel.setVisibility(View.GONE);
		btnSendVoice = (Button) findViewById(R.id.btnSendVoice);
		btnVoiceModel = findViewById(R.id.btnVoiceModel);
		// Tag 1 means keyboard mode and 2 means voice mode; setKeyPanel and setVoicePanel keep the
		// tag in step.
		btnVoiceModel.setTag(1);
		btnVoiceModel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 键盘模式(1)切换到语音模式，语音模式(2)切回键盘并收起面板。
				if (CommonUtils.isFastDoubleClick())
					return;
				if (Integer.valueOf(1).equals(v.getTag())) {
					listView.setSelection(listView.getCount() - 1);
					btnSendVoice.setText("按住 说话");
					setVoicePanel();
				} else if (Integer.valueOf(2).equals(v.getTag())) {
					setKeyPanel();
					viewChatPanel.setVisibility(View.GONE);
					btn_app_voice.setVisibility(View.GONE);
					ToolClass.showInputMethodForQuery(ChatActivity.this, chat_input);
				}

			}
			
		});
		btnSend = (TextView) findViewById(R.id.btnSend);
		btnSend.setOnClickListener(new SendMsgOnClick());

		radSimple = (RadioButton) findViewById(R.id.radSimple);
		// The tag mirrors the index given to each listener: 0 for the emoji page, 1 for the
		// shortcut page.
		radSimple.setTag(0);
		radSimple.setOnCheckedChangeListener(new RadOnCheckedChangeListener(0));

		radShortcut = (RadioButton) findViewById(R.id.radShortcut);
		radShortcut.setTag(1);
		radShortcut.setOnCheckedChangeListener(new RadOnCheckedChangeListener(1));

		radImg = (RadioButton) findViewById(R.id.radImg);
		radImg.setTag(2);
		radImg.setOnClickListener(new SendImgOnClick());
		
		radFile.setTag(3);
		radFile.setOnClickListener(new SendFileOnClick());
		
		pageSimple = (LinearLayout) findViewById(R.id.pageSimple);
		pageChatShotrcut = (LinearLayout) viewChatPanel.findViewById(R.id.pageChatShotrcut);

		layBtnSimple = (LinearLayout) viewChatPanel.findViewById(R.id.layBtnSimple);
		layBtnShortcut = (LinearLayout) viewChatPanel.findViewById(R.id.layBtnShortcut);

		layChatShotrcut = (ShortcutReplyControl) viewChatPanel.findViewById(R.id.layChatShotrcut);
		btn_shortcut_reply_page1 = (ImageView) findViewById(R.id.btn_shortcut_reply_page1);
		btn_shortcut_reply_page2 = (ImageView) findViewById(R.id.btn_shortcut_reply_page2);
		btn_simple_page1 = (ImageView) viewChatPanel.findViewById(R.id.btn_simple_page1);
		btn_simple_page2 = (ImageView) viewChatPanel.findViewById(R.id.btn_simple_page2);
		btn_simple_page3 = (ImageView) viewChatPanel.findViewById(R.id.btn_simple_page3);
		btn_simple_page4 = (ImageView) viewChatPanel.findViewById(R.id.btn_simple_page4);
		btn_simple_page5 = (ImageView) viewChatPanel.findViewById(R.id.btn_simple_page5);
		mEmoView = (SmileControl) viewChatPanel.findViewById(R.id.mEmoView);
		// Each emoji grid gets its own adapter, so a clicked position is looked up in that page's
		// emoResId.
		mEmoView.mEmoView.setOnItemClickListener(new EmoViewItemClick(mEmoView.mEmoWindowAdapter));
		mEmoView.mEmoView1.setOnItemClickListener(new EmoViewItemClick(mEmoView.mEmoWindowAdapter1));
		mEmoView.mEmoView2.setOnItemClickListener(new EmoViewItemClick(mEmoView.mEmoWindowAdapter2));
		mEmoView.mEmoView3.setOnItemClickListener(new EmoViewItemClick(mEmoView.mEmoWindowAdapter3));
		mEmoView.mEmoView4.setOnItemClickListener(new EmoViewItemClick(mEmoView.mEmoWindowAdapter4));
		chat_input.setOnClickListener(new InputOnClick());

		chat_input.addTextChangedListener(new InputTextWatcher());

		lay_chat_msg.setVisibility(View.VISIBLE);
		setListViewPara();

		if (uInfo != null) {
			uid = uInfo.getUid();
			head_title.setText(uInfo.getUname());

			// Visitor chats replace the intent's flag with 7, hide file sending and clear the
			// visitor's unread count before loading.
			if (uInfo.getUtype() == 3) {
				layBtnSendFile.setVisibility(View.GONE);
				chatFlag = 7;
				ChatlogModel.clearVisitorUnread(getApplicationContext(), guid);// 未读清零
				ChatlogModel.getVTotalUrCount(getApplicationContext(), new IChatlogData.IGetVTotalUrCount() {

					@Override
					public void OnGetVTotalUrCount(int value) {
						setBtnBackText(value);
						// the visitors' unread count on the conversation list
						if (ControlBase.getViewContactLog() != null)
							ControlBase.getViewContactLog().setHeadCount(value);
					}
				});
				initVisitorInfo();
				// 设置访客初始化信息
				isInvited = getIntent().getBooleanExtra("isInvited", false);
				if(isInvited){
					setVisitorPanelState(isInvited);
				}
			}
			// Runs after the visitor setup because setVisitorInfo can replace guid, which InitData
			// reads.
			InitData(uInfo.getUid(), listCount, initCount, false);

		}
		// Utype 4 hides the info button, except in groups and discussions.
		if (uInfo.getUtype() == 4 && chatFlag != 6 && chatFlag != 5)
			txtInfo.setVisibility(View.INVISIBLE);
		// 群组和讨论组不能发送文件。
		if (chatFlag != 6 && chatFlag != 5) {

			txtInfo.setBackgroundResource(R.drawable.chat_info_btn_single);

		} else {

			layBtnSendFile.setVisibility(View.GONE);
			txtInfo.setBackgroundResource(R.drawable.chat_info_btn_group);

		}

		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();//清除本程序的所有通知
		// Requests the PC online state each time the screen opens.
		Communication.sendService(ConstCommRequest.REQUEST_GetPcOnLineState, GarreNiaApp.getMyUID(), this);
		// 判断开启是否发送本地消息
		if (getIntent().getBooleanExtra("chanageSend", false)) {
			// An intent with chanageSend true sends a stored message again. File messages need
			// their RecvFileInfo: sent ones rebuild it from the model, and received ones look it
			// up by the id in the ninth ';' field, so a ninth field of 42 loads record 42. When
			// none is found, onCreate returns here and skips the contact-log refresh below.
			ChatlogModel chatModel = (ChatlogModel) getIntent().getSerializableExtra("chatModel");
			if (chatModel != null) {
				//如果是文件
				if(chatModel.isMsgFile()){
					RecvFileInfo fileInfo = null;
					if(chatModel.isChatSendState()){
						//获取文件信息
						fileInfo = ChatlogModel.getRecvFileInfoByModel(chatModel);
					}else{
						//文件内容里解析文件信息
						String[] listInfo=chatModel.getContent().split(";");
						if(listInfo.length>=9){
							fileInfo=RecvFileInfo.getRecvFileInfoById(this, Long.parseLong(listInfo[8]));
						}
					}
					if (fileInfo == null)
						return;
					List listFileModel = new ArrayList();
					listFileModel.add(fileInfo);
					sendFiles(listFileModel);
				}else{
					changeSend(chatModel);	//发送图片，语音，文本
				}
				
			}
		}
		// Once the lookup answers, rebuilds this chat's contact-log entry from the latest stored
		// message, provided the entry still exists.
		if (ControlBase.getViewContactLog() != null
				&& ControlBase.getViewContactLog().adapter.list.containsKey(String.valueOf(uInfo.getUid()))) {
			ContactLogModel item = (ContactLogModel) ControlBase.getViewContactLog().adapter.list.get(String
					.valueOf(uInfo.getUid()));
			ChatlogModel.getLastModelToContactLog(item, new IChatlogData.ItoContactLog() {
				
				@Override
				public void onModel(ContactLogModel model) {
					if (ControlBase.getViewContactLog().adapter.list
							.containsKey(String.valueOf(model.getUid()))) {
						model.setId(item.getId()); // update 按 _id 写入，getLastModelToContactLog 新建的 model 没有 id
						model.update(getApplicationContext());
						ControlBase
								.getViewContactLog().adapter.list.put(
										String.valueOf(model.getUid()), model);
						ControlBase.getViewContactLog().adapter.notifyDataSetChanged();
					}
				}
			});
		}

	}

	/**
	 * 返回键处理。
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back closes an open panel first and otherwise finishes with the exit animation. The key
		// is consumed in both cases.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (viewChatPanel.getVisibility() == View.VISIBLE) {

				viewChatPanel.setVisibility(View.GONE);
				btn_app_panel.setBackgroundResource(R.drawable.chat_btn_plus_normal);
				btn_app_simple.setBackgroundResource(R.drawable.chat_btn_emoji_normal);

			} else {

				finish();
				exitAnim(this);

			}
			return true;

		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onResume() {

		super.onResume();
		// Unchecks the file tab, whose click opens another screen, so it does not show as selected
		// on return.
		if (radFile != null && radFile.isChecked())
		    radFile.setChecked(false);
		// A new thread on each resume; groupMsgAdded keeps the intent message from being added
		// twice.
		new Thread(setGroupMsg).start();
		if(adapter!=null)
			adapter.stopVoiceAnimation();
		// 激活焦点。
		if (chat_input != null && chat_input.getVisibility() == View.VISIBLE)
			chat_input.requestFocus();

	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if(adapter!=null){
			adapter.stopVoiceAnimation();
		}
	}

	/** 发送图片 */
	public void postSendImg(final Bitmap sendUpAdapterBitmap, String path) {

		// The row is created and shown on the caller's thread first. ThrSaveImage writes the
		// bitmap to path and sends only after the write. sendInitMsgImage returns a null row when
		// uid is 10001 or less, and ThrSaveImage then does nothing.
		final ChatlogModel tempMsg = sendInitMsgImage(path, false, null);//生成本地消息
		new Thread(new ThrSaveImage(sendUpAdapterBitmap, path, tempMsg)).start();

	}

	public void previewMsgVoice() {

		Log.i(TAG, "进入预览语音界面");
		if (ecMediaRecorder != null) {

			Log.i(TAG, "预览语音ecMediaRecorder不为空");
			// Each preview gets a new MediaPlayer, and an old one is stopped and released first.
			// On completion the button returns to its play state; the countdown runs separately.
			if (mp == null)
				mp = new MediaPlayer();
			else {

				mp.stop();
				mp.release();
				mp = null;
				mp = new MediaPlayer();

			}
			Log.i(TAG, "预览语音mp不为空");
			try {
				Log.i(TAG, "保存的语音路径为：" + ecMediaRecorder.path);
				mp.setDataSource(ecMediaRecorder.path);
				mp.prepare();
				mp.start();
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer player) {

						// 播放结束，恢复播放按钮。
						btnPlayRecordSound.setTag(1);
						iv_play_try_listen.setImageResource(R.drawable.chat_try_listen_play);

					}
				});

			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

	}

	/**
	 * 注册广播接收器
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ConstBroadAction.Broad_CHAT_SENDIMG);
		// 注册广播 (in-app only: another app's broadcast cannot make this chat send a file)
		LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, myIntentFilter);
	}

	/**
	 * 去除浏览标记。
	 * 
	 * @param initCount
	 */
	public void removeUnRead(int initCount) {

		// Drops the marker for a position. The badge is hidden at zero and otherwise shows the new
		// count.
		if (tempUnRead.containsKey(initCount))
			tempUnRead.remove(initCount);
		if (tempUnRead.size() == 0) {
			if (txtUnRead.getVisibility() == View.VISIBLE)
				txtUnRead.setVisibility(View.GONE);
		} else {
			// 更新未读。
			if (txtUnRead.getVisibility() == View.GONE)
				txtUnRead.setVisibility(View.VISIBLE);
			txtUnRead.setText(String.valueOf(tempUnRead.size()));
		}

	}

	public void renewVisitorChatlog() {

		// Reloads ten rows for guid, puts the -2 header at index 0 and passes them to the existing
		// adapter, which must already exist.
		List<ChatlogModel> listModle = ChatlogModel.getVisitorListToCount(getApplicationContext(), guid, 10);
		ChatlogModel model = new ChatlogModel();
		model.setUid(-2);
		listModle.add(0, model);
		adapter.renewList(listModle);

	}

	/**
	 * 发送图片。
	 */
	public void sendImageLocalPhoto() {

		Intent intent = new Intent();
		intent.setClass(chatActivity, ActivityPicList.class);
		chatActivity.startActivity(intent);
	}

	public void sendImages(final List listFilePath) {

		new Thread() {

			@Override
			public void run() {

				if (listFilePath == null)
					return;
				// Files that no longer exist are skipped with no message. Each remaining file
				// becomes one message 108, handled in list order.
				for (int a = 0; a < listFilePath.size(); a++) {

					final String path = (String) listFilePath.get(a);
					// 如果文件不存在跳过。
					if (!new File(path).exists())
						continue;
					// Compressed first; the handler (108) reads the bitmap at index 0 and the save
					// path, named by the current time, at index 1.
					Bitmap bitmap = BitmapUtil.getimage(path);
					String savePath = GarreNiaPath.getImagePathPng(String
							.valueOf(TimeDateFunction.getCurrTime()));
					Message msg = new Message();
					msg.what = 108;
					ArrayList<Object> array = new ArrayList<Object>();
					array.add(bitmap);
					array.add(savePath);
					msg.obj = array;
					handler.sendMessage(msg);

				}

			}
		}.start();

	}

	public void sendImgePhoto() {

		// 发送图片。
		senImage = true;
		// The timestamp names the camera output file, and onActivityResult rebuilds the path from
		// it for request 3.
		chatActivity.tempSendImgTimer = TimeDateFunction.getCurrTime();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String fileString = GarreNiaPath.getImagePathPng(String.valueOf(chatActivity.tempSendImgTimer));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fileString)));
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		intent.putExtra("path", fileString);
		chatActivity.startActivityForResult(intent, 3);

	}

	public ChatlogModel sendInitMsgImage(String path, boolean isReSend, ChatlogModel initMsg) {

		ChatlogModel tempMsg = null;
		// Builds and stores the local image row without sending it; ThrSaveImage does the sending.
		// Returns null for uid 10001 or less, for resends and when initMsg is supplied.
		if (uid > 10001) {

			// 取当前用户类别。
			int flag = chatFlag;
			if (!isReSend && initMsg == null) {
				tempMsg = new ChatlogModel(uid, path, flag, 1, TimeDateFunction.getCurrTime(),
						uInfo.getUname(), 1, 2, uInfo.getUtype(), 0, 0);
				if (flag == 6 || flag == 5)
					tempMsg.setGroupID(uid);
				if (ChatlogModel.isServiceToConfigInfo(flag) && uInfo.getUtype() == 3) {
					Log.i(ConfigInfo.GARRENIA_LOGTAG,"发送消息的GUID=" + visitorInfo.getGuid());
					tempMsg.setGuid(visitorInfo.getGuid());
				}
				tempMsg.insert(this);
				ContactLogModel cm = ContactLogModel.addContactLogModel(this, tempMsg, chatFlag, uInfo.getUtype());
				tempMsg.setSendState(2);
				addChatLog(tempMsg, cm);
			} else
				Toast.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show();

		} else
			Toast.makeText(this, "图片发送失败，uid必须大于10001", Toast.LENGTH_SHORT).show();

		return tempMsg;

	}

	@Override
	public void sendMessage(Object sid, int opline) {
		// IMessage entry point: opline becomes msg.what and sid becomes the payload, so callers on
		// any thread reach handleMessage on the main thread.
		handler.sendMessage(handler.obtainMessage(opline, sid));
	}

	public void sendMsg(ChatlogModel msg, boolean isSendFail) {
		// Text is sent in any state. Images and voice are resent only when the row is one this
		// user sent.
		if (msg.isMsgText())
			sendMsgText(isSendFail, msg);
		else if (msg.isMsgImage()) {
			if (msg.isChatSendState())
				sendMsgImage(msg.getContent(), isSendFail, msg);
		} else if (msg.isMsgVoice()) {
			if (msg.isChatSendState()) {
				String[] voiceFiles = msg.getContent().split(";");
				if (voiceFiles.length == 2)
					sendMsgVoice(true, msg, voiceFiles[0], 0);
			}
		}
	}

	/**
	 * 发送图片信息。
	 * 
	 * @param path
	 *            图片地址。
	 * @param isReSend
	 *            当前是否是重发。
	 * @param initMsg
	 *            已有的消息，为空时新建一条。
	 */
	public void sendMsgImage(String path, boolean isReSend, ChatlogModel initMsg) {

		// uid must exceed 10001 and the file must exist. A new send inserts and shows a row, while
		// a resend reuses initMsg; either way the row is marked sending (2) before the request
		// goes out.
		if (uid <= 10001) {
			Toast.makeText(this, "图片发送失败，uid必须大于10001", Toast.LENGTH_SHORT).show();
		} else if (new File(path).exists()) {

			// 取当前用户类别。
			int flag = chatFlag;
			ChatlogModel tempMsg = null;
			if (!isReSend && initMsg == null) {
				tempMsg = new ChatlogModel(uid, path, flag, 1, TimeDateFunction.getCurrTime(), uInfo
						.getUname(), 1, 2, uInfo.getUtype(), 0, 0);
				if (flag == 6 || flag == 5)
					tempMsg.setGroupID(uid);
				if (ChatlogModel.isServiceToConfigInfo(flag) && uInfo.getUtype() == 3) {
					Log.i(ConfigInfo.GARRENIA_LOGTAG, "发送消息的GUID=" + visitorInfo.getGuid());
					tempMsg.setGuid(visitorInfo.getGuid());
				}
				tempMsg.insert(this);
				ContactLogModel cm = ContactLogModel.addContactLogModel(this, tempMsg, chatFlag, uInfo.getUtype());
				tempMsg.setSendState(2);
				addChatLog(tempMsg, cm);
			} else
				tempMsg = initMsg;
			CommucationModel.SendTalkImage model = new CommucationModel.SendTalkImage(tempMsg.getUid(), tempMsg
					.getMSGFLAG_ToServ(), tempMsg.getMSGTYPE_ToServ(), "", path, tempMsg.get_id(), tempMsg
					.getChatDate());
			tempMsg.setSendState(2);
			Communication.sendServiceModel(ConstCommRequest.REQUEST_SENDTALK_IMAGE, model, this);
		} else {
			Toast.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Called from ThrSaveImage's thread after the file is written. Marks the row as sending and
	 * posts the request.
	 */
	public void sendMsgImgToSvr(String path, boolean isReSend, ChatlogModel tempMsg) {

		CommucationModel.SendTalkImage model = new CommucationModel.SendTalkImage(tempMsg.getUid(), tempMsg
				.getMSGFLAG_ToServ(), tempMsg.getMSGTYPE_ToServ(), "", path, tempMsg.get_id(),
				tempMsg.getChatDate());
		tempMsg.setSendState(2);
		Communication.sendServiceModel(ConstCommRequest.REQUEST_SENDTALK_IMAGE, model, this);

	}

	public void sendMsgText(boolean isReSend, ChatlogModel initModel) {

		// 取当前用户类别。
		int nFlag = chatFlag;
		int from_uid = GarreNiaApp.getMyUID();
		String from_uname = GarreNiaApp.myName;

		if (!isReSend) {
			//得到需要发送的消息
			String remark = "";
			if (initModel == null) {
				// New messages take the input as HTML so that emoji images are kept, filtered
				// against the plain text. When initModel is given, its content is reused in a new
				// row.
				remark = ToolClass.FilterHtml(Html.toHtml(chat_input.getText()), chat_input.getText().toString());
			} else
				remark = initModel.getContent();
			

			ChatlogModel tempMsg = new ChatlogModel(uid, remark, nFlag, 1, TimeDateFunction
					.getCurrTime(), uInfo.getUname(), 0, 1, uInfo.getUtype(), 0,
					0);
			if (nFlag == 6 || nFlag == 5)
				tempMsg.setGroupID(uid);

			if (ChatlogModel.isServiceToConfigInfo(nFlag) && uInfo.getUtype() == 3) {
				tempMsg.setGuid(guid);
			}
			tempMsg.insert(getApplicationContext());

			ContactLogModel cm = ContactLogModel.addContactLogModel(this, tempMsg, chatFlag, uInfo.getUtype());
			addChatLog(tempMsg, cm);
			initModel = tempMsg;
		}

		CommucationModel.SendTalkText model = new CommucationModel.SendTalkText(0, initModel
				.getMSGFLAG_ToServ(), initModel.getMSGTYPE_ToServ(), from_uid, from_uname, initModel.getUid(),
				initModel.getContent(), initModel.get_id());

		Communication.sendServiceModel(ConstCommRequest.REQUEST_SENDTALK_TEXT, model, this);
	}

	/**
	 * 发送语音。
	 * 
	 * @param filePath
	 */
	public void sendMsgVoice(boolean isReSend, ChatlogModel initModel, String filePath, long duration) {

		// A missing file is reported as a revoked recording permission.
		if (new File(filePath).exists()) {
		// 取当前用户类别。
		int flag = chatFlag;

		if (!isReSend && initModel == null) {
			StringBuilder sb = new StringBuilder();
			// Content is "path;duration", for example "/v/a;3000". changeSend and sendMsg split it
			// back on ';' and need exactly two parts.
			sb.append(filePath).append(";").append(String.valueOf(duration));
			initModel = new ChatlogModel(uid, sb.toString(), flag, 1, TimeDateFunction.getCurrTime(),
					uInfo.getUname(), 0, 3, uInfo.getUtype(), 0, 0);
			if (flag == 6 || flag == 5)
				initModel.setGroupID(uid);
			initModel.insert(this);
			ContactLogModel cm = ContactLogModel.addContactLogModel(this, initModel, chatFlag, uInfo.getUtype());
			addChatLog(initModel, cm);
		}
		CommucationModel.SendTalkVoice model = new CommucationModel.SendTalkVoice(initModel.getUid(), initModel
				.getMSGFLAG_ToServ(), initModel.getMSGTYPE_ToServ(), filePath, initModel.get_id());

		Communication.sendServiceModel(ConstCommRequest.REQUEST_SENDTALK_VOICE, model, this);
		return;
		} else {
			Toast.makeText(this, "eclite已被禁止权限：录音。可在手机-管家权限中重新授权。",
				Toast.LENGTH_SHORT).show();
			return;
		}
	}

	/**
	 * 发送消息到服务器之后，接受返回值。
	 * 
	 * @param sid
	 *            消息ID。
	 * @param msgFlag
	 *            消息类别，用于区分群、讨论组与个人。
	 * @param sendResultId
	 *            发送结果，0表示发送成功，其他表示发送失败。
	 */
	public void sendResponse(int sid, int msgFlag, int sendResultId) {

		// Looks the row up by sid in the adapter returned by ChatLogAdapter.getChatLogAdapter();
		// an unknown id is ignored. A non-zero result marks the row failed (1) and sets the
		// contact-log report to 2. Zero marks it sent (0) and sets the report to 1. The
		// contact-log entry is found by uid for single chats and by group id for groups and
		// discussions.
		ChatLogAdapter lastAdapter = ChatLogAdapter.getChatLogAdapter();
		if (lastAdapter != null) {
			ChatlogModel temp = lastAdapter.getChatlogModelByID(sid);
			if (temp != null) {

				if (Integer.valueOf(sendResultId) != 0) {// 发送失败
					temp.setSendState(1);
					temp.update(getApplicationContext());

					lastAdapter.notifyDataSetChanged();

					ContactLogModel cmodel = null;
					if (!ChatlogModel.isChatGroupSer_TALK(msgFlag) && !ChatlogModel.isChatDiscussSer_TALK(msgFlag)) {
						// 密聊
						cmodel = ContactLogModel.getContactLogModelByUID(GarreNiaApp.instance
								.getApplicationContext(), temp.getUid());
					} else {
						// 群聊或讨论组
						cmodel = ContactLogModel.getContactLogModelByUID(GarreNiaApp.instance
								.getApplicationContext(), temp.getGroupID());
					}
					if (cmodel != null) {
						cmodel.setSms_report_res(2);
						cmodel.update(GarreNiaApp.instance.getApplicationContext());
						if (ControlBase.getViewContactLog() != null)
							ControlBase.getViewContactLog().addAdapterItem(cmodel, false);
					}
				} else {// 发送成功
					temp.setSendState(0);
					temp.update(getApplicationContext());
					lastAdapter.notifyDataSetChanged();

					ContactLogModel cmodel = null;
					if (!ChatlogModel.isChatGroupSer_TALK(msgFlag) && !ChatlogModel.isChatDiscussSer_TALK(msgFlag)) {
						// 密聊
						cmodel = ContactLogModel.getContactLogModelByUID(GarreNiaApp.instance
								.getApplicationContext(), temp.getUid());
					} else {
						// 群聊或讨论组
						cmodel = ContactLogModel.getContactLogModelByUID(GarreNiaApp.instance
								.getApplicationContext(), temp.getGroupID());
					}
					if (cmodel != null) {
						cmodel.setSms_report_res(1);
						cmodel.update(GarreNiaApp.instance.getApplicationContext());
						if (ControlBase.getViewContactLog() != null)
							ControlBase.getViewContactLog().addAdapterItem(cmodel, false);
					}

				}

				// Each reply whose row is found clears asynExeFailMsg half a second later and
				// starts a new wait. That wait resends whatever failList holds once IA222 returns
				// 4.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {

						asynExeFailMsg = null;// the relay answered: the failed ones (a refused resend too) are resent
						exeAsynExeFailMsg();

					}
				}, 500);

			}
		}
	}

	public void setBtnBackText() {

		// -1, the default, leaves the label and its tag untouched, so setBtnBackText(int) then
		// changes nothing.
		int count = getIntent().getIntExtra("msg_count", -1);
		if (count == 0) {
			tab_clickbalbe.setText("消息");
			tab_clickbalbe.setTag(count);// setBtnBackText(int) adds the other chats' new messages to it
		} else if (count > 0) {
			StringBuilder sb = new StringBuilder();
			sb.append("消息");
			sb.append("(").append(count).append(")");
			tab_clickbalbe.setText(sb.toString());
			tab_clickbalbe.setTag(count);
		}

	}

	public void setBtnBackText(int msg_count) {

		// Adds to the stored count: a tag of 3 plus 2 shows the label with (5) and stores 5. A sum
		// of 0 sets the plain label without storing it, and a negative sum changes nothing.
		if (tab_clickbalbe.getTag() instanceof Integer) {

			int count = (Integer) tab_clickbalbe.getTag();
			count += msg_count;

			if (count == 0)
				tab_clickbalbe.setText("消息");

			else if (count > 0) {

				StringBuilder sb = new StringBuilder();
				sb.append("消息");
				sb.append("(").append(count).append(")");
				tab_clickbalbe.setTag(count);
				tab_clickbalbe.setText(sb.toString());

			}

		}

	}

	/**
	 * Text in the input shows the send button. InputTextWatcher calls this method and
	 * setBtnVoiceModel as the text changes.
	 */
	public void setBtnInputModel() {
		btnSend.setVisibility(View.VISIBLE);// 发送按钮
		btnVoiceModel.setVisibility(View.GONE);// 语音按钮
		btn_app_panel.setBackgroundResource(R.drawable.chat_btn_plus_normal);

	}

	public void setBtnVoiceModel() {
		// Visitors keep the send button even when the input is empty.
		if (uInfo != null && uInfo.getUtype() != 3) {
			btnSend.setVisibility(View.GONE);
			btnVoiceModel.setVisibility(View.VISIBLE);
		}
	}

	public void setImgInputText(int id) {

		// 按资源ID取表情图片。
		Html.ImageGetter imgGetter = new Html.ImageGetter() {

			@Override
			public Drawable getDrawable(String source) {

				// source is the resource id written into the img tag below, so Integer.parseInt
				// turns it back into an id. The bounds start at x 2.
				Drawable drawable = getResources().getDrawable(Integer.parseInt(source));
				drawable.setBounds(2, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				return drawable;

			}
		};
		// Inserts the emoji at the cursor as an image span; sendMsgText later reads it back
		// through Html.toHtml.
		chat_input.getText().insert(chat_input.getSelectionStart(),
				Html.fromHtml("<img src='" + id + "'/>", imgGetter, null));

	}

	/**
	 * Returns to keyboard mode: tag 1, voice icon, input shown and the hold-to-talk button hidden.
	 */
	public void setKeyPanel() {

		imgVoiceModel.setImageResource(R.drawable.chat_icon_voice);
		btnVoiceModel.setTag(1);
		chat_input.setVisibility(View.VISIBLE);
		btnSendVoice.setVisibility(View.GONE);

	}

	public void setListViewAdapter(ChatlogModel model) {
		// A missing or empty adapter is replaced by a new one holding just this row, scrolled to
		// the end. Otherwise the row is appended and the list notified.
		if (adapter == null || (adapter != null && adapter.listChatlog.size() == 0)) {
			List<ChatlogModel> listChat = new ArrayList<ChatlogModel>();
			listChat.add(model);
			adapter = new ChatLogAdapter(this, getLayoutInflater(), listChat, listView);
			listView.setAdapter(adapter);
			listView.setSelection(listView.getCount() - 1);
		} else {
			adapter.listChatlog.add(model);
			adapter.notifyDataSetChanged();
		}
	}

	public void setListViewAdapter(List<ChatlogModel> listChat, boolean isRefresh) {
		//显示消息
		if (!isRefresh) {

			// Without refresh, a new adapter shows the list scrolled to the end, and an existing
			// one gets the rows inserted before its own at index 0. With refresh, the adapter is
			// rebuilt from listChat alone.
			if (adapter == null || (adapter != null && adapter.listChatlog.size() == 0)) {

				adapter = new ChatLogAdapter(this, getLayoutInflater(), listChat, listView);
				listView.setAdapter(adapter);

				listView.setSelection(listView.getCount() - 1);

			} else {

				adapter.listChatlog.addAll(0, listChat);
				adapter.notifyDataSetChanged();

			}
		} else {

			adapter = new ChatLogAdapter(this, getLayoutInflater(), listChat, listView);
			listView.setAdapter(adapter);

		}

	}

	public void setListViewPara() {
		// The list takes focus ahead of any focusable widget inside a row.
		listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setDivider(getResources().getDrawable(R.drawable.chat_list_divider_line));
		listView.setDividerHeight(1);
	}

	/**
	 * 设置PC客户端的在线状态。
	 */
	public void setPCOnlineState(boolean isOnline) {
		// Online hides the message area and panel. Offline hides only the prompt and does not
		// restore them.
		if (isOnline) {
			layPCOnlinePrompt.setVisibility(View.VISIBLE);
			lay_chat_msg.setVisibility(View.GONE);
			viewChatPanel.setVisibility(View.GONE);
		} else
			layPCOnlinePrompt.setVisibility(View.GONE);
	}

	public void setRadioButtonChecked(int index) {

		// 0 and 1 switch the panel page and tab backgrounds, and 2 opens SendImgDialog without
		// touching the tabs. Unchecking the other tabs fires their listeners with false, which
		// they ignore.
		switch (index) {
		case 0:
			radSimple.setChecked(true);
			radShortcut.setChecked(false);
			radImg.setChecked(false);
			radFile.setChecked(false);
			layBtnShortcut.setBackgroundResource(R.drawable.chat_panel_tab_normal);
			layBtnSimple.setBackgroundResource(R.drawable.chat_panel_tab_selected);

			pageSimple.setVisibility(View.VISIBLE);
			pageChatShotrcut.setVisibility(View.GONE);
			break;

		case 1:
			radSimple.setChecked(false);
			radShortcut.setChecked(true);
			radImg.setChecked(false);
			radFile.setChecked(false);
			layBtnShortcut.setBackgroundResource(R.drawable.chat_panel_tab_selected);
			layBtnSimple.setBackgroundResource(R.drawable.chat_panel_tab_normal);
			pageSimple.setVisibility(View.GONE);
			pageChatShotrcut.setVisibility(View.VISIBLE);
			break;

		case 2:
			new SendImgDialog(this, findViewById(R.id.main_window), null);
			break;

		default:
			break;
		}

	}

	/**
	 * Switches to voice mode: keyboard and input hidden, and the panel opened on the recording
	 * layout with the function, emoji and shortcut pages closed.
	 */
	public void setVoicePanel() {

		btn_app_panel.setBackgroundResource(R.drawable.chat_btn_plus_normal);
		btn_app_simple.setBackgroundResource(R.drawable.chat_btn_emoji_normal);
		// Tag 2 marks voice mode for btnVoiceModel's click handler.
		btnVoiceModel.setTag(2);
		ToolClass.hideInputMethod(this, chat_input);
		chat_input.setVisibility(View.GONE);
		btn_app_voice.setVisibility(View.VISIBLE);
		btn_app_voice.setBackgroundResource(R.drawable.chat_btn_voice_talk);
		ll_chat_try_listen.setVisibility(View.GONE);
		chat_input.setVisibility(View.GONE);
		viewChatPanel.setVisibility(View.VISIBLE);
		ll_chat_voice.setVisibility(View.VISIBLE);
		ll_panel_func.setVisibility(View.GONE);
		pageSimple.setVisibility(View.GONE);
		pageChatShotrcut.setVisibility(View.GONE);
		imgVoiceModel.setImageResource(R.drawable.chat_icon_keyboard);

	}

	/**
	 * The file path comes from uid and the start time, and the new recorder replaces
	 * ecMediaRecorder.
	 */
	public void startEcMediaRecorder() {

		try {

			view_chat_audio.setVisibility(View.VISIBLE);
			tv_prompt.setVisibility(View.GONE);
			// 音频开始录音时间。
			long audioStartTime = TimeDateFunction.getCurrTime();
			String path = GarreNiaPath.getVoicePath(uid, audioStartTime);
			ecMediaRecorder = new EcMediaRecorder(uid, audioStartTime, path);
			ecMediaRecorder.startRecording();

		} catch (Exception e) {
		}

	}

	public void stopEcMediaRecorder() {

		// Runs on the main thread after a 100 ms pause. A take longer than 1000 ms is sent, so
		// 1500 ms is sent and 800 ms shows a toast. In both cases the recorder is dropped and the
		// meter reset.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// 结束录音并发送; 一秒及以下的录音不发送。
				if (ecMediaRecorder != null) {
					long time = ecMediaRecorder.stopRecording();
					if (time > 1000L) {
						sendMsgVoice(false, null, ecMediaRecorder.path, time);
					} else {
						Toast.makeText(ChatActivity.this, "录音失败时间太短!",
								Toast.LENGTH_SHORT).show();
					}
					ecMediaRecorder = null;
				}
				cancelStopEcMediaRecorder();

			}
		});

	}

	public void stopPreviewMsgVoice() {

		// Does nothing when no player exists, so it can be called repeatedly.
		if (mp != null) {
			mp.stop();
			mp.release();
			mp = null;
		}

	}

	/**
	 * 注销广播接收器
	 */
	public void unregisterBoradcastReceiver() {
		// Setting the receiver to null makes a second call do nothing.
		if (broadcastReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
			broadcastReceiver = null;
		}
	}

	public void visitorChanage(int visitorStatus) {

		// States 99, 2 and 0 show a banner and lock the panel; any other state hides the banner
		// and unlocks it. The tag lets OnVisitorStateClick offer an invite for state 0.
		if (visitorInfo != null)
			visitorInfo.setVstate(visitorStatus);
		txtVisitorState.setTag(visitorStatus);
		// 未接受邀请
		String tempState = "";
		if (visitorStatus == 99)
			tempState = "访客已离开无法发送会话";
		else {
			if (visitorStatus == 2)
			    tempState = "访客处于邀请状态请等待";
			else if (visitorStatus == 0)
			    tempState = "访客浏览中请点击邀请会话";
			else {

				if (layVisitorState.getVisibility() == View.VISIBLE)
				    layVisitorState.setVisibility(View.GONE);
				setVisitorPanelState(true);
				return;
			}
		}

		txtVisitorState.setText(tempState);

		if (layVisitorState.getVisibility() == View.GONE)
			layVisitorState.setVisibility(View.VISIBLE);
		setVisitorPanelState(false);

	}

	/**
	 * 重发失败消息。
	 */
	class AsynExeFailMsg extends AsyncTask<Void, String, Integer> {

		// Waits until the relay is connected (IA222 returns 4), polling every ten seconds.
		@Override
		protected Integer doInBackground(Void... params) {
			if (isCancelled()) {
				return Integer.valueOf(0);
			}
			// The wait has no limit: the task stays alive until the check returns 4.
			while (Communication.instance.IA222() != 4) {
				try {
					Thread.sleep(10000);
				} catch (InterruptedException e) {
				}
			}
			return Integer.valueOf(1);
		}

		// Resends the failed messages once, on the main thread that queues them; asynExeFailMsg
		// stays set until the relay answers a message (sendResponse), so a refused resend is retried half a second later.
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result.intValue() == 1) {
				exeFailMsg();
			}
		}
		
	}

	/**
	 * 监听EditText输入内容
	 * */
	class InputTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable text) {

			// Called on every edit, so clearing the input, including after a send, brings the
			// voice button back for non-visitors.
			if (text.length() == 0)

				setBtnVoiceModel();

			else

				setBtnInputModel();

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

	}

	/**
	 * 点击输入框时收起面板
	 * */
	class InputOnClick implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {

			// Tapping the input closes the panel and resets both button icons.
			viewChatPanel.setVisibility(View.GONE);
			btn_app_panel.setBackgroundResource(R.drawable.chat_btn_plus_normal);
			btn_app_simple.setBackgroundResource(R.drawable.chat_btn_emoji_normal);

		}
	}

	class BtnAppPanelOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// Fast repeated taps are dropped, and the tag must be an Integer.
			if (CommonUtils.isFastDoubleClick())
				return;
			switch (((Integer) v.getTag()).intValue()) {
			case TAG_BTNPLAN:
				// 加号模块: 面板关闭时打开功能页，功能页已开时关闭面板，否则切到功能页。
				btn_app_simple.setBackgroundResource(R.drawable.chat_app_simple);
				chat_input.setVisibility(View.VISIBLE);
				chat_input.requestFocus();
				btn_app_voice.setVisibility(View.GONE);
				ll_chat_try_listen.setVisibility(View.GONE);
				if (viewChatPanel.getVisibility() == View.GONE) {
					v.setBackgroundResource(R.drawable.chat_icon_keyboard);
					viewChatPanel.setVisibility(View.VISIBLE);
					ll_panel_func.setVisibility(View.VISIBLE);
					pageSimple.setVisibility(View.GONE);
					pageChatShotrcut.setVisibility(View.GONE);
					ll_chat_voice.setVisibility(View.GONE);
					setKeyPanel();
					ToolClass.hideInputMethod(chatActivity, chat_input);
				} else if (ll_panel_func.getVisibility() == View.VISIBLE) {
					v.setBackgroundResource(R.drawable.chat_app_info);
					viewChatPanel.setVisibility(View.GONE);
					ll_panel_func.setVisibility(View.GONE);
				} else {
					ll_panel_func.setVisibility(View.VISIBLE);
					pageSimple.setVisibility(View.GONE);
					pageChatShotrcut.setVisibility(View.GONE);
					ll_chat_voice.setVisibility(View.GONE);
					btn_app_panel.setBackgroundResource(R.drawable.chat_app);
					imgVoiceModel.setImageResource(R.drawable.play_mic_img);
				}
				break;

			case TAG_BTNSIMPLE:
				// 表情模块: 同加号，表情页代替功能页。
				btn_app_panel.setBackgroundResource(R.drawable.chat_app_info);
				chat_input.setVisibility(View.VISIBLE);
				chat_input.requestFocus();
				btn_app_voice.setVisibility(View.GONE);
				ll_chat_try_listen.setVisibility(View.GONE);
				if (viewChatPanel.getVisibility() == View.GONE) {
					v.setBackgroundResource(R.drawable.chat_app);
					viewChatPanel.setVisibility(View.VISIBLE);
					ll_panel_func.setVisibility(View.GONE);
					pageChatShotrcut.setVisibility(View.GONE);
					ll_chat_voice.setVisibility(View.GONE);
					pageSimple.setVisibility(View.VISIBLE);
					setKeyPanel();
					ToolClass.hideInputMethod(chatActivity, chat_input);
				} else if (pageSimple.getVisibility() == View.VISIBLE) {
					v.setBackgroundResource(R.drawable.chat_app);
					viewChatPanel.setVisibility(View.GONE);
					btn_app_simple.setBackgroundResource(R.drawable.chat_app_simple);
				} else {
					pageSimple.setVisibility(View.VISIBLE);
					ll_panel_func.setVisibility(View.GONE);
					pageChatShotrcut.setVisibility(View.GONE);
					ll_chat_voice.setVisibility(View.GONE);
					btn_app_simple.setBackgroundResource(R.drawable.chat_app);
					imgVoiceModel.setImageResource(R.drawable.play_mic_img);
				}
				break;
			//转文字模式
			case TAG_BTNVOICEARROW:
				// 语音面板已开时收起，否则展开。
				if (viewChatPanel.getVisibility() == View.VISIBLE) {
					v.setBackgroundResource(R.drawable.btn_chat_voice);
					viewChatPanel.setVisibility(View.GONE);
					break;
				}
				v.setBackgroundResource(R.drawable.btn_chat_keyboard);
				viewChatPanel.setVisibility(View.VISIBLE);
				// With the preview panel open, nothing more changes. Otherwise the recording
				// layout is reset through backToVoiceUI when it is visible, or keyboard mode is
				// restored.
				if (ll_chat_try_listen.getVisibility() != View.VISIBLE) 
			    	if (ll_chat_voice.getVisibility() == View.VISIBLE)
			    		backToVoiceUI();
					else{
						imgVoiceModel.setImageResource(R.drawable.chat_icon_voice);
						btnVoiceModel.setTag(1);
						chat_input.setVisibility(View.VISIBLE);//显示文字输入框 
					}
				break;
			default:
				break;
			}

		}

	}


	class RadOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		private int index = 0;

		public RadOnCheckedChangeListener(int index) {

			this.index = index;

		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			// Reacts only to becoming checked, so unchecking from setRadioButtonChecked does not
			// loop.
			if (isChecked) 
				setRadioButtonChecked(index);

		}
	}

	class OnVisitorStateClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// 访客浏览中（标记为0）时再次邀请，否则打开访客信息。
			if (layPCOnlinePrompt.getVisibility() != View.VISIBLE && txtVisitorState.getTag() instanceof Integer && (Integer) txtVisitorState.getTag() == 0) {
				dialog = new InviteVisitorDialog(ChatActivity.this, findViewById(R.id.txtVisitorState), visitorInfo);
				dialog.show();
			} else if (visitorInfo != null)
				txtInfo.performClick();

		}

	}

	/**
	 * Runs renewVisitor off the main thread and refreshes the matching list's adapter on it; -1
	 * refreshes nothing.
	 */
	class ReNewVisitor extends AsyncTask<Void, Void, Integer> {

		private String strGuid;

		private String name;

		private int id;

		public ReNewVisitor(String strGuid, int id, String name) {
			this.strGuid = strGuid;
			this.id = id;
			this.name = name;
		}

		@Override
		protected Integer doInBackground(Void... arg0) {

			return renewVisitor(strGuid, id, name);
		}

		@Override
		protected void onPostExecute(Integer result) {

			// 刷新改名访客所在的列表: 1 已接入, 2 浏览, 3 离线。
			if (result == 1) {
				LayViewConversation vc = ControlBase.getViewConversation();
				if (vc != null)
					vc.conAdatper.notifyDataSetChanged();
			} else if (result == 2) {
				if (ControlBase.getViewBrowse() != null)
					ControlBase.getViewBrowse().adapter.notifyDataSetChanged();
			} else if (result == 3) {
				if (ControlBase.getViewOffline() != null)
					ControlBase.getViewOffline().adapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * 选择相册图片
	 * */
	class SendImgOnClick implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {

			// 功能面板的图片按钮（TAG_IVIMG）打开本地图片列表，如 ChatActivity$SendImgOnClick
			if (Integer.valueOf(TAG_IVIMG).equals(arg0.getTag())) {
				sendImageLocalPhoto();
				return;
			}
			// Any other tag, such as the radImg tab's 2, opens the system picker, and the result
			// comes back as request 2.
			Intent intent = new Intent();
             
			/* 开启Pictures画面Type设定为image */
			intent.setType("image/*");

			/* 使用Intent.ACTION_GET_CONTENT这个Action */
			intent.setAction(Intent.ACTION_GET_CONTENT);

			/* 取得相片后返回本画面 */
			startActivityForResult(intent, 2);

		}
	}

	class LayPCOnlinePromptOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// PC在线时打开退出PC界面。
			if (isPcOnline) {
				Intent intent = new Intent();
				intent.setClass(ChatActivity.this, PcExitActivity.class);
				startActivity(intent);
				enterAnim(ChatActivity.this);
			} else if (visitorInfo != null && visitorInfo.getVstate() == 1)
				chatLayBottom.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * 发送文本消息。
	 * 
	 */
	class SendMsgOnClick implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {

			// An empty input only takes focus. sendMsgText reads the input before it is cleared,
			// so this order is required.
			String msgStr = chat_input.getText().toString();
			if (msgStr.equals("")) {
				chat_input.requestFocus();
			} else {

				sendMsgText(false, null);
				chat_input.setText("");
				//发送完之后滑到底部。
				listView.setSelection(listView.getCount() - 1);

			}

		}

	}

	/**
	 * 拍照发送
	 */
	class SendPhotoOnClick implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {

			// 发送图片
			senImage = true;
			// sendImgePhoto also sets senImage, and the camera result returns as request 3.
			sendImgePhoto();
		}
	}
	
	/**
	 * 发送文件操作。
	 */
	class SendFileOnClick implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {

			// 打开文件发送界面。
			Intent intent = new Intent();
			intent.setClass(chatActivity, OtherFileActivity.class);
			// The chosen files come back as request 1003, where sendFiles sends them.
			startActivityForResult(intent, 1003);
		}
	}

	/**
	 * 打开聊天对象或访客的详细信息
	 */
	class TxtInfoOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			if (uInfo != null) {

				// Groups and discussions open their info screen for result 8. Other non-visitors
				// open PairChatActivity with the intent's message extras. Visitors open
				// VisiteInfoActivity for result 4, with the backup's name.
				if (uInfo.getUtype() != 3 && (chatFlag == 6 || chatFlag == 5)) {

					// 讨论组、群的信息界面；改名的结果(7)见onActivityResult。
					Intent intent = new Intent();
					intent.setClass(ChatActivity.this, chatFlag == 6 ? DisTalkInfoActivity.class : GroupTalkInfoActivity.class);
					intent.putExtra("uid", uid);
					intent.putExtra("uname", uInfo.getUname());
					intent.putExtra("isPcOnline", isPcOnline);
					startActivityForResult(intent, 8);
					BaseActivity.enterAnim(ChatActivity.this);

				} else if (uInfo.getUtype() != 3) {

					Intent intent = new Intent();
					// 聊天窗体信息。

					int sid = getIntent().getIntExtra("sid", 0);
					String msgType = getIntent().getStringExtra("msgTyp");
					int msgFlag = getIntent().getIntExtra("msgFlag", -1);

					intent.putExtra("msgTyp", msgType);
					intent.putExtra("sid", sid);
					intent.putExtra("msgFlag", msgFlag);

					intent.putExtra("msg_count", getIntent().getIntExtra("msg_count", 0));

					intent.putExtra("flag", chatFlag);// 窗体类别。
					intent.putExtra("uInfo", uInfo);
					intent.setClass(ChatActivity.this, PairChatActivity.class);

					startActivity(intent);
					BaseActivity.enterAnim(ChatActivity.this);

				} else {

					if (visitorInfo != null) {

						Intent intent = new Intent();
						intent.setClass(ChatActivity.this, VisiteInfoActivity.class);
						intent.putExtra(VisitorMode.class.getSimpleName(), visitorInfo);// 访客信息。
						String backUp = EcUserLiteNode.getEcUserLiteNodeNameByID(GarreNiaApp.instance, visitorInfo
								.getBackUpId());
						intent.putExtra("backUp", backUp);
						intent.putExtra("flag", 7);
						startActivityForResult(intent, 4);
						enterAnim(ChatActivity.this);

					}

				}
			}
		}
	}

	/**
	 * 异步发送文件
	 * 
	 */
	class ExecFileThread extends Thread {

		List listFileModel = null;

		/**
		 * Stays -1 until the first file's id is stored.
		 */
		long downloadID = -1;

		public ExecFileThread(List listFileModel) {
			super();
			this.listFileModel = listFileModel;
		}

		@Override
		public void run() {
			if (listFileModel == null)
				return;
			// Each file is tagged with this chat's uid, the target's name and the current time
			// before InitFile.
			for (int a = 0; a < listFileModel.size(); a++) {
				RecvFileInfo recvFileInfo = (RecvFileInfo) listFileModel.get(a);
				recvFileInfo.setRecID(String.valueOf(uid));
				recvFileInfo.setfFrom(uInfo.getUname());
				recvFileInfo.setFtime(TimeDateFunction.getCurrTime());
				recvFileInfo.setfType(1);
				FriendsFileUploadActivity.InitFile(recvFileInfo, ChatActivity.this);

				// 选择第一个文件上传，其他的等待上传
				if (a == 0) {
					// The first file starts uploading (state 1) only when GarreNiaApp.sendFileList
					// is null or empty. Otherwise it waits with state 5, like every later file.
					if (GarreNiaApp.sendFileList == null
							|| GarreNiaApp.sendFileList.size() <= 0) {
						recvFileInfo.setfState(1);
						downloadID = recvFileInfo.get_id();
					} else {
						recvFileInfo.setfState(5);
					}
				} else {
					recvFileInfo.setfState(5);
				}
				// 保存文件到全局的静态变量中
				GarreNiaApp.sendFileList.put(recvFileInfo.get_id(), recvFileInfo);
				// 发送文件的通知刷新文件传输列表页面
				if (handler != null) {
					// Each file posts one runnable to the front of the main queue to refresh the
					// transfer and chat lists. The first runnable that sees downloadID set starts
					// that upload with state 0 and resets downloadID, so later runnables only
					// refresh.
					handler.postAtFrontOfQueue(new Runnable() {
						@Override
						public void run() {
							// 刷新文件传输界面
							LayViewContactLog v = ControlBase.getViewContactLog();
							if (v != null && v.adapter != null) {
								v.adapter.notifyDataSetChanged();
							}
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
							if (downloadID != -1) {
								RecvFileInfo recvInfo = GarreNiaApp.sendFileList
										.get(downloadID);
								if (recvInfo != null) {
									// 上传文件
									recvInfo.setfState(0);
									FriendsFileUploadActivity.DownloadFile(
											recvInfo, ChatActivity.this);
								}
								// 每个文件都会投递一次，只有第一次启动上传
								downloadID = -1;
							}
						}
					});
				}
			}
		}
		
	}

	/**
	 * 保存拍摄的图片后发送。
	 */
	class ThrSaveImage implements Runnable {

		private Bitmap bitmap;

		private String path;

		private ChatlogModel model;

		public ThrSaveImage(Bitmap bitmap, String path, ChatlogModel model) {
			this.bitmap = bitmap;
			this.path = path;
			this.model = model;
		}

		@Override
		public void run() {

			// A null bitmap, or a null row from a refused sendInitMsgImage, ends the task without
			// writing.
			if (bitmap == null || model == null)
				return;
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(path);
				// PNG is lossless, so the quality value 85 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 85, out);
				out.flush();
				// Sent only after the write and flush succeed. An IOException leaves the row as it
				// was, with nothing sent.
				sendMsgImgToSvr(path, false, model);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}
	}

	/**
	 * 打开快捷回复设置。
	 */
	class ChatPanelFuncClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// Fast repeated taps are dropped, and ActivityShortCut opens without waiting for a
			// result.
			if (CommonUtils.isFastDoubleClick())
				return;
			Intent intent = new Intent();
			intent.setClass(chatActivity, ActivityShortCut.class);
			chatActivity.startActivity(intent);
			BaseActivity.enterAnim(chatActivity);

		}
	}

	/**
	 * 发送录音。
	 */
	class VoiceOnTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent motion) {
			// Returns false for every action, so the view's own touch handling still runs after this.
			switch (motion.getAction()) {
			// 按下录音
			case MotionEvent.ACTION_DOWN: {
				Log.i(TAG, "初始化时删除图片所在的坐标:" + image_x + "," + image_y);

				Log.i(TAG, "action_down:" + motion.getRawX());
				// ex_distance is the X at which the size was last changed. Moves shorter than the
				// threshold (4 px toward an icon, 7 px away) leave it alone, so small jitter adds up
				// until a threshold is crossed.
				ex_distance = motion.getRawX();
				btn_voice_speak.startAnimation(scaleAnimationZoomOut);
				Log.i(TAG, "action down");
				enterVoiceMode();
				startEcMediaRecorder();
			}
				break;
			// 松开结束录音
			case MotionEvent.ACTION_UP: {
				Log.i(TAG, "action up");
				iv_delete_bg.setImageResource(R.drawable.ec_lite_mic_del_bk);
				iv_tryListen_bg.setImageResource(R.drawable.ec_lite_mic_del_bk);
				iv_delete.setImageResource(R.drawable.ec_lite_mic_delete);
				iv_tryListen.setImageResource(R.drawable.ec_lite_try_listen);
				// i goes back to 1f so the next gesture's size steps start unscaled.
				i = 1f;
				// Released over an icon: right of middle_position deletes the recording, while left
				// stops it and opens the try-listen panel counting from totalTime. At exactly
				// middle_position neither happens; only the prompt is reset.
				if (isEnterInZone) {
					Log.i(TAG, "在图标内部区域抬手");
					if (current_distance > middle_position) {
						deleteEcMediaRecorder();
					} else if (current_distance < middle_position) {
						// The recorder is stopped but kept, so the preview and send buttons can
						// use its path.
						ecMediaRecorder.stopRecording();
						ll_chat_try_listen.setVisibility(View.VISIBLE);
						ll_panel_func.setVisibility(View.GONE);
						pageSimple.setVisibility(View.GONE);
						pageChatShotrcut.setVisibility(View.GONE);
						ll_chat_voice.setVisibility(View.GONE);
						tv_left_time.setText(fomatTime(totalTime));
						currentTime = totalTime;
					}
					tv_prompt.setText("按住说话");
				} else {
					Log.i(TAG, "在图标外部区域抬手");
					// Released outside both icons, the take is stopped and sent, or dropped if it
					// is 1000 ms or shorter.
					stopEcMediaRecorder();
				}
				// Cleared before exitVoiceMode so the next press starts outside any zone.
				isEnterInZone = false;
				exitVoiceMode();
			}
				break;
			// 在录音界面移动
			case MotionEvent.ACTION_MOVE: {
				current_distance = motion.getRawX();
				current_distance_y = motion.getRawY();
				Log.d(TAG, "move,current_distance:" + current_distance);
				Log.d(TAG, "move,current_distance_y:" + current_distance_y);
				Log.d(TAG, "move,ex_distance:" + ex_distance);
				// Within 10 px of middle_position the zone flag is dropped, so it never carries from
				// one icon to the other. With middle_position 540, any X strictly between 530 and 550
				// clears it.
				if (current_distance > middle_position - 10 && current_distance < middle_position + 10) {
					isEnterInZone = false;
				}
				if (current_distance > middle_position) {
					// Position is taken from the delete background as it is now. The hit test below
					// uses iv_max_width/iv_max_height, not the current scaled size.
					locations = new int[2];
					iv_delete_bg.getLocationOnScreen(locations);
					image_x = locations[0];
					image_y = locations[1];
					// 增加幅度较小
					if (current_distance > ex_distance && current_distance - ex_distance > 4) {
						i = (float) (i + 0.001);
						ex_distance = current_distance;
						Log.d("MainActivity", "从左往右滑动，增长倍数:" + i);
						changeImgSize(iv_delete_bg, i);
						Log.i(TAG, "current_distance:" + current_distance + ",x:" + image_x + ",y:" + image_y
								+ ",iv_max_width:" + iv_max_width + ",iv_max_height" + iv_max_height);
						// Hit test uses raw screen coordinates with strict bounds, so a touch exactly
						// on an edge counts as outside.
						if (current_distance > image_x && current_distance < (image_x + iv_max_width)
								&& current_distance_y > image_y && current_distance_y < (image_y + iv_max_height)) {
							Log.i(TAG, "进入时isEnterInZone:" + isEnterInZone);
							iv_delete.setImageResource(R.drawable.ec_lite_mic_cancel);
							changeImageSrcAndSize(R.drawable.ec_lite_mic_del_checked_bg, iv_delete_bg);
							isEnterInZone = true;
							tv_prompt.setText("松手取消发送");
							view_chat_audio.setVisibility(View.GONE);
							tv_prompt.setVisibility(View.VISIBLE);
						} else {
							if (isEnterInZone) {
								Log.i(TAG, "离开时isEnterInZone:" + isEnterInZone);
								leaveZone(iv_delete, R.drawable.ec_lite_mic_delete, iv_delete_bg);
							}
						}
					} else if (current_distance < ex_distance && ex_distance - current_distance > 7) {
						// Moving left by more than 7 px shrinks i to 99.6 percent, but only
						// outside the zone, so 1.0 becomes 0.996. Inside the zone the size holds
						// while the hit test still runs.
						if (!isEnterInZone) {
							i = (float) (i * 0.996);
							ex_distance = current_distance;
							Log.d("MainActivity", "缩小倍数:" + i);
							changeImgSize(iv_delete_bg, i);
						}
						if (current_distance > image_x && current_distance < (image_x + iv_max_width)
								&& current_distance_y > image_y && current_distance_y < (image_y + iv_max_height)) {
							Log.i(TAG, "do nothing");
							iv_delete.setImageResource(R.drawable.ec_lite_mic_cancel);
							changeImageSrcAndSize(R.drawable.ec_lite_mic_del_checked_bg, iv_delete_bg);
							isEnterInZone = true;
						} else {
							if (isEnterInZone) {
								leaveZone(iv_delete, R.drawable.ec_lite_mic_delete, iv_delete_bg);
							}
						}
					}
				}
				// 表示背景图片在左边
				else if (current_distance < middle_position) {
					// Left side mirrors the right with the try-listen icon. Its position is refreshed
					// only on this leftward branch, so the rightward branch below hit-tests against
					// the last stored image_x/image_y.
					if (current_distance < ex_distance && ex_distance - current_distance > 4) {
						locations = new int[2];
						iv_tryListen_bg.getLocationOnScreen(locations);
						image_x = locations[0];
						image_y = locations[1];
						Log.i(TAG, "试听图标在屏幕上横坐标为:" + image_x + ",纵坐标为" + image_y);
						i = (float) (i + 0.001);
						ex_distance = current_distance;
						Log.d("MainActivity", "试听增长倍数:" + i);
						changeImgSize(iv_tryListen_bg, i);
						if (current_distance > image_x && current_distance < (image_x + iv_max_width)
								&& current_distance_y > image_y && current_distance_y < (image_y + iv_max_height)) {
							Log.i(TAG, "进入时isEnterInZone:" + isEnterInZone);
							iv_tryListen.setImageResource(R.drawable.ec_lite_try_listen_executable);
							changeImageSrcAndSize(R.drawable.ec_lite_mic_del_checked_bg, iv_tryListen_bg);
							isEnterInZone = true;
							tv_prompt.setText("松手试听");
							view_chat_audio.setVisibility(View.GONE);
							tv_prompt.setVisibility(View.VISIBLE);
						} else {
							if (isEnterInZone) {
								Log.i(TAG, "离开时isEnterInZone:" + isEnterInZone);
								leaveZone(iv_tryListen, R.drawable.ec_lite_try_listen, iv_tryListen_bg);
							}
						}
					} else if (current_distance > ex_distance && current_distance - ex_distance > 7) {
						// Outside the zone the size shrinks twice per step, 0.99 then 0.997. That
						// takes 1.0 to 0.98703.
						i = (float) (i * 0.99);
						ex_distance = current_distance;
						Log.d("MainActivity", "试听缩小倍数:" + i);
						changeImgSize(iv_tryListen_bg, i);
						if (!isEnterInZone) {
							i = (float) (i * 0.997);
							ex_distance = current_distance;
							Log.d("MainActivity", "缩小倍数:" + i);
							changeImgSize(iv_tryListen_bg, i);
						}
						if (current_distance > image_x && current_distance < (image_x + iv_max_width)
								&& current_distance_y > image_y && current_distance_y < (image_y + iv_max_height)) {
							Log.i(TAG, "do nothing");
							tv_prompt.setText("松手试听");
							iv_tryListen.setImageResource(R.drawable.ec_lite_try_listen_executable);
							changeImageSrcAndSize(R.drawable.ec_lite_mic_del_checked_bg, iv_tryListen_bg);
							isEnterInZone = true;
						} else {
							if (isEnterInZone) {
								leaveZone(iv_tryListen, R.drawable.ec_lite_try_listen, iv_tryListen_bg);
							}
						}

					}
				}
			}
				break;
			// 手势被系统取消时丢弃录音
			case MotionEvent.ACTION_CANCEL: {
				// A system cancel discards the take, unlike a release outside the icons, which
				// sends it.
				Log.i(TAG, "action cancel");
				iv_delete_bg.setImageResource(R.drawable.ec_lite_mic_del_bk);
				iv_tryListen_bg.setImageResource(R.drawable.ec_lite_mic_del_bk);
				iv_delete.setImageResource(R.drawable.ec_lite_mic_delete);
				iv_tryListen.setImageResource(R.drawable.ec_lite_try_listen);
				i = 1f;
				deleteEcMediaRecorder();
				tv_prompt.setText("按住说话");
				isEnterInZone = false;
				exitVoiceMode();
			}
				break;
			default:
				break;
			}
			return false;
		}

		/**
		 * 手指离开图标区域：图标复原，背景缩小。
		 */
		void leaveZone(ImageView icon, int resIcon, ImageView iconBg) {
			isEnterInZone = false;
			icon.setImageResource(resIcon);
			changeImageSrcAndSize(R.drawable.ec_lite_mic_del_bk, iconBg);
			// Brings the meter back in place of the prompt text that entering the zone showed.
			view_chat_audio.setVisibility(View.VISIBLE);
			tv_prompt.setVisibility(View.GONE);
			Log.d("MainActivity", "当前倍数:" + i);
			// Leaving the zone multiplies i by 0.99, for example 1.1 to 1.089.
			i = (float) (i * 0.99);
			ex_distance = current_distance;
			Log.d("MainActivity", "缩小倍数:" + i);
			changeImgSize(iconBg, i);
		}
	}

	/**
	 * 操作语音试听、发送、取消
	 */
	class BtnAppTryListenOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// Tag 1 starts playback and the countdown from totalTime and sets tag 2. Tag 2 stops
			// playback, clears the ticks and sets tag 1.
			switch (v.getId()) {
			case R.id.btnPlayRecordSound:
				// 此处判断状态
				if (Integer.valueOf(1).equals(btnPlayRecordSound.getTag())) {
					// 当前为播放状态
					previewMsgVoice();
					btnPlayRecordSound.setTag(2);
					iv_play_try_listen.setImageResource(R.drawable.stop_audio);

					// post then removeCallbacks drops every queued copy before a new countdown is
					// scheduled a second later.
					if (handler.post(countDownRunnable))
						handler.removeCallbacks(countDownRunnable);
					currentTime = totalTime;
					tv_left_time.setText(fomatTime(currentTime));
					handler.postDelayed(countDownRunnable, 1000);

				} else {
					stopPreviewMsgVoice();
					iv_play_try_listen.setImageResource(R.drawable.chat_try_listen_play);
					if (handler.post(countDownRunnable))
						handler.removeCallbacks(countDownRunnable);
					// 重设标志
					btnPlayRecordSound.setTag(1);
				}
				break;
			case R.id.btn_cancle_try_listen:
				// Cancel deletes the recorded file and returns to the recording layout.
				deleteEcMediaRecorder();
				backToVoiceUI();
				break;

			case R.id.btn_send_try_listen:
				stopPreviewMsgVoice();
				if (ecMediaRecorder != null) {
					// totalTime is in seconds and is sent as milliseconds, so 7 becomes 7000.
					sendMsgVoice(false, null, ecMediaRecorder.path, totalTime * 1000L);
					ecMediaRecorder = null;
				}
				cancelStopEcMediaRecorder();
				backToVoiceUI();
				break;
			}

		}
	}

	/**
	 * 点击表情插入输入框
	 */
	public class EmoViewItemClick implements AdapterView.OnItemClickListener {
		private Adapter tempEmoAdapter = null;

		public EmoViewItemClick(Adapter emoAdapter) {

			this.tempEmoAdapter = emoAdapter;

		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// getItem gives the cell's position, mapped through emoResId; the last cell is the delete key
			int[] emoResId = ((EmoWindowAdapter) tempEmoAdapter).emoResId;
			// With 21 entries, position 20 sends a delete key and positions 0 to 19 insert their
			// resource ids.
			if (position == emoResId.length - 1) {
				ToolClass.simulateKey(KeyEvent.KEYCODE_DEL);
			} else {
				setImgInputText(emoResId[position]);
			}

		}

	}
	
}
