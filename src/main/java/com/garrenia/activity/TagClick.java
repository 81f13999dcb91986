/*
 * Click listener bound to the layout a tag was added to; clicks that
 * CommonUtils.isFastDoubleClick_tag reports are ignored. In the added layout a click shows delete
 * colors and opens the popup; in the full layout it sets change and toggles the tag at once.
 */
package com.garrenia.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrenia.control.FlowLayout;
import com.garrenia.model.ContactLabelModel;
import com.garrenia.tool.CommonUtils;

class TagClick implements View.OnClickListener {

	final AddTagActivity activity;
	FlowLayout flowLayout;
	ContactLabelModel model;

	public TagClick(AddTagActivity activity, FlowLayout layout, ContactLabelModel model) {
		this.activity = activity;
		// A null layout leaves flowLayout null, so onClick then does nothing.
		if (layout != null) {
			flowLayout = layout;
		}
		if (model != null) {
			this.model = model;
		}
	}

	public void onClick(View v) {
		if (!CommonUtils.isFastDoubleClick_tag()) {
			if (flowLayout != null) {
				if (flowLayout.getId() == R.id.fceAddedTag) {
					((TextView) v.findViewById(R.id.tvTag)).setTextColor(activity.getResources().getColor(R.color.delete_font));
					((LinearLayout) v.findViewById(R.id.tagBox)).setBackgroundResource(R.drawable.tag_delete_bg);
					activity.currentView = v;
					activity.setPopUp(v);
				} else if (flowLayout.getId() == R.id.fceAllTag) {
					if (!activity.change) {
						activity.change = true;
					}
					activity.changeAddedView(v);
				}
			}
		}
	}

}
