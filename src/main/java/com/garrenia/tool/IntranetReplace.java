/*
 * Toggles the stored internal/external network mode after seven quick successive calls to replace.
 * The new mode is saved under "ip_chanage", the server address is refreshed through Communication,
 * and the callback is told the new mode.
 */
package com.garrenia.tool;

import android.content.Context;
import android.widget.Toast;

import com.garrenia.comm.Communication;

public class IntranetReplace {
	int count = 0;
	long changeIP = 0;

	public boolean changeIP() {
		long curr = TimeDateFunction.getCurrTime();
		if (changeIP == 0 || (curr - changeIP) <= 2000) {
			changeIP = curr;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 切换地址为内网或外网
	 * 连续快速点击七次后切换，从第四次起提示剩余次数
	 * @param mContext 上下文
	 */
	public void replace(Context mContext, IIntranetReplace Intranet) {
		boolean intranet = GarreNiaSharedPreferences.getSharedPreferencesValueToBoolean("ip_chanage", mContext, false);// 读取当前默认模式（true内网模式，默认false外网）
		if (changeIP()) {
			count++;
			// Calls 1 to 3 are silent. Calls 4, 5 and 6 show 3, 2 and 1 clicks left (7 - count).
			if (count > 3) {
				if (count == 7) {
					count = 0;
					GarreNiaSharedPreferences.setSharedPreferencesValueToBoolean("ip_chanage", !intranet, mContext);// 转换默认模式
					Communication.newInstance().setServiceIP();
					Intranet.OnResult(!intranet);
				} else {
					if (!intranet) {
						Toast.makeText(mContext, "再点击" + (7 - count) + "下" + "进入内网模式", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mContext, "再点击" + (7 - count) + "下" + "进入外网模式", Toast.LENGTH_SHORT).show();
					}
				}
			}
		} else {
			// A slow call resets the sequence and is not counted itself, so the next call starts
			// again at count 1.
			changeIP = 0;
			count = 0;
		}
	}

	/**
	 * 切换地址为内网或外网
	 */
	public interface IIntranetReplace {

		public void OnResult(boolean back);
	}
}
