package com.garrenia.control;

import android.view.View;
import android.widget.AdapterView;

import com.garrenia.adapter.ContactLogAdapter;
import com.garrenia.model.BackLogModel;
import com.garrenia.model.ContactLogModel;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.tool.TimeDateFunction;

/**
 * Opens the SMS screen for a tapped sent message.
 */
class ExecTrueItemClick implements AdapterView.OnItemClickListener {

	final LayViewExecTrue layView;

	ExecTrueItemClick(LayViewExecTrue layviewexectrue) {
		layView = layviewexectrue;
	}

	public void onItemClick(AdapterView<?> parent, View arg1, int index,
			long arg3) {
		// List positions are one ahead of adapter indexes, so position 0 has no item.
		if(index - 1 < 0) return;

		BackLogModel backLogModel = layView.adapter.getItem(index - 1);
		ContactLogModel contactLogModel = null;
		// Type 8 builds the model straight from the message, with uid 0 and the receiver as name;
		// other types need a contact matched by phone number, or nothing opens.
		if(backLogModel.getType() == 8){
			contactLogModel = new ContactLogModel();
			contactLogModel.setChatState(1);
			contactLogModel.setContent(backLogModel.getF_msg());
			contactLogModel.setMsgType(3);
			// Long.parseLong throws NumberFormatException if the formatted time is not numeric.
			contactLogModel.setTime(Long.parseLong(TimeDateFunction.getTime(backLogModel.getF_send_time())));
			contactLogModel.setUid(0);
			contactLogModel.setUname(backLogModel.getF_receiver());
		}else{//根据电话号码查找uid uname
			GarreNiaUserNode model = GarreNiaUserNode.getModelByTel(backLogModel.getF_receiver());
			if(model != null){
				contactLogModel = new ContactLogModel();
				contactLogModel.setChatState(3);
				contactLogModel.setContent(backLogModel.getF_msg());
				contactLogModel.setMsgType(0);
				contactLogModel.setTime(Long.parseLong(TimeDateFunction.getTime(backLogModel.getF_send_time())));
				contactLogModel.setUid(model.getUid());
				contactLogModel.setUname(model.getUname());
				contactLogModel.setTel(backLogModel.getF_receiver());
			}
		}
		if(contactLogModel != null){
			ContactLogAdapter.startActivitySms(layView.context, contactLogModel);
		}
	}
	
}
