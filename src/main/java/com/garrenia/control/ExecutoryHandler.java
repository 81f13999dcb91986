package com.garrenia.control;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garrenia.activity.MainActivity;
import com.garrenia.adapter.ContactLogAdapter;
import com.garrenia.model.BackLogModel;
import com.garrenia.model.ContactLogModel;
import com.garrenia.model.GetUnSendSmsModel;

import java.util.ArrayList;

/**
 * Dispatches on msg.what and runs on the thread that created the handler.
 */
class ExecutoryHandler extends Handler {
	final LayViewExecutory layView;

	ExecutoryHandler(LayViewExecutory layviewexecutory) {
		layView = layviewexecutory;
	}

	@Override
	public void handleMessage(Message msg) {
		// State 3 is written to the database for this f_id; the adapter must exist when message 13
		// arrives.
		if (msg.what == 13) {
			if (msg.obj instanceof BackLogModel) {
				BackLogModel backLogModel = (BackLogModel) msg.obj;
				backLogModel.setState(3);
				BackLogModel.updateByF_Id(layView.context, backLogModel);
			}
			layView.adapter.notifyDataSetChanged();
		}else if(msg.what == 14){//关闭loading对话框
			LayViewBackLog.stopPlayLoadDialog();
		}else if (msg.what == 6 && msg.obj instanceof String) {//消息提醒
			String info = (String) msg.obj;
			Toast.makeText(layView.context,
					info, Toast.LENGTH_SHORT).show();
		} else if (msg.what == 11 && (layView.adapter != null && MainActivity.mainActivity != null)) {
			layView.adapter.notifyDataSetChanged();
		} else if (msg.what == 19 && msg.obj instanceof ArrayList) {
			// 发送失败列表，此处不处理
		} else if (msg.what == 29 && msg.obj instanceof ContactLogModel) {
			// 加入会话记录，并从待发和发送失败列表中移除
			int f_id = msg.arg1;
			ContactLogModel logModel = (ContactLogModel) msg.obj;
			ContactLogAdapter.addAdapterData(logModel);
			LayViewExecutory.deleteItemBy(f_id);
			LayViewExecFalse.deleteItemBy(f_id);
		}else if(msg.what == 30 && msg.obj instanceof GetUnSendSmsModel){
			GetUnSendSmsModel unSendSmsModel = (GetUnSendSmsModel) msg.obj;
			// Sent by ExecutoryGetUnSendSms after each fetch.
			layView.refreshSmsByList(unSendSmsModel.getList(), unSendSmsModel.isResult());
		}else if(msg.what == 39 && msg.obj instanceof Integer){
			// obj is an Integer f_id, unboxed here.
			LayViewExecutory.deleteItemBy((Integer) msg.obj);
		}
	}
}
