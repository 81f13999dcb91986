/*
 * Shows one scheduled plan (a call, SMS, email, QQ message, WeChat share or reminder) and lets the
 * user execute or delete it. onCreate reads the plan and its list index from the intent. Then
 * initView binds views and fills the contact chips, setText sets the header and calls setPlanState
 * to choose the state label and action button, and addListener wires the delete and execute
 * buttons. Executing branches on the plan type: it hands the work to the open group-list screen
 * when planIndex is non-negative, or dials, sends or shares here and records the outcome through
 * the handler, which also receives background results. The outcome is written into f_crmid_planid
 * by turning a "#0" marker into "#1" or "#2", which setText reads back as success or failure.
 */
package com.garrenia.activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.conste.ConstPermissSPKey;
import com.garrenia.control.ControlBase;
import com.garrenia.control.DeletePlanControl;
import com.garrenia.control.DeleteSinglePlanControl;
import com.garrenia.control.FlowLayout;
import com.garrenia.control.LayViewSellPlan;
import com.garrenia.control.ViewContactData;
import com.garrenia.data.PlanDetailsInfoDBHelper;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.dialog.DialogWeixinShare;
import com.garrenia.email.IMailT;
import com.garrenia.email.MailT;
import com.garrenia.iface.IDeleteSinglePlanControl;
import com.garrenia.iface.IMessage;
import com.garrenia.model.ContactInfo;
import com.garrenia.model.ContactLogModel;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.PlanAttachModel;
import com.garrenia.model.PlanDetail;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.ConfigInfo;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.GarreNiaSmsOperate;
import com.garrenia.tool.FilterHTMLTags;
import com.garrenia.tool.JsonAnaly;
import com.garrenia.tool.PlanUploadTool;
import com.garrenia.tool.Regular;
import com.garrenia.tool.TimeDateFunction;
import com.garrenia.tool.ToolClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

@SuppressLint("HandlerLeak")
public class PlanInfoActivity extends BaseActivity  implements IMessage{
	private TextView tvTimeWarn, tvPlanContent, infoHeadTitle, sendTime, tvState,tv_content;
	private TextView tvDelete; // 删除按钮
	TextView tvExeState; // 执行状态
	RelativeLayout btnExePlan; // 发送/重发/拨打
	FlowLayout fixGridLayout;
	public PlanDetail planModel;
	/**
	 * Static reference set in onCreate and cleared in finish, so other screens can reach the open
	 * detail page; it is null when none is showing.
	 */
	public static PlanInfoActivity instance;
	public CustLoadDialog custLoadDialog;

	DialogWeixinShare weixinDialog;  // 微信分享
	/**
	 * group 1 also hides the email send button under the new EC flag and lets the name extra
	 * become the header for unknown plan types.
	 */
	int group = 0;// 是否群发邮件过来；1群发 0非群发
	/**
	 * Record key from the "crmidPid" extra; ThrInitData reloads the plan with it, and a null or
	 * empty value gives an UNKNOWN_TYPE placeholder.
	 */
	String crmidPid = "";
	ScrollView parentScrollView; // 父布局ScrollView
	private ScrollView childScrollView; // 联系人list的ScrollView
	RelativeLayout rlEmailAttachment; // email 附件
	private RelativeLayout rlEmailTitle; // email 标题栏
	private TextView  tvEmailTitleContent, tvEmailtitle; // email标题
	ImageView loading_process_dialog_progressBar; // email 加载动画
	ListView lvEmail; // email 附件list
	private RelativeLayout contactLayout;
	private TextView layReceiver; // 联系人
	/**
	 * Type code given to placeholder plans; no case in setText or the execute switch matches it,
	 * so both take their default branch.
	 */
	private final int UNKNOWN_TYPE = -1;
	/**
	 * Contact chips to draw, keyed by mobile number, so two entries with the same number collapse
	 * into one; the linked map keeps insertion order, which is the order setMembersAddView draws
	 * them.
	 */
	LinkedHashMap<String, GarreNiaUserNode> members = new LinkedHashMap<String, GarreNiaUserNode>();

	/**
	 * Fills the email-only section: title, attachment list and recipients. After layout, the
	 * attachment list height is set to one row's height times the row count, capped at three rows.
	 * With 44-pixel rows, two attachments give 88 pixels and five give 132, and the list scrolls
	 * for the rest. Recipient names are fetched on a worker thread and posted to the handler as
	 * message 92, because views may only be touched on the UI thread.
	 */
	private void addEmailView() {
		rlEmailTitle = (RelativeLayout) findViewById(R.id.rl_email_title);
		rlEmailAttachment = (RelativeLayout) findViewById(R.id.rl_email_attachment);
		tvEmailtitle = (TextView) findViewById(R.id.tv_email_title);
		tvEmailTitleContent = (TextView) findViewById(R.id.tv_email_title_content);
		lvEmail = (ListView) findViewById(R.id.lv_email);
		lvEmail.setDividerHeight(0);
		loading_process_dialog_progressBar = (ImageView) findViewById(R.id.loading_process_dialog_progressBar);
		// While a finger is down on the attachment list, the parent ScrollView is told not to
		// intercept, so the list scrolls instead of the page; ACTION_UP hands control back.
		// Returning false leaves the event to the list's own handling.
		lvEmail.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					parentScrollView.requestDisallowInterceptTouchEvent(false);
				} else {
					parentScrollView.requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}

		});
		if (planModel != null) {
			if (rlEmailTitle.getVisibility() != View.VISIBLE) {
				rlEmailTitle.setVisibility(View.VISIBLE);
			}
			if (planModel != null) {
				tvEmailTitleContent.setText(planModel.getF_plan_title());
			}
			tvEmailtitle.setText("标题：");
			List<PlanAttachModel> list = null;
			// Attachments are parsed only when the raw attachment field is present; otherwise list
			// stays null and the section is hidden.
			if (planModel.getF_attach_list() != null) {
				list = planModel.analysisPlanAttach();
			}
			if (list != null && list.size() > 0) {
				if (rlEmailAttachment.getVisibility() != View.VISIBLE) {
					rlEmailAttachment.setVisibility(View.VISIBLE);
				}
				EmailAdapter emailAdapter = new EmailAdapter(this, this, list);
				lvEmail.setAdapter(emailAdapter);
			} else if (rlEmailAttachment.getVisibility() != View.GONE) {
				rlEmailAttachment.setVisibility(View.GONE);
			}
			if (list != null && list.size() > 0) {
				final int size = list.size();
				// Row height is known only after layout, so sizing waits for a global layout pass;
				// the listener stays registered and recomputes on each later pass.
				lvEmail.getViewTreeObserver().addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {

							@Override
							public void onGlobalLayout() {
								if (rlEmailAttachment.getVisibility() == View.VISIBLE) {
									// findViewById on the list returns the first attachment row,
									// and its height stands for every row.
									RelativeLayout layout = (RelativeLayout) lvEmail
											.findViewById(R.id.rl_email_attatch);
									int height = layout.getHeight();
									ViewGroup.LayoutParams lp = lvEmail.getLayoutParams();
									if (size < 3) {
										lp.height = height * size;
									} else {
										lp.height = height * 3;
									}
									lvEmail.setLayoutParams(lp);
								}
							}

						});
			}
		}
		// Worker lookup of the recipient names for the plan's record key; nothing is posted when
		// the key is empty or no names come back.
		new Thread() {
			public void run() {
				if (planModel != null) {
					String crmidPid = planModel.getF_crmid_planid();
					if (crmidPid != null && crmidPid.equals("") == false) {
						ArrayList<String> emailNames = GarreNiaUserNode.getEmailNames(PlanInfoActivity.this, crmidPid);
						if (emailNames != null && emailNames.size() > 0) {
							handler.sendMessage(handler.obtainMessage(92, emailNames));
						}
					}
				}
			};
		}.start();
	}

	private void addListener() {
		tvDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// isFastDoubleClick guards both buttons, dropping a second tap that follows the
				// first too closely.
				if (CommonUtils.isFastDoubleClick() == false) {
					// planIndex -1 means the plan was opened on its own. Otherwise it is an entry
					// of a group list, and the single-entry delete reports back through the
					// callback, where state 1 means success.
					if (planIndex == -1) {
						DeletePlanControl.deletePlan(PlanInfoActivity.this, planModel);
					} else {
						DeleteSinglePlanControl.deletePlan(PlanInfoActivity.this, planModel, planIndex,
								new IDeleteSinglePlanControl() {
									@Override
									public void OnDeleteResult(int state, int type) {
										if (state == 1) {
											deleteRes(state);
										} else {
											Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
										}
									}
								});
					}
				}
			}
		});
		btnExePlan.setOnClickListener(new OnClickListener() {
			@SuppressLint("InlinedApi")
			@Override
			public void onClick(View v) {
				if (CommonUtils.isFastDoubleClick() == false) {
					// Type codes used throughout this class: 1 email, 2 QQ, 3 SMS, 5 phone call, 6
					// WeChat share, 7 reminder message.
					switch (planModel.getF_plan_type()) {
						case 5:
							// 负责电话计划传递
							String f_crmid_planid = planModel.getF_crmid_planid(); // 3type:新增计划#f_crm_id电话|f_is_vplan是否是员工|手机号码

							// A plan opened from a group call list is dialled by that list, which
							// keeps the per-entry state.
							if (planIndex >= 0) {
								if (PlanGroupCallActivity.instance != null) {
									PlanGroupCallActivity.instance.exeItem(planIndex);
								}
							} else {

								// Split on "|": the first part is the contact's crm id and the
								// third holds the mobile number with its "#" state marker. For
								// example, "42|1|555#0" gives crm id "42" and third part "555#0".
								String[] crmidPids = f_crmid_planid.split("[|]");

								// When f_is_vplan is not 1, the number comes from the contact
								// record. Otherwise it comes from the number embedded in
								// f_crmid_planid, which must pass isMobileExeResult.
								if (MainActivity.mainActivity.f_is_vplan != 1) {
									if (planModel.getF_receiver().equals("")) {
										if (crmidPids.length > 1) {
											String f_crmid_pid = crmidPids[0];
											GarreNiaUserNode userNode = ContactInfo.getUserInfoByCrmid(
													getApplicationContext(), Integer.parseInt(f_crmid_pid));
											if (userNode != null && !userNode.getMobile().equals("")) {
												planModel.setF_receiver(userNode.getMobile());
												// The button stays disabled for five seconds after
												// dialling to swallow repeated taps; onResume also
												// re-enables it when the user comes back from the
												// call.
												btnExePlan.setEnabled(false);
												ToolClass.MakingPlanCall(PlanInfoActivity.this, planModel);
												handler.postDelayed(new Runnable() {
													public void run() {
														if (btnExePlan != null && btnExePlan.isEnabled() == false) {
															btnExePlan.setEnabled(true);
														}
													}
												}, 5000);
												// Returning here skips the L_load update at the end
												// of the click handler.
												return;
											} else {
												Toast.makeText(PlanInfoActivity.this,
														"该联系人无手机号码，无法执行电话计划！", Toast.LENGTH_SHORT)
														.show();
											}
										} else {
											Toast.makeText(PlanInfoActivity.this, "该联系人无手机号码，无法执行电话计划！",
													Toast.LENGTH_SHORT).show();
										}
									} else {
										btnExePlan.setEnabled(false);
										ToolClass.MakingPlanCall(PlanInfoActivity.this, planModel);
										handler.postDelayed(new Runnable() {
											public void run() {
												if (btnExePlan != null && btnExePlan.isEnabled() == false) {
													btnExePlan.setEnabled(true);
												}
											}
										}, 5000);
									}
								} else {
									// With fewer than three parts, nothing happens and no message
									// is shown.
									if (crmidPids.length > 2) {
										String f_mobile = crmidPids[2];
										String[] f_mobilePids = f_mobile.split("#");
										if (f_mobilePids.length > 1) {
											// Only a value like "555#0" that contains "#" replaces
											// the receiver; otherwise the stored receiver is used.
											planModel.setF_receiver(f_mobilePids[0]);
										}
										if (PlanDetail.isMobileExeResult(planModel)) {
											// Marks the plan executed by turning "#0" into "#1",
											// so "42|1|555#0" becomes "42|1|555#1", which setText
											// later reads as success.
											f_crmid_planid = f_crmid_planid.replace("#0", "#1");
											planModel.setF_crmid_planid(f_crmid_planid);
											// 拨打电话
											btnExePlan.setEnabled(false);
											ToolClass.MakingPlanCall(PlanInfoActivity.this, planModel);
											handler.postDelayed(new Runnable() {
												public void run() {
													if (btnExePlan != null && btnExePlan.isEnabled() == false) {
														btnExePlan.setEnabled(true);
													}
												}
											}, 5000);
											return;

										} else {
											// Failure path: "#0" becomes "#2", the failed state is
											// uploaded and shown, and no call is placed.
											f_crmid_planid = f_crmid_planid.replace("#0", "#2");
											PlanUploadTool.updatePlanState(f_crmid_planid, planModel.getF_plan_id1(),
													2, false, MainActivity.mainActivity);
											setPlanState(2);
											Toast.makeText(PlanInfoActivity.this, "该联系人信息被修改，计划执行失败",
													Toast.LENGTH_SHORT).show();
											return;
										}
									}
								}
							}
							break;
						case 3:
							// 负责短信计划传递
							// type:新增计划#f_crm_id电话|f_is_vplan是否是员工|手机号码
							String f_crmid_planid_sms = planModel.getF_crmid_planid();
							// SMS follows the call path, but instead of dialling it sets the
							// receiver and posts message 51. The handler for that message starts
							// the send and leaves onResume to finish the bookkeeping.
							if (planIndex >= 0 && PlanGroupSMSActivity.instance != null) {
								PlanGroupSMSActivity.instance.exeItem(planIndex);
							} else {
								if (MainActivity.mainActivity.f_is_vplan != 1) {

									String[] crmidPids = f_crmid_planid_sms.split("[|]");
									if (crmidPids.length > 1) {
										String f_crmid_pid = crmidPids[0];
										GarreNiaUserNode userNode = ContactInfo.getUserInfoByCrmid(
												getApplicationContext(), Integer.parseInt(f_crmid_pid));
										if (userNode != null && !userNode.getMobile().equals("")) {
											planModel.setF_receiver(userNode.getMobile());
											// State 3 matches no case in setPlanState, so only the
											// button visibility, the delete button and the send
											// time are refreshed.
											setPlanState(3);
											handler.sendEmptyMessage(51);
											return;
										} else {
											Toast.makeText(PlanInfoActivity.this, "该联系人无手机号码，无法执行短信计划！",
													Toast.LENGTH_SHORT).show();
										}
									} else {
										Toast.makeText(PlanInfoActivity.this, "该联系人无手机号码，无法执行短信计划！",
												Toast.LENGTH_SHORT).show();
									}
								} else {
									String[] crmidPids = f_crmid_planid_sms.split("[|]");
									if (crmidPids.length > 2) {
										String f_mobile = crmidPids[2];
										String[] f_mobilePids = f_mobile.split("#");
										if (f_mobilePids.length > 1) {
											planModel.setF_receiver(f_mobilePids[0]);
										}
										if (PlanDetail.isSmsExeResult(planModel)) {
											f_crmid_planid_sms = f_crmid_planid_sms.replace("#0", "#1");
											planModel.setF_crmid_planid(f_crmid_planid_sms);
											// 短信发送相关
											setPlanState(3);
											handler.sendEmptyMessage(51);
											return;
										} else {
											f_crmid_planid_sms = f_crmid_planid_sms.replace("#0", "#2");
											PlanUploadTool.updatePlanState(f_crmid_planid_sms, planModel.getF_plan_id1(),
													2, false, MainActivity.mainActivity);
											setPlanState(2);
											Toast.makeText(PlanInfoActivity.this, "该联系人信息被修改，计划执行失败",
													Toast.LENGTH_SHORT).show();
											return;
										}

									} else {
										Toast.makeText(PlanInfoActivity.this, "该联系人无手机号码，无法执行短信计划！",
												Toast.LENGTH_SHORT).show();
									}
								}
							}
							break;
						case 1:
							// 负责邮件计划传递
							if (PlanInfoActivity.this.loading_process_dialog_progressBar.getVisibility() != View.VISIBLE) {
								loading_process_dialog_progressBar.setVisibility(View.VISIBLE);
							}
							if (isSendingEmail) {
								isSendingEmail = false;
								tvExeState.setText("正在发送");
								if (planIndex == -1) {
									MailT.sendMailByJavaMail(planModel, new IMailT() {
										@Override
										public void SendEmailReturn(PlanDetail model, boolean state) {
											// The result starts as failure, with "#0" replaced by
											// "#2"; on success that "#2" becomes "#1". The final
											// marker and state 1 or 2 are uploaded before the
											// screen is updated.
											int state2 = 2;
											String f_crmid_planid2 = model.getF_crmid_planid();
											f_crmid_planid2 = f_crmid_planid2.replace("#0", "#2");
											if (state) {
												state2 = 1;
												f_crmid_planid2 = f_crmid_planid2.replace("#2", "#1");
											}
											model.setF_crmid_planid(f_crmid_planid2);
											PlanUploadTool.updatePlanState(f_crmid_planid2, model.getF_plan_id1(),
													state2, true, MainActivity.mainActivity);
											exeEmailSucced(model, state2);
										}

										@Override
										public void OnGroupEmailReturn(HashMap membersEmail) {

										}
									}, GarreNiaApp.instance.getApplicationContext());
								} else {
									// For a group entry, the group email screen performs the send.
									if (PlanGroupEmailActivity.instance != null) {
										PlanGroupEmailActivity.instance.execEmail(planIndex);
									}
								}
							}
							break;
						case 7:
							// 负责OA消息计划传递
							if (planIndex >= 0 && PlanGroupMsgActivity.instance != null) {
								PlanGroupMsgActivity.instance.exeItem(planIndex);
							} else {
								// Reminders are marked done at once: message 48 with state 1 saves
								// and uploads success, and the screen switches to executed.
								handler.sendMessage(handler.obtainMessage(48, 1));
							}
							setPlanState(1);
							break;
						case 6:
							// 负责微信消息计划传递
							int isexe = planModel.getF_isexe();
							// The share dialog gets mode 3 for a plan already executed (f_isexe 1)
							// and mode 1 otherwise.
							int exe = 1;
							if (isexe == 1) {
								exe = 3;
							}
							weixinDialog.setContent(planModel.getF_plan_title(), planModel.getF_plan_description(),
									planModel.getF_plan_detail(), exe, planModel.getF_dtype());
							weixinDialog.show();
							break;

						case 2:
							// 负责QQ消息计划传递
							String crmidPid2 = planModel.getF_crmid_planid();
							String[] split = crmidPid2.split("[|]");
							int state = 1;
							// The QQ result is checked only when the record has at least three
							// parts and the first is an integer; otherwise state stays 1 and
							// success is recorded without a check.
							if (split.length > 2 && Regular.exeRegular(Regular.regInt, split[0])) {
								int pid = Integer.parseInt(split[0]);
								if (PlanDetail.isQQExeResult(planModel)) {
									planModel.setF_crmid_planid(PlanDetail.changeF_crmid_planid(
											planModel.getF_crmid_planid(), String.valueOf(pid), 1));
									state = 1;
								} else {
									planModel.setF_crmid_planid(PlanDetail.changeF_crmid_planid(
											planModel.getF_crmid_planid(), String.valueOf(pid), 2));
									state = 2;
								}
							}
							handler.sendMessage(handler.obtainMessage(48, state));
							setPlanState(state);
							break;
						default:
							break;
					}

					// Reached only by paths that did not return early; it raises L_load on the
					// shared sell-plan view when one exists.
					if (LayViewSellPlan.instance != null) {
						LayViewSellPlan.instance.L_load = true;
					}
				}
			}
		});
	}

	/**
	 * 添加联系人
	 */
	final void addFixGridLayoutView(final GarreNiaUserNode node) {
		// The node is kept as the chip's tag, so code holding the chip view can get back to its
		// contact.
		View view = getLayoutInflater().inflate(R.layout.contact_item, null);
		TextView tv = (TextView) view.findViewById(R.id.planuser);
		view.setTag(node);

		// The label is the node's own name; the activity's name extra is used only without a node.
		tv.setText(node != null ? node.getUname() : name);

		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (node != null) {
					Intent intent2 = new Intent();
					// Only contacts whose uType is neither 1 nor 6 and whose uid is non-zero open
					// the client detail screen; placeholder nodes built with uid 0 give a chip
					// that does nothing when tapped.
					if (node.getuType() != 1 && node.getuType() != 6 && node.getUid() != 0) {
						intent2.setClass(PlanInfoActivity.this, ClientInfoActivityNew.class);
						intent2.putExtra("uid", node.getUid());
						intent2.putExtra("utype", node.getuType());
						PlanInfoActivity.this.startActivity(intent2);
						enterAnim(PlanInfoActivity.this);
					}
				}
			}
		});

		fixGridLayout.addView(view);
	}

	private void initView() {
		contactLayout = (RelativeLayout) findViewById(R.id.rl_contact);
		layReceiver = (TextView) findViewById(R.id.lay_receiver);
		parentScrollView = (ScrollView) findViewById(R.id.scrollView);
		childScrollView = (ScrollView) findViewById(R.id.childScrollView);
		fixGridLayout = (FlowLayout) findViewById(R.id.scrollViewLayout);

		// A view holds a single touch listener, so the scrollViewTouchListener set next is the one
		// in effect; both apply the same rule of blocking parent interception until the finger
		// lifts.
		childScrollView.setOnTouchListener(new OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					parentScrollView.requestDisallowInterceptTouchEvent(false);
				} else {
					parentScrollView.requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}

		});
		childScrollView.setOnTouchListener(new scrollViewTouchListener(this));
		tvTimeWarn = (TextView) findViewById(R.id.textView7);
		infoHeadTitle = (TextView) findViewById(R.id.tv_planInfo);
		tvDelete = (TextView) findViewById(R.id.btnPlanRemind);
		sendTime = (TextView) findViewById(R.id.tvSendTime);
		tvPlanContent = (TextView) findViewById(R.id.tv_content);
		tv_content = (TextView) findViewById(R.id.tv_content1);
		// WeChat shares of dtype 2 carry a link, so the content label reads "链接" instead of "内容".
		if (planModel.getF_plan_type() == 6 &&
				planModel.getF_dtype() == 2) {
			tv_content.setText("链接");
		} else {
			tv_content.setText("内容");
		}
		tvState = (TextView) findViewById(R.id.textView11);
		btnExePlan = (RelativeLayout) findViewById(R.id.rl_exePlan);
		tvExeState = (TextView) findViewById(R.id.textView13);
		loading_process_dialog_progressBar = (ImageView) findViewById(R.id.loading_process_dialog_progressBar);

		// Email plans use the email section. Under the new EC flag, reminders and WeChat shares
		// hide the contact row, and every other type resolves its contact in verifyMobile.
		if (planModel.getF_plan_type() == 1) {
			addEmailView();
		} else {
			if (ConstPermissSPKey.isNewEc()) {
				if (planModel.getF_plan_type() == 7
						|| planModel.getF_plan_type() == 6) {
					contactLayout.setVisibility(View.GONE);
				} else {
					verifyMobile();
				}
			} else {
				verifyMobile();
			}
		}
		if (btnExePlan != null && btnExePlan.isEnabled() == false) {
			btnExePlan.setEnabled(true);
		}

	}

	/**
	 * Looks up the contact for the crm id parsed from f_crmid_planid. When one is found, its
	 * mobile becomes the plan's receiver, the name extra becomes the plan's name, and a chip is
	 * added. For f_is_vplan 1 without a match, a uid-0 placeholder chip shows the name extra. It
	 * always writes the raw plan detail into the content view, so when it runs after setText, as
	 * in message 80, it replaces setText's text.
	 */
	final void verifyMobile() {
		GarreNiaUserNode node = ViewContactData.getGarreniaUserNode(PlanDetail.getCrmID(planModel.getF_crmid_planid()));

		if (node != null) {
			planModel.setF_name(name);
			planModel.setF_receiver(node.getMobile());
			addFixGridLayoutView(node);
		} else if (MainActivity.mainActivity.f_is_vplan == 1) {
			GarreNiaUserNode node2 = new GarreNiaUserNode();
			node2.setUname(name);
			node2.setUid(0);
			addFixGridLayoutView(node2);
		}
		tvPlanContent.setText(planModel.getF_plan_detail());
	}

	/**
	 * Called after a successful delete: it tells the group screen for the plan type to drop the
	 * entry at planIndex, then closes. WeChat shares and unknown types have no group screen to
	 * notify. isDeleteOrExe is left as it is, so the result code reflects whatever set it earlier.
	 */
	public void deleteRes(int state) {
		Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
		switch (planModel.getF_plan_type()) {
			case 5:
				if (PlanGroupCallActivity.instance != null) {
					PlanGroupCallActivity.instance.deletePlan(state, planIndex, planModel);
				}
				break;
			case 3:
				if (PlanGroupSMSActivity.instance != null) {
					PlanGroupSMSActivity.instance.deletePlan(state, planIndex, planModel);
				}
				break;
			case 1:
				if (PlanGroupEmailActivity.instance != null) {
					PlanGroupEmailActivity.instance.deletePlan(state, planIndex, planModel);
				}
				break;
			case 7:
				if (PlanGroupMsgActivity.instance != null) {

					PlanGroupMsgActivity.instance.deletePlan(state, planIndex, planModel);
				}
				break;
			case 2:
				if (PlanGroupQQMsgActivity.instance != null) {

					PlanGroupQQMsgActivity.instance.deletePlan(state, planIndex, planModel);
				}
				break;
			default:
				break;
		}
		finish();
		exitAnim(PlanInfoActivity.this);
	}

	/**
	 * 邮件返回调用事件
	 */
	public void exeEmailSucced(PlanDetail model, int state) {
		// States 1 and 2 come from the send callback; setting isSendingEmail back to true at the
		// end lets the next tap start a send again.
		setPlanState(state);
		loading_process_dialog_progressBar.setVisibility(View.GONE);
		if (state == 1) {
			Toast.makeText(getApplicationContext(), "邮件发送成功", Toast.LENGTH_SHORT).show();
		} else if (state == 2) {
			Toast.makeText(getApplicationContext(), "邮件发送失败", Toast.LENGTH_SHORT).show();
		}
		isSendingEmail = true;
	}

	/**
	 * Result code 10 tells the caller the plan was deleted or executed, and 11 that it was not;
	 * the static instance is cleared first so other screens stop seeing this page.
	 */
	@Override
	public void finish() {
		instance = null;
		if (isDeleteOrExe) {
			setResult(10);
		} else {
			setResult(11);
		}
		super.finish();
	}

	public boolean isDeleteOrExe() {
		return isDeleteOrExe;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The "model" extra must hold a PlanDetail, because initView and setText read its type at
		// once; planIndex defaults to -1, the standalone case. The WeChat dialog is built only for
		// type 6, the only type whose execute path shows it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.planinfo_layout);
		crmidPid = getIntent().getStringExtra("crmidPid");
		group = getIntent().getIntExtra("group", 0);
		name = getIntent().getStringExtra("name");
		GarreNiaApp.currentPage = this;
		instance = this;
		planModel = (PlanDetail) getIntent().getSerializableExtra("model");
		planIndex = getIntent().getIntExtra("planIndex", -1);
		initView();
		setText(planModel);
		addListener();

		if (planModel.getF_plan_type() == 6) {
			weixinDialog = new DialogWeixinShare(this, findViewById(R.id.backLayout),
					findViewById(R.id.btnPlanShare));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back to the screen completes the SMS flow started by message 51. The stored
		// number and body go to the automatic or manual callback depending on sendSMS, and the
		// record is then cleared so the callback runs once.
		Log.i(ConfigInfo.GARRENIA_LOGTAG, "smsSendState " + smsSendState + " sendSMS " + sendSMS + " smsBody:" + smsBody);
		if (DialogWeixinShare.progressDialog != null && DialogWeixinShare.progressDialog.isShowing()) {
			DialogWeixinShare.progressDialog.dismiss();
		}
		if (!MainActivity.register) {
			MainActivity.mainActivity.registerInWeixin();
		}
		if (smsSendState) {
			if (sendSMS == true) {
				if (PlanGroupSMSActivity.instance != null) {
					PlanGroupSMSActivity.instance.changeCacheState();
				}
				sendSMS = false;
				smsAutoBackCall(number, smsBody);
			} else {
				smsBackCall(number, smsBody);
			}
			smsSendState = false;
			number = "";
			smsBody = "";
		}
		// Re-enables the button the call path disabled, without waiting for its five-second timer.
		if (btnExePlan != null && btnExePlan.isEnabled() == false) {
			btnExePlan.setEnabled(true);
		}
	}

	public void setDeleteOrExe(boolean isDeleteOrExe) {
		this.isDeleteOrExe = isDeleteOrExe;
	}

	/**
	 * Rebuilds every chip from members. Above 16 members, the inner scroll box is fixed at 150
	 * pixels so a long list scrolls inside it instead of stretching the page: 20 members give a
	 * 150-pixel box, while 10 keep the layout height.
	 */
	public void setMembersAddView() {
		fixGridLayout.removeAllViews();
		Set<Entry<String, GarreNiaUserNode>> entrySet = members.entrySet();
		Iterator<Entry<String, GarreNiaUserNode>> iterator = entrySet.iterator();
		if (members.size() > 16) {
			android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) childScrollView
					.getLayoutParams();
			layoutParams.height = 150;
			childScrollView.setLayoutParams(layoutParams);
		}

		while (iterator.hasNext()) {
			Entry<String, GarreNiaUserNode> next = iterator.next();
			GarreNiaUserNode value = next.getValue();
			addFixGridLayoutView(value);
		}
	}

	/**
	 * State 0 means not executed, 1 succeeded and 2 failed; other values refresh only the shared
	 * parts at the end. The button is made visible first, and each case may hide it again. In
	 * state 0, email under the new EC flag shows the button only for non-group plans that pass
	 * isCanExeEmail. QQ shows it only when the stored authorised QQ account equals the plan's
	 * account.
	 */
	public void setPlanState(int state) {
		if (btnExePlan.getVisibility() == View.GONE) {
			btnExePlan.setVisibility(View.VISIBLE);
		}
		switch (state) {
			case 0:
				tvState.setText("未执行");
				if (planModel.getF_plan_type() == 7) {
					tvExeState.setText("我知道了");
				} else if (planModel.getF_plan_type() == 5) {
					tvExeState.setText("立即拨打");
				} else if (planModel.getF_plan_type() == 3) {
					tvExeState.setText("立即发送");
				} else if (planModel.getF_plan_type() == 1) {
					if (ConstPermissSPKey.isNewEc()) {
						if (group == 1) {
							btnExePlan.setVisibility(View.GONE);
						} else {
							if (PlanDetail.isCanExeEmail(planModel)) {
								tvExeState.setText("立即发送");
								btnExePlan.setVisibility(View.VISIBLE);
							} else {
								btnExePlan.setVisibility(View.GONE);
							}
						}
					} else {
						tvExeState.setText("立即发送");
						btnExePlan.setVisibility(View.VISIBLE);
					}
				} else if (planModel.getF_plan_type() == 6) {
					tvExeState.setText("立即分享");
				} else if (planModel.getF_plan_type() == 2) {
					if (MainActivity.mainActivity.f_is_vplan == 1 && group == 1) {
						btnExePlan.setVisibility(View.GONE);
					} else if (GarreNiaSharedPreferences.getSharedPreferencesValueToInt(
							ConstPermissSPKey.SP_AUTH_QQ(), this, 0) == Integer
								.parseInt(planModel.getF_account())) {
						btnExePlan.setVisibility(View.VISIBLE);
						tvExeState.setText("立即发送");
					} else {
						btnExePlan.setVisibility(View.GONE);
					}
				}
				break;
			case 1:
				btnExePlan.setVisibility(View.GONE);
				tvState.setText("执行成功");
				if (MainActivity.mainActivity.f_is_vplan != 1) {
					tvDelete.setVisibility(View.INVISIBLE);
				}
				// Success sets isDeleteOrExe, so finish reports result code 10.
				isDeleteOrExe = true;
				break;
			case 2:
				tvState.setText("执行失败");
				// Under the new EC flag a failed plan cannot be retried from here. Otherwise the
				// button offers a retry, except for email, where it is hidden.
				if (ConstPermissSPKey.isNewEc()) {
					btnExePlan.setVisibility(View.GONE);
				} else {
					btnExePlan.setVisibility(View.VISIBLE);
					if (planModel.getF_plan_type() == 5) {
						tvExeState.setText("重新拨打");
					} else if (planModel.getF_plan_type() == 3) {
						tvExeState.setText("重新发送");
					} else if (planModel.getF_plan_type() == 1) {
						btnExePlan.setVisibility(View.GONE);
					} else if (planModel.getF_plan_type() == 2) {
						tvExeState.setText("重新发送");
					} else {
						tvExeState.setText("重新执行");
					}
				}
				break;
			default:
				break;
		}
		// For f_is_vplan 1, the delete button depends on group alone: shown for single plans and
		// hidden for group ones, overriding the success case above.
		if (MainActivity.mainActivity.f_is_vplan == 1) {
			if (group == 0) {
				tvDelete.setVisibility(View.VISIBLE);
			} else {
				tvDelete.setVisibility(View.INVISIBLE);
			}
		}
		// f_plan_time is in seconds; multiplying by the long 1000L gives milliseconds without int
		// overflow, so 90 becomes 90000.
		sendTime.setText(TimeDateFunction.getDateTimeToMinute_Num(planModel.getF_plan_time() * 1000L));
	}

	/**
	 * The state comes first from the marker in f_crmid_planid: "#1" after position 0 means
	 * success, "#2" means failure, and otherwise f_isexe decides. For "42|1|555#2", indexOf("#2")
	 * is 8, so state 2 is shown. Email bodies have their HTML tags stripped before display.
	 */
	public void setText(PlanDetail model) {
		switch (model.getF_plan_type()) {
			case 5:
				layReceiver.setText("联系人：");
				infoHeadTitle.setText("电话计划");
				break;
			case 3:
				infoHeadTitle.setText("短信计划");
				break;
			case 1:
				layReceiver.setText("联系人：");
				infoHeadTitle.setText("邮件");
				break;
			case 6:
				infoHeadTitle.setText("微信分享");

				break;
			case 7:
				layReceiver.setText("联系人：");
				infoHeadTitle.setText("提醒");

				break;
			case 2:
				infoHeadTitle.setText("QQ定时计划");
				break;
			default:
				// Unknown type codes, including UNKNOWN_TYPE, use the name extra as the title only
				// for group plans with a non-empty name.
				if (name == null || name.equals("") || group != 1) {
					infoHeadTitle.setText("未知");
				} else {
					infoHeadTitle.setText(name);
				}
				break;
		}
		String f_crmid_planid = model.getF_crmid_planid();
		if (f_crmid_planid.indexOf("#1") > 0) {
			setPlanState(1);
		} else if (f_crmid_planid.indexOf("#2") > 0) {
			setPlanState(2);
		} else {
			setPlanState(model.getF_isexe());
		}

		if (model.getF_plan_type() == 1) {
			String html = FilterHTMLTags.HtmlText(model.getF_plan_detail());
			tvPlanContent.setText(html);
		} else {
			tvPlanContent.setText(model.getF_plan_detail());
		}
	}

	/**
	 * Resolves the plan's contacts in the background and draws them as chips. For SMS plans,
	 * doInBackground first takes every number in the receiver field. It then looks the crm contact
	 * up in the local contact data, then in ContactInfo, then through JsonAnaly, and adds the
	 * first hit under its mobile. onPostExecute runs on the UI thread and draws members, or a
	 * single f_name chip when members is empty.
	 */
	class InitGridViewAnsy extends AsyncTask<Void, Void, Void> {
		PlanDetail planModel;
		GarreNiaUserNode node;
		final PlanInfoActivity activity;

		public InitGridViewAnsy(PlanInfoActivity activity, final PlanDetail planModel) {
			this.activity = activity;
			this.planModel = planModel;
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (planModel != null) {
				node = ViewContactData.getGarreniaUserNode(planModel.getF_crm_id());
				String[] crmidPids = planModel.getF_crmid_planid().split("[|]");
				if (planModel.getF_plan_type() == 3) {
					// For SMS plans the map is replaced by one built from the receiver field, so
					// the later put adds to that new map.
					members = GarreNiaSmsOperate.setMembers(activity.getApplicationContext(), planModel.getF_receiver());
				}

				// The crm lookup is skipped only when f_is_vplan is 1 and the crm id part is 0.
				if (MainActivity.mainActivity.f_is_vplan != 1 || Integer.parseInt(crmidPids[0]) != 0) {
					if (node == null) {
						ContactInfo contactInfo = ContactInfo.getContactInfo(activity.getApplicationContext(),
								planModel.getF_crm_id());
						if (contactInfo != null) {
							node = contactInfo.getGarreNiaUserNode();
						}
					}
					if (node != null) {
						members.put(node.getMobile(), node);
					} else {
						List<ContactInfo> list = JsonAnaly.getCrmInfoAnaly(planModel.getF_crm_id(), 0);
						// Only the first record returned by the lookup is used.
						if (list.size() > 0) {
							ContactInfo info = list.get(0);
							members.put(info.getMobilePhone(), info.getGarreNiaUserNode());
						}
					}
				}

			} else {
				// Without a plan, the task's own field becomes a placeholder carrying the "f_id"
				// extra and UNKNOWN_TYPE.
				planModel = new PlanDetail();
				planModel.setF_plan_id(getIntent().getIntExtra("f_id", 0));
				planModel.setF_plan_type(activity.UNKNOWN_TYPE);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (activity.members.size() > 0) {
				setMembersAddView();
			} else {
				if (planModel != null && !planModel.getF_name().equals("")) {
					View view = activity.getLayoutInflater().inflate(R.layout.contact_item, null);
					TextView tv = (TextView) view.findViewById(R.id.planuser);
					tv.setText(planModel.getF_name());
					// Unlike addFixGridLayoutView, this chip checks no uid: it needs only a found
					// node whose uType is neither 1 nor 6.
					tv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (node != null) {
								Intent intent2 = new Intent();
								if (node.getuType() != 1 && node.getuType() != 6) {
									intent2.setClass(activity, ClientInfoActivityNew.class);
									intent2.putExtra("uid", node.getUid());
									intent2.putExtra("utype", node.getuType());
									activity.startActivity(intent2);
									enterAnim(activity);
								}
							}
						}
					});
					activity.fixGridLayout.addView(view);
				}
			}
		}
	}

	/**
	 * Stops the outer ScrollView from taking gestures meant for the contact box: interception is
	 * disallowed for every event except ACTION_UP, and returning false lets the inner box still
	 * scroll.
	 */
	class scrollViewTouchListener implements OnTouchListener {
		final PlanInfoActivity activity;

		scrollViewTouchListener(PlanInfoActivity activity) {
			this.activity = activity;
		}

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				activity.parentScrollView.requestDisallowInterceptTouchEvent(false);
			} else {
				activity.parentScrollView.requestDisallowInterceptTouchEvent(true);
			}
			return false;
		}
	}

	/**
	 * Reloads the plan by crmidPid, taking group plans (group 1) from PlanDetailsInfoDBHelper and
	 * the others from PlanDetail. A plan, newly loaded or already set, starts InitGridViewAnsy.
	 * Otherwise an UNKNOWN_TYPE placeholder is stored, and message 80 asks the handler to redraw
	 * on the UI thread.
	 */
	class ThrInitData implements Runnable {
		final PlanInfoActivity activity;

		ThrInitData(PlanInfoActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			if (activity.crmidPid != null && activity.crmidPid.equals("") == false) {
				if (group != 1) {
					PlanDetail.getPlanDetailByF_id(PlanInfoActivity.this, crmidPid);
				}
				PlanDetail model = null;
				if (activity.group == 1) {
					model = PlanDetailsInfoDBHelper.getPlanDetailByF_id(activity.getApplicationContext(), crmidPid);
				} else {
					model = PlanDetail.getPlanDetailByF_id(PlanInfoActivity.this, crmidPid);
				}
				// A null result keeps the plan already set, so the grid task still runs for it.
				if (model != null) {
					activity.planModel = model;
				}

				if (activity.planModel != null) {
					new InitGridViewAnsy(activity, planModel).execute();
					return;
				} else {
					activity.planModel = new PlanDetail();
					activity.planModel.setF_plan_type(activity.UNKNOWN_TYPE);
				}
			} else {
				activity.planModel = new PlanDetail();
				activity.planModel.setF_plan_type(activity.UNKNOWN_TYPE);
			}
			activity.handler.sendEmptyMessage(80);
		}
	}

	/**
	 * One row per attachment, showing its name and size. A null list becomes empty, so getCount
	 * never fails, and rows are recycled through the tag holder.
	 */
	class EmailAdapter extends BaseAdapter {
		Context context;
		List datas;
		final PlanInfoActivity activity;
		/**
		 * Holder of the row most recently bound; each getView overwrites it before use.
		 */
		ViewHolder cache;

		public EmailAdapter(PlanInfoActivity activity, Context context, List datas) {
			this.activity=activity;
			if (context != null) {
				this.context = context;
			}

			if (datas == null) {
				this.datas = new ArrayList();
			} else {
				this.datas = datas;
			}
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public PlanAttachModel getItem(int position) {
			return (PlanAttachModel) datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				cache = new ViewHolder(activity);
				convertView = LayoutInflater.from(context).inflate(R.layout.layouy_item_email, null);
				cache.ivEmail = (ImageView) convertView.findViewById(R.id.iv_email);
				cache.tvEmailAttachmentTitle = (TextView) convertView.findViewById(R.id.tv_email_attachment_title);
				cache.tvEmailSize = (TextView) convertView.findViewById(R.id.tv_email_size);

				convertView.setTag(cache);
			} else {
				cache = (ViewHolder) convertView.getTag();
			}
			PlanAttachModel planAttachModel = getItem(position);
			if (planAttachModel != null && planAttachModel.getF_attach_name() != null) {
				cache.tvEmailAttachmentTitle.setText(planAttachModel.getF_attach_name());
			} else {
				cache.tvEmailAttachmentTitle.setText("");
			}
			// The size is compared as text with "0", so any numeric type works; a zero size shows
			// blank.
			if (planAttachModel != null
					&& !"0".equals(String.valueOf(planAttachModel.getF_attach_size()))) {
				cache.tvEmailSize.setText(String.valueOf(planAttachModel.getF_attach_size()));
			} else {
				cache.tvEmailSize.setText("");
			}
			return convertView;
		}

		/**
		 * A null list is ignored and the current rows stay.
		 */
		public void refresh(List pams) {
			if (pams != null) {
				this.datas = pams;
				notifyDataSetChanged();
			}
		}
	}
	/**
	 * Views of one attachment row, stored as the row's tag so recycled rows skip findViewById.
	 */
	final class ViewHolder {
		ImageView ivEmail;
		TextView tvEmailAttachmentTitle;
		TextView tvEmailSize;
		final PlanInfoActivity activity;
		ViewHolder(PlanInfoActivity activity)
		{ 
			this.activity=activity;
		}
	}

	/**
	 * Name extra: the label of fallback chips and the plan name set in verifyMobile.
	 */
	private String name;
	/**
	 * Set by a successful state (setPlanState 1) or through setDeleteOrExe; finish turns it into
	 * result code 10.
	 */
	private boolean isDeleteOrExe = false;
	/**
	 * -1 for a standalone plan; otherwise the plan's position in the open group screen, passed to
	 * that screen's exeItem, execEmail and deletePlan.
	 */
	public int planIndex = -1;

	boolean onResume = false;
	/**
	 * Bound to the main looper because the activity is created there; it receives work from worker
	 * threads and from the execute paths. Message 48 saves and uploads a state, 51 starts an SMS,
	 * 80 redraws after ThrInitData and 92 adds email recipient chips.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 48:
					// The state in obj is saved locally, then uploaded with the current marker. A
					// successful QQ send is also added to the contact log as message type 10, but
					// only while the log view exists; every other case uploads through
					// updatePlanNewState2.
					if (msg.obj instanceof Integer) {
						if (planModel == null) {
							return;
						}
						int state = (Integer) msg.obj;
						PlanDetail.updatePlanstate(PlanInfoActivity.this, planModel.getF_plan_id1(), state);
						PlanUploadTool.updatePlanState(planModel.getF_crmid_planid(), planModel.getF_plan_id1(), state,
								false, MainActivity.mainActivity);
						if (planModel.getF_plan_type() == 2
								&& state == 1) {
							ContactLogModel model = new ContactLogModel();
							model.setChatState(state);
							model.setMsgType(10);
							model.setTime(TimeDateFunction.getCurrTime());
							model.setUid(0);
							model.setUname(planModel.getF_name());
							model.setGuid(planModel.getF_crmid_planid());
							model.setFid(planModel.getF_plan_id1());
							model.setContent(planModel.getF_plan_detail());
							if (ControlBase.getViewContactLog() != null) {
								ControlBase.getViewContactLog().addAdapterItem(model, false);
								model.insert(getApplicationContext());
							}
						} else {
							PlanUploadTool.updatePlanNewState2(planModel.getF_crmid_planid(), planModel.getF_plan_id1(),
									state, planModel.getF_plan_type(), MainActivity.mainActivity);
						}
					}
					break;
				case 51:
					playMsg(PlanInfoActivity.this, 1, false, true);
					String Num = planModel.getF_receiver();
					// Only the first ";"-separated number is kept for the onResume callback, while
					// PlanSMSSend gets the whole plan. An empty receiver still yields one empty
					// element, so this test always passes.
					String[] nums = Num.split(";");
					if (nums.length > 0) {
						smsSendState = true;
						number = nums[0];
						smsBody = planModel.getF_plan_detail();
						GarreNiaSmsOperate.PlanSMSSend(PlanInfoActivity.this, planModel);
					}
					break;
				case 80:
					setText(planModel);
					verifyMobile();
					break;
				case 92:
					// The instanceof check guards the unchecked cast; each name becomes a chip
					// whose node has no uid set.
					if (msg.obj instanceof ArrayList) {
						ArrayList<String> pams = (ArrayList<String>) msg.obj;
						if (pams != null && pams.size() > 0) {
							for (String str : pams) {
								GarreNiaUserNode node = new GarreNiaUserNode();
								node.setUname(str);
								addFixGridLayoutView(node);
							}
						}
					}
					break;
				default:
					break;
			}
		}
	};
	boolean smsSendState = false; // 是否已发起短信发送
	boolean isSendingEmail=true;  //是否在发邮件true：没发  false：点了一下并且在发送邮件
	String number = ""; // 短信发送号码
	/**
	 * Body of the SMS started by message 51, handed to the onResume callback and then cleared.
	 */
	String smsBody = "";

}
