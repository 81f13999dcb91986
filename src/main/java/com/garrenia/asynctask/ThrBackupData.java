/*
 * Replays locally stored BackupData records on a background thread. exeBackupData wraps a new
 * instance in a Thread, and run loads every stored record and passes each one to AsyncBackupData.
 * AsyncBackupData parses the record's value as JSON, deletes the record, and then hands the fields
 * to a JsonAnaly or PlanUploadTool call chosen by the record's type. Plan-state updates receive
 * the static MainActivity.mainActivity, which is whatever instance is set at that moment.
 */
package com.garrenia.asynctask;

import android.content.Context;
import android.util.Log;

import com.garrenia.activity.MainActivity;
import com.garrenia.model.BackupData;
import com.garrenia.tool.ConfigInfo;
import com.garrenia.tool.JsonAnaly;
import com.garrenia.tool.PlanUploadTool;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 逐条处理本地备份的数据
 * 
 */
public class ThrBackupData implements Runnable {
	/**
	 * Used for every BackupData read and delete made by this runner.
	 */
	Context context;

	public ThrBackupData(Context context) {
		this.context = context;
	}

	/**
	 * 根据类型处理
	 * 
	 * @param b
	 * @throws JSONException
	 */
	private void AsyncBackupData(BackupData b) throws JSONException {
		// Type codes that are not listed here (for example 2, 3 or 7) reach default, so they are
		// neither deleted nor sent and stay stored.
		switch (b.getType()) {
		case 0:
		// 电话日志
			JSONObject valueJsonLog = new JSONObject(b.getValue());
			// The record is deleted before the upload call runs, whatever that call's outcome. The
			// JSON parse just above comes first, so a record with malformed JSON throws before
			// this delete and is kept.
			BackupData.delete(context, b);
			JsonAnaly.getAddPhoneLogResult(
					valueJsonLog.optInt("crmid"),
					valueJsonLog.optString("content"),
					valueJsonLog.optString("contact_num"),
					valueJsonLog.optString("start_time"),
					valueJsonLog.optString("end_time"),
					valueJsonLog.optString("mobile"), 0);
			break;
		case 1:
		// 短信日志
			JSONObject valueJsonSMSLog = new JSONObject(b.getValue());
			BackupData.delete(context, b);
			JsonAnaly.getAddSMSLogResult(valueJsonSMSLog.optInt("crmid"),
					valueJsonSMSLog.optString("content"),
					valueJsonSMSLog.optString("contact_num"),
					valueJsonSMSLog.optInt("id"));
			break;
		case 4:
		// 短信计划,改变执行状态
			JSONObject sP = new JSONObject(b.getValue());
			BackupData.delete(context, b);
			Log.i(ConfigInfo.GARRENIA_LOGTAG,
					"AsyncBackupData sms plan, id:"
							+ String.valueOf(sP.optInt("f_id")) + "、type:"
							+ String.valueOf(sP.optInt("type")));
			// The isExeAll flag is passed as read; optBoolean gives false when the key is missing.
			PlanUploadTool.updatePlanState(sP.optString("crmidpid"),
					sP.optInt("f_id"), sP.optInt("type"),
					sP.optBoolean("isExeAll"), MainActivity.mainActivity);
			break;
		case 5:
		// 电话/短信计划,改变执行状态
			JSONObject pN = new JSONObject(b.getValue());
			BackupData.delete(context, b);
			Log.i(ConfigInfo.GARRENIA_LOGTAG,
					"AsyncBackupData sms plan, id:" + pN.opt("f_id") + "、type:"
							+ String.valueOf(pN.optInt("type")));
			PlanUploadTool.updatePlanNewState2(pN.optString("crmidpid"),
					pN.optInt("f_id"), pN.optInt("type"),
					pN.optInt("planType"), MainActivity.mainActivity);
			break;
		case 8:
		// 改变待办执行状态
			JSONObject tT = new JSONObject(b.getValue());
			BackupData.delete(context, b);
			PlanUploadTool.setSinglePlanState(tT.optString("pid"),
					tT.optInt("type"));
			break;
		case 9:
		// 改变待办执行状态
			JSONObject tTAll = new JSONObject(b.getValue());
			BackupData.delete(context, b);
			PlanUploadTool.setAllPlanState(tTAll.optInt("f_id"),
					tTAll.optInt("type"));
			break;
		case 6:
		// 更新微信状态
			JSONObject wxCount = new JSONObject(b.getValue());
			BackupData.delete(context, b);
			JsonAnaly.setWXState(wxCount.optInt("w_id"),
					wxCount.optInt("w_state"));
			break;
		default:
			break;
		}
	}

	/**
	 * Starts a separate thread for each call and returns at once, so the records are processed off
	 * the caller's thread.
	 */
	public static void exeBackupData(Context context) {
		ThrBackupData t = new ThrBackupData(context);
		new Thread(t).start();
	}

	@Override
	public void run() {
		Log.i(ConfigInfo.GARRENIA_LOGTAG, "AsyncBackupData start");
		// The count is checked first so getAll is not called when nothing is stored.
		if (BackupData.getAllCount(context) > 0) {
			ArrayList<BackupData> list = (ArrayList<BackupData>) BackupData
					.getAll(context);
			Log.i(ConfigInfo.GARRENIA_LOGTAG,
					"AsyncBackupData start" + String.valueOf(list.size()));
			if (list != null) {
				// Records are handled in the order getAll returns them, and null entries are
				// skipped.
				for (BackupData b : list) {
					try {
						if (b != null)
							AsyncBackupData(b);
					} catch (JSONException e) {
						e.printStackTrace();
						// One bad record stops the whole pass. That record is still stored because
						// its parse failed before the delete, and the records after it wait for
						// the next run.
						break;
					}
				}
			}
		}
	}

}
