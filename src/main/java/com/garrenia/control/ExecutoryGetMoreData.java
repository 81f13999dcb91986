package com.garrenia.control;

import android.os.AsyncTask;

import com.garrenia.model.BackLogModel;

import java.util.List;

class ExecutoryGetMoreData extends AsyncTask<Void, Void, List>{
	final LayViewExecutory layView;
	ExecutoryGetMoreData(LayViewExecutory layviewexecutory) {
		layView = layviewexecutory;
	}

	@Override
	protected List doInBackground(Void... params) {
		try {
			// Waits two seconds before loading; an interruption is only logged and loading
			// continues.
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Loads the executed-but-failed list.
		return BackLogModel.getExecFalse(layView.context);
	}

	@Override
	protected void onPostExecute(List result) {
		// Posted to the handler as message 19.
		layView.handler.sendMessage(layView.handler.obtainMessage(19,
				result));
		super.onPostExecute(result);
	}
}
