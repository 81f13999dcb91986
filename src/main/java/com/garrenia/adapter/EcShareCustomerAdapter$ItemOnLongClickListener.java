package com.garrenia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.garrenia.model.GarreNiaUserNode;

class EcShareCustomerAdapter$ItemOnLongClickListener implements View.OnLongClickListener {
    final EcShareCustomerAdapter adapter;
    Context context;
    GarreNiaUserNode model;

    public EcShareCustomerAdapter$ItemOnLongClickListener(EcShareCustomerAdapter adapter, GarreNiaUserNode model, Context context) {
        this.adapter = adapter;
        this.model = model;
        this.context = context;
    }

    @Override
    public boolean onLongClick(View v) {
        // Only nodes of type 0 offer removal.
        if (model.getNodeType() == 0) {
            EcShareCustomerAdapter$DialogOnclickDialog showDialog = new EcShareCustomerAdapter$DialogOnclickDialog(adapter, model);
            // The context must be an Activity, or this cast throws.
            showDialog.show((Activity) context, "是否移除客户?", "确定", "取消");
        }
        // Returning false leaves the long press unconsumed, so the view may also deliver a normal
        // click when released.
        return false;
    }
}
