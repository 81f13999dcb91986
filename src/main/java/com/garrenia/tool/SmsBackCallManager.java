package com.garrenia.tool;

import android.content.Context;

import com.garrenia.activity.BaseActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.PlanGroupSMSActivity;
import com.garrenia.activity.SendSmsActivity;
import com.garrenia.activity.SmsActivity;
import com.garrenia.adapter.ContactLogAdapter;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.control.LayViewExecutory;
import com.garrenia.control.LayViewSellPlan;
import com.garrenia.model.BackLogModel;
import com.garrenia.model.ContactLogModel;
import com.garrenia.model.PlanDetail;

/**
 * 从系统短信程序发完短信回来后(BaseActivity.smsBackCall/smsAutoBackCall)的处理：
 * 写联系历史、上传短信记录、更新计划或待发短信的状态
 */
public class SmsBackCallManager {

	/** 计划执行成功的状态 */
	private static final int PLAN_STATE_SUCCEED = 1;
	/** 待发短信(网页/PC下发)回执：已发送 */
	private static final int SETBACK_SENT = 1;
	/** 待发短信的本地状态：1 已发送，2 失败 */
	private static final int BACKLOG_SENT = 1;
	private static final int BACKLOG_FAIL = 2;

	/**
	 * 发短信界面发出的短信
	 */
	public static void smsActivitySend(BaseActivity activity) {
		SendSmsActivity page = GarreNiaApp.currentPage instanceof SendSmsActivity
				? (SendSmsActivity) GarreNiaApp.currentPage : null;
		if (page == null || page.model == null) {
			return;
		}
		page.model.setChatState(1);
		recordSmsLog(activity, page.model);
		page.sendSucced();
	}

	/**
	 * 群发计划短信：记下联系历史并把这组客户的计划标为已执行；群发界面单发一位客户时只标这一位
	 */
	public static void planSmsGroups(BaseActivity activity, String phoneNumber, String smsBody) {
		ContactLogModel model = null;
		if (GarreNiaApp.currentPage instanceof PlanGroupSMSActivity && PlanGroupSMSActivity.instance != null) {
			model = PlanGroupSMSActivity.instance.contactLogModel;
			PlanGroupSMSActivity.instance.contactLogModel = null;
		}
		if (model == null && LayViewSellPlan.instance != null) {
			model = LayViewSellPlan.instance.contactLogModel;
			LayViewSellPlan.instance.contactLogModel = null;
		}
		if (model == null) {
			return;
		}
		if (model.getTel() == null || model.getTel().equals("")) {
			model.setTel(phoneNumber);
		}
		model.setChatState(1);
		PlanGroupSMSActivity page = GarreNiaApp.currentPage instanceof PlanGroupSMSActivity ? PlanGroupSMSActivity.instance : null;
		if (page != null && !page.group) {
			// 群发计划里单发给一位客户(exeItem)：只记这一位，全部客户都发过后(removeItem)计划才算执行
			PlanUploadTool.exeGroupPlanSmsSingle(model, PLAN_STATE_SUCCEED, MainActivity.mainActivity);
			if (page.removeItem(model.getGuid()))
				PlanDetail.updatePlanstate(activity, model.getFid(), PLAN_STATE_SUCCEED);
		} else {
			PlanUploadTool.exePlanGroupSmsCallBack(model, PLAN_STATE_SUCCEED, MainActivity.mainActivity);
			PlanDetail.updatePlanstate(activity, model.getFid(), PLAN_STATE_SUCCEED);
		}
		uploadSmsLog(activity, model);
	}

	/**
	 * 网页或PC下发的待发短信：记下联系历史，并回执服务器已发送
	 */
	public static void smsPcLinkMobile(BaseActivity activity, String number) {
		if (SmsActivity.layViewPlan == null || SmsActivity.layViewPlan.viewExecutory == null) {
			return;
		}
		LayViewExecutory executory = SmsActivity.layViewPlan.viewExecutory;
		ContactLogModel model = (ContactLogModel) executory.sendList.remove(number);
		if (model == null) {
			// 群发的待发短信用同一个联系历史
			model = executory.contactLogModel;
			executory.contactLogModel = new ContactLogModel();
		}
		if (model == null || model.getContent() == null) {
			return;
		}
		model.setChatState(1);
		recordSmsLog(activity, model);
		final int fid = model.getFid();
		final Context context = activity.getApplicationContext();
		new Thread() {
			@Override
			public void run() {
				int ret = JsonAnaly.setBackSms1(GarreNiaApp.myKey, GarreNiaApp.getMyUID(), fid, SETBACK_SENT);
				BackLogModel.updateStateByF_Id(context, fid, ret == 100 ? BACKLOG_SENT : BACKLOG_FAIL);
			}
		}.start();
	}

	/**
	 * 执行单条短信计划
	 */
	public static void planSmsSingle(BaseActivity activity) {
		if (LayViewSellPlan.instance == null || LayViewSellPlan.instance.contactLogModel == null) {
			return;
		}
		ContactLogModel model = LayViewSellPlan.instance.contactLogModel;
		LayViewSellPlan.instance.contactLogModel = null;
		model.setChatState(1);
		PlanUploadTool.exeGroupPlanSmsSingle(model, PLAN_STATE_SUCCEED, MainActivity.mainActivity);
		PlanDetail.updatePlanstate(activity, model.getFid(), PLAN_STATE_SUCCEED);
		uploadSmsLog(activity, model);
	}

	/**
	 * 写入联系历史、刷新会话列表并上传短信记录
	 */
	static void recordSmsLog(BaseActivity activity, ContactLogModel model) {
		model.insert(activity.getApplicationContext());
		ContactLogAdapter.addAdapterData(model);
		uploadSmsLog(activity, model);
	}

	/**
	 * 上传短信记录(addlog act=1)后把记录标为已上传(同电话记录)：失败由JsonAnaly存为备份，登录后补传，
	 * 不再由reUploadFailLog重传
	 */
	static void uploadSmsLog(BaseActivity activity, final ContactLogModel model) {
		final Context context = activity.getApplicationContext();
		new Thread() {
			@Override
			public void run() {
				JsonAnaly.getAddSMSLogResult(model.getUid(), model.getContent(),
						model.getTel(), model.getFid());
				model.setRes(1);
				model.update(context);
			}
		}.start();
	}
}
