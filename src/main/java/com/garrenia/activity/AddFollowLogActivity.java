/*
 * Screen for adding a follow-up log to the record whose id arrives as the "uid" intent extra,
 * taking typed text, a recorded voice clip or a chosen image. Pressing the send-voice button
 * starts recording and releasing it stops it; a voice clip or image is shown as an item at the top
 * of linerContent and sets the shared fields type (41 or 40) and path, while deleting that item
 * resets type to 0. Saving runs ThrSave off the UI thread: text is submitted at once through
 * JsonAnaly.getAddRemarkLogResult, otherwise a CosSignModel request is sent through Communication.
 * A handler message with what 82 carrying a CosSingnCallbackModel then starts
 * ThrDoUploadFileModel, which uploads the file at path and submits the log with the returned URL.
 * Background results come back through handler.post, which closes dialogSave and, on success,
 * finishes the screen.
 */
package com.garrenia.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.R;
import com.garrenia.adapter.ChatLogAdapter;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.comm.Communication;
import com.garrenia.control.RoundedImageView;
import com.garrenia.dialog.AddFollowSendImgDialog;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.dialog.VoiceDialog;
import com.garrenia.iface.IMessage;
import com.garrenia.model.CosSignModel;
import com.garrenia.model.CosSingnCallbackModel;
import com.garrenia.model.DoUploadFileModel;
import com.garrenia.record.RecorderAddFollow;
import com.garrenia.tool.BitmapUtil;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.ConstCommRequest;
import com.garrenia.tool.GarreNiaPath;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.JsonAnaly;
import com.garrenia.tool.TimeDateFunction;
import com.garrenia.tool.ToolClass;
import java.util.ArrayList;

/**
 * 添加跟进日志类
 */
public class AddFollowLogActivity extends BaseActivity implements IMessage {
	/**
	 * Static handle to the live screen: set in onCreate and cleared in finish, so it is null once
	 * the screen is closing.
	 */
	public static AddFollowLogActivity instant;
	LinearLayout linerContent, idContent;
	View btnImg, btnKeyPlan, btnVoice, btnSave, btnSendVoice;
	EditText txtInput;
	/**
	 * Set to 40 or 41 when an image or voice item is added and back to 0 when it is deleted;
	 * ThrSave and ThrDoUploadFileModel read it at run time to choose between the text path and the
	 * upload path.
	 */
	int uid, type;// 用于判断当前输入类型,0文本,40图片,41语音
	/**
	 * Non-null while a save is running; save() does nothing while it is set, and closeDialog
	 * clears it so another save is possible.
	 */
	public CustLoadDialog dialogSave;
	/**
	 * Non-null only between startEcMediaRecorder and the end of stopEcMediaRecorder.
	 */
	RecorderAddFollow ecMediaRecorder;
	public VoiceDialog voiceDialog;
	ImageView imgVoice;
	/**
	 * Non-null while the playback animation runs; startVoiceAnimation and stopVoiceAnimation use
	 * it as the playing flag.
	 */
	AnimationDrawable animationDrawable;
	/**
	 * Non-null while a clip is playing, so a second tap on play stops playback instead of starting
	 * it again.
	 */
	MediaPlayer mp;// 播放录音
	/**
	 * File that a non-text save uploads; sendVoice and setImageContent overwrite it, and ThrSave
	 * and ThrDoUploadFileModel read it.
	 */
	String path;// 录音本地路径
	/**
	 * Read in onActivityResult for request code 3 to rebuild the PNG path of the photo just taken.
	 */
	public String tempSendImgTimer = "";
	/**
	 * Overwritten on every ACTION_DOWN in dispatchTouchEvent; tempY is where btnDeleteLongOnClick
	 * places the delete button.
	 */
	public int tempX = 0, tempY = 0;// 刪除按鈕要定位在長按LinearLayout的座標
	AddFollowSendImgDialog addFollowSendImgDialog;
	View lay_chat_msg;// 包含按鈕控件的佈局
	AbsoluteLayout lay;// 點擊時刪除按鈕的佈局
	Button btn;
	/**
	 * Last position given to the delete button; dispatchTouchEvent compares new taps with it to
	 * decide whether to hide the button.
	 */
	int lay_x = 0, lay_y = 0;// 定位在触屏的座標点

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GarreNiaApp.currentPage = this;
		instant = this;
		setContentView(R.layout.activity_add_follow_log);
		// Falls back to 0 when the launching intent has no "uid" extra.
		uid = this.getIntent().getIntExtra("uid", 0);
		// 获取控件
		linerContent = (LinearLayout) findViewById(R.id.liner_content);
		idContent = (LinearLayout) findViewById(R.id.id_content);
		btnVoice = findViewById(R.id.btn_voice);
		btnVoice.setOnClickListener(new ImgVoiceModelOnClick(this));
		btnImg = findViewById(R.id.btn_img);
		btnImg.setOnClickListener(new BtnSendImgOnClick(this));
		btnSendVoice = findViewById(R.id.btn_send_voice);
		btnKeyPlan = findViewById(R.id.btn_keyplan);
		btnKeyPlan.setOnClickListener(new BtnKeyPlanOnClick(this));
		txtInput = (EditText) findViewById(R.id.txt_input);
		btnSave = findViewById(R.id.btn_save);
		btnSave.setOnClickListener(new BtnSaveOnClick(this));
		// A touch listener rather than a click listener, so that pressing and releasing can start
		// and stop recording separately.
		btnSendVoice.setOnTouchListener(new BtnVoiceOnTouchListener(this));
		// Tapping the content area also returns to text input and raises the keyboard.
		idContent.setOnClickListener(new BtnKeyPlanOnClick(this));
		lay_chat_msg = findViewById(R.id.lay_chat_msg);
		lay = (AbsoluteLayout) findViewById(R.id.lay);
		// btn and lay are one delete button and its layout, shared by every added item through
		// btnDeleteLongOnClick.
		btn = (Button) findViewById(R.id.btn);
	}

	/**
	 * 切换为文字输入
	 */
	public void modelText() {
		// Mirror of modelVoice: shows the text field and the voice toggle, and hides the keyboard
		// toggle and the hold-to-talk button.
		btnKeyPlan.setVisibility(View.GONE);
		btnSendVoice.setVisibility(View.GONE);
		btnVoice.setVisibility(View.VISIBLE);
		txtInput.setVisibility(View.VISIBLE);
	}

	/**
	 * 切换为按住说话
	 */
	public void modelVoice() {
		btnVoice.setVisibility(View.GONE);
		txtInput.setVisibility(View.GONE);
		btnKeyPlan.setVisibility(View.VISIBLE);
		btnSendVoice.setVisibility(View.VISIBLE);
	}

	/**
	 * 发送语音讯息的UI显示
	 * 
	 * @param path
	 *            录音存储路径
	 * @param second
	 *            录音时长(秒单位)
	 */
	public void sendVoice(final String path, final int second) {
		// Storing path and type here is what a later save uploads; a 3-second clip leaves type 41
		// and path pointing at its file.
		this.path = path;
		type = 41;
		final View item = getLayoutInflater().inflate(R.layout.item_send_voice, null);
		LinearLayout layout = (LinearLayout) item.findViewById(R.id.layVoice);
		TextView chatTextView = (TextView) item.findViewById(R.id.id_recoder_lenght);
		imgVoice = (ImageView) item.findViewById(R.id.id_recoder_voice);
		// 测量出两者字体中间的间距
		int textWidth = (int) chatTextView.getPaint().measureText("99'");
		// Label shows whole seconds followed by a double quote, e.g. 3 seconds gives 3".
		chatTextView.setText(second + "\"");
		View btnPlay = item.findViewById(R.id.id_recoder_play);
		btnPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startPlayVoice(path);
			}
		});
		// Only a long press on the play button, not on the whole item, brings up the delete button
		// for this item.
		OnLongClickListener btnListener = new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				btnDeleteLongOnClick(item, btn, lay);
				return true;
			}
		};
		btnPlay.setOnLongClickListener(btnListener);
		setSendVoiceLayParas(second, layout, textWidth);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Index 0 puts the newest item at the top of linerContent.
		linerContent.addView(item, 0, lp);
		// The input bar stays hidden while an item is shown; the delete button's handler shows it
		// again.
		lay_chat_msg.setVisibility(View.GONE);
	}

	/**
	 * 显示发送图片
	 * 
	 * @param path
	 *            图片路径
	 */
	public void setImageContent(final String path) {
		this.path = path;
		type = 40;
		final View item = getLayoutInflater().inflate(R.layout.item_send_img, null);
		RoundedImageView imgLeft = (RoundedImageView) item.findViewById(R.id.id_img_m);
		imgLeft.setScaleType(ScaleType.CENTER_CROP);
		imgLeft.setCornerRadius(25);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int w = dm.widthPixels;
		int h = dm.heightPixels;
		// Bitmap is requested at a third of the screen width and a sixth of its height, e.g. 360
		// by 320 on a 1080 by 1920 screen.
		Bitmap bmp = BitmapUtil.createBitmap(path, w / 3, h / 6);
		imgLeft.setImageBitmap(bmp);
		// Tapping the thumbnail opens ImageAddFollowLogActivity with the same path for a full
		// view.
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AddFollowLogActivity.this, ImageAddFollowLogActivity.class);
				intent.putExtra("path", path);
				AddFollowLogActivity.this.startActivity(intent);
				BaseActivity.enterAnim(AddFollowLogActivity.this);
			}
		});
		OnLongClickListener btnListener = new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				btnDeleteLongOnClick(item, btn, lay);
				return true;
			}
		};
		item.setOnLongClickListener(btnListener);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		linerContent.addView(item, 0, lp);
		lay_chat_msg.setVisibility(View.GONE);
	}

	/**
	 * 点击每个消息主体出现删除按钮
	 * 
	 * @param item
	 * @param btnDelete
	 * @param layDelete
	 */
	public void btnDeleteLongOnClick(final View item, final View btnDelete, AbsoluteLayout layDelete) {
		// These defaults are used when the button has not been laid out yet and reports 0 for its
		// width or height.
		int btnWidth = 100, btnHeigth = 90;//刪除按鈕默认寬度和高度值
		if (btnDelete.getHeight() > 0) {
			btnHeigth = btnDelete.getHeight();
		}
		if (btnDelete.getWidth() > 0) {
			btnWidth = btnDelete.getWidth();
		}
		// 定位為刪除按鈕定位的上边y轴
		lay_y = tempY - item.getHeight() - btnHeigth;
		Log.i("info", "lay_y===" + lay_y);
		if (lay_y <= 0) {
			lay_y = 10;
		}
		// 手动设置座标
		lay_x = btnWidth;
		// 設置刪除按鈕佈局座標
		btnDelete.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, lay_x, lay_y));
		// The listener is replaced on each long press, so the button always deletes the item
		// pressed most recently.
		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resetting type makes the next save treat the input as text; path keeps its old
				// value.
				type = 0;
				linerContent.removeView(item);
				btnDelete.setVisibility(View.GONE);
				lay_chat_msg.setVisibility(View.VISIBLE);
			}
		});
		btnDelete.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only a press with a focused view is recorded; coordinates are those the activity
		// receives.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null) {
			// 记录按下的座標,点击删除按钮范围外时隐藏删除按钮
			tempX = (int) ev.getX();
			tempY = (int) ev.getY();
			// Hides the button only when the tap is both right of and below the offset box, e.g.
			// with lay_x 100 and lay_y 410, a tap at (250, 600) hides it and a tap at (50, 600)
			// keeps it.
			if (tempX > lay_x + 100 && tempY > lay_y + 100) {
				btn.setVisibility(View.GONE);
			}
		}

		// The event is always passed on, so normal touch handling goes ahead.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 设置语音布局的宽度
	 * 
	 * @param voiceLength
	 *            录音时长(秒)
	 */
	public void setSendVoiceLayParas(int voiceLength, LinearLayout layVoice, int textWidth) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int len = ChatLogAdapter.getVoiceLayoutLength(voiceLength);
		int maxWidth = dm.widthPixels;
		// Length from ChatLogAdapter.getVoiceLayoutLength is treated as dp and converted to pixels
		// as the space kept for the border.
		int border = ChatLogAdapter.dip2px(AddFollowLogActivity.this, len);// 外边框大小宽度
		int vValue = maxWidth - border; // 录音图标部分内容横向最大值
		// 单个单位的大小
		float pex = (float) vValue / voiceLength;
		// 声音部分显示长度
		int vLen = (int) pex * voiceLength;
		if (vLen > vValue) {// 此判断是防止部分手机属性参数误差有可能超出显示边界
			vLen = vValue - ChatLogAdapter.dip2px(AddFollowLogActivity.this, 25.0F);
		}
		// The cast requires layVoice to sit inside a LinearLayout.
		LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) layVoice.getLayoutParams());
		layoutParams.width = vLen;
		layVoice.setLayoutParams(layoutParams);
	}

	/**
	 * 麦克风开始录制
	 */
	public void startEcMediaRecorder() {
		long currTime = TimeDateFunction.getCurrTime();
		// The file name comes from uid and the current time, and the same time is handed to the
		// recorder.
		String path = GarreNiaPath.getVoicePathMP3(uid, currTime);
		ecMediaRecorder = new RecorderAddFollow(uid, currTime, path);
		ecMediaRecorder.startRecording();
		// stopEcMediaRecorder acts only while both this dialog and the recorder are set.
		voiceDialog = VoiceDialog.createDialog(AddFollowLogActivity.this);
		voiceDialog.show();
	}

	/**
	 * 语音录制结束
	 */
	public void stopEcMediaRecorder() {
		// Recording stops within this runnable, while the item is added in a later handler message
		// through handler.post.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (ecMediaRecorder != null && voiceDialog != null) {
					final String path = ecMediaRecorder.path;
					long millisecond = ecMediaRecorder.stopRecording();
					// Clips of 1000 ms or less are rejected; longer ones are rounded up, so 1500
					// ms gives 2 and 2001 ms gives 3.
					if(millisecond > 1000) {
						final int second = (int) Math.ceil(millisecond / 1000.0);
						handler.post(new Runnable() {
							@Override
							public void run() {
								sendVoice(path, second);
							}
						});
					} else {
						Toast.makeText(AddFollowLogActivity.this, "录音失败时间太短!", Toast.LENGTH_SHORT).show();
					}
					// Cleared in both branches, so the next press makes a new recorder and a stray
					// release does nothing.
					ecMediaRecorder = null;
					voiceDialog.dismiss();
				}
			}
		});
	}

	/**
	 * 开始播放录音
	 */
	public void startPlayVoice(String path) {
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Preference "headphone_model" at 0, the default, plays in normal audio mode; any other
		// value switches to in-call mode.
		if (GarreNiaSharedPreferences.getSharedPreferencesValueToInt("headphone_model", this, 0) == 0) {
			am.setMode(AudioManager.MODE_NORMAL);
		} else {
			am.setMode(AudioManager.MODE_IN_CALL);
		}
		// A null player means nothing is playing: a new one is prepared synchronously and started;
		// otherwise stopVoiceAnimation stops and releases the current one.
		if (mp == null) {
			mp = new MediaPlayer();
			try {
				mp.setDataSource(path);
				mp.prepare();
				mp.start();
				// When the clip ends, GarreniaMediaPlayer stops the animation and releases the
				// player.
				mp.setOnCompletionListener(new GarreniaMediaPlayer(this, path));
				startVoiceAnimation();
			} catch (Exception e) {
				// On any failure the player is released and cleared, so the next tap tries again
				// from the start.
				mp.release();
				mp = null;
			}
		} else {
			stopVoiceAnimation();
		}
	}

	/**
	 * 开始语音效果动画
	 */
	public void startVoiceAnimation() {
		// Works as a toggle: if an animation is already running, it and playback are stopped
		// instead.
		if (animationDrawable != null) {
			animationDrawable.stop();
			animationDrawable = null;
			stopPlayVoice();
		} else {
			// imgVoice's background must be an AnimationDrawable; imgVoice is the icon of the
			// voice item added most recently.
			animationDrawable = (AnimationDrawable) imgVoice.getBackground();
			animationDrawable.start();
		}
	}

	/**
	 * 停止播放录音
	 */
	public void stopPlayVoice() {
		if (mp != null) {
			mp.stop();
			mp.release();
			mp = null;
		}
	}

	/**
	 * 停止语音效果动画
	 */
	public void stopVoiceAnimation() {
		if (animationDrawable != null) {
			animationDrawable.stop();
			animationDrawable = null;
			// Puts back the playrecord_send background so the icon shows its still state.
			imgVoice.setBackgroundResource(R.anim.playrecord_send);
			stopPlayVoice();
		}
	}

	/**
	 * 显示进度框,启动保存线程
	 * 
	 * @param saveContent
	 */
	public void save(String saveContent, int type) {
		if (dialogSave == null) {
			dialogSave = ToolClass.getDialog(this, "正在保存...");
			dialogSave.show();
			// ThrSave receives uid as crmid; type is read from the activity when the thread runs.
			new ThrSave(this, uid, saveContent, path).start();
		}

	}

	/**
	 * Created during activity construction on the main thread, so its messages and posted
	 * runnables run on the UI thread. Codes: 82 with a CosSingnCallbackModel starts the upload
	 * thread, 85 just closes the dialog, 86 reports a failed upload and closes it.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 82) {
				if (msg.obj instanceof CosSingnCallbackModel) {
					CosSingnCallbackModel callbackModel = (CosSingnCallbackModel) msg.obj;
					new ThrDoUploadFileModel(AddFollowLogActivity.this, callbackModel).start();
				}
			} else if (msg.what == 85) {
				closeDialog();
			} else if (msg.what == 86) {
				Toast.makeText(AddFollowLogActivity.this, "上传失败请重新上传", Toast.LENGTH_SHORT).show();
				closeDialog();
			}
		};
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		String picturePath = null;
		// Request 2 is a gallery pick: the file path is read from the MediaStore DATA column, then
		// path and URI go to SendImageAddFActivity.
		if (requestCode == 2 && resultCode == RESULT_OK && intent != null) {// 相册点击发送
			Uri selectedImage = intent.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			// Assumes the query returns a cursor with at least one row.
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			picturePath = cursor.getString(columnIndex);
			cursor.close();
			Intent it = new Intent();
			it.setClass(AddFollowLogActivity.this, SendImageAddFActivity.class);
			it.putExtra("sendImgActivity", true);
			it.putExtra("requestType", requestCode);
			it.putExtra("picturePath", picturePath);
			it.putExtra("selectedImage", selectedImage);
			startActivity(it);
			enterAnim(AddFollowLogActivity.this);
		} else if (requestCode == 3 && resultCode == RESULT_OK) {// 拍照点击完毕发送
			// Request 3 is a camera shot: the path is rebuilt from tempSendImgTimer, and the
			// result intent is not read.
			picturePath = GarreNiaPath.getImagePathPng(String.valueOf(tempSendImgTimer));
			Intent ito = new Intent();
			ito.setClass(AddFollowLogActivity.this, SendImageAddFActivity.class);
			ito.putExtra("sendImgActivity", true);
			ito.putExtra("requestType", requestCode);
			ito.putExtra("path", picturePath);
			startActivity(ito);
			enterAnim(AddFollowLogActivity.this);
		}
	}

	/**
	 * 关闭dialog
	 */
	final void closeDialog() {
		// The field is cleared only when the dialog is showing; clearing it lets save() start
		// another save.
		if (dialogSave != null && dialogSave.isShowing()) {
			dialogSave.dismiss();
			dialogSave = null;
		}
	}
	
	@Override
	public void finish() {
		// The static handle is cleared before finishing, so other code no longer reaches this
		// screen.
		instant = null;
		super.finish();
	}

	static class ImgVoiceModelOnClick implements View.OnClickListener {
		final AddFollowLogActivity activity;

		ImgVoiceModelOnClick(AddFollowLogActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View view) {
			// Rapid repeat clicks are ignored.
			if (!CommonUtils.isFastDoubleClick()) {
				this.activity.modelVoice();
			}
		}
	}

	static class BtnSendTxtOnClick implements View.OnClickListener {
		final AddFollowLogActivity activity;

		BtnSendTxtOnClick(AddFollowLogActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View view) {
			if (!CommonUtils.isFastDoubleClick()) {
			}
		}
	}

	static class BtnKeyPlanOnClick implements View.OnClickListener {
	    final AddFollowLogActivity activity;

	    BtnKeyPlanOnClick(AddFollowLogActivity activity) {
	        super();
	        this.activity = activity;
	    }

	    @Override
	    public void onClick(View view) {
	        // Switches to text mode and shows the soft keyboard on txtInput, with no double-click
	        // filter.
	        this.activity.modelText();
	        ToolClass.showInputMethodForQuery(this.activity, this.activity.txtInput);
	        return;
	    }
	}

	static class BtnSaveOnClick implements View.OnClickListener {
	    final AddFollowLogActivity activity;

	    BtnSaveOnClick(AddFollowLogActivity activity) {
	        super();
	        this.activity = activity;
	    }

	    @Override
	    public void onClick(View view) {
	        // Input is trimmed, so text made only of spaces counts as empty and ThrSave rejects it
	        // when type is 0.
	        this.activity.save(this.activity.txtInput.getText()
	                .toString()
	                .trim(), this.activity.type);
	        return;
	    }
	}

	static class BtnSendImgOnClick implements View.OnClickListener {
	    final AddFollowLogActivity activity;

	    BtnSendImgOnClick(AddFollowLogActivity activity) {
	        super();
	        this.activity = activity;
	    }

	    @Override
	    public void onClick(View view) {
	        if (!CommonUtils.isFastDoubleClick()) {
	            // The dialog is built around the clicked view and kept in addFollowSendImgDialog.
	            this.activity.addFollowSendImgDialog = new AddFollowSendImgDialog(this.activity, view);
	        }

	        return;
	    }
	}

	/**
	 * 录制语音事件监听器
	 */
	static class BtnVoiceOnTouchListener implements View.OnTouchListener {
	    final AddFollowLogActivity activity;

	    BtnVoiceOnTouchListener(AddFollowLogActivity activity) {
	        super();
	        this.activity = activity;
	    }

	    @Override
	    public boolean onTouch(View view, MotionEvent event) {
	        // Pressing highlights the button and starts recording.
	        if (event.getAction() == MotionEvent.ACTION_DOWN) {
	            view.setBackgroundResource(R.drawable.shape_btn_y);
	            ((Button) view).setTextColor(this.activity.getResources()
	                    .getColor(R.color.white));
	            this.activity.startEcMediaRecorder();
	        } else if (event.getAction() == MotionEvent.ACTION_UP) {
	            // Releasing restores the button's look and stops recording.
	            view.setBackgroundResource(R.drawable.shape_btn_x);
	            ((Button) view).setTextColor(this.activity.getResources()
	                    .getColor(R.color.bar_color_x));
	            this.activity.stopEcMediaRecorder();
	        }

	        // Returning false leaves the event to the view's own handling.
	        return false;
	    }
	}

	/**
	 * Completion listener that stops the animation, resets the icon and releases the player
	 * through stopVoiceAnimation.
	 */
	static class GarreniaMediaPlayer implements MediaPlayer.OnCompletionListener {
	    String path;
	    final AddFollowLogActivity activity;

	    public GarreniaMediaPlayer(AddFollowLogActivity activity, String path) {
	        super();
	        this.activity = activity;
	        this.path = "";
	        this.path = path;
	    }

	    @Override
	    public void onCompletion(MediaPlayer player) {
	        this.activity.stopVoiceAnimation();
	        return;
	    }
	}

	/**
	 * 文件上传完成执行线程
	 */
	static class ThrDoUploadFileModel extends Thread {
	    /**
	     * Runs after the signature reply: uploads the file at activity.path, then submits the log
	     * entry with the returned URL.
	     */
	    CosSingnCallbackModel callbackModel;
	    final AddFollowLogActivity activity;

	    public ThrDoUploadFileModel(AddFollowLogActivity activity, CosSingnCallbackModel callbackModel) {
	        super();
	        this.activity = activity;
	        this.callbackModel = callbackModel;
	    }

	    @Override
	    public void run() {
	        super.run();
	        // Upload credentials come from shared preferences; strAccessId must hold a decimal
	        // integer for Integer.parseInt at the upload call.
	        String strAccessId = GarreNiaSharedPreferences.getSharedPreferencesValueToString("cos_strAccessId", this.activity.getApplicationContext(), "");
	        String strBucketId = GarreNiaSharedPreferences.getSharedPreferencesValueToString("cos_strBucketId", this.activity.getApplicationContext(), "");
	        String strSecretId = GarreNiaSharedPreferences.getSharedPreferencesValueToString("cos_strSecretId", this.activity.getApplicationContext(), "");
	        this.callbackModel.getStrFileName();
	        String path = this.activity.path;
	        String strSignature = this.callbackModel.getStrSignature();
	        this.activity.txtInput.getText()
	                .toString();
	        // A non-zero res in the callback ends the save with a failure toast and no upload.
	        if (this.callbackModel.getRes() != 0) {
	            this.activity.handler.post(new Runnable() {
	                public void run() {
	                    Toast.makeText(activity, "上传失败", Toast.LENGTH_SHORT).show();
	                    activity.closeDialog();
	                    return;
	                }
	            });
	        } else {
	            // The upload runs on this background thread using the file at activity.path and
	            // the current type.
	            final DoUploadFileModel model = ToolClass.doUploadFile(this.activity.getApplicationContext(), Integer.parseInt(strAccessId), strSecretId, strBucketId, path,
	                    strSignature, this.activity.type, this.callbackModel.getnTime());
	            if (!model.isState()) {
	                this.activity.handler.post(new Runnable() {
	                    public void run() {
	                        Toast.makeText(activity, model.getMsg(), Toast.LENGTH_SHORT).show();
	                        activity.closeDialog();
	                        return;
	                    }
	                });
	            } else {
	                // The log is submitted with the text currently in txtInput and the URL of the
	                // uploaded file.
	                ArrayList<Object> addRemarkLogResult = JsonAnaly.getAddRemarkLogResult(this.activity.uid, this.activity.txtInput.getText()
	                        .toString(), this.activity.type, model.getUrl());
	                // A null result means the log entry was not saved: the screen stays for another save.
	                if (addRemarkLogResult == null) {
	                    this.activity.handler.post(new Runnable() {
	                        public void run() {
	                            Toast.makeText(activity, "添加失败", Toast.LENGTH_SHORT).show();
	                            activity.closeDialog();
	                            return;
	                        }
	                    });
	                    return;
	                }
	                // On success the screen closes with the exit animation.
	                this.activity.handler.post(new Runnable() {
	                    public void run() {
	                        Toast.makeText(activity, "上传成功", Toast.LENGTH_SHORT).show();
	                        activity.closeDialog();
	                        activity.finish();
	                        AddFollowLogActivity.exitAnim(activity);
	                        return;
	                    }
	                });
	            }
	        }

	        return;
	    }
	}

	/**
	 * 保存跟进日志线程: 文本直接提交,语音或图片先请求签名
	 */
	static class ThrSave extends Thread {
	    final AddFollowLogActivity activity;
	    public String content;
	    public int crmid;
	    public String path;

	    public ThrSave(AddFollowLogActivity activity, int crmid, String content, String path) {
	        super();
	        this.activity = activity;
	        this.crmid = crmid;
	        this.content = content;
	        this.path = path;
	    }

	    @Override
	    public void run() {
	        super.run();
	        // Type 0 is the text path; empty content only shows a toast and dismisses the dialog
	        // directly.
	        if (activity.type == 0) {
	            if (this.content.equals("")) {
	                activity.handler.post(new Runnable() {
	                    public void run() {
	                        Toast.makeText(activity, "保存失败,内容不能为空！", Toast.LENGTH_SHORT).show();
	                        if (activity.dialogSave != null) {
	                            activity.dialogSave.dismiss();
	                            activity.dialogSave = null;
	                        }
	                        return;
	                    }
	                });
	            } else {
	                // Network call made on this thread; only the handling of its result is posted
	                // to the UI thread.
	                final ArrayList<Object> addRemarkLogResult = JsonAnaly.getAddRemarkLogResult(activity.uid, content, activity.type,
	                        "");
	                activity.handler.post(new Runnable() {
	                    public void run() {
	                        // Index 0 holds an error code and index 1 a message; code 100 closes
	                        // the screen, e.g. [100, msg] finishes, while any other code shows msg
	                        // and then "添加失败". A null list or one with fewer than two entries
	                        // shows only "添加失败".
	                        if (addRemarkLogResult != null && addRemarkLogResult.size() > 1) {
	                            int errorCode = Integer.parseInt(addRemarkLogResult.get(0)
	                                    .toString());
	                            String msg = addRemarkLogResult.get(1)
	                                    .toString();
	                            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	                            if (errorCode == 100) {
	                                activity.closeDialog();
	                                activity.finish();
	                                BaseActivity.exitAnim(activity);
	                                return;
	                            }
	                        }

	                        Toast.makeText(activity, "添加失败", Toast.LENGTH_SHORT).show();
	                        activity.closeDialog();
	                        return;
	                    }
	                });
	            }
	        } else {
	            // Non-text types ask for a signature through Communication on the UI thread; the
	            // dialog stays open until a handler message or the upload thread closes it.
	            activity.handler.post(new Runnable() {
	                public void run() {
	                    Communication.sendServiceModel(ConstCommRequest.REQUEST_COS_NAME, new CosSignModel(activity.type, String.valueOf(TimeDateFunction.getCurrTime())), activity.getApplication());
	                    return;
	                }
	            });
	        }

	        return;
	    }
	}
}
