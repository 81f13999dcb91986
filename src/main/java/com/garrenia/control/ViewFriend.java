/*
 * Builds the friend list screen: an expandable contact list grouped into folders, plus a search
 * box that swaps that list for a paged search result list. The constructor inflates and wires the
 * views, then starts a background load from local storage whose results reach the UI thread
 * through myHandler. getEcFriendList separately pulls friends from the server page by page on the
 * MainActivity pool and replaces the stored friends, skipping a new pull while L_getFriend is
 * false. Searches run on one static executor and post their pages back to the search adapter.
 */
package com.garrenia.control;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garrenia.activity.BaseActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.adapter.EcFriendAdapter;
import com.garrenia.adapter.SearchListAdpter;
import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.control.sear.ISearToUIHead;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.JsonGarreNiaUserNodes;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.JsonAnaly;
import com.garrenia.tool.ToolClass;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ViewFriend extends BaseLayoutView {
	public LinearLayout btnSearchClean;
	public EditText ecclient_searchEdit;
	public CustLoadDialog dialog;
	/**
	 * Container whose search state decides what the back key does; when null, back always closes
	 * the activity.
	 */
	LinearLayoutScrollView layContainer;
	// 收索无结果标志
	LinearLayout noResult;
	// 点击显示 的搜索框
	private LinearLayout laySearchButton;
	// 显示在外面的搜索框
	private LinearLayout laySearchEditText;
	/**
	 * Gray overlay shown over the contact list while the search box is blank and hidden once text
	 * is typed.
	 */
	View layGray;
	private LinearLayout layCancel;
	private FrameLayout fatherOfListview;
	Activity activity;
	public ExListView listView;// 通讯录列表
	EcFriendAdapter clientAdapter;
	public com.garrenia.control.MyListView searchListView;// 搜索列表
	public SearchListAdpter searchListAdapter;
	int folderIndex = 0;

	/**
	 * from is passed unchanged to the search adapter. setEcClients is called last, after every
	 * view is found, because its background load posts back to listView and dialog.
	 */
	public ViewFriend(Activity activity,
			LinearLayoutScrollView layContainer, int from) {

		this.activity = activity;
		this.layContainer = layContainer;
		// 创建内容
		view = activity.getLayoutInflater()
				.inflate(R.layout.ec_client, null);
		btnSearchClean = (LinearLayout) view
				.findViewById(R.id.btnSearchClean);
		ecclient_searchEdit = (EditText) view
				.findViewById(R.id.ecclient_searchEdit);
		dialog = ToolClass.getDialog(activity, "加载中...");
		noResult = (LinearLayout) view
				.findViewById(R.id.ecclient_noResult);

		laySearchButton = (LinearLayout) view
				.findViewById(R.id.laySearchButton);
		laySearchEditText = (LinearLayout) view
				.findViewById(R.id.laySearchEditText);
		layGray = view.findViewById(R.id.ecclient_grayview);

		layCancel = (LinearLayout) view
				.findViewById(R.id.ecclient_layCancel);
		fatherOfListview = (FrameLayout) view
				.findViewById(R.id.fatherOfListview);
		listView = (ExListView) view
				.findViewById(R.id.ecclientList);

		listView.setFadingEdgeLength(0);// 去掉滑动时的白边
		listView.setCacheColorHint(Color.TRANSPARENT);// 去掉拖动时的黑色背景
		listView.setDivider(activity.getResources().getDrawable(
				R.drawable.ec_linedevide));
		listView.setChildDivider((activity.getResources()
				.getDrawable(R.drawable.ec_linedevide)));
		listView.setDividerHeight(1);

		// Handles the group toggle itself and returns true so the list's default expand and
		// collapse does not also run.
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			public boolean onGroupClick(ExpandableListView parent,
					View v, int groupPosition, long id) {
				// collapseGroup returns true only when the group was open, so a tap on an open
				// group closes it and a tap on a closed one opens it; closing the first group also
				// sets the list's collapse flag.
				if (listView.collapseGroup(groupPosition) == true) {
					if (groupPosition == 0) {
						listView.collapse = true;
					}
					System.out.println("collapseGroup false");
				} else {
					// 将ExpandableListView以方法调用的方式展开
					listView.expandGroup(groupPosition);
					System.out.println("collapseGroup true");
				}
				// 设置选中的Group位置
				listView.setSelectedGroup(groupPosition);

				return true;
			}
		});

		// 输入框内容改变时，进行搜索
		ecclient_searchEdit.addTextChangedListener(new TextWatcher() {
			// Trimmed text decides the mode: blank text, such as three spaces, restores the
			// contact list and overlay; anything else shows the search list and searches from
			// offset 0, so each keystroke starts a fresh first page.
			public void afterTextChanged(Editable s) {
				if (ecclient_searchEdit.getText().toString().trim()
						.equals("")) {
					listView.setVisibility(View.VISIBLE);
					searchListView.setVisibility(View.GONE);
					layGray.setVisibility(View.VISIBLE);
					btnSearchClean.setVisibility(View.INVISIBLE);
				} else {

					layGray.setVisibility(View.GONE);
					listView.setVisibility(View.GONE);
					searchListView.setVisibility(View.VISIBLE);
					btnSearchClean.setVisibility(View.VISIBLE);
					search(ecclient_searchEdit.getText().toString()
							.trim(), 0);
				}
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			}
		});

		// 清除搜索
		btnSearchClean.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Acts only while visible. Clearing the text fires afterTextChanged with blank
				// text, which switches back to the contact list before the button hides itself and
				// the keyboard is shown.
				if (v.getVisibility() == View.VISIBLE) {

					ecclient_searchEdit.setText("");
					v.setVisibility(View.INVISIBLE);
					ToolClass.showInputMethodForQuery(activity,
							ecclient_searchEdit);
				}
			}
		});

		// 搜索列表

		searchListView = (com.garrenia.control.MyListView) view
				.findViewById(R.id.ecclientSearchlist);
		searchListView.setFadingEdgeLength(0);// 去掉滑动时的白边
		searchListView.setCacheColorHint(Color.TRANSPARENT);// 去掉拖动时的黑色背景
		searchListView.setDivider(activity.getResources().getDrawable(
				R.drawable.ec_linedevide2));
		searchListView.setDividerHeight(1);
		// The adapter starts with a null list; search results reach it later through renewList.
		searchListAdapter = new SearchListAdpter(activity,
				activity.getLayoutInflater(), null, noResult,
				ViewFriend.this, from);
		searchListView.setAdapter(searchListAdapter);
		setEcClients();

	}

	/**
	 * Runs on the MainActivity pool: gathers every page of friends, then posts the flag reset
	 * through myHandler so it happens on the handler's thread after the pull, whether it stored
	 * data or not.
	 */
	Runnable ThrGetFriend = new Runnable() {
		@Override
		public void run() {
			ArrayList JsonList = new ArrayList();
			getEcFriendListJson(0, JsonList);
			myHandler.post(new Runnable() {
				@Override
				public void run() {
					L_getFriend = true;
				}
			});
		}
	};
	/**
	 * True while no server pull is running; getEcFriendList clears it and the end of the pull sets
	 * it back.
	 */
	public boolean L_getFriend = true;

	/**
	 * Calls made while L_getFriend is false are dropped, not queued.
	 */
	public void getEcFriendList() {
		if (L_getFriend) {
			L_getFriend = false;
			MainActivity.mainActivity.pool.execute(ThrGetFriend);
		}
	}

	/**
	 * Fetches the page at position and recurses while the reply's total is positive and at least
	 * its per value, moving position forward by total. With per 50 and totals 50, 50, 12,
	 * positions 0, 50 and 100 are requested and the third reply ends the recursion. Only then are
	 * stored friends replaced, so a null reply at any page leaves them as they were and drops the
	 * gathered pages.
	 */
	public void getEcFriendListJson(int position, ArrayList JsonList) {
		JsonGarreNiaUserNodes mJsonGarreNiaUserNodes = JsonAnaly
				.getEcFriendList(position);
		if (mJsonGarreNiaUserNodes == null) {
			myHandler.post(new Runnable() {
				@Override
				public void run() {
					L_getFriend = true;
				}
			});
		} else {
			JsonList.addAll(mJsonGarreNiaUserNodes.getList());
			if (mJsonGarreNiaUserNodes.getTotal() > 0
					&& mJsonGarreNiaUserNodes.getTotal() >= mJsonGarreNiaUserNodes
							.getPer()) {
				getEcFriendListJson(
						position + mJsonGarreNiaUserNodes.getTotal(), JsonList);
			} else {
				// Delete before insert so the stored friends become exactly the gathered list.
				GarreNiaUserNode.deleteByFriend(this.activity
						.getApplicationContext());
				GarreNiaUserNode.insertUserLiteListByFriendID(
						this.activity.getApplicationContext(), JsonList);
				myHandler.sendEmptyMessage(46);
				// Marks the friend pull as finished in shared preferences with the value 1.
				GarreNiaSharedPreferences.setSharedPreferencesValueToInt(
						ConstSharedPrefeKey.SP_GETFRIENDS_FINISH(), 1,
						this.activity.getApplicationContext());// 更新信息完成。
				myHandler.sendEmptyMessage(46);
			}
		}
	}

	/**
	 * Loads groups and friends from local storage off the UI thread. Creating and showing the
	 * dialog and later dismissing it are posted to the same handler queue in order, so show always
	 * runs before dismiss.
	 */
	Runnable ThrLoadData = new Runnable() {
		@Override
		public void run() {
			myHandler.post(new Runnable() {
				@Override
				public void run() {
					dialog = ToolClass.getDialog(activity, "加载中...");
					dialog.show();
				}
			});

			final List groupList = GarreNiaUserNode.getGroupList(
					activity.getApplicationContext(), 0, 1, 2);
			// Extra folder appended after the stored groups and passed to getFriend with them.
			GarreNiaUserNode ecFolder = new GarreNiaUserNode(-1, "其他",
					1, 99999999);
			groupList.add(groupList.size(), ecFolder);
			final List friend = GarreNiaUserNode.getFriend(
					activity.getApplicationContext(), groupList);
			myHandler.post(new Runnable() {
				@Override
				public void run() {
					setListAdapter(friend, groupList);// 对视图进行初始化调用
					dialog.dismiss();
					// dialog is null after each load, so code reading this public field afterwards
					// must check for null.
					dialog = null;
				}
			});
		}
	};

	/**
	 * Created during field initialization, before the constructor body, so it exists when
	 * setEcClients starts the loader thread; it binds to the Looper of the thread that builds this
	 * view.
	 */
	public MyHandler myHandler = new MyHandler(this);

	// 把得到的通讯录信息在视图上进行展现
	public void setEcClients() {
		// A new plain thread per call rather than the shared pool; each call reloads both lists.
		new Thread(ThrLoadData).start();
	}

	// 设置通讯录列表的适配器
	public void setListAdapter(List contactList, List groupList) {
		// A fresh adapter each time, so earlier groups and friends are replaced, not merged.
		clientAdapter = new EcFriendAdapter(activity,
				activity.getLayoutInflater(), contactList, groupList,
				listView);
		listView.setAdapter(clientAdapter);
	}

	private static final ExecutorService searchExec = Executors.newSingleThreadExecutor();

	@Override
	public void search(String key, int searchBegin) {
		// All calls share one single-thread executor. Searches from fast typing run one after
		// another, so the newest query's results are applied last.
		searchExec.execute(new SearchAnsyFromFriend(this, key, searchBegin));
	}

	public View get_layGray() {
		return layGray;
	}

	public EcFriendAdapter get_clientAdapter() {
		return clientAdapter;
	}

	public ListView get_searchListView() {
		return searchListView;
	}

	public SearchListAdpter get_searchListAdapter() {
		return searchListAdapter;
	}

	public LinearLayout get_noResult() {
		return noResult;
	}

	public ExListView get_listView() {
		return listView;
	}

	public LinearLayout get_laySearchEditText() {
		return laySearchEditText;
	}

	public EditText get_ecclient_searchEdit() {
		return ecclient_searchEdit;
	}

	public LinearLayout get_layCancel() {
		return layCancel;
	}

	public LinearLayout get_laySearchButton() {
		return laySearchButton;
	}

	public FrameLayout get_fatherOfListview() {
		return fatherOfListview;
	}

	public LinearLayout get_btnSearchClean() {
		return btnSearchClean;
	}

	/**
	 * Back while searching leaves search mode and hides the clear button through the head
	 * callback; back otherwise closes the activity with its exit animation. Back returns false,
	 * every other key true.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent evt) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (layContainer != null && layContainer.isSearching()) {
				layContainer.setHeadVisiable(new ISearToUIHead() {
					@Override
					public void headVisible() {
						view.findViewById(R.id.btnSearchClean).setVisibility(View.INVISIBLE);
					}

					@Override
					public void headGone() {
					}
				});
				layContainer.setSearching(false);
			} else {
				activity.finish();
				BaseActivity.exitAnim(activity);
			}
			return false;
		}
		return true;
	}

	/**
	 * Holds the view only weakly so queued messages do not keep the screen alive; the switch has
	 * only a default branch.
	 */
	public static class MyHandler extends Handler{
		WeakReference reference;
		public MyHandler(ViewFriend view){
			reference = new WeakReference(view);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ViewFriend view = (ViewFriend) reference.get();
			switch (msg.what) {
			default:
				break;
			}
		}
	}

	/**
	 * One search request with its key and page offset; run executes on searchExec and hands the
	 * page to the UI thread through myHandler.
	 */
	static class SearchAnsyFromFriend implements Runnable{
		String key;
		int searchBegin;
		final ViewFriend viewFriend;
		public SearchAnsyFromFriend(
				ViewFriend friend, String key,
				int searchBegin) {
			viewFriend = friend;
			this.key = key;
			this.searchBegin = searchBegin;
		}

		protected void onPostExecute(Object result) {
			if (this.viewFriend.searchListAdapter != null)
				this.viewFriend.searchListAdapter.renewList((List) result,
						this.viewFriend.noResult);
		}

		@Override
		public void run() {
				// 12 is the page size the offset logic below relies on; a null reply changes
				// nothing on screen.
				final List<GarreNiaUserNode> garreniaSearchList = GarreNiaUserNode.getGarreniaSearchList(this.viewFriend.activity, this.key, 6, this.searchBegin, 12);
				if(garreniaSearchList != null){
					this.viewFriend.myHandler.post(new Runnable() {

						@Override
						public void run() {
							if (viewFriend.searchListAdapter != null)
							{
								// Offset 0 replaces the list. Later offsets append to datas. A page of
								// 12 means more may follow. Pages of 12, 12 and 5 set the next offset
								// to 12, 24, then 0. A short first page also sets it to 0.
								if (searchBegin == 0)
								{
									if (garreniaSearchList.size() >= 12)
										viewFriend.searchListAdapter.searchBegin = 12;
									else
										viewFriend.searchListAdapter.searchBegin = 0;
									viewFriend.searchListAdapter.renewList(garreniaSearchList, viewFriend.noResult, key);
								}
								else if ((garreniaSearchList.size() > 0) && (garreniaSearchList != null))
								{
									viewFriend.searchListAdapter.datas.addAll(garreniaSearchList);
									if (garreniaSearchList.size() >= 12)
										viewFriend.searchListAdapter.searchBegin = (12 + viewFriend.searchListAdapter.searchBegin);
									else
										viewFriend.searchListAdapter.searchBegin = 0;
									// The whole accumulated list goes to renewList so old and new
									// rows are redrawn together.
									viewFriend.searchListAdapter.renewList(viewFriend.searchListAdapter.datas, viewFriend.noResult, key);
								}
							}
						}
					});
				}
		}

	}
}
