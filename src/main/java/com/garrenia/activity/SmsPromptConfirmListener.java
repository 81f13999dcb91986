/*
 * Handles OK on the SMS permission prompt. If the user ticked don't ask again, it stores
 * sp_sms_permission = 1, which sendSms reads later to open the composer without the prompt. It
 * then opens the composer and dismisses the dialog.
 */
package com.garrenia.activity;

import android.content.Context;
import android.view.View;

import com.garrenia.dialog.SmsPromptDialog;
import com.garrenia.tool.GarreNiaSharedPreferences;

class SmsPromptConfirmListener implements View.OnClickListener {
    private final SmsPromptDialog smsPromptDialog;
    private final Context context;
    private final String strMobiles;
    private final String smsBody;
    SmsPromptConfirmListener(SmsPromptDialog smsPromptDialog, Context context, String strMobiles, String smsBody) {
        this.smsPromptDialog = smsPromptDialog;
        this.context = context;
        this.strMobiles = strMobiles;
        this.smsBody = smsBody;
    }

    @Override
    public void onClick(View v) {
        // The checkbox tag must hold an Integer, where 1 means don't ask again.
        int iFlag = (Integer) smsPromptDialog.cbox_prompt.getTag();
        if(iFlag == 1) {
        // 不再提示，以后都允许权限
            GarreNiaSharedPreferences.setSharedPreferencesValueToInt(
                    "sp_sms_permission", 1, context);
        }
        SendSmsActivity.enterSmsActivity(context, strMobiles, smsBody);
        smsPromptDialog.dismiss();
    }
}
