/*
 * Commits a whole plan's execution state to the server on a background thread and acts on the
 * reply. Success clears the plan's local detail rows, and a re-login reply restarts the commit on
 * a fresh thread once login succeeds. Any other failure, including no reply at all, is saved as a
 * type 5 BackupData row.
 */
package com.garrenia.tool;

import android.util.Log;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.data.PlanDetailsInfoDBHelper;
import com.garrenia.iface.IMainUIResponse.IPlanRefreshCount;
import com.garrenia.iface.ISellPlan;
import com.garrenia.model.BackupData;
import com.garrenia.model.PlanDetail;

import org.json.JSONObject;

class ThrCommitPlanNewState implements Runnable {
	String crmidPid;
	int pid;
	int type;
	IPlanRefreshCount planRefreshCount;
	public ThrCommitPlanNewState(String crmidPid, int pid, int type,IPlanRefreshCount planRefreshCount) {
		super();
		this.crmidPid = crmidPid;
		this.pid = pid;
		this.type = type;
		this.planRefreshCount = planRefreshCount;
	}
	
	@Override
	public void run() {
		// crmidPid is not sent to the server; it is kept only for the retry and the backup row.
		if (!crmidPid.equals("") || pid != 0) {// crmidPid 为空且 pid 为 0 时不提交
			JSONObject json = JsonAnaly.UpdatePlanNewState(String.valueOf(pid), type);
			if (json != null) {
				int code = json.optInt("ret");
				// 获取计划数量并刷新显示
				if (planRefreshCount != null) {
					PlanDetail.getPlanDetailCountByTime(new ISellPlan.IOnGetInteger() {
						@Override
						public void OnGetInteger(Integer count) {
							planRefreshCount.onPlanRefreshResult(count);
						}
					});
				}
				if (code == 100) {
					PlanDetailsInfoDBHelper.deleteByPid(pid);
				} else if (JsonAnaly.isReLogin(code)) {
					if (ToolClass.reLogin(GarreNiaApp.instance.getApplicationContext()))
						PlanUploadTool.thrUpdatePlanNewState(crmidPid, pid, type,planRefreshCount);
					return;
				} else if(code == 101){
					// Code 101 returns without a backup.
					return;
				}else {
					Log.i(ConfigInfo.GARRENIA_LOGTAG, "plan_sms_newstate_Success 失败  pid " + pid);
					try {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("type", type);
						jsonObject.put("f_id", pid);
						jsonObject.put("crmidpid", crmidPid);
						// The same type value is written under both type and planType.
						jsonObject.put("planType", type);

						BackupData model = new BackupData();
						model.setValue(jsonObject.toString());
						model.setType(5);
						BackupData.insert(GarreNiaApp.instance.getApplicationContext(), model);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("type", type);
					jsonObject.put("f_id", pid);
					jsonObject.put("crmidpid", crmidPid);
					jsonObject.put("planType", type);
					
					BackupData model = new BackupData();
					model.setValue(jsonObject.toString());
					model.setType(5);
					BackupData.insert(GarreNiaApp.instance.getApplicationContext(), model);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
