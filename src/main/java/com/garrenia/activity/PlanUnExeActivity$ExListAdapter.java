package com.garrenia.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.adapter.BaseEcContactAdapter;
import com.garrenia.control.EcContactExListView;
import com.garrenia.control.LayViewSellPlan;
import com.garrenia.data.PlanDetailsDBHelper;
import com.garrenia.model.GroupItemModel;
import com.garrenia.model.PlanDetail;
import com.garrenia.tool.TimeDateFunction;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Adapter over a map from GroupItemModel keys to lists of PlanDetail. The map's insertion order
 * sets the group positions.
 */
class PlanUnExeActivity$ExListAdapter extends BaseEcContactAdapter
        implements EcContactExListView.IphoneTreeHeaderAdapter {

    public PlanUnExeActivity$ExListAdapter(PlanUnExeActivity planunexeactivity, Context context, LinkedHashMap groups) {

        activity = planunexeactivity;
        mContext = context;
        this.groups = groups;
        setListView(mContext, activity.exListView);
    }

    /**
     * Pinned header takes the list's header size and the group's title. A negative group collapses
     * it to zero size.
     */
    public void configureTreeHeader(View header, int groupPos, int childPos, int alpha) {
        if (groupPos >= 0) {
            header.layout(0, 0, activity.exListView.getmHeaderViewWidth(), activity.exListView.getmHeaderViewHeight());
            TextView head = (TextView) header.findViewById(R.id.head);
            head.setText(((GroupItemModel) getExGroup(groupPos)).getValue());
        } else {
            header.layout(0, 0, 0, 0);
        }
    }

    public Object getExChild(int groupPosition, int childPosition) {
        // Each lookup copies the map's values into an array, so every call costs time in
        // proportion to the group count.
        List list = (List) groups.values().toArray()[groupPosition];
        return list.get(childPosition);
    }

    public long getExChildId(int groupPosition, int childPosition) {
        // Ids are always 0, so ids cannot tell items apart.
        return 0L;
    }

    public View getExChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        PlanUnExeActivity$ViewHolderChild holder;
        if (convertView == null) {
            convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.item_sellplan_unexe, null);
            holder = new PlanUnExeActivity$ViewHolderChild(activity);
            holder.txtContent = (TextView) convertView.findViewById(R.id.txt_content);
            holder.txtDate = (TextView) convertView.findViewById(R.id.txt_date);
            holder.txtTime = (TextView) convertView.findViewById(R.id.txt_time);
            holder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        } else {
            holder = (PlanUnExeActivity$ViewHolderChild) convertView.getTag();
        }
        PlanDetail plan = (PlanDetail) getChild(groupPosition, childPosition);
        GroupItemModel time = (GroupItemModel) getExGroup(groupPosition);
        // Group id 0 shows only the time; other groups also show the day.
        if (time.getId() == 0) {
            holder.txtDate.setVisibility(View.GONE);
            // Plan time is in seconds and is multiplied by 1000L, giving milliseconds in long
            // range. For example, 1,700,000,000 becomes 1,700,000,000,000.
            String t = TimeDateFunction.toTimeM(plan.getF_plan_time() * 1000L);
            holder.txtTime.setText(t);
        } else {
            holder.txtDate.setVisibility(View.VISIBLE);
            String t = TimeDateFunction.toTimeM(plan.getF_plan_time() * 1000L);
            String d = TimeDateFunction.toDataDay(plan.getF_plan_time() * 1000L);
            holder.txtTime.setText(t);
            holder.txtDate.setText(d);
        }
        holder.txtName.setText(PlanDetailsDBHelper.getName(plan));
        holder.icon.setImageResource(LayViewSellPlan.getTypeIcon(plan));
        holder.txtContent.setText(plan.getF_plan_detail());
        // Read back by the child click listener in PlanUnExeActivity.
        convertView.setTag(R.id.tag_group_pos, Integer.valueOf(groupPosition));
        convertView.setTag(R.id.tag_child_pos, Integer.valueOf(childPosition));
        return convertView;
    }

    public int getExChildrenCount(int groupPosition) {
        List list = (List) groups.values().toArray()[groupPosition];
        return list.size();
    }

    public Object getExGroup(int groupPosition) {
        return groups.keySet().toArray()[groupPosition];
    }

    public int getExGroupCount() {
        return groups.size();
    }

    public long getExGroupId(int groupPosition) {
        return 0L;
    }

    public View getExGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        PlanUnExeActivity$ViewHolderGroup holder;
        if (convertView == null) {
            convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.contact_view_head, null);
            holder = new PlanUnExeActivity$ViewHolderGroup(activity);
            holder.txtTitle = (TextView) convertView.findViewById(R.id.head);
            holder.layParent = (LinearLayout) convertView.findViewById(R.id.layParent);
            convertView.setTag(holder);
        } else {
            holder = (PlanUnExeActivity$ViewHolderGroup) convertView.getTag();
        }

        GroupItemModel group = (GroupItemModel) groups.keySet().toArray()[groupPosition];
        holder.txtTitle.setText(group.getValue());
        // An empty group gets zero height (MATCH_PARENT by 0), which hides its header. Other
        // groups wrap their content (-2).
        if (((List) groups.values().toArray()[groupPosition]).size() == 0)
            holder.layParent
                    .setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, 0));
        else
            holder.layParent
                    .setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -2));
        return convertView;
    }

    public int getHeadViewClickStatus(int groupPosition) {
        return super.getHeadViewClickStatus(groupPosition);
    }

    public int getTreeHeaderState(int groupPosition, int childPosition) {
        return super.getTreeHeaderState(groupPosition, childPosition);
    }

    public void onHeadViewClick(int groupPosition, int status) {
        super.onHeadViewClick(groupPosition, status);
    }

    /**
     * Public because PlanUnExeActivity removes children from it directly.
     */
    public LinkedHashMap groups = new LinkedHashMap();
    private Context mContext;
    final PlanUnExeActivity activity;


}
