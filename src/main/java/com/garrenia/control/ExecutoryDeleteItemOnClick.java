package com.garrenia.control;

import android.content.DialogInterface;

import com.garrenia.model.BackLogModel;

class ExecutoryDeleteItemOnClick implements DialogInterface.OnClickListener {
	int pos = 0;
	BackLogModel model;
	final LayViewExecutory layView;
	
	public ExecutoryDeleteItemOnClick(LayViewExecutory layView, int pos,BackLogModel model) {
		this.layView = layView;
		this.pos = pos;
		this.model = model;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(which == 0){//删除单条
			// The row is not deleted; its state is set to 5, which takes it off the pending list.
			BackLogModel.updateStateByF_Id(layView.context, model.getF_id(), 5);
			//更新列表界面视图显示数据
            if(layView.adapter != null){
            	// pos was captured at long press, so the list must not have changed since.
            	layView.adapter.listExecutory.remove(pos);
    		}
            layView.adapter.notifyDataSetChanged();
		}else if(which == 1){//删除全部短信
			// Every row in state 0 moves to state 5.
			BackLogModel.updateStateByState(layView.context, 0, 5);
			//更新列表界面视图显示数据
            if(layView.adapter != null){
            	layView.adapter.listExecutory.clear();
    		}
            layView.adapter.notifyDataSetChanged();
		}
	}
}
