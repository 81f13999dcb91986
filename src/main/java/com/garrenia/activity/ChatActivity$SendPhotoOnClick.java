/*
 * Starts the system camera so that it writes its photo to a PNG path built from the current time,
 * and waits for the result under request code 3. The time is first stored in tempSendImgTimer, and
 * the path is then built from ChatActivity.chatActivity's copy of that field.
 */
package com.garrenia.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.GarreNiaPath;
import com.garrenia.tool.TimeDateFunction;

import java.io.File;

/**
 * 拍照
 */
class ChatActivity$SendPhotoOnClick implements View.OnClickListener {
    final ChatActivity activity;

    ChatActivity$SendPhotoOnClick(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!CommonUtils.isFastDoubleClick()) {
            // 临时保存图片的时间戳
            activity.tempSendImgTimer = TimeDateFunction.getCurrTime();
            // 定义Intent为了启动拍照
            Intent intent = new Intent(
                    android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            // 文件的路径
            String path = GarreNiaPath.getImagePathPng(String
                    .valueOf(ChatActivity.chatActivity.tempSendImgTimer));
            // 将路径定义为拍照保存的路径
            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(path)));
            // 设置拍照质量
            intent.putExtra(android.provider.MediaStore.EXTRA_VIDEO_QUALITY, 1);
            // The same file path is also put in a "path" extra, beside EXTRA_OUTPUT, which tells
            // the camera where to write.
            intent.putExtra("path", path);
            // 启动拍照activity
            activity.startActivityForResult(intent, 3);
        }
    }
}
