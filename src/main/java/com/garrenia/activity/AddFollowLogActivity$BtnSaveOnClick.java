package com.garrenia.activity;

import android.view.View;

class AddFollowLogActivity$BtnSaveOnClick implements View.OnClickListener {
    final AddFollowLogActivity activity;

    AddFollowLogActivity$BtnSaveOnClick(AddFollowLogActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Trimming makes whitespace-only text count as empty, and ThrSave rejects empty text
        // saves.
        this.activity.save(this.activity.txtInput.getText()
                .toString()
                .trim(), this.activity.type);
        return;
    }
}
