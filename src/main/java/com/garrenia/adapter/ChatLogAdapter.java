/*
 * Turns a list of chat records into the rows of a chat ListView, picking a send or receive layout
 * for each record and filling it with text, image, voice or file content. getView inflates or
 * reuses a row through sendStateInit or receiveStateInit, attaches click and long-click listeners,
 * and passes the ViewHolder to setViewContent, which branches on content type. Voice playback
 * keeps shared state: one MediaPlayer, the playing record's id and its animated icon, so starting
 * a clip stops the one before it. Decoded images go into an in-memory map keyed by file URI, and a
 * file's transfer state is read from the app-wide send list first, then the database, then the
 * message itself.
 */
package com.garrenia.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.activity.BaseActivity;
import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.ChatForwardActivity;
import com.garrenia.activity.FriendsFileUploadActivity;
import com.garrenia.activity.R;
import com.garrenia.activity.ViewPagerActivity;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.comm.Communication;
import com.garrenia.conste.ConstFileDownType;
import com.garrenia.control.MyPopupWindow;
import com.garrenia.control.RoundedImageView;
import com.garrenia.model.ChatlogModel;
import com.garrenia.model.CommucationModel;
import com.garrenia.model.RecvFileInfo;
import com.garrenia.model.VisitorMode;
import com.garrenia.record.EcMediaRecorder;
import com.garrenia.tool.AndroidFileUtil;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.ConstCommRequest;
import com.garrenia.tool.GarreNiaPath;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.Regular;
import com.garrenia.tool.TimeDateFunction;
import com.garrenia.tool.ToolClass;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method that uses context as an Activity, BaseActivity or ChatActivity casts it, so the
 * adapter only works inside a chat screen.
 */
@SuppressLint("FloatMath")
public class ChatLogAdapter extends BaseAdapter {
	Context context;
	ListView listView;
	/**
	 * Raw list of ChatlogModel entries. It is public because helper classes and static methods
	 * append to it and iterate it; renewList replaces it wholesale.
	 */
	public List listChatlog;
	LayoutInflater inflater;
	/**
	 * Single player shared by all voice rows. It is null when nothing is playing, and
	 * startPlayVoice sets it back to null when setup throws.
	 */
	public MediaPlayer mp;
	/**
	 * Background animation of the voice icon that is playing now; it is stopped and cleared
	 * whenever playback toggles off or ends.
	 */
	AnimationDrawable animationDrawable;
	/**
	 * Id of the record whose voice is playing, or -1 when none is. startVoiceAnimation compares a
	 * tapped id against it, so tapping the same message twice stops playback.
	 */
	int tempPlayID = -1;
	/**
	 * Voice icon of the playing row. Its tag holds the idle drawable resource id, which is
	 * restored when the animation stops.
	 */
	ImageView temgImgView;
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Screen size in pixels, captured once at construction. setImageTextValue requests thumbnails
	 * one third of the width by one sixth of the height.
	 */
	int imgDisplayW;
	int imgDisplayH;
	/**
	 * Position of the row getView built last; it is used to drop that position from the activity's
	 * unread set.
	 */
	public int currPosition = 0;
	Map bitmaps = new HashMap();

	DisplayImageOptions options;

	public ChatLogAdapter(Context context, LayoutInflater inflater,
			List listChatlog, ListView listView) {
		super();
		this.listView = listView;
		// Shows one placeholder while loading, for an empty URI and on failure, scales exactly,
		// and keeps the library's memory and disk caches off, relying on the bitmaps map instead.
		// The one-second delay means a fresh image appears a moment after its row is bound.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loding_glod)
				.showImageForEmptyUri(R.drawable.loding_glod)
				.showImageOnFail(R.drawable.loding_glod)
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(false)
				.resetViewBeforeLoading(false).cacheOnDisc(false)
				.delayBeforeLoading(1000).build();

		// Reads the real display size through the Activity's window manager; a context that is not
		// an Activity would throw ClassCastException here.
		DisplayMetrics dm = new DisplayMetrics();  
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm); 
		imgDisplayW = dm.widthPixels;
		imgDisplayH = dm.heightPixels;
		this.inflater = inflater;
		this.listChatlog = listChatlog;
		this.context = context;
	}

	/**
	 * Decides which file state a row shows. An entry in the in-memory send list wins. Otherwise
	 * the database state is used, which getFileStateById reports as -1 when unknown. Failing both,
	 * the state carried in the message is used. A key that is present but maps to null takes the
	 * same database path as a missing key.
	 */
	private void InitFileState(ViewHolder viewHolder, long fileId,
			int fileState, int type) {
		RecvFileInfo recvFileInfo = null;

		if (GarreNiaApp.sendFileList != null
				&& GarreNiaApp.sendFileList
					.containsKey(fileId)) {
			recvFileInfo = GarreNiaApp.sendFileList
				.get(fileId);
			if (recvFileInfo != null) {
				setFileChatlogState(viewHolder,
						recvFileInfo.getfState(), type);
			}else{
				int state_db = RecvFileInfo
						.getFileStateById(context,fileId);
				if(state_db!=-1){
					setFileChatlogState(viewHolder,state_db, type);
				}else{
					setFileChatlogState(viewHolder, fileState, type);
				}
			}
		} else {
			int state_db = RecvFileInfo.getFileStateById(context,fileId);
			if(state_db!=-1){
				setFileChatlogState(viewHolder,state_db, type);
			}else{
				setFileChatlogState(viewHolder, fileState, type);
			}
		}
	}

	/**
	 * 初始化Visitor信息
	 */
	private LinearLayout InitVisitorInfoHeadView(Context context,
			VisitorMode visitorMode, LayoutInflater inflater) {
		LinearLayout llMain = new LinearLayout(context);

		View tContent = inflater.inflate(R.layout.chat_custom_information, null);
		TextView tv1 = (TextView) tContent.findViewById(R.id.tv_S_id1);
		TextView tv2 = (TextView) tContent.findViewById(R.id.tv_S_Vidip);
		TextView tv3 = (TextView) tContent.findViewById(R.id.tv_S_address);
		TextView tv4 = (TextView) tContent.findViewById(R.id.tv_S_visitorForTime);
		TextView tv5 = (TextView) tContent.findViewById(R.id.tv_S_visitorSource);
		TextView tv6 = (TextView) tContent.findViewById(R.id.tv_S_searchKey);
		TextView tv7 = (TextView) tContent.findViewById(R.id.tv_S_visitorPageNum);
		TextView tv8 = (TextView) tContent.findViewById(R.id.tv_S_visitPage);

		// Appending "" turns the numeric id into text; passing an int straight to setText would be
		// taken as a string resource id.
		tv1.setText(visitorMode.getVid() + "");
		tv2.setText(visitorMode.getVip());
		tv3.setText(visitorMode.getAddress());
		// The visitor time is stored in seconds, so it is scaled to milliseconds before
		// formatting; for example 1700000000 becomes 1700000000000 ms.
		tv4.setText(TimeDateFunction.toDateTime(visitorMode.getVtime() * 1000L));
		tv5.setText(visitorMode.getVfrom());
		tv6.setText(visitorMode.getKeyword());
		tv7.setText(visitorMode.getVcount() + "");
		tv8.setText(visitorMode.getVpage());

		// The inflated content is added at full width inside a fresh wrapper layout, so this
		// header row is never reused through a ViewHolder tag.
		LinearLayout.LayoutParams pars2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llMain.addView(tContent, pars2);
		return llMain;
	}

	/**
	 * Appends a record to the open chat screen's adapter and scrolls to the last row. When the
	 * screen has no adapter yet, a one-item list is handed to the activity to create one. Nothing
	 * happens when no chat screen is open.
	 */
	public static void addAapterData(ChatlogModel chatlogModel) {
		if (ChatActivity.chatActivity != null) {
			if (ChatActivity.chatActivity.adapter != null) {
				ChatActivity.chatActivity.adapter.listChatlog
						.add(chatlogModel);
				ChatActivity.chatActivity.adapter.notifyDataSetChanged();
				ChatActivity.chatActivity.listView
						.setSelection(ChatActivity.chatActivity.listView
								.getCount() - 1);
			} else {
				List list = new ArrayList();
				list.add(chatlogModel);
				ChatActivity.chatActivity.setListViewAdapter(list, false);
			}
		}
	}

	/**
	 * 根据状态处理文件
	 */
	final void controlFileByState(int state, long fileId, String path,
			int from_type, ChatlogModel chatlogModel) {
		// Picks the action for a tapped file message. A non-null entry in the in-memory send list
		// overrides the state passed in; otherwise the record is loaded from the database. States
		// 0 and 4 start a transfer; 1, 3 and 5 open the transfer list screen; 6 and 7 show a
		// toast; any other value does nothing.
		RecvFileInfo recvFileInfo =null;
		if (GarreNiaApp.sendFileList != null
				&& GarreNiaApp.sendFileList.containsKey(fileId)) {
			// 文件正在发送转圈中 || （等待发送）
			recvFileInfo = GarreNiaApp.sendFileList
					.get(fileId);
			if (recvFileInfo != null) {
				state=recvFileInfo.getfState();
			} else {
				recvFileInfo = RecvFileInfo.getRecvFileInfoById(context,
						fileId);
			}
		} else {
			recvFileInfo = RecvFileInfo.getRecvFileInfoById(context,
					fileId);
		}
		switch (state) {
		case 0:
			// 未开始：没有文件记录时先生成并保存，再下载或发送
			if (recvFileInfo == null) {
				{
					// With no stored record, one is built before starting: from the local path for
					// sent files (from_type 1), or from the message content for received files,
					// marked COS or plain by field three. It is saved before downloadFile runs so
					// the transfer screen can find it.
					if (from_type == 1) {
						recvFileInfo = ToolClass.SendFilePathConvertObject(path,
								String.valueOf(chatlogModel.getUid()),
								chatlogModel.getUserName());
					} else if (isCosFileType(chatlogModel.getContent())) {
						recvFileInfo = ToolClass
								.RecvContentConvertObjectCOS(chatlogModel);
						recvFileInfo.setRecvType(ConstFileDownType.FILEDOWNTYPE_COS);
						recvFileInfo.setCosPath(getCosPath(chatlogModel
								.getContent()));
					} else {
						recvFileInfo = ToolClass
								.RecvContentConvertObject(chatlogModel);
						recvFileInfo.setRecvType(ConstFileDownType.FILEDOWNTYPE_NOR);
					}
					recvFileInfo.insertOrUpdate(context);
				}
			}
			downloadFile(recvFileInfo);
			break;
		case 1:
			// 正在发送或下载
			Intent intent = new Intent();
			intent.setClass(context, FriendsFileUploadActivity.class);
			if (recvFileInfo != null) {
				// When a record exists, both arms of this choice yield the record's own file type;
				// the caller's from_type is used only when no record was found.
				intent.putExtra("filetype",
						from_type != recvFileInfo.getfType() ? recvFileInfo
								.getfType() : from_type);
			} else {
				intent.putExtra("filetype", from_type);
			}

			context.startActivity(intent);
			BaseActivity.enterAnim(context);
			break;
		case 3:
			// 已下载或已发送
			Intent intent1 = new Intent();
			intent1.setClass(context, FriendsFileUploadActivity.class);
			if (recvFileInfo != null) {
				intent1.putExtra("filetype",
						from_type != recvFileInfo.getfType() ? recvFileInfo
								.getfType() : from_type);
			} else {
				intent1.putExtra("filetype", from_type);
			}

			context.startActivity(intent1);
			BaseActivity.enterAnim(context);
			break;
		// A failed transfer is simply run again with the existing record; a null record only shows
		// the "deleted" toast through downloadFile.
		case 4:
			// 文件发送或下载失败，重新下载
			downloadFile(recvFileInfo);
			break;
		case 5:
			// 等待下载或发送
			Intent intent2 = new Intent();
			intent2.setClass(context, FriendsFileUploadActivity.class);
			if (recvFileInfo != null) {
				intent2.putExtra("filetype",
						from_type != recvFileInfo.getfType() ? recvFileInfo
								.getfType() : from_type);
			} else {
				intent2.putExtra("filetype", from_type);
			}

			context.startActivity(intent2);
			BaseActivity.enterAnim(context);
			break;
		case 6:
			Toast.makeText(context, "文件已删除", Toast.LENGTH_SHORT).show();
			break;
		case 7:
			if (from_type == 1) {
				Toast.makeText(context, "文件已取消发送", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "文件已取消下载", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel; for example 25 dp at density
		// 1.5 gives 37.5 + 0.5 = 38 px, and at density 2.0 gives 50.5, truncated to 50 px.
		return (int) (dpValue * scale + 0.5f);
	}

	private void downloadFile(RecvFileInfo recvFileInfo) {
		// The transfer screen's static DownloadFile needs an Activity, hence the cast of context.
		if (recvFileInfo != null) {
			FriendsFileUploadActivity.DownloadFile(recvFileInfo,
					(Activity) context);
		} else {
			Toast.makeText(context, "该文件记录已删除", Toast.LENGTH_SHORT).show();
		}
	}

	public static ChatLogAdapter getChatLogAdapter() {
		// Returns the adapter of the chat screen open now, or null when no chat screen or adapter
		// exists.
		if (ChatActivity.chatActivity != null
				&& ChatActivity.chatActivity.adapter != null) {
			return ChatActivity.chatActivity.adapter;
		} else {
			return null;
		}
	}

	/**
	 * 获取COS文件的cosPath
	 */
	public static String getCosPath(String text) {
		// Single quotes are removed and the content is split on ";". The fourth field is the path,
		// so "a;b;26;p" gives "p", and content with three or fewer fields gives "".
		text = text.replace("'", "");
		String[] temList = text.split(";");
		if (temList.length > 3) {
			return temList[3];
		} else {
			return "";
		}
	}

	// 计算语音消息布局需要预留的长度(dp)
	public static int getVoiceLayoutLength(int recTime) {
		// Maps whole seconds to the dp left free beside a voice bubble. The value falls as the
		// clip gets longer: 280 at 1 s, 150 at 10 s, 100 at both 30 and 31 s, 71 at 60 s. Any
		// value outside 1 to 60, including 0 and negatives, returns 0, so the full screen width is
		// used.
		int dis = 0;
		if (recTime == 1) {
			return 280;
		} else if (recTime == 2) {
			return 265;
		} else if (recTime == 3) {
			return 250;
		} else if (recTime == 4) {
			return 235;
		} else if (recTime == 5) {
			return 220;
		} else if (recTime == 6) {
			return 205;
		} else if (recTime == 7) {
			return 190;
		} else if (recTime == 8) {
			return 175;
		} else if (recTime == 9) {
			return 165;
		} else if (recTime == 10) {
			return 150;
		} else if (recTime == 11) {
			return 140;
		} else if (recTime == 12) {
			return 130;
		} else if (recTime == 13) {
			return 125;
		} else if (recTime == 14) {
			return 120;
		} else if (recTime == 15) {
			return 115;
		} else if (recTime == 16) {
			return 114;
		} else if (recTime == 17) {
			return 113;
		} else if (recTime == 18) {
			return 112;
		} else if (recTime == 19) {
			return 111;
		} else if (recTime == 20) {
			return 110;
		} else if (recTime == 21) {
			return 109;
		} else if (recTime == 22) {
			return 108;
		} else if (recTime == 23) {
			return 107;
		} else if (recTime == 24) {
			return 106;
		} else if (recTime == 25) {
			return 105;
		} else if (recTime == 26) {
			return 104;
		} else if (recTime == 27) {
			return 103;
		} else if (recTime == 28) {
			return 102;
		} else if (recTime == 29) {
			return 101;
		} else if (recTime == 30) {
			return 100;
		} else if (recTime == 31) {
			return 100;
		} else if (recTime == 32) {
			return 99;
		} else if (recTime == 33) {
			return 98;
		} else if (recTime == 34) {
			return 97;
		} else if (recTime == 35) {
			return 96;
		} else if (recTime == 36) {
			return 95;
		} else if (recTime == 37) {
			return 94;
		} else if (recTime == 38) {
			return 93;
		} else if (recTime == 39) {
			return 92;
		} else if (recTime == 40) {
			return 91;
		} else if (recTime == 41) {
			return 90;
		} else if (recTime == 42) {
			return 89;
		} else if (recTime == 43) {
			return 88;
		} else if (recTime == 44) {
			return 87;
		} else if (recTime == 45) {
			return 86;
		} else if (recTime == 46) {
			return 85;
		} else if (recTime == 47) {
			return 84;
		} else if (recTime == 48) {
			return 83;
		} else if (recTime == 49) {
			return 82;
		} else if (recTime == 50) {
			return 81;
		} else if (recTime == 51) {
			return 80;
		} else if (recTime == 52) {
			return 79;
		} else if (recTime == 53) {
			return 78;
		} else if (recTime == 54) {
			return 77;
		} else if (recTime == 55) {
			return 76;
		} else if (recTime == 56) {
			return 75;
		} else if (recTime == 57) {
			return 74;
		} else if (recTime == 58) {
			return 73;
		} else if (recTime == 59) {
			return 72;
		} else if (recTime == 60) {
			return 71;
		}
		return dis;
	}

	/**
	 * 判断是否是COS文件
	 */
	public static boolean isCosFileType(String text) {
		// Same parsing as getCosPath. The result is true only when a third field exists, matches
		// the integer pattern and parses to 26; the pattern check keeps parseInt away from
		// non-numeric text.
		text = text.replace("'", "");
		String[] temList = text.split(";");
		if (temList.length > 2
				&& Regular.exeRegular(Regular.regInt, temList[2])
				&& Integer.parseInt(temList[2]) == 26) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isCosFileType(List text) {

		// List form for content that is already split; unlike the String overload, quotes are not
		// stripped, so a quoted third field fails the integer check.
		if (text.size() > 2
				&& Regular.exeRegular(Regular.regInt, (String) text.get(2))
				&& Integer.parseInt((String) text.get(2)) == 26) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isTurnDownFile(ArrayList contentList) {
		// True only for a list of exactly two entries whose first entry is the integer 24.
		if (contentList.size() == 2
				&& Regular.exeRegular(Regular.regInt, (String) contentList
						.get(0))
				&& Integer.parseInt((String) contentList.get(0)) == 24) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isTurnDownFileNOR(ArrayList contentList) {
		// Same test as isTurnDownFile, but on the third entry of a list with more than two
		// entries.
		if (contentList.size() > 2
				&& Regular.exeRegular(Regular.regInt, (String) contentList
						.get(2))
				&& Integer.parseInt((String) contentList.get(2)) == 24) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 设置聊天消息适配器的时间
	 */
	private void setAdapterTxtTime(int position, ChatlogModel chatlogModel,
			TextView textView) {
		// nowDate stays 0 for the first row, so that row shows its time whenever its own date is
		// more than two minutes after the epoch.
		long nowDate_2m = 0,
		nowDate = 0;
		if (position > 0) {
			nowDate = getItem(position - 1).getChatDate();
		}
		// The label appears only when more than 120000 ms (two minutes) separate this message from
		// the row above. For example, 10:00:00 then 10:01:59 is 119000 ms and hidden; 10:02:01 is
		// 121000 ms and shown.
		if ((chatlogModel.getChatDate() - nowDate) > 120000) {
			// Messages from today show only "HH:mm"; older ones add the month and day.
			if (TimeDateFunction.isCurrtentDate(chatlogModel.getChatDate())) {
				nowDate_2m = chatlogModel.getChatDate();
				textView.setText(TimeDateFunction.custTimeReplace(nowDate_2m,
						"HH:mm"));
			} else {
				nowDate_2m = chatlogModel.getChatDate();
				textView.setText(TimeDateFunction.custTimeReplace(nowDate_2m,
						"MM-dd HH:mm"));
			}
			textView.setVisibility(View.VISIBLE);
		} else {
			textView.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置文件操作的状态[正常下载/发送、转圈中、已下载/发送、发送/下载失败、等待下载/发送、已删除、已取消]
	 * 
	 * @param type
	 *            接收或发送的状态
	 */
	private void setFileChatlogState(ViewHolder viewHolder, int fileState,
			int type) {
		Resources res = context.getResources();
		// The record type picks the wording: receive types read as download, all others as send.
		boolean isRecType = ChatlogModel.isChatReceiveState(type);
		// State 2 and unknown values change nothing, so a reused row keeps the text and color of
		// its previous file.
		switch (fileState) {
		case 0:
			// 正常文件下载/发送
			viewHolder.fileStatus.setTextColor(res.getColor(R.color.blue_light));
			viewHolder.fileStatus.setText(isRecType ? "点击下载" : "点击发送");
			break;
		case 1:
			// 转圈中
			viewHolder.fileStatus.setTextColor(res.getColor(R.color.blue_light));
			viewHolder.fileStatus.setText(isRecType ? "正在下载" : "正在发送");
			break;
		case 3:
			// 已下载
			viewHolder.fileStatus.setTextColor(res.getColor(R.color.black));
			viewHolder.fileStatus.setText(isRecType ? "已下载" : "已发送");
			break;
		case 4:
			// 发送/下载失败
			viewHolder.fileStatus.setTextColor(Color.RED);
			viewHolder.fileStatus.setText(isRecType ? "下载失败" : "发送失败");
			break;
		case 5:
			// 等待下载
			viewHolder.fileStatus.setTextColor(res.getColor(R.color.gray_dark));
			viewHolder.fileStatus.setText(isRecType ? "等待下载" : "等待发送");
			break;
		case 6:
			viewHolder.fileStatus.setTextColor(res.getColor(R.color.gray_dark));
			viewHolder.fileStatus.setText("已删除");
			break;
		case 7:
			viewHolder.fileStatus.setTextColor(res.getColor(R.color.gray_dark));
			viewHolder.fileStatus.setText("已取消");
			break;
		}
	}

	/**
	 * 根据不同的文件类型，加载不同的图标[包含原图片、预览图、文件基本类型图标3种]
	 */
	private void setFileImage(String suffix,
			final RoundedImageView imageView, String fileFullPath) {
		// Suffixes are matched ignoring case, so "JPG" and "jpg" get the same treatment. Only
		// image suffixes use the file itself; every other suffix maps to a fixed icon, with a
		// default icon for unknown ones.
		final File file = new File(fileFullPath);
		if (suffix.equalsIgnoreCase("pdf")) {
			imageView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.fileicon_pdf));
		} else if (suffix.equalsIgnoreCase("mp3") || suffix.equalsIgnoreCase("wma")
				|| suffix.equalsIgnoreCase("m4a")
				|| suffix.equalsIgnoreCase("m4p")) {
			imageView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.fileicon_mp3));
		} else if (suffix.equalsIgnoreCase("png") || suffix.equalsIgnoreCase("jpg")
				|| suffix.equalsIgnoreCase("jpeg")
				|| suffix.equalsIgnoreCase("gif")
				|| suffix.equalsIgnoreCase("tiff")) {
			// An image that is not on disk yet, for example a received file not downloaded, shows
			// a default picture instead.
			if (file.exists()) {
				// A bitmap decoded on an earlier bind is reused directly; otherwise the image
				// loader decodes the file asynchronously.
				if(bitmaps.containsKey("file://"+fileFullPath)){
					imageView.setImageBitmap((Bitmap)bitmaps.get("file://"+fileFullPath));
				}else{
					imageLoader.displayImage("file://" + file.getAbsolutePath(),
						imageView, options, new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							
						}
						
						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							// The callback sets the bitmap itself and stores it under the URI the
							// loader reports, so later binds of the same path skip the loader.
							imageView.setImageBitmap(loadedImage);
							bitmaps.put(imageUri, loadedImage);
						}
						
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							
						}
				});}
			} else {
				imageView.setImageDrawable(context.getResources().getDrawable(
						R.drawable.defualtimg));
			}
		} else if (suffix.equalsIgnoreCase("zip") || suffix.equalsIgnoreCase("gzip")
				|| suffix.equalsIgnoreCase("rar") || suffix.equalsIgnoreCase("gz")) {
			imageView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.fileicon_rar));
		} else if (suffix.equalsIgnoreCase("m4v") || suffix.equalsIgnoreCase("wmv")
				|| suffix.equalsIgnoreCase("3gp")
				|| suffix.equalsIgnoreCase("mp4")) {
			imageView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.fileicon_video));
		} else if (suffix.equalsIgnoreCase("doc") || suffix.equalsIgnoreCase("docx")
				|| suffix.equalsIgnoreCase("wps")) {
			imageView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.fileicon_wps));
		} else if (suffix.equalsIgnoreCase("xls") || suffix.equalsIgnoreCase("xlsx")) {
			imageView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.fileicon_excel));
		} else if (suffix.equalsIgnoreCase("ppt") || suffix.equalsIgnoreCase("pptx")) {
			imageView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.fileicon_ppt));
		} else if (suffix.equalsIgnoreCase("html")) {
			imageView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.fileicon_html));
		} else if (suffix.equalsIgnoreCase("xml")) {
			imageView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.fileicon_xml));
		} else if (suffix.equalsIgnoreCase("conf")) {
			imageView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.fileicon_config));
		} else if (suffix.equalsIgnoreCase("apk")) {
			imageView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.fileicon_apk));
		} else if (suffix.equalsIgnoreCase("jar")) {
			imageView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.fileicon_ophone));
		} else if (suffix.equalsIgnoreCase("txt")) {
			imageView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.fileicon_text));
		} else {
			imageView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.fileicon_default));
		}
	}

	public void chanageSend(ChatlogModel chatModel) {
		// Opens the forward screen. It works on a clone with send state 1, so the record shown in
		// the list is left unchanged; context must be a BaseActivity.
		Intent intent = new Intent();
		intent.setClass(context, ChatForwardActivity.class);
		ChatlogModel temModel = chatModel.clone();
		temModel.setSendState(1);
		intent.putExtra("chatModel", temModel);
		intent.putExtra("msgType", temModel.getContent_type());
		((BaseActivity) context).startActivity(intent);
		BaseActivity.enterAnim(context);
	}

	public ChatlogModel getChatlogModelByID(int id) {
		// Linear search by _id; returns the first match, or null when the list is null or no
		// record has that id.
		if (listChatlog != null) {
			Iterator it = listChatlog.iterator();
			while (it.hasNext()) {
				ChatlogModel chatModel = (ChatlogModel) it.next();
				if (chatModel.get_id() == id) {
					return chatModel;
				}
			}
		}
		return null;
	}

	@Override
	public int getCount() {
		// Row count follows the current list reference, which renewList may swap.
		return listChatlog.size();
	}

	@Override
	public ChatlogModel getItem(int position) {
		return (ChatlogModel) listChatlog.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	/**
	 * 获取接收的语音文件的路径
	 */
	public String getRecVoiceFileExists(ChatlogModel cModel) {
		String content = cModel.getContent();
		// Voice content is space-separated and its third field is the local path. For example "n r
		// /sdcard/a.amr 3" returns "/sdcard/a.amr" when that file exists. A missing file, or fewer
		// than three fields, returns "".
		String[] contentList = content.split(" ");
		String result = "";
		if (contentList.length >= 3) {
			String path = contentList[2];
			File file = new File(path);
			if (file.exists()) {
				result = path;
			} else {
				result = "";
			}
		}
		return result;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Three kinds of row are built here. An _id of -1 gives the no-network row with a
		// reconnect animation. A uid of -2 gives the visitor information header. Anything else
		// gives a send or receive message row. A record that is neither sent nor received returns
		// the incoming convertView untouched.
		final ChatlogModel chatlogModel = getItem(position);

		ViewHolder viewHolder = null;
		if (chatlogModel.get_id() == -1) {// 没有网络的提示
			View llLayout = inflater.inflate(
					R.layout.nonet, null);
			ImageView reConnect = (ImageView) llLayout
					.findViewById(R.id.nonet_reconnect_img);

			final AnimationDrawable ad = (AnimationDrawable) reConnect
					.getBackground();
			// The reconnect animation is started from a pre-draw listener that removes itself, so
			// it starts exactly once, when the row is about to be drawn for the first time.
			reConnect.getViewTreeObserver().addOnPreDrawListener(
					new ViewTreeObserver.OnPreDrawListener() {

						@Override
						public boolean onPreDraw() {
							reConnect.getViewTreeObserver().removeOnPreDrawListener(this);
							ad.start();
							return true;
						}
					});

			// The no-network row gets no ViewHolder tag, so a later message row never reuses it.
			convertView = llLayout;
		} else if (chatlogModel.getUid() == -2) {// Visitor信息
			// When the activity has no visitor information, convertView is returned as passed in.
			if (ChatActivity.chatActivity != null) {
				if (ChatActivity.chatActivity.visitorInfo != null) {
					convertView = InitVisitorInfoHeadView(context,
							ChatActivity.chatActivity.visitorInfo, inflater);
				}
			}
		} else {
			if (chatlogModel.isChatSendState()) {
				Object[] results = sendStateInit(convertView, chatlogModel);
				convertView = (View) results[0];
				viewHolder = (ViewHolder) results[1];
				// A sent record with send state 1 is put in the activity's fail map, keyed by _id,
				// and the activity's failed-message task runs on every bind of that row.
				if (chatlogModel.getSendState() == 1) {
					((ChatActivity) context).failList.put(
							chatlogModel.get_id(), chatlogModel);
					((ChatActivity) context).exeAsynExeFailMsg();
				}
			} else if (chatlogModel.isChatReceiveState()) {
				Object[] results = receiveStateInit(convertView, chatlogModel);
				convertView = (View) results[0];
				viewHolder = (ViewHolder) results[1];
			} else {
				return convertView;
			}

			// The entry animation plays once, on the newest row only; clearing the flag stops it
			// from replaying when the row is bound again.
			if (position == (listChatlog.size() - 1) && chatlogModel.isAnim()) {
				chatlogModel.setAnim(false);
				Animation marker_in2 = AnimationUtils.loadAnimation(context,
						R.anim.msg_animation_1);
				convertView.setAnimation(marker_in2);
			}

			// Setting an empty listener makes the whole row clickable, so taps outside the bubble
			// are consumed and do nothing.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
				}
			});

			// New listeners are attached on every bind because each one captures this row's
			// record, holder and position; a reused row would otherwise act on an old message.
			viewHolder.lay_chat = (LinearLayout) convertView
					.findViewById(R.id.lay_chat);
			viewHolder.lay_chat.setOnClickListener(new LayoutContentOnClick(this,
					chatlogModel, viewHolder, position));
			viewHolder.lay_chat
					.setOnLongClickListener(new LayoutContentLongOnClick(this,
							chatlogModel));

			// The time label is set before the content so it is always updated, whatever branch
			// setViewContent takes.
			setAdapterTxtTime(position, chatlogModel, viewHolder.chatTime);
			setViewContent(viewHolder, chatlogModel);
			// The holder is stored on the model so GarreniaMediaPlayer can find the row when it
			// auto-plays the next voice message.
			chatlogModel.setView(viewHolder);

			viewHolder.txtContent
					.setOnLongClickListener(new TxtContentOnClick(this,
							chatlogModel));
			// After binding, this position is removed from the activity's unread set if it is
			// there, so scrolling a row into view marks it as seen.
			currPosition = position;
			if (((ChatActivity) context).tempUnRead
					.containsKey(currPosition)) {
				((ChatActivity) context).removeUnRead(currPosition);
			}
		}
		return convertView;
	}


	public void imgResendPlay(ImageView imgView) {
		// The view's background must be an AnimationDrawable, or the cast throws; start is skipped
		// when it is already running.
		AnimationDrawable ad = (AnimationDrawable) imgView.getBackground();
		if (!ad.isRunning()) {
			ad.start();
		}
	}

	public void imgResendStop(ImageView imgView) {
		AnimationDrawable ad = (AnimationDrawable) imgView.getBackground();
		if (ad.isRunning()) {
			ad.stop();
		}
	}

	public void msgAnim(int position, ChatlogModel chatlogModel, View convertView) {
		// Same rule as in getView: only the last row, and only while its animation flag is set,
		// which this call clears.
		if (position == (listChatlog.size() - 1) && chatlogModel.isAnim()) {
			chatlogModel.setAnim(false);
			Animation marker_in2 = AnimationUtils.loadAnimation(context,
					R.anim.msg_animation_1);
			convertView.setAnimation(marker_in2);
		}
	}

	public boolean onViewLongClick(View convertView,
			final ChatlogModel chatlogModel) {

		// Shows a popup menu anchored to the pressed view. Non-voice messages vibrate and offer
		// copy (text only) and forward. Voice messages offer a single earpiece or speaker toggle.
		// The method returns false on every path, so the long click is never reported as consumed.
		if (!chatlogModel.isMsgVoice()) {
			ToolClass.Vibrate((Activity) context, 26);
			LayoutInflater inflates = ((Activity) context).getLayoutInflater();
			View outView = inflates.inflate(R.layout.pupup_window_chat_voice,
					null);
			final TextView copyView = (TextView) outView
					.findViewById(R.id.tv_copy);
			TextView forwardView = (TextView) outView
					.findViewById(R.id.tv_forward);
			final LinearLayout ll_forward = (LinearLayout) outView
					.findViewById(R.id.my_popu_select_u_or_p_u);
			final View view = outView.findViewById(R.id.line);
			// Copy and its divider line are hidden for anything but plain text.
			if (!chatlogModel.isMsgText()) {// 非文本消息隐藏
				copyView.setVisibility(View.GONE);
				view.setVisibility(View.GONE);
			}
			// Forward and the divider are hidden while the activity's isPcOnline flag is set.
			if (chatlogModel.isMsgVoice() || ((ChatActivity)context).isPcOnline) {
				ll_forward.setVisibility(View.GONE);
				view.setVisibility(View.GONE);
			}
			// Received files get a menu only when they pass this check; otherwise the method
			// returns before any popup is built.
			if (chatlogModel.isMsgFile()
					&& chatlogModel.isChatReceiveState()) {// 未下载完成的接收文件不弹出菜单
				String content = chatlogModel.getContent();
				content = content.replace("'", "");
				String[] contentList = content.split(";");
				int fileState = 0;
				// Content with nine or more quote-stripped fields has its ninth field passed to
				// getFileStateById; the menu appears only when that returns 3. Shorter content
				// leaves fileState at 0, so no menu is shown.
				if (contentList.length >= 9) {
					fileState = Integer.parseInt(contentList[8]);
					if (RecvFileInfo.getFileStateById(context, fileState) == 3) {
						fileState = 1;
					} else {
						fileState = 0;
					}
				}
				if (fileState != 1) {
					return false;
				}
			}
			// Both menu actions dismiss the popup and clear the activity's reference to it, so the
			// next long press builds a fresh one.
			copyView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ToolClass.copyText(context, chatlogModel.getContent());
					((ChatActivity) context).myPopupWindow.dismiss();
					((ChatActivity) context).myPopupWindow = null;
				}
			});
			forwardView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					chanageSend(chatlogModel);
					((ChatActivity) context).myPopupWindow.dismiss();
					((ChatActivity) context).myPopupWindow = null;
				}
			});
			((ChatActivity) context).myPopupWindow = MyPopupWindow
					.getInstance(context, outView, 0, true);
			((ChatActivity) context).myPopupWindow.showPopUp(convertView, 0,
					-18);
		} else if (chatlogModel.isMsgVoice()) {
			LayoutInflater inflates = ((Activity) context).getLayoutInflater();
			View outView = inflates.inflate(R.layout.pupup_window_chat_voice,
					null);
			final View view = outView.findViewById(R.id.line);
			view.setVisibility(View.GONE);
			final TextView headphoneView = (TextView) outView
					.findViewById(R.id.tv_copy);
			outView.findViewById(R.id.tv_forward).setVisibility(View.GONE);
			// Preference "headphone_model" is 0 by default; startPlayVoice uses normal audio mode
			// for 0 and in-call mode for any other value.
			int common = GarreNiaSharedPreferences.getSharedPreferencesValueToInt(
					"headphone_model", context, 0);
			// The label names the mode that a tap switches to: value 0 reads as earpiece mode, and
			// tapping writes 1.
			if (common == 0) {
				headphoneView.setText("听筒模式");
			} else {
				headphoneView.setText("扬声器模式");
			}
			headphoneView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Fast double taps are ignored. The preference is read again here because it
					// may have changed since the popup was built, and each branch writes the
					// opposite value before dismissing.
					if (!CommonUtils.isFastDoubleClick()) {
						int common = GarreNiaSharedPreferences
								.getSharedPreferencesValueToInt(
										"headphone_model", context, 0);
						if (common == 0) {
							headphoneView.setText("听筒模式");
							GarreNiaSharedPreferences.setSharedPreferencesValueToInt(
									"headphone_model", 1, context);
							((ChatActivity) context).myPopupWindow.dismiss();
							((ChatActivity) context).myPopupWindow = null;
						} else {
							headphoneView.setText("扬声器模式");
							GarreNiaSharedPreferences.setSharedPreferencesValueToInt(
									"headphone_model", 0, context);
							((ChatActivity) context).myPopupWindow.dismiss();
							((ChatActivity) context).myPopupWindow = null;
						}
					}

				}
			});

			((ChatActivity) context).myPopupWindow = MyPopupWindow
					.getInstance(context, outView, 0, true);
			((ChatActivity) context).myPopupWindow.showPopUp(convertView, 0,
					-18);
		}
		return false;
	}

	public Object[] receiveStateInit(View convertView,
			final ChatlogModel chatlogModel) {
		ViewHolder viewHolder;
		// A recycled row is reused only when its holder was built for chat state 2 with flag 0;
		// any other row, such as a send row, is replaced by a fresh receive layout. The array
		// returns the view and its holder together so getView can take both.
		if (convertView != null && convertView.getTag() instanceof ViewHolder) {
			if (((ViewHolder) convertView.getTag()).chatState == 2
					&& ((ViewHolder) convertView.getTag()).flag == 0) {
				viewHolder = (ViewHolder) convertView.getTag();
			} else {
				viewHolder = new ViewHolder(this);
				convertView = inflater.inflate(
						R.layout.msg_receive_item_textview, null);
				viewHolder.initView(convertView, chatlogModel);
			}
		} else {
			viewHolder = new ViewHolder(this);
			convertView = inflater.inflate(R.layout.msg_receive_item_textview,
					null);
			viewHolder.initView(convertView, chatlogModel);
		}
		return new Object[] { convertView, viewHolder };
	}

	public void remove(int id) {
		// Only the first record with the id is removed, and the list is refreshed even when
		// nothing matched.
		for (int i = 0; i < listChatlog.size(); i++) {
			ChatlogModel chatlogModel = (ChatlogModel) listChatlog.get(i);
			if (chatlogModel.get_id() == id) {
				listChatlog.remove(i);
				break;
			}
		}
		notifyDataSetChanged();
	}

	public void renewList(List list) {
		// The caller's list becomes the adapter's list, not a copy, so later changes to it appear
		// after the next notify.
		this.listChatlog = list;
		notifyDataSetChanged();
	}

	/**
	 * Reuse follows the same rule as receiveStateInit, but for chat state 1. After that, the
	 * resend indicator is shown and animated whenever the send state is non-zero.
	 */
	public Object[] sendStateInit(View convertView,
			final ChatlogModel chatlogModel) {
		ViewHolder viewHolder;
		if (convertView != null && convertView.getTag() instanceof ViewHolder) {
			if (((ViewHolder) convertView.getTag()).chatState == 1
					&& ((ViewHolder) convertView.getTag()).flag == 0) {
				viewHolder = (ViewHolder) convertView.getTag();
			} else {
				viewHolder = new ViewHolder(this);
				convertView = inflater.inflate(
						R.layout.msg_send_item_textview, null);
				viewHolder.initView(convertView, chatlogModel);

			}
		} else {
			viewHolder = new ViewHolder(this);
			convertView = inflater
					.inflate(R.layout.msg_send_item_textview, null);
			viewHolder.initView(convertView, chatlogModel);

		}
		if (viewHolder.imgResend != null) {
			if (chatlogModel.getSendState() != 0) {
				viewHolder.imgResend.setVisibility(View.VISIBLE);
				imgResendPlay(viewHolder.imgResend);
			} else {
				viewHolder.imgResend.setVisibility(View.GONE);
				imgResendStop(viewHolder.imgResend);
			}
		}
		return new Object[] { convertView, viewHolder };
	}

	/**
	 * 设置文件消息内容
	 */
	@SuppressLint("DefaultLocale")
	public void setContentFile(ViewHolder viewHolder, ChatlogModel chatlogModel) {
		// Progress is cleared first because the holder may still carry the overlay from an image
		// shown earlier in this row.
		setImageProgressGone(viewHolder);
		if (chatlogModel.isChatSendState()) {
			// 发送的文件
			try {
				// Sent files store JSON with path, name, state, length and id. Malformed JSON is
				// swallowed, leaving whatever file text the reused row held.
				JSONObject jsObject = new JSONObject(
						chatlogModel.getContent());
				String filePath = jsObject.getString("path");
				String fileName = jsObject.getString("name");
				int fileState = jsObject.getInt("state");
				int fileSize = jsObject.getInt("length");
				long fileId = jsObject.getLong("id");
				viewHolder.fileName.setText(fileName);
				InitFileState(viewHolder, fileId, fileState, 1);

				// The suffix is the text after the last dot: "report.PDF" gives "PDF". A name with
				// no dot gives the whole name, because lastIndexOf returns -1 and -1 + 1 is 0.
				String postfix = fileName.substring(fileName
						.lastIndexOf(".")+1);
				viewHolder.fileSize.setText(AndroidFileUtil
						.parseBytes(fileSize));

				setFileImage(postfix, viewHolder.fileIcon, filePath);

			} catch (JSONException e) {
			}

		} else if (chatlogModel.isChatReceiveState()) {
			// 接收的文件[NOR/COS]
			String content = chatlogModel.getContent();
			// Received file content is a ";" list with single quotes stripped; the COS layout and
			// the plain layout keep name, size, state and id at different positions.
			content = content.replace("'", "");
			String[] contentList = content.split(";");
			// 消息解析(COS)
			if (ChatLogAdapter.isCosFileType(chatlogModel.getContent())) {
				// COS layout: name is field 0, size field 1, state field 4 and id the last field.
				int fileState = Integer.parseInt(contentList[4]);
				// The id is parsed as an int and widened, so an id outside the int range throws
				// NumberFormatException.
				long fileId = Integer.parseInt(contentList[contentList.length - 1]);
				int fileSize = Integer.parseInt(contentList[1]);
				String fileName = contentList[0];
				InitFileState(viewHolder, fileId, fileState, 2);
				String postfix = fileName.substring(fileName
						.lastIndexOf(".")+1);
				viewHolder.fileName.setText(fileName);
				viewHolder.fileSize.setText(AndroidFileUtil
						.parseBytes(fileSize));

				setFileImage(postfix, viewHolder.fileIcon,
						GarreNiaPath.getrecvfilePath(fileName));

			} else {
				// 消息解析[NOR]
				if (contentList.length >= 9) {
					// Plain layout needs at least nine fields: size at index 5, name at 6, state
					// at 7, id at 8. Shorter content leaves the file views unchanged.
					String fileName = contentList[6];
					int fileSize = Integer.parseInt(contentList[5]);
					int fileState = Integer.parseInt(contentList[7]);
					InitFileState(viewHolder,
							Long.parseLong(contentList[8]), fileState, 2);
					String postfix = fileName.substring(fileName
							.lastIndexOf(".")+1);
					viewHolder.fileName.setText(fileName);
					viewHolder.fileSize.setText(AndroidFileUtil
							.parseBytes(fileSize));

					setFileImage(postfix, viewHolder.fileIcon,
							GarreNiaPath.getrecvfilePath(fileName));

				}
			}

		}

	}

	/**
	 * 设置接收图片内容
	 */
	public void setContentReceiveImage(ViewHolder viewHolder,
			ChatlogModel chatlogModel) {
		viewHolder.txtContent.setVisibility(View.GONE);
		viewHolder.imgContent.setVisibility(View.VISIBLE);
		setVoiceGone(viewHolder);
		setLayoutPara_WRAP_CONTENT(viewHolder);
		setImageProgressGone(viewHolder);
		String content = chatlogModel.getContent();
		// Received image content is "name remotePath localPath", separated by spaces; fewer than
		// three fields leaves the image view as it was.
		String[] contentList = content.split(" ");
		if (contentList.length > 2) {
			String fileName = contentList[0];
			String filePath = contentList[1];
			String localPath = contentList[2];
			File file = new File(localPath);
			// A downloaded local copy is shown directly. Otherwise, while the record is marked
			// unloaded, a placeholder is shown and the service is asked to download the image
			// using the record id. In any other case a loading placeholder is shown.
			if (file.exists()) {
				setImageTextValue(viewHolder, localPath);
			} else if (chatlogModel.isUnLoad()) {
				// 本地图片不存在时请求下载
				BitmapDrawable drawable = (BitmapDrawable) context
						.getResources().getDrawable(R.drawable.chat_img_downloading);
				viewHolder.imgContent.setImageBitmap(drawable.getBitmap());

				int uid = chatlogModel.getUid();
				CommucationModel.DownLoadImage downLoadImage = new CommucationModel.DownLoadImage(
						uid, fileName, filePath, localPath, chatlogModel.get_id());
				Communication.sendServiceModel(
						ConstCommRequest.REQUEST_ONLOAD_IMAGE, downLoadImage,
						context);
			} else {
				viewHolder.imgContent.setImageResource(R.drawable.loding_glod);
			}
		}
	}

	/**
	 * 设置接收语音内容
	 */
	public void setContentReceiveVoice(ViewHolder viewHolder,
			ChatlogModel chatlogModel) {
		String content = chatlogModel.getContent();
		// Received voice content is space-separated: remote name, remote path, local path, and
		// then up to two more fields, the last of which holds the duration in seconds.
		String[] contentList = content.split(" ");
		String remoteFileName = "";
		String remotePath = "";
		String localPath = "";
		float recTime = 0;
		if (contentList.length >= 3) {
			int uid = chatlogModel.getUid();
			remoteFileName = contentList[0];
			remotePath = contentList[1];
			localPath = contentList[2];

			File file = new File(localPath);
			if (file.exists()) {
				String time = "0.0";
				// The fifth field takes priority over the fourth when both exist. With only three
				// fields the duration is measured from the file, appended to the content, and the
				// record is saved with send state 0, so later binds read it from the fourth field.
				if (contentList.length > 4) {
					time = contentList[4];
					recTime = Float.parseFloat(time);
				} else if (contentList.length > 3) {
					time = contentList[3];
					recTime = Float.parseFloat(time);
				} else {
					StringBuilder builder = new StringBuilder();
					time = EcMediaRecorder.getRecordTime(localPath);
					recTime = Float.parseFloat(time);
					builder.append(chatlogModel.getContent()).append(" ")
							.append(String.valueOf(time));
					chatlogModel.setSendState(0);
					chatlogModel.setContent(builder.toString());
					chatlogModel.update(context);
				}
				// The duration is rounded up, so a 2.3 s clip shows and sizes as 3 seconds.
				setContentVoice(viewHolder, chatlogModel,
						(int) Math.ceil(recTime));
			} else if (chatlogModel.isUnLoad()) {
				CommucationModel.DownLoadVoice downLoadVoice = new CommucationModel.DownLoadVoice(
						uid, remoteFileName, remotePath, localPath,
						chatlogModel.get_id());
				Communication.sendServiceModel(
						ConstCommRequest.REQUEST_ONLOAD_VOICE, downLoadVoice,
						context);
			}
		}
	}

	/**
	 * 设置发送图片内容
	 */
	public void setContentSendImage(ViewHolder viewHolder,
			ChatlogModel chatlogModel) {
		setVoiceGone(viewHolder);
		setLayoutPara_WRAP_CONTENT(viewHolder);
		// A sent image's content is its local path; the returned array is the size used for the
		// progress overlay.
		int[] wh = setImageTextValue(viewHolder, chatlogModel.getContent());
		if (chatlogModel.isChatSendState()) {
			if (chatlogModel.isSendSucced()) {
				// An overlay appears while progress is strictly between 0 and 90; for example 45
				// shows "45%", while 0 or 90 hides it.
				if (chatlogModel.getFileProgress() > 0
						&& chatlogModel.getFileProgress() < 90) {
					viewHolder.imgResend.setVisibility(View.GONE);
					imgResendStop(viewHolder.imgResend);
					setImageProgressVisible(viewHolder, wh, chatlogModel);
					return;
				} else {
					viewHolder.imgResend.setVisibility(View.GONE);
					imgResendStop(viewHolder.imgResend);
				}
			} else {
				// A send still in progress always shows the overlay, whatever the stored progress
				// is.
				if (chatlogModel.isSending()) {
					viewHolder.imgResend.setVisibility(View.GONE);
					imgResendStop(viewHolder.imgResend);
					setImageProgressVisible(viewHolder, wh, chatlogModel);
					return;
				}
				// A failed send shows the animated resend indicator only if the local image still
				// exists.
				File pathFile = new File(chatlogModel.getContent());
				if (pathFile.exists()) {
					viewHolder.imgResend.setVisibility(View.VISIBLE);
					imgResendPlay(viewHolder.imgResend);
				} else {
					viewHolder.imgResend.setVisibility(View.GONE);
					imgResendStop(viewHolder.imgResend);
				}
			}
			setImageProgressGone(viewHolder);
		}
	}

	/**
	 * 设置语音内容
	 */
	public void setContentVoice(ViewHolder viewHolder,
			ChatlogModel chatlogModel, int recTime) {

		// The unread dot shows while send state is 0, meaning the received clip has not been
		// played yet.
		if (viewHolder.imgUnRead != null) {// imgUnRead只有接收消息才有
			if (chatlogModel.getSendState() == 0) {
				viewHolder.imgUnRead.setVisibility(View.VISIBLE);
			} else {
				viewHolder.imgUnRead.setVisibility(View.GONE);
			}
		}
		setImageProgressGone(viewHolder);
		setVoiceVisible(viewHolder);
		// Width of the text "99'" in the voice label's paint; it is passed on to the layout
		// methods.
		int measuredWidth = (int) viewHolder.txtVoice.getPaint().measureText(
				"99'");
		StringBuilder builder = new StringBuilder();
		// The label is whole seconds followed by a double quote, for example 7".
		builder.append(recTime).append("\"");
		viewHolder.txtVoice.setText(builder.toString());

		if (chatlogModel.isChatSendState()) {
			if (chatlogModel.isSendSucced()) {
				viewHolder.imgResend.setVisibility(View.GONE);
				imgResendStop(viewHolder.imgResend);
			} else {
				if (chatlogModel.isSending()) {
					viewHolder.imgResend.setVisibility(View.GONE);
					imgResendStop(viewHolder.imgResend);
				} else {
					viewHolder.imgResend.setVisibility(View.VISIBLE);
					imgResendPlay(viewHolder.imgResend);
				}
			}
			// The tag stores the idle icon resource, which stopVoiceAnimation and
			// startVoiceAnimation restore when playback ends or moves to another row.
			viewHolder.imgVoice.setTag(R.drawable.chat_send_voice3);
			setSendVoiceLayParas(recTime, viewHolder.laycontent,
					viewHolder.layVoice, measuredWidth);
		} else if (chatlogModel.isChatReceiveState()) {
			viewHolder.imgVoice.setTag(R.drawable.chat_receive_voice3);
			setReceiveVoiceLayParas(recTime, viewHolder.laycontent,
					viewHolder.layVoice,
					(LinearLayout.LayoutParams) viewHolder.imgUser
							.getLayoutParams(), measuredWidth);
		}
	}

	/**
	 * 根据序号更新聊天消息中的文件进度
	 */
	public void setFileProgress(CommucationModel.FileProgress fileProgress) {
		// A new thread is started for each update; it posts message 1 to handler, which redraws
		// the list on the main thread.
		ThreadFileProgress thread = new ThreadFileProgress(this, fileProgress);
		thread.start();
	}

	/**
	 * 隐藏图片发送进度
	 */
	public void setImageProgressGone(ViewHolder viewHolder) {
		// The rounded image's sendState flag is cleared and the view redrawn, removing its
		// progress overlay.
		viewHolder.imgContent.sendState = false;
		viewHolder.imgContent.invalidate();
		// txtProgress can be null in a layout that lacks it, and the text is only touched when it
		// is visible.
		if (viewHolder.txtProgress != null
				&& viewHolder.txtProgress.getVisibility() == View.VISIBLE) {

			viewHolder.txtProgress.setText("");
			viewHolder.txtProgress.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示进度
	 */
	public void setImageProgressVisible(ViewHolder viewHolder, int[] wh,
			ChatlogModel chatlogModel) {
		// Setting sendState and invalidating makes the rounded image draw its progress overlay.
		viewHolder.imgContent.sendState = true;
		viewHolder.imgContent.invalidate();
		if (viewHolder.txtProgress.getVisibility() == View.GONE) {
			viewHolder.txtProgress.setVisibility(View.VISIBLE);
		}
		// Progress is shown as a whole percentage, for example 37 becomes "37%".
		String progress = String.valueOf(chatlogModel.getFileProgress());
		viewHolder.txtProgress.setText(progress + "%");
	}

	/**
	 * 设置图片消息的内容
	 */
	public int[] setImageTextValue(final ViewHolder viewHolder, String content) {
		// The cached bitmap is used only while the file still exists, and its real size is
		// returned.
		String uri = "file://" + content;
		File file = new File(content);
		Bitmap bitmap = null;
		if (file.exists()) {
			bitmap = (Bitmap) bitmaps.get(uri);
			if(bitmap!=null){
				viewHolder.imgContent.setImageBitmap(bitmap);
				return new int[] { bitmap.getWidth(), bitmap.getHeight() };
			}
		}
		// On a 1080 x 1920 screen the target size is 360 x 320 px.
		ImageSize imageSize = new ImageSize(imgDisplayW / 3, imgDisplayH / 6);

		BitmapDrawable drawable = (BitmapDrawable) context.getResources()
				.getDrawable(R.drawable.chat_img_downloading);
		viewHolder.imgContent.setImageBitmap(drawable.getBitmap());
		// The placeholder stays until loading finishes; the result is then cached and the list is
		// redrawn so rebound rows pick it up from the cache.
		imageLoader.loadImage(uri, imageSize, options,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						viewHolder.imgContent.setImageBitmap(loadedImage);
						bitmaps.put(imageUri, loadedImage);
						notifyDataSetChanged();
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
		// Returns the requested target size, not the decoded size.
		return new int[] { imageSize.getWidth(), imageSize.getHeight() };
	}

	/**
	 * 将layout组件的属性设置为WRAP_CONTENT
	 */
	public void setLayoutPara_WRAP_CONTENT(ViewHolder viewHolder) {
		// The params object taken from layVoice is set to wrap content and then also given to
		// laycontent, so both views share that one object afterwards and the voice width methods
		// change it for both.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.layVoice
				.getLayoutParams();
		params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		viewHolder.laycontent.setLayoutParams(params);
	}

	/**
	 * 设置用户访问的历史记录图片
	 */
	public void setReceiveVisitorImage(ViewHolder viewHolder,
			ChatlogModel chatlogModel) {
		setVoiceGone(viewHolder);
		setImageProgressGone(viewHolder);
		setLayoutPara_WRAP_CONTENT(viewHolder);
		viewHolder.txtContent.setVisibility(View.GONE);
		viewHolder.imgContent.setVisibility(View.VISIBLE);
		// Stale text from a reused row is cleared only when it is not already empty.
		if (!viewHolder.txtContent.getText().toString().equals("")) {
			viewHolder.txtContent.setText("");
		}

		// Content is either a local path or a visitor image reference.
		String content = chatlogModel.getContent();
		File file = new File(content);
		if (file.exists()) {
			setImageTextValue(viewHolder, content);
		} else {
			// Visitor images are fetched by GetHttpImgTask into a path named from the chat date;
			// once saved, that task rewrites the content to the local path, so the next bind takes
			// the file branch.
			if (ToolClass.isVisitorImg(content)) {
				BitmapDrawable drawable = (BitmapDrawable) context
						.getResources().getDrawable(R.drawable.chat_img_downloading);
				viewHolder.imgContent.setImageBitmap(drawable.getBitmap());

				String dir = GarreNiaPath.getImagePath(String
						.valueOf(chatlogModel.getChatDate()));
				String httpPath = ToolClass.getVisitorImg(content);
				GetHttpImgTask asyncTask = new GetHttpImgTask(this, httpPath,
						dir, chatlogModel);
				asyncTask.execute();
			} else {
				BitmapDrawable drawable = (BitmapDrawable) context
						.getResources().getDrawable(R.drawable.chat_img_downloading);
				viewHolder.imgContent.setImageBitmap(drawable.getBitmap());
			}
		}
	}

	public void setReceiveVoiceLayParas(int recTime,
			LinearLayout textLay, LinearLayout layVoice,
			LinearLayout.LayoutParams paramsImg, int measuredWidth) {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// Bubble width is the screen width minus the reserved dp, rounded down to a multiple of
		// recTime. For example, 1080 px at density 3 for 10 s reserves 150 dp = 450 px, giving 630
		// / 10 = 63 and a width of 630. A recTime of 0 reserves nothing and gives width 0.
		int layLen = getVoiceLayoutLength(recTime);
		int lay_temp = dm.widthPixels - dip2px(context, layLen);
		float f = (float) lay_temp / recTime;
		int X = (int) f;
		int voiceW = X * recTime;
		// With positive space, the rounded-down width never exceeds lay_temp. This branch is
		// reached only when lay_temp is negative: -5 px over 2 s gives -2 * 2 = -4.
		if (voiceW > lay_temp) {
			voiceW = lay_temp - dip2px(context, 25);
		}
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layVoice
				.getLayoutParams();
		params.width = voiceW;
		textLay.setLayoutParams(params);
	}

	public void setSendVoiceLayParas(int recTime,
			LinearLayout textLay, LinearLayout layVoice, int measuredWidth) {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// Same width calculation as setReceiveVoiceLayParas, applied to sent bubbles.
		int layLen = getVoiceLayoutLength(recTime);
		int lay_temp = dm.widthPixels - dip2px(context, layLen);
		float f = (float) lay_temp / recTime;
		int X = (int) f;

		int voiceW = X * recTime;
		if (voiceW > lay_temp) {
			voiceW = lay_temp - dip2px(context, 25);
		}
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layVoice
				.getLayoutParams();
		params.width = voiceW;
		textLay.setLayoutParams(params);
	}

	/**
	 * 设置聊天消息的文本内容，包含表情标签时解析为图片
	 */
	public void setTextValue(TextView chatTxtContent, String txtContent) {
		// "[:" marks emoticon tags, which parseImgTag turns into images inside the text.
		if (txtContent.indexOf("[:") >= 0) {
			ToolClass.parseImgTag(context, chatTxtContent, txtContent);
		} else {
			chatTxtContent.setText(txtContent);
		}
	}

	/**
	 * 普通聊天内容设置
	 */
	public void setViewContent(ViewHolder viewHolder, ChatlogModel chatlogModel) {
		// Shared views are reset first because a holder may last have shown another content type.
		if (viewHolder.imgUnRead != null) {
			viewHolder.imgUnRead.setVisibility(View.GONE);
		}
		viewHolder.imgContent.setVisibility(View.GONE);
		viewHolder.txtContent.setVisibility(View.VISIBLE);
		// Branches on content type: received visitor-history images (service config with type 2),
		// then 1 text, 2 image, 3 voice and 5 file. Any other type keeps only the reset.
		if (chatlogModel.isServiceToConfigInfo()
				&& chatlogModel.getContent_type() == 2
				&& chatlogModel.isChatReceiveState()) { // 用户访问的历史记录图片的交互方式
			viewHolder.fileLay.setVisibility(View.GONE);
			viewHolder.laycontent.setVisibility(View.VISIBLE);
			viewHolder.txtContent.setText("");
			setReceiveVisitorImage(viewHolder, chatlogModel);
		} else if (chatlogModel.getContent_type() == 1) {
			// ////////////////////////////文本消息/////////////////////////////////////
			viewHolder.fileLay.setVisibility(View.GONE);
			viewHolder.laycontent.setVisibility(View.VISIBLE);
			if (chatlogModel.isChatSendState()) {
				// A sender label is shown only for flag 5 or 6: "我" (me) on sent messages and the
				// sender's name on received ones. In every other case the label is cleared and
				// hidden.
				if (chatlogModel.getFlag() == 6
						|| chatlogModel.getFlag() == 5) {
					viewHolder.userName.setText("我");
					viewHolder.userName.setVisibility(View.VISIBLE);
				}else{
					viewHolder.userName.setText("");
					viewHolder.userName.setVisibility(View.GONE);
				}
				if (chatlogModel.isSendSucced()) {// 发送成功
					viewHolder.imgResend.setVisibility(View.GONE);
					imgResendStop(viewHolder.imgResend);
				} else {
					viewHolder.imgResend.setVisibility(View.VISIBLE);
					imgResendPlay(viewHolder.imgResend);
				}
			} else {
				if (chatlogModel.getFlag() == 6
						|| chatlogModel.getFlag() == 5) {
					viewHolder.userName.setText(chatlogModel.getUserName());
					viewHolder.userName.setVisibility(View.VISIBLE);
				}else{
					viewHolder.userName.setText("");
					viewHolder.userName.setVisibility(View.GONE);
				}
			}
			setImageProgressGone(viewHolder);
			setVoiceGone(viewHolder);
			setLayoutPara_WRAP_CONTENT(viewHolder);
			// The text background is set again on every bind because image and voice paths rely on
			// other views.
			viewHolder.txtContent.setBackgroundResource(R.drawable.msg_item_text);
			setTextValue(viewHolder.txtContent, chatlogModel.getContent());
		} else if (chatlogModel.getContent_type() == 2) {
			// ////////////////////////////图片消息/////////////////////////////////////
			viewHolder.fileLay.setVisibility(View.GONE);
			viewHolder.laycontent.setVisibility(View.VISIBLE);
			viewHolder.txtContent.setText("");
			viewHolder.imgContent.setVisibility(View.VISIBLE);
			viewHolder.txtContent.setVisibility(View.GONE);
			if (chatlogModel.isChatSendState()) {
				if (chatlogModel.getFlag() == 6
						|| chatlogModel.getFlag() == 5) {
					viewHolder.userName.setText("我");
					viewHolder.userName.setVisibility(View.VISIBLE);
				}else{
					viewHolder.userName.setText("");
					viewHolder.userName.setVisibility(View.GONE);
				}
				setContentSendImage(viewHolder, chatlogModel);
			} else {
				// ////////////////////////////接受图片消息/////////////////////////////////////
				if (chatlogModel.getFlag() == 6
						|| chatlogModel.getFlag() == 5) {
					viewHolder.userName.setText(chatlogModel.getUserName());
					viewHolder.userName.setVisibility(View.VISIBLE);
				}else{
					viewHolder.userName.setText("");
					viewHolder.userName.setVisibility(View.GONE);
				}
				setContentReceiveImage(viewHolder, chatlogModel);
			}
		} else if (chatlogModel.getContent_type() == 3) {
			// ////////////////////////////语音消息/////////////////////////////////////
			viewHolder.fileLay.setVisibility(View.GONE);
			viewHolder.laycontent.setVisibility(View.VISIBLE);
			setImageProgressGone(viewHolder);
			if (chatlogModel.isChatSendState()) {
				if (chatlogModel.getFlag() == 6
						|| chatlogModel.getFlag() == 5) {
					viewHolder.userName.setText("我");
					viewHolder.userName.setVisibility(View.VISIBLE);
				}else{
					viewHolder.userName.setText("");
					viewHolder.userName.setVisibility(View.GONE);
				}
				// For sent voice, getVoicePrarmeter gives the path at index 0 and the duration as
				// a Float at index 1, which is rounded up. A null result leaves the voice views
				// unset.
				Object[] results = EcMediaRecorder.getVoicePrarmeter(chatlogModel
						.getContent());
				if (results != null) {
					setContentVoice(viewHolder, chatlogModel,
							(int) Math.ceil((Float) results[1]));
				}
			} else {
				// ////////////////////////////接受语音消息/////////////////////////////////////
				if (chatlogModel.getFlag() == 6
						|| chatlogModel.getFlag() == 5) {
					viewHolder.userName.setText(chatlogModel.getUserName());
					viewHolder.userName.setVisibility(View.VISIBLE);
				}else{
					viewHolder.userName.setText("");
					viewHolder.userName.setVisibility(View.GONE);
				}
				setContentReceiveVoice(viewHolder, chatlogModel);
			}
		} else if (chatlogModel.getContent_type() == 5) {
			// ////////////////////////////文件类型/////////////////////////////////////
			viewHolder.fileLay.setVisibility(View.VISIBLE);
			viewHolder.laycontent.setVisibility(View.GONE);
			if (chatlogModel.isChatSendState()) {
				if (chatlogModel.getFlag() == 6
						|| chatlogModel.getFlag() == 5) {
					viewHolder.userName.setText("我");
					viewHolder.userName.setVisibility(View.VISIBLE);
				}else{
					viewHolder.userName.setText("");
					viewHolder.userName.setVisibility(View.GONE);
				}
				// The resend indicator is hidden while a file send succeeded or is in progress,
				// and animated otherwise.
				if (chatlogModel.isSendSucced() || chatlogModel.isSending()) {
					viewHolder.imgResend.setVisibility(View.GONE);
					imgResendStop(viewHolder.imgResend);
				} else {
					viewHolder.imgResend.setVisibility(View.VISIBLE);
					imgResendPlay(viewHolder.imgResend);
				}
			} else {
				// 接收文件
				if (chatlogModel.getFlag() == 6
						|| chatlogModel.getFlag() == 5) {
					viewHolder.userName.setText(chatlogModel.getUserName());
					viewHolder.userName.setVisibility(View.VISIBLE);
				}else{
					viewHolder.userName.setText("");
					viewHolder.userName.setVisibility(View.GONE);
				}
			}
			setContentFile(viewHolder, chatlogModel);
		}

	}

	/**
	 * 隐藏语音布局，显示文本内容布局
	 */
	public void setVoiceGone(ViewHolder viewHolder) {
		viewHolder.layVoice.setVisibility(View.GONE);
		viewHolder.txtVoice.setVisibility(View.GONE);
		viewHolder.layTxtContent.setVisibility(View.VISIBLE);
	}

	public void setVoiceVisible(ViewHolder viewHolder) {
		viewHolder.layVoice.setVisibility(View.VISIBLE);
		viewHolder.txtVoice.setVisibility(View.VISIBLE);
		viewHolder.layTxtContent.setVisibility(View.GONE);
	}

	public void startActivityImage(String content, int position,
			ChatlogModel chatlogModel) {
		// Nothing opens unless the image file exists.
		File file = new File(content);
		if (file.exists()) {
			Intent intent = new Intent();
			// getChatImgPath returns the start position at index 0 and a list of image records at
			// index 1.
			List imgPathList = ChatlogModel.getChatImgPath(context,
					chatlogModel.get_id(), chatlogModel.getUid(),
					chatlogModel.getFlag());
			int tempP = (Integer) imgPathList.get(0);
			ArrayList list = (ArrayList) imgPathList.get(1);

			// An empty record is added at each end of the list and the start position is passed
			// unchanged.
			list.add(0, new ChatlogModel());
			list.add(new ChatlogModel());
			intent.setClass(context, ViewPagerActivity.class);
			intent.putExtra("position", tempP);
			intent.putExtra("list", list);
			intent.putExtra("path", content);
			intent.putExtra("listCount", listChatlog.size());
			intent.putExtra("uInfo", ((ChatActivity) context).uInfo);
			intent.putExtra("pos", position);
			intent.putExtra("flag", chatlogModel.getFlag());
			intent.putExtra("model", chatlogModel.clone());
			if (((ChatActivity) context).visitorInfo != null) {
				intent.putExtra("VisitorMode",
						((ChatActivity) context).visitorInfo);
			}
			// The flag taken from the record is replaced by the activity's chat type when that
			// type is 5 or 6.
			int chatType = ((ChatActivity) context).chatFlag;

			// 按当前会话类型覆盖flag
			if (chatType == 6) {
				intent.putExtra("flag", 6);
			}
			if (chatType == 5) {
				intent.putExtra("flag", 5);
			}

			context.startActivity(intent);
			BaseActivity.enterAnim(context);
		}
	}

	public void startPlayVoice(ChatlogModel chatlogModel, String path,
			ViewHolder viewHolder) {
		// The first play of an unread received clip (send state 0, with an unread dot) marks it
		// played both in memory and in the database.
		if (chatlogModel.getSendState() == 0) {
			if (viewHolder.imgUnRead != null) {
				chatlogModel.setSendState(1);
				ChatlogModel.updateSendState(context, chatlogModel.get_id(),
						1);
				viewHolder.imgUnRead.setVisibility(View.GONE);
			}
		}
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		int common = GarreNiaSharedPreferences.getSharedPreferencesValueToInt(
				"headphone_model", context, 0);
		if (common == 0) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
		} else {
			audioManager.setMode(AudioManager.MODE_IN_CALL);
		}
		// Both branches create a new player; this one finds none, the other stops and releases the
		// old player first. After either, mp is null if setup failed.
		if (mp == null) {
			mp = new MediaPlayer();
			try {
				if (chatlogModel.isChatSendState()) {
					Object[] results = EcMediaRecorder
							.getVoicePrarmeter(chatlogModel.getContent());
					mp.setDataSource(results[0].toString());
				} else {
					// A received message is given a data source only when its content has at least
					// four space-separated fields. Any failure during setup releases the player,
					// and nothing plays.
					String content = chatlogModel.getContent();
					if (content.split(" ").length >= 4) {
						mp.setDataSource(path);
					}
				}
				mp.prepare();
				mp.start();
				mp.setOnCompletionListener(new GarreniaMediaPlayer(this, chatlogModel, viewHolder));
			} catch (Exception e) {
				mp.release();
				mp = null;
			}
		} else {
			// Stopping first keeps only one player alive at a time.
			stopPlayVoice();
			mp = new MediaPlayer();
			try {
				if (chatlogModel.isChatSendState()) {
					Object[] results = EcMediaRecorder
							.getVoicePrarmeter(chatlogModel.getContent());
					mp.setDataSource(results[0].toString());
				} else {
					String content = chatlogModel.getContent();
					if (content.split(" ").length >= 4) {
						mp.setDataSource(path);
					}
				}
				mp.prepare();
				mp.start();
				// 为MediaPlayer添加监听器监听MediaPlayer播放结束事件
				mp.setOnCompletionListener(new GarreniaMediaPlayer(this, chatlogModel, viewHolder));
			} catch (Exception e) {
				mp.release();
				mp = null;
			}
		}
	}

	public void startVoiceAnimation(ViewHolder viewHolder,
			int chatlog_id_or_position, String path) {
		// Tapping the record that is playing now restores its idle icon and stops both the
		// animation and the player.
		if (tempPlayID == chatlog_id_or_position) {
			tempPlayID = -1;
			if (temgImgView != null && temgImgView.getTag() instanceof Integer) {
				temgImgView.clearAnimation();
				Drawable tempDrawable = context.getResources().getDrawable(
						(Integer) temgImgView.getTag());
				if (tempDrawable != null) {
					temgImgView.setBackgroundDrawable(tempDrawable);
				}
			}
			if (animationDrawable != null) {
				animationDrawable.stop();
				animationDrawable = null;
			}
			stopPlayVoice();
		} else {
			// Another record was playing: its icon is restored and its animation stopped, and
			// startPlayVoice then replaces its player.
			if (animationDrawable != null) {
				if (temgImgView != null
						&& temgImgView.getTag() instanceof Integer) {
					temgImgView.clearAnimation();
					Drawable tempDrawable = context.getResources().getDrawable(
							(Integer) temgImgView.getTag());
					if (tempDrawable != null) {
						temgImgView.setBackgroundDrawable(tempDrawable);
					}
				}
				animationDrawable.stop();
			}
			// The second parameter is matched against record _id, so callers pass the id; an
			// unknown id does nothing.
			ChatlogModel chatlogModel = getChatlogModelByID(chatlog_id_or_position);
			if (chatlogModel != null) {
				startPlayVoice(chatlogModel, path, viewHolder);
				// When playback could not start, nothing is marked as playing.
				if (mp == null) {
					tempPlayID = -1;
					animationDrawable = null;
					return;
				}
				temgImgView = viewHolder.imgVoice;
				tempPlayID = chatlog_id_or_position;
				// The icon's background must already be an animation resource; callers set it
				// before calling.
				animationDrawable = (AnimationDrawable) viewHolder.imgVoice
						.getBackground();
				animationDrawable.start();
			}
		}
	}

	public void stopPlayVoice() {
		// Stops, releases and clears the player, so the next start builds a new one.
		if (mp != null) {
			mp.stop();
			mp.release();
			mp = null;
		}
	}

	public void stopVoiceAnimation() {
		// Does nothing unless an animation is running, so the player is only stopped here while
		// some row is marked as playing.
		if (animationDrawable != null) {
			if (temgImgView != null && temgImgView.getTag() instanceof Integer) {
				temgImgView.clearAnimation();
				temgImgView.setBackgroundResource((Integer) temgImgView.getTag());
			}
			tempPlayID = -1;
			animationDrawable.stop();
			animationDrawable = null;
			stopPlayVoice();
		}
	}
	
	/**
	 * Created on the thread that builds the adapter, so message 1 from ThreadFileProgress redraws
	 * the list on that thread rather than the worker.
	 */
	public Handler handler=new Handler(){
		@Override
		public void handleMessage(Message message){
			super.handleMessage(message);
			if(message.what==1){
				notifyDataSetChanged();
			}
		}
	};
}
