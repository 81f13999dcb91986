/*
 * Lists broadcast messages fetched page by page from the server. onCreate shows a loading dialog,
 * builds the list and a UI-thread handler, requests the first page, then wires listeners. Each
 * page is saved locally and appended to one adapter, and a full page gets a trailing placeholder
 * row with mid -100. Tapping a row checks that broadcast on a worker thread, then opens its detail
 * screen or drops it if deleted. The static instance is set while the screen is open and cleared
 * in finish, so late page results are dropped.
 */
package com.garrenia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.R;
import com.garrenia.adapter.BroadcastItemAdapter;
import com.garrenia.asynchttp.HttpToolBroadcasts;
import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.control.ControlBase;
import com.garrenia.control.MyListView;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.model.BroadcastMessageModel;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.JsonAnaly;
import com.garrenia.tool.ToolClass;

import java.util.Iterator;
import java.util.List;

@SuppressLint("HandlerLeak")
public class BroadcastMessageActivity extends BaseActivity {

	BroadcastItemAdapter adapter;
	
	public static BroadcastMessageActivity broadcastMessageActivity;
	MyListView broadcastListView;
	final int UPDATE = 1,REFRESHCOMPLETE=2,NO_MORE_MESSAGE=3,SET_LISTVIEW_ENABLE=4,LOAD_URL_STATE=5;
	private TextView broadcast_operate;
	long time = 0l;
	Handler handler;
	public CustLoadDialog dialog;//加载提示框
	public int total = 0,per = 0,localPage = 1;//total总条数，per每页条数,localPage当前页
	/**
	 * Page index sent with each request. It starts at 0 and grows only when a result reports begin
	 * equal to end.
	 */
	int page = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		broadcastMessageActivity = this;
		
		this.setContentView(R.layout.layout_broadcastmessage_list_item);
		
		init();
		
		try {
			getDatahttp(0);
		} catch (Exception e) {
		}
		
		addListener();
	}

	/**
	 * 初始化
	 */
	private void init(){
		localPage = 1;
		total = per = 0;
		dialog = ToolClass.getDialog(this, "加载中...");
		dialog.show();
		broadcastListView = (MyListView)this.findViewById(R.id.broadcastListView);
		ControlBase.setListViewPara(broadcastListView);
		broadcast_operate = (TextView)this.findViewById(R.id.broadcast_operate);
		
		// Created on the UI thread, so worker threads send view changes and toasts through it.
		// UPDATE and NO_MORE_MESSAGE close the dialog, refresh and re-enable the list.
		// REFRESHCOMPLETE ends the list's refresh state instead of closing the dialog.
		// LOAD_URL_STATE toasts a non-empty string payload.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SET_LISTVIEW_ENABLE:
					broadcastListView.setEnabled(false);
					break;
				case UPDATE:
					dialog.dismiss();
					adapter.notifyDataSetChanged();
					broadcastListView.setEnabled(true);
					break;
				case REFRESHCOMPLETE:		
					broadcastListView.onRefreshComplete();
					adapter.notifyDataSetChanged();
					broadcastListView.setEnabled(true);
					break;
				case NO_MORE_MESSAGE:
					dialog.dismiss();
					adapter.notifyDataSetChanged();
					broadcastListView.setEnabled(true);
					break;
				case LOAD_URL_STATE:
					String data = (String)msg.obj;
					if(data != null && data.length()>0){
						Toast.makeText(getApplicationContext(), data, Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}
		};
	}
	
	@Override
	public void finish() {
		// Clearing the static reference first makes getDatahttp ignore any result that arrives
		// afterwards.
		broadcastMessageActivity = null;
		super.finish();
	}

	private void addListener() {
		broadcast_operate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				exitAnim(BroadcastMessageActivity.this);
			}
		});
		broadcastListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, final int position, long id) {
				new Thread(){
					public void run() {
						
						// List positions are one ahead of adapter indexes, so a tap at position 1
						// reads item 0. The lookup and the detail check run on this worker thread.
						final int mid = adapter.getItem(position-1).getMid();
						int result = JsonAnaly.getBroadcastDetail(mid);
						// -1 asks the user to retry. 101 means the broadcast was deleted: it is
						// removed from local storage, and from the adapter through the handler.
						// Any other result opens the detail screen with the mid.
						if(result == -1){
							handler.sendMessage(handler.obtainMessage(LOAD_URL_STATE,"请稍后重试"));
						} else if (result == 101) {
							handler.sendMessage(handler.obtainMessage(LOAD_URL_STATE,"该广播已被删除"));
							BroadcastMessageModel.delete(getApplicationContext(), mid);
							handler.post(new Runnable() {
								@Override
								public void run() {
									adapter.lists.remove(position-1);
									adapter.notifyDataSetChanged();
								}
							});
						} else {
							Intent intent = new Intent(BroadcastMessageActivity.this,BroadcastMessageDetailActivity.class);
							intent.putExtra("mid", adapter.getItem(position-1).getMid());
							startActivity(intent);
						}
					}
				}.start();
			}
		});
	}
	
	private void initView() {
		try {
			getDatahttp(0);
		} catch (Exception e) {
		}
	}
	
	@SuppressWarnings("rawtypes")
	private boolean isExist(List lists){
		if(lists != null){
			Iterator iterator = lists.iterator();
			while(iterator.hasNext()){
				if(((BroadcastMessageModel)iterator.next()).getMid() == -100){
					return true;
				}
			}
		}
		return false;
	}
	
	public void getDatahttp(long untime) {		
		HttpToolBroadcasts.getBroadcasts( String.valueOf(untime), page,0, new HttpToolBroadcasts.IGetHttpToolBroadcasts() {
			@Override
			public void OnResult(final List list,final int total,final int begin,final int end) {
				if(broadcastMessageActivity != null){
					if(dialog!=null && dialog.isShowing()){
						dialog.dismiss();
					}
					// The callback's total parameter shadows the field. Only a value of 100 is
					// handled; any other leaves the list unchanged.
					if(total == 100){
						if(begin==end){
							page++;
						}
						BroadcastMessageModel.insertOrUpdate(BroadcastMessageActivity.this, list);
						if(adapter == null){
							// A full page of 20 gets a -100 placeholder appended. Example: a first
							// page of 20 gives 21 rows. If the next page brings 7, the old
							// placeholder is removed and 7 are appended, giving 27 rows and no
							// placeholder.
							if(list.size() == 20){
								BroadcastMessageModel model = new BroadcastMessageModel();
								model.setMid(-100);
								list.add(model);
							}
							adapter = new BroadcastItemAdapter(broadcastMessageActivity,list);
							broadcastListView.setAdapter(adapter);
						} else{
							// 去掉末尾的“更多”占位项
							if(((BroadcastMessageModel)adapter.lists.get(adapter.lists.size()-1)).getMid() == -100){
								adapter.lists.remove(adapter.lists.size()-1);
							}
							if(list.size() == 20){
								BroadcastMessageModel model = new BroadcastMessageModel();
								model.setMid(-100);
								list.add(model);
							}
							adapter.lists.addAll(list);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// The stored page is reset to 1 whenever this screen is destroyed.
		GarreNiaSharedPreferences.setSharedPreferencesValueToInt(ConstSharedPrefeKey.SP_BROADCAST_PAGE(), 1,this);//重置广播页码
		super.onDestroy();
	}
}
