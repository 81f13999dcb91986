/*
 * Reports an SMS log to the server through JsonAnaly on whichever thread runs it, then writes the
 * outcome to local log row clogID. res is 1 when the server's code at index 0 is 100, otherwise 2.
 */
package com.garrenia.asynctask;

import android.content.Context;
import android.util.Log;

import com.garrenia.model.ContactLogModel;
import com.garrenia.tool.ConfigInfo;
import com.garrenia.tool.JsonAnaly;

import java.util.ArrayList;

/** 类描述：修改短信日志 */
public class ThrAddSMSLogAnsy implements Runnable {

	Context context;
	int clogID;
	int uid;
	String pnum;
	String body;
	int f_id;

	public ThrAddSMSLogAnsy(Context context, int clogID, int uid, String pnum, String body, int f_id) {
		this.context = context;
		this.clogID = clogID;
		this.uid = uid;
		this.pnum = pnum;
		this.body = body;
		this.f_id = f_id;
	}

	@Override
	public void run() {
		ArrayList list = JsonAnaly.getAddSMSLogResult(uid, body, pnum, f_id);
		Log.i(ConfigInfo.GARRENIA_LOGTAG, "ThrAddSMSLogAnsy res 2 pnum " + pnum);
		int res = 2;
		if (list != null && list.size() > 1) {
			// Entry 0 must be an Integer for this unboxing; a null or one-entry list keeps res at
			// 2.
			if ((Integer) list.get(0) == 100) {
				res = 1;
			}
		}
		// A uid of 0 forces res 1 even when the server call failed or returned nothing.
		if(uid==0){
			res=1;
		}
		ContactLogModel.updateRes(context, clogID, res, f_id);
	}

}
