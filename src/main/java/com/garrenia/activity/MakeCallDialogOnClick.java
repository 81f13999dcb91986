/*
 * Reacts to a pick in the call choice dialog. A type 0 entry starts a CompanyMakeCall task for the
 * chosen number, and any other type dials directly through ToolClass.MakingCall. A null node only
 * shows a toast.
 */
package com.garrenia.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.MakeCallInfo;
import com.garrenia.tool.ToolClass;

import java.util.ArrayList;

class MakeCallDialogOnClick implements DialogInterface.OnClickListener {

	ArrayList<MakeCallInfo> telList;
	final VisitActivity activity;
	Context context;
	GarreNiaUserNode node;

	public MakeCallDialogOnClick(VisitActivity activity, Context context,
			ArrayList<MakeCallInfo> list,GarreNiaUserNode node) {
		this.activity = activity;
		telList = list;
		this.context = context;
		this.node=node;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (node!=null) {
			// which is the tapped row index. It is valid because the dialog's labels were built
			// from this same list in the same order.
			MakeCallInfo item = telList.get(which);
			if (item.getType() == 0)
			{
				CompanyMakeCall companyMakeCall=new CompanyMakeCall(activity, item.getNumber());
				companyMakeCall.execute();
			}
			else
				ToolClass.MakingCall(context, item.getNumber(), node);
		} else
			Toast.makeText(context, "电话号码或用户资料不存在!", Toast.LENGTH_SHORT).show();
	}

}
