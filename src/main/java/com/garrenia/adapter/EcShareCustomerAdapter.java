/*
 * Feeds a ListView with shared customers, showing each row's name and company. A tap opens
 * ClientInfoActivityNew with the customer's fields. A long press on a node of type 0 shows a
 * confirm dialog, and its OK button starts ClearClientAnsy. That task shows a load dialog, arms a
 * 6-second timer and calls JsonAnaly.giveUpShare off the main thread; on status 100 it deletes the
 * local record and drops the row. The load dialog, timer and pending timer task are adapter
 * fields, so every give-up started from this adapter shares them.
 */
package com.garrenia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.activity.BaseActivity;
import com.garrenia.activity.ClientInfoActivityNew;
import com.garrenia.activity.EcClientActivity;
import com.garrenia.activity.R;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.dialog.DoneOrCancelDialog;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.JsonAnaly;
import com.garrenia.tool.ToolClass;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Adapter for the shared-customer list. The raw list holds GarreNiaUserNode. Only getCount tolerates
 * a null list; the other methods dereference it directly.
 */
public class EcShareCustomerAdapter extends BaseAdapter {

    /**
     * Raw list whose elements are cast to GarreNiaUserNode wherever they are read.
     */
    public List list;
    protected LayoutInflater inflater;
    public ListView listView;
    Context context;
    /**
     * Set by ClearClientAnsy while a give-up request runs, and reset to null when the result
     * arrives.
     */
    CustLoadDialog custLoadDialog;
    public EcShareCustomerAdapter(Context context, LayoutInflater inflater,
                             List custmerlist, ListView listView) {
        this.inflater = inflater;
        this.list = custmerlist;
        this.context = context;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        if (list == null) return 0;
        return list.size();
    }

    @Override
    public GarreNiaUserNode getItem(int position) {
        // A position past the end yields null instead of throwing, and getView then skips filling
        // the row.
        if (list.size() > position) {
            return  (GarreNiaUserNode) list.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Child views are looked up only when a row view is first inflated; recycled views carry
        // their holder in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder(this);
            convertView = inflater.inflate(R.layout.customer_child, null);

            viewHolder.name = (TextView) convertView.findViewById(R.id.frienduname);
            viewHolder.notice = (TextView) convertView.findViewById(R.id.lastconnect);
            viewHolder.img = (ImageView) convertView
                    .findViewById(R.id.company_img_status);
            // The status image is hidden once at inflation, and nothing in this adapter shows it
            // again.
            viewHolder.img.setVisibility(View.GONE);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final GarreNiaUserNode model = getItem(position);
        // Listeners are replaced on every bind, so a recycled row acts on the customer it now
        // shows rather than the one it held before.
        convertView.setOnClickListener(new ViewContentClick(this, model, position));// item点击监听

        convertView.setOnLongClickListener(new ItemOnLongClickListener(this, model, context));
        TextView nameTv = viewHolder.name;
        nameTv.setTextSize(16);
        TextView notice = viewHolder.notice;
        // With a null model the recycled row keeps its earlier texts.
        if (null != model) {
            notice.setVisibility(View.VISIBLE);
            notice.setText(model.getCompany());
            nameTv.setText(model.getUname());
        }
        return convertView;
    }

    /**
     * 从列表中移除指定id的客户
     *
     * @param crmid 客户id
     * @return 是否已移除
     */
    public boolean removeItemNode(int crmid) {
        for (GarreNiaUserNode n : (List<GarreNiaUserNode>) list) {

            if (n.getUid() == crmid) {
                // Returning right after the removal means the for-each iterator never advances
                // over the changed list; only the first match is removed, and redrawing is left to
                // the caller.
                return list.remove(n);
            }
        }
        return false;
    }

    /**
     * 根据用户ID 返回用户信息
     *
     * @param uid 用户id
     * @return UserNode节点
     */
    public GarreNiaUserNode getNodeItem(int uid) {
        // Linear scan where the first matching uid wins and an absent uid gives null.
        for (GarreNiaUserNode n : (List<GarreNiaUserNode>) list) {
            if (n.getUid() == uid) {
                return n;
            }
        }
        return null;
    }

    /**
     * Same lookup as getNodeItem, written with an explicit iterator.
     */
    public GarreNiaUserNode getEcUserLiteNode(int uid) {
        for (Iterator it = list.iterator(); it.hasNext(); ) {
            GarreNiaUserNode userNode = (GarreNiaUserNode) it.next();
            if (userNode.getUid() == uid) {
                return userNode;
            }
        }
        return null;
    }

    public void renewList(List list) {
        // Swaps in the caller's list reference, then redraws.
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * One Timer serves every give-up started from this adapter, and its background thread runs the
     * scheduled tasks.
     */
    Timer timer = new Timer();
    TimerTask task;

    /**
     * Each call builds a new TimerTask, because a cancelled TimerTask cannot be scheduled again.
     */
    final TimerTask getTask() {
        return new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread, so it only posts message 53 to the activity's handler;
                // it does nothing when no EcClientActivity instance exists.
                if (EcClientActivity.instance != null)
                    EcClientActivity.instance.viewClient.myHandler.sendEmptyMessage(53);
            }
        };
    }

    /**
     * 放弃共享客户的异步任务
     */
    static class ClearClientAnsy extends AsyncTask<Void, Void, ArrayList> {
        Context context;
        int crmid;//放弃的客户的id
        final  EcShareCustomerAdapter adapter;

        public ClearClientAnsy(EcShareCustomerAdapter adapter, Context context, int crmid) {
            this.adapter = adapter;
            this.context = context;
            this.crmid = crmid;
            // This setup runs in the constructor, so the dialog and timeout start on the calling
            // thread before execute is called.
            adapter.custLoadDialog = ToolClass.getDialog(context, "");
            adapter.custLoadDialog.show();
            // Cancels a timeout left by an earlier give-up, so only the newest one can fire.
            if (adapter.task != null) {
                adapter.task.cancel();
            }
            adapter.task = adapter.getTask();
            // Message 53 is sent if the result has not arrived within 6000 ms.
            adapter.timer.schedule(adapter.task, 6000);
        }

        @Override
        protected ArrayList doInBackground(Void... params) {
            ArrayList arrayList = JsonAnaly.giveUpShare(crmid);
            // Element 0 is the status code and element 1 the note; only status 100 deletes the
            // local record, still off the main thread.
            if ((Integer) arrayList.get(0) == 100) {
                GarreNiaUserNode.delete(context, crmid);
            }
            return arrayList;
        }

        @Override
        protected void onPostExecute(ArrayList arrayList) {
            super.onPostExecute(arrayList);
            String note = (String) arrayList.get(1);
            // Cancelling the timeout first stops message 53 once the result is in.
            if (adapter.task != null) {
                adapter.task.cancel();
            }

            // The row is removed only on status 100, but the note is toasted in every case.
            if ((Integer) arrayList.get(0) == 100) {
                adapter.removeItemNode(crmid);
                adapter.notifyDataSetChanged();
            }
            // The null check is needed because the shared dialog field may already have been
            // cleared by another finished task.
            if (adapter.custLoadDialog != null) {
                adapter.custLoadDialog.dismiss();
                adapter.custLoadDialog = null;
            }
            Toast.makeText(context, note, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 弹出放弃分享对话框
     */
    static class DialogOnclickDialog extends DoneOrCancelDialog {
        final EcShareCustomerAdapter adapter;
        GarreNiaUserNode model;
        public DialogOnclickDialog(EcShareCustomerAdapter adapter, GarreNiaUserNode model) {
            this.adapter = adapter;
            this.model = model;
        }

        @Override
        public void btnOkClick() {
            // Each OK press starts a new task for this row's uid.
            new ClearClientAnsy(adapter, adapter.context, model.getUid()).execute();
        }

        @Override
        public void btnCancelClick() {

        }
    }

    static class ItemOnLongClickListener implements View.OnLongClickListener {
        final EcShareCustomerAdapter adapter;
        Context context;
        GarreNiaUserNode model;

        public ItemOnLongClickListener(EcShareCustomerAdapter adapter, GarreNiaUserNode model, Context context) {
            this.adapter = adapter;
            this.model = model;
            this.context = context;
        }

        @Override
        public boolean onLongClick(View v) {
            // Only type 0 nodes get the remove dialog; returning false leaves the long press
            // unconsumed.
            if (model.getNodeType() == 0) {
                DialogOnclickDialog showDialog = new DialogOnclickDialog(adapter, model);
                // The cast requires the adapter's context to be an Activity.
                showDialog.show((Activity) context, "是否移除客户?", "确定", "取消");
            }
            return false;
        }
    }

    static class ViewContentClick implements View.OnClickListener {
        final EcShareCustomerAdapter adapter;
        int pos;
        GarreNiaUserNode model;

        public ViewContentClick(EcShareCustomerAdapter adapter, GarreNiaUserNode model, int pos) {
            this.adapter = adapter;
            this.model = model;
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            // CommonUtils.isFastDoubleClick filters rapid repeat taps.
            if (!CommonUtils.isFastDoubleClick()) {
                Intent intent = new Intent();
                intent.setClass(adapter.context, ClientInfoActivityNew.class);

                // The extras copy the tapped customer's fields, with utype fixed at 5.
                intent.putExtra("utype", 5);
                intent.putExtra("uid", model.getUid());
                intent.putExtra("firendID", model.getF_friend_id());
                intent.putExtra("uname", model.getUname());
                intent.putExtra("number", model.getMobile());
                intent.putExtra("tv_company", model.getCompany());
                intent.putExtra("tag_forceupdate", true);
                adapter.context.startActivity(intent);
                BaseActivity.enterAnim(adapter.context);
            }
        }
    }

    /**
     * Holds the three child views found at inflation, so a recycled row skips the lookups.
     */
    final static class ViewHolder {
        public TextView name;
        public TextView notice;
        public ImageView img;
        final EcShareCustomerAdapter adapter;

        ViewHolder(EcShareCustomerAdapter adapter) {
            this.adapter = adapter;
        }
    }
}
