package com.garrenia.activity;

import android.view.View;
import android.webkit.JavascriptInterface;

// 定义JavaScript要调用的方法
final class MoreInfoActivity$InJavaScriptLocalObj {
	
	final MoreInfoActivity activity;

	/**
	 * Page JavaScript calls this off the UI thread, so view changes are posted to the handler. It
	 * only acts in edit mode, then sets result code 35.
	 */
	@JavascriptInterface
	public final void setSucceed() {
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				if (activity.ivRefactor.getVisibility() == View.GONE) {
					activity.txtSave.setVisibility(View.GONE);
					activity.ivRefactor.setVisibility(View.VISIBLE);
					activity.setResult(35);// 标记编辑详情成功
				}
			}
		});
	}

    MoreInfoActivity$InJavaScriptLocalObj(MoreInfoActivity activity) {
		this.activity = activity;
	}
}
