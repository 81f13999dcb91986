/*
 * Handles a tap on a message tip row, and only warntype 0 does anything. tipStatus 0 opens
 * CreateNewClientActivity with type 16 and the tip itself as wxModel. tipStatus 1 opens
 * ClientInfoActivityNew for the tip's crmid, with its mobile and company. Other statuses and
 * types, and fast repeat taps, do nothing.
 */
package com.garrenia.adapter;

import android.content.Intent;
import android.view.View;

import com.garrenia.activity.BaseActivity;
import com.garrenia.activity.ClientInfoActivityNew;
import com.garrenia.activity.CreateNewClientActivity;
import com.garrenia.model.GarreNiaMessageTip;
import com.garrenia.tool.CommonUtils;

class MsgWarnContentClick implements View.OnClickListener {
	final MsgWarnAdapter adapter;
	GarreNiaMessageTip model;

	public MsgWarnContentClick(MsgWarnAdapter adapter, GarreNiaMessageTip model) {
		this.adapter = adapter;
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		if (!CommonUtils.isFastDoubleClick()) {
			if (model.getWarntype() == 0) {
				if (model.getTipStatus() == 0) {

					Intent intent = new Intent();
					intent.setClass(adapter.context,
							CreateNewClientActivity.class);
					intent.putExtra("type", 16);
					// Putting the tip in an Intent extra requires GarreNiaMessageTip to be
					// Parcelable or Serializable.
					intent.putExtra("wxModel", model);
					adapter.context.startActivity(intent);
					BaseActivity.enterAnim(adapter.context);

				} else if (model.getTipStatus() == 1) {
					// 进入客户详情
					Intent intent = new Intent();
					intent.setClass(adapter.context,
							ClientInfoActivityNew.class);
					intent.putExtra("tag_forceupdate", true);
					// utype is fixed to 2, the same value GroupMemberClick routes to
					// ClientInfoActivityNew with the crmid as uid.
					intent.putExtra("utype", 2);
					intent.putExtra("uid", model.getCrmid());
					intent.putExtra("number", model.getMobile());
					intent.putExtra("tv_company", model.getCompany());
					intent.putExtra("from", 0);
					adapter.context.startActivity(intent);
					BaseActivity.enterAnim(adapter.context);

				}

			}
		}
	}
}
