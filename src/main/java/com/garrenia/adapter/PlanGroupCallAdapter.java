/*
 * Lists PlanDetail rows, each showing a name, a time relative to today and the plan detail text,
 * always with the plan_call icon. When a plan has no name, getView resolves one through
 * LayViewSellPlan.getName and stores it back through PlanDetail.updatePlanName when the lookup
 * says to. The resolved name is also kept on the model. Tapping a row's detail image opens
 * PlanInfoActivity for plans whose group is 0. renewList swaps the backing list, and a handler
 * repaints the list when it receives message 1.
 */
package com.garrenia.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.garrenia.tool.ConfigInfo;
import com.garrenia.tool.TimeDateFunction;

import java.util.ArrayList;
import java.util.List;

public class PlanGroupCallAdapter extends BaseAdapter
{

    public ArrayList data;
    public LayoutInflater inflater = null;
    PlanDetailsDBHelper dbHelper;
    Context context;
    /**
     * Created without a Looper argument, this handler runs on the thread that constructs the
     * adapter. A message with what 1 triggers notifyDataSetChanged; any other what is ignored.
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

    public PlanGroupCallAdapter(ArrayList data, Context context)
    {
        this.data = data;
        this.context = context;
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

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        PlanDetail model = (PlanDetail) data.get(position);
        ViewHolder viewHolder = null;
        if (view == null)
        {
            viewHolder = new ViewHolder();
            // The inflater is fetched only when a new row is inflated, and it is kept in the
            // public field.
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
            view.setTag(viewHolder);
        } else
        {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.imgType.setImageResource(R.drawable.plan_call);
        // getName returns a list whose index 0 is a Boolean and whose index 1 is the name. The
        // name is written back under the plan's crmid_planid only when that Boolean is true, but
        // it is always set on the model. A later bind of the same model therefore skips the lookup
        // unless the resolved name was itself empty.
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
        String detail = model.getF_plan_detail();

        viewHolder.details.setText(detail);

        // Only the detail image is clickable; the listener is rebuilt on each bind so it always
        // targets the model now shown.
        viewHolder.imgDetail.setOnClickListener(new DetailOnClick(this, model));

        return view;
    }

    public void renewList(ArrayList arraylist)
    {
        this.data = arraylist;
        this.notifyDataSetChanged();
    }

    public void setTime(PlanDetail model, ViewHolder holder)
    {

        // F_plan_time is in seconds. It is widened to long before multiplying so the millisecond
        // value cannot overflow int; for example, 90 becomes 90000.
        long time = ((long) model.getF_plan_time()) * 1000;
        long max = TimeDateFunction.getCurrTime();
        // Three formats are used. A plan on today's date shows toTimeM output, one in the current
        // year but on another day shows month-day and hours:minutes, and anything else shows the
        // full date.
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
        final PlanGroupCallAdapter adapter;

        PlanDetail model;

        public DetailOnClick(PlanGroupCallAdapter adapter, PlanDetail plandetail)
        {
            this.adapter = adapter;
            model = plandetail;
        }

        @Override
        public void onClick(View view)
        {
            // Fast repeated clicks are dropped before any logging or navigation.
            if (CommonUtils.isFastDoubleClick())
            {
                return;
            }
            Log.i(ConfigInfo.GARRENIA_LOGTAG, "\u8FDB\u5165\u8BE6\u7EC6\u9875\u9762");
            // Only plans with group 0 open the detail screen; other plans do nothing on click. The
            // screen receives the whole model, its name, its crmid_planid and group set to 1.
            if (model != null && model.getF_group() == 0)
            {
                Intent intent = new Intent();
                intent.setClass(adapter.context, PlanInfoActivity.class);
                intent.putExtra("model", model);
                intent.putExtra("name", model.getF_name());
                intent.putExtra("group", 1);
                intent.putExtra("crmidPid", model.getF_crmid_planid());
                adapter.context.startActivity(intent);
                // The enter animation is applied through BaseActivity.enterAnim on the adapter's
                // context right after the activity is started.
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

    }
}
