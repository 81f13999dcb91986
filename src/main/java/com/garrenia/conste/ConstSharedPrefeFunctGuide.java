package com.garrenia.conste;

import android.content.Context;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.tool.GarreNiaSharedPreferences;

/**
 * 功能引导层是否已经显示过，按当前用户保存
 */
public class ConstSharedPrefeFunctGuide {

	/**
	 * 客户页底部的添加客户引导：0 未关闭，1 已关闭
	 */
	public static class FunchGuideBottomEnter {

		static String SP_FUNCTGUIDE_BOTTOM_ENTER() {
			return new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_functguide_bottom_enter").toString();
		}

		public static int getFunctGuide_Bottom_enter(Context context) {
			return GarreNiaSharedPreferences.getSharedPreferencesValueToInt(SP_FUNCTGUIDE_BOTTOM_ENTER(), context, 0);
		}

		public static void setFunctGuide_Bottom_enter(Context context, int value) {
			GarreNiaSharedPreferences.setSharedPreferencesValueToInt(SP_FUNCTGUIDE_BOTTOM_ENTER(), value, context);
		}
	}
}
