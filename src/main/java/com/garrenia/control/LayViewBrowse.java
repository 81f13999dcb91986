/*
 * Browse-history view that inflates a layout holding a ListView and an empty-state layout, and
 * attaches a BrowseAdapter built with this view. brmap holds the records and its size decides
 * whether the empty layout shows. showLayNone changes that visibility only when it differs from
 * what brmap's size calls for. The IMessage callbacks do nothing.
 */
package com.garrenia.control;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garrenia.R;
import com.garrenia.adapter.BrowseAdapter;
import com.garrenia.iface.IMessage;

import java.util.LinkedHashMap;

public class LayViewBrowse extends LinearLayout implements IMessage {
	public BrowseAdapter adapter;
	public LinkedHashMap brmap = new LinkedHashMap();// 存放浏览记录
	public ListView brListView;
	public LinearLayout layNone;
	View view;

	Context context;

	public LayViewBrowse(Context context) {
		super(context);
		this.context = context;
		view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.lay_view_browse, null);
		initView();
		addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private void initView() {
		layNone = (LinearLayout) view.findViewById(R.id.layNone);
		brListView = (ListView) view.findViewById(R.id.visitorsListView);
		ControlBase.setListViewPara(brListView);
		// At construction brmap is still empty, so layNone keeps the visibility set in the layout.
		if (brmap.size() > 0) {
			layNone.setVisibility(View.GONE);
		}
		adapter = new BrowseAdapter(context,
				((Activity) context).getLayoutInflater(), this);
		brListView.setAdapter(adapter);
	}

	public void showLayNone() {
		if (brmap.size() > 0) {
			if (layNone.getVisibility() == View.VISIBLE)
				layNone.setVisibility(View.GONE);
		} else {
			if (layNone.getVisibility() == View.GONE)
				layNone.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void sendMessage(Object content, int sign) {

	}

	@Override
	public void onExists() {
		
	}

}
