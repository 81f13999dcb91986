package com.garrenia.control;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garrenia.R;
import com.garrenia.adapter.ConversationAdapter;
import com.garrenia.iface.IMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LayViewConversation extends LinearLayout implements IMessage {
	public ConversationAdapter conAdatper;
	public List list = new ArrayList();
	public Map UnreadMap = new HashMap();// 未读消息map
	public ListView conListView;
	public LinearLayout layNone;
	View view;

	Context context;

	public LayViewConversation(Context context) {
		super(context);
		this.context = context;
		view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.lay_view_conversation, null);
		initView();
		addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private void initView() {
		layNone = (LinearLayout) view.findViewById(R.id.layNone);
		conListView = (ListView) view.findViewById(R.id.conversationListView);
		ControlBase.setListViewPara(conListView);
		conAdatper = new ConversationAdapter(context,
				((Activity) context).getLayoutInflater(), this);
		conListView.setAdapter(conAdatper);
	}

	/**
	 * Updates, in a background task, the conversation whose Guid equals sendId. The list is
	 * refreshed afterwards only if an entry matched.
	 */
	public void renewMode(String sendId, int time, int contentType,
			String content) {
		GetContactAnsy ansy = new GetContactAnsy(this, sendId, time,
				contentType, content);
		ansy.execute();
	}

	public void showLayNone() {
		if (list.size() > 0) {
			LayViewVisitor visitor = ControlBase.getViewVisitor();
			// The unread marker on the visitor tab appears only when there are unread entries and
			// the visitor's currentView is not 0. Otherwise it is hidden.
			if (visitor != null && UnreadMap.size() > 0 && list.size() > 0
					&& visitor.currentView != 0)
				visitor.imgTabUnRead.setVisibility(View.VISIBLE);
			else if (visitor != null)
				visitor.imgTabUnRead.setVisibility(View.INVISIBLE);
			if (layNone.getVisibility() == View.VISIBLE)
				layNone.setVisibility(View.GONE);
		} else {
			// Switching to the empty state also hides the unread marker on the visitor tab.
			if (layNone.getVisibility() == View.GONE) {
				layNone.setVisibility(View.VISIBLE);
				ControlBase.getViewVisitor().imgTabUnRead
						.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void sendMessage(Object content, int sign) {

	}

	@Override
	public void onExists() {
		
	}
}
