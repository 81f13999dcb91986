package com.garrenia.adapter;

import android.content.Intent;
import android.view.View;

import com.garrenia.activity.BaseActivity;
import com.garrenia.activity.PlanInfoActivity;
import com.garrenia.model.PlanDetail;
import com.garrenia.tool.CommonUtils;

/**
 * Opens the plan detail screen for the plan and row position bound when this row was last drawn.
 */
class PlanGroupSMSAdapter$DetailOnClick implements View.OnClickListener
{
    final PlanGroupSMSAdapter this$0;

    PlanDetail model;

    int position;

    public PlanGroupSMSAdapter$DetailOnClick(PlanGroupSMSAdapter adapter, PlanDetail plandetail, int position)
    {
        this$0 = adapter;
        model = plandetail;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        // A repeat tap arriving too soon is dropped.
        if (CommonUtils.isFastDoubleClick())
        {
            return;
        }
        // Only plans with group 0 open a detail screen; any other tap does nothing.
        if (model != null && model.getF_group() == 0)
        {
            Intent intent = new Intent();
            intent.setClass(this$0.context, PlanInfoActivity.class);
            intent.putExtra("name", model.getF_name());
            intent.putExtra("group", 1);
            intent.putExtra("crmidPid", model.getF_crmid_planid());
            intent.putExtra("model", model);
            // The row position at the time the row was bound.
            intent.putExtra("planIndex", position);
            this$0.context.startActivity(intent);
            BaseActivity.enterAnim(this$0.context);
        }
    }
}
