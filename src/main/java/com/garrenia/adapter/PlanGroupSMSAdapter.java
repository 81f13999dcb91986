/*
 * Lists PlanDetail rows of one kind, chosen by the type given at construction, which picks the
 * row's type icon. Each row also shows a state icon read from markers in the plan's crmid_planid,
 * a name resolved through LayViewSellPlan.getName when missing, a time relative to today, and
 * either the plan title or its detail text. Tapping a row's detail image opens PlanInfoActivity
 * with the plan and its list position. renewList swaps the data list, and a handler repaints on
 * message 1.
 */
package com.garrenia.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrenia.activity.BaseActivity;
import com.garrenia.activity.PlanInfoActivity;
import com.garrenia.activity.R;
import com.garrenia.control.LayViewSellPlan;
import com.garrenia.data.PlanDetailsDBHelper;
import com.garrenia.model.PlanDetail;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.TimeDateFunction;

import java.util.ArrayList;
import java.util.List;

public class PlanGroupSMSAdapter extends BaseAdapter
{

    /**
     * Typed as PlanDetail, but the constructor and renewList accept a raw ArrayList, so every
     * element must be a PlanDetail or getView fails when reading it.
     */
    public ArrayList<PlanDetail> data;
    public LayoutInflater inflater = null;
    PlanDetailsDBHelper dbHelper;
    Context context;
    /**
     * Chooses the type icon in getView: 3, 5, 7 and 2 each map to their own drawable, and any
     * other value maps to the chat icon.
     */
    int type = 0;

    /**
     * Repaints the list when a message with what 1 arrives on the thread that built the adapter;
     * other messages are ignored.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (msg.what == 1)
            {
                notifyDataSetChanged();
            }
        }
    };

    public PlanGroupSMSAdapter(ArrayList data, Context context, int type)
    {
        this.data = data;
        this.context = context;
        this.type = type;
    }

    @Override
    public int getCount()
    {
        // data is used without a null check, so it must be set before the list asks for rows.
        return data.size();
    }

    @Override
    public Object getItem(int position)
    {
        return data.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    public int getStateIcon(PlanDetail model)
    {

        // indexOf must be greater than 0, so a marker at the very start does not count. Because
        // "#1" is checked first, an id holding both markers shows the working icon. For example,
        // "42#2" gives index 2 and the pause icon, while an id with neither marker gives the stop
        // icon.
        String str = model.getF_crmid_planid();

        if (str.indexOf("#1") > 0)
        {
            return R.drawable.plan_state_working;
        } else if (str.indexOf("#2") > 0)
        {
            return R.drawable.plan_state_pause;
        } else
        {
            return R.drawable.plan_state_stop;
        }

    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        PlanDetail model = data.get(position);
        ViewHolder viewHolder = null;
        if (view == null)
        {
            viewHolder = new ViewHolder();
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.context_listplan, null);

            viewHolder.name = (TextView) view.findViewById(R.id.plan_list_name);
            viewHolder.time = (TextView) view
                    .findViewById(R.id.plan_list_content);
            viewHolder.details = (TextView) view
                    .findViewById(R.id.plan_list_prompt);

            viewHolder.imgType = (ImageView) view
                    .findViewById(R.id.plan_list_typeimg);
            viewHolder.imgDetail = (ImageView) view
                    .findViewById(R.id.plan_list_detailimg);

            viewHolder.imgState = (ImageView) view
                    .findViewById(R.id.plan_list_personimg);

            view.setTag(viewHolder);
        } else
        {
            viewHolder = (ViewHolder) view.getTag();
        }
        // State and type icons are set on every bind because a recycled row may still show another
        // plan's icons.
        viewHolder.imgState.setImageResource(getStateIcon(model));

        if (type == 3)
        {
            viewHolder.imgType.setImageResource(R.drawable.mail_list_icon);
        } else if (type == 5)
        {
            viewHolder.imgType.setImageResource(R.drawable.sms_icon);
        } else if (type == 7)
        {
            viewHolder.imgType.setImageResource(R.drawable.status_icon);
        } else if (type == 2)
        {
            viewHolder.imgType.setImageResource(R.drawable.plan_weixin);
        } else
        {
            viewHolder.imgType.setImageResource(R.drawable.chat_icon);
        }
        // Same name resolution as the call list. The Boolean at index 0 decides whether the name
        // at index 1 is saved under the crmid_planid, and the name is always cached on the model
        // so later binds skip the lookup.
        if (model.getF_name() == null || model.getF_name().equals(""))
        {

            List tempDataList = LayViewSellPlan.getName(context, model);
            boolean flag = (Boolean) tempDataList.get(0);
            String f_userName = tempDataList.get(1).toString();
            if (flag)
            {
                PlanDetail.updatePlanName(context, model.getF_crmid_planid(),
                        f_userName);
            }
            model.setF_name(f_userName);
        }
        viewHolder.name.setText(model.getF_name());
        setTime(model, viewHolder);
        // Plans whose plan type is 1 show their title instead of the detail text.
        if (model.getF_plan_type() == 1)
        {
            viewHolder.details.setText(model.getF_plan_title());
        } else
        {
            String detail = model.getF_plan_detail();
            viewHolder.details.setText(detail);
        }

        // The position is captured at bind time and sent as planIndex, so it is the row's index in
        // the data list as it was when bound.
        viewHolder.imgDetail.setOnClickListener(new DetailOnClick(this, model,
                position));

        return view;
    }

    public void renewList(ArrayList arraylist)
    {
        this.data = arraylist;
        this.notifyDataSetChanged();
    }

    public void setTime(PlanDetail model, ViewHolder holder)
    {

        // Seconds become milliseconds after widening to long, so a value of 90 yields 90000
        // without int overflow.
        long time = ((long) model.getF_plan_time()) * 1000;
        long max = TimeDateFunction.getCurrTime();
        // Today shows toTimeM output, other days in the current year show month-day and time, and
        // any other year shows the full date.
        if (TimeDateFunction.toDate(time).equals(TimeDateFunction.toDate(max)))
        {
            holder.time.setText(TimeDateFunction.toTimeM(time));
        } else if (TimeDateFunction.custTimeReplace(time, "yyyy").equals(
                TimeDateFunction.custTimeReplace(max, "yyyy")))
        {
            holder.time.setText(TimeDateFunction.custTimeReplace(time,
                    "MM-dd HH:mm"));
        } else
        {
            holder.time.setText(TimeDateFunction.custTimeReplace(time,
                    "yyyy-MM-dd"));
        }

    }

    static class DetailOnClick implements View.OnClickListener
    {
        final PlanGroupSMSAdapter adapter;

        PlanDetail model;

        int position;

        public DetailOnClick(PlanGroupSMSAdapter adapter, PlanDetail plandetail, int position)
        {
            this.adapter = adapter;
            model = plandetail;
            this.position = position;
        }

        @Override
        public void onClick(View view)
        {
            // A click that CommonUtils.isFastDoubleClick flags as too soon is dropped, so a double
            // tap opens one screen.
            if (CommonUtils.isFastDoubleClick())
            {
                return;
            }
            // Only group-0 plans navigate. The intent carries the name, group 1, the crmid_planid,
            // the model and the bound position.
            if (model != null && model.getF_group() == 0)
            {
                Intent intent = new Intent();
                intent.setClass(adapter.context, PlanInfoActivity.class);
                intent.putExtra("name", model.getF_name());
                intent.putExtra("group", 1);
                intent.putExtra("crmidPid", model.getF_crmid_planid());
                intent.putExtra("model", model);
                intent.putExtra("planIndex", position);
                adapter.context.startActivity(intent);
                BaseActivity.enterAnim(adapter.context);
            }
        }
    }

    static class ViewHolder
    {
        RelativeLayout font;
        TextView name;
        TextView time;
        TextView details;
        ImageView imgType;
        ImageView imgDetail;
        ImageView imgState;

    }
}
