package com.garrenia.activity;

class ClientInfoActivity$1$1 implements Runnable {
	final ClientInfoActivity$1 task;

	ClientInfoActivity$1$1(ClientInfoActivity$1 task) {
		this.task = task;
	}

	public void run() {
		// Click handlers check contactInfo, so they stay inactive until this or the server result
		// runs; a server result that arrived first is kept.
		if (task.activity.contactInfo != null)
			return;
		task.activity.contactInfo = task.activity.infoModel;
		task.activity.infoModel.setUtype(task.activity.utype);
		// 展示文字
		task.activity.setText(task.activity.infoModel);
		// 设置按钮状态
		task.activity.setButtonState(task.activity.infoModel);
	}
}
