/*
 * Sets one backlog row's state to 5 while the task is constructed, then deletes that row by id in
 * the background; the returned 0 carries no information.
 */
package com.garrenia.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.garrenia.model.BackLogModel;

public class DeleteSmsAnsy extends AsyncTask<Void, Void, Integer> {

	Context context;
	int fid;
	 public DeleteSmsAnsy(Context _context,int _fid){
	 context=_context;
	 fid=_fid;
		 BackLogModel.updateStateByF_Id(context, fid, 5);
	 }
	
	@Override
	protected Integer doInBackground(Void... params) {
		BackLogModel.deleteByID(context, fid);
		return 0;
	}
}
