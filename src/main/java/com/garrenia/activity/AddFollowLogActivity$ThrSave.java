package com.garrenia.activity;

import android.widget.Toast;

import com.garrenia.comm.Communication;
import com.garrenia.model.CosSignModel;
import com.garrenia.tool.JsonAnaly;
import com.garrenia.tool.TimeDateFunction;

import java.util.ArrayList;

/**
 * 保存跟进日志线程: 文本直接提交,语音或图片先请求签名
 */
class AddFollowLogActivity$ThrSave extends Thread {
    final AddFollowLogActivity activity;
    public String content;
    public int crmid;
    public String path;

    public AddFollowLogActivity$ThrSave(AddFollowLogActivity activity, int crmid, String content, String path) {
        super();
        this.activity = activity;
        this.crmid = crmid;
        this.content = content;
        this.path = path;
    }

    /**
     * Type 0 submits the text directly; any other type first asks for an upload signature.
     */
    @Override
    public void run() {
        super.run();
        if (activity.type == 0) {
            // Content arrives already trimmed, so this also catches whitespace-only input.
            if (this.content.equals("")) {
                activity.handler.post(new Runnable() {
                    public void run() {
                        Toast.makeText(activity, "保存失败,内容不能为空！", Toast.LENGTH_SHORT).show();
                        if (activity.dialogSave != null) {
                            activity.dialogSave.dismiss();
                            activity.dialogSave = null;
                        }
                        return;
                    }
                });
            } else {
                // The network call runs on this worker thread, and its result is handled on the UI
                // thread through the handler.
                final ArrayList<Object> addRemarkLogResult = JsonAnaly.getAddRemarkLogResult(activity.uid, content, activity.type,
                        "");
                activity.handler.post(new Runnable() {
                    public void run() {
                        // Element 0 must parse as an integer code and element 1 is the message
                        // shown. Code 100 closes the dialog and finishes the screen.
                        if (addRemarkLogResult != null && addRemarkLogResult.size() > 1) {
                            int errorCode = Integer.parseInt(addRemarkLogResult.get(0)
                                    .toString());
                            String msg = addRemarkLogResult.get(1)
                                    .toString();
                            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                            if (errorCode == 100) {
                                activity.closeDialog();
                                activity.finish();
                                BaseActivity.exitAnim(activity);
                                return;
                            }
                        }
                        
                        // Any other code, or a null or short result, shows "添加失败".
                        Toast.makeText(activity, "添加失败", Toast.LENGTH_SHORT).show();
                        activity.closeDialog();
                        return;
                    }
                });
            }
        } else {
            // Non-text saves post message 83 carrying a CosSignModel with the type and the current
            // time. The handler starts the upload when it receives message 82 with the callback.
            activity.handler.post(new Runnable() {
                public void run() {
                    Communication.sendServiceModel(83, new CosSignModel(activity.type, String.valueOf(TimeDateFunction.getCurrTime())), activity.getApplication());
                    return;
                }
            });
        }
        
        return;
    }
}
