/*
 * Opens the contact picker from the SMS screen, passing the current recipients in a BundleMapModel
 * along with the function-lead flag. SendSmsActivity.onActivityResult turns the picker's answer
 * back into the recipient list.
 */
package com.garrenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garrenia.model.BundleMapModel;

class AddMoreOnClick implements View.OnClickListener{
    final SendSmsActivity activity;

    AddMoreOnClick(SendSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ChoiceContactActivity.class);
        Bundle bundle = new Bundle();
        BundleMapModel mapModel = new BundleMapModel();
        mapModel.setMap(activity.members);
        bundle.putInt("type", 7);
        bundle.putBoolean("functionLead", activity.isFunctionLead);
        bundle.putSerializable("addedMaps", mapModel);
        intent.putExtras(bundle);
        // Request code 5 has to match onActivityResult, which only accepts requestCode 5 together
        // with resultCode 5.
        activity.startActivityForResult(intent,
                5);
        BaseActivity.enterAnim(activity);

    }
}
