/*
 * Each picked file is stamped with the peer's uid, the sender's name, the current time and type 1,
 * then FriendsFileUploadActivity.InitFile is run on it. Only the first file may be set to start,
 * and only when GarreNiaApp.sendFileList is empty at that moment; every other file is given state
 * 5. The posted runnable for a starting file sets its state to 0 and calls DownloadFile on the UI
 * thread.
 */
package com.garrenia.activity;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.control.ControlBase;
import com.garrenia.control.LayViewContactLog;
import com.garrenia.model.RecvFileInfo;
import com.garrenia.tool.TimeDateFunction;

import java.util.List;

/**
 * Runs off the UI thread. It fills each chosen file's info, adds it to GarreNiaApp.sendFileList, and
 * posts refresh and upload start to the activity handler.
 */
class ChatActivity$ExecFileThread extends Thread {
    final ChatActivity chatActivity;
    /**
     * Set only from the first file; it keeps that _id after run ends.
     */
    long downloadID = -1;
    List list;
    public ChatActivity$ExecFileThread(ChatActivity chatActivity, List list) {
        super();
        this.chatActivity = chatActivity;
        this.list = list;
    }

    public void run() {
        // An empty list posts nothing and changes no shared state.
        for (int i = 0; i <= list.size() - 1; i++) {
            RecvFileInfo recvFileInfo = (RecvFileInfo) list.get(i);
            // Stays -1 unless this is a starting file; -1 tells the posted runnable to refresh the
            // lists only.
            long startID = -1;
            recvFileInfo.setRecID(String.valueOf(chatActivity.uid));
            recvFileInfo.setfFrom(chatActivity.uInfo.getUname());
            recvFileInfo.setFtime(TimeDateFunction.getCurrTime());
            recvFileInfo.setfType(1);
            FriendsFileUploadActivity.InitFile(recvFileInfo, chatActivity);

            // 选择第一个文件上传，其他的等待上传
            if (i == 0) {
                downloadID = recvFileInfo.get_id();
                // For example, two files picked while sendFileList is empty give the first state 1
                // and the second state 5. If another file is already in the list, both get state
                // 5.
                if (GarreNiaApp.sendFileList == null
                        || GarreNiaApp.sendFileList.size() <= 0) {
                    recvFileInfo.setfState(1);
                    startID = downloadID;
                } else {
                    recvFileInfo.setfState(5);
                }
            } else {
                recvFileInfo.setfState(5);
            }
            // 保存文件到全局的静态变量中
            GarreNiaApp.sendFileList.put(recvFileInfo.get_id(), recvFileInfo);
            // 发送文件的通知刷新文件传输列表页面
            if (chatActivity.handler != null) {
                // One runnable is posted per file, ahead of other queued messages. Only the
                // runnable for the first file, when it was given state 1, starts an upload.
                final long uploadID = startID;
                chatActivity.handler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        // 刷新文件传输界面
                        LayViewContactLog v = ControlBase.getViewContactLog();
                        // The contact log view and its adapter are each checked before the
                        // refresh, since ControlBase may return none.
                        if (v != null && v.adapter != null) {
                            v.adapter.notifyDataSetChanged();
                        }
                        if (chatActivity.adapter != null) {
                            chatActivity.adapter.notifyDataSetChanged();
                        }

                        if (uploadID != -1) {
                            // The file is looked up again by id when the runnable runs, so if it
                            // has left sendFileList by then, nothing is uploaded.
                            RecvFileInfo recvInfo = GarreNiaApp.sendFileList
                                    .get(uploadID);
                            if (recvInfo != null) {
                                // 上传文件
                                recvInfo.setfState(0);
                                // State moves from 1, set on the worker thread, to 0 here on the
                                // UI thread, just before the upload is started.
                                FriendsFileUploadActivity.DownloadFile(
                                        recvInfo, chatActivity);
                            }
                        }
                    }
                });
            }
        }
    }
}
