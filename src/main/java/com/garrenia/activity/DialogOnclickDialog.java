/*
 * Save-or-discard prompt used by back(): OK saves the tags, Cancel finishes without saving.
 */
package com.garrenia.activity;

import com.garrenia.dialog.DoneOrCancelDialog;

class DialogOnclickDialog extends DoneOrCancelDialog {

	final AddTagActivity activity;

	DialogOnclickDialog(AddTagActivity activity) { 
		this.activity = activity;
	}

	@Override
	public void btnCancelClick() {
		activity.finish();
	}

	@Override
	public void btnOkClick() {
		activity.saveData();
	}
}
