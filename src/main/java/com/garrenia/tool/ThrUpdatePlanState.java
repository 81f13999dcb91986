/*
 * Sends one per-user state update for a plan on a background thread. When it succeeds and isExeAll
 * is set, it chains into ThrCommitPlanNewState for the plan-level commit, passing f_id as the plan
 * id.
 */
package com.garrenia.tool;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.iface.IMainUIResponse.IPlanRefreshCount;
import com.garrenia.model.BackupData;

import org.json.JSONObject;

class ThrUpdatePlanState implements Runnable {

	String pid;
	String crmidPid;
	int f_id;
	int type;
	boolean isExeAll;

	IPlanRefreshCount planRefreshCount;
	public ThrUpdatePlanState(String pid, String crmidPid, int f_id, int type, boolean isExeAll,IPlanRefreshCount planRefreshCount) {
		super();
		this.pid = pid;
		this.crmidPid = crmidPid;
		this.f_id = f_id;
		this.type = type;
		this.isExeAll = isExeAll;
		this.planRefreshCount = planRefreshCount;
	}

	@Override
	public void run() {
		// pid here is the comma-joined user id list built by updatePlanState, not a plan id.
		JSONObject json = JsonAnaly.UpdatePlanState(pid, type);
		if (json != null) {
			int code = json.optInt("ret");
			if (code == 100) {
				// Without isExeAll a success ends here, with no count refresh.
				if (isExeAll)
					PlanUploadTool.thrUpdatePlanNewState(crmidPid, f_id, type,planRefreshCount);
			} else if (JsonAnaly.isReLogin(code)) {
				if (ToolClass.reLogin(GarreNiaApp.instance.getApplicationContext()))
					PlanUploadTool.thrUpdatePlanState(pid, crmidPid, f_id, type, isExeAll,planRefreshCount);
				return;
			} else if(code == 101){
				return;
			}else {

				// Both failure paths save every constructor input except the callback as a type 4
				// BackupData row; code 101 and re-login replies save nothing.
				try {
					JSONObject jsonOb = new JSONObject();
					jsonOb.put("type", type);
					jsonOb.put("f_id", f_id);
					jsonOb.put("crmidpid", crmidPid);
					jsonOb.put("pid", pid);
					jsonOb.put("isExeAll", isExeAll);

					BackupData model = new BackupData();
					model.setValue(jsonOb.toString());
					model.setType(4);
					BackupData.insert(GarreNiaApp.instance.getApplicationContext(), model);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			try {
				JSONObject jsonOb = new JSONObject();
				jsonOb.put("type", type);
				jsonOb.put("f_id", f_id);
				jsonOb.put("crmidpid", crmidPid);
				jsonOb.put("pid", pid);
				jsonOb.put("isExeAll", isExeAll);

				BackupData model = new BackupData();
				model.setValue(jsonOb.toString());
				model.setType(4);
				BackupData.insert(GarreNiaApp.instance.getApplicationContext(), model);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
