/*
 * Sends the typed text to every member with a mobile number by handing off to the system SMS app.
 * It rejects empty text, an empty recipient list and a list with no numbers. It then builds a
 * semicolon-separated number string and fills activity.model as a group or single contact log
 * entry. Finally it calls SendSmsActivity.sendSms after setting smsSendState, so onResume closes
 * the screen when the user returns.
 */
package com.garrenia.activity;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.ConfigInfo;
import com.garrenia.tool.TimeDateFunction;

import java.util.HashMap;

class SendOnClick implements View.OnClickListener{
    final SendSmsActivity activity;

    SendOnClick(SendSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        //发送短信不能双击操作
        if (CommonUtils.isFastDoubleClick())
            return;
        // 实现发送
        String content = activity.et_sms.getText().toString();
        Log.d(ConfigInfo.GARRENIA_LOGTAG, "发送短信："+content);
        if (content.equals("")) {
            Toast.makeText(activity, "短信内容不能为空!",
                    Toast.LENGTH_SHORT).show();
        }else{
            if (activity.members.size() > 0) {
                // count tracks position among all members, including those without a mobile, so
                // the separator is left off only for the entry iterated last.
                int count = 0;
                StringBuilder strBuilder = new StringBuilder();
                HashMap hashMap = activity.members;
                for (Object o : hashMap.keySet()) {
                    count++;
                    GarreNiaUserNode model = (GarreNiaUserNode) hashMap.get(o);
                    if (!model.getMobile().trim().equals("")) {
                        // tempNumber keeps the first non-empty mobile in HashMap iteration order;
                        // onResume passes it to the callback and then resets it.
                        if (activity.tempNumber.equals("")) {
                            activity.tempNumber = model.getMobile();
                        }
                        if (activity.members.keySet().size() == count)
                            strBuilder.append(model.getMobile());
                        else
                            strBuilder.append(model.getMobile()).append(";");
                    }
                }
                if (!strBuilder.toString().trim().equals("")) {
                    activity.smsSendState = true;
                    // More than one number, for example "111;222", takes the group path, where
                    // addGroupSms fills model with uid 0 and the number list; a single number
                    // records that member's own uid and name.
                    if (strBuilder.toString().split(";").length > 1) {
                        activity.model.setTel(strBuilder.toString());
                        SendSmsActivity.addGroupSms(activity,
                                activity.members, content, 0, false,
                                activity.model);
                    }
                    else {
                        GarreNiaUserNode model = null;
                        // Picks the first member with a non-empty mobile, which is the member that
                        // produced the only number in strBuilder.
                        for (Object o : activity.members.values()) {
                            if (model == null && !((GarreNiaUserNode) o).getMobile().trim().equals(""))
                                model = (GarreNiaUserNode) o;
                        }
                        activity.model
                                .setChatState(3);
                        activity.model.setContent(content);
                        activity.model
                                .setTel(strBuilder
                                        .toString());
                        activity.model.setMsgType(0);
                        activity.model.setTime(TimeDateFunction
                                .getCurrTime());
                        activity.model.setUid(model.getUid());
                        activity.model.setUname(model.getUname());
                        activity.model.setRes(0);
                    }

                    SendSmsActivity.sendSms(activity, strBuilder.toString(), content,
                            200, false);
                } else {
                    Toast.makeText(activity, "联系人中未填写手机号码",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, "未添加联系人", Toast.LENGTH_SHORT)
                        .show();
            }
        }

    }
}
