package com.garrenia.control.sear;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrenia.activity.ChatForwardActivity;
import com.garrenia.activity.R;
import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.control.ExListView;
import com.garrenia.control.LinearLayoutScrollView;
import com.garrenia.data.GroupDBHelper;
import com.garrenia.iface.IGarreniaUserData;
import com.garrenia.model.ContactLogModel;
import com.garrenia.model.EcUserLiteNode;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.ToolClass;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 综合搜索: 按关键字搜同事、好友、群和讨论组, 分组显示; 同事每次取10条, 滑到底部取下一页.
 * type 0 为普通搜索(点击打开资料), 1 为转发时选择联系人
 */
public class ViewSearGeneral implements ISearView {

	public static final String COLLEAGUE = "我的同事";
	public static final String FRIEND = "我的好友";
	public static final String GROUP = "我的群";
	public static final String DISCUSS = "讨论组";

	/** 同事的搜索类型(分页只翻同事) */
	public static final int SEARCH_TYPE_COLLEAGUE = 1;
	private static final int PAGE_SIZE = 10;
	/** 好友、群、讨论组各取的条数 */
	private static final int OTHER_LIMIT = 50;
	static final int HANDLER_TYPE_SEARCH_DATA = 0;

	/** 正在按新关键字搜索(结果回来前的旧结果不显示) */
	public boolean isKeyChange = false;
	/** 0 普通搜索, 1 转发选择 */
	public int type;

	ExecutorService singleThreadExecutor;
	Activity activity;
	View preView;
	ISearToUIHead iSearToUIHead;
	MyHandler myHandler;

	private LinearLayout laySearchEditText, layCancel, laySearchButton, etClean, layNone;
	private View layGray, contacts_listview;
	private RelativeLayout layHead;
	private EditText contact_searchEdit;
	LinearLayoutScrollView layContainer;
	private FrameLayout fatherOfListview;
	public LinearLayout btn_search, wand_find;
	private LinearLayout lay_general, lay_head;
	private TextView tv_key;
	private RelativeLayout lay_nocontact;
	public FullListAdpter listAdapter;
	ExListView searchListView;

	public ViewSearGeneral(Activity context, int type, View preView, ISearToUIHead iSearToUIHead) {
		this.activity = context;
		this.type = type;
		this.preView = preView;
		this.iSearToUIHead = iSearToUIHead;
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		myHandler = new MyHandler(this, context);

		View view = context.getLayoutInflater().inflate(R.layout.search_dialog, null);
		lay_general = (LinearLayout) view.findViewById(R.id.lay_search_dialog);
		btn_search = (LinearLayout) view.findViewById(R.id.lay_searchdialog_title_lastsearch);
		wand_find = (LinearLayout) view.findViewById(R.id.wand_find);
		tv_key = (TextView) view.findViewById(R.id.tv_searchdialog_key);
		lay_head = (LinearLayout) view.findViewById(R.id.lay_search_dialog_title);
		lay_nocontact = (RelativeLayout) view.findViewById(R.id.lay_nocontact_nodata);
		lay_nocontact.setVisibility(View.GONE);
		searchListView = (ExListView) view.findViewById(R.id.searchListView);
		searchListView.setGroupEnableCollapse(false);
		searchListView.initColorAndHeight(28, "#F5F5F5");
		searchListView.setFadingEdgeLength(0);
		searchListView.setCacheColorHint(Color.TRANSPARENT);
		searchListView.setDivider(activity.getResources().getDrawable(R.drawable.list_divider));
		searchListView.setDividerHeight(1);
		searchListView.setGroupIndicator(null);
		searchListView.setChildDivider(activity.getResources().getDrawable(R.drawable.list_divider));
		searchListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// 分组一直展开
				return true;
			}
		});
		listAdapter = new FullListAdpter(context, null, this);
		searchListView.setAdapter(listAdapter);
		initView();
		layContainer.init(contact_searchEdit, laySearchEditText, layGray, layHead, layCancel, laySearchButton,
				layNone, fatherOfListview, null, 1, this);
	}

	/** 没有 preView 时在界面里找搜索栏的控件 */
	private View find(int id) {
		return preView == null ? activity.findViewById(id) : preView.findViewById(id);
	}

	private void initView() {
		contact_searchEdit = (EditText) find(R.id.edit_search_et);
		etClean = (LinearLayout) find(R.id.et_search_clean);
		laySearchButton = (LinearLayout) find(R.id.lay_search_button);
		layContainer = (LinearLayoutScrollView) find(R.id.lay_container);
		layHead = (RelativeLayout) find(R.id.lay_title);
		laySearchEditText = (LinearLayout) find(R.id.lay_edit_search);
		layGray = find(R.id.layGray);
		layGray.setVisibility(View.GONE);
		layCancel = (LinearLayout) find(R.id.lay_cancel);
		fatherOfListview = (FrameLayout) find(R.id.fatherOfListview);
		layNone = (LinearLayout) find(R.id.lay_none);
		contacts_listview = find(R.id.contacts_listview);

		etClean.setVisibility(View.INVISIBLE);
		if (contacts_listview != null) {
			contacts_listview.setVisibility(View.VISIBLE);
		}
		layNone.setVisibility(View.GONE);
		laySearchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick()) {
					layContainer.init(1, ViewSearGeneral.this);
				}
			}
		});
		// 上次搜索的关键字
		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick()) {
					String last_key = GarreNiaSharedPreferences.getSharedPreferencesValueToString(
							ConstSharedPrefeKey.SEARCH_LAST_KEY(), activity, "");
					contact_searchEdit.setText(last_key);
					contact_searchEdit.setSelection(last_key.length());
				}
			}
		});
		etClean.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getVisibility() == View.VISIBLE) {
					String key = contact_searchEdit.getText().toString().trim();
					if (!key.equals(""))
						GarreNiaSharedPreferences.setSharedPreferencesValueToString(ConstSharedPrefeKey.SEARCH_LAST_KEY(),
								key, activity);
					contact_searchEdit.setText("");
					v.setVisibility(View.INVISIBLE);
					ToolClass.showInputMethodForQuery(activity, contact_searchEdit);
				}
			}
		});
		contact_searchEdit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				if (contact_searchEdit.getText().toString().trim().equals("")) {
					clearInput();
					showDataNoKey();
					// 转发界面: 重新显示它的联系人列表
					if (activity instanceof ChatForwardActivity) {
						((ChatForwardActivity) activity).clearInput();
					}
					return;
				}
				isKeyChange = true;
				etClean.setVisibility(View.VISIBLE);
				if (contacts_listview != null) {
					contacts_listview.setVisibility(View.GONE);
				}
				search(contact_searchEdit.getText().toString(), 0, SEARCH_TYPE_COLLEAGUE);
			}
		});
	}

	public LinearLayout get_etClean() {
		return etClean;
	}

	public LinearLayout get_layNone() {
		return layNone;
	}

	public LinearLayoutScrollView get_layContainer() {
		return layContainer;
	}

	@Override
	public void goBackListHead() {
		if (wand_find.getVisibility() != View.VISIBLE) {
			return;
		}
		listAdapter.notifyDataSetChanged();
		searchListView.setSelection(0);
	}

	/**
	 * 在后台搜索
	 * @param beginIndex 同事从第几条起取
	 * @param type 搜索类型(SEARCH_TYPE_COLLEAGUE)
	 */
	@Override
	public void search(String key, int beginIndex, int type) {
		if (lay_general.getParent() == null) {
			addView(fatherOfListview);
		}
		lay_head.setVisibility(View.GONE);
		searchListView.setVisibility(View.VISIBLE);
		listAdapter.beginIndex = beginIndex;
		listAdapter.type = type;
		singleThreadExecutor.execute(new SearchAnsy(this, key, beginIndex));
	}

	@Override
	public void search(String key, ISearchExe exe) {
	}

	static class SearchAnsy implements Runnable {
		final ViewSearGeneral searchView;
		final String key;
		final int beginIndex;

		SearchAnsy(ViewSearGeneral searchView, String key, int beginIndex) {
			this.searchView = searchView;
			this.key = key;
			this.beginIndex = beginIndex;
		}

		public void run() {
			LinkedHashMap map = searchView.searchFromDB(key.trim(), beginIndex);
			List datas = new ArrayList();
			datas.add(map);
			datas.add(key);
			datas.add(beginIndex);
			searchView.myHandler.sendMessage(searchView.myHandler.obtainMessage(HANDLER_TYPE_SEARCH_DATA, datas));
		}
	}

	static class MyHandler extends Handler {
		final WeakReference weakReference;

		MyHandler(ViewSearGeneral searchView, Context context) {
			super(context.getMainLooper());
			weakReference = new WeakReference(searchView);
		}

		@Override
		public void handleMessage(Message msg) {
			ViewSearGeneral searchView = (ViewSearGeneral) weakReference.get();
			if (msg.what == HANDLER_TYPE_SEARCH_DATA && searchView != null) {
				searchView.setData((List) msg.obj);
			}
		}
	}

	private static String groupTitle(String name, int count) {
		return name + "  (" + count + ")";
	}

	/**
	 * 查本地: 同事一页; 第一页时还查好友、群和讨论组
	 */
	LinkedHashMap searchFromDB(String key, int beginIndex) {
		LinkedHashMap map = new LinkedHashMap();
		ArrayList colleagues = EcUserLiteNode.getSearKeyListWithOutDBClose_1(key, beginIndex, PAGE_SIZE);
		if (colleagues != null && colleagues.size() > 0) {
			map.put(groupTitle(COLLEAGUE, EcUserLiteNode.getEcUserCountByKey(key)), colleagues);
		}
		int got = colleagues == null ? 0 : colleagues.size();
		// 不满一页时同事已取完, 不再翻页
		listAdapter.beginIndex = got < PAGE_SIZE ? 0 : beginIndex + got;
		if (beginIndex == 0) {
			ArrayList friends = GarreNiaUserNode.getSearchListWithOutDBClose(key, 0, OTHER_LIMIT, 6, 0, null);
			if (friends.size() > 0) {
				map.put(groupTitle(FRIEND, GarreNiaUserNode.getEcUserCountByKey(key, 6, 0)), friends);
			}
			// tb_group 的 type: 1 群, 0 讨论组
			List groups = GroupDBHelper.getListToGarreniaUserNode(GroupDBHelper.str_queryAllList(1, 0, OTHER_LIMIT, key));
			if (groups.size() > 0) {
				map.put(groupTitle(GROUP, groups.size()), groups);
			}
			List discusses = GroupDBHelper.getListToGarreniaUserNode(GroupDBHelper.str_queryAllList(0, 0, OTHER_LIMIT, key));
			if (discusses.size() > 0) {
				map.put(groupTitle(DISCUSS, discusses.size()), discusses);
			}
		}
		return map;
	}

	void setData(List data) {
		LinkedHashMap map = (LinkedHashMap) data.get(0);
		String key = (String) data.get(1);
		// 旧关键字或旧页的结果不再显示
		if (!key.equals(contact_searchEdit.getText().toString()) || (isKeyChange && (Integer) data.get(2) != 0)) {
			return;
		}
		lay_general.setVisibility(View.VISIBLE);
		if (isKeyChange) {
			// 新关键字: 换掉整个列表
			isKeyChange = false;
			listAdapter.renewList(map, key);
			if (map.size() == 0) {
				lay_nocontact.setVisibility(View.VISIBLE);
				searchListView.letGroupLayoutGone();
			} else {
				lay_nocontact.setVisibility(View.GONE);
			}
		} else {
			// 同一关键字的下一页: 并到已有的分组
			for (Object k : map.keySet()) {
				String title = k.toString();
				List childList = (List) map.get(title);
				List exist = null;
				for (Object old : listAdapter.maps.keySet()) {
					if (old.toString().startsWith(COLLEAGUE) && title.startsWith(COLLEAGUE)) {
						exist = (List) listAdapter.maps.get(old);
					}
				}
				if (exist != null) {
					exist.addAll(childList);
				} else {
					listAdapter.maps.put(title, childList);
				}
			}
			listAdapter.renewList(listAdapter.maps, key);
		}
		for (int i = 0; i < listAdapter.getGroupCount(); i++) {
			searchListView.expandGroup(i);
		}
	}

	@Override
	public void clearInput() {
		listAdapter.renewList(new LinkedHashMap(), null);
		searchListView.letGroupLayoutGone();
		lay_general.setVisibility(View.GONE);
	}

	@Override
	public boolean cancel() {
		return true;
	}

	/**
	 * 没有关键字时显示上次的关键字和最近搜索过的
	 */
	@Override
	public void showDataNoKey() {
		lay_general.setVisibility(View.VISIBLE);
		lay_head.setVisibility(View.VISIBLE);
		lay_nocontact.setVisibility(View.GONE);
		String last_key = GarreNiaSharedPreferences.getSharedPreferencesValueToString(
				ConstSharedPrefeKey.SEARCH_LAST_KEY(), activity, "");
		if (last_key.equals("")) {
			btn_search.setVisibility(View.GONE);
		} else {
			btn_search.setVisibility(View.VISIBLE);
			tv_key.setText(last_key);
		}
		String keys = GarreNiaSharedPreferences.getSharedPreferencesValueToString(ConstSharedPrefeKey.getRecentSearch(),
				activity, "");
		ContactLogModel.getRecentSearch(keys, new IGarreniaUserData.IOnGetLinkedHashMap() {
			@Override
			public void OnGetLinkedHashMap(LinkedHashMap m) {
				if (m != null && m.size() > 0) {
					listAdapter.renewList(m, "");
					searchListView.setSelectedGroup(0);
					searchListView.setVisibility(View.VISIBLE);
					wand_find.setVisibility(View.VISIBLE);
					for (int i = 0; i < listAdapter.getGroupCount(); i++) {
						searchListView.expandGroup(i);
					}
				} else {
					searchListView.setVisibility(View.GONE);
					wand_find.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void headGone() {
		iSearToUIHead.headGone();
	}

	@Override
	public void headVisible() {
		iSearToUIHead.headVisible();
	}

	@Override
	public void addView(FrameLayout fl) {
		fl.addView(lay_general, new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		lay_general.bringToFront();
	}

	@Override
	public void removeView(FrameLayout fl) {
		fl.removeView(lay_general);
	}
}
