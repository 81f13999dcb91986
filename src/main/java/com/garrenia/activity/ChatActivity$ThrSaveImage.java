/*
 * Writes the bitmap to bitmapPath with BitmapUtil.saveBitmap on whatever thread runs it. When a
 * chat log model was given, it then posts sendMsgImgToSvr(bitmapPath, false, model) to the
 * activity's handler, so the send starts on that handler's thread.
 */
package com.garrenia.activity;

import android.graphics.Bitmap;

import com.garrenia.model.ChatlogModel;
import com.garrenia.tool.BitmapUtil;

import java.io.IOException;

class ChatActivity$ThrSaveImage implements Runnable {
    final ChatActivity chatActivity;
    Bitmap bitmap;
    String bitmapPath;
    ChatlogModel model;

    public ChatActivity$ThrSaveImage(ChatActivity chatActivity, Bitmap bitmap, String bitmapPath, ChatlogModel model) {
        super();
        this.chatActivity = chatActivity;
        this.bitmap = bitmap;
        this.bitmapPath = bitmapPath;
        this.model = model;
    }

    public void run() {
        try {
            BitmapUtil.saveBitmap(bitmap, bitmapPath);
        } catch (IOException e) {
            // A failed save is logged, and the send is not posted.
            e.printStackTrace();
            return;
        }
        // A null model only saves the file and sends nothing.
        if (model != null) {
            chatActivity.handler.post(new Runnable() {
                @Override
                public void run() {
                    chatActivity.sendMsgImgToSvr(bitmapPath, false, model);
                }
            });
        }
    }
}
