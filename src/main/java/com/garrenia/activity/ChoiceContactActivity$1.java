/*
 * Routes background results for the contact picker onto the activity's views, choosing the action
 * by message code. Codes 1 and 4 build the tree adapter, 2 and 3 fill or extend the search list,
 * and 5 reports a load failure. Code 61 handles the result of creating a discussion group or
 * adding members to one. Every branch reads and writes the outer activity's fields directly. Codes
 * 1 and 4 fall back to initEnd() when the payload is missing or empty. On success for the group
 * already being edited, code 61 opens the group chat and closes this screen.
 */
package com.garrenia.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.garrenia.adapter.ChoiceContactAdapter;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.control.ControlBase;
import com.garrenia.model.BundleMapModel;
import com.garrenia.model.ConcilNode;
import com.garrenia.model.ContactInfo;
import com.garrenia.model.ContactLogModel;
import com.garrenia.model.GarreNiaUserNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

class ChoiceContactActivity$1 extends Handler {
	final ChoiceContactActivity outer;

	ChoiceContactActivity$1(ChoiceContactActivity activity) {
		this.outer = activity;
	}

	public void handleMessage(Message msg){
		switch (msg.what){
		case 1:
			 if ((msg.obj!=null)&&(msg.obj instanceof ArrayList)){
				  List objs=(ArrayList)msg.obj;
			        if ((objs!=null)&&(objs.size()>0)){
			        	// The code 1 payload must hold three entries in this order: index 0 is the
			        	// tree map, index 1 the second map passed to the adapter, and index 2 the
			        	// tree count as an Integer.
			        	LinkedHashMap<Integer, List<GarreNiaUserNode>> map =(LinkedHashMap<Integer, List<GarreNiaUserNode>>)objs.get(0);
			        	LinkedHashMap<Integer, List<GarreNiaUserNode>> pmaps = (LinkedHashMap<Integer, List<GarreNiaUserNode>>)objs.get(1);
			        	// getVisibility() == 0 means View.VISIBLE, so the empty-list layout shows
			        	// only when the second map is empty while the tree list is on screen.
			        	if(pmaps.size() == 0 && outer.exListView.getVisibility() == 0){
							outer.lay_list_null.setVisibility(View.VISIBLE);
		        		}else{
		        			outer.lay_list_null.setVisibility(View.GONE);
		        		}
			        	int treeCount = (Integer) objs.get(2);
	        			// Users chosen before this screen opened arrive as a BundleMapModel under
	        			// the "addedMaps" extra; any other type, or no value, leaves addMap null.
	        			Object addMapsObj = outer.getIntent().getExtras().get("addedMaps");
	        			BundleMapModel addMMModel = null;
	        			HashMap<String, GarreNiaUserNode> addMap = null;//加载已选择的人员
	        			if (addMapsObj!=null&&addMapsObj instanceof BundleMapModel ) {
	        				addMMModel = (BundleMapModel)addMapsObj;
	        			}
	        			if (addMMModel != null) {
	        				addMap = addMMModel.getMap();
	        			}
	        			outer.adapter = new ChoiceContactAdapter(outer, map, pmaps,treeCount,outer.choiceType);
	        			outer.exListView.setAdapter(outer.adapter);
	        			// Preselected users are marked only for choiceType 0, and only when the
	        			// map has entries.
	        			if (outer.choiceType == 0) {
		        			if (addMap != null && addMap.size() > 0) {
		        				outer.adapter.addDataToUI(addMap);
		        			}
	        			}
			            // The loading dialog is dismissed only after the new adapter is attached.
			            if ((outer.dialog != null)&&(outer.dialog.isShowing())){
			                outer.dialog.dismiss();
			            }
			        }else{
			        	outer.initEnd();
			        }
			 }else{
				 outer.initEnd();
			 }
			break;
			
		// Search results are ignored while the search box is blank or holds only spaces, so a
		// result arriving after the box is cleared leaves the views alone.
		case 2:
			if ((msg.obj!=null)&&(msg.obj instanceof List)){
				List objs=(List)msg.obj;
				if((objs!=null)&&(outer.upload_searchEdit!=null)
						&&(!outer.upload_searchEdit.getText().toString().trim().equals(""))){
					// The first result set creates the search adapter; later ones replace its list
					// through reNewList().
					if((outer.searchAdapter==null)){
					outer.searchAdapter=new ChoiceContactActivity$SearchAdapter(outer,outer.getApplicationContext(),objs, outer.choiceType);
					outer.upload_schListView.setAdapter(outer.searchAdapter);
					}else{
						outer.searchAdapter.reNewList(objs);
					}

					// With hits, the no-result hint is hidden, the clear button and search frame
					// are shown and the tree frame is hidden. With none, the hint shows and the
					// tree frame is hidden. Each visibility changes only when it differs.
					if(objs.size()>0){
						if(outer.layNone.getVisibility()==0){
							outer.layNone.setVisibility(View.GONE);
						}
						if(outer.upload_btnSearchClean.getVisibility()!=0){
							outer.upload_btnSearchClean.setVisibility(View.VISIBLE);
						}
						if(outer.exFrameLayout.getVisibility()==0){
							outer.exFrameLayout.setVisibility(View.GONE);
						}
						if(outer.upload_framelayout.getVisibility()!=0){
							outer.upload_framelayout.setVisibility(View.VISIBLE);
						}
					}else{
						if(outer.layNone.getVisibility()!=0){
							outer.layNone.setVisibility(View.VISIBLE);
						}
						if(outer.exFrameLayout.getVisibility()==0){
							outer.exFrameLayout.setVisibility(View.GONE);
						}
					}
				}
			}	
			break;
			
		// Next page of search results: appended to the existing adapter, and dropped when no
		// search adapter exists yet.
		case 3:
			if ((msg.obj!=null)&&(msg.obj instanceof List)){
				List objs=(List)msg.obj;
				if((objs!=null)&&(outer.searchAdapter!=null)){
					outer.searchAdapter.addMoreList(objs);
				}
			}
			
			break;
		case 4:
			 if ((msg.obj!=null)&&(msg.obj instanceof ArrayList)){
				  List objs=(ArrayList)msg.obj;
			        if ((objs!=null)&&(objs.size()>0)){
			        	// The code 4 payload puts a list at index 0 and a map at index 1, which go
			        	// to the adapter's other constructor; there is no preselection or
			        	// empty-state handling here.
			        	List classList=(List)objs.get(0);
			        	LinkedHashMap map = (LinkedHashMap)objs.get(1);
			        	outer.adapter = new ChoiceContactAdapter(outer, classList, map,outer.choiceType);
			        	outer.exListView.setAdapter(outer.adapter);
			            if ((outer.dialog != null)&&(outer.dialog.isShowing())){
			                outer.dialog.dismiss();
			            }
			        }else{
			        	outer.initEnd();
			        }
			 }else{
				 outer.initEnd();
			 }
			break;
		// Load failure: a short toast is shown, the dialog closed and the empty-list layout made
		// visible.
		case 5:
			Toast.makeText(outer.getApplicationContext(), "获取数据出现异常", Toast.LENGTH_SHORT).show();
			if ((outer.dialog != null)&&(outer.dialog.isShowing())){
	              outer.dialog.dismiss();
	           }
			outer.lay_list_null.setVisibility(View.VISIBLE);
			break;
		case 61:
			// A group-operation result is dropped when the static instance is null.
			if(ChoiceContactActivity.instance==null){
				return;
			}
			if(outer.custLoadDialog!=null&&outer.custLoadDialog.isShowing()){
				outer.custLoadDialog.dismiss();
				outer.custLoadDialog=null;
			}
			// In states, index 0 is the status, with 0 meaning success; index 1 is the group key;
			// index 2, read only when creating, is the group type.
			ArrayList<Object> states = (ArrayList<Object>) msg.obj;
			Integer state = (Integer) states.get(0);
			if(state==0){
				Integer groupKey = (Integer) states.get(1);
				// groupUid above zero means members are being added to a known group, and the
				// result is acted on only when its key equals that group.
				if(outer.groupUid>0){
					if(outer.groupUid==groupKey){
						outer.concilNode.addConcilMemberList(outer.getApplicationContext(), outer.members);
						ConcilNode node = ConcilNode.getModelByID(outer.getApplicationContext(), outer.groupUid, outer.concilNode.getType());
						if (node != null) {
							Intent intent = new Intent();
							ContactInfo uinfo = new ContactInfo(outer.groupUid, 0, (String) node.getName());
							String uname =node.getName();
							// The chat title gets the current member count as a prefix, and only
							// the text after the first ']' is kept. A node named "[3人]Team" with a
							// count of 5 becomes "[5人]Team".
							if (uname != null && uname.contains("]") && !"".equals(uname)&& uname.split("]").length >= 2) {
								Log.i("info", uname.split("]")[1]);
								uinfo.setUname(String.format("[%s人]%s", String.valueOf(node.getCounts()),uname.split("]")[1]));
							} else {
								uinfo.setUname(String.format("[%s人]%s", String.valueOf(node.getCounts()),uname));
							}
							intent.putExtra("uInfo", uinfo);
							intent.putExtra("flag", 6);
							intent.setClass(outer.getApplicationContext(),
									ChatActivity.class);
							outer.startActivity(intent);
							BaseActivity.enterAnim(outer);
						}
						// Other open screens are refreshed only if they exist and already show
						// rows: the contact log gets this group's entry and the discussion list
						// updates.
						ContactLogModel contactLog = ContactLogModel.getContactLogModelByUID(GarreNiaApp.instance.getApplicationContext(), outer.groupUid);
						if (contactLog != null && ControlBase.getViewContactLog() != null
								&& ControlBase.getViewContactLog().adapter != null && ControlBase.getViewContactLog().adapter.list != null
								&& ControlBase.getViewContactLog().adapter.list.size() > 0) {
							ControlBase.getViewContactLog().addAdapterItem(contactLog, false);
						}
						if(node!=null&&EcDiscussActivity.instance!=null&&EcDiscussActivity.instance.viewDiscuss.get_clientAdapter()!=null
								&&EcDiscussActivity.instance.viewDiscuss.get_clientAdapter().list!=null
								&&EcDiscussActivity.instance.viewDiscuss.get_clientAdapter().list.size()>0){
							EcDiscussActivity.instance.viewDiscuss.updateUI();
						}
						// Any open DisTalkInfoActivity and GroupMembersActivity are finished
						// before this screen closes.
						if(DisTalkInfoActivity.disTalkInfoActivity!=null){
							DisTalkInfoActivity.disTalkInfoActivity.finish();
						}
						if(GroupMembersActivity.instance!=null){
							GroupMembersActivity.instance.finish();
						}
						outer.closeActivity();
					}
				}else{
					// For a new group, the key is stored first so a later result with the same key
					// takes the add-members branch. The selected members are then sent along with
					// the discussion title and type.
					outer.groupUid = groupKey;
					String historyDisTitle = outer.discussTitle;
					Integer type = (Integer) states.get(2);
					AddDiscussGroupActivity.updateGroupAnsy(outer.members, historyDisTitle, type, outer.concilNode,outer,outer.groupUid);
				}
			}else{
				// On failure the toast depends on groupUid: above zero reports a failed member
				// add, otherwise a failed group creation.
				if(outer.groupUid>0){
					Toast.makeText(outer, "添加成员失败!", 0).show();
				}else{
					Toast.makeText(outer, "创建讨论组失败!", 0).show();
				}
			}
			break;
		}
	}
};
