/*
 * Drives the client search panel: it inflates a results overlay with an expandable list, binds the
 * search box and buttons from either the activity or a supplied host view, and turns each edit of
 * the box into a paged query. Queries run one at a time on a single-thread executor. Each query
 * builds a map from group title to up to ten user nodes and posts it through a main-looper handler
 * to setData, which either replaces the list for a new key or merges a further page. The
 * isKeyChange flag is set by the text watcher and cleared by setData; it holds back new typed
 * searches while one is pending, and makes setData search again if the box changed in the
 * meantime. With an empty box the panel shows the last and recent keywords from shared preferences
 * instead, and addView and removeView attach the overlay to a host frame.
 */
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

import com.garrenia.activity.R;
import com.garrenia.activity.SelectClientActivity;
import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.control.ExListView;
import com.garrenia.control.LinearLayoutScrollView;
import com.garrenia.iface.ILayViewContacts;
import com.garrenia.iface.IGarreniaUserData;
import com.garrenia.model.ContactLogModel;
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

public class ViewSearClient implements ISearView
{
	/**
	 * Group titles for ordinary and shared client results; getNameAndCount appends the match count
	 * to them, and the selection screen uses CLIENT alone.
	 */
	public static final String SHARECLIENT = "我的共享客户";
	public static final String CLIENT = "我的客户";

	public static final int SEARCH_NORMAL_OPTION_TYPE = 0;

	/**
	 * True from the moment the text watcher starts a search for a new key until setData receives
	 * its first page; while it is set, typing starts no new search and setData drops later-page
	 * results.
	 */
	public boolean isKeyChange = false;
	/**
	 * Runs SearchAnsy tasks one after another in submission order, so results for consecutive keys
	 * reach the handler in the order they were requested.
	 */
	ExecutorService singleThreadExecutor;
	/**
	 * Only the first constructor sets this from the activity class; the second keeps the initial
	 * value.
	 */
	public int uiType = SEARCH_NORMAL_OPTION_TYPE;// 0代表普通搜索页面，1代表选择客户或联系人
	private LinearLayout laySearchEditText, layCancel, laySearchButton,
			etClean;
	private View layGray;
	private RelativeLayout layHead;
	private LinearLayout layNone;
	private EditText contact_searchEdit;
	LinearLayoutScrollView layContainer;
	private FrameLayout fatherOfListview; // 放ExListview的容器
	public LinearLayout btn_search, wand_find;
	private LinearLayout lay_general, lay_head;
	private TextView tv_key;
	/**
	 * Holds the current groups in maps plus the paging state beginIndex and type, which search,
	 * SearchAnsy and searchFromDB all write and the next page request reads.
	 */
	public FullListAdpter listAdapter;
	ExListView searchListView;
	private RelativeLayout lay_nocontact;
	MyHandler myHandler;
	ILayViewContacts.ISearchState searchState;
	public static final int HANDLER_TYPE_SEARCH_DATA = 0;
	int type;
	Activity activity;
	View preView;
	View layTagSearchHead;
	ISearToUIHead iSearToUIHead;

	/**
	 * Without conLossTag or searchState, entering and leaving search is reported to no listener.
	 */
	public ViewSearClient(Activity context, int type, View preView,
			ISearToUIHead iSearToUIHead)
	{
		if (context instanceof SelectClientActivity)
		{
			uiType = 1;
		}
		else
		{
			uiType = SEARCH_NORMAL_OPTION_TYPE;
		}
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		init(context, type, preView);
		this.iSearToUIHead = iSearToUIHead;

	}

	/**
	 * Used with a host view that also holds the tag-search head; preView must be non-null here
	 * because initSearView looks the head up in it.
	 */
	public ViewSearClient(Activity context, int type, View preView,
			View conLossTag, ILayViewContacts.ISearchState searchState,
			ISearToUIHead iSearToUIHead)
	{
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		init(context, type, preView);
		initSearView(conLossTag);
		this.searchState = searchState;
		this.iSearToUIHead = iSearToUIHead;
	}

	public void init(Activity context, int type, View preView)
	{
		this.preView = preView;
		this.type = type;
		this.activity = context;
		// Created before any search can run, since SearchAnsy posts its result to this handler.
		myHandler = new MyHandler(this, context);
		// Inflated with no parent, so the overlay stays detached until addView puts it into a host
		// frame.
		View view = context.getLayoutInflater().inflate(R.layout.search_dialog, null);
		lay_general = (LinearLayout) view.findViewById(R.id.lay_search_dialog);
		btn_search = (LinearLayout) view
				.findViewById(R.id.lay_searchdialog_title_lastsearch);
		wand_find = (LinearLayout) view.findViewById(R.id.wand_find);
		tv_key = (TextView) view.findViewById(R.id.tv_searchdialog_key);
		lay_head = (LinearLayout) view
				.findViewById(R.id.lay_search_dialog_title);
		lay_nocontact = (RelativeLayout) view
				.findViewById(R.id.lay_nocontact_nodata);
		lay_nocontact.setVisibility(View.GONE);
		searchListView = (ExListView) view.findViewById(R.id.searchListView);
		searchListView.setGroupEnableCollapse(false);
		searchListView.initColorAndHeight(28, "#F5F5F5");
		searchListView.setFadingEdgeLength(0);
		searchListView.setCacheColorHint(Color.TRANSPARENT);
		searchListView.setDivider(activity.getResources().getDrawable(
				R.drawable.list_divider));
		searchListView.setDividerHeight(1);
		searchListView.setGroupIndicator(null);
		searchListView.setChildDivider(activity.getResources().getDrawable(
				R.drawable.list_divider));
		// Consuming every group click keeps groups from collapsing when tapped; setData and
		// showDataNoKey expand each group themselves.
		searchListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
		{
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id)
			{
				return true;
			}
		});
		// Starts with no data; showDataNoKey and setData fill it later through renewList.
		listAdapter = new FullListAdpter(context, null, this);
		searchListView.setAdapter(listAdapter);
		// initView must run first, because it assigns layContainer and the other views that the
		// layContainer.init call below passes on.
		initView();
		/* 初始化搜索布局和监听 */
		layContainer.init(contact_searchEdit, laySearchEditText, layGray,
				layHead, layCancel, laySearchButton, layNone, fatherOfListview,
				null, 1, this);

	}

	/**
	 * Wires the tag-search button in conLossTag to open the search layout and tell searchState
	 * that search began; isFastDoubleClick filters repeated taps.
	 */
	public void initSearView(View conLossTag)
	{
		layTagSearchHead = preView.findViewById(R.id.lay_tag_search_head);
		/* 点击弦式搜索的搜索按钮进入搜索 */
		conLossTag.findViewById(R.id.lay_search_button).setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (!CommonUtils.isFastDoubleClick())
						{
							layContainer.init(1,
									ViewSearClient.this);
							if (searchState != null)
								searchState.OnEnterSearch();
						}
					}
				});
	}

	/**
	 * 加了判定如果preView为空,则按照新布局的方式去绑定
	 */

	public void initView()
	{
		// With no host view the ids are looked up in the activity's own content, otherwise inside
		// preView, so both layouts must carry these ids.
		if (preView == null)
		{
			contact_searchEdit = (EditText) activity
					.findViewById(R.id.edit_search_et);
			etClean = (LinearLayout) activity
					.findViewById(R.id.et_search_clean);
			laySearchButton = (LinearLayout) activity
					.findViewById(R.id.lay_search_button);
			layContainer = (LinearLayoutScrollView) activity
					.findViewById(R.id.lay_container);
			layHead = (RelativeLayout) activity.findViewById(R.id.lay_title);
			laySearchEditText = (LinearLayout) activity
					.findViewById(R.id.lay_edit_search);
			layGray = activity.findViewById(R.id.layGray);
			layGray.setVisibility(View.GONE);
			layCancel = (LinearLayout) activity.findViewById(R.id.lay_cancel);
			fatherOfListview = (FrameLayout) activity
					.findViewById(R.id.fatherOfListview);
			layNone = (LinearLayout) activity.findViewById(R.id.lay_none);
			contacts_listview = activity.findViewById(R.id.contacts_listview);
		}
		else
		{
			laySearchEditText = (LinearLayout) preView
					.findViewById(R.id.lay_edit_search);
			contact_searchEdit = (EditText) preView
					.findViewById(R.id.edit_search_et);

			laySearchButton = (LinearLayout) preView
					.findViewById(R.id.lay_search_button);// 弦式搜索的搜索图标。
			etClean = (LinearLayout) preView.findViewById(R.id.et_search_clean);

			layCancel = (LinearLayout) preView.findViewById(R.id.lay_cancel);
			layContainer = (LinearLayoutScrollView) preView
					.findViewById(R.id.lay_container);
			layHead = (RelativeLayout) preView.findViewById(R.id.lay_title);
			layGray = preView.findViewById(R.id.layGray);
			layGray.setVisibility(View.GONE);
			fatherOfListview = (FrameLayout) preView
					.findViewById(R.id.fatherOfListview);
			layNone = (LinearLayout) preView.findViewById(R.id.lay_none);
			contacts_listview = preView.findViewById(R.id.contacts_listview);
		}

		// Initial state: no clear button, the normal contact list shown, and the empty-result view
		// hidden.
		get_etClean().setVisibility(View.INVISIBLE);
		get_contacts_listview().setVisibility(View.VISIBLE);
		get_layNone().setVisibility(View.GONE);
		get_laySearchButton().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 点击弦式搜索的
				if (!CommonUtils.isFastDoubleClick())
				{
					layContainer.init(1,
							ViewSearClient.this);
				}
			}
		});
		// 最近一次搜索关键字
		btn_search.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!CommonUtils.isFastDoubleClick())
				{
					// Fills the box with the stored last key and puts the cursor at its end;
					// setting the text fires the text watcher, which runs the search.
					String last_key = GarreNiaSharedPreferences
							.getSharedPreferencesValueToString(
									ConstSharedPrefeKey
											.SEARCH_CLIENT_LAST_KEY(), activity,
									"");
					get_contact_searchEdit().setText(last_key);
					get_contact_searchEdit().setSelection(last_key.length());
				}
			}
		});
		get_etClean().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Only a visible clear button acts. A non-blank key is saved as the last key
				// before the box is cleared, so it appears in the last-search row; clearing fires
				// the watcher's empty branch, which returns to the keyword view.
				View btn = v;
				if (btn.getVisibility() == View.VISIBLE)
				{
					String key = get_contact_searchEdit().getText().toString()
							.trim();
					if (!key.equals(""))
						GarreNiaSharedPreferences
								.setSharedPreferencesValueToString(
										ConstSharedPrefeKey
												.SEARCH_CLIENT_LAST_KEY(), key,
										activity);
					get_contact_searchEdit().setText("");
					btn.setVisibility(View.INVISIBLE);
					ToolClass.showInputMethodForQuery(activity,
							get_contact_searchEdit());
				}
			}
		});
		setEditTextWatcher();
	}

	private void setEditTextWatcher()
	{
		/* 编辑框事件 */
		get_contact_searchEdit().addTextChangedListener(new TextWatcher()
		{
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after)
			{
			}

			public void afterTextChanged(Editable s)
			{
				// A blank or whitespace-only box ends the search: results are cleared and the last
				// and recent keywords are shown instead.
				if (get_contact_searchEdit().getText().toString().trim()
						.equals(""))
				{
					clearInput();
					showDataNoKey();
					return;
				}
				// While a search is pending, further edits start no new search. Typing "ab"
				// quickly searches "a" first, and setData then searches the newer text. Empty
				// text is handled above and bypasses this gate.
				if (isKeyChange)
					return;
				else
					isKeyChange = true;
				// Results replace the normal contact list while a key is present. Each typed
				// search starts at offset 0 with type 2, the ordinary clients, and searchFromDB
				// moves on to shared clients when those run out.
				get_etClean().setVisibility(View.VISIBLE);
				get_contacts_listview().setVisibility(View.GONE);
				/* 正在调出数据，稍候 */
				search(get_contact_searchEdit().getText().toString(),
						0,
						2);
			}
		});
	}

	/**
	 * Builds a group title from the client type and its total match count; for example, type 2
	 * with 37 matches gives CLIENT, two spaces and "(37)". Types other than 2 and 5 get a generic
	 * title.
	 */
	public String getNameAndCount(int type, int count)
	{
		StringBuilder sb = new StringBuilder();
		if (type == 2)
		{
			sb.append(CLIENT + "  (");
		} else if (type == 5)
		{
			sb.append(SHARECLIENT + "  (");
		}
		else
		{
			sb.append("其他" + "  (");
		}
		sb.append(count).append(")");
		return sb.toString();
	}

	/**
	 * Refreshes the list and scrolls to the first row only while wand_find is visible (0 is
	 * View.VISIBLE); otherwise nothing changes.
	 */
	public void goBackListHead()
	{
		if (wand_find.getVisibility() != 0)
		{
			return;
		}
		this.listAdapter.notifyDataSetChanged();
		this.searchListView.setSelection(0);
	};

	public EditText get_contact_searchEdit()
	{
		return contact_searchEdit;
	}

	public View get_contacts_listview()
	{
		return contacts_listview;
	}

	public LinearLayout get_etClean()
	{
		return etClean;
	}

	public FrameLayout get_fatherOfListview()
	{
		return fatherOfListview;
	}

	public LinearLayout get_layCancel()
	{
		return layCancel;
	}

	public LinearLayoutScrollView get_layContainer()
	{
		return layContainer;
	}

	public View get_layGray()
	{
		return layGray;
	}

	public RelativeLayout get_layHead()
	{
		return layHead;
	}

	public LinearLayout get_layNone()
	{
		return layNone;
	}

	public LinearLayout get_laySearchButton()
	{
		return laySearchButton;
	}

	public LinearLayout get_laySearchEditText()
	{
		return laySearchEditText;
	}

	/**
	 * The normal contacts list behind the results; it is shown at setup and hidden once a
	 * non-blank key is searched.
	 */
	View contacts_listview;

	/**
	 * 搜索采用了异步线程的方式
	 * 
	 * @param key
	 *            关键字
	 * @param beginIndex
	 *            开始位置，每次返回十条记录。
	 * @param type
	 *            客户类型
	 */

	@Override
	public void search(String key, int beginIndex, int type)
	{
		// Hides the keyword header and shows the list before the worker starts, and stores the
		// offset and type in the adapter so searchFromDB can advance them.
		lay_head.setVisibility(View.GONE);
		searchListView.setVisibility(View.VISIBLE);
		listAdapter.beginIndex = beginIndex;
		listAdapter.type = type;
		singleThreadExecutor
				.execute(new SearchAnsy(this, key, beginIndex, type));
	}

	@Override
	public void search(String key, ISearchExe searchExe)
	{
	}

	/**
	 * One queued search: it escapes the key, queries a page, and posts the result to the main
	 * thread as a three-element list.
	 */
	static class SearchAnsy implements Runnable
	{
		String key;
		int beginIndex, type;
		List datas;
		final ViewSearClient searchClient;

		public SearchAnsy(ViewSearClient searchClient, String key,
				int beginIndex, int type)
		{
			this.searchClient = searchClient;
			this.key = "";
			datas = new ArrayList();
			this.key = key;
			this.beginIndex = beginIndex;
			this.type = type;

		}

		public void run()
		{
			// Holds the monitor of the interned "lock" string literal, which any other block
			// synchronizing on the same literal shares.
			synchronized ("lock")
			{
				// Doubles each single quote before the key reaches the query. The escaped,
				// untrimmed key is also the one posted, so setData compares the box text against
				// the escaped form.
				this.key = key.replaceAll("'", "''");
				// Paging state is set again here, so a run queued earlier for another key does
				// not leave its offset or type to this one.
				searchClient.listAdapter.beginIndex = beginIndex;
				searchClient.listAdapter.type = type;
				LinkedHashMap map = new LinkedHashMap();
				searchClient
						.searchFromDB(map, this.key.trim(), beginIndex, type);
				// setData reads index 0 as the group map, index 1 as the key and index 2 as the
				// offset, so this order must be kept.
				datas.add(map);
				datas.add(key);
				datas.add(beginIndex);
				Message msg = new Message();
				msg.what = ViewSearClient.HANDLER_TYPE_SEARCH_DATA;
				msg.obj = datas;
				searchClient.myHandler.sendMessage(msg);
			}

		}

	}

	/**
	 * Bound to the main looper of the given context, so setData and all view changes run on the UI
	 * thread.
	 */
	static class MyHandler extends Handler
	{
		/**
		 * Weak, so a pending result does not keep the search view and its activity alive; once it
		 * has been collected, the result is dropped.
		 */
		WeakReference weakReference;

		public MyHandler(ViewSearClient searchClient, Context context)
		{
			super(context.getMainLooper());
			weakReference = new WeakReference(searchClient);
		}

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if (msg.what == ViewSearClient.HANDLER_TYPE_SEARCH_DATA
					&& msg.obj instanceof List)
			{
				List datas = (List) msg.obj;
				ViewSearClient searchClient = (ViewSearClient) weakReference.get();
				if (searchClient != null)
					searchClient.setData(datas);
			}
		}

	}

	/**
	 * Fills map with one page of up to ten matches for key at beginIndex, and leaves
	 * listAdapter.beginIndex and type pointing at the next page.
	 */
	@SuppressWarnings(
	{ "unchecked", "rawtypes" })
	public void searchFromDB(final LinkedHashMap map, String key,
			int beginIndex, int type)
	{
		ArrayList<GarreNiaUserNode> result = null;

		if (!(activity instanceof SelectClientActivity))
		{
			result = GarreNiaUserNode.getSearchListWithOutDBClose(key,
					beginIndex, 10,
					type, 0, null);

			// An empty page adds no group, so a key with no matches yields an empty map and
			// setData shows the no-data view.
			if (result.size() > 0)
				map.put(
						getNameAndCount(type, GarreNiaUserNode
								.getEcUserCountByKey(key, type, 0)), result);
			// The next offset is the old one plus this page's size; for example, offset 10 with 10
			// results gives 20.
			listAdapter.beginIndex += result.size();
			// A short page means this type is exhausted, so the offset restarts at 0. For ordinary
			// clients the same call then fetches the first shared-client page into the same map.
			// With 23 ordinary matches, the page at offset 20 returns 3, so the map gets those 3
			// titled with 23 plus up to ten shared clients, and later pages continue with type 5.
			if (result.size() < 10)
			{
				listAdapter.beginIndex = 0;
				if (type == 2)
				{
					listAdapter.type = 5;
					searchFromDB(map, key, listAdapter.beginIndex,
							listAdapter.type);// 由普通客户转向共享客户
				}
			}
		}
		else
		{
			// The selection screen passes its option_type and getQQCrmids into the query, files
			// every match under CLIENT, and does not go on to shared clients.
			result = GarreNiaUserNode
					.getSearchListWithOutDBClose(
							key,
							beginIndex,
							10,
							type,
							((SelectClientActivity) activity).option_type,
							((SelectClientActivity) activity).getQQCrmids());
			if (result.size() > 0)
			{
				map.put(CLIENT, result);
			}
			listAdapter.beginIndex += result.size();
			if (result.size() < 10)
			{
				listAdapter.beginIndex = 0;
			}
		}

	}

	/**
	 * Handles a posted list of group map, escaped key and the offset the page was fetched from.
	 */
	public void setData(List data)
	{
		// 获取存储key的集合
		LinkedHashMap map = (LinkedHashMap) data.get(0);
		String key = (String) data.get(1);
		// A further page that arrives while a new key is searched belongs to the old key.
		if (isKeyChange && (Integer) data.get(2) != 0)
			return;
		lay_general.setVisibility(View.VISIBLE);
		if (listAdapter == null)
		{
			listAdapter = new FullListAdpter(activity, map, this);
			if (isKeyChange)
			{
				isKeyChange = false;
			}
		}
		else
		{
			// Result of a pending new-key search: its page replaces all previous groups instead of
			// being appended.
			if (isKeyChange)
			{
				isKeyChange = false;
				listAdapter.renewList(map, key);
				if (map.size() == 0)
				{
					lay_nocontact.setVisibility(View.VISIBLE);
					searchListView.letGroupLayoutGone();
				}
				else
				{
					lay_nocontact.setVisibility(View.GONE);
				}
				// The watcher ignored typing during the search, so if the box now holds a
				// different non-blank key, a fresh search starts and the flag is set again.
				// Escaping the box text the same way as SearchAnsy keeps an unchanged key that
				// contains a quote from being searched twice.
				String current = get_contact_searchEdit().getText().toString();
				if (!current.trim().equals("")
						&& !current.replaceAll("'", "''").equals(key))
				{
					isKeyChange = true;
					search(current, 0, 2);
				}
			}
			else
			{
				// A further page for the same key: each returned group is merged into the
				// adapter's map by title.
				for (int i = 0; i < map.size(); i++)
				{
					String ky = map.keySet().toArray()[i].toString();
					if (map.containsKey(ky))
					{
						List childList = (List) map.get(ky);
						List containMap = (List) this.listAdapter.maps.get(ky);
						if (containMap != null && containMap.size() > 0)
						{
							// New rows go in before the group's current last row; for example,
							// existing [a, b, c] plus [d, e] becomes [a, b, d, e, c].
							containMap.addAll(containMap.size() - 1, childList);
						}
						else
						{
							// A group seen for the first time, such as shared clients after the
							// ordinary ones run out, is added whole.
							this.listAdapter.maps.put(ky, childList);
						}
					}
				}
				this.listAdapter.renewList(listAdapter.maps, key);
			}
		}

		// Groups are expanded in code because init consumes group clicks.
		if (map != null && map.size() > 0)
		{
			for (int i = 0; i < listAdapter.getGroupCount(); i++)
			{
				searchListView.expandGroup(i);// 展开列表
			}

		}
	}

	/**
	 * 清除EditText中内容
	 */
	@Override
	public void clearInput()
	{
		// Empties the list with a null key and hides the overlay. The tag head is hidden only
		// while the normal contacts list is showing, and searchState is told that search ended.
		this.listAdapter.renewList(new LinkedHashMap(), null);
		searchListView.letGroupLayoutGone();
		lay_general.setVisibility(View.GONE);
		if (layTagSearchHead != null
				&& get_contacts_listview().getVisibility() == View.VISIBLE)
		{
			layTagSearchHead.setVisibility(View.GONE);
		}
		if (searchState != null)
			searchState.OnExitSearch();
	}

	@Override
	public boolean cancel()
	{
		return true;
	}

	/**
	 * 1，每次显示时，自动显示最近一次输入的关键字 2，查询最近几次输入的关键字
	 */
	@Override
	public void showDataNoKey()
	{
		// The selection screen shows no last or recent keywords, so the overlay and both of its
		// panels are hidden.
		if (activity instanceof SelectClientActivity)
		{
			lay_general.setVisibility(View.GONE);
			lay_head.setVisibility(View.GONE);
			lay_nocontact.setVisibility(View.GONE);
			return;
		}
		lay_general.setVisibility(View.VISIBLE);
		lay_head.setVisibility(View.VISIBLE);
		lay_nocontact.setVisibility(View.GONE);
		final String last_key = GarreNiaSharedPreferences
				.getSharedPreferencesValueToString(
						ConstSharedPrefeKey.SEARCH_CLIENT_LAST_KEY(), activity,
						"");
		// With no stored last key its row is hidden; otherwise the row shows the key, and tapping
		// it searches that key again.
		if (last_key.equals(""))
		{
			btn_search.setVisibility(View.GONE);
		}
		else
		{
			btn_search.setVisibility(View.VISIBLE);
			tv_key.setText(last_key);
		}
		/* 以上装载上次搜索关键字 */
		/* 读入最近N次的关键字 */
		String keys = GarreNiaSharedPreferences.getSharedPreferencesValueToString(
				ConstSharedPrefeKey.getRecentClientSearch(), activity, "");
		// keys is the stored string of recent keywords, and the callback receives them as a group
		// map. With an existing adapter, an empty or null map hides the list and wand_find, which
		// also makes goBackListHead do nothing.
		ContactLogModel.getRecentSearch(keys, new IGarreniaUserData.IOnGetLinkedHashMap()
		{
			@SuppressWarnings("rawtypes")
			@Override
			public void OnGetLinkedHashMap(LinkedHashMap m)
			{
				// Only when no adapter exists yet is a new one built and attached, and the list is
				// then shown even if the map is empty.
				if (listAdapter == null)
				{
					searchListView.setVisibility(View.VISIBLE);
					wand_find.setVisibility(View.VISIBLE);
					listAdapter = new FullListAdpter(activity, m,
							ViewSearClient.this);
					searchListView.setAdapter(listAdapter);
				}
				else
				{
					if (m != null && m.size() > 0)
					{
						listAdapter.renewList(m, "");
						searchListView
								.setSelectedGroup(0);
						searchListView.setVisibility(View.VISIBLE);
						wand_find.setVisibility(View.VISIBLE);

					}
					else
					{
						searchListView.setVisibility(View.GONE);
						wand_find.setVisibility(View.GONE);
					}
				}
				if (m != null && m.size() > 0)
				{
					for (int i = 0; i < listAdapter.getGroupCount(); i++)
					{
						searchListView.expandGroup(i);// 展开列表
					}

				}
			}
		});

	}

	/**
	 * Forwards header visibility requests to the ISearToUIHead passed in at construction.
	 */
	public void headGone()
	{
		iSearToUIHead.headGone();

	}
	public void headVisible(){
		iSearToUIHead.headVisible();
	}

	/**
	 * Attaches the overlay so it fills the frame and raises it above the frame's other children;
	 * the tag head, present only with the second constructor, is shown with it.
	 */
	@Override
	public void addView(FrameLayout fl)
	{
		fl.addView(lay_general, new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		lay_general.bringToFront();
		if (layTagSearchHead != null)
		{
			layTagSearchHead.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Detaches the overlay while keeping its views and adapter, so addView can attach it again.
	 */
	@Override
	public void removeView(FrameLayout fl)
	{
		fl.removeView(lay_general);
	}
}
