/*
 * Lists Weixin clients loaded on a worker thread and lets the user filter them through a search
 * field, opening GetWeixinClientActivity with the tapped entry. onCreate binds the views, creates
 * MyHandler and starts GetWeixinClient, whose result comes back as message 98 and fills listView
 * or shows the noClient hint. Each search edit or search key press runs SearchWeixinClient on a
 * new thread, which replies with message 100 carrying its query, and the handler then swaps
 * searchListView in for listView. After a tapped entry succeeds, onResume removes it from webList
 * using the saved position.
 */
package com.garrenia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.adapter.AddClientFromWeixinAdapter;
import com.garrenia.adapter.SearchWeixinClientAdapter;
import com.garrenia.control.LinearLayoutScrollView;
import com.garrenia.control.MyListView;
import com.garrenia.control.sear.ISearToUIHead;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.tool.JsonAnaly;
import com.garrenia.tool.ToolClass;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AddClientFromWeixinActivity extends BaseActivity {
	/**
	 * Set in onCreate and cleared in finish, so it points at this activity only while it is open.
	 */
	public static AddClientFromWeixinActivity instance = null;
	public MyListView listView;
	List webList = new ArrayList();
	int position=-1; //点击微信返回时，返回所点击的微信客户在列表位置
	/**
	 * Only read in onResume; when true and position is at least 0, the tapped entry is removed and
	 * both fields are reset.
	 */
	public boolean isGetWXCSuccess = false;

	private LinearLayout layCancel;
	private RelativeLayout layHead; // 搜索条
	private FrameLayout fatherOfListview;
	private LinearLayout laySearchEditText; // 搜索
	private LinearLayout laySearchButton; // 搜索列表前的搜索按钮

	View layGray; // 文字提示
	EditText searchEdit;
	LinearLayout btnSearchClean; // 清空按钮
	public LinearLayoutScrollView layContainer;
	
	ListView searchListView; // 搜索列表
	AddClientFromWeixinAdapter adapter;
	SearchWeixinClientAdapter searchAdapter;

	public CustLoadDialog loadDialog;

	LinearLayout noClient;
	
	@Override
	public void finish() {
		instance = null;
		super.finish();
	}

	/**
	 * Binds the search widgets and hands them to layContainer. searchListView is looked up last,
	 * so its listeners only touch it when an event fires after this method returns.
	 */
	public void initSearchLay() {
		laySearchButton = (LinearLayout) findViewById(R.id.laySearchButton);
		laySearchEditText = (LinearLayout) findViewById(R.id.laySearchEditText);
		layGray = this.findViewById(R.id.layGray);
		layHead = (RelativeLayout) findViewById(R.id.layHead);
		layCancel = (LinearLayout) findViewById(R.id.layCancel);
		btnSearchClean = (LinearLayout) findViewById(R.id.btnSearchClean);
		layContainer = (LinearLayoutScrollView) findViewById(R.id.layContainer);
		searchEdit = (EditText) findViewById(R.id.searchEdit);
		fatherOfListview=(FrameLayout)findViewById(R.id.fameLayout);

		// 外部调用搜索组件之前先调用的第一个方法
		layContainer.init(searchEdit, laySearchEditText, layGray, layHead,
				layCancel, laySearchButton, noClient,
				fatherOfListview, new ISearToUIHead() {

					@Override
					public void headVisible() {
						// 搜索按钮回调
					}

					@Override
					public void headGone() {
						// 开始输入回调
					}
				});

		// 搜索框回车响应
		searchEdit
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean flag = false;
						// Only the keyboard's search action is handled; other actions return false
						// so default handling goes on.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							// 点击搜索要做的工作
							btnSearchClean.setVisibility(View.VISIBLE);
							layGray.setVisibility(View.GONE);
							searchListView.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
							// The trimmed text is the query, and MyHandler matches the reply
							// against it.
							SearchWeixinClient sear = new SearchWeixinClient(AddClientFromWeixinActivity.this, searchEdit.getText().toString().trim());
							new Thread(sear).start();
							flag = true;
						}
						return flag;
					}
				});

		// 从输入变成没有输入的变化
		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every edit starts its own search thread. The handler drops replies for text
				// that is no longer in the field.
				SearchWeixinClient sear = new SearchWeixinClient(AddClientFromWeixinActivity.this, searchEdit.getText().toString().trim());
				new Thread(sear).start();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the field restores the main list and the hint and hides the result
				// list, so a late reply for empty text is dropped because searchListView is no
				// longer visible.
				if (searchEdit.getText().toString().trim().equals("")) {
					btnSearchClean.setVisibility(View.INVISIBLE);
					layGray.setVisibility(View.VISIBLE);
					searchListView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				} else {
					btnSearchClean.setVisibility(View.VISIBLE);
				}
			}
		});

		// 清空内容按钮响应
		btnSearchClean.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only acts while the button is visible; setting the text to empty then runs the
				// watcher above, which also starts a search for the empty text.
				if (v.getVisibility() == View.VISIBLE) {
					v.setVisibility(View.GONE);
					
					noClient.setVisibility(View.GONE);
					searchListView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					searchEdit.setText("");
				}
			}
		});

		// 搜索结果列表
		searchListView = (ListView) findViewById(R.id.searchListView);
		searchListView.setFadingEdgeLength(0);
		searchListView.setCacheColorHint(Color.TRANSPARENT);
		searchListView.setDivider(getResources()
				.getDrawable(R.drawable.divider));
		searchListView.setDividerHeight(1);
		searchListView.setOnItemClickListener(new ClickSearchItem(this));

	}

	// 点击搜索条目事件响应
	static class ClickSearchItem implements android.widget.AdapterView.OnItemClickListener{

		final AddClientFromWeixinActivity activity;

		ClickSearchItem(AddClientFromWeixinActivity activity) {
			this.activity = activity;
		}

		/**
		 * Unlike the main list, this position indexes searchList directly with no offset, and the
		 * entry goes out under the same "weixinModel" key.
		 */
		@Override
		public void onItemClick(AdapterView<?> parant, View view, int position,
				long id) {
			Bundle bundle = new Bundle();
			Intent intent = new Intent();
			intent.setClass(activity,GetWeixinClientActivity.class);
			bundle.putSerializable("weixinModel",
					(Serializable) activity.searchList.get(position));
			intent.putExtras(bundle);
			activity.startActivity(intent);

			enterAnim(activity); // 启动动画
		}
	}

	/**
	 * Runs one search off the main thread, fetching with start 0 and the query, then posts message
	 * 100 with the list as obj and the query under "mobile" so the handler can tell stale replies
	 * apart.
	 */
	private static class SearchWeixinClient implements Runnable {
		private String mobile;
		final AddClientFromWeixinActivity activity;

		public SearchWeixinClient(AddClientFromWeixinActivity activity,
				String mobile) {
			this.activity = activity;
			this.mobile = mobile;
		}

		@Override
		public void run() {
			List datalist = JsonAnaly.getWeiXinUserList(0, mobile);
			// The message comes from the handler, so it is delivered on that handler's looper.
			Message m = activity.myHandler.obtainMessage(100, datalist);
			m.getData().putString("mobile", mobile);
			activity.myHandler.sendMessage(m);
		}
	}

	private static class MyHandler extends Handler {
		
		/**
		 * Weak, so a pending message does not keep a finished activity alive; handleMessage
		 * returns once it has been cleared.
		 */
		WeakReference mActivity;

		public MyHandler(AddClientFromWeixinActivity activity) {
			// Bound to the main looper, so UI work in handleMessage runs on the UI thread even
			// though messages come from worker threads.
			super(activity.getMainLooper());
			mActivity = new WeakReference(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			AddClientFromWeixinActivity activity = (AddClientFromWeixinActivity) mActivity
					.get();
			if (activity == null) {
				return;
			}
			// Message 98 carries the full client list; a fresh adapter is built over webList each
			// time it arrives.
			if (msg.what == 98 && (msg.obj == null || msg.obj instanceof ArrayList)) {// 加载微信客户
				activity.webList = (java.util.List) msg.obj;
				if (activity.webList != null && activity.webList.size() > 0) {
					activity.listView.setVisibility(View.VISIBLE);
					activity.noClient.setVisibility(View.GONE);
					activity. adapter = new AddClientFromWeixinAdapter(activity,activity.getLayoutInflater(), activity.webList,activity.listView);
					activity.listView.setAdapter(activity.adapter);
				} else {
					activity.listView.setVisibility(View.GONE);
					activity.noClient.setVisibility(View.VISIBLE);
				}
				if (activity.loadDialog != null && activity.loadDialog.isShowing()) {
					activity.loadDialog.dismiss();
				}
			} else if (msg.what == 100 && msg.obj instanceof ArrayList
					&& activity.searchEdit.getText().toString().trim().equals(msg.getData().getString("mobile"))
					&& (msg.getData().getString("mobile").length() > 0 || activity.searchListView.getVisibility() == View.VISIBLE)) {// 搜索客户
				// A reply gets here only when its query equals the trimmed field text and is
				// non-empty, or is empty while searchListView is visible. Example: replies for
				// "13" and "138" race, and with "138" in the field only the second is shown.
				activity.searchList = (java.util.List) msg.obj;
				if (activity.searchList != null && activity.searchList.size() > 0) {
					activity.btnSearchClean.setVisibility(View.VISIBLE);
					activity.layGray.setVisibility(View.GONE);
					activity.searchListView.setVisibility(View.VISIBLE);
					activity.listView.setVisibility(View.GONE);
					activity.searchListView.setVisibility(View.VISIBLE);
					activity.noClient.setVisibility(View.GONE);
					activity.searchAdapter= new SearchWeixinClientAdapter(activity,activity.getLayoutInflater(), activity.searchList);
					activity.searchListView.setAdapter( activity.searchAdapter);
				} else {
					// An empty or null result hides the result list and shows the hint, but leaves
					// listView as it was.
					activity.searchListView.setVisibility(View.GONE);
					activity.noClient.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Created in onCreate before any thread is started, because both worker runnables post through
	 * it.
	 */
	MyHandler myHandler = null;

    @Override  
    protected void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);
		setContentView(R.layout.add_client_from_weixin);
		instance = this;
		// Must come before initSearchLay and the loader thread, since either can post through
		// myHandler.
		myHandler = new MyHandler(this);
		listView = (MyListView) findViewById(R.id.list);
		listView.setFadingEdgeLength(0);// 设置列表在滚动时候，上下无阴影
		listView.setCacheColorHint(Color.TRANSPARENT);// 如果不这样设置，在改变ArrayAdapter中ITEM背景后滑动时，背景会变为黑色
		listView.setDivider(this.getResources().getDrawable(
				R.drawable.divider));
		listView.setDividerHeight(1);
		// Found before initSearchLay because it is passed into layContainer.init there.
		noClient = (LinearLayout) findViewById(R.id.no_client_hint);
		initSearchLay();
		loadDialog = ToolClass.getDialog(this,"加载中...");
		loadDialog.show();
		// The dialog shown above is dismissed by the handler when message 98 arrives.
		new Thread(GetWeixinClient).start();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
        	@Override
			public void onItemClick(AdapterView<?> parant, View view,
					int position, long id) {
        		Bundle bundle = new Bundle();
				Intent intent = new Intent();
				intent.setClass(AddClientFromWeixinActivity.this,GetWeixinClientActivity.class);
        		// Row positions are one ahead of webList indexes, so row 1 maps to index 0; that
        		// same index is saved for onResume.
        		bundle.putSerializable("weixinModel", (Serializable) webList.get(position-1));
        		AddClientFromWeixinActivity.this.position=position-1;
        		intent.putExtras(bundle);
        		startActivity(intent);
        		enterAnim(AddClientFromWeixinActivity.this); // 启动动画
        	   }
           }
        );
    }  
    
    //绑定成功之后，将不可绑卡的从列表中剥离
    @Override
	protected void onResume() {
		super.onResume();
		// Example: tapping row 3 saves position 2; once isGetWXCSuccess is true, returning here
		// removes webList index 2, refreshes the adapter and resets both values, so a later resume
		// removes nothing.
		if(position>=0&&isGetWXCSuccess){
			webList.remove(position);
	    	adapter.notifyDataSetChanged();
	    	isGetWXCSuccess=false;
	    	position=-1;
	    }
	}

	// 加载微信客户
	Runnable GetWeixinClient = new Runnable() {

		@Override
		public void run() {
			List datalist = JsonAnaly.getWeiXinUserList(start, null);
			if (null != datalist && datalist.size() > 0) {
				// When 50 or more entries return, a node with _id -100 is appended after them and
				// start moves on by 50, so later calls pass 50, then 100.
				if (datalist.size() >= 50) {
					GarreNiaUserNode node = new GarreNiaUserNode();
					node.set_id(-100);
					datalist.add(node);
					start += 50;
				}
			}
			// A null result is handled like an empty list: the hint is shown and the dialog is
			// dismissed.
			myHandler.sendMessage(myHandler.obtainMessage(98, datalist));

		}
	};

	/**
	 * Read and advanced by GetWeixinClient on its worker thread.
	 */
	public int start = 0;

	/**
	 * Replaced by each accepted search reply; ClickSearchItem reads it by row position.
	 */
	List searchList = new ArrayList();

	// 键盘监听事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// While the search field is shown, back collapses the search through layContainer and
			// returns false without passing the key to the base class; otherwise the base class
			// handles it.
			if (laySearchEditText.getVisibility() == View.VISIBLE) {

				layContainer.setHeadVisiable(new ISearToUIHead() {

					@Override
					public void headVisible() {
						btnSearchClean.setVisibility(View.INVISIBLE);
					}

					@Override
					public void headGone() {
					}
				});
			} else {
				flag = super.onKeyDown(keyCode, event);
			}

		}else{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
