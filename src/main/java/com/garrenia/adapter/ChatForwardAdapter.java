/*
 * Shows the conversations a message can be forwarded to. A row whose uid is -6 becomes the 最近联系
 * section title. Rows with a positive uid get an IM or group icon, and other rows get an icon
 * chosen by a negative message type. Group types 5 and 6 also show a member count.
 */
package com.garrenia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrenia.activity.R;
import com.garrenia.model.ContactLogModel;

import java.util.ArrayList;

public class ChatForwardAdapter extends BaseAdapter {
	public LayoutInflater inflater; // 得到一个LayoutInfalter对象用来导入布局
	public ArrayList data;

	public ChatForwardAdapter(ArrayList talkList, LayoutInflater inflater) {
		this.data = talkList;
		this.inflater = inflater; // 把从外部得到的参数传给内部变量
	}

	/**
	 * Chooses the icon for rows with a positive uid. Message types 5 and 6 are group kinds;
	 * everything else is a plain IM conversation.
	 */
	private void setIMmsgIcon(ImageView img, int msgType){
		switch (msgType)
		{
		case 5:// 栏目群(群类型)
			img.setImageResource(R.drawable.department_icon);
			break;
		case 6:// 委员会群(群类型)
			img.setImageResource(R.drawable.committee_icon);
			break;
		default:// 普通IM会话
			img.setImageResource(R.drawable.talk_list_im);
			break;
	
		}
	}
	
	/**
	 * Chooses the icon for rows whose uid is not positive, keyed by negative message types.
	 * Unknown types hide the icon.
	 */
	private void setIcon(ImageView img, int msgType){
		switch (msgType)
		{
		case -5://rss
			img.setImageResource(R.drawable.rss);
			break;
		case -4://日志
			img.setImageResource(R.drawable.rizhi_icon);
			break;
		case -3://计划
			img.setImageResource(R.drawable.talk_plan_sigin);
			break;
		case -2://集成应用
			img.setImageResource(R.drawable.ofyn);
			break;
		case -1://通知公告
			img.setImageResource(R.drawable.crm_notice);
			break;
		default://其他类型隐藏图标
			img.setVisibility(View.GONE);
			break;
		}
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public ContactLogModel getItem(int position) {
		return (ContactLogModel) data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the most recently inflated title text view.
	 */
	private TextView title;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactLogModel item = (ContactLogModel) data.get(position);

		if (item.getUid() == -6) {
			// 该item显示“最近联系”标题
			convertView = inflater.inflate(R.layout.forward_chat_title_item, null);
			title = (TextView)convertView.findViewById(R.id.name);
			title.setText("最近联系");
			return convertView;
		}
		
		// A fresh row is inflated on every call and convertView is ignored, so an icon hidden by
		// setIcon never leaks into another row.
		ViewHolder holder = new ViewHolder();
		convertView = inflater.inflate(R.layout.photo_listitem, null);

		holder.lay = (LinearLayout) convertView.findViewById(R.id.babaaaa);
		holder.imgFlag = (ImageView) convertView.findViewById(R.id.user_face);
		holder.name = (TextView) convertView.findViewById(R.id.name);
		holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
		convertView.setTag(holder); // 为viewholder设定标记

		if(item.getUid() > 0)
			setIMmsgIcon(holder.imgFlag, item.getMsgType());
		else
			setIcon(holder.imgFlag, item.getMsgType());
		
		// Group rows show the member count in parentheses; for example, 12 members shows (12人).
		if (item.getMsgType() == 6 || item.getMsgType() == 5) {
			holder.tv_count.setVisibility(View.VISIBLE);
			StringBuilder builder = new StringBuilder();
			builder.append("(");
			builder.append(item.getGroup_count());
			builder.append("人)");
			holder.tv_count.setText(builder.toString());
		} else {
			holder.tv_count.setVisibility(View.GONE);
		}
		
		holder.name.setText(item.getUname());

		return convertView;
	}

	/**
	 * Replaces the list reference and redraws.
	 */
	public void renewList(ArrayList onlineList) {
		this.data = onlineList;
		this.notifyDataSetChanged(); // 刷新一下数据
	}

	static class ViewHolder {
		LinearLayout lay;
		ImageView imgFlag;
		TextView name;
		TextView tv_count;
	}
}
