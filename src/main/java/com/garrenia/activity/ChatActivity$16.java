/*
 * Loads each selected image path on a worker thread, in list order. For each one it sends the
 * bitmap and a new PNG save path, named from the current time, to the activity's handler as
 * message 108, one message per path.
 */
package com.garrenia.activity;

import android.graphics.Bitmap;
import android.os.Message;

import com.garrenia.tool.BitmapUtil;
import com.garrenia.tool.GarreNiaPath;
import com.garrenia.tool.TimeDateFunction;

import java.util.ArrayList;
import java.util.List;

class ChatActivity$16 extends Thread {
	private final List paths;
	final ChatActivity activity;

	ChatActivity$16(ChatActivity chatActivity, List arrayList) {
		super();
		this.activity = chatActivity;
		this.paths = arrayList;
	}

	@SuppressWarnings("unchecked")
	public void run() {
		for (String uri : (List<String>) this.paths) {
			Bitmap bitmap = BitmapUtil.getimage(uri);
			String savePath = GarreNiaPath.getImagePathPng(String
					.valueOf(TimeDateFunction.getCurrTime()));
			Message msg = new Message();
			msg.what = 108;
			// The bitmap goes at index 0 and the save path at index 1; the handler's 108 branch
			// reads them in that order.
			ArrayList<Object> array = new ArrayList<Object>();
			array.add(bitmap);
			array.add(savePath);
			msg.obj = array;
			this.activity.handler.sendMessage(msg);
		}
	}
}
