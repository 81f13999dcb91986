/*
 * Opens a detail screen for a tapped member, ignoring fast repeat taps. It looks up the member's
 * UtypeModel through ContactInfo. If one is found, it fills an Intent with the name and type and
 * picks the target activity by type. If none is found, it sends an IsMyContact request for the
 * member id instead.
 */
package com.garrenia.adapter;

import android.content.Intent;
import android.view.View;

import com.garrenia.activity.BaseActivity;
import com.garrenia.activity.ClientInfoActivityNew;
import com.garrenia.activity.EnterpriseDetailActivityNew;
import com.garrenia.comm.Communication;
import com.garrenia.model.ConcilMember;
import com.garrenia.model.ContactInfo;
import com.garrenia.model.UtypeModel;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.ConstCommRequest;

class GroupMemberClick implements View.OnClickListener {
	final GroupMemberAdapter adapter;
	ConcilMember model;

	public GroupMemberClick(GroupMemberAdapter adapter, ConcilMember model) {
		this.adapter = adapter;
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		if (!CommonUtils.isFastDoubleClick()) {
			UtypeModel utype = ContactInfo.getUtype(adapter.context,
					model.getMemberid());
			if (utype != null) {
				Intent intent = new Intent();
				intent.putExtra("uname", model.getName());
				intent.putExtra("utype", utype.getUtype());
				// Types 2, 5 and 6 open ClientInfoActivityNew with the member id as firendID and
				// the crmid as uid. Type 1 opens EnterpriseDetailActivityNew with the member id as
				// uid. Any other type starts nothing.
				switch (utype.getUtype()) {
				case 2:
					intent.putExtra("firendID", model.getMemberid());
					intent.putExtra("uid", utype.getCrmid());
					// tag_forceupdate is set to true on every path that starts an activity.
					intent.putExtra("tag_forceupdate", true);
					intent.setClass(adapter.context, ClientInfoActivityNew.class);
					adapter.context.startActivity(intent);
					BaseActivity.enterAnim(adapter.context);
					break;
				case 1: {
					intent.putExtra("uid", model.getMemberid());
					intent.putExtra("tag_forceupdate", true);
					intent.setClass(adapter.context,
							EnterpriseDetailActivityNew.class);
					adapter.context.startActivity(intent);
					BaseActivity.enterAnim(adapter.context);
				}
					break;
				case 6: {
					intent.putExtra("firendID", model.getMemberid());
					intent.putExtra("uid", utype.getCrmid());
					intent.putExtra("tag_forceupdate", true);
					intent.setClass(adapter.context,
							ClientInfoActivityNew.class);
					adapter.context.startActivity(intent);
					BaseActivity.enterAnim(adapter.context);
				}
					break;
				case 5: {
					intent.putExtra("firendID", model.getMemberid());
					intent.putExtra("uid", utype.getCrmid());
					intent.setClass(adapter.context,
							ClientInfoActivityNew.class);
					intent.putExtra("tag_forceupdate", true);
					adapter.context.startActivity(intent);
					BaseActivity.enterAnim(adapter.context);
				}
					break;

				default:
					break;
				}
			} else {
				// With no UtypeModel the target screen can't be chosen, so this path opens nothing
				// and only sends the request with the member id.
				Communication.sendService(
						ConstCommRequest.REQUEST_IsMyContact,
						model.getMemberid(), adapter.context);
			}
		}
	}
}
