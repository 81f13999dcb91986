/*
 * Shows the targets a chat message can be forwarded to. The list starts with fixed group headers
 * and is followed by recent conversations that getContactLogToIM returns through a callback.
 * Tapping a group header with type -1 to -5 opens SelContactActivity and passes the caller's
 * chatModel extra along. Tapping any other entry wraps it in a ContactInfo and hands it to
 * SelContactActivity.setActivityResult. While the activity is open, the static instance field
 * points to it.
 */
package com.garrenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.adapter.ChatForwardAdapter;
import com.garrenia.control.sear.ISearToUIHead;
import com.garrenia.control.sear.ViewSearGeneral;
import com.garrenia.iface.IContactlogData;
import com.garrenia.model.ChatlogModel;
import com.garrenia.model.ContactInfo;
import com.garrenia.model.ContactLogModel;

import java.util.ArrayList;

public class ChatForwardActivity extends BaseActivity {
	ListView contacts_listview;
	ChatForwardAdapter adapter;
	ViewSearGeneral generalSearView;
	/**
	 * Set in onCreate and cleared in finish, so it is null before creation and after closing.
	 */
	public static ChatForwardActivity instance = null;

	/**
	 * Puts the screen back in its non-search state: the clear button and the empty-result layout
	 * are hidden and the contact list is shown again.
	 */
	public void clearInput() {
		generalSearView.get_etClean().setVisibility(View.INVISIBLE);
		contacts_listview.setVisibility(View.VISIBLE);
		generalSearView.get_layNone().setVisibility(View.GONE);
	}

	private TextView tv_cancel;
	/**
	 * Read from the intent, defaulting to 0. It decides which group headers appear and is passed
	 * to the recent-conversation query.
	 */
	private int msgType = 0;

	@Override
	public void finish() {
		instance = null;
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatforwardac);
		msgType = getIntent().getIntExtra("msgType", 0);
		instance = this;
		init();
		generalSearView = new ViewSearGeneral(this,
				1, null, new ISearToUIHead() {

					@Override
					public void headVisible() {

					}

					@Override
					public void headGone() {

					}
				});
	}

	public void init() {
		tv_cancel = (TextView) findViewById(R.id.chatforward_cancel);
		tv_cancel.setOnClickListener(new CancelListen());
		contacts_listview = (ListView) findViewById(R.id.chatforward_list);
		contacts_listview.setFadingEdgeLength(0);
		contacts_listview.setCacheColorHint(00000000);
		contacts_listview.setDivider(getResources().getDrawable(
				R.drawable.contact_timwhite));
		contacts_listview.setDividerHeight(1);
		contacts_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// adapter is only assigned inside the load callback. position indexes
				// adapter.data, which holds the headers first and the recent entries after them.
				ContactLogModel clm = (ContactLogModel) adapter.data.get(position);
				int type = clm.getMsgType();
				// Group entries open the contact picker; concrete contacts are forwarded directly
				if (type == -1 || type == -2 || type == -3 || type == -4
						|| type == -5) {
					Intent rel = new Intent();
					rel.setClass(ChatForwardActivity.this,
							SelContactActivity.class);
					// selType tells the picker which group was tapped. The chatModel extra is
					// forwarded exactly as it arrived.
					rel.putExtra("selType", type);
					rel.putExtra("chatModel",
							getIntent().getSerializableExtra("chatModel"));
					startActivity(rel);
					BaseActivity.enterAnim(ChatForwardActivity.this);
				} else {
					ContactInfo ci = new ContactInfo(clm.getUid(),
							clm.getuType(), clm.getUname());
					SelContactActivity.setActivityResult(
							ChatForwardActivity.this, ci, clm.getMsgType());
				}
			}
		});
		// Final because the anonymous callback appends to it after init returns.
		final ArrayList<ContactLogModel> list = new ArrayList<ContactLogModel>();
		list.add(new ContactLogModel(-1, -1, "我的同事"));
		list.add(new ContactLogModel(-1, -3, "我的好友"));
		// When isMsgFile is true for msgType, the two group-chat headers are left out, leaving
		// three headers.
		if (!ChatlogModel.isMsgFile(msgType)) {
			list.add(new ContactLogModel(-1, -4, "我的群"));
			list.add(new ContactLogModel(-1, -5, "讨论组"));
		}
		list.add(new ContactLogModel(-6, "最近聊天"));
		ContactLogModel.getContactLogToIM(msgType,
				new IContactlogData.IOnArrayList() {

					@Override
					public void OnArrayList(
							ArrayList<ContactLogModel> contactLogList) {
						list.addAll(contactLogList);
						// The adapter is created only here, so the list view stays empty until the
						// query calls back.
						adapter = new ChatForwardAdapter(list,
								getLayoutInflater());
						contacts_listview.setAdapter(adapter);
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the search gray layer is showing, Back restores the top bar and consumes the event
		// instead of leaving the screen.
		if (generalSearView.get_layContainer().layGray.getVisibility() == View.VISIBLE) {
			generalSearView.get_layContainer().setHeadVisiable(
					new ISearToUIHead() {
						@Override
						public void headVisible() {
							findViewById(R.id.chatforward_top).setVisibility(
									View.VISIBLE);
						}

						@Override
						public void headGone() {

						}
					});
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	class CancelListen implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// finish also clears instance before the exit animation runs.
			finish();
			exitAnim(ChatForwardActivity.this);
		}
	}
}
