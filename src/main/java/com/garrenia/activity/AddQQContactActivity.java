/*
 * Screen that lists the user's QQ friends by group and lets them pick friends to import as
 * clients. Loading is a chain: onCreate shows a loading dialog and asks the server whether data
 * changed since the stored pull time. The reply posts EVENT_LOADING_GROUP, whose handler runs
 * initGroupData to read groups from the database or the network. setData then builds the adapter
 * and starts friend loading, from the database or page by page from the network. Selection lives
 * in the adapter's maps, shared with the checkbox listener, the search results and the import
 * button, while paging progress and pull time persist in this activity's private preferences.
 */
package com.garrenia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.R;
import com.garrenia.adapter.ContactsAdapter.ContactsViewHolder;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.asynchttp.HttpToolGetData;
import com.garrenia.asynchttp.HttpToolQQContact;
import com.garrenia.control.CViewSearch;
import com.garrenia.control.ContactChoiceSelectView;
import com.garrenia.control.ContactChoiceSelectView.IUserOption;
import com.garrenia.control.ECPortraitView;
import com.garrenia.control.EcContactExListView;
import com.garrenia.control.EcContactExListView.OnRefreshListener;
import com.garrenia.control.LinearLayoutScrollView;
import com.garrenia.control.sear.ISearToUIHead;
import com.garrenia.data.QQContactDBHelper;
import com.garrenia.data.QQGroupDBHelper;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.exceptions.DataInitException;
import com.garrenia.exceptions.UnBindException;
import com.garrenia.iface.ICSearUIResponse;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.EcUserLiteNode;
import com.garrenia.model.QQFriendsModel;
import com.garrenia.model.QQGroupModel;
import com.garrenia.model.UserInfo;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.HanziToPinyin;
import com.garrenia.tool.ToolClass;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dalronex.imagelibs.ImageWorker;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class AddQQContactActivity extends BaseActivity implements
		ICSearUIResponse {

	@Override
	public void initDatalist() {
	}

	/**
	 * Page counter for network paging; loadFriends advances it while the server reports more
	 * pages, and loadLocalFriends reloads it from preferences when resuming.
	 */
	int curPage = 1;
	/**
	 * 预存当前页
	 */
	private String PRE_NEXT = "pre_next";// 下一页
	/**
	 * Preference keys; getPreferences scopes them to this activity. PRE_NEXT holds the server's
	 * last next flag, PRE_CURPAGE the page counter, PRE_PULL_TIME the last change-check time.
	 */
	private String PRE_CURPAGE = "pre_curpage";// 当前页
	private String PRE_PULL_TIME = "pre_pull_time";// 拉取数据变更时间

	/**
	 * 多选导入人数限制
	 */
	int single_import_max = 50;
	/**
	 * 导入按钮
	 */
	private TextView btn_import;
	/**
	 * Group ID of the synthetic search row placed first in the group list; insertToGroupDB skips
	 * it.
	 */
	private final int GROUPID_SEARCH = -1;
	CustLoadDialog dialog;
	/**
	 * Static handle to the live screen, set in onCreate and cleared in onDestroy.
	 */
	public static AddQQContactActivity instance = null;
	EcContactExListView exListView;
	public ImageWorker mImageWorker;
	/**
	 * 列表上方容器
	 */
	private FrameLayout lay;
	/**
	 * 搜索
	 */
	CViewSearch cViewSearch;
	/**
	 * Search results, cleared by QueryTask on the main thread and filled by doSearch on its
	 * background thread.
	 */
	List queryResult;
	private LinearLayoutScrollView layContainer;
	/**
	 * 上传好友选择列表
	 */
	public ContactChoiceSelectView contactChoiceView;
	/**
	 * 返回此页面时是否刷新数据
	 */
	public boolean dataUpdate = false;
	/**
	 * QQ分组model
	 */
	List mGroupModels;
	/**
	 * 数据更改状态
	 */
	int dataChangeState = 0;
	/**
	 * 适配器
	 */
	AddQQContactActivity$ExListAdapter expandAdapter;
	/**
	 * tag
	 */
	static final String TAG = AddQQContactActivity.class.getName();
	/**
	 * 分组id对应的好友表
	 */
	private LinkedHashMap qqFriends;

	private static final boolean DEBUG = true;

	/**
	 * Handler codes: the four errors close the loading dialog and show a toast, and
	 * EVENT_LOADING_GROUP starts group loading.
	 */
	private static final int EVENT_EXCEPTION_JSONEXCEPTION = 1;
	private static final int EVENT_EXCEPTION_UNBINDEXCEPTION = 2;
	private static final int EVENT_EXCEPTION_DATAINITEXCEPTION = 3;
	private static final int EVENT_EXCEPTION_NETEXCEPTION = 4;
	private static final int EVENT_LOADING_GROUP = 5;

	/**
	 * Created with the activity on the main thread, so posted messages run initGroupData and the
	 * toasts there rather than inside the HTTP callbacks.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case EVENT_EXCEPTION_JSONEXCEPTION:
				if (dialog != null) {
					dialog.dismiss();
				}
				Toast.makeText(AddQQContactActivity.this,
						getString(R.string.text_load_friend_exception_1),
						Toast.LENGTH_SHORT).show();
				break;
			case EVENT_EXCEPTION_UNBINDEXCEPTION:
				if (dialog != null) {
					dialog.dismiss();
				}
				Toast.makeText(AddQQContactActivity.this,
						getString(R.string.text_load_friend_exception_2),
						Toast.LENGTH_SHORT).show();
				break;
			case EVENT_EXCEPTION_DATAINITEXCEPTION:
				if (dialog != null) {
					dialog.dismiss();
				}
				Toast.makeText(AddQQContactActivity.this,
						getString(R.string.text_load_friend_exception_3),
						Toast.LENGTH_SHORT).show();
				break;
			case EVENT_EXCEPTION_NETEXCEPTION:
				if (dialog != null) {
					dialog.dismiss();
				}
				Toast.makeText(AddQQContactActivity.this,
						getString(R.string.net_error), Toast.LENGTH_SHORT)
						.show();
				break;
			case EVENT_LOADING_GROUP:
				initGroupData();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 查询异步任务
	 */
	private AddQQContactActivity$QueryTask qTask = null;

	@Override
	public void textChangedListener(String key) {
		// One search per key: the previous task is cancelled and dropped before a new one starts
		// with the latest text.
		if (qTask != null) {
			// 取消正在进行搜索的异步任务
			qTask.cancel(true);
			qTask = null;
		}
		qTask = new AddQQContactActivity$QueryTask(this);
		qTask.execute(key);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GarreNiaApp.currentPage = this;
		setContentView(R.layout.activity_qqcontact);
		instance = this;

		// initUI runs before getDataChangeState because the load chain that call starts ends in
		// setData, which uses exListView and btn_import found here.
		initUI();
		initImageWork();
		getDataChangeState();

	}

	/**
	 * 初始化ImageWork
	 */
	private void initImageWork() {
		mImageWorker = ECPortraitView.initImageWork(this,
				AddQQContactActivity.class.getSimpleName());
	}

	/**
	 * 初始化UI
	 */
	private void initUI() {
		exListView = (EcContactExListView) findViewById(R.id.exListView);
		btn_import = (TextView) findViewById(R.id.text_general_rightButton);
		btn_import.setText(getString(R.string.imported));

		layContainer = (LinearLayoutScrollView) findViewById(R.id.lay_container);
		lay = (FrameLayout) findViewById(R.id.importqqcontact_lay);
		// The head callbacks hide the search bar when the search header shows and show it again
		// when the header goes.
		cViewSearch = new CViewSearch(this, layContainer,
				findViewById(R.id.search_box), this, new ISearToUIHead() {

					@Override
					public void headVisible() {
						cViewSearch.view_search_layout.setVisibility(View.GONE);
					}

					@Override
					public void headGone() {
						cViewSearch.view_search_layout
								.setVisibility(View.VISIBLE);
					}
				});
		cViewSearch.add(lay);
		cViewSearch.hideCVSearch();
		queryResult = new ArrayList();
		contactChoiceView = (ContactChoiceSelectView) findViewById(R.id.csv_select);
		// Removing a friend from the chosen-contacts strip drops it from the selection map; the
		// redraw unchecks its row because getExChildView reads checkbox state from that map.
		IUserOption iUserOption = new IUserOption() {

			@Override
			public void onDelete(int uid) {
				expandAdapter.maps.remove(uid);
				expandAdapter.notifyDataSetChanged();
				updateImportText(expandAdapter.maps.size());
			}
		};
		contactChoiceView.init(iUserOption, 1,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						importClick();
					}
				});
	}

	/**
	 * 导入点击
	 */
	final void importClick() {
		// Zero selected shows a hint, exactly one opens the single-client form for that friend,
		// and more than one opens the group import screen with all of them.
		if (expandAdapter.maps.size() == 0) {
			Toast.makeText(AddQQContactActivity.this,
					getString(R.string.select_friend_to_share),
					Toast.LENGTH_SHORT).show();
		} else if (expandAdapter.maps.size() == 1) {
			QQFriendsModel qqFriendsModel = (QQFriendsModel) expandAdapter.maps
					.values().toArray()[0];
			UserInfo info = changeToInfo(qqFriendsModel);
			startCreateNewClient(info);
		} else {
			startAddMultiClient();
		}
	}

	/**
	 * 将QQFriendsModel转换为UserInfo
	 */
	private UserInfo changeToInfo(QQFriendsModel model) {
		UserInfo info = new UserInfo();
		// The remark name wins over the nickname when set; a friend ID of -1 leaves the QQ id
		// unset.
		if (TextUtils.isEmpty(model.getRemarkName())) {
			info.setUname(model.getNickName());
		} else {
			info.setUname(model.getRemarkName());
		}
		if (model.getFriendID() != -1) {
			info.setQqid(model.getFriendID());
		}

		return info;
	}

	/**
	 * 将全部list转换为UserInfo
	 */
	private ArrayList changeToListInfo() {
		ArrayList list = new ArrayList();
		// Order follows HashMap iteration, not the order in which friends were picked.
		for (Object vobject : expandAdapter.maps.values()) {
			QQFriendsModel model = (QQFriendsModel) vobject;
			list.add(changeToInfo(model));
		}
		return list;
	}

	/**
	 * 手动添加(单)
	 */
	private void startCreateNewClient(UserInfo info) {
		Intent intent = new Intent(AddQQContactActivity.this,
				CreateNewClientActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("info", info);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 手动添加(多)
	 */
	private void startAddMultiClient() {
		Intent intent = new Intent(AddQQContactActivity.this,
				ChoiceGroupImportActvity.class);
		Bundle bundle = new Bundle();
		ArrayList list = changeToListInfo();
		bundle.putSerializable("infos", list);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 初始化好友数据
	 */
	private void initFriendsData() {
		initFriendsStructure();
		loadLocalFriends();
	}

	/**
	 * 初始化好友结构
	 */
	private void initFriendsStructure() {
		// One empty friend map per group ID, including the -1 search row that setData has already
		// prepended, so dispatchFriends can tell known groups apart.
		qqFriends = new LinkedHashMap();
		for (int i = 0; i < mGroupModels.size(); i++) {
			qqFriends.put(((QQGroupModel) mGroupModels.get(i)).getGroupID(),
					new LinkedHashMap());
		}
	}

	/**
	 * 获取到的列表分配入分组
	 */
	final void dispatchFriends(List friends) {
		// Friends whose group ID has no entry are skipped; a repeated friend ID within a group
		// replaces the earlier model.
		for (int i = 0; i < friends.size(); i++) {

			int qqgid = ((QQFriendsModel) friends.get(i)).getGroupID();
			if (qqFriends.containsKey(qqgid)) {
				((LinkedHashMap) qqFriends.get(qqgid)).put(
						((QQFriendsModel) friends.get(i)).getFriendID(),
						(QQFriendsModel) friends.get(i));
			}
		}
		expandAdapter.reNewList(qqFriends);
	}

	/**
	 * 初始化分组数据
	 */
	final void initGroupData() {
		// The network is asked when data changed, when the local group table is empty, or when it
		// holds a -1 group; otherwise the stored groups are used.
		boolean isToRequest = false;
		if (dataChangeState == 0) {
			// 数据未更改
			mGroupModels = QQGroupDBHelper.queryData();
			if (mGroupModels == null || mGroupModels.size() == 0) {
				// 需要请求网络
				isToRequest = true;
			}
		} else {
			// 数据更改
			if (mGroupModels != null) {
				mGroupModels.clear();
			}
			QQGroupDBHelper.delete();
			isToRequest = true;
		}

		// After the changed branch mGroupModels is empty or null, so this check only acts on
		// groups just read from the database.
		if (isErrorData()) {
			if (mGroupModels != null) {
				mGroupModels.clear();
			}
			QQGroupDBHelper.delete();
			isToRequest = true;
		}
		if (isToRequest) {
			JsonHttpResponseHandler jsonHttpResponseHandler = new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					if (response != null) {

						if (DEBUG)
							Log.d(TAG, "JsonData = " + response.toString());

						try {
							mGroupModels = HttpToolQQContact
									.decodeGroupJson(response);
							if (mGroupModels != null
									&& mGroupModels.size() > 0) {
								// setData runs first and prepends the -1 search row, which
								// insertToGroupDB leaves out of the database.
								setData();
								insertToGroupDB();
							} else {
								// 未获取到分组
								handler.sendEmptyMessage(EVENT_EXCEPTION_JSONEXCEPTION);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							if (DEBUG) {
								Log.d(TAG, "JSONException");
							}
							handler.sendEmptyMessage(EVENT_EXCEPTION_JSONEXCEPTION);
						} catch (UnBindException e) {
							if (DEBUG) {
								Log.d(TAG, "UnBindException");
							}
							handler.sendEmptyMessage(EVENT_EXCEPTION_UNBINDEXCEPTION);
						} catch (DataInitException e) {
							if (DEBUG) {
								Log.d(TAG, "DataInitException");
							}
							handler.sendEmptyMessage(EVENT_EXCEPTION_DATAINITEXCEPTION);
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					if (DEBUG) {
						Log.d(TAG, "errorResponse");
					}
					handler.sendEmptyMessage(EVENT_EXCEPTION_NETEXCEPTION);
				}
			};

			// The reply arrives later; only then do setData and the group insert run.
			HttpToolQQContact.getQQGroupData(jsonHttpResponseHandler);
		} else {
			// 已获取到数据
			setData();
		}

	}

	/**
	 * 是否传回来的分组数据有问题
	 */
	private boolean isErrorData() {
		if (mGroupModels != null) {
			for (Object vobject : mGroupModels) {
				if (((QQGroupModel) vobject).getGroupID() == -1) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 存分组信息入数据库
	 */
	final void insertToGroupDB() {
		// Writes happen on a separate thread, off the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < mGroupModels.size(); i++) {
					if (((QQGroupModel) mGroupModels.get(i)).getGroupID() != GROUPID_SEARCH) {
						QQGroupDBHelper
								.insert((QQGroupModel) mGroupModels.get(i));
					}
				}
			}
		}).start();
	}

	/**
	 * 存好友信息入数据库
	 */
	final void insertToFriendDB(final List list) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < list.size(); i++) {
					QQContactDBHelper.insert((QQFriendsModel) list.get(i));
				}
			}
		}).start();
	}

	/**
	 * 显示加载提示对话框
	 */
	private void showLoadDialog() {
		// Any earlier dialog is closed first so only one is shown; cancelling it by back or an
		// outside tap aborts the QQ contact request.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		dialog = ToolClass
				.getDialog(this, getString(R.string.text_loading_qq_contact));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// 取消加载时终止网络请求
				HttpToolQQContact.cancelLoad();
			}
		});
		dialog.show();
	}

	/**
	 * 获取数据更新状态
	 */
	private void getDataChangeState() {
		showLoadDialog();
		// Asks for changes since the last stored pull time, which is 0 on the first run.
		HttpToolGetData.GetSingleDataChanage(getPullTime(),
				8,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						if (response != null) {
							if (DEBUG) {
								Log.d(TAG, "JsonData = " + response.toString());
							}
							try {
								// time is stored before num is read, so a reply missing num still
								// updates the pull time while dataChangeState keeps its value;
								// group loading is triggered either way.
								long time = response.getLong("time");
								insertPullTime(time);
								dataChangeState = response.getInt("num");
							} catch (JSONException e) {
								e.printStackTrace();
								if (DEBUG)
									Log.d(TAG, "JSONException");
							}
							handler.sendEmptyMessage(EVENT_LOADING_GROUP);
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						if (DEBUG) {
							Log.d(TAG, "errorResponse");
						}
						// A failed check still loads groups, with dataChangeState left as it was,
						// so stored data is used when present.
						handler.sendEmptyMessage(EVENT_LOADING_GROUP);
					}
				});
	}

	/**
	 * 设置数据
	 */
	final void setData() {
		// Requires a non-empty group list, which both callers ensure. The test stops a second
		// search row being added when the list already starts with one.
		if (((QQGroupModel) mGroupModels.get(0)).getGroupID() != GROUPID_SEARCH) {
			QQGroupModel qqGroupModel = new QQGroupModel(GROUPID_SEARCH, "GROUPID_SEARCH");
			mGroupModels.add(0, qqGroupModel);
		}
		expandAdapter = new AddQQContactActivity$ExListAdapter(this, this, mGroupModels);
		// A group-row layout serves as the floating header; configureTreeHeader fills its text for
		// each group.
		View groupView = getLayoutInflater().inflate(
				R.layout.view_contact_listgroup, exListView, false);
		TextView textView = (TextView) groupView.findViewById(R.id.name);
		textView.setText("");
		ContactsViewHolder viewHolder = new ContactsViewHolder();
		viewHolder.name = textView;
		groupView.setTag(viewHolder);

		exListView.setHeaderView(groupView);
		exListView.setGroupIndicator(null);
		exListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView arg0,
							View arg1, int arg2, int arg3, long arg4) {
						// The holder comes from tag_first, set by getExChildView; returning false
						// leaves default click handling in place.
						AddQQContactActivity$ViewHolder holder = (AddQQContactActivity$ViewHolder) arg1
								.getTag(R.id.tag_first);
						itemClickListener(
								holder,
								(QQFriendsModel) expandAdapter.getChild(arg2,
										arg3));
						return false;
					}
				});
		exListView.setAdapter(expandAdapter);
		// Friend loading starts only after the adapter exists, since dispatchFriends passes data
		// to expandAdapter.
		initFriendsData();

		setCallBack();
	}

	/**
	 * 设置各种回掉
	 */
	private void setCallBack() {
		exListView.setonRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Pull-to-refresh reloads nothing; it only ends the refresh animation after 2000
				// ms.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						exListView.onRefreshComplete();
					}
				}, 2000);

			}

			@Override
			public void onFinish() {
			}
		}, 1008);

		btn_import.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick()) {
					importClick();
				}
			}
		});

	}

	/**
	 * 存拉取时间
	 */
	final void insertPullTime(long time) {
		// commit writes synchronously, so the value is saved before the next request is made.
		SharedPreferences.Editor editor = getPreferences(Context.MODE_PRIVATE)
				.edit();
		editor.putLong(PRE_PULL_TIME, time);
		editor.commit();
	}

	/**
	 * 获取拉取时间
	 */
	private long getPullTime() {
		return getPreferences(Context.MODE_PRIVATE).getLong(PRE_PULL_TIME, 0);
	}

	/**
	 * 存下一页标记
	 */
	final void insertNext(int time) {
		SharedPreferences.Editor editor = getPreferences(Context.MODE_PRIVATE)
				.edit();
		editor.putInt(PRE_NEXT, time);
		editor.commit();
	}

	/**
	 * 获取下一页标记
	 */
	private int getNext() {
		// -1 means no page has been recorded yet.
		return getPreferences(Context.MODE_PRIVATE).getInt(PRE_NEXT, -1);
	}

	/**
	 * 存当前页
	 */
	final void insertCurPage(int time) {
		SharedPreferences.Editor editor = getPreferences(Context.MODE_PRIVATE)
				.edit();
		editor.putInt(PRE_CURPAGE, time);
		editor.commit();
	}

	/**
	 * 获取当前页
	 */
	private int getCurPage() {
		return getPreferences(Context.MODE_PRIVATE).getInt(PRE_CURPAGE, 0);
	}

	/**
	 * 加载本地好友列表
	 */
	public void loadLocalFriends() {
		int next = getNext();
		if (DEBUG)
			Log.d(TAG, "next = " + next);
		// next is the server's flag from the last page: -1 means none loaded, 0 means all pages
		// are stored, and 1 means more pages are pending. Changed data wipes the friend table and
		// restarts at page 0. Example: stored next 1 and page 3 shows the stored friends, then
		// requests page 3 and continues from there.
		if (dataChangeState != 0) {
			// 数据已更新
			QQContactDBHelper.delete();
			loadFriends(0);
		} else {
			if (next == -1) {
				loadFriends(0);
			} else if (next == 0) {
				List list = QQContactDBHelper.queryData();
				if (list == null || list.size() == 0) {
					loadFriends(0);
				} else {
					dispatchFriends(list);
					// All pages were already stored, so loading ends here.
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			} else if (next == 1) {
				List list = QQContactDBHelper.queryData();
				if (list == null || list.size() == 0) {
					loadFriends(0);
				} else {
					dispatchFriends(list);
					curPage = getCurPage();
					loadFriends(curPage);
				}
			}
		}
	}

	/**
	 * 加载好友列表
	 */
	final void loadFriends(final int page) {
		JsonHttpResponseHandler jsonHttpResponseHandler = new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				if (response != null) {

					if (DEBUG)
						Log.d(TAG, "JsonData = " + response.toString());

					try {
						// next drives paging: 0 ends loading and closes the dialog, and 1 requests
						// the following page.
						int next = response.getInt("next");
						if (DEBUG)
							Log.d(TAG, "next = " + next);

						// Progress is saved before decoding so a later visit can resume from
						// curPage through loadLocalFriends.
						insertCurPage(curPage);
						insertNext(next);

						List list = HttpToolQQContact
								.decodeFriendsJson(response);

						if (list != null && list.size() > 0) {
							dispatchFriends(list);
						} else {// 未获取
							// An empty page only raises the toast; its next flag still decides
							// whether paging goes on.
							handler.sendEmptyMessage(EVENT_EXCEPTION_JSONEXCEPTION);
						}
						insertToFriendDB(list);
						if (next == 0) {
							if (dialog != null) {
								dialog.dismiss();
							}
						} else if (next == 1) {
							// Each successful page triggers the next request from its own
							// callback, so pages load one after another, not in parallel.
							curPage = curPage + 1;
							loadFriends(curPage);
						}

					} catch (JSONException e) {
						e.printStackTrace();
						if (DEBUG) {
							Log.d(TAG, "JSONException");
						}
						handler.sendEmptyMessage(EVENT_EXCEPTION_JSONEXCEPTION);
					} catch (UnBindException e) {
						if (DEBUG) {
							Log.d(TAG, "UnBindException");
						}
						handler.sendEmptyMessage(EVENT_EXCEPTION_UNBINDEXCEPTION);
					} catch (DataInitException e) {
						if (DEBUG) {
							Log.d(TAG, "DataInitException");
						}
						handler.sendEmptyMessage(EVENT_EXCEPTION_DATAINITEXCEPTION);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				if (DEBUG) {
					Log.d(TAG, "errorResponse");
				}
				handler.sendEmptyMessage(EVENT_EXCEPTION_NETEXCEPTION);
			}
		};

		HttpToolQQContact
				.getQQFriendData(page, jsonHttpResponseHandler);
	}

	/**
	 * QQ好友item点击事件
	 */
	public void itemClickListener(AddQQContactActivity$ViewHolder holder, QQFriendsModel model) {
		if (!CommonUtils.isFastDoubleClick()) {
			// A visible checkbox means the friend can still be picked; toggling it runs the row's
			// CheckBoxCheckedListener.
			if (holder.UpLoadCbox.getVisibility() == View.VISIBLE) {
				if (holder.UpLoadCbox.isChecked()) {
					holder.UpLoadCbox.setChecked(false);
				} else {
					holder.UpLoadCbox.setChecked(true);
				}
			} else {
				// Already imported: if someone else imported it, the share request screen opens
				// with the client id and, when known, the owner's name; if this user did, the
				// client's detail screen opens when a matching user node exists.
				if (model.getConfirmUid() != GarreNiaApp.getMyUID()) {
					Intent intent = new Intent();
					intent.setClass(AddQQContactActivity.this,
							ClientRequestShareActivity.class);
					intent.putExtra("crmid", model.getConfirmID());
					intent.putExtra("crmname", model.getNickName());
					GarreNiaUserNode bossUserNode = EcUserLiteNode
							.getGarreNiaUserNodeByUid(model.getConfirmUid());
					if (bossUserNode != null) {
						intent.putExtra("followname", bossUserNode.getUname());
					}
					startActivity(intent);
					enterAnim(AddQQContactActivity.this);
				} else {
					GarreNiaUserNode userNode = GarreNiaUserNode
							.getNodeByQQFriendId(holder.qqid);
					if (userNode != null) {
						Intent intent = new Intent();
						intent.setClass(AddQQContactActivity.this,
								ClientInfoActivityNew.class);
						intent.putExtra("uid", userNode.getUid());
						intent.putExtra("firendID", userNode.getF_friend_id());
						intent.putExtra("utype", userNode.getuType());
						startActivity(intent);
						enterAnim(AddQQContactActivity.this);
					}

				}
			}
		}
	}

	/**
	 * 搜索
	 */
	public void doSearch(String key) {
		// Prefix match on nickname or remark name, either as stored or converted to pinyin. Runs
		// on QueryTask's background thread.
		for (Object mapobject : qqFriends.values()) {
			LinkedHashMap smallMap = (LinkedHashMap) mapobject;
			for (Object friendModel : smallMap.values()) {
				QQFriendsModel friendsModel = (QQFriendsModel) friendModel;
				if (HanziToPinyin.hanziToPinyin(friendsModel.getNickName())
						.startsWith(key)
						|| friendsModel.getNickName().startsWith(key)
						|| HanziToPinyin.hanziToPinyin(
								friendsModel.getRemarkName()).startsWith(key)
						|| friendsModel.getRemarkName().startsWith(key)) {
					// contains relies on QQFriendsModel equality and keeps each friend listed
					// once.
					if (!queryResult.contains(friendsModel)) {
						queryResult.add(friendsModel);
					}
				}
			}
		}
	}

	@Override
	public void OnItemClick(Object obj) {
		// Search picks follow the same rules as checkbox picks: imported friends are refused and
		// the limit applies, and the redraw checks the row in the main list.
		if (((QQFriendsModel) obj).getConfirmID() != 0) {
			Toast.makeText(this, getString(R.string.text_wx_unable_import),
					Toast.LENGTH_SHORT).show();
		} else {
			if (expandAdapter.maps.size() >= single_import_max) {
				Toast.makeText(
						AddQQContactActivity.this,
						getString(R.string.maxSingleImp_tiptext,single_import_max),
						Toast.LENGTH_SHORT).show();
			} else {
				QQFriendsModel qqFriendsModel = (QQFriendsModel) obj;
				if (!expandAdapter.maps.containsKey(qqFriendsModel
						.getFriendID())) {
					expandAdapter.maps.put(qqFriendsModel.getFriendID(),
							qqFriendsModel);
					expandAdapter.notifyDataSetChanged();
				}
				// 设置提交人数
				updateImportText(expandAdapter.maps.size());
			}
		}
	}

	/**
	 * 刷新导入按钮文字
	 */
	final void updateImportText(int importNum) {
		// Zero shows the plain label; otherwise the count is formatted in, so 3 selected fills
		// importednum with 3.
		btn_import.setText(importNum == 0 ? getString(R.string.imported)
				: getString(R.string.importednum, importNum));
		btn_import.postInvalidate();
	}

	@Override
	public void search(String key, int type) {
	}

	/**
	 * 分享完毕后改变列表状态
	 */
	public void changeContactState() {

		// 改变上传数据状态
		Object[] vobjects = expandAdapter.maps.values().toArray();
		// Each selected friend is marked as imported by the current user and saved, so its row
		// shows the uploaded text instead of a checkbox; the selection is then emptied.
		for (Object mapobject : vobjects) {
			QQFriendsModel qqFriendsModel = (QQFriendsModel) mapobject;
			qqFriendsModel.setConfirmID(1);
			qqFriendsModel.setConfirmUid(GarreNiaApp.getMyUID());
			QQContactDBHelper.update(qqFriendsModel);
		}
		expandAdapter.maps.clear();
		btn_import.setText(getString(R.string.imported));
		expandAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (DEBUG)
			Log.d(TAG, TAG + "onDestroy");

		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		// Cleared so the static handle no longer points at this screen.
		instance = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is reset before use, so the import-state update runs once each time it is set.
		if (dataUpdate) {
			dataUpdate = false;
			changeContactState();
			contactChoiceView.init();
		}
	}

	/**
	 * 退出搜索
	 */
	public void quitSearch() {
		if (cViewSearch != null) {
			cViewSearch.hideCVSearch();
		}
	}

}
