/*
 * Shows message tips as rows with a title, address, remark label and section header. The title
 * falls back from name to nickname to a fixed visitor label. The header shows on the first row and
 * wherever warntype differs from the row above, so adjacent tips of one type sit under one header.
 * tipStatus picks the remark label's text and colour. renewList swaps the whole list, while
 * renewModel and getNodeItemByWXaccount find single tips by id or account.
 */
package com.garrenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garrenia.activity.R;
import com.garrenia.model.GarreNiaMessageTip;

import java.util.Iterator;
import java.util.List;

public class MsgWarnAdapter extends BaseAdapter {

    /**
     * 更新之后的list
     */
    public List list;

    protected LayoutInflater inflater;
    Context context;

    public ListView listView;

    public MsgWarnAdapter(Context context, LayoutInflater inflater, List list, ListView listView) {
        this.inflater = inflater;
        this.list = list;
        this.context = context;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of throwing.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public GarreNiaMessageTip getItem(int position) {
        // A position past the end yields null, and getView then skips binding the row's text.
        if (list.size() > position) {
            return (GarreNiaMessageTip) list.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MsgWarnViewHolder holder;
        if (convertView == null) {
            holder = new MsgWarnViewHolder(this);
            convertView = inflater.inflate(R.layout.msgwarn_item, null);
            holder.headLogo = (TextView) convertView.findViewById(R.id.iv_logo);
            holder.name = (TextView) convertView.findViewById(R.id.item_first_text);
            holder.content = (TextView) convertView.findViewById(R.id.item_second_text);
            holder.txtBackup = (TextView) convertView.findViewById(R.id.item_third_text);
            convertView.setTag(holder);
        } else {
            holder = (MsgWarnViewHolder) convertView.getTag();
        }

        GarreNiaMessageTip model = getItem(position);
        // A new listener is set on every bind, because a recycled row may now show another tip.
        convertView.setOnClickListener(new MsgWarnContentClick(this, model));
        TextView name = holder.name;
        // setTextSize(float) uses scaled pixels, so titles are 16sp; it is reapplied on every
        // bind.
        name.setTextSize(16);
        TextView address = holder.content;
        if (model != null) {
            address.setText(model.getAddress());// 设置address

            // 加入title头
            String strTitle = "";
            strTitle = model.getName();

            // Both getName and getNickName must be non-null for these equals calls. For example,
            // name "" and nickname "abc" give "abc", while both empty give the fixed visitor
            // label.
            if (strTitle.equals("")) {
                strTitle = model.getNickName();
                if (strTitle.equals("")) {
                    strTitle = "微信访客";
                }
            }

            name.setText(strTitle);
            // Row 0 always shows a header with the fixed label, whatever its warntype.
            if (position == 0) {
                holder.headLogo.setVisibility(View.VISIBLE);
                holder.headLogo.setText("微信访客");
            } else {
                GarreNiaMessageTip tempModel = (GarreNiaMessageTip) list.get(position - 1);
                int tempType = tempModel.getWarntype();
                int curType = model.getWarntype();
                // For example, warntypes [0, 0, 3]: row 1 hides its header, while row 2 shows
                // setHead(3), which is an empty string.
                if (curType == tempType) {
                    holder.headLogo.setVisibility(View.GONE);
                } else {
                    holder.headLogo.setVisibility(View.VISIBLE);
                    holder.headLogo.setText(setHead(model.getWarntype()));
                }
            }
            // 备注
            if (model.getTipStatus() == 0) {
                holder.txtBackup.setText("马上备注");
                holder.txtBackup.setTextColor(this.context.getResources().getColorStateList(
                        R.drawable.txt_color_changer_yellow_rect));
            } else {
                holder.txtBackup.setText("已备注");
                holder.txtBackup.setTextColor(this.context.getResources().getColorStateList(
                        R.drawable.txt_color_changer_orange_rect));
            }

        }

        return convertView;
    }

    /**
     * Maps a warntype to header text. Only 0 has a label; every other type yields "".
     */
    private String setHead(int type) {

        String name = "";

        switch (type) {
            case 0:
                name = "微信访客";
                break;
            default:
                break;
        }

        return name;
    }

    /**
     * 更新修改后的 list
     * 
     * @param list
     */
    public void renewList(List list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Scans in order and returns the first tip whose getWxAccount equals account, or null if none
     * does. Each stored tip needs a non-null account, because equals is called on it.
     */
    public GarreNiaMessageTip getNodeItemByWXaccount(String account) {
        GarreNiaMessageTip node = null;
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            GarreNiaMessageTip cNode = (GarreNiaMessageTip) iterator.next();
            if (cNode.getWxAccount().equals(account)) {
                node = cNode;
                break;
            }
        }
        return node;
    }

    /**
     * 更新客户对象
     * 
     * @param model
     */
    public void renewModel(GarreNiaMessageTip model) {

        // Finds the first tip with the same _id, copies only crmid and tipStatus onto it,
        // refreshes and stops. With no match, nothing changes and no refresh happens.
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            GarreNiaMessageTip node = (GarreNiaMessageTip) iterator.next();
            if (node.get_id() == model.get_id()) {
                node.setCrmid(model.getCrmid());
                node.setTipStatus(model.getTipStatus());
                notifyDataSetChanged();
                break;
            }
        }
    }
}
