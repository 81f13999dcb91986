package com.garrenia.control;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Holds the view weakly so queued messages do not keep it alive. No message code is handled.
 */
public class ViewFriend$MyHandler extends Handler{
	WeakReference reference;
	public ViewFriend$MyHandler(ViewFriend view){
		reference = new WeakReference(view);
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		ViewFriend view = (ViewFriend) reference.get();
		switch (msg.what) {
		default:
			break;
		}
	}
}
