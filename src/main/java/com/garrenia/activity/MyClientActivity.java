/*
 * Builds a client tree that has a single placeholder group with an empty child map and shows it in
 * an expandable list with a pinned group header. loadGoupData must run before setListViewAdapter,
 * because the header text reads groupList.get(0) and the adapter receives viewSear, both of which
 * it creates.
 */
package com.garrenia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garrenia.adapter.ContactsAdapter.ContactsViewHolder;
import com.garrenia.adapter.ContactsAdapterA;
import com.garrenia.control.EcContactExListView;
import com.garrenia.model.GarreNiaUserNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MyClientActivity extends BaseActivity {
	/**
	 * Keyed by group uid, each group mapped to its own child map; LinkedHashMap keeps the groups
	 * in insertion order.
	 */
	public LinkedHashMap childMap;
	public List groupList;

	/**
	 * Discards any previous groups and children, then adds one group with uid -6 and node type -2,
	 * mapped to an empty child map. The userList and isfilter arguments do not change the result.
	 */
	public void loadGoupData(List userList, boolean isfilter) {
		groupList = new ArrayList();
		childMap = new LinkedHashMap();

		GarreNiaUserNode liteUserNode = new GarreNiaUserNode();
		liteUserNode.setUid(-6);
		liteUserNode.setNodeType(-2);
		groupList.add(liteUserNode);

		childMap.put(liteUserNode.getUid(), new LinkedHashMap());

		// A new view is inflated on each call, but an existing adapter keeps the one it was built
		// with.
		viewSear = getLayoutInflater().inflate(R.layout.activity_customer_index, null);
	}
	
	/**
	 * 我的客户树的实例化
	 */
	EcContactExListView exListView;
	ContactsAdapterA contactsAdapter;
	View viewSear;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		exListView = (EcContactExListView)findViewById(R.id.ex_listView);
	}
	
	/**
	 * 客户树适配器初始化
	 */
	public void setListViewAdapter() {
		// Only the first call builds the header and adapter; later calls just redraw from the
		// current groupList and childMap.
		if (contactsAdapter == null) {
			View groupHeader = getLayoutInflater().inflate(
					R.layout.layout_contacts_group_header, exListView, false);
			// 组Item
			TextView textViewGroup = (TextView) groupHeader.findViewById(R.id.contact_list_item_header);

			// The pinned header shows the first group's name; for the placeholder built in
			// loadGoupData, that is whatever its getUname returns.
			textViewGroup.setText(((GarreNiaUserNode) groupList.get(0))
					.getUname());

			// 给HeaderView设置Holder
			ContactsViewHolder holder = new ContactsViewHolder();
			holder.name = textViewGroup;
			groupHeader.setTag(holder);
			exListView.setHeaderView(groupHeader);
			exListView.setGroupIndicator(null);
			//设置适配器
			contactsAdapter = new ContactsAdapterA(
					this, groupList, childMap, exListView, viewSear);
			
			exListView.setAdapter(contactsAdapter);
			
		} else {
			contactsAdapter.notifyDataSetChanged();
		}
	}
}
