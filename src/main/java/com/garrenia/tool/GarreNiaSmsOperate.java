/*
 * Sends a plan's text message to the numbers listed in its receiver field. PlanSMSSend passes the
 * semicolon-separated receiver string to setMembers, which turns it into an ordered map of user
 * nodes. It then builds a ContactLogModel describing the send, hands it to the plan view if one is
 * open, and calls SendSmsActivity.sendSms. Exactly one recipient gives a single send carrying that
 * contact's id and name; any other count goes through addPlanGroupSms as a group send addressed to
 * the whole receiver string.
 */
package com.garrenia.tool;

import android.content.Context;

import com.garrenia.activity.SendSmsActivity;
import com.garrenia.control.LayViewSellPlan;
import com.garrenia.model.ContactInfo;
import com.garrenia.model.ContactLogModel;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.PlanDetail;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 计划操作类
 */
public class GarreNiaSmsOperate {
	/**
	 * Returns null only for a null string. A string whose parts are all empty once spaces are
	 * removed, such as " ; ", gives an empty map.
	 */
	public static LinkedHashMap setMembers(Context context,String contact) {
		//设置接收计划的成员
		if (contact != null) {
			LinkedHashMap<String, GarreNiaUserNode> contMap = new LinkedHashMap<String, GarreNiaUserNode>();
			String[] conts = contact.split(";");
			for (String mobile : conts) {
				// Every space is removed, so "138 0000" and "1380000" count as the same number.
				mobile = mobile.replace(" ", "");
				if (!mobile.equals("")) {
					// 该电话在客户群里有没有存在
					GarreNiaUserNode sgroup = new GarreNiaUserNode();
					sgroup.setMobile(mobile);
					ContactInfo stmpXmppGroup = ContactInfo
							.getContactInfoByMobile(context,mobile);
					if (stmpXmppGroup != null) {
						sgroup.setUid(stmpXmppGroup.getUid());
						if (!stmpXmppGroup.getUname().equals("")) {
							sgroup.setUname(stmpXmppGroup.getUname());
						} else {
							sgroup.setUname(stmpXmppGroup.getMobilePhone());
						}
					} else {
						sgroup.setUname(mobile);
					}
					// The map is keyed by the cleaned number. A repeated number keeps its first
					// position in the map, and the later node replaces the earlier one.
					contMap.put(sgroup.getMobile(), sgroup);
				}
			}
			return contMap;
		}
		return null;
	}
	
	public static void PlanSMSSend(Context context,PlanDetail planDetail)
	{
		LinkedHashMap contMap = setMembers(context,planDetail.getF_receiver());
		if (contMap != null) {
			// An empty map also takes the else branch, which sends a group message with no member
			// numbers.
			if(contMap.size() == 1){
				GarreNiaUserNode user = (GarreNiaUserNode)contMap.values().toArray()[0];
				String tel = user.getMobile();
				ContactLogModel contactlogmodel = new ContactLogModel();
				// The single send uses message type 0 with the matched contact's uid and name; the
				// group path uses type 3 and uid 0.
				contactlogmodel.setChatState(3);
				contactlogmodel.setContent(planDetail.getF_plan_detail());
				contactlogmodel.setMsgType(0);
				contactlogmodel.setTime(TimeDateFunction.getCurrTime());
				contactlogmodel.setUid(user.getUid());
				contactlogmodel.setUname(user.getUname());
				contactlogmodel.setTel(tel);
				contactlogmodel.setFid(planDetail.getF_plan_id1());
				contactlogmodel.setGuid(planDetail.getF_crmid_planid());
				contactlogmodel.setRes(0);
				
				// The model reaches the plan view only through this field. sendSms itself receives
				// just the number and the content.
				if(LayViewSellPlan.instance!=null){
					LayViewSellPlan.instance.contactLogModel = contactlogmodel;
				}
				SendSmsActivity.sendSms(context,tel,contactlogmodel.getContent(),0, false);
			}else{
				addPlanGroupSms(context,contMap, planDetail.getF_plan_detail(), planDetail.getF_crmid_planid(), true,planDetail.getF_receiver());
			}
		}
	}
	/**
	 * 添加计划短信群发
	 * 
	 * @param ucpassContMap
	 *            成员联系人列表
	 * @param content
	 *            发送的内容
	 * @param planid
	 *            计划ID
	 * @param receiver
	 *            接收号码
	 */
	private static void addPlanGroupSms(Context context,LinkedHashMap ucpassContMap,
			String content, String planid, boolean isSend,String receiver) {
		StringBuilder planMember = new StringBuilder();
		ContactLogModel contactlogmodel = new ContactLogModel();
		contactlogmodel.setChatState(3);
		contactlogmodel.setContent(content);
		contactlogmodel.setMsgType(3);
		contactlogmodel.setTime(TimeDateFunction.getCurrTime());
		contactlogmodel.setUid(0);
		contactlogmodel.setUname("");
		// Tel keeps the raw receiver string, with its spaces and empty parts, while Uname below
		// gets the cleaned numbers: "138 0000;;139" becomes "1380000;139;".
		contactlogmodel.setTel(receiver);
		contactlogmodel.setGuid(planid);
		
		Set userset = ucpassContMap.entrySet();
		for (Object item : userset) {
			Map.Entry userentry = (Map.Entry) item;
			GarreNiaUserNode ucpass = (GarreNiaUserNode) userentry.getValue();
			// This writes the cleaned number back into the node held in the caller's map.
			ucpass.setMobile(ucpass.getMobile().replace(" ", ""));
			if(!ucpass.getMobile().equals("")){
				planMember.append(ucpass.getMobile()).append(";");
			}
		}
		contactlogmodel.setUname(planMember.toString());
		if(LayViewSellPlan.instance!=null){
			LayViewSellPlan.instance.contactLogModel = contactlogmodel;
		}
		SendSmsActivity.sendSms(context,contactlogmodel.getTel(),
			contactlogmodel.getContent(),0, true);
	}
}
