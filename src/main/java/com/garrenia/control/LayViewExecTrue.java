package com.garrenia.control;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import com.garrenia.activity.R;

import com.garrenia.adapter.ExecTrueAdapter;
import com.garrenia.comparator.UnSendSmsFidComparator;
import com.garrenia.iface.IMessage;
import com.garrenia.model.BackLogModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <b>类名称：</b> LayViewExecTrue<br/>
 * <b>类描述：</b><br/>
 * 已执行短信
 */
public class LayViewExecTrue extends LinearLayout implements IMessage {
	public LinearLayout layNone;
	MyListView lv_exec_true;
	public List listExecTrue = new ArrayList();
	ExecTrueAdapter adapter;
	
	Context context;
	View view;

	/**
	 * The context must be an Activity, because its inflater is used and it is cast as such in
	 * several places.
	 */
	public LayViewExecTrue(Context context) {
		super(context);
		this.context = context;
		view = ((Activity) context).getLayoutInflater().inflate(R.layout.exec_true, null);
		
		//listview
		lv_exec_true = (MyListView) view.findViewById(R.id.lv_exec_true);
		lv_exec_true.setOnItemClickListener(new ExecTrueItemClick(this));
		lv_exec_true.setOnItemLongClickListener(new ExecTrueItemLongClick(this));
		ControlBase.setListViewPara(lv_exec_true);
		
		layNone = (LinearLayout) view.findViewById(R.id.layNone);
		
		addView(view, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	public LayViewExecTrue(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Linear scan by f_id, used to keep the same message from being added twice.
	 */
	public boolean isItemExists(int f_id){
		for(Object obj : listExecTrue){
			BackLogModel model = (BackLogModel) obj;
			if(model.getF_id() == f_id){
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void onExists() {
		
	}

	/**
	 * The list is adopted by reference, not copied, and the adapter must already exist.
	 */
	public void renewList(List list){
		listExecTrue = list;
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void sendMessage(Object objMsg, int what) {
		
	}
	
	public void setData(){
		List list = BackLogModel.getExecTrue(getContext());
		// Sorted in place with UnSendSmsFidComparator before display.
		Collections.sort(list, new UnSendSmsFidComparator());
		setListViewAdapter(list);
	}
	
	/**
	 * 显示总列表
	 * @param model
	 */
	public void setListViewAdapter(BackLogModel model) {
		// A null model, or one whose f_id is already listed, is ignored.
		if(model == null || isItemExists(model.getF_id())) return;
		
		listExecTrue.add(model);
        // The first call creates the adapter and sets the empty-state layout; later calls only
        // refresh.
        if(adapter == null){
		adapter = new ExecTrueAdapter((Activity) context, 
				((Activity)context).getLayoutInflater(), this);
			lv_exec_true.setAdapter(adapter);
			showLayNone();
        }else{
        	adapter.notifyDataSetChanged();
        }
	}

	/**
	 * 显示总列表
	 * @param list
	 */
	public void setListViewAdapter(List list) {
		// The caller's list becomes the backing list, so later changes to it show up here.
		listExecTrue = list;
        if(adapter == null){
			adapter = new ExecTrueAdapter((Activity) context, 
					((Activity)context).getLayoutInflater(), this);
				lv_exec_true.setAdapter(adapter);
				showLayNone();
        }else{
        	renewList(list);
        }
	}
	
	/**
	 * 显示列表，如果有值，隐藏无内容背景
	 */
	public void showLayNone(){
		// Hides the empty-state layout once the list has items.
		if(listExecTrue.size() > 0){
			if(layNone.getVisibility()==View.VISIBLE)
				layNone.setVisibility(View.GONE);
		}else{
			if(layNone.getVisibility()==View.GONE)
				layNone.setVisibility(View.VISIBLE);
		}
	}
}
