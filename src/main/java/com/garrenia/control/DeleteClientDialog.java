/*
 * Asks the user to confirm giving up or removing a client; on confirmation it calls the server
 * and, on success, drops the client locally and from the list. The constructor shows the
 * confirmation dialog at once. OK starts ClearClientAnsy, which shows a loading dialog and
 * schedules a 6-second timeout that dismisses it. Its background step calls
 * JsonAnaly.giveUpClient. Element 0 of the result is a status code, where 100 means success, and
 * element 1 is a message. The loading dialog and timeout task are outer-class fields that the
 * task, the timer and ClearClientAnsy all share.
 */
package com.garrenia.control;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.dialog.DoneOrCancelDialog;
import com.garrenia.iface.ILayViewContacts;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.tool.JsonAnaly;
import com.garrenia.tool.ToolClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DeleteClientDialog {

	 GarreNiaUserNode model;
	/**
	 * Default prompt; the constructor replaces it before the dialog is shown.
	 */
	String tip= "是否放弃客户?";
	Context context;
	Timer timer= new Timer();
	TimerTask task;
	int childIndex;
	int groupIndex;
	CustLoadDialog custLoadDialog;
	ILayViewContacts.IDeleteClient deleteClient;
	 public DeleteClientDialog(Context context,int groupIndex,int childIndex,GarreNiaUserNode model,ILayViewContacts.IDeleteClient deleteClient) {
		this.context=context;
		this.model=model;
		this.groupIndex=groupIndex;
		this.childIndex=childIndex;
		this.deleteClient=deleteClient;
		// user type 5: the client is only removed from the list
		if(model.getuType()==5){
			tip="是否移除该客户？";
		}
		// The context must be an Activity, because it is cast here to host the dialog.
		new DialogOnclickDialog(model).show((Activity)context, tip, "确定", "取消");
	}

    /**
     * Timeout task that closes the loading dialog if it is still showing.
     */
    final TimerTask getTask(){
    	// Timer tasks run on the Timer's own thread, so the dismissal is posted to the app handler
    	// instead of touching the dialog directly.
    	return new TimerTask() {
			
			@Override
			public void run() {
				if(custLoadDialog!=null&&custLoadDialog.isShowing()){
					GarreNiaApp.instance.handler.post(new Runnable() {
						
						@Override
						public void run() {
							custLoadDialog.dismiss();
						}
					});
				}
				
			}
		};
    }
    /**
     * Reports the client as a one-element list with its state set to false; the return value is
     * always false.
     */
    public boolean removeItemNode(){
		List<GarreNiaUserNode> list= new ArrayList<GarreNiaUserNode>();
		model.setState(false);
		list.add(model);
    	deleteClient.OnResult(list);
		return false;
	}

	class ClearClientAnsy extends AsyncTask<Void, Void, ArrayList> {

		int crmid;
		Context context;
		
		
		public ClearClientAnsy(Context context,int crmid) {
			super();
			this.crmid=crmid;
			this.context=context;
			// The loading dialog is stored on the outer class so that the timeout task and
			// onPostExecute can reach it.
			custLoadDialog=ToolClass.getDialog(context, "");
			custLoadDialog.show();
			// Cancels any earlier timeout so that only this request's 6000 ms timeout stays
			// pending.
			if(task!=null){
				task.cancel();
			}
			task=getTask();
			timer.schedule(task, 6000);
		}

		@Override
		protected ArrayList doInBackground(Void... arg0) {
			ArrayList list= JsonAnaly.giveUpClient(crmid,model.getuType() );
			// The local record is deleted only when the status is 100, still on the background
			// thread.
			if((Integer)list.get(0)==100){
				GarreNiaUserNode.delete(context, crmid);
			}
			return list;
		}
		@Override
		protected void onPostExecute(ArrayList result) {
			super.onPostExecute(result);
			String content= (String) result.get(1);
			// The response has arrived, so the pending timeout is no longer needed.
			if(task!=null){
				task.cancel();
			}
			
			if((Integer)result.get(0)==100){
				
				LayViewContactLog viewContactLog=ControlBase.getViewContactLog();
				if(viewContactLog!=null){
					viewContactLog.adapter.deleteByUid(model.getUid());
				}
				removeItemNode();
					
			}
			if(custLoadDialog!=null){
				custLoadDialog.dismiss();
			}
			//提示
			Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
			
		}
		
	}

	class DialogOnclickDialog extends DoneOrCancelDialog {

		GarreNiaUserNode model;

		public DialogOnclickDialog(GarreNiaUserNode model) {
			super();
			this.model=model;
		}

		@Override
		public void btnOkClick() {
			// The client's uid is passed as the crmid sent to the server and used for local
			// deletion.
			new ClearClientAnsy(DeleteClientDialog.this.context, model.getUid()).execute();
		}
		@Override
		public void btnCancelClick() {
		}
		
		
	}

}
