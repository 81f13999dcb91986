/*
 * Lets the user pick contacts as recipients for a file or photo and returns one RecvFileInfo per
 * picked contact to the calling screen. onCreate shows a loading dialog and starts QueryThread,
 * which fills the static expandAdapter with the company list and then the contact list and posts
 * message 14 to ResultHandler, which refreshes the list and dismisses the dialog. Typing switches
 * to a search list filled by SearchAsyncTask, where checking a row adds that contact to
 * expandAdapter.maps under its f_friend_id. onActivityResult pairs the returned file path, or the
 * photo path, with every contact in that map.
 */
package com.garrenia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.adapter.ExFileListAdapter;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.control.ExListView;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.iface.IMessage;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.RecvFileInfo;
import com.garrenia.tool.GarreNiaPath;
import com.garrenia.tool.ToolClass;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TimerTask;
import android.os.Message;
import com.garrenia.data.GarreNiaUserLiteDBHelper;
import com.garrenia.model.EcUserLiteNode;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import java.util.HashMap;
import com.garrenia.tool.CommonUtils;

/*
 * 添加文件联系人
 */
@SuppressLint({ "HandlerLeak", "HandlerLeak", "DefaultLocale" })
public class AddFileContactActivity extends BaseActivity implements IMessage {
	@Override
	public void sendMessage(Object msg, int type) {

	}

	// Created on the main thread, so the message QueryThread posts from its background thread is
	// handled on the main thread.
	private Handler handler = new ResultHandler(this);

	// 确定按钮
	public TextView txtAddFileContact;

	// 搜索输入
	EditText searchInput;

	LinearLayout searchClean;

	// Holds the search results; TimerTextWatcher and ClearSearchClickListener keep exactly one of
	// searchFralayout and exFralayout VISIBLE.
	FrameLayout searchFralayout;

	SearchAdapter searchAdapter;

	// 异步取数据对话框
	CustLoadDialog dialog;

	FrameLayout exFralayout;

	// 联系人列表控件
	ExListView exListView;

	// Static so the listener classes and QueryThread reach it directly; its maps holds the picked
	// recipients keyed by f_friend_id, and onActivityResult and SendFileClickListener read it.
	public static ExFileListAdapter expandAdapter;


	// 拍照临时文件名
	public static long tempSendImgTimer;

	private ListView searchListView;

	// Hides the soft keyboard when a touch starts outside searchInput while some view holds focus;
	// the event is passed on in every case.
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (this.getCurrentFocus() != null)
				if (getCurrentFocus().getWindowToken() != null) {
					int[] location = new int[2];
					searchInput.getLocationOnScreen(location);
					// Example: searchInput at x=100 with width 200; a tap at rawX=350 lies past
					// 100+200, so the keyboard is hidden, while a tap at rawX=250 within its
					// height is not.
					if (location[0] > ev.getRawX()
							|| location[0] + searchInput.getWidth() < ev
									.getRawX()
							|| location[1] > ev.getRawY()
							|| location[1] + searchInput.getHeight() < ev
									.getRawY()) {
						ToolClass.hideInputMethod(this, searchInput);
					}
				}
		}
		return super.dispatchTouchEvent(ev);
	}

	/** 初始化控件当前变量 **/
	private void setupView() {
		exFralayout = (FrameLayout) findViewById(R.id.FramLayoutA);
		exListView = (ExListView) findViewById(R.id.texpandable);
		exListView.setFadingEdgeLength(0);
		exListView.setCacheColorHint(Color.TRANSPARENT);
		// 设置分格线
		exListView.setDivider(getResources().getDrawable(R.drawable.mline_bg));
		exListView.setChildDivider(getResources().getDrawable(
				R.drawable.mline_bg));
		exListView.setDividerHeight(1);
		// Two groups, company then friends, with no data yet; QueryThread adds the lists to
		// mListData in this same order.
		expandAdapter = new ExFileListAdapter(this, new String[] { "我的公司",
				"我的好友" }, null);
		exListView.setAdapter(expandAdapter);
		// 展开监听操作.
		exListView.setOnGroupClickListener(new GroupClickListener(this));

		txtAddFileContact = (TextView) findViewById(R.id.txtAddFileContact);

		// 事件注册与监听
		txtAddFileContact.setOnClickListener(new SendFileClickListener(this));

		// onCreate shows this dialog right after setupView, so it must be created here first.
		dialog = ToolClass.getDialog(this, "加载中");

		searchInput = (EditText) findViewById(R.id.search_input);

		searchInput.addTextChangedListener(new TimerTextWatcher(this));

		searchClean = (LinearLayout) findViewById(R.id.search_clean);

		searchClean.setOnClickListener(new ClearSearchClickListener(this));

		searchFralayout = (FrameLayout) findViewById(R.id.FramLayoutB);
		searchListView = (ListView) findViewById(R.id.listView_search);
		searchListView.setFadingEdgeLength(0);
		searchListView.setCacheColorHint(Color.TRANSPARENT);
		// 设置分格线
		searchListView.setDivider(getResources()
				.getDrawable(R.drawable.mline_bg));
		searchListView.setDividerHeight(1);
		// The activity is passed both as owner of the selection state and as the Context for
		// inflating rows; the map starts empty.
		searchAdapter = new SearchAdapter(this, this, null);
		searchListView.setAdapter(searchAdapter);
	}

	@Override
	public void finish() {
		instance = null;
		super.finish();
	}

	// Request 100 with result 1 returns a list of picked files; only the first path is used, and
	// one RecvFileInfo is built per contact in expandAdapter.maps, skipping null results. The list
	// goes back under fileModel on the Intent that started this activity.
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == 1) {
			// 文件
			try {
				Intent intent = getIntent();
				ArrayList<String> selectPath = (ArrayList<String>) data
						.getSerializableExtra("list");

				// With no path the activity still returns RESULT_OK, but without a fileModel
				// extra.
				if (selectPath != null && selectPath.size() > 0) {
					String path = selectPath.get(0);
					List<RecvFileInfo> models = null;
					models = new ArrayList<RecvFileInfo>();
					// 附加选中的列表到发送界面上
					for (GarreNiaUserNode node : (Collection<GarreNiaUserNode>) expandAdapter.maps
							.values()) {
						// Example: one file and three picked contacts give up to three entries,
						// all for the same path.
						RecvFileInfo model = ToolClass
								.SendFilePathConvertObject(path, node
										.getF_friend_id()
										+ "", node.getUname());
						if (model != null) {
							models.add(model);
						}
					}
					intent.putExtra("fileModel", (Serializable) models);
				}

				this.setResult(RESULT_OK, intent);

				this.finish();
				BaseActivity.exitAnim(this);
			} catch (Exception e) {
				// An exception before setResult leaves the activity open with no result set.
				e.printStackTrace();
			}

		} else if (requestCode == 3 && resultCode == RESULT_OK) {
			// Request 3 with RESULT_OK is the photo return. The path is rebuilt from
			// tempSendImgTimer, so that value must be set before the capture starts.
			String selectPath = GarreNiaPath.getImagePathPng(String
					.valueOf(tempSendImgTimer));
			Intent intent = getIntent();

			List<RecvFileInfo> models = new ArrayList<RecvFileInfo>();
			// 附加目标列表到发送界面上
			for (GarreNiaUserNode node : (Collection<GarreNiaUserNode>) expandAdapter.maps
					.values()) {
				RecvFileInfo model = ToolClass.SendFilePathConvertObject(
						selectPath, node.getF_friend_id() + "", node
								.getUname());
				if (model != null) {
					models.add(model);
				}

			}
			intent.putExtra("fileModel", (Serializable) models);

			this.setResult(RESULT_OK, intent);

			this.finish();
			BaseActivity.exitAnim(this);
		}
	}

	// Order matters: setupView creates the dialog and adapter before the dialog is shown and
	// before QueryThread fills the adapter.
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GarreNiaApp.currentPage = this;
		setContentView(R.layout.activity_addfilecontact);
		instance = this;
		setupView();
		dialog.show();
		QueryThread pend = new QueryThread(this, handler);
		pend.start();

	}

	// Set in onCreate and cleared in finish, giving static access to the live screen.
	public static AddFileContactActivity instance;

	// Drops the static expandAdapter, and with it the picked recipients, after dismissing any
	// dialog still shown.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (searchAdapter != null) {
			searchAdapter = null;
		}
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		expandAdapter = null;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	// Returns a new task on each call, since a cancelled TimerTask cannot be scheduled again;
	// TimerTextWatcher relies on this.
	final TimerTask getTimerTask() {

		return new SearchTimerTask(this);
	}

	// Called from SearchTimerTask; the key is trimmed and lower-cased, so " Zh " becomes "zh",
	// before SearchAsyncTask matches it.
	public void search() {
		String searchKey = searchInput.getText().toString().trim()
				.toLowerCase();
		
		SearchAsyncTask asyncTask = new SearchAsyncTask(this,
				searchKey);
		asyncTask.execute();
	}

	// Loads both data sources off the main thread; the company list must go in before the
	// contacts, because SearchAsyncTask reads index 1 as the contact list.
	static class QueryThread extends Thread {

		final AddFileContactActivity activity;

		private Handler handler;

		public QueryThread(final AddFileContactActivity addfilecontactactivity,
				Handler hand) {

			activity = addfilecontactactivity;
			handler = hand;
		}

		public void run() {
			if (activity.expandAdapter == null) {
				activity.expandAdapter = new ExFileListAdapter(activity,
						new String[] { "我的公司", "我的好友" }, null);
			}
			// 加入集团列表的数据源
			activity.expandAdapter.mListData.add(EcUserLiteNode
					.getAllEmpList(activity));
			// 加入联系人数据源
			activity.expandAdapter.mListData.add(GarreNiaUserNode.getAllContacts(
					activity, GarreNiaUserLiteDBHelper.str_queryEcUserList()));
			Message msg = Message.obtain();
			msg.obj = activity.expandAdapter.mListData;
			msg.what = 14;
			handler.sendMessage(msg);

		}
	}

	// Row order is the iteration order of searMaps values; getItem, getView and
	// SearchCheckedListener each index a fresh array of those values, so a position stays valid
	// only until the map is replaced.
	@SuppressWarnings("rawtypes")
	static class SearchAdapter extends BaseAdapter {

		final AddFileContactActivity activity;

		HashMap searMaps;

		Context context;

		public SearchAdapter(final AddFileContactActivity addfilecontactactivity,
				Context context, HashMap maps) {

			this.activity = addfilecontactactivity;
			this.context = context;
			if (maps != null) {
				searMaps = maps;
			} else {
				searMaps = new HashMap();
			}
		}

		public void clearList() {
			searMaps.clear();
			notifyDataSetChanged();
		}

		/** 重新设置数据 **/
		public void reNewList(HashMap maps) {
			searMaps = maps;
			notifyDataSetChanged();
		}

		/**
		 * Holder of the row most recently bound in getView; SearchCheckedListener compares its
		 * checkbox id with the button that changed.
		 */
		SearchViewHolder cache = null;

		public int getCount() {
			return (searMaps == null ? 0 : searMaps.size());
		}

		public Object getItem(int position) {

			return searMaps.values().toArray()[position];
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows for the signed-in user get no checkbox and no listeners; every other row is checked
		 * exactly when its f_friend_id is in expandAdapter.maps.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				cache = new SearchViewHolder(this);
				convertView = LayoutInflater.from(context).inflate(
						R.layout.spareusershow_list, null);
				cache.tvSearchUserName = (TextView) convertView
						.findViewById(R.id.show_school_name);
				cache.tvUpload = (TextView) convertView.findViewById(R.id.tvUpload);
				cache.tvPhoneNumber = (TextView) convertView
						.findViewById(R.id.show_school_phonenumber);
				cache.UpLoadCbox = (CheckBox) convertView.findViewById(R.id.cbox);
				cache.spareUserName = (TextView) convertView.findViewById(R.id.spareusername);
				convertView.setTag(cache);
			} else {
				cache = (SearchViewHolder) convertView.getTag();
			}
			GarreNiaUserNode contactModel = (GarreNiaUserNode) searMaps.values()
					.toArray()[position];

			// A blank name moves the phone into the spare field: mobile first, else tel, else
			// empty text.
			if (contactModel.getUname().trim().equals("")) {

				cache.spareUserName.setVisibility(View.VISIBLE);
				cache.tvSearchUserName.setVisibility(View.GONE);
				cache.tvPhoneNumber.setVisibility(View.GONE);
				if (!contactModel.getMobile().equals("")) {
					cache.spareUserName.setText(contactModel.getMobile());
				} else if (!contactModel.getTel().equals("")) {
					cache.spareUserName.setText(contactModel.getTel());
				} else {
					cache.spareUserName.setText("");
				}
			} else {

				// 设置隐藏
				if (cache.spareUserName.getVisibility() == View.VISIBLE) {
					cache.spareUserName.setVisibility(View.GONE);
					cache.tvSearchUserName.setVisibility(View.VISIBLE);
					cache.tvPhoneNumber.setVisibility(View.VISIBLE);
				}
				/** 设置名 **/
				cache.tvSearchUserName.setText(contactModel.getUname());
				/** 设置电话号码 **/
				if (!contactModel.getMobile().equals("")) {
					cache.tvPhoneNumber.setText(String.valueOf(contactModel
							.getMobile()));
				} else {
					cache.tvPhoneNumber.setText(contactModel.getTel() + "");
				}
			}
			// 重点必须在设置为true或false前将监听改为空 否侧会马上改变状态或触发监听.


			cache.UpLoadCbox.setOnCheckedChangeListener(null);

			// 先当是当前帐号时,不显示cbox,恢复文本
			if (contactModel.getUid() == GarreNiaApp.getMyUID()) {
				// The current account cannot be picked, so its checkbox is hidden and tvUpload
				// cleared.
				cache.UpLoadCbox.setVisibility(View.GONE);
				cache.tvUpload.setText("");
				cache.tvUpload.setVisibility(View.VISIBLE);
			} else {
				if (cache.tvUpload.getVisibility() == View.VISIBLE) {
					cache.tvUpload.setVisibility(View.GONE);
				}
				if (cache.UpLoadCbox.getVisibility() == View.GONE) {
					cache.UpLoadCbox.setVisibility(View.VISIBLE);
				}
				// The listener was set to null above, so this setChecked does not change the
				// selection.
				if (activity.expandAdapter != null
						&& activity.expandAdapter.maps != null
						&& activity.expandAdapter.maps.containsKey(contactModel
								.getF_friend_id())) {
					cache.UpLoadCbox.setChecked(true);
				} else {
					cache.UpLoadCbox.setChecked(false);
				}

				// 加入监听
				cache.UpLoadCbox.setOnCheckedChangeListener(new SearchCheckedListener(this, position));
				// 添加监听
				convertView
						.setOnClickListener(new SearchItemClickListener(this, cache));

			}
			return convertView;
		}
	}

	/******************** 搜索联系人列表项的控件缓存 ***********************/
	final static class SearchViewHolder {

		final SearchAdapter adapter;

		SearchViewHolder(SearchAdapter adapter) {
			this.adapter = adapter;
		}

		TextView tvSearchUserName;

		TextView tvPhoneNumber;

		TextView spareUserName;

		CheckBox UpLoadCbox;

		TextView tvUpload;
	}

	// A tap anywhere on a row toggles its checkbox, which fires SearchCheckedListener to update
	// the selection; fast repeat taps are ignored.
	static class SearchItemClickListener implements View.OnClickListener {

		SearchViewHolder cache;

		final SearchAdapter adapter;

		public SearchItemClickListener(final SearchAdapter searchadapter,
				SearchViewHolder cache) {

			this.adapter = searchadapter;
			this.cache = cache;
		}

		@Override
		public void onClick(View v) {
			/** 单击事件，控制勾选框状态 **/
			if (CommonUtils.isFastDoubleClick()) {
				return;
			}

			// A recycled row can still carry a click listener from an earlier binding; the hidden
			// checkbox on the signed-in user's row stops it from toggling.
			if (cache.UpLoadCbox.getVisibility() == View.VISIBLE) {
				if (cache.UpLoadCbox.isChecked()) {

					cache.UpLoadCbox.setChecked(false);
				} else {

					cache.UpLoadCbox.setChecked(true);
				}
			}
		}
	}
}
