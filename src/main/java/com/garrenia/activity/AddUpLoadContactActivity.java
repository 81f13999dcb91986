/*
 * Shows the user's contacts in expandable groups and in a search list, lets the user tick
 * contacts, and hands the ticked ones back to the calling screen as the activity result. onCreate
 * builds the views, shows a loading dialog and starts queryThread. That thread builds one contact
 * list per group and posts them to the handler with code 14, and the handler gives them to
 * ExListAdapter and dismisses the dialog. Both adapters read and write one selection map,
 * ExListAdapter.maps, keyed by mobile number or else tel, so ticking a row in either list changes
 * the same set and the count on the sync button. Pressing that button returns the map under the
 * extra "infos" and finishes.
 */
package com.garrenia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.asynchttp.HttpToolPermission;
import com.garrenia.control.ExListView;
import com.garrenia.data.GarreNiaUserLiteDBHelper;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.iface.IMessage;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.EcUserLiteNode;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.HanziToPinyin;
import com.garrenia.tool.ToolClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("DefaultLocale")
public class AddUpLoadContactActivity extends BaseActivity implements IMessage {

	ExListView exListView;
	FrameLayout exFralayout;
	/**
	 * Created by initAdapter; its maps field is the one selection store shared with the search
	 * list and returned as the result.
	 */
	ExListAdapter expandAdapter;

	CustLoadDialog dialog;
	/**
	 * Top-bar sync button; its label carries the number of selected contacts, updated by both
	 * checkbox listeners.
	 */
	public TextView txtAddPhoneContact;
	/**
	 * Set in onCreate and cleared in finish.
	 */
	public static AddUpLoadContactActivity instance;

	private ListView searchListView;

	EditText searchInput;
	LinearLayout searchClean;
	FrameLayout searchFralayout;
	/**
	 * Search results adapter, assigned near the end of setupView and set to null in onDestroy.
	 */
	searchAdapter searchAdapter;

	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs
	 * there and may touch the adapter and dialog. The dialog is dismissed for any message, even
	 * one whose payload is not a list.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 14 is the code queryThread puts on the message carrying the loaded group lists.
			if (msg.what == 14) {
				if (msg.obj instanceof ArrayList) {
					if (expandAdapter != null) {
						// queryThread filled a new list off the UI thread; this call swaps the
						// reference in and triggers a redraw.
						expandAdapter.reNewList((List) msg.obj);
					}
				}
			}
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	};

	/**
	 * Static nested thread holding explicit references to the activity and handler; it only builds
	 * lists and hands them over through the handler.
	 */
	static class queryThread extends Thread {

		final AddUpLoadContactActivity activity;

		private Handler handler;

		public queryThread(AddUpLoadContactActivity activity, Handler handler) {
			super();
			this.activity = activity;
			this.handler = handler;
		}

		@Override
		public void run() {
			// setupView has already called initAdapter before onCreate starts this thread, so this
			// branch runs only if the adapter is still null.
			if (activity.expandAdapter == null) {
				activity.initAdapter();
			}
			List listData = new ArrayList();
			if (!HttpToolPermission.webSvrPermission(activity.getApplicationContext())) {//非WEB权限时先加入公司员工分组
				listData.add(EcUserLiteNode.getAllEmpList(activity));
			}
			// Each query string from GarreNiaUserLiteDBHelper selects one group's contacts. The
			// group count comes from initAdapter's names, so only that many lists are shown: four
			// without web permission, one with it.
			listData.add(GarreNiaUserNode.getAllContacts(activity, GarreNiaUserLiteDBHelper.str_queryAllList()));
			listData.add(GarreNiaUserNode.getAllContacts(activity, GarreNiaUserLiteDBHelper.str_queryShareCustomerList()));
			listData.add(GarreNiaUserNode.getAllContacts(activity, GarreNiaUserLiteDBHelper.str_queryEcFriendList()));
			// The lists cross to the main thread inside the message; the adapter itself is only
			// changed in handleMessage.
			Message msg = Message.obtain();
			msg.obj = listData;
			msg.what = 14;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Chooses the group names by web permission. The adapter starts with an empty list, so every
	 * header shows a count of zero until queryThread's result arrives.
	 */
	final void initAdapter() {
		if (HttpToolPermission.webSvrPermission(this.getApplicationContext())) {
			String[] groupNames = { "我的客户" };
			expandAdapter = new ExListAdapter(this, this, groupNames, null);
		} else {
			String[] groupNames = { "我的公司", "我的客户", "共享给我的客户", "我的好友" };
			expandAdapter = new ExListAdapter(this, this, groupNames, null);
		}

	}

	/**
	 * mListData holds one List<GarreNiaUserNode> per group, in header order. maps keeps the
	 * selected contacts and survives reNewList, so ticks made before a reload are kept.
	 */
	static class ExListAdapter extends BaseExpandableListAdapter {

		final AddUpLoadContactActivity activity;
		/**
		 * Raw map from phone number (mobile, else tel) to GarreNiaUserNode; the same object is put
		 * into the result intent.
		 */
		public HashMap maps = new HashMap();

		/** 父级列表对象 */
		private String[] groupName;
		/** 子级列表数据 */
		public List mListData;
		private Context mContext;
		/**
		 * Holder of the most recently bound child row; CheckBoxCheckedListener compares against
		 * it.
		 */
		ViewHolder cache = null;

		public ExListAdapter(AddUpLoadContactActivity activity, Context context, String[] groupNames, List listData) {
			super();
			this.activity = activity;
			this.mContext = context;
			this.groupName = groupNames;
			if (listData != null) {
				this.mListData = listData;
			} else {
				this.mListData = new ArrayList();
			}
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return ((List<GarreNiaUserNode>) mListData.get(groupPosition)).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;

		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Gives 0 before any data arrives and the group's own list size when that list exists;
			// otherwise it gives the size of the last list. Example: with three lists and group
			// index 3, the size of list index 2 is shown.
			return mListData.size() == 0 ? 0 : mListData.size() > groupPosition ? ((List<GarreNiaUserNode>) mListData.get(groupPosition)).size() : ((List<GarreNiaUserNode>) mListData
					.get(mListData.size() - 1)).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupName[groupPosition];
		}

		@Override
		public int getGroupCount() {
			return groupName.length;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			// A new header row is inflated on every call instead of reusing convertView. The arrow
			// image follows isExpanded.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.contact_expandablelist_list_item, null);
			TextView textView = (TextView) convertView.findViewById(R.id.group_name);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.group_state);
			if (!isExpanded) {
				imageView.setImageResource(R.drawable.expandablelist_close);
			} else {
				imageView.setImageResource(R.drawable.expandablelist_open);
			}
			// The header shows the group name followed by getChildrenCount in parentheses, so it
			// changes after reNewList.
			textView.setText(groupName[groupPosition] + "(" + getChildrenCount(groupPosition) + "人)");
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * Replaces the list reference and redraws. maps is left untouched, so selections survive
		 * the swap.
		 */
		public void reNewList(List list) {
			this.mListData = list;
			notifyDataSetChanged();
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			// Rows are recycled: a new row stores a fresh ViewHolder as its tag, and a recycled
			// row gets its holder back from the tag.
			if (convertView == null) {
				cache = activity.new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.contact_expandablelist_child_upload_item, null);
				cache.tvSearchUserName = (TextView) convertView.findViewById(R.id.child_employ_name);
				cache.tvUpload = (TextView) convertView.findViewById(R.id.child_upload);
				cache.tvPhoneNumber = (TextView) convertView.findViewById(R.id.txtTelPhone);
				cache.UpLoadCbox = (CheckBox) convertView.findViewById(R.id.UpLoadcb);
				cache.spareUserName = (TextView) convertView.findViewById(R.id.child_employ_shouji);
				convertView.setTag(cache);
			} else {
				cache = (ViewHolder) convertView.getTag();
			}
			GarreNiaUserNode node = ((List<GarreNiaUserNode>) mListData.get(groupPosition)).get(childPosition);
			// A contact with a blank name shows only spareUserName, holding the mobile, else the
			// tel, else nothing. A named contact shows name and number in separate views.
			if (node.getUname().trim().equals("")) {
				cache.spareUserName.setVisibility(View.VISIBLE);
				cache.tvSearchUserName.setVisibility(View.GONE);
				cache.tvPhoneNumber.setVisibility(View.GONE);
				if (!node.getMobile().equals("")) {
					cache.spareUserName.setText(node.getMobile());
				} else if (!node.getTel().equals("")) {
					cache.spareUserName.setText(node.getTel());
				} else {
					cache.spareUserName.setText("");
				}
			} else {
				// A recycled row may still be in the blank-name layout, so the two views are
				// restored before they are filled.
				if (cache.spareUserName.getVisibility() == View.VISIBLE) {
					cache.spareUserName.setVisibility(View.GONE);
					cache.tvSearchUserName.setVisibility(View.VISIBLE);
					cache.tvPhoneNumber.setVisibility(View.VISIBLE);
				}
				cache.tvSearchUserName.setText(node.getUname());
				if (!node.getMobile().equals("")) {
					cache.tvPhoneNumber.setText(String.valueOf(node.getMobile()));
				} else {
					cache.tvPhoneNumber.setText(String.valueOf(node.getTel()));
				}
			}
			// The old listener is removed first so that the setChecked calls below, when a
			// recycled row is rebound, do not fire the previous row's listener and change maps.
			cache.UpLoadCbox.setOnCheckedChangeListener(null);
			String phoneNum = node.getMobile();
			if (phoneNum.equals("")) {
				phoneNum = node.getTel();
			}
			// With no number there is no key for maps, so the checkbox is hidden and a notice text
			// is shown in its place.
			if (phoneNum.equals("")) {
				cache.UpLoadCbox.setVisibility(View.GONE);
				cache.tvUpload.setText("没有号码无法导入");
				cache.tvUpload.setVisibility(View.VISIBLE);
			} else {
				if (cache.tvUpload.getVisibility() == View.VISIBLE) {
					cache.tvUpload.setVisibility(View.GONE);
				}
				if (cache.UpLoadCbox.getVisibility() == View.GONE) {
					cache.UpLoadCbox.setVisibility(View.VISIBLE);
				}
				// The checked state is read from maps on every bind, because a recycled checkbox
				// keeps the previous row's state.
				if (maps != null) {
					if (maps.containsKey(phoneNum)) {
						cache.UpLoadCbox.setChecked(true);
					} else {
						cache.UpLoadCbox.setChecked(false);
					}
				}else{
					cache.UpLoadCbox.setChecked(false);
				}
			}
			// The new listener is attached only after the state is set, and it captures this row's
			// group and child positions.
			cache.UpLoadCbox.setOnCheckedChangeListener(new CheckBoxCheckedListener(this, groupPosition, childPosition));
			// A click anywhere on the row toggles the checkbox, which in turn fires the listener
			// set just above.
			convertView.setOnClickListener(new ItemClickListener(this, cache));
			return convertView;
		}

		/**
		 * Adds the row's contact to maps or removes it, then rewrites the sync label with the new
		 * count.
		 */
		static class CheckBoxCheckedListener implements CompoundButton.OnCheckedChangeListener {
			final ExListAdapter adapter;
			private int groupPosition;
			private int childPosition;

			public CheckBoxCheckedListener(ExListAdapter adapter, int groupPosition, int childPosition) {
				super();
				this.adapter = adapter;
				this.groupPosition = groupPosition;
				this.childPosition = childPosition;
			}

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (buttonView.getId() == adapter.cache.UpLoadCbox.getId()) {
					// The node is looked up again by the saved positions in the current mListData,
					// not taken from the bind.
					GarreNiaUserNode userNode = ((List<GarreNiaUserNode>) adapter.mListData.get(groupPosition)).get(childPosition);
					String phoneNum = userNode.getMobile();
					if (phoneNum.equals("")) {
						phoneNum = userNode.getTel();
					}
					if (isChecked) {
						// A second contact with the same number does not replace the first.
						// Unchecking removes by number, so it clears whichever contact holds that
						// key.
						if (!adapter.maps.containsKey(phoneNum)) {
							adapter.maps.put(phoneNum, userNode);
						}
					} else {
						if (!isChecked) {
							if (adapter.maps.containsKey(phoneNum)) {
								adapter.maps.remove(phoneNum);
							}
						}
					}
					// Example: two selected contacts give the base label with "(2)" appended; zero
					// selected gives the plain label.
					adapter.activity.txtAddPhoneContact.setText(adapter.maps.size() == 0 ? "同步" : "同步(" + adapter.maps.size() + ")");
					adapter.activity.txtAddPhoneContact.postInvalidate();
				}
			}
		}

		/**
		 * Holds its own row's holder, so the toggle acts on that row's checkbox. It acts only when
		 * CommonUtils.isFastDoubleClick returns false.
		 */
		static class ItemClickListener implements View.OnClickListener {

			final ExListAdapter adapter;
			ViewHolder cache;

			public ItemClickListener(ExListAdapter adapter, ViewHolder holder) {
				super();
				this.adapter = adapter;
				this.cache = holder;
			}

			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick()) {
					// A hidden checkbox means the row has no number and cannot be selected.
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
	}

	/**
	 * Must run after setContentView. It also creates the dialog and the search adapter, which
	 * onCreate, the handler and the text watcher use.
	 */
	private void setupView() {
		exFralayout = (FrameLayout) this.findViewById(R.id.contact_expandablelist_fralayout);
		exListView = (ExListView) this.findViewById(R.id.contact_expandablelist_listview);
		exListView.setFadingEdgeLength(0);
		exListView.setCacheColorHint(Color.TRANSPARENT);
		exListView.setDivider(getResources().getDrawable(R.drawable.expandablelist_list_divider));
		exListView.setChildDivider(getResources().getDrawable(R.drawable.expandablelist_list_divider));
		exListView.setDividerHeight(1);
		initAdapter();
		exListView.setAdapter(expandAdapter);
		// Works like an accordion: every other group is collapsed, then the clicked group toggles.
		// Returning true skips the list's default expand handling.
		exListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				int len = exListView.getAdapter().getCount();
				for (int i = 0; i < len; i++) {
					if (i != groupPosition) {
						exListView.collapseGroup(i);
					}
				}
				// collapseGroup returns true if the group was expanded. Collapsing group 0 this
				// way also sets the list's collapse flag.
				if (exListView.collapseGroup(groupPosition)) {
					if (groupPosition == 0) {
						exListView.collapse = true;
					}
				} else {
					exListView.expandGroup(groupPosition);
				}
				exListView.setSelectedGroup(groupPosition);
				return true;
			}
		});

		txtAddPhoneContact = (TextView) findViewById(R.id.topbar_back);
		txtAddPhoneContact.setText("同步");
		txtAddPhoneContact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!CommonUtils.isFastDoubleClick()) {
					// With an empty selection a toast is shown and the screen stays. Otherwise the
					// map goes back through setResult, then the activity finishes and exitAnim
					// runs.
					if (expandAdapter.maps == null || expandAdapter.maps.size() == 0) {
						Toast.makeText(AddUpLoadContactActivity.this, "请选择要上传的联系人", Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent();
						intent.setClass(AddUpLoadContactActivity.this, SynchrAddressBook.class);
						// HashMap is Serializable, so this is stored as a serializable extra.
						intent.putExtra("infos", expandAdapter.maps);
						setResult(RESULT_OK, intent);
						AddUpLoadContactActivity.this.finish();
						exitAnim(AddUpLoadContactActivity.this);
					}
				}
			}
		});
		// Created here, shown by onCreate, and dismissed by the handler once the lists arrive.
		dialog = ToolClass.getDialog(this, "加载中");
		searchInput = (EditText) findViewById(R.id.contact_expandablelist_search_input);
		// The watcher uses searchFralayout, searchClean and searchAdapter, which are assigned
		// further down. It only runs on later text changes, after setupView has finished.
		searchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Input made only of whitespace counts as empty.
				if (searchInput.getText().toString().trim().equals("")) {
					// Clearing the text switches back from search results to
					// the group list.
					if (searchFralayout.getVisibility() == View.VISIBLE) {
						searchFralayout.setVisibility(View.GONE);
						exFralayout.setVisibility(View.VISIBLE);
					}
					searchClean.setVisibility(View.INVISIBLE);
					searchAdapter.clearList();
				} else {
					if (searchFralayout.getVisibility() == View.GONE) {
						searchFralayout.setVisibility(View.VISIBLE);
						exFralayout.setVisibility(View.GONE);
					}
					searchClean.setVisibility(View.VISIBLE);
					search();
				}
			}
		});
		searchClean = (LinearLayout) findViewById(R.id.contact_expandablelist_search_clear_LL);
		// Does the same reset as clearing the text and also hides the keyboard. setText("")
		// triggers the watcher as well, which repeats most of these steps.
		searchClean.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (!CommonUtils.isFastDoubleClick()) {
					if (view.getVisibility() == View.VISIBLE) {
						ToolClass.hideInputMethod(AddUpLoadContactActivity.this, searchInput);
						searchInput.setText("");
						if (searchFralayout.getVisibility() == View.VISIBLE) {
							searchFralayout.setVisibility(View.GONE);
							exFralayout.setVisibility(View.VISIBLE);
						}
						view.setVisibility(View.INVISIBLE);
						searchAdapter.clearList();
					}
				}
			}
		});
		searchFralayout = (FrameLayout) findViewById(R.id.contact_expandablelist_search_fralayout);
		searchListView = (ListView) findViewById(R.id.contact_expandablelist_search_listView);
		searchListView.setFadingEdgeLength(0);
		searchListView.setCacheColorHint(Color.TRANSPARENT);
		searchListView.setDivider(getResources().getDrawable(R.drawable.expandablelist_list_divider));
		searchListView.setDividerHeight(1);
		// Starts with an empty map of results.
		searchAdapter = new searchAdapter(this, this, null);
		searchListView.setAdapter(searchAdapter);
	}

	@SuppressLint("DefaultLocale")
	public void search() {
		// Keywords are trimmed and lowercased once, and that form is used in every comparison
		// below.
		String keywords = searchInput.getText().toString().trim().toLowerCase();
		// Keyed by mobile, else tel, and the first source to add a number wins: employee results, then
		// contact search, then the group list.
		HashMap newMap = new HashMap();
		newMap.putAll(EcUserLiteNode.getSearKeyToGarreniaUserNodeMap(this, keywords));
		List<GarreNiaUserNode> list = GarreNiaUserNode.getGarreniaSearchList(this, keywords);
		for (GarreNiaUserNode node : list) {
			String key = node.getMobile().equals("") ? node.getTel() : node.getMobile();
			if (!newMap.containsKey(key)) {
				newMap.put(key, node);
			}
		}
		// The shared customers' list follows queryThread's order: third when the company group was
		// added first, else second; before loading ends no list is searched.
		int shared = HttpToolPermission.webSvrPermission(getApplicationContext()) ? 1 : 2;
		// Before loading finishes, or when fewer lists exist, an empty list is iterated, so only
		// the first two sources give results.
		for (GarreNiaUserNode node : (List<GarreNiaUserNode>) (expandAdapter.mListData.size() > shared ? expandAdapter.mListData.get(shared) : new ArrayList())) {
			String uname = "";
			if (node.getUname().length() > 0) {
				uname = node.getUname();
			}
			// Matches when the keyword is a prefix of the pinyin of the name or of the name
			// itself; for example, "zh" matches a name whose pinyin begins with zh. A keyword
			// never reaches here empty, because blank text does not call search.
			if (HanziToPinyin.hanziToPinyin(uname).indexOf(keywords) == 0 || node.getUname().indexOf(keywords) == 0) {
				String key = node.getMobile().equals("") ? node.getTel() : node.getMobile();
				if (!newMap.containsKey(key)) {
					newMap.put(key, node);
				}
			}
		}
		// The new map replaces the old one; rows appear in HashMap iteration order, not in search
		// or group order.
		searchAdapter.reNewList(newMap);
	}

	/**
	 * Lists the results held in a HashMap. A position indexes values().toArray(), so position and
	 * node match only while the same map stays in place.
	 */
	static class searchAdapter extends BaseAdapter {

		final AddUpLoadContactActivity activity;
		Context context;
		HashMap searMaps;
		ViewHolder cache = null;

		public searchAdapter(AddUpLoadContactActivity activity, Context context, HashMap maps) {
			super();
			this.activity = activity;
			this.context = context;
			if (maps != null) {
				this.searMaps = maps;
			} else {
				this.searMaps = new HashMap();
			}
		}

		@Override
		public int getCount() {
			return searMaps == null ? 0 : searMaps.size();
		}

		@Override
		public Object getItem(int position) {
			// Builds a fresh array of all values on each call; a HashMap keeps the same order
			// while it is unchanged.
			return searMaps.values().toArray()[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Clears whatever map search last installed. The selection map is a different object, so
		 * selections stay.
		 */
		public void clearList() {
			searMaps.clear();
			notifyDataSetChanged();
		}

		public void reNewList(HashMap map) {
			this.searMaps = map;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.contact_expandablelist_search_child_upload_item, null);
				cache = activity.new ViewHolder();
				cache.tvSearchUserName = (TextView) convertView.findViewById(R.id.child_employ_name);
				cache.tvUpload = (TextView) convertView.findViewById(R.id.child_upload);
				cache.tvPhoneNumber = (TextView) convertView.findViewById(R.id.txtTelPhone);
				cache.UpLoadCbox = (CheckBox) convertView.findViewById(R.id.UpLoadcb);
				cache.spareUserName = (TextView) convertView.findViewById(R.id.child_employ_shouji);
				convertView.setTag(cache);
			} else {
				cache = (ViewHolder) convertView.getTag();
			}
			// Binding follows ExListAdapter.getChildView, but the checked state comes from the
			// group adapter's maps, so a contact picked in either list shows as checked in both.
			GarreNiaUserNode node = (GarreNiaUserNode) (searMaps.values().toArray()[position]);
			if (node.getUname().trim().equals("")) {
				cache.spareUserName.setVisibility(View.VISIBLE);
				cache.tvSearchUserName.setVisibility(View.GONE);
				cache.tvPhoneNumber.setVisibility(View.GONE);
				if (!node.getMobile().equals("")) {
					cache.spareUserName.setText(node.getMobile());
				} else if (!node.getTel().equals("")) {
					cache.spareUserName.setText(node.getTel());
				} else {
					cache.spareUserName.setText("");
				}
			} else {
				if (cache.spareUserName.getVisibility() == View.VISIBLE) {
					cache.spareUserName.setVisibility(View.GONE);
					cache.tvSearchUserName.setVisibility(View.VISIBLE);
					cache.tvPhoneNumber.setVisibility(View.VISIBLE);
				}
				cache.tvSearchUserName.setText(node.getUname());
				if (!node.getMobile().equals("")) {
					cache.tvPhoneNumber.setText(String.valueOf(node.getMobile()));
				} else {
					cache.tvPhoneNumber.setText(String.valueOf(node.getTel()));
				}
			}
			// Removed before setChecked for the same reason as in the group list: a recycled row
			// must not fire the previous row's listener.
			cache.UpLoadCbox.setOnCheckedChangeListener(null);
			String phoneNum = node.getMobile();
			if (phoneNum.equals("")) {
				phoneNum = node.getTel();
			}
			if (phoneNum.equals("")) {
				cache.UpLoadCbox.setVisibility(View.GONE);
				cache.tvUpload.setText("没有号码无法导入");
				cache.tvUpload.setVisibility(View.VISIBLE);
			} else {
				if (cache.tvUpload.getVisibility() == View.VISIBLE) {
					cache.tvUpload.setVisibility(View.GONE);
				}
				if (cache.UpLoadCbox.getVisibility() == View.GONE) {
					cache.UpLoadCbox.setVisibility(View.VISIBLE);
				}
				// With no group adapter or no map, the box is simply shown unchecked.
				if (activity.expandAdapter != null) {
					if (activity.expandAdapter.maps != null) {
						if (activity.expandAdapter.maps.containsKey(phoneNum)) {
							cache.UpLoadCbox.setChecked(true);
						} else {
							cache.UpLoadCbox.setChecked(false);
						}
					}else{
						cache.UpLoadCbox.setChecked(false);
					}
				}else{
					cache.UpLoadCbox.setChecked(false);
				}
			}
			cache.UpLoadCbox.setOnCheckedChangeListener(new CheckBoxCheckedListener(this, position));
			convertView.setOnClickListener(new ItemClickListener(this, cache));
			return convertView;
		}

		/**
		 * Writes into the group adapter's maps rather than keeping its own set, so selections made
		 * in search are what the sync button returns.
		 */
		static class CheckBoxCheckedListener implements CompoundButton.OnCheckedChangeListener {
			final searchAdapter adapter;
			private int position;

			public CheckBoxCheckedListener(searchAdapter adapter, int position) {
				super();
				this.adapter = adapter;
				this.position = position;
			}

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (buttonView.getId() == adapter.cache.UpLoadCbox.getId()) {
					// The node is looked up again by position in the current result map.
					GarreNiaUserNode userNode = (GarreNiaUserNode) (adapter.searMaps.values().toArray()[position]);
					String phoneNum = userNode.getMobile();
					if (phoneNum.equals("")) {
						phoneNum = userNode.getTel();
					}
					if (isChecked) {//选中要同步的用户
						if (adapter.activity.expandAdapter != null) {
							if (adapter.activity.expandAdapter.maps != null) {
								if (!adapter.activity.expandAdapter.maps.containsKey(phoneNum)) {
									adapter.activity.expandAdapter.maps.put(phoneNum, userNode);
								}
							}
						}
					} else {
						if (!isChecked) {//不选中 去掉要同步的用户
							if (adapter.activity.expandAdapter != null) {
								if (adapter.activity.expandAdapter.maps != null) {
									if (adapter.activity.expandAdapter.maps.containsKey(phoneNum)) {
										adapter.activity.expandAdapter.maps.remove(phoneNum);
									}
								}
							}
						}
					}
					// The label is rewritten only while the group adapter and its map exist, with
					// the same format as the group list's listener.
					if (adapter.activity.expandAdapter != null) {
						if (adapter.activity.expandAdapter.maps != null) {
							adapter.activity.txtAddPhoneContact.setText(adapter.activity.expandAdapter.maps.size() == 0 ? "同步" : "同步(" + adapter.activity.expandAdapter.maps.size() + ")");
							adapter.activity.txtAddPhoneContact.postInvalidate();
						}
					}

				}
			}
		}

		/**
		 * Toggles its own row's checkbox, as in the group list; rows with a hidden box are
		 * ignored.
		 */
		static class ItemClickListener implements View.OnClickListener {
			final searchAdapter adapter;
			ViewHolder cache;

			public ItemClickListener(searchAdapter adapter, ViewHolder holder) {
				super();
				this.adapter = adapter;
				this.cache = holder;
			}

			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick()) {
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
	}

	/**
	 * A non-static inner class, which is why the static adapters create it through activity.new
	 * ViewHolder().
	 */
	class ViewHolder {
		TextView tvSearchUserName;
		TextView tvUpload;
		CheckBox UpLoadCbox;
		TextView tvPhoneNumber;
		TextView spareUserName;
	}

	/**
	 * Required by IMessage; the body is empty and does nothing.
	 */
	@Override
	public void sendMessage(Object obj, int arg) {
	}

	/**
	 * The order matters: setupView creates the dialog and the adapter before show() and before the
	 * thread that fills the adapter starts.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GarreNiaApp.currentPage = this;
		setContentView(R.layout.contact_expandablelist_list_upload);
		instance = this;
		setupView();
		dialog.show();
		new queryThread(this, handler).start();
	}

	/**
	 * Drops the references to the search adapter and the dialog. handleMessage checks dialog for
	 * null before dismissing it.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (searchAdapter != null) {
			searchAdapter = null;
		}
		if (dialog != null) {
			dialog = null;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * instance is cleared here rather than in onDestroy, so it is already null once finish has
	 * been called.
	 */
	@Override
	public void finish() {
		instance = null;
		super.finish();
	}

	// 点击搜索框以外的区域时隐藏软键盘
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A down event's raw screen position is compared with the search box's rectangle on
		// screen; for example, a box at x 20 with width 300 treats a touch at x 400 as outside.
		// The event is always passed on to super.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null) {
				if (getCurrentFocus().getWindowToken() != null) {
					int[] coordinate = new int[2];
					searchInput.getLocationOnScreen(coordinate);
					if (coordinate[0] > ev.getRawX() || (coordinate[0] + searchInput.getWidth()) < ev.getRawX() || coordinate[1] > ev.getRawY()
							|| (coordinate[1] + searchInput.getHeight()) < ev.getRawY()) {
						ToolClass.hideInputMethod(this, searchInput);
					}
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
