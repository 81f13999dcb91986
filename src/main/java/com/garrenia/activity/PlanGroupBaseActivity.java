/*
 * Abstract base for plan-group screens. On each start it builds a search view over the list
 * layout, filters planList by name or pinyin as text changes, and passes clicked results to the
 * search adapter with their index. initName reads the "model" extra and, when it has a plan list,
 * loads a name map asynchronously before calling the subclass's initFinish. removeModelFromList
 * and setNewEcPlanInfo edit shared plan state, and finish clears the static instance references
 * and reports through the result code whether a plan was removed.
 */
package com.garrenia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.garrenia.control.CViewSearch;
import com.garrenia.control.LayViewSellPlan;
import com.garrenia.control.LinearLayoutScrollView;
import com.garrenia.control.ViewContactData;
import com.garrenia.control.sear.ISearToUIHead;
import com.garrenia.iface.ICSearUIResponse;
import com.garrenia.iface.IMessage;
import com.garrenia.iface.ISellPlan;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.PlanDetail;
import com.garrenia.tool.HanziToPinyin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class PlanGroupBaseActivity extends BaseActivity implements ICSearUIResponse,IMessage {

	/**
	 * Set in onCreate and cleared in finish, so it refers to the most recently created subclass
	 * screen.
	 */
	public static PlanGroupBaseActivity instance;
	public LinearLayoutScrollView layContainer;
	public CViewSearch cvsearch;
	public RelativeLayout lay_list;
	public View lay_sms;
	PlanDetail model = null;
	public boolean isDeleteOrExe = false;  //判断是否需要将主act中的planList中删除此对象,true删除
	public ArrayList<PlanDetail> planList = new ArrayList<PlanDetail>();
	public HashMap map = new HashMap();// 寄语人与联系人对照列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// While a search is still active on pause, the container's head is made visible again
		// through the search view.
		if (null != layContainer) {
			if (layContainer.isSearching()) {
				layContainer.setHeadVisiable(cvsearch);
			}
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, so a new CViewSearch is built each time the screen returns; the
		// layout holding these ids must already be set.
		initVSearch();
	}
	
	
	public void initVSearch(){
		layContainer = (LinearLayoutScrollView) findViewById(R.id.lin_container);
		lay_list = (RelativeLayout) findViewById(R.id.content_list_layout);
		lay_sms = findViewById(R.id.content_search_layout);
		cvsearch = new CViewSearch(this, layContainer, lay_sms, this,
				new ISearToUIHead() {

					@Override
					public void headVisible() {
						
					}

					@Override
					public void headGone() {
						
					}
				});
		cvsearch.add(lay_list);
	}
	
	@Override
	public void search(String s, int pos) {
	}

	@Override
	public void textChangedListener(String s) {
		ArrayList listFtsQuery = new ArrayList();
		for (int i = 0; i < planList.size(); i++) {
			PlanDetail detail = planList.get(i);
			String name = detail.getF_name();
			String nameAll = HanziToPinyin.hanziToPinyin(name).toUpperCase();
			// A plan matches if its raw name contains s (case-sensitive) or its uppercased pinyin
			// contains uppercased s. An empty s matches every plan, and a null name throws.
			if (name.contains(s) || nameAll.indexOf(s.toUpperCase()) >= 0)
				listFtsQuery.add(detail);
		}
		cvsearch.setListViewData(listFtsQuery, false);
	}

	@Override
	public void OnItemClick(Object modelObj) {
		if(cvsearch!=null&&cvsearch.get_searchAdapter()!=null)
			cvsearch.get_searchAdapter().planDetailOnClick((PlanDetail) modelObj,getPosition((PlanDetail) modelObj));
	}
	/**
	 * Counts entries whose f_isexe is 0; every element must be a PlanDetail or the cast throws.
	 */
	public int getUnExeCount( List list) {
		int count = 0;
		for (int i = 0; i < list.size(); i++) {
			if (((PlanDetail) list.get(i)).getF_isexe() == 0)
				count++;
		}
		return count;
		
	}
	// 判断此对象在list中的位置
	public int getPosition(PlanDetail bean){
		// Matches by name only and returns the first hit; when no name matches it returns 0, the
		// same index as the first plan.
		for(int i = 0 ; i < planList.size() ; i++){
			if(bean.getF_name().equals(planList.get(i).getF_name()))
				return i;
		}
		return 0;
	}
	@Override
	public void finish() {
		if (this instanceof PlanGroupEmailActivity) {
			PlanGroupEmailActivity.instance = null;
		} else if (this instanceof PlanGroupSMSActivity) {
			PlanGroupSMSActivity.instance = null;
		} else if (this instanceof PlanGroupCallActivity) {
			PlanGroupCallActivity.instance = null;
		} else if (this instanceof PlanGroupMsgActivity) {
			PlanGroupMsgActivity.instance = null;
		} else if (this instanceof PlanGroupQQMsgActivity) {
			PlanGroupQQMsgActivity.instance = null;
		}
		instance = null;
		
		// Result code 10 tells the caller a plan was removed, and 11 means nothing changed.
		if(isDeleteOrExe){
			setResult(10);
		}else{
			setResult(11);
		}
		super.finish();
	}
	
	@Override
	public void initDatalist() {
		
	}
	
	public void initName() {
		model = (PlanDetail) getIntent().getSerializableExtra("model"); 
		// An empty plan list skips the lookup. Otherwise initFinish runs only from the callback,
		// after map has been replaced.
		if(model.getF_plan_list() == null || model.getF_plan_list().equals("")){
			initFinish();
		}else{
			PlanDetail.getJsonUName(model.getF_plan_list(), new ISellPlan.IOnGetMap() {
				
				@Override
				public void OnGetMap(HashMap map) {
					PlanGroupBaseActivity.this.map = map;
					initFinish();
				}
			});
		}
	}
	/**
	 * Subclass hook called once the name map is ready, or at once when there is nothing to look
	 * up.
	 */
	public abstract void initFinish();
	
	// 移除核心类LayViewSellPlan中planList对象
	@SuppressWarnings("unchecked")
	public void removeModelFromList(int f_plan_id1){
		// When the list is unavailable it returns early and isDeleteOrExe stays false.
		if(LayViewSellPlan.instance == null || LayViewSellPlan.instance.getAdapter() == null
				|| LayViewSellPlan.instance.getAdapter().list == null)
			return;
		isDeleteOrExe = true;
		List list = LayViewSellPlan.instance.getAdapter().list;
		for(PlanDetail detail:(List<PlanDetail>)list){
			if(detail.getF_plan_id1() == f_plan_id1){
				// The break right after remove ends the for-each loop before its iterator can
				// throw a ConcurrentModificationException.
				list.remove(detail);
				LayViewSellPlan.instance.getAdapter().notifyDataSetChanged();
				break;
			}
		}
		// If more than one entry remains, the last entry's group drops by one, so group 3 becomes
		// 2. If exactly one remains, it is replaced.
		if(list.size() > 1){
			PlanDetail lastDetail = (PlanDetail) list.get(list.size()-1);
			lastDetail.setF_group(lastDetail.getF_group()-1);
			list.set(list.size()-1, lastDetail);
		}else if(list.size() == 1){
			list.remove(list.size()-1);
			PlanDetail newDetail = new PlanDetail();
			newDetail.setF_plan_id(LayViewSellPlan.SELL_PLAN_NO_PLAN); //只剩一个对象时，用f_plan_id为-1的对象替换
			list.add(newDetail);
		}
	}
	
	// 根据新的寄语人信息处理实体对象信息
	public boolean setNewEcPlanInfo(PlanDetail model, int EC){
		boolean isHasMsgContact = false;
		GarreNiaUserNode ecUser =	ViewContactData.getGarreniaUserNode(EC);
		// The map lookup autoboxes planId, so map must be keyed by Integer for names and times to
		// be copied.
		int planId = PlanDetail.getF_plan_id(model.getF_crmid_planid());
		model.setF_receiver(PlanDetail.getF_plan_mobile(model.getF_crmid_planid()));
		if(map.containsKey(planId)){
			model.setF_name(((PlanDetail)map.get(planId)).getF_name());
			model.setF_plan_time(((PlanDetail)map.get(planId)).getF_plan_time());
		}
		
		// The check uses this.model, the screen's own plan, not the parameter. Only for type 1 or
		// 3 with call flag 1 and a non-empty contact call value is the detail rewritten as
		// "call:detail" and true returned.
		if((this.model.getF_plan_type() == 3 || this.model.getF_plan_type() == 1) 
				&& this.model.getF_call() == 1){
			if(ecUser != null && !ecUser.getF_call().equals("")){
				isHasMsgContact = true;
				String phoneNew = model.getF_plan_detail();
				StringBuilder sb = new StringBuilder();
				sb.append(ecUser.getF_call());
				sb.append(":");
				sb.append(phoneNew);
				model.setF_plan_detail(sb.toString());
			}
		}
		return isHasMsgContact;
	}
	
}
