/*
 * Click handler that dismisses the prompt popup and opens the tag screen, with no
 * fast-double-click check.
 */
package com.garrenia.activity;

import android.view.View;

class ClientInfoActivity$12 implements View.OnClickListener {
	final ClientInfoActivity activity;

	ClientInfoActivity$12(ClientInfoActivity activity) {
		this.activity=activity;
	}

	public void onClick(View v) {
		activity.removePromptPopw();
		activity.jumpToTagActivity();
	}
}
