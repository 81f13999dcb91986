/*
 * Shows the reminder-message list and marks the related unread count as read. On create, one
 * background task loads the tips into the list through setListAdapter, and another clears the
 * unread count and refreshes the contact-log view. Later reloads come through sendMessage with
 * code 59, which runs the handler at once on the caller's thread. The static instance is set in
 * onCreate and cleared in finish, so other code can reach this screen only while it is open.
 */
package com.garrenia.activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.garrenia.adapter.MsgWarnAdapter;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.control.ControlBase;
import com.garrenia.control.LayViewContactLog;
import com.garrenia.dialog.MsgWarnClearDialog;
import com.garrenia.iface.IMessage;
import com.garrenia.model.ContactLogModel;
import com.garrenia.model.GarreNiaMessageTip;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MsgWarnActivity extends BaseActivity implements IMessage{

	/**
	 * Non-null only between onCreate and finish; callers should check it before use.
	 */
	public static MsgWarnActivity instance;
	public MsgWarnAdapter msgWarnAdapter;
	public ListView listView;
	private TextView btnClear;
	
	/**
	 * Only code 59 is handled. If the first async load has not yet created the adapter, the
	 * reloaded list is dropped, and the pending load fills the view instead.
	 */
	public Handler handler = new Handler(){

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 59:
				List list = initDatas();
				if (msgWarnAdapter != null) {
					msgWarnAdapter.renewList(list);
				}
				break;
			}
		}
	};
	
	private void initListView(){
		listView = (ListView)findViewById(R.id.listView);
		ControlBase.setListViewPara(listView);
	}
	
	class BtnClearClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			new MsgWarnClearDialog(MsgWarnActivity.this);	
		}
		
	}
	
	/**
	 * Clears the static handle before closing, so senders stop targeting a screen that is going
	 * away.
	 */
	public void finish() {
		instance = null;
		super.finish();
	}
	
	/**
	 * 获取消息
	 */
	public List initDatas() {
		// Always returns a non-null list, empty when the query gives null; the null check in
		// GetGarreNiaMessageTips therefore always passes.
		List li = new ArrayList();
		List <GarreNiaMessageTip>list = GarreNiaMessageTip.getGarreNiaMessageTips(getApplicationContext(), 0);
		if (list != null) {
			li.addAll(list);
		}
		return li;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GarreNiaApp.currentPage = this;
		instance = this;
		setContentView(R.layout.activity_msgwarn);
		btnClear = (TextView)findViewById(R.id.right);
		btnClear.setOnClickListener(new BtnClearClickListener());
		
		initListView();
		// The list load and the unread reset run as independent tasks, so either may finish first.
		setGarreNiaMessageTips();		
		//消息更新，标志已读取
		new UpdateUnreadCount().execute();
	}

	//设置未读条数
	class UpdateUnreadCount extends AsyncTask<Void, Void, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {
			//从业务中获取未读条数
			int unRead = ContactLogModel.getUnReadCount(MsgWarnActivity.this, -999);
			//如果有未读条数则标志为已读
			if(unRead > 0){
				// Writes only when something is unread; a zero count is left as is.
				ContactLogModel.updateUnReadCount(MsgWarnActivity.this, -999, 0);
				//改变最新消息视图
				LayViewContactLog layViewContactLog  = ControlBase.getViewContactLog();
				if (layViewContactLog != null && layViewContactLog.adapter != null) {
					// Only the item's field changes here; the redraw waits for onPostExecute on
					// the UI thread.
					layViewContactLog.adapter.getItemByUid(-999, 22).setUnread(0);
				}
			}
			return unRead;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Zero also passes, so the contact-log list redraws even when nothing was unread.
			if (result >= 0) {
				//改变最新消息视图
				LayViewContactLog layViewContactLog  = ControlBase.getViewContactLog();
				if (layViewContactLog != null && layViewContactLog.adapter != null) {
					layViewContactLog.adapter.notifyDataSetChanged();
				}
			}
			super.onPostExecute(result);
		}
	}
	
	/**
	 * 按返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			exitAnim(this);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	/**
	 * 发送消息
	 */
	public void sendMessage(Object object, int what) {
		// Calls handleMessage directly instead of queuing the message, so the reload runs
		// synchronously on the calling thread.
		handler.handleMessage(handler.obtainMessage(what, object));
	}
	
	/**
	 * 获取提醒消息信息列表
	 */
	public void setGarreNiaMessageTips(){
		new GetGarreNiaMessageTips().execute();
	}
	
	class GetGarreNiaMessageTips extends AsyncTask<Void, Void, List>{

		@Override
		protected List doInBackground(Void... params) {
			return initDatas();
		}
		
		protected void onPostExecute(List result) {
			if (result!=null) {
				setListAdapter(result);
			}
			super.onPostExecute(result);
		}
	}
	
	/**
	 * 设置适配器
	 * @param list
	 */
	public void setListAdapter(List list){
		// The first call creates the adapter and attaches it; later calls swap the data into the
		// same adapter.
		if (msgWarnAdapter==null) {
			msgWarnAdapter = new MsgWarnAdapter(this,
					getLayoutInflater(), list, listView);
			listView.setAdapter(msgWarnAdapter);
		}else {
			msgWarnAdapter.renewList(list);
		}
	}

}
