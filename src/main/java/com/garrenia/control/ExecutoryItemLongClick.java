package com.garrenia.control;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.garrenia.model.BackLogModel;

class ExecutoryItemLongClick implements AdapterView.OnItemLongClickListener {
	final LayViewExecutory layView;
	ExecutoryItemLongClick(LayViewExecutory layviewexecutory) {
		layView = layviewexecutory;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, final View view,
			int position, long id) {

		// Position 0 has no adapter item, since positions are one ahead of adapter indexes.
		if(position - 1 < 0) return false;

		BackLogModel backLogModel = layView.adapter
				.getItem(position - 1);
		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(layView.context).setTitle("操作");
		String[] audioType = {"删除此条待发短信", "删除全部待发短信"};
		// The index and model are captured now, so the dialog acts on this row.
		builder.setItems(audioType,
				new ExecutoryDeleteItemOnClick(layView, position-1, backLogModel));
		builder.show();
		// Returning true consumes the long press, so no item click follows.
		return true;
	}

}
