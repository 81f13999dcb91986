/*
 * Builds and shows the options popup for the customer screen. Which of its three items appear
 * depends on cached per-user settings, the customer type and which contact fields are filled. The
 * visibility checks run in order and later ones override earlier ones, so text2 can be shown by
 * one check and hidden by the next. Each item gets its own listener bound to the same popup.
 */
package com.garrenia.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.conste.ConstPermissSPKey;
import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.control.MyPopupWindow;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.GarreNiaSharedPreferences;

class ClientInfoActivity$11 implements View.OnClickListener {
	final ClientInfoActivity activity;

	ClientInfoActivity$11(ClientInfoActivity activity) {
		this.activity=activity;
	}

	public void onClick(View v) {
		if (!CommonUtils.isFastDoubleClick()) {
			View view = LayoutInflater.from(activity).inflate(R.layout.client_info_popup, null);
			TextView text1 = (TextView) view.findViewById(R.id.text1);
			TextView text2 = (TextView) view.findViewById(R.id.text2);
			TextView text3 = (TextView) view.findViewById(R.id.text3);

			// 获取缓存，设置同步按钮是否显示
			int value = GarreNiaSharedPreferences.getSharedPreferencesValueToInt(ConstPermissSPKey.SP_SYNCHCONTACT_KEY(GarreNiaApp.getMyUID()), activity.getApplicationContext(), 0);
			// A missing setting reads as the default 0, which hides the sync item.
			if (value == 0) {
				text3.setVisibility(View.GONE);
			} else {
				text3.setVisibility(View.VISIBLE);
			}

			// 获取缓存，设置计划按钮是否显示
			value = GarreNiaSharedPreferences.getSharedPreferencesValueToInt(ConstSharedPrefeKey.SP_Ec_Key(GarreNiaApp.getMyUID()), activity.getApplicationContext(), 0);
			if (value == 2) {
				text2.setVisibility(View.VISIBLE);
			} else {
				text2.setVisibility(View.GONE);
			}

			// utype 5 hides the plan item even when the cached setting allowed it.
			if (activity.utype == 5) {
				text2.setVisibility(View.GONE);
			}

			// 根据联系方式调整计划按钮
			if (MainActivity.mainActivity.f_is_vplan == 1) {
				// With phone, tel and nickname all blank, the item is hidden. With only the
				// nickname filled, it gets the alternative label; otherwise it gets the plan
				// label. Relabelling never unhides an item hidden above.
				if (activity.tvAccoutPhone.getText().toString().trim().equals("") && activity.tvAccoutTel.getText().toString().trim().equals("") && activity.tvNickName.getText().toString().trim().equals("")) {
					text2.setVisibility(View.GONE);
				} else if (activity.tvAccoutPhone.getText().toString().trim().equals("") && activity.tvAccoutTel.getText().toString().trim().equals("")
						&& !activity.tvNickName.getText().toString().trim().equals("")) {
					text2.setText("QQ定时消息");
				} else {
					text2.setText("添加计划");
				}
			}

			MyPopupWindow popw = MyPopupWindow.getInstance(activity, view, 0, true);

			popw.showAsDropDown(activity.ivRefactor, 0, 0);

			// Listeners are attached after the popup is shown, and each receives popw.
			text1.setOnClickListener(new ClientInfoActivity$OperatePopup(activity, popw));
			text2.setOnClickListener(new ClientInfoActivity$OperatePopup(activity, popw));
			text3.setOnClickListener(new ClientInfoActivity$OperatePopup(activity, popw));
		}

	}
}
