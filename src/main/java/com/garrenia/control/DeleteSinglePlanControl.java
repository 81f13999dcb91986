/*
 * Deletes one plan on the server after the user confirms. It uses the same executed-plan gate as
 * DeletePlanControl, written in positive form. OK shows a loading dialog and sends
 * HttpToolPlan.GetDelete for the plan id. The outcome goes to control.OnDeleteResult with 1 for
 * success or 2 for failure, together with the list position. On success a copy of the plan is
 * saved locally with f_isexe set to 5.
 */
package com.garrenia.control;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.garrenia.activity.MainActivity;
import com.garrenia.asynchttp.HttpToolPlan;
import com.garrenia.data.PlanDetailsInfoDBHelper;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.dialog.DialogDoubleButton;
import com.garrenia.iface.IDeleteSinglePlanControl;
import com.garrenia.model.PlanDetail;
import com.garrenia.tool.ToolClass;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

public class DeleteSinglePlanControl {

	public static void deletePlan(final Context context, 
			final PlanDetail detail, 
			final int position,
			final IDeleteSinglePlanControl control){
		// The numeric plan id is extracted from the combined crmid/plan id string.
		final int pid = PlanDetail.getPid(detail.getF_crmid_planid());
		
		if(MainActivity.mainActivity.f_is_vplan==1||detail.getF_isexe()!=1){
			final DialogDoubleButton button = new DialogDoubleButton((Activity) context, "删除计划", "确定要删除该计划吗？");
			if(button.btnOk!=null){
				button.btnOk.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						final CustLoadDialog dialog = ToolClass.getDialog((Activity)context, "正在删除计划...");
						dialog.show();
						// The confirmation dialog is closed right after this call, so only the
						// loading dialog stays visible until a callback fires.
						HttpToolPlan.GetDelete(pid, new JsonHttpResponseHandler(){
							
							
							@Override
							protected void finalize() throws Throwable {
								super.finalize();
							}
							@Override
							public void onFailure(int statusCode, Header[] headers,
									String responseString, Throwable throwable) {
								
								// Both failure overloads, one for a plain-text body and one for a
								// JSON body, dismiss the loading dialog and report code 2.
								if(dialog!=null&&dialog.isShowing()){
									dialog.dismiss();
								}
								
								control.OnDeleteResult(2,position);
							}
							
							@Override
							public void onFailure(int statusCode, Header[] headers,
									Throwable e,
									JSONObject errorResponse) {
								super.onFailure(statusCode, headers, e, errorResponse);
								
								if(dialog!=null&&dialog.isShowing()){
									dialog.dismiss();
								}
								control.OnDeleteResult(2, position);
							}
							
							@Override
							public void onFinish() {
								super.onFinish();
								
							}
							
							@Override
							public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
								PlanDetail detail2 = new PlanDetail();
								// The caller's detail object gets the bare pid written into its
								// crmid/plan id field before it is copied, so the stored copy
								// carries the pid.
								detail.setF_crmid_planid(String.valueOf(pid));
								detail2.clone(detail);
								detail2.setF_isexe(5);
								PlanDetailsInfoDBHelper.insert(detail2);
								
								if(dialog!=null&&dialog.isShowing()){
									dialog.dismiss();
								}
								
								control.OnDeleteResult(1, position);
							}
						});
						button.dismiss();
					}
				});
			}
		}else{
			Toast.makeText(context, "该计划已执行，不可删除", Toast.LENGTH_LONG).show();
		}
	}
	
}
