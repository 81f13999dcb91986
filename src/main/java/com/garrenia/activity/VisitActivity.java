/*
 * Shows one visit record taken from the "model" intent extra. From it, the user can call, send an
 * SMS, view records or open details for the visited contact. onCreate binds the views, fills in
 * the name, time and place, and starts InitData to wire the bottom buttons. For company-paid
 * calls, CompanyMakeCall sets callModel, timeToken, the loading dialog and a timeout task here,
 * and the handler reads them when message 71 or the timeout message 53 arrives.
 */
package com.garrenia.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.R;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.model.CompanyCallModel;
import com.garrenia.model.ContactLogModel;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.MakeCallInfo;
import com.garrenia.tool.TimeDateFunction;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class VisitActivity extends BaseActivity {

	TextView tvContactContent;
	private TextView tvVisitTimeContent, tvVisitLocalContent;
	//底部的电话，短信，电话记录
	TextView tvbottomChoiceCall,tvbottomChoiceSms,tvbottomChoiceRecord;

	
	CompanyCallModel callModel;
	CustLoadDialog custLoadDialog;
	/**
	 * The single pending timeout. It is replaced for each request and cancelled when message 71
	 * arrives, so message 53 fires only if no answer came within 30 s.
	 */
	TimerTask task;
	/**
	 * Token of the latest company call request.
	 */
	int timeToken = 0;
	ContactLogModel contactLogModel = null;
	Timer timer = new Timer();

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 71
					&& msg.obj instanceof ArrayList<?>) {
				ArrayList<?> obList = (ArrayList<?>) msg.obj;
				if (task != null)
					task.cancel();
				// Expects an Integer state, an Integer token and a String remark. A shorter list
				// is dropped, but the timeout has already been cancelled.
				if (obList != null && obList.size() >= 3) {
					int CallState = (Integer) obList.get(0);
					int timetoken = (Integer) obList.get(1);
					String Remark = (String) obList.get(2);
					if (timetoken == timeToken) {
						// State 0 opens CompanyCallActivity with the prepared model, and 16, 17
						// and 18 show fixed texts. Any other state, including 19 and -1, shows the
						// remark.
						if (CallState == 0) {
							if (callModel != null)
								CompanyCallActivity.startActivity(
										VisitActivity.this, callModel);
						} else if (CallState == 16) {
							Toast.makeText(getApplicationContext(), "请勿重复拨打",
									Toast.LENGTH_SHORT).show();
						} else if (CallState == 17) {
							Toast.makeText(getApplicationContext(), "服务出错，请重试",
									Toast.LENGTH_SHORT).show();
						} else if (CallState == 18) {
							Toast.makeText(getApplicationContext(), "没有企业付费拨号权限",
									Toast.LENGTH_SHORT).show();
						} else if (CallState == 19) {
							Toast.makeText(getApplicationContext(), Remark,
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getApplicationContext(), Remark,
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			} else if (msg.what == 53) {
				Toast.makeText(getApplicationContext(), "拨打失败", Toast.LENGTH_SHORT)
						.show();
			} else if (msg.what == 74
					&& msg.obj instanceof String) {
				String sendMsg = (String) msg.obj;
				Toast.makeText(getApplicationContext(), sendMsg,
						Toast.LENGTH_SHORT).show();
			}
		};

	};

	/**
	 * 显示拨打电话选择窗口
	 * */
	final void ShowCallDialog(String[] items, ArrayList<MakeCallInfo> list,GarreNiaUserNode node) {
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(
				VisitActivity.this,R.style.AdviseMsg)).setTitle("拨打电话");
		// The listener gets the same list, so the tapped row index selects the matching
		// MakeCallInfo.
		builder.setItems(items, new MakeCallDialogOnClick(this,
				this, list,node));
		builder.show();
	}

	/**
	 * Returns a new task on each call because a TimerTask cannot be scheduled twice.
	 */
	final TimerTask getTask() {
		return new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(53);
			}
		};
	}

	private void initData() {
		contactLogModel = (ContactLogModel) getIntent().getSerializableExtra(
				"model");
		if (contactLogModel != null) {
			tvContactContent.setText(contactLogModel.getUname());
			tvVisitTimeContent.setText(TimeDateFunction
					.getDateTimeToMinute_Num(contactLogModel.getTime()));
			tvVisitLocalContent.setText(contactLogModel.getGuid());
			// Runs only when a model arrived; without one, the bottom buttons get no listeners.
			new InitData(this, contactLogModel.getUid()).execute();
			
		}
	}
	/**
	 * 初始化视图
	 * */
	private void initView() {
		tvContactContent = (TextView) this.findViewById(R.id.tvContactContent);
		tvVisitTimeContent = (TextView) this
				.findViewById(R.id.tvVisitTimeContent);
		tvVisitLocalContent = (TextView) this
				.findViewById(R.id.tvVisitLocalContent);
		
		tvbottomChoiceCall=(TextView) this.findViewById(R.id.tvbottomChoiceCall);
		tvbottomChoiceSms=(TextView) this.findViewById(R.id.tvbottomChoiceSms);
		tvbottomChoiceRecord=(TextView) this.findViewById(R.id.tvbottomChoiceRecord);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visit);

		initView();
		initData();
	};

	@Override
	protected void onDestroy() {
		// Stops any pending timeout from posting message 53 after the activity is gone. The timer
		// cannot be reused after this.
		timer.cancel();
		super.onDestroy();
	}

}
