/*
 * Send button: with no contact picked it shows a toast asking for one, otherwise it opens a
 * SendFileDialog; fast repeat taps are ignored.
 */
package com.garrenia.activity;

import android.view.View;
import android.widget.Toast;

import com.garrenia.R;
import com.garrenia.dialog.SendFileDialog;
import com.garrenia.tool.CommonUtils;

class SendFileClickListener implements View.OnClickListener {

	final AddFileContactActivity activity;

	SendFileClickListener(final AddFileContactActivity addfilecontactactivity) {

		activity = addfilecontactactivity;
	}

	@Override
	public void onClick(View v) {
		if (CommonUtils.isFastDoubleClick()) {
			return;
		}
		// These picked contacts are the ones onActivityResult later pairs with the returned file.
		if (activity.expandAdapter.maps == null
				|| activity.expandAdapter.maps.size() == 0) {
			Toast.makeText(activity, "请选择联系人", Toast.LENGTH_SHORT).show();
		} else {
			new SendFileDialog(activity,
					activity.findViewById(R.id.btnBack),
					activity.findViewById(R.id.SendFilebtnOk));
		}
	}
}
