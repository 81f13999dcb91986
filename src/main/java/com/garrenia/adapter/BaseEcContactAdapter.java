/*
 * Base for expandable contact list adapters. Each BaseExpandableListAdapter callback forwards to
 * an abstract getEx method that a subclass implements. The class adds per-group click status and
 * pinned-header support for an EcContactExListView. setListView must be called before
 * getTreeHeaderState, which asks the list view whether a group is expanded.
 */
package com.garrenia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.garrenia.control.EcContactExListView;

import java.util.HashMap;

/**
 * 
 * adapter模板类
 *
 */
public abstract class BaseEcContactAdapter extends BaseExpandableListAdapter{
	EcContactExListView contactExListView;
	/**
	 * Maps each group position to the last status passed to onHeadViewClick; keys and values are
	 * boxed Integers.
	 */
	private HashMap groupStatusMap = new HashMap();
	public abstract Object getExChild(int groupPosition, int childPosition);
	public abstract long getExChildId(int groupPosition, int childPosition);

	public abstract View getExChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

	public abstract int getExChildrenCount(int groupPosition);
	
	public abstract Object getExGroup(int groupPosition);
	public abstract int getExGroupCount();
	public abstract long getExGroupId(int groupPosition);

	public abstract View getExGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent);
	Context context;
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getExChild(groupPosition, childPosition);
	}
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return getExChildId(groupPosition, childPosition);
	}
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		return getExChildView(groupPosition, childPosition, isLastChild, convertView, parent);
	}
	@Override
	public int getChildrenCount(int groupPosition) {
		return getExChildrenCount(groupPosition);
	}
	@Override
	public Object getGroup(int groupPosition) {
		return getExGroup(groupPosition);
	}
	@Override
	public int getGroupCount() {
		return getExGroupCount();
	}
	@Override
	public long getGroupId(int groupPosition) {
		return getExGroupId(groupPosition);
	}
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View converView, ViewGroup parent) {
		return getExGroupView(groupPosition, isExpanded, converView, parent);
	}
	@Override
	public boolean hasStableIds() {
		// Ids are reported as stable whatever values a subclass returns from getExGroupId and
		// getExChildId.
		return true;
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	public void onHeadViewClick(int groupPosition, int status){
		groupStatusMap.put(groupPosition, status);
	}
	
	/**
	 * Returns 0 for a group that never had a status recorded.
	 */
	public int getHeadViewClickStatus(int groupPosition){
		if(groupStatusMap.containsKey(groupPosition)){
			return (Integer) groupStatusMap.get(groupPosition);
		}else{
			return 0;
		}
	}
	
	/** 设置ListView 和  上下文  */
	public void setListView(Context context, EcContactExListView exListView){
		this.contactExListView=exListView;
		this.context=context;
	}
	
	//标识组头的状态：0 隐藏，1 显示，2 被推上
	public int getTreeHeaderState(int groupPosition, int childPosition){
	    if (groupPosition < 0) {
	        return 0;
	    }
	    final int childCount = getChildrenCount(groupPosition);
	    if (childPosition == childCount - 1) {
	        return 2;
	    } else if (childPosition == -1
	            && !contactExListView.isGroupExpanded(groupPosition)) {
	        return 0;
	    } else {
	        return 1;
	    }
	} 
	
	/**
	 * Does nothing here; a subclass can override it to set up the pinned header for the given
	 * group and alpha.
	 */
	public void configureTreeHeader(View header, int groupPosition, int childPosition, int alpha) {}
	
}
