/*
 * Builds, without being a View itself, the screen listing the clients under one contact label and
 * exposes it through the public view field. showLabelList sets the title and requests the first 20
 * users for the label. Its callback updates the adapter's paging fields and shows either the list
 * or the empty placeholder. setData rebinds the screen to another label. The back button returns
 * SelectClientActivity to its label fragment and closes any other Activity.
 */
package com.garrenia.control;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.activity.BaseActivity;
import com.garrenia.activity.SelectClientActivity;
import com.garrenia.control.sear.UserListAdpter;
import com.garrenia.iface.IGarreniaUserData.IOnGetObjectList;
import com.garrenia.model.ContactLabelModel;
import com.garrenia.model.GarreNiaUserNode;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class LayoutScreeningClient {
	public View view ;
	public RelativeLayout lay_nocontact;
	public ContactLabelModel  model;
	

	public TextView upload_head_title;
	Activity activity;
	View tab_return;//返回按钮
	public MyListView contacts_list;
	/**
	 * A null model creates no adapter and sends no request until setData is called.
	 */
	public LayoutScreeningClient(Activity activity, ContactLabelModel model){
		this.activity = activity;
		view = activity.getLayoutInflater()
				.inflate(R.layout.tr_upload_file_list, null);
		
		this.tab_return = view.findViewById(R.id.tab_return);//返回按钮
		tab_return.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (LayoutScreeningClient.this.activity instanceof SelectClientActivity) {
					((SelectClientActivity)LayoutScreeningClient.this.activity).replaceFragment(SelectClientActivity.REPLACE_STATE_LABEL);
				}else {
					LayoutScreeningClient.this.activity.finish();
					BaseActivity.exitAnim(LayoutScreeningClient.this.activity);
				}
			}
		});
		
		this.model = model;
	
		// initUI reads this.model to build the adapter, so the model must be assigned first.
		initUI();
		if(model!=null){
			showLabelList(model);
		}
	}
	
	
	private void initUI(){
		contacts_list = (MyListView) view.findViewById(R.id.contacts_list);
		contacts_list.setFadingEdgeLength(0);//去除渐变
		contacts_list.setCacheColorHint(Color.TRANSPARENT);
		contacts_list.setDivider(activity.getResources().getDrawable(
				R.drawable.contacts_list_split));
		contacts_list.setDividerHeight(1);
		upload_head_title = (TextView) view.findViewById(R.id.upload_head_title);
		
		if(model!=null){
			adapter = new UserListAdpter(activity, 2, null,model.getLabelID());
			contacts_list.setAdapter(adapter);
		}
		
		lay_nocontact = (RelativeLayout) view.findViewById(R.id.lay_nocontact);
	}
	
	public void setData(ContactLabelModel model){
		if(model!=null){
			// A new adapter per label restarts the paging fields searchBegin and uType.
			adapter = new UserListAdpter(activity, 2, null,model.getLabelID());
			contacts_list.setAdapter(adapter);
			showLabelList(model);
		}
	}
	
	
	
	
	/*******************************************************************************
	 * 
	 * 标签及客户列表
	 ******************************************************************************/
	public UserListAdpter adapter;
	public GarreNiaUserNode clickModel;
	/** 获取标签下列表 */
	public void showLabelList(final ContactLabelModel model) {
		upload_head_title.setText(model.getStrValue());
		
		// option_type stays 0 unless the host is SelectClientActivity, and only type 10 sends the
		// qqcrmids filter.
		int option_type=0;
		HashMap qqcrmids = null;
		if (activity instanceof SelectClientActivity) {
			option_type = ((SelectClientActivity)activity).option_type;
			if (option_type == 10) {
				qqcrmids = ((SelectClientActivity)activity).getQQCrmids();
			}
		}
		// Requests rows starting at 0 with a page size of 20, passing the adapter's current uType.
		GarreNiaUserNode.getListByTagID(model.getLabelID(), 0, 20,qqcrmids,
				new IOnGetObjectList() {
					@Override
					public void OnGetObjectList(List objects) {
						// The result list is positional: index 0 is the user map, 1 the type and 2
						// the search offset, and the casts fail if that order differs.
						LinkedHashMap<Integer, GarreNiaUserNode> userHashMap = (LinkedHashMap<Integer, GarreNiaUserNode>) objects
								.get(0);
						int uTYPE = (Integer) objects.get(1);
						int searchBegin = (Integer) objects.get(2);
						if (null != userHashMap && userHashMap.size() > 0) { // userHashMap.size()==0表示已经获取到最后一行了
							// A full page of 20 means more may follow: a new type resets the
							// offset to the returned one, while the same type adds the returned
							// offset for type 5 and 20 otherwise, e.g. type 3 at 0 moves to 20.
							if (userHashMap.size() == 20) {
								if (uTYPE != adapter.uType) {
									adapter.searchBegin = searchBegin;
									adapter.uType = uTYPE;
								} else {
									if (adapter.uType == 5) {
										adapter.searchBegin += searchBegin;
									} else {
										adapter.searchBegin += 20;
									}
								}
							} else {
								// A short page gets a marker node under key -1, last in the
								// LinkedHashMap, holding the real count; 7 users become 8 entries
								// with count 7.
								GarreNiaUserNode node = new GarreNiaUserNode();
								node.setUid(-1);
								node.setCount(userHashMap.size());
								userHashMap.put(-1, node);
							}
							if (adapter == null) {
								adapter = new UserListAdpter(activity, 2,
										userHashMap,model.getLabelID());
								contacts_list.setAdapter(adapter);
							} else {
								adapter.renewList(userHashMap);
							}
							contacts_list.setVisibility(View.VISIBLE);
							lay_nocontact.setVisibility(View.GONE);
						} else {
							contacts_list.setVisibility(View.GONE);
							lay_nocontact.setVisibility(View.VISIBLE);
						}
					}
				}, adapter.uType,option_type);
	}
	
}
