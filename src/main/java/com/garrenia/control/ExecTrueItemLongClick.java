package com.garrenia.control;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.garrenia.model.BackLogModel;

class ExecTrueItemLongClick implements AdapterView.OnItemLongClickListener {

	final LayViewExecTrue layView;

	ExecTrueItemLongClick(LayViewExecTrue layviewexectrue) {
		layView = layviewexectrue;
	}

	public boolean onItemLongClick(AdapterView<?> parent, View arg1, int index,
			long arg3) {
		// Position 0 has no adapter item.
		if(index - 1 < 0) return false;

		BackLogModel backLogModel = layView.adapter.getItem(index - 1);
		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(layView.context).setTitle("操作");
		String[] audioType = {"删除此条短信", "删除全部短信"};
		// The adapter index and model are captured now, so the dialog acts on this row.
		builder.setItems(audioType,
				new ExecTrueDeleteItemOnClick(layView, index-1, backLogModel));
		builder.show();
		// Returning true consumes the long press, so no item click follows.
		return true;
	}
	
}
