/*
 * Builds the friend-contacts screen, an expandable list of friends by group with a header that
 * opens a search panel and pull-to-refresh. Loading runs off the UI thread, and each UI change is
 * posted back through myHandler. setEcClients reads groups and friends from local storage and
 * rebuilds the adapter. getEcFriendList pages the friend list from the server into local storage,
 * and the L_getFriend flag skips new fetches while one is pending. Search text goes to a shared
 * single-thread executor whose SearchAnsyFromFriend jobs fill cViewSearch.
 */
package com.garrenia.control;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.activity.BaseActivity;
import com.garrenia.activity.EcFriendActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.adapter.ContactsAdapter.ContactsViewHolder;
import com.garrenia.adapter.EcFriendExListAdapter;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.control.sear.ISearToUIHead;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.getdata.GetEcFriendData;
import com.garrenia.iface.ICSearUIResponse;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.JsonGarreNiaUserNodes;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.JsonAnaly;
import com.garrenia.tool.ToolClass;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ViewEcFriend extends BaseLayoutView implements ICSearUIResponse {
	Activity activity;
	public EcContactExListView exListView;
	EcFriendExListAdapter adapter;
	/**加载对话框*/
	public CustLoadDialog dialog;
	public CViewSearch cViewSearch;
	View viewSear;
	LinearLayoutScrollView layContainer;
	/**
	 * Runs on the main activity's pool. It fetches every page from offset 0, then sets L_getFriend
	 * back to true on the UI thread whether or not the fetch succeeded.
	 */
	Runnable ThrGetFriend = new Runnable() {
		@Override
		public void run() {
			ArrayList<GarreNiaUserNode> liteUserNodes = new ArrayList<GarreNiaUserNode>();
			getEcFriendListJson(0, liteUserNodes);
			myHandler.post(new Runnable() {
				@Override
				public void run() {
					L_getFriend = true;
				}
			});
		}
	};
	/**
	 * True when a server fetch may start. getEcFriendList clears it, and it is set again on the UI
	 * thread when the fetch ends or fails.
	 */
	public boolean L_getFriend = true;

	public ViewEcFriend(Activity activity, LinearLayoutScrollView layContainer, int height) {
		this.activity = activity;
		this.layContainer = layContainer;

		// This search header is passed to every adapter built in setAdapter. Tapping its text
		// shows the search panel and enters search mode.
		viewSear = activity.getLayoutInflater().inflate(R.layout.contacts_list_head, null);
		viewSear.findViewById(R.id.conlist_fri_gro_txt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cViewSearch.showCVSearch();
				cViewSearch.enterSearch();
			}
		});
		view = activity.getLayoutInflater().inflate(R.layout.garrenia_client, null);
		dialog = ToolClass.getDialog(activity, "加载中...");
		exListView = (EcContactExListView) view.findViewById(R.id.contacts_list_exl);
		// This header is used for the list's group titles. Its title TextView is kept in a
		// ContactsViewHolder tag so it is not looked up again.
		View headerView = activity.getLayoutInflater().inflate(R.layout.contacts_head_item, exListView, false);;
		TextView word_txt = (TextView) headerView.findViewById(R.id.contacts_head_txt);
		word_txt.setText("");
		ContactsViewHolder holder = new ContactsViewHolder();//避免重复findViewById
		holder.name = word_txt;
		headerView.setTag(holder);
		exListView.setChildDivider(activity.getResources().getDrawable(R.drawable.ver_line));
		exListView.setHeaderView(headerView);
		exListView.setGroupIndicator(null);
		exListView.setonRefreshListener(new EcContactExListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// On success the list is reloaded from local storage. Both outcomes end the
					// refresh animation.
					GetEcFriendData.getEcFriendList(activity, GarreNiaApp.getMyUID(), new GetEcFriendData.IResponse() {
						@Override
               public void onSuccedResult() {//更新好友关系
                   setEcClients();
                   exListView.onRefreshComplete();
               }
               @Override
               public void onFailResult() {
                   exListView.onRefreshComplete();
               }
           }) ;
				}
				@Override
				public void onFinish() {

				}
		 }, 1008);
		FrameLayout lay_content = (FrameLayout) view.findViewById(R.id.conlist_item_lay);
		// The search view wraps lay_content and stays hidden until the header is tapped. This
		// object receives its text changes, searches and item clicks.
		cViewSearch = new CViewSearch(activity, layContainer, activity.findViewById(R.id.main_search_head), this, new ISearToUIHead() {
			@Override
			public void headGone() {
			}

			@Override
			public void headVisible() {
			}
		});
		cViewSearch.get_searchListView().setDividerHeight(0);
		cViewSearch.add(lay_content);
		cViewSearch.hideCVSearch();

		// The first display comes only from local storage; nothing is fetched from the server
		// here.
		setEcClients();
	}

	@Override
	public void initDatalist() {
	}

	@Override
	public void OnItemClick(Object object) {
		((EcFriendActivity)activity).viewContentClick((GarreNiaUserNode)object, 0, 0);
	}

	public EcFriendExListAdapter get_clientAdapter() {
		return adapter;
	}

	public EcContactExListView get_listView() {
		return exListView;
	}

	public void getEcFriendList() {
		if(L_getFriend) {
			L_getFriend = false;
			// The pool belongs to the static MainActivity.mainActivity, so that instance must
			// exist before a fetch starts.
			MainActivity.mainActivity.pool.execute(ThrGetFriend);
		}
	}
	/**更新好友信息*/
	public void getEcFriendListJson(int start, ArrayList<GarreNiaUserNode> liteUserNodes) {
		// Pages are fetched recursively and each page's list is appended to liteUserNodes. Another
		// page is requested while the reported total is positive and at least the per-page size.
		// Example: with per 20, a total of 20 at start 0 fetches again from 20, and a reply with
		// total 7 ends paging.
		JsonGarreNiaUserNodes friendList = JsonAnaly.getEcFriendList(start);
		if(friendList == null) {
			myHandler.post(new Runnable() {
				@Override
				public void run() {
					L_getFriend = true;
				}
			});
			return;
		}
		liteUserNodes.addAll(friendList.getList());
		if(friendList.getTotal() > 0 && friendList.getTotal() >= friendList.getPer()) {
			start += friendList.getTotal();
			getEcFriendListJson(start, liteUserNodes);
		}
		else {
			// Stored friends are deleted and replaced only after the last page. A null page
			// returns early, so stored data is left as it was.
			GarreNiaUserNode.deleteByFriend(activity.getApplicationContext());
			GarreNiaUserNode.insertUserLiteListByFriendID(activity.getApplicationContext(), liteUserNodes);
			myHandler.sendEmptyMessage(MyHandler.SetEcClients);
			//已拉取本地好友
			GarreNiaSharedPreferences.setSharedPreferencesValueToInt(ConstSharedPrefeKey.SP_GETFRIENDS_FINISH(), 1, activity.getApplicationContext());
			myHandler.sendEmptyMessage(MyHandler.SetEcClients);
		}
	}
	//--------------联系人列表-------------------------
	int folderIndex = 0;
	/**
	 * Reads groups and their friends from local storage on a new thread. The loading dialog is
	 * shown before the read, and the adapter is built on the UI thread afterwards.
	 */
	Runnable ThrLoadData = new Runnable() {
		@Override
		public void run() {
			myHandler.post(new Runnable() {
				@Override
				public void run() {
					// The current dialog is reused; a new one is made only after the last was dismissed.
					if(dialog == null) {
						dialog = ToolClass.getDialog(activity, "加载中...");
					}
					dialog.show();
				}
			});
			// A new first node (uid -6, node type -2) and a last "其他" node (uid -7) frame the
			// stored groups before friends are mapped to them.
			final List<GarreNiaUserNode> groupList = GarreNiaUserNode.getGroupList(activity.getApplicationContext(), 0, 1, 2);
			GarreNiaUserNode userNodeAll = new GarreNiaUserNode();
			userNodeAll.setUid(-6);
			userNodeAll.setNodeType(-2);
			groupList.add(0, userNodeAll);
			GarreNiaUserNode userNodeOther = new GarreNiaUserNode(-7, "其他", 1, 99999999);
			groupList.add(groupList.size(), userNodeOther);
			final HashMap<String, ArrayList<GarreNiaUserNode>> mapFriend = GarreNiaUserNode.getMapFriend(activity.getApplicationContext(), groupList);
			myHandler.post(new Runnable() {
				@Override
				public void run() {
					// dialog is cleared only when it was showing, which lets the next load create
					// a fresh one.
					if(dialog != null) {
						if(dialog.isShowing()) {
							dialog.dismiss();
							dialog = null;
						}
					}
					setAdapter(groupList, mapFriend);
				}
			});
		}
	};
	public void setEcClients() {
		new Thread(ThrLoadData).start();
	}
	public void setAdapter(List<GarreNiaUserNode> groupList, HashMap<String, ArrayList<GarreNiaUserNode>> mapFriend) {
		// A new adapter replaces the old one on every load, using the group list and friend map
		// built by ThrLoadData.
		adapter = new EcFriendExListAdapter(activity, viewSear, exListView, groupList, mapFriend);
		exListView.setAdapter(adapter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (layContainer != null && layContainer.isSearching() == true) {
				layContainer.setHeadVisiable(new ISearToUIHead() {
					@Override
					public void headVisible() {
                  view.findViewById(R.id.contact_btnSearchClean).setVisibility(View.INVISIBLE);
					}
					@Override
					public void headGone() {

					}
				});
				layContainer.setSearching(false);
			}else {
				activity.finish();
				BaseActivity.exitAnim(activity);
			}
		} else {
			ret = true;
		}
		return ret;
	}

	/**
	 * Field initializers run before the constructor body, so myHandler already exists when the
	 * constructor calls setEcClients. The Handler is bound to the looper of the thread that builds
	 * this view.
	 */
	public MyHandler myHandler = new MyHandler(this);

	int searchBegin;
	@Override
	public void textChangedListener(String keyStr) {
		// Each text change restarts the search from the first page.
		searchBegin = 0;
		search(keyStr, searchBegin);
	}

	/**
	 * Static, so every ViewEcFriend instance queues its searches on the same thread.
	 */
	private static final ExecutorService searchPool = Executors.newSingleThreadExecutor();

	@Override
	public void search(String key, int begin) {
		// All searches share one single-thread executor, so results arrive in the order typed.
		searchPool.execute(new SearchAnsyFromFriend(this,key,begin));
	}

	/**
	 * The view is held only weakly, so queued messages do not keep it alive.
	 */
	public static class MyHandler extends Handler{
		//操作通讯录
		public static final int SetEcClients=46;
		WeakReference<ViewEcFriend> reference;
		public MyHandler(ViewEcFriend contactsFragment) {
			reference=new WeakReference<ViewEcFriend>(contactsFragment);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ViewEcFriend contactsFragment=reference.get();
			switch (msg.what) {
			case SetEcClients:
				break;
			default:
				break;
			}
		}

	}
}
