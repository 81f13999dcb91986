/*
 * Tab listener for the back-log radio buttons: a button becoming checked with an Integer tag
 * selects that tab index.
 */
package com.garrenia.control;

import android.widget.CompoundButton;

//子菜单radio的监听
class MenuRadOnCheckedChangeListener implements
		CompoundButton.OnCheckedChangeListener {
	final LayViewBackLog backLog;

	MenuRadOnCheckedChangeListener(LayViewBackLog backLog) {
		this.backLog = backLog;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked && buttonView.getTag() instanceof Integer) {
			backLog.selectMenuItem((Integer) buttonView.getTag());
		}
	}
}
