/*
 * Lists unsent SMS records (BackLogModel) with an empty-state layout. Data comes in through
 * setData, which sorts by f_id, or through the SetData task. Both pass the list to
 * setListViewAdapter, which replaces listExecFalse and creates the adapter on the first call or
 * refreshes it after that. A tap sends that record through SmsActivity and removes the row. A long
 * press offers deleting one record or all of them through async tasks. The static deleteItemBy
 * reaches the shown instance through ControlBase.
 */
package com.garrenia.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import com.garrenia.activity.R;

import com.garrenia.activity.SmsActivity;
import com.garrenia.adapter.ExecFalseAdapter;
import com.garrenia.asynctask.DeleteAllSmsAnsy;
import com.garrenia.asynctask.DeleteSmsAnsy;
import com.garrenia.comparator.UnSendSmsFidComparator;
import com.garrenia.iface.IMessage;
import com.garrenia.model.BackLogModel;
import com.garrenia.model.ContactLogModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 我的未发送短信
 */
public class LayViewExecFalse extends LinearLayout implements IMessage{

	Context context;
	View view;
	public LinearLayout layNone;//无数据显示布局
	/**
	 * setListViewAdapter(List) and renewList replace this reference instead of copying items into
	 * it.
	 */
	public List listExecFalse = new ArrayList();//未发送短信集合
	public ExecFalseAdapter adapter;//未发送短信适配器
	MyListView lv_exec_false;
	public ContactLogModel contactLogModel = new ContactLogModel();
	
	/**
	 * Position in listExecFalse of the last tapped row, set by the item click and used when
	 * message 61 arrives.
	 */
	int index;
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only message 61 is handled; it removes the row at index and refreshes the list.
			if(msg.what == 61){
				listExecFalse.remove(index);
				if(adapter != null){
					adapter.notifyDataSetChanged();
				}
			}
		}
	};

	public LayViewExecFalse(Context context) {
		super(context);
		this.context = context;
		view = ((Activity)context).getLayoutInflater().inflate(R.layout.lay_exec_false, null);
		lv_exec_false = (MyListView)view.findViewById(R.id.lv_exec_false);
		ControlBase.setListViewPara(lv_exec_false);
		layNone = (LinearLayout)view.findViewById(R.id.lay_error);
		addView(view, new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		
		lv_exec_false.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			/*
			 * (non-Javadoc)
			 * @see 点击将会发送短信
			 */
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// List positions are shifted by one: position 0 is ignored and position p maps to
				// item p-1, so tapping position 3 sends item 2. The context must be a SmsActivity
				// for the send call.
				if (arg2 < 1) {
					return;
				}
				LayViewBackLog.startPlayLoadDialog();
				index = arg2 - 1;
				BackLogModel backLogModel = (BackLogModel)listExecFalse.get(arg2 - 1);
				((SmsActivity)context).execSms(context, backLogModel, contactLogModel);
				listExecFalse.remove(index);
				if(adapter != null){
					adapter.notifyDataSetChanged();
				}
			}
		});
		
		lv_exec_false.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			/*
			 * (non-Javadoc)
			 * @see 删除短信
			 */
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// The same offset applies here; a long press on position 0 gives -1, does nothing
				// and still consumes the event.
				final int i = arg2 - 1;
				if (i >= 0) {
					final BackLogModel backLog = adapter.getItem(i);
					AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("操作");
					String[] choice = {"删除此条短信","删除全部短信"};//弹出选择
					builder.setItems(choice, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// which matches the choice array: 0 deletes one record by f_id, and 1
							// hands the current list to DeleteAllSmsAnsy, then empties it locally.
							if (which == 0) {
								DeleteSmsAnsy deleteSmsAnsy = new DeleteSmsAnsy(getContext(),backLog.getF_id());
								deleteSmsAnsy.execute();
								if(adapter != null){
									listExecFalse.remove(i);
								}
								adapter.notifyDataSetChanged();
							}else if (which == 1) {
								DeleteAllSmsAnsy deleteAllSmsAnsy = new DeleteAllSmsAnsy(context, listExecFalse);
								deleteAllSmsAnsy.execute();
								if(adapter != null){
									listExecFalse.clear();
								}
								adapter.notifyDataSetChanged();
							}
						}
					});
					builder.show();
				}
				return true;
			}
		});
	}
	
	public LayViewExecFalse(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	/** 根据短信f_id值 删除短信记录 */
	public static void deleteItemBy(int f_id) {
		// Does nothing when ControlBase has no instance. It also calls
		// LayViewExecutory.deleteItemBy with the same id, removes only the first match, and breaks
		// right after the remove so the iterator is not advanced over a changed list.
		if (ControlBase.getViewExecFalse() != null) {
			for (Iterator iterator = ControlBase.getViewExecFalse().listExecFalse.iterator(); iterator
					.hasNext();) {
				BackLogModel backLogModel = (BackLogModel) iterator.next();
				if (backLogModel.getF_id() == f_id) {
					LayViewExecutory.deleteItemBy(f_id);
					ControlBase.getViewExecFalse().listExecFalse.remove(backLogModel);
					break;
				}
			}
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see 判断 是否存在
	 */
	public boolean isItemExists(int f_id){
		// Linear scan by f_id; the single-item setListViewAdapter uses it to skip duplicates.
		boolean flag = false;
		for (Iterator iterator = listExecFalse.iterator(); iterator.hasNext();) {
			BackLogModel backLogModel = (BackLogModel) iterator.next();
			if(backLogModel.getF_id() == f_id){
				flag = true;
				break;
			}
		}
		return flag;
	}
	
	/*
	 * (non-Javadoc)
	 * @see 设置数据
	 */
	public void setData(){
		// Reads on the calling thread and sorts with UnSendSmsFidComparator; the SetData task does
		// not sort.
		List listBackLog = BackLogModel.getExecFalse(getContext());
		//读取数据库的数据，按fid排序
		Collections.sort(listBackLog, new UnSendSmsFidComparator());
		setListViewAdapter(listBackLog);
	}
	
	/*
	 * (non-Javadoc)
	 * @see 异步读取 未发送短信数据
	 */
	class SetData extends AsyncTask<Void, Void, List>{

		@Override
		protected List doInBackground(Void... params) {
			return BackLogModel.getExecFalse(getContext());
		}
		
		@Override
		protected void onPostExecute(List result) {
			setListViewAdapter(result);
			super.onPostExecute(result);
		}
	
	}
	
	/*
	 * (non-Javadoc)
	 * @see 为listview设置适配器
	 */
	public void setListViewAdapter(List listBackLog){
		// Only the first call creates the adapter and runs showLayNone; later calls refresh
		// through renewList without rechecking the empty layout.
		listExecFalse = listBackLog;
		if(adapter == null){
			adapter = new ExecFalseAdapter((Activity)context,((Activity)context).getLayoutInflater(), this);
			lv_exec_false.setAdapter(adapter);
			showLayNone();
		}else{
			renewList(listBackLog);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see 设置listview显示的数据
	 */
	public void setListViewAdapter(BackLogModel backLogModel){
		// A null record or one with an f_id already in the list is ignored; a new one is appended
		// at the end without sorting.
		if (backLogModel != null && !isItemExists(backLogModel.getF_id())) {
			listExecFalse.add(backLogModel);
			if(adapter == null){
				adapter = new ExecFalseAdapter((Activity)context,((Activity)context).getLayoutInflater(), this);
				lv_exec_false.setAdapter(adapter);
				showLayNone();
			}else{
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see 刷新list
	 */
	public void renewList(List listExecFalse){
		this.listExecFalse = listExecFalse;
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 显示无数据时的布局
	 */
	public void showLayNone() {
		// The empty layout shows only when the list has no items.
		if (listExecFalse.size() > 0) {
			if (layNone.getVisibility() == VISIBLE) {
				layNone.setVisibility(View.GONE);
			}
		} else {
			if (layNone.getVisibility() == GONE) {
				layNone.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void onExists() {
		
	}

	@Override
	public void sendMessage(Object obj, int position) {
		
	}

}
