/*
 * Shows one QQ contact-log entry passed in the intent under "model": its time and content, plus a
 * tappable name chip for each related user that can be looked up. onCreate runs initView and then
 * initData. initData gets the user ids from getUids, sets up the record button from how many ids
 * there are, and starts one GoToUserInfo task per id. Each task that finds a user adds a chip
 * through addFixGridLayoutView, and tapping a chip opens a detail screen through jumpToUserInfo.
 */
package com.garrenia.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garrenia.control.FlowLayout;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.model.ContactLogModel;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.TimeDateFunction;

import java.util.ArrayList;
import java.util.List;

/**
 * QQ历史记录信息界面
 * 
 */
public class ChatQQMsgInfoActivity extends BaseActivity{
	
	/**
	 * Holds the inflated chips, one per user that GoToUserInfo finds.
	 */
	FlowLayout fixGridLayout;
	CustLoadDialog custLoadDialog;
	
	int timeToken = 0;
	/**
	 * Set once in initData from the intent; if it stays null, the screen shows no time, content or
	 * chips.
	 */
	ContactLogModel contactLogModel = null;
	/**
	 * 滚动区域
	 */
	ScrollView scrollView;
	
	/**
	 * 时间内容区域
	 */
	private TextView tvTimeContent;
	/**
	 * QQ内容区域
	 */
	private TextView tvQQContent;

	/**
	 * 通话记录
	 */
	private TextView tvbottomRecord;
	/**
	 * 发	 QQ
	 */
	private TextView tvbottomSend;
	
	ScrollView slPlanContent;
	
	/**
	 * 自动生成填充Layout布局
	 */
	final void addFixGridLayoutView(final GarreNiaUserNode model) {
		final View view = this.getLayoutInflater().inflate(
				R.layout.grid_layout_item, null);
		
		TextView tvName = (TextView) view.findViewById(R.id.tv_name);
		
		
		tvName.setText(model.getUname());
		
		view.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View view) {
				// Ignores a rapid second tap so the detail screen is not opened twice.
				if (!CommonUtils.isFastDoubleClick()) {
					if(model != null){
						jumpToUserInfo(model);
					}
				}
			}
		});
		fixGridLayout.addView(view);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.lo_chatqqinfo);
		initView();
		initData();
	}

	/**
	 * 初始化界面
	 */
	private void initView(){

		scrollView = (ScrollView) findViewById(R.id.mainChart);
		fixGridLayout = (FlowLayout) findViewById(R.id.demo_fixgridlayout);
		tvTimeContent = (TextView) findViewById(R.id.chatqqinfo_time_get);
		tvQQContent = (TextView) findViewById(R.id.chatqqinfo_plan_content_get);
		tvbottomSend = (TextView) findViewById(R.id.bottom_send_qq);
		tvbottomRecord = (TextView) findViewById(R.id.bottom_record);
		slPlanContent = (ScrollView) findViewById(R.id.sl_plan_content);

		// Re-applying the scroll area's own layout params requests a fresh layout of it whenever
		// the content text's height changes, so its size follows the new text. Only on a change:
		// every set asks for a new layout, which calls this again.
		tvQQContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			// Starts at -1, which no measured height can equal, so the first layout pass always
			// re-applies the params.
			int textHeight = -1;
			@Override
			public void onGlobalLayout() {
				if (tvQQContent.getHeight() == textHeight)
					return;
				textHeight = tvQQContent.getHeight();
				ViewGroup.LayoutParams layoutParams = slPlanContent.getLayoutParams();
				slPlanContent.setLayoutParams(layoutParams);
			}
		});
	}
	
	
	/** 得到uids */
	public List getUids(ContactLogModel model) {
		// A positive uid wins and gives a single id; otherwise guid is read as comma-separated
		// "id|name" entries, e.g. "101|Ann,202|Bob" gives ["101","202"].
		int uid = model.getUid();
		List<String> sUids = new ArrayList<String>();
		if (uid > 0) {
			sUids.add(String.valueOf(uid));
		} else {
			String uids = model.getGuid();
			String[] vUids = uids.split(",");
			for (int i = 0; i < vUids.length; i++) {
				// "[|]" is a regex character class matching a literal bar; a bare "|" would be
				// alternation of two empty patterns and split between every character.
				String[] vv = vUids[i].split("[|]");
				sUids.add(vv[0]);
			}
		}
		return sUids;
	}
	
	
	/**
	 * 处理并显示内容
	 */
	private void initData() {
		contactLogModel = (ContactLogModel) getIntent().getSerializableExtra("model");
		if(contactLogModel != null){
			String sendTime = TimeDateFunction.getDateTimeToMinute_Num(contactLogModel.getTime());
			tvTimeContent.setText(sendTime);
			tvQQContent.setText(contactLogModel.getContent());
		} else {
			return;
		}
		
		List uids = this.getUids(contactLogModel);
		// More than one id greys out and disables the record button, exactly one wires it to that
		// id, and zero leaves it untouched.
		if (uids.size() > 1) {
			tvbottomRecord.setTextColor(this.getResources().getColor(R.color.txt_hint));
			tvbottomRecord.setClickable(false);
		} else if (uids.size() == 1) {
			tvbottomRecord.setOnClickListener(new TxtContactlogOnClick(this,
					Integer.parseInt((String)uids.get(0))));
		}
		for (int i = 0; i < uids.size(); i++) {
			// One background lookup per id; only non-null results become chips.
			new GoToUserInfo(this, Integer.parseInt((String)uids.get(i))).execute();
		}
		
	}


	/**
	 * 跳转记录
	 */
	class TxtContactlogOnClick implements View.OnClickListener {


		final ChatQQMsgInfoActivity activity;
		int uid = 0;

		/**
		 * Keeps the single uid so the click can open RecordActivity with it as "crmid".
		 */
		TxtContactlogOnClick(ChatQQMsgInfoActivity activity, int v) {
			this.activity = activity;
			uid = v;
		}

		public void onClick(View v) {
			if (!CommonUtils.isFastDoubleClick()) {
				Intent intent = new Intent();
				intent.setClass(activity, RecordActivity.class);
				intent.putExtra("crmid", uid);
				activity.startActivity(intent);
				enterAnim(activity);
			}
		}
	};
	
	
	/**
	 * 获取查询联系人信息
	 */
	class GoToUserInfo extends AsyncTask<Void, Void, GarreNiaUserNode> {
		final ChatQQMsgInfoActivity activity;
		int uid = 0;

		GoToUserInfo(ChatQQMsgInfoActivity activity, int v) {
			this.activity = activity;
			uid = v;
		}

		@Override
		protected GarreNiaUserNode doInBackground(Void... params) {
			// Runs on a worker thread, so the lookup by uid stays off the UI thread.
			return GarreNiaUserNode.getUserLiteModelByUid(activity, uid);
		}

		@Override
		protected void onPostExecute(GarreNiaUserNode model) {
			// Runs on the UI thread, where adding a view to the layout is allowed; no user found
			// means no chip.
			if (model != null) {
				activity.addFixGridLayoutView(model);
			} 
			super.onPostExecute(model);
		}
	}
	
	
	/**
	 * 进入用户详情界面
	 */
	public void jumpToUserInfo(GarreNiaUserNode node) {
		Intent intent = new Intent();
		 // The digit count of the uid picks the screen: 12345678 (8 digits) opens
		 // ClientInfoActivityNew, and 1234567 (7 digits) opens EnterpriseDetailActivityNew.
		 if (String.valueOf(node.getUid()).length() >= 8) {
			 intent.setClass(this,ClientInfoActivityNew.class);
			 } else {
			 intent.setClass(this,EnterpriseDetailActivityNew.class);
			 }
		if (node != null) {
			intent.putExtra("uid", node.getUid());
			intent.putExtra("uname", node.getUname());
			intent.putExtra("number", node.getTel());
		}
		intent.putExtra("utype", node.getuType());
		this.startActivity(intent);
		enterAnim(this);
	}
	
	

}
