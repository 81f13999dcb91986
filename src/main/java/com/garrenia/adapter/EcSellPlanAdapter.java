/*
 * Shows one day's plans as a list in which each PlanDetail becomes a row with a type icon, time,
 * name, details and execution-state icons. Two plan ids mark special rows:
 * LayViewSellPlan.SELL_PLAN_COUNT draws a summary header with totals, and SELL_PLAN_NO_PLAN draws
 * a placeholder whose button opens ChoicePlanActivity. While ordinary rows are bound, getStateIcon
 * and setGroupStateIconNew add or remove plan ids in unExeList. In the new mode the summary header
 * reads that map's size through statistUnEex. A pending state held for a plan in the owning
 * LayViewSellPlan's mapExeState is applied the next time its row is bound, then dropped.
 */
package com.garrenia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrenia.activity.BaseActivity;
import com.garrenia.activity.ChoicePlanActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.conste.ConstPermissSPKey;
import com.garrenia.control.LayViewSellPlan;
import com.garrenia.data.PlanDetailsDBHelper;
import com.garrenia.model.PlanDetail;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.TimeDateFunction;
import com.epetercrm.startmobile.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 今日计划列表Adapter
 */
public class EcSellPlanAdapter extends BaseAdapter {

    /**
     * The list.
     */
    public List list = new ArrayList();

    /**
     * The un exe list.
     */
    public LinkedHashMap unExeList = new LinkedHashMap();

    /**
     * The context.
     */
    Context context;

    /**
     * The ec sell plan.
     */
    public LayViewSellPlan ecSellPlan;

    /**
     * Instantiates a new ec sell plan adapter.
     *
     * @param context     the context
     * @param ecSellPlane the ec sell plane
     */
    public EcSellPlanAdapter(Context context, LayViewSellPlan ecSellPlane) {
        // With this constructor list keeps its empty initial ArrayList, so getCount is 0 until
        // renewList supplies rows.
        ecSellPlan = ecSellPlane;
        this.context = context;

    }

    /**
     * Instantiates a new ec sell plan adapter.
     *
     * @param context     the context
     * @param list        the list
     * @param ecSellPlane the ec sell plane
     */
    public EcSellPlanAdapter(Context context, List list,
                             LayViewSellPlan ecSellPlane) {
        ecSellPlan = ecSellPlane;
        this.context = context;
        this.list = list;
        // unExeList starts empty. This class adds to it, from getStateIcon and
        // setGroupStateIconNew while rows are bound, so it covers only the rows bound so far.
        this.unExeList.clear();
    }

    /**
     * Renew list.
     *
     * @param list the list
     */
    public void renewList(List list) {
        // Replaces the rows and clears unExeList, so ids counted from the old list no longer
        // count.
        this.list = list;
        this.unExeList.clear();
        this.notifyDataSetChanged();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return list.size();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public PlanDetail getItem(int position) {
        return (PlanDetail) list.get(position);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they shift when rows are inserted or removed.
        return position;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A pending state for this plan id is copied into the model and removed from mapExeState,
        // so it is applied only once. The special-row ids are checked only when no pending entry
        // exists.
        PlanDetail planDetail = getItem(position);

        if (ecSellPlan.mapExeState.containsKey(planDetail.getF_plan_id1())) {// 如果在要改变的状态内有这个企划
            planDetail.setF_isexe((Integer) ecSellPlan.mapExeState.get(planDetail
                    .getF_plan_id1()));
            ecSellPlan.mapExeState.remove(planDetail.getF_plan_id1());
        } else {
            // The summary row is inflated anew on every bind and carries no holder tag. Its plan
            // count is list.size() - 1 because the summary entry is itself in the list, so six
            // entries show 5.
            if (planDetail.getF_plan_id1() == LayViewSellPlan.SELL_PLAN_COUNT) {
                if (ConstPermissSPKey.isNewEc()) {
                    // In the new mode the unexecuted figure comes from unExeList; in the old mode
                    // it is the summary entry's own F_group value.
                    int unExect = statistUnEex();// 未执行
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.epe_plan_group_item_new, null);
                    TextView planSize = (TextView) convertView
                            .findViewById(R.id.plan_size);
                    TextView unexe = (TextView) convertView
                            .findViewById(R.id.unexe);
                    planSize.setText((list.size() - 1) + "");
                    convertView.setClickable(false);
                    unexe.setText(unExect + "");

                } else {
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.epe_plan_group_item_new, null);
                    TextView planSize = (TextView) convertView
                            .findViewById(R.id.plan_size);
                    TextView unexe = (TextView) convertView
                            .findViewById(R.id.unexe);
                    planSize.setText((list.size() - 1) + "");
                    int unExect = planDetail.getF_group();
                    convertView.setClickable(false);
                    unexe.setText(unExect + "");

                }
                return convertView;
            } else if (planDetail.getF_plan_id1() == LayViewSellPlan.SELL_PLAN_NO_PLAN) {

                // The placeholder row is also inflated on every bind and returned before any
                // holder work.
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.plan_button_item, null);

                TextView addNewPlan = (TextView) convertView
                        .findViewById(R.id.add_new);
                TextView txTodayNoPlan = (TextView) convertView
                        .findViewById(R.id.tx_today_no_plan);

                txTodayNoPlan.setText("今天没有计划，");
                addNewPlan.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Fast repeated taps are ignored, and the schedule time from
                        // LayViewSellPlan is passed to ChoicePlanActivity as "scheTime".
                        if (!CommonUtils.isFastDoubleClick()) {

                            if (ecSellPlan != null) {
                                Intent intent = new Intent();
                                intent.setClass(context,
                                        ChoicePlanActivity.class);
                                intent.putExtra("scheTime",
                                        ecSellPlan.getPlanScheTime());
                                context.startActivity(intent);
                                BaseActivity.enterAnim(context);
                            }
                        }
                    }
                });

                return convertView;
            }
        }

        ViewHolder holder = null;

        // A recycled view usually holds a ViewHolder. One that came from a special row has no tag,
        // which is why the null-holder path below inflates a plan row again.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.epe_plan_sub_item_new, null);

            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.details = (TextView) convertView.findViewById(R.id.details);

            holder.imgType = (ImageView) convertView.findViewById(R.id.imgType);
            holder.imgState_1 = (ImageView) convertView
                    .findViewById(R.id.imgState_1);
            holder.imgState_2 = (ImageView) convertView
                    .findViewById(R.id.imgState_2);
            holder.tv_time_center = (TextView) convertView
                    .findViewById(R.id.tv_time_center);
            holder.bgdivider = (LinearLayout) convertView
                    .findViewById(R.id.epe_contactdivid);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            if (holder == null) {

                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.epe_plan_sub_item_new, null);

                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.details = (TextView) convertView
                        .findViewById(R.id.details);

                holder.imgType = (ImageView) convertView
                        .findViewById(R.id.imgType);
                holder.imgState_1 = (ImageView) convertView
                        .findViewById(R.id.imgState_1);
                holder.imgState_2 = (ImageView) convertView
                        .findViewById(R.id.imgState_2);
                holder.tv_time_center = (TextView) convertView
                        .findViewById(R.id.tv_time_center);
                holder.bgdivider = (LinearLayout) convertView
                        .findViewById(R.id.epe_contactdivid);

                convertView.setTag(holder);
            }
        }

        // A missing or empty name is looked up through PlanDetailsDBHelper and written back into
        // the model, so later binds of the same plan skip the lookup.
        if (planDetail.getF_name() == null || planDetail.getF_name().equals("")) {
            planDetail.setF_name(PlanDetailsDBHelper.getName(planDetail));
        }

        // This keyed tag records the position beside the holder tag without replacing it.
        convertView.setTag(com.epetercrm.startmobile.R.id.epe_child_id,
                position);
        holder.imgType.setImageResource(LayViewSellPlan
                .getTypeIcon(planDetail));
        setStateIcon(holder, planDetail);

        // Expects getTime to return text with a space followed by at least five characters. The
        // first five characters of the second space-separated part are shown, so a part "09:30:00"
        // shows "09:30".
        String time = TimeDateFunction.getTime((int) planDetail
                .getF_plan_time());
        String[] time_array = time.split(" ");

        holder.tv_time_center.setText(time_array[1].substring(0, 5));
        holder.name.setText(planDetail.getF_name());

        // Type 7 gets a fixed reminder label only when f_is_vplan is 1. Type 6 gets a fixed share
        // label, with the detail shown when F_dtype is 1 and the description otherwise. Type 1
        // shows its title, and every other type shows its detail text.
        if (MainActivity.mainActivity.f_is_vplan == 1
                && planDetail.getF_plan_type() == 7) {
            holder.name.setText("消息提醒");
            holder.details.setText(planDetail.getF_plan_detail());
        } else if (planDetail.getF_plan_type() == 6) {
            holder.name.setText("微信分享");
            if (planDetail.getF_dtype() == 1) {
                holder.details.setText(planDetail.getF_plan_detail());
            } else {
                holder.details.setText(planDetail.getF_plan_description());
            }
        } else if (planDetail.getF_plan_type() == 1) {
            holder.details.setText(planDetail.getF_plan_title());
        } else {
            holder.details.setText(planDetail.getF_plan_detail());
        }
        return convertView;
    }

    /**
     * Gets the state icon.
     *
     * @param planDetail the plan detail
     * @return the state icon
     */
    public int getStateIcon(PlanDetail planDetail) {
        // A marker counts only at an index above 0 in F_crmid_planid: "15#1" has "#1" at index 2
        // and counts, while a string starting with "#1" does not. The new mode treats "#2", "#1"
        // or F_isexe 1 as executed; the old mode accepts only "#1" or F_isexe 1. Executed plans
        // are removed from unExeList and the rest are put with the id as both key and value, so
        // rebinding a plan never counts it twice.
        String crmidPlanId = planDetail.getF_crmid_planid();
        int resIcon = R.drawable.epe_plan_exed_icon;
        if (ConstPermissSPKey.isNewEc()) {
            if (crmidPlanId.indexOf("#2") > 0
                    || crmidPlanId.indexOf("#1") > 0
                    || planDetail.getF_isexe() == 1) {
                resIcon = R.drawable.epe_plan_exed_icon;
                unExeList.remove(planDetail.getF_plan_id1());
            } else {

                unExeList.put(planDetail.getF_plan_id1(),
                        planDetail.getF_plan_id1());
                resIcon = R.drawable.epe_plan_unexeiconnew;
            }
        } else {

            if (crmidPlanId.indexOf("#1") > 0
                    || planDetail.getF_isexe() == 1) {
                unExeList.remove(planDetail.getF_plan_id1());
            } else {
                resIcon = R.drawable.epe_plan_unexeiconnew;
                unExeList.put(planDetail.getF_plan_id1(),
                        planDetail.getF_plan_id1());
            }
        }
        return resIcon;
    }

    /**
     * Statist un eex.
     *
     * @return the int
     */
    public synchronized int statistUnEex() {
        // The result is the number of distinct plan ids put by the binding methods and not yet
        // removed.
        return unExeList.size();
    }

    /**
     * Sets the state icon.
     *
     * @param holder          the view holder
     * @param planContactData the plan contact data
     */

    public void setStateIcon(ViewHolder holder, PlanDetail planContactData) {
        // A plan with F_group 0 shows one icon from getStateIcon in imgState_2, with imgState_1
        // hidden. Grouped plans use the new or old group logic, chosen by MainActivity's
        // f_is_vplan flag.
        String crmidPlanId = planContactData.getF_crmid_planid();

        if (planContactData.getF_group() == 0) {
            holder.imgState_2.setImageResource(getStateIcon(planContactData));
            holder.imgState_2.setVisibility(View.VISIBLE);
            holder.imgState_1.setVisibility(View.INVISIBLE);
        } else {
            if (MainActivity.mainActivity.f_is_vplan == 1) {
                setGroupStateIconNew(holder, crmidPlanId, planContactData);
            } else {
                setGroupStateIconOld(holder, crmidPlanId);
            }

        }
    }

    /**
     * Shows two icons and leaves unExeList untouched. Both icons are executed when "#1" appears
     * after the start and neither "#0" nor "#2" appears anywhere. Both are unexecuted when "#1"
     * appears nowhere. Otherwise there is one of each: "8#1#0" gives an executed imgState_2 and an
     * unexecuted imgState_1.
     */
    private void setGroupStateIconOld(ViewHolder holder, String crmidPlanId) {
        holder.imgState_2.setVisibility(View.VISIBLE);
        holder.imgState_1.setVisibility(View.VISIBLE);
        if (crmidPlanId.indexOf("#1") > 0
                && crmidPlanId.indexOf("#0") < 0

                && crmidPlanId.indexOf("#2") < 0) {
            holder.imgState_2.setImageResource(R.drawable.epe_plan_exed_icon);
            holder.imgState_1.setImageResource(R.drawable.epe_plan_exed_icon);
        } else {
            if (crmidPlanId.indexOf("#1") < 0) {
                holder.imgState_2
                        .setImageResource(R.drawable.epe_plan_unexeiconnew);
                holder.imgState_1
                        .setImageResource(R.drawable.epe_plan_unexeiconnew);
            } else {
                holder.imgState_2.setImageResource(R.drawable.epe_plan_exed_icon);
                holder.imgState_1
                        .setImageResource(R.drawable.epe_plan_unexeiconnew);

            }

        }
    }

    /**
     * Shows a single icon in imgState_2. It is executed for a type 2 plan with F_isexe 1, or when
     * "#2" or "#1" appears after the start of the id. Otherwise it is unexecuted and the plan id
     * is put into unExeList.
     */
    private void setGroupStateIconNew(ViewHolder holder, String crmidPlanId, PlanDetail planContactData) {


        holder.imgState_2.setVisibility(View.VISIBLE);
        holder.imgState_1.setVisibility(View.INVISIBLE);
        if (planContactData.getF_plan_type() == 2 && planContactData.getF_isexe() == 1) {
            holder.imgState_2.setImageResource(R.drawable.epe_plan_exed_icon);
            unExeList.remove(planContactData.getF_plan_id1());
        } else if (crmidPlanId.indexOf("#2") > 0
                || crmidPlanId.indexOf("#1") > 0) {
            holder.imgState_2.setImageResource(R.drawable.epe_plan_exed_icon);
            unExeList.remove(planContactData.getF_plan_id1());
        } else {
            holder.imgState_2
                    .setImageResource(R.drawable.epe_plan_unexeiconnew);
            unExeList.put(planContactData.getF_plan_id1(),
                    planContactData.getF_plan_id1());
        }
    }

    /**
     * Caches a plan row's child views so that a recycled row skips findViewById.
     */
    class ViewHolder {

        TextView name;
        TextView details;

        ImageView imgType;

        RelativeLayout child_lay;
        LinearLayout bgdivider;
        ImageView imgState_1;
        ImageView imgState_2;
        TextView tv_time_center;

    }
}
