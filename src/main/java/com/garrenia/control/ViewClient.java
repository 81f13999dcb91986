/*
 * Shows a contact screen's client groups in an expandable list, with a search box that swaps that
 * list for a paged search list. The constructor inflates the layout, wires listeners and calls
 * setData. setData starts a worker thread that loads the groups, appends two synthetic groups and
 * posts the data back through myHandler to build the group adapter. Each change to the search text
 * runs Search on an executor; Search sends message 70, which MyHandler applies to the search
 * adapter. getClientGroup and getChangedClients pull group and change-log data through JsonAnaly
 * into local storage and shared preferences.
 */
package com.garrenia.control;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.garrenia.R;
import com.garrenia.activity.BaseActivity;
import com.garrenia.adapter.EcClientAdapter;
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
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 联系人联系客户列表View
 */
public class ViewClient extends BaseLayoutView {
	
	/**
	 * Null until the load thread's posted setListAdapter runs; MyHandler's message 53 branch and
	 * getAdapterItem read it.
	 */
	EcClientAdapter clientAdapter;
	/**
	 * Created in the constructor before setData starts the load thread, so that thread can post
	 * its dialog and result steps to it.
	 */
	public MyHandler myHandler;
	/**
	 * Its visibility also marks the mode: VISIBLE means group-list mode and GONE means search
	 * mode, as afterTextChanged and onKeyDown test.
	 */
	View layGray; // layGray:本布局中引用控件到ececlient.xml中得到所有控件对象的的引用
	// 搜索列表控件(结果列表)
	MyListView searchListView;
	private LinearLayoutScrollView layContainer;
	SearchListAdpter searchListAdapter; // 搜索列表适配器
	ExListView listView; // 联系客户列表
	Activity activity; // 联系人onCreate的context
	LinearLayout noResult; // 无搜索结果
	/** 取消 */
	private LinearLayout layCancel;
	private LinearLayout laySearchEditText; // 搜索框布局
	/*** 搜索EditText选择搜索图标或者X */
	LinearLayout btnSearchClean;
	/** 搜索编辑框 */
	EditText ecclient_searchEdit;
	private LinearLayout laySearchButton; // 搜索框上的放大镜布局
	private FrameLayout fatherOfListview;
	CustLoadDialog dialog;

	/**
	 * 加载客户分组信息
	 */
	Runnable ThrLoadData = new Runnable() {
		public void run() {
			myHandler.post(new Runnable() {
				public void run() {
					dialog = ToolClass.getDialog(activity, "加载中...");
					dialog.show();
				}
			});
			// The returned list is appended to below, so it must be a mutable list.
			final List clientAndShare = GarreNiaUserNode.getGroupList(
					activity.getApplicationContext(),
					0, 1);
			// Synthetic group with id -3 whose count comes from the shared-customer count rather
			// than from the group query.
			GarreNiaUserNode shareCustomer = new GarreNiaUserNode(
					-3, "共享给我的客户",
					2, 1);
			// 设置共享客户数量 
			shareCustomer.setCount(GarreNiaUserNode
					.getShareCustomerCount(activity));
			GarreNiaUserNode other = new GarreNiaUserNode(
					-1, "其他", 1,
					99999999);
			// Appending at size() places "其他" and then the shared group after every loaded group,
			// in that order.
			clientAndShare.add(clientAndShare.size(), other);
			clientAndShare.add(clientAndShare.size(), shareCustomer);
			// Builds the child rows for the groups; the "其他" node is passed separately as well as
			// inside the list.
			List clientAnddata = GarreNiaUserNode.getClientAndShare(activity.getApplicationContext(),clientAndShare,other);
			myHandler.post(new Runnable() {
				public void run() {
					setListAdapter(clientAnddata, clientAndShare);
					dialog.dismiss();
					dialog = null;
				}
			});
		}
	};
	/**
	 * 搜索异步任务
	 */
	class SearchAnsy implements Runnable {
		String key;
		int searchBegin;
		public SearchAnsy(String key, int searchBegin) {
			this.key = key;
			this.searchBegin = searchBegin;
		}
		public void run() {
			// 搜索
			Search(key, new int[]{2, 5}, searchBegin);
		}
	}
	@SuppressWarnings("unchecked")
	/**
	 * 搜索handler，用于无限滚动列表分页搜索判断
	 *
	 */
	public static class MyHandler extends Handler {
		/**
		 * Held weakly so that queued messages do not keep the ViewClient strongly reachable.
		 */
		WeakReference weakReference;

		public MyHandler(ViewClient view) {
			weakReference = new WeakReference(view);
		}
		
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			ViewClient view = (ViewClient) weakReference.get();
			// Message 53 closes the client adapter's loading dialog; the "操作失败" toast shows only
			// when that dialog exists.
			if (msg.what == 53) {
				if (view.clientAdapter.custLoadDialog != null) {
					view.clientAdapter.custLoadDialog.dismiss();
					Toast t = Toast.makeText(view.activity.getApplicationContext(), "操作失败", Toast.LENGTH_SHORT);
					t.show();
				}
			} else if (msg.what == 70) {
				if (msg.obj instanceof ArrayList) {
					ArrayList objarray = (ArrayList) msg.obj;
					ArrayList searcharray = (ArrayList) objarray.get(0);
					int searchBegin = (Integer) objarray.get(1);
					String key = (String) objarray.get(2);

					// 若此时为第一页
					if (searchBegin == 0) {
						view.searchListAdapter.renewList(searcharray,
								view.noResult, key);
					} else {
						// 不为第一页且有新数据
						if (searcharray.size() > 0 && searcharray != null) {
							// 应把新得到的数据添加进searchListAdapter的datas里面
							view.searchListAdapter.datas.addAll(searcharray);
							view.searchListAdapter
									.renewList(
											view.searchListAdapter.datas,
											view.noResult, key);
						}
					}
				}
			}
		}
	};
	/**
	 * 执行查询
	 * 
	 * @param key
	 * @param contactType
	 * @param searchBegin 无限滚动更新的开始行
	 */
	public synchronized void Search(String key, int[] contactType,
			int searchBegin) {
		// Doubles single quotes, SQL-literal style, so O'Neil becomes O''Neil; this escaped key is
		// also what the result message carries.
		key = key.replaceAll("\'", "\'\'");
		List result = new ArrayList();
		List GarreniaSearchLi = GarreNiaUserNode.getGarreniaSearchList_1(key, contactType,
				searchBegin, 12);
		// 结果的最大条数等于显示条数时，无限滚动searchBegin（搜索开始行）加12，否则不滚动
		if (searchBegin == 0) {
			if (GarreniaSearchLi.size() >= 12) {
				searchListAdapter.searchBegin = 12;
			} else {
				searchListAdapter.searchBegin = 0;
			}

		} else {
			// 在无限滚动过程中，查询出的异步数据小于最大显示条数，则认为“无限滚动”无新数据，值为0。否则+12
			if (GarreniaSearchLi.size() >= 12) {
				searchListAdapter.searchBegin += 12;
			} else {
				searchListAdapter.searchBegin = 0;
			}
		}
		// Order must match the indexes MyHandler reads.
		result.add(GarreniaSearchLi);
		result.add(searchBegin);
		result.add(key);
		// 向“搜索界面”处理搜索结果
		myHandler.sendMessage(myHandler.obtainMessage(
				70, result));
	}
	/**
	 * Must run on a thread with a Looper, since MyHandler is created here. setData comes last so
	 * that every view and adapter is assigned before the load thread posts back.
	 */
	public ViewClient(Activity activity, LinearLayoutScrollView layContainer,
			int groupType) {
		super();
		this.activity = activity;
		this.layContainer = layContainer;
		this.myHandler = new MyHandler(this);
		view = this.activity.getLayoutInflater().inflate(R.layout.ececlient,
				null);

		btnSearchClean = (LinearLayout) view
				.findViewById(R.id.ecclient_search_edit_del);
		ecclient_searchEdit = (EditText) view
				.findViewById(R.id.ecclient_search_edit);
		// 搜索结果为空的提示
		noResult = (LinearLayout) view.findViewById(R.id.ecclient_noresult);
		laySearchButton = (LinearLayout) view
				.findViewById(R.id.ecclient_search);
		laySearchEditText = (LinearLayout) view
				.findViewById(R.id.ecclient_search_edit_lay);
		layGray = view.findViewById(R.id.ecclient_listview_lay);
		// 搜索状态下的取消按钮
		layCancel = (LinearLayout) view.findViewById(R.id.ecclient_canncel);
		fatherOfListview = (FrameLayout) view
				.findViewById(R.id.emailcontact_listview_father_lay);

		/*** 客户分组列表 */
		listView = (ExListView) view
				.findViewById(R.id.ecclient_groupListView);
		listView.setFadingEdgeLength(0);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setDivider(activity.getResources().getDrawable(
				R.drawable.chat_list_divider_line));
		listView.setChildDivider(activity.getResources().getDrawable(
				R.drawable.home_enterprisenews_item_line));
		listView.setDividerHeight(1);

		/**
		 * 展开或收缩分组
		 */
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {

				// collapseGroup returns true only if the group was expanded, so the click toggles.
				// Returning true consumes the click so the list's own expand/collapse does not run
				// again.
				if (listView.collapseGroup(groupPosition)) {
					if(groupPosition == 0)
						listView.collapse = true;
					System.out.println("collapseGroup false");
				} else {
					listView.expandGroup(groupPosition);
					System.out.println("collapseGroup true");
				}
				listView.setSelectedGroup(groupPosition);
				return true;
			}
		});

		/**
		 * 搜索栏输入：相应点击事件
		 */
		ecclient_searchEdit.addTextChangedListener(new TextWatcher() {
			// 输入内容改变完成后调用的方法       
			@Override
			public void afterTextChanged(Editable s) {
				// Blank or whitespace-only text restores group mode. Other text switches to search
				// mode once, while layGray is still visible, then searches from offset 0 on every
				// change.
				if (ecclient_searchEdit.getText().toString().trim().equals("")) {
					btnSearchClean.setVisibility(View.INVISIBLE);
					layGray.setVisibility(View.VISIBLE);
					searchListView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				} else {

					if (layGray.getVisibility() == View.VISIBLE) {
						btnSearchClean.setVisibility(View.VISIBLE);
						layGray.setVisibility(View.GONE);
						listView.setVisibility(View.GONE);
						searchListView.setVisibility(View.VISIBLE);
					}
					search(ecclient_searchEdit.getText().toString().trim(), 0);
				}

			}

			// 输入内容改变前调用的方法       
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// 输入内容改变时候调用的方法       
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

		});
		/**
		 * 点击清楚搜索内容
		 */
		btnSearchClean.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text fires afterTextChanged, which restores group mode; the input
				// method is then shown again for the empty box.
				if (v.getVisibility() == View.VISIBLE) {
					ecclient_searchEdit.setText("");
					v.setVisibility(View.INVISIBLE);
					ToolClass.showInputMethodForQuery(activity,
							ecclient_searchEdit);
				}
			}
		});
		/***
		 * 搜索结果列表
		 */
		searchListView = (MyListView) view.findViewById(R.id.todo_SearchList);
		searchListView.setFadingEdgeLength(0);
		searchListView.setCacheColorHint(Color.TRANSPARENT);
		searchListView.setDivider(activity.getResources().getDrawable(
				R.drawable.home_enterprisenews_item_line));
		searchListView.setDividerHeight(1);
		// The search adapter gets this view and groupType, and starts with null data until the
		// first message 70 arrives.
		searchListAdapter = new SearchListAdpter(activity, activity
				.getLayoutInflater(), null, noResult, this, groupType);
		searchListView.setAdapter(searchListAdapter);
		// 加载联系人联系客户分组信息
		setData();
	}
	/**
	 * 获取用户CRM客户分组信息并保存
	 * @return
	 */
	public boolean getClientGroup()  {
		// With no local groups, the fetched list is bulk inserted. Otherwise each fetched group is
		// inserted or updated and struck from the local map. For example, local {1,2,3} and
		// fetched {1,3,4} leave group 2, whose members move to group id 0 before it is deleted.
		// Returns false only when the fetch gives null.
		List clientgroupList = JsonAnaly.getGroupListAnaly();
		if (clientgroupList != null) {
			HashMap groupMaps = GarreNiaUserNode.getDepartMaps(activity);
			if (groupMaps.size() > 0) {
				for (Object object : clientgroupList) {
					GarreNiaUserNode node = (GarreNiaUserNode) object;
					GarreNiaUserNode.insertOrUpdate(activity, (GarreNiaUserNode) object);
					if (groupMaps.containsKey(node.getUid())) {
						groupMaps.remove(node.getUid());
					}
				}
				if (groupMaps.size() > 0) {
					Collection<GarreNiaUserNode> values = groupMaps.values();
					Iterator<GarreNiaUserNode> it = values.iterator();
					while (it.hasNext()) {
						GarreNiaUserNode node = it.next();
						GarreNiaUserNode.updateGroupId(activity,node.getUid(),0);
						GarreNiaUserNode.delete(activity,node.getUid());
					}
				}
			} else {
				GarreNiaUserNode.insertUserLiteList(activity, clientgroupList,
						false, 0);
			}
			return true;
		}
		return false;
	}
	/**
	 * 
	 * @param crmBegin
	 * @param changedClients存放客户信息的集合
	 * @param changeTime 变动时间
	 * @param serviceType 服务类型
	 */
	public void getCrmChanageLog(int crmBegin, ArrayList<GarreNiaUserNode> changedClients, String changeTime, int serviceType) {
		// Pages through the change log. It stops on a null page, on a total of 0 or less, or on a
		// total below the page size; otherwise it advances crmBegin by the total. With per 50, a
		// total of 50 moves on by 50 and a total of 20 stops.
		while (true) {
			JsonGarreNiaUserNodes jsonNodes = JsonAnaly.getCrmChanageLogAnaly(crmBegin, changeTime, serviceType);
			if (jsonNodes == null) {
				return;
			}
			if (null != jsonNodes && null != jsonNodes.getList())
				changedClients.addAll(jsonNodes.getList());
			if (jsonNodes.getTotal() <= 0
			|| jsonNodes.getTotal() < jsonNodes.getPer()) {
				break;
			}
			crmBegin+=jsonNodes.getTotal();
		}
		// Reached only after a break, not after a null page. The last collected change's time is
		// stored as the next starting point.
		if(changedClients.size()>0) {
			changeTime = changedClients.get(changedClients.size()-1).getTime();
			GarreNiaSharedPreferences.setSharedPreferencesValueToString(
					ConstSharedPrefeKey.SP_CRMCHANAGE_TIME(), changeTime, activity);
		}
	}
	/**
	 * 获得上次同步后，客户的变更情况
	 * @param crmBegin
	 * @return
	 */
	public ArrayList getChangedClients(int crmBegin) {
		// 服务类型
		int serviceType = 2;
		// 同步时间
		ArrayList changedClients = new ArrayList<GarreNiaUserNode>();
		// "0" is used when no sync time has been stored yet.
		String changeTime = GarreNiaSharedPreferences
				.getSharedPreferencesValueToString(
						ConstSharedPrefeKey.SP_CRMCHANAGE_TIME(),
						activity, "0");
		// 服务器同步获取客户数据
		getCrmChanageLog(crmBegin, changedClients, changeTime, serviceType);
		
		return changedClients;
	}
	/**
	 * 设置数据
	 */
	public void setData() {
		// Each call starts a new thread and shows its own loading dialog.
		Thread crm = new Thread(ThrLoadData);
		crm.start();
	}
	/** 设置数据到adapter和listView上 */
	public void setListAdapter(List clientChild, List clientGroup) {
		// Each call replaces the previous adapter, and with it the group and child data.
		clientAdapter = new EcClientAdapter(activity, activity
				.getLayoutInflater(), clientChild, clientGroup, listView);
		listView.setAdapter(clientAdapter);
		
	}
	/**
	 * 按键
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In group mode, back only calls setHeadVisiable with empty callbacks; in search mode it
		// finishes the activity with the exit animation. It returns false for back and true for
		// any other key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 灰色遮罩可见时
			if (layGray.getVisibility() == View.VISIBLE) {
				layContainer.setHeadVisiable(new ISearToUIHead() {
					public void headGone() {

					}

					public void headVisible() {

					}
				});
			} else {
				// 退出此模块
				activity.finish();
				BaseActivity.exitAnim(activity);
			}
			return false;
		}

		return true;
	}

	public EcClientAdapter get_clientAdapter() {
		return clientAdapter;
	}

	public View get_layGray() {
		return layGray;
	}

	public ListView get_searchListView() {
		return searchListView;
	}

	public SearchListAdpter get_searchListAdapter() {
		return searchListAdapter;
	}

	public ExListView get_listView() {
		return listView;
	}

	public LinearLayout get_noResult() {
		return noResult;
	}

	public LinearLayout get_layCancel() {
		return layCancel;
	}

	public LinearLayout get_laySearchEditText() {
		return laySearchEditText;
	}

	public EditText get_ecclient_searchEdit() {
		return ecclient_searchEdit;
	}

	public LinearLayout get_btnSearchClean() {
		return btnSearchClean;
	}

	public LinearLayout get_laySearchButton() {
		return laySearchButton;
	}

	public FrameLayout get_fatherOfListview() {
		return fatherOfListview;
	}
	/**
	 * 客户：搜索
	 */
	public void search(String key, int searchBegin) {
		// An empty key starts nothing. Each call builds its own single-thread executor, so
		// searches may overlap; the synchronized Search makes them update searchBegin one at a
		// time.
		if (!key.equals("")) {
			ExecutorService exec = Executors.newSingleThreadExecutor();
			// key待搜索的主题
			exec.execute(new SearchAnsy(key, searchBegin));
		}
	}

	/**
	 * Valid only after setListAdapter has set clientAdapter.
	 */
	public GarreNiaUserNode getAdapterItem(int groupPosition, int childPosition) {
		return  clientAdapter.getChild(groupPosition, childPosition);
	}
	
	
}
