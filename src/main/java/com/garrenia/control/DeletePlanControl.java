/*
 * Deletes a sell plan after the user confirms, unless the plan has already executed and
 * MainActivity's f_is_vplan flag is 0. On OK it deletes through LayViewSellPlan.instance, then
 * closes PlanInfoActivity if it is open.
 */
package com.garrenia.control;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.garrenia.activity.BaseActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.PlanInfoActivity;
import com.garrenia.dialog.DialogDoubleButton;
import com.garrenia.model.PlanDetail;

public class DeletePlanControl {

	public static void deletePlan(final Context context, final PlanDetail detail){
		if (LayViewSellPlan.instance == null || detail == null){
			return;
		}
		// For example, f_isexe 1 with f_is_vplan 0 shows a toast and stops; with f_is_vplan 1, an
		// executed plan can still be deleted.
		if(detail.getF_isexe()==1&&MainActivity.mainActivity.f_is_vplan==0){//已经执行
			Toast.makeText(context, "该计划已经执行成功，不能删除", Toast.LENGTH_LONG).show();
			return;
		}
		
		final DialogDoubleButton button = new DialogDoubleButton((Activity) context, "删除计划", "确定要删除该计划吗？");
		if(button.btnOk!=null){
			button.btnOk.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					LayViewSellPlan.instance.deletePlan1(detail);
					if (PlanInfoActivity.instance != null){
						PlanInfoActivity.instance.setDeleteOrExe(true);
						PlanInfoActivity.instance.finish();
						// When PlanInfoActivity.instance is set, the context passed in must be a
						// PlanInfoActivity, or this cast throws.
						BaseActivity.exitAnim((PlanInfoActivity) context);
					}
					button.dismiss();
				}
			});
		}
	}
	
}
