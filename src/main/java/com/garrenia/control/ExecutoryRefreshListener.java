package com.garrenia.control;

class ExecutoryRefreshListener implements MyListView.OnRefreshListener {

	final LayViewExecutory layView;

	ExecutoryRefreshListener(LayViewExecutory layviewexecutory) {
		layView = layviewexecutory;
	}

	@Override
	public void onRefresh() {
		layView.GetUnSendSmsData(false);
		// Completes at once; the list updates later, when message 30 arrives.
		layView.lv_unSendSMS.onRefreshComplete();
	}

}
