/*
 * Shows a company contact directory as a drill-down list of folders and people, with
 * pull-to-refresh and a paged keyword search. The constructor builds the views and starts a
 * background load of the root node (id 0). The GetEcContacts, GetEcContactsChanage and SearchAnsy
 * runnables fetch data on plain threads and hand the results to MyHandler on the main looper, as
 * message 73 for a load or 72 for a refresh. Navigation state lives on EcContactAdapter:
 * currentID, currentName and a returnList stack of ReturnModel entries. itemSelectFolder pushes
 * onto that stack, backOnClick pops from it, and setAdapterLocalData redraws the list for the
 * chosen node.
 */
package com.garrenia.control;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.activity.BaseActivity;
import com.garrenia.activity.ChoiceContactActivity;
import com.garrenia.activity.ChoiceContactActivityNew;
import com.garrenia.activity.MainActivity;
import com.garrenia.adapter.EcContactAdapter;
import com.garrenia.adapter.SearchListAdpter;
import com.garrenia.comparator.EcListSortComparator;
import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.control.sear.ISearToUIHead;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.iface.IgetClientOver;
import com.garrenia.model.EcUserLiteNode;
import com.garrenia.model.ReturnModel;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.JsonAnaly;
import com.garrenia.tool.ToolClass;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ViewEcContact extends BaseLayoutView{
	
	/**
	 * Name shown for the root node. The constructor replaces it when choice is 1 or 2, and it is
	 * restored by itemSelectHomePage.
	 */
	String mTitle				= "我的企业";					//标题
	int folderIndex 			= 0;						//标记点击了哪个组
	EcContactAdapter contactAdapter;						//企业通讯录adapter
	/**
	 * True when setEcContacts may start a GetEcContacts thread. setEcContacts clears it, and the
	 * worker sets it back through myHandler.post once it has sent its result.
	 */
	public boolean lockContacts = true;						//联系人锁
	/**
	 * True when a pull-to-refresh may start a GetEcContactsChanage thread. A pull while one is
	 * running starts nothing, and that running thread ends the refresh.
	 */
	public boolean lockChanage 	= true;						//联系人更新锁
	/**
	 * Called from MyHandler after each applied 73 or 72 result.
	 */
	public IgetClientOver iGetClientOver;					//获取客户监听
	public MyHandler myHandler;								//handler界面处理 
	Activity activity;
	TextView eccontantBack;									//返回按钮
	TextView head_title;									//顶部标题
	LinearLayoutScrollView layContainer;					//外围容器
	EditText eccontact_searchEdit;							//搜索输入栏
	LinearLayout btnSearchClean;							// 清除搜索内容按钮 
	CustLoadDialog dialog;									//加载中
	LinearLayout noResult;									//无信息提示
	private LinearLayout laySearchEditText;					//搜索输入条
	View layGray;											//灰色图层
	private LinearLayout layCancel;							//取消
	FrameLayout fatherOfListview;							//listview外围父布局
	/**
	 * Main directory list. headView, which holds the search button, is attached as its header.
	 */
	MyListView listView;													//联系人展示列表
	private LinearLayout ll_headview;						//顶部布局
	private View headView;									//listview内顶部
	private LinearLayout laySearchButton;					//搜索按钮
	/**
	 * Shown instead of listView whenever the trimmed search text is not blank.
	 */
	MyListView searchListView;											//搜索结果展示列表
	SearchListAdpter searchListAdapter;						//搜索结果adapter
	
	
	
	/**
	 * choice picks the root title: 1 gives "选择我的同事", 2 gives "共享客户", and any other value keeps
	 * "我的企业". It is also passed to SearchListAdpter.
	 */
	public ViewEcContact(Activity activity,TextView myEcTitle,TextView eccontantBack,LinearLayoutScrollView layContainer,TextView head_title,int choice) {
		this.activity = activity;
		this.layContainer = layContainer;
		this.eccontantBack = eccontantBack;
		this.head_title = head_title;
		if (choice == 1) {
			mTitle = "选择我的同事";
		} else if(choice == 2){
			mTitle = "共享客户";
		}
		// Created before startGetEcContacts, because the worker posts its result and the lock
		// reset to this handler.
		this.myHandler = new MyHandler(this, activity);
		view = activity.getLayoutInflater().inflate(R.layout.ec_contacts, null);
		btnSearchClean    = (LinearLayout) view.findViewById(R.id.eccontact_search_close_button_layout);
		eccontact_searchEdit = (EditText) view.findViewById(R.id.edttxt_contact_search);
		dialog = ToolClass.getDialog(activity, "加载中...");
		noResult = (LinearLayout) view.findViewById(R.id.lay_noResults);
		laySearchEditText = (LinearLayout) view.findViewById(R.id.eccontact_search_edittext_layout);
		layGray = view.findViewById(R.id.lay_light_gray);
		layCancel = (LinearLayout) view.findViewById(R.id.eccontact_cancel_button_layout);
		fatherOfListview = (FrameLayout) view.findViewById(R.id.fatherOfEccontactLayout);
		listView = (MyListView) view.findViewById(R.id.ec_contants_list);
		ll_headview = (LinearLayout) this.view.findViewById(R.id.ll_headview);
		// Inflated with no parent and without attaching, so it can be added to listView as a
		// header view.
		headView = activity.getLayoutInflater().inflate(R.layout.pull_eccontact_head_view, null, false);//不要加挂载
		laySearchButton = (LinearLayout) headView.findViewById(R.id.eccontact_search_edit_box_layout);
		listView.addHeaderView(headView);
		listView.setFadingEdgeLength(0);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setDivider(activity.getResources().getDrawable(R.drawable.xxline_dith));
		listView.setDividerHeight(1);
		// With an adapter, the pull checks for changes on the currently shown node. Before the
		// first load has created the adapter there is nothing to refresh, so it only waits 1.2 s
		// on the calling thread and closes the refresh indicator.
		listView.setonRefreshListener(new MyListView.OnRefreshListener() {//向列表内添加刷新功能

			@Override
			public void onRefresh() {

				if (contactAdapter != null) {
					getEcContactsChanage(contactAdapter.currentID);
				} else {
					try {
						Thread.sleep(1200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					listView.onRefreshComplete();
				}

			}
		},6);
		eccontact_searchEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {		
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			// Blank text, after trimming, shows the main list and the gray layer and hides the
			// search list. Any other text swaps the lists and starts a first-page search (offset
			// 0) for the trimmed text. searchListView is only assigned further down, so the
			// watcher depends on it existing only once the user types.
			@Override
			public void afterTextChanged(Editable s) {
				
				if (eccontact_searchEdit.getText().toString().trim().equals("")) {
					btnSearchClean.setVisibility(View.INVISIBLE);
					layGray.setVisibility(View.VISIBLE);
					listView.setVisibility(View.VISIBLE);
					searchListView.setVisibility(View.GONE);
				} else {
					btnSearchClean.setVisibility(View.VISIBLE);
					layGray.setVisibility(View.GONE);
					listView.setVisibility(View.GONE);
					searchListView.setVisibility(View.VISIBLE);
					search(eccontact_searchEdit.getText().toString().trim(), 0);
				}
				
			}
		});
		btnSearchClean.setOnClickListener(new View.OnClickListener() {			// 清除搜索内容点击时调用 
			
			@Override
			public void onClick(View view) {
				// Acts only while the button is visible. Setting empty text fires the watcher
				// above, which restores the main list.
				if (view.getVisibility() == view.VISIBLE) {
					
					eccontact_searchEdit.setText("");
					view.setVisibility(View.INVISIBLE);
					ToolClass.showInputMethodForQuery(activity, eccontact_searchEdit);
				}
			}
		});
		searchListView = (MyListView) view.findViewById(R.id.ec_contants_list_search);
		searchListView.setFadingEdgeLength(0);
		searchListView.setCacheColorHint(Color.TRANSPARENT);
		searchListView.setDivider(activity.getResources().getDrawable(R.drawable.xxline_dith));
		searchListView.setDividerHeight(1);
		// Starts with no data. SearchAnsy fills it page by page.
		searchListAdapter = new SearchListAdpter(activity, activity.getLayoutInflater(), null,noResult ,this,choice);
		searchListView.setAdapter(searchListAdapter);
		// Last step, so every view and adapter the worker's result reaches through the handler
		// already exists.
		startGetEcContacts();
		
	}

	/**
	 * 获取公司更新
	 * @param pid
	 */
	final void getEcContactsChanage(int pid) {
		// While CommonUtils.isContactOnClick() reports true, the pull is closed at once and
		// nothing is fetched.
		if (CommonUtils.isContactOnClick()) {
			listView.onRefreshComplete();
		} else {
			if (lockChanage) {
				lockChanage = false;
				GetEcContactsChanage getEcContactsChanage = new GetEcContactsChanage(pid);
				new Thread(getEcContactsChanage).start();
			}
		}
	}
	/**
	 * 开始搜索
	 * @param key
	 * @param searchBegin
	 */
	private void searchAnsy(String key,int searchBegin) {
		// Each call starts its own thread. Results for text the user has since changed are dropped
		// in SearchAnsy, not here.
		SearchAnsy searchAnsy = new SearchAnsy(key, searchBegin);
		new Thread(searchAnsy).start();
	}
	
	/**
	 * 顶部左边按钮监听
	 * @return
	 */
	public boolean backOnClick() {
		// Returns false after stepping up one folder level, and true when the stack was empty.
		// Example: at the root (id 0), tapping the folder at list position 5 pushed {pid 0, root
		// name, pos 5}. Back then finds size 1 and pre_position -1, so the button reads "返回". It
		// restores node 0 with its name, pops the entry and scrolls to position 5. With an empty
		// stack, the activity is finished unless it is one of the two choice activities.
		boolean flag = true;
		if (contactAdapter != null && contactAdapter.returnList.size() > 0) {
			int cureent_position = contactAdapter.returnList.size() - 1;
			int pre_position = contactAdapter.returnList.size() - 2;
			if (pre_position >= 0) {
				ReturnModel mReturnModel = contactAdapter.returnList.get(pre_position);
				String title = mReturnModel.getName().trim();
				eccontantBack.setText(title);
			} else {
				eccontantBack.setText("返回");
			}
			ReturnModel mReturnModel = contactAdapter.returnList.get(cureent_position);
			int cNodeID   = mReturnModel.getPid();
			String cTitle = mReturnModel.getName();
			contactAdapter.currentID   = cNodeID;
			contactAdapter.currentName = cTitle;
			setAdapterLocalData(cNodeID, cTitle);
			contactAdapter.returnList.remove(cureent_position);
			listView.setSelection(mReturnModel.getPos());
			flag = false;
		} else {		
			if (!(activity instanceof ChoiceContactActivityNew)&&!(activity instanceof ChoiceContactActivity)) {				
				activity.finish();
				BaseActivity.exitAnim(activity);				
			}
			flag = true;
		}
		return flag;
	}
	/**
	 * 分页请求数据，每页满100条时继续请求下一页
	 * 
	 * @param bengin
	 *            起始位置（默认为0）
	 * @param pid
	 *            父ID
	 * @param datalist
	 *            存放结果的List
	 */
	public void getEcContacts(int bengin, int pid, List datalist) {
		// Pages through the server 100 rows at a time, recursing while a page is full. Example:
		// for 250 contacts it calls with offsets 0 (100 rows), 100 (100 rows) and 200 (50 rows),
		// then stops. Exactly 200 contacts costs one more call at offset 200 that returns 0 rows.
		// This blocks, so call it off the main thread.
		List tempList = JsonAnaly.getEcUserList(activity, pid, bengin);
		datalist.addAll(tempList);
		if (tempList.size() >= 100) {
			bengin = bengin + 100;
			getEcContacts(bengin, pid, datalist);
		}
	}
	public View getHeadView() {
		return headView;
	}
	public View getLLHeadView() {
		return ll_headview;
	}
	
	/**
	 * 组织共享数据，子文件夹放在前面
	 * 
	 * @param pid
	 *            父ID
	 * @return List<EcUserLiteNode>
	 */
	public List getNextGroup(int pid) {
		// Puts the type-0 list first, in the order getList returns it, then appends the type-1
		// list sorted by EcListSortComparator. An empty result is treated by callers as "nothing
		// stored locally for this node".
		List folder = EcUserLiteNode.getList(activity, pid, 0);
		List contacts = EcUserLiteNode.getList(activity, pid, 1);
		Collections.sort(contacts, new EcListSortComparator());
		folder.addAll(contacts);
		return folder;
	}
	public SearchListAdpter getSearchListAdapter() {
		return searchListAdapter;
	}
	
	public EcContactAdapter get_contactAdapter() {
		return contactAdapter;
	}
	public EditText get_eccontact_searchEdit() {
		return eccontact_searchEdit;
	}
	public FrameLayout get_fatherOfListview() {
		return fatherOfListview;
	}
	public LinearLayout get_layCancel() {
		return layCancel;
	}
	public View get_layGray() {
		return layGray;
	}
	public LinearLayout get_laySearchButton() {
		return laySearchButton;
	}
	public LinearLayout get_laySearchEditText() {
		return laySearchEditText;
	}
	public MyListView get_listView() {
		return listView;
	}
	public LinearLayout get_noResult() {
		return noResult;
	}
	public void isGetClientOver(IgetClientOver iGetClientOver) {
		this.iGetClientOver = iGetClientOver;
	}
	/**
	 * Pushes the node being left (id, name and the tapped list position) so backOnClick can return
	 * to it. The back button then shows the current header title. contactAdapter must already
	 * exist.
	 */
	public void itemSelectFolder(EcUserLiteNode model,int position) {
		String title = head_title.getText().toString().trim();
		eccontantBack.setText(title);
		int currentID = model.getUid();
		ReturnModel mReturnModel = new ReturnModel();
		mReturnModel.setPid(contactAdapter.currentID);
		mReturnModel.setName(contactAdapter.currentName);
		mReturnModel.setPos(position);
		contactAdapter.returnList.add(mReturnModel);
		contactAdapter.currentName = model.getNodeName();
		contactAdapter.currentID = currentID;
		setAdapterLocalData(contactAdapter.currentID, contactAdapter.currentName);
	}
	/**
	 * Drops the whole back stack and jumps straight to root node 0 under mTitle.
	 */
	public void itemSelectHomePage() {
		contactAdapter.returnList.clear();
		contactAdapter.currentName = mTitle;
		contactAdapter.currentID = 0;
		setAdapterLocalData(contactAdapter.currentID, contactAdapter.currentName);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (layContainer!=null&&layContainer.isSearching()) {
				layContainer.setHeadVisiable(new ISearToUIHead() {
					
					@Override
					public void headVisible() {
					}
					
					@Override
					public void headGone() {
					}
				});
				layContainer.setSearching(false);
			}else {
				backOnClick();			
			}
		} else {
			flag = true;
		}
		return flag;
	}
	@Override
	public void search(String key, int searchBegin) {
		searchAnsy(key, searchBegin);
	}
	/**
	 * 显示指定节点下的数据，本地无数据时开线程获取
	 * 
	 * @param nodeID
	 * @param nodeName
	 */
	public void setAdapterLocalData(int nodeID, String nodeName) {
		// Local data is shown at once. An empty node triggers a background fetch instead, which is
		// skipped while lockContacts is false. The title and list focus are updated in both cases.
		List list = getNextGroup(nodeID);
		if (list.size() == 0) {
			setEcContacts(nodeID);
		} else {
			contactAdapter.renewList(list);
		}
		head_title.setText(nodeName.trim());
		get_listView().setEnabled(true);
		get_listView().setItemsCanFocus(true);
	}
	/**
	 * 开启线程获取数据(性能优化)
	 * 
	 * @param pid
	 */
	public void setEcContacts(int pid) {

		if (lockContacts) {
			lockContacts = false;
			GetEcContacts getEcContacts = new GetEcContacts(pid);
			new Thread(getEcContacts).start();
		}

		
	}

	/**
	 * 设置ListAdapter
	 * 
	 * @param list
	 */	
	public void setListAdapter(List list) {	
		// The first call creates the adapter and names its root mTitle. Later calls only replace
		// its data, keeping currentID and returnList.
		if (contactAdapter == null) {
			contactAdapter = new EcContactAdapter(activity, activity.getLayoutInflater(), list, listView);
			contactAdapter.currentName = mTitle;
			listView.setAdapter(contactAdapter);
		} else {
			contactAdapter.renewList(list);
		}
		
	}
	/**
	 * 设置搜索结果目录
	 * @param searchListAdapter
	 */
	public void setSearchListAdapter(SearchListAdpter searchListAdapter) {
		this.searchListAdapter = searchListAdapter;
	}
	
	/**
	 * 首次进入时开线程获取通讯录
	 */
	public void startGetEcContacts(){
		// Starts the first load directly, without checking or clearing lockContacts.
		GetEcContacts getEcContacts = new GetEcContacts(0);
		new Thread(getEcContacts).start();
	}
	
	class GetEcContacts implements Runnable {

		int pid;

		public GetEcContacts(int pid) {
			this.pid = pid;
			// The loading dialog is shown on the constructing thread, except in
			// ChoiceContactActivityNew. It is dismissed when MyHandler applies message 73.
			if (!(activity instanceof ChoiceContactActivityNew)) {
				dialog.show();	
			}									
		}

		@Override
		public void run() {
			// The directory counts as changed only when the server's change time is positive and
			// newer than the stored one. Example: stored 0 and server 5 is a change, and 5 is
			// saved. A server value of 0 never counts.
			long sharedPreferencesValueToLong = GarreNiaSharedPreferences.getSharedPreferencesValueToLong(ConstSharedPrefeKey.SP_ECCHANAGE_TIME(),activity.getApplicationContext(),0);
			long ecChanageTime = JsonAnaly.getEcChanageTime();
			boolean vaildData = false;
			if (ecChanageTime > 0&&ecChanageTime > sharedPreferencesValueToLong) {
				vaildData = true;
			}
			if (vaildData) {
				GarreNiaSharedPreferences.setSharedPreferencesValueToLong(ConstSharedPrefeKey.SP_ECCHANAGE_TIME(), ecChanageTime,activity.getApplicationContext());
			}
			// An earlier failed fetch, flagged on the static MainActivity instance, also forces a
			// reload.
			boolean isgetEcContactsError = (MainActivity.mainActivity!=null&&MainActivity.mainActivity.getEcContactsError); 
			
			if (vaildData||isgetEcContactsError) {
				//通讯录有更新或获取出错，重新获取通讯录
				int pid = 0;
				if (contactAdapter != null) {
					pid = contactAdapter.currentID;
				}
				ArrayList al = new ArrayList();
				// This fetch runs for the adapter's current node, but the list sent afterwards is
				// read with getNextGroup for this.pid, not taken from al.
				LayViewContacts.getEcContactList(activity.getApplication(), pid, al);
				List list = getNextGroup(this.pid);
				// MyHandler applies a 73 message only when its object is an ArrayList. For any
				// other type, the list, the dialog and the listener are left untouched.
				myHandler.sendMessage(myHandler.obtainMessage(73, list));				
			} else {
				//通讯录无更新
				int pid = 0;
				if (contactAdapter != null) {
					pid = contactAdapter.currentID;
				}
				// With no change, the adapter's current node is read locally. If that is empty,
				// the server is paged for this.pid and those rows are sent instead.
				List list = getNextGroup(pid);
				if (list.size() == 0) {
					ArrayList al = new ArrayList();
					getEcContacts(0, this.pid, al);
					myHandler.sendMessage(myHandler.obtainMessage(73, al));
				} else {
					myHandler.sendMessage(myHandler.obtainMessage(73, list));
				}
			}
			// Posted after the result message on the same queue, so the lock is released only
			// after the 73 message has been handled.
			myHandler.post(new Runnable() {
				
				@Override
				public void run() {
					lockContacts = true;
				}
			});
		}
	};

	class GetEcContactsChanage implements Runnable {
		int pid;
		public GetEcContactsChanage(int pid) {
			this.pid = pid;
		}
		@Override
		public void run() {
			// Uses the same change-time test as GetEcContacts. On a change it refetches from node
			// 0 and sends the local list for this.pid as message 72. MyHandler then closes the
			// refresh.
			long sharedPreferencesValueToLong = GarreNiaSharedPreferences.getSharedPreferencesValueToLong(ConstSharedPrefeKey.SP_ECCHANAGE_TIME(),activity.getApplicationContext(),0);
			long ecChanageTime = JsonAnaly.getEcChanageTime();
			boolean vaildData = false;
			if (ecChanageTime > 0&&ecChanageTime > sharedPreferencesValueToLong) {
				vaildData = true;
			}
			if (vaildData) {
				GarreNiaSharedPreferences.setSharedPreferencesValueToLong(ConstSharedPrefeKey.SP_ECCHANAGE_TIME(), ecChanageTime,activity.getApplicationContext());
				//更新数据
				ArrayList al = new ArrayList();
				LayViewContacts.getEcContactList(activity.getApplication(), 0, al);
				List list = getNextGroup(this.pid);
				myHandler.sendMessage(myHandler.obtainMessage(72, list));
				myHandler.post(new Runnable() {
					@Override
					public void run() {
						lockChanage = true;
					}
				});
			} else {
				//数据相同
				try {
					// With no change, it waits half a second before closing the refresh indicator
					// and releasing lockChanage on the main thread.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				myHandler.post(new Runnable() {
					@Override
					public void run() {
						listView.onRefreshComplete();
						lockChanage = true;
					}
				});
			}
		}
	};
	
	class SearchAnsy implements Runnable {
		String key;
		int searchBegin;
		public SearchAnsy(String key,int searchBegin) {
			this.key = key;
			this.searchBegin = searchBegin;
		}
		@Override
		public void run() {
			// Asks for up to 12 matches starting at searchBegin. A null result posts nothing.
			final List searKeyList = EcUserLiteNode.getSearKeyList(activity, key, searchBegin, 12);
			if (searKeyList!=null) {
				myHandler.post(new Runnable() {
					@Override
					public void run() {
						// Applies results only while the box still holds the same trimmed key, so
						// replies from older keystrokes are dropped.
						if (searchListAdapter != null && key.equals(eccontact_searchEdit.getText().toString().trim())) {
							// A first page of 12 rows sets the next offset to 12, while a page of
							// 7 rows sets it to 0 (no more pages). A later page is applied only
							// when its offset equals the adapter's expected one. Example: 12 rows
							// at offset 12 move it to 24, and fewer rows reset it to 0.
							if (searchBegin == 0) {//从搜索请求或第一页搜索结果
								if (searKeyList.size()>=12) {//第一页查找结果足够多，预备起来看下一页
									searchListAdapter.searchBegin = 12;
								}else {
									searchListAdapter.searchBegin = 0;
								}
								searchListAdapter.renewList(searKeyList,noResult,key);
							}else if (searchBegin == searchListAdapter.searchBegin) {
								// A page asked for again while its first result was pending is
								// not added twice.
								// An empty later page changes nothing, and searchBegin keeps its
								// value.
								if (searKeyList.size()>0&&searKeyList!=null) {								
									searchListAdapter.datas.addAll(searKeyList);//把data添加起来
									if (searKeyList.size()>=12) {//本页结果已满，预备下一页																						
										searchListAdapter.searchBegin = searchListAdapter.searchBegin + 12;
									}else {//结果不足一页，没有下一页											
										searchListAdapter.searchBegin = 0;
									}
									searchListAdapter.renewList(searchListAdapter.datas,noResult , key);
								}
							}
						}
						
					}
				});

			}
		}
	};
	
	/**
	 * Runs on the activity's main looper, so setListAdapter, dialog dismissal and refresh
	 * completion happen on the UI thread. The view itself is reached through a WeakReference.
	 */
	public class MyHandler extends Handler {
		WeakReference weakReference;
		public MyHandler(ViewEcContact viewEcContact,Context context) {
			super(context.getMainLooper());
			weakReference = new WeakReference(viewEcContact);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Load result: fills or replaces the list, hides the loading dialog if it is showing,
			// then notifies the listener.
			if (msg.what == 73 && msg.obj instanceof ArrayList) {
				ArrayList list = (ArrayList) msg.obj;
				if (list!=null) {
					((ViewEcContact)weakReference.get()).setListAdapter(list);
				}
				if (((ViewEcContact)weakReference.get()).dialog != null && ((ViewEcContact)weakReference.get()).dialog.isShowing()) {
					((ViewEcContact)weakReference.get()).dialog.dismiss();
				}
				if (iGetClientOver!=null) {
					iGetClientOver.iGetClientOver();
				}
			} else if (msg.what == 72 && msg.obj instanceof ArrayList) {
				ArrayList list = (ArrayList) msg.obj;
				((ViewEcContact)weakReference.get()).setListAdapter(list);
				((ViewEcContact)weakReference.get()).listView.onRefreshComplete();
				if (iGetClientOver!=null) {
					iGetClientOver.iGetClientOver();
				}
			}
		}
	}
	
}
