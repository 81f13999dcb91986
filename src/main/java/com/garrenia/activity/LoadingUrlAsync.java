/*
 * Checks the stored key off the main thread, then loads the record URL for the given crmid into
 * the record screen's web view, but only when that check returns true.
 */
package com.garrenia.activity;

import android.os.AsyncTask;

import com.garrenia.tool.HttpCommcation;
import com.garrenia.tool.JsonAnaly;

class LoadingUrlAsync extends AsyncTask<Void, Void, Boolean>{
	final RecordActivity activity;
	int crmid=0;
	public LoadingUrlAsync(RecordActivity activity,int crmid) {
		this.activity=activity;
		this.crmid=crmid;
	}
	@Override
	protected Boolean doInBackground(Void... params) {
		// Runs on a worker thread; onPostExecute then runs on the UI thread, where touching the
		// web view is allowed.
		Boolean isSuccess=JsonAnaly.verfiyKey();
		return isSuccess;
	}
	@Override
	protected void onPostExecute(Boolean result) {
		if (result) {
			if (activity.webView!=null) {
				activity.webView.loadUrl(HttpCommcation.getRecordURL(crmid));
			}
		}
		super.onPostExecute(result);
	}
}
