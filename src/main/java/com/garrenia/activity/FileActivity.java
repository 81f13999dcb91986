/*
 * Shows the file list by placing a LayViewFile over the whole xml_plan_layout frame. When a
 * request with code 1 returns RESULT_OK and a "fileModel" list of RecvFileInfo, each file is
 * addressed to the current user's own uid. It is then saved locally and passed to
 * FriendsFileUploadActivity.DownloadFile.
 */
package com.garrenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.control.LayViewFile;
import com.garrenia.model.RecvFileInfo;

import java.util.List;

public class FileActivity extends BaseActivity {

    public static FileActivity instance;
    private FrameLayout frameLayout;
    private LayViewFile layViewPlan;

    @Override
    public void finish() {
        instance = null;
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xml_plan_layout);

        instance = this;

        frameLayout = (FrameLayout) findViewById(R.id.xmlPlanLayout);
        layViewPlan = new LayViewFile(this);
        frameLayout.addView(layViewPlan, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 发送到电脑: 选中的文件发给自己的电脑端，同"我发送的文件"的文件发送
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getSerializableExtra("fileModel") != null) {
            for (RecvFileInfo info : (List<RecvFileInfo>) data.getSerializableExtra("fileModel")) {
                // The recipient is set to the user's own uid as a string before saving, so the
                // stored record and the transfer both carry it.
                info.setRecID(String.valueOf(GarreNiaApp.getMyUID()));
                info.insertOrUpdate(this);
                FriendsFileUploadActivity.DownloadFile(info, this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
