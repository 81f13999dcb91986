/*
 * Counts department members for the node's uid in the background, stores the count on the node and
 * saves it, then passes uid and count to the callback on the UI thread.
 */
package com.garrenia.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.garrenia.model.EcUserLiteNode;

public class DepartCountAnsy extends AsyncTask<Void, Void, Integer> {

	Context context;
	EcUserLiteNode model;
	public Callback callback;
	public DepartCountAnsy(Context _context,
			EcUserLiteNode _model,Callback _callback) {
		callback=_callback;
		context = _context;
		model = _model;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		Integer pCount = EcUserLiteNode.getDepartCount(context, model.getUid());
		model.setPcount(pCount);
		EcUserLiteNode.update(context, model);
		return pCount;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		// callback is used without a null check, so it must be set before the task finishes.
		callback.getDepartCount(model.getUid(), result);
	}

	public interface Callback {
		public void getDepartCount(Integer id, Integer count);
	}
}
