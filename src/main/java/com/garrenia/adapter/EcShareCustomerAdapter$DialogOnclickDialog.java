package com.garrenia.adapter;

import com.garrenia.dialog.DoneOrCancelDialog;
import com.garrenia.model.GarreNiaUserNode;

/**
 * 弹出放弃分享对话框
 */
class EcShareCustomerAdapter$DialogOnclickDialog extends DoneOrCancelDialog {
    final EcShareCustomerAdapter adapter;
    GarreNiaUserNode model;
    public EcShareCustomerAdapter$DialogOnclickDialog(EcShareCustomerAdapter adapter, GarreNiaUserNode model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void btnOkClick() {
        // OK starts the give-up request for this customer's uid. Cancel does nothing.
        new EcShareCustomerAdapter$ClearClientAnsy(adapter, adapter.context, model.getUid()).execute();
    }

    @Override
    public void btnCancelClick() {

    }
}
