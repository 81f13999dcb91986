/*
 * Pushes plan execution-state changes from the UI to the server and mirrors them in the in-memory
 * plan list shown by LayViewSellPlan. The send entry points log the contact and then call
 * updatePlanState. That method splits the "a|id#state" entries into plain ids and ids carrying #2,
 * then branches on MainActivity.mainActivity.f_is_vplan. Value 1 posts work to GarreNiaApp's
 * handler, which fires async HTTP requests and patches the UI without waiting for the reply. Other
 * values patch the UI first and commit on background threads (ThrUpdatePlanState,
 * ThrCommitPlanNewState). Failed or unrecognised replies are saved as BackupData rows, and a
 * re-login reply retries the same call once ToolClass.reLogin returns true.
 */
package com.garrenia.tool;

import com.garrenia.activity.MainActivity;
import com.garrenia.activity.PlanGroupQQMsgActivity;
import com.garrenia.activity.PlanInfoActivity;
import com.garrenia.adapter.ContactLogAdapter;
import com.garrenia.adapter.EcSellPlanAdapter;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.asynchttp.HttpToolPlan;
import com.garrenia.control.LayViewSellPlan;
import com.garrenia.data.PlanDetailsInfoDBHelper;
import com.garrenia.iface.IMainUIResponse.IPlanRefreshCount;
import com.garrenia.iface.ISellPlan;
import com.garrenia.model.BackupData;
import com.garrenia.model.ContactLogModel;
import com.garrenia.model.PlanDetail;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class PlanUploadTool {

	/**
	 * 备份计划任务执行后无网络联接 或是网路中断
	 *
	 * @param type
	 * @param fId
	 */
	public static void backupData(int type, int fId) {
		// Stores {type, f_id} as a backup row of type 9; any JSON or insert exception is printed
		// and swallowed, so callers never see a failure.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("type", type);
			jsonObject.put("f_id", fId);

			BackupData model = new BackupData();
			model.setValue(jsonObject.toString());
			model.setType(9);
			BackupData.insert(GarreNiaApp.instance.getApplicationContext(), model);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 备份新版计划指定用户状态更新失败的数据
	 *
	 * @param type
	 * @param pid
	 */
	public static void backupData(int type, String pid) {
		// Same as the int overload but keyed by the pid string (a comma-joined id list when called
		// from setSinglePlanState) and saved as backup type 8.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("type", type);
			jsonObject.put("pid", pid);

			BackupData model = new BackupData();
			model.setValue(jsonObject.toString());
			model.setType(8);
			BackupData.insert(GarreNiaApp.instance.getApplicationContext(), model);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 新版计划群发单条信息
	 */
	public static void exeGroupPlanSmsSingle(ContactLogModel logModel, int planState, final IPlanRefreshCount refresh) {
		// 插入联系历史
		logModel.insert(GarreNiaApp.instance.getApplicationContext());
		// 刷新联系历史界面
		ContactLogAdapter.addAdapterData(logModel);
		// 更新计划某一组用户的执行状态
		updatePlanState(logModel.getGuid(), logModel.getFid(), planState, false, refresh);
		// Differs from exePlanGroupSmsCallBack only in passing isExeAll false; the detail page
		// gets the new state only when it is the current page and its static instance is set.
		if (GarreNiaApp.currentPage != null && GarreNiaApp.currentPage instanceof PlanInfoActivity) {
			if (PlanInfoActivity.instance != null) {
				PlanInfoActivity.instance.setPlanState(planState);
			}
		}
	}

	/**
	 * 群发计划消息新版回调
	 *
	 * @param logModel
	 * @param planState
	 * @param refresh
	 */
	public static void exePlanGroupSmsCallBack(ContactLogModel logModel, int planState, final IPlanRefreshCount refresh) {
		// 插入联系历史
		logModel.insert(GarreNiaApp.instance.getApplicationContext());
		// 刷新联系历史界面
		ContactLogAdapter.addAdapterData(logModel);
		// 更新计划某一组用户的执行状态
		updatePlanState(logModel.getGuid(), logModel.getFid(), planState, true, refresh);
		// isExeAll true makes the old flow treat the whole group as executed and, after the
		// per-user update succeeds, also commit the plan-level state.
		if (GarreNiaApp.currentPage != null && GarreNiaApp.currentPage instanceof PlanInfoActivity) {
			if (PlanInfoActivity.instance != null) {
				PlanInfoActivity.instance.setPlanState(planState);
			}
		}

	}

	/**
	 * 更新成功后刷新界面
	 */
	public static void refreshUI() {
		// When the plan list is the current page its adapter is notified at once; otherwise only
		// refreshAdapter is set, and nothing happens if the view instance is null.
		if (LayViewSellPlan.instance != null) {
			if (GarreNiaApp.currentPage instanceof LayViewSellPlan) {
				if (LayViewSellPlan.instance.getAdapter() != null) {
					LayViewSellPlan.instance.getAdapter().notifyDataSetChanged();// 全部更新
				}
			} else {
				LayViewSellPlan.instance.refreshAdapter = true;
			}
		}
	}

	/**
	 * 全部执行或是全部取消执行
	 *
	 * @param pid
	 *            计划主键
	 * @param exeType
	 *            1全部执行 2全部取消执行
	 */
	public static void setAllPlanState(final int pid, final int exeType) {
		// pid 0 sends nothing and backs up nothing. Both onFailure overloads (text body or JSON
		// body) back up {exeType, pid} through the int overload of backupData.
		if (pid != 0) {
			HttpToolPlan.setAllState(pid, exeType, new JsonHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
					backupData(exeType, pid);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					backupData(exeType, pid);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					if (response != null) {
						// ret 100 clears the plan's local detail rows and tells the group-message
						// page; a re-login code retries this method only if reLogin returns true,
						// with no backup otherwise; 101 returns quietly; a null response or any
						// other ret falls through to backupData.
						int t = response.optInt("ret");
						// The plan count is refreshed before ret is checked, so this runs for
						// every non-null response.
						if (MainActivity.mainActivity != null) {
							PlanDetail.getPlanDetailCountByTime(new ISellPlan.IOnGetInteger() {

								@Override
								public void OnGetInteger(Integer count) {
									MainActivity.mainActivity.onPlanRefreshResult(count);
								}
							});
						}
						if (t == 100) {
							PlanDetailsInfoDBHelper.deleteByPid(pid);
							if(PlanGroupQQMsgActivity.instance!=null){
								PlanGroupQQMsgActivity.instance.groupExeTip("群发成功");
							}
							return;
						} else if (JsonAnaly.isReLogin(t)) {
							if (ToolClass.reLogin(GarreNiaApp.instance.getApplicationContext())) {
								setAllPlanState(pid, exeType);
							}
							return;
						} else if (t == 101) {
							return;
						}
					}
					backupData(exeType, pid);
				}
			});
		}
	}

	/**
	 * 新版计划全部执行或是全部取消执行
	 *
	 * @param params
	 */
	public static void setNewPlanAllState(List<Object> params) {
		// params must hold [pid, exeType] as Integers in that order, as updatePlanNewState2 builds
		// them; a null element fails on unboxing.
		Integer pid = (Integer) params.get(0);
		Integer exeType = (Integer) params.get(1);
		setAllPlanState(pid.intValue(), exeType.intValue());
	}

	/**
	 * 批量对指定用户进行新版计划操作
	 *
	 * @param pids
	 * @param type
	 */
	public static void setSinglePlanState(final String pids, final int type) {
		// No empty-id guard here; setNewPlanSingleState only calls it with a non-empty list.
		// Failures and unrecognised ret values back up {type, pids} as type 8, and a re-login code
		// retries only after reLogin succeeds.
		HttpToolPlan.setSingleState(pids, type, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				backupData(type, pids);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				backupData(type, pids);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				if (response != null) {
					int code = response.optInt("ret");
					if (code == 100) {
						return;
					}else if(JsonAnaly.isReLogin(code)){
						if(ToolClass.reLogin(GarreNiaApp.instance.getApplicationContext())){
							setSinglePlanState(pids,type);
						}
						return ;
					}else if(code == 101){
						return ;
					}
				}
				backupData(type, pids);
			}
		});
	}

	/**
	 * 新版计划单条操作
	 *
	 * @param params
	 */
	public static void setNewPlanSingleState(List<Object> params) {
		// The order is fixed by updatePlanState: plain ids, type, ids carrying #2, plan id,
		// original entry string.
		String normalIds = (String) params.get(0);
		int normalType = ((Integer) params.get(1)).intValue();
		String specialIds = (String) params.get(2);
		int pid = (Integer) params.get(3);
		String crmidPid = (String) params.get(4);

		// Users whose entry contains #2 are always sent with type 3, whatever normalType is; both
		// requests are async, and the UI below is patched without waiting for either reply.
		if (specialIds != null && !specialIds.equals("")) {
			setSinglePlanState(specialIds, 3);
		}
		if (normalIds != null && !normalIds.equals("")) {
			setSinglePlanState(normalIds, normalType);
		}
		setExeStateToUINew(pid, crmidPid);
	}

	/**
	 * 新版计划 对UI中的计划任务进行状态的修改
	 *
	 * @param pid
	 *            计划任务id
	 * @param crmidPids
	 */
	public static void setExeStateToUINew(int pid, String crmidPids) {
		if (LayViewSellPlan.instance != null) {
			if (LayViewSellPlan.instance.getAdapter() != null) {
				EcSellPlanAdapter adapter = LayViewSellPlan.instance.getAdapter();
				List<PlanDetail> list = adapter.list;
				if (list == null)
					return;

				PlanDetail planDetail = null;
				// Only the first plan whose f_plan_id1 equals pid is changed; if none matches,
				// nothing is saved but refreshUI still runs.
				for (PlanDetail tempModel : list) {
					if (tempModel.getF_plan_id1() == pid) {
						planDetail = tempModel;
						break;
					}
				}
				if (planDetail != null) {
					// A plan still in the adapter's unexecuted map is taken out of it, the
					// unexecuted plans for the current date are reloaded, and the plan count is
					// recomputed from this list.
					if (adapter.unExeList != null && adapter.unExeList.containsKey(pid)) {
						if (LayViewSellPlan.instance.getDate() != null) {
							LayViewSellPlan.instance.getUnExePlan(LayViewSellPlan.instance.getDate(), true);
						}
						adapter.unExeList.remove(Integer.valueOf(pid));
						PlanDetail.getPlanDetailCountByTime(list, new ISellPlan.IOnGetInteger() {

							@Override
							public void OnGetInteger(Integer count) {
								MainActivity.mainActivity.onPlanRefreshResult(count);
							}
						});
					}

					boolean groupDone;
					if (crmidPids != null && !crmidPids.equals("")) {
						// The group counts as newly done only when no stored user has #1 or #2
						// yet, that is, on the first state change; the check reads the string
						// before the replacement below.
						String crmidpids = planDetail.getF_crmid_planid();
						if (crmidpids.indexOf("#1") < 0 && crmidpids.indexOf("#2") < 0) {
							// 未执行组数减1
							PlanDetail lastDetail = list.get(list.size() - 1);
							lastDetail.setF_group(lastDetail.getF_group() - 1);
							list.set(list.size() - 1, lastDetail);
							LayViewSellPlan.instance.getUnExePlan(LayViewSellPlan.instance.getDate(), true);
							groupDone = true;
						} else {
							groupDone = false;
						}
						// 把对应用户的 #0 状态替换为新状态
						String[] arr = crmidPids.split(",");
						String newCrmidpids = planDetail.getF_crmid_planid();
						for (int i = 0; i < arr.length; i++) {
							// Each entry ends in a two-character state, so dropping it and adding
							// #0 finds the stored pending entry: "7|34#1" turns "7|34#0" into
							// "7|34#1". Entries not found in the stored string leave it unchanged.
							newCrmidpids = newCrmidpids.replace(arr[i].substring(0, arr[i].length() - 2) + "#0", arr[i]);
							planDetail.setF_crmid_planid(newCrmidpids);
						}
					} else {
						// 未执行组数减1
						PlanDetail lastDetail = list.get(list.size() - 1);
						lastDetail.setF_group(lastDetail.getF_group() - 1);
						list.set(list.size() - 1, lastDetail);
						LayViewSellPlan.instance.getUnExePlan(LayViewSellPlan.instance.getDate(), true);
						// With no user list the whole plan is treated as executed: f_isexe becomes
						// 1 and the group is done.
						planDetail.setF_isexe(1);
						groupDone = true;
					}

					if (groupDone) {
						// f_plan_time is in seconds, hence the *1000 for the date check. A
						// finished plan not dated today leaves both the list and the unexecuted
						// map. Its time is then reset to now in seconds, e.g. getCurrTime 5000
						// stores 5.
						if (!TimeDateFunction.isCurrtentDate(planDetail.getF_plan_time() * 1000L)) {
							list.remove(planDetail);
							LayViewSellPlan.instance.getAdapter().unExeList.remove(Integer.valueOf(planDetail.getF_plan_id1()));
						}
						planDetail.setF_plan_time(TimeDateFunction.getCurrTime() / 1000L);
					}
					// The changed plan is saved on its own thread through ThrUpdate, even after it
					// has been removed from the list.
					new Thread(new ThrUpdate(planDetail)).start();
				}
			}
			// Runs even when the adapter is null or no plan matched; only a null list returns
			// before it.
			refreshUI();
		}
	}

	/**
	 * 计划任务全部执行或全部不执行 对UI中的计划任务进行状态的修改
	 *
	 * @param pid
	 *            计划任务id
	 * @param exeType
	 */
	public static void setExeStateToUIOld(int pid, int exeType) {
		if (LayViewSellPlan.instance != null) {
			if (LayViewSellPlan.instance.getAdapter() != null) {
				// Only exeType 1 changes the list. Every #0 in the first matching plan becomes #1,
				// and the group count is decremented even if no plan matched. Any other exeType
				// just refreshes.
				if (exeType == 1) {
					List<PlanDetail> list = LayViewSellPlan.instance.getAdapter().list;
					if (list == null)
						return;

					for (PlanDetail tempModel : list) {
						if (tempModel.getF_plan_id1() == pid) {
							String crmidpids = tempModel.getF_crmid_planid();
							crmidpids = crmidpids.replaceAll("#0", "#1");
							tempModel.setF_crmid_planid(crmidpids);
							break;
						}
					}
					// 未执行组数减1
					PlanDetail planDetail = list.get(list.size() - 1);
					planDetail.setF_group(planDetail.getF_group() - 1);
					list.set(list.size() - 1, planDetail);
					LayViewSellPlan.instance.getUnExePlan(LayViewSellPlan.instance.getDate(), true);
				}
			}
			refreshUI();
		}
	}

	/**
	 * 设置ui中计划的更新状态
	 *
	 * @param pid
	 * @param crmidPids
	 */
	public static void setExeStateToUIOld(int pid, String crmidPids) {
		if (LayViewSellPlan.instance != null) {
			if (LayViewSellPlan.instance.getAdapter() != null) {
				List<PlanDetail> list = LayViewSellPlan.instance.getAdapter().list;
				if (list == null)
					return;

				for (PlanDetail tempModel : list) {

					if (tempModel.getF_plan_id1() == pid) {
						// crmidPids must appear verbatim in the stored string: with stored
						// "1|5#0,1|6#0" and crmidPids "1|5#0", that piece becomes "1|5#1" and the
						// rest is untouched; entries without #0 stay as they are.
						String crmids = crmidPids.replaceAll("#0", "#1");
						crmidPids = tempModel.getF_crmid_planid().replace(crmidPids, crmids);
						tempModel.setF_crmid_planid(crmidPids);
						break;
					}
				}
			}
			refreshUI();
		}
	}

	/**
	 * 新版完成主计划操作
	 *
	 * @param crmidPids
	 * @param pid
	 * @param exeType
	 * @param planType
	 * @param refresh
	 */
	public static void updatePlanNewState2(String crmidPids, int pid, int exeType, int planType,final IPlanRefreshCount refresh) {
		// exeType 1 and 2 map to themselves; any other value sends type -1.
		int type = -1;
		if (exeType == 1) {// 全部执行
			type = 1;
		} else if (exeType == 2) {// 全部取消执行
			type = 2;
		}

		StringBuilder crmids = new StringBuilder();
		String[] arr = crmidPids.split(",");
		for (int i = 0; i < arr.length; i++) {
			String[] strs = arr[i].split("[|]");
			if (strs.length > 1) {
				String ids = strs[1];
				if (strs[1].indexOf("#") > 0) {
					ids = strs[1].substring(0, strs[1].indexOf("#"));
				}
				if (i == arr.length - 1) {
					crmids.append(ids);
				} else {
					crmids.append(ids).append(",");
				}
			}
		}

		// New-flow plans of type 6 or 7 are posted to GarreNiaApp's handler as one whole-plan
		// request. Everything else marks the UI and commits on a worker thread.
		if (MainActivity.mainActivity.f_is_vplan == 1 && (planType == 6 || planType == 7)) {
			final List<Object> params = new ArrayList<Object>();
			params.add(pid);
			params.add(type);
			GarreNiaApp.instance.handler.post(new Runnable() {
				@Override
				public void run() {
					setNewPlanAllState(params);
				}
			});
		} else {
			// The pending users are marked #1 with exeType fixed to 1, whatever type is. The
			// server commit then runs on a background thread, so the UI does not wait for the
			// reply.
			setExeStateToUIOld(pid, 1);
			thrUpdatePlanNewState(crmidPids, pid, type, refresh);
		}
	}

	/**
	 * 更新计划指定用户的执行状态
	 *
	 * @param crmidPids
	 * @param fid
	 * @param exeType
	 * @param isExeAll
	 *            是否是全部执行
	 * @param refresh
	 */
	public static void updatePlanState(String crmidPids, int fid, int exeType, boolean isExeAll,final IPlanRefreshCount refresh) {
		// exeType 1 sends 1 and 2 sends 99; anything else sends -1.
		int type = -1;
		if (exeType == 1) {
			type = 1;
		} else if (exeType == 2) {
			type = 99;
		}

		StringBuilder crmids = new StringBuilder();
		StringBuilder specids = new StringBuilder();// 含 #2 的用户
		// The id is the part after the first |, cut at its first #, e.g. "3|41#2,3|42#0" gives
		// specids "41" and crmids "42". Entries without a | are skipped.
		String[] arr = crmidPids.split(",");
		for (int i = 0; i < arr.length; i++) {
			String crmid = arr[i];
			String[] strs = crmid.split("[|]");
			if (strs.length > 1) {
				String ids = strs[1];
				if (strs[1].indexOf("#") > 0) {
					ids = strs[1].substring(0, strs[1].indexOf("#"));
				}

				if (crmid.contains("#2")) {
					specids.append(ids).append(",");
				} else {
					crmids.append(ids).append(",");
				}
			}
		}
		// The trailing comma is dropped only when something was appended, so an empty list stays
		// an empty string.
		if (!crmids.toString().equals("")) {
			crmids.deleteCharAt(crmids.lastIndexOf(","));
		}
		if (!specids.toString().equals("")) {
			specids.deleteCharAt(specids.lastIndexOf(","));
		}

		// The params order must match the indices read in setNewPlanSingleState.
		if (MainActivity.mainActivity.f_is_vplan == 1) {

			final List<Object> params = new ArrayList<Object>();
			params.add(crmids.toString());
			params.add(type);
			params.add(specids.toString());
			params.add(fid);
			params.add(crmidPids);
			GarreNiaApp.instance.handler.post(new Runnable() {
				@Override
				public void run() {
					setNewPlanSingleState(params);
				}
			});
		} else {
			// For an execute-all, a plan-type-1 detail page passes exeType on, so exeType 2 leaves
			// the list unchanged; every other case marks all pending users #1.
			if (isExeAll) {
				if (PlanInfoActivity.instance != null) {
					if (PlanInfoActivity.instance.planModel.getF_plan_type() == 1) {
						setExeStateToUIOld(fid, exeType);
					} else {
						setExeStateToUIOld(fid, 1);
					}
				} else {
					setExeStateToUIOld(fid, 1);
				}
			} else {
				setExeStateToUIOld(fid, crmidPids);
			}

			// crmids holds only users without #2, so #2 users are not sent on this path.
			thrUpdatePlanState(crmids.toString(), crmidPids, fid, type, isExeAll, refresh);
		}
	}

	/**
	 * 更新计划指定用户的执行状态多线程实现
	 *
	 * @param pid
	 * @param crmidPid
	 * @param f_id
	 * @param type
	 * @param isExeAll
	 *            是否是全部执行
	 * @param refresh
	 */
	public static void thrUpdatePlanState(String pid, String crmidPid, int f_id, int type, boolean isExeAll,final IPlanRefreshCount refresh) {
		// Each call starts a new unpooled thread and returns at once; the reply is handled
		// entirely inside ThrUpdatePlanState.
		ThrUpdatePlanState thr = new ThrUpdatePlanState(pid, crmidPid, f_id, type, isExeAll,refresh);
		new Thread(thr).start();
	}

	/**
	 * 修改计划的执行状态
	 *
	 * @param crmidPid
	 * @param pid
	 * @param type
	 * @param refresh
	 */
	public static void thrUpdatePlanNewState(String crmidPid, int pid, int type,final IPlanRefreshCount refresh) {
		// Same pattern: a new thread per call, with reply handling and backup inside
		// ThrCommitPlanNewState.
		ThrCommitPlanNewState thr = new ThrCommitPlanNewState(crmidPid, pid, type,refresh);
		new Thread(thr).start();
	}

}
