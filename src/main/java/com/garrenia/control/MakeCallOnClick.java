/*
 * Handles a click by offering a dialog of the non-empty numbers among phone and tel, then dials
 * the chosen one through ToolClass.MakingCall along with the user node. If both numbers are empty,
 * no dialog is shown. Clicks that come too fast are ignored.
 */
package com.garrenia.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.ToolClass;

import java.util.ArrayList;

/****************************************
 * 拨打电话代码
 ***************************************/
public class MakeCallOnClick implements View.OnClickListener {

	String phone = "";
	String tel = "";
	Context context;
	GarreNiaUserNode userLiteModel;

	public MakeCallOnClick(String phone, String tel, Context context, GarreNiaUserNode userLiteModel) {

		this.phone = phone;
		this.tel = tel;
		this.context = context;

		this.userLiteModel = userLiteModel;
	}

	public void onClick(View v) {

		if (CommonUtils.isFastDoubleClick())
			return;

		// The context must be an Activity, or the cast fails.
		AlertDialog.Builder builder = new AlertDialog.Builder(((Activity) context)).setTitle("拨打电话");
		final ArrayList<String> list = new ArrayList<String>();
		if (!phone.equals("")) {
			list.add(phone);
		}
		if (!tel.equals("")) {
			list.add(tel);
		}
		if (list.size() > 0) {

			String[] pns = new String[list.size()];
			list.toArray(pns);
			builder.setItems(pns, new android.content.DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which indexes list in the same order as pns, with phone before tel.
					String phoneParam = list.get(which);
					ToolClass.MakingCall(context, phoneParam, userLiteModel);
				}
			}).show();
		}

	}

}
