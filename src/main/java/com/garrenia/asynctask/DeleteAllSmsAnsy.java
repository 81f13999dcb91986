/*
 * Moves backlog rows from state 2 to state 5 at construction, then deletes each BackLogModel in
 * the given list by id on a background thread.
 */
package com.garrenia.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.garrenia.model.BackLogModel;

import java.util.List;

public class DeleteAllSmsAnsy extends AsyncTask<Void, Void, Void> {

	Context context;
	List list;
	 public DeleteAllSmsAnsy(Context _context,List _list){
		 // Runs on the constructing thread before execute, so the state change happens even if the
		 // task is never executed.
		 BackLogModel.updateStateByState(_context, 2, 5);
		 context=_context;
	 list=_list;
	 }
	
	@Override
	protected Void doInBackground(Void... params) {
		for (int i = 0; i < list.size(); i++) {
			BackLogModel backLogModel=(BackLogModel)list.get(i);
			BackLogModel.deleteByID(context, backLogModel.getF_id());
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
	}
}
