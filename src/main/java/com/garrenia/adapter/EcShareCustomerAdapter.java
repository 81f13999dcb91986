package com.garrenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrenia.activity.EcClientActivity;
import com.garrenia.activity.R;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.model.GarreNiaUserNode;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Adapter for the shared-customer list. The raw list holds GarreNiaUserNode. Only getCount tolerates
 * a null list; the other methods dereference it directly.
 */
public class EcShareCustomerAdapter extends BaseAdapter {

    public List list;
    protected LayoutInflater inflater;
    public ListView listView;
    Context context;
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
        // A position past the end yields null instead of throwing, and getView checks for that
        // case.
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
        EcShareCustomerAdapter$ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new EcShareCustomerAdapter$ViewHolder(this);
            convertView = inflater.inflate(R.layout.customer_child, null);

            viewHolder.name = (TextView) convertView.findViewById(R.id.frienduname);
            viewHolder.notice = (TextView) convertView.findViewById(R.id.lastconnect);
            viewHolder.img = (ImageView) convertView
                    .findViewById(R.id.company_img_status);
            // The status icon is hidden only at inflation. Nothing in this adapter shows it again,
            // so recycled rows keep it hidden.
            viewHolder.img.setVisibility(View.GONE);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (EcShareCustomerAdapter$ViewHolder) convertView.getTag();
        }
        final GarreNiaUserNode model = getItem(position);
        // The listeners are replaced on every bind so that a recycled row acts on its current
        // model, not the one it showed before.
        convertView.setOnClickListener(new EcShareCustomerAdapter$ViewContentClick(this, model, position));// item点击监听

        convertView.setOnLongClickListener(new EcShareCustomerAdapter$ItemOnLongClickListener(this, model, context));
        TextView nameTv = viewHolder.name;
        nameTv.setTextSize(16);
        TextView notice = viewHolder.notice;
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
        // The loop stops at the first node with this uid, so only that node is removed. Returning
        // right after remove also keeps the for-each from iterating over a changed list.
        for (GarreNiaUserNode n : (List<GarreNiaUserNode>) list) {

            if (n.getUid() == crmid) {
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
        // Returns the first node with a matching uid, or null when none matches.
        for (GarreNiaUserNode n : (List<GarreNiaUserNode>) list) {
            if (n.getUid() == uid) {
                return n;
            }
        }
        return null;
    }

    public GarreNiaUserNode getEcUserLiteNode(int uid) {
        for (Iterator it = list.iterator(); it.hasNext(); ) {
            GarreNiaUserNode userNode = (GarreNiaUserNode) it.next();
            if (userNode.getUid() == uid) {
                return userNode;
            }
        }
        return null;
    }

    /**
     * Stores the given list itself rather than a copy, then redraws.
     */
    public void renewList(List list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Each adapter owns one Timer, which runs its scheduled tasks on a background thread.
     */
    Timer timer = new Timer();
    TimerTask task;

    /**
     * A new task is built each time because a TimerTask cannot be scheduled twice. When it runs,
     * it posts message 53 only if the activity instance exists.
     */
    final TimerTask getTask() {
        return new TimerTask() {
            @Override
            public void run() {
                if (EcClientActivity.instance != null)
                    EcClientActivity.instance.viewClient.myHandler.sendEmptyMessage(53);
            }
        };
    }
}
