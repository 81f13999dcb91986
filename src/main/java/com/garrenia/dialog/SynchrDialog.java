/*
 * Shows a full-screen overlay that copies contacts into the phone's address book, reports
 * progress, and reports how many contacts were added and updated. The map constructor builds the
 * window at once and hands the map to UpLoadAsynch when OK is tapped. The other constructor counts
 * all users on a worker thread, sends a COUNT message, and builds the window in the handler; its
 * OK starts the runnable that loads the upload list. Both paths write into shared fields (counts
 * and the failed flag) and reach the UI only through handler messages: 0 for progress, 1 for
 * completion and COUNT for the loaded total. The static view keeps one window at a time.
 */
package com.garrenia.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.activity.SynchrAddressBook;
import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.model.ContactInfo;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.ImportToContactModel;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.TimeDateFunction;
import com.garrenia.tool.ToolClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("HandlerLeak")
public class SynchrDialog {
	WindowManager mWindowManager = null;
	WindowManager.LayoutParams mLayoutParams;
	/**
	 * Static, so only one sync window is shown at a time. Both constructors do nothing while it
	 * is attached to a window; one left by a destroyed activity no longer counts.
	 */
	public static View view;
	RelativeLayout layProBar;
	ProgressBar progress;
	/**同步百分比**/
	TextView txtPercentage;
	/**同步进度**/
	TextView txtProgress;
	TextView txtTitle;
	
	View layBtn;
	Button btnOK;
	Button btnCancel;
	Button btnFinish;
	
	Activity activity;
	/**
	 * Message code for the loaded total, kept apart from 0 (progress) and 1 (done).
	 */
	static final int COUNT = 6;
	/**
	 * Number of contacts to sync. init reads it for the bar's max, the title and the per-item
	 * percentage, so it must be set before init runs.
	 */
	int count = 0;
	float percentage = 0f;
	
	/**
	 * Written by background work and read by handler message 1 on the UI thread.
	 */
	int insertCount = 0;
	int updateCount = 0;
	/**
	 * Set when any applyBatch throws. It switches the final title to the failure text and stops
	 * the finish time from being stored.
	 */
	boolean failed = false;

	public SynchrDialog(Activity activity, final HashMap map) {
		if (view == null || view.getParent() == null) {
			// The map's size becomes count before init, because init sizes the bar and title from
			// it.
			count = map.size();
			init(activity);
			btnOK.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (!CommonUtils.isFastDoubleClick()) {
						startUpload(map);
					}
				}
			});
			
		}
	}
	
	public SynchrDialog(final Activity activity) {
		if (view == null || view.getParent() == null) {
			// A loading dialog covers the wait while the total is counted off the UI thread; the
			// COUNT message dismisses it.
			custLoadDialog = ToolClass.getDialog(activity, "正在加载...");
			custLoadDialog.show();
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					count = GarreNiaUserNode.getTotalCount(activity);
					// The activity is assigned before the message is sent, so the handler sees it
					// when it calls init.
					SynchrDialog.this.activity = activity;
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putInt("count", count);
					msg.setData(data);
					msg.what = COUNT;
					handler.sendMessage(msg);
					Log.e("count", count +"");
				}
			}).start();
		}
	}
	
	CustLoadDialog custLoadDialog ;
	
	/**
	 * Inflates the layout, wires Finish and Cancel, sizes the bar from count and attaches a new
	 * window, replacing the static view. OK gets its listener from the caller afterwards.
	 */
	public void init(final Activity activity) {
		this.activity = activity;
		view = activity.getLayoutInflater().inflate(R.layout.synchrdialog, null);
		txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		layProBar = (RelativeLayout) view.findViewById(R.id.layProBar);
		progress = (ProgressBar) view.findViewById(R.id.progress);
		layBtn = view.findViewById(R.id.layBtn);
		btnFinish = (Button) view.findViewById(R.id.btnFinish);
		btnFinish.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finish records the upload time on the address-book screen only when no batch
				// failed.
				if (SynchrAddressBook.instance != null && !failed) {
					SynchrAddressBook.instance.setUploadTime();
				}
				dismiss();
			}
		});
		
		txtPercentage = (TextView) view.findViewById(R.id.txtPercentage);
		txtPercentage.setText("");
		
		txtProgress = (TextView) view.findViewById(R.id.txtProgress);
		txtProgress.setText("");
		percentage = getPercentage();
		
		progress.setMax(count);
		txtTitle.setText("同步"+count+"名联系人到手机通讯录");
				
		btnCancel = (Button) view.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick()) {
					dismiss();
				}
			}
		});
		btnOK = (Button) view.findViewById(R.id.btnOK);
		mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		mLayoutParams = new WindowManager.LayoutParams();
		mLayoutParams.format = PixelFormat.RGBA_8888;
		mLayoutParams.x = 0;
		mLayoutParams.y = 0;
		mLayoutParams.width = LayoutParams.MATCH_PARENT;
		mLayoutParams.height = LayoutParams.MATCH_PARENT;

		mLayoutParams.gravity = Gravity.CENTER;
		mLayoutParams.windowAnimations = R.style.alert_dialog;

		mWindowManager.addView(view, mLayoutParams);
	}

	public void dismiss() {
		// The null check turns a second call into a no-op.
		if (view != null) {
			mWindowManager.removeView(view);
			view = null;
		}
	}
	
	/**获取每一个联系人导入的进度百分比**/
	public float getPercentage() {
		float percentage = 0f;
		// With count 3 this gives 33.333. With count 0, float division gives Infinity rather than
		// throwing.
		percentage = (100f)/count;
		return percentage;
	}
	/**设置进度百分比*/
	public void setTxtPercentage(int progress) {
		// Rounds up. For example, count 3 and progress 2 give ceil(66.67) = 67%.
		int percentage = (int) Math.ceil((double) this.percentage* progress);
		txtPercentage.setText(percentage+"%");
	}
	/**设置同步进度进度**/
	public void setTxtProgress(int progress) {
		txtProgress.setText(progress+"/"+count);
	}
		
	public void startUpload(final HashMap map){
		layBtn.setVisibility(View.INVISIBLE);
		layProBar.setVisibility(View.VISIBLE);
		UpLoadAsynch uload = new UpLoadAsynch(this, map);
		uload.execute();
	}
	
	public void startUpload(){
		layBtn.setVisibility(View.INVISIBLE);
		layProBar.setVisibility(View.VISIBLE);
		new Thread(runnable).start();
	}

	
	/**
	 * Loads the upload list, queues operations for each contact, and applies them in batches. The
	 * insert and update counts grow as each entry's state comes back.
	 */
	Runnable runnable = new Runnable() {
		
		@Override
		public void run() {

			ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
			Log.e("getUploadList","start");
			List<ContactInfo> uploadList  = ContactInfo.getUploadList(activity);
			Log.e("getUploadList","stop");
			// An empty list goes straight to the completion message, and the loop body never runs.
			if (uploadList.isEmpty()) {
				handler.sendEmptyMessage(1);
			}
			for (int i = 0; i < uploadList.size(); i++) {
				// Both args carry the zero-based index of the entry about to be processed, so
				// progress runs from 0 to size-1.
				handler.sendMessage(handler.obtainMessage(0, i, i));
				ContactInfo cInfo = uploadList.get(i);
				
					int state =	ImportToContactModel.updateContact(activity,cInfo, operations);
					if (state==ImportToContactModel.STATE_UPDATE){
						updateCount++;
					}else if(state==ImportToContactModel.STATE_INSERT){
						insertCount++;
					}
				
				// Flushes at index 400, 800 and so on. The queued operations are copied, the
				// shared list is cleared and the copy is applied, so the next entries start a
				// fresh batch. For example, the flush at 400 covers entries 0 to 400.
				if (i!=0&&i%400==0&&operations.size()>0) {
					ArrayList<ContentProviderOperation> mOperations = new ArrayList<ContentProviderOperation>();
					mOperations.addAll(operations);
					operations.clear();
					try {
						ContentResolver resolver = activity.getContentResolver();
						ContentProviderResult[] results = resolver.applyBatch(ContactsContract.AUTHORITY, mOperations);
						if (results.length > 0) {
							Log.e("insertCount", insertCount + "");
							System.out.println("true ");
						} else {
							System.out.println("false ");
						}
					} catch (Exception e) {
						failed = true;
						System.out.println("error "+ e.getMessage());
						
					}
				mOperations.clear();
				}
				
				// The last entry applies whatever is left and then signals completion. With 950
				// entries, the flushes come at 400 and 800, and this one applies entries 801 to
				// 949.
				if(i == uploadList.size()-1) {
					try {
						ContentResolver resolver = activity.getContentResolver();
						ContentProviderResult[] results = resolver.applyBatch(ContactsContract.AUTHORITY, operations);
						if (results.length > 0) {
							System.out.println("true ");
						} else {
							System.out.println("false ");
						}
					} catch (Exception e) {
						failed = true;
						System.out.println("error "+ e.getMessage());
					}
					operations.clear();
					handler.sendEmptyMessage(1);
				}
				
			}			
		}
	};
	
		
	/**
	 * Built with the no-argument constructor, it runs on the Looper of the thread that creates the
	 * dialog. Worker threads therefore touch the UI only through these messages.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg.what == 0){
				progress.setProgress(msg.arg1);
				setTxtProgress(msg.arg1);
				setTxtPercentage(msg.arg1);
			}else if(msg.what == 1){
				//记录最后上传时间
				String uploadTime = TimeDateFunction.toDateTime(TimeDateFunction.getCurrTime());
				// Stores the finish time under the address-book sync key, unless a batch failed.
				if (!failed)
				GarreNiaSharedPreferences.setSharedPreferencesValueToString(ConstSharedPrefeKey.SP_SYNCHR_ADDRESSBOOK(), uploadTime, activity);				
				// Completion swaps the bar for the button row with only Finish visible.
				layProBar.setVisibility(View.GONE);		
				layBtn.setVisibility(View.VISIBLE);
				btnCancel.setVisibility(View.GONE);
				btnOK.setVisibility(View.GONE);
				btnFinish.setVisibility(View.VISIBLE);
				
				StringBuilder strB = new StringBuilder();
				strB.append("同步完成").append("  ")
				.append("新增").append(insertCount).append("人")
				.append(" ")
				.append("更新").append(updateCount).append("人");
				
				txtTitle.setText(failed ? "同步失败" : strB.toString());
			}else if (msg.what==COUNT){
				// COUNT dismisses the loading dialog, builds the window with the loaded total,
				// then points OK at the runnable path.
				if (custLoadDialog.isShowing()) {
					custLoadDialog.dismiss();
				}
				
				count = msg.getData().getInt("count");
				init(activity);
				
				btnOK.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (!CommonUtils.isFastDoubleClick()) {
							startUpload();
						}
					}
				});
			}
			
		};
	};
}
