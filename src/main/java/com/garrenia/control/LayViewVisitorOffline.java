package com.garrenia.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garrenia.R;
import com.garrenia.adapter.VisitorOfflineAdapter;
import com.garrenia.iface.IMessage;
import com.garrenia.model.ContactLogModel;

import java.util.LinkedHashMap;

/**
 * Offline visitor tab. offmap maps a guid to its ContactLogModel and is filled asynchronously when
 * the view is built.
 */
@SuppressLint("HandlerLeak")
public class LayViewVisitorOffline extends LinearLayout implements IMessage {
	Context context;
	public ListView offListView;
	public VisitorOfflineAdapter adapter;
	public LinearLayout layNone;
	public LinkedHashMap offmap = new LinkedHashMap();

	View view;

	public LayViewVisitorOffline(Context context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		view = inflater.inflate(R.layout.customer_wordlist, null);

		initView();
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Loading starts after the adapter exists, so the notify in onPostExecute has a target.
		new InitDataAnsy(this).execute();
	}

	public void initView() {
		layNone = (LinearLayout) view.findViewById(R.id.layNone);
		offListView = (ListView) view.findViewById(R.id.listView);
		ControlBase.setListViewPara(offListView);
		adapter = new VisitorOfflineAdapter(context, ((Activity) context).getLayoutInflater(), this);
		offListView.setAdapter(adapter);
	}

	class InitDataAnsy extends AsyncTask<Void, Void, LinkedHashMap> {
		LayViewVisitorOffline visitorOffline;

		InitDataAnsy(LayViewVisitorOffline visitorOffline) {
			this.visitorOffline = visitorOffline;
		}

		protected LinkedHashMap doInBackground(Void... params) {
			// offmap is reassigned on the background thread.
			visitorOffline.offmap = ContactLogModel.getVisitorLog(visitorOffline.context);

			return visitorOffline.offmap;
		}

		protected void onPostExecute(LinkedHashMap list) {
			super.onPostExecute(list);
			// An empty result sends no refresh message.
			if (list.size() > 0) {
				visitorOffline.handler.sendEmptyMessage(26);
			}
		}
	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 26) {
				if (adapter != null)
					adapter.notifyDataSetChanged();
			}
		}
	};

	public void renewMode(String guid, int lastcontenttype, String lastcontent) {

		new GetContactAnsy(this, guid, lastcontenttype, lastcontent).execute();
	}

	class GetContactAnsy extends AsyncTask<Void, Void, Boolean> {
		LayViewVisitorOffline visitorOffline;
		String guid = "";
		int time = 0;
		int contenttype;
		String content = "";

		public GetContactAnsy(LayViewVisitorOffline visitorOffline, String guid, int contenttype, String content) {
			this.visitorOffline = visitorOffline;
			this.guid = guid;
			this.contenttype = contenttype;
			this.content = content;
		}

		protected Boolean doInBackground(Void... params) {
			boolean b = false;
			// A guid that is not in offmap changes nothing and skips the notify.
			ContactLogModel camodel = (ContactLogModel) visitorOffline.offmap.get(guid);
			if (camodel != null) {
				int nun = ContactLogModel.getUnReadCountByGuid(visitorOffline.context, guid);
				// The unread count is overwritten only when it is positive, so a zero count keeps
				// the previous value.
				if (nun > 0)
					camodel.setUnread(nun);
				camodel.setContent(content);
				camodel.setContentType(contenttype);
				b = true;
			}
			return b;
		}

		protected void onPostExecute(Boolean b) {
			super.onPostExecute(b);
			if (b)
				visitorOffline.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * layNone is shown exactly when offmap is empty. An INVISIBLE layNone is left unchanged by
	 * both branches.
	 */
	public void showLayNone() {
		if (offmap.size() > 0) {
			if (layNone.getVisibility() == View.VISIBLE)
				layNone.setVisibility(View.GONE);
		} else {
			if (layNone.getVisibility() == View.GONE)
				layNone.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void sendMessage(Object obj, int what) {

	}

	@Override
	public void onExists() {

	}
}
