package com.garrenia.activity;

import android.widget.Toast;

import com.garrenia.model.CosSingnCallbackModel;
import com.garrenia.model.DoUploadFileModel;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.JsonAnaly;
import com.garrenia.tool.ToolClass;

import java.util.ArrayList;

/**
 * 文件上传完成执行线程
 */
class AddFollowLogActivity$ThrDoUploadFileModel extends Thread {
    CosSingnCallbackModel callbackModel;
    final AddFollowLogActivity activity;

    public AddFollowLogActivity$ThrDoUploadFileModel(AddFollowLogActivity activity, CosSingnCallbackModel callbackModel) {
        super();
        this.activity = activity;
        this.callbackModel = callbackModel;
    }

    /**
     * Runs off the UI thread, so every toast and dialog change is posted through activity.handler.
     */
    @Override
    public void run() {
        super.run();
        // COS settings come from shared preferences. strAccessId must hold an integer string for
        // Integer.parseInt below to succeed.
        String strAccessId = GarreNiaSharedPreferences.getSharedPreferencesValueToString("cos_strAccessId", this.activity.getApplicationContext(), "");
        String strBucketId = GarreNiaSharedPreferences.getSharedPreferencesValueToString("cos_strBucketId", this.activity.getApplicationContext(), "");
        String strSecretId = GarreNiaSharedPreferences.getSharedPreferencesValueToString("cos_strSecretId", this.activity.getApplicationContext(), "");
        this.callbackModel.getStrFileName();
        // Reads the activity's path when the thread runs, so the upload uses the latest recording
        // or image.
        String path = this.activity.path;
        String strSignature = this.callbackModel.getStrSignature();
        this.activity.txtInput.getText()
                .toString();
        // A nonzero res from the signature callback means signing failed and no upload is
        // attempted.
        if (this.callbackModel.getRes() != 0) {
            this.activity.handler.post(new Runnable() {
                public void run() {
                    Toast.makeText(activity, "上传失败", Toast.LENGTH_SHORT).show();
                    activity.closeDialog();
                    return;
                }
            });
        } else {
            // The upload runs on this worker thread and uses the activity's current type (40 or
            // 41).
            final DoUploadFileModel model = ToolClass.doUploadFile(this.activity.getApplicationContext(), Integer.parseInt(strAccessId), strSecretId, strBucketId, path,
                    strSignature, this.activity.type, this.callbackModel.getnTime());
            if (!model.isState()) {
                this.activity.handler.post(new Runnable() {
                    public void run() {
                        Toast.makeText(activity, model.getMsg(), Toast.LENGTH_SHORT).show();
                        activity.closeDialog();
                        return;
                    }
                });
            } else {
                // The log entry is saved with the current text and the URL returned by the upload.
                ArrayList<Object> addRemarkLogResult = JsonAnaly.getAddRemarkLogResult(this.activity.uid, this.activity.txtInput.getText()
                        .toString(), this.activity.type, model.getUrl());
                if (addRemarkLogResult != null) {
                    addRemarkLogResult.size();
                }
                // On success the dialog closes and the screen finishes with its exit animation.
                this.activity.handler.post(new Runnable() {
                    public void run() {
                        Toast.makeText(activity, "上传成功", Toast.LENGTH_SHORT).show();
                        activity.closeDialog();
                        activity.finish();
                        AddFollowLogActivity.exitAnim(activity);
                        return;
                    }
                });
            }
        }
        
        return;
    }
}
