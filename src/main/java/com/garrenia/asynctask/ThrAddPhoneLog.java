/*
 * Records an outgoing call. A worker thread either reports it to the server through JsonAnaly or,
 * when the new-enterprise preference is set and a plan is attached, builds a success result
 * locally. A main-looper handler then passes that result to onPostExecute, which toasts the
 * message. Depending on whether a plan is attached and which screen is open, onPostExecute marks
 * the plan item executed and uploads its state, or saves a plain call log and pushes it to the
 * chat screen and log adapter. mackCallAddLog is the entry point.
 */
package com.garrenia.asynctask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.garrenia.activity.ChatPhoneInfoActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.PlanGroupCallActivity;
import com.garrenia.activity.PlanInfoActivity;
import com.garrenia.adapter.ContactLogAdapter;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.conste.ConstPermissSPKey;
import com.garrenia.control.LayViewSellPlan;
import com.garrenia.data.PlanDetailsInfoDBHelper;
import com.garrenia.model.ContactLogModel;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.PlanDetail;
import com.garrenia.tool.ConfigInfo;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.JsonAnaly;
import com.garrenia.tool.PlanUploadTool;
import com.garrenia.tool.TimeDateFunction;
import com.garrenia.tool.ToolClass;

import java.util.ArrayList;

public class ThrAddPhoneLog implements Runnable {

	Context context;
	GarreNiaUserNode userLiteModel;
	String tel_number;

	MyHandler myHandler;
	int chatState;
	PlanDetail planDetail;

	public ThrAddPhoneLog(Context context, int _chatState, String _tel_number, GarreNiaUserNode userLiteModel, PlanDetail _planDetail) {
		super();
		// The handler uses the context's main looper, so onPostExecute runs on the UI thread even
		// though run executes on a worker thread.
		myHandler = new MyHandler(ThrAddPhoneLog.this, context);
		this.context = context;
		this.chatState = _chatState;
		this.tel_number = _tel_number;
		this.userLiteModel = userLiteModel;

		this.planDetail = _planDetail;
	}

	/**
	 * Inserts a call log with message type 1 and the current time, shows it on the chat screen
	 * when that screen's contact has the same uid, and appends it to the contact log adapter; here
	 * it is reached from onPostExecute on the main looper.
	 */
	public static void addPhoneLog(Context context, int chatState, String number, GarreNiaUserNode userLiteModel, String logContent, int res) {
		ContactLogModel logModel = new ContactLogModel();
		logModel.setChatState(chatState);
		logModel.setContent(logContent);
		logModel.setMsgType(1);
		logModel.setTime(TimeDateFunction.getCurrTime());
		logModel.setUid(userLiteModel.getUid());
		logModel.setUname(userLiteModel.getUname());
		logModel.setTel(String.valueOf(number));
		logModel.setRes(res);
		logModel.insert(context);
		Log.i(ConfigInfo.GARRENIA_LOGTAG, "addPhoneLog tel_number " + number);
		if(ChatPhoneInfoActivity.instance != null && ChatPhoneInfoActivity.instance.contactInfo != null){
			if(userLiteModel.getUid() == ChatPhoneInfoActivity.instance.contactInfo.getUid())
			{
				ChatPhoneInfoActivity.instance.logModel = logModel;
				ChatPhoneInfoActivity.instance.setText(logModel);
			}
		}
		ContactLogAdapter.addAdapterData(logModel);

	}

	/**
	 * The runnable, and with it the handler, is built on the calling thread; only run moves to the
	 * new thread.
	 */
	public static void mackCallAddLog(Context context, int chatState, String number, GarreNiaUserNode userLiteModel, PlanDetail planDetail) {
		ThrAddPhoneLog addPhoneLog = new ThrAddPhoneLog(context, chatState, number, userLiteModel, planDetail);
		new Thread(addPhoneLog).start();

	}

	@Override
	public void run() {
		// The start time is taken when the worker thread starts, not when the call was placed.
		String strStartTime = TimeDateFunction.toDateTime(TimeDateFunction.getCurrTime());
		Log.i(ConfigInfo.GARRENIA_LOGTAG, "ThrAddPhoneLog uid:" + userLiteModel.getUid() + " tel_number:" + tel_number + " strStartTime:" + strStartTime);
		ArrayList resultData;
		// With a non-zero new-enterprise preference and a plan, the server call is skipped and a
		// list of code 100 and a success message is built, the same code-then-message shape that
		// onPostExecute reads from getAddPhoneLogResult.
		if (GarreNiaSharedPreferences.getSharedPreferencesValueToInt(ConstPermissSPKey.SP_NEW_ENTERPRISE(), context, 0) != 0 && planDetail != null) {
			resultData = new ArrayList();
			resultData.add(100);
			resultData.add("执行成功");
		} else {
			resultData = JsonAnaly.getAddPhoneLogResult(userLiteModel.getUid(), "", tel_number, strStartTime, "", ToolClass.getLocalMobile(context), 0);
		}

		// what 100 is the only code MyHandler forwards to onPostExecute.
		myHandler.sendMessage(myHandler.obtainMessage(100, resultData));
	}

	String logContent = "";

	final void onPostExecute(ArrayList resData) {

		// Entry 0 must be an Integer and entry 1 a String, or the casts throw; a null or shorter
		// list skips the toast but the plan and log handling below still runs.
		if (resData != null && resData.size() > 1) {
			int res = (Integer) resData.get(0);
			String content = (String) resData.get(1);
			Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
		}
		// Plan handling tries the group call screen first, then a current page of LayViewSellPlan,
		// then PlanInfoActivity; with none of these, nothing is recorded for the plan.
		if (planDetail != null) {
			if (PlanGroupCallActivity.instance != null) {
				PlanGroupCallActivity callActivity = PlanGroupCallActivity.instance;
				// The item leaves the group list and is marked executed (f_isexe 1) before it is
				// persisted and its log is uploaded.
				callActivity.removeItem(planDetail.getF_crmid_planid());
				planDetail.setF_isexe(1);
				PlanDetailsInfoDBHelper.insertUpdate(context,planDetail);
				callActivity.contactLogModel.setChatState(1);
				PlanUploadTool.exeGroupPlanSmsSingle(callActivity.contactLogModel, 1, MainActivity.mainActivity);
				if (callActivity.inscrutableProgressDialog != null) {
					callActivity.inscrutableProgressDialog.dismiss();
					callActivity.inscrutableProgressDialog = null;
				}
				
				// When planList size equals succedCount, every item in the group has finished, so
				// the whole plan gets state 1 and its new state is uploaded for all pids;
				// otherwise the old-style UI state 4 is set only when f_is_vplan is 0.
				if (callActivity.planList.size() == callActivity.succedCount) {
					PlanDetail.updatePlanstate(context, callActivity.contactLogModel.getFid(), 1);
					PlanUploadTool.updatePlanNewState2(callActivity.pids, callActivity.contactLogModel.getFid(), 1, 5, MainActivity.mainActivity);
				}
				else
				{
					if(MainActivity.mainActivity.f_is_vplan==0)
					{
						PlanUploadTool.setExeStateToUIOld(planDetail.getF_plan_id1(),4);
					}
				}
				if(PlanInfoActivity.instance!=null){
					PlanInfoActivity.instance.setPlanState(1);
				}
			} else if (GarreNiaApp.currentPage instanceof LayViewSellPlan) {
				// The log is built only when the plan's receiver equals the dialed number, so
				// calls to other numbers leave the plan unchanged.
				if (planDetail.getF_receiver().equals(tel_number)) {
					// This log uses the plan's fid and guid and goes to the upload and plan-state
					// calls; no local insert is made here, unlike addPhoneLog.
					ContactLogModel logModel = new ContactLogModel();
					logModel.setFid(planDetail.getF_plan_id1());
					logModel.setChatState(chatState);
					logModel.setContent(logContent);
					logModel.setMsgType(1);
					logModel.setTime(TimeDateFunction.getCurrTime());
					logModel.setUid(userLiteModel.getUid());
					logModel.setUname(userLiteModel.getUname());
					logModel.setTel(String.valueOf(tel_number));
					logModel.setGuid(planDetail.getF_crmid_planid());
					logModel.setRes(1);

					PlanUploadTool.exeGroupPlanSmsSingle(logModel, 1, MainActivity.mainActivity);
					PlanDetail.updatePlanstate(context, logModel.getFid(), 1);
					PlanUploadTool.updatePlanNewState2(logModel.getGuid(), logModel.getFid(), 1, 5, MainActivity.mainActivity);
				}
			} else if (GarreNiaApp.currentPage instanceof PlanInfoActivity) {
				PlanInfoActivity planInfoActivity = (PlanInfoActivity) GarreNiaApp.currentPage;
				// The receiver and guid come from the page's own planModel, while fid still comes
				// from planDetail.
				if (planInfoActivity.planModel.getF_receiver().equals(tel_number)) {
					ContactLogModel logModel = new ContactLogModel();
					logModel.setFid(planDetail.getF_plan_id1());
					logModel.setChatState(chatState);
					logModel.setContent(logContent);
					logModel.setMsgType(1);
					logModel.setTime(TimeDateFunction.getCurrTime());
					logModel.setUid(userLiteModel.getUid());
					logModel.setUname(userLiteModel.getUname());
					logModel.setTel(String.valueOf(tel_number));
					logModel.setGuid(planInfoActivity.planModel.getF_crmid_planid());
					logModel.setRes(1);

					PlanUploadTool.exeGroupPlanSmsSingle(logModel, 1, MainActivity.mainActivity);
					PlanDetail.updatePlanstate(context, logModel.getFid(), 1);
					PlanUploadTool.updatePlanNewState2(logModel.getGuid(), logModel.getFid(), 1, 5, MainActivity.mainActivity);
					planInfoActivity.setPlanState(1);
				}
			}
		} else {
			// Without a plan the log is saved with chatState 1 and res 1, whatever chatState was
			// passed in and whatever the server returned.
			addPhoneLog(context, 1, tel_number, userLiteModel, logContent, 1);
		}

		// Runs on every path: it dismisses the group screen's progress dialog only if it is still
		// showing, and deletes the plan's detail rows by pid once all items have succeeded.
		if (PlanGroupCallActivity.instance != null) {
			if (PlanGroupCallActivity.instance.inscrutableProgressDialog != null && PlanGroupCallActivity.instance.inscrutableProgressDialog.isShowing()) {
				PlanGroupCallActivity.instance.inscrutableProgressDialog.dismiss();
				PlanGroupCallActivity.instance.inscrutableProgressDialog = null;
			}
			
			if (planDetail != null && PlanGroupCallActivity.instance.planList.size() == PlanGroupCallActivity.instance.succedCount) {
				PlanDetail.deleteByPid(context, PlanDetail.getPid(planDetail.getF_crmid_planid()));
			}
		}
	}

	/**
	 * Static, holding the runnable strongly, so it stays alive until the queued message is
	 * handled.
	 */
	static class MyHandler extends Handler {
		final ThrAddPhoneLog thr;

		public MyHandler(ThrAddPhoneLog thr, Context context) {
			super(context.getMainLooper());
			this.thr = thr;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 100) {
				ArrayList resultData = null;
				// Any non-list obj becomes null, which onPostExecute treats as a missing result.
				if (msg.obj instanceof ArrayList) {
					resultData = (ArrayList) msg.obj;
				}
				thr.onPostExecute(resultData);
			}
		}
	}
}
