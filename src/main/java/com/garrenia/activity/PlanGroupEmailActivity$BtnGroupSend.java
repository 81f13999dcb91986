package com.garrenia.activity;

import android.view.View;
import android.widget.Toast;

import com.garrenia.control.ViewContactData;
import com.garrenia.email.MailT;
import com.garrenia.model.PlanDetail;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.Regular;
import com.garrenia.tool.ToolClass;

import java.util.ArrayList;

class PlanGroupEmailActivity$BtnGroupSend implements View.OnClickListener {

		final PlanGroupEmailActivity activity;

		PlanGroupEmailActivity$BtnGroupSend(PlanGroupEmailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Ignores rapid repeat taps so one send does not start twice.
			if(CommonUtils.isFastDoubleClick())  return;
			if(PlanDetail.isCanExeEmail(activity.model)) {	//  判断是否有绑定对应的邮箱，只有绑定了，才能执行
				activity.group = true;
				activity.inscrutableProgressDialog = ToolClass.getDialog(activity,"加载中...");
				activity.inscrutableProgressDialog.show();
				
				ArrayList<String> ids = new ArrayList<String>();
				// 区分是团队和个人，只执行各自的计划
				for (PlanDetail planDetail : activity.planList) {
					if (MainActivity.mainActivity.f_is_vplan == 1) {
						// 获取客户id、及计划id
						String[] split = planDetail.getF_crmid_planid().split("[|]");
						// Splits on a literal pipe. Entries with fewer than three fields are
						// skipped entirely.
						if (split.length > 2) {
							// 判断客户是否为有效客户，则只执行有效的客户
							String customer = split[0];
							// Only numeric ids reach parseInt, so non-numeric ids are skipped
							// instead of throwing.
							if (Regular.exeRegular(Regular.regInt, customer)) {
								int crmId = Integer.parseInt(customer);
								if (ViewContactData.getGarreniaUserNode(crmId) != null) {
									if (planDetail.getF_isexe() != 1) {
										// 已执行的邮件，不再执行
										ids.add(planDetail.getF_crmid_planid());
										// Marks this customer with flag 1 in the model's combined
										// string, which is passed to the mailer.
										String changeCrmPlan = PlanDetail.changeF_crmid_planid(activity.model.getF_crmid_planid(), String.valueOf(crmId), 1);
										activity.model.setF_crmid_planid(changeCrmPlan);
									}
								} else {
									// 改变无效客户的标志
									String changeCrmPlan = PlanDetail.changeF_crmid_planid(activity.model.getF_crmid_planid(), String.valueOf(crmId), 2);
									activity.model.setF_crmid_planid(changeCrmPlan);
								}
							}
						}
					} else {
						// When f_is_vplan is not 1, every unexecuted entry is queued without
						// checking the customer.
						if (planDetail.getF_isexe() != 1) {
							ids.add(planDetail.getF_crmid_planid());
						}
					}
				}
				
				MailT.sendMailByJavaMail(activity.model, ids, new PlanGroupEmailActivity$BtnGroupSend$1(this), activity);
			}else{
				Toast.makeText(activity.getApplicationContext(), "未绑定对应的邮箱，不能执行该计划", Toast.LENGTH_LONG).show();
			}
		}
	}
