/*
 * Builds requests for the plan and reminder endpoints and sends them through WebRequestHelper with
 * the caller's handler; most methods only fill RequestParams. GetListWeek, GetDelete and
 * GetDeleteBatch choose between the remind API and the older plan API by reading
 * MainActivity.mainActivity.f_is_vplan, so that activity must exist before they run.
 * GetDeleteBatch also removes local plan details before its request is sent. exeDeletePlanG wraps
 * it with a handler that stores a type-7 backup record when the request fails.
 */
package com.garrenia.asynchttp;

import android.util.Log;

import com.garrenia.activity.MainActivity;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.data.PlanDetailsInfoDBHelper;
import com.garrenia.model.AddPlanModel;
import com.garrenia.model.BackupData;
import com.garrenia.model.GarreNiaUserNode;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 日程模块请求封远程调用数据
 */
public class HttpToolPlan {

	/**
	 * Used only by GetPlanById; the other methods pass full paths.
	 */
	private static String ModulePath = "/api/plan/";

	/**
	 * 获取一条查看日程信息
	 * 
	 * @param id
	 *            日程ID
	 * @param handler
	 *            连接异步回调函数
	 */
	public static void GetPlanById(String id, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("pid", id);
		WebRequestHelper.get(ModulePath + "getplanbyid", params, handler);
	}

	/**
	 * For types 2, 3 and 5, groupSelectT must be non-null and hold only GarreNiaUserNode values,
	 * and each one becomes one indexed entry in the f_ids, f_nums and f_types arrays. Other types
	 * send only the type, time and detail.
	 */
	public static void addPlan(AddPlanModel addplan, HashMap groupSelectT,
			AsyncHttpResponseHandler handler) {
		int type = addplan.getF_plan_type();
		RequestParams params = new RequestParams();
		params.put("f_plan_type", type);
		params.put("f_plan_time", addplan.getF_plan_time());
		String memo = addplan.getF_plan_detail();
		// A null or empty detail is replaced by a call reminder built from the contact's name.
		if (memo == null || memo.equals("")) {
			StringBuilder builder = new StringBuilder();
			builder.append("给").append(addplan.getName()).append("拨打电话");
			params.put("f_plan_detail", builder.toString());
		} else {
			params.put("f_plan_detail", memo);
		}
		if (type == 5 || type == 3 || type == 2) {
			for (int i = 0, len = groupSelectT.size(); i < len; i++) {
				// The values array is rebuilt on each pass and indexed by i, so the order of
				// entries follows the map's iteration order.
				GarreNiaUserNode user = (GarreNiaUserNode) groupSelectT.values()
						.toArray()[i];
				Log.i("getMobile", String.valueOf(user.getMobile()));
				if (user.getuType() == 6) {
					params.put("f_ids[" + i + "]", user.getF_friend_id());
				} else {
					params.put("f_ids[" + i + "]", user.getUid());
				}
				// Type 2 sends the QQ id as the number. Other types send the mobile, falling back
				// to getTel() when the mobile is null or empty.
				if (type == 2) {
					params.put("f_nums[" + i + "]", user.getF_qq_id());
				} else {
					String tel = user.getMobile();
					if (tel == null || tel.equals("")) {
						tel = user.getTel();
						params.put("f_nums[" + i + "]", tel);
					} else {
						params.put("f_nums[" + i + "]", tel);
					}
				}
				// uType maps to f_types as 6 to 3, 1 to 2, 2 to 1, and anything else to 0.
				// Example: a user with uType 6 at index 0 sends f_ids[0] as the friend id and
				// f_types[0] as 3.
				if (user.getuType() == 6) {
					params.put("f_types[" + i + "]", 3);
				} else if (user.getuType() == 1) {
					params.put("f_types[" + i + "]", 2);
				} else if (user.getuType() == 2) {
					params.put("f_types[" + i + "]", 1);
				} else {
					params.put("f_types[" + i + "]", 0);
				}
			}
		}
		WebRequestHelper.post("/api/remind/add", params, handler);
	}

	/**
	 * 获取一周的日程列表
	 * 
	 * @param date
	 *            查询的日程时间
	 * @param flag
	 *            作为start参数传递
	 * @param changeTime
	 *            自上次获取后且有变化数据所对应的时间。
	 * @param changeUtime
	 *            自上次获取后且有变化数据所对应的时间。
	 * 
	 * @param handler
	 *            连接异步回调函数
	 */
	public static void GetListWeek(final String date, int flag,
			String changeTime, long changeUtime,
			final AsyncHttpResponseHandler handler) {
		// Both branches send the same four parameters and differ only in path: a value of 1
		// selects /api/remind/getlist, and any other value selects /api/plannew/getlistweek.
		int type = MainActivity.mainActivity.f_is_vplan;
		if (type == 1) // 新版企信使用remind接口
		{
			RequestParams params = new RequestParams();
			params.put("time", date);
			params.put("changeutime", changeUtime);
			params.put("changetime", changeTime);
			params.put("start", String.valueOf(flag));
			WebRequestHelper.get("/api/remind/getlist", params, handler);
		} else {
			RequestParams params = new RequestParams();
			params.put("time", date);
			params.put("changeutime", changeUtime);
			params.put("changetime", changeTime);
			params.put("start", String.valueOf(flag));
			WebRequestHelper.get("/api/plannew/getlistweek", params, handler);
		}
	}

	/**
	 * 设置日程的完成状态
	 * 
	 * @param id
	 *            日程单条 或 批量id
	 * @param planState
	 *            日程完成状态0为待完成，1已完成
	 * @param handler
	 *            连接异步回调函数
	 */
	public static void setSingleState(String id, int planState,
			AsyncHttpResponseHandler handler) {
		// Posts to the remind API whatever f_is_vplan holds, with the state sent as a string.
		RequestParams params = new RequestParams();
		params.put("pid", id);
		params.put("type", String.valueOf(planState));
		WebRequestHelper
				.post("/api/remind/setstate/", params, handler);
	}

	/**
	 * 单条日程删除
	 * 
	 * @param ids
	 *            日程ID
	 * @param handler
	 *            连接异步回调函数
	 */
	public static void GetDelete(int ids, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		// With f_is_vplan set to 1, the id goes under "pid" to the remind delete path; otherwise
		// it goes under "id" to a plan delete path.
		if (MainActivity.mainActivity.f_is_vplan == 1) {
			params.put("pid", String.valueOf(ids));
			WebRequestHelper.get("/api/remind/del/", params, handler);
		} else {
			params.put("id", String.valueOf(ids));
			WebRequestHelper.get("/api/plannew/wantdel/".equals("") ? "" : "/api/plan/wantdel/", params, handler);
		}
	}

	/**
	 * 批量删除commplan
	 * 
	 * @param plantype
	 *            批量日程ID，同时删除本地对应的日程详情
	 * @param handler
	 *            连接异步回调函数
	 */
	public static void GetDeleteBatch(int plantype, int ids, int type,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		// Local plan details for this id are removed before the request is sent, so they are gone
		// even if the server delete fails.
		PlanDetailsInfoDBHelper.deleteByPid(plantype);
		if (MainActivity.mainActivity.f_is_vplan == 1) {
			params.put("lotid", String.valueOf(plantype));
			WebRequestHelper.get("/api/remind/delall/", params, handler);
		} else {
			params.put("id", String.valueOf(plantype));
			WebRequestHelper.get("/api/plannew/wantdel/", params, handler);
		}
	}

	/**
	 * 判断是否为群提醒
	 */
	public static boolean isGroupPlan(String id) {
		// id must be non-null. More than one comma-separated part means a group reminder: "12,13"
		// gives true and "12" gives false, and "12," also gives false because split drops trailing
		// empty strings.
		String ids[] = id.split(",");
		if (ids.length > 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 群提醒日程的完成状态
	 * 
	 * @param planType
	 *            群提醒的批次ID
	 * @param planState
	 *            日程完成状态0为待完成，1已完成
	 * @param handler
	 *            连接异步回调函数
	 */
	public static void setAllState(int planType, int planState,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		// Both values are sent as strings and posted to the remind API whatever f_is_vplan holds.
		params.put("lotid", String.valueOf(planType));
		params.put("type", String.valueOf(planState));
		WebRequestHelper
				.post("/api/remind/setallstate/", params, handler);
	}

	public static void exeDeletePlanG(final int pId) {
		// Each of the three failure overloads stores the same type-7 BackupData holding {"f_id":
		// pId}, and success needs no override. Any exception while building or inserting the
		// backup is caught and dropped, so nothing is recorded in that case.
		AsyncHttpResponseHandler handler = new JsonHttpResponseHandler() {
			// 当访问请求失败时会调用此方法，记录备份以便之后重新删除
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				try {
					JSONObject values = new JSONObject();
					values.put("f_id", pId);
					BackupData backupData = new BackupData();
					backupData.setValue(values.toString());
					backupData.setType(7);
					BackupData.insert(GarreNiaApp.instance
							.getApplicationContext(), backupData);
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONArray errorResponse) {
				try {
					JSONObject values = new JSONObject();
					values.put("f_id", pId);
					BackupData backupData = new BackupData();
					backupData.setValue(values.toString());
					backupData.setType(7);
					BackupData.insert(GarreNiaApp.instance
							.getApplicationContext(), backupData);
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				try {
					JSONObject values = new JSONObject();
					values.put("f_id", pId);
					BackupData backupData = new BackupData();
					backupData.setValue(values.toString());
					backupData.setType(7);
					BackupData.insert(GarreNiaApp.instance
							.getApplicationContext(), backupData);
				} catch (Exception e) {
				}
			}
		};
		// pId is passed as the batch id, so GetDeleteBatch clears its local details at once and
		// sends it as "lotid" or "id" depending on f_is_vplan.
		HttpToolPlan.GetDeleteBatch(pId, 0, 0, handler);
	}

}
