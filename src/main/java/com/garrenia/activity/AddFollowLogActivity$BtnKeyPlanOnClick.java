package com.garrenia.activity;

import android.view.View;

import com.garrenia.tool.ToolClass;

class AddFollowLogActivity$BtnKeyPlanOnClick implements View.OnClickListener {
    final AddFollowLogActivity activity;

    AddFollowLogActivity$BtnKeyPlanOnClick(AddFollowLogActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Opens the soft keyboard on txtInput; the key-plan button and the content area both use
        // this.
        this.activity.modelText();
        ToolClass.showInputMethodForQuery(this.activity, this.activity.txtInput);
        return;
    }
}
