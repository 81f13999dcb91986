/*
 * Opens the system chooser for a mailto intent addressed to the contact's email.
 */
package com.garrenia.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.garrenia.tool.CommonUtils;

class ClientInfoActivity$9 implements View.OnClickListener {
	final ClientInfoActivity activity;

	ClientInfoActivity$9(ClientInfoActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (!CommonUtils.isFastDoubleClick()) {
			// The chooser opens only when the record is loaded and the email is non-empty;
			// otherwise a toast is shown.
			if (activity.contactInfo != null && !activity.contactInfo.getEmail().equals("")) {
				// Uri.fromParts builds the mailto URI from the raw address.
				Intent email = new Intent(android.content.Intent.ACTION_SENDTO, Uri.fromParts("mailto", activity.contactInfo.getEmail(), null));
				email.putExtra(Intent.EXTRA_SUBJECT, "EXTRA_SUBJECT");
				activity.startActivity(Intent.createChooser(email, "Send email..."));
			} else {
				Toast.makeText(activity, "邮箱或用户资料不存在!", Toast.LENGTH_SHORT).show();
			}

		}
	}
}
