package com.garrenia.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.garrenia.activity.R;

import com.garrenia.activity.MainActivity;
import com.garrenia.adapter.UnsendAdapter;
import com.garrenia.comparator.UnSendSmsFidComparator;
import com.garrenia.iface.IMessage;
import com.garrenia.main_menu.MainMenuLayoutBase;
import com.garrenia.model.BackLogModel;
import com.garrenia.model.ContactLogModel;
import com.garrenia.tool.ConstMenuIndex;
import com.garrenia.tool.WorkQueue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * <b>类名称：</b>LayViewExecutory<br/>
 * <b>类描述：</b>待执行短信<br/>
 */
@SuppressLint("HandlerLeak") 
public class LayViewExecutory extends MainMenuLayoutBase implements
		AbsListView.OnScrollListener, IMessage {
	MyListView lv_unSendSMS;
	public LinearLayout layNone;
	public UnsendAdapter adapter;// 没有发送的短信adapter
	/**
	 * Fetches of pending messages run through this queue, off the UI thread.
	 */
	public WorkQueue wq = new WorkQueue();
	/**
	 * One shared instance, passed to execSms on every item click.
	 */
	public ContactLogModel contactLogModel = new ContactLogModel();
	LinearLayout loading;

	public boolean isEndIndex = false;

	public HashMap sendList = new HashMap();

	View view;
	Context context;
	ImageView imgButomMore;// "更多"按钮

	/**
	 * The context must be an Activity; it is cast for the inflater and the adapter.
	 */
	public LayViewExecutory(Context context) {
		super(context);
		this.context = context;

		view = ((Activity) context).getLayoutInflater().inflate(R.layout.exec_tab_show, null);
		imgButomMore = (ImageView) view.findViewById(R.id.imgButomMore);

		addView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		// Field initializers have already run here, so GetUnSendSms and handler exist before the
		// first fetch.
		initViews();
		GetUnSendSmsData(true);

		loading = (LinearLayout) view.findViewById(R.id.loading);

		lv_unSendSMS.setOnScrollListener(this);
	}

	/**
	 * Holds this view; its result comes back through handler as message 30.
	 */
	Runnable GetUnSendSms = new ExecutoryGetUnSendSms(this);

	/**
	 * Created on the constructing thread, so handleMessage runs there and may touch views.
	 */
	@SuppressLint("HandlerLeak")
	public  Handler handler = new ExecutoryHandler(this);

	@Override
	public void onExists() {
	}

	/**
	 * Static fetch that needs no view instance; it runs on a new thread and reports to
	 * MainActivity with message 81.
	 */
	public static void GetUnSendSmsData(Context context) {
		Runnable runGetUnSendSms = new ExecutoryThrGetUnSendSms(context);
		new Thread(runGetUnSendSms).start();
	}

	private void initViews() {
		layNone = (LinearLayout) view.findViewById(R.id.layNone);
		// "未发送短信" ListView
		lv_unSendSMS = (MyListView) view.findViewById(R.id.lv_unSendSMS);
		lv_unSendSMS.setonRefreshListener(new ExecutoryRefreshListener(this), 0);
		ControlBase.setListViewPara(lv_unSendSMS);
		lv_unSendSMS.setOnItemClickListener(new ExecutoryItemClick(this));
		lv_unSendSMS.setOnItemLongClickListener(new ExecutoryItemLongClick(
				this));
	}

	/**
	 * The loading dialog appears only when menu 1 is selected and showDialog is true.
	 */
	public void GetUnSendSmsData(boolean showDialog) {
		showDialog(showDialog);
		wq.execute(GetUnSendSms);
	}

	/**
	 * 弹出进度对话框
	 * @param showDialog boolean true-显示LoadingDialog，false-不显示LoadingDialog
	 */
	public void showDialog(boolean showDialog) {
		if(MainActivity.selectMenuID == ConstMenuIndex.MAIN_MENU_ID_BACKLOG && showDialog) {
			LayViewBackLog.startPlayLoadDialog();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void sendMessage(Object objMsg, int what) {
	}

	/**
	 * 更新短信列表
	 * 
	 * @param list
	 */
	public void refreshSmsByList(List list, boolean result) {
		// The dialog is stopped first, so even a skipped refresh closes it.
		LayViewBackLog.stopPlayLoadDialog();
		if(list.size() > 0){
			// 隐藏无内容背景
			if (layNone.getVisibility() == View.VISIBLE) {
				layNone.setVisibility(View.GONE);
			}
		}else{
			if (layNone.getVisibility() == View.GONE) {
				layNone.setVisibility(View.VISIBLE);
			}
		}

		// 列表为空、有新数据或拉取失败时，刷新UI
		if (adapter == null
				|| (adapter != null && adapter.listExecutory.size() == 0)
				|| list.size() > 0 || !result) {
			// Sorted in place, so the caller's list order changes too.
			Collections.sort(list, new UnSendSmsFidComparator());
			setListViewAdapter(list);
			LayViewBackLog.stopPlayLoadDialog();
		}
	}

	/**
	 * Removes only the first item with this f_id, if the view and adapter exist. The loading
	 * dialog is stopped in every case.
	 */
	public static void deleteItemBy(int f_id){
		LayViewExecutory layViewExecutory = ControlBase.getViewExecutory();
		if(layViewExecutory != null){
			if(layViewExecutory.adapter != null){
				for(int i=0; i<layViewExecutory.adapter.listExecutory.size(); i++){
					BackLogModel item = (BackLogModel) layViewExecutory.adapter.listExecutory.get(i);
					if(item.getF_id() == f_id){
						layViewExecutory.adapter.listExecutory.remove(i);
						layViewExecutory.adapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}
		LayViewBackLog.stopPlayLoadDialog();
	}
	
	/**
	 * Returns the live item, not a copy, or null if the view, the adapter or a match is absent.
	 */
	public static BackLogModel getUnSendSmsItem(int f_id){
		LayViewExecutory layViewExecutory = ControlBase.getViewExecutory();
		if(layViewExecutory != null){
			if(layViewExecutory.adapter != null){
				Iterator iterator = layViewExecutory.adapter.listExecutory.iterator();
				while(iterator.hasNext()){
					BackLogModel item = (BackLogModel) iterator.next();
					if(item.getF_id() == f_id){
						return item;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * 显示总列表
	 * 
	 * @param list
	 */
	public void setListViewAdapter(List list) {
		// The first call creates the adapter with the list; later calls hand the list to
		// renewList.
		if (adapter == null) {
			setUnReadCount();
			adapter = new UnsendAdapter((Activity) context, ((Activity) context)
					.getLayoutInflater(), this, list);
			lv_unSendSMS.setAdapter(adapter);
		} else {
			adapter.renewList(list);
		}
	}

	/**
	 * 设置短信未读标题红点显示
	 */
	public void setUnReadCount() {
		// The red dot is hidden for an empty list and shown otherwise. Nothing changes when the
		// back-log view or the adapter is absent.
		if(ControlBase.getViewBackLog() != null){
			if (adapter != null && adapter.listExecutory.size() == 0){
				ControlBase.getViewBackLog().imgTabUnRead.setVisibility(View.INVISIBLE);
			}else if (adapter != null && adapter.listExecutory.size() > 0){
				ControlBase.getViewBackLog().imgTabUnRead.setVisibility(View.VISIBLE);
			}
		}
	}
}
