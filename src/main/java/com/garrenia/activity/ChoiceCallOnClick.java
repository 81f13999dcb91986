/*
 * Handles a tap on the call button for one user node. It first checks that a mobile number exists,
 * then reads a per-user setting. Depending on that setting, it either dials directly through
 * ToolClass.MakingCall or opens VisitActivity's dialog offering two ways to call.
 */
package com.garrenia.activity;

import android.view.View;
import android.widget.Toast;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.MakeCallInfo;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.ToolClass;

import java.util.ArrayList;

class ChoiceCallOnClick implements View.OnClickListener {

	final VisitActivity activity;
	GarreNiaUserNode node;

	ChoiceCallOnClick(VisitActivity activity, GarreNiaUserNode node) {
		this.activity = activity;
		this.node = node;
	}

	@Override
	public void onClick(View v) {
		if (!CommonUtils.isFastDoubleClick()) {
			String telnumber = "";
			if (node != null)
				telnumber = node.getMobile();
			if (telnumber.equals("") || node == null)
				Toast.makeText(activity, "电话号码或用户资料不存在!", Toast.LENGTH_SHORT)
						.show();
			else {
				// Stored under a key built from the current user's UID. It defaults to 0 when
				// unset, which leads to direct dialing.
				int commucation = GarreNiaSharedPreferences
						.getSharedPreferencesValueToInt(
								ConstSharedPrefeKey
										.SP_CompanyMakeCall_Key(GarreNiaApp
												.getMyUID()), activity
										.getApplicationContext(),
								0);
				// Only the value 2 offers the choice. The order of the items matters because
				// MakeCallDialogOnClick maps the tapped row index straight back into this list, so
				// row 0 is type 0 and row 1 is type 1.
				if (commucation == 2) {
					ArrayList<MakeCallInfo> list = new ArrayList<MakeCallInfo>();
					MakeCallInfo item = new MakeCallInfo(telnumber
							+ "\t\t企业付费拨号", telnumber, 0);
					MakeCallInfo item1 = new MakeCallInfo(telnumber
							+ "\t\t直接拨号", telnumber, 1);
					list.add(item);
					list.add(item1);
					String[] items = new String[list.size()];
					for (int i = 0; i <= list.size() - 1; i++)
						items[i] = list.get(i).getItemName();
					activity.ShowCallDialog(items, list,node);
				} else {
					ToolClass.MakingCall(activity, telnumber, node);
				}
			}
		}
	}
}
