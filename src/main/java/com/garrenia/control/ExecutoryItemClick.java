package com.garrenia.control;

import android.view.View;
import android.widget.AdapterView;

import com.garrenia.activity.SmsActivity;
import com.garrenia.model.BackLogModel;

/**
 * The context must be an SmsActivity, since it is cast for execSms.
 */
class ExecutoryItemClick implements AdapterView.OnItemClickListener {
	final LayViewExecutory layView;
	ExecutoryItemClick(LayViewExecutory layviewexecutory) {
		layView = layviewexecutory;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (position < 1) {
			return;
		}
		// The dialog is closed by deleteItemBy or by message 14, not here.
		LayViewBackLog.startPlayLoadDialog();

		BackLogModel backLogModel = layView.adapter
				.getItem(position-1);
		((SmsActivity) layView.context).execSms(layView.context, backLogModel, layView.contactLogModel);
	}

}
