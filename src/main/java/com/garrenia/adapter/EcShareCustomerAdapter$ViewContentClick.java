package com.garrenia.adapter;

import android.content.Intent;
import android.view.View;

import com.garrenia.activity.BaseActivity;
import com.garrenia.activity.ClientInfoActivityNew;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.tool.CommonUtils;

class EcShareCustomerAdapter$ViewContentClick implements View.OnClickListener {
    final EcShareCustomerAdapter adapter;
    int pos;
    GarreNiaUserNode model;

    public EcShareCustomerAdapter$ViewContentClick(EcShareCustomerAdapter adapter, GarreNiaUserNode model, int pos) {
        this.adapter = adapter;
        this.model = model;
        this.pos = pos;
    }

    @Override
    public void onClick(View v) {
        // Ignores a rapid second tap so the detail screen does not open twice.
        if (!CommonUtils.isFastDoubleClick()) {
            Intent intent = new Intent();
            intent.setClass(adapter.context, ClientInfoActivityNew.class);

            // The extra key names, including "firendID" as spelled, must match what
            // ClientInfoActivityNew reads.
            intent.putExtra("utype", 5);
            intent.putExtra("uid", model.getUid());
            intent.putExtra("firendID", model.getF_friend_id());
            intent.putExtra("uname", model.getUname());
            intent.putExtra("number", model.getMobile());
            intent.putExtra("tv_company", model.getCompany());
            intent.putExtra("tag_forceupdate", true);
            adapter.context.startActivity(intent);
            // Called after startActivity so the transition applies to the screen just launched.
            BaseActivity.enterAnim(adapter.context);
        }
    }
}
