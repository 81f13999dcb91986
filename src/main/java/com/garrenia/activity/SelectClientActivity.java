/*
 * Lets the user build a set of selected contacts. It switches among five fragments declared in the
 * layout by hiding four and showing one, and mirrors every add or remove into the
 * ContactChoiceSelectView strip. Selections live in two maps: nodeList holds the chosen nodes by
 * uid, and groupList buckets the same uids by a normalized parent id, so a group's chosen count
 * can be compared with its full child list. onCreate must run in order: fragments are looked up
 * first because layViewContacts comes from the client fragment, then the strip is initialised
 * before the intent's preselected nodes are added through it, and only then are contacts loaded.
 * With option type 10 the contact load waits for a request that fetches crmids, which are kept in
 * crmidList and exposed through getQQCrmids.
 */
package com.garrenia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.garrenia.R;
import com.garrenia.asynchttp.HttpToolGetData;
import com.garrenia.control.ContactChoiceSelectView;
import com.garrenia.control.LayViewContacts;
import com.garrenia.control.ViewContactData;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.dialog.DialogDoubleButton;
import com.garrenia.event.EventStartActivity;
import com.garrenia.model.ContactLabelModel;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.SelectedHorizaltalView;
import com.garrenia.searchfragment.FragmentClient;
import com.garrenia.searchfragment.FragmentLabel;
import com.garrenia.searchfragment.FragmentLabelContact;
import com.garrenia.searchfragment.FragmentRecentContact;
import com.garrenia.searchfragment.FragmentRecentCreate;
import com.garrenia.tool.ToolClass;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Picker for contacts: the user chooses up to maxCount contacts across several hidden/shown
 * fragments, and confirming returns the selection through BtnOKOnClick.
 */
public class SelectClientActivity extends FragmentActivity implements ContactChoiceSelectView.IUserOption {
	public static final String INTENT_TAG_OPTIONTYPE = "tag_optiontype";
	public static final String INTENT_TAG_PAGETYPE = "tag_pagetype";

	/**
	 * Each value selects the one fragment that replaceFragment shows, and the chosen value is
	 * stored in state.
	 */
	public static final int REPLACE_STATE_CLIENT = 0;		//客户
	public static final int REPLACE_STATE_LABEL = 1;		//标签
	public static final int REPLACE_STATE_ADD = 2;			//添加
	public static final int REPLACE_STATE_LABEL_CONTACT = 4; //标签联系人
	public static final int REPLACE_STATE_RECENT_CONTENT = 5;  //最近联系人

    
	FragmentClient fragmentClient;//客户分组fragment
	FragmentRecentCreate fragmentAdd;				//最新创建
	FragmentLabel fragmentLabel;					//标签
	FragmentLabelContact f_label_contact ; //联系人标签fragment
	FragmentRecentContact f_recent_contact ; //最近联系人fragment
	
	public ContactChoiceSelectView cantactchoice_view;
	/**
	 * Keyed by uid and holding the GarreNiaUserNode, in insertion order; this map is what the
	 * confirm button returns.
	 */
	LinkedHashMap nodeList = new LinkedHashMap();		//已选择
	/**
	 * Keyed by the normalized parent id (-1 when no matching group exists, -3 for uType 5); each
	 * value is a LinkedHashMap of uid to uid for the selected members of that group.
	 */
	LinkedHashMap groupList = new LinkedHashMap();		//记录每个分组添加个数

	public LinkedHashMap crmidList = new LinkedHashMap();		//记录所有qq好友
	
	LayViewContacts layViewContacts;//通讯录布局
	private ContactLabelModel contactLabelModel;
	/**
	 * Checked before each single insert in addChildNode and addGroupNode, so at 50 further picks
	 * are dropped without notice; a group add with 40 already selected takes children in map order
	 * until the count reaches 50.
	 */
	public final int maxCount = 50;//最大选中数
	public int option_type = 0;
	public int option_page = 0; //所操作的页面类型
	
	public CustLoadDialog loadDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectclient);
		// Read before initFragment, because that method checks option_type to decide what page
		// type 17 shows.
		option_type = this.getIntent().getIntExtra(INTENT_TAG_OPTIONTYPE, 0);
		//获取Fragment
		initFragment();
		
		initContactChoiceSelectView();
		
		//初始化数据
		initAddData();
		
		// Type 10 defers loading the contact list until the crmid request answers; every other
		// type loads it immediately.
		if(option_type == 10){
			loadDialog = ToolClass.getDialog(this, "加载中...");
			loadDialog.show();
			//取qq的crmid
			HttpToolGetData.GetQQCrmidList(new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					if(response.optInt("ret") == 100){
						// This local map shadows the field, so the field is replaced only when the
						// response carries at least one id; any ret other than 100 is treated as a
						// failure.
						LinkedHashMap crmidList = new LinkedHashMap();
						JSONArray dataList = response.optJSONArray("data");
						if(dataList != null && dataList.length() > 0){
							for(int i = 0; i < dataList.length(); i++){
								int crmid = dataList.optInt(i);
								crmidList.put(crmid, crmid);
							}
						}else{
							// With an empty or missing data array the contacts are still loaded,
							// but crmidList keeps its previous map, which starts out empty.
							final DialogDoubleButton dialog = new DialogDoubleButton(SelectClientActivity.this, "提示", "您还没有添加QQ客户");
							if(dialog.btnOk!=null){
								dialog.btnOk.setText("添加QQ好友");
								dialog.btnOk.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										EventStartActivity.eventStartQQActivity(SelectClientActivity.this);
										dialog.dismiss();
									}
								});
							}
							if(loadDialog!=null&&loadDialog.isShowing()){
								loadDialog.dismiss();
							}
							layViewContacts.setData(option_type);
							return;
						}
						SelectClientActivity.this.crmidList = crmidList;
						layViewContacts.setData(option_type);
						// For page 17 with type 10, initFragment showed the recent-create fragment
						// without refreshing it, so its search view is filled here once the ids
						// are known.
						if(option_page == 17){
							fragmentAdd.isearView.showDataNoKey();
						}
					}else{
						if(loadDialog!=null&&loadDialog.isShowing()){
							loadDialog.dismiss();
							loadDialog=null;
						}
						Toast.makeText(SelectClientActivity.this, "网络拉取失败", Toast.LENGTH_SHORT).show();
					}
				}
				// On a request failure the load dialog is closed and cleared, and no contact data
				// is loaded.
				@Override
				public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					if(loadDialog!=null&&loadDialog.isShowing()){
						loadDialog.dismiss();
						loadDialog=null;
					}
					Toast.makeText(SelectClientActivity.this, "网络拉取失败", Toast.LENGTH_SHORT).show();
				}
			});
		}else{
			//加载通讯录数据
			layViewContacts.setData(option_type);
		}
	}
	
	/****
	 * 初始化Fragment
	 */
	public void initFragment(){
		// The fragments come from the layout set in onCreate, so this must run after
		// setContentView.
		fragmentClient = (FragmentClient) getSupportFragmentManager().findFragmentById(R.id.fragment_selectclient);
		fragmentAdd = (FragmentRecentCreate) getSupportFragmentManager().findFragmentById(R.id.fragment_recentcreate);
		fragmentLabel = (FragmentLabel) getSupportFragmentManager().findFragmentById(R.id.fragment_label);
		f_label_contact =  (FragmentLabelContact) getSupportFragmentManager().findFragmentById(R.id.fragment_labelcontact);
		f_recent_contact =  (FragmentRecentContact) getSupportFragmentManager().findFragmentById(R.id.fragment_recentcontact);
		
		// The selection methods below and onCreate's data loading both use this layViewContacts.
		layViewContacts = fragmentClient.layViewContacts;
		
		option_page = this.getIntent().getIntExtra(INTENT_TAG_PAGETYPE, 0);
		// For page 17 with type 10 the transaction is done inline, so state stays -1 and
		// showDataNoKey is left to the crmid callback.
		if(option_page == 17){
			if(option_type == 10){
				this.getSupportFragmentManager().beginTransaction().hide(fragmentLabel).hide(fragmentClient).hide(f_label_contact).hide(f_recent_contact).show(fragmentAdd).commit();
			}else{
				replaceFragment(REPLACE_STATE_ADD);
			}
		}else{
			replaceFragment(REPLACE_STATE_CLIENT);
		}
	}
	
	/****
	 * 切换Layout
	 * state:0客户，1标签
	 */
	public void replaceFragment(final int state){
		// Asking for the client panel while it is already showing closes the activity. Because
		// state starts at -1, the first client request only shows the panel. The switch below
		// still runs after finish().
		if(this.state==REPLACE_STATE_CLIENT&&this.state==state&&this.state != REPLACE_STATE_ADD){
			finish();
			BaseActivity.exitAnim(this);
			
		}
		this.state=state;
		// Each branch hides the other four fragments and shows one; the label, add and
		// recent-contact branches also refresh their search view with showDataNoKey.
		switch(state){
		case REPLACE_STATE_CLIENT:
			getSupportFragmentManager().beginTransaction().hide(fragmentAdd).hide(fragmentLabel).hide(f_label_contact).hide(f_recent_contact).show(fragmentClient).commit();
			break;
		case REPLACE_STATE_LABEL:
			getSupportFragmentManager().beginTransaction().hide(fragmentAdd).hide(fragmentClient).hide(f_label_contact).hide(f_recent_contact).show(fragmentLabel).commit();
			fragmentLabel.viewSearLabel.showDataNoKey();
			break;
		case REPLACE_STATE_ADD:
			getSupportFragmentManager().beginTransaction().hide(fragmentLabel).hide(fragmentClient).hide(f_label_contact).hide(f_recent_contact).show(fragmentAdd).commit();

			fragmentAdd.isearView.showDataNoKey();
			break;
		case REPLACE_STATE_LABEL_CONTACT:
			getSupportFragmentManager().beginTransaction().hide(fragmentLabel).hide(fragmentClient).hide(fragmentAdd).hide(f_recent_contact).show(f_label_contact).commit();
			break;
		case REPLACE_STATE_RECENT_CONTENT:
			getSupportFragmentManager().beginTransaction().hide(fragmentLabel).hide(fragmentClient).hide(fragmentAdd).hide(f_label_contact).show(f_recent_contact).commit();
			f_recent_contact.isearView.showDataNoKey();
		}
	}
	
	/**
	 * 点击标签后执行此方法，传递ContactLabelModel数据，并解析数据
	 * @param contactLabelModel
	 */
	public void replaceLabelContact(ContactLabelModel contactLabelModel){
		// The model is stored first, so getContactLabelModel returns it while the label-contact
		// fragment is shown.
		this.setContactLabelModel(contactLabelModel);
		f_label_contact.layoutScreeningClient.setData(contactLabelModel);
		replaceFragment(REPLACE_STATE_LABEL_CONTACT);
	}
	
	public ContactLabelModel getContactLabelModel() {
		return contactLabelModel;
	}

	public void setContactLabelModel(ContactLabelModel contactLabelModel) {
		this.contactLabelModel = contactLabelModel;
	}

	/**
	 * Starts at -1 so that no real state matches before the first replaceFragment call.
	 */
	int state=-1;
	/****
	 * 初始化cantactchoice_view
	 */
	public void initContactChoiceSelectView(){
		cantactchoice_view = (ContactChoiceSelectView) findViewById(R.id.selectedContrast);
		// The activity passes itself, which also implements IUserOption and its onDelete callback;
		// confirming is handled by BtnOKOnClick.
		cantactchoice_view.init(this, option_type, new BtnOKOnClick(this));
		cantactchoice_view.setVisibility(View.VISIBLE);
	}
	
	public void initAddData(){
		// Preselected nodes from the "list" extra go through addChildNode, so they are capped at
		// maxCount and shown in the strip; a missing extra leaves the selection empty.
		ArrayList<GarreNiaUserNode> userNodeList = (ArrayList<GarreNiaUserNode>) this.getIntent().getSerializableExtra("list");
		if(userNodeList != null){
			for(GarreNiaUserNode node : userNodeList){
			addChildNode(node);
			}
		}

		
	}

	public boolean isChildSelect(GarreNiaUserNode node){
		return nodeList.containsKey(node.getUid());
	}

	public boolean isGroupSelect(int pid, GarreNiaUserNode node){
		// A group counts as fully selected when its groupList bucket, keyed by this node's uid,
		// holds as many uids as the child map stored under the group key built from that uid; for
		// example, 3 of 3 returns true and 2 of 3 returns false.
		String key = ViewContactData.getGroupKey(2, node.getUid());
		if (groupList.containsKey(node.getUid())
				&& ((LinkedHashMap)(groupList.get(node.getUid()))).size() == ((LinkedHashMap)(layViewContacts.contactData.childMap.get(key))).size())
			return true;
		return false;
	}
	
	public int getSelectSize(){
		return nodeList.size();
	}
	
	public HashMap getQQCrmids(){
		return crmidList;
	}
	
	public void addChildNode(GarreNiaUserNode node){
		// Parent ids are normalized before storage: uType 5 nodes get -3, and other nodes keep
		// their pid only if it matches a uid in the contact group list, otherwise -1. This mutates
		// the node passed in, even when the cap then blocks the insert.
		if(node.getuType() != 5){
		boolean isFind =false;
		//查询父id
		for(Object o : layViewContacts.contactData.groupList){
			GarreNiaUserNode node2 = (GarreNiaUserNode) o;
			if(node.getPid() == node2.getUid()){
				isFind=true;
				break;
			}
		}
		if(!isFind){//找不到
			node.setPid(-1);
		}
		}else{
			node.setPid(-3);
		}
		if(getSelectSize()<maxCount){
			// The strip is told to add (code 15) only for a new uid; a repeated uid just replaces
			// the stored node and re-puts it into its bucket.
			if(!nodeList.containsKey(node.getUid()))
				cantactchoice_view.chanage(node.getF_face(), node.getUname(), node.getUid(), 15);
			nodeList.put(node.getUid(), node);
			if(groupList.containsKey(node.getPid())){
				LinkedHashMap list = (LinkedHashMap)groupList.get(node.getPid());
				list.put(node.getUid(), node.getUid());
			}else{
				LinkedHashMap list = new LinkedHashMap();
				list.put(node.getUid(), node.getUid());
				groupList.put(node.getPid(), list);
			}
		}
	}
	
	public void addGroupNode(int pid){
		
		// Here pid is a position in the contact group list, not a uid; the children are found in
		// childMap under that group's company value.
		GarreNiaUserNode node = (GarreNiaUserNode) layViewContacts.contactData.groupList.get(pid);
		if(layViewContacts.contactData.childMap.containsKey(node.getCompany())){
			LinkedHashMap children = (LinkedHashMap) layViewContacts.contactData.childMap.get(node.getCompany());
			LinkedHashMap chooseList = new LinkedHashMap();
			for(Object o : children.values()){
				GarreNiaUserNode child = (GarreNiaUserNode) o;
				if(child.getuType() != 5){
					boolean isFind =false;
					//查询父id
					for(Object g : layViewContacts.contactData.groupList){
						GarreNiaUserNode node2 = (GarreNiaUserNode) g;
						if(child.getPid() == node2.getUid()){
							isFind=true;
							break;
						}
					}
					if(!isFind){//找不到
						child.setPid(-1);
					}
				}else{
					child.setPid(-3);
				}
				// The cap is checked per child, and newly added children are gathered into
				// chooseList so the strip receives a single addGroup call for the whole group.
				if(getSelectSize()<maxCount){
					if(!nodeList.containsKey(child.getUid())){
						SelectedHorizaltalView addView=new SelectedHorizaltalView(child
								.getF_face(),child.getUname(),child.getUid(),
								15);
						chooseList.put(child.getUid(),addView);
					}
					nodeList.put(child.getUid(), child);
					if(groupList.containsKey(child.getPid())){
						LinkedHashMap list = (LinkedHashMap)groupList.get(child.getPid());
						list.put(child.getUid(), child.getUid());
					}else{
						LinkedHashMap list = new LinkedHashMap();
						list.put(child.getUid(), child.getUid());
						groupList.put(child.getPid(), list);
					}
				}
				
				
			}
			// This is called even when no child was new, with an empty map.
			cantactchoice_view.addGroup(chooseList);
		}
	}

	public void init(ArrayList<GarreNiaUserNode> userNodeList){
		for(GarreNiaUserNode node : userNodeList){
			addChildNode(node);
		}
	}

	/**
	 * ischang decides whether the strip is told (code 16) to drop the uid. The bucket is found
	 * through the pid stored on the node when it was added, and a bucket that becomes empty stays
	 * in groupList.
	 */
	public void removeChildNode(int uid, boolean ischang){
		GarreNiaUserNode node = null;
		if(nodeList.containsKey(uid)){
			node = (GarreNiaUserNode) nodeList.get(uid);
			nodeList.remove(uid);
		}


		if(node!=null){
			if(groupList.containsKey(node.getPid())){
				LinkedHashMap list = (LinkedHashMap) groupList.get(node.getPid());
				if(list.containsKey(node.getUid())){
					if(ischang)
						cantactchoice_view.chanage(node.getF_face(), node.getUname(), node.getUid(), 16);
					list.remove(node.getUid());
				}
			}
		}
	}

	public void removeGroupNode(int pid){
		// Mirrors addGroupNode: pid is a list position, and only children that are currently
		// selected are removed; their ids go to the strip in one deleteGroup call as id-only
		// views.
		GarreNiaUserNode node = (GarreNiaUserNode) layViewContacts.contactData.groupList.get(pid);
		if(layViewContacts.contactData.childMap.containsKey(node.getCompany())){
			LinkedHashMap children = (LinkedHashMap) layViewContacts.contactData.childMap.get(node.getCompany());
			List changList = new ArrayList();
			for(Object o : children.values()){
				GarreNiaUserNode child = (GarreNiaUserNode) o;
				GarreNiaUserNode cnode = null;
				int uid = child.getUid();
				if(nodeList.containsKey(uid)){
					cnode = (GarreNiaUserNode) nodeList.get(uid);
					nodeList.remove(uid);
				}
				if(cnode!=null){
					if(groupList.containsKey(cnode.getPid())){
						LinkedHashMap list = (LinkedHashMap) groupList.get(cnode.getPid());
						if(list.containsKey(cnode.getUid())){
							SelectedHorizaltalView addView=new SelectedHorizaltalView();
							addView.setId(uid);
							changList.add(addView);
							list.remove(cnode.getUid());
						}
					}
				}



			}
			cantactchoice_view.deleteGroup(changList);
		}
	}

	@Override
	public void onDelete(int uid) {
		// Passing false sends no code-16 change back to the strip; the adapter refresh then
		// redraws the contact list without this uid selected.
		removeChildNode(uid,false);
		layViewContacts.contactData.getContactsAdapter().notifyDataSetChanged();

	}

	/**
	 * A static nested listener that holds the activity explicitly; confirming always returns
	 * RESULT_OK, even with an empty selection, then closes with the exit animation.
	 */
	static class BtnOKOnClick
	  implements View.OnClickListener
	{
	  final SelectClientActivity activity;

	  BtnOKOnClick(SelectClientActivity activity)
	  {
	    this.activity = activity;
	  }

	  public void onClick(View view)
	  {
	    Intent intent = new Intent();
	    // The LinkedHashMap of uid to GarreNiaUserNode goes into the intent as a Serializable.
	    intent.putExtra("nodeList", this.activity.nodeList);
	    this.activity.setResult(Activity.RESULT_OK, intent);
	    this.activity.finish();
	    BaseActivity.exitAnim(this.activity);
	  }
	}
}
