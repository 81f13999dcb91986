/*
 * Shows a full-screen confirmation overlay, added straight to the activity's WindowManager, that
 * asks whether to clear the message reminders. The static view keeps at most one overlay attached
 * at a time, because the constructor builds and attaches one only when no attached view exists.
 * Confirming removes the overlay first and then starts ClearMsgWarnAnsy. That task shows the
 * shared ProgressDialog, deletes the tips off the main thread and, back on the main thread,
 * dismisses the progress dialog and refreshes MsgWarnActivity's adapter if that activity is alive.
 */
package com.garrenia.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.garrenia.activity.MsgWarnActivity;
import com.garrenia.activity.R;
import com.garrenia.model.GarreNiaMessageTip;
import com.garrenia.tool.CommonUtils;

public class MsgWarnClearDialog {
	/**
	 * Static, so a second instance made while one is attached does nothing. dismiss() resets it to
	 * null, and the constructor drops it once it is no longer attached to a window.
	 */
	public static View view;
	/**
	 * Stays null on an instance whose constructor found an overlay already attached, which makes
	 * dismiss() do nothing for that instance.
	 */
	WindowManager mWindowManager = null;
	WindowManager.LayoutParams mLayoutParams;
	Activity activity;

	public MsgWarnClearDialog(final Activity activity) {
		// A non-null view with no parent was never attached or has already been removed, so it is
		// dropped and a fresh one is built below.
		if (view != null && view.getParent() == null)
			view = null;
		if (view == null) {
			this.activity = activity;
			view = activity.getLayoutInflater().inflate(
					R.layout.dialog_clear_msg_warn, null);

			TextView content = (TextView) view.findViewById(R.id.dialog_content);

			content.setText("是否清除消息提醒？");

			Button btnOk = (Button) view.findViewById(R.id.dialog_ok);
			Button btnCancel = (Button) view.findViewById(R.id.dialog_cancel);
			btnCancel.setText("取消");

			btnCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!CommonUtils.isFastDoubleClick())
						dismiss();
				}
			});

			btnOk.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!CommonUtils.isFastDoubleClick()) {
						// Removes the overlay before the task's constructor shows the progress
						// dialog, so the two are never on screen together.
						dismiss();
						// MsgWarnClearDialog.this is always an instance that ran the build branch,
						// since only that instance attaches these listeners, so its activity field
						// is set when doInBackground reads it.
						new ClearMsgWarnAnsy(MsgWarnClearDialog.this, activity, "删除中").execute(); 
					}
				}
			});

			mWindowManager = (WindowManager) activity
					.getSystemService(Context.WINDOW_SERVICE);
			mLayoutParams = new WindowManager.LayoutParams();
			mLayoutParams.format = PixelFormat.RGBA_8888;
			mLayoutParams.x = 0;
			mLayoutParams.y = 0;
			mLayoutParams.width = LayoutParams.MATCH_PARENT;
			mLayoutParams.height = LayoutParams.MATCH_PARENT;
			mLayoutParams.gravity = Gravity.CENTER;
			mLayoutParams.windowAnimations = R.style.animation_alpha;
			mWindowManager.addView(view, mLayoutParams);
		}
	}

	public void dismiss() {
		if (mWindowManager == null)
			return;
		mWindowManager.removeView(view);
		view = null;
	}

	// Deletes the message tips in the background, then refreshes the message list
	static class ClearMsgWarnAnsy extends AsyncTask<Void, Void, Void>
	{						    
		final MsgWarnClearDialog dialog;
		
		public ClearMsgWarnAnsy(MsgWarnClearDialog dialog, Context startActivity, String txt)
		{
			this.dialog = dialog;
			// Runs on the thread that creates the task, which is the main thread here because
			// execute() has to be called there; the dialog is non-cancelable and shows its title.
			ProgressDialog.showDialog(startActivity, txt, false, true);
		}

		@Override
		protected Void doInBackground(Void... params)
		{		
			GarreNiaMessageTip.delete(dialog.activity);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			// The field is null if the progress dialog was already dismissed or if showDialog
			// declined to create one.
			if (ProgressDialog.progressDialog != null)
			{
				ProgressDialog.progressDialog.dismiss();
			}
			
			if (MsgWarnActivity.instance != null && MsgWarnActivity.instance.msgWarnAdapter != null)
				MsgWarnActivity.instance.msgWarnAdapter.notifyDataSetChanged();
		}
	}
}
