/*
 * Opens the chat for one visitor row on click, unless CommonUtils reports a fast double click. It
 * first clears the visitor's entry in the contact log and falls back to a fixed visitor label when
 * the name is empty. It then resets vstate to 0 and passes ChatActivity a ContactInfo of type 3,
 * the guid, flag 7 and the VisitorMode itself.
 */
package com.garrenia.adapter;

import android.content.Intent;
import android.view.View;

import com.garrenia.activity.BaseActivity;
import com.garrenia.activity.ChatActivity;
import com.garrenia.control.LayViewContactLog;
import com.garrenia.model.ContactInfo;
import com.garrenia.model.VisitorMode;
import com.garrenia.tool.CommonUtils;

class ItemOnclickListener implements View.OnClickListener{

	final BrowseAdapter adapter;
	VisitorMode mode;
	
	public ItemOnclickListener(BrowseAdapter mBrowseAdapter, VisitorMode params) {
		adapter=mBrowseAdapter;
		mode=params;
	}

	@Override
	public void onClick(View v) {
		if(!CommonUtils.isFastDoubleClick()){
			Intent intent = new Intent();
			LayViewContactLog.clearVisitorItem(adapter.context, mode.getVid(),mode.getGuid());
			intent.setClass(adapter.context, ChatActivity.class);
			String name = mode.getVname();
			if (name.equals(""))
				name = "访客";
			intent.putExtra("uInfo", new ContactInfo(mode.getVid(),
					3, name));
			intent.putExtra("guid", mode.getGuid());
			intent.putExtra("flag", 7);
			mode.setVstate(0);
			intent.putExtra("VisitorMode", mode);
			adapter.context.startActivity(intent);
			BaseActivity. enterAnim(adapter.context);
		}
	}
	
}
