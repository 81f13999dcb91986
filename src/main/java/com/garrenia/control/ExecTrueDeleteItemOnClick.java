package com.garrenia.control;

import android.content.DialogInterface;

import com.garrenia.asynctask.DeleteAllSmsAnsy;
import com.garrenia.asynctask.DeleteSmsAnsy;
import com.garrenia.model.BackLogModel;

/**
 * Choice 0 deletes one message, choice 1 deletes all shown messages.
 */
class ExecTrueDeleteItemOnClick implements DialogInterface.OnClickListener {
	int pos = 0;
	BackLogModel model;
	final LayViewExecTrue layView;
	
	public ExecTrueDeleteItemOnClick(LayViewExecTrue layView, int pos,BackLogModel model) {
		this.layView = layView;
		this.pos = pos;
		this.model = model;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(which == 0){//删除单条
			DeleteSmsAnsy deleteSmsAnsy = new DeleteSmsAnsy(layView.getContext(), model.getF_id());
			// Deletion runs asynchronously; the row is removed from the list without waiting for
			// it.
			deleteSmsAnsy.execute(new Void[0]);
			//更新列表界面视图显示数据
            if(layView.adapter != null){
            	// pos was captured at long press, so the list must not have changed since.
            	layView.listExecTrue.remove(pos);
    		}
            layView.adapter.notifyDataSetChanged();
		}else if(which == 1){//删除全部短信
			DeleteAllSmsAnsy deleteAllSmsAnsy = new DeleteAllSmsAnsy(layView.context, layView.listExecTrue);
			deleteAllSmsAnsy.execute(new Void[0]);
			//更新列表界面视图显示数据
            if(layView.adapter != null){
            	layView.listExecTrue.clear();
    		}
            layView.adapter.notifyDataSetChanged();
		}
	}
}
