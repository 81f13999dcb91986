/*
 * Shows a swipeable calendar above the list of follow-up plans for the selected day, and sends
 * taps on plan items to the matching screens. When the calendar reports a new day through
 * switchDate, the view stores it in date. It then starts a background count of unexecuted plans
 * for each day of the month and reads that day's plans from the local database on another thread.
 * The handler shows only the newest database result and, after a date change, calls loadData for a
 * server load; a server result with data reads the database again. The flags L_getChangeDate,
 * L_isUpDateUnExe and isManualRefrush and the counter dbQueryCount carry this state between
 * threads and callbacks, and only the one-argument constructor inflates and wires the views.
 */
package com.garrenia.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.R;
import com.garrenia.activity.BaseActivity;
import com.garrenia.activity.ChoicePlanActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.PlanGroupCallActivity;
import com.garrenia.activity.PlanGroupEmailActivity;
import com.garrenia.activity.PlanGroupMsgActivity;
import com.garrenia.activity.PlanGroupQQMsgActivity;
import com.garrenia.activity.PlanGroupSMSActivity;
import com.garrenia.activity.PlanInfoActivity;
import com.garrenia.activity.SendSmsActivity;
import com.garrenia.adapter.CustomViewPagerAdapter;
import com.garrenia.adapter.EcSellPlanAdapter;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.asynchttp.HttpToolPlan;
import com.garrenia.conste.ConstPermissSPKey;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.iface.ISellPlan.IOnGetInteger;
import com.garrenia.model.ContactInfo;
import com.garrenia.model.ContactLogModel;
import com.garrenia.model.CustomDate;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.EcUserLiteNode;
import com.garrenia.model.PlanDetail;
import com.garrenia.tool.CalendarViewBuilder;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.ConfigInfo;
import com.garrenia.tool.DateUtil;
import com.garrenia.tool.GarreNiaSmsOperate;
import com.garrenia.tool.TimeDateFunction;
import com.garrenia.tool.ToolClass;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Implements both listener sets: the calendar callbacks (switchDate, changeDate,
 * onMesureCellHeight) and the pull-to-refresh callbacks (onRefresh, onLoadMore).
 */
public class LayViewSellPlan extends LinearLayout
                                        implements CalendarView.CallBack,PullToRefreshLayout.OnRefreshListener{
    public boolean L_load=true;
        /**
         * sendSms sets these just before an unexecuted plan's SMS goes out; they hold that plan's
         * receiver and text.
         */
        public boolean smsSendState=false;
        public String number="",smsBody="";
        PullToRefreshLayout pullToRefreshLayout = null;
        /**
         * Points at the most recently built instance; only the one-argument constructor sets it.
         */
        public static LayViewSellPlan instance;
        public int tempYear,tempMonth,tempWeek;     //暂存当前是第几年，几月，几周
        /**
         * True when the next accepted database result should be followed by a server load.
         * switchDate sets it and the handler clears it before calling loadData. onLoadMore clears
         * it so that the database re-read after a successful load does not start a second load.
         */
        public boolean L_getChangeDate=true;
        /**
         * Replaced with a fresh adapter each time the handler accepts a database result, and null
         * until the first one, so deletePlan1 and onLoadMore need a list to have been shown first.
         */
        EcSellPlanAdapter planAdapter;
        View view;
        private View view_content;
        /**
         * cellHeight is the row count times the per-row space reported by onMesureCellHeight; both
         * stay zero until that first call.
         */
        private int cellHeight,mCellSpace;
        private LinearLayout topChild;
        public CalendarViewPagerLisenter calendarViewPager;
        Context context;
        CalendarViewBuilder builder=new CalendarViewBuilder();
        /**
         * The PAGER_COUNT calendar pages, reused in turn: a pager item maps to views[item %
         * PAGER_COUNT].
         */
        private CalendarView views[];
        public Map mapExeState=new HashMap();             //计划的执行状态
        private ImageView ivAddClient;
        CustomDate date=null;
        /**
         * Receives the top area, content area, calendar pager, builder and plan pager in
         * initContent, and the cell sizes whenever they are measured.
         */
        private AbsoluteLayoutView mContentPager;
        public static final int SELL_PLAN_NO_PLAN=-1;     //无计划
        public static final int SELL_PLAN_COUNT=-2;       //有n条计划
        private FrameLayout show_date;
        private LinearLayout lay_mStyle,lay_wStyle;
        private TextView tv_mStyle_year,tv_mStyle_month,
        tv_wStyle_year,tv_wStyle_month,tv_wStyle_week;
        public int currPagerCount;  //当前月视图的PAGE页
        EcSellPlanListView ecSellPlanListView;
        public boolean refreshAdapter=false;
        public ContactLogModel contactLogModel;
        /**
         * True while a user-started load runs. It keeps loadData from showing the loading dialog
         * and makes it report the outcome to ecSellPlanListView through setFinishRefresh.
         */
        boolean isManualRefrush = false;
        /**
         * The last day switchDate acted on, so a repeated report of the same day is ignored;
         * starting at zero makes the first real date count as a change.
         */
        public int lastYear = 0;
        public int lastMonth = 0;
        public int lastDay = 0;
        
        
        /**
         * Pager of day pages holding the plan list. calendarJumpDate sets its isGesture flag and
         * switchDate clears it, so switchDate does not page it a second time.
         */
        EcSellPlanVPager ecSellPlanVPager;

        /**
         * A pull-down does nothing here; only onLoadMore starts a load.
         */
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

        }
        /**
         * Starts a user-initiated server load for the selected day. It keeps the layout so that
         * loadData can call loadmoreFinish on it later. It needs ecSellPlanVPager, listView and a
         * shown adapter list.
         */
        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout, int page) {
            this.pullToRefreshLayout=pullToRefreshLayout;
            if(ecSellPlanVPager!=null) {
                ecSellPlanListView = ecSellPlanVPager.getEcSellPlanListView();
                // Cleared so the database re-read that follows a successful load does not start
                // another server load.
                L_getChangeDate=false;
                // Marks the load as manual, so loadData skips the loading dialog and ends the
                // list's refresh state instead.
                isManualRefrush=true;
                ecSellPlanListView.setRefreshing();

                // Selects the position just past the last item, the end of the list.
                listView.setSelection(planAdapter.list.size());
                // 稍作延迟后再加载数据
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // The wait runs on a plain thread; loadData is then posted through the
                        // application's handler, not run on that worker thread.
                        GarreNiaApp.instance.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                loadData();
                            }
                        });

                    }
                }.start();
            }
        }

        public void setListView(ListView listView) {
            this.listView = listView;
        }

        public ListView getListView() {
            return listView;
        }

        /**
         * Builds the PAGER_COUNT calendar pages and links the pager, its page-change listener and
         * mContentPager; viewPager and mContentPager must already be found, as initContent does
         * first.
         */
        @SuppressWarnings("deprecation")
        private void setViewPager() {
            views = builder.createMassCalendarViews(context, PAGER_COUNT, this);//创建要显示的日历PAGE页
            CustomViewPagerAdapter adapter = new CustomViewPagerAdapter(
                    views);
            viewPager.setAdapter(adapter);
            // Item 498 shows views[498 % 5], that is views[3], the same mapping every
            // getCurrentItem() % PAGER_COUNT in this class uses.
            viewPager.setCurrentItem(498);
            calendarViewPager=new CalendarViewPagerLisenter(adapter,mContentPager);
            viewPager.setOnPageChangeListener(calendarViewPager);
            viewPager.setFatherLayout(mContentPager);
        }

        // 日历按天前后跳转
        public void calendarJumpDate(boolean isNext, int velocity) {
            // Moves date one day back or forward in place, carrying across month and year ends,
            // then slides the calendar to it. isGesture is set first, so switchDate leaves
            // ecSellPlanVPager where it is when it sees the new day and only clears the flag.
            ecSellPlanVPager.isGesture = true;
            if (!isNext) {
                int monthDays = DateUtil.getMonthDays(date.year, date.month);
                // Only day 1 crosses into the previous month. When that is December of the prior
                // year, monthDays keeps January's 31, which December shares.
                if (date.day - 1 <= 0) {
                    if (date.month == 1) {
                        date.month = 12;
                        date.year--;
                    } else {
                        date.month--;
                        monthDays = DateUtil.getMonthDays(date.year, date.month);
                    }
                    // With day 1 this gives the last day of the new month: from 1 March 2023,
                    // monthDays is February's 28, so 28 - 1 + 1 = 28.
                    date.day = monthDays - 1 + date.day;
                } else {
                    date.day--;
                }
            } else {
                int monthDays = DateUtil.getMonthDays(date.year, date.month);
                // Only the last day crosses; monthDays is the old month's length, so the new day
                // is 1 - monthDays + monthDays = 1. For example, 31 January becomes 1 February.
                if (date.day + 1 > monthDays) {
                    if (date.month == 12) {
                        date.month = 1;
                        date.year++;
                    } else {
                        date.month++;
                    }
                    date.day = 1 - monthDays + date.day;
                } else {
                    date.day++;
                }
            }
            // Passes the new date and the calendar page now shown, the viewPager item modulo
            // PAGER_COUNT.
            builder.slideDate(date, viewPager.getCurrentItem() % PAGER_COUNT);
        }

        /**
         * Does nothing; date changes are handled in switchDate.
         */
        @Override
        public void changeDate(CustomDate date) {
        }

        /**
         * Deletes a plan on the server and, on success, from the local database and the shown
         * list. isLoading blocks a second delete until the request's onFinish, and the request is
         * sent only when context is set.
         */
        public void deletePlan1(final PlanDetail plan) {
            if (!isLoading) {
                isLoading = true;
                // The plan id is derived from the combined f_crmid_planid value; the request also
                // sends f_plan_id1 and the group.
                int f_plan_id = PlanDetail.getF_plan_id(plan.getF_crmid_planid());

                if (context != null) {
                    final CustLoadDialog dialog = ToolClass.getDialog((Activity) context, "正在删除跟进计划...");
                    dialog.show();
                    HttpToolPlan.GetDeleteBatch(plan.getF_plan_id1(), f_plan_id, plan.getF_group(), new JsonHttpResponseHandler() {
                        @Override
                        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                            Log.i(ConfigInfo.GARRENIA_LOGTAG, s + "");
                            if (context != null && dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }

                        // Runs after both success and failure, so the next delete can start.
                        @Override
                        public void onFinish() {
                            isLoading = false;
                        }

                        @Override
                        public void onSuccess(int i, Header[] headers, JSONObject response) {
                            String result = response.toString();
                            Log.i(ConfigInfo.GARRENIA_LOGTAG, result + "");
                            // A ret of 100 is treated as success; any other value closes the
                            // dialog and shows the response's msg text in a toast.
                            if (response.optInt("ret") == 100) {
                                if (context != null && dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                // Types 6 and 7 are removed locally by f_plan_id1, every other
                                // type by the combined crmid|planid key.
                                if (plan.getF_plan_type() == 7 || plan.getF_plan_type() == 6) {
                                    PlanDetail.deleteByFid(context.getApplicationContext(), plan.getF_plan_id1());
                                } else
                                    PlanDetail.deleteByCrmidPid(context, plan.getF_crmid_planid());


                                //刷新未执行图标标记
                                getUnExePlan(date, true);

                                //刷新数据
                                List list = getAdapter().list;
                                // Edits the adapter's own list in place, so notifyDataSetChanged
                                // below shows the change without a new adapter.
                                if (list != null) {
                                    list.remove(plan);
                                    // When isNewEc() is true, the plan also leaves the adapter's
                                    // unexecuted map, and the count sent to MainActivity is
                                    // recomputed from the remaining list; context must be a
                                    // MainActivity.
                                    if (ConstPermissSPKey.isNewEc()) {
                                        if (planAdapter.unExeList.containsKey(plan.getF_plan_id1())) {
                                            planAdapter.unExeList.remove(Integer.valueOf(plan.getF_plan_id1()));
                                        }
                                        PlanDetail.getPlanDetailCountByTime(list, new IOnGetInteger() {
                                            @Override
                                            public void OnGetInteger(Integer count) {
                                                ((MainActivity) context).onPlanRefreshResult(count);
                                            }
                                        });

                                    } else {
                                        // Otherwise, when more than one item remains and the
                                        // deleted plan was unexecuted, the last item's group value
                                        // drops by one. When exactly one item remains, it is
                                        // replaced by a placeholder whose plan id is
                                        // SELL_PLAN_NO_PLAN. The count is refreshed only when the
                                        // selected date is today.
                                        if (list.size() > 1 && plan.getF_isexe() == 0) {
                                            PlanDetail regroupDetail = (PlanDetail) list.get(list.size() - 1);
                                            regroupDetail.setF_group(regroupDetail.getF_group() - 1);
                                            list.set(list.size() - 1, regroupDetail);
                                        } else if (list.size() == 1) {
                                            list.remove(list.size() - 1);
                                            PlanDetail emptyPlan = new PlanDetail();
                                            emptyPlan.setF_plan_id(LayViewSellPlan.SELL_PLAN_NO_PLAN);
                                            list.add(emptyPlan);
                                        }
                                        if (DateUtil.isToday(date))
                                            PlanDetail.getPlanDetailCountByTime(new IOnGetInteger() {
                                                @Override
                                                public void OnGetInteger(Integer count) {
                                                    ((MainActivity) context).onPlanRefreshResult(count);
                                                }
                                            });
                                    }
                                    // Runs in both modes, after the list edits above.
                                    getAdapter().notifyDataSetChanged();
                                }

                            } else {
                                if (context != null && dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                String errInfo = response.optString("msg");
                                Toast.makeText(context, errInfo, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        }
        /**
         * Calendar pager found in initContent.
         */
        CustViewPager viewPager;

        public CustViewPager getViewPager(){
            return viewPager;
        }

        public EcSellPlanAdapter getAdapter() {
            return planAdapter;
        }

        public CustomDate getDate() {
            return date;
        }

        /**
         * Joins year, month and day from DateUtil with hyphens; no zero padding is added here,
         * unlike the dates built in getUnExePlan.
         */
        public String getToday(){
            StringBuilder sbDate=new StringBuilder();
            sbDate.append(DateUtil.getYear()).append("-");
            sbDate.append(DateUtil.getMonth()).append("-");
            sbDate.append(DateUtil.getCurrentMonthDay());
            return sbDate.toString();
        }


        ListView listView;

        /**
         * Keeps deletePlan1 requests from overlapping.
         */
        boolean isLoading = false;

        /**
         * For an executed plan (f_isexe 1), the SMS is sent through GarreNiaSmsOperate.PlanSMSSend
         * to the contact's mobile, which a background thread looks up from the crmid before the
         * first | of f_crmid_planid. Any other plan opens a screen chosen by its type and group,
         * with request code 9 and the enter animation; context must then be an Activity.
         */
        public static void exeSingle(final PlanDetail plan, final Context context) {
            Intent intent = new Intent();
            if (plan.getF_isexe() == 1) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // A value without | yields one part and nothing is sent; for example,
                        // 12|34 gives crmid 12.
                        String[] crmidPidStr = plan.getF_crmid_planid().split("[|]");
                        if (crmidPidStr.length > 1) {
                            String crmid = crmidPidStr[0];

                            final GarreNiaUserNode sendMan = ContactInfo.getUserInfoByCrmid(context, Integer.parseInt(crmid));
                            GarreNiaApp.instance.handler.post(new Runnable() {
                                public void run() {
                                    // On the handler's thread, a missing contact or an empty
                                    // mobile shows a toast instead of sending.
                                    if (sendMan!=null&&!sendMan.getMobile().equals("")) {
                                        plan.setF_receiver(sendMan.getMobile());
                                        GarreNiaSmsOperate.PlanSMSSend(context, plan);
                                    } else {
                                        Toast.makeText(context, "该联系人无效", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    }
                }.start();
            } else {
                // Types 1, 2, 3 and 7 open PlanInfoActivity when f_group is 0 and their group
                // screen otherwise. Type 5 opens the group call screen only when f_group is 1, and
                // type 6 always opens PlanInfoActivity. Other types do nothing.
                switch (plan.getF_plan_type()) {
                    case 1:
                        if (plan.getF_group() == 0) {
                            intent.setClass(context, PlanInfoActivity.class);
                            intent.putExtra("model", plan);
                            ((Activity) context).startActivityForResult(intent, 9);
                            BaseActivity.enterAnim(context);
                        } else {
                            Intent intent1 = new Intent();
                            intent1.putExtra("model", plan);
                            intent1.setClass(context, PlanGroupEmailActivity.class);
                            ((Activity) context).startActivityForResult(intent1, 9);
                            BaseActivity.enterAnim(context);
                        }

                        break;
                    case 2:
                        if (plan.getF_group() == 0) {
                            intent.setClass(context, PlanInfoActivity.class);
                            intent.putExtra("model", plan);
                            intent.putExtra("crmidPid", plan.getF_crmid_planid());
                            ((Activity) context).startActivityForResult(intent, 9);
                            BaseActivity.enterAnim(context);
                        } else {
                            Intent intent1 = new Intent();
                            intent1.putExtra("model", plan);
                            intent1.setClass(context, PlanGroupQQMsgActivity.class);
                            ((Activity) context).startActivityForResult(intent1, 9);
                            BaseActivity.enterAnim(context);
                        }

                        break;
                    case 3:
                        if (plan.getF_group() == 0) {
                            intent.setClass(context, PlanInfoActivity.class);
                            intent.putExtra("model", plan);
                            intent.putExtra("crmidPid", plan.getF_crmid_planid());
                            ((Activity) context).startActivityForResult(intent, 9);
                            BaseActivity.enterAnim(context);
                        } else {
                            Intent intent1 = new Intent();
                            intent1.putExtra("model", plan);
                            intent1.setClass(context, PlanGroupSMSActivity.class);
                            ((Activity) context).startActivityForResult(intent1, 9);
                            BaseActivity.enterAnim(context);
                        }
                        break;
                    case 5:
                        if (plan.getF_group() == 1) {
                            Intent intent1 = new Intent();
                            intent1.setClass(context, PlanGroupCallActivity.class);
                            intent1.putExtra("model", plan);
                            ((Activity) context).startActivityForResult(intent1, 9);
                            BaseActivity.enterAnim(context);
                        } else {
                            intent.setClass(context, PlanInfoActivity.class);
                            intent.putExtra("model", plan);
                            intent.putExtra("crmidPid", plan.getF_crmid_planid());
                            ((Activity) context).startActivityForResult(intent, 9);
                            BaseActivity.enterAnim(context);
                        }

                        break;
                    case 6:
                        intent.setClass(context, PlanInfoActivity.class);
                        intent.putExtra("model", plan);
                        ((Activity) context).startActivityForResult(intent, 9);
                        BaseActivity.enterAnim(context);
                        break;
                    case 7:
                        if (plan.getF_group() == 0) {
                            intent.setClass(context, PlanInfoActivity.class);
                            intent.putExtra("model", plan);
                            intent.putExtra("crmidPid", plan.getF_crmid_planid());
                            ((Activity) context).startActivityForResult(intent, 9);
                            BaseActivity.enterAnim(context);
                        } else {
                            Intent intent1 = new Intent();
                            intent1.putExtra("model", plan);
                            intent1.setClass(context, PlanGroupMsgActivity.class);
                            ((Activity) context).startActivityForResult(intent1, 9);
                            BaseActivity.enterAnim(context);
                        }

                        break;
                }
            }
        }

        // 根据计划类型返回对应图标
        public static int getTypeIcon(PlanDetail plan) {
            // Unknown types fall back to the message icon, the same one type 3 uses.
            int result = R.drawable.plan_icon_msg;
            if (plan.getF_plan_type() == 3) {
                result = R.drawable.plan_icon_msg;
            } else if (plan.getF_plan_type() == 7) {
                result = R.drawable.plan_icon_reminder;
            } else if (plan.getF_plan_type() == 5) {
                result = R.drawable.plan_icon_call;
            } else if (plan.getF_plan_type() == 2) {
                result = R.drawable.plan_icon_qq;
            } else if (plan.getF_plan_type() == 1) {
                result = R.drawable.plan_icon_email;
            } else if (plan.getF_plan_type() == 6) {
                result = R.drawable.plan_icon_weix;
            }
            return result;
        }


        /**
         * Returns a two-element list: a Boolean flag, then the text to show. Group plans (f_group
         * not 0) join up to three contact names from the comma-separated crmid|planid entries.
         * Single plans look up one name and fall back to f_receiver.
         */
        public static List getName(Context context, PlanDetail plan) {
            boolean isName = false;
            int f_crm_id;
            String f_name = "";
            String f_receiver = plan.getF_receiver();
            if (plan.getF_group() != 0) {
                int namesLen;
                int validNameCount = 0;
                StringBuilder sb = new StringBuilder();
                // The comma split is repeated on each pass. Each entry is read as crmid|planid,
                // with a third part holding the phone when crmid is 0.
                namesLen = plan.getF_crmid_planid().split(",").length;
                for (int i = 0; i < namesLen; i++) {
                    String[] crmidPids = plan.getF_crmid_planid().split(",");
                    if (crmidPids.length > 0) {
                        String[] strings = crmidPids[i].split("[|]");
                        if (strings.length > 1) {
                            String crmid = strings[0];
                            // crmid 0 is looked up by phone, first among EcUserLiteNode entries
                            // and then GarreNiaUserNode; any other crmid is looked up by user id.
                            if(Integer.parseInt(crmid)==0){
                                String phone="";
                                if(strings.length>2) {
                                    // The last two characters of the third part are dropped to get
                                    // the phone; for example, a 13-character part keeps its first
                                    // 11.
                                    phone = strings[2].substring(0, strings[2].length() - 2);
                                }
                                String name= EcUserLiteNode.getEcUserLiteColuNameByTelString(context, phone,"name");
                                if(name==null||name.equals(""))
                                    name= GarreNiaUserNode.getUserLiteModelColuNameByTelString(context, phone,"uname");
                                f_name=name;
                            }else {
                                f_name = GarreNiaUserNode.getNameByUid(context, Integer.parseInt(crmid));
                            }
                            if (!f_name.equals("")) {
                                validNameCount++;
                            }
                            // Stops after the third entry or at the last one, ending with ...:
                            // entries A, B, C, D give A，B，C... and a single entry gives A....
                            // Entries without | add nothing.
                            if (i == 2 || i == namesLen - 1) {
                                sb.append(f_name).append("...");
                                break;
                            }
                            sb.append(f_name).append("，");
                        }
                    }
                }
                // With no non-empty name, types 3, 5 and 7 get a fixed group label and isName
                // stays false. Type 2 gets its fixed label and every other type gets f_receiver,
                // both with isName true.
                if (validNameCount == 0) {
                    if (plan.getF_plan_type() == 3) {
                        f_name = "群发短信";
                    } else if (plan.getF_plan_type() == 5) {
                        f_name = "群发电话";
                    } else if (plan.getF_plan_type() == 7) {
                        f_name = "群发提醒";
                    } else if (plan.getF_plan_type() == 2) {
                        f_name = "QQ消息";
                        isName = true;
                    } else {
                        f_name = f_receiver;
                        isName = true;
                    }
                } else {
                    f_name = sb.toString();
                    isName = true;
                }
            } else {    //单发

                f_crm_id = plan.getF_crm_id();
                // With f_crm_id 0, the phone is the third | part of f_crmid_planid minus its last
                // two characters; with fewer than three parts, the lookups get an empty phone.
                if (f_crm_id == 0) {
                    String[] crmidPids = plan.getF_crmid_planid().split("[|]");
                    String phone = "";
                    if (crmidPids.length > 2) {
                        phone = crmidPids[2].substring(0, crmidPids[2].length() - 2);
                    }
                    f_name = EcUserLiteNode.getEcUserLiteColuNameByTelString(context, phone,"name");
                    if(f_name==null||f_name.equals(""))
                        f_name= GarreNiaUserNode.getUserLiteModelColuNameByTelString(context, phone,"uname");
                } else {
                    f_name = GarreNiaUserNode.getNameByUid(context, f_crm_id);
                }
                // An empty name falls back to f_receiver with isName false.
                if (!f_name.equals(""))
                    isName = true;
                else {
                    f_name = f_receiver;
                }
            }

            List result = new ArrayList();
            result.add(isName);
            result.add(f_name);
            return result;
        }

        /**
         * Handles a tap on a plan row and ignores fast double taps. With a non-empty
         * f_crmid_planid, group 0 opens PlanInfoActivity, group 1 opens the group screen for types
         * 1, 2, 3, 5 and 7 with an execSucced flag, and any other group goes to exeSingle. With an
         * empty or null one, only group 0 opens PlanInfoActivity; context must be an Activity.
         */
        public static void itemOnClick(PlanDetail plan,Context context){
            if(!CommonUtils.isFastDoubleClick()) {
                String f_cidpid = plan.getF_crmid_planid();
                if (f_cidpid != null && !f_cidpid.equals("")) {
                    if (plan.getF_group() == 0) {
                        Intent intent = new Intent();
                        intent.setClass(context, PlanInfoActivity.class);
                        intent.putExtra("crmidPid", plan.getF_crmid_planid());
                        intent.putExtra("name", plan.getF_name());
                        intent.putExtra("model", plan);
                        ((Activity)context).startActivityForResult(intent, 9);
                        BaseActivity.enterAnim(context);
                    } else if (plan.getF_group() == 1) {
                        boolean isExeSucc = false;
                        // execSucced is true when isNewEc() holds and the key contains neither #0
                        // nor #2, or when isNewEc() is false and f_isexe is 1; && binds tighter
                        // than ||, so the two cases stay separate.
                        if (ConstPermissSPKey.isNewEc() && !plan.getF_crmid_planid().contains("#0") && !plan.getF_crmid_planid().contains("#2")||
                                (!ConstPermissSPKey.isNewEc() && plan.getF_isexe() == 1)) {
                            isExeSucc = true;
                        }
                        if (plan.getF_plan_type() == 3) {
                            Intent intent = new Intent();
                            intent.putExtra("model", plan);
                            intent.setClass(context, PlanGroupSMSActivity.class);
                            intent.putExtra("execSucced", isExeSucc);
                            ((Activity)context).startActivityForResult(intent, 9);
                            BaseActivity.enterAnim(context);
                        } else if (plan.getF_plan_type() == 5) {
                            Intent intent = new Intent();
                            intent.putExtra("model", plan);
                            intent.setClass(context, PlanGroupCallActivity.class);
                            intent.putExtra("execSucced", isExeSucc);
                            ((Activity)context).startActivityForResult(intent, 9);
                            BaseActivity.enterAnim(context);
                        } else if (plan.getF_plan_type() == 7) {
                            Intent intent = new Intent();
                            intent.putExtra("model", plan);
                            intent.setClass(context, PlanGroupMsgActivity.class);
                            intent.putExtra("execSucced", isExeSucc);
                            ((Activity)context).startActivityForResult(intent, 9);
                            BaseActivity.enterAnim(context);
                        } else if (plan.getF_plan_type() == 1) {
                            Intent intent = new Intent();
                            intent.putExtra("model", plan);
                            intent.setClass(context, PlanGroupEmailActivity.class);
                            intent.putExtra("execSucced", isExeSucc);
                            ((Activity)context).startActivityForResult(intent, 9);
                            BaseActivity.enterAnim(context);
                        } else if (plan.getF_plan_type() == 2) {
                            Intent intent = new Intent();
                            intent.putExtra("model", plan);
                            intent.setClass(context, PlanGroupQQMsgActivity.class);
                            intent.putExtra("execSucced", isExeSucc);
                            ((Activity)context).startActivityForResult(intent, 9);
                            BaseActivity.enterAnim(context);
                        }
                    } else {
                        exeSingle(plan, context);
                    }
                } else {
                    if (plan.getF_group() == 0) {
                        Intent intent = new Intent();
                        intent.setClass(context, PlanInfoActivity.class);
                        intent.putExtra("crmidPid", plan.getF_crmid_planid());
                        intent.putExtra("name", plan.getF_name());
                        intent.putExtra("model", plan);
                        ((Activity)context).startActivityForResult(intent, 9);
                        BaseActivity.enterAnim(context);
                    }
                }
            }
        }

        /**
         * The attribute constructors only call super, leaving context, instance and all child
         * views unset; the rest of this class relies on the one-argument constructor.
         */
        public LayViewSellPlan(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @SuppressLint("NewApi")
        public LayViewSellPlan(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        /**
         * The steps run in order: the layout is inflated before ecSellPlanVPager is made, and
         * initContent needs both the inflated views and that pager. context must be an Activity,
         * because its inflater is used.
         */
        public LayViewSellPlan(Context context) {
            super(context);
            this.context = context;
            instance=this;
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            view = inflater.inflate(R.layout.act_sell_plan, null);
            addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            ecSellPlanVPager=new EcSellPlanVPager(this,context);
            initContent();
            initTextShowDate();
            // Set last, so the first onMesureCellHeight after construction sizes the calendar once
            // through initViewsHeight.
            isFirst=true;
        }




        private boolean isFirst;

        /**
         * Finds the calendar parts, builds the pager pages and wires the create button. It passes
         * cellHeight and mCellSpace as they stand, which is zero before any measurement;
         * onMesureCellHeight passes the measured values later.
         */
        public void initContent(){
            view_content= view.findViewById(R.id.lay_cal_content);
            topChild=(LinearLayout)view.findViewById(R.id.TopLay);
            viewPager=(CustViewPager) view.findViewById(R.id.contentPager);
            mContentPager = (AbsoluteLayoutView) view.findViewById(R.id.expandBackLay);
            setViewPager();
            ecSellPlanVPager.setFatherLayout(mContentPager);

                ivAddClient = (ImageView) view.findViewById(R.id.calenderCreate);
                ivAddClient.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!CommonUtils.isFastDoubleClick()) {
                            Intent intent = new Intent();
                            intent.setClass(context, ChoicePlanActivity.class);
                            // scheTime is the current time when the selected day is already past,
                            // otherwise the selected date at the current clock time.
                            intent.putExtra("scheTime", getPlanScheTime());
                            context.startActivity(intent);
                            BaseActivity.enterAnim(context);
                        }
                    }
                });
            mContentPager.setChild(topChild, view_content, viewPager, builder,ecSellPlanVPager);
            mContentPager.setCellHeight(cellHeight,mCellSpace);
        }

        // 首次测量后按单元格高度设置日历区域高度
        public void initViewsHeight(int cellSpace) {
            // Runs once per instance. Six rows of cellSpace each set the height: 120 gives 720 for
            // both the top area and the pager, and the content area starts at y 720, just below
            // them.
            if (isFirst) {
                isFirst = false;
                AbsoluteLayout.LayoutParams topParams = (AbsoluteLayout.LayoutParams) topChild.getLayoutParams();
                topParams.height = cellSpace * 6;
                topParams.width = ViewGroup.LayoutParams.FILL_PARENT;
                topChild.setLayoutParams(topParams);
                AbsoluteLayout.LayoutParams contentParams = (AbsoluteLayout.LayoutParams) view_content.getLayoutParams();
                contentParams.y = cellSpace * 6;
                view_content.setLayoutParams(contentParams);
                LinearLayout.LayoutParams pagerParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
                pagerParams.height = cellSpace * 6;
                pagerParams.width = ViewGroup.LayoutParams.FILL_PARENT;
                viewPager.setLayoutParams(pagerParams);
            }
        }

        /**
         * Takes the row count and the per-row space; cellHeight is their product, so 5 rows of 120
         * give 600. It also hands mContentPager the current calendar page when the pager has moved
         * to another of the PAGER_COUNT views.
         */
        @Override
        public void onMesureCellHeight(int row, int mCellSpace) {
            // A non-positive space is only logged; the values are still used.
            if (mCellSpace <= 0) {
                Log.i(ConfigInfo.GARRENIA_LOGTAG, "************row=" + row + "    mCellSpace=" + mCellSpace);
            }
            cellHeight = row * mCellSpace;
            this.mCellSpace = mCellSpace;
            mContentPager.setCellHeight(cellHeight, mCellSpace);
            if (views != null && viewPager != null) {
                int pagerIndex = viewPager.getCurrentItem() % PAGER_COUNT;
                // setCalView runs only when the page index differs from the one stored last.
                if (currPagerCount != pagerIndex) {
                    currPagerCount = pagerIndex;
                    mContentPager.setCalView(views[pagerIndex]);
                }
            }
            initViewsHeight(mCellSpace);
        }

        /**
         * Receives the day the calendar now shows. The header is always updated; everything else
         * runs only when the day differs from lastYear, lastMonth and lastDay.
         */
        @Override
        public void switchDate(CustomDate date) {
            updateShowDate(date, CalendarView.style);
            if (lastYear != date.year || lastMonth != date.month || lastDay != date.day) {
                // For a change that is not marked as a gesture, the plan pager first gets
                // SWITCH_WAY_BY_CLICK. It then moves one animated page: forward when the new day
                // is the day after the last one, back for any other change.
                if (!ecSellPlanVPager.isGesture) {
                    CustomDate lastDate = new CustomDate(lastYear, lastMonth, lastDay);
                    int currentItem = ecSellPlanVPager.vpager.getCurrentItem();
                    ecSellPlanVPager.setSwitchWay(EcSellPlanVPager.SWITCH_WAY_BY_CLICK);
                    if (DateUtil.isTomorrow(lastDate, date)) {
                        ecSellPlanVPager.vpager.setCurrentItem(currentItem + 1, true);
                    } else {
                        ecSellPlanVPager.vpager.setCurrentItem(currentItem - 1, true);
                    }
                }
                // Cleared here so only the change just handled is treated as a gesture.
                ecSellPlanVPager.isGesture = false;
                lastYear = date.year;
                lastMonth = date.month;
                lastDay = date.day;
                this.date = date;
                // Locks on a string literal, which Java interns, so it excludes any other code
                // locking the same literal. The database read starts with L_getChangeDate set, so
                // a server load follows the result.
                synchronized ("lock") {
                    getUnExePlan(date, false);
                    L_getChangeDate = true;
                    getDateFromDB();
                }
            }
        }

        /**
         * Busy flag for getUnExePlan. It is false while a count thread runs, so calls made
         * meanwhile are dropped, and ThrShowUnExeIcon sets it back once its query returns.
         */
        public boolean L_isUpDateUnExe=true;

    //获取每月的未执行计划数量
        public void getUnExePlan(CustomDate cusDate, boolean isUpdate) {
            // With isUpdate false, the query is skipped and the flag restored in two cases. In
            // month style, year and month match the stored ones. In week style, year and month
            // match, the week differs and the date is not today. isUpdate true always queries
            // unless a query is already running.
            if (L_isUpDateUnExe) {
                L_isUpDateUnExe = false;
                if (CalendarView.style == CalendarView.WEEK_STYLE) {//周视图

                    if (!isUpdate && tempYear == cusDate.year && tempMonth == cusDate.month && tempWeek != cusDate.week && !DateUtil.isToday(cusDate)) {
                        tempYear = cusDate.year;
                        tempMonth = cusDate.month;
                        tempWeek = cusDate.week;
                        L_isUpDateUnExe = true;
                        return;
                    }
                } else { //月视图
                    if (!isUpdate && tempYear == cusDate.year && tempMonth == cusDate.month) {
                        tempYear = cusDate.year;
                        tempMonth = cusDate.month;
                        tempWeek = cusDate.week;
                        L_isUpDateUnExe = true;
                        return;
                    }

                    tempMonth = cusDate.month;
                }
                tempYear = cusDate.year;
                tempMonth = cusDate.month;
                tempWeek = cusDate.week;
                // Builds one yyyy-MM-dd string per day of the month, padding month and day to two
                // digits; February 2024 gives 29 strings, from 2024-02-01 to 2024-02-29.
                int days = DateUtil.getMonthDays(cusDate.year, cusDate.month);
                String[] date = new String[days];
                for (int i = 0; i < days; i++) {
                    StringBuilder sbDate = new StringBuilder();
                    sbDate.append(cusDate.year).append("-");
                    if (cusDate.month < 10)
                        sbDate.append("0").append(cusDate.month).append("-");
                    else
                        sbDate.append(cusDate.month).append("-");

                    if (i + 1 < 10)
                        sbDate.append("0").append((i + 1));
                    else sbDate.append((i + 1));
                    date[i] = (sbDate.toString());
                }
                // The query runs on a new thread; ThrShowUnExeIcon brings the result to the
                // calendar.
                ThrShowUnExeIcon thrGetUnexePlanCount = new ThrShowUnExeIcon(this, date);
                new Thread(thrGetUnexePlanCount).start();
            }
        }


    //设置未执行计划数量图标
        static class ThrShowUnExeIcon implements Runnable {
            /**
             * The view whose busy flag, handler, builder and pager the run uses.
             */
            final LayViewSellPlan plan;
            private String[] date;
            public ThrShowUnExeIcon(LayViewSellPlan layViewSellPlan,String[] date) {
                plan = layViewSellPlan;
                this.date = date;

            }
            public LinkedHashMap dayUnexes;
            /**
             * Queries the per-day values on this background thread, then applies them to the
             * calendar on the handler's thread.
             */
            public void run() {
                dayUnexes = PlanDetail.getUnExePlanCountByDate(date);
                // Cleared before posting, so a new getUnExePlan call may start while these results
                // are still being applied.
                plan.L_isUpDateUnExe=true;
                plan.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the page shown when the post runs, which may differ from the page
                        // shown when the query started.
                        plan.builder.setUnexe(dayUnexes,plan.viewPager.getCurrentItem() % PAGER_COUNT);
                    }
                });
            }
        }


        /**
         * Finds the header views and makes a tap on the date return the calendar to today,
         * ignoring fast double taps.
         */
        public void  initTextShowDate(){
            show_date=(FrameLayout)view.findViewById(R.id.show_date);
            tv_mStyle_year=(TextView)view.findViewById(R.id.month_year);
            tv_mStyle_month=(TextView)view.findViewById(R.id.month_month);
            tv_wStyle_year=(TextView)view.findViewById(R.id.week_year);
            tv_wStyle_month=(TextView)view.findViewById(R.id.week_month);
            tv_wStyle_week=(TextView)view.findViewById(R.id.week_week);
            lay_mStyle=(LinearLayout)view.findViewById(R.id.month_lay);
            lay_wStyle=(LinearLayout)view.findViewById(R.id.week_lay);
            show_date.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!CommonUtils.isFastDoubleClick())
                        builder.backTodayCalendarViews(viewPager.getCurrentItem() % PAGER_COUNT);
                }
            });
            // The calendars built in initContent have already reported today through switchDate,
            // so this shows its month and year as well as the month or week layout.
            updateShowDate(date,CalendarView.style);
        }

        /**
         * When the current time is later than the time getTime_1 gives for the selected date, the
         * current time is returned. Otherwise the selected date is joined with the current clock
         * time, taken as the text after the first space of toDateTime's result; without a space,
         * only the date is parsed.
         */
        public long getPlanScheTime(){
            long timeMillis = TimeDateFunction.getDataTimeInMillis();
            long dateMills= Long.parseLong(TimeDateFunction.getTime_1(CustomDate.selectDateToString(date)));
            long scheTime = 0;
            if(timeMillis>dateMills) {
                scheTime = TimeDateFunction.getCurrTime();
            }else{
                // 选中日期加上当前时分秒
                StringBuilder timeBuilder = new StringBuilder();
                String currTimeDetail = TimeDateFunction.toDateTime(TimeDateFunction.getCurrTime());
                timeBuilder.append(TimeDateFunction.toDate(dateMills)).append(" ");
                if(currTimeDetail.split(" ").length>1)
                    timeBuilder.append(currTimeDetail.split(" ")[1]);
                scheTime = Long.parseLong(TimeDateFunction.getTime(timeBuilder.toString()));
            }
            return scheTime;
        }

        /**
         * Shows the month layout or the week layout by style; text is filled in only for a
         * non-null date, so a null date only switches visibility.
         */
        public void updateShowDate(CustomDate date,int style){
            // All seven header views come from initTextShowDate; until it has run, the call does
            // nothing.
            if(lay_mStyle!=null&&lay_wStyle!=null&&
                    tv_mStyle_month!=null&&tv_mStyle_year!=null&&
                    tv_wStyle_month!=null&&tv_wStyle_week!=null&&tv_wStyle_year!=null){
                if(style==CalendarView.MONTH_STYLE){     //月视图
                    lay_mStyle.setVisibility(VISIBLE);
                    lay_wStyle.setVisibility(GONE);
                    if(date!=null){
                        tv_mStyle_month.setText(setMonth(date.month));
                        tv_mStyle_year.setText(new StringBuilder().append(date.year).toString());
                    }
                }else{
                    lay_mStyle.setVisibility(GONE);
                    lay_wStyle.setVisibility(VISIBLE);
                    if(date!=null){
                        tv_wStyle_month.setText(setMonth(date.month));
                        tv_wStyle_year.setText(new StringBuilder().append(date.year).toString());
                        tv_wStyle_week.setText(setWeekDay(date.week));
                    }
                }
            }
        }

        /**
         * Maps 0 (Sunday) through 6 (Saturday) to weekday names; any other value gives an empty
         * string.
         */
        public String setWeekDay(int week){
            StringBuilder sb=new StringBuilder();
            switch(week){
                case 0:sb.append("星期日");
                    break;
                case 1:sb.append("星期一");
                    break;
                case 2:sb.append("星期二");
                    break;
                case 3:sb.append("星期三");
                    break;
                case 4:sb.append("星期四");
                    break;
                case 5:sb.append("星期五");
                    break;
                case 6:sb.append("星期六");
                    break;
            }
            return sb.toString();
        }

        /**
         * Maps 1 to 12 to month names; any other value gives an empty string.
         */
        public String setMonth(int month){
            StringBuilder sbMonth=new StringBuilder();
            switch(month){
                case 1: sbMonth.append("一月");
                    break;
                case 2: sbMonth.append("二月");
                    break;
                case 3: sbMonth.append("三月");
                    break;
                case 4: sbMonth.append("四月");
                    break;
                case 5: sbMonth.append("五月");
                    break;
                case 6: sbMonth.append("六月");
                    break;
                case 7: sbMonth.append("七月");
                    break;
                case 8: sbMonth.append("八月");
                    break;
                case 9: sbMonth.append("九月");
                    break;
                case 10:sbMonth.append("十月");
                    break;
                case 11:sbMonth.append("十一月");
                    break;
                case 12:sbMonth.append("十二月");
                    break;
            }
            return sbMonth.toString();
        }

        /**
         * Number of calendar views the pager cycles through; every page index in this class is
         * item % PAGER_COUNT, and setViewPager builds views from it.
         */
        public static int PAGER_COUNT=5;


        //从数据库拿计划
        public void getDateFromDB() {
            // Each call raises dbQueryCount and starts the shared runnable on a new thread; only a
            // result tagged with the latest count is shown.
            dbQueryCount++;
            new Thread(thrGetDataFromDB).start();
        }

        /**
         * volatile, so worker threads read the count set on the calling thread.
         */
        private volatile int dbQueryCount = 0;

        /**
         * Reads the date field when it runs, not when it was queued. The range is the selected day
         * from 00:00:00 to 23:59:59, converted from milliseconds to seconds.
         */
        Runnable thrGetDataFromDB = new Runnable() {
            public void run() {
                // The id is the counter's value when this run starts; if another read is requested
                // before the result is handled, the handler drops this one.
                int queryId = dbQueryCount;
                String strDate=CustomDate.selectDateToString(date);
                String timeInMillis = TimeDateFunction.getTime(new StringBuilder(String.valueOf(strDate)).append(" 00:00:00").toString());
                String toTimeInMillis = TimeDateFunction.getTime(new StringBuilder(String.valueOf(strDate)).append(" 23:59:59").toString());
                long addTime = Long.parseLong(timeInMillis) / 1000;
                long outTime = Long.parseLong(toTimeInMillis) / 1000;
                List list = PlanDetail.getCurrentDayList(addTime, outTime);
                Message msg = new Message();
                msg.what = 1;
                // what 1 marks a day list, and arg1 carries the query id that the handler compares
                // with dbQueryCount.
                msg.arg1 = queryId;
                msg.obj = list;
                handler.sendMessage(msg);
            }
        };


        // 收到当天计划列表后刷新列表
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Accepts only a list from the newest query. It installs a new adapter on
                // listView, which must already be set through setListView. It then updates
                // MainActivity's count when the selected date is today, closes the loading dialog,
                // and calls loadData if L_getChangeDate is set, clearing it first.
                if (msg.what == 1) {
                    if (msg.obj instanceof List && msg.arg1 == dbQueryCount) {
                        final List list = (List) msg.obj;
                        planAdapter = new EcSellPlanAdapter(context, list, LayViewSellPlan.this);
                        listView.setAdapter(planAdapter);
                        if (DateUtil.isToday(date)) {
                            // When isNewEc() is true, the count is computed from this list;
                            // otherwise getPlanDetailCountByTime is called without it. context
                            // must be a MainActivity.
                            if (ConstPermissSPKey.isNewEc()) {
                                PlanDetail.getPlanDetailCountByTime(list, new IOnGetInteger() {
                                    @Override
                                    public void OnGetInteger(Integer count) {
                                        ((MainActivity) context).onPlanRefreshResult(count);
                                    }
                                });
                            } else
                                PlanDetail.getPlanDetailCountByTime(new IOnGetInteger() {
                                    @Override
                                    public void OnGetInteger(Integer count) {
                                        ((MainActivity) context).onPlanRefreshResult(count);
                                    }
                                });
                        }
                        stopPlayLoadDialog();
                        if (L_getChangeDate) {
                            L_getChangeDate = false;
                            loadData();
                        }
                    }
                }
            }
        };


        /**
         * Asks PlanDetail to load the selected day and reacts to each status it reports: error,
         * data, no data, or a request to show the loading dialog.
         */
        public void loadData(){
            PlanDetail.loadData(date,new IOnGetInteger(){

                @Override
                public void OnGetInteger(Integer resultType) {
                    // Failure ends a manual refresh with code 1 and the pull-up with FAIL.
                    if (resultType == PlanDetail.SP_GET_DATA_ERR) {
                        if (LayViewSellPlan.this.isManualRefrush) {
                            LayViewSellPlan.this.isManualRefrush = false;
                            LayViewSellPlan.this.ecSellPlanListView.setFinishRefresh(1);
                        }
                        if (pullToRefreshLayout != null)
                            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                        stopPlayLoadDialog();
                    } else if (resultType == PlanDetail.SP_GET_DATA_SUCCESS_HAS_DATA) {
                        if (LayViewSellPlan.this.isManualRefrush) {
                            LayViewSellPlan.this.isManualRefrush = false;
                            LayViewSellPlan.this.ecSellPlanListView.setFinishRefresh(0);
                        }
                        if (pullToRefreshLayout != null)
                            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        getUnExePlan(date, true);
                        getDateFromDB();
                        stopPlayLoadDialog();
                    } else if (resultType == PlanDetail.SP_GET_DATA_SUCCESS_NO_DATA) {
                        if (LayViewSellPlan.this.isManualRefrush) {
                            LayViewSellPlan.this.isManualRefrush = false;
                            LayViewSellPlan.this.ecSellPlanListView.setFinishRefresh(0);
                        }
                        if (pullToRefreshLayout != null)
                            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        stopPlayLoadDialog();
                    } else if (resultType == PlanDetail.SP_GET_DATA_START_DIALOG && custLoadDialog == null && !LayViewSellPlan.this.isManualRefrush) {
                        startPlayLoadDialog();
                    }
                }
            });
        }

        /**
         * Loading dialog shared by loadData, startPlayLoadDialog and stopPlayLoadDialog; set back
         * to null once dismissed.
         */
        public CustLoadDialog custLoadDialog;

    /**
     * Shows the loading dialog only while MainActivity.mainActivity's viewSellPlan is visible,
     * reusing an existing dialog.
     */
    public void startPlayLoadDialog(){
            if(MainActivity.mainActivity!=null&&MainActivity.mainActivity.viewSellPlan!=null) {
                if (MainActivity.mainActivity.viewSellPlan.getVisibility() == View.VISIBLE) {
                    if (custLoadDialog == null) {
                        custLoadDialog = ToolClass.getDialog(getContext(), "正在加载数据...");
                    }
                    if (custLoadDialog != null) {
                        custLoadDialog.show();
                    }
                }
            }
        }

    /**
     * Dismisses and drops a showing dialog, so the next start builds a new one; a dialog that
     * exists but is not showing is kept, and exceptions are ignored.
     */
    public void stopPlayLoadDialog(){
            try {
               if(custLoadDialog!=null&&custLoadDialog.isShowing()) {
                    custLoadDialog.dismiss();
                    custLoadDialog = null;
                }
            } catch (Exception e) {
            }
        }

        /**
         * An executed plan (f_isexe 1) opens SendSmsActivity with its receiver and text. Any other
         * plan has its receiver and text recorded in the public fields and smsSendState set, then
         * is sent through GarreNiaSmsOperate.PlanSMSSend.
         */
        public void sendSms(Context context, final PlanDetail plan) {
            if (plan.getF_isexe() == 1) {
                SendSmsActivity.enterSmsActivity(context, plan.getF_receiver(), plan.getF_plan_detail());

            } else {
                    smsSendState=true;
                    number=plan.getF_receiver();
                    smsBody=plan.getF_plan_detail();
                    Log.i(ConfigInfo.GARRENIA_LOGTAG,"send sms:"+plan.getF_plan_detail()+" "+plan.getF_receiver());
                    GarreNiaSmsOperate.PlanSMSSend(context, plan);

            }
        }
    }
