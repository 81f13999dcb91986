package com.garrenia.control;

import android.os.AsyncTask;

import com.garrenia.model.BackLogModel;

import java.util.List;

/**
 * Loads executed messages off the UI thread; onPostExecute applies them on the UI thread.
 */
class ExecTrueSetData extends AsyncTask<Void, Void, List> {
	final LayViewExecTrue layView;
	
	ExecTrueSetData(LayViewExecTrue layviewexectrue) {
		layView = layviewexectrue;
	}

	protected List doInBackground(Void... arg0) {
		return BackLogModel.getExecTrue(layView.getContext());
	}

	protected void onPostExecute(List list) {
		// Unlike setData, this list is not sorted before display.
		layView.setListViewAdapter(list);
		super.onPostExecute(list);
	}

}
