/*
 * Builds and drives a screen listing discussion groups of one type. The constructor inflates the
 * layout and wires a pull-to-refresh list, a search box and a separate search-result list, then
 * calls updateUI to load the groups in the background. Refreshes go through loadData, which sends
 * a service request, while the isRefreshing flag blocks overlapping refreshes until a new list
 * arrives. MyHandler, on message 47, re-reads the groups off the main thread and posts them back,
 * and SearchAnsy fetches search results twelve at a time. Back leaves search mode first and only
 * finishes the activity when no search is active.
 */
package com.garrenia.control;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garrenia.activity.BaseActivity;
import com.garrenia.activity.EcDiscussActivity;
import com.garrenia.activity.R;
import com.garrenia.activity.SelContactActivity;
import com.garrenia.adapter.EcDiscussAdapter;
import com.garrenia.comm.Communication;
import com.garrenia.control.sear.ISearToUIHead;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.iface.ICSearUIResponse;
import com.garrenia.model.ConcilNode;
import com.garrenia.model.ContactInfo;
import com.garrenia.tool.ConstCommRequest;
import com.garrenia.tool.ToolClass;

import java.lang.ref.WeakReference;
import java.util.List;

public class ViewDiscuss extends BaseLayoutView implements ICSearUIResponse {
	/** 标识查询的是常用讨论组还是我的讨论组 */
	int type = 0;

	/**
	 * Set by loadData when it sends a request and cleared when a new list is applied, so further
	 * refresh requests send nothing in between.
	 */
	boolean isRefreshing = false;
	MyListView listView;
	EcDiscussAdapter clientAdapter;
	/**
	 * When 0, tapping a search result opens the group through EcDiscussActivity; any other value,
	 * inside a SelContactActivity, returns the group as the selection result.
	 */
	int baseCLayoutType;
	EcDiscussAdapter searchAdapter;
	Activity activity;
	public MyHandler myHandler;
	LinearLayoutScrollView layContainer;
	CustLoadDialog dialog;
	private LinearLayout laySearchButton;
	private LinearLayout layCancel;
	LinearLayout btnSearchClean;
	View layGray;
	LinearLayout noResult;
	private FrameLayout fatherOfListview;
	EditText ecclient_searchEdit;
	private LinearLayout laySearchEditText;
	ListView searchListView;

	/**
	 * The first call creates the adapter and binds it to listView; later calls pass the new list
	 * and the noResult view to renewList.
	 */
	public void setListAdapter(List list) {
		if (clientAdapter == null) {
			clientAdapter = new EcDiscussAdapter(activity,
					activity.getLayoutInflater(), list, listView,
					this);
			listView.setAdapter(clientAdapter);
		} else {
			clientAdapter.renewList(list, noResult);
		}
	}

	@Override
	public void OnItemClick(Object item) {

	}

	public LinearLayout get_btnSearchClean() {
		return btnSearchClean;
	}

	public EcDiscussAdapter get_clientAdapter() {
		return clientAdapter;
	}

	public EditText get_ecclient_searchEdit() {
		return ecclient_searchEdit;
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

	public EcDiscussAdapter get_searchAdapter() {
		return searchAdapter;
	}

	public ListView get_searchListView() {
		return searchListView;
	}

	public int get_type() {
		return type;
	}

	@Override
	public void initDatalist() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// 如果为返回键，则直接返回结果 或者是隐藏title
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While searching, back only leaves search mode, passing a head listener that does
			// nothing, and result stays false.
			if (layContainer != null && layContainer.isSearching()) {
				layContainer.setHeadVisiable(new ISearToUIHead() {

					@Override
					public void headGone() {

					}

					@Override
					public void headVisible() {

					}
				});
				layContainer.setSearching(false);
			} else {
				// When not searching, back closes the activity and plays the exit animation.
				activity.finish();
				BaseActivity.exitAnim(activity);
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * The constructor shows the loading dialog, so the task must be created on the UI thread;
	 * doInBackground then reads the groups for the outer type.
	 */
	class GetEcClients extends AsyncTask<Void, Void, List> {
		GetEcClients() {
			dialog.show();
		}

		@Override
		protected List doInBackground(Void... params) {
			return ConcilNode.getAll(activity, type);
		}

		@Override
		protected void onPostExecute(final List result) {
			// A null result leaves the dialog showing and isRefreshing unchanged.
			if (result != null) {
				// Only while the dialog is still up, which is the load started by updateUI, is the
				// server also asked for fresh data through loadData.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					loadData(result);
				}
				setListAdapter(result);
				listView.onRefreshComplete();
				isRefreshing = false;
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Holds the view through a WeakReference, so a pending message does not keep the view and its
	 * activity alive.
	 */
	public static class MyHandler extends Handler {
		WeakReference weakReference;

		public MyHandler(ViewDiscuss viewDiscuss) {
			weakReference = new WeakReference(viewDiscuss);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final ViewDiscuss discuss = (ViewDiscuss) weakReference.get();
			switch (msg.what) {
			case 47:
				// 在后台重新读取讨论组列表，再回到主线程刷新
				new Thread() {
					public void run() {
						final List listNode = ConcilNode
								.getAll(discuss.activity
										.getApplicationContext(), discuss.type);
						// An empty list keeps the current contents; post runs the adapter update
						// on the thread the handler belongs to, not on the reading thread.
						if (listNode.size() > 0) {
							MyHandler.this.post(new Runnable() {

								@Override
								public void run() {
									discuss.setListAdapter(listNode);
									discuss.listView.onRefreshComplete();
									discuss.isRefreshing = false;
								}
							});
						}
					};
				}.start();
			default:
				break;
			}
		}
	}

	public ViewDiscuss(Activity activity, LinearLayoutScrollView layContainer,
			int type, int baseCLayoutType) {
		this.baseCLayoutType = baseCLayoutType;
		this.type = type;
		this.activity = activity;
		myHandler = new MyHandler(this);
		this.layContainer = layContainer;
		view = activity.getLayoutInflater().inflate(R.layout.fragment_case,
				null);
		dialog = ToolClass.getDialog(activity, "加载中...");

		btnSearchClean = (LinearLayout) view
				.findViewById(R.id.btn_cluent_clean_search);
		ecclient_searchEdit = (EditText) view
				.findViewById(R.id.ecclient_searchEdit);
		noResult = (LinearLayout) view
				.findViewById(R.id.noResult_chat);
		laySearchButton = (LinearLayout) view
				.findViewById(R.id.laySearchButton);
		laySearchEditText = (LinearLayout) view
				.findViewById(R.id.laySearchEditText);
		layGray = view.findViewById(R.id.layGray);
		layCancel = (LinearLayout) view.findViewById(R.id.layCancel);
		fatherOfListview = (FrameLayout) view
				.findViewById(R.id.fatherOfListview);
		listView = (MyListView) view.findViewById(R.id.ClientList);
		listView.setFadingEdgeLength(0);
		listView.setCacheColorHint(Color.TRANSPARENT);
		Drawable dtDraw = activity.getResources().getDrawable(
				R.drawable.confer_dt);
		listView.setDivider(dtDraw);
		listView.setDividerHeight(1);
		// Pull-to-refresh calls loadData; if a refresh is already running it returns false and the
		// list's refresh state is closed at once, since no new list will arrive to close it.
		listView.setonRefreshListener(new MyListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				List list = null;
				if (clientAdapter == null) {
					list = null;
				} else {
					list = clientAdapter.list;
				}
				if (!loadData(list))
					listView.onRefreshComplete();

			}
		}, 5);

		ecclient_searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Text that is blank after trimming hides the clean button and the search results
				// and shows the main list again; any other text starts a search at offset 0.
				if (ecclient_searchEdit.getText().toString().trim().equals("")) {
					btnSearchClean.setVisibility(View.INVISIBLE);
					searchListView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					layGray.setVisibility(View.VISIBLE);

				} else {
					btnSearchClean.setVisibility(View.VISIBLE);
					search(ecclient_searchEdit.getText().toString().trim(), 0);

					layGray.setVisibility(View.GONE);

				}
			}
		});
		btnSearchClean.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Acts only while the button is visible; clearing the text fires afterTextChanged,
				// which restores the main list, and the keyboard is then shown again.
				if (v.getVisibility() == View.VISIBLE) {
					ecclient_searchEdit.setText("");
					v.setVisibility(View.INVISIBLE);
					ToolClass.showInputMethodForQuery(activity,
							ecclient_searchEdit);
				}
			}
		});

		searchListView = (ListView) view
				.findViewById(R.id.ecclient_searchListview);
		searchListView.setFadingEdgeLength(0);
		searchListView.setCacheColorHint(Color.TRANSPARENT);
		Drawable dt = activity.getResources().getDrawable(R.drawable.confer_dt);
		searchListView.setDivider(dt);
		searchListView.setDividerHeight(1);
		searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes the search adapter's list, the same list that
				// searchListView displays.
				ConcilNode fatherClientNode = (ConcilNode) get_searchAdapter().list
						.get(position);
				if (baseCLayoutType == 0) {
					EcDiscussActivity.viewContentClick(activity,
							fatherClientNode, position);
				} else if (SelContactActivity.class.isInstance(activity)) {
					int result;
					// Type 1 gives result code 6 and any other type gives 5.
					if (type == 1) {
						result = 6;
					} else {
						result = 5;
					}

					ContactInfo info = new ContactInfo(
							fatherClientNode.getId(), 1,
							fatherClientNode.getName());
					SelContactActivity.setActivityResult(
							(SelContactActivity) activity, info, result);
				}
			}
		});
		updateUI();
	}

	@Override
	public void search(String key, int searchBegin) {
		// Created lazily with no list, so the first search has an adapter to fill.
		if (searchAdapter == null) {
			searchAdapter = new EcDiscussAdapter(activity,
					activity.getLayoutInflater(), null, searchListView, this);
			searchListView.setAdapter(searchAdapter);
		}
		// An empty key fills the search adapter from getAll on the calling thread;
		// afterTextChanged never passes one, because it trims and checks the text first.
		if (key.equals("")) {
			List list = ConcilNode.getAll(activity.getApplicationContext(),
					type);
			searchAdapter.renewList(list, noResult);
		} else {
			new SearchAnsy(key, type, searchBegin).execute();
		}
	}

	/**
	 * Queries one page of at most 12 groups starting at searchBegin; its own type field shadows
	 * the outer one.
	 */
	class SearchAnsy extends AsyncTask<Void, Void, List> {
		String key;
		int type;
		int searchBegin;

		SearchAnsy(String key, int type, int searchBegin) {
			this.key = key;
			this.type = type;
			this.searchBegin = searchBegin;
		}

		@Override
		protected List doInBackground(Void... params) {

			return ConcilNode.getGroupSearchList(activity, key, type,
					searchBegin, 12);
		}

		@Override
		protected void onPostExecute(final List searchlist) {
			super.onPostExecute(searchlist);
			// Offset 0 is a new search: the results list replaces the main list and its contents
			// are replaced. The next offset becomes 12 after a full page and 0 otherwise; for
			// example, 7 results set it to 0.
			if (searchBegin == 0) {
				searchListView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				if (searchAdapter != null) {
					searchAdapter.renewList(searchlist, noResult, key);
				} else {
					searchAdapter = new EcDiscussAdapter(activity, activity
							.getLayoutInflater(), searchlist, searchListView,
							ViewDiscuss.this);
					searchListView.setAdapter(searchAdapter);
				}
				if (searchlist.size() >= 12) {
					searchAdapter.searchBegin = 12;
				} else {
					searchAdapter.searchBegin = 0;
				}
			} else if (searchBegin == searchAdapter.searchBegin) {
				// A page asked for again while its first result was pending is not added twice.
				if (searchlist.size() > 0 && searchlist != null) {
					// Appends the page and moves the offset on by 12 after a full page, for
					// example from 12 to 24; a shorter page sets it to 0.
					searchAdapter.list.addAll(searchlist);
					if (searchlist.size() >= 12) {
						searchAdapter.searchBegin += 12;
					} else {
						searchAdapter.searchBegin = 0;
					}
					searchAdapter.renewList(searchAdapter.list, noResult, key);
				}
			}
		}
	}

	/**
	 * 刷新
	 */
	final boolean loadData(List list) {
		boolean ok = false;
		// Returns true only when this call starts a request; type 0 sends request argument 5 and
		// any other type sends 6. isRefreshing stays true until GetEcClients or MyHandler applies
		// a new list.
		if (!isRefreshing) {
			isRefreshing = true;
			ok = true;
			if (type == 0) {
				Communication.sendService(ConstCommRequest.REQUEST_DISCUSS_TALK_INFO, 5, activity);
			} else {
				Communication.sendService(ConstCommRequest.REQUEST_DISCUSS_TALK_INFO, 6, activity);
			}
		}
		return ok;
	}

	@Override
	public void textChangedListener(String key) {

	}

	public void updateUI() {
		// Each call starts a new task, which shows the loading dialog again.
		new GetEcClients().execute();
	}

}
