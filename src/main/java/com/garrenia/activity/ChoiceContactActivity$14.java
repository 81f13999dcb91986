/*
 * Callback for DepartCountAnsy that writes a department's member count into the list label tagged
 * with its pid.
 */
package com.garrenia.activity;

import android.widget.TextView;

import com.garrenia.adapter.EcContactAdapter;
import com.garrenia.asynctask.DepartCountAnsy$Callback;

class ChoiceContactActivity$14 implements DepartCountAnsy$Callback {
	final ChoiceContactActivity outer;	
	private final EcContactAdapter adapter;
	ChoiceContactActivity$14(ChoiceContactActivity activity,EcContactAdapter adapter) {
		this.outer = activity;
		this.adapter=adapter;
	}
	public void getDepartCount(Integer pid, Integer count) {
		TextView view = (TextView) this.adapter.listView
				.findViewWithTag(pid);
		// No view is found when no row for pid is currently in the list; the count is then
		// dropped.
		if (view != null) {
			view.setText(count+"");
		}
	}
}
