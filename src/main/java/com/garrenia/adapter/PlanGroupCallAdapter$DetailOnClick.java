package com.garrenia.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.garrenia.activity.BaseActivity;
import com.garrenia.activity.PlanInfoActivity;
import com.garrenia.model.PlanDetail;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.ConfigInfo;

/**
 * Opens the plan detail screen for the plan bound when this row was last drawn.
 */
class PlanGroupCallAdapter$DetailOnClick implements View.OnClickListener
{
    final PlanGroupCallAdapter this$0;

    PlanDetail model;

    public PlanGroupCallAdapter$DetailOnClick(PlanGroupCallAdapter adapter, PlanDetail plandetail)
    {
        this$0 = adapter;
        model = plandetail;
    }

    @Override
    public void onClick(View view)
    {
        // A repeat tap arriving too soon is dropped.
        if (CommonUtils.isFastDoubleClick())
        {
            return;
        }
        Log.i(ConfigInfo.GARRENIA_LOGTAG, "\u8FDB\u5165\u8BE6\u7EC6\u9875\u9762");
        // Only plans with group 0 open a detail screen; any other tap does nothing. The screen is
        // started with group set to 1.
        if (model != null && model.getF_group() == 0)
        {
            Intent intent = new Intent();
            intent.setClass(this$0.context, PlanInfoActivity.class);
            intent.putExtra("model", model);
            intent.putExtra("name", model.getF_name());
            intent.putExtra("group", 1);
            intent.putExtra("crmidPid", model.getF_crmid_planid());
            this$0.context.startActivity(intent);
            BaseActivity.enterAnim(this$0.context);
        }
    }
}
