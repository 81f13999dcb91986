/*
 * Shows the entries of the owning LayViewExecFalse's listExecFalse as chat-style rows with a
 * sender name, a send time and a shortened message. The list is read straight from that view on
 * each call, so changes to it appear after notifyDataSetChanged, which also calls the view's
 * showLayNone. Rows reuse ExecTrueAdapter.ViewHolder and hide both the type icon and the state
 * icon.
 */
package com.garrenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.control.LayViewBackLog;
import com.garrenia.control.LayViewExecFalse;
import com.garrenia.model.BackLogModel;
import com.garrenia.adapter.ExecTrueAdapter.ViewHolder;

/**
 * 返回失败列表的适配器
 */
public class ExecFalseAdapter extends BaseAdapter {

    /**
     * Supplied by the caller and used for every row inflation.
     */
    LayoutInflater inflater;
    //上下文
    Context context;
    //返回失败列表界面
    LayViewExecFalse viewExecFalse;

    public ExecFalseAdapter(Context context, LayoutInflater inflater, LayViewExecFalse viewExecFalse) {
        this.inflater = inflater;
        this.context = context;
        this.viewExecFalse = viewExecFalse;
    }

    @Override
    public int getCount() {
        // Counts the owning view's list live, with no copy held here.
        return viewExecFalse.listExecFalse.size();
    }

    @Override
    public BackLogModel getItem(int position) {
        // The list is raw, so each item is cast to BackLogModel.
        return (BackLogModel) viewExecFalse.listExecFalse.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.ec_chat_item, null);
            //设置item内容
            viewHolder.txtUname = (TextView) convertView.findViewById(R.id.txtChatUName);//姓名
            viewHolder.chatTime = (TextView) convertView.findViewById(R.id.txtSendTime);//发送时间
            viewHolder.imgType = (ImageView) convertView.findViewById(R.id.ImgType);//消息类型图片
            viewHolder.imgState = (ImageView) convertView.findViewById(R.id.imgStatus);//消息的发送状态
            // The state icon is hidden once, at creation; later binds still set its image but
            // never make it visible, so it stays hidden on reused rows.
            viewHolder.imgState.setVisibility(View.GONE);
            viewHolder.txtSmsContent = (TextView) convertView.findViewById(R.id.txtSmsContent);//短信内容
            //设置tag
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A position past the current list leaves the row's previous content in place.
        if (viewExecFalse.listExecFalse.size() > position) {
            BackLogModel item = this.getItem(position);
            // 获取消息对象的人员姓名
            String uName = LayViewBackLog.getName(context, this, item);
            viewHolder.imgType.setVisibility(View.GONE);
            viewHolder.imgState.setImageResource(LayViewBackLog.getStateIcon(item));
            viewHolder.txtUname.setText(uName);
            viewHolder.chatTime.setText(item.getF_send_time());
            String s = item.getF_msg();
            // Only text longer than 16 characters is cut to its first 15: 20 or 17 characters give
            // 15, while exactly 16 stays 16.
            if (s.length() > 16) {
                s = s.substring(0, 15);
            }
            viewHolder.txtSmsContent.setText(s);
        }

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Base notification first, then showLayNone, so the owning view runs it on every refresh.
        super.notifyDataSetChanged();
        viewExecFalse.showLayNone();
    }


}
