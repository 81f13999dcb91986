/*
 * Supplies list rows for BackLogModel records shown in a LayViewExecutory screen, filling each
 * item_backlost row with a name, type and state icons, send time and message text. Rows reuse the
 * ViewHolder from ExecTrueAdapter, kept as the row's tag. Drawing a row updates the owning view's
 * end-of-list flag. Each data refresh toggles that view's empty placeholder and unread count, and
 * the unread tab marker on the back-log view from ControlBase.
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
import com.garrenia.control.ControlBase;
import com.garrenia.control.LayViewBackLog;
import com.garrenia.control.LayViewExecutory;
import com.garrenia.model.BackLogModel;

import java.util.ArrayList;
import java.util.List;
import com.garrenia.adapter.ExecTrueAdapter.ViewHolder;

public class UnsendAdapter extends BaseAdapter {

	LayoutInflater inflater;
	Context context;
	/**
	 * The list is untyped; getItem casts each element to BackLogModel, so any other element type
	 * throws ClassCastException when its row is drawn.
	 */
	public List listExecutory = new ArrayList();
	LayViewExecutory viewUnSendSms;

	public UnsendAdapter(Context c, LayoutInflater inflater,
			LayViewExecutory viewUnSendSms, List listExecutory) {
		this.inflater = inflater;
		this.context = c;
		this.viewUnSendSms = viewUnSendSms;
		this.listExecutory = listExecutory;
	}

	@Override
	public int getCount() {
		return listExecutory.size();
	}

	@Override
	public BackLogModel getItem(int position) {
		return (BackLogModel) listExecutory.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_backlost, null);
			holder.txtUname = (TextView) convertView
					.findViewById(R.id.item_backlost_txtUname);
			holder.chatTime = (TextView) convertView
					.findViewById(R.id.item_backlost_chatTime);
			holder.imgType = (ImageView) convertView
					.findViewById(R.id.item_backlost_imgType);
			holder.imgState = (ImageView) convertView
					.findViewById(R.id.item_backlost_imgState);
			holder.txtSmsContent = (TextView) convertView
					.findViewById(R.id.item_backlost_txtSmsContent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// When position is past the list end, the row is returned without binding and keeps
		// whatever it showed before.
		if (listExecutory.size() > position) {
			BackLogModel temp = getItem(position);
			String name = LayViewBackLog.getName(this.context, this, temp);
			holder.imgType.setImageResource(LayViewBackLog.getTypeIcon(temp));
			holder.imgState.setImageResource(LayViewBackLog.getStateIcon(temp));
			// INVISIBLE keeps the state icon's space in the layout while hiding it.
			holder.imgState.setVisibility(View.INVISIBLE);
			holder.txtUname.setText(name);
			holder.chatTime.setText(temp.getF_send_time());
			String smsContent = temp.getF_msg();
			holder.txtSmsContent.setText(smsContent);

			// The flag follows the most recently drawn row: with 5 items, drawing position 4 sets
			// it true, and drawing position 3 afterwards sets it false again.
			if (position == getCount() - 1) {
				viewUnSendSms.isEndIndex = true;
			} else {
				viewUnSendSms.isEndIndex = false;
			}
		}
		
		return convertView;
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// A non-empty list refreshes the unread count and hides the placeholder. An empty list
		// shows the placeholder and clears the tab marker if the back-log view exists.
		if (listExecutory.size() > 0) {
			viewUnSendSms.setUnReadCount();
			if (viewUnSendSms.layNone.getVisibility() == View.VISIBLE) {
				viewUnSendSms.layNone.setVisibility(View.GONE);
			}
		} else {
			if (viewUnSendSms.layNone.getVisibility() == View.GONE) {
				viewUnSendSms.layNone.setVisibility(View.VISIBLE);
			}
			LayViewBackLog temp = ControlBase.getViewBackLog();
			if (temp != null) {
				if (temp.imgTabUnRead.getVisibility() == View.VISIBLE) {
					temp.imgTabUnRead.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	public void renewList(List listExecutory) {
		// The caller's list is stored by reference, and the refresh runs the override above.
		this.listExecutory = listExecutory;
		this.notifyDataSetChanged();
	}

}
